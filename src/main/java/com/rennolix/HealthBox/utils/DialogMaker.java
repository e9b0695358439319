/*
 * Keeps at most one ProgressDialog, in a static field.
 */
package com.rennolix.HealthBox.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One shared progress dialog; showing a new one dismisses the old.
 */
public class DialogMaker {

	private static ProgressDialog progressDialog;

	public static void showProgressDialog(Context context, String message) {
		// Dismissing first means a second call cannot leave an earlier dialog on screen with
		// nothing referencing it.
		dismissProgressDialog();
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(message);
		progressDialog.show();
	}

	public static void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Clearing the field makes repeated dismiss calls harmless.
			progressDialog = null;
		}
	}
}
