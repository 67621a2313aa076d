/*
 * Shows the app's third-party dependency licenses in a scrolling list. onCreateSafe reads a JSON
 * asset with Gson into a Dependencies object, keeps only the entries whose licenseFound flag is
 * set, and hands that list to DependenciesAdapter. The adapter creates one DependencyViewHolder
 * per row from the data-binding layout. Each holder binds its Dependency together with a
 * DependencyEventHandler built from that same entry. Other code opens the screen through
 * createIntent.
 */
package com.cytaza.android.daily.app.components.main;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.cytaza.android.common.activity.ActivityBase;
import com.cytaza.android.common.context.AppApplication;
import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.main.licenses.Dependencies;
import com.cytaza.android.daily.app.components.main.licenses.Dependency;
import com.cytaza.android.daily.app.components.main.licenses.DependencyEventHandler;
import com.cytaza.android.daily.databinding.DependencyItemBinding;
import com.cytaza.android.daily.databinding.LicensesActivityBinding;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class LicensesActivity extends ActivityBase {

    private static final Logger log = LoggerManager.getLogger(LicensesActivity.class);

    private final Gson gson = new Gson();

    public LicensesActivity() {
        super(null);
    }

    /**
     * Builds the intent from the application context rather than from an activity, so callers need
     * no activity reference.
     */
    public static Intent createIntent() {
        return new Intent(AppApplication.application(), LicensesActivity.class);
    }

    @Override
    protected void onCreateSafe(Bundle savedInstanceState) {
        // The layout is inflated and bound before the asset is read, so the screen is set even if
        // loading fails.
        LicensesActivityBinding binding = DataBindingUtil.setContentView(this, R.layout.licenses_activity);

        // try-with-resources closes the asset stream after parsing and also on an IOException. On
        // failure the error is logged and the list gets no layout manager or adapter, so it shows
        // no rows.
        try (InputStream jsonAssets = getAssets().open("dependency-license.json")) {
            Dependencies dependencies = gson.fromJson(new InputStreamReader(jsonAssets), Dependencies.class);

            List<Dependency> displayableDependencies = new ArrayList<>();
            // Entries without a license are dropped rather than shown, and each is logged as a
            // warning by name. For example, three entries with one unlicensed give a two-row list.
            for (Dependency dependency : dependencies.dependencies) {
                if (dependency.licenseFound) {
                    displayableDependencies.add(dependency);
                } else {
                    log.warn("Did not find license for " + dependency.name);
                }
            }

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            // The divider follows the list's vertical orientation and is drawn in the border
            // colour instead of the default divider drawable.
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, linearLayoutManager.getOrientation());
            ColorDrawable divider = new ColorDrawable(ContextCompat.getColor(this, R.color.border));
            dividerItemDecoration.setDrawable(divider);
            binding.dependencies.setLayoutManager(linearLayoutManager);
            binding.dependencies.addItemDecoration(dividerItemDecoration);
            binding.dependencies.setAdapter(new DependenciesAdapter(displayableDependencies));
        } catch (IOException e) {
            log.error("Failed to load the assets", e);
        }
    }

    private static class DependencyViewHolder extends RecyclerView.ViewHolder {
        private final DependencyItemBinding binding;

        public DependencyViewHolder(DependencyItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * Called for every position the adapter binds. Rebinding a recycled holder replaces both
         * the dependency and its event handler with ones built for the new entry.
         */
        public void bind(Dependency dependency) {
            binding.setDependency(dependency);
            binding.setEventHandler(new DependencyEventHandler(dependency));
        }
    }

    private static class DependenciesAdapter extends RecyclerView.Adapter<DependencyViewHolder> {
        private final List<Dependency> dependencies;

        private DependenciesAdapter(List<Dependency> dependencies) {
            this.dependencies = dependencies;
        }

        @Override
        public DependencyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with attachToRoot false because RecyclerView attaches the row view itself.
            return new DependencyViewHolder(DependencyItemBinding.inflate(LayoutInflater.from(parent.getContext()),
                    parent, false));
        }

        @Override
        public void onBindViewHolder(DependencyViewHolder holder, int position) {
            holder.bind(dependencies.get(position));
        }

        @Override
        public int getItemCount() {
            // The list is fixed at construction, so the count is the number of filtered
            // dependencies.
            return dependencies.size();
        }
    }
}
