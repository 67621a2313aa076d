/*
 * Binds and clears the widget fields of an attachment row. bind looks up each view by its ID in
 * source through the finder, treats every one as required, and casts it to the field's type.
 * unbind sets the same five fields back to null, so the row no longer holds those views.
 */
package com.cytaza.android.daily.app.components.news.widget;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.cytaza.android.common.material.RobotoTextView;
import com.cytaza.android.daily.R;

public class AttachmentLayoutRow$$ViewBinder<T extends com.cytaza.android.daily.app.components.news.widget.AttachmentLayoutRow> implements ButterKnife.ViewBinder<T> {
  /**
   * Each ID is looked up and then cast, and the string names the field, so a missing view or a
   * view of the wrong type is reported against that field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.fileName, "field 'fileName'");
    target.fileName = (RobotoTextView) finder.castView(view, R.id.fileName, "field 'fileName'");
    view = (View) finder.findRequiredView(source, R.id.fileSize, "field 'fileSize'");
    target.fileSize = (RobotoTextView) finder.castView(view, R.id.fileSize, "field 'fileSize'");
    view = (View) finder.findRequiredView(source, R.id.attachmentIcon, "field 'attachmentIcon'");
    target.attachmentIcon = (ImageView) finder.castView(view, R.id.attachmentIcon, "field 'attachmentIcon'");
    view = (View) finder.findRequiredView(source, R.id.downloadProgressBtn, "field 'downloadProgressBtn'");
    target.downloadProgressBtn =
        (DownloadProgressBarBtn) finder.castView(view, R.id.downloadProgressBtn, "field 'downloadProgressBtn'");
    view = (View) finder.findRequiredView(source, R.id.openDownload, "field 'openDownload'");
    target.openDownload = (RobotoTextView) finder.castView(view, R.id.openDownload, "field 'openDownload'");
  }

  /**
   * Clears exactly the fields that bind set.
   */
  @Override public void unbind(T target) {
    target.fileName = null;
    target.fileSize = null;
    target.attachmentIcon = null;
    target.downloadProgressBtn = null;
    target.openDownload = null;
  }
}
