/*
 * Forces the text-input bottom sheet into its fully expanded state every time the view tree
 * finishes a layout pass, using the Material sheet container inside the fragment's dialog.
 */
package app.dialogs;

import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.welbezo.R;

public final class InputSheetLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final TextInputDialog dialog;

    public InputSheetLayoutListener(final TextInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onGlobalLayout() {
        final FrameLayout bottomSheet = ((BottomSheetDialog) dialog.getDialog()).findViewById(R.id.design_bottom_sheet);
        // A null container means the sheet has not been created yet; nothing is changed until a
        // later pass finds it.
        if (bottomSheet != null) {
            final BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            // Because the collapsed state is skipped, dragging the sheet down hides it rather than
            // stopping at the peek height.
            behavior.setSkipCollapsed(true);
        }
    }
}
