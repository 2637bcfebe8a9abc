/*
 * Copies the symbols switch state into the generator screen's useSymbols flag. This listener does
 * not regenerate the password itself.
 */
package app.ui.listeners;

import android.widget.CompoundButton;

import com.welbezo.views.GenerateKeyActivity;

public final class SymbolsToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final GenerateKeyActivity activity;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean toggled) {
        activity.useSymbols = toggled;
    }

    public SymbolsToggleListener(GenerateKeyActivity activity) {
        this.activity = activity;
    }
}
