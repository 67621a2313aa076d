/*
 * Renders one comment row in a news comments list: author avatar and name (with a greyed reply-to
 * suffix for replies), relative creation time, a web-view body, and like, helpful, reply and
 * overflow controls. init inflates the layout once per instance and wires click handlers that read
 * whatever comment is currently in mComment, so setData must run before any of those handlers
 * fire. User actions change the local like or helpful state first, redraw through updateLike or
 * updateHelpful, then post events on the shared event bus and send analytics events. The mLast*
 * fields remember what was last drawn, so rebinding a recycled row skips unchanged avatar loads
 * and text writes.
 */
package com.cytaza.android.daily.app.components.news;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.activity.ActivityUtils;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;
import com.cytaza.android.common.material.RobotoTextView;
import com.cytaza.android.common.other.Callback;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.create.CreateContentJiveNActivity;
import com.cytaza.android.daily.app.components.news.widget.JiveContentWebView;
import com.cytaza.android.daily.app.image.DailyAvatarImageView;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.diagnostics.events.CommentDeletedAnalyticsEvent;
import com.cytaza.android.daily.common.diagnostics.events.CommentLikedAnalyticsEvent;
import com.cytaza.android.daily.common.diagnostics.events.CommentViewLikersAnalyticsEvent;
import com.cytaza.android.daily.common.diagnostics.events.CommentViewMarkedHelpfulAnalyticsEvent;
import com.cytaza.android.daily.common.events.CreateReplyCommentEvent;
import com.cytaza.android.daily.common.events.DeleteCommentEvent;
import com.cytaza.android.daily.common.events.ItemsSpecialListType;
import com.cytaza.android.daily.common.events.LikeUnlikeEntityEvent;
import com.cytaza.android.daily.common.events.MarkUnmarkCommentHelpfulEntityEvent;
import com.cytaza.android.daily.common.events.OpenItemsSpecialListEvent;
import com.cytaza.android.daily.common.events.OpenUserProfileEvent;
import com.cytaza.android.daily.common.image.ImageSpecs;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.app.ICommentable;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NComment;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NUser;
import com.cytaza.android.daily.common.services.entities.jiveW.Comment;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;

public class CommentsListItemViewJiveN extends LinearLayout implements View.OnLongClickListener, CommentsViewHolder {

	private static final Logger log = LoggerManager.getLogger(CommentsListItemView.class);
	private DailyAvatarImageView mAvatar;
	private RobotoTextView mAuthor;
	private RobotoTextView mTime;
	private JiveContentWebView mBody;
	/**
	 * Comment bound by the latest setData; the handlers wired in init read it at click time, so
	 * rebinding the row redirects them to the new comment.
	 */
	private Comment mComment;
	/**
	 * True when the signed-in user wrote the bound comment; it gates the body long press, the
	 * whole-row long press and the more button, which all open the delete/edit menu.
	 */
	private boolean mIsMe;
	private RobotoTextView mLike;
	private RobotoTextView mHelpful;
	private RobotoTextView mLikeCount;
	private RobotoTextView mHelpfulCount;
	private RobotoTextView mReplyButton;
	private String mPostId;
	/**
	 * Assigned in setData only when the comment is an NComment; passed as the parent type when the
	 * edit screen is opened.
	 */
	private EntityType mParentType;
	private GlobalSource mGlobalSource;
	private View mMoreButton;
	
	/**
	 * Values last drawn into the row, compared in setData and the update methods to skip redundant
	 * work. The -99 start values are not expected to match a real count, so the first bind writes
	 * the count text.
	 */
	private String mLastAvatar;
	private int mLastLikesCount = -99;
	private int mLastHelpfulCount = -99;
	/**
	 * Starts at 0, so the time text is written on the first bind unless the creation time is
	 * exactly epoch zero.
	 */
	private long mLastTime;
	
	
	/**
	 * Static, so it is shared by every row and read from resources only by the first instance
	 * constructed.
	 */
	private static String mClipboardTitle;


	public CommentsListItemViewJiveN(Context context) {
		this(context, null);
	}

	public CommentsListItemViewJiveN(Context context, AttributeSet attrs) {
		this(context,attrs,0);
	}


	/**
	 * Both shorter constructors delegate here, so init runs exactly once per instance whichever
	 * constructor is used.
	 */
	public CommentsListItemViewJiveN(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
		
		if (mClipboardTitle == null) {
			mClipboardTitle = context.getResources().getString(R.string.clipboard_title);
		}
	}

	/**
	 * Hands the callback to the body view as its loaded callback; does nothing if the body view
	 * was not found in the layout.
	 */
	public void setCommentAddedListener(final Callback callback) {
		if (mBody != null) {
			mBody.setLoadedCallback(callback);
		}
	}

	/**
	 * Binds a comment to the row. The comment's own type decides whether NComment-only features
	 * apply (reply-to styling, parent type, helpful state, per-comment reply permission); for
	 * other types nComment stays null and those parts are skipped or hidden.
	 */
	@Override
	public void setData(final NComment comment, final EntityType commentType, final String postId, final EntityType parentType, ICommentable commentable) {
		this.mComment = comment;
		final NComment nComment;
		if (comment.getType().isNComment()) {
			nComment = comment;
		} else {
			nComment = null;

		}
		this.mPostId = postId;
		mIsMe = CommonModuleImpl.getInstance().getIdentity().isMe(mComment.getAuthor().getId());
		final NUser author = (NUser) comment.getAuthor();

		// Reloads the avatar only when the avatar reference or the shown name differs from what is
		// on screen; the comparison runs before mAuthor is rewritten below.
		if(!TextUtils.equals(mLastAvatar, author.getAvatar()) || !TextUtils.equals(mAuthor.getText(), author.getName())) {
			mAvatar.loadAvatar(author.getAvatar(),author.getName(), author.isDisabled(), ImageSpecs.AVATAR);
			mLastAvatar = author.getAvatar();

		}


		if (nComment != null && nComment.getRepliedToUser() != null) {
			NUser repliedToAuthor = nComment.getRepliedToUser();
			// Produces the name, a space, then the localized reply-to text. The grey span starts
			// at the name's length, e.g. for the name "Ann" (3 chars) it covers index 3 to the
			// end, including the space.
			SpannableStringBuilder ssb = new SpannableStringBuilder(author.getName())
				.append(' ')
				.append(getResources().getString(R.string.news_commentsList_item_reply_to,repliedToAuthor.getName()));
			ssb.setSpan(new ForegroundColorSpan(AndroidUtils.getColor((R.color.text_disabled_user))), author.getName().length(),ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			mAuthor.setText(ssb);
		}
		else {
			mAuthor.setText(author.getName());
		}
		if (nComment != null) {
			mParentType =nComment.getParentType();
		}

		// External authors get no profile link; the listeners are cleared explicitly because a
		// recycled row may still hold ones set for an earlier author.
		if (author.isExternal()) {
			mAvatar.setOnClickListener(null);
			mAuthor.setOnClickListener(null);
		} else {
			OnClickListener onClickListener = new OnClickListener() {
				@Override
				public void onClick(final View view) {
					CommonModuleImpl.getInstance().getEventBus().postEvent(new OpenUserProfileEvent(mComment.getAuthor().getId(),mGlobalSource));
				}
			};
			mAvatar.setOnClickListener(onClickListener);
			mAuthor.setOnClickListener(onClickListener);
		}


		// Rewrites the relative time text only when the creation millis differ from those last
		// drawn.
		if (mLastTime != comment.getCreationTime().getMillis()) {
			mTime.setText(comment.getCreationTime().toPrettyTime());
			mLastTime = comment.getCreationTime().getMillis();
		}


		// The third argument flags content from an external N_USER author to the web view.
		mBody.loadDocument(comment.getMessage(),mGlobalSource,author.getType() == EntityType.N_USER && author.isExternal());
		// The body consumes long presses only for the user's own comments; returning false for
		// others leaves the press unhandled.
		mBody.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(final View v) {
				if (mIsMe) {
					return CommentsListItemViewJiveN.this.onLongClick(v);
				} else {
					return false;
				}

			}
		});
		updateLike(comment.isLiked(), comment.getLikeCount());
		updateHelpful(nComment);
		// Reply is offered only if the API handler supports replies, the comment type is not
		// N_COMMENT_DISABLED and, for NComments, the comment allows replies; &= keeps the flag
		// false once any check fails.
		boolean canReply = true;

		canReply &= DailyCommonModuleServiceImpl.getInstance().getApiHandler().supportCommentReply();
		canReply &= commentType != EntityType.N_COMMENT_DISABLED;
		if (nComment != null) {
			canReply &= nComment.canReply();
		}

		mReplyButton.setVisibility(canReply ? VISIBLE : GONE);

		if (canReply) {
			Drawable drawable = AndroidUtils.getDrawable(R.drawable.ic_reply_border_black_18dp);
			int color = AndroidUtils.getColor(R.color.label_color_default);
			mReplyButton.setCompoundDrawablesWithIntrinsicBounds(AndroidUtils.setTint(drawable, color), null, null, null);
		}

		// Set even when the button is GONE. It captures this call's commentType, parentType and
		// postId but reads the comment id from mComment at click time.
		mReplyButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DailyCommonModuleServiceImpl.getInstance().getEventBus().postEvent(
					new CreateReplyCommentEvent(mComment.getId(), commentType, parentType, true, postId,mGlobalSource));
			}
		});


		// The whole-row long press (wired to onLongClick in init) is enabled only for the user's
		// own comments; the more button opens the same menu by plain click.
		setLongClickable(mIsMe);

		if (mIsMe) {
			mMoreButton.setVisibility(View.VISIBLE);
			mMoreButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					onLongClick(view);
				}
			});
		}
		else {
			mMoreButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void setGlobalSource(GlobalSource globalSource) {
		this.mGlobalSource = globalSource;
	}

	/**
	 * Shows the comment popup menu anchored at the pressed view. Delete posts a DeleteCommentEvent
	 * and an analytics event labelled "Reply" or "Comment"; edit opens the comment editor with
	 * request code 1305, except for NComments with video, which get a toast instead. Returns true
	 * so the long press counts as handled.
	 */
	@Override
	public boolean onLongClick(final View v) {
		PopupMenu popupMenu = new PopupMenu(v.getContext(), v);
		popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(final MenuItem item) {
				switch (item.getItemId()) {
					case R.id.item_delete:
						CommonModuleImpl.getInstance().getEventBus().postEvent(new DeleteCommentEvent(mPostId, mComment));
						String kind = isReply() ? "Reply" : "Comment" ;
						DailyCommonModuleServiceImpl.getInstance().getAnalyticsService().sendBusinessEvent(
							new CommentDeletedAnalyticsEvent(kind,mGlobalSource));
						return true;

					case R.id.item_edit:
						if (mComment.getType().isNComment() && ((NComment) mComment).hasVideo()) {
							AndroidUtils.makeToast(getContext(),null, R.string.news_postView_cannot_edit_comment_video);
						} else {
							ActivityUtils.startActivity(CreateContentJiveNActivity.createIntentWithParams(mComment.getId(), EntityType.N_COMMENT, mPostId, mParentType ,mPostId,null,null,null,null,null,mGlobalSource), 1305);
						}
						return true;

					default:
						log.error("onLongClick#onMenuItemClick but not such id: {}", item.getItemId());
						return false;
				}

			}
		});

		popupMenu.inflate(R.menu.news_comments_popup_menu);
		// The copy-text entry from the shared menu resource is hidden in this row.
		popupMenu.getMenu().findItem(R.id.item_copy_comment_text).setVisible(false);
		popupMenu.show();
		return true;
	}


	/**
	 * Inflates the row layout into this view and sets the row's id, vertical orientation, padding
	 * and transparent background. The click handlers it wires look up mComment when clicked
	 * instead of capturing a comment, so they stay valid across setData calls.
	 */
	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.news_comments_list_item, this);

		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		setId(R.id.news_commentsList_item);
		setOrientation(LinearLayout.VERTICAL);
		setPadding(AndroidUtils.marginX2, AndroidUtils.marginX2, AndroidUtils.marginX2, AndroidUtils.marginX2);

		setBackgroundColor(Color.TRANSPARENT);
		setOnLongClickListener(this);


		this.mAvatar = (DailyAvatarImageView) layout.findViewById(R.id.iv_avatar);
		this.mAuthor = (RobotoTextView) layout.findViewById(R.id.tv_name);
		this.mTime = (RobotoTextView) layout.findViewById(R.id.tv_time);
		mBody = (JiveContentWebView) layout.findViewById(R.id.news_commentsList_item_bodyView);
		this.mLike = (RobotoTextView) layout.findViewById(R.id.news_commentsList_item_likeButton);
		this.mHelpful = (RobotoTextView) layout.findViewById(R.id.news_commentsList_item_helpfulButton);
		this.mReplyButton = (RobotoTextView) layout.findViewById(R.id.news_commentsList_item_replyButton);
		this.mLikeCount = (RobotoTextView) layout.findViewById(R.id.news_commentsList_item_likeCountTextView);
		this.mHelpfulCount = (RobotoTextView) layout.findViewById(R.id.news_commentsList_item_helpfulCountTextView);

		mMoreButton = findViewById(R.id.iv_more_button);

		this.mLike.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reached only while the like button is enabled, which updateLike allows only for
				// a non-null liked state. The state is flipped and redrawn before the event is
				// posted, so the button changes without waiting for the event to be handled.
				mComment.setLiked(!mComment.isLiked());
				updateLike(mComment.isLiked(), mComment.getLikeCount());

				CommonModuleImpl.getInstance().getEventBus().postEvent(new LikeUnlikeEntityEvent(mComment, mComment.isLiked()));
				String action = mComment.isLiked() ? "Like" : "Unlike";
				String kind = isReply() ? "Reply" : "Comment";
				DailyCommonModuleServiceImpl.getInstance().getAnalyticsService().sendBusinessEvent(
						new CommentLikedAnalyticsEvent(action,kind,mGlobalSource));
			}
		});

		this.mHelpful.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only NComments carry a helpful state; for other types the click does nothing.
				if (mComment.getType().isNComment()) {
					NComment nComment = (NComment) mComment;
					nComment.setHelpful(!nComment.isHelpful());
					updateHelpful(nComment);

					CommonModuleImpl.getInstance().getEventBus().postEvent(new MarkUnmarkCommentHelpfulEntityEvent(((NComment) mComment), nComment.isHelpful(),mGlobalSource));

				}
			}
		});

		this.mLikeCount.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String kind = isReply() ? "Reply" : "Comment" ;
				DailyCommonModuleServiceImpl.getInstance().getAnalyticsService().sendBusinessEvent(new CommentViewLikersAnalyticsEvent(kind,mGlobalSource));

				// N_MESSAGE entities open the message likers list; every other type opens the
				// comment likers list.
				CommonModuleImpl.getInstance().getEventBus().postEvent(
						new OpenItemsSpecialListEvent(mComment.getId(),
								mComment.getType() == EntityType.N_MESSAGE ?
										ItemsSpecialListType.MESSAGE_LIKERS :
										ItemsSpecialListType.COMMENT_LIKERS));
			}
		});

		this.mHelpfulCount.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String kind = isReply() ? "Reply" : "Comment" ;
				DailyCommonModuleServiceImpl.getInstance().getAnalyticsService().sendBusinessEvent(new CommentViewMarkedHelpfulAnalyticsEvent(kind,mGlobalSource));
				// Same split as the likers list: N_MESSAGE goes to message helpful markers, every
				// other type to comment helpful markers.
				CommonModuleImpl.getInstance().getEventBus().postEvent(
						new OpenItemsSpecialListEvent(mComment.getId(),
								mComment.getType() == EntityType.N_MESSAGE ?
										ItemsSpecialListType.MESSAGE_HELPFUL_MARKERS :
										ItemsSpecialListType.COMMENT_HELPFUL_MARKERS));
			}
		});

	}

	/**
	 * A reply is an NComment that has a replied-to user; the result labels analytics events
	 * "Reply" or "Comment".
	 */
	private boolean isReply() {
		return mComment.getType().isNComment() && ((NComment) mComment).getRepliedToUser() != null;
	}

	/**
	 * A null like state means liking is unavailable: the button is disabled and tinted grey with
	 * the outline icon, and its text is left as is. Otherwise liked gets the filled icon,
	 * activated colour and "liked" text, and unliked gets the outline icon, default colour and
	 * "like" text. The count text is rewritten only on change, e.g. 3 then 3 skips, 3 then 4
	 * writes "4".
	 */
	private void updateLike(final Boolean like, int numLikes) {
		if (mLastLikesCount != numLikes) {
			mLastLikesCount = numLikes;
			mLikeCount.setText(Integer.toString(mLastLikesCount));
		}
		int iconId = R.drawable.ic_thumb_up_border_black_18dp;
		if (like == null) {
			mLike.setEnabled(false);
			int color = AndroidUtils.getColor(R.color.label_color_disabled);
			mLike.setTextColor(color);
			Drawable drawable = AndroidUtils.getDrawable(R.drawable.ic_thumb_up_border_black_18dp);

			mLike.setCompoundDrawablesWithIntrinsicBounds(AndroidUtils.setTint(drawable, color), null, null, null);
		} else {

			mLike.setVisibility(View.VISIBLE);
			mLike.setEnabled(true);
			int textId = like ? R.color.label_color_activated : R.color.label_color_default;
			mLike.setTextColor(AndroidUtils.getColor(textId));
			int titleResId = like ? R.string.news_commentsList_item_liked : R.string.news_commentsList_item_like;
			int drawableId = like ? R.drawable.ic_thumb_up_black_18dp : iconId;
			mLike.setText(titleResId);
			Drawable drawable = AndroidUtils.getDrawable(drawableId);

			int color = AndroidUtils.getColor(textId);

			mLike.setCompoundDrawablesWithIntrinsicBounds(AndroidUtils.setTint(drawable, color), null, null, null);
		}
	}

	private void updateHelpful(final NComment comment) {
		// Helpful controls show only for an NComment that allows marking helpful; a null comment
		// hides them and leaves the rest of the styling untouched.
		boolean canMarkHelpful = comment != null && comment.canMarkHelpful();
		if (canMarkHelpful) {
			this.mHelpful.setVisibility(View.VISIBLE);
			this.mHelpfulCount.setVisibility(View.VISIBLE);
		} else {
			this.mHelpful.setVisibility(View.GONE);
			this.mHelpfulCount.setVisibility(View.GONE);
		}
		int iconId = R.drawable.ic_star_border_black_18dp;

		if (comment != null) {
			Boolean helpful = comment.isHelpful();
			int helpfulCount = comment.getHelpfulCount();
			// Same change check as the like count, against mLastHelpfulCount.
			if (this.mLastHelpfulCount != helpfulCount) {
				this.mLastHelpfulCount = helpfulCount;
				mHelpfulCount.setText(Integer.toString(mLastHelpfulCount));
			}

			// A null helpful state disables the button in grey with the outline star; true uses
			// the filled star and activated colour, false the outline star and default colour.
			// Unlike updateLike, the button text is never changed here.
			if (helpful == null) {

				int color = AndroidUtils.getColor(R.color.label_color_disabled);
				Drawable drawable = AndroidUtils.getDrawable(R.drawable.ic_star_border_black_18dp);

				mHelpful.setCompoundDrawablesWithIntrinsicBounds(AndroidUtils.setTint(drawable, color), null, null,
					null);

				this.mHelpful.setEnabled(false);

				this.mHelpful.setTextColor(color);

			} else {

				this.mHelpful.setEnabled(true);
				int color = AndroidUtils.getColor(helpful ? R.color.label_color_activated : R.color.label_color_default);
				Drawable drawable = AndroidUtils.getDrawable(helpful ? R.drawable.ic_star_black_18dp : iconId);

				this.mHelpful.setTextColor(color);
				mHelpful.setCompoundDrawablesWithIntrinsicBounds(AndroidUtils.setTint(drawable, color), null, null,
					null);
			}
		}
	}

	/**
	 * Forwarded to the body view; nothing happens if the body view was not found in the layout.
	 */
	public void setFullScreenViewer(JiveContentWebView.FullScreenViewer fullScreenViewer){
		if(mBody != null){
			mBody.setFullScreenViewer(fullScreenViewer);
		}
	}
}
