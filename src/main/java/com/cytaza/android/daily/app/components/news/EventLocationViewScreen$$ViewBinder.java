/*
 * Binds the event location screen's views by id. bind looks up each required view in source, casts
 * all but the transparent overlay to their field types, and assigns them to the target's fields.
 * unbind sets the same five fields back to null, so the target no longer holds the views.
 */
package com.cytaza.android.daily.app.components.news;

import android.view.View;

import butterknife.ButterKnife;

import com.cytaza.android.common.material.RobotoTextView;
import com.cytaza.android.daily.R;

public class EventLocationViewScreen$$ViewBinder<T extends EventLocationViewScreen> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The field name passed with each lookup is the label that ButterKnife reports when the view
    // is missing or has the wrong type.
    target.mEventAddress = finder.castView((View) finder.findRequiredView(source, R.id.event_address, "field 'mEventAddress'"), R.id.event_address, "field 'mEventAddress'");
    target.mContactEmail = finder.castView((View) finder.findRequiredView(source, R.id.contact_email, "field 'mContactEmail'"), R.id.contact_email, "field 'mContactEmail'");
    target.mContactPhone = finder.castView((View) finder.findRequiredView(source, R.id.contact_phone, "field 'mContactPhone'"), R.id.contact_phone, "field 'mContactPhone'");
    target.mContactWebsite = finder.castView((View) finder.findRequiredView(source, R.id.contact_website, "field 'mContactWebsite'"), R.id.contact_website, "field 'mContactWebsite'");
    // Stored as a plain View, so no cast is needed.
    target.mTransparentImage = finder.findRequiredView(source, R.id.transparent_image, "field 'mTransparentImage'");
  }

  @Override public void unbind(final T target) {
    target.mEventAddress = null;
    target.mContactEmail = null;
    target.mContactPhone = null;
    target.mContactWebsite = null;
    target.mTransparentImage = null;
  }
}
