/*
 * Builds a like button from a single text view that acts as both the tap target and the counter,
 * added to the host layout. The liked state is shown by swapping the view's background between the
 * full and empty drawables and switching the text color. Every state call goes to that one view.
 */
package ru.zentevia.zhurnal.views.topics.button;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.utils.CommonUtils;

public class SingleLikeButtonStrategy extends LikeButtonStrategy {

    private TextView mLikeButtonView;

    SingleLikeButtonStrategy(LinearLayout likeButtonView) {
        super(likeButtonView);
        init();
    }

    private void init() {
        mLikeButtonView = newButton();
        mLikeButtonView.setId(R.id.like_button);
        // The view starts at "0", and setMinEms(3) keeps it at least three ems wide so the button
        // does not shrink for short counts.
        mLikeButtonView.setText("0");
        mLikeButtonView.setMinEms(3);
        mLikeButtonView.setGravity(Gravity.CENTER);
        final LinearLayout.LayoutParams likeButtonLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mLikeButtonView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                this.getLikeView().getContext().getResources().getDimension(R.dimen.topic_footer_like_count_font_size));
        likeButtonLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        getLikeView().addView(mLikeButtonView, likeButtonLayoutParams);
    }

    @Override
    public void like(boolean isLiked) {
        if (isLiked) {
            final int backgroundResId = R.drawable.like_button_full_drawable;
            mLikeButtonView.setBackgroundResource(backgroundResId);
            mLikeButtonView.setTextColor(Color.WHITE);
        } else {
            // Unlike the count-label strategy, this branch always uses the fixed empty drawable
            // rather than likeEmptyResId, so setLikeImageEmptyResId has no effect here.
            final int backgroundResId = R.drawable.like_button_empty_drawable;
            mLikeButtonView.setBackgroundResource(backgroundResId);
            final ColorStateList colorStateList = CommonUtils.
                    getColorStateList(mLikeButtonView.getContext(), R.color.action_button_color);
            mLikeButtonView.setTextColor(colorStateList);
        }
    }

    @Override
    void setOnClickListener(View.OnClickListener onClickListener) {
        mLikeButtonView.setOnClickListener(onClickListener);
    }

    @Override
    public void setLikeCount(int count) {
        // A count of zero or below shows "0" rather than a blank, e.g. -2 shows "0" and 7 shows
        // "7", so the button always carries a number.
        if (count > 0) {
            mLikeButtonView.setText(String.valueOf(count));
        } else {
            mLikeButtonView.setText("0");
        }
    }

    @Override
    void setEnabled(boolean enabled) {
        mLikeButtonView.setEnabled(enabled);
    }

    @Override
    void setActivated(boolean isActivated) {
        mLikeButtonView.setActivated(isActivated);
    }

    @Override
    void setClickable(boolean isClickable) {
        mLikeButtonView.setClickable(isClickable);
    }
}
