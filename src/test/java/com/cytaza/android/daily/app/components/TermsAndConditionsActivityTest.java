/*
 * Marks the test user's terms as not accepted on the fake server, signs in, and launches
 * MainActivity, which must finish and start TermsAndConditionsActivity. The screen's first
 * CheckBox and RobotoButton are found by type. A click on the button alone must leave the server's
 * flag false. Ticking the box and then clicking sets the flag true and starts MainActivity again,
 * whose stream must fill with posts.
 */
package com.cytaza.android.daily.app.components;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.cytaza.android.common.material.RobotoButton;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.about.SignedInSession;
import com.cytaza.android.daily.app.components.main.MainActivity;
import com.cytaza.android.daily.testing.CommunityServerRule;
import com.cytaza.android.daily.testing.FreshEventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * A user who has not accepted the community's terms is shown them when the app opens, and reaches
 * the stream once they accept them.
 */
@RunWith(RobolectricTestRunner.class)
public class TermsAndConditionsActivityTest {

    @Rule
    public final FreshEventBus bus = new FreshEventBus();

    @Rule
    public final CommunityServerRule server = new CommunityServerRule();

    @Test
    public void termsNotYetAcceptedAreShownAndAcceptingThemReachesTheStream() throws Exception {
        // Set before signing in and launching, so the first MainActivity already meets terms that
        // are not accepted; the same person id is read back below.
        server.server().person("1001").addProperty("termsAccepted", false);
        SignedInSession.signIn(server);
        MainActivity first = SignedInSession.launch().setup().get();

        TermsAndConditionsActivity terms = Robolectric.buildActivity(TermsAndConditionsActivity.class,
                SignedInSession.nextStarted(TermsAndConditionsActivity.class)).setup().get();
        assertTrue(first.isFinishing());
        View root = terms.findViewById(android.R.id.content);
        CheckBox accept = find(root, CheckBox.class);
        RobotoButton button = find(root, RobotoButton.class);
        button.performClick();
        // Lets any work the click posted run before the flag is read, so the false result is not
        // just a matter of timing.
        ShadowLooper.idleMainLooper();
        // not until the box is ticked
        assertFalse(server.server().person("1001").get("termsAccepted").getAsBoolean());

        // The box is ticked before the second click; the test expects this order to be what lets
        // the acceptance reach the server.
        accept.performClick();
        button.performClick();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, SignedInSession.nextStarted(MainActivity.class)).setup().get();
        assertTrue(server.server().person("1001").get("termsAccepted").getAsBoolean());
        RecyclerView stream = main.findViewById(R.id.stream_posts_recycler);
        SignedInSession.awaitTrue("the stream's posts", () -> stream.getAdapter() != null && stream.getAdapter().getItemCount() > 0);
    }

    /** The first view of this kind on the screen (the terms screen's views have no ids). */
    private static <T extends View> T find(View view, Class<T> kind) {
        // Searches depth first, checking the view itself before its children in index order, so
        // the first match in layout order wins. It returns null when the tree holds none, and the
        // later click would then throw a NullPointerException.
        if (kind.isInstance(view)) {
            return kind.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), kind);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
