package com.cytaza.android.daily.app.components.news;

import android.view.View;

import butterknife.ButterKnife;

import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.news.widget.ContactAutoCompleteLayout;

/**
 * A class calling methods to bind fields for the activity or fragment for the given object.
 */
public class ExternalShareSelectPeopleScreen$$ViewBinder<T extends ExternalShareSelectPeopleScreen> implements ButterKnife.ViewBinder<T>
{

	/**
	 * Bind views and resources to fields in the activity or fragment for the given object.
	 *
	 * @param finder the object to search for views and resources.
	 * @param target the activity or fragment instance containing the fields.
	 * @param source the activity or fragment to use as the view context.
	 */
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source)
	{
		// findRequiredView throws if share_recipients is missing from the layout. castView checks
		// that it is a ContactAutoCompleteLayout. The description string names the field in those
		// errors.
		target.mContactsCompletionView = (ContactAutoCompleteLayout) (finder
			.castView((View) finder.findRequiredView(source, R.id.share_recipients, "field 'mContactsCompletionView'"),
				R.id.share_recipients, "field 'mContactsCompletionView'"));
	}

	/**
	 * Unbind all the fields set by the binding methods of this class.
	 *
	 * @param target the activity or fragment instance to null the fields.
	 */
	@Override
	public void unbind(T target)
	{
		// After unbind the field is null, so code using it must not run.
		target.mContactsCompletionView = null;
	}
}
