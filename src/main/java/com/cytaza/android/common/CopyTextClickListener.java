/*
 * On any dialog button click, puts textToCopy on the system clipboard as plain text labeled
 * "Phone". context and textToCopy must be set first, and context supplies the ClipboardManager.
 */
package com.cytaza.android.common;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;

final class CopyTextClickListener implements DialogInterface.OnClickListener {
    
    Context context;
    String textToCopy;
    
    @Override
    public void onClick(DialogInterface ditem, int which) {
        ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData data = ClipData.newPlainText("Phone", textToCopy);
        clip.setPrimaryClip(data);
    }
}
