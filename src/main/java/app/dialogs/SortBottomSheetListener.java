/*
 * Expands the sort dialog's bottom sheet fully once it is laid out, skipping the collapsed state;
 * getDialog() must return a BottomSheetDialog for the cast.
 */
package app.dialogs;

import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.welbezo.R;

public final class SortBottomSheetListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final SortDialog owner;

    public SortBottomSheetListener(SortDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onGlobalLayout() {
        FrameLayout layout = ((BottomSheetDialog) owner.getDialog()).findViewById(R.id.design_bottom_sheet);
        // A null container leaves the sheet state untouched; this check runs on each layout pass
        // because the listener does not remove itself.
        if (layout != null) {
            BottomSheetBehavior behavior = BottomSheetBehavior.from(layout);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            behavior.setSkipCollapsed(true);
        }
    }
}
