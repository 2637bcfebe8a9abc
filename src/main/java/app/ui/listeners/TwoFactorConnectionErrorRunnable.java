package app.ui.listeners;

import android.view.View;

import com.welbezo.R;
import com.welbezo.views.TwoFactorActivity;

/**
 * Reports a failed two-factor request: a network message if offline, otherwise a server error.
 */
public final class TwoFactorConnectionErrorRunnable implements Runnable {

    public final TwoFactorActivity.TwoFactorTask task;

    @Override
    public final void run() {
        TwoFactorActivity.TwoFactorTask twoFactorTask = task;

        // manage connection error
        if (!TwoFactorActivity.isNetworkConnected(twoFactorTask.activity)) {
            twoFactorTask.activity.errorView.setText(R.string.connection_required_mail);
            // busy stays true while offline, unlike the server error path, which clears it.
            twoFactorTask.activity.busy = true;
        } else {
            twoFactorTask.activity.errorView.setText(R.string.server_error);
            twoFactorTask.activity.busy = false;
        }

        twoFactorTask.activity.errorView.setVisibility(View.VISIBLE);
        twoFactorTask.activity.progressBar.setVisibility(View.INVISIBLE);
        // The OK button is hidden in both cases.
        twoFactorTask.activity.okButton.setVisibility(View.GONE);
    }

    public TwoFactorConnectionErrorRunnable(TwoFactorActivity.TwoFactorTask task) {
        this.task = task;
    }
}
