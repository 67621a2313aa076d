package com.cytaza.android.daily.app.components.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.widget.TextView;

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
 * Opens a post from the intent that OpenPostViewEvent starts, and checks that the post screen
 * shows the post the server has.
 */
@RunWith(RobolectricTestRunner.class)
public class PostViewActivityTest {

    @Rule
    public final FreshEventBus bus = new FreshEventBus();

    @Rule
    public final CommunityServerRule server = new CommunityServerRule();

    @Test
    public void postOpensFromItsIntentAndShowsThePost() throws Exception {
        SignedInSession.signIn(server);

        Intent intent = PostViewActivity.createIntentWithParams("3003", false, false);
        PostViewActivity activity = Robolectric.buildActivity(PostViewActivity.class, intent).setup().get();

        PostViewScreen screen = (PostViewScreen) activity.findViewById(R.id.mainScreen);
        assertSame(screen, activity.getMainScreen());
        // the subject of the data file's contents/3003
        TextView title = (TextView) activity.findViewById(R.id.news_articleView_title);
        SignedInSession.awaitTrue("the post 3003", () -> "Shipping the new sync engine".equals(title.getText().toString()));
        assertEquals("Shipping the new sync engine", title.getText().toString());
    }
}
