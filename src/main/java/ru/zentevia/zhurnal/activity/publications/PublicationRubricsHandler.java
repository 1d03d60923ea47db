/*
 * Requests the list of publication rubrics from the server as soon as it is constructed and passes
 * the outcome to a Listener. With no network the listener's onNoConnection is called at once, and
 * the request is still sent. A response reaches onRubricsReceived only while the owning fragment
 * is added. An error reaches onNoConnection only when it is INTERNAL_USER_EXCEPTION. cancel aborts
 * the call kept in mPrepareCall.
 */
package ru.zentevia.zhurnal.activity.publications;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import ru.zentevia.zhurnal.server.CallUtils;
import ru.zentevia.zhurnal.server.entities.publications.EntityPublicationRubricsData;
import ru.zentevia.zhurnal.server.listeners.OnNewFragmentServerApiDebugResponseListener;
import ru.zentevia.zhurnal.utils.NetworkUtils;

import server.PrepareCall;
import server.ResponseType;
import server.ServerApi;
import server.ServerApiException;

public class PublicationRubricsHandler {


    /**
     * Sent as the "type" request parameter in the bundle built by getPublicationRubrics.
     */
    private static final int TYPE_PUBLICATIONS = 3;

    private final Fragment owner;
    private final Listener listener;

    private PrepareCall mPrepareCall;

    public PublicationRubricsHandler(Fragment owner, Listener listener) {
        this.owner    = owner;
        this.listener = listener;
        getPublicationRubrics();
    }

    private void getPublicationRubrics() {
        if(!NetworkUtils.isNetworkAvailable(owner.getActivity())){
            listener.onNoConnection();
        }
        final Bundle parameters = new Bundle();
        parameters.putInt("type", TYPE_PUBLICATIONS);
        mPrepareCall = ServerApi.request(parameters,
                new OnNewFragmentServerApiDebugResponseListener<EntityPublicationRubricsData>(owner) {
                    @Override
                    protected void onResponse(EntityPublicationRubricsData data, ResponseType responseType) {
                        // A response that arrives after the fragment is no longer added is
                        // dropped, so the listener is not called for a detached screen.
                        if(!owner.isAdded()){
                            return;
                        }
                        listener.onRubricsReceived(data);
                    }

                            @Override
                    protected void onError(ServerApiException error, String message) {
                        if (error == ServerApiException.INTERNAL_USER_EXCEPTION) {
                            listener.onNoConnection();
                            return;
                        }
                    }
                });
    }

    /**
     * Cancels the call started in the constructor through CallUtils; the fragment calls this from
     * onDestroy.
     */
    public void cancel() {
        CallUtils.cancel(mPrepareCall);
    }

    public interface Listener {
        void onRubricsReceived(EntityPublicationRubricsData data);
        void onNoConnection();
    }
}
