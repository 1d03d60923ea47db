/*
 * A RelativeLayout that fades children in and out. An added view is made transparent and attached
 * when its 200 ms fade-in starts. A removed view stays attached until its 200 ms fade-out ends.
 * Any exception while setting up an animation is logged and shown to the user as a try-again
 * message rather than propagated.
 */
package ru.zentevia.zhurnal.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import drarefen.AppLog;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.utils.DialogUtils;

public class FragmentContainer extends RelativeLayout {

    public FragmentContainer(Context context) {
        super(context);
    }

    public FragmentContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FragmentContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addView(final View child, final int index, final ViewGroup.LayoutParams params) {
        try {
            // A zero-length fade to alpha 0 makes the view start invisible before the visible
            // fade-in.
            child.animate().alpha(0)
                    .setDuration(0)
                    .start();
            child.animate().alpha(1)
                    .setDuration(200)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            // The real add is deferred to the animation's start callback, using
                            // the index and params passed in here.
                            FragmentContainer.super.addView(child, index, params);
                        }
                    })
                    .start();
        } catch (Exception e) {
            showErrorDialog();
            AppLog.error(e);
    }
    }

    @Override
    public void removeView(final View view) {
        try {
            view.animate().alpha(0)
                    .setDuration(200)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Removal waits for the fade-out to end, so for those 200 ms the view
                            // is still a child and is still counted.
                            FragmentContainer.super.removeView(view);
                        }
                    })
                    .start();
        } catch (Exception e) {
            showErrorDialog();
            AppLog.error(e);
        }
    }

    private void showErrorDialog() {
        DialogUtils.showMessage(getContext(), getContext().getString(R.string.error_try_again_dialog_text));
    }
}
