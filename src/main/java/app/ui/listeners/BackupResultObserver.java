/*
 * Reacts to a backup result published as a Boolean. True turns AUTO_BACKUP on, refreshes the
 * activity's auto-backup setup and shows a success snackbar. False or null shows an error snackbar
 * and logs backup_error.
 */
package app.ui.listeners;

import androidx.lifecycle.Observer;

import com.welbezo.R;
import com.welbezo.views.SettingsActivity;

import app.billing.PrefsManager;

public final class BackupResultObserver implements Observer {

    public final SettingsActivity activity;

    @Override
    public final void onChanged(Object o) {
        // The cast throws ClassCastException if the observed value is not a Boolean.
        Boolean result = (Boolean) o;

        // A null result takes the failure branch.
        if (result != null && result) {
            // Backup successful
            PrefsManager.editor.putBoolean("AUTO_BACKUP", true);
            PrefsManager.editor.commit();
            activity.setupAutoBackup();
            activity.showSnackbar(R.string.backup_success);
        } else {
            activity.showSnackbar(R.string.error_backup);
            activity.analytics.logEvent("backup_error", null);
        }
    }

    public BackupResultObserver(SettingsActivity activity) {
        this.activity = activity;
    }
}
