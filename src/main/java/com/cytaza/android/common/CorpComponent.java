package com.cytaza.android.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.cytaza.android.common.activity.ActivityUtils;
import com.cytaza.android.common.context.AppContext;
import com.cytaza.android.common.events.DialPhoneNumberEvent;
import com.cytaza.android.common.events.OpenChimeChatEvent;
import com.cytaza.android.common.events.OpenCircleEvent;
import com.cytaza.android.common.events.OpenEmailEvent;
import com.cytaza.android.common.events.ShareToChimeEvent;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;

import java.util.List;

/**
 * Enterprise corporate implementation for supporting external Jive Android Apps
 */
public class CorpComponent implements ComponentBase {

    private static final Logger log = LoggerManager.getLogger(CorpComponent.class);

    /**
     * @see ComponentBase#initialize(Context)
     */
    @Override
    public void initialize(Context context) {
        // Without this registration on the event bus, none of the onEventMainThread handlers below
        // receive events.
        CommonModuleImpl.getInstance().getEventBus().registerGlobally(this);
    }

    /**
     * Open the Chime client for chat
     * @param event OpenChimeEvent
     */
    public void onEventMainThread(OpenChimeChatEvent event) {

        // Logs the email only; the context comes from the event and must be able to start
        // activities.
        log.debug("OpenChimeChatEvent {}", event.getEmail());

        openChime(event.getEmail(), event.getContext());
    }

    /**
     * Opens the Chime application for chat or list operations with the passed user
     * @param email Chime user's email address (required)
     * @param context Context needed for startActivity()
     */
    private void openChime(final String email, final Context context) {

        // Build a Chime URL
        String url = context.getString(R.string.chime_url, email, "", "");
        // The chime_url resource takes three format arguments. Only the email is filled in; the
        // other two are passed as empty strings.
        Uri chimeUri = Uri.parse(url);

        Intent chimeIntent = new Intent(Intent.ACTION_VIEW, chimeUri);

        handleChimeIntent(chimeIntent, context);
    }

    /**
     * Checks if Chime is installed triggering the install Dialog if it is not. When installed
     * it opens the passed intent and handles an exception if for some reason it's not available.
     * @param chimeIntent - Intent for the Chime app
     */
    private void handleChimeIntent(final Intent chimeIntent, final Context context) {

        // The availability check runs first so the install prompt can replace the call when
        // nothing handles the intent. Both the chat and share paths come through here.
        if (AndroidUtils.isAvailable(context, chimeIntent)) {
            try {
                context.startActivity(chimeIntent);
            } catch (ActivityNotFoundException e) {
                // unlikely but can happen if it was uninstalled after we called isAvailable
                log.critical("openChime supported but ActivityNotFoundException {}", e);
                displayInstallChime(context);
            }
        } else {
            displayInstallChime(context);
        }
    }

    /**
     * Trigger the Dialog that notifies the user that the Chime App needs to be installed.
     */
    private void displayInstallChime(Context context) {
        // This is used both when no Chime package is found and when startActivity fails. The user
        // sees the same install screen either way.
        context.startActivity(InstallOtherJiveAppActivity.getIntent(context,
                R.drawable.ic_chime_logo,
                R.drawable.background_phones,
                R.string.install_chime_question,
                R.string.chime_download_url,
                R.color.white,
                R.color.chime));
    }

    /**
     * Send a message to a user, group, or DM
     * @param event ShareToChimeEvent
     */
    public void onEventMainThread(ShareToChimeEvent event) {
        // When no package matches, the install screen is shown instead of the system chooser.
        Context context = event.getContext();

        final Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);

        // Send to the first installed Chime package
        List<ApplicationInfo> appInfoList = context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        // The first package whose name starts with the prefix wins. The order of
        // getInstalledApplications is not fixed, so with several matching packages the chosen one
        // can vary. Any package name that merely begins with the prefix also matches.
        for (ApplicationInfo info : appInfoList) {
            if(info.packageName.startsWith("com.cytaza.chime")) {
                sendIntent.setPackage(info.packageName);
                sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, event.getShareText());
                sendIntent.setType("text/plain");
                // The package is set explicitly, but availability is still re-checked so an
                // uninstall race ends in the install prompt.
                handleChimeIntent(sendIntent, context);
                return;
            }
        }

        // Replace default Intent chooser dialog with option to install Chime
        displayInstallChime(context);
    }

    /**
     * Open the email client
     * @param event OpenEmailEvent
     */
    public void onEventMainThread(OpenEmailEvent event) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/html");
            // EXTRA_EMAIL expects a String array, even for a single recipient.
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{event.getEmail()});
            // A chooser with no matching activities throws ActivityNotFoundException, which is
            // handled below.
            ActivityUtils.startActivity(Intent.createChooser(intent, "Send mail..."));

        } catch (ActivityNotFoundException e) {
            // The toast is attached to whatever activity is current, not to a context carried by
            // the event.
            Activity activity = AppContext.getContext().getCurrentActivity();
            Toast.makeText(activity, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * DialPhoneNumberEvent handler.
     * @param event The event.
     */
    public void onEventMainThread(DialPhoneNumberEvent event) {
        // ACTION_DIAL only opens the dialer with the number filled in. It never places the call,
        // so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // fromParts encodes the number as the scheme-specific part, so characters such as '#' are
        // not read as a fragment.
        intent.setData(Uri.fromParts("tel", event.getNumber(), null));
        ActivityUtils.startActivity(intent);
    }

    /**
     * Open the Circle client for chat
     * @param event OpenCircleEvent
     */
    public void onEventMainThread(OpenCircleEvent event) {

        log.debug("OpenCircleEvent {}", event.getEmail());

        openCircle(event.getEmail(), event.getContext());
    }

    /**
     * Opens the Circle application for profile or list operations with the passed user
     * @param email Circle user's email address (required)
     * @param context Context needed for startActivity()
     */
    private void openCircle(final String email, final Context context) {

        // Build a Circle URL
        String url = context.getString(R.string.circle_open_profile_url, email);
        // circle_open_profile_url takes a single format argument, the email.
        Uri circleUri = Uri.parse(url);

        Intent circleIntent = new Intent(Intent.ACTION_VIEW, circleUri);

        handleCircleIntent(circleIntent, context);
    }

    /**
     * Checks if Profiles (Circle) is installed triggering the install notice if it is not. When installed
     * it opens the passed intent and handles an exception if for some reason it's not available.
     * @param circleIntent - Intent for the Circle app
     */
    private void handleCircleIntent(final Intent circleIntent, final Context context) {

        // This follows the same check-then-catch pattern as handleChimeIntent, but both failure
        // paths end in a toast rather than an install screen.
        if (AndroidUtils.isAvailable(context, circleIntent)) {
            try {
                context.startActivity(circleIntent);
            } catch (ActivityNotFoundException e) {
                // unlikely but can happen if it was uninstalled after we called isAvailable
                log.critical("handleCircleIntent supported but ActivityNotFoundException {}", e);
                displayInstallCircle(context);
            }
        } else {
            displayInstallCircle(context);
        }
    }

    /**
     * Placeholder notice shown when Circle (Profiles Server) is not installed
     */
    private void displayInstallCircle(Context context) {
        // Only a toast is shown here; no activity is started.
        AndroidUtils.makeToast(context, null, "Waiting for design from Robin ...");
    }

}
