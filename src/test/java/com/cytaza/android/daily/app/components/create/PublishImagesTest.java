package com.cytaza.android.daily.app.components.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.about.SignedInSession;
import com.cytaza.android.daily.app.components.create.widget.JiveNRichEditor;
import com.cytaza.android.daily.common.events.CreatePostOpenPhotoSourceSelectEvent;
import com.cytaza.android.daily.common.services.entities.jiveN.Content;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;
import com.cytaza.android.daily.testing.CommunityServerRule;
import com.cytaza.android.daily.testing.FreshEventBus;

import net.gotev.uploadservice.UploadService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Publishes images as a user does: an image post, a status update with an image and a discussion
 * with an image inserted in its text. Each image reaches the server, and the options screen closes
 * on the published post.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishImagesTest {

    @Rule
    public final FreshEventBus bus = new FreshEventBus();

    @Rule
    public final CommunityServerRule server = new CommunityServerRule();

    @Test
    public void imagePostStatusUpdateImageAndInlineImageReachTheServer() throws Exception {
        SignedInSession.signIn(server);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        String photo = photo("harbour.jpg");

        // an image post: the image goes up with the post
        Content image = publish(optionsFor(EntityType.N_POST_IMAGE, "harbour.jpg", "", photo));
        assertNotNull(image.getBinaryURL());

        // a status update with an image: the upload service sends them together
        CreateContentJiveNOptionsActivity update = optionsFor(EntityType.N_POST_UPDATE, "", "<p>The view from the offsite</p>", photo);
        assertTrue(((CreateContentJiveNOptionsScreen) update.getMainScreen()).mPublish.performClick());
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UploadService.class.getName(), upload.getComponent().getClassName());
        // the upload service holds the app's listener weakly: a collection in between loses nothing
        System.gc();
        Robolectric.buildService(UploadService.class, upload).create().startCommand(0, 1);
        assertEquals(1, published(update).getContentImages().size());

        // a discussion with an image put in its text: the image goes up before the options open
        CreateContentJiveNActivity editor = Robolectric.buildActivity(CreateContentJiveNActivity.class,
                CreateContentJiveNActivity.createIntentWithParams(null, EntityType.N_POST_DISCUSSION, null, null, null, null, null,
                        null, null, null)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) editor.findViewById(R.id.subject)).setText("Harbour photos");
        ((JiveNRichEditor) editor.findViewById(R.id.editor)).onCreateInputConnection(new EditorInfo()).commitText("Here it is.", 1);
        CommonModuleImpl.getInstance().getEventBus().postEvent(new CreatePostOpenPhotoSourceSelectEvent());
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(photo))));
        ShadowActivity.IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        shadowOf(editor).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("path_key", photo));
        SignedInSession.awaitTrue("the image in the text", () -> ((JiveNRichEditor) editor.findViewById(R.id.editor)).getHtml().contains("<img"));
        assertTrue(editor.getMenu().performIdentifierAction(R.id.send_icon, 0));
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        SignedInSession.awaitTrue("the options", () -> (next[0] = shadowOf(editor).getNextStartedActivityForResult()) != null);
        Content discussion = publish(Robolectric.buildActivity(CreateContentJiveNOptionsActivity.class, next[0].intent).setup().get());
        assertTrue(discussion.getBody(), discussion.getBody().contains("<img src=\"" + server.baseUrl() + "/api/core/v3/images/"));
    }

    /** The publish options as the editor opens them for a post with this image. */
    private static CreateContentJiveNOptionsActivity optionsFor(EntityType type, String subject, String text, String photo) {
        return Robolectric.buildActivity(CreateContentJiveNOptionsActivity.class, CreateContentJiveNOptionsActivity.createIntent(null,
                subject, text, new ArrayList<>(), false, Collections.singletonList(photo), "image/jpeg", null, type, null, null, 0, 1))
                .setup().get();
    }

    private static Content publish(CreateContentJiveNOptionsActivity options) throws Exception {
        assertTrue(((CreateContentJiveNOptionsScreen) options.getMainScreen()).mPublish.performClick());
        return published(options);
    }

    /** Waits for the options to close on the published post, and gives the post as the server now has it. */
    private static Content published(CreateContentJiveNOptionsActivity options) throws Exception {
        SignedInSession.awaitTrue("the published post", options::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(options).getResultCode());
        return SignedInSession.loadPost(shadowOf(options).getResultIntent().getStringExtra("postId")).getOrigin();
    }

    /** A small photo in the app's files, as a gallery would hand it over. */
    private static String photo(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }
}
