package com.rennolix.HealthBox.update;

import android.content.pm.PackageManager;

import com.rennolix.HealthBox.AppContext;

public class TDevice {

	/**
	 * The package's versionCode, or -1 when it is not installed.
	 */
	public static int getVersionCode(String packageName) {
		try {
			return AppContext.getInstance().getPackageManager()
					.getPackageInfo(packageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return -1;
		}
	}
}
