/*
 * Shows the pro login error on the two-factor screen with the screen's email placed into the
 * message. It clears busy and hides the progress bar and the OK button.
 */
package app.ui.listeners;

import android.view.View;

import com.welbezo.R;
import com.welbezo.views.TwoFactorActivity;

public final class TwoFactorLoginErrorRunnable implements Runnable {

    public final TwoFactorActivity.TwoFactorTask task;

    @Override
    public final void run() {
        // show login error with the user's email
        String message = task.activity.getString(R.string.error_login_pro);
        // String.replace swaps every __EMAIL__ placeholder in the resource; a message without one
        // is shown unchanged.
        message = message.replace("__EMAIL__", task.activity.email);
        task.activity.errorView.setText(message);
        task.activity.busy = false;

        task.activity.errorView.setVisibility(View.VISIBLE);
        task.activity.progressBar.setVisibility(View.INVISIBLE);
        task.activity.okButton.setVisibility(View.GONE);
    }

    public TwoFactorLoginErrorRunnable(TwoFactorActivity.TwoFactorTask task) {
        this.task = task;
    }
}
