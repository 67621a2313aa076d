package com.cytaza.android.daily.app.components.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.cytaza.android.daily.app.components.about.SignedInSession;
import com.cytaza.android.daily.app.components.about.UserAboutActivity;
import com.cytaza.android.daily.app.components.about.channel.channelN.ChannelNActivity;
import com.cytaza.android.daily.app.components.main.DeepLinkActivity;
import com.cytaza.android.daily.common.hacks.urlToObject.OpenUrlInAppActivity;
import com.cytaza.android.daily.testing.CommunityServerRule;
import com.cytaza.android.daily.testing.FreshEventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Taps the links of a post: a person's and a place's web page open that profile and that place in
 * the app (the community answers the app's look-up with its mobile redirect), and an outside link
 * opens the browser.
 */
@RunWith(RobolectricTestRunner.class)
public class PostLinksTest {

    @Rule
    public final FreshEventBus bus = new FreshEventBus();

    @Rule
    public final CommunityServerRule server = new CommunityServerRule();

    @Test
    public void personAndPlaceLinksOpenInTheAppAndOutsideLinksInTheBrowser() throws Exception {
        SignedInSession.signIn(server);
        PostViewActivity post = SignedInSession.publishAndOpen(
                "<p>Ask <a href=\"" + server.baseUrl() + "/people/tomas.berg\">Tomas</a> in the <a href=\"/groups/design-guild\">Design Guild</a>"
                        + " or read the <a href=\"/external-link.jspa?url=https%3A%2F%2Fwww.example.org%2Fhandbook\">handbook</a>.</p>");
        TextView body = SignedInSession.bodyWithLinks(post, 3);
        URLSpan[] links = SignedInSession.links(body);

        links[0].onClick(body);
        assertEquals("1002", openedInApp(UserAboutActivity.class).getStringExtra("userId"));
        links[1].onClick(body);
        assertEquals("2003", openedInApp(ChannelNActivity.class).getStringExtra("channelId"));
        links[2].onClick(body);
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.org/handbook", browser.getDataString());
    }

    /** Runs the look-up the tap starts and the deep link it finds; gives the intent of the screen that opens. */
    private static Intent openedInApp(Class<? extends Activity> screen) throws Exception {
        Robolectric.buildActivity(OpenUrlInAppActivity.class, SignedInSession.nextStarted(OpenUrlInAppActivity.class)).setup();
        Robolectric.buildActivity(DeepLinkActivity.class, SignedInSession.nextStarted(DeepLinkActivity.class)).create();
        return SignedInSession.nextStarted(screen);
    }
}
