/*
 * Copies the numbers switch state into the generator screen's useNumbers flag. This listener does
 * not regenerate the password itself.
 */
package app.ui.listeners;

import android.widget.CompoundButton;

import com.welbezo.views.GenerateKeyActivity;

public final class NumbersToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final GenerateKeyActivity activity;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean toggled) {
        activity.useNumbers = toggled;
    }

    public NumbersToggleListener(GenerateKeyActivity activity) {
        this.activity = activity;
    }
}
