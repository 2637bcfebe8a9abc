/*
 * Shows the two-factor screen's error state after a failed request and picks the message by
 * connectivity. With no network, it shows a connection-required text and sets busy to true.
 * Otherwise it shows a server error with busy false. In both cases the error appears, the progress
 * bar hides and the OK button is removed.
 */
package app.ui.listeners;

import android.view.View;

import com.welbezo.R;
import com.welbezo.views.TwoFactorActivity;

public final class TwoFactorConnectionErrorRunnable implements Runnable {

    public final TwoFactorActivity.TwoFactorTask task;

    @Override
    public final void run() {
        // manage connection error
        if (!TwoFactorActivity.isNetworkConnected(task.activity)) {
            task.activity.errorView.setText(R.string.connection_required_mail);
            // busy stays true only in the offline case; the server-error case clears it.
            task.activity.busy = true;
        } else {
            task.activity.errorView.setText(R.string.server_error);
            task.activity.busy = false;
        }

        task.activity.errorView.setVisibility(View.VISIBLE);
        task.activity.progressBar.setVisibility(View.INVISIBLE);
        task.activity.okButton.setVisibility(View.GONE);
    }

    public TwoFactorConnectionErrorRunnable(TwoFactorActivity.TwoFactorTask task) {
        this.task = task;
    }
}
