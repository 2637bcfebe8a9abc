package app.ui.onboarding;

import android.widget.CompoundButton;

public final class PinVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    public final MethodSelectionFragment owner;

    public PinVisibilityListener(MethodSelectionFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // 0 and 8 are View.VISIBLE and View.GONE, so the PIN field takes no space while unchecked.
        owner.pinLayout.setVisibility(isChecked ? 0 : 8);
    }
}
