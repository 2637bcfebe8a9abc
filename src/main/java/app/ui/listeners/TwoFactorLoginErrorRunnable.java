package app.ui.listeners;

import android.view.View;

import com.welbezo.R;
import com.welbezo.views.TwoFactorActivity;

/**
 * Shows the pro login error for the user's email.
 */
public final class TwoFactorLoginErrorRunnable implements Runnable {

    public final TwoFactorActivity.TwoFactorTask task;

    @Override
    public final void run() {
        TwoFactorActivity.TwoFactorTask twoFactorTask = task;

        // show login error with the user's email
        String message = twoFactorTask.activity.getString(R.string.error_login_pro);
        // __EMAIL__ is the placeholder in the string resource; replace substitutes every
        // occurrence.
        message = message.replace("__EMAIL__", twoFactorTask.activity.email);
        twoFactorTask.activity.errorView.setText(message);
        twoFactorTask.activity.busy = false;

        twoFactorTask.activity.errorView.setVisibility(View.VISIBLE);
        twoFactorTask.activity.progressBar.setVisibility(View.INVISIBLE);
        twoFactorTask.activity.okButton.setVisibility(View.GONE);
    }

    public TwoFactorLoginErrorRunnable(TwoFactorActivity.TwoFactorTask task) {
        this.task = task;
    }
}
