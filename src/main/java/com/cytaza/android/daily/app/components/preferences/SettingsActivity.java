/*
 * Shows the settings screen: it fetches the push-notification map from the daily service while a
 * loading indicator covers the hidden preferences fragment, then reveals the fragment and applies
 * stored values. Clicks in the nested PrefsFragment reach preferenceClicked, which stores the
 * direct-message flag locally, posts SetPushSettingsEvent for server-side push types, opens follow
 * lists or asks to confirm logout. SettingsComponent handles SetPushSettingsEvent and answers with
 * SetPushSettingsResultEvent, whose handler here undoes a checkbox change the server rejected.
 */
package com.cytaza.android.daily.app.components.preferences;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.ContentLoadable;
import com.cytaza.android.common.activity.ActivityBase;
import com.cytaza.android.common.activity.Screen;
import com.cytaza.android.common.context.AppApplication;
import com.cytaza.android.common.context.AppContextEventSubscriber;
import com.cytaza.android.common.events.LogoutUserEvent;
import com.cytaza.android.common.events.SetPushSettingsEvent;
import com.cytaza.android.common.events.SetPushSettingsResultEvent;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;
import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.common.widget.ContentLoadableHandler;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.main.MainActivity;
import com.cytaza.android.daily.common.diagnostics.events.LoginLogOutAppAnalyticsEvent;
import com.cytaza.android.daily.common.diagnostics.events.PushSettingsChangedAnalyticsEvent;
import com.cytaza.android.daily.common.events.ItemsSpecialListType;
import com.cytaza.android.daily.common.events.OpenItemsSpecialListEvent;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.preferences.PushType;

import java.util.Map;
import java.util.Set;

import retrofit.client.Response;

/**
 * Activity subclass to display settings menu.
 */
public final class SettingsActivity extends ActivityBase implements ContentLoadable.Adapter, Screen, AppContextEventSubscriber {

    private static final Logger log = LoggerManager.getLogger(SettingsActivity.class);

    /**
     * Owns the loading indicator over the root view; it must exist before loadSettingsData, which
     * calls showLoading on it.
     */
    private ContentLoadableHandler mContentLoadableHandler;
    /**
     * Last map from the push-notification fetch, keyed by preference key, or null after a failed
     * fetch, in which case setPreferences changes nothing.
     */
    private Map<String, Boolean> mPreferences;
    /**
     * Kept invisible from onCreateSafe until the fetch ends, whether it succeeds or fails.
     */
    private View mSettingsFragment;

    public SettingsActivity() {
        super(MainActivity.class);
    }

    @Override
    protected void onCreateSafe(Bundle savedInstanceState) {
        setContentView(R.layout.preferences_settings_activity);
        View rootView = findViewById(R.id.mainScreen);
        mContentLoadableHandler = new ContentLoadableHandler((ViewGroup) rootView);
        // With this activity as adapter, the handler's retry calls come back to refresh and reload
        // the data.
        mContentLoadableHandler.setAdapter(this);

        mSettingsFragment = findViewById(R.id.settings_fragment);

        // Hide the settings because we don't want them to be visible while we're loading settings data.
        mSettingsFragment.setVisibility(View.INVISIBLE);

        setDisplayHomeAsUpEnabled(true);

        // Removes divider lines from between preferences.
        ListView lv = (ListView) findViewById(android.R.id.list);
        lv.setDivider(null);

        // The fetch starts last, once the handler and fragment view exist, since both callbacks
        // use them.
        loadSettingsData();
    }

    /**
     * Shows the loading state and asks the daily service for the push map. Both outcomes end in
     * onSettingsDataLoaded, so the screen is revealed on success and on failure; a failure first
     * shows an error toast and passes null.
     */
    private void loadSettingsData() {
        mContentLoadableHandler.showLoading(true);
        DailyCommonModuleServiceImpl.getInstance().getDailyService().getPushNotification(new RestCallback<Map<String, Boolean>>() {
            @Override
            public void success(Map<String, Boolean> data, Response response) {
                onSettingsDataLoaded(data);
            }

            @Override
            public void failure(RestError error) {
                AndroidUtils.makeToast(SettingsActivity.this, mSettingsFragment, R.string.notification_prefs_fetch_error);
                onSettingsDataLoaded(null);
            }
        });
    }

    /**
     * Stores the result, clears the loading state, shows the fragment, applies values, and reports
     * the screen as loaded under the label from getName.
     */
    private void onSettingsDataLoaded(Map<String, Boolean> map) {
        mPreferences = map;
        mContentLoadableHandler.clear();
        mSettingsFragment.setVisibility(View.VISIBLE);
        setPreferences();

        CommonModuleImpl.getInstance().getAnalyticsService().getScreenTracker().trackScreenLoaded(this);
    }

    /**
     * Retry hook from the content loadable handler; it repeats the whole fetch.
     */
    @Override
    public void refresh(ContentLoadable contentLoadable) {
        loadSettingsData();
    }

    /**
     * Does nothing when the map is null. Otherwise reset first posts sync events for the device's
     * stored checkbox states, then each fetched key that matches a preference is checked. Only the
     * direct-message checkbox is set here, from the local shared preference, so fetched values for
     * other keys leave their preferences untouched.
     */
    private void setPreferences() {
        PrefsFragment prefsFragment = (PrefsFragment) getFragmentManager().findFragmentById(R.id.settings_fragment);
        if (mPreferences != null) {
            prefsFragment.reset();
            Set<Map.Entry<String, Boolean>> prefs = mPreferences.entrySet();
            for (Map.Entry<String, Boolean> pair : prefs) {
                String key = pair.getKey();
                Preference preference = prefsFragment.findPreference(key);

                if (preference != null) {
                    PushType pushType = PushType.parse(preference.getKey());
                    if (pushType == PushType.PUSH_JIVE_N_DIRECT_MESSAGE) {
                        // The default of true shows the direct-message checkbox enabled until a
                        // value has been stored.
                        final boolean pushEnabled = AndroidUtils.getSharedPreferencesBooleanValue(PushType.PUSH_JIVE_N_DIRECT_MESSAGE.getName(), true);
                        ((CheckBoxPreference) preference).setChecked(pushEnabled);
                    }
                }
            }
        }
    }

    /**
     * Called from PrefsFragment after the click has already toggled any checkbox, so isChecked
     * reads the new state. The action is chosen through PushType.parse, and a key that parses to
     * null throws, so every clickable preference key must parse to a PushType.
     */
    private void preferenceClicked(Preference preference) {
        final String currentUserId = CommonModuleImpl.getInstance().getIdentity().getIdentity().getUserId();

        final PushType pushType = PushType.parse(preference.getKey());

        if (pushType == null)
            throw new RuntimeException("preference must be handled and notify daylyContext");

        switch (pushType) {
            case PUSH_JIVE_N_DIRECT_MESSAGE:
                CheckBoxPreference dmPreference = (CheckBoxPreference) preference;
                boolean isDirectMessagePushNotificationEnabled = dmPreference.isChecked();
                // Direct-message push is a local flag only: it goes to shared preferences and no
                // SetPushSettingsEvent is posted. That is why analytics is sent here directly and
                // why no result event can revert it.
                showDirectMessagePushNotifications(isDirectMessagePushNotificationEnabled);
                DailyCommonModuleServiceImpl.getInstance().getAnalyticsService().sendBusinessEvent(new PushSettingsChangedAnalyticsEvent(PushType.PUSH_JIVE_N_DIRECT_MESSAGE, isDirectMessagePushNotificationEnabled));
                break;
            case CHANNELS:
                // Both follow entries open the current user's list, of followed channels here and
                // of followed users below, through the event bus.
                CommonModuleImpl.getInstance().getEventBus().postEvent(new OpenItemsSpecialListEvent(currentUserId, ItemsSpecialListType.USER_FOLLOWS_CHANNELS));
                break;
            case PEOPLE:
                CommonModuleImpl.getInstance().getEventBus().postEvent(new OpenItemsSpecialListEvent(currentUserId, ItemsSpecialListType.USER_FOLLOWS_USERS));
                break;
            case LOGOUT:
                // Logout is posted only from the Yes button, but the analytics event below is sent
                // as soon as the dialog is shown, whether or not the user confirms.
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getResources().getString(R.string.about_user_logout_message));
                builder.setPositiveButton(getResources().getString(android.R.string.yes),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {

                                CommonModuleImpl.getInstance().getEventBus().postEvent(new LogoutUserEvent());
                            }
                        }
                );
                // A null listener makes No simply dismiss the dialog.
                builder.setNegativeButton(getResources().getString(android.R.string.no), null);
                builder.show();

                DailyCommonModuleServiceImpl.getInstance().getAnalyticsService().sendBusinessEvent(new LoginLogOutAppAnalyticsEvent());
                break;
            case PUSH_COMMENT:
            case PUSH_FOLLOWS_ME:
            case PUSH_FOLLOWS_MY_CHANNELS:
            case PUSH_LIKE:
            case PUSH_MENTION_ME:
            case PUSH_JIVE_N_COMMENT:
            case PUSH_JIVE_N_DISCUSSION:
            case PUSH_JIVE_N_DOCUMENT:
            case PUSH_JIVE_N_LIKE:
            case PUSH_JIVE_N_MENTION:
            case PUSH_JIVE_N_MESSAGE:
            case PUSH_JIVE_N_POST:
            case PUSH_JIVE_N_UPDATE:
            case PUSH_JIVE_N_VIDEO:
            case PUSH_JIVE_N_POLL:
            case PUSH_JIVE_N_EVENT:
            case PUSH_JIVE_N_IDEA:
            case PUSH_JIVE_N_SHARE:
                // Neither sync nor update: SettingsComponent sends this one key and value through
                // setPushNotification, and a failed result may later flip the checkbox back.
                boolean isSync = false;
                boolean isUpdate = false;

                // The cast requires each push type listed above to be declared as a
                // CheckBoxPreference, or a ClassCastException follows.
                CheckBoxPreference checkboxPreference = (CheckBoxPreference) preference;

                CommonModuleImpl.getInstance().getEventBus().postEvent(
                    new SetPushSettingsEvent(
                        preference.getKey(),
                        checkboxPreference.isChecked(),
                        isSync,
                        isUpdate)
                );
                break;
        }
    }

    private void showDirectMessagePushNotifications(boolean show) {
        // Written under the same key name that setPreferences reads back, with its default of
        // true.
        AndroidUtils.setSharedPreferencesBooleanValue(PushType.PUSH_JIVE_N_DIRECT_MESSAGE.getName(), show);
    }

    /**
     * ContentLoadable.Adapter stubs: the screen has no list items of its own, so the count is zero
     * and scrolling does nothing.
     */
    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public void scrollToPosition(int i) {

    }

    @Override
    public String getName() {
        // Label reported to screen tracking when the settings data finishes loading.
        return "View Settings";
    }

    @Override
    public boolean isSearchTokenSet() {
        return false;
    }

    @Override
    public void registerLoadable(ContentLoadable contentLoadable) {
        // No-op.
    }

    @Override
    public void unregisterLoadable(ContentLoadable contentLoadable) {
        // No-op.
    }

    /**
     * Handles the outcome of a SetPushSettingsEvent. On error it shows the message and sets the
     * checkbox to the opposite of the requested value; for example, a box the user just checked
     * (requested true) is set back to false. Success changes nothing. Results of sync events from
     * reset carry their preference key too, so a failed sync also flips that checkbox.
     */
    public void onEventMainThread(SetPushSettingsResultEvent setPushSettingsResultEvent) {
        if (setPushSettingsResultEvent.getError() != null) {
            String errorMessage = AndroidUtils.getErrorMessage(setPushSettingsResultEvent.getError());
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();

            // reset the checkbox if there was an error
            PrefsFragment prefsFragment = (PrefsFragment) getFragmentManager().findFragmentById(R.id.settings_fragment);
            Preference preference = prefsFragment.findPreference(setPushSettingsResultEvent.getType());
            if (preference instanceof CheckBoxPreference) {
                ((CheckBoxPreference) preference).setChecked(!setPushSettingsResultEvent.isChecked());
            }
        }
    }

    /**
     * Found by R.id.settings_fragment in setPreferences and in the result handler, and it must be
     * hosted by SettingsActivity because clicks are cast to it.
     */
    public static final class PrefsFragment extends PreferenceFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences);

            final Preference preference = findPreference("version");
            String version;
            // The summary starts as the formatted not-available text and is replaced by the
            // installed versionName. If the package lookup throws, only a log line is written and
            // the fallback stays.
            String versionName = AndroidUtils.getString(R.string.settings_activity_version_not_available);
            String format = AndroidUtils.getString(R.string.settings_version);
            version = String.format(format, versionName);
            try {
                AppApplication context = AppApplication.application();
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                versionName = packageInfo.versionName;

                version = String.format(format, versionName);
            }
            catch (PackageManager.NameNotFoundException e) {
                log.error("PrefsFragment#onCreate");
            }

            preference.setSummary(version);

            setPreferencesVisibility();
        }

        /**
         * Branches on the API handler's daily-settings flag, and each branch removes two
         * categories from the screen, each found by its string-resource key.
         */
        private void setPreferencesVisibility() {
            String screenKey = getString(R.string.settings_screen);
            PreferenceScreen settingsScreen = (PreferenceScreen) findPreference(screenKey);

            if (DailyCommonModuleServiceImpl.getInstance().getApiHandler().isDailySettings()) {
                // This will remove the Settings push notifications section from view.
                String pushSettingsKey = getString(R.string.settings_settings_direct_notification_title);
                MyPreferenceCategory pushSettingsCategory = (MyPreferenceCategory) findPreference(pushSettingsKey);
                settingsScreen.removePreference(pushSettingsCategory);

                String contentNotificationKey = getString(R.string.settings_settings_content_notification_title);
                MyPreferenceCategory contentNotificationCategory = (MyPreferenceCategory) findPreference(contentNotificationKey);
                settingsScreen.removePreference(contentNotificationCategory);
            }
            else {
                // This will remove the Follow section from view.
                String followKey = getString(R.string.settings_settings_followTitle);
                MyPreferenceCategory followCategory = (MyPreferenceCategory) findPreference(followKey);
                settingsScreen.removePreference(followCategory);

                //This will remove the Daily settings section from view
                String dailyKey = getString(R.string.settings_settings_pushTitle);
                MyPreferenceCategory dailyCategory = (MyPreferenceCategory) findPreference(dailyKey);
                settingsScreen.removePreference(dailyCategory);
            }
        }

        /**
         * Every click in the tree is forwarded to the activity and reported as handled by
         * returning true.
         */
        @Override
        public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
            ((SettingsActivity)getActivity()).preferenceClicked(preference);
            return true;
        }

        /**
         * Walks every key in the default shared preferences. For keys that name a
         * CheckBoxPreference other than direct message, it posts a sync event with the stored
         * checked state. It then posts one event with an empty key, checked false, sync false and
         * update true, which SettingsComponent sends through setPushNotification with the update
         * flag set.
         */
        private void reset() {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
            Map<String, ?> prefsMap = prefs.getAll();
            Set<String> keys = prefsMap.keySet();
            for (String key : keys) {
                Preference preference = findPreference(key);

                if(preference instanceof CheckBoxPreference) {
                    PushType pushType = PushType.parse(preference.getKey());
                    if (pushType != PushType.PUSH_JIVE_N_DIRECT_MESSAGE) {
                        CheckBoxPreference checkboxPreference = (CheckBoxPreference) preference;

                        CommonModuleImpl.getInstance().getEventBus().postEvent(
                                new SetPushSettingsEvent(
                                        preference.getKey(),
                                        checkboxPreference.isChecked(),
                                        true,
                                        false)
                        );
                    }
                }
            }

            CommonModuleImpl.getInstance().getEventBus().postEvent(
                    new SetPushSettingsEvent(
                            "",
                            false,
                            false,
                            true));
        }
    }
}
