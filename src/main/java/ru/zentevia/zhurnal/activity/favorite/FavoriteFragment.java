/*
 * A root screen that shows favourites in tabs and switches its overlays in response to RxBus
 * events. The first onActivityCreated injects the theme, subscribes to the bus, builds a
 * FavoriteStateHandler over the view and a tab adapter, and keeps that adapter's page list. When
 * the view is rebuilt later, the handler is rebound and restores the panel visibility saved in
 * onDestroyView, and a new adapter reuses the kept pages. Each bus handler also records whether
 * the toolbar shadow should show, and onPause and onResume apply that value again. The options
 * menu toggles the topic view mode and opens the offline reading screen.
 */
package ru.zentevia.zhurnal.activity.favorite;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import javax.inject.Inject;

import ru.zentevia.fragment.wrapper.FragmentLayout;
import ru.zentevia.fragment.wrapper.FragmentMenu;
import ru.zentevia.fragment.wrapper.FragmentMeta;
import ru.zentevia.fragment.wrapper.RichFragment;
import ru.zentevia.zhurnal.App;
import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.activity.help.HelpDialog;
import ru.zentevia.zhurnal.activity.main.MainActivity;
import ru.zentevia.zhurnal.activity.offline.OfflineReadFragment;
import ru.zentevia.zhurnal.activity.publications.publicationsbybubric.PageTabAdapter;
import ru.zentevia.zhurnal.drawer.AccountType;
import ru.zentevia.zhurnal.persisted.Settings;
import ru.zentevia.zhurnal.persisted.User;
import ru.zentevia.zhurnal.seo.analytics.AnalyticsActions;
import ru.zentevia.zhurnal.service.theme.AppTheme;
import ru.zentevia.zhurnal.service.theme.root.RootTheme;
import ru.zentevia.zhurnal.utils.MenuUtils;
import ru.zentevia.zhurnal.utils.RxBus;
import ru.zentevia.zhurnal.utils.RxBusSession;
import ru.zentevia.zhurnal.views.fragment.ViewPagerPage;
import ru.zentevia.zhurnal.views.topics.TopicViewMode;

@FragmentLayout(R.layout.fragment_favorite)
@FragmentMenu(R.menu.menu_favorite)
@FragmentMeta(toolbarShadow = false, name = R.string.favorite_screen_name, analytic = R.string.favorite_analytic_name, isRoot = true)
public class FavoriteFragment extends RichFragment {

    /**
     * Names of the bus events this fragment listens for, each bound to one handler method in
     * subscribeToRxBus.
     */
    public static final String NEED_SHOW_NO_CONNECTION = "need_show_no_connection";
    public static final String NEED_HIDE_PROGRESS_PANEL = "need_hide_progress_panel";
    public static final String NEED_HIDE_INFO = "need_hide_info";
    public static final String NEED_SHOW_NOT_FOUND_LABEL = "need_show_not_found_label";
    public static final String ALL_FAVORITES_LOADED = "all_favorites_loaded";
    /**
     * Passed as the delay to openDialogFragmentWithDelay when the help dialog is shown.
     */
    private static final int DELAY = 1000;
    /**
     * Null until the first onActivityCreated injects it, and updateTheme reads it, so theming must
     * not run before injection.
     */
    @Inject
    RootTheme theme;

    /**
     * Holds every bus subscription and is disposed only in onDestroy, so events can still arrive
     * while no view exists.
     */
    private RxBusSession rxBusSession = new RxBusSession();
    /**
     * Last toolbar-shadow choice made by an event handler, starting at true, and applied again on
     * pause and resume.
     */
    private boolean shadowEnabled = true;
    private FavoriteStateHandler favoriteStateHandler;

    private PageTabAdapter mTabAdapter;
    /**
     * Kept across view recreation so the rebuilt adapter shows the same pages rather than new
     * ones.
     */
    private List<ViewPagerPage> mPages;
    /**
     * False only until the first onActivityCreated, which splits first-time setup from rebinding
     * to a recreated view.
     */
    private boolean mIsInit;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first time, everything is created and the adapter is given null pages, and on later
        // calls the existing handler and pages are reused with the new view.
        if (!mIsInit) {
            ((App) getActivity().getApplication()).getAppThemeComponent().inject(this);
            subscribeToRxBus();
            favoriteStateHandler = new FavoriteStateHandler(getView());
            mTabAdapter = FavoriteTabUtils.createTabAdapter(this, null);
            mPages = mTabAdapter.getPages();
        } else {
            // Rebinds to the new view and applies the visibility snapshot taken in onDestroyView.
            favoriteStateHandler.updateState(getView());
            mTabAdapter = FavoriteTabUtils.createTabAdapter(this, mPages);
        }
        mIsInit = true;
        // Runs on both paths, so the new view is themed even when no theme event has fired.
        updateTheme();
    }

    @Override
    public void onDestroyView() {
        // Snapshot of the panel states, which must be taken before the views go away so that
        // updateState can restore them.
        if (favoriteStateHandler != null)
            favoriteStateHandler.saveState();
        // Only the tab views are removed here, and destroyAllTabs waits for onDestroy because the
        // pages outlive the view.
        if (mTabAdapter != null)
            mTabAdapter.removeViews();
        super.onDestroyView();
    }

    @Override
    public void onResumeFragment() {
        super.onResumeFragment();
        // Called on each resume through RichFragment's hook, and skipped when the fragment is
        // detached from its activity.
        if (getMainActivity() != null) getMainActivity().invokeFavoritesMenuItemClick();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem viewModeItem = menu.findItem(R.id.favorite_view_mode);
        MenuUtils.initViewModeMenuItem(getContext(), viewModeItem);
        // AccountType.valueOf throws when the stored string matches no constant name.
        AccountType mAccountType = AccountType.valueOf(User.getAccountType());
        // The read-mode item is made visible only for accounts that are not UNAUTHORIZED.
        if (mAccountType != AccountType.UNAUTHORIZED) {
            MenuItem readModeItem = menu.findItem(R.id.favorite_read_mode);
            readModeItem.setVisible(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.favorite_view_mode:
                // switchTopicViewMode returns the new mode, which drives the analytics event, the
                // icon, and the bus message sent to other subscribers.
                TopicViewMode mode = Settings.switchTopicViewMode();
                AnalyticsActions.sendTopicViewModeChanged(mode, R.string.favorite_screen_name);
                item.setIcon(mode == TopicViewMode.LIST ? R.drawable.ic_view_mode_list : R.drawable.ic_view_mode_block);
                RxBus.INSTANCE.publish("topic_view_mode_switched", mode);
                break;
            case R.id.favorite_read_mode:
                AnalyticsActions.sendOfflineReadOpened(getActivity());
                getMainActivity().openFragment(new OfflineReadFragment());
                break;
        }
        // Both handled cases break and then fall through here, so the result is always the
        // superclass's value.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs on ALL_FAVORITES_LOADED, and the flag is set before the dialog opens, so the help is
     * offered at most once even if the dialog never appears.
     */
    public final void showHelpDialogIfNeed() {
        if (!Settings.isFavoriteHelpShown()) {
            Settings.markFavoriteHelpAsShown();
            Bundle args = new Bundle();
            args.putInt("help_image_id", R.drawable.ic_favorite_help);
            args.putInt("help_text", R.string.favorite_help_label);
            HelpDialog help = HelpDialog.newInstance(args);
            getMainActivity().openDialogFragmentWithDelay(help, DELAY);
        }
    }

    public MainActivity getMainActivity() {
        // Null while detached, so callers must check before using it.
        return (MainActivity) getActivity();
    }

    private void subscribeToRxBus() {
        rxBusSession
                .listen(NEED_SHOW_NO_CONNECTION, this::showNoConnection)
                .listen(NEED_HIDE_PROGRESS_PANEL, this::hideProgressPanel)
                .listen(NEED_HIDE_INFO, this::hideAllInfos)
                .listen(NEED_SHOW_NOT_FOUND_LABEL, this::needShowNotFoundLabel)
                .listen(ALL_FAVORITES_LOADED, this::showHelpDialogIfNeed)
                .listen(AppTheme.Companion.getAPP_THEME_CHANGED(), this::updateTheme);
    }

    public void updateTheme() {
        // The subscription outlives the view, so a theme change can arrive when getView returns
        // null, and nothing is done in that case.
        if (getView() != null) {
            View v = getView();
            v.setBackgroundColor(theme.getDelegate().getBackgroundColor());
            v.findViewById(R.id.favorite_tab_layout).setBackgroundColor(theme.getDelegate().getCardViewBackgroundColor());
            v.findViewById(R.id.no_connection_overlay).setBackgroundColor(theme.getDelegate().getBackgroundColor());
            ((TextView) v.findViewById(R.id.text_info)).setTextColor(theme.getDelegate().getTitleFontColor());
            v.findViewById(R.id.progress_overlay).setBackgroundColor(theme.getDelegate().getBackgroundColor());
            ((TextView) v.findViewById(R.id.favorites_not_found_label)).setTextColor(theme.getDelegate().getTitleFontColor());
        }
    }

    public final void showNoConnection() {
        // The connection and progress states turn the shadow off, and only the not-found state
        // turns it back on.
        shadowEnabled = false;
        getMainActivity().setToolbarShadowEnabled(shadowEnabled);
        // These handlers use favoriteStateHandler, which exists from the first onActivityCreated
        // onwards.
        favoriteStateHandler.showNoConnection();
    }

    public final void hideProgressPanel() {
        shadowEnabled = false;
        getMainActivity().setToolbarShadowEnabled(shadowEnabled);
        favoriteStateHandler.hideInfo();
    }

    public final void hideAllInfos() {
        shadowEnabled = false;
        getMainActivity().setToolbarShadowEnabled(shadowEnabled);
        favoriteStateHandler.hideInfo();
        favoriteStateHandler.hideNoConnection();
    }

    public final void needShowNotFoundLabel() {
        shadowEnabled = true;
        getMainActivity().setToolbarShadowEnabled(shadowEnabled);
        favoriteStateHandler.showNotFoundLabel();
    }

    @Override
    public void onDestroy() {
        // Subscriptions are disposed before the tabs are destroyed, so no handler runs against
        // torn-down tabs.
        rxBusSession.dispose();
        if (mTabAdapter != null)
            mTabAdapter.destroyAllTabs();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        MainActivity mainActivity = (MainActivity) getActivity();
        // The activity can be null while detached, so the shadow is only applied when a host
        // exists.
        if (mainActivity != null)
            mainActivity.setToolbarShadowEnabled(shadowEnabled);
        super.onPause();
    }

    @Override
    public void onResume() {
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null)
            mainActivity.setToolbarShadowEnabled(shadowEnabled);
        super.onResume();
    }
}
