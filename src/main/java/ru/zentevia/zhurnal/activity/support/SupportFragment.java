/*
 * Support-request screen that wires together a SupportHandler for the UI, a SupportRequestHandler
 * for server calls and an AddPhotoManager for attaching a photo. UI actions trigger abuse requests
 * or the photo dialog, and request results are routed back to the UI handler's proceed methods.
 * Photos arrive as SupportAutobusData events on an RxBus key and become a preview. Setup runs once
 * per instance, later onActivityCreated calls only refresh, and onDestroy releases the
 * subscription and both handlers.
 */
package ru.zentevia.zhurnal.activity.support;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import ru.zentevia.fragment.wrapper.FragmentLayout;
import ru.zentevia.fragment.wrapper.FragmentMeta;
import ru.zentevia.fragment.wrapper.RichFragment;
import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.server.entities.support.EntitySupportTopicData;
import ru.zentevia.zhurnal.utils.AddPhotoManager;
import ru.zentevia.zhurnal.utils.NetworkUtils;
import ru.zentevia.zhurnal.utils.RxBusSession;

@FragmentMeta(name = R.string.support_service_screen_name, analytic = R.string.support_service_analytics_name)
@FragmentLayout(R.layout.fragment_support_service)
public class SupportFragment extends RichFragment {
    /**
     * RxBus key that onPhotoReceived listens on. Whatever publishes the photo result must use the
     * same string.
     */
    public final static String SUPPORT_SERVICE_PHOTO_RECEIVED = "support_service_photo_received";

    private SupportHandler mSupportHandler;
    private SupportRequestHandler mRequestHandler;
    private AddPhotoManager mAddPhotoManager;
    private RxBusSession rxBusSession = new RxBusSession();

    /**
     * Set after the first setup, so a later onActivityCreated on the same instance keeps the
     * existing handlers and only refreshes.
     */
    private boolean mIsInit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (!mIsInit) {
            subscribeToRxBus();

            mAddPhotoManager = new AddPhotoManager() {
                @Override
                public Activity getActivity() {
                    return SupportFragment.this.getActivity();
                }
            };

            // The listener reads mRequestHandler when it is called, not when it is created, so it
            // sees the handler assigned below.
            mSupportHandler = new SupportHandler(this, new SupportHandler.Listener() {
                @Override
                public void onNeedSentAbuse(Bundle params) {
                    mRequestHandler.sendAbuse(params);
                }

                @Override
                public void onAttachPhotoPressed() {
                    mAddPhotoManager.buildDialog();
                }
            });

            mRequestHandler = new SupportRequestHandler(new SupportRequestHandler.Listener() {
                @Override
                public void onTopicsReceived(EntitySupportTopicData entityData) {
                    mSupportHandler.proceedTopicsReceived(entityData);
                }

                @Override
                public void onAbuseSent() {
                    mSupportHandler.proceedAbuseSent();
                }

                @Override
                public void onGetSupportTopicsError() {
                    mSupportHandler.proceedGetSupportTopicsError();
                }

                @Override
                public void onSentAbuseError() {
                    mSupportHandler.proceedSentAbuseError();
                }
            });

            // With no network, the initial progress is hidden straight away instead of being left
            // showing.
            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                mSupportHandler.hideStartProgressOnError();
            }

            mIsInit = true;
        } else {
            mSupportHandler.refresh();
        }
    }

    private void subscribeToRxBus() {
        rxBusSession.listen(SUPPORT_SERVICE_PHOTO_RECEIVED, this::onPhotoReceived);
    }

    public final void onPhotoReceived(SupportAutobusData autobusData) {
        // Photo events that arrive when no photo was requested are ignored.
        if (!mAddPhotoManager.isWaitPhoto()) {
            return;
        }
        boolean needCheckPhoto = autobusData.getRequestCode() == 0;
        // The manager turns the request code, result code and data into a Uri. The preview is told
        // to check the photo only when the request code is 0.
        Uri uri = mAddPhotoManager.onDataReceived(autobusData.getRequestCode(), autobusData.getResultCode(), autobusData.getData());
        mSupportHandler.showPreview(uri, needCheckPhoto);
    }

    @Override
    public void onDestroy() {
        // Disposing first stops photo events from reaching handlers that are being torn down.
        rxBusSession.dispose();

        // The null checks cover a destroy that happens before onActivityCreated has run the setup.
        if (mRequestHandler != null) {
            mRequestHandler.interruptRequestThread();
        }

        if (mSupportHandler != null) {
            mSupportHandler.onDestroy();
        }

        super.onDestroy();
    }
}
