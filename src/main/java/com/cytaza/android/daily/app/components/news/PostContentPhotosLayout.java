/*
 * Shows the images of one post, or of one photo album, as a vertical stack of full-width image
 * views. The constructor picks the source: a post is looked up through the posts data handler and
 * its origin's content images are used, while an album's photo list is fetched through the REST
 * service and each photo's address is built from the app base URL. Both paths end in an
 * updateLayout overload that clears the stack and hands each image to createImage. createImage
 * loads the bitmap and makes a tap post a zoom event.
 */
package com.cytaza.android.daily.app.components.news;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;
import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.daily.app.image.CacheImageView;
import com.cytaza.android.daily.common.DailyContext;
import com.cytaza.android.daily.common.events.OpenImageZoomEvent;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.PhotoAlbumPhoto;
import com.cytaza.android.daily.common.services.entities.jiveN.Image;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NPostUpdate;
import com.cytaza.android.daily.common.services.entities.jiveW.Post;

import java.util.List;

import retrofit.client.Response;

public final class PostContentPhotosLayout extends LinearLayout {

    private static final Logger log = LoggerManager.getLogger(PostContentPhotosLayout.class);

    private String mPostId;
    private NPostUpdate mPost;

    /**
     * Fixed at construction; it chooses whether init fetches album photos or reads a post.
     */
    private final boolean isPhotoAlbum;

    public PostContentPhotosLayout(Context context, String postId, boolean isPhotoAlbum) {
        super(context);
        // Must be assigned before init runs, because init reads it to pick the loading path.
        this.isPhotoAlbum = isPhotoAlbum;
        init(postId);
    }

    private void init(String postId) {
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);

        mPostId = postId;

        if (isPhotoAlbum) {
            loadPhotos(mPostId);
        } else {
            // Forcing is required here: mPostId was just set to the same id, so without the flag
            // loadPost would see an unchanged id and only log.
            loadPost(mPostId, true);
        }

    }


    /**
     * A null id does nothing. Otherwise the post is reloaded when the id differs from the current
     * one or when forced. A post the data handler does not return leaves the layout as it was.
     */
    private void loadPost(String postId, boolean isToForceLoad) {
        if (postId != null) {

            if (!TextUtils.equals(mPostId, postId) || isToForceLoad) {
                mPostId = postId;
                Post post = DailyContext.getContext().getPostsDataHandler().getPost(mPostId, false);
                if (post != null) {
                    updateLayout(post);
                }
            } else {
                log.debug("loadPost same post ID: {}", mPostId);
            }
        }
    }

    private void loadPhotos(String albumID) {
        DailyCommonModuleServiceImpl.getInstance()
                .getDailyService()
                .getPhotoAlbumPhotos(albumID,
                        new RestCallback<List<PhotoAlbumPhoto>>() {
                            @Override
                            public void failure(RestError restError) {
                                // On failure the error is only logged, so the layout keeps
                                // whatever views it had, which after construction is none.
                                log.error(restError.getError());
                            }

                            @Override
                            public void success(List<PhotoAlbumPhoto> photoAlbumPhotos, Response response) {
                                updateLayout(photoAlbumPhotos);
                            }
                        }
                );
    }

    public void updateLayout(Post post) {
        mPostId = post.getId();
        // The post is expected to be an NPostUpdate, because the images are read from its origin.
        mPost = (NPostUpdate) post;

        removeAllViews();

        if (mPost.getOrigin() != null && mPost.getOrigin().getContentImages() != null && mPost.getOrigin()
                .getContentImages().size() > 0) {
            for (final Image image : mPost.getOrigin().getContentImages()) {

                createImage(image);

            }
        }

    }

    public void updateLayout(List<PhotoAlbumPhoto> photoAlbumPhotoList) {
        removeAllViews();
        // The base URL is read even when the list is null or empty. In that case the stack is
        // simply left cleared.
        String urlBaseOfPhotoAPI = DailyCommonModuleServiceImpl.getInstance().getIdentity().getIdentity().getAppBaseUrl();
        if (photoAlbumPhotoList != null && !photoAlbumPhotoList.isEmpty()) {
            for (PhotoAlbumPhoto photo : photoAlbumPhotoList) {
                // Each photo's address is the base URL followed by the fixed photo-album path and
                // the photo id, so the id alone selects the image.
                String appUrl = urlBaseOfPhotoAPI + "/api/core/ext/photo-album-plugin/v3/photos/" + photo.getId();
                final Image photoAlbumPhoto = new Image(appUrl);
                createImage(photoAlbumPhoto);
            }
        }
    }

    private void createImage(final Image img) {
        CacheImageView image = new CacheImageView(getContext());

        LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        imageLayoutParams.setMargins(AndroidUtils.margin,
                AndroidUtils.margin,
                AndroidUtils.margin,
                AndroidUtils.margin);
        image.setLayoutParams(imageLayoutParams);
        // The bitmap is loaded into the view asynchronously by the image handler, using the same
        // ref that the click handler later sends for zooming.
        DailyCommonModuleServiceImpl.getInstance().getImageHandler()
                .loadBitmap(img.getRef())
                .into(image);

        // The captured img ref goes into the zoom event with an empty second argument and the
        // "CoverPhotoFull" tag.
        image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // open image in full view
                DailyCommonModuleServiceImpl.getInstance().getEventBus().postEvent(
                        new OpenImageZoomEvent(img.getRef(), "", "CoverPhotoFull"));
            }
        });
        addView(image);
    }
}
