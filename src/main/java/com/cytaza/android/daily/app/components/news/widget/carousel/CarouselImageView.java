/*
 * Renders a single carousel slide: an image with a title and an optional description. The
 * constructor inflates the item layout into this RelativeLayout and binds the child views. setDate
 * then loads the image through the shared image handler, fills the texts and installs a click
 * handler only when the item carries a link. setDate must run after construction, because it uses
 * the bound fields.
 */
package com.cytaza.android.daily.app.components.news.widget.carousel;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cytaza.android.common.material.RobotoTextView;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.content.CarouselContentItem;

public class CarouselImageView extends RelativeLayout {

    @Bind(R.id.imageView)
    ImageView mImageView;
    @Bind(R.id.titleRobotoTextView)
    RobotoTextView mTitleRobotoTextView;
    @Bind(R.id.descriptionRobotoTextView)
    RobotoTextView mDescriptionTextView;

    /**
     * Passes a null attribute set and a zero default style, which is how CarouselFragment creates
     * the view in code.
     */
    public CarouselImageView(Context context) {
        this(context, null, 0);
    }

    public CarouselImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflation must come before ButterKnife.bind, because binding looks up the children that
     * inflate just added under this view.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.carousel_image_view_item, this);
        ButterKnife.bind(this);

    }

    //////////////////////////
    // property setter
    //////////////////////////

    public void setDate(final CarouselContentItem carouselContentItem) {
        // Shows the skeleton drawable while the image loads and the error drawable if loading
        // fails.
        DailyCommonModuleServiceImpl.getInstance().getImageHandler().loadBitmap(carouselContentItem.getImage())
                .placeholder(R.drawable.image_skeletone)
                .error(R.drawable.image_error)
                .into(mImageView);
        // Passing null when the item has no link removes any listener left from an earlier item,
        // so a linkless slide never fires a stale link.
        setOnClickListener(carouselContentItem.isLinkExists() ? new OnClickListener() {
            @Override
            public void onClick(View v) {
                DailyCommonModuleServiceImpl.getInstance().getApiHandler().handleLinkClick(
                        carouselContentItem.getLink(), GlobalSource.GENERAL_CONTENT_VIEW);
            }
        } : null);
        mTitleRobotoTextView.setText(carouselContentItem.getTitle());
        mDescriptionTextView.setText(carouselContentItem.getDescription());
        // An empty or null description hides the view entirely (GONE), so the title is not
        // followed by a blank gap.
        mDescriptionTextView.setVisibility(
                TextUtils.isEmpty(carouselContentItem.getDescription()) ? View.GONE : View.VISIBLE);
    }
}
