/*
 * Inflates the empty-state layout with DataBindingUtil and checks three things in turn. The
 * returned binding must be the generated implementation class. Its text-view field must be the
 * very view found by id in the inflated tree. That view must show the empty-state string resource.
 */
package com.cytaza.android.common.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;

import com.cytaza.android.common.R;
import com.cytaza.android.daily.testing.FreshEventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Inflates the empty-state layout through the data-binding runtime and checks that the library's
 * mapper binds it to its generated class.
 */
@RunWith(RobolectricTestRunner.class)
public class DataBindingTest {

    @Rule
    public final FreshEventBus bus = new FreshEventBus();

    @Test
    public void emptyStateLayoutInflatesIntoItsBinding() {
        Context context = RuntimeEnvironment.getApplication();

        // A null parent with attachToRoot false gives a detached tree, so getRoot returns the
        // layout's own top view to search by id.
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.content_loadable_empty, null, false);

        assertTrue(binding instanceof ContentLoadableEmptyBindingImpl);
        ContentLoadableEmptyBinding emptyBinding = (ContentLoadableEmptyBinding) binding;
        View textView = binding.getRoot().findViewById(R.id.contentLoadable_empty_textView);
        // assertSame checks identity, so the binding's field must be the exact view the id lookup
        // finds in this tree.
        assertSame(textView, emptyBinding.contentLoadableEmptyTextView);
        assertEquals(context.getString(R.string.content_loadable_empty_text),
                emptyBinding.contentLoadableEmptyTextView.getText().toString());
    }
}
