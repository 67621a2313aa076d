/*
 * When the dialog is shown, sets the text color of the negative and positive buttons of the
 * AlertDialog in dialog, not of d, to colorForButton. Both fields must be set before showing.
 */
package com.cytaza.android.common;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

final class ButtonColorOnShowListener implements DialogInterface.OnShowListener {
    
    int colorForButton;
    AlertDialog dialog;
    
    @Override
    public void onShow(DialogInterface d) {
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(colorForButton);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(colorForButton);
    }
}
