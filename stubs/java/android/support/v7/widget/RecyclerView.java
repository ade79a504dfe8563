// Stand-in for the Android Support Library's RecyclerView (the real AARs need their own resources, which this build does not link): a scrolling ViewGroup that makes and binds one row for every adapter item (no recycling) and lays the rows out as its LayoutManager says.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {
    private Adapter adapter;
    private LayoutManager layout;
    private int[] mainPos = new int[0], crossPos = new int[0];
    private int content;
    private final OverScroller scroller;
    private final int touchSlop, minFling;
    private VelocityTracker velocity;
    private float last;
    private boolean dragging;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minFling = config.getScaledMinimumFlingVelocity();
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) this.adapter.views.remove(this);
        this.adapter = adapter;
        if (adapter != null) adapter.views.add(this);
        rebuild();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(LayoutManager layout) {
        this.layout = layout;
        if (layout != null) layout.view = this;
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return layout;
    }

    /** Drops every row and makes and binds a fresh one per item. */
    @SuppressWarnings("unchecked")
    void rebuild() {
        if (isInLayout()) {
            // A rebuild asked for during layout is posted to run later; the library instead throws
            // IllegalStateException when notified while computing a layout.
            post(this::rebuild);
            return;
        }
        removeAllViews();
        int count = adapter == null ? 0 : adapter.getItemCount();
        for (int i = 0; i < count; i++) {
            ViewHolder h = adapter.onCreateViewHolder(this, adapter.getItemViewType(i));
            adapter.onBindViewHolder(h, i);
            addView(h.itemView);
        }
    }

    public View findContainingItemView(View view) {
        ViewParent parent = view.getParent();
        while (parent != this && parent instanceof View) {
            view = (View) parent;
            parent = view.getParent();
        }
        return parent == this ? view : null;
    }

    public int getChildAdapterPosition(View child) {
        return child.getParent() == this ? indexOfChild(child) : -1;
    }

    private boolean vertical() {
        // With no LayoutManager the items still form one vertical column here, whereas the library
        // skips layout and shows nothing.
        return !(layout instanceof LinearLayoutManager) || ((LinearLayoutManager) layout).orientation == LinearLayoutManager.VERTICAL;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        boolean v = vertical();
        int spans = layout instanceof GridLayoutManager ? Math.max(1, ((GridLayoutManager) layout).spanCount) : 1;
        GridLayoutManager.SpanSizeLookup lookup = layout instanceof GridLayoutManager ? ((GridLayoutManager) layout).lookup : null;
        int crossSpec = v ? widthSpec : heightSpec;
        int crossPad = v ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        int mainPad = v ? getPaddingTop() + getPaddingBottom() : getPaddingLeft() + getPaddingRight();
        boolean crossFree = MeasureSpec.getMode(crossSpec) == MeasureSpec.UNSPECIFIED;
        int avail = Math.max(0, MeasureSpec.getSize(crossSpec) - crossPad);
        int n = getChildCount();
        mainPos = new int[n];
        crossPos = new int[n];
        int line = 0, lineSize = 0, used = 0, crossMax = 0;
        int free = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < n; i++) {
            View c = getChildAt(i);
            if (c.getVisibility() == GONE) continue;
            // Span sizes are clamped to 1..spanCount: with 3 spans, a lookup result of 5 gives 3
            // and 0 gives 1, where the library throws for a size above spanCount.
            int span = lookup == null ? 1 : Math.min(spans, Math.max(1, lookup.getSpanSize(i)));
            if (used + span > spans) {
                line += lineSize;
                lineSize = 0;
                used = 0;
            }
            MarginLayoutParams lp = (MarginLayoutParams) c.getLayoutParams();
            int crossMargin = v ? lp.leftMargin + lp.rightMargin : lp.topMargin + lp.bottomMargin;
            int mainMargin = v ? lp.topMargin + lp.bottomMargin : lp.leftMargin + lp.rightMargin;
            int cellStart = used * avail / spans;
            int cell = (used + span) * avail / spans - cellStart;
            int cs = getChildMeasureSpec(crossFree ? free : MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY), crossMargin, v ? lp.width : lp.height);
            int ms = getChildMeasureSpec(free, mainMargin, v ? lp.height : lp.width);
            if (v) c.measure(cs, ms);
            else c.measure(ms, cs);
            crossPos[i] = cellStart + (v ? lp.leftMargin : lp.topMargin);
            mainPos[i] = line + (v ? lp.topMargin : lp.leftMargin);
            lineSize = Math.max(lineSize, (v ? c.getMeasuredHeight() : c.getMeasuredWidth()) + mainMargin);
            crossMax = Math.max(crossMax, cellStart + (v ? c.getMeasuredWidth() : c.getMeasuredHeight()) + crossMargin);
            used += span;
        }
        content = line + lineSize + mainPad;
        int cross = resolveSize(crossMax + crossPad, crossSpec);
        int main = resolveSize(content, v ? heightSpec : widthSpec);
        setMeasuredDimension(v ? cross : main, v ? main : cross);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean v = vertical();
        for (int i = 0; i < getChildCount() && i < mainPos.length; i++) {
            View c = getChildAt(i);
            int w = c.getMeasuredWidth(), h = c.getMeasuredHeight();
            int m = (v ? getPaddingTop() : getPaddingLeft()) + mainPos[i];
            int x = (v ? getPaddingLeft() : getPaddingTop()) + crossPos[i];
            if (v) c.layout(x, m, x + w, m + h);
            else c.layout(m, x, m + w, x + h);
        }
        scrollMain(0);
    }

    private int scrolled() {
        return vertical() ? getScrollY() : getScrollX();
    }

    /** Scrolls along the list's axis, kept within the content. */
    private void scrollMain(int delta) {
        int range = Math.max(0, content - (vertical() ? getHeight() : getWidth()));
        int to = Math.max(0, Math.min(range, scrolled() + delta));
        // The whole view scrolls by scrollTo, so getScrollX or getScrollY change; the library
        // keeps them at zero, moves its children and does not support scrollTo.
        if (vertical()) scrollTo(0, to);
        else scrollTo(to, 0);
    }

    private float pos(MotionEvent e) {
        return vertical() ? e.getY() : e.getX();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            last = pos(e);
            dragging = !scroller.isFinished();
            scroller.forceFinished(true);
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(pos(e) - last) > touchSlop) {
            dragging = true;
            last = pos(e);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (velocity == null) velocity = VelocityTracker.obtain();
        velocity.addMovement(e);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last = pos(e);
                scroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(pos(e) - last) > touchSlop) {
                    dragging = true;
                    last = pos(e);
                }
                if (dragging) {
                    if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                    scrollMain(Math.round(last - pos(e)));
                    last = pos(e);
                }
                break;
            case MotionEvent.ACTION_UP:
                velocity.computeCurrentVelocity(1000);
                int speed = -(int) (vertical() ? velocity.getYVelocity() : velocity.getXVelocity());
                if (dragging && Math.abs(speed) > minFling) {
                    int range = Math.max(0, content - (vertical() ? getHeight() : getWidth()));
                    if (vertical()) scroller.fling(0, getScrollY(), 0, speed, 0, 0, 0, range);
                    else scroller.fling(getScrollX(), 0, speed, 0, 0, range, 0, 0);
                    postInvalidateOnAnimation();
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                velocity.recycle();
                velocity = null;
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected int computeVerticalScrollRange() {
        return vertical() ? content : super.computeVerticalScrollRange();
    }

    @Override
    protected int computeHorizontalScrollRange() {
        return vertical() ? super.computeHorizontalScrollRange() : content;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children get plain MarginLayoutParams, not the library's RecyclerView.LayoutParams.
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        final List<RecyclerView> views = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public long getItemId(int position) {
            return -1;
        }

        /**
         * The flag is ignored; the library stores it and throws IllegalStateException if it is
         * changed while the adapter has observers.
         */
        public void setHasStableIds(boolean hasStableIds) {
        }

        public final void notifyDataSetChanged() {
            for (RecyclerView view : new ArrayList<>(views)) view.rebuild();
        }

        public final void notifyItemChanged(int position) {
            // This rebuilds every row, where the library rebinds only the changed item.
            notifyDataSetChanged();
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            if (itemView == null) throw new IllegalArgumentException("itemView may not be null");
            this.itemView = itemView;
        }

        public final void setIsRecyclable(boolean recyclable) {
        }
    }

    public abstract static class LayoutManager {
        RecyclerView view;
    }
}
