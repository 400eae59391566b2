/*
 * Stand-in for the androidx data-binding runtime class DataBinderMapper: maps a layout id (or a
 * root tag) to the binding class of that layout. The app's mapper and its dependencies extend it.
 */
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {

    /**
     * The binding for a layout with one root, or null when this mapper does not know the layout.
     */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    /**
     * The binding for a layout with several roots, or null when this mapper does not know it.
     */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId);

    /**
     * The layout id for a root tag such as "layout/name_0", or 0 when the tag is unknown here.
     */
    public abstract int getLayoutId(String tag);

    /**
     * The name of a bindable property id, or null when it is unknown here.
     */
    public abstract String convertBrIdToString(int id);

    /**
     * Mappers of other modules that answer for layouts this one does not know.
     */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
