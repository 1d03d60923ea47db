/*
 * Lets a grid size itself to its content by measuring every adapter item up front. Each item is
 * taken from the recycler, measured and recycled. The first item of every row (or column when
 * horizontal) adds its size along the scroll axis, while item 0 alone sets the other dimension.
 * The latest item's measured size is passed back through two fields.
 */
package ru.zentevia.zhurnal.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CustomGridLayoutManager extends GridLayoutManager {

    /**
     * Scratch output of measureScrapChild, margins included. They keep the previous item's values
     * if no view is returned.
     */
    private int measuredWidth;
    private int measuredHeight;

    public CustomGridLayoutManager(final Context context, final int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onMeasure(final RecyclerView.Recycler recycler,
                          final RecyclerView.State state, final int widthSpec, final int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;
        for (int i = 0; i < getItemCount(); i++) {
            measureScrapChild(recycler, i);
            // Only indices 0, spanCount, 2·spanCount and so on contribute, so each row counts as
            // tall as its first item. Example: 7 items, 3 spans, vertical gives a height that sums
            // items 0, 3 and 6, and a width equal to item 0's width.
            boolean perfectSpan = i % getSpanCount() == 0;
            boolean firstElement = i == 0;
            if (getOrientation() == HORIZONTAL) {
                if (perfectSpan) {
                    width += measuredWidth;
                }
                if (firstElement) {
                    height = measuredHeight;
                }
            } else {
                if (perfectSpan) {
                    height += measuredHeight;
                }
                if (firstElement) {
                    width = measuredWidth;
                }
            }
        }
        // EXACTLY specs keep the given size; AT_MOST and UNSPECIFIED use the computed content size
        // as is.
        setMeasuredDimension(getWidthByMode(widthMode, widthSize, width),
            getHeightByMode(heightMode, heightSize, height));
    }

    private void measureScrapChild(final RecyclerView.Recycler recycler, final int i) {
        final View view = recycler.getViewForPosition(i);
        if (view != null) {
            final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            // Fixed sizes in the item's layout params become exact specs. Because the parent spec
            // is UNSPECIFIED, match-parent and wrap-content sizes get unspecified specs.
            final int childWidthSpec = ViewGroup.getChildMeasureSpec(
                View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                getPaddingLeft() + getPaddingRight(),
                lp.width);
            final int childHeightSpec = ViewGroup.getChildMeasureSpec(
                View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                getPaddingTop() + getPaddingBottom(),
                lp.height);
            view.measure(childWidthSpec, childHeightSpec);
            measuredWidth = view.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            measuredHeight = view.getMeasuredHeight() + lp.bottomMargin + lp.topMargin;
            // Returns the view so the later layout pass can reuse it.
            recycler.recycleView(view);
        }
    }

    private int getHeightByMode(final int heightMode, final int heightSize, final int height) {
        return heightMode == View.MeasureSpec.EXACTLY ? heightSize : height;
    }

    private int getWidthByMode(final int widthMode, final int widthSize, final int width) {
        return widthMode == View.MeasureSpec.EXACTLY ? widthSize : width;
    }
}
