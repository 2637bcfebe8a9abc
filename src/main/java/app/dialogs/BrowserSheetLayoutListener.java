/*
 * Forces the tutorial bottom sheet open at full height on each global layout pass. It finds the
 * Material sheet container inside the fragment's BottomSheetDialog and changes that container's
 * behavior state.
 */
package app.dialogs;

import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.welbezo.R;

public final class BrowserSheetLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final BrowserTutorialDialog dialog;

    public BrowserSheetLayoutListener(final BrowserTutorialDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onGlobalLayout() {
        final FrameLayout bottomSheet = ((BottomSheetDialog) dialog.getDialog()).findViewById(R.id.design_bottom_sheet);
        // The container lookup gives null until the sheet exists; the pass then does nothing, and
        // a later pass tries again because the listener stays registered.
        if (bottomSheet != null) {
            final BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            // With the collapsed state skipped, a downward drag moves the sheet to hidden instead
            // of stopping at the peek height.
            behavior.setSkipCollapsed(true);
        }
    }
}
