/*
 * Drives the settings screen against the community server and watches the push-settings events on
 * the global event bus. After sign-in and a stored device token, the test registers itself, opens
 * the settings and waits until the preference fragment is visible and every sync request has a
 * result. Those results are discarded, so the next result seen is the one caused by the tap. It
 * then finds the mentions checkbox's list position, clicks it, waits for its result and reads the
 * device's notification types back through the app's own service.
 */
package com.cytaza.android.daily.app.components.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.preference.CheckBoxPreference;
import android.view.View;
import android.widget.ListView;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.activity.ActivityUtils;
import com.cytaza.android.common.events.SetPushSettingsEvent;
import com.cytaza.android.common.events.SetPushSettingsResultEvent;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.about.SignedInSession;
import com.cytaza.android.daily.common.DailyContext;
import com.cytaza.android.daily.testing.CommunityServerRule;
import com.cytaza.android.daily.testing.FreshEventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import retrofit.client.Response;

/**
 * Opens the settings, which load the device's push notification types from the server and send
 * the device's choices back, then turns off the mentions checkbox: the server then holds the
 * device registered without mentions.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Rule
    public final FreshEventBus bus = new FreshEventBus();

    @Rule
    public final CommunityServerRule server = new CommunityServerRule();

    /**
     * Sync requests seen so far, and result events in arrival order; comparing the two counts
     * tells when the first round of syncs has finished, and the queue lets the test block on the
     * next result.
     */
    private final AtomicInteger mSyncs = new AtomicInteger();
    private final BlockingQueue<SetPushSettingsResultEvent> mResults = new LinkedBlockingQueue<>();

    @Test
    public void mentionsToggleRegistersTheDeviceWithoutMentions() throws Exception {
        SignedInSession.signIn(server);
        // the token the push service gave this device, kept where the app reads it
        AndroidUtils.setSharedPreferencesStringValue("fcm_token", "token-of-maras-phone");
        // Registered before the activity starts so the sync events sent while it opens are
        // counted.
        CommonModuleImpl.getInstance().getEventBus().registerGlobally(this);

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                ActivityUtils.createIntent(SettingsActivity.class)).setup().get();
        View fragment = settings.findViewById(R.id.settings_fragment);
        SignedInSession.awaitTrue("the push settings", () -> fragment.getVisibility() == View.VISIBLE);
        // Equal counts mean each sync request has its answer: two syncs and two results pass,
        // while two syncs and one result keep waiting.
        SignedInSession.awaitTrue("the device's settings sent", () -> mSyncs.get() > 0 && mResults.size() == mSyncs.get());
        // Leaves the queue empty so the await below returns the result of the checkbox click and
        // not a late sync answer.
        mResults.clear();

        SettingsActivity.PrefsFragment prefs = (SettingsActivity.PrefsFragment) settings.getFragmentManager().findFragmentById(R.id.settings_fragment);
        CheckBoxPreference mention = (CheckBoxPreference) prefs.findPreference("mention");
        assertTrue(mention.isChecked());
        ListView list = (ListView) settings.findViewById(android.R.id.list);
        // Walks the adapter until it reaches the position holding this preference object, since
        // the checkbox is clicked through the list and not through the preference.
        int position = 0;
        while (list.getAdapter().getItem(position) != mention) {
            position++;
        }
        // Clicking the list item at that position takes the same item-click path a user tap does,
        // so the preference toggles and sends its change.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));

        // The first result after the clear; its type names the toggled preference.
        SetPushSettingsResultEvent result = SignedInSession.await(mResults);
        assertEquals("mention", result.getType());
        // The error's text is the assertion message, so a failure shows what came back instead of
        // a null.
        assertNull(String.valueOf(result.getError()), result.getError());
        assertFalse(mention.isChecked());

        // what the server now holds for this device, read as the settings screen reads it
        BlockingQueue<Object> answer = new LinkedBlockingQueue<>();
        // Success puts the map and failure puts the RestError into one queue, so the test waits
        // for whichever comes and the assertions below tell them apart.
        DailyContext.getContext().getDailyService().getPushNotification(new RestCallback<Map<String, Boolean>>() {
            @Override
            public void success(Map<String, Boolean> types, Response response) {
                answer.add(types);
            }

            @Override
            public void failure(RestError error) {
                answer.add(error);
            }
        });
        Object types = SignedInSession.await(answer);
        // The instanceof check guards the cast on the next line: a RestError in the queue fails
        // here with its text as the message; "comment" still present shows the device stayed
        // registered.
        assertTrue(String.valueOf(types), types instanceof Map && ((Map) types).containsKey("comment"));
        assertFalse(String.valueOf(types), ((Map) types).containsKey("mention"));
    }

    public void onEvent(SetPushSettingsEvent event) {
        // Only events flagged as sync count toward mSyncs; others are ignored.
        if (event.isSync()) {
            mSyncs.incrementAndGet();
        }
    }

    public void onEvent(SetPushSettingsResultEvent event) {
        // Every result is queued, including those of the first syncs, which is why the queue is
        // cleared before the tap.
        mResults.add(event);
    }
}
