package app.ui.listeners;

import android.widget.CompoundButton;

import com.welbezo.views.GenerateKeyActivity;

/**
 * Toggles uppercase letters for the next password that is generated.
 */
public final class ThirdOptionToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final GenerateKeyActivity activity;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean toggled) {
        activity.useUppercase = toggled;
    }

    public ThirdOptionToggleListener(GenerateKeyActivity activity) {
        this.activity = activity;
    }
}
