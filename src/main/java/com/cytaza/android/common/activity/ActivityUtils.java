package com.cytaza.android.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;

import com.cytaza.android.common.context.AppApplication;
import com.cytaza.android.common.context.AppContext;

/**
 * Starts and finishes activities from anywhere. Activities are started from the current activity,
 * or from the application context in a new task when no activity is current.
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    public static Intent createIntent(Class activityClass) {
        return createIntent(activityClass, false);
    }

    /**
     * @param clearTask true to start the activity as the only one of a new task
     */
    public static Intent createIntent(Class activityClass, boolean clearTask) {
        Intent intent = new Intent(AppApplication.application(), activityClass);
        if (clearTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        return intent;
    }

    public static void startActivity(Class activityClass) {
        startActivity(createIntent(activityClass));
    }

    /**
     * Puts the extra, when key is not null, into the intent for the class and starts it.
     */
    public static void startActivity(Class activityClass, String key, String value, boolean clearTask) {
        Intent intent = createIntent(activityClass, clearTask);
        if (key != null) {
            intent.putExtra(key, value);
        }
        startActivity(intent);
    }

    public static void startActivity(Intent intent) {
        Activity activity = AppContext.getContext().getCurrentActivity();
        if (activity != null) {
            activity.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppApplication.application().startActivity(intent);
        }
    }

    /**
     * Starts the intent for a result delivered to the current activity. With no current activity
     * there is no one to get the result, so it is started without one.
     */
    public static void startActivity(Intent intent, int requestCode) {
        Activity activity = AppContext.getContext().getCurrentActivity();
        if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            startActivity(intent);
        }
    }

    /**
     * Finishes the current activity with RESULT_OK and the given data.
     */
    public static void finishActivity(Intent resultData) {
        Activity activity = AppContext.getContext().getCurrentActivity();
        if (activity != null) {
            activity.setResult(Activity.RESULT_OK, resultData);
            activity.finish();
        }
    }

    /**
     * Finishes the activity and every activity below it in its task.
     */
    public static void finishAllActivities(Activity activity) {
        ActivityCompat.finishAffinity(activity);
    }
}
