package com.cytaza.android.daily.app.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of circles under a ViewPager, one per page, with the current page's circle filled and
 * sliding along as the pages scroll. Subclasses can map the pager's pages to fewer real items
 * through getRealCount and getRealPosition.
 */
public class CirclePageIndicator extends View implements PageIndicator {

    private static final float RADIUS_DP = 3f;
    private static final float SPACING_DP = 12f;

    private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ViewPager mViewPager;
    private int mCurrentPage;
    private float mPageOffset;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        mPaintStroke.setStyle(Paint.Style.STROKE);
        mPaintStroke.setStrokeWidth(density);
        mPaintStroke.setColor(0x88FFFFFF);
        mPaintFill.setStyle(Paint.Style.FILL);
        mPaintFill.setColor(0xFFFFFFFF);
    }

    /**
     * Follows this pager's pages from now on.
     */
    public void setViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(this);
        mCurrentPage = viewPager.getCurrentItem();
        invalidate();
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    /**
     * The number of circles: the pager's page count.
     */
    protected int getRealCount() {
        return mViewPager != null && mViewPager.getAdapter() != null ? mViewPager.getAdapter().getCount() : 0;
    }

    /**
     * The circle of a pager page: the page itself.
     */
    protected int getRealPosition(int position) {
        return position;
    }

    /**
     * Draws the filled circle of radius r for the item at realPosition, moved positionOffset of the
     * way towards the next one. cx is where the first circle's centre is, spacing the distance
     * between two centres, and paddingLeft the view's left padding.
     */
    protected void drawFilledCircle(Canvas canvas, int realPosition, float cx, float r, float spacing, float paddingLeft, float positionOffset) {
        float x = paddingLeft + cx + (realPosition + positionOffset) * spacing;
        canvas.drawCircle(x, getHeight() / 2f, r, mPaintFill);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getRealCount();
        if (count == 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float r = RADIUS_DP * density;
        float spacing = SPACING_DP * density;
        float paddingLeft = getPaddingLeft();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        // The row of circles is centred in the space between the paddings.
        float cx = (width - (count - 1) * spacing) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(paddingLeft + cx + i * spacing, cy, r, mPaintStroke);
        }
        drawFilledCircle(canvas, getRealPosition(mCurrentPage), cx, r, spacing, paddingLeft, mPageOffset);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int wantedHeight = (int) (2 * RADIUS_DP * density + getPaddingTop() + getPaddingBottom() + 2 * density);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mCurrentPage = position;
        mPageOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        if (mPageOffset == 0f) {
            mCurrentPage = position;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
