/*
 * A `CoordinatorLayout` behavior that stacks the rich-text editor directly below the header view
 * and sizes it between its content height and the footer's top. Each time the header or footer
 * changes, the editor is moved or resized. On first use it also installs a text-change listener
 * that slides the header off-screen and regrows the editor as text is typed. Touches are sent to
 * the shared `GestureDetector`, except those landing on a visible mention overlay. That overlay is
 * looked up once by id in the parent.
 */
package com.cytaza.android.daily.app.components.create.behaviors;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.design.widget.CoordinatorLayout;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.create.widget.JiveNRichEditor;

public class CreateContentEditorBehavior extends CoordinatorLayout.Behavior<JiveNRichEditor> {

    private final GestureDetector mGestureDetector;
    private JiveNRichEditor mEditor;
    private View mHeader;
    private View mFooter;
    private View mMention;
    private ObjectAnimator scrollAnimator;

    public CreateContentEditorBehavior(Context context, GestureDetector gestureDetector) {
        super(context, null);
        mGestureDetector = gestureDetector;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, JiveNRichEditor child, View dependency) {
        // Only the header and footer drive this child; other siblings never trigger
        // `onDependentViewChanged`.
        return dependency.getId() == R.id.editorHeader || dependency.getId() == R.id.editorFooter;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, JiveNRichEditor child, View dependency) {
        // The editor and its text listener are captured on the first dependency callback only, so
        // the listener is registered once.
        if(mEditor == null) {
            mEditor = child;
            mEditor.addOnTextChangeListener(editor -> {
                // Runs on later text changes, by which point the header callback has normally
                // stored `mHeader`. When the header is not yet fully above the top, it is animated
                // to `y = -height` over 500 ms and the editor scrolls to the cursor.
                if(mHeader.getY() != -mHeader.getMeasuredHeight()) {
                    if(scrollAnimator != null) {
                        scrollAnimator.cancel();
                    }
                    // Any running slide is cancelled first, so rapid typing restarts a single
                    // animation instead of stacking several.
                    scrollAnimator = ObjectAnimator.ofFloat(mHeader, "y", -mHeader.getMeasuredHeight());
                    scrollAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                    scrollAnimator.setDuration(500);
                    scrollAnimator.start();
                    mEditor.scrollToSelection();
                }
                fixHeight();
            });
        }
        if(mMention == null) {
            mMention = parent.findViewById(R.id.edit_post_mention_screen);
        }
        switch (dependency.getId()) {
            case R.id.editorHeader: {
                mHeader = dependency;
                // Keeps the editor's top edge flush with the header's bottom edge as the header
                // moves.
                mEditor.setY(mHeader.getY() + mHeader.getMeasuredHeight());
                // `fixHeight` reads `mFooter.getTop()`, so it waits until the footer has been
                // seen.
                if(mFooter != null) {
                    fixHeight();
                }
                break;
            }
            case R.id.editorFooter: {
                mFooter = dependency;
                fixHeight();
                break;
            }
        }
        return false;
    }

    private void fixHeight() {
        // Height is the scaled content height rounded down, never below the current measured
        // height and never above the footer's top. For example, content 400 × scale 2 = 800
        // against a measured height of 600 gives 800, then the footer top of 700 caps it at 700.
        int desiredHeight = (int) Math.min(Math.max(Math.floor(mEditor.getContentHeight() * mEditor.getScale()), mEditor.getMeasuredHeight()), mFooter.getTop());
        // Layout is requested only when the height actually changes, avoiding repeated layout
        // passes.
        if(desiredHeight != mEditor.getMeasuredHeight()) {
            ViewGroup.LayoutParams params = mEditor.getLayoutParams();
            ((CoordinatorLayout.LayoutParams) params).height = desiredHeight;
            mEditor.requestLayout();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, JiveNRichEditor child, MotionEvent ev) {
        // Touches on a visible mention overlay are not intercepted, so the overlay receives them
        // itself.
        if (mentionContainsTouch(ev)) {
            return false;
        }

        return mGestureDetector.onTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, JiveNRichEditor child, MotionEvent ev) {
        return mGestureDetector.onTouchEvent(ev);
    }

    private boolean mentionContainsTouch(MotionEvent ev) {
        if (mMention.getVisibility() == View.VISIBLE) {
            // Raw coordinates are in screen space, matching `getLocationOnScreen` below.
            final float x = ev.getRawX();
            final float y = ev.getRawY();

            // position on screen
            int[] location = new int[2];
            mMention.getLocationOnScreen(location);

            int width = mMention.getWidth();
            int height = mMention.getHeight();

            RectF r = new RectF(new Rect(location[0], location[1], location[0]+width, location[1]+height));

            return r.contains(x, y);
        }
        return false;
    }


}
