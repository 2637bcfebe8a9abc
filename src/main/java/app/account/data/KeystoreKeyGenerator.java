package app.account.data;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import androidx.lifecycle.ViewModel;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;

/**
 * KeystoreKeyGenerator class
 *
 * Object that is used to generate the secret key for the keystore
 */
public class KeystoreKeyGenerator extends ViewModel {

	public KeyStore keyStore;
	public KeyGenerator keyGenerator;
	public Cipher cipher;

	/**
	 * KeyGenerationException class
	 *
	 * Exception that is raised in case the secret key generation
	 * failed for any reason
	 */
	public class KeyGenerationException extends Exception {
		public KeyGenerationException(Exception e) {
			super(e);
		}
	}

	/**
	 * Create a new key inside the Android Keystore
	 * @throws KeyGenerationException in case the key fails to generate
	 */
	public void createKey() throws KeyGenerationException {
		try {
			KeyGenParameterSpec keyGenParameterSpec;
			// The Keystore alias; later lookups of this key must use the same string.
			String keyName = "Key_53a2sd12re**5pP8SDa120//";

			keyStore = KeyStore.getInstance("AndroidKeyStore");
			keyGenerator = KeyGenerator.getInstance(
					KeyProperties.KEY_ALGORITHM_AES,
					"AndroidKeyStore"
			);

			// The Android Keystore must be loaded, with a null parameter, before keys can be
			// generated in it.
			keyStore.load(null);

			// CBC with PKCS7 padding; any cipher using this key must request the same mode and
			// padding.
			keyGenParameterSpec = new KeyGenParameterSpec.Builder(
					keyName,
					KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
					.setBlockModes(KeyProperties.BLOCK_MODE_CBC)
					.setUserAuthenticationRequired(true)
					.setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
					.build();

			keyGenerator.init(keyGenParameterSpec);
			keyGenerator.generateKey();

		} catch (KeyStoreException
				| NoSuchAlgorithmException
				| NoSuchProviderException
				| InvalidAlgorithmParameterException
				| CertificateException
				| IOException e) {
			e.printStackTrace();
			// All checked failures are wrapped so callers handle a single exception type.
			throw new KeyGenerationException(e);
		}

		return;
	}
}
