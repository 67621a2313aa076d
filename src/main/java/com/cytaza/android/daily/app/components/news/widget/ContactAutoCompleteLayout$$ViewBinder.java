/*
 * Wires the contact field of a ContactAutoCompleteLayout to the view with id contacts when bound,
 * failing if that view is absent, and clears the field again on unbind.
 */
package com.cytaza.android.daily.app.components.news.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.cytaza.android.daily.R;

public class ContactAutoCompleteLayout$$ViewBinder<T extends com.cytaza.android.daily.app.components.news.widget.ContactAutoCompleteLayout> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.contacts, "field 'mContacts'");
    target.mContacts = finder.castView(view, R.id.contacts, "field 'mContacts'");
  }

  @Override
  public void unbind(T target) {
    target.mContacts = null;
  }
}
