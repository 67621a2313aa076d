/*
 * Renders one row for a user, channel or post entity and opens that entity when tapped. Each
 * setData overload first calls setBaseData, which stores the entity in mData and sets the avatar,
 * icon, follow-state button and owner label by entity kind. The overload then fills the name and
 * info text. onClick reads the same mData, so a setData call must come before any click. onMeasure
 * narrows the name whenever the owner label is visible, so the two fit on one line.
 */
package com.cytaza.android.daily.app.components.about.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.StringUtils;
import com.cytaza.android.common.activity.ActivityUtils;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.material.AnimationUtils;
import com.cytaza.android.common.material.RobotoTextView;
import com.cytaza.android.common.widget.WebViewActivity;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.explore.adapters.ExploreStateButton;
import com.cytaza.android.daily.app.components.news.widget.mention.PlaceUtils;
import com.cytaza.android.daily.app.image.DailyAvatarImageView;
import com.cytaza.android.daily.app.image.IconImageView;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.events.OpenChannelProfileEvent;
import com.cytaza.android.daily.common.events.OpenPostViewEvent;
import com.cytaza.android.daily.common.events.OpenUserProfileEvent;
import com.cytaza.android.daily.common.image.ImageSpecs;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveN.GroupType;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NChannel;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NPost;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NPostUrl;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NUser;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityBase;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;
import com.cytaza.android.daily.common.services.entities.jiveW.Followable;

/** Generic list item view for users, channels and posts. */
@SuppressLint("ViewConstructor")
public final class ContentFollowableItemView extends LinearLayout implements View.OnClickListener {

	private DailyAvatarImageView mAvatar;
	private RobotoTextView mName;
	private RobotoTextView mInfo;
	/**
	 * Captured once in init so each Followable binding can reset the info colour after an earlier
	 * binding turned it orange or dark.
	 */
	private ColorStateList mInfoDefaultColors;
	private ExploreStateButton mExploreListItemStateView;
	private RobotoTextView mOwner;
	/**
	 * Entity from the latest setData call; it stays null until then, and onClick dereferences it.
	 */
	private EntityBase mData;

	private IconImageView mIconImageView;
	private GlobalSource mGlobalSource;

	public ContentFollowableItemView(final Context context) {
		super(context);
		init(context);
	}

	public ContentFollowableItemView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(final Context context) {
		LayoutInflater.from(context).inflate(R.layout.explore_n_list_item, this);
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		setOrientation(VERTICAL);
		setMinimumHeight(AndroidUtils.marginX3);
		// The later orientation call takes effect, so the row lays out horizontally.
		setOrientation(HORIZONTAL);
		setBackgroundResource(R.drawable.selector_view_rect_white);

		final int padding = (int) getResources().getDimension(R.dimen.general_margin_x3);
		setPadding(padding, padding, padding, padding);

		mAvatar = (DailyAvatarImageView) findViewById(R.id.explore_n_list_item_avatar);

		mIconImageView = (IconImageView) findViewById(R.id.explore_n_list_item_content_icon);
		mName = (RobotoTextView) findViewById(R.id.explore_n_list_item_name);
		mInfo = (RobotoTextView) findViewById(R.id.explore_n_list_item_info);
		mInfoDefaultColors = mInfo.getTextColors();
		mOwner = (RobotoTextView) findViewById(R.id.explore_n_list_item_owner);

		mExploreListItemStateView = (ExploreStateButton) findViewById(R.id.explore_n_list_item_side_wrapper);
		setOnClickListener(this);
	}

	public void setGlobalSource(final GlobalSource globalSource) {
		mGlobalSource = globalSource;
		// Forwarded so that actions from the follow button report the same source as row clicks.
		mExploreListItemStateView.setGlobalSource(mGlobalSource);
	}

	public void showState(final boolean visible) {
		mExploreListItemStateView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Chooses the layout from the entity kind. Users get a round avatar, channels a square one,
	 * and posts hide the avatar in favour of the content icon. Only users and channels are handed
	 * to the state button as Followable; posts get State.NONE.
	 */
	private void setBaseData(final EntityBase data) {
		mData = data;

		if (mData.getType().isUser()) {
			mAvatar.setVisibility(View.VISIBLE);
			mIconImageView.setVisibility(View.GONE);

			mAvatar.setRounded(true);
			mExploreListItemStateView.setEntity((Followable) mData);

			final ExploreStateButton.State state;
			// The signed-in user's own row shows no button, a disabled user shows DEACTIVATED, and
			// anyone else shows FOLLOW.
			if (CommonModuleImpl.getInstance().getIdentity().isMe(mData.getId())) {
				state = ExploreStateButton.State.NONE;
			} else if (((NUser) mData).isDisabled()) {
				state = ExploreStateButton.State.DEACTIVATED;
			} else {
				state = ExploreStateButton.State.FOLLOW;
			}
			mExploreListItemStateView.setState(state);

			// Disabled users are faded to 0.3 alpha across the avatar, button, name and info.
			final float alpha = ((NUser) data).isDisabled() ? 0.3f : 1.0f;
			AnimationUtils.setAlpha(alpha, mAvatar, mExploreListItemStateView, mName, mInfo);

			mOwner.setVisibility(View.GONE);
		} else if (mData.getType().isChannel()) {
			mAvatar.setVisibility(View.VISIBLE);
			mIconImageView.setVisibility(View.GONE);

			mAvatar.setRounded(false);
			mExploreListItemStateView.setEntity((Followable) mData);
			// Channels that cannot be followed show PRIVATE instead of FOLLOW.
			mExploreListItemStateView.setState(((NChannel) mData).canFollow() ? ExploreStateButton.State.FOLLOW : ExploreStateButton.State.PRIVATE);

			mOwner.setVisibility(((NChannel) mData).isOwner() ? View.VISIBLE : View.GONE);
		} else if (mData.getType().isPost()) {
			mAvatar.setVisibility(View.GONE);
			mIconImageView.setVisibility(View.VISIBLE);
			mInfo.setVisibility(View.VISIBLE);
			mExploreListItemStateView.setState(ExploreStateButton.State.NONE);
			mOwner.setVisibility(View.GONE);
		}
	}

	/**
	 * Binds a user or channel. setBaseData runs first because every later check reads mData.
	 */
	public void setData(final Followable data) {
		setBaseData(data);

		// A channel without an avatar falls back to the group icon. For disabled entities,
		// loadAvatar gets an empty string instead of the name.
		if (data.getAvatar() == null && mData.getType().isChannel()) {
			mAvatar.setImageResource(R.drawable.ic_group_avatar);
		} else {
			mAvatar.loadAvatar(data.getAvatar(), data.isDisabled() ? "" : data.getName(), data.isDisabled(), ImageSpecs.AVATAR);
		}

		mName.setText(data.getName());
		mInfo.setText(data.getSubName());
		// Restores the default colour in case a previous binding of this view changed it.
		mInfo.setTextColor(mInfoDefaultColors);

		if (mData.getType().isChannel()) {
			// A channel with a blank sub-name gets default text based on its channel type, and its
			// info line stays visible.
			if (StringUtils.isEmptyOrWhitespace(data.getSubName())) {
				setDefaultEmptyInfoText();
			}
			mAvatar.setFloatingImage(PlaceUtils.getIcon(((NChannel) mData).getType()));
		} else {
			// For non-channels, a blank sub-name makes the info INVISIBLE rather than GONE, so the
			// row keeps its height. Clearing the floating image keeps a previous channel's badge
			// from lingering.
			mInfo.setVisibility(StringUtils.isEmptyOrWhitespace(data.getSubName()) ? View.INVISIBLE : View.VISIBLE);
			mAvatar.setFloatingImage(0);
		}

		// Runs last so the orange external-contributor label overrides whatever sub-name text was
		// set above.
		if (mData.getType().isUser() && ((NUser) mData).isExternal()) {
			mInfo.setVisibility(View.VISIBLE);
			mInfo.setText(R.string.external_contributor_label);
			mInfo.setTextColor(getResources().getColor(R.color.orange_text));
		}
	}

	/**
	 * Only group, space, project and blog channels get text here; other channel types keep the
	 * blank sub-name.
	 */
	private void setDefaultEmptyInfoText() {
		if (((NChannel) mData).getType() == EntityType.N_CHANNEL_GROUP) {
			setGroupEmptyInfoText();
		} else if (((NChannel) mData).getType() == EntityType.N_CHANNEL_SPACE) {
			mInfo.setText(AndroidUtils.getString(R.string.explore_tab_places_space_info));
		} else if (((NChannel) mData).getType() == EntityType.N_CHANNEL_PROJECT) {
			mInfo.setText(AndroidUtils.getString(R.string.explore_tab_places_project_info));
		} else if (((NChannel) mData).getType() == EntityType.N_CHANNEL_BLOG) {
			mInfo.setText(AndroidUtils.getString(R.string.explore_tab_places_blog_info));
		}
	}

	private void setGroupEmptyInfoText() {
		final GroupType groupType = ((NChannel) mData).getGroupType();
		// Being externally accessible takes precedence over the group type. If neither applies,
		// the blank text and default colour remain.
		if (((NChannel) mData).isExternallyAccessible()) {
			mInfo.setText(R.string.about_channel_externally_accessible);
			mInfo.setTextColor(getResources().getColor(R.color.orange_text));
		} else if (groupType != null) {
			mInfo.setText(groupType.mShortFriendlyName);
			mInfo.setTextColor(getResources().getColor(R.color.dark_text));
		}
	}

	public void setData(final NPost data) {
		setData(data, true);
	}

	public void setData(final NPost data, final boolean showChannel) {
		setBaseData(data);
		// Posts without a subject fall back to the body summary for their title.
		mName.setText(StringUtils.isEmptyOrWhitespace(data.getSubject()) ? data.getBodySummary() : data.getSubject());
		// showChannel decides whether the channel is included in the author line; the one-argument
		// overload passes true.
		final String authorAndChannel = data.getAuthorAndChannel(showChannel);

		mIconImageView.showContentType(data.getType());
		if (!StringUtils.isEmptyOrWhitespace(authorAndChannel)) {
			mInfo.setVisibility(View.VISIBLE);
			mInfo.setText(authorAndChannel);
		} else {
			mInfo.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Dispatches on the kind of the bound entity. Users and channels post profile events, and the
	 * channel event also carries its HTML link.
	 */
	@Override
	public void onClick(final View view) {
		if (mData.getType().isUser()) {
			CommonModuleImpl.getInstance().getEventBus().postEvent(new OpenUserProfileEvent(mData.getId(), mGlobalSource));
		} else if (mData.getType().isChannel()) {
			CommonModuleImpl.getInstance().getEventBus().postEvent(new OpenChannelProfileEvent(mData.getId(), ((NChannel) mData).getResources().getHtmlLink(), mGlobalSource));
		} else if (mData.getType() == EntityType.N_POST_URL) {
			ActivityUtils.startActivity(WebViewActivity.createIntentWithParams(((NPostUrl) mData).getUrl()));
		} else if (mData.getType().isPost()) {
			// Share posts hand their HTML link to the API link handler. All other posts post an
			// OpenPostViewEvent.
			if (mData.getType() == EntityType.N_POST_SHARE) {
				final String link = ((NPost) mData).getResources().getHtmlLink();
				DailyCommonModuleServiceImpl.getInstance().getApiHandler().handleLinkClick(link, mGlobalSource);
			} else {
				CommonModuleImpl.getInstance().getEventBus().postEvent(new OpenPostViewEvent(mData.getId(), mGlobalSource));
			}
		}
	}

	/**
	 * After the normal pass, if the owner label is showing, it is measured first and the name is
	 * re-measured into the space left on the info line. For example, an info width of 600 px with
	 * a 150 px owner label and a 16 px margin caps the name at 434 px.
	 */
	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (mOwner.getVisibility() != View.GONE) {
			mOwner.measure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.AT_MOST), heightMeasureSpec);
			final int nameMaxWidth = mInfo.getMeasuredWidth() - mOwner.getMeasuredWidth() - AndroidUtils.getDimension(R.dimen.general_margin);
			mName.measure(MeasureSpec.makeMeasureSpec(nameMaxWidth, MeasureSpec.AT_MOST), mName.getMeasuredHeightAndState());
		}
	}

}
