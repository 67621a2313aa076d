/*
 * Keeps the rich editor laid out between a header and a footer, and lets vertical drags collapse
 * the header. onDependentViewChanged sets the editor's top margin to the visible header's height
 * plus its top margin, and its bottom margin to the footer height. It also caches the editor,
 * header and mention views. Touches go through a GestureDetector, and only onScroll acts: it moves
 * the editor's top margin and slides the header up by the same amount. onDependentViewChanged must
 * run before any touch, because onScroll and mentionContainsTouch use the fields it caches.
 */
package com.cytaza.android.daily.app.components.create;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.create.widget.JiveNRichEditor;

public class CreateContentJiveNScreenEditorBehavior extends CoordinatorLayout.Behavior<JiveNRichEditor>  implements GestureDetector.OnGestureListener {

  /**
   * Lowest top margin the editor can be dragged to, so it never reaches the very top.
   */
  public static final int MIN_EDITOR_MARGIN_TOP = (int) AndroidUtils.marginX4;

  private JiveNRichEditor mEditor;
  private View mHeader;
  private View mMention;
  private final GestureDetector mGestureDetector;

  public CreateContentJiveNScreenEditorBehavior(Context context, AttributeSet attrs) {
    mGestureDetector = new GestureDetector(context, this);
  }

  @Override
  public boolean layoutDependsOn(CoordinatorLayout parent, JiveNRichEditor child, View dependency) {
    // Only changes to these two views trigger onDependentViewChanged.
    return dependency.getId() == R.id.editorHeader || dependency.getId() == R.id.editorFooter;
  }

  @Override public boolean onDependentViewChanged(CoordinatorLayout parent, JiveNRichEditor child,
      View dependency) {
    mEditor = child;
    mMention = parent.findViewById(R.id.edit_post_mention_screen);

    if (dependency.getId() == R.id.editorHeader) {
      mHeader = dependency;

      // A hidden header counts as height 0, so the editor moves up to the top.
      int height = 0;
      if (mHeader.getVisibility() == View.VISIBLE) {
        CoordinatorLayout.LayoutParams headerLp = (CoordinatorLayout.LayoutParams)mHeader.getLayoutParams();
        height = mHeader.getMeasuredHeight() + headerLp.topMargin;
      }

      CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) mEditor.getLayoutParams();
      // Returning true only when the margin actually changed tells CoordinatorLayout the child
      // moved, and avoids repeated relayouts.
      if(lp.topMargin != height) {
        lp.topMargin = height;
        mEditor.requestLayout();
        return true;
      }
    } else if(dependency.getId() == R.id.editorFooter){
      CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) mEditor.getLayoutParams();
      if(lp.bottomMargin != dependency.getMeasuredHeight()) {
        lp.bottomMargin = dependency.getMeasuredHeight();
        mEditor.requestLayout();
        return true;
      }
    }


    return false;
  }

  @Override
  public boolean onInterceptTouchEvent(CoordinatorLayout parent, JiveNRichEditor child, MotionEvent ev) {
    // A touch inside a visible mention view is left to that view rather than treated as a header
    // drag.
    if (mentionContainsTouch(ev)){
      return false;
    }else{
      return mGestureDetector.onTouchEvent(ev);
    }
  }

  @Override public boolean onTouchEvent(CoordinatorLayout parent, JiveNRichEditor child,
      MotionEvent ev) {
    return mGestureDetector.onTouchEvent(ev);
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

  /**
   * distanceY is positive when the finger moves up, so the margin shrinks. The drag is taken only
   * while the editor's content is scrolled to the top. Example: margin 200, header height 200,
   * distanceY 50 gives a top of 150, which stays within [MIN_EDITOR_MARGIN_TOP, 200]. The header
   * topMargin then becomes -50, sliding it up 50 px. Once the margin reaches the minimum, this
   * returns false so the editor can scroll its own content.
   */
  @Override
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    boolean captured = false;
    CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) mEditor.getLayoutParams();
    int top = (int)(lp.topMargin - distanceY);
    if (mEditor.getScrollY() == 0){ // delegated all scrolling to the parent
      int scrollY = Math.min(top, mHeader.getVisibility() == View.VISIBLE ? mHeader.getMeasuredHeight() : 0);
      scrollY = Math.max(scrollY, MIN_EDITOR_MARGIN_TOP);
      lp.topMargin = scrollY;
      mEditor.requestLayout();

      if (mHeader.getVisibility() == View.VISIBLE) {
        CoordinatorLayout.LayoutParams headerLp = (CoordinatorLayout.LayoutParams) mHeader.getLayoutParams();
        headerLp.topMargin = scrollY - mHeader.getMeasuredHeight();
        mHeader.requestLayout();
      }

    captured = scrollY > MIN_EDITOR_MARGIN_TOP;
    }
    return captured;
  }

  @Override
  public void onLongPress(MotionEvent e) {

  }

  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    return false;
  }

  /**
   * Compares raw screen coordinates with the mention view's on-screen bounds. Returns false when
   * that view is not visible.
   */
  private boolean mentionContainsTouch(MotionEvent event){
    boolean result = false;
    if (mMention.getVisibility() == View.VISIBLE){
      float x = event.getRawX();
      float y = event.getRawY();

      // get touch event relative to mention position.
      final int[] loc = new int[2];
      mMention.getLocationOnScreen(loc);
      int mentionW = mMention.getWidth();
      int mentionH = mMention.getHeight();
      Rect rect = new Rect(loc[0], loc[1], loc[0] + mentionW, loc[1] + mentionH);

      result = new RectF(rect).contains(x, y);
    }
    return result;
  }
}
