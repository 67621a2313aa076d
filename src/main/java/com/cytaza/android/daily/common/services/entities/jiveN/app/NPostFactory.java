/*
 * Converts server-side content and activity-stream entries into app post objects, choosing a post
 * subclass by entity type. toPost(Content) may unwrap a favorite and may inject a video player
 * into the HTML body. It then derives plain-text subject and summary, reads permissions from the
 * content's Resource, builds the subclass and finally attaches categories, embedded content, the
 * origin, converted event attendees and the parsed status. toPost(Activity, Stream) builds a
 * lighter post with no body, takes like and comment flags from the activity's extension, always
 * disables edit and delete, and keeps the stream and activity on the post. The private helpers
 * supply visibility, the activity preview-image URL and the embedded-video check.
 */
package com.cytaza.android.daily.common.services.entities.jiveN.app;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.cytaza.android.common.DateTime;
import com.cytaza.android.common.StringUtils;
import com.cytaza.android.daily.common.services.api.DailyUriUtils;
import com.cytaza.android.daily.common.services.api.jiveN.JiveNEmbeddeContentUtil;
import com.cytaza.android.daily.common.services.api.jiveN.JiveNRequestHandler;
import com.cytaza.android.daily.common.services.entities.jiveN.Activity;
import com.cytaza.android.daily.common.services.entities.jiveN.ActivityObject;
import com.cytaza.android.daily.common.services.entities.jiveN.ActivityObjectType;
import com.cytaza.android.daily.common.services.entities.jiveN.Content;
import com.cytaza.android.daily.common.services.entities.jiveN.ContentImage;
import com.cytaza.android.daily.common.services.entities.jiveN.JiveExtension;
import com.cytaza.android.daily.common.services.entities.jiveN.Resource;
import com.cytaza.android.daily.common.services.entities.jiveN.TimeType;
import com.cytaza.android.daily.common.services.entities.jiveW.Cover;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;
import com.cytaza.android.daily.common.services.entities.jiveW.Post;
import com.cytaza.android.daily.common.services.entities.jiveW.Stream;
import com.cytaza.android.daily.common.services.entities.jiveW.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no instance state; every member is static, so the two toPost overloads can be called
 * independently and in any order.
 */
public class NPostFactory {

	/**
	 * Suffix appended to an entity's self or full-id URL to request its preview image; the query
	 * flag asks for no default image when no preview exists.
	 */
	private static final String PREVIEW_IMAGE_EXT = "/previewImage?returnDefaultImageWhenNoPreviewAvailable=false";

	/** Max length of the body used to build the summary. */
	private static final int MAX_CONTENT_SUMMARY_SIZE = 2000;

	/**
	 * Its only constant's name is compared case-insensitively with the content status, so both
	 * "published" and "PUBLISHED" mark a video as published.
	 */
	private enum VIDEO_STATUS {
		PUBLISHED
	}

	/**
	 * Converts SDK content to App content.
	 */
    public static NPost toPost(final Content content) {

		// unwrap
		if (content.getType() == EntityType.N_POST_FAVORITE && content.getFavoriteObject() != null) {
			// The wrapper is discarded and the favorited object converted instead, so the result
			// describes the favorited content; this recurses again if that object is itself a
			// favorite that wraps another object.
			return toPost(content.getFavoriteObject());
		}

		// Fields:
		final String id = content.getContentId();
		final EntityType commentsType = content.getCommentsType();

		// Kept mutable because the video injection below may rewrite it; the summary later reads
		// content.getBody() directly, so injected tags never reach the summary.
		String htmlBody = content.getBody();

		// Inject IFrame or JS VideoPlayer if provided
		if (content.getType() == EntityType.N_POST_VIDEO && !TextUtils.isEmpty(htmlBody)) {
			// Example: for "<html><body>Hi</body></html>" bodyEnd is 14, so the result is
			// "<html><body>Hi" + tag + "</body>" and the trailing "</html>" is dropped; for "Hi"
			// with no closing body tag the result is "Hi" + tag + "</body>".
			final int bodyEnd = htmlBody.contains("</body>") ? htmlBody.lastIndexOf("</body>") : htmlBody.length();

			// Embedded video types get an iframe; every other video type gets the JS player built
			// from the player base URL, external ID, auth token and size.
			if (isEmbeddedVideo(content.getVideoType())) {
				// The video source wins when non-empty; otherwise the embed source is used.
				final String iframeTag = JiveNRequestHandler.getIFrameInjectTag(
						TextUtils.isEmpty(content.getVideoSource()) ? content.getEmbedSource() : content.getVideoSource(), content.getWidth(), content.getHeight());
				// The tag goes just before the last "</body>", so it ends up inside the document
				// body, or at the end of a body without one. An empty inject tag leaves the body
				// unchanged.
				htmlBody = (TextUtils.isEmpty(iframeTag)) ? htmlBody : htmlBody.substring(0, bodyEnd) + iframeTag + "</body>";
			} else {
				// JS videoplayer
				htmlBody = htmlBody.substring(0, bodyEnd) + JiveNRequestHandler.getVideoInjectTag(content.getPlayerBaseURL(),
						content.getExternalID(), content.getAuthtoken(), content.getWidth(), content.getHeight()) + "</body>";

			}

		}

		final String subject;
		// A null subject becomes an empty string; otherwise Html.fromHtml strips tags and decodes
		// entities, so "A &amp; B" becomes "A & B".
		if (content.getSubject() == null) {
			subject = "";
		} else {
			final Spanned spanned = Html.fromHtml(content.getSubject());
			subject = spanned.toString();
		}

		final String content_summary; // summary is built from a truncated body
		if (content.getBody() == null) {
			content_summary = "";
		} else {
			// Truncation happens on the raw HTML before parsing, so a 5000-character body is cut
			// to its first 2000 characters and only those are parsed, then double spaces are
			// collapsed.
			final String bodyShort = (content.getBody().length() > MAX_CONTENT_SUMMARY_SIZE) ? content.getBody().substring(0, MAX_CONTENT_SUMMARY_SIZE) : content.getBody();
			final Spanned spanned = Html.fromHtml(bodyShort);
			content_summary = StringUtils.removeDoubleSpaces(spanned.toString());
		}
		final String url = content.url;
		final DateTime postDate;
		// A missing published time leaves postDate null rather than failing.
		if (content.getPublished() != null) {
			postDate = content.getPublished().asDateTime();
		} else {
			postDate = null;
		}
		final NUser authorUser = NUserFactory.extractAuthor(content);

		final Integer replyCount = content.getRepliesCount();
		// The attachments go into a new list owned by the post; a null source stays null instead
		// of becoming an empty list.
		final ArrayList<com.cytaza.android.daily.common.services.entities.jiveW.Attachment> attachments;
		if (content.getAttachments() != null) {
			attachments = new ArrayList<com.cytaza.android.daily.common.services.entities.jiveW.Attachment>();
			attachments.addAll(content.getAttachments());
		} else {
			attachments = null;
		}

		final Boolean isLiked = content.isLiked();
		final int likeCount = content.getLikeCount();
		final Integer viewCount = content.getViewsCount();
		final Integer followerCount = content.getFollowerCount();
		// The channel is derived from the content's parent place.
		final NChannel channel = NChannelFactory.toChannel(content.getParentPlace());

		// Permission fields
		final Resource res = content.getResources();
		// Resources are dereferenced without a null check, so the content must carry them.
		final String htmlLink = res.getHtmlLink();
		// Either readable comments or readable messages count, covering both reply kinds;
		// canComment below combines the two post permissions the same way.
		final Boolean hasComments = res.canViewComments() || res.canViewMessages();
		final Boolean canLike = res.canLike();
		final Boolean canViewLikes = res.canViewLikes();
		final Boolean canComment = res.canPostComment() || res.canPostMessage();
		final Boolean canEdit = res.canBeEdited();
		final Boolean canDelete = res.canBeDeleted();
		final TimeType timeUpdated = content.getUpdated();

		final Boolean isHelpful = res.isHelpful();
		final Integer helpfulCount = content.getHelpfulCount();
		final boolean canMarkHelpful = res.canMarkHelpful();
		// Only the discussion constructor receives this value.
		final boolean hasAnswer = content.isQuestion();

		final NPostVisibility contentVisibility = getContentVisibility(content);

		final List<com.cytaza.android.daily.common.services.entities.jiveN.Person> distributionList = content.getUsers();
		// An empty distribution list is treated like a missing one, so this method never hands a
		// post an empty distribution list.
		List<User> distributionUsers = distributionList == null || distributionList.isEmpty()
				? null : NUserFactory.toUsers(distributionList);


		final List<String> tags = content.getTags();
		final List<com.cytaza.android.daily.common.services.entities.jiveN.Image> list = content.getContentImages();

		// Cover (used by multiple types)
		final boolean hasCover = list != null && !list.isEmpty();
		// This preview cover is used only by blog (as fallback), photo album and the default case;
		// the update time is passed along so the URL can reflect changes to the entity.
		Cover cover = hasCover ? new Cover(DailyUriUtils.appendCacheTimestamp(content.getSelf() + PREVIEW_IMAGE_EXT, timeUpdated))
				: new Cover();
		// Empty cover shared by every post type that shows no preview image.
		final Cover attachmentCover = new Cover();

		NPost post;
		// Create post
		switch (content.getType()) {
			case N_POST_POLL:
					final List<com.cytaza.android.daily.common.services.entities.jiveN.PollOptionImage> images = content.getOptionsImages();
					final List<String> options = content.getOptions();
					final List<String> pollVotes = content.getPollVotes();

					// Poll start and end dates are optional and stay null when absent.
					final DateTime endDate = content.getEndDate() != null ? content.getEndDate().asDateTime() : null;
					final DateTime startDate = content.getStartDate() != null ? content.getStartDate().asDateTime() : null;
					// The poll's voted flag is taken from the resource's voting-allowed flag.
					final Boolean voted = res.isVotingAllowed();
					final int votersCount = content.getVoteCount();

					post = new NPostPoll(id, likeCount, isLiked, subject, htmlBody, content_summary, attachmentCover,
							null, postDate, authorUser, null, channel,
							false, replyCount, viewCount, null, null, followerCount, null,
							commentsType, htmlLink, hasComments, canLike, canViewLikes, canComment, attachments,
							voted, images, options, pollVotes, endDate, startDate, votersCount, timeUpdated, canEdit, canDelete, res, null, contentVisibility,
							distributionUsers, tags, null, isHelpful, helpfulCount, canMarkHelpful);
					break;
			case N_POST_FILE:
				// File posts built from content are always marked not public.
				final Boolean isPublic = false;
				post =  new NPostFile(id, likeCount, isLiked, subject, htmlBody, content_summary, attachmentCover,
						null, postDate, authorUser, null, channel,
						isPublic, replyCount, viewCount, null, null, followerCount, null,
						commentsType, htmlLink, hasComments, canLike, canViewLikes, canComment, attachments,
						timeUpdated, canEdit, canDelete, res, null, contentVisibility, distributionUsers, tags, null, isHelpful, helpfulCount, (Boolean)canMarkHelpful, content.getContentType());
				break;
			case N_POST_DISCUSSION:
				post =  new NPostDiscussion(id, likeCount, isLiked, subject, htmlBody, content_summary, attachmentCover,
						null, postDate, authorUser, null, channel,
						false, replyCount, viewCount, null, null, followerCount, null,
						commentsType, htmlLink, hasComments, canLike, canViewLikes, canComment, attachments,
						timeUpdated, hasAnswer, canEdit, canDelete, res, null, contentVisibility, distributionUsers, tags, null, isHelpful, helpfulCount, canMarkHelpful);
				break;
			case N_POST_DOCUMENT:
				post =  new NPostDocument(id, likeCount, isLiked, subject, htmlBody, content_summary, attachmentCover,
						null, postDate, authorUser, null, channel,
						false, replyCount, viewCount, null, null, followerCount, null,
						commentsType, htmlLink, hasComments, canLike, canViewLikes, canComment, attachments,
						timeUpdated, canEdit, canDelete, res, null, contentVisibility, distributionUsers, tags, null, isHelpful, helpfulCount, canMarkHelpful);
				break;
			case N_POST_BLOG:
				// The banner replaces the preview cover only when it has a non-empty image URI;
				// otherwise the blog keeps the preview or empty cover computed above.
				if(content.banner != null && !TextUtils.isEmpty(content.banner.getImageURI())) {
					//setting blog post Image
					cover = new Cover(DailyUriUtils.appendCacheTimestamp(content.banner.getImageURI(), timeUpdated));
				}

				post =  new NPostBlog(id, likeCount, isLiked, subject, htmlBody, content_summary, cover,
						null, postDate, authorUser, null, channel,
						false, replyCount, viewCount, null, null, followerCount, null,
						commentsType, htmlLink, hasComments, canLike, canViewLikes, canComment, attachments,
						timeUpdated, canEdit, canDelete, res, null, contentVisibility, distributionUsers,
						tags, null, isHelpful, helpfulCount, canMarkHelpful);
				break;

			case N_POST_UPDATE:
				// Update posts always get an empty subject, whatever the content's subject, and
				// their constructor takes no tags.
				post = new NPostUpdate(id, likeCount, isLiked, "", htmlBody, content_summary, attachmentCover,
						null, postDate, authorUser, null, channel,
						false, replyCount, viewCount, null, null, followerCount, null,
						commentsType, htmlLink, hasComments, canLike, canViewLikes, canComment, attachments,
						timeUpdated, canEdit, canDelete, res, null, contentVisibility, distributionUsers, null, isHelpful, helpfulCount, canMarkHelpful);
				break;
			case N_POST_IDEA:
				post =  new NPostIdea(id, likeCount, isLiked, subject, htmlBody, content_summary, attachmentCover,
						null, postDate, authorUser, null, channel,
						false, replyCount, viewCount, null, null, followerCount, null,
						commentsType, htmlLink, hasComments, canLike, canViewLikes, canComment, attachments,
						timeUpdated, canEdit, canDelete, res, null, contentVisibility, distributionUsers, tags,null, isHelpful, helpfulCount, canMarkHelpful);
				break;
			case N_POST_TASK:
				post =  new NPostTask(id, likeCount, isLiked, subject, htmlBody, content_summary, attachmentCover,
						null, postDate, authorUser, null, channel,
						false, replyCount, viewCount, null, null, followerCount, null,
						commentsType, htmlLink, hasComments, canLike, canViewLikes, canComment, attachments,
						timeUpdated, false, canDelete, res, null, contentVisibility, distributionUsers, tags, null, isHelpful, helpfulCount, canMarkHelpful);
				break;
			case N_POST_EVENT:
				post = new NPostEvent(id, likeCount, isLiked, subject, htmlBody, content_summary, attachmentCover,
						null, postDate, authorUser, null, channel,
						false, replyCount, viewCount, null, null, followerCount, null,
						commentsType, htmlLink, hasComments, canLike, canViewLikes, canComment, attachments,
						timeUpdated, canEdit, canDelete, res, null, contentVisibility, distributionUsers, tags, null, isHelpful, helpfulCount, canMarkHelpful);
				break;
			case N_POST_IMAGE:
				// The preview cover is discarded for images; the cover comes from the binary URL
				// when present and is empty otherwise.
				cover = new Cover();
				final String binaryURL = content.getBinaryURL();
				if (!TextUtils.isEmpty(binaryURL)) {
					cover = new Cover(DailyUriUtils.appendCacheTimestamp(binaryURL, timeUpdated));
				}
				post = new NPostPhoto(id, likeCount, isLiked, subject, htmlBody, content_summary, cover,
						null, postDate, authorUser, null, channel,
						false, replyCount, viewCount, null, null, followerCount, null,
						commentsType, htmlLink, hasComments, canLike, canViewLikes, canComment, attachments,
						timeUpdated, canEdit, canDelete, res, null, content.exif, contentVisibility, distributionUsers, tags, null, isHelpful, helpfulCount, canMarkHelpful);
				break;
			case N_POST_EXT_STREAM_ACTIVITY:

				// Each external-stream field falls back to null independently when the content has
				// no external stream object.
				final String type = content.extStreamActivityObject != null ? content.extStreamActivityObject.type : null;
				final String activityImage = content.extStreamActivityObject != null ? content.extStreamActivityObject.image : null;
				final String activityObjectUrl = content.extStreamActivityObject != null ? content.extStreamActivityObject.url : null;

				post = new NPostExtStreamActivity(id, likeCount, isLiked, subject, htmlBody, content_summary,
						attachmentCover, null, postDate, authorUser, null, channel,
						false, replyCount, viewCount, null, null, followerCount, null,
						commentsType, htmlLink, hasComments, canLike, canViewLikes, canComment, attachments,
						timeUpdated, canDelete, res, null, contentVisibility, distributionUsers, tags, null,
						content.productName, content.productIcon,
						type, activityImage, activityObjectUrl, isHelpful, helpfulCount, canMarkHelpful);
				break;
			case N_POST_VIDEO:
				final String videoStatus = content.getStatus();
				// The published check uses the raw status, separately from setStatus at the end of
				// the method.
				final Boolean isVideoPublished = VIDEO_STATUS.PUBLISHED.name().equalsIgnoreCase(videoStatus);
				post =  new NPostVideo(id, likeCount, isLiked, subject, htmlBody, content_summary,
						attachmentCover, null, postDate, authorUser, null, channel,
						false, replyCount, viewCount, null, null, followerCount, null,
						commentsType, htmlLink, hasComments, canLike, canViewLikes, canComment, attachments,
						timeUpdated, canEdit, canDelete, res,
						isVideoPublished, null, contentVisibility, distributionUsers, tags, null, isHelpful, helpfulCount, canMarkHelpful);
				break;
			case N_PHOTO_ALBUM:
				// The album id comes from getId(), separate from the content id passed as the post
				// id.
				final String albumId = content.getId();
				post =  new NPhotoAlbum(id, albumId, likeCount, isLiked, subject, htmlBody, content_summary,
						cover, null, postDate,
						authorUser, null, channel,
						false, replyCount, viewCount, null, null, followerCount, null,
						commentsType, htmlLink, hasComments, canLike, canViewLikes, canComment, attachments,
						timeUpdated, canEdit, canDelete, res, null, contentVisibility, distributionUsers, tags, null, isHelpful, helpfulCount, canMarkHelpful);
				break;

			case N_POST_DIRECT_MESSAGE:
				// Direct messages likewise keep getId() as a separate private message id next to
				// the content id.
				final String privateMessageId = content.getId();
				post =  new NPostDirectMessage(id, likeCount, isLiked, subject, htmlBody, content_summary, attachmentCover,
						null, postDate, authorUser, null, channel,
						false, replyCount, viewCount, null, null, followerCount, null,
						commentsType, htmlLink, hasComments, canLike, canViewLikes, canComment, attachments,
						timeUpdated, canEdit, canDelete, res, privateMessageId, null, contentVisibility, distributionUsers, null, isHelpful, helpfulCount, canMarkHelpful);
				break;
			default:
				// Only the default NPost constructor takes categories directly.
				post = new NPost(id, likeCount, isLiked, subject, htmlBody, content_summary, cover,
						null, postDate, authorUser, null, channel,
						false, replyCount, viewCount, null, null, followerCount, null,
						commentsType, htmlLink, hasComments, canLike, canViewLikes, canComment, attachments,
						timeUpdated, canEdit, canDelete, res, null, contentVisibility, distributionUsers, tags, null, isHelpful, helpfulCount, canMarkHelpful, content.getCategories());
				break;
		}

		// Categories are set on every post after construction, so the default case receives them
		// twice with the same value.
		post.setCategories(content.getCategories());

		// Runs after the post exists because it fills the post from the content.
		JiveNEmbeddeContentUtil.fetchEmbeddedContent(post, content);// fetches embedded content
		// attach original
		post.setOrigin(content);
		// convert event attendees
		if (content.attendance != null) {
		  // Converted users are stored back on the Content, which is the post's origin; all four
		  // attendee groups must be non-null whenever attendance is present.
		  content.attendance.maybeAttendees.convertedUsers = NUserFactory.toUsers(content.attendance.maybeAttendees.users);
		  content.attendance.yesAttendees.convertedUsers = NUserFactory.toUsers(content.attendance.yesAttendees.users);
		  content.attendance.noAttendees.convertedUsers = NUserFactory.toUsers(content.attendance.noAttendees.users);
		  content.attendance.unansweredInvitees.convertedUsers = NUserFactory.toUsers(content.attendance.unansweredInvitees.users);
		}

		// update post status
		post.setStatus(Post.PostStatus.parse(content.getStatus()));

		return post;
	}

	/**
	 * Maps the content's visibility string to a constant. An update with no visibility but with a
	 * parent place inherits it from the place: type "group" gives PLACE, any other type gives ALL.
	 * A null value gives PLACE. Otherwise the string is uppercased with Locale.ROOT, so "all" maps
	 * to ALL under any device locale, and a name matching no constant makes valueOf throw
	 * IllegalArgumentException.
	 */
	private static NPostVisibility getContentVisibility(final Content content) {
		String contentVisibility = content.getVisibility();
		if (TextUtils.isEmpty(contentVisibility) && content.getType() == EntityType.N_POST_UPDATE
				&& content.getParentPlace() != null) {
			if ("group".equals(content.getParentPlace().getType())) {
				contentVisibility = NPostVisibility.PLACE.getName();
			} else {
				contentVisibility = NPostVisibility.ALL.getName();
			}
		}
		return contentVisibility != null ? NPostVisibility.valueOf(contentVisibility.toUpperCase(java.util.Locale.ROOT)) : NPostVisibility.PLACE;

	}

	/**
	 * Converts a activity entry into a post.
	 */
    public static NPost toPost(final Activity activity, final Stream stream) {
		// An activity without an id yields null, so callers must handle a null post.
		final ActivityObject jiveExtObject = activity.getObject();
		final String activityId = activity.getId();
		if (activityId == null) {
			return null;
		}

		// Fields:
		final String content_summary, subjectPlain;

		// Summary and title both go through Html.fromHtml and double-space removal; the summary
		// must be non-null here.
		content_summary = StringUtils.removeDoubleSpaces(Html.fromHtml(activity.getSummary()).toString());

		// Update activities get an empty subject, matching the Content path.
		if (jiveExtObject != null && jiveExtObject.getObjectType().equals(ActivityObjectType.JIVE_UPDATE.serverName)) {
			subjectPlain = "";
		} else {
			subjectPlain = StringUtils.removeDoubleSpaces(Html.fromHtml(activity.getTitle()).toString());
		}

		final DateTime postDate = activity.getPublished();
		// The activity's update time must be non-null; it is rewrapped as a TimeType so cover URLs
		// and posts use the same type as the Content path.
		final TimeType timeUpdated = new TimeType(activity.getUpdated().getMillis());
		final NChannel channel = NChannelFactory.toChannel(activity.getTarget());
		// Discussions reply with messages; every other activity type replies with comments.
		final EntityType commentsType = activity.isDiscussion()? EntityType.N_MESSAGE : EntityType.N_COMMENT;
		final NUser authorUser = NUserFactory.extractActor(activity);


		// Only the default case uses this cover.
		final Cover cover = new Cover(DailyUriUtils.appendCacheTimestamp(getPreviewImage(activity), timeUpdated));
		final Cover attachementCover = new Cover();

		// Permission fields

		final JiveExtension jiveExt = activity.getJiveExtension();

		final Boolean canLike, canViewLikes, canComment, canEdit, canDelete;

		final Boolean isLiked;
		// Liked state is reported only when the extension allows liking; otherwise it stays null,
		// meaning unknown rather than not liked.
		if (jiveExt != null && jiveExt.isCanLike()) {
			isLiked = jiveExt.isLiked();
		} else {
			isLiked = null;
		}
		final int likeCount = activity.getLikesCount();
		final Integer replyCount = activity.getReplyCount();
		// Public here means the activity's verb is JIVE_MODIFIED.
		final boolean isPublic = ActivityObjectType.JIVE_MODIFIED.equals(activity.getVerb());

		final String url = activity.getUrl();

		Boolean hasComments = null;

		// With an object present, tasks get no comments and tasks and ideas get no visible likes;
		// without one, both flags stay null.
		if (jiveExtObject != null) {
			hasComments = !jiveExtObject.getObjectType().equals(ActivityObjectType.JIVE_TASK.serverName);
			canViewLikes = !(jiveExtObject.getObjectType().equals(ActivityObjectType.JIVE_TASK.serverName) ||
					jiveExtObject.getObjectType().equals(ActivityObjectType.JIVE_IDEA.serverName));
		} else {
			canViewLikes = null;
		}

		// When the extension has a parent, the comment and like permissions come from the parent
		// instead of the extension; without an extension both stay null.
		if (jiveExt != null) {
			if (jiveExt.getParent() != null) {
				canComment = jiveExt.getParent().isCanComment();
				canLike = jiveExt.getParent().isCanLike();
			} else {
				canComment = jiveExt.isCanComment();
				canLike = jiveExt.isCanLike();
			}
		}
		else {
			canComment = null;
			canLike = null;
		}

		// Posts built from activities can never be edited or deleted.
		canEdit = false;
		canDelete = false;

		final ActivityObjectType verb = activity.getVerb();

		NPost post;
		// Create post
		switch (activity.getContentType()) {
			case N_POST_POLL:
				post = new NPostPoll(activityId, likeCount, isLiked, subjectPlain, null, content_summary, attachementCover,
						null, postDate, authorUser, authorUser, channel,
						null, replyCount, null, null, stream, null,
						isPublic, commentsType, url, hasComments, canLike, canViewLikes, canComment, null,
						null, null, null, null, null, null, 0, timeUpdated, canEdit, canDelete, null, verb, null, null, null, activity, null, null, null);
				break;
			case N_POST_FILE:
				post = new NPostFile(activityId, likeCount, isLiked, subjectPlain, null, content_summary, attachementCover,
						null, postDate, authorUser, authorUser, channel,
						null, replyCount, null, null, stream, null,
						isPublic, commentsType, url, hasComments, canLike, canViewLikes, canComment, null,
						timeUpdated, canEdit, canDelete, null, verb, null, null, null, activity, null, null, null);
				break;
			case N_POST_DISCUSSION:
				post = new NPostDiscussion(activityId, likeCount, isLiked, subjectPlain, null, content_summary, attachementCover,
						null, postDate, authorUser, authorUser, channel,
						null, replyCount, null, null, stream, null,
						isPublic, commentsType, url, hasComments, canLike, canViewLikes, canComment, null,
						timeUpdated, false, canEdit, canDelete, null, verb, null, null, null, activity, null, null, null);
				break;
			case N_POST_BLOG:
				// Blog covers come from the activity banner when it has a non-empty image URI,
				// else stay empty.
				Cover blogCover = new Cover();
				if(activity.getBanner() != null && !TextUtils.isEmpty(activity.getBanner().getImageURI())) {
					blogCover = new Cover(DailyUriUtils.appendCacheTimestamp(activity.getBanner().getImageURI(), timeUpdated));
				}
				post =  new NPostBlog(activityId, likeCount, isLiked, subjectPlain, null, content_summary, blogCover,
						null, postDate, authorUser, authorUser, channel, null, replyCount,
						null, null, stream, null,
						isPublic, commentsType, url, hasComments, canLike, canViewLikes, canComment, null,
						timeUpdated, canEdit, canDelete, null, verb, null, null, null, activity, null, null, null);
				break;

			case N_POST_UPDATE:
				post = new NPostUpdate(activityId, likeCount, isLiked, subjectPlain, null, content_summary, attachementCover,
						null, postDate, authorUser, authorUser, channel,
						null, replyCount, null, null, stream, null,
						isPublic, commentsType, url, hasComments, canLike, canViewLikes, canComment, null,
						timeUpdated, canEdit, canDelete, null, verb, null, null, activity, null, null, null);

				break;
			case N_POST_IDEA:
				post = new NPostIdea(activityId, likeCount, isLiked, subjectPlain, null, content_summary, attachementCover,
						null, postDate, authorUser, authorUser, channel,
						null, replyCount, null, null, stream, null,
						isPublic, commentsType, url, hasComments, canLike, canViewLikes, canComment, null,
						timeUpdated, canEdit, canDelete, null, verb, null, null, null, activity, null, null, null);
				break;
			case N_POST_TASK:
				post =  new NPostTask(activityId, likeCount, isLiked, subjectPlain, null, content_summary, attachementCover,
						null, postDate, authorUser, authorUser, channel,
						null, replyCount, null, null, stream, null,
						isPublic, commentsType, url, hasComments, canLike, canViewLikes, canComment, null,
						timeUpdated, false, canDelete, null, verb, null, null, null, activity, null, null, null);
				break;
			case N_POST_EVENT:
				post = new NPostEvent(activityId, likeCount, isLiked, subjectPlain, null, content_summary, attachementCover,
						null, postDate, authorUser, authorUser, channel,
						null, replyCount, null, null, stream, null,
						isPublic, commentsType, url, hasComments, canLike, canViewLikes, canComment, null,
						timeUpdated, canEdit, canDelete, null, verb, null, null, null, activity, null, null, null);
				break;
			case N_POST_IMAGE:
				Cover imageCover = new Cover();
				final ActivityObject activityObject = activity.getObject();
				// The image cover uses the first content image of the activity's object, if any.
				if(activityObject != null && activityObject.getContentImages() != null && activityObject.getContentImages().size() > 0) {
					imageCover = new Cover(DailyUriUtils.appendCacheTimestamp(activityObject.getContentImages().get(0).getUrl(), timeUpdated));
				}
				post = new NPostPhoto(activityId, likeCount, isLiked, subjectPlain, null, content_summary, imageCover,
						null, postDate, authorUser, authorUser, channel,
						null, replyCount, null, null, stream, null,
						isPublic, commentsType, url, hasComments, canLike, canViewLikes, canComment, null,
						timeUpdated, canEdit, canDelete, null, verb, null, null, null, null, activity, null, null, null);
				break;
			 case N_POST_VIDEO:
				 post = new NPostVideo(activityId, likeCount, isLiked, subjectPlain, null, content_summary, attachementCover,
						 null, postDate, authorUser, authorUser, channel,
						 null, replyCount, null, null, stream, null,
						 isPublic, commentsType, url, hasComments, canLike, canViewLikes, canComment, null,
						 timeUpdated, canEdit, canDelete, null, null, verb, null, null, null, activity, null, null, null);
				 break;
			case N_POST_EXT_STREAM_ACTIVITY:
				ActivityObject extStreamObject = activity.getObject();
				// This case dereferences the extension and the object without null checks, so
				// external-stream activities must carry both.
				final String productName = activity.getJiveExtension().getProductName();
				final String productIcon = activity.getJiveExtension().getProductIcon();
				final String extStreamObjectType = extStreamObject.getObjectType();
				// Only the first content image is used; none yields a null image URL.
				final ContentImage extStreamcontentImage = extStreamObject.getContentImages() != null && extStreamObject.getContentImages().size() > 0 ?
						extStreamObject.getContentImages().get(0) : null;
				final String imageUrl = extStreamcontentImage != null ? extStreamcontentImage.getUrl() : null;
				post =  new NPostExtStreamActivity(activityId, likeCount, isLiked, subjectPlain, null, content_summary,
						attachementCover, null, postDate, authorUser, authorUser, channel,
						null, replyCount, null, null, stream, null,
						isPublic, commentsType, url, hasComments, canLike, canViewLikes, canComment, null,
						timeUpdated, canDelete, null, verb, null, null, null, activity,
						productName, productIcon, extStreamObjectType, imageUrl, null, null, null, null);
				break;
			case N_POST_DOCUMENT:
				post = new NPostDocument(activityId, likeCount, isLiked, subjectPlain, null, content_summary, attachementCover,
						null, postDate, authorUser, authorUser, channel,
						null, replyCount, null, null, stream, null,
						isPublic, commentsType, url, hasComments, canLike, canViewLikes, canComment, null,
						timeUpdated, canEdit, canDelete, null, verb, null, null, null, activity, null, null, null);
				break;
			default:
				post =  new NPost(activityId, likeCount, isLiked, subjectPlain, null, content_summary, cover,
						null, postDate, authorUser, authorUser, channel,
						null, replyCount, null, null, stream, null,
						isPublic, commentsType, url, hasComments, canLike, canViewLikes, canComment, null,
						timeUpdated, canEdit, canDelete, null, verb, null, null, null, activity, null, null, null);
				break;
		}

		return post;

	}

	/**
	 * Computes the preview URL for the default activity cover. File activities, judged by either
	 * the object or the parent, return null. With a preview image, a parent wins and gives its
	 * full id plus the suffix; otherwise a video object uses the preview image's own URL and any
	 * other object uses its full id plus the suffix. Without a preview image, a non-file parent
	 * with content images still gives its full id plus the suffix. Anything else returns null. The
	 * activity's extension must be non-null.
	 */
	private static String getPreviewImage(final Activity activity) {
		final ActivityObject parent = activity.getJiveExtension().getParent();
		String previewUrl = null;
        // An activity without an object takes its id and preview from the parent.
        final boolean fileActivity = (activity.getObject() != null && activity.getObject().getObjectType().equals(ActivityObjectType.JIVE_FILE.serverName)) ||
                (parent != null && parent.getObjectType().equals(ActivityObjectType.JIVE_FILE.serverName));
        if (!fileActivity) {
            if (activity.getPreviewImage() != null) {
                previewUrl = (parent != null)
                        ? parent.getFullId() + PREVIEW_IMAGE_EXT
                        : activity.getObject().getObjectType().equals(ActivityObjectType.JIVE_VIDEO.serverName)?
                        activity.getPreviewImage().getUrl() : activity.getObject().getFullId() + PREVIEW_IMAGE_EXT;
            } else if (parent != null && parent.getType() != EntityType.N_POST_FILE &&
                    parent.getContentImages() != null && !parent.getContentImages().isEmpty()) {
                previewUrl = parent.getFullId() + PREVIEW_IMAGE_EXT;
            }
        }
		return previewUrl;
	}

	/**
	 * The literals sit on the left of equals, so a null video type returns false instead of
	 * throwing; either spelling counts as embedded.
	 */
	private static boolean isEmbeddedVideo(final String videoType) {
		return "video_embeded_type".equals(videoType) || "embedded".equals(videoType);
	}

}
