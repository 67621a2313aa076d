package com.cytaza.android.daily.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.login.DailyLoginActivity;
import com.cytaza.android.daily.app.components.main.MainActivity;
import com.cytaza.android.daily.testing.CommunityServerRule;
import com.cytaza.android.daily.testing.FreshEventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.function.BooleanSupplier;

/**
 * Starts the app from DailyApplication and its launcher activity with no account, signs in
 * through the login screens like a user against the replacement community server, and reaches
 * the main screen's stream. It writes a picture of each screen it passes to target/screens/ and
 * says which screen it is on: the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Rule
    public final FreshEventBus bus = new FreshEventBus();

    @Rule
    public CommunityServerRule server = new CommunityServerRule();

    private int mScreens;

    @Test
    public void signsInFromTheLauncherAndShowsTheStream() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof DailyApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());

        // With no account the launcher activity sends the user to the login screen.
        run(MainActivity.class, launch);
        DailyLoginActivity login = start(DailyLoginActivity.class);
        TextView top = login.findViewById(R.id.login_input_top);
        TextView bottom = login.findViewById(R.id.login_input_bottom);
        show(login, "login: community URL");

        top.setText(server.baseUrl());
        login.findViewById(R.id.login_action_button).performClick();
        awaitTrue("the user name and password screen", () -> bottom.isShown());
        show(login, "login: user name and password");

        top.setText(server.userName());
        bottom.setText(server.password());
        login.findViewById(R.id.login_action_button).performClick();

        MainActivity main = start(MainActivity.class);
        RecyclerView stream = main.findViewById(R.id.stream_posts_recycler);
        awaitTrue("the stream's posts", () -> stream.getAdapter() != null && stream.getAdapter().getItemCount() > 0);
        show(main, "main: stream");
    }

    /** Waits for the app to start the activity, then runs it as Android would. */
    private <T extends Activity> T start(Class<T> activityClass) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        awaitTrue(activityClass.getSimpleName(), () -> {
            Intent intent = shadowOf(app).getNextStartedActivity();
            while (intent != null && !activityClass.getName().equals(intent.getComponent().getClassName())) {
                intent = shadowOf(app).getNextStartedActivity();
            }
            next[0] = intent;
            return intent != null;
        });
        return run(activityClass, next[0]);
    }

    /** Runs an activity as Android does: one that finishes in onCreate is not started. */
    private static <T extends Activity> T run(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).create();
        if (!controller.get().isFinishing()) {
            controller.start().postCreate(null).resume().visible();
        }
        return controller.get();
    }

    /** Says which screen the app is on and writes its picture to target/screens/. */
    private void show(Activity activity, String name) throws Exception {
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                     View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, String.format("%02d-%s.png", ++mScreens, name.toLowerCase().replaceAll("[^a-z]+", "-")));
        try (OutputStream out = new FileOutputStream(file)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        System.out.println("On screen: " + name + " (" + activity.getClass().getSimpleName() + ") -> " + file);
    }

    /** Runs the main looper, where the server's answers land, until the condition holds (30 s at most). */
    private static void awaitTrue(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
