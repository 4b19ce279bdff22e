// Stand-in for the outside logger: PaymentBaseApplication only declares a field of this type.
package com.winter.util;

public class Logger {
}
