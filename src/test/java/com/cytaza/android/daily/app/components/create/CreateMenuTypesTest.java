/*
 * Drives the stream's create menu through each content type and presses the editor's "Next" at
 * each stage, checking which attempts are refused and which reach the publish options. For each
 * text type, an empty subject sets an error on the field, an empty body shows a toast, and a
 * filled editor starts the options with the type's ordinal and the body text. The image type
 * starts a chooser first, takes a generated JPEG as the chooser's result, and then needs only a
 * subject. pick opens each editor, and next presses "Next" and returns the options intent or null.
 */
package com.cytaza.android.daily.app.components.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.about.SignedInSession;
import com.cytaza.android.daily.app.components.create.widget.JiveNRichEditor;
import com.cytaza.android.daily.app.components.main.MainActivity;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;
import com.cytaza.android.daily.testing.CommunityServerRule;
import com.cytaza.android.daily.testing.FreshEventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * Picks each type of the stream's create menu and tries to go on with the editor it opens: an
 * empty subject and an empty body are refused with their messages, an image post wants its image
 * first, and a filled editor goes on to the publish options of its type.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateMenuTypesTest {

    @Rule
    public final FreshEventBus bus = new FreshEventBus();

    @Rule
    public final CommunityServerRule server = new CommunityServerRule();

    /**
     * Holds the JPEG handed back as the chooser's result; JUnit deletes the folder after the test.
     */
    @Rule
    public final TemporaryFolder gallery = new TemporaryFolder();

    @Test
    public void eachMenuTypeChecksSubjectAndBodyThenOpensItsOptions() throws Exception {
        SignedInSession.signIn(server);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The menu button may not exist as soon as setup returns, so the test polls for it before
        // clicking.
        SignedInSession.awaitTrue("the create menu", () -> main.findViewById(R.id.create_content_menu_main) != null);

        // Each row holds the menu button id, the entity type the options must receive, and the
        // editor's expected title. The image type starts differently, so it is tested after the
        // loop.
        Object[][] types = {
                {R.id.create_content_menu_blog_post, EntityType.N_POST_BLOG, "New blog post"},
                {R.id.create_content_menu_question, EntityType.N_POST_DISCUSSION_QUESTION, "Ask a question"},
                {R.id.create_content_menu_document, EntityType.N_POST_DOCUMENT, "New document"},
                {R.id.create_content_menu_update, EntityType.N_POST_UPDATE, "New status update"},
        };
        for (Object[] type : types) {
            CreateContentJiveNActivity editor = pick(main, (Integer) type[0]);
            // Of these four types, only the status update hides the subject container.
            assertEquals("New status update".equals(type[2]) ? View.GONE : View.VISIBLE,
                    editor.findViewById(R.id.create_content_subject_container).getVisibility());
            assertEquals(type[2], editor.getTitle().toString());
            TextView subject = (TextView) editor.findViewById(R.id.subject);
            // The update row has no visible subject, so it skips the subject check and goes
            // straight to the empty-body refusal.
            if (subject.isShown()) {
                assertNull(next(editor));
                // getError returns a CharSequence; String.valueOf turns a missing error into
                // "null", so the assertion fails with readable text.
                assertEquals("Please enter a subject", String.valueOf(subject.getError()));
                subject.setText("Team lunch");
            }
            assertNull(next(editor));
            assertEquals("Please write something first", ShadowToast.getTextOfLatestToast());
            ((JiveNRichEditor) editor.findViewById(R.id.editor)).onCreateInputConnection(new EditorInfo())
                    .commitText("Friday at noon.", 1);
            Intent options = next(editor);
            // The type travels as its ordinal in "entityType"; the default -1 makes a missing
            // extra fail the comparison.
            assertEquals(((EntityType) type[1]).ordinal(), options.getIntExtra("entityType", -1));
            assertTrue(options.getStringExtra("body"), options.getStringExtra("body").contains("Friday at noon."));
        }

        // an image post opens the gallery at once, and wants an image before anything else
        CreateContentJiveNActivity editor = pick(main, R.id.create_content_menu_image);
        assertEquals("New image", editor.getTitle().toString());
        // Opening the image editor starts a chooser for a result at once. Taking it here removes
        // it from the queue, so next() does not mistake it for the options.
        ShadowActivity.IntentForResult chooser = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        assertNull(next(editor));
        assertEquals("Please choose an image", ShadowToast.getTextOfLatestToast());

        // the picked image names the post, which needs a subject but no body
        File picture = gallery.newFile("harbour.jpg");
        // A real 64×48 JPEG is written, so the file is a decodable image and not an empty file.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        // Read permission is granted before the result arrives, so the editor can open the picked
        // file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(editor).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        TextView subject = (TextView) editor.findViewById(R.id.subject);
        // The subject is filled from the file name after the result is handled, so the test polls
        // until it reads "harbour.jpg".
        SignedInSession.awaitTrue("the picked image", () -> "harbour.jpg".equals(subject.getText().toString()));
        subject.setText("");
        assertNull(next(editor));
        assertEquals("Please enter a subject", String.valueOf(subject.getError()));
        subject.setText("Harbour at dawn");
        // No body was ever committed, yet "Next" succeeds: for an image post, the subject alone is
        // enough.
        Intent options = next(editor);
        assertEquals(EntityType.N_POST_IMAGE.ordinal(), options.getIntExtra("entityType", -1));
        String[] paths = options.getStringArrayExtra("actualPathList");
        assertEquals(1, paths.length);
        // The single path must point to an existing file; the assertion's message is that path.
        assertTrue(paths[0], new File(paths[0]).isFile());
    }

    /** Opens the create menu on the stream and picks a type; gives the editor the app starts. */
    private static CreateContentJiveNActivity pick(MainActivity main, int typeButton) throws Exception {
        assertTrue(main.findViewById(R.id.create_content_menu_main).performClick());
        // Draining the main looper lets the opened menu lay out its type buttons before one is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.findViewById(typeButton).performClick());
        Intent started = SignedInSession.nextStarted(CreateContentJiveNActivity.class);
        // Robolectric only records started intents, so the editor is built by hand from the intent
        // the click produced.
        CreateContentJiveNActivity editor = Robolectric.buildActivity(CreateContentJiveNActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    /** Presses the editor's "Next"; gives the publish options it opens, or null. */
    private static Intent next(CreateContentJiveNActivity editor) {
        // Clearing earlier toasts means getTextOfLatestToast afterwards reflects only this press.
        ShadowToast.reset();
        assertTrue(editor.getMenu().performIdentifierAction(R.id.send_icon, 0));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult next = shadowOf(editor).getNextStartedActivityForResult();
        // A refusal starts nothing, and any activity other than the options also counts as a
        // refusal; both give null.
        if (next == null || !CreateContentJiveNOptionsActivity.class.getName().equals(next.intent.getComponent().getClassName())) {
            return null;
        }
        // The options must be started for the result code 1304.
        assertEquals(1304, next.requestCode);
        return next.intent;
    }
}
