/*
 * Switches the topic page among three views, the loading progress bar, the scrolling content and
 * the floating footer, for loading, loaded and error states. SavedState keeps the three
 * visibilities, so after the page's views are rebuilt, restore() binds the new views and applies
 * the saved values. saveState() must run while the old views still exist, and restore() needs the
 * new binding.
 */
package ru.zentevia.zhurnal.activity.topic.page.handler;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import ru.zentevia.zhurnal.databinding.FragmentTopicPageBinding;

public class TopicPageProgressHandler {
    private View floatingFooter;
    private ProgressBar progress;
    private ScrollView topicContent;
    private boolean offline;

    private SavedState mSavedState = new SavedState();

    public TopicPageProgressHandler(FragmentTopicPageBinding binding, boolean offline) {
        this.offline = offline;
        initView(binding);
    }

    /**
     * Back to the loading look, scrolled to the top, before new content is loaded.
     */
    public void reset() {
        topicContent.smoothScrollTo(0, 0);
        topicContent.setVisibility(View.GONE);
        floatingFooter.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
    }

    private void initView(FragmentTopicPageBinding binding) {
        topicContent = binding.topicPageContent;
        floatingFooter = binding.topicFloatingFooterLayout.floatingFooterContainer;
        progress = binding.topicPageProgress;
    }

    public void restore(FragmentTopicPageBinding binding) {
        initView(binding);
        mSavedState.restoreState();
    }

    public void saveState() {
        mSavedState.saveState();
    }

    /**
     * Only the spinner is hidden; content and footer keep their current visibility.
     */
    public void hideProgressOnError() {
        progress.setVisibility(View.GONE);
    }

    /**
     * The footer is hidden only when offline; online it keeps its current visibility.
     */
    public void showTopicPage() {
        topicContent.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
        if (offline) {
            floatingFooter.setVisibility(View.GONE);
        }
    }

    private class SavedState {
        private boolean mIsOffline;
        private int mTopicContentVisibility;
        private int mFloatingFooterVisibility;
        private int mProgressVisibility;

        public void saveState() {
            mTopicContentVisibility = topicContent.getVisibility();
            mFloatingFooterVisibility = floatingFooter.getVisibility();
            mProgressVisibility = progress.getVisibility();
            mIsOffline = offline;
        }

        public void restoreState() {
            topicContent.setVisibility(mTopicContentVisibility);
            floatingFooter.setVisibility(mFloatingFooterVisibility);
            progress.setVisibility(mProgressVisibility);
            mIsOffline = offline;
        }
    }
}
