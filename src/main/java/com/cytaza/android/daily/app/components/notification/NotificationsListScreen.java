package com.cytaza.android.daily.app.components.notification;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.ContentLoadable;
import com.cytaza.android.common.activity.ContentLoadableViewScreen;
import com.cytaza.android.common.activity.Screen;
import com.cytaza.android.common.context.AppContextEventSubscriber;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.common.DailyContext;
import com.cytaza.android.daily.common.diagnostics.events.InboxFilterClickedAnalyticsEvent;
import com.cytaza.android.daily.common.diagnostics.events.InboxMarkAllReadAnalyticsEvent;
import com.cytaza.android.daily.common.diagnostics.events.InboxViewAnalyticsEvent;
import com.cytaza.android.daily.common.events.NotificationReadStatusChangedEvent;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.api.BaseApiHandler;

import retrofit.client.Response;

/**
 * Screen listing notifications, titled "notifications" or "inbox" by the API handler setting, with
 * an unread-only switch and a mark-all-read action in its menu.
 */
public final class NotificationsListScreen extends ContentLoadableViewScreen implements Screen, AppContextEventSubscriber {


  private NotificationsAdapter mAdapter;
  private final BaseApiHandler baseApiHandler = DailyCommonModuleServiceImpl.getInstance().getApiHandler();

  public NotificationsListScreen(Context context) {
    this(context, null);
  }

  public NotificationsListScreen(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public NotificationsListScreen(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    // Field initializers run before this body, so baseApiHandler is already set when the title is
    // chosen.
    mTitle = AndroidUtils.getString(baseApiHandler.isDailySettings() ? R.string.main_navigation_notifications
                                                                     : R.string.main_navigation_inbox);
    setEmptyViewText(AndroidUtils.getString(R.string.notification_notificationsListScreen_emptyView));
    setNewItemsViewText(AndroidUtils.getString(R.string.notification_notificationsListScreen_newItemsView));

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    setContentView(R.layout.z_refresh_recycler);
    // The adapter survives repeated onCreate calls and is rebuilt only after onDestroy has nulled
    // it.
    if (mAdapter == null) {
      mAdapter = new NotificationsAdapter(getActivity());
    }
    mAdapter.linkAdapter(this);
    mAdapter.resumeRefresh();
  }

  @Override
  protected void onShow() {
    DailyCommonModuleServiceImpl.getInstance().getAnalyticsService().sendBusinessEvent(new InboxViewAnalyticsEvent());
    // Depending on the handler setting, showing the list either clears notifications outright or
    // only refreshes their count.
    if (baseApiHandler.clearNotificationsWhenDrawerOpen()) {
      DailyContext.getContext().getNotificationsHandler().clearNotifications();
    } else {
      DailyContext.getContext().getNotificationsHandler().refreshNotificationsCount();
    }
    // Assumes onCreate has already built the adapter; there is no null guard here.
    mAdapter.resumeRefresh();
  }

  @Override
  public void onResume() {
    // Recomputes the icon on resume, since read state may have changed while the screen was away.
    updateReadAllButton();
  }

  @Override
  protected void onHide() {
  }

  @Override
  protected void onDestroy() {
    if (mAdapter != null) {
      // Nulling after close prevents a second close and makes the next onCreate build a fresh
      // adapter.
      mAdapter.close();
      mAdapter = null;
    }
  }

  @Override
  protected boolean onToolbarClicked() {
    if (mAdapter != null) {
      mAdapter.scrollToPosition(0);
    }

    // Always reports the toolbar click as handled, even when there is no adapter to scroll.
    return true;
  }

  @Override public void onItemsLoaded(ContentLoadable.Adapter adapter, boolean wasCanceled) {
    // Tracks a screen load on every load, including canceled ones, because wasCanceled is ignored.
    CommonModuleImpl.getInstance().getAnalyticsService().getScreenTracker().trackScreenLoaded(this);
    updateReadAllButton();
  }

  /**
   * Dims the mark-all-read icon (alpha 120 of 255) when nothing is unread. Does nothing if unread
   * display is unsupported or the menu does not exist yet.
   */
  private void updateReadAllButton() {
    if (!baseApiHandler.supportUnreadNotificationsDisplay()) {
      return;
    }
    Menu menu = getMenu();
    if (null == menu) {
      return;
    }

    MenuItem mark_all_read = menu.findItem(R.id.mark_all_read);
    mark_all_read.getIcon().setAlpha(hasUnreadItems() ? 255 : 120);
  }

  private boolean hasUnreadItems() {
    // Unread if the handler's count is positive or the loaded items contain unread ones; needs a
    // non-null adapter.
    return DailyContext.getContext().getNotificationsHandler().getUnreadCount() > 0 || mAdapter.hasUnreadItems();
  }


  @Override protected void onOptionsMenuCreated(Menu menu) {
    getActivity().getMenuInflater().inflate(R.menu.notifications_list_menu, menu);
    menu.findItem(R.id.notifications_switch).setActionView(R.layout.notifications_switch);
    SwitchCompat switchCompat = (SwitchCompat) menu.findItem(R.id.notifications_switch).getActionView().findViewById(R.id.notif_switch);
    switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The filter is set before clearing, so whatever reloads after the clear uses the new
        // filter.
        mAdapter.showUnreadOnly(isChecked);
        mAdapter.clear(true);
        DailyCommonModuleServiceImpl.getInstance().getAnalyticsService()
                                    .sendBusinessEvent(new InboxFilterClickedAnalyticsEvent(isChecked ? "Unread" : "All"));
      }
    });
    // The listener is attached first, so restoring a checked state here fires it: the adapter
    // clears and a filter analytics event is sent.
    switchCompat.setChecked(mAdapter.isShowingUnreadOnly());

  }

  @Override protected boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.mark_all_read) {
      // With nothing unread, a toast is shown and no server request or prompt happens.
      if (DailyContext.getContext().getNotificationsHandler().getUnreadCount() == 0 && !mAdapter.hasUnreadItems()) {
        AndroidUtils.makeToast(getContext(), this, R.string.notification_notificationsListScreen_no_new_inbox_items);
        return true;
      }
      // Defaults to false, so the confirmation dialog appears until the user opts out.
      if(AndroidUtils.getSharedPreferencesBooleanValue("MARK_ALL_READ_WITHOUT_PROMPT", false)) {
        markAllRead(item);
        return true;
      }
      showAlertDialog(item);
      return true;
    } else {
      return super.onOptionsItemSelected(item);
    }
  }

  private void showAlertDialog(final MenuItem item) {
    // Converts 16dp to pixels. At a density of 2.0 this is 32px, giving a 16px top margin.
    final int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                                                       getContext().getResources().getDisplayMetrics());
    FrameLayout container = new FrameLayout(getContext());
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                   ViewGroup.LayoutParams.WRAP_CONTENT);
    params.setMargins(margin, margin / 2 , margin, 0);
    final CheckBox checkBox = new CheckBox(getContext());
    checkBox.setText(R.string.mark_all_inbox_dont_show_again);
    checkBox.setGravity(Gravity.CENTER_VERTICAL);
    checkBox.setLayoutParams(params);
    container.addView(checkBox);

    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setMessage(R.string.mark_all_inbox_read_alert)
           .setView(container)
           .setPositiveButton(R.string.mark_read, new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface dialog, int id) {
               dialog.dismiss();
               markAllRead(item);
               // The opt-out is stored only on confirmation; cancelling never saves it, even if
               // the box is ticked.
               if(checkBox.isChecked()) {
                 AndroidUtils.setSharedPreferencesBooleanValue("MARK_ALL_READ_WITHOUT_PROMPT", true);
               }
             }
           })
           .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface dialog, int id) {
               dialog.dismiss();
             }
           });
    final AlertDialog alertDialog = builder.create();
    alertDialog.show();

  }

  private void markAllRead(final MenuItem item) {
    // Sent before the request, so failed attempts are counted too.
    DailyCommonModuleServiceImpl.getInstance().getAnalyticsService().sendBusinessEvent(new InboxMarkAllReadAnalyticsEvent());
    DailyCommonModuleServiceImpl.getInstance().getDailyService().markAllInboxRead(new RestCallback<Response>() {
      public void success(Response o, Response response) {
        // Local items, the icon and the count change only after the server succeeds. Alpha 120
        // matches the dimmed state in updateReadAllButton.
        mAdapter.markAllRead();
        item.getIcon().setAlpha(120);
        DailyContext.getContext().getNotificationsHandler().refreshNotificationsCount();
        AndroidUtils.makeToast(NotificationsListScreen.this.getContext(), NotificationsListScreen.this, R.string.all_read);
      }

      public void failure(RestError restError) {
        // TODO: notify the user that mark as read failed.
      }
    });
  }

  public void onEventMainThread(NotificationReadStatusChangedEvent notificationReadStatusChangedEvent) {
    // handle the case where another screen marked an item as read
    getMenu().findItem(R.id.mark_all_read).getIcon().setAlpha(mAdapter.hasUnreadItems() ? 255 : 120);
  }

  @Override
  public String getName() {
    return "View Notification Screen";
  }
}
