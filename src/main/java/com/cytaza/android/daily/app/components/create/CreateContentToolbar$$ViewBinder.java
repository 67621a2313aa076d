/*
 * Wires CreateContentToolbar's @Bind fields and @OnClick methods to views found in the given
 * source. bind looks up each required id and casts it into the matching public field. It also
 * attaches debouncing click listeners that forward to the toolbar's formatting, image and link
 * handlers. unbind clears the same fields back to null. ButterKnife finds this class by its name
 * when CreateContentToolbar.init calls ButterKnife.bind after inflating, so every id here must
 * exist in that inflated layout.
 */
package com.cytaza.android.daily.app.components.create;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cytaza.android.daily.R;

public class CreateContentToolbar$$ViewBinder<T extends CreateContentToolbar> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent, and the quoted text names the field in that
    // error.
    view = finder.findRequiredView(source, R.id.chars_limit, "field 'mCharLimit'");
    target.mCharLimit = finder.castView(view, R.id.chars_limit, "field 'mCharLimit'");
    view = finder.findRequiredView(source, R.id.bold, "field 'mBoldBtn' and method 'onBold'");
    target.mBoldBtn = finder.castView(view, R.id.bold, "field 'mBoldBtn'");
    // The debouncing listener drops a second click that arrives while the first is still being
    // handled, so a quick double tap formats once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBold(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.italic, "field 'mItalicBtn' and method 'onItalic'");
    target.mItalicBtn = finder.castView(view, R.id.italic, "field 'mItalicBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onItalic(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bullets, "field 'mBulletsBtn' and method 'onBullet'");
    target.mBulletsBtn = finder.castView(view, R.id.bullets, "field 'mBulletsBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBullet(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.numbers, "field 'mNumbersBtn' and method 'onNumbers'");
    target.mNumbersBtn = finder.castView(view, R.id.numbers, "field 'mNumbersBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onNumbers(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.underline, "field 'mUnderlineBtn' and method 'onUnderline'");
    target.mUnderlineBtn = finder.castView(view, R.id.underline, "field 'mUnderlineBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onUnderline(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.camera_container, "field 'mCameraContainer'");
    target.mCameraContainer = finder.castView(view, R.id.camera_container, "field 'mCameraContainer'");
    view = finder.findRequiredView(source, R.id.camera, "field 'mCameraBtn' and method 'onInsertImage'");
    target.mCameraBtn = finder.castView(view, R.id.camera, "field 'mCameraBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // onInsertImage takes no View, so the clicked view is not passed on.
        target.onInsertImage();
      }
    });
    view = finder.findRequiredView(source, R.id.link, "field 'mLinkBtn' and method 'onInsertLink'");
    target.mLinkBtn = finder.castView(view, R.id.link, "field 'mLinkBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onInsertLink();
      }
    });
    // Separators are stored as plain Views, so no cast is needed.
    view = finder.findRequiredView(source, R.id.sep1, "field 'mSep1'");
    target.mSep1 = view;
    view = finder.findRequiredView(source, R.id.sep2, "field 'mSep2'");
    target.mSep2 = view;
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mCharLimit = null;
    target.mBoldBtn = null;
    target.mItalicBtn = null;
    target.mBulletsBtn = null;
    target.mNumbersBtn = null;
    target.mUnderlineBtn = null;
    target.mCameraContainer = null;
    target.mCameraBtn = null;
    target.mLinkBtn = null;
    target.mSep1 = null;
    target.mSep2 = null;
  }
}
