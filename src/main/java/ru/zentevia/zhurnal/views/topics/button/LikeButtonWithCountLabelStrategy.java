/*
 * Builds a like button from an image and a count label, added side by side to the host layout with
 * the image first, so the count sits to its right. like swaps the image between the full drawable
 * and the replaceable empty one. It also remembers the state, so a later theme change replaces the
 * image only when the button is not liked. Clicks, clickable and enabled state go to the image
 * only; activated state goes to both views.
 */
package ru.zentevia.zhurnal.views.topics.button;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.utils.CommonUtils;

public class LikeButtonWithCountLabelStrategy extends LikeButtonStrategy {

    private TextView mLikeCount;
    private AppCompatImageView mLikeButtonView;
    /**
     * Mirrors the last like call; updateTheme reads it so that it does not overwrite the full
     * drawable of a liked button.
     */
    private boolean isLiked = false;

    /**
     * @param hostView the layout hosting the button.
     */
    LikeButtonWithCountLabelStrategy(LinearLayout hostView) {
        super(hostView);
        init();
    }

    private void init() {
        final Context context = getLikeView().getContext();
        mLikeButtonView = new AppCompatImageView(context);
        //Adds some padding to the like view since it is a drawable and it needs that space to appear correctly
        addPadding(mLikeButtonView);
        // The shared id lets the row holder's click handler recognise a tap on this image as a
        // like.
        mLikeButtonView.setId(R.id.like_button);
        final LinearLayout.LayoutParams likeButtonViewLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        likeButtonViewLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        getLikeView().addView(mLikeButtonView, likeButtonViewLayoutParams);

        mLikeCount = new TextView(context);
        final LinearLayout.LayoutParams likeCountViewLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        likeCountViewLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        likeCountViewLayoutParams.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.topic_footer_like_counter_margin);
        mLikeCount.setTextColor(ContextCompat.getColorStateList(context, R.color.action_button_color));
        // getDimension already returns pixels, so the size is set in px units to avoid scaling it
        // a second time.
        mLikeCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.topic_footer_like_count_font_size));
        getLikeView().addView(mLikeCount, likeCountViewLayoutParams);
    }


    @Override
    public void setLikeTextColor(int likeTextColor) {
        super.setLikeTextColor(likeTextColor);
        mLikeCount.setTextColor(likeTextColor);
    }

    @Override
    public void like(boolean isLiked) {
        this.isLiked = isLiked;
        if (isLiked) {
            mLikeButtonView.setImageResource(R.drawable.like_button_full_drawable);
        } else {
            mLikeButtonView.setImageResource(likeEmptyResId);
            CommonUtils.getColorStateList(getLikeView().getContext(), R.color.action_button_color);
        }
    }

    @Override
    public void updateTheme(int imageRes, int colorRes) {
        // Both values are kept in the base fields, so the next like(false) and setLikeCount use
        // them too.
        likeTextColor = colorRes;
        likeEmptyResId = imageRes;
        if (!isLiked) mLikeButtonView.setImageResource(likeEmptyResId);
        mLikeCount.setTextColor(likeTextColor);
    }

    @Override
    void setOnClickListener(View.OnClickListener onClickListener) {
        this.mLikeButtonView.setOnClickListener(onClickListener);
    }

    @Override
    public void setLikeCount(int count) {
        // Positive counts are shown as digits, e.g. 12 shows "12"; a count of zero or below leaves
        // the label blank.
        if (count > 0) {
            mLikeCount.setText(String.valueOf(count));
        } else {
            mLikeCount.setText("");
        }
        // Re-applying the plain color here replaces the color state list set in init. After the
        // first count update the label follows likeTextColor, which is black unless changed.
        mLikeCount.setTextColor(likeTextColor);
    }

    @Override
    void setActivated(boolean isActivated) {
        mLikeButtonView.setActivated(isActivated);
        mLikeCount.setActivated(isActivated);
    }

    @Override
    void setEnabled(boolean enabled) {
        mLikeButtonView.setEnabled(enabled);
    }

    @Override
    void setClickable(boolean isClickable) {
        mLikeButtonView.setClickable(isClickable);
    }
}
