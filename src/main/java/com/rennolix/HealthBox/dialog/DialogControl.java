/*
 * Shows a wait dialog with default content, a resource id or text, and hides it.
 */
package com.rennolix.HealthBox.dialog;

public interface DialogControl {

    WaitDialog showWaitDialog();

    WaitDialog showWaitDialog(int resid);

    WaitDialog showWaitDialog(String content);

    void hideWaitDialog();
}
