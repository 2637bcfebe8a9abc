package com.welbezo.views;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.security.keystore.KeyProperties;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.welbezo.R;
import com.welbezo.Welbezo;
import com.welbezo.models.User;
import com.welbezo.views.onboarding.OnboardingActivity;

import f.c.a.d.AppUtils;

import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

import app.account.data.AccountViewModel;
import app.account.data.KeystoreKeyGenerator;
import app.account.data.UserViewModel;
import app.credentials.CredentialType;
import app.dialogs.PinKeyboardSheet;
import app.dialogs.RingResetRunnable;
import app.ui.listeners.FingerprintAuthCallback;
import app.ui.listeners.LoginCancelListener;
import app.ui.listeners.LoginSuccessObserver;
import app.ui.listeners.OpenSecuritySettingsListener;

/**
 * Launcher: sends a fresh install to the onboarding, otherwise unlocks by the user's method and
 * then opens home, the file the app was opened with, or (after a timeout) the screen left behind.
 */
public class LoginActivity extends AppCompatActivity implements FingerprintAuthCallback.FingerprintResultListener,
        PinKeyboardSheet.Listener, Observer<List<User>> {

    /**
     * Intent extra set when the login covers a screen after a timeout. Back then keeps that screen
     * covered, and an unlock returns to it.
     */
    public static final String TIMEOUT_AUTH_REQ = "TIMEOUT_AUTH_REQ";
    /**
     * Request code for the screen-lock check; only RESULT_OK with this code unlocks.
     */
    public static final int CONFIRM_CREDENTIAL_REQUEST = 1;
    // The alias KeystoreKeyGenerator.createKey gives the key
    public static final String KEY_NAME = "Key_53a2sd12re**5pP8SDa120//";

    public FingerprintAuthCallback fingerprintAuth;
    public CredentialType secondaryUnlockMethod;
    public KeyguardManager keyguardManager;
    public FingerprintManager fingerprintManager;
    public PinKeyboardSheet pinSheet;
    public TextView messageView;
    public Button unlockButton;
    public Button settingsButton;
    // The file the app was opened with, handed on after the unlock
    public Uri fileUri;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
        messageView = findViewById(R.id.login_message);
        unlockButton = findViewById(R.id.unlock_button);
        settingsButton = findViewById(R.id.security_settings_button);
        unlockButton.setOnClickListener(new LoginCancelListener(this));
        settingsButton.setOnClickListener(new OpenSecuritySettingsListener(this));

        Intent intent = getIntent();
        // ACTION_VIEW carries the file as data and ACTION_SEND as the EXTRA_STREAM extra. Any
        // other launch leaves fileUri null.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            fileUri = intent.getData();
        } else if (Intent.ACTION_SEND.equals(intent.getAction())) {
            fileUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        }

        // The view model fills UserViewModel.currentUser from the users table
        new ViewModelProvider(this).get(UserViewModel.class);
        // The activity itself observes; onChanged removes it after the first delivery.
        UserViewModel.users.observe(this, this);
    }

    /**
     * The stored users, delivered once: none, and no user in memory, means a fresh install. The
     * list can be stale when the table was written while nobody observed it (a first session).
     */
    @Override
    public void onChanged(List<User> users) {
        UserViewModel.users.removeObserver(this);
        // Both checks are needed: a user already in memory counts even when the stale list is
        // empty.
        if ((users == null || users.isEmpty()) && UserViewModel.currentUser == null) {
            startActivity(new Intent(this, OnboardingActivity.class));
            finish();
            return;
        }
        secondaryUnlockMethod = UserViewModel.currentUser.getSecondaryUnlockMethod();
        // Fingerprint is used only when system credentials are chosen, the hardware exists and at
        // least one finger is enrolled. Otherwise the secondary method runs.
        if (secondaryUnlockMethod == CredentialType.SYSTEM_CREDENTIALS && fingerprintManager != null
                && fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints()) {
            startFingerprintAuth();
        } else {
            showSecondaryAuth(secondaryUnlockMethod);
        }
    }

    public void startFingerprintAuth() {
        try {
            KeystoreKeyGenerator keyGenerator = new ViewModelProvider(this).get(KeystoreKeyGenerator.class);
            // createKey runs on every login before the key is looked up by KEY_NAME.
            keyGenerator.createKey();
            // An Android keystore must be loaded before keys can be read from it.
            keyGenerator.keyStore.load(null);
            SecretKey key = (SecretKey) keyGenerator.keyStore.getKey(KEY_NAME, null);
            keyGenerator.cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            // A key that cannot be used throws here, which falls through to the secondary method.
            keyGenerator.cipher.init(Cipher.ENCRYPT_MODE, key);

            fingerprintAuth = new FingerprintAuthCallback(this, this);
            // A fresh signal is needed per attempt, because a cancelled signal stays cancelled.
            fingerprintAuth.cancellationSignal = new CancellationSignal();
            // Flags 0 and a null handler deliver the callbacks on the main thread.
            fingerprintManager.authenticate(new FingerprintManager.CryptoObject(keyGenerator.cipher),
                    fingerprintAuth.cancellationSignal, 0, fingerprintAuth, null);
            messageView.setText(R.string.login_touch_sensor);
        } catch (Exception e) {
            e.printStackTrace();
            // Without a usable key the screen lock is asked instead
            showSecondaryAuth(secondaryUnlockMethod);
        }
    }

    /**
     * The master PIN sheet, or the device's own screen-lock check.
     */
    public void showSecondaryAuth(CredentialType method) {
        // MASTER_PIN shows the sheet. Every other case goes to the screen-lock check, including a
        // fingerprint fallback.
        if (method == CredentialType.MASTER_PIN) {
            pinSheet = new PinKeyboardSheet();
            pinSheet.show(getSupportFragmentManager(), "PIN_SHEET");
            return;
        }
        // Both strings appear on the device's own lock prompt.
        Intent confirm = keyguardManager.createConfirmDeviceCredentialIntent(getString(R.string.login_title),
                getString(R.string.login_device_credential));
        // No intent means the device has no screen lock at all
        if (confirm == null) {
            messageView.setText(R.string.login_no_device_lock);
            settingsButton.setVisibility(View.VISIBLE);
        } else {
            startActivityForResult(confirm, CONFIRM_CREDENTIAL_REQUEST);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as a cancel, leaves the login screen open.
        if (requestCode == CONFIRM_CREDENTIAL_REQUEST && resultCode == RESULT_OK) {
            proceedAfterLogin();
        }
    }

    public void showError(String message, boolean fatal) {
        // The message replaces whatever prompt was shown. A non-fatal error keeps the reading
        // running.
        messageView.setText(message);
        // A fatal error ends the reading, so there is nothing left to cancel
        if (fatal) {
            fingerprintAuth = null;
        }
    }

    @Override
    public void onPinEntered(String enteredPin) {
        // The stored PIN is decrypted and compared as plain text on each attempt.
        if (enteredPin.equals(AppUtils.decryptPassword(UserViewModel.currentUser.getMasterPin()))) {
            pinSheet.dismiss();
            proceedAfterLogin();
        } else {
            // A wrong PIN clears the entry and shows the error. The reset is posted, so it runs
            // after this handler returns.
            pinSheet.enteredPin = "";
            pinSheet.errorText.setVisibility(View.VISIBLE);
            pinSheet.outputLayout.post(new RingResetRunnable(pinSheet));
        }
    }

    @Override
    public void onDismiss() {
        // The unlock button opens the sheet again
    }

    // On the timeout login back leaves the app covered; only an unlock uncovers it
    @Override
    public void onBackPressed() {
        // This reads the launching intent each time, so only a timeout launch changes back.
        if (getIntent().getBooleanExtra(TIMEOUT_AUTH_REQ, false)) {
            moveTaskToBack(true);
        } else {
            super.onBackPressed();
        }
    }

    public void proceedAfterLogin() {
        // Both flags are cleared before any route is taken, so every successful unlock resets
        // them.
        Welbezo.requested = false;
        // An unlock starts a new visit: leaving home with back before no longer keeps the timeout off
        Welbezo.exiting = false;
        // A timeout login wins over a pending file, and the file is then left unopened.
        if (getIntent().getBooleanExtra(TIMEOUT_AUTH_REQ, false)) {
            // Uncovers the screen the user was on
            finish();
        } else if (fileUri != null) {
            Intent next;
            String type = getIntent().getType();
            // Only a share can open the CSV import; a .csv suffix or either CSV MIME type
            // qualifies. A viewed file always goes to the key import.
            if (Intent.ACTION_SEND.equals(getIntent().getAction()) && (fileUri.toString().endsWith(".csv")
                    || "text/csv".equals(type) || "text/comma-separated-values".equals(type))) {
                // The CSV import gets the uri as data plus the ACTION_SEND flag. The key import
                // gets it as a string extra.
                next = new Intent(this, ImportDetailActivity.class);
                next.setData(fileUri);
                next.putExtra("ACTION_SEND", true);
            } else {
                next = new Intent(this, ImportKeyActivity.class);
                next.putExtra("ARG_URI", fileUri.toString());
            }
            startActivity(next);
            finish();
        } else {
            // The accounts are loaded first, and LoginSuccessObserver continues from there.
            new ViewModelProvider(this).get(AccountViewModel.class).getAccounts().observe(this, new LoginSuccessObserver(this));
        }
    }
}
