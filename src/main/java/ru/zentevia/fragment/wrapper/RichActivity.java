/*
 * Activity base that forwards fragment opening to the launcher from getFragmentLauncher, filling
 * missing arguments and parent with null. openRootFragment reuses a fragment already in the
 * manager under its tag by clearing the back stack above it, and otherwise opens it as new. A
 * single optional listener is told about back presses.
 */
package ru.zentevia.fragment.wrapper;

import android.os.Bundle;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public abstract class RichActivity extends AppCompatActivity {
    private OnBackPressedListener mOnBackPressedListener;

    public void setOnBackPressedListener(OnBackPressedListener listener) {
        mOnBackPressedListener = listener;
    }

    public abstract RichFragmentLauncher getFragmentLauncher();

    @Override
    public void onBackPressed() {
        // The default back handling, such as popping the fragment back stack, runs before the
        // listener is notified.
        super.onBackPressed();

        if (mOnBackPressedListener != null) {
            mOnBackPressedListener.onBackPressed();
        }
    }

    interface OnBackPressedListener {

        void onBackPressed();
    }

    public <T extends RichFragment> void openFragment(Class<T> fragmentClass, Bundle args, RichFragment parentFragment) {
        getFragmentLauncher().openFragment(fragmentClass, args, parentFragment);
    }

    public <T extends RichFragment> void openFragment(Class<T> fragmentClass, Bundle args) {
        openFragment(fragmentClass, args, null);
    }

    public <T extends RichFragment> void openFragment(Class<T> fragmentClass) {
        openFragment(fragmentClass, null);
    }

    public <T extends RichFragment> void openFragment(T fragment, Bundle args, RichFragment richFragment) {
        getFragmentLauncher().openFragment(fragment, args, richFragment);
    }

    public <T extends RichFragment> void openFragment(T fragment, Bundle args) {
        openFragment(fragment, args, null);
    }
    public <T extends RichFragment> void openFragment(T fragment) {
        getFragmentLauncher().openFragment(fragment, null, null);
    }

    private void popToRootFragment(RichFragment root) {
        FragmentUtils.popWholeBackStack(getSupportFragmentManager());
        // Popping the stack does not recreate the fragment, so the launcher is told about it with
        // its meta and onResumeFragment is called by hand.
        getFragmentLauncher().onOpenFragment(root, AnnotationManager.getMeta(root.getClass()));
        root.onResumeFragment();
    }

    public <T extends RichFragment> void openRootFragment(Class<T> fragmentClass) {
        openRootFragment(fragmentClass, null);
    }

    public <T extends RichFragment> void openRootFragment(Class<T> fragmentClass, Bundle args) {
        // The class name is the tag looked up here, so a match is found only if that fragment was
        // added under its class name.
        String className = FragmentUtils.getClassTag(fragmentClass);
        RichFragment fragment = (RichFragment) getSupportFragmentManager().findFragmentByTag(className);
        if (fragment == null) {
            openFragment(fragmentClass, args);
        } else {
            popToRootFragment(fragment);
        }
    }

    public <T extends RichFragment> void openRootFragment(T fragment, Bundle args) {
        String tag = FragmentUtils.getFragmentTag(fragment);
        // The cast assumes any fragment under this tag is a RichFragment.
        RichFragment richFragment = (RichFragment) getSupportFragmentManager().findFragmentByTag(tag);
        if (richFragment == null) {
            openFragment(fragment, args);
        } else {
            popToRootFragment(richFragment);
        }
    }

    /**
     * Returns null unless a subclass overrides it; the same holds for getDrawerToggle.
     */
    public Toolbar getToolbar() {
        return null;
    }

    public ActionBarDrawerToggle getDrawerToggle() {
        return null;
    }
}
