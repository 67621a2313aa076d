/*
 * A screen where the user builds a recipient list in a token autocomplete field that leaves out
 * the current user. On first creation, the field is filled from the activity's "ids" extra. A
 * token listener enables the done menu item only while at least one token is present. The hosting
 * activity calls getUsersIds to collect the distinct chosen ids and setError to show a message on
 * the field.
 */
package com.cytaza.android.daily.app.components.news;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.activity.ContentLoadableViewScreen;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.news.widget.ContactAutoCompleteLayout;
import com.cytaza.android.daily.common.DailyContext;
import com.cytaza.android.daily.common.services.entities.jiveW.Followable;
import com.cytaza.android.daily.common.services.entities.jiveW.User;
import com.tokenautocomplete.TokenCompleteTextView;

import java.util.Collections;
import java.util.HashSet;

public class ExternalShareSelectPeopleScreen extends ContentLoadableViewScreen
{

	/**
	 * Bound by ButterKnife.bind in onCreate, then set again by findViewById to the same view.
	 */
	@Bind(R.id.share_recipients) public ContactAutoCompleteLayout mContactsCompletionView;

	public ExternalShareSelectPeopleScreen(Context context)
	{
		this(context, null);
	}

	public ExternalShareSelectPeopleScreen(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public ExternalShareSelectPeopleScreen(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.external_share_select_people_screen);
		ButterKnife.bind(this);

		this.mContactsCompletionView = ((ContactAutoCompleteLayout) findViewById(R.id.share_recipients));

		// Don't offer the current user as a recipient
		mContactsCompletionView.setIgnoredIds(Collections.singletonList(DailyContext.getContext().getRelatedDataHandler().getMe().getId()));

		mContactsCompletionView.setTokenListener(new TokenCompleteTextView.TokenListener<Followable>()
		{
			// Counts additions minus removals since the listener was attached; prefilled users are
			// added after this point, so two prefilled users give a count of 2 and the done item
			// is enabled.
			int tokenCount = 0;

			@Override
			public void onTokenAdded(Followable token)
			{
				tokenCount++;
				notifyTokenCountChange();
			}

			@Override
			public void onTokenRemoved(Followable token)
			{
				tokenCount--;
				notifyTokenCountChange();
			}

			private void notifyTokenCountChange()
			{
				// Done is enabled only while the count is above zero.
				getMenu().findItem(R.id.action_done).setEnabled(tokenCount > 0);
			}
		});

		// The intent extra is read only when there is no saved state.
		if (savedInstanceState == null)
		{
			String[] userIds = getActivity().getIntent().getStringArrayExtra("ids");
			if (userIds != null)
			{
				for (String id : userIds)
				{
					// Ids that resolve to no user are skipped.
					final User user = DailyContext.getContext().getRelatedDataHandler().getUser(id, false);
					if (user != null)
					{
						mContactsCompletionView.addObject(user);
					}
				}
			}
		}
	}

	/**
	 * Focusing the field after setting the error brings the message into view.
	 */
	public void setError(final int resourceId)
	{
		mContactsCompletionView.setError(AndroidUtils.getString(resourceId));
		mContactsCompletionView.requestFocus();
	}

	/**
	 * A HashSet drops duplicates and does not keep token order; tokens A, B, A give two ids, and
	 * no tokens give an empty array.
	 */
	public String[] getUsersIds()
	{
		// Unique
		HashSet<String> ids = new HashSet<String>();
		for (Followable user : mContactsCompletionView.getObjects())
		{
			ids.add(user.getId());
		}

		return ids.toArray(new String[ids.size()]);
	}

	/**
	 * The screen has no work on destroy, hide or show.
	 */
	@Override
	protected void onDestroy()
	{
	}

	@Override
	protected void onHide()
	{
	}

	@Override
	protected void onShow()
	{
	}
}
