/*
 * Switches the two-factor screen to its success state once the email has gone out. Progress and
 * error views are hidden, the OK button shows again, and a long toast confirms the send.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.Toast;

import com.welbezo.R;
import com.welbezo.views.TwoFactorActivity;

public final class TwoFactorEmailSentRunnable implements Runnable {

    public final TwoFactorActivity.TwoFactorTask task;

    @Override
    public final void run() {
        task.activity.progressBar.setVisibility(View.INVISIBLE);
        task.activity.errorView.setVisibility(View.GONE);
        // an earlier connection error hid the OK button
        task.activity.okButton.setVisibility(View.VISIBLE);
        Toast.makeText(task.activity, R.string.email_sent, Toast.LENGTH_LONG).show();
    }

    public TwoFactorEmailSentRunnable(TwoFactorActivity.TwoFactorTask task) {
        this.task = task;
    }
}
