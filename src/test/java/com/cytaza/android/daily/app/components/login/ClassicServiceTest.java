package com.cytaza.android.daily.app.components.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageButton;
import com.cytaza.android.common.widget.ImageCropActivity;
import com.cytaza.android.common.widget.ImageZoomActivity;
import com.cytaza.android.daily.app.components.about.EditProfileActivity;
import com.cytaza.android.daily.app.components.create.CreateContentActivity;
import com.cytaza.android.daily.common.events.CreatePostEvent;
import com.cytaza.android.daily.common.events.FollowEntityEvent;
import com.cytaza.android.daily.common.events.ImageUploadResultEvent;
import com.cytaza.android.daily.app.components.about.UserAboutActivity;
import com.cytaza.android.daily.app.image.DailyAvatarIconImageView;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.events.OpenUserProfileEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.robolectric.shadows.ShadowActivity;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.view.View;
import android.widget.ListView;
import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.activity.ActivityUtils;
import com.cytaza.android.common.events.SetPushSettingsEvent;
import com.cytaza.android.common.events.SetPushSettingsResultEvent;
import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.daily.app.components.preferences.SettingsActivity;
import com.cytaza.android.daily.common.DailyContext;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import static org.junit.Assert.assertTrue;
import android.net.Uri;
import android.support.design.widget.TextInputLayout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.login.LoginActivity;
import com.cytaza.android.common.login.LoginCodeActivity;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.about.DeviceNetwork;
import com.cytaza.android.daily.app.components.about.SignedInSession;
import com.cytaza.android.daily.app.components.main.DeepLinkActivity;
import com.cytaza.android.daily.app.components.main.MainActivity;
import com.cytaza.android.daily.app.components.about.ItemsSpecialListActivity;
import com.cytaza.android.daily.common.services.entities.jiveW.Followable;
import com.cytaza.android.daily.common.services.entities.jiveW.Pagination;
import com.cytaza.android.daily.app.components.notification.NotificationsListActivity;
import android.support.v7.widget.RecyclerView;
import com.cytaza.android.daily.testing.CommunityServerRule;
import com.cytaza.android.daily.testing.FreshEventBus;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Signs in to the classic Daily service (here the replacement server, at the test resources'
 * app_daily_base_url and app_identity_base_url) from the login screens, as a new user would:
 * Get started with an e-mail, the mailed code, e-mail and password with forgot password, and the
 * profile a new account creates on its first sign-in; then uses the app on that service (push
 * settings, sign out). The data file's people are the accounts; the server keeps the mails it
 * would send, and the tests follow the links in them.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassicServiceTest {

    private static final String TOMAS = "tomas.berg@northwind.example";
    private static final String MARA = "mara.quill@northwind.example";

    @Rule
    public final FreshEventBus bus = new FreshEventBus();

    @Rule
    public final CommunityServerRule server = new CommunityServerRule();

    private final AtomicInteger mSettingsSent = new AtomicInteger();
    private final List<String> mUploaded = new ArrayList<>();
    private FollowEntityEvent mFollow;

    @Before
    public void connected() {
        DeviceNetwork.reportConnected();
    }

    @Test
    public void getStartedWithAnEmail() throws Exception {
        DailyLoginActivity login = getStarted();
        TextInputLayout field = (TextInputLayout) login.findViewById(R.id.login_input_top_layout);

        // an address that isn't one is refused on the screen
        submit(login, "tomas.berg");
        assertEquals(login.getString(R.string.login_activity_email_invalid), String.valueOf(field.getError()));

        // a known address is told to check its mail, and can have it sent again
        submit(login, TOMAS);
        awaitTitle(login, R.string.login_activity_check_email_title);
        String mailed = server.server().mailedLink(TOMAS);
        assertNotNull(mailed);
        login.findViewById(R.id.login_action_button).performClick();
        SignedInSession.awaitTrue("the mail sent again",
                () -> login.getString(R.string.login_activity_email_sent, TOMAS).equals(ShadowToast.getTextOfLatestToast()));
        assertNotEquals(mailed, server.server().mailedLink(TOMAS));

        // an unknown address is offered its community's URL, which leads to the community's sign-in
        clickLink((TextView) login.findViewById(R.id.login_action_sub_center));
        submit(login, "ana@elsewhere.example");
        SignedInSession.awaitTrue("the unknown e-mail dialog", () -> ShadowDialog.getLatestDialog() instanceof DailyLoginActivity.UnknownEmailDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.enter_url).performClick();
        submit(login, server.baseUrl());
        SignedInSession.awaitTrue("the community's sign-in",
                () -> login.getString(R.string.enter_email_or_username).equals(String.valueOf(field.getHint())));
    }

    @Test
    public void signInByTheMailedCode() throws Exception {
        submit(getStarted(), TOMAS);
        SignedInSession.awaitTrue("the mailed link", () -> server.server().mailedLink(TOMAS) != null);
        String link = server.server().mailedLink(TOMAS);
        String code = Uri.parse(link).getQueryParameter("code");

        // the mailed link with a wrong code is refused
        Robolectric.buildActivity(DeepLinkActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link.replace(code, wrong(code))))).setup();
        DailyLoginActivity loading = Robolectric.buildActivity(DailyLoginActivity.class,
                SignedInSession.nextStarted(DailyLoginActivity.class)).setup().get();
        // (the app shows it on the e-mail and password screen)
        TextInputLayout field = (TextInputLayout) loading.findViewById(R.id.login_input_bottom_layout);
        SignedInSession.awaitTrue("the refused link",
                () -> loading.getString(R.string.login_activity_sign_in_failed).equals(String.valueOf(field.getError())));

        // on the code screen a wrong code is refused with the code's message, the mailed one signs in
        LoginCodeActivity codeScreen = Robolectric.buildActivity(LoginCodeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginCodeActivity.class).putExtra("email", TOMAS)).setup().get();
        EditText typed = (EditText) codeScreen.findViewById(R.id.login_loginCodeActivity_userCodeTextView);
        typed.setText(wrong(code));
        SignedInSession.awaitTrue("the refused code", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && codeScreen.getString(R.string.login_code_wrong_code).equals(
                        String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        typed.setText(code);
        SignedInSession.nextStarted(MainActivity.class);
        assertEquals(TOMAS, CommonModuleImpl.getInstance().getIdentity().getIdentity().getEmail());
    }

    @Test
    public void emailAndPasswordSignInAndForgotPassword() throws Exception {
        DailyLoginActivity login = getStarted();
        submit(login, MARA);
        awaitTitle(login, R.string.login_activity_sign_in_title);

        // a wrong password is refused
        signIn(login, "not-her-password");
        TextInputLayout password = (TextInputLayout) login.findViewById(R.id.login_input_bottom_layout);
        SignedInSession.awaitTrue("the refused password",
                () -> login.getString(R.string.login_activity_wrong_password).equals(String.valueOf(password.getError())));

        // forgot password mails a link, which signs in to choose a new password
        clickLink((TextView) login.findViewById(R.id.login_action_sub_left));
        SignedInSession.awaitTrue("the reset mail", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && login.getString(R.string.login_activity_reset_password_sent, MARA).equals(
                        String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        Robolectric.buildActivity(DeepLinkActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(server.server().mailedLink(MARA)))).setup();
        DailyLoginActivity reset = Robolectric.buildActivity(DailyLoginActivity.class,
                SignedInSession.nextStarted(DailyLoginActivity.class)).setup().get();
        awaitTitle(reset, R.string.login_activity_reset_password_title);
        ((EditText) reset.findViewById(R.id.login_input_bottom)).setText("lisbon-Tram-28");
        ((EditText) reset.findViewById(R.id.login_input_confirm)).setText("lisbon-Tram-28");
        reset.findViewById(R.id.login_action_button).performClick();
        SignedInSession.nextStarted(MainActivity.class);

        // the new password signs in with the e-mail
        DailyLoginActivity again = getStarted();
        submit(again, MARA);
        awaitTitle(again, R.string.login_activity_sign_in_title);
        signIn(again, "lisbon-Tram-28");
        SignedInSession.nextStarted(MainActivity.class);
        assertEquals(MARA, CommonModuleImpl.getInstance().getIdentity().getIdentity().getEmail());
    }

    @Test
    public void newAccountCreatesItsProfileOnFirstSignIn() throws Exception {
        // an address at the organisation's domain that has no profile yet is mailed a link
        String nora = "nora.vik@northwind.example";
        submit(getStarted(), nora);
        SignedInSession.awaitTrue("the mailed link", () -> server.server().mailedLink(nora) != null);
        Robolectric.buildActivity(DeepLinkActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(server.server().mailedLink(nora)))).setup();
        Robolectric.buildActivity(DailyLoginActivity.class, SignedInSession.nextStarted(DailyLoginActivity.class)).setup();

        // signed in by it, the account has no profile: the app asks for one
        CreateProfileActivity create = Robolectric.buildActivity(CreateProfileActivity.class,
                SignedInSession.nextStarted(CreateProfileActivity.class)).setup().get();
        ((EditText) create.findViewById(R.id.et_first_name)).setText("Nora");
        ((EditText) create.findViewById(R.id.et_last_name)).setText("Vik");
        ((EditText) create.findViewById(R.id.et_job_title)).setText("Data Analyst");
        ((EditText) create.findViewById(R.id.et_create_password)).setText("fjord-Light-9");
        ((EditText) create.findViewById(R.id.et_confirm_password)).setText("fjord-Light-9");
        create.findViewById(R.id.btn_save).performClick();

        // the profile and password are saved and the main screen opens for the new person
        SignedInSession.nextStarted(MainActivity.class);
        assertEquals("Nora Vik", CommonModuleImpl.getInstance().getIdentity().getIdentity().getDisplayName());
        DailyLoginActivity login = getStarted();
        submit(login, nora);
        awaitTitle(login, R.string.login_activity_sign_in_title);
    }

    @Test
    public void pushSettingsAndSignOutOnTheClassicService() throws Exception {
        signInAsMara();
        String token = CommonModuleImpl.getInstance().getIdentity().getIdentity().getAccessToken();
        CommonModuleImpl.getInstance().getEventBus().registerGlobally(this);

        // the push settings come from the service, which registers the device for push; turning
        // likes off is saved there
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                ActivityUtils.createIntent(SettingsActivity.class)).setup().get();
        View fragment = settings.findViewById(R.id.settings_fragment);
        SignedInSession.awaitTrue("the push settings", () -> fragment.getVisibility() == View.VISIBLE);
        SignedInSession.awaitTrue("the stored settings sent", () -> mSettingsSent.get() == 0);
        assertTrue(server.server().classicDeviceRegistered(AndroidUtils.getDeviceId()));
        SettingsActivity.PrefsFragment prefs = (SettingsActivity.PrefsFragment) settings.getFragmentManager()
                .findFragmentById(R.id.settings_fragment);
        CheckBoxPreference likes = (CheckBoxPreference) prefs.findPreference("item.liked");
        assertTrue(likes.isChecked());
        click(settings, likes);
        SignedInSession.awaitTrue("likes turned off at the service", () -> Boolean.FALSE.equals(
                SignedInSession.fromServer(DailyContext.getContext().getDailyService()::getPushNotification).get("item.liked")));
        assertEquals(Boolean.TRUE, SignedInSession.fromServer(DailyContext.getContext().getDailyService()::getPushNotification).get("comment.created"));

        // signing out revokes the token, unregisters the device and shows the login screen
        click(settings, prefs.findPreference("account.logout"));
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignedInSession.awaitTrue("the token revoked", () -> statusOfMeWith(token) == 401);
        SignedInSession.nextStarted(DailyLoginActivity.class);
        assertTrue(CommonModuleImpl.getInstance().getIdentity().isAnonymous());
        assertFalse(server.server().classicDeviceRegistered(AndroidUtils.getDeviceId()));
    }

    @Test
    public void notificationsOnTheClassicService() throws Exception {
        signInAsMara();

        // the inbox lists the user's notifications from the service, three of the eleven unread
        NotificationsListActivity inbox = Robolectric.buildActivity(NotificationsListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NotificationsListActivity.class)).setup().get();
        RecyclerView list = (RecyclerView) inbox.findViewById(R.id.RecycleView);
        SignedInSession.awaitTrue("the notifications", () -> list.getAdapter().getItemCount() == 11 && list.getChildCount() > 0);
        View mention = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(R.id.notifications_list_item_text);
            mention = text != null && "Sofia Lind mentioned you in Release checklist".equals(text.getText().toString())
                    ? list.getChildAt(i) : mention;
        }
        assertNotNull(mention);

        // opening one marks it read at the service, which then counts two unread
        mention.performClick();
        SignedInSession.awaitTrue("two unread left", () -> SignedInSession.fromServer(DailyContext.getContext().getDailyService()::getNotificationsCounts)
                .getUnreadCount() == 2);
    }

    public void onEvent(SetPushSettingsEvent event) {
        mSettingsSent.incrementAndGet();
    }

    public void onEvent(SetPushSettingsResultEvent event) {
        mSettingsSent.decrementAndGet();
    }

    @Test
    public void followedPeopleAndPagesOnTheClassicService() throws Exception {
        signInAsMara();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                ActivityUtils.createIntent(SettingsActivity.class)).setup().get();
        SettingsActivity.PrefsFragment prefs = (SettingsActivity.PrefsFragment) settings.getFragmentManager()
                .findFragmentById(R.id.settings_fragment);

        // the people and the pages the user follows, from the service; the button by one
        // unfollows it there, and pressed again follows it again
        refollowFromTheList(settings, prefs.findPreference("PEOPLE"), "Lina Okafor", "Sofia Lind", "user");
        refollowFromTheList(settings, prefs.findPreference("CHANNELS"), "Design Guild", "Launch Team", "page");
    }

    @Test
    public void anUnfollowTheServiceDoesNotTakeLeavesThePersonFollowed() throws Exception {
        signInAsMara();
        CommonModuleImpl.getInstance().getEventBus().registerGlobally(this);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                ActivityUtils.createIntent(SettingsActivity.class)).setup().get();
        View lina = followedRow(settings, ((SettingsActivity.PrefsFragment) settings.getFragmentManager()
                .findFragmentById(R.id.settings_fragment)).findPreference("PEOPLE"), "Lina Okafor");

        // the connection is lost, so the unfollow fails: the button still shows her followed, and
        // pressed again it asks to unfollow once more
        server.server().stop();
        lina.findViewById(R.id.about_follow_button_following).performClick();
        SignedInSession.settle();
        lina.findViewById(R.id.about_follow_button_following).performClick();
        assertEquals(Boolean.FALSE, mFollow.isToFollow());
    }

    public void onEvent(FollowEntityEvent event) {
        mFollow = event;
    }

    @Test
    public void ownProfileWithEditProfileAndAvatarOnTheClassicService() throws Exception {
        // the drawer's header opens one's own profile, as the service has it
        UserAboutActivity profile = signInAndOpenOwnProfile();
        TextView title = (TextView) profile.findViewById(R.id.about_user_details_user_title);
        TextView following = (TextView) profile.findViewById(R.id.about_userAbout_followingCount)
                .findViewById(R.id.counter_with_text_wrapper_counter);
        SignedInSession.awaitTrue("her profile", () -> "Product Manager".equals(title.getText().toString())
                && "2".equals(following.getText().toString()));

        // edit profile saves the new title at the service, and the profile shows it
        SignedInSession.awaitTrue("the edit item", () -> profile.getMenu() != null);
        profile.getMenu().performIdentifierAction(R.id.main_menu_profile_edit, 0);
        ShadowActivity.IntentForResult editStart = shadowOf(profile).getNextStartedActivityForResult();
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class, editStart.intent).setup().get();
        ((EditText) edit.findViewById(R.id.et_job_title)).setText("Head of Product");
        SignedInSession.awaitTrue("the Done item", () -> edit.getMenu() != null);
        edit.getMenu().performIdentifierAction(R.id.main_menu_profile_done, 0);
        SignedInSession.awaitTrue("the edit saved", edit::isFinishing);
        assertEquals("Head of Product", SignedInSession.fromServer(DailyContext.getContext().getDailyService()::getMe).getTitle());
        shadowOf(profile).receiveResult(editStart.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("Head of Product", title.getText().toString());

        // the camera icon uploads a picked and cropped picture as the avatar, which the profile then shows
        DailyAvatarIconImageView avatar = (DailyAvatarIconImageView) profile.findViewById(R.id.about_user_details_avatar);
        ImageButton[] camera = new ImageButton[1];
        SignedInSession.awaitTrue("the camera icon", () -> (camera[0] = SignedInSession.cameraIcon(avatar)) != null);
        camera[0].performClick();
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture()));
        ImageCropActivity crop = SignedInSession.cropStartedBy(profile);
        SignedInSession.awaitTrue("the upload to end", () -> !ShadowDialog.getLatestDialog().isShowing());
        avatar.findViewById(R.id.iv_avatar).performClick();
        assertServes(SignedInSession.nextStarted(ImageZoomActivity.class).getStringExtra("uri"), crop);
    }

    @Test
    public void imageUploadFromTheClassicCreateScreen() throws Exception {
        signInAsMara();
        CommonModuleImpl.getInstance().getEventBus().registerGlobally(this);

        // a picture shared into the app opens the classic create screen, which has it cropped and uploads it
        CommonModuleImpl.getInstance().getEventBus().postEvent(new CreatePostEvent(picture()));
        CreateContentActivity create = Robolectric.buildActivity(CreateContentActivity.class,
                SignedInSession.nextStarted(CreateContentActivity.class)).setup().get();
        ImageCropActivity crop = SignedInSession.cropStartedBy(create);
        SignedInSession.awaitTrue("the uploaded image", () -> !mUploaded.isEmpty());
        assertServes(mUploaded.get(0), crop);
    }

    public void onEvent(ImageUploadResultEvent event) {
        mUploaded.add(event.getError() == null ? event.getImageUploadResponse().getUrl() : String.valueOf(event.getError()));
    }

    /** A picture on the device, as a gallery app hands it over. */
    private static Uri picture() throws IOException {
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (OutputStream out = new FileOutputStream(picked)) {
            assertTrue(Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        return Uri.fromFile(picked);
    }

    /** Asserts that the service serves the picture the crop screen made at this address. */
    private static void assertServes(String address, ImageCropActivity crop) throws IOException {
        try (InputStream in = new URL(address).openStream()) {
            assertArrayEquals(Files.readAllBytes(Paths.get(shadowOf(crop).getResultIntent().getStringExtra("path_key"))), readAll(in));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    @Test
    public void followAPersonFromTheirProfileOnTheClassicService() throws Exception {
        // one's own profile lists one's followers; Tomas Berg, whom she doesn't follow, is one of them
        UserAboutActivity profile = signInAndOpenOwnProfile();
        TextView followers = (TextView) profile.findViewById(R.id.about_userAbout_followersCount)
                .findViewById(R.id.counter_with_text_wrapper_counter);
        SignedInSession.awaitTrue("her followers counted", () -> "2".equals(followers.getText().toString()));
        profile.findViewById(R.id.about_userAbout_followersCount).performClick();
        ItemsSpecialListActivity list = Robolectric.buildActivity(ItemsSpecialListActivity.class,
                SignedInSession.nextStarted(ItemsSpecialListActivity.class)).setup().get();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.RecycleView);
        View[] tomas = new View[1];
        SignedInSession.awaitTrue("Tomas Berg among her followers", () -> (tomas[0] = row(rows, "Tomas Berg")) != null);
        assertFalse(follows("user").contains("Tomas Berg"));

        // his profile, opened from the list, follows him at the service
        tomas[0].performClick();
        UserAboutActivity his = Robolectric.buildActivity(UserAboutActivity.class,
                SignedInSession.nextStarted(UserAboutActivity.class)).setup().get();
        TextView title = (TextView) his.findViewById(R.id.about_user_details_user_title);
        SignedInSession.awaitTrue("his profile", () -> "Director of Product".equals(title.getText().toString()));
        his.findViewById(R.id.about_follow_button_notFollowing).performClick();
        SignedInSession.awaitTrue("Tomas Berg followed at the service", () -> follows("user").contains("Tomas Berg"));
        SignedInSession.awaitTrue("the button to show following", () -> his.findViewById(R.id.about_follow_button_following) != null);
    }

    /** Opens the list of one's follows of a type ("user" or "page") from a settings row, unfollows one and follows it again. */
    private static void refollowFromTheList(SettingsActivity settings, Preference row, String name, String other, String type)
            throws Exception {
        View shown = followedRow(settings, row, name);
        assertNotNull(row((RecyclerView) shown.getParent(), other));
        assertTrue(follows(type).contains(name));
        shown.findViewById(R.id.about_follow_button_following).performClick();
        SignedInSession.awaitTrue(name + " unfollowed at the service", () -> !follows(type).contains(name));
        SignedInSession.awaitTrue("the follow button", () -> shown.findViewById(R.id.about_follow_button_notFollowing) != null);
        shown.findViewById(R.id.about_follow_button_notFollowing).performClick();
        SignedInSession.awaitTrue(name + " followed again at the service", () -> follows(type).contains(name));
    }

    /** Opens the list behind this settings row and returns its row for the name, once shown. */
    private static View followedRow(SettingsActivity settings, Preference row, String name) throws Exception {
        click(settings, row);
        ItemsSpecialListActivity following = Robolectric.buildActivity(ItemsSpecialListActivity.class,
                SignedInSession.nextStarted(ItemsSpecialListActivity.class)).setup().get();
        RecyclerView list = (RecyclerView) following.findViewById(R.id.RecycleView);
        View[] shown = new View[1];
        SignedInSession.awaitTrue(name + " in the list", () -> (shown[0] = row(list, name)) != null);
        return shown[0];
    }

    /** The names of the user's follows of this type that the service lists. */
    private static List<String> follows(String type) {
        List<String> names = new ArrayList<>();
        for (Followable followed : SignedInSession.fromServer((RestCallback<Pagination<Followable>> callback) ->
                DailyContext.getContext().getDailyService().getMeFollows(20, null, type, null, callback)).getData()) {
            names.add(followed.getName());
        }
        return names;
    }

    /** The row of the list that shows this name. */
    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView shown = (TextView) list.getChildAt(i).findViewById(R.id.about_user_list_item_author_name);
            if (shown != null && name.equals(shown.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Clicks a row of the settings list. */
    private static void click(SettingsActivity settings, Preference preference) {
        ListView list = (ListView) settings.findViewById(android.R.id.list);
        int position = 0;
        while (list.getAdapter().getItem(position) != preference) {
            position++;
        }
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
    }

    /** The HTTP status the classic service answers a request for the user with this token. */
    private static int statusOfMeWith(String accessToken) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(
                    RuntimeEnvironment.getApplication().getString(R.string.app_daily_base_url) + "/me").openConnection();
            connection.setRequestProperty("Authorization", "JIVEID " + accessToken);
            try {
                return connection.getResponseCode();
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The login screen on Get started (the app's first screen asks for the community URL). */
    private static DailyLoginActivity getStarted() {
        return Robolectric.buildActivity(DailyLoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), DailyLoginActivity.class)
                .putExtra("EXT_INITIAL_LOGIN_MODE", LoginActivity.LoginMode.GET_STARTED)).setup().get();
    }

    /** Signs in, and opens one's own profile as the drawer's header does. */
    private UserAboutActivity signInAndOpenOwnProfile() throws Exception {
        signInAsMara();
        String me = CommonModuleImpl.getInstance().getIdentity().getIdentity().getUserId();
        CommonModuleImpl.getInstance().getEventBus().postEvent(new OpenUserProfileEvent(me, GlobalSource.GENERAL_MAIN_DRAWER));
        return Robolectric.buildActivity(UserAboutActivity.class, SignedInSession.nextStarted(UserAboutActivity.class)).setup().get();
    }

    /** Signs in with the data file's account on the e-mail and password screen. */
    private void signInAsMara() throws Exception {
        DailyLoginActivity login = getStarted();
        submit(login, MARA);
        awaitTitle(login, R.string.login_activity_sign_in_title);
        signIn(login, server.password());
        SignedInSession.nextStarted(MainActivity.class);
    }

    /** Types into the top field and presses the action button. */
    private static void submit(LoginActivity login, String text) {
        ((EditText) login.findViewById(R.id.login_input_top)).setText(text);
        login.findViewById(R.id.login_action_button).performClick();
    }

    /** Types the password and presses Sign in. */
    private static void signIn(LoginActivity login, String password) {
        ((EditText) login.findViewById(R.id.login_input_bottom)).setText(password);
        login.findViewById(R.id.login_action_button).performClick();
    }

    private static void awaitTitle(LoginActivity login, int title) throws InterruptedException {
        TextView shown = (TextView) login.findViewById(R.id.login_title);
        SignedInSession.awaitTrue(login.getString(title), () -> login.getString(title).equals(shown.getText().toString()));
    }

    private static void clickLink(TextView text) {
        Spanned spanned = (Spanned) text.getText();
        spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0].onClick(text);
    }

    /** Another code of the same length. */
    private static String wrong(String code) {
        return code.equals("000000") ? "111111" : "000000";
    }
}
