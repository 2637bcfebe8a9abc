/*
 * Runs on the UI thread when the network comes back while a mail is pending: it hides the error,
 * shows the progress bar and asks the activity to mail a new code through the same callback.
 */
package app.ui.listeners;

import android.view.View;

import com.welbezo.views.TwoFactorActivity;

import okhttp3.Callback;

public final class TwoFactorResendRunnable implements Runnable {

    public final TwoFactorActivity.TwoFactorNetworkReceiver receiver;
    public final Callback callback;

    @Override
    public final void run() {
        // send the request again
        receiver.activity.errorView.setVisibility(View.GONE);
        receiver.activity.progressBar.setVisibility(View.VISIBLE);
        receiver.activity.sendVerification(callback);
    }

    public TwoFactorResendRunnable(TwoFactorActivity.TwoFactorNetworkReceiver receiver, Callback callback) {
        this.receiver = receiver;
        this.callback = callback;
    }
}
