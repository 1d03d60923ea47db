/*
 * Watches WebView navigations for the OAuth redirect and then fetches the user's profile. When a
 * started page's URL contains refresh_token, a background thread reads the user id and access
 * token from the URL fragment. It then builds an MD5 signature over the request parameters and the
 * app's private key and calls the users.getInfo API. The response body goes to onDataReceived, and
 * any exception raised on the way goes to onError, both on the activity's UI thread.
 */
package ru.zentevia.zhurnal.socials.mailru;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Scanner;

import ru.zentevia.zhurnal.R;

abstract class MailRuWebClient extends WebViewClient {

    private Activity owner;
    private static final String REFRESH_TOKEN = "refresh_token";

    public MailRuWebClient(Activity activity) {
        owner = activity;
    }

    @Override
    public void onPageStarted(WebView view, final String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (url.contains(REFRESH_TOKEN)) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {

                        // Replacing # with ? turns the fragment into a query that Uri can parse. A
                        // missing parameter makes get(0) throw, and the catch below reports that
                        // as an error.
                        String vid = Uri.parse(url.replace("#", "?")).getQueryParameters("x_mailru_vid").get(0); // Уникальный идентификатор пользователя

                        String session_key = Uri.parse(url.replace("#", "?")).getQueryParameters("access_token").get(0); //идентификатор сессии

                        String secure = "app_id=" + owner.getString(R.string.mail_ru_app_id) + "method=users.getInfosession_key=" + session_key;

                        // The signed string is the user id, then the parameters in name order
                        // joined without separators, then the private key. For vid 42 and session
                        // key abc it reads 42app_id=ID method=users.getInfosession_key=abc, with
                        // no space after ID, followed by the key.
                        secure = vid + secure + owner.getString(R.string.mail_ru_private_key);
                        String sig = md5(secure);
                        String url_info = "https://www.appsmail.ru/platform/api?method=users.getInfo&" +
                                "app_id=" + owner.getString(R.string.mail_ru_app_id) +
                                "&session_key=" + session_key +
                                "&sig=" + sig;

                        HttpURLConnection urlConnection = (HttpURLConnection) new URL((url_info)).openConnection();
                        final String text;
                        try {
                            InputStream in = urlConnection.getInputStream();
                            try {
                                text = convertStreamToString(in);
                            } finally {
                                in.close();
                            }
                        } finally {
                            urlConnection.disconnect();
                        }
                        // Callbacks are posted to the UI thread because subclasses dismiss the
                        // dialog from them.
                        owner.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onDataReceived(text);
                            }
                        });
                    } catch (Exception e) {
                        owner.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onError();
                            }
                        });
                    }
                }
            });
            thread.start();
        }
    }

    static public String convertStreamToString(InputStream is) {
        // The begin-of-input delimiter makes next return the whole stream as one token. An empty
        // stream gives an empty string.
        Scanner s = new Scanner(is, "UTF-8").useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }

    static private String md5(String str) throws NoSuchAlgorithmException {

        MessageDigest md = MessageDigest.getInstance("MD5");
        byte[] array = md.digest(str.getBytes());
        String sout = new BigInteger(1, array).toString(16);//get строка в hex и выравнить её до 32 знаков (вначале добавлять 0)
        // BigInteger drops leading zero digits. A digest starting with byte 0x00 prints 30 hex
        // characters and gets two zeros prepended to reach 32.
        while (sout.length() < 32)
            sout = "0" + sout;
        return sout;
    }

    abstract void onDataReceived(String data);
    abstract void onError();
}
