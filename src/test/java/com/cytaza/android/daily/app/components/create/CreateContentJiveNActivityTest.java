package com.cytaza.android.daily.app.components.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.about.SignedInSession;
import com.cytaza.android.daily.app.components.create.widget.JiveNRichEditor;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;
import com.cytaza.android.daily.testing.CommunityServerRule;
import com.cytaza.android.daily.testing.FreshEventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Opens the post editor from the intent that a CreatePostEvent starts, and writes into its rich
 * editor through the keyboard's input connection and the editor toolbar. An image post shows the
 * picture picked in its chooser, and hands it to the options screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateContentJiveNActivityTest {

    @Rule
    public final FreshEventBus bus = new FreshEventBus();

    @Rule
    public final CommunityServerRule server = new CommunityServerRule();

    @Test
    public void discussionEditorOpensFromItsIntentWithItsToolbar() throws Exception {
        CreateContentJiveNActivity activity = startEditor(EntityType.N_POST_DISCUSSION);

        CreateContentJiveNScreen screen = (CreateContentJiveNScreen) activity.findViewById(R.id.mainScreen);
        assertSame(screen, activity.getMainScreen());
        assertEquals("New discussion", activity.getTitle().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.create_content_subject_container).getVisibility());

        JiveNRichEditor editor = (JiveNRichEditor) activity.findViewById(R.id.editor);
        CreateContentToolbar toolbar = (CreateContentToolbar) activity.findViewById(R.id.edit_post_rte_tools);
        assertTrue(editor.isShown());
        assertTrue(toolbar.isShown());
        assertFalse(toolbar.mBoldBtn.isShown());
        // The formatting buttons show while the editor has the focus. Robolectric's WebView gets
        // no frame (its provider does the layout), so it can't take the focus: the focus change
        // that the framework would report is given to the editor's listener.
        editor.getOnFocusChangeListener().onFocusChange(editor, true);
        assertTrue(toolbar.mBoldBtn.isShown());
        assertTrue(toolbar.mBulletsBtn.isShown());
    }

    @Test
    public void richEditorKeepsTheTextAndFormattingEntered() throws Exception {
        CreateContentJiveNActivity activity = startEditor(EntityType.N_POST_DISCUSSION);
        JiveNRichEditor editor = (JiveNRichEditor) activity.findViewById(R.id.editor);
        CreateContentToolbar toolbar = (CreateContentToolbar) activity.findViewById(R.id.edit_post_rte_tools);
        InputConnection keyboard = editor.onCreateInputConnection(new EditorInfo());

        keyboard.commitText("Hello ", 1);
        click(toolbar.mBoldBtn);
        assertTrue(toolbar.mBoldBtn.isChecked());
        keyboard.commitText("world", 1);
        click(toolbar.mBoldBtn);
        keyboard.commitText("!\n", 1);
        click(toolbar.mBulletsBtn);
        keyboard.commitText("one\ntwo", 1);

        assertEquals("<p>Hello <b>world</b>!</p><ul><li>one</li><li>two</li></ul>", editor.getHtml());
        assertFalse(toolbar.mBoldBtn.isChecked());
        assertTrue(toolbar.mBulletsBtn.isChecked());
        assertFalse(toolbar.mNumbersBtn.isChecked());
    }

    @Test
    public void imagePostShowsThePickedPicture() throws Exception {
        CreateContentJiveNActivity activity = startEditor(EntityType.N_POST_IMAGE);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // an image post opens the picture chooser at once
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        File picked = new File(activity.getCacheDir(), "harbour.jpg");
        try (OutputStream out = new FileOutputStream(picked)) {
            assertTrue(Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out));
        }

        // what a gallery app hands back
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        TextView subject = (TextView) activity.findViewById(R.id.subject);
        SignedInSession.awaitTrue("the picture's name as the subject", () -> "harbour.jpg".equals(subject.getText().toString()));
        ImageView shown = (ImageView) activity.findViewById(R.id.selected_image);
        assertTrue(shown.isShown());
        SignedInSession.awaitTrue("the picture", () -> shown.getDrawable() != null);

        // sent to the options, left unpublished, and sent again: the options get the picture once
        ShadowActivity.IntentForResult sent = send(activity);
        CreateContentJiveNOptionsActivity options = Robolectric.buildActivity(CreateContentJiveNOptionsActivity.class, sent.intent)
                .setup().get();
        options.finish();
        shadowOf(activity).receiveResult(sent.intent, shadowOf(options).getResultCode(), shadowOf(options).getResultIntent());
        assertEquals(1, send(activity).intent.getStringArrayExtra("actualPathList").length);
    }

    /** Sends the post from the editor's menu, and gives the options screen it starts. */
    private static ShadowActivity.IntentForResult send(CreateContentJiveNActivity activity) throws InterruptedException {
        assertTrue(activity.getMenu().performIdentifierAction(R.id.send_icon, 0));
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        SignedInSession.awaitTrue("the options", () -> (next[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
        return next[0];
    }

    private CreateContentJiveNActivity startEditor(EntityType type) throws Exception {
        SignedInSession.signIn(server);
        Intent intent = CreateContentJiveNActivity.createIntentWithParams(null, type,
                null, null, null, null, null, null, null, null);
        CreateContentJiveNActivity activity = Robolectric.buildActivity(CreateContentJiveNActivity.class, intent)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** A toolbar tap; the buttons' listeners take the next tap only after the main looper ran. */
    private static void click(View button) {
        assertTrue(button.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
