package com.rennolix.HealthBox.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class PhoneInfo {

	private TelephonyManager telephonyManager;

	public PhoneInfo(Context context) {
		telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * The SIM's line-1 number, or null when it can't be read.
	 */
	public String getNativePhoneNumber() {
		try {
			return telephonyManager.getLine1Number();
		} catch (SecurityException e) {
			return null;
		}
	}
}
