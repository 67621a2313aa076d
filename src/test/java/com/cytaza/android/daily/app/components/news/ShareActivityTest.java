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
 * Opens a share from the intent that OpenShareEvent starts, and checks that the share screen shows
 * the share the server has: its author and the card of the shared post.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    @Rule
    public final FreshEventBus bus = new FreshEventBus();

    @Rule
    public final CommunityServerRule server = new CommunityServerRule();

    @Test
    public void shareOpensFromItsIntentAndShowsTheShare() throws Exception {
        SignedInSession.signIn(server);

        Intent intent = ShareActivity.createIntentWithParams("3101", false);
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();

        ShareScreen screen = (ShareScreen) activity.findViewById(R.id.mainScreen);
        assertSame(screen, activity.getMainScreen());
        // the data file's shares/3101: shared by Sofia Lind, of contents/3008
        TextView author = (TextView) activity.findViewById(R.id.share_creator_name);
        SignedInSession.awaitTrue("the share 3101", () -> "Sofia Lind".equals(author.getText().toString()));
        TextView sharedSubject = (TextView) activity.findViewById(R.id.share_card_subject);
        assertEquals("Release checklist", sharedSubject.getText().toString());
    }
}
