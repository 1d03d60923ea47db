/*
 * Saves the login first, then finishes it through MainActivity.proceedLogin. On success, the
 * current screen is popped when the main screen is not wanted, and a reload event is published on
 * RxBus. On error, the optional progress indicator is hidden.
 */
package ru.zentevia.zhurnal.utils;

import ru.zentevia.zhurnal.activity.main.LoginLogoutHandler;
import ru.zentevia.zhurnal.activity.main.MainActivity;
import ru.zentevia.zhurnal.activity.root.RootFragment;
import ru.zentevia.zhurnal.listeners.ProgressHolder;
import ru.zentevia.zhurnal.persisted.Settings;

public class AuthUtils {

    public static void sendAuthorized(final String login,
                                      final MainActivity mainActivity,
                                      final boolean needShowMainScreenAfterLogin,
                                      final ProgressHolder progressHolder) {
        // Saved before proceedLogin runs, so it is kept even if that login later reports an error.
        Settings.saveLastSuccessfulLogin(login);
        mainActivity.proceedLogin(needShowMainScreenAfterLogin, new LoginLogoutHandler.RequestListener() {
            @Override
            public void onSuccess() {
                if (!needShowMainScreenAfterLogin) {
                    mainActivity.onBackPressed();
                }
                RxBus.INSTANCE.publish(RootFragment.Companion.getRELOAD());
            }

            @Override
            public void onError() {
                if (progressHolder != null) {
                    progressHolder.hideProgress();
                }
            }
        });
    }
}
