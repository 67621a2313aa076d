/*
 * Draws a circular download progress ring over a download icon. init sets the icon and two stroke
 * paints of the same width. setDownloadProgress stores a fraction and invalidates. onDraw paints a
 * full grey ring, then an accent arc whose sweep is that fraction of a full turn.
 */
package com.cytaza.android.daily.app.components.news.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cytaza.android.daily.R;

public class DownloadProgressBarBtn extends ImageView {

    public DownloadProgressBarBtn(Context context) {
        super(context);
        init();
    }

    public DownloadProgressBarBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DownloadProgressBarBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Fraction of the download to draw; onDraw multiplies it by 360 to get the arc's sweep in
     * degrees, so a value of 1 draws a full circle.
     */
    private float mProgress;

    private Paint progressPaint;
    private Paint backgroundPaint;

    private void init() {
        setImageResource(R.drawable.ic_file_download);
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(getContext().getResources().getDimension(R.dimen.general_line_width_normal));
        backgroundPaint.setColor(getContext().getResources().getColor(R.color.lightGray2));
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(getContext().getResources().getDimension(R.dimen.general_line_width_normal));
        progressPaint.setColor(getContext().getResources().getColor(R.color.theme_accent_light));
        // Clears the will-not-draw flag so onDraw runs and the rings are painted.
        setWillNotDraw(false);
    }

    /**
     * The arc starts at -90 degrees, the top of the circle, and sweeps clockwise, so 0.25 draws a
     * 90-degree arc from 12 to 3 o'clock.
     */
    public void setDownloadProgress(float progress) {
        mProgress = progress;
        invalidate();

    }

    private RectF progressRect;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Insets the rectangle by half the stroke so the stroke, which is centred on the arc,
        // stays inside the view: a 4px stroke on a 48x48 view gives the rect (2, 2, 46, 46). It is
        // built once, on the first draw, from the size at that time.
        if (progressRect == null) {
            float halfStrokeWidth = progressPaint.getStrokeWidth()/2;
            progressRect = new RectF(halfStrokeWidth, halfStrokeWidth, getWidth()-halfStrokeWidth, getHeight()-halfStrokeWidth);
        }

        //background
        canvas.drawArc(progressRect, 0, 360, false, backgroundPaint);
        //progress
        canvas.drawArc(progressRect, 0 - 90, mProgress * 360, false, progressPaint);
    }
}
