/*
 * Static helpers built on CryptoUtils, the app's content resolver and dialog resources. One
 * decrypts a stored string. Another reads a content URI fully into memory and decrypts its trimmed
 * UTF-8 text, and a third encrypts with a Base64 key supplied by a browser. The rest score
 * password strength and map the score to a colour resource, copy a picked document into a file,
 * and build the backup dialog. Each of that dialog's button listeners receives the dialog it acts
 * on.
 */
package f.c.a.d;

import android.app.Activity;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.welbezo.R;
import com.welbezo.Welbezo;

import app.crypto.CryptoUtils;

import f.d.h.dialog.BackupSettingsListener;
import f.d.h.dialog.CancelListener;
import f.d.h.dialog.CloseListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The app's helper calls: stored passwords, picked files, password strength and the backup dialog.
 */
public class AppUtils {

    /** Decrypts a stored password. */
    public static String decryptPassword(String stored) {
        return CryptoUtils.decrypt(stored);
    }

    /** Reads a picked file and decrypts it to its JSON text. */
    public static String decryptFile(Uri uri) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = Welbezo.baseContext.getContentResolver().openInputStream(uri)) {
            // Content is read in 8 KB chunks until read returns -1, and the whole file is held in
            // memory before decrypting.
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        // The bytes are decoded as UTF-8 and trimmed, so leading or trailing whitespace in the
        // picked file does not reach the decrypter.
        return CryptoUtils.decrypt(new String(out.toByteArray(), StandardCharsets.UTF_8).trim());
    }

    /** Encrypts with the browser's key (Base64 of 16, 24 or 32 bytes). */
    public static String encryptForBrowser(String json, String aesKey) {
        // Base64.DEFAULT tolerates line breaks in the key, and malformed Base64 makes decode throw
        // IllegalArgumentException.
        return CryptoUtils.encrypt(json, Base64.decode(aesKey, Base64.DEFAULT));
    }

    /** Strength 0..100: length (up to 16 characters) and the kinds of characters used. */
    public static int passwordStrength(String password) {
        // kinds counts lower case, upper case, digits and all other characters, each at most once,
        // giving 0 to 4.
        int kinds = 0;
        kinds += password.chars().anyMatch(Character::isLowerCase) ? 1 : 0;
        kinds += password.chars().anyMatch(Character::isUpperCase) ? 1 : 0;
        kinds += password.chars().anyMatch(Character::isDigit) ? 1 : 0;
        kinds += password.chars().anyMatch(c -> !Character.isLetterOrDigit(c)) ? 1 : 0;
        // Each character up to 16 is worth 4 and each kind 9, so the top score is 64 + 36 = 100.
        // For example, "Passw0rd!" has 9 characters and all four kinds, giving 36 + 36 = 72; an
        // empty string gives 0.
        return Math.min(password.length(), 16) * 4 + kinds * 9;
    }

    /**
     * This returns a colour resource ID, not a colour value. Scores below 40 get the error colour,
     * 40 to 69 yellow, and 70 and above green, so the 72 above is green.
     */
    public static int strengthColor(int strength) {
        if (strength < 40) {
            return R.color.colorError;
        }
        return strength < 70 ? R.color.colorYellow : R.color.colorGreen;
    }

    /** Copies a picked document into the given file. */
    public static void copyDocument(Uri uri, File file) throws IOException {
        try (InputStream in = Welbezo.baseContext.getContentResolver().openInputStream(uri)) {
            // REPLACE_EXISTING overwrites an existing target; without it Files.copy would throw
            // FileAlreadyExistsException.
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** The backup hint, or with failed the failed-backup notice; the caller shows it. */
    public static AlertDialog backupDialog(Activity activity, boolean failed) {
        // The dialog reuses the delete-key layout and fills in its title, message and both button
        // labels. With a null root, the view gets no parent layout params until the dialog holds
        // it.
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_delete_key, null);
        TextView title = view.findViewById(R.id.popup_title);
        TextView message = view.findViewById(R.id.popup_message);
        Button positiveButton = view.findViewById(R.id.popup_positive_button);
        Button negativeButton = view.findViewById(R.id.popup_negative_button);
        title.setText(failed ? R.string.error_backup : R.string.backup);
        message.setText(failed ? R.string.storage_backup_failed : R.string.storage_backup_hint);
        positiveButton.setText(R.string.settings);
        negativeButton.setText(failed ? R.string.ok : R.string.storage_not_now);
        // The dialog is created before the listeners because each listener receives it in order to
        // act on it.
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).create();
        positiveButton.setOnClickListener(new BackupSettingsListener(activity, dialog));
        // On the failure notice the second button closes through CloseListener; on the hint it
        // uses CancelListener.
        if (failed) {
            negativeButton.setOnClickListener(new CloseListener(dialog));
        } else {
            negativeButton.setOnClickListener(new CancelListener(dialog));
        }
        return dialog;
    }
}
