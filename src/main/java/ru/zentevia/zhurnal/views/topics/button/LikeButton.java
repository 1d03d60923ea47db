/*
 * Horizontal layout whose child views and behaviour come from a LikeButtonStrategy chosen in init.
 * The strategy adds its own views to this layout. The like state, count, click listener and the
 * activated, clickable and enabled calls on the button are forwarded to the strategy instead of
 * acting on the layout itself.
 */
package ru.zentevia.zhurnal.views.topics.button;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class LikeButton extends LinearLayout {

    private LikeButtonStrategy mButtonStrategy;

    private boolean mIsSingle;

    public LikeButton(Context context, boolean isSingle) {
        super(context);
        init(context, isSingle);
    }

    public LikeButton(Context context) {
        super(context);
        init(context, false);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, false);
    }

    public LikeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, false);
    }

    public LikeButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, false);
    }

    private void init(Context context, boolean isSingle) {
        setOrientation(LinearLayout.HORIZONTAL);
        mIsSingle = isSingle;
        // The factory returns the count-label strategy whatever isSingle is, so the flag is
        // recorded in mIsSingle but does not change the views created.
        mButtonStrategy = LikeButtonStrategy.getLikeButtonStrategy(isSingle, this);
    }

    public LikeButtonStrategy getButtonStrategy() {
        return mButtonStrategy;
    }

    public boolean isSingle() {
        return mIsSingle;
    }

    /**
     * Because of this forwarding, the listener lands on the strategy's inner view, and the View
     * passed to it carries that view's id rather than this layout's.
     */
    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        mButtonStrategy.setOnClickListener(onClickListener);
    }

    public void setLikeCount(int count) {
        mButtonStrategy.setLikeCount(count);
    }

    public void setAsLiked(boolean isLiked) {
        mButtonStrategy.like(isLiked);
    }

    @Override
    public void setActivated(boolean isActivated) {
        mButtonStrategy.setActivated(isActivated);
    }

    @Override
    public void setClickable(boolean isClickable) {
        mButtonStrategy.setClickable(isClickable);
    }

    @Override
    public void setEnabled(boolean enabled) {
        mButtonStrategy.setEnabled(enabled);
    }
}
