/*
 * Sets up the button that installs or opens the app, based on whether the app is installed. The
 * label and the click handler are chosen together in init, which runs in the constructor and again
 * on each refresh. A click passes the install state read at that time to onZenteViaPanelClick.
 */
package ru.zentevia.zhurnal.promotion.items;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.utils.CommonUtils;

/**
 * Управляет кнопкой "открыть Ливмастер" или "установить Ливмастер".
 */
@SuppressWarnings("all")
abstract class ZenteViaHandler {

    /**
     * getView is called here, so a subclass must be able to return its view during construction.
     */
    ZenteViaHandler() {
        init();
    }

    private void init() {
        View view = getView();
        boolean zenteViaAppInstalled = CommonUtils.isZenteViaAppInstalled(getContext());
        Button buttonInstall = view.findViewById(R.id.button_install_zentevia);
        buttonInstall.setText(zenteViaAppInstalled ? R.string.profile_open_zentevia_button_title : R.string.profile_install_zentevia_button_title);
        // The install flag is captured in the click lambda, so it stays as read until the next
        // refresh.
        buttonInstall.setOnClickListener(v -> onZenteViaPanelClick(zenteViaAppInstalled));
    }

    abstract public View getView();

    private Context getContext() {
        return getView().getContext();
    }

    /**
     * Выполняет действия при нажатии на кнопку "открыть Ливмастер" или "установить Ливмастер".
     *
     * @param isAppInstalled true - приложение установлено
     */
    abstract public void onZenteViaPanelClick(boolean isAppInstalled);

    /**
     * Reads the install state again and replaces both the label and the click listener.
     */
    void refresh() {
        init();
    }
}
