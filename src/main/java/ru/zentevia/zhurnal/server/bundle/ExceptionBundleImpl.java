/*
 * Builds the parameter bundle for exception reports. It starts from the full ServerApiBundle set
 * of server parameters and adds the app run count from Settings, along with the version and user
 * id.
 */
package ru.zentevia.zhurnal.server.bundle;

import android.os.Bundle;

import drarefen.ExceptionBundle;

import ru.zentevia.zhurnal.persisted.Settings;
import ru.zentevia.zhurnal.persisted.User;

/**
 * Дополняем Пакет с API информацией, которая будет полезна при исключениях.
 */
public final class ExceptionBundleImpl implements ExceptionBundle {

    @Override
    public final Bundle build() {
        Bundle bundle = new ServerApiBundle().build();
        bundle.putString("app_ver", Settings.getVersion());
        bundle.putLong("user_id", User.getUserId());
        bundle.putInt("app_runs", Settings.getAppRuns());
        bundle.putString("app_ver", Settings.getVersion());
        bundle.putLong("user_id", User.getUserId());
        return bundle;
    }
}
