/*
 * Binds PostCommentsViewLayout's public fields to views in its inflated layout through required
 * lookups, which fail with the given field description when an id is absent. The show-all button
 * and the retry view both forward clicks to the target's single onClick through debouncing
 * listeners. bind also reads two color ints from the source's resources, and unbind sets each of
 * the five view fields to null while leaving the color ints in place.
 */
package com.cytaza.android.daily.app.components.news.widget;

import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cytaza.android.daily.R;

public class PostCommentsViewLayout$$ViewBinder<T extends PostCommentsViewLayout> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mProgressBar = (View) finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
    target.mErrorView = (View) finder.findRequiredView(source, R.id.error_view, "field 'mErrorView'");
    target.mErrorText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.contentLoadable_error_textView, "field 'mErrorText'"), R.id.contentLoadable_error_textView, "field 'mErrorText'");
    View view;
    // One lookup serves both the field and the click handler, so the description names both for
    // the failure message.
    view = (View) finder.findRequiredView(source, R.id.show_all_comments_button, "field 'mShowAllCommentsText' and method 'onClick'");
    target.mShowAllCommentsText = (TextView) finder.castView(view, R.id.show_all_comments_button, "field 'mShowAllCommentsText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.mCommentsLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.comments, "field 'mCommentsLayout'"), R.id.comments, "field 'mCommentsLayout'");
    // The retry view has no field; it is looked up only to attach the click handler.
    view = (View) finder.findRequiredView(source, R.id.contentLoadable_error_retryView, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    Resources res = finder.getContext(source).getResources();
    target.mShowAllCommentsTextColor = res.getColor(R.color.news_postView_comments_layout_header);
    target.mShowAllCommentsTextColorGray = res.getColor(R.color.gray);
  }

  @Override public void unbind(T target) {
    target.mProgressBar = null;
    target.mErrorView = null;
    target.mErrorText = null;
    target.mShowAllCommentsText = null;
    target.mCommentsLayout = null;
  }
}
