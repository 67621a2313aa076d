/*
 * Base row view for tile items. It inflates a shared item layout into itself, looks up the avatar,
 * rank, icon, name, info and banner views for subclasses, and registers itself as its own click
 * listener. Callers bind data with setData, which stores the item in mData and then calls the
 * subclass's initView. Subclasses choose which views are visible and what onClick does. The global
 * source from setGlobalSource is read at click time by subclass handlers and by the avatar
 * listener.
 */
package com.cytaza.android.daily.app.components.about.channel.channelN.tiles.items;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.StringUtils;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.material.RobotoTextView;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.image.CacheImageView;
import com.cytaza.android.daily.app.image.DailyAvatarImageView;
import com.cytaza.android.daily.app.image.IconImageView;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.events.OpenUserProfileEvent;

/**
 * Only a Context constructor exists, so instances are built in code rather than inflated from XML;
 * the lint suppression covers that.
 */
@SuppressLint("ViewConstructor")
public abstract class TileItemView<TCI> extends LinearLayout implements View.OnClickListener {
    protected DailyAvatarImageView mAvatar;
    protected RobotoTextView mIndex;

    /**
     * The current item: null until setData runs, and read by subclass click handlers.
     */
    protected TCI mData;

    protected RobotoTextView mName;
    protected RobotoTextView mInfo;

    protected IconImageView mIconImageView;
    protected final View mImageWrapper;
    protected final View mTxtContainer;
    protected final View mSideWrapper;
    protected final View tileBannerContainer;

    protected final RobotoTextView bannerTitle;
    protected final CacheImageView bannerImage;
    /**
     * Null until setGlobalSource is called; TileListAdapter sets it on every bind.
     */
    private GlobalSource mGlobalSource;


    public TileItemView(Context context) {
        super(context);

        // Inflated with this view as the attached root, so the layout's views become children here
        // and the findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.explore_n_list_item, this);

        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundResource(R.drawable.selector_view_rect);
        setMinimumHeight(AndroidUtils.marginX3);
        // This overrides the VERTICAL set above, so HORIZONTAL is the orientation that takes
        // effect.
        setOrientation(LinearLayout.HORIZONTAL);

        // getDimension returns pixels as a float and the cast truncates it; for example, 24.75
        // becomes 24.
        int padding = (int) getResources().getDimension(R.dimen.general_margin_x3);

        setPadding(padding, padding, padding, padding);

        mIndex = (RobotoTextView) findViewById(R.id.explore_n_list_item_index);
        mAvatar = (DailyAvatarImageView) findViewById(R.id.explore_n_list_item_avatar);

        mIconImageView = (IconImageView) findViewById(R.id.explore_n_list_item_content_icon);

        mImageWrapper = findViewById(R.id.explore_n_list_item_img_wrapper);
        mSideWrapper = findViewById(R.id.explore_n_list_item_side_wrapper);

        mTxtContainer = findViewById(R.id.txtContainer);

        tileBannerContainer = findViewById(R.id.banner_tile_container);
        bannerTitle = (RobotoTextView) findViewById(R.id.bannerTitle);
        bannerImage = (CacheImageView) findViewById(R.id.bannerImage);

        mName = (RobotoTextView) findViewById(R.id.explore_n_list_item_name);
        mInfo = (RobotoTextView) findViewById(R.id.explore_n_list_item_info);

        // The owner view and the side wrapper are hidden on every row from the start.
        View owner = findViewById(R.id.explore_n_list_item_owner);
        owner.setVisibility(GONE);

        View sideWrapper = findViewById(R.id.explore_n_list_item_side_wrapper);
        sideWrapper.setVisibility(GONE);

        // Taps on the whole row go to the subclass's onClick; the avatar gets its own listener
        // through setAvatarOnClickListener.
        setOnClickListener(this);
    }

    public abstract void initView(TCI itemContent);

    public GlobalSource getGlobalSource() {
        return mGlobalSource;
    }

    public void setGlobalSource(GlobalSource globalSource) {
        mGlobalSource = globalSource;
    }

    public void setData(TCI content) {

        // Stored before initView, so subclass code can read mData both during and after binding.
        mData = content;

        initView(content);

    }

    protected void setAvatarOnClickListener(final String id){
        // The id is captured when the listener is set, but mGlobalSource is read at tap time, so a
        // later setGlobalSource still applies.
        mAvatar.setOnClickListener(v -> CommonModuleImpl.getInstance().getEventBus().postEvent(new OpenUserProfileEvent(id, mGlobalSource)));
    }

    /**
     * Null, empty or whitespace-only text hides the info line. Otherwise the text is shown,
     * converted from HTML to plain text when shouldParse is true; for example, "a &amp; <b>b</b>"
     * becomes "a & b".
     */
    protected void setInfoTextAndVisibility(String info, boolean shouldParse) {
        if (StringUtils.isEmptyOrWhitespace(info)) {
            mInfo.setVisibility(GONE);
        } else {
            String text = shouldParse ? Html.fromHtml(info).toString() : info;
            mInfo.setText(text);
            mInfo.setVisibility(VISIBLE);
        }
    }
}
