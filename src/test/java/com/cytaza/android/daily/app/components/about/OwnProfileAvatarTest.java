/*
 * Drives the own-profile avatar change end to end against the community server. Robolectric does
 * not run the activities the app starts, so each step takes the intent the previous screen started
 * and builds that activity, or hands a result back to the profile. SignedInSession supplies the
 * sign-in and the waits, which spin the main looper until a condition holds. shownAvatar reads the
 * avatar's address before and after the upload. The final check downloads the served avatar and
 * compares it byte for byte with the crop screen's output file.
 */
package com.cytaza.android.daily.app.components.about;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cytaza.android.common.widget.ImageCropActivity;
import com.cytaza.android.common.widget.ImageZoomActivity;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.CenteredTextWithFollowBtn;
import com.cytaza.android.daily.app.components.main.MainActivity;
import com.cytaza.android.daily.app.image.DailyAvatarIconImageView;
import com.cytaza.android.daily.testing.CommunityServerRule;
import com.cytaza.android.daily.testing.FreshEventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Opens the signed-in user's own profile from the drawer header, then changes the avatar with the
 * camera icon: a picked picture goes through the crop screen, the app uploads it, and the profile
 * shows the avatar the server answers with, the cropped picture.
 */
@RunWith(RobolectricTestRunner.class)
public class OwnProfileAvatarTest {

    @Rule
    public final FreshEventBus bus = new FreshEventBus();

    @Rule
    public final CommunityServerRule server = new CommunityServerRule();

    @Test
    public void cameraIconUploadsAPickedAndCroppedAvatar() throws Exception {
        // Must come first: it sets the identity and API for the server and completes a login, and
        // the profile screens need a signed-in user.
        SignedInSession.signIn(server);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((View) main.findViewById(R.id.main_navigation_profile).getParent()).performClick();

        // nextStarted skips started intents for other activities until one for UserAboutActivity
        // appears, for 20 s at most.
        UserAboutActivity profile = Robolectric.buildActivity(UserAboutActivity.class,
                SignedInSession.nextStarted(UserAboutActivity.class)).setup().get();
        CenteredTextWithFollowBtn name = (CenteredTextWithFollowBtn) profile.findViewById(R.id.about_user_details_user_name);
        // The profile fills in after the server answers, so the test waits for the name before
        // reading any counts.
        SignedInSession.awaitTrue("the own profile", () -> "Mara Quill".equals(name.getText().toString()));
        TextView following = (TextView) profile.findViewById(R.id.about_userAbout_followingCount)
                .findViewById(R.id.counter_with_text_wrapper_counter);
        // Mara Quill follows Tomas Berg and Sofia Lind in the data file
        assertEquals("2", following.getText().toString());
        DailyAvatarIconImageView avatar = (DailyAvatarIconImageView) profile.findViewById(R.id.about_user_details_avatar);
        // Taken before the upload, so that the later comparison shows the avatar changed.
        String before = shownAvatar(avatar);
        // A one-element array lets the lambda hand back the button it finds.
        ImageButton[] camera = new ImageButton[1];
        // cameraIcon gives the avatar's first ImageButton child, and null until the avatar has
        // added it.
        SignedInSession.awaitTrue("the camera icon", () -> (camera[0] = SignedInSession.cameraIcon(avatar)) != null);
        camera[0].performClick();

        // The pick's intent is kept because receiveResult must get this same intent to route the
        // result to the request that started it.
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (OutputStream out = new FileOutputStream(picked)) {
            // compress returns false if writing fails; PNG is lossless, so the quality argument of
            // 100 has no effect.
            assertTrue(Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        // what a gallery app hands back
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        ShadowActivity.IntentForResult cropStart = shadowOf(profile).getNextStartedActivityForResult();
        // The crop screen is built from the intent the profile started for result after the pick.
        // The click on its second sibling view is the Done that cropStartedBy also presses.
        ImageCropActivity crop = Robolectric.buildActivity(ImageCropActivity.class, cropStart.intent).setup().get();
        ((ViewGroup) crop.findViewById(R.id.main_imageCrop_cropImageView).getParent()).getChildAt(1).performClick();
        // Finishing shows the crop screen has set its result, so the result code and intent read
        // next are final.
        assertTrue(crop.isFinishing());
        shadowOf(profile).receiveResult(cropStart.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // Waits until the latest dialog closes, taken as the upload ending.
        SignedInSession.awaitTrue("the upload to end", () -> !ShadowDialog.getLatestDialog().isShowing());

        // the profile now shows the avatar the server answers with, which is the cropped picture
        String after = shownAvatar(avatar);
        assertNotEquals(before, after);
        // The crop result's "path_key" extra names the file that the crop screen wrote.
        byte[] cropped = Files.readAllBytes(Paths.get(shadowOf(crop).getResultIntent().getStringExtra("path_key")));
        ByteArrayOutputStream served = new ByteArrayOutputStream();
        try (InputStream in = new URL(after).openStream()) {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream; the test for greater than zero ends the
            // loop on that as well as on 0.
            for (int n; (n = in.read(buffer)) > 0; ) {
                served.write(buffer, 0, n);
            }
        }
        // Equal bytes show the server serves the exact cropped file as the new avatar.
        assertArrayEquals(cropped, served.toByteArray());
    }

    /** The address of the avatar the profile shows, as tapping it opens it full screen. */
    private static String shownAvatar(DailyAvatarIconImageView avatar) throws Exception {
        // Tapping the avatar starts ImageZoomActivity with the avatar's address in its "uri"
        // extra.
        avatar.findViewById(R.id.iv_avatar).performClick();
        // nextStarted consumes the intent it returns, so the calls before and after the upload
        // each read their own tap.
        return SignedInSession.nextStarted(ImageZoomActivity.class).getStringExtra("uri");
    }

}
