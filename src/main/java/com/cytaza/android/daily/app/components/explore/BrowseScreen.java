/*
 * A view screen titled with the browse string that hosts a BrowseScreenView. onCreate builds the
 * view and installs it as content, and each onShow sends a browse-view analytics event and then
 * reloads the view. onDestroy drops the reference, so onShow depends on onCreate having run before
 * it.
 */
package com.cytaza.android.daily.app.components.explore;

import android.content.Context;
import android.os.Bundle;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.activity.ViewScreen;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.explore.find.BrowseScreenView;
import com.cytaza.android.daily.common.diagnostics.events.BrowseViewAnalyticsEvent;

public final class BrowseScreen extends ViewScreen {

    private BrowseScreenView mBrowseScreenView;

    public BrowseScreen(Context context) {
        super(context);
        mTitle = AndroidUtils.getString(R.string.browse);
    }

    @Override
    protected void onCreate(Bundle savedState) {
        mBrowseScreenView = new BrowseScreenView(getContext());
        setContentView(mBrowseScreenView);
    }

    @Override
    protected void onShow() {
        // The event is sent every time the screen is shown, not only the first time.
        CommonModuleImpl.getInstance().getAnalyticsService().sendBusinessEvent(new BrowseViewAnalyticsEvent());
        mBrowseScreenView.reload();
    }

    @Override
    protected void onHide() {
    }

    @Override
    protected void onDestroy() {
        mBrowseScreenView = null;
    }
}
