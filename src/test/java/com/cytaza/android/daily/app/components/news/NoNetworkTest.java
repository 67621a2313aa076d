/*
 * Checks that a like made offline stays on the device. After the post view shows its Like item,
 * SignedInSession reports the network as lost, the item is clicked, and the latest toast must be
 * the app's network error. The server's likes list is then read over plain HTTP with the signed-in
 * token, apart from the app's own client, and must be empty.
 */
package com.cytaza.android.daily.app.components.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.about.SignedInSession;
import com.cytaza.android.daily.testing.CommunityServerRule;
import com.cytaza.android.daily.testing.FreshEventBus;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * With the device offline, liking a post from the post view's toolbar says that there is no
 * network, and the server is not asked to record the like.
 */
@RunWith(RobolectricTestRunner.class)
public class NoNetworkTest {

    @Rule
    public final FreshEventBus bus = new FreshEventBus();

    @Rule
    public final CommunityServerRule server = new CommunityServerRule();

    @Test
    public void offlineActionSaysSoAndNothingReachesTheServer() throws Exception {
        SignedInSession.signIn(server);
        PostViewActivity post = Robolectric.buildActivity(PostViewActivity.class,
                PostViewActivity.createIntentWithParams("3008", false, false)).setup().get();
        // getMenu is null until the options menu has been created, hence the null check before
        // findItem.
        SignedInSession.awaitTrue("the post's Like item", () -> post.getMenu() != null
                && post.getMenu().findItem(R.id.news_article_view_toolbar_like).isVisible());

        // Goes offline only after the post has loaded, so that only the like runs without a
        // network.
        SignedInSession.reportDisconnected();
        shadowOf(post).clickMenuItem(R.id.news_article_view_toolbar_like);
        ShadowLooper.idleMainLooper();

        assertEquals(post.getString(R.string.general_error_network), ShadowToast.getTextOfLatestToast());
        // The pause and second idle give any request the like might have started time to reach the
        // server before the server is asked.
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper();
        assertEquals("[]", likesOnTheServer("3008"));
    }

    /** The people who like the content, as the server lists them. */
    private String likesOnTheServer(String id) throws Exception {
        // Asks the server directly rather than through the app, so the check does not depend on
        // the app's own network state.
        HttpURLConnection likes = (HttpURLConnection) new URL(server.baseUrl() + "/api/core/v3/contents/" + id + "/likes").openConnection();
        likes.setRequestProperty("Authorization", "Bearer " + CommonModuleImpl.getInstance().getIdentity().getIdentity().getAccessToken());
        try (InputStream in = likes.getInputStream()) {
            // replaceFirst drops everything before the first brace, so text ahead of the JSON
            // object does not break parsing. An empty list prints as [].
            JsonObject page = JsonParser.parseString(new Scanner(in, "UTF-8").useDelimiter("\\A").next().replaceFirst("^[^{]*", "")).getAsJsonObject();
            return page.get("list").toString();
        }
    }
}
