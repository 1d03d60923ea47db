/*
 * Settings screen that links a list built by SettingsHandler to navigation, app sharing, the
 * offline memory choice and push toggles. onActivityCreated builds its parts in a fixed order:
 * first SettingsHandler, whose listener reaches settingsRequestHandler and articlesDialogHandler
 * only when a callback fires, then SettingsRequestHandler, then the push section load, and last
 * the dialog handler. Push toggles need a user id. Without one the toggle is undone and the auth
 * screen opens. A RootFragment reload event on the Rx bus refreshes the list and the push section.
 * The share handler is created only when sharing is used, and it receives resume and destroy
 * calls.
 */
package ru.zentevia.zhurnal.activity.settings;

import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import ru.zentevia.fragment.wrapper.FragmentLayout;
import ru.zentevia.fragment.wrapper.FragmentMeta;
import ru.zentevia.fragment.wrapper.RichFragment;
import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.activity.authreg.AuthRegFragment;
import ru.zentevia.zhurnal.activity.main.MainActivity;
import ru.zentevia.zhurnal.activity.root.RootFragment;
import ru.zentevia.zhurnal.activity.rules.RulesFragment;
import ru.zentevia.zhurnal.activity.rules.RulesType;
import ru.zentevia.zhurnal.activity.settings.handler.ConservationArticlesDialogHandler;
import ru.zentevia.zhurnal.activity.settings.handler.SettingsHandler;
import ru.zentevia.zhurnal.activity.settings.handler.SettingsRequestHandler;
import ru.zentevia.zhurnal.persisted.Settings;
import ru.zentevia.zhurnal.persisted.User;
import ru.zentevia.zhurnal.service.MemoryType;
import ru.zentevia.zhurnal.utils.RxBusSession;
import ru.zentevia.zhurnal.views.sharegrid.ShareGridHandler;
import ru.zentevia.zhurnal.views.sharegrid.ShareMeta;

@FragmentLayout(R.layout.fragment_settings)
@FragmentMeta(name = R.string.settings_screen_name, analytic = R.string.settings_analytics_name)
public class SettingsFragment extends RichFragment {

    private ShareGridHandler handler;
    private RxBusSession rxBusSession = new RxBusSession();
    private MainActivity owner;
    private SettingsHandler settingsHandler;
    private SettingsRequestHandler settingsRequestHandler;
    private ConservationArticlesDialogHandler articlesDialogHandler;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host is cast to MainActivity, and owner is used for all navigation, logout and
        // sharing below.
        owner = (MainActivity) getActivity();

        subscribeToRxBus();

        settingsHandler = new SettingsHandler(this, new SettingsHandler.Listener() {
            @Override
            public void onOfflineModeClicked(final MemoryType memoryType) {
                // The chosen type comes back through the dialog callback set at the end of
                // onActivityCreated, which saves it and updates the list.
                articlesDialogHandler.show(memoryType);
            }

            @Override
            public void onShareClicked() {
                shareApp();
            }

            @Override
            public void onRulesClicked() {
                owner.openFragmentForce(new RulesFragment(RulesType.RULES));
            }

            @Override
            public void onOwnerRulesClicked() {
                owner.openFragmentForce(new RulesFragment(RulesType.RIGHTS));
            }

            @Override
            public void onPublishingRulesClicked() {
                owner.openFragmentForce(new RulesFragment(RulesType.TERMS));
            }

            @Override
            public void onCommentsToTopicsToggled(boolean isEnabled) {

                Log.e("Switch changed:", "comments to topics toggled: " + isEnabled);

                // Without a user id the flip is undone. The switch goes back to !isEnabled, the
                // list redraws, and the auth screen opens, so no request is sent.
                if(!User.hasUserId()){
                    settingsHandler.getCommentsTopic().setChecked(!isEnabled);
                    settingsHandler.getPushCategoryAdapter().notifyDataSetChanged();

                    showAuthRegFragment();
                    return;
                }

                // The callback given to updatePushSettings sets the switch back to !isEnabled and
                // redraws the list. SettingsRequestHandler decides when it runs.
                settingsRequestHandler.updatePushSettings(settingsHandler, () -> {
                    settingsHandler.getCommentsTopic().setChecked(!isEnabled);
                    settingsHandler.getPushCategoryAdapter().notifyDataSetChanged();
                });
            }

            @Override
            public void onNightmodeToggle(boolean isEnabled) {
                // This uses the same guest guard and undo as the push toggles, applied to the
                // night mode switch and its own adapter.
                if(!User.hasUserId()){
                    settingsHandler.getNightmodeToggler().setChecked(!isEnabled);
                    settingsHandler.getNightmodeAdapter().notifyDataSetChanged();

                    showAuthRegFragment();
                    return;
                }
            }

            @Override
            public void onCommentsResponderToggled(boolean isEnabled) {
                Log.e("Switch changed:", "comments responder to topics toggled: " + isEnabled);

                // This uses the same guard and undo as the comments-to-topics toggle, applied to
                // the responder switch.
                if(!User.hasUserId()){
                    settingsHandler.getResponderComments().setChecked(!isEnabled);
                    settingsHandler.getPushCategoryAdapter().notifyDataSetChanged();

                    showAuthRegFragment();
                    return;
                }

                settingsRequestHandler.updatePushSettings(settingsHandler, () -> {
                    settingsHandler.getResponderComments().setChecked(!isEnabled);
                    settingsHandler.getPushCategoryAdapter().notifyDataSetChanged();
                });
            }
        });
        // The callback lets the request handler start the activity's logout.
        settingsRequestHandler = new SettingsRequestHandler(this, () -> owner.proceedLogout());

        // This runs after settingsRequestHandler is assigned, because initPushSection calls it for
        // signed-in users.
        initPushSection();

        // The picked memory type is saved to persisted Settings first, then shown in the list.
        articlesDialogHandler = new ConservationArticlesDialogHandler(owner, type -> {
            Settings.saveOfflineModeMemoryType(type);
            settingsHandler.setMemoryType(type);
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops reload events from reaching refresh once the view is gone.
        rxBusSession.dispose();
    }

    @Override
    public void onDestroy() {
        rxBusSession.dispose();
        // The null checks cover a fragment destroyed before onActivityCreated built the handler,
        // and a fragment where no share dialog was ever opened.
        if(settingsHandler != null)
            settingsHandler.destroy();
        if (handler != null) {
            handler.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * For a signed-in user the switches stay disabled while server settings load. The callback
     * enables them again and copies in the comments-topic and responder flags. Guests get enabled
     * switches with no request, so their flips reach the sign-in guard.
     */
    private void initPushSection() {
        if(User.hasUserId()){
            settingsHandler.enablePushSwitches(false);
            settingsHandler.getPushCategoryAdapter().notifyDataSetChanged();
            settingsRequestHandler.getPushSettings(settings -> {
                settingsHandler.enablePushSwitches(true);
                // Both flags are applied only when the list has a comments-topic item, but the
                // switches are enabled either way.
                if (settingsHandler.getCommentsTopic() != null) {
                    settingsHandler.getCommentsTopic().setChecked(settings.isCommentTopicsEnabled());
                    settingsHandler.getResponderComments().setChecked(settings.isCommentRevertEnabled());
                    settingsHandler.getPushCategoryAdapter().notifyDataSetChanged();
                }
            });
        } else {
            settingsHandler.enablePushSwitches(true);
        }
    }

    private void subscribeToRxBus() {
        rxBusSession.listen(RootFragment.Companion.getRELOAD(), this::refresh);
    }

    public final void refresh(){
        // Guests have nothing to reload, so the event is ignored.
        if(!User.hasUserId()) return;

        settingsHandler.refresh();
        initPushSection();
    }

    private void showAuthRegFragment(){
        ((MainActivity)getActivity()).openFragmentForce(new AuthRegFragment());
    }

    @Override
    public void onResume() {
        // Resume is passed to the share handler, which exists only after shareApp has run.
        if (handler != null) {
            handler.onResume();
        }
        super.onResume();
    }

    private void shareApp() {
        handler = new ShareGridHandler(this);
        // The store link is built from the running package name. The post text is the title, a
        // space, then the link. For example, title T gives T followed by a space and the link.
        final String url = "https://play.google.com/store/apps/details?id=" + owner.getPackageName();
        final String title = owner.getString(R.string.share_app_title);

        final String intentPostContent = title + " " + url;

        // intentContent carries the title plus the link, while sdkContent gets only the title, and
        // the link goes separately through url.
        final ShareMeta shareMeta = new ShareMeta.Builder()
                .url(url)
                .imageUrl("https://www.crafts-journal.example/image/logo_social_zhurnal.png")
                .intentContent(intentPostContent)
                .sdkContent(title)
                .build();

        handler.showDialog(shareMeta);
    }

}
