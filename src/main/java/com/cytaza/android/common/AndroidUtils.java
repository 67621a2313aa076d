/*
 * Gathers static helpers for resources, shared preferences, error text, time and file-size
 * formatting, view lookups, toasts and permission dialogs. Most helpers reach the application
 * through AppApplication.application(), so they work only once that application object exists. The
 * network and preference helpers go through the CommonModuleImpl singleton instead. init should
 * run first with the app's Resources. Until then the public size fields keep their hard-coded
 * defaults and loadingString keeps its fixed English text.
 */
package com.cytaza.android.common;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AlertDialog;
import android.text.format.DateUtils;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.cytaza.android.common.context.AppApplication;
import com.cytaza.android.common.diagnostics.ODC;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.injection.CommonModuleService;
import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;
import com.cytaza.android.common.network.RestError;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Commonly used Android utillities
 */
public final class AndroidUtils {
    /**
     * Class-wide logger, written to by getFileFromUri and makeToast.
     */
    private static final Logger log = LoggerManager.getLogger(AndroidUtils.class);

    /**
     * Id of the thread that ran init, recorded as the main thread.
     */
    private static long mMainThreadId;

    /**
     * Display density and pixel sizes that init overwrites from dimension resources; the literal
     * values here hold only until init runs.
     */
    public static float density = 2.0f;
    public static int margin = 8;
    public static int marginX2 = 16;
    public static int marginX3 = 24;
    public static int marginX4 = 32;
    public static int marginX5 = 40;
    public static int marginX6 = 48;
    public static int marginKeyLine = 124;
    /**
     * Text sizes come from getDimension, so they stay fractional pixel floats, while the margin,
     * avatar and icon sizes are whole pixels from getDimensionPixelSize.
     */
    public static float textSize = 32f;
    public static float textSizeSmall = 24f;
    public static float textSizeMed = 28f;
    public static float textSizeLarge = 46f;

    public static int avatarSizeSmall = 40;
    public static int avatarSize = 120;
    public static int avatarSizeMediumLarge = 140;
    public static int avatarSizeLarge = 160;
    public static int iconSize = 32;

    /**
     * Created once when the class loads, and the same instances are returned to every caller.
     */
    public static final Typeface sansSerifLight = Typeface.create("sans-serif-light", Typeface.NORMAL);
    public static final Typeface sansSerifCondensed = Typeface.create("sans-serif-condensed", Typeface.NORMAL);

    /**
     * init replaces this with the localized global_loading string.
     */
    public static String loadingString = "Loading\u2026";

    /**
     * Reads every size field from the given Resources and records the calling thread. The last
     * step goes through AppApplication.application(), so the application object must already be
     * available when this runs.
     */
    public static void init(Resources res) {
        mMainThreadId = Thread.currentThread().getId();
        density = res.getDisplayMetrics().density;
        margin = res.getDimensionPixelSize(R.dimen.general_margin);
        marginX2 = res.getDimensionPixelSize(R.dimen.general_margin_x2);
        marginX3 = res.getDimensionPixelSize(R.dimen.general_margin_x3);
        marginX4 = res.getDimensionPixelSize(R.dimen.general_margin_x4);
        marginX5 = res.getDimensionPixelSize(R.dimen.general_margin_x5);
        marginX6 = res.getDimensionPixelSize(R.dimen.general_margin_x6);
        marginKeyLine = res.getDimensionPixelSize(R.dimen.general_margin_keyLine);
        textSize = res.getDimension(R.dimen.general_textSize);
        textSizeSmall = res.getDimension(R.dimen.general_textSize_small);
        textSizeMed = res.getDimension(R.dimen.general_textSize_med);
        textSizeLarge = res.getDimension(R.dimen.general_textSize_large);
        avatarSizeSmall = res.getDimensionPixelSize(R.dimen.general_avatarSize_small);
        avatarSize = res.getDimensionPixelSize(R.dimen.general_avatarSize);
        avatarSizeMediumLarge = res.getDimensionPixelSize(R.dimen.general_avatarSize_mediumLarge);
        avatarSizeLarge = res.getDimensionPixelSize(R.dimen.general_avatarSize_large);
        iconSize = res.getDimensionPixelSize(R.dimen.general_iconSize);

        loadingString = getString(R.string.global_loading);
    }

    /**
     * Takes the context from parent, so parent must be non-null here.
     */
    public static View inflate(int layoutRes, ViewGroup parent) {
        return inflate(parent.getContext(), layoutRes, parent);
    }

    @SuppressWarnings("deprecation")
    public static View inflate(Context context, int res, ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // attachToRoot is false: parent supplies layout params for the inflated root, but the
        // caller still has to add the returned view to a parent.
        return layoutInflater.inflate(res, parent, false);
    }

    /**
     * Resolved with the application context; the overload below lets the caller pass a specific
     * context instead.
     */
    public static int getColor(int res) {
        return ContextCompat.getColor(AppApplication.application(), res);
    }

    public static int getColor(int res, Context context) {
        return ContextCompat.getColor(context, res);
    }

    public static int getInteger(int intRes) {
        return AppApplication.application().getResources().getInteger(intRes);
    }

    public static boolean getBoolean(int boolRes) {
        return AppApplication.application().getResources().getBoolean(boolRes);
    }

    public static boolean getBoolean(String resName, boolean defaultValue) {

        // getIdentifier returns 0 when the app package has no bool resource with that name, so a
        // missing name yields defaultValue rather than an exception.
        int specialIntRes = getResourceIdByNameAndType(resName, "bool");

        if(specialIntRes > 0){
            return getBoolean(specialIntRes);
        }
        return defaultValue;
    }

    public static String getString(int stringRes) {
        return AppApplication.application().getResources().getString(stringRes);
    }

    public static String getString(int resourceStringId, Context context) {
        return context.getResources().getString(resourceStringId);
    }

    /**
     * params fill the format specifiers of the string resource, as String.format does.
     */
    public static String getString(int resourceStringId, Object... params) {
        return AppApplication.application().getResources().getString(resourceStringId, params);
    }

    /**
     * Returns the dimension converted to whole pixels, not the raw float value.
     */
    public static int getDimension(int resourceId) {
        return AppApplication.application().getResources().getDimensionPixelSize(resourceId);
    }

    public static Drawable getDrawable(int drawableRes) {
        return ContextCompat.getDrawable(AppApplication.application(), drawableRes);
    }

    public static Drawable getDrawable(int drawableRes, Context context) {
        return ContextCompat.getDrawable(context, drawableRes);
    }

    /**
     * Searches only the app's own package. A result of 0 means no resource of that name and type
     * was found.
     */
    public static int getResourceIdByNameAndType(String resName, String type) {
        String packageName = AppApplication.application().getPackageName();

        return AppApplication.application().getResources().getIdentifier(resName, type, packageName);
    }

    /**
     * try-with-resources closes the asset stream. A missing asset returns null, and decodeStream
     * also returns null when the data is not a decodable image.
     */
    public static Bitmap getBitmapFromAsset(String strName) {
        Bitmap bitmap;

        AssetManager assetManager = AppApplication.application().getAssets();
        try (InputStream inputStream = assetManager.open(strName)) {
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (IOException e) {
            return null;
        }

        return bitmap;
    }

    public static String getErrorMessage(Exception error) {
        return getErrorMessage(error, Collections.<Integer, String>emptyMap());
    }

    /**
     * Picks the message in a fixed order: the network message first, then a caller's custom text
     * for the HTTP code, then the built-in texts for 401/403/404 or a timeout, and finally the
     * generic error.
     */
    public static String getErrorMessage(Exception error, Map<Integer, String> customMessages) {
        RestError restError = null;
        if (error instanceof RestError)
            restError = (RestError) error;

        // Because && binds tighter than ||, the network message is chosen when a RestError is of
        // NETWORK kind or was raised without network. It is also chosen whenever the device is
        // offline now, whatever the exception type.
        if (restError != null &&
                (restError.getKind() == RestError.Kind.NETWORK || !restError.isNetworkAvailable())
                || !CommonModuleImpl.getInstance().getNetworkService().isNetworkAvailable()) { //offline
            return getString(R.string.general_error_network);
        } else {
            String errorMessage = null;
            // Exceptions that are not RestError skip this block and fall through to the generic
            // message.
            if (restError != null) {
                int code = restError.getCode();
                // custom messages take precedence over the built-in ones
                if (customMessages.containsKey(code)) {
                    return customMessages.get(code);
                }
                switch (code) {
                    case 401: // Unauthorized
                    case 403: // Forbidden
                        errorMessage = getString(R.string.general_error_permissions);
                        break;
                    case 404: // Resource not Found
                        errorMessage = getString(R.string.general_error_notFound);
                        break;
                    default:
                        // Other codes get the timeout text only when the error message contains
                        // the lowercase word timeout. Otherwise errorMessage stays null, and the
                        // generic text is used below.
                        if (restError.getErrorMessage().contains("timeout")) {
                            errorMessage = getString(R.string.general_error_timeout);
                        }
                }
            }
            if (errorMessage == null) {
                errorMessage = getString(R.string.general_error);
            }
            return errorMessage;
        }
    }

    public static boolean checkNetworkAvailable(Context context) {
        return checkNetworkAvailable(context, true);
    }

    /**
     * Returns false when the device is offline, and shows a short network-error toast only if
     * showError is true.
     */
    public static boolean checkNetworkAvailable(Context context, boolean showError) {
        if (!CommonModuleImpl.getInstance().getNetworkService().isNetworkAvailable()) {
            if (showError) {
                Toast.makeText(context,
                        getString(R.string.general_error_network), Toast.LENGTH_SHORT).show();
            }
            return false;
        }
        return true;
    }

    /**
     * Same check, but through the given service instead of the CommonModuleImpl singleton, and it
     * always shows the toast when offline.
     */
    public static boolean checkNetworkAvailable(Context context, CommonModuleService commonModuleService) {
        if (!commonModuleService.getNetworkService().isNetworkAvailable()) {
            Toast.makeText(context,
                    getString(R.string.general_error_network), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Keeps only account names that match the e-mail pattern. Names are lowercased with Locale.US,
     * so case variants merge in the set. The returned list follows HashSet iteration order, which
     * is unspecified.
     */
    @SuppressWarnings("deprecation")
    public static List<String> getAccountEmails() {
        // odc is marked successful only if the loop finishes; the finally block closes it whether
        // or not an exception escaped.
        ODC odc = new ODC("getAccountEmails", null, 20);
        try {
            Set<String> emails = new HashSet<String>();
            Pattern emailPattern = Patterns.EMAIL_ADDRESS; // API level 8+
            Account[] accounts = AccountManager.get(AppApplication.application()).getAccounts();
            for (Account account : accounts) {
                String potentialEmail = account.name;
                if (emailPattern.matcher(potentialEmail).matches()) {
                    potentialEmail = potentialEmail.toLowerCase(Locale.US);
                    if (!emails.contains(potentialEmail))
                        emails.add(potentialEmail);
                }
            }
            odc.setSuccessful();
            return new ArrayList<String>(emails);
        } finally {
            odc.close();
        }
    }

    public static String getDeviceId() {
        return Settings.Secure.getString(AppApplication.application().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void showSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager)
                AppApplication.application().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT marks the request as not directly asked for by the user.
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager)
                AppApplication.application().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the window token of the view, so the view must be attached to a window to identify
        // which keyboard to hide.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Every preference getter and setter below reads and writes this one SharedPreferences
     * instance.
     */
    public static SharedPreferences getSharedPreferences() {
        return CommonModuleImpl.getInstance().getSharedPreferences();
    }

    public static int getSharedPreferencesIntValue(String key, int defaultValue) {
        return getSharedPreferences().getInt(key, defaultValue);
    }

    public static boolean setSharedPreferencesIntValue(String key, int value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putInt(key, value);
        // commit writes synchronously and returns whether the value was stored; the other setters
        // follow the same pattern.
        return editor.commit();
    }

    public static boolean getSharedPreferencesBooleanValue(String key, boolean defaultValue) {
        return getSharedPreferences().getBoolean(key, defaultValue);
    }

    public static boolean setSharedPreferencesBooleanValue(String key, boolean value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public static String getSharedPreferencesStringValue(String key) {
        // A missing key yields the empty string rather than null.
        return getSharedPreferencesStringValue(key, "");
    }

    public static String getSharedPreferencesStringValue(String key, String defaultValue) {
        return getSharedPreferences().getString(key, defaultValue);
    }

    public static boolean setSharedPreferencesStringValue(String key, String value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(key, value);
        return editor.commit();
    }

    public static long getSharedPreferencesLongValue(String key, long defaultValue) {
        return getSharedPreferences().getLong(key, defaultValue);
    }

    public static boolean setSharedPreferencesLongValue(String key, long value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    public static void clearSharedPreferences() {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.clear();
        // apply writes asynchronously and reports no result, unlike the commit used by the
        // setters.
        editor.apply();
    }

    public static String toPrettyTime(long time) {
        // Times within the last 60 seconds, and any future time, show the global "now" string.
        if (time > (System.currentTimeMillis() - 60000)) {
            return AndroidUtils.getString(R.string.global_time_now);
        } else {
            // Older times use minute resolution and a ten-week transition argument, and the flags
            // are 0.
            return DateUtils.getRelativeDateTimeString(AppApplication.application(), time, DateUtils.MINUTE_IN_MILLIS, DateUtils.WEEK_IN_MILLIS * 10, 0).toString();
        }
    }

    /**
     * Buckets the age by the most recent bound it passes: under a minute shows now, then minutes,
     * hours or days ago. Anything a week or older gets an absolute date and time.
     */
    public static String toShortPrettyTime(long time) {
        long now = System.currentTimeMillis();
        long minuteAgo = now - DateUtils.MINUTE_IN_MILLIS;
        long hourAgo = now - DateUtils.HOUR_IN_MILLIS;
        long dayAgo = now - DateUtils.DAY_IN_MILLIS;
        long weekAgo = now - DateUtils.WEEK_IN_MILLIS;
        if (time > minuteAgo) {
            return AndroidUtils.getString(R.string.global_time_now);
        } else if (time > hourAgo) {
            // Integer division truncates: a time 59 minutes 50 seconds ago gives 59, which also
            // selects the plural form.
            long diff = (now - time) / DateUtils.MINUTE_IN_MILLIS;
            return AppApplication.application().getResources().getQuantityString(R.plurals.global_time_minutesAgo, (int) diff, (int) diff);
        } else if (time > dayAgo) {
            // For example, 90 minutes ago passes hourAgo but not dayAgo, so it gives 90/60 = 1
            // hour.
            long diff = (now - time) / DateUtils.HOUR_IN_MILLIS;
            return AppApplication.application().getResources().getQuantityString(R.plurals.global_time_hoursAgo, (int) diff, (int) diff);
        } else if (time > weekAgo) {
            long diff = (now - time) / DateUtils.DAY_IN_MILLIS;
            return AppApplication.application().getResources().getQuantityString(R.plurals.global_time_daysAgo, (int) diff, (int) diff);
        }
        // can't find a suitable short display format
        return DateUtils.formatDateTime(AppApplication.application(), time, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
    }

    /**
     * First treats the URI path as a filesystem path. If no file exists there, it asks the content
     * resolver for the DATA column of the first row. When the query returns null or throws a
     * RuntimeException, the File built from the path is returned even though it does not exist.
     */
    public static File getFileFromUri(Uri uri) {
        File file = new File(uri.getPath());
        if (file.exists()) {
            return file;
        }
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Files.FileColumns.DATA};
            cursor = AppApplication.application().getContentResolver().query(uri, proj, null, null, null);
            if (cursor != null) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
                cursor.moveToFirst();
                String absolutePath = cursor.getString(columnIndex);
                file = new File(absolutePath);
            }
        } catch (RuntimeException e) {
            log.error("Failed to get file size by content resolver path", e);
        } finally {
            // The cursor is handed to closeSafe in finally, whether the lookup succeeded or threw.
            CommonUtils.closeSafe(cursor);
        }
        return file;
    }

    public static String getMimeType(Uri imageUri) {
        // ContentResolver.getType returns null when the type is unknown.
        return AppApplication.application().getContentResolver().getType(imageUri);
    }

    public static Point getDisplaySize() {
        Point size = new Point();
        WindowManager wm = (WindowManager) AppApplication.application().getSystemService(Context.WINDOW_SERVICE);

        // Fills size with the default display's width and height in pixels.
        wm.getDefaultDisplay().getSize(size);

        return size;
    }

    public static String getReadableFileSize(long size) {
        // Zero and negative sizes return "0" with no unit, which also keeps non-positive values
        // away from log10.
        if (size <= 0) return "0";
        final String[] units = new String[]{"B", "kB", "MB", "GB", "TB"};
        // digitGroups is the whole part of the base-1024 logarithm. For example, 1536 gives 1.058,
        // so 1, and the result is 1536/1024 = "1.5 kB"; 1023 gives 0, so "1,023 B".
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        // The pattern groups thousands and keeps at most one decimal place.
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    public static void makeToast(Context context, View view, int resId) {
        makeToast(context, view, context.getString(resId));
    }

    /**
     * Uses a long Toast when there is no view to anchor to; otherwise shows a long Snackbar on
     * that view.
     */
    public static void makeToast(Context context, View view, String str) {
        if (view == null) {
            log.debug("makeToast but view is null, msg: {}", str);
            Toast.makeText(context, str, Toast.LENGTH_LONG).show();
        } else {
            Snackbar.make(view, str, Snackbar.LENGTH_LONG).show();
        }
    }

    public static void makeErrorToast(Context context,
                                      RestError.Kind kind,
                                      int networkMessageResId,
                                      int genericMessageResId) {
        // A null context shows nothing. Only the NETWORK kind selects networkMessageResId; every
        // other kind, including null, gets the generic one.
        if (context != null) {
            Toast.makeText(context,
                    RestError.Kind.NETWORK == kind ? networkMessageResId : genericMessageResId, Toast.LENGTH_LONG).show();
        }
    }

    public static boolean isAvailable(Context ctx, Intent intent) {
        final PackageManager mgr = ctx.getPackageManager();
        // MATCH_DEFAULT_ONLY limits the match to activities that declare CATEGORY_DEFAULT, as
        // startActivity would. The result is true when at least one matches.
        List<ResolveInfo> list =
                mgr.queryIntentActivities(intent,
                        PackageManager.MATCH_DEFAULT_ONLY);
        return list.isEmpty() == false;
    }

    public static float dpToPx(int dp) {
        // For example, 16 dp on a display with density 2.0 gives 32.0 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp,
                AppApplication.application().getResources().getDisplayMetrics());
    }

    public static Drawable setTint(Drawable d, int color) {
        // Wraps and mutates d so the tint changes this instance alone, not other drawables loaded
        // from the same resource. It then returns the unwrapped drawable.
        Drawable wrappedDrawable = DrawableCompat.wrap(d);
        Drawable mutableDrawableCompat = wrappedDrawable.mutate();
        DrawableCompat.setTint(mutableDrawableCompat, color);
        return DrawableCompat.unwrap(mutableDrawableCompat);
    }

    public static void showPermissionMissingError(final Context context, int messageResourceId,
                                                  DialogInterface.OnDismissListener dialogDismissListener) {
        // OK only closes the dialog, and Settings opens this app's details screen.
        // dialogDismissListener runs after either button, or after a cancel.
        new AlertDialog.Builder(context)
                .setTitle(R.string.permission_missing_title)
                .setMessage(messageResourceId)
                .setCancelable(true)
                .setNeutralButton(android.R.string.ok, null)
                .setNegativeButton(R.string.settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(generateAppSettingsIntent());
                    }
                })
                .setOnDismissListener(dialogDismissListener)
                .create()
                .show();
    }

    public static void showMissingPermissionsDialog(final Context context, String message,
                                                    DialogInterface.OnClickListener listener) {
        // OK passes the click to listener, and Settings opens this app's details screen.
        new AlertDialog.Builder(context)
                .setTitle(R.string.permission_denied)
                .setMessage(message)
                .setCancelable(true)
                .setNegativeButton(R.string.settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(generateAppSettingsIntent());
                    }
                })
                .setNeutralButton(android.R.string.ok, listener)
                .show();
    }

    public static Intent generateAppSettingsIntent() {
        Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", AppApplication.application().getPackageName(), null));
        i.addCategory(Intent.CATEGORY_DEFAULT);
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context. NO_HISTORY and
        // EXCLUDE_FROM_RECENTS keep the settings screen off the back stack and out of recents.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        return i;
    }

    /**
     * Adds getTop for each view from view up to, but not including, parent, so parent must be an
     * ancestor. For example, a view at top 10 inside a container at top 30 in parent gives 40.
     */
    public static int getVerticalOffsetFromParent(View view, View parent) {
        if(view == null) {
            return 0;
        }

        final ViewParent vParent = view.getParent();
        if(vParent == parent) {
            return view.getTop();
        }

        return view.getTop() + getVerticalOffsetFromParent((View)vParent, parent);
    }

    public static View findParentByClass(View view, Class<? extends View> clazz) {
        if(view == null) {
            return null;
        }

        // The view itself counts as a match before its ancestors are checked.
        if(clazz.isInstance(view)) {
            return view;
        }

        final ViewParent parent = view.getParent();
        // The walk ends with null once the parent is not a View, for example above the window's
        // root view.
        if(!(parent instanceof View)) {
            return null;
        }

        return findParentByClass((View) parent, clazz);
    }

    public static void setBackground(View v, Drawable drawable) {
        // setBackground exists from API 16; older versions need setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            v.setBackground(drawable);
        } else {
            v.setBackgroundDrawable(drawable);
        }
    }
}
