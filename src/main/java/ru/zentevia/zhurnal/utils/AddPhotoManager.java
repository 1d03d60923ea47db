/*
 * Lets the user either take a new photo with the camera or pick an existing image, and returns the
 * chosen image Uri. buildDialog shows a three-item menu. The first two items check the
 * storage-write permission and then launch the camera or a content picker with
 * startActivityForResult on the Activity that the subclass supplies through getActivity. The host
 * Activity must pass its onActivityResult arguments to onDataReceived, which maps the request code
 * back to a Uri. waitPhoto and cameraUri hold the state between the launch and that result.
 */
package ru.zentevia.zhurnal.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import drarefen.AppLog;

import java.io.IOException;

import ru.zentevia.zhurnal.R;

public abstract class AddPhotoManager {
    /**
     * Request codes for startActivityForResult; onDataReceived matches on them to decide where the
     * Uri comes from.
     */
    public static final int CAMERA_IMAGE_CAPTURE = 0;
    private static final int RESULT_LOAD_IMAGE = 3;
    /**
     * Indexes of the dialog items; the order of the array in getMenuItems must match these values.
     */
    private static final int ACTION_CREATE = 0, ACTION_LOAD = 1, ACTION_CANCEL = 2;
    /**
     * The user's answer arrives in the Activity's onRequestPermissionsResult, not in this class.
     */
    final int PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 1101;
    /**
     * Set when a picker is launched and cleared in onDataReceived.
     */
    private boolean waitPhoto;
    /**
     * The camera writes its image to this Uri, so it is returned from here rather than read from
     * the result Intent.
     */
    private Uri cameraUri;

    public boolean isWaitPhoto() {
        return waitPhoto;
    }

    public void buildDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(true);
        builder.setItems(getMenuItems(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                openActionByPosition(position);
            }
        }).show()
                .setCanceledOnTouchOutside(true);
    }

    private String[] getMenuItems() {
        return new String[]{ getActivity().getString(R.string.create_photo_text),
                getActivity().getString(R.string.select_photo_text),
                getActivity().getString(R.string.cancel_text) };
    }

    /**
     * Cancel and any other index match no case, so only the dialog closes.
     */
    private void openActionByPosition(int position) {
        switch (position) {
            case ACTION_CREATE: {
                // Without permission the prompt is shown and nothing launches; the user must
                // choose the item again after granting it.
                if (isExternalStorageAvailable()) {
                    createNewPhoto();
                }
                break;
            }
            case ACTION_LOAD: {
                if (isExternalStorageAvailable()) {
                    openInternalPhotoGallery();
                }
                break;
            }
        }
    }

    /**
     * Returns true only if the permission is already granted; otherwise it starts the asynchronous
     * request and returns false at once.
     */
    private boolean isExternalStorageAvailable() {
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
            return false;
        }
        return true;
    }

    private Uri createNewPhoto() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A null result means no installed app handles image capture, which shows the error
        // message instead.
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            try {
                // If file creation fails, cameraUri stays null and the camera is not started.
                cameraUri = CommonUtils.createImageFile(getActivity());
            } catch (IOException ex) {
                AppLog.error(ex);
                cameraUri = null;
                DialogUtils.showMessage(getActivity(), getActivity().getString(R.string.error_try_again));
            }
            if (cameraUri != null) {
                waitPhoto = true;
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                getActivity().startActivityForResult(takePictureIntent, CAMERA_IMAGE_CAPTURE);
            }
        } else {
            DialogUtils.showMessage(getActivity(), getActivity().getString(R.string.error_try_again));
        }
        return cameraUri;
    }

    private void openInternalPhotoGallery() {
        waitPhoto = true;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/jpeg");
        // setAction replaces ACTION_PICK, so the launched Intent is ACTION_GET_CONTENT limited to
        // image/jpeg.
        intent.setAction(Intent.ACTION_GET_CONTENT);
        getActivity().startActivityForResult(intent, RESULT_LOAD_IMAGE);
    }

    /**
     * Clears waitPhoto on every call. Returns cameraUri for a successful capture and the picked
     * Uri for a successful gallery result. A cancelled result, an unknown code or a gallery result
     * without data returns null; the last case also shows an error.
     */
    public Uri onDataReceived(int requestCode, int resultCode, Intent data) {
        waitPhoto = false;
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CAMERA_IMAGE_CAPTURE) {
                return cameraUri;
            } else if (requestCode == RESULT_LOAD_IMAGE) {
                if (data != null) {
                    return data.getData();
                } else {
                    DialogUtils.showMessage(getActivity(), getActivity().getString(R.string.error_try_again));
                }
            }
        }
        return null;
    }

    /**
     * Used for the dialog, strings, permission checks and launching; results are delivered to this
     * Activity.
     */
    public abstract Activity getActivity();
}
