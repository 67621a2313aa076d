/*
 * Connects a CreateCommentLayout to its text box, send button and container by id, each of which
 * is required. Send-button clicks go through a debouncing listener to onSendClick, so rapid repeat
 * taps are dropped, and unbind nulls all three fields.
 */
package com.cytaza.android.daily.app.components.news.widget;

import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.create.widget.MentionsMultiAutoCompleteTextView;

public class CreateCommentLayout$$ViewBinder<T extends com.cytaza.android.daily.app.components.news.widget.CreateCommentLayout> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.news_commentsList_editText, "field 'mText'");
    target.mText = finder.castView(view, R.id.news_commentsList_editText, "field 'mText'");
    view = finder.findRequiredView(source, R.id.news_commentsList_postButton, "field 'mSendButton' and method 'onSendClick'");
    target.mSendButton = finder.castView(view, R.id.news_commentsList_postButton, "field 'mSendButton'");
    // This one listener serves both the button field and the onSendClick method binding named in
    // the lookup text above.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSendClick();
      }
    });
    // The container is kept as a plain View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.container, "field 'mContainer'");
    target.mContainer = view;
  }

  @Override
  public void unbind(T target) {
    target.mText = null;
    target.mSendButton = null;
    target.mContainer = null;
  }
}
