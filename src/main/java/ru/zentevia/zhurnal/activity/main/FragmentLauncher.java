/*
 * Opens screens and dialogs in one container on top of RichFragmentLauncher, adding guards and
 * delays. Each forward or back step is turned into a FragmentParams built from the fragment's
 * FragmentMeta and passed to the Listener. A fragment only opens after setFragment has been given
 * a fragment that is added. Every opening path skips a request made less than 700 ms after the
 * last shown dialog. Delayed variants post to a Handler created with the launcher. One fragment
 * can be saved as the link fragment, which isCurrentFragmentLinked compares against the top of the
 * container.
 */
package ru.zentevia.zhurnal.activity.main;

import android.os.Handler;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import ru.zentevia.fragment.wrapper.FragmentMeta;
import ru.zentevia.fragment.wrapper.FragmentUtils;
import ru.zentevia.fragment.wrapper.RichActivity;
import ru.zentevia.fragment.wrapper.RichFragment;
import ru.zentevia.fragment.wrapper.RichFragmentLauncher;

public final class FragmentLauncher extends RichFragmentLauncher {

    /**
     * Delay of 350 ms used by openFragmentWithDelay.
     */
    private static final int FRAGMENT_OPEN_THRESHOLD = 350;
    /**
     * Minimum gap in milliseconds after lastOpeningTime before another open is allowed.
     */
    private static final int FRAGMENTS_OPENING_DELAY = 700;

    /**
     * Written only when a dialog is shown; it starts at 0, so the first request always passes the
     * gap check.
     */
    private long lastOpeningTime;

    private final int mFragmentContainerId;
    private final Listener listener;

    /**
     * Host fragment: its added state gates openFragment, and its activity shows dialogs.
     */
    private Fragment mFragment;
    private RichFragment linkFragment;
    private RichActivity owner;

    private final Handler handler = new Handler();

    public FragmentLauncher(int fragmentContainerId, RichActivity richActivity, Listener listener) {
        super(richActivity);
        this.owner = richActivity;
        this.listener = listener;
        this.mFragmentContainerId = fragmentContainerId;
        init();
    }

    private void init() {

        // Forward and back steps report through the same path, so the listener gets params for
        // both.
        setOnOpenFragmentListener(new OnOpenFragmentListener() {
            @Override
            public void onOpen(RichFragment fragment, FragmentMeta meta) {
                onScreenOpened(fragment, meta);
            }

            @Override
            public void onBack(RichFragment fragment, FragmentMeta meta) {
                onScreenOpened(fragment, meta);
            }
        });
    }

    public void onResume() {}

    @Override
    public void setRichActivity(RichActivity richActivity) {
        super.setRichActivity(richActivity);
        // Keeps the local owner in step with the base class whenever the activity is replaced.
        this.owner = richActivity;
    }

    public void setFragment(Fragment fragment) {
        mFragment = fragment;
    }

    private final void onScreenOpened(RichFragment fragment, FragmentMeta meta) {

        FragmentParams params =
            new FragmentParams.Builder()
                        .setIsRoot(meta.isRoot())
                        .setHasToolbarShadow(meta.toolbarShadow())
                        .setAnalyticName(meta.analytic())
                        .setAllowAnalyticHit(meta.analyticHit())
                        .build();

        listener.onNewScreenOpened(params);
    }

    private boolean atLeastResumed() {

        // False until setFragment is given a fragment, and false whenever that fragment is not
        // added.
        return mFragment == null ? false : mFragment.isAdded();
    }

    /**
     * @return true if current visible fragment is saved as link
     */
    public boolean isCurrentFragmentLinked() {
        // Identity comparison with the fragment saved by replaceLinkFragmentAndSave.
        return FragmentUtils.findLastFragmentInContainer(
                owner.getSupportFragmentManager(), mFragmentContainerId) == linkFragment;
    }

    public final boolean fragmentHasNotEndedActions() {
        return false;
    }

    /**
     * Back from a screen opened by a link goes to the main page.
     */
    public void onBackPressed() {
        // Casts owner to MainActivity, so the launcher must be owned by one when Back is handled
        // here.
        MainActivityKt.resumeToRoot((MainActivity) owner);
    }

    public void replaceLinkFragmentAndSave(RichFragment fragment) {
        // The link is saved even if openFragment then skips the open because of its guards.
        linkFragment = fragment;
        openFragment(fragment);
    }

    @Override
    public final void openFragment(final RichFragment fragment) {

        // Guard order is added host first, then the time gap; a skipped request is dropped, not
        // queued.
        if (!atLeastResumed()) return;
        if (cannotOpenFragmentByDelay()) return;

        // When arguments exist they are handed to the base open explicitly.
        if (fragment.getArguments() != null) {
            super.openFragment(fragment, fragment.getArguments(), null);
        } else {
            super.openFragment(fragment);
        }
    }

    public final void openFragmentWithDelay(final RichFragment fragment) {
        // Both guards are checked when the Runnable runs, 350 ms later, not when it is posted.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                openFragment(fragment);
            }
        }, FRAGMENT_OPEN_THRESHOLD);
    }

    /**
     * Checks the time gap, then calls openFragment, which checks the added state and the gap
     * again.
     */
    public final void openFragmentForce(final RichFragment fragment) {

        if (cannotOpenFragmentByDelay()) return;
        openFragment(fragment);
    }

    public final void openFragmentForceWithDelay(final RichFragment fragment, long delay) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                openFragmentForce(fragment);
            }
        }, delay);
    }

    public final void openDialogFragment(final DialogFragment dialogFragment) {

        if (cannotOpenFragmentByDelay()) return;

        try {

            // Shown through the activity of mFragment; a null mFragment or any exception thrown by
            // show reaches listener.onError.
            if (mFragment.isAdded()) {
                dialogFragment.show(mFragment.getActivity().getSupportFragmentManager(), dialogFragment.getClass().getName());
                // Recorded only after show returns: a dialog shown at t=1000 blocks every open
                // until t=1700.
                lastOpeningTime = System.currentTimeMillis();
            }

        } catch (Exception e) {
            listener.onError(e);
        }
    }

    public void openDialogFragmentWithDelay(final DialogFragment dialogFragment, long delay) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                openDialogFragment(dialogFragment);
            }
        }, delay);
    }

    private boolean cannotOpenFragmentByDelay() {

        // Strict comparison: 699 ms elapsed returns true, 700 ms returns false.
        return (System.currentTimeMillis() - lastOpeningTime) < FRAGMENTS_OPENING_DELAY;
    }

    public interface Listener {

        void onNewScreenOpened(FragmentParams params);

        void onError(final Exception e);

    }
}
