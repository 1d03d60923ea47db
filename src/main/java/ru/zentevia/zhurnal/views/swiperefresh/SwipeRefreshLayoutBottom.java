package ru.zentevia.zhurnal.views.swiperefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

/**
 * Pull-to-refresh from the bottom. When the scrolling child (a nested scrolling child such as a
 * RecyclerView) is at its end and the user keeps pulling up, a spinner rises from the bottom
 * edge; releasing it past REFRESH_DISTANCE_DP starts the refresh.
 */
public class SwipeRefreshLayoutBottom extends FrameLayout {

    private static final int SPINNER_SIZE_DP = 40;
    private static final int REFRESH_DISTANCE_DP = 64;
    private static final float DRAG_RATE = .5f;

    private CircularProgressDrawable progress;
    private ImageView spinner;
    private int spinnerSize;
    private float refreshDistance;
    private OnRefreshListener listener;
    private boolean refreshing;
    /**
     * Finger distance pulled up past the child's end in the current gesture.
     */
    private float pulled;

    public SwipeRefreshLayoutBottom(Context context) {
        super(context);
        init();
    }

    public SwipeRefreshLayoutBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwipeRefreshLayoutBottom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        spinnerSize = (int) (SPINNER_SIZE_DP * density);
        refreshDistance = REFRESH_DISTANCE_DP * density;

        progress = new CircularProgressDrawable(getContext());
        progress.setStyle(CircularProgressDrawable.DEFAULT);
        progress.setArrowEnabled(true);

        spinner = new ImageView(getContext());
        spinner.setImageDrawable(progress);
        spinner.setVisibility(GONE);
        addView(spinner, new LayoutParams(spinnerSize, spinnerSize, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children from the layout are added after the spinner; it must be drawn over them.
        bringChildToFront(spinner);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setColorSchemeResources(int... colorResIds) {
        int[] colors = new int[colorResIds.length];
        for (int i = 0; i < colorResIds.length; i++) {
            colors[i] = ContextCompat.getColor(getContext(), colorResIds[i]);
        }
        setColorSchemeColors(colors);
    }

    public void setColorSchemeColors(int... colors) {
        progress.setColorSchemeColors(colors);
    }

    /**
     * Shows or hides the spinning indicator; the listener is not called.
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        if (refreshing) {
            progress.setArrowEnabled(false);
            progress.setStartEndTrim(0f, .8f);
            spinner.setTranslationY(spinnerSize - refreshDistance);
            spinner.setVisibility(VISIBLE);
            progress.start();
        } else {
            progress.stop();
            spinner.setVisibility(GONE);
        }
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return isEnabled() && !refreshing && (nestedScrollAxes & SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        super.onNestedScrollAccepted(child, target, axes);
        pulled = 0;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // Moving back down first takes back the pulled distance, then scrolls the child.
        if (dy < 0 && pulled > 0) {
            int back = (int) Math.min(-dy, pulled);
            consumed[1] = -back;
            movePull(pulled - back);
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // Scrolling the child could not use: it is at its end and the finger moves up.
        if (dyUnconsumed > 0) {
            movePull(pulled + dyUnconsumed);
        }
    }

    @Override
    public void onStopNestedScroll(View target) {
        super.onStopNestedScroll(target);
        boolean refresh = pulled * DRAG_RATE >= refreshDistance;
        pulled = 0;
        if (refresh) {
            setRefreshing(true);
            if (listener != null) {
                listener.onRefresh();
            }
        } else if (!refreshing) {
            spinner.setVisibility(GONE);
        }
    }

    private void movePull(float distance) {
        pulled = distance;
        float offset = Math.min(pulled * DRAG_RATE, refreshDistance);
        float ratio = offset / refreshDistance;
        progress.setArrowEnabled(true);
        progress.setArrowScale(ratio);
        progress.setStartEndTrim(0f, .8f * ratio);
        spinner.setTranslationY(spinnerSize - offset);
        spinner.setVisibility(pulled > 0 ? VISIBLE : GONE);
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
