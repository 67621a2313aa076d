/*
 * Renders a link preview card with a thumbnail, a title line and a provider URL, all inflated from
 * one layout. loadEmbeddedContent(String, ...) pulls a URL out of free text and asks the Daily
 * service for its embed data. On a usable reply it hands that data to
 * loadEmbeddedContent(Embedded), which fills the views and reports the outcome through the stored
 * OnEmbeddedLinkLoaded. setUrlOnly is a fallback that hides the thumbnail and title and shows only
 * the link text.
 */
package com.cytaza.android.daily.app.components.create.widget;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;

import com.cytaza.android.common.material.RobotoTextView;
import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.image.AvatarImageView;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveW.Embedded;
import com.cytaza.android.daily.common.services.entities.jiveW.EmbeddedMetaData;

import java.util.regex.Matcher;

import retrofit.client.Response;

public class EmbeddedContent extends CardView {

    private AvatarImageView mLogo;
    private RobotoTextView mTitle;
    private RobotoTextView mUrl;
    private Embedded mEmbeddedLink = null;
    /**
     * Set on each string-based load and kept afterwards, so a later direct call to
     * loadEmbeddedContent(Embedded) reports to the last listener given.
     */
    private OnEmbeddedLinkLoaded onEmbeddedLinkLoaded;

    public EmbeddedContent(Context context) {
        super(context);
        init(context);
    }

    public EmbeddedContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EmbeddedContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.embeded_content, this);
        mLogo = (AvatarImageView) root.findViewById(R.id.iv_logo);
        mTitle = (RobotoTextView) root.findViewById(R.id.embedded_title);
        mUrl = (RobotoTextView) root.findViewById(R.id.tv_url);
    }

    public void loadEmbeddedContent(final String link, OnEmbeddedLinkLoaded onEmbeddedLinkLoaded) {
        this.onEmbeddedLinkLoaded = onEmbeddedLinkLoaded;
        // An empty or null link leaves the card unchanged and never calls the listener.
        if (!TextUtils.isEmpty(link)) {
            Matcher matcher = Patterns.WEB_URL.matcher(link);
            // find() searches anywhere in the text, so prose around a link is accepted and only
            // the first URL-shaped substring is sent. Text with no URL fails at once, without a
            // network call.
            if (!matcher.find()) {
                onFailure();
                return;
            }
            final String url = matcher.group();
            DailyCommonModuleServiceImpl.getInstance().getDailyService()
                    .getEmbeddedLink(url, new RestCallback<Embedded>() {
                @Override
                public void failure(RestError restError) {
                    onFailure();
                }

                @Override
                public void success(Embedded embedded, Response response) {
                    if (embedded != null && embedded.isEmbeddedLink()) {
                        if (embedded.getMetaData() != null) {
                            // Overwrites the metadata URL with the exact string that was
                            // requested.
                            embedded.getMetaData().setUrl(url);
                        }
                        loadEmbeddedContent(embedded);
                    } else {
                        onFailure();
                    }
                }
            });
        }
    }

    public void loadEmbeddedContent(Embedded embedded) {
        this.mEmbeddedLink = embedded;
        // embedded must be non-null. It is stored before the metadata check, so getEmbeddedLink
        // returns it even when nothing is shown.
        EmbeddedMetaData metaData = embedded.getMetaData();

        if (metaData != null) {
            if (!TextUtils.isEmpty(metaData.getThumbnailUrl())) {
                mLogo.setVisibility(View.VISIBLE);
                mLogo.loadImage(metaData.getThumbnailUrl(), null);
            } else {
                mLogo.setVisibility(View.GONE);
            }

            // Falls back to the description when the title is empty; if both are empty, the title
            // view keeps whatever text it had.
            if (!TextUtils.isEmpty(metaData.getTitle())) {
                mTitle.setText(metaData.getTitle());
            } else if (!TextUtils.isEmpty(metaData.getDescription())) {
                mTitle.setText(metaData.getDescription());
            }

            if (!TextUtils.isEmpty(metaData.getProviderUrl())) {
                mUrl.setText(metaData.getProviderUrl());
            }

            // Success is reported only when metadata exists; a reply with null metadata calls no
            // callback at all.
            if (onEmbeddedLinkLoaded != null) {
                onEmbeddedLinkLoaded.onEmbeddedLinkLoaded(true);
            }
        }
    }

    /**
     * Leaves any embed loaded earlier in mEmbeddedLink; only the views change.
     */
    public void setUrlOnly(String link) {
        mLogo.setVisibility(GONE);
        mTitle.setVisibility(GONE);
        if(!TextUtils.isEmpty(link)){
            mUrl.setText(link);
        }
    }

    private void onFailure() {
        if (onEmbeddedLinkLoaded != null) {
            onEmbeddedLinkLoaded.onEmbeddedLinkLoaded(false);
        }
    }

    public Embedded getEmbeddedLink() {
        return mEmbeddedLink;
    }

    public interface OnEmbeddedLinkLoaded {
        void onEmbeddedLinkLoaded(boolean success);
    }
}
