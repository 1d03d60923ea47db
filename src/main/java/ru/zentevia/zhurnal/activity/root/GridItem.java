package ru.zentevia.zhurnal.activity.root;

/**
 * One cell rule of a grid: how many columns it spans, its view type and its margins.
 */
public class GridItem {

    private final int spanCount;
    private final int type;
    private final Margins margins;

    public GridItem(int spanCount, int type, Margins margins) {
        this.spanCount = spanCount;
        this.type = type;
        this.margins = margins;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public int getType() {
        return type;
    }

    public Margins getMargins() {
        return margins;
    }

    /**
     * Dimension resource ids, not pixels. The order is top, left, right, bottom: the rule sets pair
     * a wide left with a narrow right for the first column and the reverse for the last.
     */
    public static class Margins {

        private final int left;
        private final int top;
        private final int right;
        private final int bottom;

        public Margins(int top, int left, int right, int bottom) {
            this.top = top;
            this.left = left;
            this.right = right;
            this.bottom = bottom;
        }

        public int getLeft() {
            return left;
        }

        public int getTop() {
            return top;
        }

        public int getRight() {
            return right;
        }

        public int getBottom() {
            return bottom;
        }
    }
}
