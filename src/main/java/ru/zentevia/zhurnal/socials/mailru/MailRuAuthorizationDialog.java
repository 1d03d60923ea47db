/*
 * Shows the Mail.ru OAuth page in a WebView inside a dialog fragment and reports the outcome to
 * subclasses. The window is styled before the layout is inflated, and cookies are cleared before
 * the page loads. The web client's result or error goes to onLoggedIn or onErrorLoggingIn, and
 * then the dialog dismisses itself.
 */
package ru.zentevia.zhurnal.socials.mailru;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;

import ru.zentevia.zhurnal.R;

abstract class MailRuAuthorizationDialog extends DialogFragment {

    private View rootView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Styling runs before inflation because it requests a window feature, and that must come
        // before content is set.
        DialogParams dialogParams = new DialogParams(getDialog());
        dialogParams.set();

        rootView = inflater.inflate(R.layout.dialog_mail_ru_auth_fragment, container, false);
        init();
        return rootView;
    }

    private void init() {
        WebView webView = rootView.findViewById(R.id.dialog_webview_mail_ru_auth);

        MailRuWebClient webClient = new MailRuWebClient(getActivity()) {
            @Override
            void onDataReceived(String data) {
                onLoggedIn(data);
                dismiss();
            }

            @Override
            void onError() {
                onErrorLoggingIn();
                dismiss();
            }
        };

        webView.setWebViewClient(webClient);

        CookieSyncManager.createInstance(webView.getContext());
        CookieManager cookieManager = CookieManager.getInstance();

        cookieManager.setAcceptCookie(true);
        // Cookies from any earlier session are removed, so the login page starts without a stored
        // sign-in.
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();

        CookieSyncManager.getInstance().sync();

        // The token response type makes the service return the access token in the redirect URL's
        // fragment, where MailRuWebClient reads it.
        String url = "https://connect.mail.ru/oauth/authorize?" +
                "display=mobile" +
                "&client_id=" + getActivity().getString(R.string.mail_ru_app_id) +
                "&response_type=token" +
                "&redirect_uri=http%3A%2F%2Fconnect.mail.ru%2Foauth%2Fsuccess.html";

        webView.loadUrl(url);
    }

    protected abstract void onLoggedIn(String json);

    protected abstract void onErrorLoggingIn();
}
