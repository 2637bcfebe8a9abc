/*
 * Turns fingerprint authentication events into on-screen feedback. When a result listener is set,
 * each event casts it to LoginActivity, so a non-null listener must be that activity or a
 * ClassCastException follows. Without a listener, messages appear as long toasts in the stored
 * context. Errors, hints and failures show as messages, and success continues the login.
 */
package app.ui.listeners;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.util.Log;
import android.widget.Toast;

import com.welbezo.R;
import com.welbezo.views.LoginActivity;

public class FingerprintAuthCallback extends FingerprintManager.AuthenticationCallback {

    public Context context;
    public FingerprintResultListener callback;
    /**
     * The constructor does not assign this, so it stays null until it is set from outside.
     */
    public CancellationSignal cancellationSignal;

    public FingerprintAuthCallback(Context context, FingerprintResultListener callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * An empty type: only whether an instance is present matters, since each use casts it to
     * LoginActivity.
     */
    public interface FingerprintResultListener {
    }

    @Override
    public void onAuthenticationError(int errMsgId, final CharSequence errString) {
        if (this.callback != null) {
            // With a listener set, a cancelled attempt is not reported at all, while the toast
            // path still shows it.
            if (errMsgId != FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
                ((LoginActivity) this.callback).showError(errString.toString(), true);

            }
        } else {
            Toast.makeText(this.context, errString, Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, final CharSequence helpString) {
        Log.d("FingerprintAuth", helpString.toString());
        // Hints pass false as the second argument, while errors from onAuthenticationError pass
        // true.
        if (this.callback != null) {
            ((LoginActivity) this.callback).showError(helpString.toString(), false);
        } else {
            Toast.makeText(this.context, helpString, Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onAuthenticationFailed() {
        if (this.callback != null) {
            ((LoginActivity) this.callback).showError(this.context.getString(R.string.invalid_fingerprint), false);
        } else {
            Toast.makeText(this.context, this.context.getString(R.string.invalid_fingerprint), Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        if (this.callback != null) {
            ((LoginActivity) this.callback).proceedAfterLogin();
        } else {
            Toast.makeText(this.context, "Success!", Toast.LENGTH_LONG).show();
        }

    }
}
