/*
 * Shows one filter's options as a RecyclerView list whose rows toggle membership in a list of
 * selected pretty names. The caller hands over both lists through setAllOptionAndSelected, which
 * must run before binding because getItemCount and onBindViewHolder read them. The selected list
 * is changed in place, so the list object the caller passed sees every toggle. A row click goes
 * through its holder back to toggle, which keeps single-choice options exclusive and repaints the
 * row.
 */
package com.cytaza.android.daily.app.components.main.filters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.main.filters.FiltersService.FiltersService;

import java.util.List;

public class EditFilterAdapter extends RecyclerView.Adapter<EditFilterAdapter.ViewHolderFilter> {
	private static final Logger log = LoggerManager.getLogger(EditFilterAdapter.class);

	/**
	 * Row order; an adapter position indexes straight into this list.
	 */
	List<FiltersService.FilterOption> mAllOptions;
	/**
	 * Holds pretty names rather than options, and membership is tested with indexOf, so matching
	 * is by string equality.
	 */
	List<String> mCurrentlySelected;

	private final int mSelectedColor;
	private final int mUnselectedColor;

	/**
	 * Keeps its adapter so a click can call toggle; the row is identified by its displayed text,
	 * not by its adapter position.
	 */
	static final class ViewHolderFilter extends RecyclerView.ViewHolder implements View.OnClickListener {
		private final EditFilterAdapter mOwner;
		View mItemView;
		TextView mFilterName;
		ImageView mAddRemove;

		ViewHolderFilter(EditFilterAdapter owner, View itemView) {
			super(itemView);
			mOwner = owner;
			mItemView = itemView;
			itemView.setClickable(true);
			itemView.setOnClickListener(this);
			mFilterName = (TextView) itemView.findViewById(R.id.filter_name);
			mAddRemove = (ImageView) itemView.findViewById(R.id.image_view_add_remove);
		}

		@Override
		public void onClick(View v) {
			// The visible label is the key, so two options sharing a pretty name would toggle
			// together.
			final String prettyName = mFilterName.getText().toString();
			log.debug("ViewHolderDirectory#onClick {}", prettyName);
			mOwner.toggle(prettyName, this);
		}
	}

	public EditFilterAdapter(Context context) {
		mSelectedColor = ContextCompat.getColor(context, R.color.lightGreen);
		mUnselectedColor = ContextCompat.getColor(context, R.color.white);
	}

	public void setAllOptionAndSelected(List<FiltersService.FilterOption> allOptions, List<String> selected) {
		this.mAllOptions = allOptions;
		this.mCurrentlySelected = selected;
		// with nothing selected, preselect a leading "All..." option
		if (mCurrentlySelected.isEmpty() && !mAllOptions.isEmpty() && mAllOptions.get(0).name().startsWith("All")) {
			// This adds to the list object passed in, so the caller's selection also gains the
			// preselected name.
			mCurrentlySelected.add(mAllOptions.get(0).prettyName);
		}
	}

	@Override
	public EditFilterAdapter.ViewHolderFilter onCreateViewHolder(ViewGroup parent, int viewType) {
		final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edit_filter, parent, false);
		return new EditFilterAdapter.ViewHolderFilter(this, view);
	}

	@Override
	public void onBindViewHolder(EditFilterAdapter.ViewHolderFilter holder, int position) {
		final FiltersService.FilterOption filterOption = mAllOptions.get(position);
		final String prettyName = filterOption.prettyName;
		holder.mFilterName.setText(prettyName);
		refreshSelected(holder, isSelected(prettyName));
	}

	boolean isSelected(String prettyName) {
		return mCurrentlySelected.indexOf(prettyName) != -1;
	}

	/**
	 * Example: selected is ["All Time"] and the user taps a normal option X. The loop finds the
	 * single-choice entry, removes it, notifies and stops, then X is added, giving ["X"]. Tapping
	 * a single-choice option clears everything first. If that option was already selected, the
	 * later setSelected(false) finds nothing to remove, so the list ends up empty.
	 */
	void toggle(String prettyName, EditFilterAdapter.ViewHolderFilter holder) {
		boolean selected = isSelected(prettyName);
		final FiltersService.FilterOption filterOption = FiltersService.FilterOption.fromPrettyName(prettyName);
		// if moving to a single choice option (All Content, All Time, etc) remove all selected
		if (filterOption != null && filterOption.isSingleChoice) {
			mCurrentlySelected.clear();
			notifyDataSetChanged();
		}
		else {
			// if adding something normal, check to see if there's a single choice option selected, and remove it if so
			for (String selectedPrettyName : mCurrentlySelected) {
				final FiltersService.FilterOption selectedFilterOption = FiltersService.FilterOption.fromPrettyName(selectedPrettyName);
				if (selectedFilterOption != null && selectedFilterOption.isSingleChoice) {
					setSelected(selectedPrettyName, false);
					notifyDataSetChanged();
					// Besides stopping after the first match, this keeps the for-each iterator
					// from being used after setSelected changed the list, which a java.util list
					// would reject with ConcurrentModificationException.
					break;
				}
			}
		}
		// Uses the state captured before any clearing, so a newly chosen single-choice option is
		// added even though the list was just emptied.
		setSelected(prettyName, !selected);
		// Only the tapped row is repainted directly; other rows change through the
		// notifyDataSetChanged calls above.
		refreshSelected(holder, !selected);
	}

	void setSelected(String prettyName, boolean selected) {
		int prettyNameIndex = mCurrentlySelected.indexOf(prettyName);
		// Adds without a duplicate check; toggle passes true only when the name was absent.
		if (selected) {
			mCurrentlySelected.add(prettyName);
		}
		else {
			if (prettyNameIndex != -1) {
				mCurrentlySelected.remove(prettyNameIndex);
			}
		}
	}

	private void refreshSelected(EditFilterAdapter.ViewHolderFilter holder, boolean desiredSelected) {
		if (desiredSelected) {
			holder.mAddRemove.setImageResource(R.drawable.ic_check_circle);
			holder.mItemView.setBackgroundColor(mSelectedColor);
		}
		else {
			holder.mAddRemove.setImageResource(R.drawable.ic_left);
			holder.mItemView.setBackgroundColor(mUnselectedColor);
		}
	}

	@Override
	public int getItemCount() {
		return mAllOptions.size();
	}
}
