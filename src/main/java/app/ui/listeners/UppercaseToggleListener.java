/*
 * Copies the uppercase switch state into the generator screen's useUppercase flag. This listener
 * does not regenerate the password itself.
 */
package app.ui.listeners;

import android.widget.CompoundButton;

import com.welbezo.views.GenerateKeyActivity;

public final class UppercaseToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final GenerateKeyActivity activity;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean toggled) {
        activity.useUppercase = toggled;
    }

    public UppercaseToggleListener(GenerateKeyActivity activity) {
        this.activity = activity;
    }
}
