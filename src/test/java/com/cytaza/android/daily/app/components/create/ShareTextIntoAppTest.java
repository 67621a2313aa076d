/*
 * Shares a plain text into the app as the system would and checks that a new, empty-subject
 * discussion opens with the text in its body. The ACTION_SEND intent goes to MainActivity. The
 * editor that MainActivity starts is then built from the intent it was given, so it sees exactly
 * the extras MainActivity passed. The main looper is idled before the editor's views are read.
 */
package com.cytaza.android.daily.app.components.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.about.SignedInSession;
import com.cytaza.android.daily.app.components.create.widget.JiveNRichEditor;
import com.cytaza.android.daily.app.components.main.MainActivity;
import com.cytaza.android.daily.testing.CommunityServerRule;
import com.cytaza.android.daily.testing.FreshEventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Shares a plain text from another app into this one, as the system delivers it to the main
 * screen: the app opens a new discussion with the text in its body.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTextIntoAppTest {

    @Rule
    public final FreshEventBus bus = new FreshEventBus();

    @Rule
    public final CommunityServerRule server = new CommunityServerRule();

    @Test
    public void sharedTextOpensADiscussionHoldingIt() throws Exception {
        SignedInSession.signIn(server);
        // setClass makes the intent explicit, so Robolectric can build MainActivity with it
        // without resolving an intent filter. The type and EXTRA_TEXT are what a sharing app sets.
        Intent share = new Intent(Intent.ACTION_SEND)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "Minutes of the design review");
        // Robolectric only records the activity MainActivity starts and does not run it, which is
        // why the editor is built by hand next.
        Robolectric.buildActivity(MainActivity.class, share).setup();

        CreateContentJiveNActivity editor = Robolectric.buildActivity(CreateContentJiveNActivity.class,
                SignedInSession.nextStarted(CreateContentJiveNActivity.class)).setup().get();
        // Runs the tasks posted to the main looper during setup before the subject and body are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("New discussion", editor.getTitle().toString());
        // The shared text must land only in the body, so the subject stays an empty string.
        assertEquals("", ((TextView) editor.findViewById(R.id.subject)).getText().toString());
        String body = ((JiveNRichEditor) editor.findViewById(R.id.editor)).getHtml();
        // The body is HTML, so the test only looks for the text inside it. Passing the body as the
        // message shows the actual HTML if the check fails.
        assertTrue(body, body.contains("Minutes of the design review"));
    }
}
