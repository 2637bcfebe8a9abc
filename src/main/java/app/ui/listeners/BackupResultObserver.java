package app.ui.listeners;

import androidx.lifecycle.Observer;

import com.welbezo.R;
import com.welbezo.views.SettingsActivity;

import app.billing.PrefsManager;

/**
 * Reacts to the backup result. A null value counts as a failure.
 */
public final class BackupResultObserver implements Observer {

    public final SettingsActivity activity;

    @Override
    public final void onChanged(Object o) {
        SettingsActivity settingsActivity = activity;
        Boolean result = (Boolean) o;

        if (result != null && result) {
            // Backup successful
            PrefsManager.editor.putBoolean("AUTO_BACKUP", true);
            PrefsManager.editor.commit();
            settingsActivity.setupAutoBackup();
            settingsActivity.showSnackbar(R.string.backup_success);
        } else {
            settingsActivity.showSnackbar(R.string.error_backup);
            settingsActivity.analytics.logEvent("backup_error", null);
        }
    }

    public BackupResultObserver(SettingsActivity activity) {
        this.activity = activity;
    }
}
