package com.cytaza.android.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.cytaza.android.common.context.AppApplication;
import com.cytaza.android.common.context.AppContext;
import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;

import java.io.File;

/**
 * Hands work to other apps: web pages to the browser, e-mails (with an attachment) to a mail app.
 */
public final class ExternalAppApiUtil {

    private static final Logger log = LoggerManager.getLogger(ExternalAppApiUtil.class);

    private ExternalAppApiUtil() {
    }

    /**
     * Opens the URL in a browser; a URL without a scheme is taken as http. Started from the current
     * activity, or as a new task when there is none.
     */
    public static void openWebPage(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        if (TextUtils.isEmpty(uri.getScheme())) {
            uri = Uri.parse("http://" + url);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        AppContext appContext = AppContext.getContext();
        Activity activity = appContext == null ? null : appContext.getCurrentActivity();
        Context context = activity != null ? activity : AppApplication.application();
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            log.warn("No app to open " + url, e);
        }
    }

    /**
     * Lets the user send an e-mail through a mail app of their choice. The file at attachmentPath,
     * if there is one, is attached through the FileProvider of the given authority.
     *
     * @return false when no app can send e-mail
     */
    public static boolean sendEmail(Context context, String[] to, String subject, String body,
                                    String attachmentPath, String fileProviderAuthority) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, to);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);

        if (!TextUtils.isEmpty(attachmentPath) && !TextUtils.isEmpty(fileProviderAuthority)) {
            File attachment = new File(attachmentPath);
            if (attachment.isFile()) {
                try {
                    Uri attachmentUri = FileProvider.getUriForFile(context, fileProviderAuthority, attachment);
                    intent.putExtra(Intent.EXTRA_STREAM, attachmentUri);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } catch (IllegalArgumentException e) {
                    log.warn("FileProvider does not serve " + attachmentPath + ", sending without it", e);
                }
            }
        }

        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }

        Intent chooser = Intent.createChooser(intent, null);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(chooser);
            return true;
        } catch (ActivityNotFoundException e) {
            log.warn("No app to send e-mail", e);
            return false;
        }
    }
}
