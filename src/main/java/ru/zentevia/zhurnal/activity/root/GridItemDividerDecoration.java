/*
 * Reserves space around each grid item from the margin rules and paints a divider drawable into
 * part of that space. getItemOffsets turns the rule's four dimension resources into pixel offsets.
 * onDraw places the drawable at the bottom-right corner of each visible child. Both ask GridRules
 * for the margins by layout position and adapter item count, so both see the same margins for the
 * same item.
 */
package ru.zentevia.zhurnal.activity.root;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Рисует дивайдер у каждого элемента грида по отступам из правил сетки
 */

public class GridItemDividerDecoration extends RecyclerView.ItemDecoration {

    private Drawable mDivider;
    private final GridRules mGridRules;
    private final Rect mBounds = new Rect();

    public GridItemDividerDecoration(Drawable divider, GridRules gridRules) {
        mDivider = divider;
        mGridRules = gridRules;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Without a layout manager no children are laid out, so nothing is drawn.
        if (parent.getLayoutManager() == null) {
            return;
        }
        drawBoth(c, parent);
    }

    private void drawBoth(Canvas canvas, RecyclerView parent) {
        canvas.save();
        // With clipToPadding, drawing is clipped to the area inside the RecyclerView's padding.
        // The canvas save and restore keep this clip from affecting later drawing.
        if (parent.getClipToPadding()) {
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            canvas.clipRect(left, parent.getPaddingTop(), right,
                    parent.getHeight() - parent.getPaddingBottom());
        }

        final int childCount = parent.getChildCount();
        // Assumes an adapter is attached; only the layout manager is checked above.
        final int itemCount = parent.getAdapter().getItemCount();
        final Context context = parent.getContext();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params =
                    (RecyclerView.LayoutParams) child.getLayoutParams();
            // The layout position is used so the rule matches where the child is actually placed
            // in this pass.
            final int position = params.getViewLayoutPosition();

            GridItem.Margins margins = mGridRules.getMargins(position, itemCount);

            parent.getDecoratedBoundsWithMargins(child, mBounds);
            // Adding the child's translation makes the divider follow items while they animate.
            int bottom = mBounds.bottom + Math.round(ViewCompat.getTranslationY(child));
            int right = mBounds.right + Math.round(ViewCompat.getTranslationX(child));
            // The drawable becomes a rectangle as wide as the right offset and as tall as the
            // bottom offset, anchored at the decorated bounds' bottom-right corner.
            int top = bottom - getBottom(context, margins);
            int left = right - getRight(context, margins);

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(canvas);
        }
        canvas.restore();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Context context = parent.getContext();
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        int position = params.getViewLayoutPosition();
        int itemCount = parent.getAdapter().getItemCount();
        GridItem.Margins margins = mGridRules.getMargins(position, itemCount);

        // getDimensionPixelOffset truncates. Example: 8dp at density 2.625 gives 21 px, and 4dp at
        // density 1.75 gives 7 px.
        outRect.set(getLeft(context, margins),
                getTop(context, margins),
                getRight(context, margins),
                getBottom(context, margins));
    }

    private int getLeft(Context context, GridItem.Margins margins) {
        return context.getResources().getDimensionPixelOffset(margins.getLeft());
    }

    private int getTop(Context context, GridItem.Margins margins) {
        return context.getResources().getDimensionPixelOffset(margins.getTop());
    }

    private int getRight(Context context, GridItem.Margins margins) {
        return context.getResources().getDimensionPixelOffset(margins.getRight());
    }

    private int getBottom(Context context, GridItem.Margins margins) {
        return context.getResources().getDimensionPixelOffset(margins.getBottom());
    }
}
