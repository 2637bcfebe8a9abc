/*
 * Expands the PIN bottom sheet to full height on every global layout pass by finding the Material
 * sheet container in the fragment's BottomSheetDialog and setting its behavior state.
 */
package app.dialogs;

import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.welbezo.R;

public final class PinSheetLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final SecondaryMethodDialog dialog;

    public PinSheetLayoutListener(final SecondaryMethodDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onGlobalLayout() {
        final FrameLayout bottomSheet = ((BottomSheetDialog) dialog.getDialog()).findViewById(R.id.design_bottom_sheet);
        // Until the dialog has created the container, the lookup returns null and the pass does
        // nothing.
        if (bottomSheet != null) {
            final BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            // Skipping the collapsed state makes a downward drag hide the sheet instead of
            // collapsing it to peek height.
            behavior.setSkipCollapsed(true);
        }
    }
}
