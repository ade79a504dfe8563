// Stand-in for the Android Support Library's FragmentManager (the real AARs need their own resources, which this build does not link): keeps an activity's fragments and moves them through their lifecycle.
package android.support.v4.app;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
    private final FragmentActivity activity;
    final List<Fragment> added = new ArrayList<>();
    int state = Fragment.INITIALIZING;

    FragmentManager(FragmentActivity activity) {
        this.activity = activity;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    public Fragment findFragmentById(int id) {
        for (int i = added.size() - 1; i >= 0; i--) {
            if (added.get(i).id == id) return added.get(i);
        }
        return null;
    }

    void add(Fragment f, int containerId) {
        f.id = containerId;
        added.add(f);
        moveTo(f, state);
    }

    void dispatch(int newState) {
        state = newState;
        for (Fragment f : new ArrayList<>(added)) moveTo(f, newState);
    }

    /** A support fragment declared by a layout's fragment tag: made, created and given a view at once. */
    View inflate(View parent, Context context, AttributeSet attrs) {
        // No onInflate call is made and android:tag is not read, unlike the support library, which
        // passes the tag's attributes to onInflate.
        String name = attrs.getAttributeValue(null, "class");
        // android:name, android:id (sorted by attribute id, as obtainStyledAttributes needs)
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.name, android.R.attr.id});
        if (name == null) name = a.getString(0);
        int id = a.getResourceId(1, View.NO_ID);
        a.recycle();
        Fragment f;
        try {
            Class<?> c = Class.forName(name, false, context.getClassLoader());
            if (!Fragment.class.isAssignableFrom(c)) return null;
            f = (Fragment) c.getConstructor().newInstance();
        } catch (ClassNotFoundException | NullPointerException e) {
            return null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Unable to instantiate fragment " + name, e);
        }
        f.inLayout = true;
        f.id = id;
        added.add(f);
        moveTo(f, Fragment.CREATED);
        f.view = f.onCreateView(LayoutInflater.from(activity), parent instanceof ViewGroup ? (ViewGroup) parent : null, null);
        if (f.view == null) throw new IllegalStateException("Fragment " + name + " did not create a view.");
        if (id != View.NO_ID) f.view.setId(id);
        f.onViewCreated(f.view, null);
        if (state > Fragment.CREATED) moveTo(f, state);
        return f.view;
    }

    void moveTo(Fragment f, int target) {
        while (f.state < target) {
            switch (f.state) {
                case Fragment.INITIALIZING:
                    f.activity = activity;
                    f.onAttach(activity);
                    // Every callback gets a null savedInstanceState, so nothing is restored after
                    // the activity is recreated, unlike the support library.
                    f.onCreate(null);
                    break;
                case Fragment.CREATED:
                    if (f.view == null && !f.inLayout) {
                        ViewGroup container = null;
                        if (f.id != 0) {
                            container = activity.findViewById(f.id);
                            if (container == null) throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString(f.id) + " for fragment " + f);
                        }
                        f.view = f.onCreateView(LayoutInflater.from(activity), container, null);
                        if (f.view != null) {
                            if (container != null) container.addView(f.view);
                            f.onViewCreated(f.view, null);
                        }
                    }
                    f.onActivityCreated(null);
                    break;
                case Fragment.ACTIVITY_CREATED:
                    f.onStart();
                    break;
                default:
                    f.onResume();
            }
            f.state++;
        }
        while (f.state > target) {
            switch (f.state) {
                case Fragment.RESUMED:
                    f.onPause();
                    break;
                case Fragment.STARTED:
                    f.onStop();
                    break;
                case Fragment.ACTIVITY_CREATED:
                    if (f.view != null) {
                        f.onDestroyView();
                        if (f.view.getParent() instanceof ViewGroup) ((ViewGroup) f.view.getParent()).removeView(f.view);
                        f.view = null;
                    }
                    break;
                default:
                    f.onDestroy();
                    f.onDetach();
                    f.activity = null;
            }
            f.state--;
        }
    }
}
