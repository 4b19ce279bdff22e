/*
 * Maps the SIM's operator code to a platform name and keeps the last result in a static shared by
 * both methods. isOperatorType always overwrites it, so a later call with another SIM changes what
 * getSupportPlatform returns, while getSupportPlatform detects on its own only when nothing was
 * detected yet. The result is always a one-element list, even when it holds "".
 */
package com.obtalor.PaymentSdkV2.model;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.obtalor.PaymentSdkV2.PaymentBaseApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Finds the operator platform from the SIM: "CM" for China Mobile, "CU" for China Unicom, "" for
 * any other or none.
 */
public class PlatformAdapter {

	private static final List<String> CM_OPERATORS = Arrays.asList("46000", "46002", "46004", "46007", "46008");
	private static final List<String> CU_OPERATORS = Arrays.asList("46001", "46006", "46009");
	// null until isOperatorType has run.
	private static String platform = null;

	public static boolean isOperatorType(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// An empty or unlisted code, e.g. "31026", falls to the last branch and gives false.
		String operator = telephonyManager.getSimOperator();
		if (CM_OPERATORS.contains(operator)) {
			platform = "CM";
		} else if (CU_OPERATORS.contains(operator)) {
			platform = "CU";
		} else {
			platform = "";
		}
		return !"".equals(platform);
	}

	/** The platform found, which may be "": on PaymentBaseApplication's application until found. */
	public static ArrayList<String> getSupportPlatform() {
		if (platform == null) {
			isOperatorType(PaymentBaseApplication.getApplication());
		}
		ArrayList<String> platforms = new ArrayList<String>();
		platforms.add(platform);
		return platforms;
	}
}
