/*
 * Shares a text and a link to Odnoklassniki after an authorization round trip over RxBus.
 * bindToSocialNetwork stores both values and publishes OK_AUTH_REQUEST tagged "ok_share". A true
 * value arriving on OK_SHARE_CALLBACK_RESULT then posts the stored content, and a false one posts
 * nothing. Because the fields are read only when the result arrives, a second bind before then
 * replaces the first content.
 */
package ru.zentevia.zhurnal.socials.ok;

import android.app.Activity;

import com.google.gson.Gson;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.activity.main.SocialsHandler;
import ru.zentevia.zhurnal.utils.RxBus;
import ru.zentevia.zhurnal.utils.RxBusSession;
import ru.ok.android.sdk.Odnoklassniki;

public class OkShareHandler {

    public static final String OK_SHARE_CALLBACK_RESULT = OkShareHandler.class.getCanonicalName() + ".OK_SHARE_CALLBACK_RESULT";

    private Activity owner;
    private RxBusSession rxBusSession = new RxBusSession();
    private Odnoklassniki ok;
    private String shareText;
    private String shareLink;
    private String[] SCOPE = new String[]{"PUBLISH_TO_STREAM"};

    public OkShareHandler(Activity owner) {
        this.owner = owner;
        init();
    }

    private void init() {
        if (Odnoklassniki.hasInstance()) {
            ok = Odnoklassniki.getInstance();
        } else {
            ok = Odnoklassniki.createInstance(owner, owner.getString(R.string.ok_app_id), owner.getString(R.string.ok_public_key));
        }

        // The payload is unboxed as a boolean, so a null value throws NullPointerException.
        rxBusSession.listen(OK_SHARE_CALLBACK_RESULT, (Object isSuccess) -> receiveShareAuthAndPerformPosting((boolean)isSuccess));
    }

    private void receiveShareAuthAndPerformPosting(boolean isSuccess) {
        if (isSuccess) {
            performPosting(shareText, shareLink);
        }
    }

    public void bindToSocialNetwork(final String shareText, final String shareLink) {
        this.shareText = shareText;
        this.shareLink = shareLink;

        RxBus.INSTANCE.publish(SocialsHandler.OK_AUTH_REQUEST, "ok_share");
    }

    public void onDestroy() {
        rxBusSession.dispose();
    }

    /**
     * Builds an attachment of two media entries, text first and then link, serializes it to JSON
     * under "media", and passes that string with the owner activity to the SDK posting call.
     */
    private void performPosting(String shareText, String shareLink) {
        EntityOkAttachment okAttachment = new EntityOkAttachment();

        EntityOkMedia okMediaText = new EntityOkMedia();
        okMediaText.setType("text");
        okMediaText.setText(shareText);
        okAttachment.appendMedia(okMediaText);

        EntityOkMedia okMediaLink = new EntityOkMedia();
        okMediaLink.setType("link");
        okMediaLink.setUrl(shareLink);
        okAttachment.appendMedia(okMediaLink);

        String attachment = new Gson().toJson(okAttachment, EntityOkAttachment.class);

        ok.performPosting(owner, attachment, false, null);
    }
}
