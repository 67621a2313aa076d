/*
 * App-context event holding a subject, a link and an Android Context, and joining the first two
 * into one share string.
 */
package com.cytaza.android.common.events;

import android.content.Context;

import com.cytaza.android.common.context.AppContextEvent;

public class ShareToChimeEvent extends AppContextEvent {

    private String mSubject;
    private String mLink;

    private Context mContext;

    public ShareToChimeEvent(String subject, String link, Context context) {
        mSubject = subject;
        mLink = link;
        mContext = context;
    }

    public String getShareText() {
        // Gives "subject - link"; a null part prints as "null".
        return String.format("%s - %s", mSubject, mLink);
    }

    public Context getContext() {
        return mContext;
    }
}
