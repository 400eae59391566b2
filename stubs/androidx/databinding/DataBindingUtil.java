/*
 * Stand-in for the androidx data-binding runtime class DataBindingUtil: inflates a layout (or sets
 * an activity's content) and creates its binding through the app's mapper
 * com.obrotix.android.android_aio_lite.DataBinderMapperImpl and, recursively, the mappers of its
 * collectDependencies().
 */
package androidx.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DataBindingUtil {

    private static final String APP_MAPPER = "com.obrotix.android.android_aio_lite.DataBinderMapperImpl";

    private static List<DataBinderMapper> mappers;

    private DataBindingUtil() {
    }

    /**
     * Sets the activity's content to the layout and returns the binding of its root.
     */
    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        return bindChildren(null, content, 0, layoutId);
    }

    /**
     * Inflates the layout and returns its binding. With attachToParent the views added to parent
     * are bound.
     */
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
            boolean attachToParent) {
        boolean addsToParent = parent != null && attachToParent;
        int firstAdded = addsToParent ? parent.getChildCount() : 0;
        View view = inflater.inflate(layoutId, parent, attachToParent);
        if (addsToParent) {
            return bindChildren(null, parent, firstAdded, layoutId);
        }
        return bind(null, view, layoutId);
    }

    private static <T extends ViewDataBinding> T bindChildren(DataBindingComponent bindingComponent,
            ViewGroup parent, int first, int layoutId) {
        int count = parent.getChildCount() - first;
        if (count == 1) {
            return bind(bindingComponent, parent.getChildAt(first), layoutId);
        }
        View[] roots = new View[count];
        for (int i = 0; i < count; i++) {
            roots[i] = parent.getChildAt(first + i);
        }
        return bind(bindingComponent, roots, layoutId);
    }

    /**
     * The binding of a layout with one root. When no mapper knows the layout id (a layout alias
     * has an id of its own), the id is taken from the root's tag "layout/<name>_N". Throws when
     * no binding is found.
     */
    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(DataBindingComponent bindingComponent, View root, int layoutId) {
        ViewDataBinding binding = find(bindingComponent, root, layoutId);
        if (binding == null) {
            int tagLayoutId = layoutIdOfTag(root.getTag());
            if (tagLayoutId != 0 && tagLayoutId != layoutId) {
                binding = find(bindingComponent, root, tagLayoutId);
            }
        }
        if (binding == null) {
            throw new IllegalArgumentException(noBinding(layoutId, root.getTag()));
        }
        return (T) binding;
    }

    /**
     * The binding of a layout with several roots, looked up like bind(.., View, ..).
     */
    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(DataBindingComponent bindingComponent, View[] roots, int layoutId) {
        ViewDataBinding binding = find(bindingComponent, roots, layoutId);
        Object tag = roots.length > 0 ? roots[0].getTag() : null;
        if (binding == null) {
            int tagLayoutId = layoutIdOfTag(tag);
            if (tagLayoutId != 0 && tagLayoutId != layoutId) {
                binding = find(bindingComponent, roots, tagLayoutId);
            }
        }
        if (binding == null) {
            throw new IllegalArgumentException(noBinding(layoutId, tag));
        }
        return (T) binding;
    }

    private static ViewDataBinding find(DataBindingComponent bindingComponent, View root, int layoutId) {
        for (DataBinderMapper mapper : mappers()) {
            ViewDataBinding binding = mapper.getDataBinder(bindingComponent, root, layoutId);
            if (binding != null) {
                return binding;
            }
        }
        return null;
    }

    private static ViewDataBinding find(DataBindingComponent bindingComponent, View[] roots, int layoutId) {
        for (DataBinderMapper mapper : mappers()) {
            ViewDataBinding binding = mapper.getDataBinder(bindingComponent, roots, layoutId);
            if (binding != null) {
                return binding;
            }
        }
        return null;
    }

    private static int layoutIdOfTag(Object tag) {
        if (!(tag instanceof String)) {
            return 0;
        }
        for (DataBinderMapper mapper : mappers()) {
            int layoutId = mapper.getLayoutId((String) tag);
            if (layoutId != 0) {
                return layoutId;
            }
        }
        return 0;
    }

    private static String noBinding(int layoutId, Object tag) {
        return "No data binding for layout 0x" + Integer.toHexString(layoutId) + " with root tag " + tag;
    }

    /**
     * The app's mapper followed by its dependencies, depth first, each mapper class once.
     */
    private static synchronized List<DataBinderMapper> mappers() {
        if (mappers == null) {
            List<DataBinderMapper> list = new ArrayList<DataBinderMapper>();
            addMapper(list, new HashSet<Class<?>>(), createAppMapper());
            mappers = list;
        }
        return mappers;
    }

    private static void addMapper(List<DataBinderMapper> list, Set<Class<?>> seen, DataBinderMapper mapper) {
        if (!seen.add(mapper.getClass())) {
            return;
        }
        list.add(mapper);
        for (DataBinderMapper dependency : mapper.collectDependencies()) {
            addMapper(list, seen, dependency);
        }
    }

    private static DataBinderMapper createAppMapper() {
        try {
            return (DataBinderMapper) Class.forName(APP_MAPPER).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create the app's binding mapper " + APP_MAPPER, e);
        }
    }
}
