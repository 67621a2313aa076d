/*
 * An activity that hosts the people-picker screen and returns the chosen user ids to its caller.
 * createIntent puts the starting ids under "ids" and the origin entity type under "Type"; the
 * screen reads "ids" and the activity reads "Type". On the done action, the activity returns the
 * screen's distinct ids under "ids" with RESULT_OK and finishes. For discussion origins it first
 * refuses a selection made up of only the current user.
 */
package com.cytaza.android.daily.app.components.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.cytaza.android.common.activity.ActivityBase;
import com.cytaza.android.common.activity.ViewScreen;
import com.cytaza.android.common.context.AppApplication;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.common.DailyContext;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;

public class ExternalShareSelectPeopleActivity extends ActivityBase
{
	private ExternalShareSelectPeopleScreen mScreen;
	/**
	 * Read from the "Type" extra; when it is missing it is null, and the discussion check then
	 * never matches.
	 */
	private EntityType mOriginType;

	public ExternalShareSelectPeopleActivity()
	{
		super(null, false);
	}

	@Override
	protected void onCreateSafe(Bundle savedInstanceState)
	{
		setContentView(R.layout.external_share_select_people_activity);
		this.mScreen = ((ExternalShareSelectPeopleScreen) findViewById(R.id.mainScreen));

		this.mOriginType = (EntityType) getIntent().getSerializableExtra("Type");

		setDisplayHomeAsUpEnabled(true);
		setTitle(R.string.choose_people);
	}

	@Override
	public ViewScreen getMainScreen()
	{
		return mScreen;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.external_share_select_people, menu);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		final int itemId = item.getItemId();

		if (itemId == R.id.action_done)
		{
			// A discussion or discussion question cannot go to the current user alone; for
			// example, [me] shows the error and keeps the activity open, while [me, other] goes
			// through.
			if ((mOriginType == EntityType.N_POST_DISCUSSION || mOriginType == EntityType.N_POST_DISCUSSION_QUESTION) &&
					mScreen.getUsersIds().length == 1 &&
					DailyContext.getContext().getRelatedDataHandler().getMe().getId().equals(mScreen.getUsersIds()[0]))
			{
				mScreen.setError(R.string.create_content_discussion_only_to_yourself);
				return super.onOptionsItemSelected(item);
			}
			Intent resultIntent = new Intent();
			// The result uses the same "ids" key that createIntent uses for the input.
			resultIntent.putExtra("ids", this.mScreen.getUsersIds());
			setResult(Activity.RESULT_OK, resultIntent);
			finish();
		}

		return super.onOptionsItemSelected(item);
	}

	public static Intent createIntent(final String[] users, final EntityType originType)
	{
		// Built on the application context; the ids come back only through setResult, so callers
		// must start it for a result.
		final Intent intent = new Intent(AppApplication.application(), ExternalShareSelectPeopleActivity.class);
		intent.putExtra("ids", users);
		intent.putExtra("Type", originType);
		return intent;
	}
}
