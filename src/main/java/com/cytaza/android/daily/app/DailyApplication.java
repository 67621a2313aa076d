/*
 * Supplies the shared application base with this app's context and its set of components.
 * getContext builds a DailyContext from the build type, the account type held in a string resource
 * and the notification icon. getComponents builds a new list on every call with eleven components,
 * added in a fixed order.
 */
package com.cytaza.android.daily.app;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.ComponentBase;
import com.cytaza.android.common.CorpComponent;
import com.cytaza.android.common.context.AppApplication;
import com.cytaza.android.common.context.AppContext;
import com.cytaza.android.common.context.BuildType;
import com.cytaza.android.common.diagnostics.CrashHandlerComponent;
import com.cytaza.android.common.restrictions.RestrictionsComponent;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.about.AboutComponent;
import com.cytaza.android.daily.app.components.create.CreateContentComponent;
import com.cytaza.android.daily.app.components.login.LoginComponent;
import com.cytaza.android.daily.app.components.main.MainComponent;
import com.cytaza.android.daily.app.components.news.NewsComponent;
import com.cytaza.android.daily.app.components.notification.NotificationComponent;
import com.cytaza.android.daily.app.components.preferences.SettingsComponent;
import com.cytaza.android.daily.common.DailyContext;
import com.cytaza.android.daily.common.security.DailySecurityComponent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class DailyApplication extends AppApplication {
  @Override
  protected AppContext getContext(BuildType buildType) {
    // The account type comes from resources, so it can differ per build without code changes, and
    // it is handed to the context together with the build type and icon.
    String accountType = AndroidUtils.getString(R.string.app_account_type);

    return new DailyContext(buildType, accountType, R.drawable.ic_notification);
  }

  @Override
  protected Collection<ComponentBase> getComponents() {
    // A fresh list is built on each call, so callers never share or alter one another's
    // collection; the order of the adds below is the order in the returned collection.
    List<ComponentBase> result = new ArrayList<ComponentBase>();

    result.add(new MainComponent());
    result.add(new NewsComponent());
    result.add(new NotificationComponent());
    result.add(new AboutComponent());
    result.add(new LoginComponent());
    result.add(new SettingsComponent());
    result.add(new CreateContentComponent());
    result.add(new CrashHandlerComponent());
    result.add(new CorpComponent());
    result.add(new DailySecurityComponent());
    result.add(new RestrictionsComponent());

    return result;
  }
}
