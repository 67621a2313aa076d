/*
 * An ArrayAdapter that draws each QueryFilter as a summary row with its name and either its values
 * joined by commas or an on/off switch. Flipping a switch writes "1" or "0" as the filter's first
 * pretty name, regenerates the server values through FiltersService.generateServerValues, stores
 * them on the filter and sends an analytics event tagged with the tab given at construction. An
 * empty selection shows a default label in grey.
 */
package com.cytaza.android.daily.app.components.main.filters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytaza.android.common.StringUtils;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.main.filters.FiltersService.FiltersService;
import com.cytaza.android.daily.common.diagnostics.events.SearchFilterAppliedAnalyticsEvent;
import com.cytaza.android.daily.common.diagnostics.events.SearchTab;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;

import java.util.List;

public class FiltersAdapter extends ArrayAdapter<QueryFilter> {
    private SearchTab mSearchTab;

    public FiltersAdapter(Context context, int resource, List<QueryFilter> filters, SearchTab tab) {
        super(context, resource, filters);
        mSearchTab = tab;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final QueryFilter filter = getItem(position);
        if (filter == null) {
            return null;
        }

        View v = convertView;

        // A recycled row is reused, so every view state below is set on each call.
        if (v == null) {
            v = LayoutInflater.from(getContext()).inflate(R.layout.item_filters, parent, false);
        }

        final TextView filterNameTextView =
                (TextView) v.findViewById(R.id.filter_name);
        filterNameTextView.setText(filter.getFilterName().prettyName);
        final TextView filterValuesTextView =
                (TextView) v.findViewById(R.id.filter_values);
        final ImageView filterArrowIcon = (ImageView) v.findViewById(R.id.filter_arrow_right);
        final SwitchCompat filterSwitch = (SwitchCompat) v.findViewById(R.id.filter_switch);

        if (filter.getFilterName().filterType == FiltersService.FilterType.Switch) {
            filterValuesTextView.setVisibility(View.GONE);
            filterArrowIcon.setVisibility(View.GONE);
            filterSwitch.setVisibility(View.VISIBLE);
            // Detaching the listener before setChecked keeps a recycled row's old listener from
            // firing and rewriting the previous filter's values.
            filterSwitch.setOnCheckedChangeListener(null);
            // On only when the first pretty name is "1"; an empty list shows off.
            filterSwitch.setChecked(!filter.getPrettyNames().isEmpty() && "1".equals(filter.getPrettyNames().get(0)));
            filterSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // An empty list gets "1" or "0" inserted as its first element; otherwise the
                    // first element is replaced.
                    if (filter.getPrettyNames().isEmpty()) {
                        filter.getPrettyNames().add(0, isChecked ? "1" : "0");
                    }
                    else {
                        filter.getPrettyNames().set(0, isChecked ? "1" : "0");
                    }
                    // Passes null for both author and places.
                    FiltersService.ValuesPair pair = FiltersService.generateServerValues(filter.getFilterName(), filter.getPrettyNames(), null, null);
                    // Replaces the filter's values with the generated pair, so later
                    // getPrettyNames calls return what was set here.
                    filter.setValues(pair.prettyNames, pair.serverValues);
                    DailyCommonModuleServiceImpl.getInstance().getAnalyticsService().sendBusinessEvent(new SearchFilterAppliedAnalyticsEvent(mSearchTab, filter.getFilterName(), isChecked ? "Yes" : "No"));
                }
            });
        }
        else {
            filterValuesTextView.setVisibility(View.VISIBLE);
            filterArrowIcon.setVisibility(View.VISIBLE);
            filterSwitch.setVisibility(View.GONE);
        }

        final List<String> prettyNames = filter.getPrettyNames();

        // An empty selection means no restriction, which matches EditFilterScreen.getSelectedItems
        // turning a leading "All..." choice into an empty list. ContentType shows all content,
        // LastModified shows all time, and any other filter shows none selected.
        if (prettyNames.isEmpty()) {
            switch (filter.getFilterName()) {
                case ContentType:
                    filterValuesTextView.setText(R.string.filter_option_all_content);
                    break;
                case LastModified:
                    filterValuesTextView.setText(R.string.filter_option_all_time);
                    break;
                default:
                    filterValuesTextView.setText(R.string.none_selected);
                    break;
            }
            filterValuesTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.jive_light_gray));

        }
        else {
            // For example, ["A", "B"] displays as "A, B". This text is also set on switch rows,
            // where the view is hidden.
            String prettyString = StringUtils.join(prettyNames, ", ");
            filterValuesTextView.setText(prettyString);
            filterValuesTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.theme_primary));
        }

        return v;
    }
}
