/*
 * Loads a user's profile and then the extra blocks a non-authorized account shows, and reports
 * each stage to a Listener. The constructor starts the work at once: the own-profile request when
 * the id equals the signed-in user's, otherwise the request for that id. When the profile arrives,
 * best items are requested here, while best publications are requested by the listener, which must
 * call bestTopicsRequestComplete when done. onProfileLoaded fires only once both flags are set.
 * interruptRequestThread cancels whatever calls were started.
 */
package ru.zentevia.zhurnal.activity.profile.handler;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import ru.zentevia.zhurnal.drawer.AccountType;
import ru.zentevia.zhurnal.persisted.User;
import ru.zentevia.zhurnal.server.entities.profile.EntityOwnProfileData;
import ru.zentevia.zhurnal.server.entities.profile.EntityUserProfile;
import ru.zentevia.zhurnal.server.entities.profile.EntityUserProfileData;
import ru.zentevia.zhurnal.server.entities.profile.EntityUserProfileRoot;
import ru.zentevia.zhurnal.server.entities.profile.bestitems.EntityBestItemsData;
import ru.zentevia.zhurnal.server.listeners.OnNewFragmentServerApiDebugResponseListener;

import server.PrepareCall;
import server.ResponseType;
import server.ServerApi;
import server.ServerApiException;

public class ProfileRequestController {

    /**
     * Paging window for best items: starting at offset 0, with at most 6 items requested.
     */
    private static final int START_REQUEST_POINT = 0;
    private static final int NEED_ITEMS_COUNT = 6;
    public static final int NEED_PUBLISHING_COUNT = 4;


    private final Listener listener;
    private final Fragment fragment;

    /**
     * Both flags start false and are only set to true, so completion is reached once both sides
     * report.
     */
    private boolean isBestItemsRequestComplete;
    private boolean isBestTopicsRequestComplete;

    /**
     * At most one of the two profile calls is ever started, so the other stays null.
     */
    private PrepareCall mGetProfileCall;
    private PrepareCall mGetOwnProfileCall;
    private PrepareCall mBestMasterItems;
    private PrepareCall mBestPublishing;

    public interface Listener {
        void onSellerAccount();
        void onProfileReceived(EntityUserProfile entityUserProfile);
        void onBestItemsReceived(EntityBestItemsData entityBestItemsData);
        void onBestPublishingNeedLoad(Long user_id);
        void onProfileLoaded();
        void onError();
        void changePublishingVisibility();

    }

    public ProfileRequestController(Fragment f, long userId, Listener listener) {
        this.fragment = f;
        this.listener = listener;

        init(userId);
    }

    public void changePublishingVisibility() {
        listener.changePublishingVisibility();
    }

    private void init(long userId) {
        // The own-profile request sends an empty Bundle, because the server resolves the user
        // itself; the signed-in id is used afterwards for the follow-up requests.
        if (userId == User.getUserId()) {
            getOwnProfile();
        } else {
            getProfile(userId);
        }
    }

    private void getProfile(final long userId) {
        Bundle args = new Bundle();
        args.putLong("user_id", userId);

        mGetProfileCall = ServerApi.request(args, new OnNewFragmentServerApiDebugResponseListener<EntityUserProfileData>(fragment) {

            @Override
            protected void onResponse(EntityUserProfileData data, ResponseType responseType) {
                proceedProfileReceived(data.getEntityUserProfileRoot(), userId);
            }

            @Override
            protected void onError(ServerApiException e, String message) {
                listener.onError();
            }
        });
    }

    private void getOwnProfile() {
        mGetOwnProfileCall = ServerApi.request(new Bundle(), new OnNewFragmentServerApiDebugResponseListener<EntityOwnProfileData>(fragment) {

            @Override
            protected void onResponse(EntityOwnProfileData data, ResponseType responseType) {
                proceedProfileReceived(data.getEntityUserProfileRoot(), User.getUserId());
            }

            @Override
            protected void onError(ServerApiException e, String message) {
                listener.onError();
            }
        });
    }

    /**
     * The follow-up requests, or onSellerAccount, are started before onProfileReceived is called.
     * For an AUTHORIZED account neither follow-up request is made, so isBestItemsRequestComplete
     * stays false and this class never calls onProfileLoaded for that profile.
     */
    private void proceedProfileReceived(EntityUserProfileRoot root, long userId) {
        if (AccountType.valueOf(root.getEntityUserProfile().getAccountType()) == AccountType.AUTHORIZED) {
            listener.onSellerAccount();
        } else {
            getBestMasterItems(userId);
            getBestPublishing(userId);
        }

        listener.onProfileReceived(root.getEntityUserProfile());
    }

    private void getBestMasterItems(final long userId) {
        Bundle args = new Bundle();

        args.putLong("user_id", userId);
        args.putInt("from", START_REQUEST_POINT);
        args.putInt("perpage", NEED_ITEMS_COUNT);

        mBestMasterItems = ServerApi.request(args, new OnNewFragmentServerApiDebugResponseListener<EntityBestItemsData>(fragment) {

            @Override
            protected void onResponse(EntityBestItemsData data, ResponseType responseType) {
                listener.onBestItemsReceived(data);
                // The flag is set after the listener has consumed the data, so onProfileLoaded
                // always comes after onBestItemsReceived.
                isBestItemsRequestComplete = true;
                checkProfileLoaded();
            }

            @Override
            protected void onError(ServerApiException e, String message) {
                listener.onError();
            }
        });
    }

    /**
     * Hands publication loading to the listener. The check right after only fires if both flags
     * are already set.
     */
    private void getBestPublishing(long userId) {
        listener.onBestPublishingNeedLoad(userId);
        checkProfileLoaded();
    }

    /**
     * Called by the owner when the publications it loaded for onBestPublishingNeedLoad have
     * finished. Each call made once both flags are true fires onProfileLoaded again.
     */
    public void bestTopicsRequestComplete() {
        isBestTopicsRequestComplete = true;
        checkProfileLoaded();
    }

    private void checkProfileLoaded() {
        if (isAllResponsesReceived()) {
            listener.onProfileLoaded();
        }
    }

    private boolean isAllResponsesReceived() {
        return isBestItemsRequestComplete && isBestTopicsRequestComplete;
    }

    /**
     * Null checks skip requests that were never started, such as the profile call not chosen in
     * init.
     */
    public void interruptRequestThread() {
        if (mGetProfileCall != null) {
            mGetProfileCall.interruptRequestThread();
        }

        if (mGetOwnProfileCall != null) {
            mGetOwnProfileCall.interruptRequestThread();
        }

        if (mBestMasterItems != null) {
            mBestMasterItems.interruptRequestThread();
        }

        if (mBestPublishing != null) {
            mBestPublishing.interruptRequestThread();
        }
    }
}
