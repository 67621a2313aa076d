/*
 * Shows a card that previews an embedded link with an optional thumbnail, a title and the provider
 * URL, and opens the link's web page when tapped. loadEmbeddedContent stores the link and fills
 * the views from its metadata, and onClick later reads the same stored link. Throughout, a string
 * that is empty or the literal text "null" counts as missing.
 */
package com.cytaza.android.daily.app.components.news.widget;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.cytaza.android.common.ExternalAppApiUtil;
import com.cytaza.android.common.material.RobotoTextView;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.image.CacheImageView;
import com.cytaza.android.daily.common.services.entities.jiveW.Embedded;
import com.cytaza.android.daily.common.services.entities.jiveW.EmbeddedMetaData;

public class EmbeddedContentExpanded extends CardView implements View.OnClickListener {

    private CacheImageView mLogo;
    private RobotoTextView mTitle;
    private RobotoTextView mUrl;

    /**
     * The link last passed to loadEmbeddedContent; onClick reads its metadata URL and does nothing
     * while it is null.
     */
    private Embedded mEmbeddedLink = null;

    public EmbeddedContentExpanded(Context context) {
        super(context);
        init(context);
    }

    public EmbeddedContentExpanded(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EmbeddedContentExpanded(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.embeded_content_expanded, this);
        mLogo = (CacheImageView) rootView.findViewById(R.id.iv_logo);
        mTitle = (RobotoTextView) rootView.findViewById(R.id.embedded_title);
        mUrl = (RobotoTextView) rootView.findViewById(R.id.tv_url);

        // The whole card is the click target, not just the title or thumbnail.
        setOnClickListener(this);
    }

    public void loadEmbeddedContent(final Embedded embeddedLink) {
        this.mEmbeddedLink = embeddedLink;
        // A null or non-embedded link hides the card. An embedded link with null metadata leaves
        // the card's visibility and contents as they were.
        if (mEmbeddedLink != null && mEmbeddedLink.isEmbeddedLink()) {
            EmbeddedMetaData embeddedMetaData = mEmbeddedLink.getMetaData();
            if (embeddedMetaData != null) {
                this.setVisibility(VISIBLE);
                if (!isEmptyOrNull(embeddedMetaData.getThumbnailUrl())) {
                    mLogo.setVisibility(VISIBLE);
                    mLogo.loadImage(embeddedMetaData.getThumbnailUrl(), null);
                } else {
                    mLogo.setVisibility(GONE);
                }

                // A missing title or provider URL leaves that text view showing whatever it held
                // before.
                if (!isEmptyOrNull(embeddedMetaData.getTitle())) {
                    mTitle.setText(embeddedMetaData.getTitle());
                }

                if (!isEmptyOrNull(embeddedMetaData.getProviderUrl())) {
                    mUrl.setText(embeddedMetaData.getProviderUrl());
                }
            }
        } else {
            this.setVisibility(GONE);
        }
    }

    private boolean isEmptyOrNull(String content) {
        // A field whose text is "null" is handled like an empty one, so it hides the thumbnail or
        // skips setting the text.
        return TextUtils.isEmpty(content) || content.equals("null");
    }

    @Override
    public void onClick(View v) {
        // Opens the metadata's URL, not the provider URL shown on the card; if the metadata or URL
        // is missing, the tap does nothing.
        if (mEmbeddedLink != null && mEmbeddedLink.getMetaData() != null &&
                !isEmptyOrNull(mEmbeddedLink.getMetaData().getUrl())){
            ExternalAppApiUtil.openWebPage(mEmbeddedLink.getMetaData().getUrl());
        }
    }
}
