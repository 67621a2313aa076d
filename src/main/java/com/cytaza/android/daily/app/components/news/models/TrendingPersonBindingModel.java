/*
 * Builds one trending-person entry and resolves its avatar bitmap asynchronously, starting in the
 * constructor. An absolute image URL is loaded directly. A relative one triggers a user lookup by
 * the last path segment of the item URL, which yields both the avatar and the user id. A missing
 * image, failed lookup, empty avatar or failed image load falls back to the default avatar
 * drawable. A click opens the user's profile once the lookup has supplied an id, and otherwise
 * hands the item URL to the link handler.
 */
package com.cytaza.android.daily.app.components.news.models;

import android.databinding.ObservableField;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.cytaza.android.common.UriUtils;
import com.cytaza.android.common.context.AppApplication;
import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.events.OpenUserProfileEvent;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NUser;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.content.TrendingPeopleContentItem;

import retrofit.client.Response;

public class TrendingPersonBindingModel {

    private final String url;
    private final String name;
    private final GlobalSource globalSource;

    /**
     * Set only by the success callback of the relative-path lookup. It stays null for absolute
     * images, after a failed lookup, and until the lookup returns.
     */
    private String userId = null;

    public final ObservableField<Bitmap> avatarBitmap = new ObservableField<>();

    public TrendingPersonBindingModel(TrendingPeopleContentItem item, GlobalSource globalSource) {
        url = item.getUrl();
        name = item.getTitleText();
        this.globalSource = globalSource;

        String image = item.getImage();
        if (image != null) {

            if (Uri.parse(image).isRelative()) {

                // relative image path: look the user up by username to get the avatar and id
                String url = "/api/core/v3/people/username/" + Uri.parse(this.url).getLastPathSegment();

                // The local url shadows the field, hence this.url when the path is built. An item
                // URL ending in "/people/abc" requests "/api/core/v3/people/username/abc".
                DailyCommonModuleServiceImpl.getInstance().getDailyService().getUserByPath(url, new RestCallback<NUser>() {
                    @Override
                    public void failure(RestError error) {
                        loadDefaultAvatar();
                    }

                    @Override
                    public void success(NUser nUser, Response response) {
                        // A user without an avatar gets the default avatar.
                        if (!TextUtils.isEmpty(nUser.getAvatar())) {
                            loadAvatar(nUser.getAvatar());
                        } else {
                            loadDefaultAvatar();
                        }
                        // The id is stored after the avatar load starts. A click before this point
                        // goes through the link handler instead of opening the profile.
                        userId = nUser.getId();
                    }
                });
            } else {
                loadAvatar(image);
            }
        } else {
            loadDefaultAvatar();
        }
    }

    /**
     * Loads through the module's image handler into a SimpleTarget. A failed load switches to the
     * default avatar, so the bitmap is not left empty.
     */
    private void loadAvatar(String imageUrl) {
        DailyCommonModuleServiceImpl.getInstance()
                .getImageHandler()
                .loadBitmap(imageUrl)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        avatarBitmap.set(resource);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        loadDefaultAvatar();
                    }
                });
    }

    private void loadDefaultAvatar() {
        // Loads the bundled default drawable through Glide via a resource URI. This target has no
        // failure override, so a failure here leaves avatarBitmap at its previous value.
        Glide.with(AppApplication.application())
                .load(UriUtils.drawableResourceToUri(R.drawable.ic_default_avatar))
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        avatarBitmap.set(resource);
                    }
                });
    }

    public String getName() {
        return name;
    }

    /**
     * Without an id (absolute image, lookup pending or failed), the item URL goes to the link
     * handler. With an id, a profile event is posted with the same source.
     */
    public void onClick(View view) {
        if (TextUtils.isEmpty(userId)) {
            DailyCommonModuleServiceImpl.getInstance().getApiHandler().handleLinkClick(url, globalSource);
        } else {
            DailyCommonModuleServiceImpl.getInstance().getEventBus().postEvent(new OpenUserProfileEvent(userId, globalSource));
        }
    }
}
