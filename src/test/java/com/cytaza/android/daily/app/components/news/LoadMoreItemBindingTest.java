package com.cytaza.android.daily.app.components.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;

import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.news.models.LoadMoreIndicatorModel;
import com.cytaza.android.daily.databinding.LoadMoreItemBinding;
import com.cytaza.android.daily.databinding.LoadMoreItemBindingImpl;
import com.cytaza.android.daily.testing.FreshEventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Inflates the stream's load-more row through the data-binding runtime, as StreamPostsAdapter
 * does, and checks that the app's mapper binds it and that the row follows its model.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadMoreItemBindingTest {

    @Rule
    public final FreshEventBus bus = new FreshEventBus();

    @Test
    public void loadMoreRowInflatesIntoItsBindingAndFollowsTheModel() {
        Context context = RuntimeEnvironment.getApplication();
        context.setTheme(R.style.AppTheme);

        ViewDataBinding inflated = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.load_more_item, null, false);

        assertTrue(inflated instanceof LoadMoreItemBindingImpl);
        LoadMoreItemBinding binding = (LoadMoreItemBinding) inflated;
        assertSame(binding.getRoot().findViewById(R.id.load_more), binding.loadMore);

        LoadMoreIndicatorModel model = new LoadMoreIndicatorModel();
        binding.setLoadMoreIndicator(model);
        binding.executePendingBindings();
        assertTrue(binding.loadMore.isClickable());

        // While more posts load, the text gives way to the progress bar and the row takes no taps.
        model.textVisibility.set(View.GONE);
        model.progressVisibility.set(View.VISIBLE);
        model.clickable.set(false);
        binding.executePendingBindings();
        assertFalse(binding.loadMore.isClickable());
        assertEquals(View.GONE, binding.loadMore.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, binding.loadMore.getChildAt(1).getVisibility());
    }
}
