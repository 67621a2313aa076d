/*
 * Builds a small vertical pair of title and value texts from a layout. It fills its parent's width
 * with a weight of 0.5 and is padded on the right; setTitle and setBody just set the two texts.
 */
package com.cytaza.android.daily.app.components.news.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.material.RobotoTextView;
import com.cytaza.android.daily.R;

public class ExifDataView extends LinearLayout{
    RobotoTextView mTitle;
    RobotoTextView mBody;

    public ExifDataView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.exif_data_view, this);
        mTitle = (RobotoTextView) findViewById(R.id.exif_attribute_title);
        mBody = (RobotoTextView) findViewById(R.id.exif_attribute);

        // Sets its own LinearLayout params, so a LinearLayout parent that adds it with
        // addView(view) keeps this width and 0.5 weight.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.5f);
        setLayoutParams(lp);
        setPadding(0, 0, AndroidUtils.getDimension(R.dimen.general_margin_x2), 0);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setBody(String body) {
        mBody.setText(body);
    }
}
