/*
 * Wires the toolbar's five formatting buttons and its camera button to an RteToolbar instance.
 * bind looks up each view by id in the source, stores the formatting buttons in the target's
 * public fields, and gives all six a debouncing listener that forwards to the target's single
 * onClick, which then tells the buttons apart by id or by identity. unbind clears the five fields,
 * while the listeners stay on the views.
 */
package com.cytaza.android.daily.app.components.create.widget;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cytaza.android.daily.R;

public class RteToolbar$$ViewBinder<T extends RteToolbar> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description text when the id is missing, so each of these
    // ids must exist in the toolbar's layout.
    view = finder.findRequiredView(source, R.id.bold, "field 'bold' and method 'onClick'");
    target.bold = finder.castView(view, R.id.bold, "field 'bold'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.italic, "field 'italic' and method 'onClick'");
    target.italic = finder.castView(view, R.id.italic, "field 'italic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.underline, "field 'underline' and method 'onClick'");
    target.underline = finder.castView(view, R.id.underline, "field 'underline'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.link, "field 'link' and method 'onClick'");
    target.link = finder.castView(view, R.id.link, "field 'link'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bullets, "field 'bullets' and method 'onClick'");
    target.bullets = finder.castView(view, R.id.bullets, "field 'bullets'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The camera button only needs its click routed, so no field is stored for it and unbind has
    // nothing to clear.
    view = finder.findRequiredView(source, R.id.camera, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.bold = null;
    target.italic = null;
    target.underline = null;
    target.link = null;
    target.bullets = null;
  }
}
