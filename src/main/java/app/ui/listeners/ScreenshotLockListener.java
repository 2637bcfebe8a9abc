/*
 * Saves the screenshot-lock switch state to the preferences editor under SCREENSHOT_LOCK on every
 * change. This listener does not apply the lock to any window itself.
 */
package app.ui.listeners;

import android.widget.CompoundButton;

import com.welbezo.views.SettingsActivity;

import app.billing.PrefsManager;

public final class ScreenshotLockListener implements CompoundButton.OnCheckedChangeListener {

    public final SettingsActivity activity;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        PrefsManager.editor.putBoolean("SCREENSHOT_LOCK", checked);
        // The commit runs on each toggle, so the stored value follows the switch.
        PrefsManager.editor.commit();
    }

    public ScreenshotLockListener(SettingsActivity activity) {
        this.activity = activity;
    }
}
