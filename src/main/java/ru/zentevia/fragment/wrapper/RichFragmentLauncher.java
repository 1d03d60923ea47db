package ru.zentevia.fragment.wrapper;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

/**
 * Opens RichFragments through the activity's fragment manager, links each one to its caller and
 * reports opens to one listener.
 */
public class RichFragmentLauncher {

    /**
     * Activity whose fragment manager is used.
     */
    private RichActivity mRichActivity;

    private OnOpenFragmentListener mListener;

    public RichFragmentLauncher(RichActivity context) {
        mRichActivity = context;
    }

    /**
     * openFragment reads the fragment manager from this activity, so it must be set before any
     * open.
     */
    public void setRichActivity(RichActivity RichActivity) {
        mRichActivity = RichActivity;
    }

    /**
     * Read by RichFragment on back press to report the return.
     */
    protected OnOpenFragmentListener getOnOpenFragmentListener() {
        return mListener;
    }

    /**
     * Attach event listener, see {@link OnOpenFragmentListener}.
     * Note: a strong reference it keeps.
     *
     * @param onOpenFragmentListener Event listener.
     */
    public void setOnOpenFragmentListener(OnOpenFragmentListener onOpenFragmentListener) {
        mListener = onOpenFragmentListener;
    }

    /**
     * Open new fragment in current container.
     *
     * @param richFragmentClass  fragment class
     * @param callerRichFragment fragment that opens the new one, or null
     */
    public <T extends RichFragment> void openFragment(Class<T> richFragmentClass, RichFragment callerRichFragment) {
        openFragment(richFragmentClass, null, callerRichFragment);
    }

    /**
     * Open new fragment in current container.
     *
     * @param fragment           fragment to open
     * @param callerRichFragment fragment that opens the new one, or null
     */
    public <T extends RichFragment> void openFragment(T fragment, RichFragment callerRichFragment) {
        openFragment(fragment, null, callerRichFragment);
    }

    /**
     * Open new fragment in current container.
     *
     * @param fragmentClass fragment class
     */
    public <T extends RichFragment> void openFragment(Class<T> fragmentClass) {
        openFragment(fragmentClass, null, null);
    }

    /**
     * Open new fragment in current container.
     *
     * @param fragment fragment to open
     */
    public <T extends RichFragment> void openFragment(T fragment) {
        openFragment(fragment, null, null);
    }

    /**
     * Open new fragment in current container with passed bundle.
     *
     * @param fragment           fragment to open.
     * @param bundle             bundle for new fragment.
     * @param callerRichFragment fragment that opens the new one, or null to use the last one in the container
     * @param <T>                class of fragment extends RichFragment
     */
    public <T extends RichFragment> void openFragment(T fragment, Bundle bundle, RichFragment callerRichFragment) {
        // The fragment class must carry meta, because isRoot is read from it without a null check.
        FragmentMeta meta = AnnotationManager.getMeta(fragment.getClass());
        FragmentManager fragmentManager = mRichActivity.getSupportFragmentManager();
        if (callerRichFragment == null) {
            // With no caller given, the last fragment in the new fragment's container becomes the
            // caller.
            callerRichFragment = FragmentUtils.findLastFragmentInContainer(
                    fragmentManager, fragment.getContainerId());
        }
        // Do not open the same fragment on top of itself
        if (callerRichFragment != null && FragmentUtils.getFragmentTag(callerRichFragment).equals(
                FragmentUtils.getFragmentTag(fragment))) {
            // Returns before onOpen, so a rejected open sends no event.
            return;
        }
        if (meta.isRoot()) {
            // Root fragments replace the container content and get no parent or launcher, so back
            // presses in them do nothing.
            FragmentUtils.replaceFragment(fragmentManager, fragment, bundle);
        } else {
            // Parent and launcher are set before the fragment is added, so they are already
            // present when its lifecycle runs.
            fragment.setParentRichFragment(callerRichFragment);
            fragment.setRichFragmentLauncher(this);
            FragmentUtils.addFragment(fragmentManager, fragment, bundle);
        }
        if (mListener != null) {
            // Fires after the transaction is issued, for root and non-root opens alike.
            mListener.onOpen(fragment, meta);
        }
    }

    /**
     * Open new fragment in current container with passed bundle.
     *
     * @param fragmentClass      fragment class.
     * @param bundle             bundle for new fragment.
     * @param callerRichFragment fragment that opens the new one, or null
     * @param <T>                class of fragment extends RichFragment
     */
    public <T extends RichFragment> void openFragment(Class<T> fragmentClass, Bundle bundle, RichFragment callerRichFragment) {
        RichFragment fragment = FragmentUtils.getInstance(fragmentClass);
        openFragment(fragment, bundle, callerRichFragment);
    }

    /**
     * Notifies the listener about an opened fragment.
     *
     * @param fragment opened fragment
     * @param meta     meta data of the opened fragment
     */
    protected void onOpenFragment(RichFragment fragment, FragmentMeta meta) {
        if (mListener != null) {
            mListener.onOpen(fragment, meta);
        }
    }

    /**
     * As a non-static inner class, each listener needs an enclosing launcher instance. onBack is
     * optional and empty by default.
     */
    public abstract class OnOpenFragmentListener {

        public abstract void onOpen(RichFragment richFragment, FragmentMeta meta);

        /**
         * Called when going back to the given fragment.
         *
         * @param closer fragment that becomes visible again
         * @param meta   meta data of that fragment
         */
        public void onBack(RichFragment closer, FragmentMeta meta) {

        }

    }

}
