/*
 * performFiltering runs on the Filter's worker thread. It calls the daily service's searchTags for
 * up to SEARCH_COUNT tags and drops those whose names are in the selected list. publishResults
 * then runs on the main thread, swaps in the new list and notifies the dropdown. setSelectedTags
 * can be called from the main thread at any time; the volatile field and the copy give the worker
 * a stable list to read. A failed search ends in an empty suggestion list rather than an error.
 */
package com.cytaza.android.daily.app.components;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveW.Pagination;
import com.cytaza.android.daily.common.services.entities.jiveW.Tag;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Tag suggestions for the tag pills field. Filtering asks the server for tags matching the typed
 * text (searchTags blocks, and filtering runs off the main thread) and leaves out the tags already
 * chosen.
 */
public class ContentTagNAdapter extends BaseAdapter implements Filterable {

    private static final Logger log = LoggerManager.getLogger(ContentTagNAdapter.class);

    private static final int SEARCH_COUNT = 20;

    /**
     * Starts empty rather than null, so getCount works before the first result. Only
     * publishResults replaces it, on the main thread.
     */
    private List<Tag> mTags = Collections.emptyList();
    private volatile List<String> mSelectedTags = Collections.emptyList();
    private final Filter mFilter = new TagsFilter();

    /**
     * Keeps a copy, as the filter reads it on its own thread.
     */
    public void setSelectedTags(List<String> selectedTags) {
        mSelectedTags = new ArrayList<String>(selectedTags);
    }

    @Override
    public int getCount() {
        return mTags.size();
    }

    @Override
    public Tag getItem(int position) {
        return mTags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        if (view == null) {
            view = (TextView) LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
        }
        view.setText(getItem(position).name);
        return view;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    private final class TagsFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // A null constraint, as when the field is cleared, searches with an empty query.
            String query = constraint != null ? constraint.toString().trim() : "";
            List<Tag> tags = new ArrayList<Tag>();
            try {
                Pagination<Tag> result = DailyCommonModuleServiceImpl.getInstance().getDailyService()
                        .searchTags(SEARCH_COUNT, query);
                // Read once into a local so that every tag in one search is checked against the
                // same list, even if setSelectedTags swaps it meanwhile.
                List<String> selectedTags = mSelectedTags;
                if (result != null && result.getData() != null) {
                    for (Tag tag : result.getData()) {
                        if (!selectedTags.contains(tag.name)) {
                            tags.add(tag);
                        }
                    }
                }
            } catch (RuntimeException e) {
                // The filter still publishes whatever was gathered before the exception, which is
                // nothing when the service call itself failed.
                log.error("Tag search failed [{}]", e, query);
            }
            FilterResults results = new FilterResults();
            results.values = tags;
            results.count = tags.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            mTags = (List<Tag>) results.values;
            // Zero tags is signalled as invalidated data; any other count is signalled as a
            // change.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // When a suggestion is picked, the tag's name is the text written into the field.
            return ((Tag) resultValue).name;
        }
    }
}
