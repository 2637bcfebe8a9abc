/*
 * Shows the two-factor screen's server error state: the error text appears, busy is cleared, and
 * the progress bar and OK button are hidden. It matches the online branch of
 * TwoFactorConnectionErrorRunnable, without the connectivity check.
 */
package app.ui.listeners;

import android.view.View;

import com.welbezo.R;
import com.welbezo.views.TwoFactorActivity;

public final class TwoFactorServerErrorRunnable implements Runnable {

    public final TwoFactorActivity.TwoFactorTask task;

    @Override
    public final void run() {
        task.activity.errorView.setText(R.string.server_error);
        task.activity.busy = false;

        task.activity.errorView.setVisibility(View.VISIBLE);
        task.activity.progressBar.setVisibility(View.INVISIBLE);
        task.activity.okButton.setVisibility(View.GONE);
    }

    public TwoFactorServerErrorRunnable(TwoFactorActivity.TwoFactorTask task) {
        this.task = task;
    }
}
