/*
 * Drives the layout's floating action button: clicks go to a Listener, hiding slides it down while
 * fading it out, and showing slides it back up while fading it in. The hidden flag makes repeated
 * hide or show calls no-ops. The button starts GONE and is pushed off at once with a zero-duration
 * hide.
 */
package ru.zentevia.zhurnal.activity.root;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.utils.CommonUtils;

public class FabHandler implements View.OnClickListener, Animator.AnimatorListener {

    public interface Listener {

        void onFabClick();

    }

    private FloatingActionButton mFab;
    private Listener mListener;

    private boolean hidden;


    public FabHandler(View root, final Listener listener) {
        mListener = listener;
        mFab = root.findViewById(R.id.fab);

        mFab.setVisibility(View.GONE);
        mFab.setOnClickListener(this);

        // Uses a fixed 100dp offset instead of getDeltaY, which reads layout positions that the
        // button may not have yet.
        hideFab(0, CommonUtils.convertDpToPixel(100, mFab.getContext()));
    }

    public void hideFab() {
        hideFab(300);
    }

    private void hideFab(int duration) {
        hideFab(duration, getDeltaY());
    }

    private void hideFab(int duration, int deltaY) {
        // Guard so a second hide does not restart the animation. The flag flips as soon as the
        // animation starts, not when it ends.
        if (hidden) return;

        ViewPropertyAnimator animator = mFab.animate().setDuration(duration).translationY(deltaY).alpha(0f);
        animator.setListener(this);
        animator.start();

        hidden = true;
    }

    public void showFab() {
        if (!hidden) return;

        ViewPropertyAnimator animator = mFab.animate().setDuration(300).translationY(0f).alpha(1.0f);
        animator.setListener(this);
        animator.start();

        hidden = false;
    }

    /**
     * Button height plus its bottom margin. Example: top 0, bottom 56 and margin 16 give 72, which
     * moves it just past its bottom margin.
     */
    private int getDeltaY() {
        int margin = ((ViewGroup.MarginLayoutParams) mFab.getLayoutParams()).bottomMargin;
        return mFab.getBottom() + margin - mFab.getTop();
    }

    @Override
    public void onClick(View v) {
        mListener.onFabClick();
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Any animation start, including a hide, makes the button VISIBLE, and nothing sets it
        // back to GONE. Once hidden, it stays out of view through alpha 0 and its offset.
        mFab.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {

    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
