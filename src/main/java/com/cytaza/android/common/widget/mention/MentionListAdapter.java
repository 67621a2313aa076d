/*
 * An ArrayAdapter of Mentionable entries whose filtering does not filter the adapter itself. Each
 * constraint typed after '@' is passed to the subclass's getPossibleMentionable, which fetches
 * matching entries and fills the adapter. The subclass then calls onPossibleMentionsListChanged so
 * the registered listener learns the new size.
 */
package com.cytaza.android.common.widget.mention;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;

public abstract class MentionListAdapter extends ArrayAdapter<Mentionable> {
    private static final Logger sLogger = LoggerManager.getLogger(MentionListAdapter.class);

    private MentionsListChangedListener mListener;
    public MentionListAdapter(Context context, int resId) {
        super(context, resId);
        sLogger.debug("MentionListAdapter");
        // Requests the initial list with an empty constraint while the adapter is being
        // constructed.
        getPossibleMentionable("");
    }

    /**
     * Implementations fill the adapter themselves and then call onPossibleMentionsListChanged.
     */
    protected abstract void getPossibleMentionable(String constrain);

    /**
     * After updating the possible mention(s) list, call this method to notify the listener.
     * @param size the new size of the list
     */
    protected void onPossibleMentionsListChanged(int size){
        if (mListener != null){
            mListener.onListChanged(size);
        }
    }

    public interface MentionsListChangedListener{
        void onListChanged(int size);
    }

    public void setPossibleMentionsListChangedListener(MentionsListChangedListener listener){
        mListener = listener;
    }

    Filter nameFilter = new Filter(){
        @Override
        public String convertResultToString(Object resultValue) {
            sLogger.debug("convertResultToString");
            // When an entry is picked, its name is the text put into the input.
            return ((Mentionable) resultValue).getName();
        }
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            sLogger.debug("performFiltering");
            // A lone '@' (length 1) starts no query; for "@al" the subclass receives "al".
            if (constraint != null && constraint.length() > 1) {
                // 1st char is '@', so take the substring without it to do the filter
                getPossibleMentionable(constraint.subSequence(1, constraint.length()).toString());
            }
            // Empty results are returned and publishResults only logs, so the list contents come
            // from getPossibleMentionable, not from these results.
            return new FilterResults();
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            sLogger.debug("publishResults constrains: {}, results: {}", constraint, results);
        }
    };

    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    public abstract Mentionable getByName(String name);
}
