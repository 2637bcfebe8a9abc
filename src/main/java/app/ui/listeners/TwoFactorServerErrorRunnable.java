package app.ui.listeners;

import android.view.View;

import com.welbezo.R;
import com.welbezo.views.TwoFactorActivity;

/**
 * Shows a server error and clears busy so the user can retry.
 */
public final class TwoFactorServerErrorRunnable implements Runnable {

    public final TwoFactorActivity.TwoFactorTask task;

    @Override
    public final void run() {
        TwoFactorActivity.TwoFactorTask twoFactorTask = task;

        twoFactorTask.activity.errorView.setText(R.string.server_error);
        twoFactorTask.activity.busy = false;

        twoFactorTask.activity.errorView.setVisibility(View.VISIBLE);
        twoFactorTask.activity.progressBar.setVisibility(View.INVISIBLE);
        twoFactorTask.activity.okButton.setVisibility(View.GONE);
    }

    public TwoFactorServerErrorRunnable(TwoFactorActivity.TwoFactorTask task) {
        this.task = task;
    }
}
