/*
 * Shows a comment that collapses to five lines, with a toggle button, when it is longer than that.
 * setText and setCollapse set a flag and request layout. The next onMeasure then measures the text
 * at full length to count its lines, and decides whether to clamp it and show the button.
 */
package ru.zentevia.zhurnal.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.zentevia.zhurnal.R;

public class CommentLayout extends LinearLayout {

    private static final int MAX_COLLAPSED_LINES = 5;

    private String showAllExpandText;
    private String showAllCollapseText;

    private boolean isCollapsed = true;
    /**
     * Set by setText and setCollapse, and cleared by the next measure that runs the line check.
     * Other measures keep the current max lines and button state.
     */
    private boolean enableMeasure;

    protected TextView showAllButton;
    protected TouchableTextView commentView;

    public CommentLayout(Context context) {
        this(context, null);
    }

    public CommentLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    private void init() {
        showAllExpandText = getContext().getString(R.string.item_comment_show_all_label);
        showAllCollapseText = getContext().getString(R.string.item_comment_show_part_label);

        LayoutInflater.from(getContext()).inflate(R.layout.expandable_comment, this, true);

        commentView = findViewById(R.id.comment_content);
        showAllButton = findViewById(R.id.comment_show_all);

        showAllButton.setText(isCollapsed ? showAllExpandText : showAllCollapseText);

        showAllButton.setOnClickListener(view -> setCollapse(!isCollapsed));

        setVerticalScrollBarEnabled(false);
    }

    public void setCollapse(boolean collapse) {
        if (isCollapsed == collapse) {
            return;
        }

        enableMeasure = true;
        isCollapsed = collapse;
        showAllButton.setText(collapse ? showAllExpandText : showAllCollapseText);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A GONE layout is not checked, so the flag stays set until the layout is measured while
        // visible.
        if (!enableMeasure || getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        enableMeasure = false;
        showAllButton.setVisibility(GONE);
        commentView.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Example: an eight-line comment shows five lines and the button when collapsed, and all
        // eight lines with the button when expanded. A five-line comment shows no button.
        if (commentView.getLineCount() <= MAX_COLLAPSED_LINES) {
            return;
        }
        if (isCollapsed) {
            commentView.setMaxLines(MAX_COLLAPSED_LINES);
        }
        showAllButton.setVisibility(VISIBLE);
        // Measures again because max lines and button visibility changed after the first pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setText(String text) {
        enableMeasure = true;

        // text must not be null. Whitespace-only text hides the whole layout.
        text = text.trim();
        commentView.setText(text);
        setVisibility(text.length() == 0 ? GONE : VISIBLE);
    }

    public TouchableTextView getCommentView() {
        return commentView;
    }
}
