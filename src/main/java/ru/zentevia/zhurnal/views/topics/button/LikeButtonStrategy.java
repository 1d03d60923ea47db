package ru.zentevia.zhurnal.views.topics.button;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.utils.CommonUtils;

/**
 * Builds and updates the child views of a like button inside a host LinearLayout. Subclasses read
 * likeEmptyResId and likeTextColor when they draw the unliked state.
 */
public abstract class LikeButtonStrategy {

    private final LinearLayout mLikeView;
    protected int likeEmptyResId = R.drawable.like_button_empty_drawable;
    protected int likeTextColor = Color.BLACK;

    /**
     * @param likeView the layout hosting the button.
     */
    LikeButtonStrategy(LinearLayout likeView) {
        mLikeView = likeView;
    }

    LinearLayout getLikeView() {
        return mLikeView;
    }

    public void setLikeImageEmptyResId(int likeEmptyResId) {
        this.likeEmptyResId = likeEmptyResId;
    }

    public void setLikeTextColor(int likeTextColor) {
        this.likeTextColor = likeTextColor;
    }

    /**
     * Creates the like button strategy. The single flag is ignored and a button with a
     * like counter is always created.
     *
     * @param isSingle  If the create button should be single.
     * @param likeView the layout hosting the new button.
     * @return LikeButtonStrategy object with a like counter.
     */
    public static LikeButtonStrategy getLikeButtonStrategy(boolean isSingle, LinearLayout likeView) {
        return new LikeButtonWithCountLabelStrategy(likeView);
    }

    abstract void like(boolean isLiked);
    abstract void setOnClickListener(View.OnClickListener onClickListener);
    abstract void setLikeCount(int count);
    abstract void setActivated(boolean isActivated);
    abstract void setEnabled(boolean enabled);
    /**
     * These are package-private, so only strategies in this package can implement them.
     */
    abstract void setClickable(boolean isClickable);

    /**
     * Adds some padding to the view.
     *
     * @param view the view which needs extra padding.
     * @return the same view with extra padding.
     */
    protected View addPadding(View view) {
        // Same value left and right, no top padding. The bottom padding is a pixel size read from
        // resources.
        final int leftPadding = CommonUtils.convertDpToPixel(10.0F, view.getContext());
        final int downPadding = view.getContext().getResources().
                getDimensionPixelSize(R.dimen.topic_footer_like_button_bottom_padding);
        view.setPadding(leftPadding, 0, leftPadding, downPadding);
        return view;
    }

    /**
     * Creates a new button.
     *
     * @return new TextView instance.
     */
    protected TextView newButton() {
        final Context context = getLikeView().getContext();
        return new TextView(context);
    }

    /**
     * Does nothing by default. Subclasses that support theming override it.
     */
    public void updateTheme(int imageRes, int colorRes) {}
}
