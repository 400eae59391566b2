/*
 * Stand-in for the androidx data-binding runtime class ViewDataBinding: the base of the app's
 * binding classes. It finds the bound views of a layout (mapBindings), watches the observables and
 * LiveData the bindings register, and runs their executeBindings() once on the main looper after a
 * change, waiting until the root view is attached to a window.
 */
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.library.R;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.lang.ref.WeakReference;

public abstract class ViewDataBinding extends BaseObservable {

    private static final String BINDING_TAG_PREFIX = "binding_";
    private static final String LAYOUT_TAG_PREFIX = "layout";
    private static final String INCLUDE_TAG_PREFIX = "layout/";

    private final View bindingRoot;
    private final FieldListener[] fieldListeners;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ViewDataBinding containingBinding;
    private LifecycleOwner lifecycleOwner;
    private LifecycleEventObserver startObserver;
    /** A pass is posted or waits for the root to be attached; guarded by this. */
    private boolean rebindPending;
    private boolean executing;

    private final Runnable rebindPass = new Runnable() {
        @Override
        public void run() {
            ViewDataBinding container = containingBinding;
            if (container != null) {
                // Contained since the pass was posted: the containing binding runs it.
                clearRebindPending();
                container.requestRebind();
                return;
            }
            if (!bindingRoot.isAttachedToWindow()) {
                // Stays pending; the pass runs when the root is attached.
                bindingRoot.removeOnAttachStateChangeListener(attachWaiter);
                bindingRoot.addOnAttachStateChangeListener(attachWaiter);
                return;
            }
            clearRebindPending();
            executePendingBindings();
        }
    };

    private final View.OnAttachStateChangeListener attachWaiter = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View view) {
            view.removeOnAttachStateChangeListener(this);
            rebindPass.run();
        }

        @Override
        public void onViewDetachedFromWindow(View view) {
        }
    };

    /**
     * @param bindingComponent not used: every binding adapter of the app is static
     * @param root the root view of the bound layout
     * @param localFieldCount number of observable slots used by updateRegistration
     */
    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        this.bindingRoot = root;
        this.fieldListeners = new FieldListener[localFieldCount];
    }

    public abstract boolean setVariable(int variableId, Object value);

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    protected abstract void executeBindings();

    /**
     * Called when the observable in a slot reports a change; true asks for a rebind.
     */
    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    public View getRoot() {
        return bindingRoot;
    }

    /**
     * Marks the root as bound by this binding (keyed tag, so the plain tag stays free).
     */
    protected void setRootTag(View view) {
        view.setTag(R.id.dataBinding, this);
    }

    /**
     * The given binding (of an included layout) hands its rebinds to this one from now on.
     */
    protected void setContainedBinding(ViewDataBinding included) {
        if (included != null) {
            included.containingBinding = this;
        }
    }

    /**
     * Schedules one pass of executePendingBindings() on the main looper. The pass waits until the
     * root is attached to a window; while a lifecycle owner is set and not started, nothing is
     * scheduled (its ON_START asks again).
     */
    protected void requestRebind() {
        ViewDataBinding container = containingBinding;
        if (container != null) {
            container.requestRebind();
            return;
        }
        LifecycleOwner owner = lifecycleOwner;
        if (owner != null && !owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return;
        }
        synchronized (this) {
            if (rebindPending) {
                return;
            }
            rebindPending = true;
        }
        mainHandler.post(rebindPass);
    }

    /**
     * Runs the pending bindings now (through the containing binding when this one is included).
     */
    public void executePendingBindings() {
        ViewDataBinding container = containingBinding;
        if (container != null) {
            container.executePendingBindings();
        } else {
            executeBindingsInternal();
        }
    }

    /**
     * Runs the pending bindings of an included binding, from its container's executeBindings().
     */
    protected static void executeBindingsOn(ViewDataBinding other) {
        other.executeBindingsInternal();
    }

    private void executeBindingsInternal() {
        if (executing) {
            requestRebind();
            return;
        }
        if (!hasPendingBindings()) {
            return;
        }
        executing = true;
        try {
            executeBindings();
        } finally {
            executing = false;
        }
    }

    private synchronized void clearRebindPending() {
        rebindPending = false;
    }

    /**
     * Sets the owner used to observe LiveData; bindings are not rebound while it is not started.
     */
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        if (lifecycleOwner == this.lifecycleOwner) {
            return;
        }
        if (this.lifecycleOwner != null && startObserver != null) {
            this.lifecycleOwner.getLifecycle().removeObserver(startObserver);
        }
        this.lifecycleOwner = lifecycleOwner;
        if (lifecycleOwner != null) {
            if (startObserver == null) {
                startObserver = new LifecycleEventObserver() {
                    @Override
                    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                        if (event == Lifecycle.Event.ON_START) {
                            requestRebind();
                        }
                    }
                };
            }
            lifecycleOwner.getLifecycle().addObserver(startObserver);
        }
        for (FieldListener listener : fieldListeners) {
            if (listener != null) {
                listener.setLifecycleOwner(lifecycleOwner);
            }
        }
    }

    /**
     * Watches the observable in the given slot (null stops watching it). Returns true when the
     * slot's target changed.
     */
    protected boolean updateRegistration(int localFieldId, Observable observable) {
        return updateSlot(localFieldId, observable, false);
    }

    /**
     * Watches the LiveData in the given slot with the lifecycle owner (null stops watching it).
     * The value delivered at once on registration is ignored. Returns true when the slot's target
     * changed.
     */
    protected boolean updateLiveDataRegistration(int localFieldId, LiveData<?> liveData) {
        return updateSlot(localFieldId, liveData, true);
    }

    private boolean updateSlot(int slot, Object target, boolean liveData) {
        FieldListener current = fieldListeners[slot];
        if (target == null) {
            if (current == null) {
                return false;
            }
            fieldListeners[slot] = null;
            current.unregister();
            return true;
        }
        if (current != null) {
            if (current.target == target) {
                return false;
            }
            fieldListeners[slot] = null;
            current.unregister();
        }
        FieldListener listener;
        if (liveData) {
            listener = new LiveDataListener(this, slot, (LiveData<?>) target);
        } else {
            listener = new PropertyListener(this, slot, (Observable) target);
        }
        fieldListeners[slot] = listener;
        listener.register(lifecycleOwner, true);
        return true;
    }

    private void handleFieldChange(FieldListener listener, Object sender, int fieldId) {
        if (fieldListeners[listener.slot] != listener) {
            return;
        }
        if (onFieldChange(listener.slot, sender, fieldId)) {
            requestRebind();
        }
    }

    /**
     * Finds the views of a bound layout: the root (tag "layout/..._N") and views tagged
     * "binding_N" go to slot N; untagged views whose id is a key of viewsWithIds go to that slot.
     * A direct child of a slotted view group that is the root of an included layout listed in
     * includes for that slot is bound on its own and its binding put in the include's slot.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapView(bindingComponent, root, bindings, includes, viewsWithIds, true);
        return bindings;
    }

    private static void mapView(DataBindingComponent bindingComponent, View view, Object[] bindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds, boolean isRoot) {
        if (!isRoot && view.getTag(R.id.dataBinding) instanceof ViewDataBinding) {
            // Already bound by another binding.
            return;
        }
        Object tag = view.getTag();
        int index = -1;
        if (tag instanceof String) {
            String text = (String) tag;
            if (isRoot && text.startsWith(LAYOUT_TAG_PREFIX)) {
                index = parseIndex(text, text.lastIndexOf('_') + 1);
            } else if (text.startsWith(BINDING_TAG_PREFIX)) {
                index = parseIndex(text, BINDING_TAG_PREFIX.length());
            }
        }
        if (index >= 0) {
            if (index >= bindings.length) {
                throw new IllegalStateException("View tag " + tag + " is beyond the " + bindings.length
                        + " bound views of its layout");
            }
            if (bindings[index] == null) {
                bindings[index] = view;
            }
        } else if (viewsWithIds != null) {
            int id = view.getId();
            if (id != View.NO_ID) {
                int slot = viewsWithIds.get(id, -1);
                if (slot >= 0 && bindings[slot] == null) {
                    bindings[slot] = view;
                }
            }
        }
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) view;
        String[] includeNames = null;
        if (index >= 0 && includes != null && index < includes.layouts.length) {
            includeNames = includes.layouts[index];
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            int include = includeNames == null ? -1 : findInclude(child, includeNames);
            if (include >= 0) {
                bindings[includes.indexes[index][include]] =
                        DataBindingUtil.bind(bindingComponent, child, includes.layoutIds[index][include]);
            } else {
                mapView(bindingComponent, child, bindings, includes, viewsWithIds, false);
            }
        }
    }

    /**
     * Index in names of the layout whose root this view is (tag "layout/<name>_N"), or -1.
     */
    private static int findInclude(View view, String[] names) {
        Object tag = view.getTag();
        if (!(tag instanceof String)) {
            return -1;
        }
        String text = (String) tag;
        int end = text.lastIndexOf('_');
        if (!text.startsWith(INCLUDE_TAG_PREFIX) || end <= INCLUDE_TAG_PREFIX.length()) {
            return -1;
        }
        String name = text.substring(INCLUDE_TAG_PREFIX.length(), end);
        for (int k = 0; k < names.length; k++) {
            if (name.equals(names[k])) {
                return k;
            }
        }
        return -1;
    }

    /**
     * The decimal number from start to the end of text, or -1 when there is none.
     */
    private static int parseIndex(String text, int start) {
        if (start <= 0 || start >= text.length()) {
            return -1;
        }
        int value = 0;
        for (int i = start; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < '0' || c > '9') {
                return -1;
            }
            value = value * 10 + (c - '0');
        }
        return value;
    }

    /**
     * Layouts included in a bound layout, per slot of the including view group: their names,
     * the slots their bindings go to and their layout ids.
     */
    protected static class IncludedLayouts {
        public final String[][] layouts;
        public final int[][] indexes;
        public final int[][] layoutIds;

        public IncludedLayouts(int bindingCount) {
            layouts = new String[bindingCount][];
            indexes = new int[bindingCount][];
            layoutIds = new int[bindingCount][];
        }

        public void setIncludes(int index, String[] layouts, int[] indexes, int[] layoutIds) {
            this.layouts[index] = layouts;
            this.indexes[index] = indexes;
            this.layoutIds[index] = layoutIds;
        }
    }

    /**
     * The watch on one slot's target. It holds its binding weakly, so a long-lived model does not
     * keep bindings of gone views alive; it drops itself when the binding is collected.
     */
    private abstract static class FieldListener {
        private final WeakReference<ViewDataBinding> bindingRef;
        final int slot;
        final Object target;

        FieldListener(ViewDataBinding binding, int slot, Object target) {
            this.bindingRef = new WeakReference<ViewDataBinding>(binding);
            this.slot = slot;
            this.target = target;
        }

        abstract void register(LifecycleOwner owner, boolean ignoreCurrentValue);

        abstract void unregister();

        void setLifecycleOwner(LifecycleOwner owner) {
        }

        void deliver(int fieldId) {
            ViewDataBinding binding = bindingRef.get();
            if (binding == null) {
                unregister();
                return;
            }
            binding.handleFieldChange(this, target, fieldId);
        }
    }

    private static final class PropertyListener extends FieldListener {
        private final Observable.OnPropertyChangedCallback callback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (sender == target) {
                    deliver(propertyId);
                }
            }
        };

        PropertyListener(ViewDataBinding binding, int slot, Observable target) {
            super(binding, slot, target);
        }

        @Override
        void register(LifecycleOwner owner, boolean ignoreCurrentValue) {
            ((Observable) target).addOnPropertyChangedCallback(callback);
        }

        @Override
        void unregister() {
            ((Observable) target).removeOnPropertyChangedCallback(callback);
        }
    }

    private static final class LiveDataListener extends FieldListener implements Observer<Object> {
        private LifecycleOwner owner;
        private boolean ignoring;

        LiveDataListener(ViewDataBinding binding, int slot, LiveData<?> target) {
            super(binding, slot, target);
        }

        @SuppressWarnings("unchecked")
        private LiveData<Object> liveData() {
            return (LiveData<Object>) target;
        }

        @Override
        void register(LifecycleOwner owner, boolean ignoreCurrentValue) {
            this.owner = owner;
            if (owner == null) {
                return;
            }
            // observe() may hand over the current value at once; the binding has just read it.
            ignoring = ignoreCurrentValue;
            try {
                liveData().observe(owner, this);
            } finally {
                ignoring = false;
            }
        }

        @Override
        void unregister() {
            liveData().removeObserver(this);
            owner = null;
        }

        @Override
        void setLifecycleOwner(LifecycleOwner owner) {
            if (owner == this.owner) {
                return;
            }
            liveData().removeObserver(this);
            // The value may have changed while it was not observed, so it is not ignored here.
            register(owner, false);
        }

        @Override
        public void onChanged(Object value) {
            if (!ignoring) {
                deliver(0);
            }
        }
    }
}
