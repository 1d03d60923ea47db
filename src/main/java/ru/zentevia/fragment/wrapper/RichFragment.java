package ru.zentevia.fragment.wrapper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base for fragments shown inside a RichActivity. Layout, menu and meta come from
 * AnnotationManager, and any other host activity makes getRichActivity throw.
 */
public abstract class RichFragment extends Fragment
        implements RichActivity.OnBackPressedListener {

    private static final String PARENT_FRAGMENT_TAG = RichFragment.class.getCanonicalName() + ".PARENT_FRAGMENT_TAG";

    private String mTitle;
    private String mSubtitle;

    private RichFragmentLauncher mRichFragmentLauncher;
    private FragmentMeta mFragmentMeta;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same positive-id test as onCreateOptionsMenu, so a fragment without a menu id never gets
        // that callback.
        setHasOptionsMenu(AnnotationManager.getMenuId(this) > 0);
        // Only fragments with meta survive configuration changes. Those without it are rebuilt.
        setRetainInstance(AnnotationManager.getMeta(getClass()) != null);
    }

    /**
     * Derived from the class alone, so every instance of one class gets the same tag.
     */
    public String getFragmentTag() {
        return getClass().getName();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        View view = inflater.inflate(AnnotationManager.getLayoutId(this), container, false);
        // A clickable root takes touches itself, so they do not fall through to fragments added
        // beneath it.
        view.setClickable(true);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Re-applies the back listener, drawer indicator and titles each time a view is created.
        onResumeFragment();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        int menuId = AnnotationManager.getMenuId(this);
        // Drops items added by the activity or other fragments, so only this fragment's menu
        // shows. With no menu id the menu stays empty.
        menu.clear();
        if (menuId > 0) {
            inflater.inflate(menuId, menu);
        }
    }

    public int getContainerId() {
        return R.id.rich_fragment_container_id;
    }

    /**
     * Open new fragment in current container.
     *
     * @param fragmentClass fragment class
     * @param <T>           class of fragment extends RichFragment
     */
    public <T extends RichFragment> void openFragment(Class<T> fragmentClass) {
        openFragment(fragmentClass, null);
    }

    /**
     * Open new fragment in current container with passed bundle.
     *
     * @param fragmentClass fragment class.
     * @param bundle        bundle for new fragment.
     * @param <T>           class of fragment extends RichFragment.
     */
    public <T extends RichFragment> void openFragment(Class<T> fragmentClass, Bundle bundle) {
        // getRichActivity is null while detached, so this must be called while attached.
        getRichActivity().openFragment(fragmentClass, bundle);
    }

    /**
     * Open new fragment in current container.
     *
     * @param fragment fragment to open.
     */
    public <T extends RichFragment> void openFragment(T fragment) {
        openFragment(fragment, null);
    }

    /**
     * Open new fragment in current container with passed bundle.
     *
     * @param fragment fragment to open.
     * @param bundle   bundle for new fragment.
     * @param <T>      class of fragment extends RichFragment.
     */
    public <T extends RichFragment> void openFragment(T fragment, Bundle bundle) {
        getRichActivity().openFragment(fragment, bundle);
    }

    /**
     * Returns current activity.
     *
     * @return the holding RichActivity, or null if the fragment is not attached
     */
    public RichActivity getRichActivity() {
        // Attached to a RichActivity returns it, detached returns null, and any other host throws.
        if (getActivity() instanceof RichActivity) {
            return (RichActivity) getActivity();
        } else if (getActivity() == null) {
            return null;
        } else {
            throw new RuntimeException("Activity must extends the RichActivity class!");
        }
    }

    /**
     * Returns the meta data of this fragment class, loaded lazily.
     *
     * @return FragmentMeta
     */
    public FragmentMeta getFragmentMeta() {
        // Caches a found meta. A null result is looked up again on every call.
        if (mFragmentMeta == null){
            mFragmentMeta = AnnotationManager.getMeta(getClass());
        }
        return mFragmentMeta;
    }

    /**
     * Updates the back listener, drawer indicator and action bar titles for this fragment.
     */
    public void onResumeFragment() {
        final RichActivity richActivity = getRichActivity();
        // Does nothing while detached or while the activity is finishing.
        if (richActivity != null && !richActivity.isFinishing()) {
            // Only fragments opened with a parent take back presses, so a root fragment leaves the
            // current listener in place.
            if (getParentRichFragment() != null) {
                richActivity.setOnBackPressedListener(this);
            }
            FragmentMeta fragmentMeta = getFragmentMeta();
            // Without meta the drawer indicator and titles are left untouched.
            if (fragmentMeta == null)
                return;
            if (richActivity.getDrawerToggle() != null) {
                // The burger shows on root fragments or when meta forces it. Otherwise the toggle
                // shows its back indicator.
                richActivity.getDrawerToggle().setDrawerIndicatorEnabled(fragmentMeta.isRoot() || fragmentMeta.forcedBurger());
            }
            if (richActivity.getSupportActionBar() == null)
                return;
            String title = getTitle();
            // A title set at runtime wins over the name resource in meta.
            if (title == null) {
                title = getString(fragmentMeta.name());
            }
            richActivity.getSupportActionBar().setTitle(title);
            if (getSubTitle() != null) {
                richActivity.getSupportActionBar().setSubtitle(getSubTitle());
            } else {
                // Cleared explicitly so a previous fragment's subtitle does not stay on screen.
                richActivity.getSupportActionBar().setSubtitle("");
            }
        }
    }

    /**
     * Returns the title of the fragment.
     *
     * @return Current title
     */
    public String getTitle() {
        return mTitle;
    }

    /**
     * Returns the subtitle of the fragment.
     *
     * @return Current subtitle.
     */
    public String getSubTitle() {
        return mSubtitle;
    }

    /**
     * Set the title of the action bar
     *
     * @param title Title
     */
    public void setTitle(String title) {
        // Stored first so that onResumeFragment applies it later even if the bar is unavailable
        // now.
        mTitle = title;
        final RichActivity richActivity = getRichActivity();
        if (richActivity == null || richActivity.getSupportActionBar() == null)
            return;
        richActivity.getSupportActionBar().setTitle(mTitle);
    }

    /**
     * Set subtitle content
     *
     * @param subtitle Subtitle
     */
    public void setSubTitle(String subtitle) {
        mSubtitle = subtitle;
        final RichActivity richActivity = getRichActivity();
        if (richActivity == null || richActivity.getSupportActionBar() == null)
            return;
        if (mSubtitle != null) {
            richActivity.getSupportActionBar().setSubtitle(mSubtitle);
        } else {
            richActivity.getSupportActionBar().setSubtitle("");
        }
    }

    /**
     * Set the title via resource id
     *
     * @param titleRes Res id
     */
    public void setTitle(int titleRes) {
        // A zero id or a detached fragment keeps the previous title and applies it again.
        if (titleRes != 0 && getActivity() != null) {
            mTitle = getActivity().getString(titleRes);
        }
        setTitle(mTitle);
    }

    /**
     * Set the subtitle via resource id
     *
     * @param subtitleRes Res id
     */
    public void setSubTitle(int subtitleRes) {
        // A zero id or a detached fragment keeps the previous subtitle and applies it again.
        if (subtitleRes != 0 && getActivity() != null) {
            mSubtitle = getActivity().getString(subtitleRes);
        }
        setSubTitle(mSubtitle);
    }

    /**
     * Returns the fragment that opened this fragment, or null if there is none.
     *
     * @return parent fragment or null
     */
    public RichFragment getParentRichFragment() {
        // The parent is kept as the target fragment. The cast assumes only setParentRichFragment
        // sets it.
        return (RichFragment) getTargetFragment();
    }

    /**
     * Sets the parent fragment
     */
    void setParentRichFragment(RichFragment fragment) {
        setTargetFragment(fragment, 0);
    }

    @Override
    public void onBackPressed() {
        // A fragment with no parent ignores back presses here.
        RichFragment parentRichFragment = getParentRichFragment();
        if (parentRichFragment != null) {
            if (mRichFragmentLauncher != null && mRichFragmentLauncher.getOnOpenFragmentListener() != null) {
                FragmentMeta meta = parentRichFragment.getFragmentMeta();
                if (meta != null) {
                    // The listener hears of the return only when a launcher is set and the parent
                    // has meta.
                    mRichFragmentLauncher.getOnOpenFragmentListener().onBack(parentRichFragment, meta);
                }
            }
            // Lets the parent take back presses again and restore its drawer indicator and titles.
            parentRichFragment.onResumeFragment();
        }
    }

    /**
     * Set the fragment launcher, see {@link RichFragmentLauncher}
     *
     * @param launcher Fragment launcher
     */
    void setRichFragmentLauncher(RichFragmentLauncher launcher) {
        // The launcher only sets this on non-root fragments, so root fragments never call onBack.
        mRichFragmentLauncher = launcher;
    }
}
