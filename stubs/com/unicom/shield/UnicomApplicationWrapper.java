// Stand-in for the Unicom shield's Application wrapper, which is not rebuilt here: a plain
// Application, so its attachBaseContext and onCreate are Application's own.
package com.unicom.shield;

import android.app.Application;

public class UnicomApplicationWrapper extends Application {
}
