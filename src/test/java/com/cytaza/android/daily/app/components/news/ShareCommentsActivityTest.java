package com.cytaza.android.daily.app.components.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;

import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.about.SignedInSession;
import com.cytaza.android.daily.testing.CommunityServerRule;
import com.cytaza.android.daily.testing.FreshEventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Opens the comments of a share from the intent that OpenShareComments starts, and checks that the
 * comments screen shows, once the share has loaded, with its list and composer, titled as
 * comments.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareCommentsActivityTest {

    @Rule
    public final FreshEventBus bus = new FreshEventBus();

    @Rule
    public final CommunityServerRule server = new CommunityServerRule();

    @Test
    public void shareCommentsOpenFromTheirIntent() throws Exception {
        SignedInSession.signIn(server);

        Intent intent = ShareCommentsActivity.CreateIntentWithParams("3101");
        ShareCommentsActivity activity = Robolectric.buildActivity(ShareCommentsActivity.class, intent).setup().get();

        CommentsScreen screen = (CommentsScreen) activity.findViewById(R.id.mainScreen);
        // the share is not in memory yet: the screen shows once it has loaded
        SignedInSession.awaitTrue("the share 3101", () -> activity.getMainScreen() != null);
        assertSame(screen, activity.getMainScreen());
        assertNotNull(activity.findViewById(R.id.news_commentsList_mainScreen));
        assertNotNull(activity.findViewById(R.id.news_commentsList_editText));
        assertEquals(activity.getString(R.string.news_postResponses_title_comments), activity.getTitle().toString());
    }
}
