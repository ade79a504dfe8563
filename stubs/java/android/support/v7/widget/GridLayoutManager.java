// Stand-in for the Android Support Library's GridLayoutManager (the real AARs need their own resources, which this build does not link): a vertical grid of spanCount columns; each item takes getSpanSize(position) columns.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    final int spanCount;
    SpanSizeLookup lookup;

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        this.spanCount = spanCount;
    }

    public void setSpanSizeLookup(SpanSizeLookup lookup) {
        this.lookup = lookup;
        if (view != null) view.requestLayout();
    }

    public abstract static class SpanSizeLookup {
        public abstract int getSpanSize(int position);
    }
}
