/*
 * Shows a channel's about page: a details header over a collapsing toolbar, the main channel
 * screen, and an about panel in the end drawer. onCreateSafe binds the views and starts in the
 * loading state. onResume reads the channel id from the intent, fetches the channel and hands it
 * to setData, which fills the views and ends loading. Event handlers refresh the page when the
 * matching channel is loaded or followed. Load errors become an unauthorized view or a toast
 * followed by finish. mChannelId is shared by all of these and is swapped for the parent's id when
 * a blog belongs to a channel.
 */
package com.cytaza.android.daily.app.components.about.channel.channelN;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.ImageUtils;
import com.cytaza.android.common.StringUtils;
import com.cytaza.android.common.activity.DrawerEndActivityBase;
import com.cytaza.android.common.activity.ViewScreen;
import com.cytaza.android.common.context.AppContextEventSubscriber;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.news.CreateShareActivity;
import com.cytaza.android.daily.app.components.news.widget.CustomDrawerLayout;
import com.cytaza.android.daily.common.DailyContext;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.diagnostics.events.PlaceViewAboutAnalyticsEvent;
import com.cytaza.android.daily.common.diagnostics.events.PlaceViewAnalyticsEvent;
import com.cytaza.android.daily.common.events.ChannelLoadedEvent;
import com.cytaza.android.daily.common.events.FollowEntityEvent;
import com.cytaza.android.daily.common.events.OpenCreateShareEvent;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveN.PlaceSettings;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NChannel;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;

public class ChannelNActivity extends DrawerEndActivityBase implements AppContextEventSubscriber {

    private ChannelNScreen mChannelAboutScreen;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private CoordinatorLayout mCoordinatorLayout;
    private ChannelNDetailsView mChannelDetailsView;
    private ChannelNAboutScreen mChannelNAboutScreen;
    private View mEmptyUnauthorizedErrorView;
    private LinearLayout mLoadingLayout;
    /**
     * Id used to match incoming events and to build the about drawer; reset from the intent on
     * each resume and replaced by the parent id when setData redirects a blog to its parent
     * channel.
     */
    private String mChannelId;
    /**
     * Last channel shown; null until setData gets a channel, which keeps the info menu item hidden
     * and the view event unsent.
     */
    private NChannel mNChannel;
    /**
     * Set on each resume and cleared once the view event is sent, so at most one place-view event
     * goes out per resume even though setData runs again for every matching load or follow event.
     */
    private boolean mIsNeedToSendViewAnalyticsEvent;

    public ChannelNActivity() {
        super(null);
    }

    /**
     * globalSource is optional and, when given, stored as its enum ordinal for getGlobalSource to
     * turn back into the constant; a null channelHtmlLink is later filled from the channel by
     * setData.
     */
    public static Intent createIntentWithParams(Context context, String channelId, String channelHtmlLink, GlobalSource globalSource) {
        Intent intent = new Intent(context, ChannelNActivity.class);
        intent.putExtra("channelId", channelId);

        intent.putExtra("channelHtmlLink", channelHtmlLink);
        if (globalSource != null) {
            intent.putExtra("globalSource", globalSource.ordinal());
        }
        return intent;
    }

    @Override
    protected void onCreateSafe(Bundle savedInstanceState) {
        setContentView(R.layout.about_channel_n_activity);
        mChannelAboutScreen = (ChannelNScreen) findViewById(R.id.mainScreen);
        mCoordinatorLayout = (CoordinatorLayout) findViewById(R.id.main_content);
        mChannelDetailsView = (ChannelNDetailsView) findViewById(R.id.about_channel_details);
        mCollapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        mLoadingLayout = (LinearLayout) findViewById(R.id.about_channel_n_loading_layout);
        mChannelAboutScreen.setExpandCollapseCallback(new ChannelNScreen.ExpandCollapseCallback() {
        });

        setDisplayHomeAsUpEnabled(true);
        setLoading(true);
    }

    /**
     * Replaces the shown channel with the followed entity when its id matches, so the header
     * reflects the new follow state.
     */
    public void onEventMainThread(FollowEntityEvent followEntityEvent) {
        if (followEntityEvent.getEntity().getId().equals(mChannelId)) {
            setData((NChannel) followEntityEvent.getEntity());
        }
    }

    /**
     * Only events for the current id are handled; on success the id is taken from the loaded
     * channel before setData, on failure the error goes to handleError.
     */
    public void onEventMainThread(ChannelLoadedEvent channelLoadedEvent) {
        if (channelLoadedEvent.getChannelId().equals(mChannelId)) {
            if (channelLoadedEvent.getError() == null) {
                mChannelId = channelLoadedEvent.getChannel().getId();
                setData((NChannel) channelLoadedEvent.getChannel());
            } else {
                handleError(channelLoadedEvent.getError());
            }
        }
    }

    /**
     * A 403 turns the page into an unauthorized state in place: loading ends, the header is
     * hidden, the end drawer is locked closed and an error view is added. Any other error shows
     * its message in a long toast and closes the activity.
     */
    private void handleError(RestError e) {
        if (e.getCode() == 403) {
            setLoading(false);
            mChannelDetailsView.setVisibility(View.GONE);

            CustomDrawerLayout drawerLayout = (CustomDrawerLayout) findViewById(R.id.drawer);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

            // Inflated and added only once, so repeated 403 events do not stack copies in the
            // coordinator layout.
            if (mEmptyUnauthorizedErrorView == null) {
                mEmptyUnauthorizedErrorView = AndroidUtils.inflate(R.layout.content_loadable_unauthorized, mCoordinatorLayout);
                AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
                // The app bar is shrunk to a fixed height and collapsed without animation so only
                // the unauthorized title shows above the error view.
                appBarLayout.getLayoutParams().height = AndroidUtils.getDimension(R.dimen.unauthorized_toolbar_min_height);
                appBarLayout.setExpanded(false, false);
                mCollapsingToolbarLayout.setTitle(AndroidUtils.getString(R.string.unauthorized_access));
                mCollapsingToolbarLayout.setCollapsedTitleTextColor(Color.WHITE);
                mEmptyUnauthorizedErrorView.findViewById(R.id.contentLoadable_empty_buttonView).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        navigateUp();
                    }
                });
                ((ViewGroup.MarginLayoutParams) mEmptyUnauthorizedErrorView.getLayoutParams()).topMargin = AndroidUtils.marginX6;
                mCoordinatorLayout.addView(mEmptyUnauthorizedErrorView);
            }
        } else {
            Toast.makeText(this, e.getErrorMessage(), Toast.LENGTH_LONG).show();
            finish();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        mIsNeedToSendViewAnalyticsEvent = true;
        // Reading the id from the intent again undoes any switch to a parent id; if the handler
        // returns null, setData ignores it and the page keeps its current state, on first resume
        // the loading state.
        mChannelId = getIntent().getStringExtra("channelId");
        NChannel nChannel = (NChannel) DailyContext.getContext().getRelatedDataHandler().getChannel(mChannelId, true);
        setData(nChannel);
    }

    /**
     * Needs a channel with a type; if the type is missing the flag stays set, so a later setData
     * with a typed channel can still send the event.
     */
    private void sendAnalyticsViewPlaceEvent() {
        if (mNChannel == null || mNChannel.getType() == null) {
            return;
        }

        if (mIsNeedToSendViewAnalyticsEvent) {
            DailyCommonModuleServiceImpl.getInstance().getAnalyticsService().sendBusinessEvent(
                    new PlaceViewAnalyticsEvent(mNChannel.getType(), getGlobalSource())
            );
            mIsNeedToSendViewAnalyticsEvent = false;
        }
    }

    /**
     * A blog whose parent is a channel is not shown itself: mChannelId becomes the parent id and
     * setData recurses with the parent channel, so later events for the parent match.
     */
    private void setData(NChannel nChannel) {
        if (nChannel == null) {
            return;
        } else if (nChannel.getType() == EntityType.N_CHANNEL_BLOG && nChannel.getParentType() != null && nChannel.getParentType().isChannel()) {
            mChannelId = nChannel.getParentId();
            nChannel = (NChannel) DailyContext.getContext().getRelatedDataHandler().getChannel(nChannel.getParentId(), true);
            setData(nChannel);
            return;
        }

        mNChannel = nChannel;
        sendAnalyticsViewPlaceEvent();
        setLoading(false);
        mChannelDetailsView.setData(nChannel);
        mCollapsingToolbarLayout.setTitle(nChannel.getName());

        // CUSTOM uses the custom image and, when the hex color parses, that background color;
        // PRESET uses the preset image; any other type leaves url null so setBanner hides the
        // banner.
        if (nChannel.getSettings() != null) {
            PlaceSettings.BgType bgType = nChannel.getSettings().getHeaderSettings().getBgType();
            String url = null;
            if (bgType == PlaceSettings.BgType.CUSTOM) {
                url = nChannel.getSettings().getHeaderSettings().getCustomImageUrl();
                Integer bgColorId = ImageUtils.convertHexToColor(nChannel.getSettings().getHeaderSettings().getBgColor());
                if (bgColorId != null) {
                    mChannelDetailsView.setBackgroundColor(bgColorId);
                }
            } else if (bgType == PlaceSettings.BgType.PRESET) {
                url = nChannel.getSettings().getHeaderSettings().getBgPresetImageUrl();
            }
            mChannelDetailsView.setBanner(url);
            Integer textColor = ImageUtils.convertHexToColor(nChannel.getSettings().getHeaderSettings().getTextColor());
            if (textColor != null) {
                mChannelDetailsView.setTextColor(textColor);
                mCollapsingToolbarLayout.setExpandedTitleColor(textColor);
            }
        }

        // The link is read before it may be stored: if the intent had none and the channel has
        // one, it is saved into the intent, but this call still uses the original null, so the
        // landing key only comes from the channel's link on a later setData, such as the next
        // resume.
        String landingAreaId = this.getIntent().getStringExtra("channelHtmlLink");
        if (StringUtils.isEmptyOrWhitespace(landingAreaId) && !StringUtils.isEmptyOrWhitespace(nChannel.getHtmlLink())) {
            getIntent().putExtra("channelHtmlLink", nChannel.getHtmlLink());
        }

        // The key is the link's last path segment unless that segment is activity. For example a
        // link ending in /overview gives overview, one ending in /activity gives null, and a null
        // link gives null.
        String landingAreaKey = null;
        if (landingAreaId != null) {
            Uri uri = Uri.parse(landingAreaId);
            if (uri != null) {
                if (!"activity".equals(uri.getLastPathSegment())) {
                    landingAreaKey = uri.getLastPathSegment();
                }
            }
        }

        mChannelAboutScreen.setData(nChannel, landingAreaKey);

        // The menu may not exist yet; onCreateOptionsMenu covers that case by checking mNChannel.
        if (getMenu() != null) {
            getMenu().findItem(R.id.channel_n_toolbar_info).setVisible(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_channel_n_about, menu);
        // Search is never shown here. Info is shown only once a channel is shown.
        menu.findItem(R.id.toolbar_action_search).setVisible(false);
        menu.findItem(R.id.channel_n_toolbar_info).setVisible(mNChannel != null);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The info item logs an about-view event and toggles the end drawer that holds the about
        // screen.
        if (item.getItemId() == R.id.channel_n_toolbar_info) {
            DailyCommonModuleServiceImpl.getInstance().getAnalyticsService().sendBusinessEvent(new PlaceViewAboutAnalyticsEvent());
            toggleDrawer();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setLoading(boolean isLoading) {
        if (isLoading) {
            mLoadingLayout.setVisibility(View.VISIBLE);
            mChannelDetailsView.setVisibility(View.GONE);
            mChannelAboutScreen.setVisibility(View.GONE);
            mCollapsingToolbarLayout.setVisibility(View.GONE);
        } else {
            mLoadingLayout.setVisibility(View.GONE);
            mChannelDetailsView.setVisibility(View.VISIBLE);
            mChannelAboutScreen.setVisibility(View.VISIBLE);
            mCollapsingToolbarLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public ViewScreen getMainScreen() {
        return mChannelAboutScreen;
    }

    @Override
    protected void initEndDrawerScreen() {
        // Built once, with the id current at that moment, which may already be a parent channel's
        // id; later calls reuse it.
        if (mChannelNAboutScreen == null) {
            DailyCommonModuleServiceImpl.getInstance().getAnalyticsService().getScreenTracker().trackScreenStarting();
            mChannelNAboutScreen = new ChannelNAboutScreen(this, mChannelId);
            ((FrameLayout) findViewById(R.id.about_channel_n_drawerAbout)).addView(mChannelNAboutScreen);
            mChannelNAboutScreen.show();
        }
    }

    /**
     * Null when the intent carried no source; otherwise the stored ordinal indexes
     * GlobalSource.values(), so an extra of 2 gives the third constant.
     */
    private GlobalSource getGlobalSource() {
        if (!getIntent().hasExtra("globalSource")) {
            return null;
        }
        return GlobalSource.values()[getIntent().getIntExtra("globalSource", 0)];
    }

    public void onEventMainThread(OpenCreateShareEvent event) {
        // Opens the share composer for the event's post, expecting a result under request code 10.
        startActivityForResult(CreateShareActivity.createIntentWithParams(event.getPostId()), 10);
    }
}
