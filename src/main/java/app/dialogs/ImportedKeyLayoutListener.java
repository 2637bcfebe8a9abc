/*
 * Keeps the imported-key bottom sheet fully expanded by forcing its Material behavior into the
 * expanded state on each global layout pass of the dialog's views.
 */
package app.dialogs;

import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.welbezo.R;

public final class ImportedKeyLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ImportedKeyDialog dialog;

    public ImportedKeyLayoutListener(final ImportedKeyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onGlobalLayout() {
        final FrameLayout bottomSheet = ((BottomSheetDialog) dialog.getDialog()).findViewById(R.id.design_bottom_sheet);
        // The sheet container is missing until the dialog has built it; in that case this pass is
        // skipped and a later one applies the state.
        if (bottomSheet != null) {
            final BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            // Skipping the collapsed state means a swipe down hides the sheet instead of leaving
            // it partly visible.
            behavior.setSkipCollapsed(true);
        }
    }
}
