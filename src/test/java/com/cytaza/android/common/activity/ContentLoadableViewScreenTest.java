/*
 * Drives a ContentLoadableViewScreen through one load of a linked adapter. clear(true) starts a
 * page request whose callback the adapter keeps, and each test answers it with success or failure.
 * After each step the test gathers the screen's visible children other than its content and checks
 * that exactly one state view shows (progress, empty or error) or none once items arrive.
 */
package com.cytaza.android.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytaza.android.common.R;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.common.recycle.SmartRecyclerAdapter;
import com.cytaza.android.common.recycle.SmartRecyclerView;
import com.cytaza.android.common.recycle.SmartViewHolder;
import com.cytaza.android.daily.testing.FreshEventBus;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Links a SmartRecyclerAdapter to a ContentLoadableViewScreen and checks which state the screen
 * shows over its list as the adapter loads: loading, empty, error or the content itself.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentLoadableViewScreenTest {

    @Rule
    public final FreshEventBus bus = new FreshEventBus();

    private ListScreen mScreen;
    private NamesAdapter mAdapter;

    @Before
    public void setUp() {
        // setup() runs the lifecycle, so ListScreen.onCreate has already set the list as the
        // content.
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        mScreen = activity.mScreen;
        mAdapter = new NamesAdapter();
        // Linking lets the adapter's load state drive which state view the screen shows.
        mAdapter.linkAdapter(mScreen);
    }

    @Test
    public void loadingShowsOnlyTheProgressView() {
        // After clear(true) the later tests answer mPendingLoad directly, so this call leads to
        // onLoadPage.
        mAdapter.clear(true);

        // The progress view is known only by holding neither the empty nor the error text view.
        View progress = singleVisibleStateView();
        assertNull(progress.findViewById(R.id.contentLoadable_empty_textView));
        assertNull(progress.findViewById(R.id.contentLoadable_error_textView));
    }

    @Test
    public void emptyResultReplacesLoadingWithTheEmptyView() {
        mAdapter.clear(true);
        View progress = singleVisibleStateView();

        // Answers the kept request with an empty list, which should swap loading for the empty
        // state.
        mAdapter.mPendingLoad.success(Collections.<String>emptyList(), null, false);

        View empty = singleVisibleStateView();
        // A different child must show, not the progress view reused.
        assertNotSame(progress, empty);
        assertNotNull(empty.findViewById(R.id.contentLoadable_empty_textView));
    }

    @Test
    public void failedLoadShowsTheErrorViewWithItsMessage() {
        mAdapter.clear(true);

        // The expected text is the network string resource, not the "offline" text passed here, so
        // the error kind picks the message.
        mAdapter.mPendingLoad.failed(new RestError(555, RestError.Kind.NETWORK, "", "network", "offline", null));

        TextView message = (TextView) singleVisibleStateView().findViewById(R.id.contentLoadable_error_textView);
        assertEquals(mScreen.getContext().getString(R.string.general_error_network), message.getText().toString());
    }

    @Test
    public void loadedItemsLeaveOnlyTheContent() {
        mAdapter.clear(true);

        mAdapter.mPendingLoad.success(Arrays.asList("ann", "bob"), null, false);

        // Zero visible state views, the list visible and two adapter items together show a full
        // load.
        assertTrue(visibleStateViews().isEmpty());
        assertEquals(View.VISIBLE, mScreen.getContentView().getVisibility());
        assertEquals(2, mAdapter.getItemCount());
    }

    private View singleVisibleStateView() {
        List<View> views = visibleStateViews();
        // Fails the test when no state view or more than one is visible.
        assertEquals(1, views.size());
        return views.get(0);
    }

    /**
     * The visible children of the screen other than its content, the list.
     */
    private List<View> visibleStateViews() {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < mScreen.getChildCount(); i++) {
            View child = mScreen.getChildAt(i);
            // The content is skipped by identity, so only the overlays laid over the list are
            // counted.
            if (child != mScreen.getContentView() && child.getVisibility() == View.VISIBLE) {
                views.add(child);
            }
        }
        return views;
    }

    public static final class HostActivity extends ActivityBase {
        ListScreen mScreen;

        public HostActivity() {
            super(null, true);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }

        @Override
        protected void onCreateSafe(Bundle savedInstanceState) {
            mScreen = new ListScreen(this);
            setContentView(mScreen);
        }

        @Override
        public ViewScreen getMainScreen() {
            return mScreen;
        }
    }

    public static final class ListScreen extends ContentLoadableViewScreen {
        public ListScreen(Context context) {
            super(context);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The list is set as content, so getContentView returns it and visibleStateViews can
            // skip it.
            setContentView(new SmartRecyclerView(getContext()));
        }

        @Override
        protected void onShow() {
        }

        @Override
        protected void onHide() {
        }

        @Override
        protected void onDestroy() {
        }
    }

    /**
     * Keeps the callback of the last page request, so a test can answer it.
     */
    static final class NamesAdapter extends SmartRecyclerAdapter<String, TextView> {
        Callback<String> mPendingLoad;

        NamesAdapter() {
            super("names", 2, 0, 60000);
        }

        @Override
        protected void onLoadPage(String searchToken, String nextPageToken, Callback<String> callback) {
            // The callback is stored without an answer, so the screen stays loading until a test
            // calls success or failed.
            mPendingLoad = callback;
        }

        @Override
        protected SmartViewHolder<TextView> onCreateViewHolder(ViewGroup viewGroup) {
            return new SmartViewHolder<>(new TextView(viewGroup.getContext()));
        }

        @Override
        protected void onBindViewHolder(SmartViewHolder<TextView> holder, String item) {
            holder.getDataView().setText(item);
        }

        @Override
        protected String getItemUniqueId(String item) {
            // The item is its own id, so two equal strings would share one id.
            return item;
        }
    }
}
