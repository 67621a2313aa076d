/*
 * A search screen that shows posts matching typed text, configured entirely from launch extras.
 * createIntent packs a content item's search settings into extras. onCreateSafe binds the layout
 * and sets the labels, then wires the search view so that every submit and every text change calls
 * runSearch. runSearch asks the daily service for posts and hands them, as result models, to the
 * adapter, but only while they still answer lastQuery. The adapter lays out capped result rows, an
 * optional see-all row, an optional ask-question row and a bottom filler. The shared binding model
 * carries the labels, the current query and the visibility of the empty view, the list and the
 * progress indicator.
 */
package com.cytaza.android.daily.app.components.explore;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.StringUtils;
import com.cytaza.android.common.activity.ActivityBase;
import com.cytaza.android.common.context.AppApplication;
import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.main.filters.FiltersService.FiltersService;
import com.cytaza.android.daily.app.components.news.models.ActivityAskQuestionBindingModel;
import com.cytaza.android.daily.app.components.news.models.AskQuestionResultBindingModel;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NPost;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.content.AskQuestionContentItem;
import com.cytaza.android.daily.common.services.entities.jiveW.Pagination;
import com.cytaza.android.daily.databinding.ActivityAskQuestionBinding;
import com.cytaza.android.daily.databinding.ActivityAskQuestionBottomFillerBinding;
import com.cytaza.android.daily.databinding.ActivityAskQuestionCreateNewBinding;
import com.cytaza.android.daily.databinding.ActivityAskQuestionResultBinding;
import com.cytaza.android.daily.databinding.ActivityAskQuestionSeeAllBinding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit.client.Response;

public class AskQuestionActivity extends ActivityBase {
    private ActivityAskQuestionBinding binding;
    private ActivityAskQuestionBindingModel model;
    private AskQuestionResultsAdapter adapter;
    /**
     * Query most recently passed to runSearch; a success callback whose query differs from this is
     * discarded, so only the newest response reaches the list.
     */
    private String lastQuery;
    /**
     * Cap on result rows, also sent as the result count to getPosts; comes from the
     * search_max_results extra, defaulting to 25.
     */
    private int maxResults;
    /**
     * When non-null, getContext returns this instead of the activity, so label strings are
     * resolved through it.
     */
    private Context testContext;

    public AskQuestionActivity() {
        super(AskQuestionActivity.class);
    }

    /**
     * Copies the content item's search settings into extras read later by onCreateSafe and
     * runSearch. The content types are comma-joined into search_type_set, which runSearch passes
     * on as the filter string. The global source is stored by enum name because each result model
     * is built from that string.
     */
    public static Intent createIntent(AskQuestionContentItem askQuestionContentItem,
                                      String parentCommunity,
                                      GlobalSource globalSource) {
        Intent i = new Intent(AppApplication.application(), AskQuestionActivity.class);
        i.putExtra("search_root_name", askQuestionContentItem.getSearchRootName());
        i.putExtra("search_root_object_type", askQuestionContentItem.getSearchRootObjectType());
        i.putExtra("search_root_id", askQuestionContentItem.getSearchRootId());
        i.putExtra("search_type_set", TextUtils.join(",", askQuestionContentItem.getSearchContentTypes()));
        i.putExtra("search_max_results", askQuestionContentItem.getMaxResults());
        i.putExtra("search_all", askQuestionContentItem.isSearchAll());
        i.putExtra("parent_id", parentCommunity);
        i.putExtra("ask_question_label", askQuestionContentItem.getAskQuestionLabel());
        i.putExtra("ask_question_hint_text", askQuestionContentItem.getText());
        i.putExtra("populate_create_place", askQuestionContentItem.isPopulateCreatePlace());
        i.putExtra("create_container_object_type", askQuestionContentItem.getCreateContainerObjectType());
        i.putExtra("create_container_id", askQuestionContentItem.getCreateContainerId());
        i.putExtra("global_source", globalSource.name());
        return i;
    }

    @Override
    protected void onCreateSafe(Bundle savedInstanceState) {
        // The model must exist before the setup calls below, which write labels and the hint into
        // it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_ask_question);
        model = new ActivityAskQuestionBindingModel();
        binding.setModel(model);

        // Searching on each text change sends one request per keystroke; the lastQuery check in
        // the success callback keeps a slower, older response from overwriting newer results.
        binding.actionAskQuestionSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                runSearch(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                runSearch(newText);
                return true;
            }
        });

        binding.actionAskQuestionSearch.requestFocus();

        setupSeeAllButtonLabel();
        setupAskQuestionButtonLabel();
        setupAskQuestionHintText();

        // Must be read before the adapter is built, since the adapter caps result rows with it.
        maxResults = getIntent().getIntExtra("search_max_results", 25);
        binding.askQuestionSearchResults.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AskQuestionResultsAdapter(model, maxResults);
        binding.askQuestionSearchResults.setAdapter(adapter);
        binding.askQuestionSearchResults.addItemDecoration(new AskQuestionResultDecoration(this));
        // Seeding with an empty query leaves only the bottom filler row until the user types.
        adapter.setResults("", Collections.<AskQuestionResultBindingModel>emptyList());
    }

    Context getContext() {
        return testContext != null ? testContext : this;
    }

    private void setupSeeAllButtonLabel() {
        setupSeeAllButtonLabel(getIntent().getStringExtra("search_root_name"));
    }

    /**
     * With a blank root name the generic see-all label is used; otherwise the name is formatted
     * into the in-group label.
     */
    void setupSeeAllButtonLabel(String searchRootName) {
        if (StringUtils.isEmptyOrWhitespace(searchRootName)) {
            model.seeAllButtonLabel.set(getContext().getString(R.string.ask_question_see_all_results_label));
        } else {
            model.seeAllButtonLabel.set(getContext().getString(R.string.ask_question_see_all_results_in_group_label_format, searchRootName));
        }
    }

    private void setupAskQuestionButtonLabel() {
        setupAskQuestionButtonLabel(getIntent().getStringExtra("ask_question_label"));
    }

    /**
     * A blank configured label falls back to the default create-new string.
     */
    void setupAskQuestionButtonLabel(String label) {
        if (StringUtils.isEmptyOrWhitespace(label)) {
            model.askQuestionButtonLabel.set(getContext().getString(R.string.ask_question_create_new_label));
        } else {
            model.askQuestionButtonLabel.set(label);
        }
    }

    private void setupAskQuestionHintText() {
        String hint = getIntent().getStringExtra("ask_question_hint_text");
        // The extra is set on the model as is, including null when it is absent.
        model.askQuestionQueryHint.set(hint);
    }

    /**
     * Stores the query and type filter in the model and lastQuery before any request, so the
     * callbacks can compare against the newest query. An empty query makes no request and resets
     * the list to the bottom filler alone.
     */
    protected void runSearch(final String query) {
        String parentCommunity = getIntent().getStringExtra("parent_id");
        String filter = getIntent().getStringExtra("search_type_set");
        model.setCurrentQuery(query);
        model.setSelectedTypes(filter);
        lastQuery = query;

        if (TextUtils.isEmpty(query)) {
            showRecyclerView();
            adapter.setResults(query, Collections.<AskQuestionResultBindingModel>emptyList());
        } else {
            // Matches titles only and sorts by name, limited to the parent community and the
            // comma-joined content types from the launch extras.
            boolean searchOnlyTitle = true;
            String sort = "name";
            FiltersService.FilterData filterData = FiltersService.generateContentFilterData(filter, parentCommunity, searchOnlyTitle, sort);
            DailyCommonModuleServiceImpl.getInstance().getDailyService().getPosts(maxResults, query, filterData, null, new RestCallback<Pagination<NPost>>() {
                @Override
                public void failure(RestError restError) {
                    // Shows the empty view and a toast carrying the error message from the failed
                    // call.
                    showEmptyView();
                    AndroidUtils.makeToast(getBaseContext(), null, AndroidUtils.getErrorMessage(restError));
                }

                @Override
                public void success(Pagination<NPost> searchResults, Response response) {
                    // Ignore this callback if the results are not for the last query.
                    if (query.equals(lastQuery)) {
                        final List<NPost> posts = searchResults.getData();

                        // The query is never empty here, because empty queries return before the
                        // request, so a null or empty post list selects the empty view.
                        if (!TextUtils.isEmpty(query) && (posts == null || posts.isEmpty())) {
                            showEmptyView();
                            adapter.setResults(query, Collections.<AskQuestionResultBindingModel>emptyList());
                        } else {
                            showRecyclerView();
                            // Reached only with a non-empty post list; each post becomes a result
                            // model carrying its id, type and subject.
                            List<AskQuestionResultBindingModel> results = new ArrayList<>(posts.size());
                            for (NPost post : posts) {
                                // Each result is tagged with the global source name taken from the
                                // launch extras.
                                AskQuestionResultBindingModel result = new AskQuestionResultBindingModel(getIntent().getStringExtra("global_source"));
                                result.setPostId(post.getId());
                                result.entityType.set(post.getType());
                                result.getTitle().set(post.getSubject());
                                results.add(result);
                            }
                            adapter.setResults(query, results);
                        }
                    }
                }
            });
        }
    }

    /**
     * Both visibility helpers also hide the progress indicator, so it stays off once a result or
     * an empty state is shown.
     */
    void showEmptyView() {
        model.emptyViewVisibility.set(View.VISIBLE);
        model.recyclerViewVisibility.set(View.GONE);
        model.progressVisibility.set(View.GONE);
    }

    void showRecyclerView() {
        model.emptyViewVisibility.set(View.GONE);
        model.recyclerViewVisibility.set(View.VISIBLE);
        model.progressVisibility.set(View.GONE);
    }

    /**
     * Draws a separator across the top of every visible row except the one at adapter position 0.
     * Result rows are indented by the icon margin, and every other row type gets a full-width
     * line. The > 0 check also skips children with no adapter position, for which RecyclerView
     * reports -1.
     */
    private static class AskQuestionResultDecoration extends RecyclerView.ItemDecoration {
        private final float separatorLeftMargin;
        private final int separatorColor;
        private final float separatorHeight;
        private final Paint paint;

        private AskQuestionResultDecoration(Context context) {
            Resources res = context.getResources();
            separatorLeftMargin = res.getDimension(R.dimen.ask_question_result_icon_left_margin);
            separatorColor = ContextCompat.getColor(context, R.color.theme_background_dark_gray);
            separatorHeight = res.getDimension(R.dimen.ask_question_result_separator_height);

            paint = new Paint();
            // Stroke width equals the separator height, so the drawn line is that thick.
            paint.setStrokeWidth(separatorHeight);
            paint.setColor(separatorColor);
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                int adapterPosition = parent.getChildAdapterPosition(child);
                if (adapterPosition > 0) {
                    // Maps the view type back to its enum through the ordinal, which works because
                    // getItemViewType returns ordinals.
                    switch (AskQuestionResultsAdapter.ViewTypes.values()[parent.getAdapter().getItemViewType(adapterPosition)]) {
                        case Result:
                            c.drawLine(child.getLeft()  + separatorLeftMargin, child.getTop(), child.getRight(), child.getTop(), paint);
                            break;
                        default:
                            c.drawLine(child.getLeft(), child.getTop(), child.getRight(), child.getTop(), paint);
                            break;
                    }
                }
            }
        }
    }

    private static class AskQuestionResultsAdapter extends RecyclerView.Adapter<AskQuestionViewHolder> {
        /**
         * View types travel through RecyclerView as these ordinals, so reordering the constants
         * changes which layout each stored type inflates.
         */
        enum ViewTypes {Result, ViewAll, AskQuestion, BottomFiller}
        private List<AskQuestionResultBindingModel> results = Collections.emptyList();
        private List<ViewTypes> itemTypes = Collections.emptyList();
        private final ActivityAskQuestionBindingModel model;
        private final int maxResults;

        private AskQuestionResultsAdapter(ActivityAskQuestionBindingModel model, int maxResults) {
            this.model = model;
            this.maxResults = maxResults;
        }

        @Override
        public AskQuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewDataBinding binding = null;
            switch (ViewTypes.values()[viewType]) {
                case Result:
                    binding = ActivityAskQuestionResultBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                    break;
                case ViewAll:
                    binding = ActivityAskQuestionSeeAllBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                    break;
                case AskQuestion:
                    binding = ActivityAskQuestionCreateNewBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                    break;
                case BottomFiller:
                    binding = ActivityAskQuestionBottomFillerBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                    break;
            }
            if (binding != null) {
                return new AskQuestionViewHolder(binding);
            } else {
                return null;
            }
        }

        @Override
        public void onBindViewHolder(AskQuestionViewHolder holder, int position) {
            // Result rows always come first in itemTypes, so a result row's position indexes
            // results directly. BottomFiller rows have no model to bind.
            switch (ViewTypes.values()[getItemViewType(position)]) {
                case Result:
                    ((ActivityAskQuestionResultBinding) holder.binding).setModel(results.get(position));
                    break;
                case ViewAll:
                    ((ActivityAskQuestionSeeAllBinding) holder.binding).setModel(model);
                   break;
                case AskQuestion:
                    ((ActivityAskQuestionCreateNewBinding) holder.binding).setModel(model);
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return itemTypes.size();
        }

        @Override
        public int getItemViewType(int position) {
            return itemTypes.get(position).ordinal();
        }

        /**
         * Copies the given list so later changes by the caller do not reach the adapter, then
         * rebuilds the row types. For example, with maxResults 25, 30 results and the query "foo",
         * the rows are 25 Result, then ViewAll, AskQuestion and BottomFiller, 28 in all. With 3
         * results and an empty query the rows are 3 Result and BottomFiller.
         */
        public void setResults(String query, List<AskQuestionResultBindingModel> results) {
            this.results = (results == null ? new ArrayList<AskQuestionResultBindingModel>() : new ArrayList<>(results));
            this.itemTypes = new ArrayList<>();
            for (int i = 0; i < Math.min(this.results.size(), maxResults); i++) {
                this.itemTypes.add(ViewTypes.Result);
            }
            // ViewAll is added only when the result rows reach the cap, which also holds with no
            // results when maxResults is 0.
            if (itemTypes.size() == maxResults) {
                itemTypes.add(ViewTypes.ViewAll);
            }
            if (!TextUtils.isEmpty(query)) {
                itemTypes.add(ViewTypes.AskQuestion);
            }
            itemTypes.add(ViewTypes.BottomFiller);
            notifyDataSetChanged();
        }
    }

    /**
     * Holds the binding untyped; onBindViewHolder casts it according to the row's view type.
     */
    private static class AskQuestionViewHolder extends RecyclerView.ViewHolder {
        private final ViewDataBinding binding;

        public AskQuestionViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
