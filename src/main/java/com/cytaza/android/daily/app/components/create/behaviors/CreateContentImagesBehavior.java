/*
 * A `CoordinatorLayout` behavior that keeps the attached-images `RecyclerView` directly below the
 * editor and sizes it to the footer's top. Header and editor changes reposition the list, and
 * footer changes resize it. Touches go to the shared `GestureDetector`, except those on a visible
 * mention overlay, which is found once by id in the parent.
 */
package com.cytaza.android.daily.app.components.create.behaviors;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cytaza.android.daily.R;

public class CreateContentImagesBehavior extends CoordinatorLayout.Behavior<RecyclerView> {

    private final GestureDetector mGestureDetector;
    private RecyclerView mImagesRecyclerView;

    private View mEditor;
    private View mFooter;
    private View mMention;

    public CreateContentImagesBehavior(Context context, GestureDetector gestureDetector) {
        super(context, null);
        mGestureDetector = gestureDetector;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, RecyclerView child, View dependency) {
        // The editor is a dependency too, because the list's position follows the editor's bottom
        // edge.
        return dependency.getId() == R.id.editorHeader || dependency.getId() == R.id.editor || dependency.getId() == R.id.editorFooter;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, RecyclerView child, View dependency) {
        mImagesRecyclerView = child;
        if(mMention == null) {
            mMention = parent.findViewById(R.id.edit_post_mention_screen);
        }
        // The header moves the editor, so the list is re-placed from the last known editor
        // position. This uses the stored editor view, not this header dependency.
        if (dependency.getId() == R.id.editorHeader) {
            if(mEditor != null) {
                mImagesRecyclerView.setY(mEditor.getY() + mEditor.getMeasuredHeight());
            }

            if(mFooter != null) {
                fixHeight();
            }
            return true;
        } else if (dependency.getId() == R.id.editor) {
            mEditor = dependency;
            mImagesRecyclerView.setY(mEditor.getY() + mEditor.getMeasuredHeight());
            return true;
        } else if (dependency.getId() == R.id.editorFooter) {
            mFooter = dependency;
            fixHeight();
            // Returns false here and true in the two branches above.
            return false;
        }

        return false;
    }

    private void fixHeight() {
        // The list height is set to the footer's top coordinate itself, not to the space left
        // below the editor. For example, a footer top of 900 gives a list 900 pixels tall wherever
        // the list starts.
        if(mFooter.getTop() != mImagesRecyclerView.getMeasuredHeight()) {
            ViewGroup.LayoutParams params = mImagesRecyclerView.getLayoutParams();
            ((CoordinatorLayout.LayoutParams) params).height = mFooter.getTop();
            mImagesRecyclerView.requestLayout();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, RecyclerView child, MotionEvent ev) {

        // Same rule as in the editor behavior: mention-overlay touches pass through untouched.
        if (mentionContainsTouch(ev)) {
            return false;
        }

        return mGestureDetector.onTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, RecyclerView child, MotionEvent ev) {
        return mGestureDetector.onTouchEvent(ev);
    }

    private boolean mentionContainsTouch(MotionEvent ev) {
        if (mMention.getVisibility() == View.VISIBLE) {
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
