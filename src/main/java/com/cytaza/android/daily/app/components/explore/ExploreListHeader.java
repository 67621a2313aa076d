/*
 * A header above an explore list that shows either a per-type "recent" label or a comma-joined
 * label of the active filters with a clear-all button. setType picks the recent label text for the
 * list type. setNewSearch stores the search token and filter data and builds the filter label from
 * the pretty names relevant to that type. toggleHeaderLayout decides every visibility from whether
 * a filter label is shown and whether the token is blank. setType must run before setNewSearch
 * with non-null filter data, because that path switches on mCurrentType, and a switch on a null
 * enum throws.
 */
package com.cytaza.android.daily.app.components.explore;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cytaza.android.common.StringUtils;
import com.cytaza.android.common.material.RobotoTextView;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.main.filters.FiltersService.FiltersService;

import java.util.LinkedList;
import java.util.List;

public class ExploreListHeader extends FrameLayout {
    private final View mFilterLabelLayout;
    private final RobotoTextView mRecentContentLabel;
    private final RobotoTextView mFilterLabel;
    private final RobotoTextView mFilterClearAllLabel;

    private FindScreen.Type mCurrentType;
    private FiltersService.FilterData mCurrentFilterData;
    private String mCurrentToken;

    public ExploreListHeader(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View findFilteredListHeaderLayout = layoutInflater.inflate(R.layout.filtered_list_header, this, true);
        mRecentContentLabel = (RobotoTextView) findFilteredListHeaderLayout.findViewById(R.id.recentContentLabel);
        mFilterLabelLayout = findFilteredListHeaderLayout.findViewById(R.id.filter_label_layout);
        mFilterLabel = (RobotoTextView) findFilteredListHeaderLayout.findViewById(R.id.filterLabel);
        mFilterClearAllLabel = (RobotoTextView) findFilteredListHeaderLayout.findViewById(R.id.btn_clear_all);
    }

    /**
     * Refreshes visibility with the filter data as it stands before changing the type, then sets
     * the recent label text; types without a label hide the whole header.
     */
    public void setType(FindScreen.Type type) {
        toggleHeaderLayout(mCurrentFilterData != null);
        mCurrentType = type;
        switch (type) {
            case CHANNELS:
                mRecentContentLabel.setText(R.string.explore_list_header_places);
                break;
            case PEOPLE:
                mRecentContentLabel.setText(R.string.explore_list_header_people);
                break;
            case CONTENT:
                mRecentContentLabel.setText(R.string.explore_list_header_content);
                break;
            default:
                setVisibility(GONE);
        }
    }

    /**
     * The token must be stored first, because the visibility decision made while applying the
     * filter data reads it.
     */
    public void setNewSearch(String currentToken, FiltersService.FilterData currentFilterData) {
        mCurrentToken = currentToken;
        setCurrentFilterData(currentFilterData);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Clearing hides the filter label and re-evaluates the recent label before forwarding the
     * click; a null listener only updates the header.
     */
    public void setClearAllClickListener(final View.OnClickListener clickListener) {
        mFilterClearAllLabel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleHeaderLayout(false);
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
    }

    /**
     * Each branch reads the pretty names of specific filter names from the filter map, so those
     * entries must be present for the current type. People filters are switches and contribute
     * only their own pretty names when switched on. Content joins the type, author, place and
     * last-modified names in that order.
     */
    private void setCurrentFilterData(FiltersService.FilterData currentFilterData) {
        mCurrentFilterData = currentFilterData;

        if (mCurrentFilterData != null) {
            switch (mCurrentType) {
                case CHANNELS:
                    setFilterLabelIfNeeded(TextUtils.join(",", mCurrentFilterData.filters.get(FiltersService.FilterName.PlaceType).prettyNames));
                    break;
                case PEOPLE:
                    List<String> nameList = new LinkedList<>();
                    if (isSwitchFilterOn(FiltersService.FilterName.MatchNamesOnly)) {
                        nameList.add(FiltersService.FilterName.MatchNamesOnly.prettyName);
                    }

                    if (isSwitchFilterOn(FiltersService.FilterName.ShowDeactivatedUsers)) {
                        nameList.add(FiltersService.FilterName.ShowDeactivatedUsers.prettyName);
                    }

                    setFilterLabelIfNeeded(TextUtils.join(",", nameList));
                    break;
                case CONTENT:
                    List<String> filterNames = new LinkedList<>();
                    filterNames.addAll(mCurrentFilterData.filters.get(FiltersService.FilterName.ContentType).prettyNames);
                    filterNames.addAll(mCurrentFilterData.filters.get(FiltersService.FilterName.Author).prettyNames);
                    filterNames.addAll(mCurrentFilterData.filters.get(FiltersService.FilterName.Place).prettyNames);
                    filterNames.addAll(mCurrentFilterData.filters.get(FiltersService.FilterName.LastModified).prettyNames);

                    setFilterLabelIfNeeded(TextUtils.join(",", filterNames));
                    break;
                default:
                    setVisibility(GONE);
            }
        } else {
            toggleHeaderLayout(false);
        }
    }

    /**
     * A blank joined label counts as no active filter, so the header falls back to the recent
     * label or hides.
     */
    private void setFilterLabelIfNeeded(String text) {
        if (!StringUtils.isEmptyOrWhitespace(text)) {
            toggleHeaderLayout(true);
            mFilterLabel.setText(text);
        } else {
            toggleHeaderLayout(false);
        }
    }

    /**
     * With a filter label shown, the header is visible and the recent label hidden. Without one
     * and with a blank token, the header shows only the recent label. Without one and with a
     * non-blank token, the whole header is gone.
     */
    private void toggleHeaderLayout(boolean showFilterLabelLayout) {
        boolean emptyOrWhitespace = StringUtils.isEmptyOrWhitespace(mCurrentToken);
        mRecentContentLabel.setVisibility(showFilterLabelLayout || !emptyOrWhitespace ? GONE : VISIBLE);
        mFilterLabelLayout.setVisibility(showFilterLabelLayout ? VISIBLE : GONE);
        setVisibility(showFilterLabelLayout || emptyOrWhitespace ? VISIBLE : GONE);
    }

    /**
     * A switch filter counts as on only when its first pretty name equals "1". Missing filter
     * data, a null name, a non-switch filter or an empty name list all give false.
     */
    private boolean isSwitchFilterOn(FiltersService.FilterName filterName) {
        boolean isOn = false;

        if (mCurrentFilterData != null) {
            if (filterName != null && filterName.filterType == FiltersService.FilterType.Switch) {
                List<String> peopleFilterNames = mCurrentFilterData.filters.get(filterName).prettyNames;

                if (peopleFilterNames.size() > 0) {
                    isOn = peopleFilterNames.get(0).equals("1");
                }
            }
        }

        return isOn;
    }
}
