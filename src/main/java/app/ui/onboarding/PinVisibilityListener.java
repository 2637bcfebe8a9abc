/*
 * Shows the owner's PIN input layout while the watched radio is checked and sets it to GONE,
 * removing it from the layout, when unchecked.
 */
package app.ui.onboarding;

import android.view.View;
import android.widget.CompoundButton;

public final class PinVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    public final MethodSelectionFragment owner;

    public PinVisibilityListener(MethodSelectionFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        owner.pinLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }
}
