/*
 * Draws a divider drawable below attached RecyclerView rows, spanning the width inside the list's
 * horizontal padding. By default it skips the last attached row. The three constructors choose the
 * drawable and whether that last row gets a divider.
 */
package ru.zentevia.zhurnal.views;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ru.zentevia.zhurnal.R;

public class ListViewDecorator extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    private final boolean showLastDivider;

    public ListViewDecorator(Resources res) {
        divider = res.getDrawable(R.drawable.recycler_divider);
        showLastDivider = false;
    }

    public ListViewDecorator(Resources res, boolean showLastDivider) {
        divider = res.getDrawable(R.drawable.recycler_divider);
        this.showLastDivider = showLastDivider;
    }

    public ListViewDecorator(Resources res, int resId, boolean showLastDivider) {
        divider = res.getDrawable(resId);
        this.showLastDivider = showLastDivider;
    }

    /**
     * Drawn in onDrawOver, so dividers paint on top of item content. Each one starts at the
     * child's bottom plus its bottom margin and is as tall as the drawable's intrinsic height.
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = getChildCount(parent);
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    private int getChildCount(RecyclerView parent) {
        // Counts attached children, not adapter items. With 5 visible rows and showLastDivider
        // false, 4 dividers are drawn. With no children the result is -1, and nothing is drawn.
        return showLastDivider ? parent.getChildCount() : parent.getChildCount() - 1;
    }
}
