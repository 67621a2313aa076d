/*
 * Builds a side navigation drawer in code: a profile header with avatar, name and email, then text
 * rows for the main sections, and a divider before settings, feedback and about. Which rows appear
 * depends on the API handler's capabilities, checked once at construction. Every click on the
 * header or a row reaches one NavigationListener as a view id. show() fills the header once and
 * re-checks the feedback row on each call. setSelectedId restyles the previously and newly
 * selected rows and keeps the current id in mSelectedItemId.
 */
package com.cytaza.android.daily.app.components.main;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.StringUtils;
import com.cytaza.android.common.context.AppApplication;
import com.cytaza.android.common.context.BuildType;
import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;
import com.cytaza.android.common.material.RobotoTextView;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.image.DailyAvatarImageView;
import com.cytaza.android.daily.common.DailyContext;
import com.cytaza.android.daily.common.image.ImageSpecs;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveW.User;

import io.fabric.sdk.android.Fabric;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import static com.cytaza.android.common.AndroidUtils.getColor;
import static com.cytaza.android.common.AndroidUtils.getDimension;
import static com.cytaza.android.common.AndroidUtils.textSizeMed;
import static com.cytaza.android.common.AndroidUtils.textSizeSmall;

public final class DrawerNavigationView extends LinearLayout {

    private static final Logger log = LoggerManager.getLogger(DrawerNavigationView.class);
    /**
     * Build types in which updateProfileItem never sends its test exception report.
     */
    private static final Set<BuildType> PROD_BUILDS = Collections.unmodifiableSet(
            new HashSet<BuildType>(Arrays.asList(BuildType.MDM, BuildType.PRODUCTION))
    );

    private final Rect mRect = new Rect();
    private final Paint mPaint = new Paint();
    private final Paint mPaint3 = new Paint();

    private final DailyAvatarImageView mAvatar;
    private final TextView mName;
    private final RobotoTextView mItemNews;
    private final RobotoTextView mItemSaved;
    private final RobotoTextView mItemInbox;
    private final RobotoTextView mItemSettings;
    private final RobotoTextView mItemFeedback;
    private final RobotoTextView mItemAbout;

    private final TextView mEmail;
    private RobotoTextView mItemExplore;

    private final int mSelectedTextColor;
    private final int mSelectedImageColor;
    /**
     * Set by the first show() so the header is filled only once that way; later refreshes call
     * updateProfileItem directly.
     */
    private boolean mAvatarInit;

    /**
     * Starts at 0, which matches no row in getSelectedRowById, so the first setSelectedId has
     * nothing to deselect.
     */
    private int mSelectedItemId;
    private NavigationListener mNavigationBarListener;

    public DrawerNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(VERTICAL);

        setWillNotDraw(false);

        setBackgroundColor(getColor(R.color.theme_background));

        // A clickable root consumes touches that land outside the rows, so they are not passed to
        // views under the drawer.
        setClickable(true);

        int marginX5 = AndroidUtils.marginX5;
        int marginX2 = AndroidUtils.marginX2;

        // profile header
        LinearLayout profile = new LinearLayout(context);
        profile.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        profile.setOrientation(VERTICAL);

        profile.setPadding(marginX5, marginX5, marginX5, marginX2);

        profile.setBackgroundResource(R.drawable.navigation_header_bg);

        mAvatar = new DailyAvatarImageView(context, true);

        int avatarSize = getDimension(R.dimen.general_avatarSize);
        mAvatar.setLayoutParams(new LayoutParams(avatarSize, avatarSize));
        mAvatar.setBorderWidthAndColor(getDimension(R.dimen.general_thickness) * 2, getColor(R.color.theme_background));
        profile.addView(mAvatar);

        mName = new TextView(context);
        mName.setId(R.id.main_navigation_profile);
        mName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeMed);
        mName.setTypeface(null, Typeface.BOLD);
        mName.setTextColor(getColor(R.color.theme_primary_textOnTop));
        mName.setSingleLine();
        mName.setEllipsize(TextUtils.TruncateAt.END);
        mName.setPadding(0, marginX5, 0, 0);
        profile.addView(mName);

        mEmail = new TextView(context);
        mEmail.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSmall);
        mEmail.setTextColor(getColor(R.color.theme_primary_textOnTop));
        mEmail.setSingleLine();
        mEmail.setEllipsize(TextUtils.TruncateAt.END);
        mEmail.setPadding(0, marginX2, 0, 0);
        profile.addView(mEmail);

        // The whole header, not just the name, reports the profile id to the listener.
        profile.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNavigationBarListener != null) {
                    mNavigationBarListener.onNavigationBarItemClicked(R.id.main_navigation_profile);
                }
            }
        });

        addView(profile);

        // icon and text colors
        mSelectedTextColor = getColor(R.color.theme_primary);
        mSelectedImageColor = mSelectedTextColor;

        // Resolves the theme's selectableItemBackground to a resource id (0 if absent) for every
        // row's touch feedback. The TypedArray must be recycled after reading.
        TypedArray ta = context.obtainStyledAttributes(new int[] { R.attr.selectableItemBackground });

        int selectableItemBg = ta.getResourceId(0, 0);
        ta.recycle();
        boolean exploreEnabled = DailyCommonModuleServiceImpl.getInstance().getApiHandler().supportExplore();

        // navigation items
        mItemNews = createNavigationItem(context, R.drawable.nav_stream, R.string.main_navigation_stream, R.id.main_navigation_stream, selectableItemBg);
        mItemSaved = createNavigationItem(context, R.drawable.nav_saved, R.string.main_navigation_saved, R.id.main_navigation_saved, selectableItemBg);
        mItemInbox = createNavigationItem(context, R.drawable.nav_inbox, R.string.main_navigation_inbox, R.id.main_navigation_inbox, selectableItemBg);

        // One pixel high line separating the section rows from the settings group.
        View mDivider = new View(context);
        mDivider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        mDivider.setBackgroundColor(getColor(R.color.border));

        // Drawable id 0 means no icon, so these three rows are text only.
        mItemSettings = createNavigationItem(context, 0, R.string.main_navigation_settings, R.id.main_navigation_settings, selectableItemBg);
        mItemFeedback = createNavigationItem(context, 0, R.string.main_navigation_feedback, R.id.main_navigation_feedback, selectableItemBg);
        mItemAbout = createNavigationItem(context, 0, R.string.main_navigation_about, R.id.main_navigation_about, selectableItemBg);

        addView(mItemNews);
        // The saved row is added only when the API supports saving posts.
        if (DailyCommonModuleServiceImpl.getInstance().getApiHandler().supportPostsSave()) {
            addView(mItemSaved);
        }
        // Exactly one of two rows fills this slot: explore with the find id when explore is
        // supported, otherwise browse with the browse id.
        if (exploreEnabled) {
            mItemExplore = createNavigationItem(context, R.drawable.nav_explore, R.string.main_navigation_explore, R.id.main_navigation_find, selectableItemBg);
        } else {
            mItemExplore = createNavigationItem(context, R.drawable.ic_globe, R.string.main_navigation_browse, R.id.main_navigation_browse, selectableItemBg);
        }
        addView(mItemExplore);

        // Inbox is left out whenever isDailySettings is true.
        if (!DailyCommonModuleServiceImpl.getInstance().getApiHandler().isDailySettings()) {
            addView(mItemInbox);
        }
        addView(mDivider);
        addView(mItemSettings);
        addView(mItemFeedback);
        addView(mItemAbout);
    }

    /**
     * Meant to run when the drawer opens. The header is filled on the first call only, while the
     * feedback row is re-evaluated on every call because it depends on a stored preference.
     */
    public void show() {
        if (!mAvatarInit) {
            mAvatarInit = true;

            updateProfileItem();
        }

        String contactSupport = AndroidUtils.getSharedPreferencesStringValue("contact.support.url");
        // Feedback is disabled only when isDailySettings is true and the contact.support.url
        // preference is empty or whitespace. For example, a blank preference with isDailySettings
        // true disables it, while any non-blank value enables it.
        if (DailyCommonModuleServiceImpl.getInstance().getApiHandler().isDailySettings() && StringUtils.isEmptyOrWhitespace(contactSupport)) {
            enableFeedback(false);
        } else {
            enableFeedback(true);
        }
    }

    /**
     * setEnabled stops clicks reaching the listener, and the gray text marks the row as
     * unavailable.
     */
    private void enableFeedback(boolean enable) {
        mItemFeedback.setEnabled(enable);
        if (enable) {
            mItemFeedback.setTextColor(AndroidUtils.getColor(R.color.black));
        } else {
            mItemFeedback.setTextColor(getResources().getColor(R.color.lightGray2));
        }
    }

    /**
     * Without a current user, the header falls back to the generic profile label with no avatar
     * and no email.
     */
    public void updateProfileItem() {
        User user = DailyContext.getContext().getRelatedDataHandler().getMe();
        if (user != null) {
            log.debug("current build type: {},  is prod build: {}, is Fabric initialized: {}", AppApplication.appContext().getBuildType(),
                    PROD_BUILDS.contains(AppApplication.appContext().getBuildType()), Fabric.isInitialized());
            // In non-production builds, a fixed test account with Fabric initialized logs a
            // non-fatal exception to Crashlytics on each header update; its message says it
            // verifies the Crashlytics integration.
            if (!PROD_BUILDS.contains(AppApplication.appContext().getBuildType())
                    && "crash.test.dummy@example.com".equals(user.getEmail())
                    && Fabric.isInitialized()) {
                log.warn("triggering a non-fatal exception log for Crashlytics");
                Crashlytics.logException(new RuntimeException("This is a non-fatal crash to verify Crashlytics integration."));
            }
            mAvatar.loadAvatar(user.getAvatar(), user.getName(), user.isDisabled(), ImageSpecs.AVATAR);
            mName.setText(user.getName());
            mEmail.setText(user.getEmail());
        } else {
            mAvatar.setImageDrawable(null);
            mName.setText(R.string.main_navigation_profile);
            mEmail.setText(null);
        }
    }

    public void setNavigationBarListener(NavigationListener listener) {
        mNavigationBarListener = listener;
    }

    public int getSelectedId() {
        return mSelectedItemId;
    }

    /**
     * Does nothing when the id is unchanged. Otherwise the old row is restyled as unselected
     * before the new one is selected, and then the id is stored.
     */
    public void setSelectedId(int id) {
        if (mSelectedItemId != id) {
            updateRowState(mSelectedItemId, false);

            updateRowState(id, true);

            mSelectedItemId = id;
        }
    }

    /**
     * Ids without a row are ignored. Selecting sets theme_primary text and typeface style 7, and
     * tints the left icon with SRC_ATOP. Deselecting restores text_primary_black and style 5, the
     * value rows are created with, and clears the tint.
     */
    private void updateRowState(int id, boolean selected) {
        final RobotoTextView v = getSelectedRowById(id);
        if (v != null) {
            final int selectedColor = getColor(selected ? R.color.theme_primary : R.color.text_primary_black);
            v.setTextColor(selectedColor);
            v.setTypeface(selected ? 7 : 5);
            // Index 0 of the compound drawables is the left one, the only position
            // createNavigationItem sets.
            Drawable drawable = v.getCompoundDrawables()[0];
            if (drawable != null) {
                if(selected) {
                    drawable.setColorFilter(selectedColor, PorterDuff.Mode.SRC_ATOP);
                } else {
                    drawable.clearColorFilter();
                }
            }
        }

    }

    /**
     * Only the browse, inbox, saved and stream ids map to rows; any other id returns null, so
     * selecting it restyles nothing.
     */
    private RobotoTextView getSelectedRowById(int id) {
        switch (id) {
            case R.id.main_navigation_browse:
                return mItemExplore;
            case R.id.main_navigation_inbox:
                return mItemInbox;
            case R.id.main_navigation_saved:
                return mItemSaved;
            case R.id.main_navigation_stream:
                return mItemNews;
        }
        return null;
    }

    /**
     * Row height, text size and padding come from dimension resources. The click handler captures
     * id, so the listener receives this row's own view id.
     */
    private RobotoTextView createNavigationItem(Context context, int drawableResId, int textId, final int id, int backgroundResId) {
        RobotoTextView item = new RobotoTextView(context, 5);
        item.setId(id);
        item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getDimension(R.dimen.navigation_row_height)));
        item.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimension(R.dimen.navigation_textSize));
        item.setTextColor(getColor(R.color.text_primary_black));
        item.setText(textId);

        item.setPadding(AndroidUtils.marginX5, 0, AndroidUtils.marginX5, 0);
        item.setGravity(Gravity.CENTER_VERTICAL);
        item.setBackgroundResource(backgroundResId);

        // The icon and its spacing are set only for a positive resource id, and the filter is
        // cleared so each icon starts untinted.
        if (drawableResId > 0){
            item.setCompoundDrawablesWithIntrinsicBounds(drawableResId, 0, 0, 0);
            item.setCompoundDrawablePadding(AndroidUtils.marginX5);
            item.getCompoundDrawables()[0].clearColorFilter();
        }


        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNavigationBarListener != null) {
                    mNavigationBarListener.onNavigationBarItemClicked(id);
                }
            }
        });

        return item;
    }

    /**
     * Receives the view id of the clicked header or row, for example
     * R.id.main_navigation_settings.
     */
    public interface NavigationListener {
        void onNavigationBarItemClicked(int itemId);
    }

}
