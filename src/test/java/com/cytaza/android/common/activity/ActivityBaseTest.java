/*
 * Starts a minimal ActivityBase subclass under Robolectric whose main screen and hooks append
 * labels to one shared list, so each test can check both which hooks ran and their order. Results
 * are delivered through the activity shadow, and back presses are sent by calling onBackPressed
 * directly. The screen's mConsumeBack switch decides whether a back press stops at the screen.
 */
package com.cytaza.android.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cytaza.android.common.R;
import com.cytaza.android.daily.testing.FreshEventBus;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Starts an ActivityBase that hosts a main screen and checks that activity results and back
 * presses reach the screen before the activity's own hooks.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityBaseTest {

    @Rule
    public final FreshEventBus bus = new FreshEventBus();

    private HostActivity mActivity;

    @Before
    public void setUp() {
        // setup() runs create, start and resume, so the screen exists and is the content before
        // each test.
        mActivity = Robolectric.buildActivity(HostActivity.class).setup().get();
    }

    @Test
    public void activityResultReachesMainScreenThenActivity() {
        Intent request = new Intent(mActivity, HostActivity.class);
        // The shadow delivers a result only for a request it saw started, so the same Intent is
        // started first, with request code 7.
        mActivity.startActivityForResult(request, 7);
        Intent data = new Intent().putExtra("picked", "a");

        // Hands the result to the activity as if the started activity had finished with RESULT_OK.
        shadowOf(mActivity).receiveResult(request, Activity.RESULT_OK, data);

        // RESULT_OK is -1, so the expected list is "screen 7 -1" then "activity 7 -1": the screen
        // is called first.
        assertEquals(Arrays.asList("screen 7 " + Activity.RESULT_OK, "activity 7 " + Activity.RESULT_OK), mActivity.mCalls);
        // The very Intent passed to the shadow reaches the screen.
        assertSame(data, mActivity.mScreen.mResultData);
    }

    @Test
    public void backPressGoesToActivityOnlyWhenMainScreenDoesNotConsumeIt() {
        mActivity.mScreen.mConsumeBack = true;
        mActivity.onBackPressed();
        // The screen returned true, so the activity's own back hook never ran.
        assertEquals(Arrays.asList("screen back"), mActivity.mCalls);

        mActivity.mScreen.mConsumeBack = false;
        mActivity.onBackPressed();
        // The list is not reset between presses, so the second press appends "screen back" and
        // then "activity back".
        assertEquals(Arrays.asList("screen back", "screen back", "activity back"), mActivity.mCalls);
    }

    /**
     * Usable without a signed-in user, so no identity is needed.
     */
    public static final class HostActivity extends ActivityBase {
        final List<String> mCalls = new ArrayList<>();
        RecordingScreen mScreen;

        public HostActivity() {
            super(null, true);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate, so it is in place before any view is
            // created.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }

        @Override
        protected void onCreateSafe(Bundle savedInstanceState) {
            mScreen = new RecordingScreen(this);
            setContentView(mScreen);
        }

        @Override
        public ViewScreen getMainScreen() {
            // ActivityBase routes results and back presses to the screen returned here, as both
            // tests show.
            return mScreen;
        }

        @Override
        protected void onActivityResultSafe(int requestCode, int resultCode, Intent data) {
            mCalls.add("activity " + requestCode + " " + resultCode);
        }

        @Override
        protected boolean onBackPressedSafe() {
            mCalls.add("activity back");
            // The returned value is not checked by either test.
            return true;
        }
    }

    public static final class RecordingScreen extends ViewScreen {
        boolean mConsumeBack;
        Intent mResultData;

        public RecordingScreen(HostActivity activity) {
            super(activity);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
        }

        @Override
        protected void onShow() {
        }

        @Override
        protected void onHide() {
        }

        @Override
        protected void onDestroy() {
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            mResultData = data;
            ((HostActivity) getActivity()).mCalls.add("screen " + requestCode + " " + resultCode);
        }

        @Override
        protected boolean onBackPressed() {
            ((HostActivity) getActivity()).mCalls.add("screen back");
            // Returning the switch is what decides, in the second test, whether "activity back" is
            // recorded.
            return mConsumeBack;
        }
    }
}
