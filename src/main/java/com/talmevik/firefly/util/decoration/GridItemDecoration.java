/*
 * Splits horizontalSpace between each item's left and right insets according to its column, so
 * every column gives up the same total width. It adds verticalSpace above every item outside the
 * first row. The column and row are derived from the adapter position alone, which assumes each
 * item occupies one cell.
 */
package com.talmevik.firefly.util.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格间距：列之间 horizontalSpace，行之间 verticalSpace，四周不留边；每列分到的宽度相同
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private final int horizontalSpace;
    private final int verticalSpace;
    private final int spanCount;

    public GridItemDecoration(int horizontalSpace, int verticalSpace, int spanCount) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Items with no adapter position, such as views being removed, keep their offsets
        // unchanged.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int column = position % spanCount;
        // Example: spanCount 3, space 30. Column 0 gets left 0, right 20; column 1 gets 10, 10;
        // column 2 gets 20, 0. Every column gives up 20, and each gap is 20+10 or 10+20 = 30.
        outRect.left = column * horizontalSpace / spanCount;
        outRect.right = horizontalSpace - (column + 1) * horizontalSpace / spanCount;
        outRect.top = position >= spanCount ? verticalSpace : 0;
    }
}
