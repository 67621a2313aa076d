/*
 * Lets the user pick people to add to an existing direct message and sends that choice to the
 * server. A caller builds the intent with createIntentWithParams, which carries the conversation
 * id and the current participant ids. The activity reads the id in onCreateSafe, and the
 * DirectMessageAddPeopleViewScreen inflated from the layout reads the participant list and keeps
 * the selection. The add menu action reads that selection back from the screen and posts it. The
 * activity then finishes with RESULT_OK and the added ids, or with result code 999 on failure.
 * Title updates arrive as count events from the screen's adapter.
 */
package com.cytaza.android.daily.app.components.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.activity.ActivityBase;
import com.cytaza.android.common.activity.ActivityUtils;
import com.cytaza.android.common.activity.ViewScreen;
import com.cytaza.android.common.context.AppContextEventSubscriber;
import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.common.events.DirectMessageAddPeopleItemSelectedChangeTitleEvent;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveN.NewCollaborationParticipants;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

public class DirectMessageAddPeopleActivity extends ActivityBase implements AppContextEventSubscriber {

	private DirectMessageAddPeopleViewScreen mScreen;

	private String mId;

	public DirectMessageAddPeopleActivity() {
		super(null);
	}

	/**
	 * The cast requires currentParticipant to be an ArrayList at runtime; any other List
	 * implementation throws ClassCastException here. The extra keys must match the ones read in
	 * onCreateSafe and in the screen's onCreate.
	 */
	public static Intent createIntentWithParams(String id, List<String> currentParticipant) {
		final Intent intent = ActivityUtils.createIntent(DirectMessageAddPeopleActivity.class);
		intent.putExtra("direct_message_id", id);
		intent.putStringArrayListExtra("participants", (ArrayList<String>) currentParticipant);
		return intent;
	}

	@Override
	public ViewScreen getMainScreen() {
		return mScreen;
	}

	@Override
	protected void onCreateSafe(Bundle savedInstanceState) {
		setContentView(R.layout.direct_message_add_people_activity);
		overridePendingTransition(R.animator.left_in, R.animator.left_out);
		// The screen is the view with this id in the layout just set, so setContentView must come
		// first. getMainScreen returns this field and gives null before this line runs.
		mScreen = (DirectMessageAddPeopleViewScreen) findViewById(R.id.directMessageAddPeopleViewScreen);

		// Null if the caller did not build the intent with createIntentWithParams; the value goes
		// unchanged into the add request later.
		mId = getIntent().getStringExtra("direct_message_id");
		String title = getResources().getString(R.string.direct_message_add_people_toolbar_title);
		this.setTitle(title);
		this.setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_direct_message_add_people, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up navigation returns RESULT_CANCELED with an empty intent and plays the reverse of the
		// entry animation.
		if (item.getItemId() == android.R.id.home) {
			final Intent intent = new Intent();
			setResult(Activity.RESULT_CANCELED, intent);
			finish();
			overridePendingTransition(R.animator.right_in, R.animator.right_out);
			return true;
		}
		else if (item.getItemId() == R.id.menu_direct_message_add_people_add) {
			final List<String> selectedParticipants = mScreen.getSelectedParticipants();
			// Nothing is sent when no one is selected; a toast explains why and the activity stays
			// open.
			if (selectedParticipants == null || selectedParticipants.isEmpty()) {
				AndroidUtils.makeToast(this, null, getString(R.string.direct_message_add_people_none_selected));
			}
			else {
				final ArrayList<String> sentParticipants = new ArrayList<String>(selectedParticipants);
				// The name is captured only for a single selection, because the success message
				// uses a name only in that case.
				final String sentName = sentParticipants.size() == 1 ? mScreen.getSelectedName() : null;
				// The request body is built from the screen's live list, while the result later
				// uses the copy taken above.
				NewCollaborationParticipants participants = new NewCollaborationParticipants(selectedParticipants);
				DailyCommonModuleServiceImpl.getInstance().getDailyService().addParticipantsToCollaboration(mId, participants, new RestCallback<Response>() {
					@Override
					public void failure(RestError error) {
						AndroidUtils.makeToast(DirectMessageAddPeopleActivity.this, null, getString(R.string.direct_message_error));
						Intent data = new Intent();
						// Result code 999 lets the caller tell a failed request apart from
						// RESULT_OK and RESULT_CANCELED.
						setResult(999, data);
						//error finish activity early
						finish();
					}

					@Override
					public void success(Response response, Response response2) {
						final Intent intent = new Intent();
						// This is a copy made when the request was sent, not the list the screen
						// keeps its selection in.
						final List<String> selectedParticipants = sentParticipants;
						String message;
						if (selectedParticipants.size() == 1) {
							// With exactly one person selected, the toast uses that person's name
							// as taken from the screen when the request was sent.
							message = String.format(AndroidUtils.getString(R.string.direct_message_add_people_one_user), sentName);
						}
						else {
							// For two or more ids, the plural resource picks its form by the count
							// and also receives the count as its format argument. For example,
							// three ids select the form for 3, with 3 filled in.
							message = String.format(getResources().getQuantityString(R.plurals.direct_message_add_people_added, selectedParticipants.size(), selectedParticipants.size()));
						}
						AndroidUtils.makeToast(DirectMessageAddPeopleActivity.this, null, message);
						// The cast needs the list to be an ArrayList; the copy is created as one.
						intent.putStringArrayListExtra("participants", (ArrayList<String>) selectedParticipants);
						setResult(Activity.RESULT_OK, intent);
						finish();
					}
				});
			}
		}
		// Both the add branch and any item not matched above fall through to the screen's handler,
		// and its answer is returned.
		return mScreen.onOptionsItemSelected(item);
	}

	@Override
	public boolean onBackPressedSafe() {
		// Back finishes without calling setResult, then plays the reverse animation; returning
		// true marks the press as handled.
		finish();
		overridePendingTransition(R.animator.right_in, R.animator.right_out);
		return true;
	}

	public void onEventMainThread(DirectMessageAddPeopleItemSelectedChangeTitleEvent event) {
		final int num = event.getNumOfPeople();
		// A count of zero or less restores the plain title. Otherwise the plural title shows the
		// count: for example, 2 picks the form for 2 with 2 filled in.
		if (num <= 0) {
			//set to default
			String title = getResources().getString(R.string.direct_message_add_people_toolbar_title);
			this.setTitle(title);
		}
		else {
			String title = getResources().getQuantityString(R.plurals.direct_message_add_people_title_num_of_people, num, num);
			this.setTitle(title);
		}
	}
}
