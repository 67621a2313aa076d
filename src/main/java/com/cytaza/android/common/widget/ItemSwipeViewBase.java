/*
 * Wraps one child view in a row that slides left to reveal an action area that is mSwipeRatio of
 * the row's width; subclasses draw that area and handle taps on it. onTouchEvent decides when to
 * open or close, startOpenCloseAnimation records the start and end offsets, OpenCloseAnimation
 * moves the child each frame, and endOpenCloseAnimation then sets the open flag. mSwiped and
 * mAnimating are shared by touch handling, drawing and the animation. A SmartList parent is told
 * of each open or close as it begins.
 */
package com.cytaza.android.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

import com.cytaza.android.common.LayoutUtils;
import com.cytaza.android.common.SmartList;

public abstract class ItemSwipeViewBase<V extends View> extends ViewGroup {

    private boolean mAnimating;
    private boolean mSwiped;

    private V mInnerView;
    /**
     * Set when the child gets a white background for a slide, so onDraw resets it to transparent
     * just once after the row has closed.
     */
    private boolean mInnerViewBackgroundChanged;

    /**
     * Fraction of the row width revealed when open; 0.3 on a 900 px row opens 270 px.
     */
    protected float mSwipeRatio;

    private ItemSwipeViewBase.OpenCloseAnimation mOpenCloseAnimation;
    private int mFromOffset;
    private int mToOffset;

    protected ItemSwipeViewBase(Context context, V innerView) {
        super(context);
        mInnerView = innerView;
        addView(innerView);
    }

    public V getInnerView() {
        return this.mInnerView;
    }

    public float getSwipeRatio() {
        return this.mSwipeRatio;
    }

    public void setSwipeRatio(float swipeRatio) {
        this.mSwipeRatio = swipeRatio;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mSwiped) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (!mAnimating) {
                    // Left edge of the revealed area, compared with the touch's raw X. With width
                    // 900 and ratio 0.3, startX is 630 and subWidth 90, so a raw X of 700 gives
                    // index 0 and 800 gives index 1; the row then closes.
                    float startX = (int) (getWidth() * (1 - mSwipeRatio));
                    if (startX < event.getRawX()) {
                        // the swiped-open area is split into three equal action slots
                        int subWidth = (int) (getWidth() * mSwipeRatio / 3);
                        onActionClicked((int) ((event.getRawX() - startX) / subWidth));
                        startOpenCloseAnimation();
                    } else {
                        startOpenCloseAnimation();
                    }
                }
            }
            return true;
        }
        else {
            // While closed, only touches accepted by isSwipeSingleTouch are consumed, and the row
            // opens on their ACTION_UP; other touches get the default handling.
            if (!mAnimating && isSwipeSingleTouch(event.getX(), event.getY())) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    startOpenCloseAnimation();
                }
                return true;
            }
            else {
                return super.onTouchEvent(event);
            }
        }
    }

    /**
     * Returns false here, so a closed row opens by touch only if a subclass overrides this.
     */
    protected boolean isSwipeSingleTouch(float x, float y) {
        return false;
    }

    protected abstract void onActionClicked(int index);

    /**
     * One animation object is reused and reset on each call, and the start offset is the child's
     * current X.
     */
    private void startOpenCloseAnimation() {
        if (mOpenCloseAnimation == null) {
            mOpenCloseAnimation = new OpenCloseAnimation();
        } else {
            mOpenCloseAnimation.reset();
        }
        mOpenCloseAnimation.setDuration(300);
        mOpenCloseAnimation.setAnimationListener(mOpenCloseAnimation);
        mOpenCloseAnimation.setInterpolator(mOpenCloseAnimation.mDecelerateInterpolator);

        mAnimating = true;
        if (mSwiped) {
            mFromOffset = (int) mInnerView.getX();
            mToOffset = 0;
        } else {
            mFromOffset = (int) mInnerView.getX();
            // Opening slides the child left by the revealed width, e.g. -270 for 900 px at ratio
            // 0.3.
            mToOffset = -(int) (getWidth() * mSwipeRatio);
        }
        mInnerViewBackgroundChanged = true;
        mInnerView.setBackgroundColor(Color.WHITE);
        startAnimation(mOpenCloseAnimation);
        // Reports the new state as the slide starts, before endOpenCloseAnimation updates mSwiped.
        onItemSwiped(!mSwiped);
    }

    private void endOpenCloseAnimation() {
        // A negative target means the row ended open; a zero target means it closed.
        mSwiped = mToOffset < 0;
        mAnimating = false;
    }

    protected void onItemSwiped(boolean opened) {
        ViewParent parent = getParent();
        if (parent instanceof SmartList) {
            SmartList smartList = (SmartList)parent;
            smartList.onItemSwiped(this, opened);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(mInnerView, widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), mInnerView.getMeasuredHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        LayoutUtils.layout(mInnerView, 0, 0);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The action area is drawn while open and during every slide, closing included.
        if (mSwiped || mAnimating) {
            drawSwipe(canvas);
        } else {
            if (mInnerViewBackgroundChanged) {
                mInnerViewBackgroundChanged = false;
                mInnerView.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    protected abstract void drawSwipe(Canvas canvas);

    private final class OpenCloseAnimation extends Animation implements Animation.AnimationListener {

        public final DecelerateInterpolator mDecelerateInterpolator = new DecelerateInterpolator(2);

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            int offset = (int) ((mToOffset - mFromOffset) * interpolatedTime);
            int translation = 0;

            // When closing, the child moves from the start offset toward zero. When opening, the
            // offset alone is used until the last frame, which lands on the target; going from 0
            // to -270, an interpolated time of 0.5 puts it at -135.
            if (mSwiped || interpolatedTime == 1.0F) {
                translation = mFromOffset + offset;
            } else {
                translation = offset;
            }

            mInnerView.setX(translation);
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            endOpenCloseAnimation();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }


}
