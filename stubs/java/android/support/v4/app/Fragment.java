// Stand-in for the Android Support Library's Fragment (the real AARs need their own resources, which this build does not link): a plain class whose lifecycle FragmentManager drives.
package android.support.v4.app;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    static final int INITIALIZING = 0, CREATED = 1, ACTIVITY_CREATED = 2, STARTED = 3, RESUMED = 4;

    int state = INITIALIZING;
    FragmentActivity activity;
    Bundle arguments;
    View view;
    int id;
    boolean inLayout;

    public Fragment() {
    }

    public void onAttach(Context context) {
    }

    /**
     * These callbacks are empty, so overrides need not call super; the support Fragment checks
     * such super calls and throws when one is skipped.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    public final FragmentActivity getActivity() {
        return activity;
    }

    public Context getContext() {
        return activity;
    }

    public View getView() {
        return view;
    }

    public final Bundle getArguments() {
        return arguments;
    }

    public void setArguments(Bundle args) {
        arguments = args;
    }

    public final Resources getResources() {
        if (activity == null) throw new IllegalStateException("Fragment " + this + " not attached to Activity");
        return activity.getResources();
    }

    public final String getString(int resId) {
        return getResources().getString(resId);
    }
}
