/*
 * Shows one direct message: the author's avatar and name, a relative time, and the message body
 * rendered in a web view. The constructors inflate the layout and bind the fields through
 * ButterKnife. They also make avatar and name taps open the author's profile through the event
 * bus. The global source set through setGlobalSource is read when a message is loaded or a profile
 * is opened, so it has to be set before those calls to take effect.
 */
package com.cytaza.android.daily.app.components.news;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.material.RobotoTextView;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.news.widget.JiveContentWebView;
import com.cytaza.android.daily.app.image.DailyAvatarImageView;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.events.OpenUserProfileEvent;
import com.cytaza.android.daily.common.image.ImageSpecs;
import com.cytaza.android.daily.common.services.entities.app.ICommentable;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NComment;
import com.cytaza.android.daily.common.services.entities.jiveW.Comment;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;

public class DirectMessageItemView extends LinearLayout implements View.OnClickListener, CommentsViewHolder {


	@Bind(R.id.direct_message_item_view_avatar)
	public DailyAvatarImageView mAvatar;

	@Bind(R.id.direct_message_item_view_name)
	public RobotoTextView mName;

	@Bind(R.id.direct_message_item_view_time)
	public RobotoTextView mDate;

	@Bind(R.id.direct_message_item_view_message)
	public JiveContentWebView mMessage;

	private GlobalSource mGlobalSource;

	private String mUserOId;

	public DirectMessageItemView(Context context) {
		this(context, null);
	}

	public DirectMessageItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DirectMessageItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		inflate(context, R.layout.direct_message_item_view, this);
		// Full width, with the height wrapped to the content.
		setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		// Binding must follow inflate, because the fields are looked up among the inflated
		// children.
		ButterKnife.bind(this);
		mAvatar.setRounded(true);
		mAvatar.setOnClickListener(this);
		mName.setOnClickListener(this);
	}

	public void setData(Comment comment) {
		mAvatar.loadAvatar(comment.getAuthor().getAvatar(), comment.getAuthor().getName(), comment.getAuthor().isDisabled(), ImageSpecs.AVATAR);
		mName.setText(comment.getAuthor().getName());
		mDate.setText(comment.getCreationTime().toPrettyTime());
		// Uses whatever global source was set before this call; it is null if setGlobalSource has
		// not run yet.
		mMessage.loadDocument(comment.getMessage(), mGlobalSource);
		// Kept for the click handler, which opens the profile of the author of the most recently
		// bound comment.
		mUserOId = comment.getAuthor().getId();
		setBackgroundColor(comment);
	}

	private void setBackgroundColor(Comment comment) {
		// Only comments whose type reports an NComment are cast. An NComment that is the first
		// comment gets a white background, and every other comment gets gray.
		NComment nComment = !comment.getType().isNComment() ? null : (NComment) comment;
		final boolean isMe = nComment != null ? nComment.isFirstComment() : false;
		this.setBackgroundColor(AndroidUtils.getColor(isMe ? R.color.white : R.color.theme_background_gray));
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.direct_message_item_view_avatar || view.getId() == R.id.direct_message_item_view_name) {
			// mUserOId is null until setData has run.
			CommonModuleImpl.getInstance().getEventBus().postEvent(new OpenUserProfileEvent(mUserOId, mGlobalSource));
		}
	}

	@Override
	public void setData(NComment nComment, EntityType entityType, String id, EntityType type, ICommentable iCommentable) {
		// The extra arguments are ignored; the NComment is drawn as a plain Comment.
		setData(nComment);
	}

	@Override
	public void setGlobalSource(GlobalSource globalSource) {
		this.mGlobalSource = globalSource;
	}
}
