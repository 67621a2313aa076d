/*
 * Handles app-wide feedback requests and daily identity refreshes. initialize subscribes the
 * instance to the global event bus. A shake feedback event asks for confirmation in the current
 * activity, while other feedback events go straight on. Feedback either writes a device-and-logcat
 * report into app storage and sends it by email, or opens the support web page when the contact is
 * not an email. Foreground events trigger fetchIdentity when at least a day has passed, and
 * subclasses supply the app name, the contact target and the identity fetch.
 */
package com.cytaza.android.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Patterns;
import android.widget.Toast;

import com.cytaza.android.common.context.AppApplication;
import com.cytaza.android.common.context.AppContext;
import com.cytaza.android.common.context.AppContextEventSubscriber;
import com.cytaza.android.common.events.AppForegroundChangedEvent;
import com.cytaza.android.common.events.OpenFeedbackEvent;
import com.cytaza.android.common.identity.IdentityHandlerService;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;
import com.cytaza.android.common.other.Callback1;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public abstract class MainComponentBase implements ComponentBase, AppContextEventSubscriber {
    private static final Logger log = LoggerManager.getLogger(MainComponentBase.class);
    private static final String FILE_SEPARATOR = File.separator;
    /**
     * The confirmation dialog currently or last shown; it is checked so that a second shake while
     * it is visible does not stack another dialog.
     */
    private AlertDialog mAlertDialog;

    @Override
    public void initialize(final Context context) {
        CommonModuleImpl.getInstance().getEventBus().registerGlobally(this);
    }

    public void onEventBackgroundThread(final OpenFeedbackEvent event) {
        if (event.isByShake()) {
            final Activity currentActivity = AppContext.getContext().getCurrentActivity();
            // Dialogs must be created and shown on the main thread, so the work is posted to the
            // main looper; a null current activity means nothing is shown.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
            if (currentActivity != null && (mAlertDialog == null || !mAlertDialog.isShowing())) {
                mAlertDialog = new AlertDialog.Builder(currentActivity)
                        .setMessage(AndroidUtils.getString(R.string.shakeFeedback_title))
                        .setPositiveButton(AndroidUtils.getString(R.string.shakeFeedback_send), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                doFeedback(currentActivity, event.getFileProviderAuthority());
                                // Clearing the field lets the next shake build a fresh dialog;
                                // after cancel it stays set, but isShowing is then false, so a
                                // later shake still shows one.
                                mAlertDialog = null;
                            }
                        })
                        .setNegativeButton(AndroidUtils.getString(android.R.string.cancel), null)
                        .show();
            }
                }
            });
        } else {
            // Without a shake there is no confirmation, and the application context is used
            // instead of an activity.
            doFeedback(AppApplication.application(), event.getFileProviderAuthority());
        }
    }

    public void onEventBackgroundThread(final AppForegroundChangedEvent event) {
        if (event.isInForeground() && !CommonModuleImpl.getInstance().getIdentity().isAnonymous()) {
            // The default of 0 means the first foreground event always fetches.
            final long timestamp = AndroidUtils.getSharedPreferencesLongValue("IDENTITY_FETCH_TIMESTAMP_KEY", 0);
            final long now = System.currentTimeMillis();
            final long passedTime = now - timestamp;
            // toDays truncates, so 23 hours passed gives 0 and no fetch, while 25 hours gives 1.
            final long days = TimeUnit.MILLISECONDS.toDays(passedTime);
            if (days > 0) {
                // The timestamp is written before the asynchronous fetch, so foreground events
                // arriving meanwhile see 0 days and do not start a second fetch.
                AndroidUtils.setSharedPreferencesLongValue("IDENTITY_FETCH_TIMESTAMP_KEY", now);
                fetchIdentity(new Callback1<Boolean>() {
                    @Override
                    public void callback(final Boolean success) {
                        // On success the attempt time stays; on failure it resets to 0 so the next
                        // foreground event retries.
                        AndroidUtils.setSharedPreferencesLongValue("IDENTITY_FETCH_TIMESTAMP_KEY", success ? now : 0);
                    }
                });
            }
        }
    }

    /**
     * An empty contact or a plain address goes to email. A mailto: link has its 7-character prefix
     * cut off and also goes to email, and anything else is opened as a web page.
     */
    private void doFeedback(final Context context, final String fileProviderAuthority) {
        final String companyFeedback = getContactSupportUrl();
        log.debug("doFeedback company feedback: {}", companyFeedback);

        if (TextUtils.isEmpty(companyFeedback) || isValidEmail(companyFeedback)) {
            openEmail(context, companyFeedback, fileProviderAuthority);
        } else {
            if (companyFeedback.startsWith("mailto:")) {
                String emailTo = companyFeedback.substring(7);
                openEmail(context, emailTo, fileProviderAuthority);
            } else {
                ExternalAppApiUtil.openWebPage(companyFeedback);
            }
        }
    }

    public static final boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        }
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Anonymous users get a plain subject; otherwise their display name fills the {} placeholder.
     * The report file is written synchronously before the email intent, and a failed sendEmail
     * posts a toast to the main thread.
     */
    private void openEmail(final Context context, String emailTo, final String fileProviderAuthority) {
        final IdentityHandlerService identityService = CommonModuleImpl.getInstance().getIdentity();
        final String subject = identityService.isAnonymous()
                ? "Feedback"
                : StringUtils.format("Feedback from {}", identityService.getIdentity().getDisplayName());
        final String logFile = createAndroidLogFile(context);
        final String emailText = AndroidUtils.getString(R.string.feedback_send_email_body);

        if (!ExternalAppApiUtil.sendEmail(context, new String[]{emailTo}, subject, emailText, logFile, fileProviderAuthority)) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, context.getString(R.string.no_email_clieant_installed), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Always targets the same file in the app's files directory, deleting any earlier copy first.
     * Writing happens only when external storage reports mounted: a header with a random id, app
     * name, OS and device build, language, free heap and active network, then logcat lines. The
     * absolute path is returned after a full write; after an exception or with storage unmounted,
     * the same path string is returned from the end.
     */
    private String createAndroidLogFile(final Context context) {
        final String fileName = "daily_report.txt";
        String report = context.getFilesDir() + FILE_SEPARATOR + fileName;

        File f = new File(report);
        if (f.isFile()) {
            //noinspection ResultOfMethodCallIgnored
            f.delete();
        }
        Process process = null;
        FileWriter fstream = null;
        BufferedReader reader = null;
        try {
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                fstream = new FileWriter(f);

                fstream.write("Id: " + UUID.randomUUID());
                fstream.write("\r\nAppName: " + getAppName() + "()");
                fstream.write("\r\nAndroid Version: " + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")");
                fstream.write("\r\nBrand Version: " + Build.MANUFACTURER + " (" + Build.MODEL + ")");
                fstream.write("\r\nLanguage: " + Locale.getDefault().getDisplayLanguage());
                fstream.write("\r\nFree Memory: " + Formatter.formatShortFileSize(AppApplication.application(), Runtime.getRuntime().freeMemory()));
                final NetworkInfo activeNetworkInfo = ((ConnectivityManager) AppApplication.application().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                fstream.write("\r\nNetwork Info: " + (activeNetworkInfo != null ? activeNetworkInfo.toString() : "No Active network"));

                fstream.write("\n\nLogcat:\n");

                // make sure you close the logcat process if running
                String command = "logcat -v threadtime -t 20000";
                // The -t option makes logcat dump its last 20000 lines and exit, so the read loop
                // below ends at end of output.
                process = Runtime.getRuntime().exec(command);

                reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

                String line;
                while ((line = reader.readLine()) != null) {
                    fstream.write(line);
                    fstream.write("\r\n");
                }
                fstream.flush();
                return f.getAbsolutePath();
            }
        } catch (final IOException | RuntimeException e) {
            log.error(e.toString());
        } finally {
            // Runs on every exit path, destroying the child process and closing both streams even
            // after a failure.
            if (process != null) {
                process.destroy();
            }
            close(fstream);
            close(reader);
        }
        return report;
    }

    /**
     * Accepts null and swallows close errors, so cleanup in finally cannot replace the method's
     * result.
     */
    private void close(final Closeable obj) {
        if (obj != null) {
            try {
                obj.close();
            } catch (IOException | RuntimeException ignored) {
            }
        }
    }

    /**
     * Printed on the AppName line of the report.
     */
    protected abstract String getAppName();
    /**
     * doFeedback uses this to choose between email and web page; it may be empty.
     */
    protected abstract String getContactSupportUrl();
    /**
     * Must call onDone with true or false, which decides whether the daily timestamp is kept or
     * reset.
     */
    protected abstract void fetchIdentity(final Callback1<Boolean> onDone);
}
