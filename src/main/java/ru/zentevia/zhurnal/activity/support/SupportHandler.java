/*
 * Runs a support-request form inside a fragment: a rubric spinner, a message field, an email field
 * shown only to users without an id, and an optional photo attachment. Typing and spinner changes
 * re-check whether sending is allowed. Sending optionally encodes the photo to Base64 and hands a
 * request bundle to the Listener. The owner reports server results back through the proceed
 * methods. A theme-change event calls refresh, which rebinds the views and rebuilds the spinner
 * adapter while keeping the selected position, the photo and the cached topics.
 */
package ru.zentevia.zhurnal.activity.support;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

import javax.inject.Inject;

import ru.zentevia.zhurnal.App;
import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.activity.imageviewer.ImageViewerActivity;
import ru.zentevia.zhurnal.persisted.User;
import ru.zentevia.zhurnal.server.entities.support.EntitySupportTopic;
import ru.zentevia.zhurnal.server.entities.support.EntitySupportTopicData;
import ru.zentevia.zhurnal.service.theme.AppTheme;
import ru.zentevia.zhurnal.service.theme.support.SupportTheme;
import ru.zentevia.zhurnal.utils.Base64Encoder;
import ru.zentevia.zhurnal.utils.CommonUtils;
import ru.zentevia.zhurnal.utils.DialogUtils;
import ru.zentevia.zhurnal.utils.RxBusSession;
import ru.zentevia.zhurnal.utils.StringUtils;
import ru.zentevia.zhurnal.views.EmptyImageView;

public class SupportHandler {
    /**
     * Wait before the back press that closes the screen after a successful send.
     */
    private static final int DELAY_MILLIS = 1000;

    /**
     * Implemented by the owner. onAttachPhotoPressed asks it to pick a photo, and showPreview is
     * the way to hand the chosen photo back. onNeedSentAbuse receives the finished request bundle.
     */
    protected interface Listener {
        void onAttachPhotoPressed();
        void onNeedSentAbuse(Bundle arguments);
    }

    private final Fragment mFragment;
    private final Listener mListener;

    private ProgressDialog progressDialog;
    private View progressPanel;
    private View noConnection;
    private TextView top_label;
    private Spinner spinner;
    private Button buttonSend;
    private ImageView deleteCrossButton;
    private EditText messageEditText;
    private EditText emailEditText;
    private EmptyImageView emptyImageView;
    private ImageLoader imageLoader;
    private SupportTopicsAdapter adapter;
    /**
     * Last topics response, kept so that an adapter rebuilt after a theme change can be refilled.
     */
    private EntitySupportTopicData dataForRefresh;
    /**
     * Source of the attachment; null means no photo is attached, and the photo area then opens the
     * picker instead of the viewer.
     */
    private Uri photoUri = null;
    /**
     * Decoded preview, cached so refresh can redraw it without loading the image again.
     */
    private Bitmap mBitmap;
    private boolean isCamera;
    /**
     * Rubric of the selected topic; 0 keeps the send button disabled.
     */
    private int rubricId = 0;
    /**
     * Spinner position saved by refresh before the views are looked up again, then restored by
     * refreshSpinner.
     */
    private int spinnerSelectedItem;

    @Inject SupportTheme supportTheme;

    private RxBusSession rxBusSession = new RxBusSession();

    SupportHandler(Fragment fragment, Listener listener) {
        this.mFragment = fragment;
        this.mListener = listener;
        init();
    }

    /**
     * Order matters: injection must run first because initAdapter reads supportTheme. initUI must
     * run before showProgressPanel and updateTheme, which use the views it looks up.
     */
    private void init(){
        ((App) mFragment.getActivity().getApplication()).getAppThemeComponent().inject(this);
        initAdapter();
        initImageLoader();
        initUI();
        showProgressPanel();
        updateTheme();

        // Subscription stays active until onDestroy disposes it.
        rxBusSession.listen(AppTheme.Companion.getAPP_THEME_CHANGED(), this::refresh);
    }

    private void updateTheme(){
        // Skipped while the fragment has no view, so early theme events do nothing.
        if(mFragment.getView() != null){
            View view = mFragment.getView();
            view.findViewById(R.id.no_connection_overlay).setBackgroundColor(supportTheme.delegate.getCategoryBackgroundColor());
            ((TextView)view.findViewById(R.id.text_info)).setTextColor(supportTheme.delegate.getTitleFontColor());
            view.findViewById(R.id.progress_overlay).setBackgroundColor(supportTheme.delegate.getCategoryBackgroundColor());
            view.findViewById(R.id.support_parent_layout).setBackgroundColor(supportTheme.delegate.getCategoryBackgroundColor());
            view.findViewById(R.id.support_parent_scrollview).setBackgroundColor(supportTheme.delegate.getCategoryBackgroundColor());

            messageEditText.setTextColor(supportTheme.delegate.getTitleFontColor());
            messageEditText.setHintTextColor(supportTheme.delegate.getHintFontColor());
            emailEditText.setTextColor(supportTheme.delegate.getTitleFontColor());
            emailEditText.setHintTextColor(supportTheme.delegate.getHintFontColor());
            top_label.setTextColor(supportTheme.delegate.getHintFontColor());
            // Uses layout-param values, which are pixel sizes only when the layout gives the
            // spinner fixed dimensions; the drop-down is offset by the height less 5.
            spinner.setDropDownVerticalOffset(spinner.getLayoutParams().height - 5);
            spinner.setDropDownWidth(spinner.getLayoutParams().width);
        }
    }

    /**
     * A new adapter picks up the current theme's item and drop-down layouts. The cached topics are
     * then re-added, and the saved position is selected again.
     */
    private void refreshAdapterAndSpinner(){
        adapter = new SupportTopicsAdapter(getContext(), supportTheme.delegate.getDropItem());
        adapter.setDropDownViewResource(supportTheme.delegate.getDropResource());
        if (dataForRefresh != null) fillSpinner(dataForRefresh);
        refreshSpinner();
    }

    /**
     * Called again on refresh, so every field is re-read from the fragment's current view. The
     * photo area is reset to the default icon, which is why refresh redraws any preview
     * afterwards.
     */
    private void initUI(){
        top_label = getView().findViewById(R.id.top_label);
        spinner = getView().findViewById(R.id.rubrics_support_service);
        buttonSend = getView().findViewById(R.id.send_message_support_service);
        deleteCrossButton = getView().findViewById(R.id.delete_photo_support_service);
        RelativeLayout layoutChoosePhoto = getView().findViewById(R.id.photo_support_service);
        messageEditText = getView().findViewById(R.id.message_support_service);
        emailEditText = getView().findViewById(R.id.email_support_service);
        // Users with an id send without an email, so the field is hidden for them and the email
        // check in tryChangeSendButtonState is skipped.
        emailEditText.setVisibility(User.hasUserId() ? View.GONE : View.VISIBLE);
        emptyImageView = new EmptyImageView(layoutChoosePhoto);
        emptyImageView.getImageView().setImageResource(R.drawable.ic_send_photo_button_enabled);
        emptyImageView.stopProgress();
        progressPanel = getView().findViewById(R.id.progress_overlay);
        progressPanel.setBackgroundResource(R.color.white);
        noConnection = getView().findViewById(R.id.no_connection_overlay);

        spinner.setOnItemSelectedListener(mSpinnerListener);
        messageEditText.addTextChangedListener(mTextWatcher);
        emailEditText.addTextChangedListener(mTextWatcher);
        layoutChoosePhoto.setOnClickListener(mClickListener);
        deleteCrossButton.setOnClickListener(mClickListener);
        buttonSend.setOnClickListener(mClickListener);
    }

    public void refresh() {
        // Read before initUI replaces the spinner reference, so the user's choice survives the
        // refresh.
        spinnerSelectedItem = spinner.getSelectedItemPosition();
        initUI();
        refreshSpinner();

        // A bitmap that was never loaded but has a URI is fetched again; a cached bitmap is simply
        // redrawn.
        if (mBitmap == null) {
            if (canShowPreview()) loadPreview();
        } else {
            emptyImageView.getImageView()
                    .setScaleType(ImageView.ScaleType.CENTER_CROP);
            emptyImageView.getImageView()
                    .setImageBitmap(mBitmap);
            deleteCrossButton.setVisibility(View.VISIBLE);
        }

        updateTheme();
        refreshAdapterAndSpinner();
    }

    /**
     * The default item is shown only while the adapter is bound, then hidden again before the
     * saved position is selected.
     */
    private void refreshSpinner(){
        adapter.enableShowDefaultItem();
        spinner.setAdapter(adapter);
        adapter.disableShowDefaultItem();
        spinner.setSelection(spinnerSelectedItem);
    }

    private void initAdapter(){
        adapter = new SupportTopicsAdapter(getContext(), supportTheme.delegate.getDropItem());
        adapter.setDropDownViewResource(supportTheme.delegate.getDropResource());
    }

    private void initImageLoader() {
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * Covers the form until proceedTopicsReceived or proceedGetSupportTopicsError is called.
     */
    private void showProgressPanel() {
        progressPanel.setVisibility(View.VISIBLE);
    }

    void proceedTopicsReceived(EntitySupportTopicData response) {
        hideStartProgress();
        fillSpinner(response);
    }

    /**
     * On success, dismisses the progress dialog, hides the keyboard and thanks the user. The
     * screen then closes after DELAY_MILLIS.
     */
    void proceedAbuseSent() {
        hideProgress();
        CommonUtils.hideKeyBoard(getContext(), buttonSend);
        showAlert(getContext().getString(R.string.alert_support_thanks_text));
        closeFragmentWithDelay();
    }

    void proceedGetSupportTopicsError(){
        hideStartProgressOnError();
    }

    /**
     * Appends an empty EntitySupportTopic after the received topics, then selects the position
     * equal to adapter.getCount(). The topics stay in the adapter, so a later call adds to them.
     */
    private void fillSpinner(EntitySupportTopicData response){
        dataForRefresh = response;
        adapter.addAll(response.getEntitySupportTopics());
        adapter.add(new EntitySupportTopic());
        spinner.setAdapter(adapter);
        spinner.setSelection(adapter.getCount());
    }

    private void hideStartProgress() {
        progressPanel.setVisibility(View.GONE);
        noConnection.setVisibility(View.GONE);
    }

    /**
     * Leaves the overlay in place but hides its progress indicator and shows the no-connection
     * view on top.
     */
    void hideStartProgressOnError() {
        progressPanel.findViewById(R.id.progress).setVisibility(View.GONE);
        noConnection.setVisibility(View.VISIBLE);
    }

    /**
     * Sending needs a rubric, a non-empty message, and either a user id or an email that passes
     * StringUtils.isEmailCorrect. For example, rubric 0 disables the button whatever is typed.
     * Rubric 5 with the message "Hi" and a user id enables it whatever the email field holds.
     */
    private void tryChangeSendButtonState() {
        if (rubricId == 0){
            disableSendButton();
            return;
        }
        if (!messageEditText.getText().toString().isEmpty()) {
            if (User.hasUserId() || StringUtils.isEmailCorrect(emailEditText.getText().toString())) {
                enableSendButton();
            } else disableSendButton();
        } else disableSendButton();
    }

    private void attachOrShowPhoto(){
        if (photoUri == null){
            mListener.onAttachPhotoPressed();
        }
        else showPhoto();
    }

    /**
     * Entry point for a newly chosen photo. Clearing mBitmap stops refresh from redrawing the
     * previous image. isCamera is kept for the Base64Encoder at send time.
     */
    void showPreview(Uri uri, boolean isCamera) {
        mBitmap = null;
        photoUri = uri;
        this.isCamera = isCamera;
        loadPreview();
    }

    /**
     * Does nothing when no URI is set. Otherwise the delete cross appears as soon as loading
     * starts and is hidden again if loading fails.
     */
    private void loadPreview() {
        if (canShowPreview()) {
            emptyImageView.startProgress();
            imageLoader.loadImage(photoUri.toString(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    mBitmap = loadedImage;
                    emptyImageView.getImageView()
                            .setScaleType(ImageView.ScaleType.CENTER_CROP);
                    emptyImageView.getImageView()
                            .setImageBitmap(loadedImage);
                    emptyImageView.stopProgress();
                    // The load completes asynchronously, so the fragment's view may already be
                    // gone.
                    if (mFragment.getView() != null) {
                        mFragment.getView().findViewById(R.id.send_photo_text).setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // photoUri is left as it was, so only the preview is cleared.
                    mBitmap = null;
                    if (getContext() != null) {
                        showAlert(getContext().getString(R.string.error_while_download_photo_dialog_text));
                    }
                    emptyImageView.stopProgress();
                    deleteCrossButton.setVisibility(View.GONE);
                }
            });
            deleteCrossButton.setVisibility(View.VISIBLE);
        }
    }

    private boolean canShowPreview(){
        return photoUri != null;
    }

    /**
     * Opens the viewer with a one-element list under "images" and position 0 under
     * "current_position".
     */
    private void showPhoto() {
        ArrayList<String> urls = new ArrayList<>();
        urls.add(photoUri.toString());
        Intent intent = new Intent(getContext(), ImageViewerActivity.class);
        intent.putStringArrayListExtra("images", urls);
        intent.putExtra("current_position", 0);
        getContext().startActivity(intent);
    }

    /**
     * Clears both the URI and the cached bitmap, so the next send goes without a file and refresh
     * does not restore the old preview.
     */
    private void deleteAttachedPhoto(){
        emptyImageView.getImageView().setScaleType(ImageView.ScaleType.FIT_CENTER);
        emptyImageView.getImageView().setImageResource(R.drawable.ic_send_photo_button_enabled);
        deleteCrossButton.setVisibility(View.GONE);
        photoUri = null;
        mBitmap = null;
        mFragment.getView().findViewById(R.id.send_photo_text).setVisibility(View.VISIBLE);
    }

    private void sendMessageToSupportService() {
        // The button is disabled before any work, which blocks repeat taps while encoding or
        // sending. Only the error paths enable it again.
        disableSendButton();
        showProgress();
        String message = messageEditText.getText().toString();
        String email = emailEditText.getText().toString();
        if (photoUri != null){
            convertImageToBase64(photoUri, message, email);
        }
        else sendMessage("", message, email);
    }

    /**
     * Each failure callback shows its own alert, dismisses the progress dialog and re-enables
     * sending. Only onGotPhotoString continues to sendMessage with the encoded image.
     */
    private void convertImageToBase64(final Uri uri, final String message, final String emailText) {
        Base64Encoder base64Encoder = new Base64Encoder(getActivity(), uri, true, isCamera, new Base64Encoder.Base64EncoderListener() {
            @Override
            public void onSmallWidthImage() {
                showAlert(getContext().getString(R.string.error_photo_width_min_530_text));
                hideProgress();
                enableSendButton();
            }

            @Override
            public void onSmallHeightImage() {
                showAlert(getContext().getString(R.string.error_photo_height_min_350_text));
                hideProgress();
                enableSendButton();
            }

            @Override
            public void onBigWeightImage() {
                showAlert(getContext().getString(R.string.error_photo_size_text));
                hideProgress();
                enableSendButton();
            }

            @Override
            public void onIOException(Throwable e) {
                showAlert(getContext().getString(R.string.error_try_again_dialog_text));
                hideProgress();
                enableSendButton();
            }

            @Override
            public void onGotPhotoString(String image) {
                sendMessage(image, message, emailText);
            }

            @Override
            public void onErrorTypeException() {
                showAlert(getContext().getString(R.string.error_photo_format));
                hideProgress();
                enableSendButton();
            }
        });
        base64Encoder.start();
    }

    private void sendMessage(String photoBase64, String message, String emailText) {
        Bundle arguments = buildBundle(message, emailText, photoBase64);
        mListener.onNeedSentAbuse(arguments);
    }

    /**
     * Keys read by the request: "message", "r_id", "email" and "file". The email text is included
     * even when the field is hidden.
     */
    private Bundle buildBundle(String message, String emailText, String img) {
        Bundle arguments = new Bundle();
        arguments.putString("message", message);
        arguments.putInt("r_id", rubricId);
        arguments.putString("email", emailText);
        arguments.putString("file", img);
        return arguments;
    }

    void proceedSentAbuseError(){
        hideProgress();
        enableSendButton();
    }

    private void enableSendButton(){
        buttonSend.setEnabled(true);
    }

    private void disableSendButton(){
        buttonSend.setEnabled(false);
    }

    private void showProgress(){
        progressDialog = DialogUtils.showProgressMessage(getContext());
    }

    private void hideProgress(){
        // Guards against being called before showProgress has created a dialog, or after it was
        // already dismissed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void closeFragmentWithDelay(){
        // A Handler created with no arguments posts to the calling thread's looper, so this must
        // run on a thread that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Activity activity = getActivity();
                // The fragment may have been detached during the delay, and then there is nothing
                // to close.
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        }, DELAY_MILLIS);
    }

    private void showAlert(String string) {
        DialogUtils.showMessage(getContext(), string);
    }

    /**
     * Re-checks the send button on every edit of the message or the email field.
     */
    private final TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
            tryChangeSendButtonState();
        }

        @Override
        public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    private final View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // One listener serves three views, told apart by their ids.
            switch (view.getId()) {
                case R.id.photo_support_service:
                    attachOrShowPhoto();
                    break;
                case R.id.delete_photo_support_service:
                    deleteAttachedPhoto();
                    break;
                case R.id.send_message_support_service:
                    sendMessageToSupportService();
                    break;
            }
        }
    };

    private final AdapterView.OnItemSelectedListener mSpinnerListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The empty trailing topic also passes through here, and its rId decides whether
            // sending is possible.
            rubricId = adapter.getItem(position).getrId();
            tryChangeSendButtonState();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    private View getView(){
        return mFragment.getView();
    }

    private Context getContext(){
        return mFragment.getContext();
    }

    private Activity getActivity(){
        return mFragment.getActivity();
    }

    /**
     * Stops theme events from calling refresh after the screen is gone.
     */
    public void onDestroy() {
        rxBusSession.dispose();
    }
}
