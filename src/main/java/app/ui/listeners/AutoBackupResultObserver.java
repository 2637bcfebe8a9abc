/*
 * Reacts to a backup result delivered as a Boolean. On success it clicks the add button if the
 * menu bar is visible. It then shows a long snackbar anchored on that button, with an upload
 * action. On failure it shows the activity's backup-failed dialog. Because the observer reads the
 * activity's views and dialog directly, they must exist before it fires.
 */
package app.ui.listeners;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.welbezo.R;
import com.welbezo.views.HomeActivity;

/**
 * Handles the result of a backup operation. If successful, a snackbar offering
 * the upload of the backup is shown, otherwise the dialog is shown.
 */
public final class AutoBackupResultObserver implements Observer {

    public final HomeActivity activity;

    public AutoBackupResultObserver(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object o) {
        // The value is unboxed as a Boolean, so a null or non-Boolean value throws here.
        boolean success = (Boolean) o;
        Log.d("HomeActivity", "ShowNotification(): " + success);
        if (success) {
            if (this.activity.fabNavBar.getVisibility() == View.VISIBLE) {
                this.activity.addFab.performClick();
            }
            Snackbar snackbar = Snackbar.make(
                    this.activity.addFab,
                    this.activity.getString(R.string.backup_success),
                    Snackbar.LENGTH_LONG);

            // The action colour is applied to the action view inside the snackbar's content
            // layout, which is reached as the first child of the snackbar view.
            int actionColor = this.activity.getColor(R.color.colorAccent);

            ((SnackbarContentLayout) ((ViewGroup) snackbar.getView()).getChildAt(0))
                    .getActionView().setTextColor(actionColor);
            snackbar.setAction(R.string.upload_to_drive, new BackupShareClickListener(this.activity));

            snackbar.show();
        } else {
            this.activity.backupFailedDialog.show();
        }
    }

}
