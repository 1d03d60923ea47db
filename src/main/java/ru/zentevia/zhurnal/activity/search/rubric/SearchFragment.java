/*
 * Hosts the search screen: SearchHandler builds the global and rubric tabs, and MenuHandler turns
 * menu input into RxBus events under the keys declared here, which each SearchTabFragment listens
 * for. Typed text is published as UPDATE_BACK_LIGHT and sent to SearchRequestController, whose
 * variants are published as AUTO_SUGGEST_VARS. A submitted query goes to SearchHandler, and then
 * the screen is closed with a back press. menuHandler is only set in onActivityCreated, so
 * onCreateOptionsMenu depends on that having run.
 */
package ru.zentevia.zhurnal.activity.search.rubric;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import androidx.annotation.NonNull;

import javax.inject.Inject;

import ru.zentevia.fragment.wrapper.FragmentLayout;
import ru.zentevia.fragment.wrapper.FragmentMenu;
import ru.zentevia.fragment.wrapper.FragmentMeta;
import ru.zentevia.fragment.wrapper.RichFragment;
import ru.zentevia.zhurnal.App;
import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.activity.main.MainActivity;
import ru.zentevia.zhurnal.activity.search.common.MenuHandler;
import ru.zentevia.zhurnal.activity.search.common.SearchRequestController;
import ru.zentevia.zhurnal.service.theme.AppTheme;
import ru.zentevia.zhurnal.service.theme.root.RootTheme;
import ru.zentevia.zhurnal.utils.RxBus;
import ru.zentevia.zhurnal.utils.RxBusSession;

@FragmentLayout(R.layout.fragment_search)
@FragmentMenu(R.menu.search_menu)
@FragmentMeta(
        name = R.string.search_screen_name,
        analytic = R.string.search_analytics_name,
        toolbarShadow = false
)
public class SearchFragment extends RichFragment {
    /**
     * Bus keys shared with SearchTabFragment: AUTO_SUGGEST_VARS carries the controller's variants,
     * NEED_SHOW_HISTORY a Boolean header flag, UPDATE_BACK_LIGHT the typed text, and
     * NEED_PERFORM_SEARCH an EntityTabSearch.
     */
    public static final String AUTO_SUGGEST_VARS   = "auto_suggest_vars";
    public static final String NEED_SHOW_HISTORY   = "need_show_history";
    public static final String NEED_PERFORM_SEARCH = "need_perform_search";
    public static final String UPDATE_BACK_LIGHT   = "update_back_light";

    @Inject public RootTheme theme;

    /**
     * Holds this fragment's subscriptions from onActivityCreated until onDestroyView.
     */
    private RxBusSession rxBusSession = new RxBusSession();

    private MainActivity owner;

    private SearchHandler searchHandler;

    private SearchRequestController requestController;
    private MenuHandler             menuHandler;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        owner = (MainActivity) getActivity();

        ((App) getActivity().getApplication()).getAppThemeComponent().inject(this);

        rxBusSession.listen(AppTheme.Companion.getAPP_THEME_CHANGED(), this::updateTheme);

        // The view passed in must already contain the tab pager and tab layout.
        searchHandler = new SearchHandler(this, getView());

        requestController = new SearchRequestController(
                this, variants -> RxBus.INSTANCE.publish(AUTO_SUGGEST_VARS, variants)
        );
        menuHandler = new MenuHandler(owner, new MenuHandler.Listener() {
            @Override
            public void onNeedUpdateAutoCompleteVars(@NonNull String query) {
                // Published before the variant request, so the tabs get the current text before
                // any variants for it.
                RxBus.INSTANCE.publish(UPDATE_BACK_LIGHT, query);
                requestController.getSearchAutoCompleteVariants(query);
            }

            @Override
            public void onNeedShowHistory(boolean needShowHeader) {
                RxBus.INSTANCE.publish(NEED_SHOW_HISTORY, needShowHeader);
            }

            @Override
            public void onNeedPerformSearch(@NonNull String query) {
                // Stores the query if it has three or more characters and publishes it with the
                // selected tab's type, then leaves the search screen.
                searchHandler.proceedPerformRequest(query);
                owner.onBackPressed();
            }

            @Override
            public void onNeedCloseSearchResults() {
                owner.onBackPressed();
            }
        });

        // Applies the current theme once at start, in addition to the change events.
        updateTheme();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Stops bus delivery with the view; onActivityCreated subscribes again for a new view.
        rxBusSession.dispose();
    }

    private void updateTheme() {
        View view = getView();

        if (view != null) {
            view.findViewById(R.id.search_tab_layout).setBackgroundColor(theme.delegate.getCardViewBackgroundColor());
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The second argument is an empty string.
        menuHandler.buildMenu(menu, "");
    }
}
