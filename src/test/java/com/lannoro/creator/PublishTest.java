/*
 * Runs the editor's share flows against a local Backend stub that is started before each test and
 * stopped after it, with the device's Android id fixed to "device-7". share() opens the share
 * menu, picks an entry, then sleeps and idles until a dialog of the wanted type is the latest one.
 * The tests check that the QR share sends the picked icon bytes and the app JSON, serves a page
 * under the shown link and fills the QR image. They also check that a stopped backend and an
 * offline device each show their own message.
 */
package com.lannoro.creator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import com.lannoro.creator.db.DBUtils;
import com.lannoro.creator.entity.App;
import com.lannoro.creator.stub.Backend;
import com.lannoro.creator.utils.LostConnection;
import com.lannoro.creator.utils.UploadResults;

import org.codehaus.jackson.JsonNode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PublishTest {

    private Backend backend;

    @Before
    public void device() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device-7");
        backend = Backend.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Share in the editor, then the entry at the position; waits for the upload chain to end in
     * a dialog of that type.
     */
    private static Dialog share(CreaterActivity editor, int entry, Class<? extends Dialog> end) throws InterruptedException {
        Ui.menu(editor, R.id.action_share);
        Ui.tapRow(Ui.dialog().getListView(), entry);
        // The wait is at most 200 × 50 ms, or 10 s. The latest dialog is returned even if the
        // wanted type never appeared, so callers assert the type themselves.
        for (int i = 0; i < 200 && !end.isInstance(ShadowDialog.getLatestDialog()); i++) {
            Thread.sleep(50);
            Ui.idle();
        }
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void qrShareUploadsThePickedIconAndTheAppAndShowsTheLinkAndCode() throws Exception {
        Device.galleryWithoutCrop();
        byte[] picture = {1, 2, 3, 4, 5};
        Uri picked = Device.media("icon.png", picture);
        CreaterActivity editor = Ui.editor("Bakery");
        Ui.menu(editor, R.id.action_config);
        AlertDialog settings = Ui.dialog();
        Ui.tap(settings.findViewById(R.id.icon));
        Ui.press(Ui.dialog(), AlertDialog.BUTTON_POSITIVE);
        Intent gallery = shadowOf(editor).getNextStartedActivityForResult().intent;
        // The gallery result is delivered straight to the editor's request for a result.
        shadowOf(editor).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        // The ampersand and the accented letter show up again below, escaped in the page and
        // unchanged in the JSON.
        Ui.type(settings, R.id.name, "Harbour Bakery & Café");
        Ui.press(settings, AlertDialog.BUTTON_POSITIVE);

        Dialog results = share(editor, 1, UploadResults.class);
        assertTrue(results instanceof UploadResults);
        Ui.tap(results.findViewById(R.id.share));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(editor).getNextStartedActivity().getAction());
        // The first image the backend received must hold the picked bytes. Its backend key becomes
        // the icon's lannoro id, and the app JSON sends it as "icon".
        Map.Entry<Long, byte[]> image = backend.images().entrySet().iterator().next();
        assertArrayEquals(picture, image.getValue());
        App app = DBUtils.getAllApps().get(0);
        assertEquals((long) image.getKey(), DBUtils.getImage(app.getIcon()).getLannoroId());
        JsonNode sent = backend.apps().get(app.getLannoroId());
        assertEquals("Harbour Bakery & Café", sent.path("name").asText());
        assertEquals((long) image.getKey(), sent.path("icon").asLong());

        // The displayed link is fetched over HTTP, and the page must show the name with the
        // ampersand HTML-escaped.
        String link = Ui.text(results.findViewById(R.id.url).getRootView(), R.id.url);
        try (InputStream page = new URL(link).openStream()) {
            assertTrue(new String(page.readAllBytes(), "UTF-8").contains("<h1>Harbour Bakery &amp; Café</h1>"));
        }
        ImageView qr = (ImageView) results.findViewById(R.id.qr_code);
        assertEquals(View.VISIBLE, qr.getVisibility());
        // The QR bitmap can arrive after the dialog, so the test polls up to 100 × 50 ms.
        for (int i = 0; i < 100 && ((BitmapDrawable) qr.getDrawable()).getBitmap() == null; i++) {
            Thread.sleep(50);
            Ui.idle();
        }
        assertNotNull(((BitmapDrawable) qr.getDrawable()).getBitmap());
        Ui.tap(results.findViewById(R.id.share));
        // Once the QR bitmap exists, share wraps an image/jpeg intent in its chooser.
        Intent shared = shadowOf(editor).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", shared.getType());
    }

    @Test
    public void shareWithTheBackendDownSaysTheConnectionWasLost() throws Exception {
        // With the backend stopped before sharing, entry 0 ends in LostConnection.
        backend.stop();
        Dialog lost = share(Ui.editor("Bakery"), 0, LostConnection.class);
        assertTrue(lost instanceof LostConnection);
        assertEquals("Connection was lost!", shadowOf((AlertDialog) lost).getMessage().toString());
    }

    @Test
    public void shareWithNoNetworkSaysSo() {
        CreaterActivity editor = Ui.editor("Bakery");
        // The device goes offline after the editor opens. The share menu then shows its message at
        // once, with no polling.
        Device.offline();
        Ui.menu(editor, R.id.action_share);
        assertEquals("No internet connection", Ui.text(Ui.dialog(), android.R.id.message));
    }
}
