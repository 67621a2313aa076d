/*
 * Shows the user list for one item, picked by an ItemsSpecialListType: likers or helpful markers
 * of a post or comment, post viewers, channel followers or owners, and user follows.
 * setItemIdAndType supplies the id and type that showList, getName and loadItemsCount switch on,
 * and it caches the entity from the data handlers. mItemsCount starts at -1, meaning unknown. It
 * is refreshed from the cached entity, from load events on the event bus, from clicks on the empty
 * view's action button, and from the adapter once the full list is loaded. Each change calls the
 * hosting activity's onDataUpdated, which rebuilds its title. When the list is fully loaded, the
 * real count is written back into the cached entity.
 */
package com.cytaza.android.daily.app.components.about;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.CommonUtils;
import com.cytaza.android.common.ContentLoadable;
import com.cytaza.android.common.activity.ActivityBase;
import com.cytaza.android.common.activity.ContentLoadableViewScreen;
import com.cytaza.android.common.activity.Screen;
import com.cytaza.android.common.activity.UpdateableActivity;
import com.cytaza.android.common.context.AppContextEventSubscriber;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.about.adapters.ItemsSpecialAdapter;
import com.cytaza.android.daily.common.DailyContext;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.events.ChannelLoadedEvent;
import com.cytaza.android.daily.common.events.CommentLoadedEvent;
import com.cytaza.android.daily.common.events.FollowEntityEvent;
import com.cytaza.android.daily.common.events.ItemsSpecialListType;
import com.cytaza.android.daily.common.events.LikeUnlikeEntityEvent;
import com.cytaza.android.daily.common.events.MarkUnmarkCommentHelpfulEntityEvent;
import com.cytaza.android.daily.common.events.PostLoadedEvent;
import com.cytaza.android.daily.common.events.UserLoadedEvent;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NComment;
import com.cytaza.android.daily.common.services.entities.jiveW.Channel;
import com.cytaza.android.daily.common.services.entities.jiveW.Comment;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityBase;
import com.cytaza.android.daily.common.services.entities.jiveW.Followable;
import com.cytaza.android.daily.common.services.entities.jiveW.Likable;
import com.cytaza.android.daily.common.services.entities.jiveW.Post;
import com.cytaza.android.daily.common.services.entities.jiveW.User;

public final class ItemsSpecialListScreen extends ContentLoadableViewScreen implements View.OnClickListener, Screen, AppContextEventSubscriber {

    private GlobalSource mGlobalSource;

    public void setGlobalSource(GlobalSource globalSource) {
        mGlobalSource = globalSource;
    }

    /**
     * The returned name is what trackScreenLoaded receives in onItemsLoaded. Related types share a
     * name, and "$self" is appended when the item id is the signed-in identity. For example,
     * USER_FOLLOWERS on one's own id gives "View Followers/Person$self".
     */
    @Override
    public String getName() {
        String name = "Special List";
        switch (mListType) {
        case CHANNEL_FOLLOWERS:
            name = "View Followers/Channel";
            break;
        case CHANNEL_OWNERS:
            name = "View Owners";
            break;
        case COMMENT_HELPFUL_MARKERS:
        case MESSAGE_HELPFUL_MARKERS:
            name = "View Helpful Votes";
            break;
        case COMMENT_LIKERS:
        case MESSAGE_LIKERS:
        case POST_LIKES:
            name = "View Likes";
            break;
        case POST_VIEWERS:
            name = "View Viewers";
            break;
        case USER_FOLLOWERS:
            name = "View Followers/Person";
            break;
        case USER_FOLLOWS_ALL:
            name = "View Following";
            break;
        case USER_FOLLOWS_USERS:
        case USER_FOLLOWS_CHANNELS:
            name = "View FollowedNotificationSettings";
            break;
        default:
            break;
        }

        if (CommonModuleImpl.getInstance().getIdentity().isMe(mItemId)) {
            name += "$self";
        }
        return name;
    }

    /**
     * The type decides which data handler is queried. Every user-based type falls to default.
     * mItem can stay null if the entity is not cached. The load event handlers fill it in later,
     * and onClick and onItemsLoaded skip their entity work while it is null.
     */
    public void setItemIdAndType(String itemId, ItemsSpecialListType type) {
        mItemId = itemId;
        mListType = type;

        switch (mListType) {
        case POST_LIKES:
        case POST_VIEWERS:
            mItem = DailyContext.getContext().getPostsDataHandler().getPost(itemId, false);
            break;
        case MESSAGE_LIKERS:
        case COMMENT_LIKERS:
        case MESSAGE_HELPFUL_MARKERS:
        case COMMENT_HELPFUL_MARKERS:
            mItem = DailyContext.getContext().getCommentsDataHandler().getComment(itemId, false);
            break;
        case CHANNEL_FOLLOWERS:
        case CHANNEL_OWNERS:
            mItem = DailyContext.getContext().getRelatedDataHandler().getChannel(itemId, false);
            break;
        default:
            mItem = DailyContext.getContext().getRelatedDataHandler().getUser(itemId, false);
            break;
        }
    }

    public ItemsSpecialListType getListType() {
        return mListType;
    }

    /**
     * Returns -1 until a non-negative count has been read from an entity or the adapter.
     */
    public int getItemsCount() {
        return mItemsCount;
    }

    public String getSearchToken() {
        return mAdapter != null ? mAdapter.getSearchToken() : null;
    }

    public void setSearchToken(String query) {
        if (mAdapter != null) {
            mAdapter.setSearchToken(query);
        }
    }

    private ItemsSpecialAdapter mAdapter;
    private String mItemId;
    private ItemsSpecialListType mListType;
    private EntityBase mItem;

    /**
     * The -1 sentinel is what the activity's title code treats as "not initialized".
     * updateItemsCount never writes a negative value over it.
     */
    private int mItemsCount = -1;

    public ItemsSpecialListScreen(Context context) {
        super(context);
    }

    public ItemsSpecialListScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemsSpecialListScreen(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.z_recycler);
        // Builds the adapter from mItemId and mListType, so setItemIdAndType has to have set them
        // before this runs.
        showList();
    }

    @Override
    protected void onShow() {
        // Resumes the adapter's refresh and re-reads the count from the cached entity every time
        // the screen is shown.
        mAdapter.resumeRefresh();
        updateItemsCount();
    }

    @Override
    protected void onDestroy() {
        // The adapter is closed and dropped, so setSearchToken and getSearchToken turn into no-ops
        // afterwards.
        if (mAdapter != null) {
            mAdapter.close();
            mAdapter = null;
        }
    }

    @Override
    protected void onNewIntent() {
        super.onNewIntent();
        showList();
    }

    /**
     * Closes any previous adapter before replacing it, so only one adapter stays linked to this
     * screen. linkAdapter(this) is what routes onItemsLoaded back here. The empty view is then set
     * for the current type, but only for types and entities that are available. USER_FOLLOWERS
     * gets plain text without a button.
     */
    private void showList() {
        if (mAdapter != null) {
            mAdapter.close();
        }

        mAdapter = new ItemsSpecialAdapter(getActivity(), mItemId, mListType);
        mAdapter.linkAdapter(this);

        if (mListType == ItemsSpecialListType.POST_LIKES) {
            final Post post = DailyContext.getContext().getPostsDataHandler().getPost(mItemId, false);
            if (post != null) {
                setPostLikesEmptyText(post);
            }
        }

        if (mListType == ItemsSpecialListType.COMMENT_LIKERS || mListType == ItemsSpecialListType.MESSAGE_LIKERS) {
            final Comment comment = DailyContext.getContext().getCommentsDataHandler().getComment(mItemId, false);
            if (comment != null) {
                setCommentLikesEmptyText(comment);
            }
        }

        if (mListType == ItemsSpecialListType.COMMENT_HELPFUL_MARKERS || mListType == ItemsSpecialListType.MESSAGE_HELPFUL_MARKERS) {
            final Comment comment = DailyContext.getContext().getCommentsDataHandler().getComment(mItemId, false);
            if (comment != null) {
                setCommentHelpfulEmptyText(comment);
            }
        }

        if (mListType == ItemsSpecialListType.USER_FOLLOWERS) {
            setEmptyViewText(AndroidUtils.getString(R.string.discover_listItem_zero_followers));
        }

        updateItemsCount();
    }

    @Override
    public void onClick(View view) {
        // Only the action button inside the empty view counts, and only when the entity is known
        // and the network is available.
        if (view.getId() == R.id.contentLoadable_empty_buttonView && mItem != null && AndroidUtils.checkNetworkAvailable(getContext())) {
            // Post like screen: like author's post
            // Comment like screen: like author's comment
            // NComment helpful screen: mark/unmark helpful user's comment
            if ((mListType == ItemsSpecialListType.COMMENT_HELPFUL_MARKERS || mListType == ItemsSpecialListType.MESSAGE_HELPFUL_MARKERS)
                    && mItem.getType().isNComment() && ((NComment) mItem).isHelpful() != null) {
                // The flag is inverted: a comment not yet marked helpful gets marked, and the
                // reverse.
                boolean markHelpful = !CommonUtils.getBool(((NComment) mItem).isHelpful());
                CommonModuleImpl.getInstance().getEventBus().postEvent(new MarkUnmarkCommentHelpfulEntityEvent((NComment) mItem,
                        markHelpful, GlobalSource.COMMENTS_SCREEN));

                // The count is adjusted locally because the mark event is handled elsewhere. For
                // example, 0 becomes 1 after marking. The current user is then added to the list
                // so it stops being empty at once.
                mItemsCount += (markHelpful ? 1 : -1);
                mAdapter.addItem(DailyContext.getContext().getRelatedDataHandler().getMe(), true);
                updateParentActivity();
            } else if (mItem instanceof Likable && ((Likable) mItem).isLiked() != null) {
                // The like state is flipped on the entity before the event is posted. The count is
                // then read back from the entity's like count, not adjusted here.
                boolean like = !CommonUtils.getBool(((Likable) mItem).isLiked());
                ((Likable) mItem).setLiked(like);
                mItemsCount = ((Likable) mItem).getLikeCount();

                CommonModuleImpl.getInstance().getEventBus().postEvent(new LikeUnlikeEntityEvent((Likable) mItem, like));
                mAdapter.addItem(DailyContext.getContext().getRelatedDataHandler().getMe(), true);
                updateParentActivity();
            }
        }
    }

    /**
     * A new value is accepted only when it is non-negative and differs from the current one, and
     * only then is the activity notified. For example, a cached post with 5 likes moves the count
     * from -1 to 5 and refreshes the title. An uncached post returns -1, and the old count is
     * kept.
     */
    private void updateItemsCount() {
        int actualItemsCount = loadItemsCount();
        if (mItemsCount != actualItemsCount && actualItemsCount > -1) {
            mItemsCount = actualItemsCount;
            updateParentActivity();
        }
    }

    /**
     * Reads the total from the cached entity for the current type. It returns -1 when the entity
     * is not cached, when a helpful list's comment is not an NComment, or when the type has no
     * case here.
     */
    private int loadItemsCount() {
        switch (mListType) {
        case POST_LIKES:
            Post post = DailyContext.getContext().getPostsDataHandler().getPost(mItemId, false);
            if (post != null) {
                return post.getLikeCount();
            }
            break;

        case USER_FOLLOWS_ALL:
        case USER_FOLLOWS_CHANNELS:
        case USER_FOLLOWS_USERS:
            User user = DailyContext.getContext().getRelatedDataHandler().getUser(mItemId, false);
            if (user != null) {
                return user.getFollowsCount();
            }
            break;

        case MESSAGE_LIKERS:
        case COMMENT_LIKERS:
            Comment comment = DailyContext.getContext().getCommentsDataHandler().getComment(mItemId, false);
            if (comment != null) {
                return comment.getLikeCount();
            }
            break;

        case COMMENT_HELPFUL_MARKERS:
        case MESSAGE_HELPFUL_MARKERS:
            comment = DailyContext.getContext().getCommentsDataHandler().getComment(mItemId, false);
            if (comment != null && comment.getType().isNComment()) {
                return ((NComment) comment).getHelpfulCount();
            }
            break;

        case POST_VIEWERS:
            post = DailyContext.getContext().getPostsDataHandler().getPost(mItemId, false);
            if (post != null) {
                return post.getViewersCount();
            }
            break;

        case USER_FOLLOWERS:
            Followable followable = DailyContext.getContext().getRelatedDataHandler().getUser(mItemId, false);
            if (followable != null) {
                return followable.getFollowersCount();
            }
            break;

        case CHANNEL_FOLLOWERS:
            followable = DailyContext.getContext().getRelatedDataHandler().getChannel(mItemId, false);
            if (followable != null) {
                return followable.getFollowersCount();
            }
            break;

        case CHANNEL_OWNERS:
            Channel channel = DailyContext.getContext().getRelatedDataHandler().getChannel(mItemId, false);
            if (channel != null) {
                return channel.getOwnersCount();
            }
            break;
        }

        return -1;
    }

    /**
     * Following changes only the viewer's own counts, so the count is re-read only when this list
     * belongs to the signed-in identity.
     */
    public void onEvent(FollowEntityEvent ed) {
        if (CommonModuleImpl.getInstance().getIdentity().isMe(mItemId)) {
            updateItemsCount();
        }
    }

    /**
     * Matched on the requested post id, after which mItemId is replaced with the loaded post's own
     * id. If the refreshed count is exactly 0, the empty view is shown directly.
     */
    public void onEventMainThread(PostLoadedEvent event) {
        if (event.getPost() != null && event.getPostId().equals(mItemId)) {
            mItemId = event.getPost().getId();
            mItem = event.getPost();

            setPostLikesEmptyText(event.getPost());
            updateItemsCount();
            if (mItemsCount ==  0) {
                showEmpty();
            }
        }
    }

    /**
     * Matched on the loaded comment's id. The helpful or likes empty text is chosen by list type,
     * the same way showList does.
     */
    public void onEventMainThread(CommentLoadedEvent event) {
        if (event.getComment() != null && event.getComment().getId().equals(mItemId)) {
            mItem = event.getComment();

            if (mListType == ItemsSpecialListType.COMMENT_HELPFUL_MARKERS || mListType == ItemsSpecialListType.MESSAGE_HELPFUL_MARKERS) {
                setCommentHelpfulEmptyText(event.getComment());
            } else {
                setCommentLikesEmptyText(event.getComment());
            }
            updateItemsCount();
            if (mItemsCount ==  0) {
                showEmpty();
            }
        }
    }

    /**
     * Only caches the user and refreshes the count; user lists have no like or helpful button to
     * set up.
     */
    public void onEventMainThread(UserLoadedEvent event) {
        if (event.getUser() != null && event.getUserId().equals(mItemId)) {
            mItem = event.getUser();

            updateItemsCount();
        }
    }

    public void onEventMainThread(ChannelLoadedEvent event) {
        if (event.getChannel() != null && event.getChannelId().equals(mItemId)) {
            mItem = event.getChannel();

            updateItemsCount();
        }
    }

    /**
     * The layout with the action button, and text naming the author, are used only when a like
     * would be allowed. Otherwise just the no-likes text is set.
     */
    private void setPostLikesEmptyText(Post post) {
        if (shouldShowLikeBtn(post, post.getAuthor())) {
            setEmptyView(R.layout.about_post_likes_empty, this);
            setEmptyViewText(String.format(AndroidUtils.getString(R.string.news_postLikes_emptyViewAuthor), post.getAuthor().getName()));
        } else {
            setEmptyViewText(AndroidUtils.getString(R.string.news_emptyViewNoLikes));
        }
    }

    private void setCommentLikesEmptyText(Comment comment) {
        if (shouldShowLikeBtn(comment, comment.getAuthor())) {
            setEmptyView(R.layout.about_post_likes_empty, this);
            setEmptyViewText(String.format(AndroidUtils.getString(R.string.news_commentLikes_emptyViewAuthor), comment.getAuthor()
                    .getName()));
        } else {
            setEmptyViewText(AndroidUtils.getString(R.string.news_emptyViewNoLikes));
        }
    }

    /**
     * Uses the helpful-button layout when the comment can still be marked; otherwise it sets the
     * no-helpful text.
     */
    private void setCommentHelpfulEmptyText(Comment comment) {
        if (shouldShowHelpfulBtn(comment)) {
            setEmptyView(R.layout.about_post_helpful_empty, this);
            setEmptyViewText(String.format(AndroidUtils.getString(R.string.news_commentHelpful_emptyViewAuthor), comment.getAuthor()
                    .getName()));
        } else {
            setEmptyViewText(AndroidUtils.getString(R.string.news_emptyViewNoHelpful));
        }
    }

    /**
     * Returns true only when the liked flag is known and false, and either the author is someone
     * else or the API allows liking one's own content. For example, one's own unliked post without
     * that support gives false. A null flag also gives false.
     */
    private boolean shouldShowLikeBtn(Likable likable, User author) {
        if (!CommonModuleImpl.getInstance().getIdentity().isMe(author.getId())
                || DailyCommonModuleServiceImpl.getInstance().getApiHandler().supportLikeYourContent()) {
            if (likable.isLiked() != null && !likable.isLiked()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Unlike the like check, there is no author test. Only an NComment whose helpful flag is known
     * and false qualifies.
     */
    private boolean shouldShowHelpfulBtn(Comment comment) {
        if (comment.getType().isNComment()) {
            NComment nComment = (NComment) comment;
            if (nComment.isHelpful() != null && !nComment.isHelpful()) {
                return true;
            }
        }

        return false;
    }

    /**
     * The hosting activity is notified only if it implements UpdateableActivity.
     * ItemsSpecialListActivity then rebuilds its title from getItemsCount.
     */
    private void updateParentActivity() {
        ActivityBase activity = getActivity();
        if (activity != null && activity instanceof UpdateableActivity) {
            ((UpdateableActivity) activity).onDataUpdated();
        }
    }

    /**
     * The screen load is tracked on every load, including additive pages.
     */
    @Override
    public void onItemsLoaded(ContentLoadable.Adapter loader, boolean additive) {
        super.onItemsLoaded(loader, additive);

        DailyCommonModuleServiceImpl.getInstance().getAnalyticsService().getScreenTracker().trackScreenLoaded(this);

        // Update entity with actual items count
        if (!mAdapter.hasMoreItems() && mItemsCount != mAdapter.getItemCount()) {
            // Once the adapter has no more items, the list size is taken as the true total and
            // written into the cached entity, so other views see it. For example, a post claiming
            // 7 likes with 6 loaded likers gets setLikeCount(6). Types without a case here, such
            // as USER_FOLLOWS_USERS and USER_FOLLOWS_CHANNELS, only update the local count.
            mItemsCount = mAdapter.getItemCount();

            if (mItem != null) {
                switch (mListType) {
                case POST_LIKES:
                    ((Post) mItem).setLikeCount(mItemsCount);
                    break;

                case MESSAGE_LIKERS:
                case COMMENT_LIKERS:
                    ((Comment) mItem).setLikeCount(mItemsCount);
                    break;

                case MESSAGE_HELPFUL_MARKERS:
                case COMMENT_HELPFUL_MARKERS:
                    ((NComment) mItem).setHelpfulCount(mItemsCount);
                    break;

                // A negative viewer count on the post sends the total through
                // updateFollowersCount; otherwise updateViewersCount receives it.
                case POST_VIEWERS:
                    if (((Post) mItem).getViewersCount() < 0) {
                        ((Post) mItem).updateFollowersCount(mItemsCount);
                    } else {
                        ((Post) mItem).updateViewersCount(mItemsCount);
                    }
                    break;

                case USER_FOLLOWERS:
                case CHANNEL_FOLLOWERS:
                    ((Followable) mItem).setFollowersCount(mItemsCount);
                    break;

                case CHANNEL_OWNERS:
                    ((Channel) mItem).setOwnersCount(mItemsCount);
                    break;

                case USER_FOLLOWS_ALL:
                    // Only another user's follows count is overwritten from the list size; the
                    // signed-in user's own count is left unchanged.
                    if (!CommonModuleImpl.getInstance().getIdentity().isMe(mItemId)) {
                        ((User) mItem).setFollowsCount(mItemsCount);
                    }
                    break;

                default:
                    // No-op
                    break;
                }
            }

            updateParentActivity(); // set new items count as a list title
        }
    }

    @Override
    protected void onHide() {
        // No-op
    }

}
