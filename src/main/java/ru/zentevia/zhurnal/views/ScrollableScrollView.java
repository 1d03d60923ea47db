package ru.zentevia.zhurnal.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Scroll view that reports each scroll change and each time the scroll reaches the bottom of
 * its content.
 */
public class ScrollableScrollView extends ScrollView {

    private ScrollListener scrollListener;

    public ScrollableScrollView(Context context) {
        super(context);
    }

    public ScrollableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener == null) {
            return;
        }
        scrollListener.onScrolled();
        // Fires on every scroll change that ends at the bottom, not only the first one.
        if (!canScrollVertically(1)) {
            scrollListener.onBottomHasBeenReached();
        }
    }

    public interface ScrollListener {
        void onScrolled();

        void onBottomHasBeenReached();
    }
}
