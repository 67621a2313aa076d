/*
 * One selectable row of the share picker, inflated into a padded horizontal layout. It has a name
 * label with a check icon on its left and a summary label that can carry an arrow on its right. An
 * optional divider along the bottom is switched on from XML attributes and painted in onDraw.
 */
package com.cytaza.android.daily.app.components.create.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.material.RobotoTextView;
import com.cytaza.android.daily.R;

public class ShareWithLine extends LinearLayout {
    private RobotoTextView shareWithName;
    private RobotoTextView shareWithCount;

    private Paint dividerPaint;

    public ShareWithLine(Context context) {
        super(context);
        init(null);
    }

    public ShareWithLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ShareWithLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.share_with_line, this);

        setOrientation(LinearLayout.HORIZONTAL);
        setPadding(AndroidUtils.marginX2, AndroidUtils.marginX2, AndroidUtils.marginX2, AndroidUtils.marginX2);
        // LinearLayout skips onDraw unless this flag is cleared, and the divider is painted there.
        setWillNotDraw(false);

        shareWithName = (RobotoTextView) v.findViewById(R.id.shareWithName);
        shareWithCount = (RobotoTextView) v.findViewById(R.id.shareWithCount);

        // Rows built from code have no attributes and so never get a divider.
        if(attrs != null) {
            TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.ShareWithLine, 0, 0);
            try {
                // first attribute of the ShareWithLine styleable toggles the bottom divider
                boolean showDivider = a.getBoolean(0, false);
                if(showDivider) {
                    dividerPaint = new Paint();
                    dividerPaint.setColor(getContext().getResources().getColor(R.color.border));
                    // A stroke width of 0 draws a hairline one pixel wide, whatever the density.
                    dividerPaint.setStrokeWidth(0f);
                }

            } finally {
                a.recycle();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(dividerPaint != null) {
            // The line runs along the last pixel row of the canvas clip, from the divider padding
            // dimension to the clip's right edge.
            int y = canvas.getClipBounds().bottom - 1;

            int padding = getContext().getResources().getDimensionPixelSize(R.dimen.share_with_line_divider_left_padding);
            canvas.drawLine(padding, y, canvas.getClipBounds().right, y, dividerPaint);
        }
    }

    public void setChecked(boolean checked) {
        // Unchecked rows show a separate invisible check drawable rather than no drawable.
        shareWithName.setCompoundDrawablesWithIntrinsicBounds(checked ? R.drawable.ic_metrics_check : R.drawable.ic_metrics_check_invisible, 0, 0, 0);
    }

    public void setArrowVisible(boolean visible) {
        // Passing 0 removes the right drawable, so the arrow disappears.
        shareWithCount.setCompoundDrawablesWithIntrinsicBounds(0, 0, visible ? R.drawable.ic_keyboard_arrow_right_black : 0, 0);
    }

    /**
     * Takes a string resource id, not text.
     */
    public void setShareName(int text) {
        shareWithName.setText(text);
    }

    public void setShareCount(String text) {
        shareWithCount.setText(text);
    }
}
