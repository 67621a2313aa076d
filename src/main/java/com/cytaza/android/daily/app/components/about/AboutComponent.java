/*
 * Routes navigation and profile-update events from the global event bus to screens and REST calls.
 * initialize registers the component globally, and from then on the onEventMainThread overload
 * matching each event's type runs. Open and view requests start an activity. Upload and create
 * requests call the daily service and post a result event that carries the original event plus
 * either the returned data or the RestError. Profile views and successful avatar uploads also send
 * analytics events.
 */
package com.cytaza.android.daily.app.components.about;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cytaza.android.common.ComponentBase;
import com.cytaza.android.common.activity.ActivityUtils;
import com.cytaza.android.common.context.AppApplication;
import com.cytaza.android.common.context.AppContextEventSubscriber;
import com.cytaza.android.common.events.UploadAvatarEvent;
import com.cytaza.android.common.events.UploadAvatarResultEvent;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.common.network.UploadFile;
import com.cytaza.android.daily.app.components.about.channel.channelN.ChannelNActivity;
import com.cytaza.android.daily.app.components.news.MyContentActivity;
import com.cytaza.android.daily.app.components.orgchart.OrgChartActivity;
import com.cytaza.android.daily.common.diagnostics.events.ProfileAvatarChangeAnalyticsEvent;
import com.cytaza.android.daily.common.diagnostics.events.ProfileViewAnalyticsEvent;
import com.cytaza.android.daily.common.events.CreateMeEvent;
import com.cytaza.android.daily.common.events.CreateMeResultEvent;
import com.cytaza.android.daily.common.events.OpenChannelProfileEvent;
import com.cytaza.android.daily.common.events.OpenItemsSpecialListEvent;
import com.cytaza.android.daily.common.events.OpenUserInOrgChartEvent;
import com.cytaza.android.daily.common.events.OpenUserProfileEvent;
import com.cytaza.android.daily.common.events.UploadMeEvent;
import com.cytaza.android.daily.common.events.UploadMeResultEvent;
import com.cytaza.android.daily.common.events.ViewPostsListEvent;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveW.ImageUploadResponse;
import com.cytaza.android.daily.common.services.entities.jiveW.User;

import retrofit.client.Response;

public final class AboutComponent implements ComponentBase, AppContextEventSubscriber {
  /**
   * Must run before any handler here can receive events; until the component is registered, none
   * of them is called.
   */
  @Override public void initialize(Context context) {
    CommonModuleImpl.getInstance().getEventBus().registerGlobally(this);
  }

  /**
   * Ignores a null user id or "-1". Otherwise it starts the profile screen, then tags the
   * analytics event "Self" when the id belongs to the signed-in identity and "Other" when it does
   * not.
   */
  public void onEventMainThread(OpenUserProfileEvent event) {
    if (event.getUserId() == null || "-1".equals(event.getUserId())) {
      return;
    }
    ActivityUtils.startActivity(UserAboutActivity.createIntent(event.getUserId(), event.getGlobalSource()));
    String usertag = DailyCommonModuleServiceImpl.getInstance().getIdentity().isMe(event.getUserId()) ?
      "Self" : "Other";
    DailyCommonModuleServiceImpl.getInstance().getAnalyticsService().sendBusinessEvent(new ProfileViewAnalyticsEvent(usertag, event.getGlobalSource()));
  }
  public void onEventMainThread(OpenChannelProfileEvent event) {
    // Null or empty channel ids are dropped. The application context is used because the component
    // has no activity of its own.
    if (TextUtils.isEmpty(event.getChannelId())) return;
    Context context = AppApplication.application();
    ActivityUtils.startActivity(ChannelNActivity.createIntentWithParams(context, event.getChannelId(), event.getChannelHtmlLink(), event.getGlobalSource()));
  }
  public void onEventMainThread(OpenItemsSpecialListEvent event) {
    Intent intent = ActivityUtils.createIntent(ItemsSpecialListActivity.class);
    intent.putExtra("id", event.getObjectId());
    // The type travels as its enum name string, not as the enum value.
    intent.putExtra("type", event.getType().name());
    ActivityUtils.startActivity(intent);
  }

  public void onEventMainThread(OpenUserInOrgChartEvent event) {
    ActivityUtils.startActivity(OrgChartActivity.createIntentWithParams(event.getUserId()));
  }

  /**
   * The user's own content opens MyContentActivity, and anyone else's opens PostsListActivity.
   * Both receive the same id and type extras.
   */
  public void onEventMainThread(ViewPostsListEvent event) {
    Intent intent = event.isMe()
                    ? ActivityUtils.createIntent(MyContentActivity.class)
                    : ActivityUtils.createIntent(PostsListActivity.class);

    intent.putExtra("id", event.getObjectId());
    intent.putExtra("type", event.getObjectType());
    ActivityUtils.startActivity(intent);
  }

  /**
   * Uploads the file at the event's path as a JPEG. On success it sends the avatar-change
   * analytics event and posts a result with the new image URL; on failure it posts a result with
   * the error. Both results carry the original event, so listeners can tell which request a result
   * answers.
   */
  public void onEventMainThread(final UploadAvatarEvent event) {
    UploadFile uploadFile = new UploadFile("image/jpeg", event.getAvatarPath());

    DailyCommonModuleServiceImpl.getInstance().getDailyService().uploadMyAvatar(uploadFile, new RestCallback<ImageUploadResponse>() {
      @Override
      public void success(ImageUploadResponse response, Response r) {
        DailyCommonModuleServiceImpl.getInstance().getAnalyticsService().sendBusinessEvent(new ProfileAvatarChangeAnalyticsEvent());
        CommonModuleImpl.getInstance().getEventBus().postEvent(new UploadAvatarResultEvent(event, response.getUrl()));
      }

      @Override
      public void failure(RestError restError) {
        CommonModuleImpl.getInstance().getEventBus().postEvent(new UploadAvatarResultEvent(event, restError));
      }
    });
  }

  /**
   * Sends the edited user object and posts an UploadMeResultEvent holding either the user the
   * server returns or the error.
   */
  public void onEventMainThread(final UploadMeEvent event) {
    DailyCommonModuleServiceImpl.getInstance().getDailyService().updateMe(event.getMe(), new RestCallback<User>() {
      @Override
      public void success(User me, Response response) {
        CommonModuleImpl.getInstance().getEventBus().postEvent(new UploadMeResultEvent(event, me));
      }

      @Override
      public void failure(RestError restError) {
        CommonModuleImpl.getInstance().getEventBus().postEvent(new UploadMeResultEvent(event, restError));
      }
    });
  }

  /**
   * Follows the same pattern to create a profile. The CreateMeResultEvent carries either the
   * created user or the error, along with the original event.
   */
  public void onEventMainThread(final CreateMeEvent event) {
    DailyCommonModuleServiceImpl.getInstance().getDailyService().createProfile("", event.getMe(), new RestCallback<User>() {
      @Override
      public void success(User me, Response response) {
        CommonModuleImpl.getInstance().getEventBus().postEvent(new CreateMeResultEvent(event, me));
      }

      @Override
      public void failure(RestError restError) {
        CommonModuleImpl.getInstance().getEventBus().postEvent(new CreateMeResultEvent(event, restError));
      }
    });
  }
}
