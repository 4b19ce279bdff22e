// Stand-in for the outside MM log manager: init returns the name of the process it runs in.
package com.winter.mdm;

import android.app.Application;
import android.content.Context;

public class MMLogManager {

	public static String init(Context context) {
		return Application.getProcessName();
	}
}
