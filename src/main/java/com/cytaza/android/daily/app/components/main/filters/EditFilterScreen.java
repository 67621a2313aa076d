/*
 * A screen for editing one filter's values, shown either as a checklist of that filter's options
 * or, for auto-complete filters, as a token field holding an author or places. onCreate builds the
 * views and must run first, then setFilterAndSelected supplies the filter and a copy of its
 * selection; onShow and refreshList both need the filter name set. Results are read back through
 * getSelectedItems and getServerValues. onApply remembers the chosen author or places in fields,
 * and each later refresh puts them back into the token field until clearAuthorAndPlaceFilters
 * forgets them.
 */
package com.cytaza.android.daily.app.components.main.filters;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.cytaza.android.common.StringUtils;
import com.cytaza.android.common.activity.ViewScreen;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.main.filters.FiltersService.FiltersService;
import com.cytaza.android.daily.app.components.news.widget.ContactAutoComplete;
import com.cytaza.android.daily.app.components.news.widget.ContactAutoCompleteLayout;
import com.cytaza.android.daily.common.services.entities.jiveW.Followable;
import com.tokenautocomplete.TokenCompleteTextView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class EditFilterScreen extends ViewScreen {
    private static final Logger log = LoggerManager.getLogger(EditFilterScreen.class);

    private EditFilterAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private ContactAutoCompleteLayout mAuthorAutoComleteLayout;
    private ContactAutoCompleteLayout mPlaceAutoComleteLayout;
    private ContactAutoComplete authorContactsAC;
    private ContactAutoComplete placeContactsAC;
    /**
     * Author kept from the last onApply; refreshList re-adds it as a token.
     */
    private Followable lastAuthor;
    private List<Followable> lastPlaces;

    private FiltersService.FilterName mFilterName;
    /**
     * The same list object is given to the adapter, so checklist toggles land here directly.
     */
    List<String> mSelectedItems;

    public EditFilterScreen(Context context) {
        this(context, null);
    }

    public EditFilterScreen(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditFilterScreen(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.screen_edit_filter);

        mAdapter = new EditFilterAdapter(getContext());
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mAuthorAutoComleteLayout = (ContactAutoCompleteLayout) findViewById(R.id.author_autocomplete_layout);
        mPlaceAutoComleteLayout = (ContactAutoCompleteLayout) findViewById(R.id.place_autocomplete_layout);

        mAuthorAutoComleteLayout.setHintResId(R.string.search_author_hint);
        mAuthorAutoComleteLayout.setMinimumHeight(48);
        mAuthorAutoComleteLayout.findViewById(R.id.to_prefix).setVisibility(View.GONE);

        authorContactsAC = (ContactAutoComplete) mAuthorAutoComleteLayout.findViewById(R.id.contacts);
        // The author field takes a single token, which is why getSelectedAuthor reads only the
        // first object; the place field has no limit set.
        authorContactsAC.setTokenLimit(1);
        authorContactsAC.setTextSize(14);
        authorContactsAC.allowCollapse(false);
        authorContactsAC.setThreshold(1);
        authorContactsAC.setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.Select);

        mPlaceAutoComleteLayout.setHintResId(R.string.search_place_hint);
        mPlaceAutoComleteLayout.setMinimumHeight(48);
        mPlaceAutoComleteLayout.findViewById(R.id.to_prefix).setVisibility(View.GONE);

        placeContactsAC = (ContactAutoComplete) mPlaceAutoComleteLayout.findViewById(R.id.contacts);
        placeContactsAC.setTextSize(14);
        placeContactsAC.allowCollapse(false);
        placeContactsAC.setThreshold(1);
        placeContactsAC.setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.Select);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
    }

    void setFilterAndSelected(FiltersService.FilterName name, List<String> selected) {
        this.mFilterName = name;
        // Copied into a LinkedList, so the adapter edits this copy and not the list passed in.
        this.mSelectedItems = new LinkedList<String>(selected);
        refreshList();
    }

    public FiltersService.FilterName getFilterName() {
        return mFilterName;
    }

    public List<String> getSelectedItems() {
        // For auto-complete filters the selection is rebuilt from the tokens' names. This replaces
        // the list shared with the adapter with a new ArrayList.
        if (mFilterName.filterType == FiltersService.FilterType.AutoCompleteText) {
            ContactAutoCompleteLayout ac;
            if (mFilterName == FiltersService.FilterName.Author) {
                ac = mAuthorAutoComleteLayout;
            }
            else {
                ac = mPlaceAutoComleteLayout;
            }
            List<Followable> objects = ac.getObjects();
            mSelectedItems = new ArrayList<>(objects.size());
            for (Followable followable : objects) {
                mSelectedItems.add(followable.getName());
            }
        }
        // A leading "All..." entry means no restriction and is returned as an empty list. For
        // example, ["All Time"] becomes []. Clearing changes the list in place.
        if (!mSelectedItems.isEmpty() && mSelectedItems.get(0).startsWith("All")) {
            mSelectedItems.clear();
        }
        return mSelectedItems;
    }

    public Followable getSelectedAuthor() {
        List<Followable> objects = mAuthorAutoComleteLayout.getObjects();
        // Returns null when the field has no objects or getObjects returns null.
        if (objects != null && !objects.isEmpty()) {
            return objects.get(0);
        }
        return null;
    }

    public List<Followable> getSelectedPlaces() {
        return mPlaceAutoComleteLayout.getObjects();
    }

    public List<String> getSelectedPlaceIds() {
        List<Followable> places = getSelectedPlaces();
        List<String> ids = new ArrayList<>();
        for (Followable place : places) {
            ids.add(place.getId());
        }
        return ids;
    }

    public FiltersService.ValuesPair getServerValues() {
        // Reads mSelectedItems as it currently stands. For auto-complete filters it reflects the
        // tokens only after getSelectedItems has rebuilt it.
        return FiltersService.generateServerValues(mFilterName, mSelectedItems, getSelectedAuthor(), getSelectedPlaceIds());
    }

    private void refreshList() {
        if (mFilterName.filterType == FiltersService.FilterType.AutoCompleteText) {
            mRecyclerView.setVisibility(View.GONE);
            // Only the field that matches the filter is shown: Author shows the author field,
            // Place shows the place field.
            mAuthorAutoComleteLayout.setVisibility(mFilterName == FiltersService.FilterName.Author ? View.VISIBLE : View.GONE);
            mPlaceAutoComleteLayout.setVisibility(mFilterName == FiltersService.FilterName.Place ? View.VISIBLE : View.GONE);
            resumeAutoCompleteLayouts();
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mAuthorAutoComleteLayout.setVisibility(View.GONE);
            mPlaceAutoComleteLayout.setVisibility(View.GONE);
        }

        // The adapter is fed even when the list is hidden, and setAllOptionAndSelected may add a
        // leading "All..." option to mSelectedItems here.
        mAdapter.setAllOptionAndSelected(removeHiddenOptions(mFilterName.options), mSelectedItems);
        mAdapter.notifyDataSetChanged();
    }

    private List<FiltersService.FilterOption> removeHiddenOptions(List<FiltersService.FilterOption> options) {
        List<FiltersService.FilterOption> visibleOptions = new LinkedList<>();
        // The Idea option is kept only when the current identity enables the idea filter. Every
        // other option always passes.
        boolean allowIdea = CommonModuleImpl.getInstance().getIdentity().isIdeaFilterEnabled();
        for (FiltersService.FilterOption option : options) {
            if (allowIdea || option != FiltersService.FilterOption.Idea) {
                visibleOptions.add(option);
            }
        }
        return visibleOptions;
    }

    @Override
    protected void onDestroy() {

    }

    @Override
    protected void onShow() {
        refreshList();
    }

    @Override
    protected void onHide() {

    }

    /**
     * Clears the tokens and re-adds the remembered ones. Only when nothing is remembered does it
     * run a search with an empty query, and enableEmptySearch(true) is called before that search.
     */
    private void resumeAutoCompleteLayouts() {
        if (mFilterName == FiltersService.FilterName.Author) {
            authorContactsAC.clear();

            if (lastAuthor != null) {
                authorContactsAC.addObject(lastAuthor);
            }

            mAuthorAutoComleteLayout.enableEmptySearch(true);

            if (lastAuthor == null) {
                mAuthorAutoComleteLayout.search("");
            }
        }
        else if (mFilterName == FiltersService.FilterName.Place) {
            placeContactsAC.clear();

            if (lastPlaces != null && !lastPlaces.isEmpty()) {
                for (Followable place : lastPlaces) {
                    placeContactsAC.addObject(place);
                }
            }

            mPlaceAutoComleteLayout.enableEmptySearch(true);

            if (lastPlaces == null || lastPlaces.isEmpty()) {
                mPlaceAutoComleteLayout.search("");
            }
        }
    }

    public void clearAuthorAndPlaceFilters() {
        lastAuthor = null;
        lastPlaces = null;
    }

    /**
     * Remembers the selection only when the field's text is not blank. Otherwise it forgets it, so
     * the next refresh starts with an empty field and an empty-query search.
     */
    public void onApply() {
        if (mFilterName == FiltersService.FilterName.Author) {
            if (!StringUtils.isEmptyOrWhitespace(authorContactsAC.getText().toString())) {
                lastAuthor = getSelectedAuthor();
            }
            else {
                lastAuthor = null;
            }
        }
        else if (mFilterName == FiltersService.FilterName.Place) {
            if (!StringUtils.isEmptyOrWhitespace(placeContactsAC.getText().toString())) {
                lastPlaces = getSelectedPlaces();
            }
            else {
                lastPlaces = null;
            }
        }
    }
}
