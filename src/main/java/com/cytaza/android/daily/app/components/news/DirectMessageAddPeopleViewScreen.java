/*
 * Lists users that can be added to a direct message, with toolbar search and multi-selection.
 * onCreate reads the current participant ids from the activity's intent and links a paging
 * adapter. The adapter fetches pages from the user service and filters out the current
 * participants. Item views report taps as select events. The adapter's handler updates
 * mSelectedItems, posts the new count for the activity's title, and shows or hides the add menu
 * item. The activity reads the selection back through getSelectedParticipants and getSelectedName.
 */
package com.cytaza.android.daily.app.components.news;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.cytaza.android.common.ToolbarSearchHandler;
import com.cytaza.android.common.activity.ContentLoadableViewScreen;
import com.cytaza.android.common.context.AppContextEventSubscriber;
import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.common.recycle.SmartViewHolder;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.common.DailySmartAdapter;
import com.cytaza.android.daily.common.events.DirectMessageAddPeopleItemSelectEvent;
import com.cytaza.android.daily.common.events.DirectMessageAddPeopleItemSelectedChangeTitleEvent;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveW.Followable;
import com.cytaza.android.daily.common.services.entities.jiveW.Pagination;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

public class DirectMessageAddPeopleViewScreen extends ContentLoadableViewScreen implements ToolbarSearchHandler.OnRunSearchListener {

	private DirectMessageAddPeopleListAdapter mAdapter;

	private ToolbarSearchHandler mSearchHandler;

	/**
	 * Ids chosen so far, in tap order. The same list object is passed to every item view on bind
	 * and returned by getSelectedParticipants, so changes show up in both places without copying.
	 */
	private List<String> mSelectedItems = new ArrayList<>();

	/**
	 * Set only when an id is added, to the name carried by that event; removing an id leaves it
	 * unchanged.
	 */
	private String mSelectedItemName;

	/**
	 * Null if the intent has no participants extra; the page filter calls contains on this list.
	 */
	private List<String> mCurrentParticipants;

	public DirectMessageAddPeopleViewScreen(Context context) {
		super(context);
	}

	public DirectMessageAddPeopleViewScreen(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DirectMessageAddPeopleViewScreen(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.z_recycler);
		// Read before the adapter is created and linked, since the adapter's page filter uses this
		// list.
		mCurrentParticipants = getActivity().getIntent().getStringArrayListExtra("participants");
		mAdapter = new DirectMessageAddPeopleListAdapter("add people");
		mAdapter.linkAdapter(this);
	}

	@Override
	protected void onShow() {
		mAdapter.resumeRefresh();
	}

	@Override
	protected void onHide() {
	}

	@Override
	protected void onDestroy() {
		// Closes and drops both helpers. The null checks make a repeated call do nothing, and the
		// search handler is still null if the options menu was never created.
		if (mAdapter != null) {
			mAdapter.close();
			mAdapter = null;
		}
		if (mSearchHandler != null) {
			mSearchHandler.close();
			mSearchHandler = null;
		}
	}

	@Override
	protected void onOptionsMenuCreated(Menu menu) {
		super.onOptionsMenuCreated(menu);
		// The search handler exists only after the menu has been created, which is why
		// onBackPressed checks it for null.
		mSearchHandler = new ToolbarSearchHandler(menu, getActivity(), this);
	}

	@Override
	protected boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	public List<String> getSelectedParticipants() {
		return mSelectedItems;
	}

	public String getSelectedName() {
		return mSelectedItemName;
	}

	@Override
	protected boolean onBackPressed() {
		if (mSearchHandler != null && mSearchHandler.isOpen()) {
			mSearchHandler.closeSearch();
			// Closing search shows the add item again only when something is selected: with two
			// ids chosen it becomes visible, and with none it stays hidden.
			getMenu().findItem(R.id.menu_direct_message_add_people_add).setVisible(!mSelectedItems.isEmpty());
			return true;
		}
		else {
			return super.onBackPressed();
		}
	}

	@Override
	public void runSearch(String token) {
		if (mAdapter != null) {
			mAdapter.setSearchToken(token);
		}
	}

	public String getSearchToken() {
		return (mAdapter != null) ? mAdapter.getSearchToken() : null;
	}

	public void setSearchToken(String token) {
		if (mAdapter != null) {
			mAdapter.setSearchToken(token);
		}
	}

	/** Public: the event bus calls its handler by reflection, which a JVM refuses on a private class. */
	public class DirectMessageAddPeopleListAdapter extends DailySmartAdapter<Followable, DirectMessageAddPeopleListItemView, Pagination<Followable>> implements AppContextEventSubscriber {

		@Override
		protected void onBindViewHolder(SmartViewHolder<DirectMessageAddPeopleListItemView> smartViewHolder, Followable item) {
			// Passing the live selection lets a rebound row restore its highlight from it.
			smartViewHolder.getDataView().setData(item, mSelectedItems);
		}

		@Override
		protected SmartViewHolder<DirectMessageAddPeopleListItemView> onCreateViewHolder(ViewGroup parent) {
			return new SmartViewHolder<>(new DirectMessageAddPeopleListItemView(parent.getContext()));
		}

		@Override
		protected void loadPageServiceCall(int limit, String sortToken, String cursorToken, final RestCallback<Pagination<Followable>> callback) {
			DailyCommonModuleServiceImpl.getInstance().getDailyService().getUsers(limit, sortToken, null, false, cursorToken, new RestCallback<Pagination<Followable>>() {
				@Override
				public void failure(RestError restError) {
					callback.failure(restError);
				}

				@Override
				public void success(Pagination<Followable> followablePagination, Response response) {
					// leave out people who already take part in the conversation
					List<Followable> followableList = new ArrayList<>();
					// Filtering can leave a page shorter than the limit, or empty: for example, 15
					// users that include 3 current participants give 12 rows. The cursors still
					// point at the server's next and previous pages, so paging continues past such
					// a page.
					for (Followable f : followablePagination.getData()) {
						if (!mCurrentParticipants.contains(f.getId())) {
							followableList.add(f);
						}
					}
					callback.success(new Pagination<>(followableList, followablePagination.getCursors().getNext(), followablePagination.getCursors().getPrevious()), response);
				}
			});
		}

		protected DirectMessageAddPeopleListAdapter(String searchToken) {
			super(DirectMessageAddPeopleViewScreen.this.getActivity(), searchToken, 15, 4);
		}

		public void onEventMainThread(DirectMessageAddPeopleItemSelectEvent event) {
			final boolean isSelect = event.isSelected();
			final String id = event.getId();
			// Events that repeat the current state change nothing: selecting an id already
			// present, or deselecting an absent one, posts no count.
			final boolean hasSelected = mSelectedItems.contains(id);
			if (hasSelected && !isSelect) {
				mSelectedItems.remove(id);
				DailyCommonModuleServiceImpl.getInstance().getEventBus().postEvent(new DirectMessageAddPeopleItemSelectedChangeTitleEvent(mSelectedItems.size()));
			}
			else if (!hasSelected && isSelect) {
				mSelectedItems.add(id);
				mSelectedItemName = event.getName();
				DailyCommonModuleServiceImpl.getInstance().getEventBus().postEvent(new DirectMessageAddPeopleItemSelectedChangeTitleEvent(mSelectedItems.size()));
				// Any addition makes the add action available.
				getMenu().findItem(R.id.menu_direct_message_add_people_add).setVisible(true);
			}
			// Runs after either branch, so the add item is hidden whenever the list ends up empty.
			// For example, deselecting the only id removes it, posts a count of 0 and hides the
			// item.
			if (mSelectedItems.isEmpty()) {
				getMenu().findItem(R.id.menu_direct_message_add_people_add).setVisible(false);
			}
		}
	}
}
