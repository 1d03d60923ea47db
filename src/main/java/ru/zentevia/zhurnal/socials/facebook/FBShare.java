/*
 * Handles Facebook sharing and a subscribe dialog for one fragment. subscribeGroup opens the
 * dialog. Before showing it, the code listens on an RxBus session tied to this object for the
 * close event, and the session is disposed when the dialog is dismissed. If that event reports a
 * like, analytics is sent and a link share dialog opens. The link falls back to the default page
 * when none is given.
 */
package ru.zentevia.zhurnal.socials.facebook;

import android.net.Uri;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.seo.analytics.AnalyticsActions;
import ru.zentevia.zhurnal.socials.Share;
import ru.zentevia.zhurnal.utils.DialogUtils;
import ru.zentevia.zhurnal.utils.RxBusKt;

public class FBShare extends Share {

    public static final String APP_LOGO_LINK = "https://www.craftshop.example/image/logo_social.png";
    private static final String FACEBOOK_PAGE = "https://www.facebook.com/craftshop";
    public static final String CLOSE_FACEBOOK_LIKE_DIALOG = "close_facebook_like_dialog";

    private AlertDialog mFbDialog;
    private final Fragment mFragment;

    public FBShare(Fragment fragment) {
        mFragment = fragment;
    }

    public static FBShare with(Fragment fragment) {
        return new FBShare(fragment);
    }

    /**
     * Opens the share dialog for uri, or for the default page when uri is null. The fragment must
     * be attached, since both the string lookup and the dialog use its activity.
     */
    public void postZentevia(String description, String uri) {
        String url = uri != null ? uri : FACEBOOK_PAGE;
        description = description != null ? description : mFragment.getString(R.string.share_after_subscribe);

        ShareLinkContent content = new ShareLinkContent.Builder().setContentUrl(Uri.parse(url)).build();

        ShareDialog shareDialog = new ShareDialog(mFragment.getActivity());
        shareDialog.show(content);
    }

    @Override
    public void postZentevia() {
        postZentevia(null, null);
    }


    @Override
    public void subscribeGroup(boolean isAuthorized) {
        showDialog();
    }

    private void subscribeToRxBus() {
        RxBusKt.getNewRxBusSession(this)
                .listen(CLOSE_FACEBOOK_LIKE_DIALOG, this::closeFacebookLikeDialog);
    }

    /**
     * Receives the close event from the bus. Dismissing here also fires the dismiss listener set
     * in showDialog, which ends the bus session.
     */
    public final void closeFacebookLikeDialog(Boolean isLiked) {
        if (mFbDialog != null) {
            mFbDialog.dismiss();
        }

        if (isLiked) {
            AnalyticsActions.sendFBSubscribe(mFragment.getActivity());
            postZentevia();
        }
    }

    private void showDialog() {
        // Listening starts before the dialog is shown, so an event raised from the dialog is not
        // missed.
        subscribeToRxBus();

        mFbDialog = DialogUtils.createFbSubscribeDialog(mFragment.getActivity(), new DialogUtils.ConfirmCloseDialogListener() {
            @Override
            public void onConfirmClicked() {
                // ignore
            }

            @Override
            public void onCloseClicked() {
                AnalyticsActions.sendFBSubscribeCross(mFragment.getActivity());
            }
        });

        mFbDialog.setOnDismissListener(d ->
                RxBusKt.disposeRxBusSession(FBShare.this));

        mFbDialog.show();

        AnalyticsActions.sendFBSubscribeDialogShown(mFragment.getActivity());
    }
}
