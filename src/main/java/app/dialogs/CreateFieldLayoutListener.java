/*
 * Expands the create-field bottom sheet fully whenever the view tree lays out, by locating the
 * Material sheet container in the fragment's dialog and setting its behavior.
 */
package app.dialogs;

import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.welbezo.R;

public final class CreateFieldLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final CreateFieldDialog dialog;

    public CreateFieldLayoutListener(final CreateFieldDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onGlobalLayout() {
        final FrameLayout bottomSheet = ((BottomSheetDialog) dialog.getDialog()).findViewById(R.id.design_bottom_sheet);
        // Before the dialog has laid out that container, the lookup gives null and this pass
        // changes nothing.
        if (bottomSheet != null) {
            final BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            // With no collapsed state, dragging down sends the sheet to hidden rather than parking
            // it at peek height.
            behavior.setSkipCollapsed(true);
        }
    }
}
