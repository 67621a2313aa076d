/*
 * The "post to" screen: a recycler list of channels from CreatePostChannelsAdapter, with an
 * optional followers header row and a toolbar search. The activity intent supplies the pre-chosen
 * channel id, the header flag and the content type ordinal. Search terms from ToolbarSearchHandler
 * go to the adapter as its search token. The adapter resumes refreshing each time the screen is
 * shown and is closed on destroy.
 */
package com.cytaza.android.daily.app.components.create;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.cytaza.android.common.ContentLoadable;
import com.cytaza.android.common.ToolbarSearchHandler;
import com.cytaza.android.common.activity.ContentLoadableViewScreen;
import com.cytaza.android.common.activity.Screen;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.DailyApplication;
import com.cytaza.android.daily.app.components.create.adapters.CreatePostChannelsAdapter;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;

public final class CreatePostLocationsScreen extends ContentLoadableViewScreen implements ToolbarSearchHandler.OnRunSearchListener, Screen {

  private CreatePostChannelsAdapter mAdapter;
  private CreatePostLocationsListItemView mFollowersHeaderView;

  private String mChannelIdAlreadyChosen;

  private MenuItem mSearchMenuItem;
  private ToolbarSearchHandler mSearchHandler;

  public CreatePostLocationsScreen(Context context) {
    super(context);
  }

  public CreatePostLocationsScreen(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CreatePostLocationsScreen(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    setContentView(R.layout.z_recycler);
    // Pre-chosen channel id; the header row counts as chosen when this equals "Followers",
    // ignoring case.
    mChannelIdAlreadyChosen = getActivity().getIntent().getStringExtra("ChannelId");
    if (getActivity().getIntent().getBooleanExtra(CreatePostLocationsActivity.EXT_SHOW_FOLLOWERS, true)) {
      // The header is built only when EXT_SHOW_FOLLOWERS is true, which is the default. It uses
      // the current activity because the row casts its context to Activity, and it gets no content
      // type because headers skip those checks.
      mFollowersHeaderView = new CreatePostLocationsListItemView(DailyApplication.appContext().getCurrentActivity(), true, null);
      mFollowersHeaderView.setSelected("Followers".equalsIgnoreCase(mChannelIdAlreadyChosen));
    }
    // Decodes the ordinal written by createIntent; a missing extra falls back to ordinal 0, the
    // first EntityType.
    mAdapter = new CreatePostChannelsAdapter(getActivity(), mChannelIdAlreadyChosen, EntityType.values()[getActivity().getIntent().getIntExtra(CreatePostLocationsActivity.EXT_CONTENT_TYPE, 0)]);
    mAdapter.linkAdapter(this);
  }

  @Override
  protected void onShow() {
    updateToolbar();
    // Runs on every show, not just the first.
    mAdapter.resumeRefresh();
  }

  @Override
  protected void onDestroy() {
    // The null check keeps a second destroy harmless, and setSearchToken guards for the null
    // adapter that results.
    if (mAdapter != null) {
      mAdapter.close();
      mAdapter = null;
    }
  }

  @Override
  public void onRefresh(final ContentLoadable.Adapter adapter) {
    // nothing to do
  }

  @Override
  public View getHeaderView() {
    // Null when the followers header was turned off.
    return mFollowersHeaderView;
  }

  @Override
  protected void onOptionsMenuCreated(Menu menu) {
    super.onOptionsMenuCreated(menu);

    // The menu inflated by the activity includes a notification item, which this screen hides.
    final MenuItem notification = getMenu().findItem(R.id.main_menu_notification);
    if (notification != null) {
      notification.setVisible(false);
    }

    updateToolbar();
  }

  @Override
  protected boolean onOptionsItemSelected(MenuItem item) {
    return false;
  }

  @Override
  public void runSearch(String terms) {
    setSearchToken(terms);
  }

  private void updateToolbar() {
    // The menu may not exist yet when onShow runs, so onShow and onOptionsMenuCreated both call
    // here. The handler is built once, the first time a menu is available.
    if (mSearchMenuItem == null && getMenu() != null) {
      mSearchMenuItem = getMenu().findItem(R.id.toolbar_action_search);
      mSearchHandler = new ToolbarSearchHandler(getMenu(), getActivity(), this);
    }

    if (mSearchMenuItem != null) {
      mSearchMenuItem.setVisible(true);
    }
  }

  public void setSearchToken(final String inSearch) {
    // Searches arriving after onDestroy are dropped.
    if (mAdapter != null) {
      mAdapter.setSearchToken(inSearch);
    }
  }

  @Override
  protected void onHide() {
  }

  @Override
  public String getName() {
    return "View Post To";
  }
}
