/*
 * Shows a topic header made of an avatar, a title and a master name from an inflated layout, plus
 * an optional three-line snippet built in code. Layout attributes set the title's line count and
 * whether the snippet is visible; the snippet is created only when attributes are present. Callers
 * fill in the title and master name through setters and reach the avatar view through its getter.
 */
package ru.zentevia.zhurnal.views.topics;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ru.zentevia.zhurnal.R;

public class BlockTopicInfo extends RelativeLayout {

    private ImageView mTopicAvatar;

    private TextView mTopicName;

    private TextView mSnippet;

    private TextView mTopicMasterName;

    public BlockTopicInfo(Context context) {
        super(context);
        init(context, null);
    }

    public BlockTopicInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BlockTopicInfo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BlockTopicInfo(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * The merged layout must be inflated before the finds, and the snippet's BELOW rule depends on
     * topic_master_name from that layout. Without attributes mSnippet stays null and the title
     * keeps its layout defaults.
     */
    private void init(Context context, AttributeSet set) {
        inflate(context, R.layout.merge_topic_block_info, this);
        mTopicAvatar = findViewById(R.id.topic_avatar);
        mTopicName = findViewById(R.id.topic_name);
        mTopicMasterName = findViewById(R.id.topic_master_name);
        if(set != null) {
            TypedArray array = context.obtainStyledAttributes(set, R.styleable.BlockTopicInfo);
            // Index 1 gives the title's line count, with a default of 1. Setting both max and
            // fixed lines gives the title exactly that height even for a short name; with 2, a
            // one-word name still takes two lines.
            int maxLines = array.getInteger(1, 1);

            mTopicName.setMaxLines(maxLines);
            mTopicName.setLines(maxLines);

            initSnippet(context);

            // Index 0 controls visibility. GONE takes the snippet out of the layout, so the block
            // gets shorter.
            boolean beingSnippet = array.getBoolean(0, false);
            mSnippet.setVisibility(beingSnippet ? VISIBLE : GONE);

            array.recycle();
        }
    }

    /**
     * Fixed at three lines and cut with an ellipsis at the end, so every visible snippet takes the
     * same height.
     */
    private void initSnippet(Context context) {
        mSnippet = new TextView(context);
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(BELOW, R.id.topic_master_name);
        int marginStart = context.getResources().getDimensionPixelSize(R.dimen.item_topic_block_actions_left_margin);
        int marginEnd = context.getResources().getDimensionPixelSize(R.dimen.item_topic_block_actions_right_margin);
        int marginTop = context.getResources().getDimensionPixelSize(R.dimen.item_topic_block_master_name_top_margin);
        layoutParams.setMargins(marginStart, marginTop, marginEnd, 0);
        mSnippet.setId(R.id.topic_snippet);
        mSnippet.setEllipsize(TextUtils.TruncateAt.END);
        mSnippet.setMaxLines(3);
        mSnippet.setMinLines(3);
        mSnippet.setTextColor(Color.BLACK);
        // getDimension already returns pixels, so the PX unit keeps the size from being scaled
        // twice.
        mSnippet.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.item_topic_block_font_size));
        addView(mSnippet, layoutParams);
    }

    public ImageView getTopicAvatar() {
        return mTopicAvatar;
    }

    public void setTopicName(String name) {
        mTopicName.setText(name);
    }

    public void setTopicMasterName(String name) {
        mTopicMasterName.setText(name);
    }
}
