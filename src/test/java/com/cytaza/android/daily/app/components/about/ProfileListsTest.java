package com.cytaza.android.daily.app.components.about;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cytaza.android.daily.R;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.testing.CommunityServerRule;
import com.cytaza.android.daily.testing.FreshEventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Opens the followers, following and posts lists from the counters on a colleague's profile, and
 * checks that each list shows what the server holds for that person.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileListsTest {

    @Rule
    public final FreshEventBus bus = new FreshEventBus();

    @Rule
    public final CommunityServerRule server = new CommunityServerRule();

    @Test
    public void profileCountersOpenFollowersFollowingAndPosts() throws Exception {
        SignedInSession.signIn(server);
        // in the data file Mara Quill follows Lina Okafor (1003), who follows Mara and Dev Ramesh
        UserAboutActivity profile = Robolectric.buildActivity(UserAboutActivity.class,
                UserAboutActivity.createIntent("1003", GlobalSource.GENERAL_PROFILE)).setup().get();
        View followers = profile.findViewById(R.id.about_userAbout_followersCount);
        SignedInSession.awaitTrue("Lina Okafor's profile", () -> "Lina Okafor".equals(profile.getTitle().toString()));

        assertTrue(followers.performClick());
        Activity list = open(ItemsSpecialListActivity.class);
        SignedInSession.awaitTrue("Lina's followers", () -> texts(list).contains("Mara Quill"));
        assertFalse(texts(list).contains("Dev Ramesh"));

        assertTrue(profile.findViewById(R.id.about_userAbout_followingCount).performClick());
        Activity following = open(ItemsSpecialListActivity.class);
        SignedInSession.awaitTrue("whom Lina follows", () -> texts(following).contains("Mara Quill")
                && texts(following).contains("Dev Ramesh"));
        assertFalse(texts(following).contains("Sofia Lind"));

        // Lina wrote the question on icons; the sync engine post is Dev's
        assertTrue(profile.findViewById(R.id.about_userAbout_postsCount).performClick());
        Activity posts = open(PostsListActivity.class);
        SignedInSession.awaitTrue("Lina's posts", () -> texts(posts).contains("Which icon set should we use?"));
        assertFalse(texts(posts).contains("Shipping the new sync engine"));
    }

    private static Activity open(Class<? extends Activity> type) throws Exception {
        Intent intent = SignedInSession.nextStarted(type);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The texts the user sees on the screen. */
    private static List<String> texts(Activity activity) {
        return SignedInSession.shownTexts(activity.findViewById(android.R.id.content));
    }
}
