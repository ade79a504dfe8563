// Stand-in for the Android Design Support Library's TabLayout (the real AARs need their own resources, which this build does not link): a horizontal row of tab labels, from TabItem children or addTab; tapping one selects it and tells the listeners.
package android.support.design.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TabLayout extends LinearLayout {
    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private Tab selected;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Children other than TabItem are kept as plain views beside the tabs; the design
        // library's TabLayout throws IllegalArgumentException for any child that is not a TabItem.
        if (child instanceof TabItem) addTab(newTab().setText(((TabItem) child).text));
        else super.addView(child, index, params);
    }

    /** Children are TabItems, which carry no layout attributes. */
    @Override
    public LinearLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return generateDefaultLayoutParams();
    }

    public Tab newTab() {
        Tab tab = new Tab();
        tab.parent = this;
        return tab;
    }

    public void addTab(Tab tab) {
        tab.position = tabs.size();
        tabs.add(tab);
        TextView label = new TextView(getContext());
        int pad = Math.round(12 * getResources().getDisplayMetrics().density);
        label.setPadding(pad, pad, pad, pad);
        label.setGravity(Gravity.CENTER);
        label.setText(tab.text);
        label.setOnClickListener(v -> tab.select());
        tab.view = label;
        super.addView(label, -1, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        // The first tab added is marked selected without calling any listener, whereas the library
        // selects it through the usual path that reports onTabSelected.
        if (selected == null) show(tab);
        else show(null);
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    void select(Tab tab) {
        if (tab == selected) {
            for (OnTabSelectedListener l : new ArrayList<>(listeners)) l.onTabReselected(tab);
            return;
        }
        Tab old = selected;
        show(tab);
        if (old != null) for (OnTabSelectedListener l : new ArrayList<>(listeners)) l.onTabUnselected(old);
        for (OnTabSelectedListener l : new ArrayList<>(listeners)) l.onTabSelected(tab);
    }

    /** The selected label is bold, opaque and underlined (see dispatchDraw); the others are faded. */
    private void show(Tab tab) {
        if (tab != null) selected = tab;
        for (Tab t : tabs) {
            t.view.setSelected(t == selected);
            t.view.setTypeface(null, t == selected ? Typeface.BOLD : Typeface.NORMAL);
            t.view.setAlpha(t == selected ? 1f : 0.6f);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (selected == null) return;
        TextView v = selected.view;
        Paint paint = new Paint();
        paint.setColor(v.getCurrentTextColor());
        canvas.drawRect(v.getLeft(), getHeight() - 3 * getResources().getDisplayMetrics().density, v.getRight(), getHeight(), paint);
    }

    public static final class Tab {
        /** Position in the tab row. */
        int position = -1;
        TabLayout parent;
        TextView view;
        CharSequence text;

        public int getPosition() {
            return position;
        }

        public Tab setText(CharSequence text) {
            this.text = text;
            if (view != null) view.setText(text);
            return this;
        }

        public void select() {
            // A tab with no parent is silently ignored here; the library throws
            // IllegalArgumentException for a tab not attached to a TabLayout.
            if (parent != null) parent.select(this);
        }
    }

    /** Listener for tab changes. */
    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }
}
