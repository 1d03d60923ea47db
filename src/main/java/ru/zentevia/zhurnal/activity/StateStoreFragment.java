package ru.zentevia.zhurnal.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import drarefen.AppLog;
import ru.zentevia.fragment.wrapper.RichFragment;
import ru.zentevia.zhurnal.activity.main.FragmentLauncher;
import ru.zentevia.zhurnal.activity.main.FragmentParams;
import ru.zentevia.zhurnal.activity.main.LoginLogoutHandler;
import ru.zentevia.zhurnal.activity.main.MainActivity;
import ru.zentevia.zhurnal.activity.main.PushHandler;
import ru.zentevia.zhurnal.activity.main.SocialsHandler;
import ru.zentevia.zhurnal.activity.presentation.PresentationHandler;
import ru.zentevia.zhurnal.activity.root.RootFragment;
import ru.zentevia.zhurnal.linkhandler.LinkOpeningHandler;
import ru.zentevia.zhurnal.rateapp.RatingHandler;
import ru.zentevia.zhurnal.seo.ExternalLinkHandler;
import ru.zentevia.zhurnal.seo.ExternalLinkHandlerCallback;
import ru.zentevia.zhurnal.seo.analytics.Analytics;
import ru.zentevia.zhurnal.socials.SubscribeSocialGroup;
import ru.zentevia.zhurnal.utils.CommonUtils;
import ru.zentevia.zhurnal.utils.RxBus;

/**
 * Headless fragment that MainActivity adds once. It is retained, so its handlers survive
 * configuration changes: they are built when the first activity is created, and the ones that
 * keep an activity are pointed at each new one.
 */
public class StateStoreFragment extends Fragment {

    private FragmentLauncher fragmentLauncher;
    private LoginLogoutHandler loginLogoutHandler;
    private SocialsHandler socialsHandler;
    private LinkOpeningHandler linkOpeningHandler;
    private ExternalLinkHandlerCallback linkHandler;
    private PushHandler pushHandler;
    private RatingHandler ratingHandler;
    private PresentationHandler presentationHandler;

    public static StateStoreFragment newInstance() {
        return new StateStoreFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Done before the restored screens run again, as they open fragments through the
        // launcher.
        if (fragmentLauncher != null) {
            fragmentLauncher.setRichActivity((MainActivity) context);
            ratingHandler.setActivity((MainActivity) context);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (fragmentLauncher == null) {
            init(getMainActivity());
        } else {
            // Shows again a rating dialog that the old activity took with it.
            ratingHandler.refresh();
        }
    }

    /**
     * The main page is opened first, so a fragment from a link or a push lands on top of it.
     */
    private void init(MainActivity activity) {
        fragmentLauncher = new FragmentLauncher(ru.zentevia.fragment.wrapper.R.id.rich_fragment_container_id,
                activity, launcherListener);
        // The launcher opens nothing until this fragment is added.
        fragmentLauncher.setFragment(this);
        ratingHandler = new RatingHandler(activity);
        loginLogoutHandler = new LoginLogoutHandler(loginLogoutListener);
        socialsHandler = new SocialsHandler(this);
        linkOpeningHandler = new LinkOpeningHandler(this, linkOpeningListener);

        activity.invokeHomeMenuItemClick();

        // Both handle the activity's starting intent inside their constructors.
        linkHandler = new ExternalLinkHandler(activity, externalLinkListener);
        pushHandler = new PushHandler(activity, pushListener);

        presentationHandler = new PresentationHandler(dialog -> fragmentLauncher.openDialogFragment(dialog));
        presentationHandler.tryShowPresentationWithDelay();
    }

    @Override
    public void onResume() {
        super.onResume();
        fragmentLauncher.onResume();
    }

    @Override
    public void onDestroy() {
        // Only reached when the activity finishes for good, since the instance is retained.
        socialsHandler.onDestroy();
        ratingHandler.onDestroy();
        super.onDestroy();
    }

    private MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    public FragmentLauncher getFragmentLauncher() {
        return fragmentLauncher;
    }

    public LoginLogoutHandler getLoginLogoutHandler() {
        return loginLogoutHandler;
    }

    public SocialsHandler getSocialsHandler() {
        return socialsHandler;
    }

    public LinkOpeningHandler getLinkOpeningHandler() {
        return linkOpeningHandler;
    }

    public ExternalLinkHandlerCallback getLinkHandler() {
        return linkHandler;
    }

    public PushHandler getPushHandler() {
        return pushHandler;
    }

    private final FragmentLauncher.Listener launcherListener = new FragmentLauncher.Listener() {
        @Override
        public void onNewScreenOpened(FragmentParams params) {
            getMainActivity().setToolbarParameters(params.isRoot(), params.isHasToolbarShadow());
            if (params.isAllowAnalyticHit()) {
                Analytics.trackScreen(params.getAnalyticName());
            }
            // Every opened screen counts towards the rating dialogs' thresholds.
            ratingHandler.incrementRatingCounters();
            ratingHandler.checkNeedShowRatingDialogs();
            // The same counters time the group subscription prompt, which the rating dialogs enable.
            if (SubscribeSocialGroup.isTimeToShowSubscribeDialog(getActivity())) {
                SubscribeSocialGroup.with(StateStoreFragment.this).showSubscribeDialog();
            }
        }

        @Override
        public void onError(Exception e) {
            AppLog.error(e);
        }
    };

    private final LoginLogoutHandler.Listener loginLogoutListener = new LoginLogoutHandler.Listener() {
        @Override
        public void onLoggedIn(boolean showMainScreen) {
            if (showMainScreen) {
                getMainActivity().invokeHomeMenuItemClick();
            }
        }

        @Override
        public void onLoggedOut() {
            // The home feed, the menu and the settings rebuild themselves for a guest.
            RxBus.INSTANCE.publish(RootFragment.Companion.getRELOAD());
        }

        @Override
        public void onError() {
            // Only a rejected auth gets here, and onLoggedOut has already run for it.
        }
    };

    private final LinkOpeningHandler.Listener linkOpeningListener = new LinkOpeningHandler.Listener() {
        @Override
        public void onFragmentOpeningRequired(RichFragment fragment) {
            getMainActivity().openFragmentForce(fragment);
        }

        @Override
        public void onLinkIsNotInDomain(String link) {
            CommonUtils.openLinkInBrowser(getActivity(), link);
        }
    };

    private final ExternalLinkHandler.Listener externalLinkListener = new ExternalLinkHandler.Listener() {
        @Override
        public void onContainsMatches(RichFragment fragment) {
            // Saved as the link fragment, which MainActivity checks on back press.
            fragmentLauncher.replaceLinkFragmentAndSave(fragment);
        }

        @Override
        public void onItemNotFound() {
            getMainActivity().invokeHomeMenuItemClick();
        }
    };

    private final PushHandler.Listener pushListener = new PushHandler.Listener() {
        @Override
        public void openMainPage() {
            getMainActivity().invokeHomeMenuItemClick();
        }

        @Override
        public void openFragmentForceWithDelay(RichFragment fragment) {
            getMainActivity().openFragmentForceWithDelay(fragment, PushHandler.FRAGMENT_INTENT_OPEN_THRESHOLD);
        }
    };
}
