/*
 * Turns a raw server response into a typed entity and hands it to a subclass on the Android main
 * thread. proceedResponseToUI reads the entity class from the subclass's generic argument, parses
 * the JSON with Gson and checks the error code. A success goes to onResponse. A server error or a
 * parsing exception is routed through onErrorToGettingResult, which posts onError to the main
 * looper. The optional fragment only serves to drop a response whose activity is finishing.
 */
package ru.zentevia.zhurnal.server.listeners;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;

import ru.zentevia.zhurnal.server.entities.EntityCustomErrorData;
import ru.zentevia.zhurnal.server.entities.EntityDefaultData;
import ru.zentevia.zhurnal.server.errors.ServerResponseErrors;

import server.OnServerApiResponseInterface;
import server.Response;
import server.ResponseType;
import server.ServerApi;
import server.ServerApiException;
import server.ServerApiRequest;

/**
 * Абстрактный листенер ответов сервера для фрагментов, реализующий {@link OnServerApiResponseInterface}.
 * Ответ разбирается в тип T и передаётся в onResponse() в главном потоке, ошибки передаются в onError().
 * @param <T> - наследник EntityDefaultData
 */
@SuppressWarnings("unused")
public abstract class OnNewFragmentServerApiDebugResponseListener<T extends EntityDefaultData> implements OnServerApiResponseInterface<T> {

    /**
     * One shared Gson instance serves every listener, both for the typed entity and for the
     * custom-error reparse.
     */
    private static final Gson GSON = new Gson();
    /**
     * Null unless a fragment constructor was used, in which case the finishing check in
     * proceedResponseToUI is skipped.
     */
    private Fragment fragment;
    private boolean dontShowErrorDialog;

    protected OnNewFragmentServerApiDebugResponseListener(){
    }

    protected OnNewFragmentServerApiDebugResponseListener(final Fragment fragment){
        this.fragment = fragment;
    }

    protected OnNewFragmentServerApiDebugResponseListener(boolean dontShowErrorDialog) {
        this.dontShowErrorDialog = dontShowErrorDialog;
    }

    protected OnNewFragmentServerApiDebugResponseListener(final Fragment fragment, boolean dontShowErrorDialog) {
        this(fragment);
        this.dontShowErrorDialog = dontShowErrorDialog;
    }

    @Override
    public final void proceedResponseToUI(final Response response) {
        try {
            // Works only when the concrete subclass binds T directly, e.g. an anonymous subclass
            // with a concrete entity type; if the subclass passes on a type variable, the cast to
            // Class throws and the catch reports a JSON parsing error.
            final Class entityClass = (Class) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            final T entity = (T) GSON.fromJson(response.getJsonElement(), entityClass);
            final int errorCode = entity.getErrorCode();

            // This check comes after parsing, so a parse failure still reaches onError even for a
            // finishing activity, while a success or server error for it is dropped with no
            // callback at all.
            if (fragment != null && fragment.getActivity() != null && fragment.getActivity().isFinishing()) {
                return;
            }

            if (ServerResponseErrors.isSuccess(errorCode)) {
                // A Handler on the main looper with its own handleMessage makes the callback run
                // on the UI thread, whatever thread delivered the response.
                new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        onResponse(entity, response.getResponseType());
                    }
                }.obtainMessage().sendToTarget();
            } else {
                // The error is reported to ServerApi by the entity's ale id before the subclass
                // hears of it.
                if (entity.hasAleId()) {
                    ServerApi.sendApiResponseErrorByAleId(errorCode, entity.getAleId(), response.getBundle());
                }

                if (ServerResponseErrors.getError(errorCode) != ServerResponseErrors.CUSTOM_ERROR){
                    // For a standard error the message is just the code as text, e.g. 404 becomes
                    // "404".
                    String ErrorCodeString = String.valueOf(errorCode);
                    onErrorToGettingResult(response.getBundle(),
                            new ServerApiRequest.RequestError(ServerApiException.API_RESPONSE_EXCEPTION).setCustomMessage(ErrorCodeString));
                } else {
                    // Custom errors carry their text in the body, so the same JSON is parsed again
                    // as EntityCustomErrorData; if it lacks the custom error block, the resulting
                    // exception lands in the catch below.
                    EntityCustomErrorData entityCustomErrorData = GSON.fromJson(response.getJsonElement(), EntityCustomErrorData.class);
                    String customErrorMessage = entityCustomErrorData.getCustomError().getCustomErrorMessage();
                    onErrorToGettingResult(response.getBundle(),
                            new ServerApiRequest.RequestError(ServerApiException.API_RESPONSE_EXCEPTION).setCustomMessage(customErrorMessage));
                }
            }
        } catch (Exception e) {
            // The raw JSON goes out as the message; a null JSON becomes the text "null" through
            // string concatenation.
            onErrorToGettingResult(response.getBundle(),
                    new ServerApiRequest.RequestError(ServerApiException.JSON_PARSING_EXCEPTION).setException(e).setCustomMessage(response.getJson() + ""));
        }
    }

    @Override
    public void onGetRequestUrlCallback(String req_url, String req_params) {
    }

    /**
     * Final, so every error, from the server or from parsing, reaches subclasses only through
     * onError on the main thread; the bundle is not used.
     */
    @Override
    public final void onErrorToGettingResult(Bundle data, final ServerApiRequest.RequestError error) {

        final ServerApiException e = error.getServerApiException();
        final String message = error.getMessage();

        new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                onError(e, message);
            }
        }.obtainMessage().sendToTarget();
    }

    /**
     * Called on the main thread with the parsed entity, and only when its error code counts as
     * success.
     */
    protected abstract void onResponse(final T data, final ResponseType responseType);

    protected abstract void onError(final ServerApiException e, final String message);
}
