package com.cytaza.android.daily.app.components.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.events.LoginUserEvent;
import com.cytaza.android.common.events.LoginUserResultEvent;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.daily.app.components.StreamItemView;
import com.cytaza.android.daily.app.components.about.channel.channelN.ChannelNActivity;
import com.cytaza.android.daily.app.components.create.CreateContentJiveNActivity;
import com.cytaza.android.daily.app.components.create.CreateContentJiveNOptionsActivity;
import com.cytaza.android.daily.app.components.create.CreateContentJiveNOptionsScreen;
import com.cytaza.android.daily.app.components.login.DailyLoginActivity;
import com.cytaza.android.daily.app.components.main.MainActivity;
import com.cytaza.android.daily.app.components.news.PostViewActivity;
import com.cytaza.android.daily.common.DailyContext;
import com.cytaza.android.daily.common.R;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.events.PublishNewOrEditPostEvent;
import com.cytaza.android.daily.common.events.PublishNewOrEditPostResultEvent;
import com.cytaza.android.daily.common.events.UserLoadedEvent;
import com.cytaza.android.daily.common.handlers.DailyIdentityHandler;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveW.Cover;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;
import com.cytaza.android.daily.common.services.entities.jiveW.Post;
import com.cytaza.android.daily.testing.CommunityServerRule;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import retrofit.client.Response;

/**
 * Signs in to the stand-in community server as the login screen does (a JiveN identity for the
 * server's URL, the API rebuilt for it, the add-on check, then a LoginUserEvent on the bus), so
 * that activities which need a signed-in user can be started. Also waits on the main looper for
 * the server's answers.
 */
public final class SignedInSession {

    private final BlockingQueue<Object> mEvents = new LinkedBlockingQueue<>();
    private UUID mLogin;

    /** Signs in with the data file's account on a connected device; fails the test if the server refuses it. */
    public static SignedInSession signIn(CommunityServerRule server) throws Exception {
        DeviceNetwork.reportConnected();
        SignedInSession session = new SignedInSession();
        DailyIdentityHandler handler = (DailyIdentityHandler) CommonModuleImpl.getInstance().getIdentity();
        handler.setIdentity(handler.createJiveNIdentity(server.baseUrl()));
        DailyContext.getContext().initAppApi();

        BlockingQueue<Integer> grant = new LinkedBlockingQueue<>();
        handler.getSessionGrant(AndroidUtils.getString(R.string.app_jiven_addon_id), status -> grant.add(status == null ? -1 : status));
        assertEquals(200, (int) await(grant));

        CommonModuleImpl.getInstance().getEventBus().registerGlobally(session);
        session.mLogin = CommonModuleImpl.getInstance().getEventBus().postEvent(
                new LoginUserEvent(server.userName(), server.password(), null));
        LoginUserResultEvent result = (LoginUserResultEvent) await(session.mEvents);
        assertNull(String.valueOf(result.getError()), result.getError());
        return session;
    }

    /** Loads the person through the app's data handler, so that screens find it in the cache. */
    public void loadUser(String userId) throws Exception {
        DailyContext.getContext().getRelatedDataHandler().getUser(userId, true);
        while (true) {
            Object event = await(mEvents);
            if (event instanceof UserLoadedEvent && userId.equals(((UserLoadedEvent) event).getUserId())) {
                assertNull(String.valueOf(((UserLoadedEvent) event).getError()), ((UserLoadedEvent) event).getError());
                return;
            }
        }
    }

    public void onEvent(LoginUserResultEvent event) {
        if (event.getUuid().equals(mLogin)) {
            mEvents.add(event);
        }
    }

    public void onEvent(UserLoadedEvent event) {
        mEvents.add(event);
    }

    /** Runs the main looper, where the REST callbacks land, until a value arrives (20 s at most). */
    public static <T> T await(BlockingQueue<T> queue) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        T value;
        while ((value = queue.poll(20, TimeUnit.MILLISECONDS)) == null) {
            assertTrue("no answer from the community server in time", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
        }
        return value;
    }

    /** Runs the main looper for a second, so that answers already received reach their callbacks. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Runs the main looper until the condition holds (20 s at most). */
    public static void awaitTrue(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Waits for the app to start an activity of this class, and gives its intent. */
    public static Intent nextStarted(Class<? extends Activity> activityClass) throws Exception {
        Intent[] next = new Intent[1];
        awaitTrue(activityClass.getSimpleName(), () -> {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            while (intent != null && !activityClass.getName().equals(intent.getComponent().getClassName())) {
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            next[0] = intent;
            return intent != null;
        });
        return next[0];
    }

    /** Takes the device offline: no active network, and the connectivity broadcast that says so. */
    public static void reportDisconnected() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        shadowOf((android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(android.net.ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        ShadowLooper.idleMainLooper();
    }

    /** Starts the app's launcher activity with the intent the home screen uses. */
    public static org.robolectric.android.controller.ActivityController<MainActivity> launch() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(MainActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Opens a place, as browsing to it does. */
    public static ChannelNActivity openPlace(String placeId) {
        return Robolectric.buildActivity(ChannelNActivity.class, ChannelNActivity.createIntentWithParams(
                RuntimeEnvironment.getApplication(), placeId, null, GlobalSource.GENERAL_BROWSE)).setup().get();
    }

    /** Starts the app from the launcher with no account on a connected device, and gives the login screen it opens. */
    public static DailyLoginActivity loginScreen() throws Exception {
        DeviceNetwork.reportConnected();
        launch().create();
        return Robolectric.buildActivity(DailyLoginActivity.class, nextStarted(DailyLoginActivity.class)).setup().get();
    }

    /** Asks the server through the app's API, as the app does; fails the test on a refusal. */
    public static <T> T fromServer(Consumer<RestCallback<T>> call) {
        Object value = answerOf(call);
        if (value instanceof RestError) {
            throw new AssertionError("the server refused: " + ((RestError) value).getErrorMessage());
        }
        @SuppressWarnings("unchecked")
        T result = (T) value;
        return result;
    }

    /** The post as the server now has it, loaded through the app's service; fails the test on a refusal. */
    public static Post loadPost(String postId) {
        return SignedInSession.<Post>fromServer(callback -> DailyContext.getContext().getDailyService().getPost(postId, callback));
    }

    /** The post as the server has it now, or the server's error. */
    public static Object postFromServer(String id) {
        return SignedInSession.<Post>answerOf(callback -> DailyCommonModuleServiceImpl.getInstance().getDailyService().getPost(id, callback));
    }

    /** The server's answer to a call through the app's API: the value, or the RestError. */
    private static <T> Object answerOf(Consumer<RestCallback<T>> call) {
        BlockingQueue<Object> answer = new LinkedBlockingQueue<>();
        call.accept(new RestCallback<T>() {
            @Override
            public void success(T value, Response response) {
                answer.add(value);
            }

            @Override
            public void failure(RestError error) {
                answer.add(error);
            }
        });
        try {
            return await(answer);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The trimmed texts of the text views that the user sees in the view. */
    public static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString().trim());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(shownTexts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /** The shown text view under root that reads text, or null. */
    public static TextView shown(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString().trim())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = shown(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Presses the editor's Next (or Edit), then Publish in the options it opens; gives the options once done. */
    public static CreateContentJiveNOptionsActivity publish(CreateContentJiveNActivity editor) throws InterruptedException {
        assertTrue(editor.getMenu().performIdentifierAction(com.cytaza.android.daily.R.id.send_icon, 0));
        CreateContentJiveNOptionsActivity options = Robolectric.buildActivity(CreateContentJiveNOptionsActivity.class,
                shadowOf(editor).getNextStartedActivityForResult().intent).setup().get();
        assertTrue(((CreateContentJiveNOptionsScreen) options.getMainScreen()).mPublish.performClick());
        awaitTrue("the published post", options::isFinishing);
        return options;
    }

    /** The camera icon that the avatar adds once it is laid out. */
    public static android.widget.ImageButton cameraIcon(com.cytaza.android.daily.app.image.DailyAvatarIconImageView avatar) {
        for (int i = 0; i < avatar.getChildCount(); i++) {
            if (avatar.getChildAt(i) instanceof android.widget.ImageButton) {
                return (android.widget.ImageButton) avatar.getChildAt(i);
            }
        }
        return null;
    }

    /** Presses Done on the crop screen that this screen started, and hands its result back; gives the crop screen. */
    public static com.cytaza.android.common.widget.ImageCropActivity cropStartedBy(Activity screen) {
        org.robolectric.shadows.ShadowActivity.IntentForResult start = shadowOf(screen).getNextStartedActivityForResult();
        com.cytaza.android.common.widget.ImageCropActivity crop = Robolectric.buildActivity(
                com.cytaza.android.common.widget.ImageCropActivity.class, start.intent).setup().get();
        ((ViewGroup) crop.findViewById(com.cytaza.android.daily.R.id.main_imageCrop_cropImageView).getParent()).getChildAt(1).performClick();
        shadowOf(screen).receiveResult(start.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        return crop;
    }

    /**
     * Lays the activity's screen out and draws it for some frames, as a device does: a drawer
     * slides only while the screen is drawn.
     */
    public static void drawFrames(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 40; frame++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            root.draw(canvas);
        }
    }

    /** The views of this type in the view, itself included, in order. */
    public static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found.addAll(views(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }

    public void onEvent(PublishNewOrEditPostResultEvent event) {
        mEvents.add(event);
    }

    /** Publishes a discussion with this body through the app's publish event, and opens it in the post view. */
    public static PostViewActivity publishAndOpen(String html) throws Exception {
        SignedInSession subscriber = new SignedInSession();
        CommonModuleImpl.getInstance().getEventBus().registerGlobally(subscriber);
        CommonModuleImpl.getInstance().getEventBus().postEvent(new PublishNewOrEditPostEvent(null,
                "Links", html, false, new Cover(), false, null,
                EntityType.N_POST_DISCUSSION, null, null, null, null));
        PublishNewOrEditPostResultEvent published =
                (PublishNewOrEditPostResultEvent) await(subscriber.mEvents);
        assertNull(published.getError());
        return Robolectric.buildActivity(PostViewActivity.class,
                PostViewActivity.createIntentWithParams(published.getPostId(), false, false)).setup().get();
    }

    /** The post view's body text once it shows this many links. */
    public static TextView bodyWithLinks(Activity post, int count) throws InterruptedException {
        TextView body = (TextView) post.findViewById(com.cytaza.android.daily.R.id.article_view_body).findViewById(com.cytaza.android.daily.R.id.text);
        awaitTrue("the post's links", () -> body.getText() instanceof Spanned && links(body).length == count);
        return body;
    }

    /** The links in the text view's text. */
    public static URLSpan[] links(TextView text) {
        return ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class);
    }

    /** Scrolls the list to its last row and gives that row. */
    public static View scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1800);
        return list.getChildAt(list.getChildCount() - 1);
    }

    /**
     * Opens the stream picker from the main screen's title and picks the stream of this name once
     * listed. The screen may load the shown stream more than once, and an answer that lands after
     * the pick fills the list with it: those answers are let in first, as while a user reads.
     */
    public static void pickStream(MainActivity main, String name) throws InterruptedException {
        settle();
        main.findViewById(com.cytaza.android.daily.R.id.title_bar).performClick();
        ShadowLooper.idleMainLooper();
        View sheet = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            sheet = fragment instanceof DialogFragment
                    ? ((DialogFragment) fragment).getDialog().getWindow().getDecorView() : sheet;
        }
        View streams = sheet;
        awaitTrue("the stream " + name + " in the picker", () -> streamRow(streams, name) != null);
        streamRow(streams, name).performClick();
    }

    /** The picker's row that names the stream, once shown. */
    private static StreamItemView streamRow(View sheet, String name) {
        sheet.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        sheet.layout(0, 0, 1080, 1920);
        for (StreamItemView row : views(sheet, StreamItemView.class)) {
            if (name.contentEquals(row.getText())) {
                return row;
            }
        }
        return null;
    }
}
