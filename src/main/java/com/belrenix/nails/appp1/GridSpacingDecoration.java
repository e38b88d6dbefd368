package com.belrenix.nails.appp1;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces the grid's cells: half the gap on each side of a cell, so neighbours stand dp apart.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

	private final int half;

	public GridSpacingDecoration(Context context, float dp) {
		half = Math.round(dp * context.getResources().getDisplayMetrics().density / 2);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.set(half, half, half, half);
	}
}
