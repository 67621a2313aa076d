package android.databinding;

import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The mapper that the data-binding runtime's DataBindingUtil creates. It answers through the app's
 * module mappers: the app's own, then each mapper that a module mapper's collectDependencies()
 * names. The module mappers extend this class and override every lookup.
 */
public class DataBinderMapper {

    /** The app's minSdkVersion, which the runtime's ViewDataBinding reads. */
    static final int TARGET_MIN_SDK = 19;

    /** The app's module mapper first; the library's one is reached through it once it is built. */
    private static final String[] MODULE_MAPPERS = {
            "com.cytaza.android.daily.DataBinderMapperImpl",
            "com.cytaza.android.common.DataBinderMapperImpl"};

    private List<DataBinderMapper> mMappers;

    private synchronized List<DataBinderMapper> mappers() {
        if (mMappers == null) {
            List<DataBinderMapper> mappers = new ArrayList<DataBinderMapper>();
            for (String name : MODULE_MAPPERS) {
                try {
                    addMapper((DataBinderMapper) Class.forName(name).newInstance(), mappers);
                } catch (ClassNotFoundException e) {
                    // that module is not part of this build
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
            mMappers = mappers;
        }
        return mMappers;
    }

    private static void addMapper(DataBinderMapper mapper, List<DataBinderMapper> mappers) {
        for (DataBinderMapper known : mappers) {
            if (known.getClass() == mapper.getClass()) {
                return;
            }
        }
        mappers.add(mapper);
        for (DataBinderMapper dependency : mapper.collectDependencies()) {
            addMapper(dependency, mappers);
        }
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        for (DataBinderMapper mapper : mappers()) {
            ViewDataBinding binding = mapper.getDataBinder(bindingComponent, view, layoutId);
            if (binding != null) {
                return binding;
            }
        }
        return null;
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        for (DataBinderMapper mapper : mappers()) {
            ViewDataBinding binding = mapper.getDataBinder(bindingComponent, views, layoutId);
            if (binding != null) {
                return binding;
            }
        }
        return null;
    }

    public int getLayoutId(String tag) {
        for (DataBinderMapper mapper : mappers()) {
            int layoutId = mapper.getLayoutId(tag);
            if (layoutId != 0) {
                return layoutId;
            }
        }
        return 0;
    }

    public String convertBrIdToString(int id) {
        for (DataBinderMapper mapper : mappers()) {
            String name = mapper.convertBrIdToString(id);
            if (name != null) {
                return name;
            }
        }
        return null;
    }

    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
