/*
 * Maps the three loadable-content layouts of this module to their binding classes for the data
 * binding library. A layout resource id is first turned into a small internal constant through
 * INTERNAL_LAYOUT_ID_LOOKUP. The root view's tag is then checked against the expected
 * "layout/<name>_0" string before the matching binding is built. getLayoutId goes the other way,
 * from tag string to resource id, and collectDependencies adds the base adapters mapper alongside
 * this one.
 */
package com.cytaza.android.common;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.cytaza.android.common.databinding.ContentLoadableEmptyBindingImpl;
import com.cytaza.android.common.databinding.ContentLoadableErrorBindingImpl;
import com.cytaza.android.common.databinding.ContentLoadableErrorEmptyBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * The internal constants start at 1 because SparseIntArray.get returns 0 for a missing key, so
     * 0 means the layout is not one of these three.
     */
    private static final int LAYOUT_CONTENTLOADABLEEMPTY = 1;

    private static final int LAYOUT_CONTENTLOADABLEERROR = 2;

    private static final int LAYOUT_CONTENTLOADABLEERROREMPTY = 3;

    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.cytaza.android.common.R.layout.content_loadable_empty, LAYOUT_CONTENTLOADABLEEMPTY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.cytaza.android.common.R.layout.content_loadable_error, LAYOUT_CONTENTLOADABLEERROR);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.cytaza.android.common.R.layout.content_loadable_error_empty, LAYOUT_CONTENTLOADABLEERROREMPTY);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // For example, R.layout.content_loadable_error gives 2, while any other layout id gives 0
        // and falls through to return null.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // The tag written on the layout root identifies which layout version was inflated; a
            // view with no tag cannot be matched and is rejected at once.
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_CONTENTLOADABLEEMPTY: {
                    // Only the exact tag "layout/content_loadable_empty_0" is accepted; any other
                    // tag on this layout throws rather than returning null.
                    if("layout/content_loadable_empty_0".equals(tag)) {
                        return new ContentLoadableEmptyBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for content_loadable_empty is invalid. Received: " + tag);
                }
                case  LAYOUT_CONTENTLOADABLEERROR: {
                    if("layout/content_loadable_error_0".equals(tag)) {
                        return new ContentLoadableErrorBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for content_loadable_error is invalid. Received: " + tag);
                }
                case  LAYOUT_CONTENTLOADABLEERROREMPTY: {
                    if("layout/content_loadable_error_empty_0".equals(tag)) {
                        return new ContentLoadableErrorEmptyBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for content_loadable_error_empty is invalid. Received: " + tag);
                }
            }
        }
        // Null tells the caller that this mapper has no binding for the given layout id.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // An empty or null array returns before views[0] is read, which avoids an index or null
        // error.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // No layout here has a multi-view binding, so even a known layout with a tagged first
            // view reaches the null return.
            switch(localizedLayoutId) {
            }
        }
        return null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Only id 0, named "_all", is registered; SparseArray.get returns null for any other id.
        return InnerBrLookup.sKeys.get(localId);
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // An unknown tag is not in the map, so the null result becomes 0, the same value returned
        // for a null tag.
        Integer layoutId = InnerLayoutIdLookup.sKeys.get(tag);
        return layoutId == null ? 0 : layoutId;
    }

    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(2);
        static {
            sKeys.put(0, "_all");
        }
    }

    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);
        static {
            sKeys.put("layout/content_loadable_empty_0", com.cytaza.android.common.R.layout.content_loadable_empty);
            sKeys.put("layout/content_loadable_error_0", com.cytaza.android.common.R.layout.content_loadable_error);
            sKeys.put("layout/content_loadable_error_empty_0", com.cytaza.android.common.R.layout.content_loadable_error_empty);
        }
    }
}
