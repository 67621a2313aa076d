package com.cytaza.android.daily.app.components.main.filters;

import com.cytaza.android.daily.app.components.main.filters.FiltersService.FiltersService;

import java.util.LinkedList;
import java.util.List;

/**
 * Represents a search filter along with the fields and set of allowed values.
 */
public class QueryFilter implements Comparable<QueryFilter> {

    private FiltersService.FilterName mName;
    private List<String> mPrettyNames;
    private List<String> mServerValues;

    /**
     * The lists are kept by reference. Changes the caller makes to them later show up in this
     * filter.
     */
    public QueryFilter(FiltersService.FilterName name, List<String> prettyValues, List<String> serverValues){
        this.mName = name;
        this.mPrettyNames = prettyValues;
        this.mServerValues = serverValues;
    }

    public FiltersService.FilterName getFilterName(){
        return mName;
    }

    public List<String> getPrettyNames(){
        return mPrettyNames;
    }

    public List<String> getServerValues(){
        return mServerValues;
    }

    /**
     * Used to clear the values so no filters are applied by this QueryFilter.
     */
    public void clearValues(){
        // Fresh lists replace the old ones, so lists handed out earlier by the getters keep their
        // contents.
        mPrettyNames = new LinkedList<>();
        mServerValues = new LinkedList<>();
    }

    /**
     *
     * @param newPrettyValues pretty identifiers for these user-chosen values
     * @param newServerValues identifiers to be sent to the server
     */
    public void setValues(List<String> newPrettyValues, List<String> newServerValues){
        // Stores the given lists without copying them.
        mPrettyNames = newPrettyValues;
        mServerValues = newServerValues;
    }

    @Override
    public int compareTo(QueryFilter another) {
        // false sorts before true, so a Switch filter placed after a non-switch one gives r = 1.
        // Ties are ordered by prettyName. Two filters of the same kind with equal prettyName
        // compare as 0.
        int r = Boolean.valueOf(this.mName.filterType == FiltersService.FilterType.Switch).compareTo(another.mName.filterType == FiltersService.FilterType.Switch);
        if (r==0)
            return this.mName.prettyName.compareTo(another.mName.prettyName);
        return r;
    }
}
