/*
 * Turns vertical scroll and fling gestures into one combined scroll across three stacked views:
 * header, rich editor and images list. Each view is wrapped in a `ScrollViewChainItem` and linked
 * in that order. A scroll amount enters at the current item, which moves the header-based stack
 * and scrolls its own view. Any remainder goes on to the next item when positive and to the
 * previous item when negative. The item where the remainder runs out becomes `mCurrentItem`, so
 * the next gesture starts there. Flings replay a shrinking scroll amount frame by frame through
 * the same chain.
 */
package com.cytaza.android.daily.app.components.create.behaviors;

import android.animation.ValueAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.cytaza.android.common.AndroidUtils;
import com.wasabeef.richeditor.RichEditor;

public class CreateContentScreenGestureDetectorListener implements GestureDetector.OnGestureListener{

    /**
     * One link in the scroll chain. Subclasses define how their own view absorbs scroll and return
     * the part they did not use.
     */
    private abstract static class ScrollViewChainItem<V extends View> {

        enum DIRECTION {
            NEXT,
            STILL,
            PREVIOUS,
        }

        V mView;

        ScrollViewChainItem mPrevious;

        ScrollViewChainItem mNext;

        /**
         * All three items are given the header here, so position changes always move the header.
         * The behaviors then lay the editor and images out beneath it.
         */
        View mTopMostView;

        ScrollViewChainItem(V view, View topMostView) {
            mView = view;
            mTopMostView = topMostView;
        }

        public void link(ScrollViewChainItem next) {
            mNext = next;
            mNext.mPrevious = this;
        }

        /**
         * Order per step: pull the stack down if this view sits above the top edge, let the view
         * scroll its own content, then shift the top-most view within this item's band. Finally
         * pass the remainder along the chain.
         */
        ScrollViewChainItem handleScroll(float scroll) {
            //Pre process scroll
            scroll = moveViewToTopIfNeeded(scroll);
            //do scroll
            scroll = scroll(scroll);
            // The stack is not moved when this is the final item and the scroll is still upward,
            // or when the view is `GONE`.
            if(calcTargetDirection(scroll) == DIRECTION.NEXT && mNext == null || mView.getVisibility() == View.GONE) {
                //do nothing. The view is last and should never go higher than its start point or view is gone
            }
            else {
                float minY = calcMinY();
                boolean lastView = isLast();
                // For the last visible item the band has zero size, which pins the stack at
                // `minY`.
                float maxY = lastView ? minY : minY + getHeight();
                scroll = moveTopMostViewY(scroll, minY, maxY);
            }
            switch (calcTargetDirection(scroll)) {
                case NEXT:
                    return mNext != null ? mNext.handleScroll(scroll) : this;
                case PREVIOUS:
                    return mPrevious != null ? mPrevious.handleScroll(scroll) : this;
                case STILL:
                    return this;
            }
            // Unreachable, since every `DIRECTION` value is handled above.
            return null;
        }

        abstract float scroll(float scroll);

        DIRECTION calcTargetDirection(float scroll) {
            // `GestureDetector` reports a positive distance when the finger moves up, so positive
            // amounts move toward the next view.
            if(scroll > 0) return DIRECTION.NEXT;
            if(scroll == 0) return DIRECTION.STILL;
            return DIRECTION.PREVIOUS;
        }

        int getHeight() {
            return mView.getMeasuredHeight();
        }

        private float calcMinY() {
            // The result is minus the heights of all earlier items, plus this item's own height
            // when it is not last. For example, with a header of 200 and an editor of 600 that is
            // not last, the editor gets `minY = -800`.
            int toDrop = !isLast() ? getHeight() : 0;
            ScrollViewChainItem scanner = this;
            while((scanner = scanner.mPrevious) != null) {
                toDrop += scanner.getHeight();
            }
            return -toDrop;
        }

        private boolean isLast() {
            // A following view that is not `VISIBLE` makes this item count as last.
            return mNext == null || mNext.mView.getVisibility() != View.VISIBLE;
        }

        float moveViewToTopIfNeeded(float scroll) {
            if(mView.getY() < 0) {
                // If the scroll would bring this view's top back to zero or below it, the stack is
                // set to `minY` plus this view's height. The overshoot is returned negated, so the
                // remainder keeps travelling toward previous items. Otherwise the stack absorbs
                // the whole amount.
                float potentialY = mView.getY() - scroll;
                if(potentialY >= 0) {
                    mTopMostView.setY(calcMinY() + mView.getMeasuredHeight());
                    return 0 - potentialY;
                }
                mTopMostView.setY(mTopMostView.getY() - scroll);
                return 0;
            }
            return scroll;
        }

        float moveTopMostViewY(float scroll, float minY, float maxY) {
            // Clamps the top-most view to `[minY, maxY]` and returns what clamping cut off. For
            // example, with y = -100, `minY = -200` and a scroll of 150, the potential y is -250.
            // The view is set to -200 and 50 is returned to pass to the next item.
            float potentialY = mTopMostView.getY() - scroll;
            if(maxY > potentialY && potentialY > minY) {
                mTopMostView.setY(potentialY);

                //No remainder scroll
                return 0;
            }

            if(potentialY >= maxY) {
                mTopMostView.setY(maxY);
            } else {
                mTopMostView.setY(minY);
            }

            return mTopMostView.getY() - potentialY;
        }
    }

    private ScrollViewChainItem mCurrentItem;

    private ValueAnimator flingAnimator;

    public CreateContentScreenGestureDetectorListener(View header, RichEditor editor, RecyclerView images) {
        ScrollViewChainItem<View> headerItem = new ScrollViewChainItem<View>(header, header) {
            @Override
            float scroll(float mScroll) {
                return mScroll;
            }
        };
        ScrollViewChainItem<RichEditor> editorItem = new ScrollViewChainItem<RichEditor>(editor, header) {
            @Override
            float scroll(float mScroll) {
                float target = mView.getScrollY() + mScroll;
                // The largest scroll offset is the scaled content height minus the visible height;
                // zero or less means the text fits and the view passes scroll straight through.
                float maxHeight = (int) Math.floor(mView.getContentHeight() * mView.getScale()) - mView.getHeight();
                if(maxHeight > 0) {
                    //If it is already in scrolling mode scroll jive editor up/down depending on mScroll direction and return remainder scroll after scrolling is complete
                    if(maxHeight > target && target > 0) {
                        mView.scrollTo(0, (int) target);
                        return 0;
                    }
                    //Otherwise clamp the editor scroll to its top or bottom and return the remainder scroll
                    if(target <= 0) {
                        mView.scrollTo(0, 0);
                        // The remainder is the overshoot past the top (negative) or past the
                        // bottom (positive).
                        return target - mView.getScrollY();
                    }
                    mView.scrollTo(0, (int) maxHeight);
                    return target - mView.getScrollY();
                }
                return mScroll;
            }
        };
        ScrollViewChainItem<RecyclerView> bottomItem = new ScrollViewChainItem<RecyclerView>(images, header) {
            @Override
            float scroll(float mScroll) {
                // Every branch scrolls the list by the full amount; the branches differ only in
                // the remainder they return.
                float target = mView.computeVerticalScrollOffset() + mScroll;
                float height = mView.getMeasuredHeight();
                if(height > 0) {
                    if (height > target && target > 0) {
                        mView.scrollBy(0, (int) mScroll);
                        return 0;
                    }
                    if (target <= 0) {
                        mView.scrollBy(0, (int) mScroll);
                        return target - mView.getScrollY();
                    }
                    mView.scrollBy(0, (int) mScroll);
                    return target - mView.getScrollY();
                }
                return mScroll;
            }
        };
        // Chain order is header, then editor, then images, and scrolling starts at the header.
        headerItem.link(editorItem);
        editorItem.link(bottomItem);
        mCurrentItem = headerItem;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // A new drag stops any running fling so the two do not fight over `mCurrentItem`.
        if(flingAnimator != null && flingAnimator.isRunning()) {
            flingAnimator.cancel();
        }
        mCurrentItem = mCurrentItem.handleScroll(distanceY);
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Velocity is scaled down and flipped to the scroll-distance sign. For example, `velocityY
        // = -2000` (an upward fling) gives 50.
        int flingDistance = -(int)(velocityY / 40);
        if(flingAnimator != null) {
            flingAnimator.cancel();
        }
        // Each frame applies `flingDistance` × progress, where progress falls from 1 to 0.
        // Per-frame steps shrink as the fling ends, and the total distance depends on how many
        // frames run.
        flingAnimator = ValueAnimator.ofFloat(1f, 0f);
        flingAnimator.addUpdateListener(valueAnimator -> {
            float progress = (float) valueAnimator.getAnimatedValue();
            float scroll = flingDistance * progress;
            mCurrentItem = mCurrentItem.handleScroll(scroll);
        });
        // Duration is the platform's long animation time.
        flingAnimator.setDuration(AndroidUtils.getInteger(android.R.integer.config_longAnimTime));
        flingAnimator.setInterpolator(new DecelerateInterpolator());
        flingAnimator.start();
        return true;
    }


}
