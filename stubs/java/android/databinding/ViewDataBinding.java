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

    /** executeBindings */
    public abstract void b();

    /** invalidateAll */
    public abstract void c();

    /** hasPendingBindings */
    public abstract boolean d();

    /** setRootTag: marks the view as bound by this binding. */
    protected void a(View view) {
        ROOTS.put(view, new WeakReference<>(this));
    }

    static ViewDataBinding bindingOf(View view) {
        WeakReference<ViewDataBinding> ref = ROOTS.get(view);
        return ref == null ? null : ref.get();
    }

    /** requestRebind: pending bindings run on the next main-looper turn. */
    protected void e() {
        if (containing != null) {
            containing.e();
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
        else if (d()) b();
    }

    /** executeBindingsOn */
    protected static void a(ViewDataBinding binding) {
        binding.b();
    }

    /** setContainedBinding */
    protected void b(ViewDataBinding binding) {
        if (binding != null) binding.containing = this;
    }

    /**
     * mapBindings: the root tagged "layout/NAME_K" and any view tagged "binding_K" go to slot K, a
     * view whose id is listed goes to that id's slot, and under slot I each child tagged
     * "layout/NAME_0" whose NAME is the next of includes.a[I] is bound as includes.c[I][J] into slot
     * includes.b[I][J].
     */
    protected static Object[] a(d_2 component, View root, int count, b_2 includes, SparseIntArray ids) {
        Object[] bindings = new Object[count];
        map(component, root, bindings, includes, ids, true);
        return bindings;
    }

    private static void map(d_2 component, View view, Object[] bindings, b_2 includes, SparseIntArray ids, boolean isRoot) {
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
        String[] layouts = includes != null && index >= 0 && index < includes.a.length ? includes.a[index] : null;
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
                        int slot = includes.b[index][j];
                        if (bindings[slot] == null) bindings[slot] = DataBindingUtil.bind(component, child, includes.c[index][j]);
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

    /** IncludedLayouts, per binding slot: layout names (a), target slots (b) and layout ids (c). */
    public static class b_2 {
        public final String[][] a;
        public final int[][] b;
        public final int[][] c;

        public b_2() {
            a = new String[20][];
            b = new int[20][];
            c = new int[20][];
        }
    }
}
