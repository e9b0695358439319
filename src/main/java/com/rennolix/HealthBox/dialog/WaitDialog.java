/*
 * A plain Dialog on the given context that adds nothing of its own.
 */
package com.rennolix.HealthBox.dialog;

import android.app.Dialog;
import android.content.Context;

public class WaitDialog extends Dialog {

    public WaitDialog(Context context) {
        super(context);
    }
}
