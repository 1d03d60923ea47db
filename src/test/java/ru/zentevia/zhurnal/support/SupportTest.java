/*
 * Robolectric tests of the support screen, run through the main activity against the test server
 * whose recorded state the assertions read. Each test starts the app and reaches the support
 * fragment through openSupport, or through the same menu steps. It then works the fragment's views
 * by clicks and checks what the server stored under support_messages, which dialogs appeared and
 * which views are shown or enabled. Tests that attach a photo call phoneStorage before starting
 * the app, so the file provider builds its URIs over a temporary external storage directory.
 */
package ru.zentevia.zhurnal.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.core.content.FileProvider;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import ru.zentevia.zhurnal.AppTest;
import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.activity.imageviewer.ImageViewerActivity;
import ru.zentevia.zhurnal.activity.main.MainActivity;
import ru.zentevia.zhurnal.activity.support.SupportFragment;

public class SupportTest extends AppTest {

    /**
     * resolveContentProvider finds the app's provider by this authority, and getUriForFile builds
     * test URIs under it, so it has to be the authority the app declares.
     */
    private static final String PROVIDER = "ru.zentevia.zhurnal.provider";

    /** Signs anna in and opens the support screen from the menu once its topics have loaded. */
    private View openSupport(MainActivity main) {
        signIn(main, "anna", "anna-pass");
        main.findViewById(R.id.menu_bnv_hamburger).performClick();
        // The drawer adds its support button only after the click has been processed, so the
        // lookup is retried rather than read once.
        waitFor(() -> main.findViewById(R.id.support_button) != null);
        main.findViewById(R.id.support_button).performClick();
        waitFor(() -> current(main) instanceof SupportFragment);
        View support = current(main).getView();
        // The overlay goes only after topics arrive; returning earlier would let callers set a
        // spinner position before its adapter is filled.
        waitFor(() -> support.findViewById(R.id.progress_overlay).getVisibility() == View.GONE);
        return support;
    }

    /**
     * The device's shared storage as on a phone: DCIM lies in the external storage root, and the
     * file provider reads its roots afresh, as in a new process.
     */
    private void phoneStorage() throws Exception {
        Path storage = RuntimeEnvironment.getTempDirectory().create("storage");
        // Root and public directories both point at the temp path, so DCIM resolves to
        // storage/DCIM as it would under a real external storage root.
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
        // FileProvider keeps parsed roots in a static cache; clearing it through reflection drops
        // roots computed from an earlier storage path, so later URIs are built over the new
        // directory.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // Creating the provider from its resolved manifest entry attaches it under the authority,
        // so content URIs from getUriForFile can be opened in this test.
        Robolectric.buildContentProvider(FileProvider.class)
                .create(app.getPackageManager().resolveContentProvider(PROVIDER, 0));
        // The grant lets code that checks WRITE_EXTERNAL_STORAGE go ahead under the shadow
        // application.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static boolean alertShown(String message) {
        // Only AlertDialogs among all dialogs shown so far are matched, and the message must be
        // equal in full; String.valueOf turns a null message into text, so equals never throws.
        return ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog instanceof android.app.AlertDialog
                && message.equals(String.valueOf(shadowOf((android.app.AlertDialog) dialog).getMessage())));
    }

    private JsonArray messages() {
        // Reads the server state afresh on each call, so waitFor lambdas see messages posted after
        // the lambda was made.
        return server.state().getAsJsonArray("support_messages");
    }

    @Test
    public void messageWithACameraPhotoReachesSupport() throws Exception {
        phoneStorage();
        // Registers an activity that resolves ACTION_IMAGE_CAPTURE, so the shadow package manager
        // has a handler for the capture intent.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        MainActivity main = startApp();
        View support = openSupport(main);

        support.findViewById(R.id.photo_support_service).performClick();
        // Item 0 of the source chooser is the camera; the gallery test picks item 1.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // the camera app writes its photo where the app asked
        Intent capture = shadowOf(main).getNextStartedActivityForResult().intent;
        Uri photo = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI's path begins with /dcim/, so stripping those six characters leaves the
        // name under DCIM; for example, /dcim/a.jpg maps to DCIM/a.jpg.
        File taken = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                photo.getPath().substring("/dcim/".length()));
        try (OutputStream out = new FileOutputStream(taken)) {
            // A real 800 by 600 JPEG at quality 90 is written, so the app has decodable image
            // bytes at the URI it chose.
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // RESULT_OK arrives with no data intent, as when EXTRA_OUTPUT was given, so the app must
        // read the photo from its own output URI.
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null);
        // The prompt turns INVISIBLE once a preview is set, which marks the photo as attached.
        waitFor(() -> support.findViewById(R.id.send_photo_text).getVisibility() == View.INVISIBLE);

        // a tap on the preview opens the photo in the viewer
        support.findViewById(R.id.photo_support_service).performClick();
        // With a photo attached, the same button opens the viewer instead of the chooser, and the
        // capture URI is the first entry in its images list.
        Intent viewer = shadowOf(main).getNextStartedActivity();
        assertEquals(ImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(photo.toString(), viewer.getStringArrayListExtra("images").get(0));

        ((Spinner) support.findViewById(R.id.rubrics_support_service)).setSelection(2);
        ((EditText) support.findViewById(R.id.message_support_service)).setText("The offline list is empty");
        support.findViewById(R.id.send_message_support_service).performClick();
        waitFor(() -> messages().size() == 1);
        JsonObject sent = messages().get(0).getAsJsonObject();
        assertEquals("3", sent.get("r_id").getAsString());
        assertEquals("The offline list is empty", sent.get("message").getAsString());
        // 1001 is the user id the server holds for anna.
        assertEquals(1001, sent.get("user_id").getAsLong());
        // A non-empty file field shows that the photo went with the message.
        assertFalse(sent.get("file").getAsString().isEmpty());
        waitFor(() -> alertShown("Thank you! Your message has been sent."));
        // the screen closes a second later
        waitWithClock(() -> !(current(main) instanceof SupportFragment));
    }

    @Test
    public void sendingNeedsATopicAndAMessage() {
        MainActivity main = startApp();
        View support = openSupport(main);
        View send = support.findViewById(R.id.send_message_support_service);
        EditText message = support.findViewById(R.id.message_support_service);
        Spinner topics = support.findViewById(R.id.rubrics_support_service);
        // the spinner starts on the empty topic, which the list does not offer
        assertEquals(4, topics.getCount());
        // The selected position equals the count, so no real topic is chosen yet.
        assertEquals(4, topics.getSelectedItemPosition());

        message.setText("Hello");
        // Text alone does not enable sending while no real topic is selected.
        assertFalse(send.isEnabled());
        topics.setSelection(0);
        // The spinner delivers its selection callback through the looper, so the enabled state is
        // awaited instead of asserted at once.
        waitFor(() -> send.isEnabled());
        message.setText("");
        // Clearing the text disables the button again at once, and nothing has reached the server.
        assertFalse(send.isEnabled());
        assertEquals(0, messages().size());
    }

    @Test
    public void galleryFileThatIsNoPhotoIsRefused() throws Exception {
        phoneStorage();
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // The fresh temp storage has no DCIM directory yet, so it is made before the file is
        // written.
        dcim.mkdirs();
        File note = new File(dcim, "note.txt");
        try (FileOutputStream out = new FileOutputStream(note)) {
            // The file holds plain text, so its bytes are not in any image format.
            out.write("not a photo".getBytes());
        }
        MainActivity main = startApp();
        View support = openSupport(main);
        support.findViewById(R.id.photo_support_service).performClick();
        // Item 1 of the chooser is the gallery choice.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The pick returns a content URI from the app's own provider, the same kind of URI a
        // gallery app hands back.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(FileProvider.getUriForFile(app, PROVIDER, note)));

        ((Spinner) support.findViewById(R.id.rubrics_support_service)).setSelection(0);
        ((EditText) support.findViewById(R.id.message_support_service)).setText("See the file");
        View send = support.findViewById(R.id.send_message_support_service);
        // The selection callback is posted, so the button enables only after the looper runs.
        waitFor(send::isEnabled);
        send.performClick();
        // The format is checked only on send, after the button was enabled, so the refusal comes
        // as a dialog and no message is posted.
        waitFor(() -> alertShown("Unsupported photo format. Use JPEG, PNG, BMP or GIF."));
        // The button is enabled again after the refusal, so another file can be sent.
        assertTrue(send.isEnabled());
        assertEquals(0, messages().size());
    }

    @Test
    public void topicsThatCannotLoadShowTheNoConnectionNotice() {
        MainActivity main = startApp();
        signIn(main, "anna", "anna-pass");
        main.findViewById(R.id.menu_bnv_hamburger).performClick();
        waitFor(() -> main.findViewById(R.id.support_button) != null);
        // The server stops after the menu is open but before the support screen asks for its
        // topics, so the topics request fails.
        server.stop();
        main.findViewById(R.id.support_button).performClick();
        waitFor(() -> current(main) instanceof SupportFragment);
        View support = current(main).getView();
        waitFor(() -> support.findViewById(R.id.no_connection_overlay).getVisibility() == View.VISIBLE);
        // With no topics loaded, sending stays disabled.
        assertFalse(support.findViewById(R.id.send_message_support_service).isEnabled());
        // leaving the screen ends it and its subscriptions
        main.onBackPressed();
        waitFor(() -> !(current(main) instanceof SupportFragment));
    }
}
