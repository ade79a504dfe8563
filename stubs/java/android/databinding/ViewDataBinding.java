// Stand-in for the Data Binding runtime's ViewDataBinding (the runtime is not on Maven Central): maps a bound layout's tagged and listed views into slots, binds included layouts, and runs pending bindings.
package android.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class ViewDataBinding {
    private static final Map<View, WeakReference<ViewDataBinding>> ROOTS = new WeakHashMap<>();
    private static Handler handler;

    private final View root;
    private ViewDataBinding containing;
    private boolean rebindPosted;

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }

    public abstract void executeBindings();

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    /** Marks the view as bound by this binding. */
    protected void setRootTag(View view) {
        ROOTS.put(view, new WeakReference<>(this));
    }

    static ViewDataBinding bindingOf(View view) {
        WeakReference<ViewDataBinding> ref = ROOTS.get(view);
        return ref == null ? null : ref.get();
    }

    /** Pending bindings run on the next main-looper turn. */
    protected void requestRebind() {
        if (containing != null) {
            containing.requestRebind();
            return;
        }
        if (rebindPosted) return;
        rebindPosted = true;
        if (handler == null) handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            rebindPosted = false;
            executePendingBindings();
        });
    }

    public void executePendingBindings() {
        if (containing != null) containing.executePendingBindings();
        else if (hasPendingBindings()) executeBindings();
    }

    protected static void executeBindingsOn(ViewDataBinding binding) {
        binding.executeBindings();
    }

    protected void setContainedBinding(ViewDataBinding binding) {
        if (binding != null) binding.containing = this;
    }

    /**
     * The root tagged "layout/NAME_K" and any view tagged "binding_K" go to slot K, a view whose id
     * is listed goes to that id's slot, and under slot I each child tagged "layout/NAME_0" whose
     * NAME is the next of includes.layouts[I] is bound as includes.layoutIds[I][J] into slot
     * includes.indexes[I][J].
     */
    protected static Object[] mapBindings(DataBindingComponent component, View root, int count, IncludedLayouts includes, SparseIntArray ids) {
        Object[] bindings = new Object[count];
        map(component, root, bindings, includes, ids, true);
        return bindings;
    }

    private static void map(DataBindingComponent component, View view, Object[] bindings, IncludedLayouts includes, SparseIntArray ids, boolean isRoot) {
        if (bindingOf(view) != null) return;
        Object tagObject = view.getTag();
        String tag = tagObject instanceof String ? (String) tagObject : null;
        int index = -1;
        if (isRoot && tag != null && tag.startsWith("layout")) {
            index = number(tag, tag.lastIndexOf('_') + 1);
        } else if (tag != null && tag.startsWith("binding_")) {
            index = number(tag, 8);
        }
        if (index >= 0) {
            if (bindings[index] == null) bindings[index] = view;
        } else {
            int slot = ids == null || view.getId() == View.NO_ID ? -1 : ids.get(view.getId(), -1);
            if (slot >= 0 && bindings[slot] == null) bindings[slot] = view;
        }
        if (!(view instanceof ViewGroup)) return;
        ViewGroup group = (ViewGroup) view;
        String[] layouts = includes != null && index >= 0 && index < includes.layouts.length ? includes.layouts[index] : null;
        int next = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            boolean included = false;
            Object childTag = child.getTag();
            if (layouts != null && childTag instanceof String && ((String) childTag).startsWith("layout") && ((String) childTag).endsWith("_0")) {
                String t = (String) childTag;
                String name = t.substring(t.indexOf('/') + 1, t.length() - 2);
                for (int j = next; j < layouts.length; j++) {
                    if (name.equals(layouts[j])) {
                        int slot = includes.indexes[index][j];
                        if (bindings[slot] == null) bindings[slot] = DataBindingUtil.bind(component, child, includes.layoutIds[index][j]);
                        next = j + 1;
                        included = true;
                        break;
                    }
                }
            }
            if (!included) map(component, child, bindings, includes, ids, false);
        }
    }

    private static int number(String tag, int from) {
        try {
            return Integer.parseInt(tag.substring(from));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Per binding slot: the included layouts' names, their target slots and their layout ids. */
    public static class IncludedLayouts {
        public final String[][] layouts;
        public final int[][] indexes;
        public final int[][] layoutIds;

        public IncludedLayouts(int bindingCount) {
            layouts = new String[bindingCount][];
            indexes = new int[bindingCount][];
            layoutIds = new int[bindingCount][];
        }
    }
}
