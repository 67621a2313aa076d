/*
 * Connects CarouselImageView's three package-visible view fields to the children inflated from its
 * layout. bind looks up each child by resource id and assigns it to the matching field, and unbind
 * clears the same fields. The quoted field names appear only in the messages reported when a
 * lookup or cast fails.
 */
package com.cytaza.android.daily.app.components.news.widget.carousel;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.cytaza.android.common.material.RobotoTextView;
import com.cytaza.android.daily.R;

public class CarouselImageView$$ViewBinder<T extends com.cytaza.android.daily.app.components.news.widget.carousel.CarouselImageView> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is "required", so a layout missing any of the three ids fails here rather than
   * leaving a field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageView, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.imageView, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.titleRobotoTextView, "field 'mTitleRobotoTextView'");
    target.mTitleRobotoTextView = finder.castView(view, R.id.titleRobotoTextView, "field 'mTitleRobotoTextView'");
    view = finder.findRequiredView(source, R.id.descriptionRobotoTextView, "field 'mDescriptionTextView'");
    target.mDescriptionTextView = finder.castView(view, R.id.descriptionRobotoTextView, "field 'mDescriptionTextView'");
  }

  /**
   * Nulls only the three references. The views themselves remain attached to the target's
   * hierarchy.
   */
  @Override public void unbind(T target) {
    target.mImageView = null;
    target.mTitleRobotoTextView = null;
    target.mDescriptionTextView = null;
  }
}
