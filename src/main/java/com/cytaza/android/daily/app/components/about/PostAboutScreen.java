/*
 * Shows the details of one post as a header, an author region and a channel region. onCreate
 * builds the regions and calls loadPost. loadPost reads the post from the local posts cache and
 * renders it at once on a hit. On a miss it hides the content behind a loading state until a
 * matching PostLoadedEvent hands the post to setPost. setPost fills each region from cached user
 * and channel data, falling back to the objects embedded in the post, and UserLoadedEvent and
 * ChannelLoadedEvent replace those regions when fuller data arrives. onCreate loads by mPostId, so
 * the id given to setPostId before then decides which post appears.
 */
package com.cytaza.android.daily.app.components.about;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.cytaza.android.common.ContentLoadable;
import com.cytaza.android.common.activity.ContentLoadableViewScreen;
import com.cytaza.android.common.activity.Screen;
import com.cytaza.android.common.context.AppContextEventSubscriber;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.common.DailyContext;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.events.ChannelLoadedEvent;
import com.cytaza.android.daily.common.events.LikeUnlikeEntityEvent;
import com.cytaza.android.daily.common.events.OpenChannelProfileEvent;
import com.cytaza.android.daily.common.events.OpenUserProfileEvent;
import com.cytaza.android.daily.common.events.PostLoadedEvent;
import com.cytaza.android.daily.common.events.UserLoadedEvent;
import com.cytaza.android.daily.common.services.entities.jiveW.Channel;
import com.cytaza.android.daily.common.services.entities.jiveW.Post;
import com.cytaza.android.daily.common.services.entities.jiveW.User;

public final class PostAboutScreen extends ContentLoadableViewScreen implements Screen, AppContextEventSubscriber {

    private PostAboutHeaderView mPostAboutHeaderView;
    private PostAboutRegionView mPostPageRegionView;
    private PostAboutRegionView mPostUserRegionView;
    /**
     * Used to match load and like events to this screen; setPost overwrites it with the id of the
     * post actually shown.
     */
    private String mPostId;
    private Post mPost;

    public PostAboutScreen(Context context) {
        super(context);
    }

    @Override
    protected void onDestroy() {
        // We don't have anything to destroy
    }

    @Override
    public String getName() {
        // The name gets the "$self" suffix when the signed-in identity wrote the post; until the
        // post is known, the plain name is returned.
        if (mPost != null && CommonModuleImpl.getInstance().getIdentity().isMe(mPost.getAuthor().getId())) {
            return "View Post Info" + "$self";
        } else {
            return "View Post Info";
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        setContentView(R.layout.about_post_about_screen);
        mPostAboutHeaderView = (PostAboutHeaderView) findViewById(R.id.article_about_view_header);
        mPostUserRegionView = (PostAboutRegionView) findViewById(R.id.article_about_user_region);
        mPostPageRegionView = (PostAboutRegionView) findViewById(R.id.article_about_page_region);
        // The click handlers read mPost when clicked, not when built, so they depend on setPost
        // having run before a tap.
        mPostUserRegionView.setRegionUI(true, R.string.news_postAbout_authoredBy, new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                CommonModuleImpl.getInstance().getEventBus().postEvent(new OpenUserProfileEvent(mPost.getAuthor().getId(), GlobalSource.GENERAL_IMPACT_METRICS));
            }
        });
        mPostPageRegionView.setRegionUI(false, R.string.news_postAbout_postedIn, new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                CommonModuleImpl.getInstance().getEventBus().postEvent(new OpenChannelProfileEvent(mPost.getChannel().getId(), GlobalSource.GENERAL_IMPACT_METRICS));
            }
        });
        loadPost();
    }

    public void setPostId(final String postId) {
        mPostId = postId;
    }

    @Override
    protected void onShow() {
        // Re-applies the held post on each show, so the author and channel regions are rebuilt
        // from whatever the caches hold now.
        if(mPost != null) {
            setPost(mPost);
        }
    }

    @Override
    protected void onHide() {
        // No action
    }

    public void onEventMainThread(PostLoadedEvent event) {
        // Only events for this screen's post count. A failed load shows an error only if nothing
        // is on screen yet, so a post already shown stays visible when a refresh fails.
        if (event.getPostId().equals(mPostId)) {
            if (event.getPost() != null) {
                setPost(event.getPost());
            } else if (mPost == null) {
                showError(true, false, event.getError());
            }
        }
    }

    public void onEventMainThread(UserLoadedEvent event) {
        // Users that arrive before the post, or that belong to someone other than its author, are
        // ignored, and a null user leaves the current author data in place.
        if(mPost != null && event.getUserId().equals(mPost.getAuthor().getId())) {
            if(event.getUser() != null) {
                mPostUserRegionView.setData(event.getUser());
            }
        }
    }

    public void onEventMainThread(ChannelLoadedEvent event) {
        if (mPost != null && mPost.getChannel() != null && event.getChannel() != null) {
            if (event.getChannelId().equals(mPost.getChannel().getId())) {
                mPostPageRegionView.setData(event.getChannel());
            }
        }
    }

    public void onEventMainThread(LikeUnlikeEntityEvent event) {
        // When the liked or unliked entity is this post, only the header is redrawn from the held
        // mPost.
        if (event.getLikable().getId().equals(mPostId) && mPost != null) {
            mPostAboutHeaderView.setData(mPost);
        }
    }

    @Override
    public void onRefresh(final ContentLoadable.Adapter adapter) {
        loadPost();
    }

    private void loadPost() {
        clear();
        // clear() resets the screen first. A cache hit renders immediately; a miss leaves the
        // content GONE with loading shown until PostLoadedEvent delivers the post.
        Post post = DailyContext.getContext().getPostsDataHandler().getPost(mPostId, false);
        if (post != null) {
            setPost(post);
        } else {
            getContentView().setVisibility(GONE);
            showLoading(true);
        }
    }

    private void setPost(final Post post) {
        clear();
        getContentView().setVisibility(VISIBLE);
        mPostId = post.getId();
        mPost = post;
        mPostAboutHeaderView.setData(mPost);
        // Prefers the cached full user record; when it is absent, the author object carried inside
        // the post is shown instead.
        User user = DailyContext.getContext().getRelatedDataHandler().getUser(mPost.getAuthor().getId(), false);
        mPostUserRegionView.setData(user == null ? mPost.getAuthor() : user);
        // A post with no channel hides the channel region; otherwise the cached channel is
        // preferred over the one embedded in the post.
        if (post.getChannel() != null) {
            Channel channel = DailyContext.getContext().getRelatedDataHandler().getChannel(post.getChannel().getId(), false);
            mPostPageRegionView.setData(channel == null ? post.getChannel() : channel);
        } else {
            mPostPageRegionView.setVisibility(GONE);
        }
    }

}
