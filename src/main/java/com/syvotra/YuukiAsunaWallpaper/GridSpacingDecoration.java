package com.syvotra.YuukiAsunaWallpaper;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * This decoration spaces the cells of the photo grid.
 */
public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpacing;

    /**
     * @param context the context
     * @param dp      the spacing between cells, in dp
     */
    public GridSpacingDecoration(Context context, float dp) {
        // The dp value is converted to pixels for the display density, then halved and truncated.
        // For example, 8 dp at density 2.0 is 16 px, so each side gets 8 px.
        halfSpacing = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) / 2);
    }

    /**
     * Spaces each cell by half the spacing on every side.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Neighbouring cells end up a full spacing apart, while the grid's outer edges get only
        // half.
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
