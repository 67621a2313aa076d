/*
 * Displays a video post, showing a processing status panel until the post is published and the
 * supplied web view afterwards. init shows the cached post, if any, and subscribes to post events.
 * updatePost decides which view is visible and, while the post is unpublished, schedules mRunnable
 * to fetch it again. Fresh data reaches updatePost by three paths: the cache at start, each poll
 * result and matching PostLoadedEvents, all sharing mPostId and the single pending poll.
 */
package com.cytaza.android.daily.app.components.news;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.context.AppContextEventSubscriber;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;
import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.news.widget.JiveContentWebView;
import com.cytaza.android.daily.common.DailyContext;
import com.cytaza.android.daily.common.events.ActivityDataUpdateEvent;
import com.cytaza.android.daily.common.events.PostLoadedEvent;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NPostVideo;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;
import com.cytaza.android.daily.common.services.entities.jiveW.Post;

import retrofit.client.Response;

public final class VideoScreen extends LinearLayout
        implements AppContextEventSubscriber {
    private static final Logger log = LoggerManager.getLogger(VideoScreen.class);
    private FrameLayout mVideoStatus;
    private JiveContentWebView mWebView;
    private NPostVideo mPost;
    /**
     * Id of the post shown; polls and PostLoadedEvent matching use it, and each update resets it
     * from the post.
     */
    private String mPostId;

    public VideoScreen(final Context context, String postId, JiveContentWebView webView) {
        super(context);
        init(postId, webView);
    }

    private void init(String postId, JiveContentWebView webView) {
        LayoutInflater.from(getContext()).inflate(R.layout.video_processing_screen, this);
        setOrientation(LinearLayout.VERTICAL);

        mVideoStatus = (FrameLayout) findViewById(R.id.video_status);

        mWebView = webView;

        mPostId = postId;
        // Forced load, so the cache is read even though mPostId was just set to the same id.
        loadPost(mPostId, true);

        CommonModuleImpl.getInstance().getEventBus().registerToActivity((Activity) getContext(), this);
    }

    /**
     * One poll: fetches the post, writes it to the cache and passes it to updatePost, which
     * schedules the next poll while the post stays unpublished.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            DailyCommonModuleServiceImpl.getInstance().getDailyService().getPost(mPostId, new
                    RestCallback<Post>() {
                        @Override
                        public void failure(RestError error) {
                            // A failed poll shows a toast and schedules nothing, so polling stops
                            // until another update arrives.
                            AndroidUtils.makeToast(getContext(), null, R.string.direct_message_error);
                        }

                        @Override
                        public void success(Post post, Response r) {
                            NPostVideo videoPost = null;

                            // Posts of any other type leave videoPost null.
                            if (post.getType() == EntityType.N_POST_VIDEO) {
                                videoPost = (NPostVideo) post;
                            }
                            // Always push into the cache, even if the screen was left
                            DailyContext.getContext().getPostsDataHandler().updateToCachedItem(videoPost, false);

                            updatePost(videoPost);
                        }
                    });
        }
    };

    /**
     * Reads the post from the posts cache; a null id does nothing, and a cache miss leaves the
     * layout as inflated without starting a poll.
     */
    private void loadPost(String postId, boolean ignorePostId) {

        if (postId != null) {
            // Only load the item from the cache when forced or when a different post is requested
            if (ignorePostId || !TextUtils.equals(mPostId, postId)) {
                mPostId = postId;

                Post post = DailyContext.getContext().getPostsDataHandler().getPost(mPostId, true);

                if (post != null) {
                    updatePost(post);
                }
            }
            else {
                log.debug("loadPost same post ID: {}", mPostId);
            }
        }
    }

    private void updatePost(Post post) {
        mPostId = post.getId();
        // The post is treated as an NPostVideo to read its published flag.
        mPost = (NPostVideo) post;

        if (mPost.isPublished()) {
            mVideoStatus.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
        }
        else {
            mWebView.setVisibility(View.GONE);
            mVideoStatus.setVisibility(View.VISIBLE);

            // Each unpublished update leaves one poll pending, 5000 ms on, so the chain ends once
            // the post is published.
            removeCallbacks(mRunnable);
            postDelayed(mRunnable, 5000);
        }
    }

    public void onEventMainThread(PostLoadedEvent event) {
        // Only events for the displayed post that carry a non-null post update the screen and
        // announce an ActivityDataUpdateEvent.
        if (event.getPostId().equals(mPostId)) {
            if (event.getPost() != null) {
                updatePost(event.getPost());
                DailyCommonModuleServiceImpl.getInstance().getEventBus().postEvent(new ActivityDataUpdateEvent());
            }
        }
    }
}
