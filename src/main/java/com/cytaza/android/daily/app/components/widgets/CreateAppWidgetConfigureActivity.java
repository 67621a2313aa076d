/*
 * Configure screen shown when a create widget is placed. It reads the widget id from the launching
 * intent, builds a CreateAppWidgetConfig with every content type selected, and shows the items in
 * a three-column grid. Taps toggle items and drags reorder the shared item list. The done button
 * saves the checked types, in grid order, as one comma-separated preference keyed by widget id,
 * refreshes the widget and returns RESULT_OK. The static preference helpers are also used by
 * CreateAppWidgetProvider to remove that entry when a widget is deleted.
 */
package com.cytaza.android.daily.app.components.widgets;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.cytaza.android.daily.R;
import com.cytaza.android.daily.databinding.CreateAppWidgetConfigureBinding;
import com.cytaza.android.daily.databinding.CreateAppWidgetConfigureItemBinding;

import java.util.ArrayList;
import java.util.Collections;

public class CreateAppWidgetConfigureActivity extends AppCompatActivity {

    /**
     * Stays INVALID_APPWIDGET_ID unless the launching intent carries an id.
     */
    int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    /**
     * All three helpers use the same private preferences file and the key appwidget_ followed by
     * the id, e.g. appwidget_42. apply() updates the in-memory values at once and writes to disk
     * in the background.
     */
    static void saveSelectedTypesPref(Context context, int appWidgetId, String selectedTypes) {
        SharedPreferences prefs = context.getSharedPreferences(
            "com.cytaza.android.daily.app.components.widgets.CreateAppWidget", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putString("appwidget_" + appWidgetId, selectedTypes);
        prefsEditor.apply();
    }

    static String loadSelectedTypesPref(Context context, int appWidgetId) {
        SharedPreferences prefs = context.getSharedPreferences(
            "com.cytaza.android.daily.app.components.widgets.CreateAppWidget", Context.MODE_PRIVATE);
        // Returns an empty string when no types were saved for the id.
        return prefs.getString("appwidget_" + String.valueOf(appWidgetId), "");
    }

    static void deleteSelectedTypesPref(Context context, int appWidgetId) {
        SharedPreferences prefs = context.getSharedPreferences(
            "com.cytaza.android.daily.app.components.widgets.CreateAppWidget", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.remove("appwidget_" + appWidgetId);
        prefsEditor.apply();
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set the result to CANCELED.  This will cause the widget host to cancel
        // out of the widget placement if the user presses the back button.
        setResult(RESULT_CANCELED);

        CreateAppWidgetConfigureBinding binding = DataBindingUtil.setContentView(this, R.layout.create_app_widget_configure);

        // Find the widget id from the intent.
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            appWidgetId = extras.getInt(
                AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        // If this activity was started with an intent without an app widget ID, finish.
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }

        // All items start checked, so the done button succeeds without any taps.
        CreateAppWidgetConfig config = new CreateAppWidgetConfig(true, CreateAppWidgetConstants.CONTENT_TYPES);

        ContentTypesAdapter adapter = new ContentTypesAdapter(this);
        binding.widgetContentTypes.setAdapter(adapter);
        // Three columns; ordering in the shared list maps row by row onto the grid.
        binding.widgetContentTypes.setLayoutManager(new GridLayoutManager(this, 3));

        ContentTypeTouchHelperCallback callback = new ContentTypeTouchHelperCallback(adapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(binding.widgetContentTypes);

        binding.createAppWidgetDone.setOnClickListener(new AddWidgetClickListener(appWidgetId, config, this));
        // Spacing comes from a dimension resource, converted to whole pixels before the decoration
        // uses it.
        binding.widgetContentTypes.addItemDecoration(new EvenSpacingItemDecoration(
            getResources().getDimensionPixelSize(R.dimen.create_app_widget_item_spacing)));
        binding.setWidgetConfig(config);
    }

    static class EvenSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private final int spacing;

        private EvenSpacingItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override public void getItemOffsets(Rect outRect, View view,
            RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Every item gets the same inset on all four sides, so neighbouring items end up twice
            // the spacing apart while the outer edges get it once.
            outRect.set(spacing, spacing, spacing, spacing);
        }
    }

    /**
     * Keeps no list of its own: count, binding and moves all go through the static list in
     * CreateAppWidgetConfig, which must be filled before this adapter is asked for items.
     */
    static class ContentTypesAdapter extends RecyclerView.Adapter<ContentTypeViewHolder> {

        private final Context context;

        ContentTypesAdapter(Context context) {
            this.context = context;
        }

        @Override public ContentTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ContentTypeViewHolder(CreateAppWidgetConfigureItemBinding
                .inflate(LayoutInflater.from(context), parent, false));
        }

        @Override public void onBindViewHolder(ContentTypeViewHolder holder, int position) {
            holder.binding.setWidgetItemConfig(CreateAppWidgetConfig.itemConfigList.get(position));
            holder.binding.executePendingBindings();
        }

        @Override public int getItemCount() {
            return CreateAppWidgetConfig.itemConfigList.size();
        }

        /**
         * Moves one item by adjacent swaps so the others shift by one place instead of trading
         * places: moving 0 to 2 in [A,B,C] gives [B,A,C] then [B,C,A]. The list order later
         * decides the order of the saved types.
         */
        void onMoved(int fromPosition, int toPosition) {
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(CreateAppWidgetConfig.itemConfigList, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(CreateAppWidgetConfig.itemConfigList, i, i - 1);
                }
            }
            notifyItemMoved(fromPosition, toPosition);
        }
    }

    static class ContentTypeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final CreateAppWidgetConfigureItemBinding binding;

        ContentTypeViewHolder(CreateAppWidgetConfigureItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            itemView.setOnClickListener(this);
        }

        /**
         * Flipping the bound item's flag notifies CreateAppWidgetConfig, which updates the
         * all-selected state and the title.
         */
        @Override public void onClick(View v) {
            ObservableBoolean checked = binding.getWidgetItemConfig().checked;
            checked.set(!checked.get());
        }
    }

    static class ContentTypeTouchHelperCallback extends ItemTouchHelper.SimpleCallback {

        private final ContentTypesAdapter adapter;

        /**
         * Drag is allowed in all four directions to suit the grid; the swipe directions are 0, so
         * swiping is disabled.
         */
        ContentTypeTouchHelperCallback(ContentTypesAdapter adapter) {
            super(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT |
                ItemTouchHelper.RIGHT, 0);
            this.adapter = adapter;
        }

        @Override public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source,
            RecyclerView.ViewHolder target) {
            // Positions are read at move time; returning true confirms the move so the helper
            // keeps dragging from the new position.
            adapter.onMoved(source.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }

        @Override public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
            // Nothing.
        }
    }

    static class AddWidgetClickListener implements View.OnClickListener {

        private final int appWidgetId;
        private final Activity activity;
        private final CreateAppWidgetConfig config;
        private AppWidgetManager appWidgetManager;

        AddWidgetClickListener(int appWidgetId, CreateAppWidgetConfig config, Activity activity) {
            this.appWidgetId = appWidgetId;
            this.activity = activity;
            this.config = config;
            appWidgetManager = AppWidgetManager.getInstance(activity);
        }

        /**
         * An empty join means nothing is checked. In that case a toast is shown and the activity
         * finishes with the RESULT_CANCELED set in onCreate. Otherwise the types are saved, the
         * widget is drawn once, and RESULT_OK is returned with the widget id.
         */
        @Override public void onClick(View v) {

            String selectedTypes = TextUtils.join(",", config.getSelectedTypes(new ArrayList<String>()));
            if (!TextUtils.isEmpty(selectedTypes)) {
                saveSelectedTypesPref(activity, appWidgetId, selectedTypes);
                CreateAppWidgetProvider.updateAppWidget(activity, appWidgetManager, appWidgetId);
                Intent resultValue = new Intent();
                resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                activity.setResult(RESULT_OK, resultValue);
            } else {
                Toast.makeText(v.getContext(), R.string.create_app_widget_no_types_error,
                    Toast.LENGTH_LONG).show();
            }
            activity.finish();
        }
    }
}
