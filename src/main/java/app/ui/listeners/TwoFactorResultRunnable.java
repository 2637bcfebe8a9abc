package app.ui.listeners;

import android.view.View;

import com.welbezo.views.TwoFactorActivity;

import okhttp3.Callback;

/**
 * Resends the verification with the same callback: hides the error and shows progress first.
 */
public final class TwoFactorResultRunnable implements Runnable {

    public final TwoFactorActivity.TwoFactorNetworkReceiver receiver;
    public final Callback callback;

    @Override
    public final void run() {
        TwoFactorActivity.TwoFactorNetworkReceiver twoFactorNetworkReceiver = receiver;
        Callback callback = this.callback;

        // send the request again
        twoFactorNetworkReceiver.activity.errorView.setVisibility(View.GONE);
        twoFactorNetworkReceiver.activity.progressBar.setVisibility(View.VISIBLE);
        twoFactorNetworkReceiver.activity.sendVerification(callback);
    }

    public TwoFactorResultRunnable(TwoFactorActivity.TwoFactorNetworkReceiver twoFactorNetworkReceiver, Callback callback) {
        this.receiver = twoFactorNetworkReceiver;
        this.callback = callback;
    }
}
