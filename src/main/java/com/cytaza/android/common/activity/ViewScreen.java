/*
 * Abstract view group that acts as a lightweight screen inside an ActivityBase, with its own
 * create, show, hide and destroy lifecycle driven by the host. show runs onCreate once per
 * creation, reports Screen implementations to the screen tracker and subscribes event subscribers
 * to the activity's events before onShow. hide stops the tracking before onHide. The final public
 * methods forward activity callbacks such as menu, back and permission results to protected hooks
 * that subclasses override. One content view is held and laid out to fill the group.
 */
package com.cytaza.android.common.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.context.AppContextEventSubscriber;
import com.cytaza.android.common.injection.CommonModuleImpl;

public abstract class ViewScreen extends ViewGroup {

    private final ActivityBase mActivity;
    protected String mTitle;

    /**
     * Set on the first show and cleared by destroy, so onCreate runs again on the next show after
     * a destroy.
     */
    private boolean mCreated;
    private View mContentView;
    /**
     * Guards show and hide so that repeated calls are ignored.
     */
    private boolean mShowing;

    private boolean mSubscribeContextEvents;

    /**
     * Only results carrying the stored request code are handled; each new request overwrites the
     * code, the message and both callbacks.
     */
    private Runnable onPermissionsGrantedRunnable;
    private Runnable onPermissionsDeniedRunnable;
    private int mPermissionsRequstCode;
    private String mPermissionDeniedMsg;

    public ViewScreen(Context context) {
        super(context);
        // Outside the layout editor the context must be an ActivityBase, or this cast throws.
        mActivity = isInEditMode() ? null : (ActivityBase) context;
    }

    public ViewScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        mActivity = isInEditMode() ? null : (ActivityBase) context;
    }

    public ViewScreen(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Unlike the other constructors, a context that isn't an ActivityBase leaves the activity
        // null instead of throwing.
        this.mActivity = context instanceof ActivityBase ? (isInEditMode() ? null : (ActivityBase) context) : null;
    }

    public ActivityBase getActivity() {
        return mActivity;
    }

    public View getContentView() {
        return mContentView;
    }

    public Menu getMenu() {
        return mActivity.getMenu();
    }

    public void setMenuItemVisible(int id,boolean visible) {
        Menu menu = getMenu();
        // If either the menu or the item is missing, nothing changes.
        if(menu != null) {
            MenuItem item = menu.findItem(id);
            if(item != null) {
                item.setVisible(visible);
            }
        }
    }

    /**
     *
     * Return the title of this screen
     */
    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public Screen getParentScreen() {
        ViewParent parent = getParent();
        // Walks up the ancestors to the nearest Screen and returns null when none is found.
        while(parent != null && !(parent instanceof Screen)) {
            parent = parent.getParent();
        }
        return (Screen)parent;
    }

    public final void show() {
        if (!mShowing) {
            mShowing = true;

            if (!mCreated) {
                mCreated = true;

                // Checked once at creation, so event subscription is fixed until the screen is
                // destroyed and created again.
                mSubscribeContextEvents = this instanceof AppContextEventSubscriber;

                // The saved state comes from the activity, so every screen in it receives the same
                // bundle.
                this.onCreate(mActivity.getSavedInstanceState());
            }

            if (this instanceof Screen) {
                CommonModuleImpl.getInstance().getAnalyticsService().getScreenTracker()
                        .trackScreenStarted((Screen) this);
            }

            if (mSubscribeContextEvents) {
                // Registration is tied to the activity, and hide does not unregister it.
                CommonModuleImpl.getInstance().getEventBus().registerToActivity(getActivity(), this);
            }

            onShow();
        }
    }

    protected abstract void onShow();

    public final void hide() {
        if (mShowing) {
            mShowing = false;

            if (this instanceof Screen) {
                CommonModuleImpl.getInstance().getAnalyticsService().getScreenTracker()
                        .trackScreenStopped((Screen) this);
            }

            onHide();
        }
    }

    protected abstract void onHide();

    public final void destroy() {
        ViewParent parent = getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ((ViewGroup)parent).removeView(this);
        }
        // Clearing this makes the next show run onCreate again.
        mCreated = false;
        onDestroy();
    }

    protected abstract void onDestroy();

    public void onPause() {

    }

    public void onResume() {

    }

    protected final void newIntent() {
        onNewIntent();

        // Hide then show reruns onHide and onShow and restarts screen tracking; if the screen was
        // hidden, hide does nothing and show brings it up.
        hide();
        show();
    }

    protected void onNewIntent() {

    }

    protected void requestPermissions(int requestCode, String[] permissions, String deniedMsg, Runnable onGranted, Runnable onDenied) {
        this.mPermissionsRequstCode = requestCode;
        this.onPermissionsGrantedRunnable = onGranted;
        this.onPermissionsDeniedRunnable = onDenied;
        this.mPermissionDeniedMsg = deniedMsg;
        ActivityCompat.requestPermissions(getActivity(), permissions, requestCode);
    }

    protected final void activityResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }

    protected void requestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onSaveInstanceState(Bundle outState) {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public final void optionsMenuCreated(Menu menu) {
        onOptionsMenuCreated(menu);
    }

    protected void onOptionsMenuCreated(Menu menu) {

    }

    public final boolean optionsItemSelected(MenuItem menuItem) {
        return onOptionsItemSelected(menuItem);
    }

    protected boolean onOptionsItemSelected(MenuItem menuItem) {
        return false;
    }

    public final boolean backPressed() {
        return onBackPressed();
    }

    protected boolean onBackPressed() {
        return false;
    }

    public final boolean toolbarClicked() {
        return this.onToolbarClicked();
    }

    protected boolean onToolbarClicked() {
        return false;
    }

    protected abstract void onCreate(Bundle savedInstanceState);

    protected void setContentView(int layoutResID) {
        if(this.mContentView != null) {
            this.removeView(this.mContentView);
        }

        // Inflated without attaching so the parent's layout params apply, then added as the single
        // content child.
        this.mContentView = LayoutInflater.from(this.mActivity).inflate(layoutResID, this, false);
        this.addView(this.mContentView);
    }

    protected void setContentView(View view) {
        if(this.mContentView != null) {
            this.removeView(this.mContentView);
        }

        this.mContentView = view;
        // A view passed in gets match-parent params so that it fills the group.
        this.mContentView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.addView(this.mContentView);
    }

    protected ViewDataBinding bindContentView(int layoutId) {
        if(this.mContentView != null) {
            this.removeView(this.mContentView);
        }

        // The binding attaches the root itself, so no addView follows.
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(this.mActivity), layoutId, this, true);
        this.mContentView = binding.getRoot();
        return binding;
    }

    protected void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == mPermissionsRequstCode) {
            // An empty permissions array counts as denied and leads to the dialog.
            if (permissions.length > 0) {
                boolean granted = true;
                // Every result must be granted; for example, GRANTED then DENIED leaves granted
                // false and shows the dialog.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                    }
                }
                if (granted) {
                    if (onPermissionsGrantedRunnable != null) {
                        this.onPermissionsGrantedRunnable.run();
                    }
                    return;
                }
            }
            // The denied callback runs from the dialog's click listener, not when the dialog
            // opens.
            AndroidUtils.showMissingPermissionsDialog(getContext(), mPermissionDeniedMsg, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (onPermissionsDeniedRunnable != null) {
                        onPermissionsDeniedRunnable.run();
                    }
                }
            });

        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The group's own size comes from super, then each child is measured with the same specs.
        this.measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for(int i = 0; i < getChildCount(); i++) {
            View child = this.getChildAt(i);
            // Each child fills the whole group; with l=0 and r=1080 it is laid out 1080 wide from
            // the origin.
            child.layout(0, 0, r - l, b - t);
        }
    }

    /**
     * Calls onShow directly, bypassing the showing flag, the tracking and the event registration
     * done in show.
     */
    public void delegateOnShow() {
        onShow();
    }

    public void delegateOnHide() {
        onHide();
    }
}
