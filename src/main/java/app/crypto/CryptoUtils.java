/*
 * Every output is the text form described below: encrypt builds it and decrypt reads it back. The
 * file helpers read a whole file as UTF-8 text, encrypt that text and write its Base64 bytes
 * either to a cache file or to a content URI.
 */
package app.crypto;

import android.net.Uri;
import android.util.Base64;

import com.welbezo.Welbezo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5 with one fixed app key, so backups and shared keys open on another install. The
 * text form is Base64 of the random IV (16 bytes) followed by the ciphertext.
 */
public class CryptoUtils {

    private static final byte[] APP_KEY = "Welbezo-App-Key!".getBytes(StandardCharsets.UTF_8);

    public static String encrypt(String plain) {
        return encrypt(plain, APP_KEY);
    }

    public static String encrypt(String plain, byte[] key) {
        try {
            byte[] iv = new byte[16];
            // A fresh random IV on each call makes two encryptions of the same text differ.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            byte[] result = Arrays.copyOf(iv, iv.length + body.length);
            // The IV goes first and the body after it; for "abc" the padded body is 16 bytes, so
            // the result is 32 bytes, or 44 Base64 characters.
            System.arraycopy(body, 0, result, iv.length, body.length);
            return Base64.encodeToString(result, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String decrypt(String ciphered) {
        try {
            byte[] data = Base64.decode(ciphered, Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Only the app key is used here, so text made by the two-argument encrypt with another
            // key usually fails the padding check and comes back as IllegalStateException.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(APP_KEY, "AES"), new IvParameterSpec(data, 0, 16));
            return new String(cipher.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * An existing cache file with that name is overwritten.
     */
    public static File encryptToFile(File plainFile, String name) throws IOException {
        File result = new File(Welbezo.baseContext.getCacheDir(), name);
        writeEncrypted(plainFile, new FileOutputStream(result));
        return result;
    }

    public static void encryptToUri(File plainFile, Uri uri) throws IOException {
        writeEncrypted(plainFile, Welbezo.baseContext.getContentResolver().openOutputStream(uri));
    }

    public static void writeEncrypted(File plainFile, OutputStream out) throws IOException {
        String text = new String(Files.readAllBytes(plainFile.toPath()), StandardCharsets.UTF_8);
        // The try closes the stream it was handed, including one opened from a URI, even when the
        // write fails.
        try (OutputStream stream = out) {
            stream.write(encrypt(text).getBytes(StandardCharsets.UTF_8));
        }
    }
}
