/*
 * Sends an account from SendToPcActivity to a browser whose QR code the scanner reads. The
 * resulting message is written to a file-backed store in a temporary folder named by the
 * firestore.dir system property. scan renders the QR text as a bitmap and feeds it to the
 * scanner's preview, after which SendKeyFragment replaces the scanner. Idling the main looper then
 * delivers the write's answer. The stored lastMessage is decrypted with the test key to check the
 * account fields. The fragment's rows, error text and progress bar show success, failure or the
 * offline state.
 */
package com.welbezo;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.welbezo.models.Account;
import com.welbezo.models.CustomField;
import com.welbezo.views.sendtopc.SendToPcActivity;

import app.crypto.CryptoUtils;
import app.sendkey.SendKeyFragment;
import app.sendkey.SendKeySuccessListener;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Collections;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SendToPcTest {

    /**
     * Sixteen bytes, so an AES-128 key; the same bytes go into the QR code as Base64.
     */
    private static final byte[] KEY = "0123456789abcdef".getBytes(UTF_8);
    /**
     * clientId picks the store file clients/client-1.json, aesKey is the key the message is
     * encrypted with, and browser is the name shown in the added row.
     */
    private static final String QR = "{\"clientId\":\"client-1\",\"aesKey\":\""
            + Base64.getEncoder().encodeToString(KEY) + "\",\"browser\":\"Firefox\"}";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File store;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        store = tmp.newFolder("firestore");
        // Set before any activity starts, so the store writes under the test's folder.
        System.setProperty("firestore.dir", store.getPath());
    }

    @After
    public void tearDown() {
        // Cleared so later tests do not write into a deleted folder.
        System.clearProperty("firestore.dir");
    }

    private static SendToPcActivity start() {
        // The password is kept encrypted in the account, but the sent message must carry it in
        // plain form.
        Account account = new Account("alice", CryptoUtils.encrypt("s3cret!"), "Mail");
        account.setCustomFieldList(Collections.singletonList(new CustomField("PIN", "1234", true)));
        return Robolectric.buildActivity(SendToPcActivity.class,
                new Intent().putExtra(SendToPcActivity.ARG_SEND_KEY, account)).setup().get();
    }

    /** Hands the scanner a frame showing the browser's QR code; the write's answer is still queued. */
    private static SendKeyFragment scan(SendToPcActivity activity) throws Exception {
        // Pixels are filled row by row: index i lies at x = i % 300 and y = i / 300, so i = 301 is
        // (1, 1).
        BitMatrix matrix = new QRCodeWriter().encode(QR, BarcodeFormat.QR_CODE, 300, 300);
        int[] pixels = new int[300 * 300];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = matrix.get(i % 300, i / 300) ? Color.BLACK : Color.WHITE;
        }
        activity.scannerFragment.codeScanner.onPreviewFrame(
                Bitmap.createBitmap(pixels, 300, 300, Bitmap.Config.ARGB_8888));
        // Applies the fragment swap the decoded code triggered, so the container then holds
        // SendKeyFragment.
        activity.getSupportFragmentManager().executePendingTransactions();
        return (SendKeyFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * The bar must be determinate at the given progress, tinted with the given colour resource.
     */
    private static void assertBar(SendKeyFragment fragment, int progress, int color) {
        assertFalse(fragment.progressBar.isIndeterminate());
        assertEquals(progress, fragment.progressBar.getProgress());
        assertEquals(fragment.getResources().getColor(color, null),
                fragment.progressBar.getProgressTintList().getDefaultColor());
    }

    @Test
    public void sendsTheKeyEncryptedWithTheBrowsersKey() throws Exception {
        SendToPcActivity activity = start();
        SendKeyFragment fragment = scan(activity);
        shadowOf(Looper.getMainLooper()).idle();

        String stored = new JSONObject(new String(Files.readAllBytes(
                new File(store, "clients/client-1.json").toPath()), UTF_8)).getString("lastMessage");
        // The first 16 bytes are the IV and the rest is ciphertext, so decryption starts at offset
        // 16 for data.length - 16 bytes.
        byte[] data = Base64.getDecoder().decode(stored);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(data, 0, 16));
        JSONObject key = new JSONObject(new String(cipher.doFinal(data, 16, data.length - 16), UTF_8));
        assertEquals("Mail", key.getString("name"));
        assertEquals("alice", key.getString("username"));
        assertEquals("s3cret!", key.getString("password"));
        // Each customFields entry is itself a JSON string and is parsed again.
        JSONObject field = new JSONObject(key.getJSONArray("customFields").getString(0));
        assertEquals("PIN 1234 true", field.getString("name") + " " + field.getString("value")
                + " " + field.getBoolean("hidden"));

        // A second success adds no second row.
        new SendKeySuccessListener(fragment).onSuccess(null);
        // A failed write leaves five children, so the browser row is the sixth; a second success
        // must not add another.
        assertEquals(6, fragment.container.getChildCount());
        assertEquals("Firefox", ((TextView) fragment.container.getChildAt(5)
                .findViewById(R.id.browser_name)).getText().toString());
        assertEquals(View.GONE, fragment.errorText.getVisibility());
        assertBar(fragment, 100, R.color.colorGreen);

        // The scan button must bring back the same scanner fragment instance.
        fragment.getView().findViewById(R.id.scan_button).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertSame(activity.scannerFragment,
                activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
    }

    @Test
    public void scanningAgainBeforeTheWriteAnswers() throws Exception {
        SendToPcActivity activity = start();
        scan(activity).getView().findViewById(R.id.scan_button).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(activity.scannerFragment,
                activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
    }

    @Test
    public void aFailedWriteShowsServerErrorAndARedBar() throws Exception {
        // A file where a folder is expected makes the write fail.
        System.setProperty("firestore.dir", tmp.newFile("not-a-folder").getPath());
        SendKeyFragment fragment = scan(start());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(fragment.getString(R.string.server_error), fragment.errorText.getText().toString());
        assertEquals(View.VISIBLE, fragment.errorText.getVisibility());
        // No browser row is added on failure.
        assertEquals(5, fragment.container.getChildCount());
        assertBar(fragment, 100, R.color.colorError);
    }

    @Test
    public void offlineShowsConnectionRequired() throws Exception {
        SendToPcActivity activity = start();
        // Set to offline after start but before the scan; no looper idle is needed for the offline
        // message and the bar at 10.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        SendKeyFragment fragment = scan(activity);

        assertEquals(fragment.getString(R.string.connection_required), fragment.errorText.getText().toString());
        assertEquals(View.VISIBLE, fragment.errorText.getVisibility());
        assertFalse(fragment.progressBar.isIndeterminate());
        assertEquals(10, fragment.progressBar.getProgress());
    }
}
