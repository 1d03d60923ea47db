/*
 * Builds a footer row of social actions. It inflates a merged layout holding the comment and
 * favourite buttons, then adds a like button created in code. Every constructor runs the same init
 * step, which reads a topic-mode flag from XML attributes and passes it to the like button.
 * Callers reach the three buttons through getters, and can call initLikeButton again to replace
 * the like button with one in another mode.
 */
package ru.zentevia.zhurnal.views.topics;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.views.CommentButton;
import ru.zentevia.zhurnal.views.FavouriteButton;
import ru.zentevia.zhurnal.views.topics.button.LikeButton;

public class ActionsPanel extends RelativeLayout {

    private LikeButton mLikeButton;

    private CommentButton mCommentButton;

    private FavouriteButton mFavoriteButton;

    public ActionsPanel(Context context) {
        super(context);
        init(context, null);
    }

    public ActionsPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ActionsPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ActionsPanel(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Inflation has to come before the find and layout steps below, because the comment and
     * favourite buttons exist only in the merged layout. Without attributes the topic mode stays
     * false.
     */
    private void init(Context context, AttributeSet set) {
        boolean isTopicMode = false;
        if (set != null) {
            TypedArray typedArray =
                    context.obtainStyledAttributes(set, R.styleable.SocialActions);
            // Index 0 of the SocialActions styleable, read with a default of false.
            isTopicMode = typedArray.getBoolean(0, false);
            typedArray.recycle();
        }
        inflate(context, R.layout.merge_social_actions, this);
        initLikeButton(isTopicMode);
        initCommentButton();
        initFavoriteButton();
    }

    private void initCommentButton() {
        mCommentButton = findViewById(R.id.topic_footer_comment_button);
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) mCommentButton.getLayoutParams();
        // The inflated params are changed in place and set back on the view so the new rule is
        // applied.
        layoutParams.addRule(ALIGN_PARENT_LEFT, R.id.like_button_view);
        mCommentButton.setLayoutParams(layoutParams);
    }

    private void initFavoriteButton() {
        mFavoriteButton = findViewById(R.id.topic_footer_favorite_button);
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) mFavoriteButton.getLayoutParams();
        // Places the favourite button to the right of the comment button, so the two move as a
        // pair.
        layoutParams.addRule(RIGHT_OF, R.id.topic_footer_comment_button);
        mFavoriteButton.setLayoutParams(layoutParams);
    }

    /**
     * Removes any earlier like button before adding the new one, so the panel holds one view with
     * this id. The returned view is the same one getLikeButton gives afterwards.
     */
    public LikeButton initLikeButton(boolean isTopicMode) {
        if (mLikeButton != null) {
            removeView(mLikeButton);
        }
        mLikeButton = new LikeButton(getContext(), isTopicMode);
        // The fixed id lets the comment button's layout rule refer to this view.
        mLikeButton.setId(R.id.like_button_view);
        LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(ALIGN_PARENT_RIGHT);
        layoutParams.addRule(CENTER_VERTICAL);
        addView(mLikeButton, layoutParams);
        return mLikeButton;
    }

    public CommentButton getCommentButton() {
        return mCommentButton;
    }

    public FavouriteButton getFavoriteButton() {
        return mFavoriteButton;
    }

    public LikeButton getLikeButton() {
        return mLikeButton;
    }
}
