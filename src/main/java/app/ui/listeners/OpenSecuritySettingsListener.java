package app.ui.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.welbezo.views.LoginActivity;

/**
 * Opens the "Security" submenu in the Android settings application,
 * falling back to the main settings screen if it is not available
 */
public final class OpenSecuritySettingsListener implements View.OnClickListener {

    public final LoginActivity activity;

    public OpenSecuritySettingsListener(LoginActivity activity) {
        this.activity = activity;
    }

    /**
     * Some devices have no screen for the security settings action; starting it then throws, and
     * the general settings screen opens instead.
     */
    @Override
    public final void onClick(View v) {
        try {
            this.activity.startActivity(
                    new Intent(Settings.ACTION_SECURITY_SETTINGS));
        } catch (ActivityNotFoundException e) {
            this.activity.startActivity(
                    new Intent(Settings.ACTION_SETTINGS));
        }
    }

}
