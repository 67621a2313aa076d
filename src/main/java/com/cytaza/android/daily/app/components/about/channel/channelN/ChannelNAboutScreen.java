/*
 * Shows an about drawer for one channel, found by id: its name, a type label, an owners tile and a
 * description tile. onCreate inflates the layout, binds the views, configures both tile holders,
 * then reads a cached channel and calls loadChannel. With a channel, loadChannel fills the name
 * and label, fetches owners for groups or shows the creator or a no-owners message, and fills the
 * description. Without one, it hides the owners tile and only fetches owners. onEvent replaces
 * mChannel when a ChannelLoadedEvent arrives for the same id and runs loadChannel again.
 */
package com.cytaza.android.daily.app.components.about.channel.channelN;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.StringUtils;
import com.cytaza.android.common.activity.ActivityUtils;
import com.cytaza.android.common.activity.ViewScreen;
import com.cytaza.android.common.context.AppContextEventSubscriber;
import com.cytaza.android.common.material.AnimationUtils;
import com.cytaza.android.common.material.RobotoTextView;
import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.about.ItemsSpecialListActivity;
import com.cytaza.android.daily.app.components.about.widgets.ContentFollowableItemView;
import com.cytaza.android.daily.app.components.explore.find.RowsHolderView;
import com.cytaza.android.daily.app.components.explore.find.TileHolderView;
import com.cytaza.android.daily.common.DailyContext;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.events.ChannelLoadedEvent;
import com.cytaza.android.daily.common.events.ItemsSpecialListType;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NChannel;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;
import com.cytaza.android.daily.common.services.entities.jiveW.Followable;
import com.cytaza.android.daily.common.services.entities.jiveW.Pagination;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit.client.Response;

public class ChannelNAboutScreen extends ViewScreen implements AppContextEventSubscriber {
    private RobotoTextView mName;
    private RobotoTextView mGroupType;

    private TileHolderView mDescriptionHolder;
    private TileHolderView mOwnerHolder;

    private RowsHolderView mOwnersRows;
    private LinearLayout mLineSeparatorOwners;
    private LinearLayout mLineSeparatorDescription;

    /**
     * Null until a cached copy or a ChannelLoadedEvent provides it; showNoOwners reads it without
     * a check, so it is only called once it is set.
     */
    private NChannel mChannel;
    /**
     * The one key for this screen: used for the cache lookup, the owners request, the "view all"
     * intent and the filter on incoming events.
     */
    private String mChannelId;

    public ChannelNAboutScreen(Context context, String channelId) {
        super(context);
        mChannelId = channelId;
    }

    @Override
    protected void onShow() {

    }

    /**
     * setupViews must run before initialize, because initialize configures the holders that
     * setupViews looks up.
     */
    @Override
    protected void onCreate(Bundle icicle) {
        setContentView(R.layout.about_channel_n_about_drawer_screen);
        setupViews();
        initialize();
    }

    @Override
    protected void onHide() {

    }

    @Override
    protected void onDestroy() {

    }

    private void setupViews() {
        mName = (RobotoTextView) findViewById(R.id.about_channel_n_about_drawer_name);
        mGroupType = (RobotoTextView) findViewById(R.id.about_channel_n_about_drawer_group_type);

        mOwnerHolder = (TileHolderView) findViewById(R.id.about_channel_n_about_drawer_owners);
        mLineSeparatorOwners = (LinearLayout) findViewById(R.id.about_channel_n_about_drawer_line_1);

        mLineSeparatorDescription = (LinearLayout) findViewById(R.id.about_channel_n_about_drawer_line_2);
        mDescriptionHolder = (TileHolderView) findViewById(R.id.about_channel_n_about_drawer_description);
    }

    private void initialize() {
        // The owners tile's "view all" action opens the special list activity with this channel's
        // owners, tagged as coming from the about screen.
        mOwnerHolder.setup(AndroidUtils.getString(R.string.about_channel_owners), R.string.find_view_all, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(ItemsSpecialListActivity.createIntentWithParams(
                        getContext(),
                        mChannelId,
                        ItemsSpecialListType.CHANNEL_OWNERS,
                        GlobalSource.PLACE_ABOUT_SCREEN));
            }
        }, AndroidUtils.getString(R.string.about_channel_empty_owners), 0, 0, null, R.color.theme_background_gray, 0f);

        // The description tile gets a null click listener, so it has no "view all" action.
        mDescriptionHolder.setup(AndroidUtils.getString(R.string.about_channel_description), R.string.find_view_all, null, AndroidUtils.getString(R.string.about_channel_empty_description), 0, 0, null, R.color.theme_background_gray, 0f);

        // The cached value may be null, and loadChannel handles that case by hiding the owners
        // tile.
        mChannel = (NChannel) DailyContext.getContext().getRelatedDataHandler().getChannel(mChannelId, false);
        loadChannel();
    }

    /**
     * Requests owners for this channel with 3, the same number given to the RowsHolderView in
     * loadOwners. On success the rows are rebuilt, and the tile and its separator fade in only if
     * they were hidden, as happens when no channel was known. On failure the tile is left as it
     * was.
     */
    private void getOwners() {
        DailyCommonModuleServiceImpl.getInstance().getDailyService().getOwners(mChannelId, 3, null, null,
                new RestCallback<Pagination<Followable>>() {
                    @Override
                    public void success(Pagination<Followable> model, Response response) {
                        loadOwners(model.getData());

                        if (mOwnerHolder.getVisibility() == View.GONE) {
                            AnimationUtils.fadeIn(mOwnerHolder, 200L);
                            AnimationUtils.fadeIn(mLineSeparatorOwners, 200L);
                        }
                    }

                    @Override
                    public void failure(RestError restError) {

                    }
                }
        );
    }

    /**
     * Builds a fresh RowsHolderView on every call and installs it as the owners tile's container,
     * replacing any earlier one. A null list yields an empty holder with a count of 0.
     */
    private void loadOwners(List<Followable> owners) {
        mOwnersRows = new RowsHolderView(getContext(), 3);

        List<ContentFollowableItemView> rows = new ArrayList<ContentFollowableItemView>();

        if (owners != null) {
            for (final Followable owner : owners) {
                // Each owner becomes a follow-able item view with a gray pressed selector, the
                // about-screen source and its state indicator turned off.
                ContentFollowableItemView stub = new ContentFollowableItemView(getContext());
                stub.setBackgroundResource(R.drawable.selector_view_rect_gray);

                stub.setData(owner);
                stub.setGlobalSource(GlobalSource.PLACE_ABOUT_SCREEN);
                stub.showState(false);

                rows.add(stub);
            }
        }

        mOwnersRows.addItems(rows);

        mOwnerHolder.setContainer(mOwnersRows);
        // Reports how many owners were shown against the holder's capacity; for example, two
        // owners give setState(2, maxItemCount).
        mOwnerHolder.setState(owners != null ? owners.size() : 0, mOwnersRows.getMaxItemCount());
    }

    /**
     * Fills the owners tile with a single text line chosen by channel type. Projects, spaces and
     * blogs get their own message, and groups and any other type get the group message.
     */
    private void showNoOwners() {
        int margin = AndroidUtils.getDimension(R.dimen.general_margin_x4);
        RobotoTextView text = new RobotoTextView(getContext());
        text.setPadding(margin, 0, margin, 0);
        text.setTextSize(14);
        text.setTextColor(AndroidUtils.getColor(R.color.text_primary_black));

        String message;
        if (mChannel.getType() == EntityType.N_CHANNEL_PROJECT) {
            message = AndroidUtils.getString(R.string.channel_about_project_no_owners);
        } else if (mChannel.getType() == EntityType.N_CHANNEL_SPACE) {
            message = AndroidUtils.getString(R.string.channel_about_space_no_owners);
        } else if (mChannel.getType() == EntityType.N_CHANNEL_BLOG) {
            message = AndroidUtils.getString(R.string.channel_about_blog_no_owners);
        } else {
            message = AndroidUtils.getString(R.string.channel_about_group_no_owners);
        }

        text.setText(message);

        LinearLayout layout = new LinearLayout(getContext());
        layout.addView(text);

        mOwnerHolder.setContainer(layout);
        // The one message line is reported as one item out of a maximum of one.
        mOwnerHolder.setState(1, 1);
    }

    /**
     * A description that is not blank fades the tile and its separator in and shows the text in
     * one padded line, reported with setState(1, 2). A blank or null description hides both.
     */
    private void loadDescription(String description) {

        if (!StringUtils.isEmptyOrWhitespace(description)) {
            AnimationUtils.fadeIn(mDescriptionHolder, 200L);
            AnimationUtils.fadeIn(mLineSeparatorDescription, 200L);

            RobotoTextView text;
            LinearLayout layout = new LinearLayout(getContext());

            int margin = AndroidUtils.getDimension(R.dimen.general_margin_x3);
            text = new RobotoTextView(getContext());
            text.setPadding(margin, 0, margin, 0);
            text.setTextSize(14);
            text.setTextColor(AndroidUtils.getColor(R.color.text_primary_black));
            text.setText(description);
            layout.addView(text);

            mDescriptionHolder.setContainer(layout);
            mDescriptionHolder.setState(1, 2);
        } else {
            mDescriptionHolder.setVisibility(View.GONE);
            mLineSeparatorDescription.setVisibility(View.GONE);
        }
    }

    private void loadChannel() {
        if (mChannel != null) {
            mName.setText(mChannel.getName());

            // Groups show the group type's detailed name and keep the label's drawable only when
            // private or restricted. A group without a group type hides the label. Projects,
            // spaces and blogs show a fixed string with no drawable.
            if (EntityType.N_CHANNEL_GROUP == mChannel.getType()) {
                if (mChannel.getGroupType() != null) {
                    mGroupType.setText(mChannel.getGroupType().mDetailedName);
                    if (!mChannel.isPrivateOrRestricted()) {
                        mGroupType.setCompoundDrawables(null, null, null, null);
                    }
                } else {
                    mGroupType.setVisibility(View.GONE);
                }
            } else if (EntityType.N_CHANNEL_PROJECT == mChannel.getType()) {
                mGroupType.setText(AndroidUtils.getString(R.string.explore_tab_places_project_info));
                mGroupType.setCompoundDrawables(null, null, null, null);
            } else if (EntityType.N_CHANNEL_SPACE == mChannel.getType()) {
                mGroupType.setText(AndroidUtils.getString(R.string.explore_tab_places_space_info));
                mGroupType.setCompoundDrawables(null, null, null, null);
            } else if (EntityType.N_CHANNEL_BLOG == mChannel.getType()) {
                mGroupType.setText(AndroidUtils.getString(R.string.explore_tab_places_blog_info));
                mGroupType.setCompoundDrawables(null, null, null, null);
            }

            // Only groups ask the server for owners; other types show their creator as the single
            // owner, or the no-owners message when there is no creator.
            if (mChannel.getType() == EntityType.N_CHANNEL_GROUP) {
                mOwnerHolder.setVisibility(View.VISIBLE);
                mLineSeparatorOwners.setVisibility(View.VISIBLE);
                getOwners();
            } else if (mChannel.getCreator() != null) {
                mOwnerHolder.setVisibility(View.VISIBLE);
                mLineSeparatorOwners.setVisibility(View.VISIBLE);
                loadOwners(Collections.singletonList(mChannel.getCreator()));
            } else {
                mOwnerHolder.setVisibility(View.VISIBLE);
                mLineSeparatorOwners.setVisibility(View.VISIBLE);
                showNoOwners();
            }

            if (StringUtils.isEmptyOrWhitespace(mChannel.getDescription())) {
                mDescriptionHolder.setVisibility(View.GONE);
            }
            loadDescription(mChannel.getDescription());

        } else {
            // No channel is known yet, so the owners tile stays hidden until the owners request
            // succeeds and fades it in.
            mOwnerHolder.setVisibility(View.GONE);
            mLineSeparatorOwners.setVisibility(View.GONE);
            getOwners();
        }
    }

    /**
     * Ignores events for other channel ids. A loaded channel replaces mChannel and reruns
     * loadChannel, so a group fetches its owners again each time. A failed load shows a toast only
     * when no channel has been shown yet; otherwise the screen keeps its current data.
     */
    public void onEvent(ChannelLoadedEvent event) {
        if (event.getChannelId().equals(mChannelId)) {
            if (event.getChannel() != null) {
                mChannel = (NChannel) event.getChannel();
                loadChannel();
            } else if (mChannel == null && getContext() != null) {
                Toast.makeText(getContext(), AndroidUtils.getErrorMessage(event.getError()), Toast.LENGTH_LONG).show();
            }
        }
    }
}
