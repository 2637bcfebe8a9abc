/*
 * After layout, finds the Material bottom sheet container in the owner's dialog and forces it
 * expanded with collapse skipped, so dragging down hides it instead of stopping half-open.
 */
package app.dialogs;

import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.welbezo.R;

public final class PinKeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final PinKeyboardSheet owner;

    public PinKeyboardLayoutListener(PinKeyboardSheet owner) {
        this.owner = owner;
    }

    @Override
    public final void onGlobalLayout() {
        FrameLayout layout = ((BottomSheetDialog) owner.getDialog()).findViewById(R.id.design_bottom_sheet);
        if (layout != null) {
            // Unlike the account sheet's listener, this one keeps the behavior local and does not
            // store it on the owner.
            BottomSheetBehavior behavior = BottomSheetBehavior.from(layout);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            behavior.setSkipCollapsed(true);
        }
    }
}
