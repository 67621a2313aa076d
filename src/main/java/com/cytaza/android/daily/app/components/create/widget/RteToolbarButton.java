/*
 * Clickable image button that holds a checked flag and shows it by tinting its drawable: theme
 * primary when checked, light black otherwise.
 */
package com.cytaza.android.daily.app.components.create.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.daily.R;

public class RteToolbarButton extends ImageView implements Checkable {
    private boolean mChecked;

    @Override
    public void setChecked(boolean checked) {
        mChecked = checked;
        // toggle() here never flips the flag; it only repaints from mChecked, so callers flip the
        // state with setChecked(!isChecked()). The tint needs a drawable already set on the view.
        toggle();
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        getDrawable().setColorFilter(AndroidUtils.getColor(mChecked ? R.color.theme_primary : R.color.lightBlack), PorterDuff.Mode.SRC_ATOP);
    }

    public RteToolbarButton(Context context) {
        this(context, null);
    }

    public RteToolbarButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RteToolbarButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setBackgroundResource(R.drawable.selector_view);
        setClickable(true);
    }
}
