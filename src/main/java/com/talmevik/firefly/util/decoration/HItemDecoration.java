/*
 * Sets horizontal list insets from the adapter position and the state's item count. Only the first
 * item gets a left inset, every item gets a right inset, and the last item's right inset is the
 * edge rather than the gap.
 */
package com.talmevik.firefly.util.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 横向列表间距：item 之间 space，首项左边和末项右边 edge
 */
public class HItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private final int edge;

    public HItemDecoration(int space) {
        // Without an edge, the first item's left and the last item's right are both 0.
        this(space, 0);
    }

    public HItemDecoration(int space, int edge) {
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
        outRect.left = position == 0 ? edge : 0;
        // Example: 3 items, space 8, edge 16 give lefts 16, 0, 0 and rights 8, 8, 16. A single
        // item is both first and last, so it gets edge on both sides.
        outRect.right = position == count - 1 ? edge : space;
    }
}
