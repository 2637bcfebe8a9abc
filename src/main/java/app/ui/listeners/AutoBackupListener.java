/*
 * Saves the auto-backup switch state to the shared preferences editor under AUTO_BACKUP each time
 * the switch changes.
 */
package app.ui.listeners;

import android.widget.CompoundButton;

import com.welbezo.views.SettingsActivity;

import app.billing.PrefsManager;

public final class AutoBackupListener implements CompoundButton.OnCheckedChangeListener {

    public final SettingsActivity activity;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        PrefsManager.editor.putBoolean("AUTO_BACKUP", checked);
        // Committing on every toggle keeps the stored flag in step with the switch, even if the
        // screen closes next.
        PrefsManager.editor.commit();
    }

    public AutoBackupListener(SettingsActivity activity) {
        this.activity = activity;
    }
}
