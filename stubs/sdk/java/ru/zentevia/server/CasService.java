package ru.zentevia.server;

import android.content.Context;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import io.reactivex.Observable;
import ru.zentevia.model.cas.CasWorksResponse;
import ru.zentevia.zhurnal.server.UrlSettings;
import server.ServerApi;

/**
 * Stand-in for the context-ads (CAS) service client, an ad SDK that is not served. It talks plain HTTP to the
 * journal API stand-in (stubs/api): getJCas posts the request JSON to "cas/getjcas" under the app's base URL,
 * customRequest opens a work's click link with GET. Both run when subscribed.
 */
public final class CasService {

    private static final Gson GSON = new Gson();

    private final String baseUrl;

    private CasService(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * The base URL is the one set on the debug screen, else the one ServerApi was configured with. The context
     * is not needed here.
     */
    public static CasService getSslInstance(Context context) {
        String url = UrlSettings.getUrl();
        return new CasService(url.isEmpty() ? ServerApi.getBundle().getUrl() : url);
    }

    public Observable<CasWorksResponse> getJCas(String json) {
        return call(baseUrl + "cas/getjcas", json).map(text -> GSON.fromJson(text, CasWorksResponse.class));
    }

    public Observable<String> customRequest(String url) {
        return call(url, null);
    }

    /**
     * A call that is disposed is cut off, and its failure then goes nowhere, as a cancelled HTTP client call's
     * would.
     */
    private static Observable<String> call(String url, String json) {
        return Observable.create(emitter -> {
            try {
                emitter.onNext(read(url, json));
                emitter.onComplete();
            } catch (IOException e) {
                emitter.tryOnError(e);
            }
        });
    }

    /** POSTs the JSON when there is one, else GETs; returns the response text. */
    private static String read(String url, String json) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (json != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
            }
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            try (InputStream in = conn.getInputStream()) {
                for (int n; (n = in.read(buffer)) != -1; ) text.write(buffer, 0, n);
            }
            return text.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
