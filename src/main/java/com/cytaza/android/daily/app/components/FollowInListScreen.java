/*
 * Screen that lists streams for a followable entity and saves the following choices held by its
 * FollowInAdapter. The adapter is built in onCreate from the followable passed to setFollowable,
 * resumed in onShow and closed in onDestroy. When the done item is chosen with pending changes,
 * the adapter sends the new selection, the outcome is posted on the event bus as a
 * FollowEntityResultEvent, and the activity finishes. Without changes it finishes at once, and
 * after a load the first visible followed row may be pre-checked.
 */
package com.cytaza.android.daily.app.components;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;

import com.cytaza.android.common.ContentLoadable;
import com.cytaza.android.common.activity.ContentLoadableViewScreen;
import com.cytaza.android.common.activity.Screen;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.events.FollowEntityEvent;
import com.cytaza.android.daily.common.events.FollowEntityResultEvent;
import com.cytaza.android.daily.common.services.entities.jiveW.Followable;
import com.cytaza.android.daily.common.services.entities.jiveW.Pagination;
import com.cytaza.android.daily.common.services.entities.jiveW.Stream;

import retrofit.client.Response;

public class FollowInListScreen extends ContentLoadableViewScreen implements Screen {

  public FollowInListScreen(Context context) {
    super(context);
  }

  public FollowInListScreen(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public FollowInListScreen(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected void onOptionsMenuCreated(Menu menu) {
    super.onOptionsMenuCreated(menu);
  }


  @Override
  protected boolean onOptionsItemSelected(MenuItem item) {
    // Only the done item is handled here. Every item, including done after its handling, still
    // falls through to the base class.
    if (item.getItemId() == R.id.follow_menu_done) {
      // isChanged gates the server call, so pressing done with no edits finishes without a request
      // or an analytics event.
      if (mAdapter.isChanged()) {
        // Both callbacks finish the activity, so the screen closes only once the update returns.
        // The event carries the adapter's current following flag and whether any streams were
        // followed when the screen opened.
        mAdapter.updateFollowingIn(new RestCallback<Pagination<Stream>>() {
          @Override
          public void failure(RestError restError) {
            // The result carries the error, so listeners keep the follow state they showed.
            CommonModuleImpl.getInstance().getEventBus().postEvent(
                new FollowEntityResultEvent(new FollowEntityEvent(mFollowable, mAdapter.isFollowing(), !mAdapter.getInitialStreams().isEmpty(),
                    null, null), restError));
            getActivity().finish();
          }

          @Override
          public void success(Pagination<Stream> streamPagination, Response response) {
            CommonModuleImpl.getInstance().getEventBus().postEvent(
                new FollowEntityResultEvent(new FollowEntityEvent(mFollowable, mAdapter.isFollowing(), !mAdapter.getInitialStreams().isEmpty(),
                    null, null)));
            getActivity().finish();
          }
        });

        showLoading(true);

        // Counts are read before any response arrives, so they describe the selection being sent.
        // For example, 2 initial streams and 0 new ones report following as false, with counts 2
        // and 0.
        int initialStreams = mAdapter.getInitialStreams().size();
        int newStreams = mAdapter.getFollowingStreams().size();

        new FollowEntityEvent(mFollowable, newStreams != 0, mGlobalSource).sendToAnalytics(initialStreams, newStreams);
      }
      else {
        getActivity().finish();
      }
    }
    return super.onOptionsItemSelected(item);
  }

  private FollowInAdapter mAdapter;

  private GlobalSource mGlobalSource;

  private RecyclerView mRecyclerView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    setContentView(R.layout.follow_item_related_streams_screen);
    // The adapter is built once per create, and onDestroy nulls it so a later onCreate builds a
    // fresh one. setFollowable must run before this, since the adapter receives mFollowable here.
    if (mAdapter == null) {
      mAdapter = new FollowInAdapter(getActivity(), mFollowable);
    }
    mAdapter.linkAdapter(this);

    mRecyclerView = (RecyclerView) findViewById(R.id.RecycleView);
  }

  @Override
  protected void onShow() {
    mAdapter.resumeRefresh();
  }

  @SuppressWarnings("EmptyMethod")
  @Override
  protected void onHide() {

  }

  @Override
  protected void onDestroy() {
    if (mAdapter != null) {
      mAdapter.close();
      mAdapter = null;
    }
  }

  @Override
  public String getName() {
    return "FollowInScreen";
  }

  private Followable mFollowable;

  public void setFollowable(Followable followable) {
    mFollowable = followable;
  }

  public void setGlobalSource(GlobalSource globalSource) {
    mGlobalSource = globalSource;
  }

  @Override
  public void onItemsLoaded(ContentLoadable.Adapter adapter, boolean wasRefresh) {
    // Posted so the check runs on a later pass of the UI thread, once the loaded rows are attached
    // as children of the list.
    mRecyclerView.post(new Runnable() {
      @Override
      public void run() {
        // Nothing is pre-checked when the entity is already followed.
        if (mFollowable.isFollowing()) {
          return;
        }

        // Only rows currently attached to the RecyclerView are scanned, and each is cast to
        // FollowInItemView. The first row reporting isFollowing is checked and the scan stops, so
        // at most one row changes.
        int childCount = mRecyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
          FollowInItemView childAt = (FollowInItemView) mRecyclerView.getChildAt(i);
          if (childAt.isFollowing()) {
            childAt.setChecked(true);
            return;
          }
        }

      }
    });
  }
}
