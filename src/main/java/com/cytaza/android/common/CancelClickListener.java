/*
 * Cancels the dialog on any button click, so its cancel listener runs.
 */
package com.cytaza.android.common;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
