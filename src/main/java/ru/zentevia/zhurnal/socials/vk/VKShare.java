/*
 * Drives sharing to and joining one fixed VK community from a fragment. When the SDK is logged
 * out, subscribeGroup shows a subscribe dialog. When it is logged in, it asks whether the user is
 * already a member and, if not, either shows the dialog or joins directly. Joining while logged
 * out starts VKSdkExt login under LOGIN_FROM_VK_DIALOG and stops there; nothing in this class
 * continues after that login. A successful join shows a toast, sends analytics and opens the share
 * dialog 3.5 seconds later.
 */
package ru.zentevia.zhurnal.socials.vk;

import android.os.Handler;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.vk.sdk.VKSdk;
import com.vk.sdk.api.VKApiConst;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;
import com.vk.sdk.api.methods.VKApiGroups;
import com.vk.sdk.api.model.VKApiPhoto;
import com.vk.sdk.api.model.VKPhotoArray;
import com.vk.sdk.dialogs.VKShareDialogBuilder;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.seo.analytics.AnalyticsActions;
import ru.zentevia.zhurnal.socials.Share;
import ru.zentevia.zhurnal.socials.SocialConfig;
import ru.zentevia.zhurnal.utils.DialogUtils;

public class VKShare extends Share {

    /**
     * Request code passed to VKSdkExt.login, letting the hosting activity recognize this login's
     * result.
     */
    public static final int LOGIN_FROM_VK_DIALOG = 100;
    private final Fragment mFragment;
    private static final String VK_ZENTEVIA_GROUP_ID = "28202415";
    public static final String VK_ZENTEVIA_GROUP = "https://vk.com/zentevia";

    private VKShare(Fragment fragment) {
        this.mFragment = fragment;
    }

    public static VKShare with(Fragment fragment) {
        return new VKShare(fragment);
    }

    /**
     * Opens the SDK share dialog with one fixed, already uploaded photo. A null url falls back to
     * the community page and a null title to a string resource, and the title serves both as the
     * post text and as the link's name.
     */
    public void postZentevia(String title, String url) {
        VKPhotoArray vkPhotoArray = new VKPhotoArray();

        VKApiPhoto vkApiPhoto = new VKApiPhoto("photo-28202415_426277006");
        vkPhotoArray.add(vkApiPhoto);

        if (url == null) {
            url = VK_ZENTEVIA_GROUP;
        }

        if (title == null) {
            title = mFragment.getString(R.string.share_after_subscribe);
        }

        new VKShareDialogBuilder()
                .setText(title)
                .setAttachmentLink(title, url)
                .setUploadedPhotos(vkPhotoArray)
                .show(mFragment.getFragmentManager(), null);
    }

    @Override
    public void postZentevia() {
        postZentevia(null, null);
    }

    @Override
    public void subscribeGroup(final boolean isShowDialog) {
        if (!VKSdk.isLoggedIn()) {
            showDialog();
            return;
        }

        VKApiGroups apiGroup = new VKApiGroups();

        VKParameters vkRequestParams = VKParameters.from(VKApiConst.GROUP_ID, VK_ZENTEVIA_GROUP_ID);

        apiGroup.isMember(vkRequestParams).executeWithListener(new VKRequest.VKRequestListener() {
            @Override
            public void onComplete(VKResponse response) {
                super.onComplete(response);
                // Only a reply of 0 leads on to the dialog or the join; any other value, and also
                // a null response, shows the already-subscribed toast.
                if (response != null && response.json.optInt("response") == 0) {
                    if (isShowDialog) {
                        showDialog();
                    } else {
                        vkGroupSubscribe();
                    }
                } else {
                    Toast.makeText(mFragment.getContext(), mFragment.getString(R.string.already_subscribed_in_vk), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void showDialog() {
        // The shown event is sent right after the dialog is requested. Confirming sends a click
        // event and then joins, while closing sends only the cross event.
        DialogUtils.showVkSubscribeDialog(mFragment.getActivity(), new DialogUtils.ConfirmCloseDialogListener() {
            @Override
            public void onConfirmClicked() {
                AnalyticsActions.sendVKSubscribeButtonClicked(mFragment.getActivity());
                vkGroupSubscribe();
            }

            @Override
            public void onCloseClicked() {
                AnalyticsActions.sendVKSubscribeCross(mFragment.getActivity());
            }
        });
        AnalyticsActions.sendVKSubscribeDialogShown(mFragment.getActivity());
    }

    private void vkGroupSubscribe() {
        if (!VKSdk.isLoggedIn()) {
            VKSdkExt.login(mFragment.getActivity(), LOGIN_FROM_VK_DIALOG, SocialConfig.VK_ACCESS_SCOPE);
            return;
        }
        VKApiGroups apiGroup = new VKApiGroups();
        VKParameters vkRequestParams = VKParameters.from(VKApiConst.GROUP_ID, VK_ZENTEVIA_GROUP_ID);
        apiGroup.join(vkRequestParams).executeWithListener(new VKRequest.VKRequestListener() {
            @Override
            public void onComplete(VKResponse response) {
                super.onComplete(response);
                // Only a reply of 1 counts as joined; other replies show nothing.
                if (response != null && response.json.optInt("response") == 1) {
                    Toast.makeText(mFragment.getActivity(),
                            mFragment.getString(R.string.success_subscription), Toast.LENGTH_LONG).show();

                    // Built with no Looper argument, so it uses the Looper of the thread running
                    // this callback; after 3500 ms it opens the share dialog with the default
                    // title and link.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            postZentevia();
                        }
                    }, 3500);

                    AnalyticsActions.sendVKSubscribe(mFragment.getActivity());
                }
            }
        });
    }
}
