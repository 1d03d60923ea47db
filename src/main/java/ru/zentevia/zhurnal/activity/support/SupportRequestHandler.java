/*
 * Wraps the two server calls the support screen makes and reports each outcome through Listener.
 * Constructing an instance immediately starts the topics request and keeps its PrepareCall so
 * interruptRequestThread can cancel it. sendAbuse sends the given bundle without keeping a handle.
 */
package ru.zentevia.zhurnal.activity.support;

import android.os.Bundle;

import ru.zentevia.zhurnal.server.CallUtils;
import ru.zentevia.zhurnal.server.entities.abuse.EntitySendAbuseData;
import ru.zentevia.zhurnal.server.entities.support.EntitySupportTopicData;
import ru.zentevia.zhurnal.server.listeners.OnServerApiResponseListener;

import server.PrepareCall;
import server.ResponseType;
import server.ServerApi;
import server.ServerApiException;

class SupportRequestHandler {
    public interface Listener {
        void onTopicsReceived(EntitySupportTopicData response);
        void onGetSupportTopicsError();
        void onAbuseSent();
        void onSentAbuseError();
    }

    private final Listener listener;
    private PrepareCall prepareCall;

    SupportRequestHandler(Listener listener) {
        this.listener = listener;
        // The request starts here, so the listener passed in must be ready to receive results as
        // soon as the constructor runs.
        getSupportTopics();
    }

    private void getSupportTopics(){
        prepareCall = ServerApi.request(new Bundle(), new OnServerApiResponseListener<EntitySupportTopicData>() {
            @Override
            public void onResponse(EntitySupportTopicData result, ResponseType type) {
                listener.onTopicsReceived(result);
            }

            @Override
            public void onError(ServerApiException error, String errorDescription) {
                listener.onGetSupportTopicsError();
            }
        });
    }

    void sendAbuse(Bundle arguments){
        // The returned call is not stored, so interruptRequestThread cannot cancel this request.
        ServerApi.request(arguments, new OnServerApiResponseListener<EntitySendAbuseData>() {
            @Override
            public void onResponse(EntitySendAbuseData result, ResponseType type) {
                listener.onAbuseSent();
            }

            @Override
            public void onError(ServerApiException error, String errorDescription) {
                listener.onSentAbuseError();
            }
        });
    }

    public void interruptRequestThread(){
        // Cancels only the topics request started by the constructor.
        CallUtils.cancel(prepareCall);
    }
}
