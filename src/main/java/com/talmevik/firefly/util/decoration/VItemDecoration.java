/*
 * Sets vertical list insets from the adapter position and the state's item count. Only the first
 * item gets a top inset, every item gets a bottom inset, and the last item's bottom inset is the
 * edge rather than the gap.
 */
package com.talmevik.firefly.util.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 竖向列表间距：item 之间 space，首项上边和末项下边 edge
 */
public class VItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private final int edge;

    public VItemDecoration(int space) {
        // Without an edge, the first item's top and the last item's bottom are both 0.
        this(space, 0);
    }

    public VItemDecoration(int space, int edge) {
        this.space = space;
        this.edge = edge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int count = state.getItemCount();
        outRect.top = position == 0 ? edge : 0;
        // Example: 3 items, space 8, edge 16 give tops 16, 0, 0 and bottoms 8, 8, 16. A single
        // item is both first and last, so it gets edge above and below.
        outRect.bottom = position == count - 1 ? edge : space;
    }
}
