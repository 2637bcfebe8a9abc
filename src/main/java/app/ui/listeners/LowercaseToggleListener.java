/*
 * Copies the lowercase switch state into the generator screen's useLowercase flag. This listener
 * does not regenerate the password itself.
 */
package app.ui.listeners;

import android.widget.CompoundButton;

import com.welbezo.views.GenerateKeyActivity;

public final class LowercaseToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final GenerateKeyActivity activity;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean toggled) {
        activity.useLowercase = toggled;
    }

    public LowercaseToggleListener(GenerateKeyActivity activity) {
        this.activity = activity;
    }
}
