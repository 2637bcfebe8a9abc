package app.ui.listeners;

import android.view.View;

import com.welbezo.views.LoginActivity;

/**
 * Cancels the current fingerprint authentication attempt and switches to the secondary unlock method
 */
public final class LoginCancelListener implements View.OnClickListener {

    public final LoginActivity activity;

    public LoginCancelListener(LoginActivity activity) {
        this.activity = activity;
    }

    /**
     * Any fingerprint attempt still running is cancelled before switching, so it cannot report a
     * result after the secondary unlock method is shown.
     */
    @Override
    public final void onClick(View v) {
        if (this.activity.fingerprintAuth != null) {
            this.activity.fingerprintAuth.cancellationSignal.cancel();
        }
        this.activity.showSecondaryAuth(this.activity.secondaryUnlockMethod);
    }

}
