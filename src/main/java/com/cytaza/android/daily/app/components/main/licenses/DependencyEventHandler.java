/*
 * Click handler bound to one dependency; it opens the dependency's url as a web page and does
 * nothing when the url is null or empty.
 */
package com.cytaza.android.daily.app.components.main.licenses;

import android.text.TextUtils;
import android.view.View;

import com.cytaza.android.common.ExternalAppApiUtil;

public class DependencyEventHandler {

  private final Dependency dependency;

  public DependencyEventHandler(Dependency dependency) {
    this.dependency = dependency;
  }

  public void onClick(View view) {
    if (!TextUtils.isEmpty(dependency.url)) {
      ExternalAppApiUtil.openWebPage(dependency.url);
    }
  }
}
