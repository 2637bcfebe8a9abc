package app.dialogs;

import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.welbezo.R;

/**
 * Once the owner's dialog is laid out, finds the design bottom sheet container, stores its
 * behavior on the owner and expands it.
 */
public final class AccountDetailLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final AccountDetailSheet owner;

    public AccountDetailLayoutListener(AccountDetailSheet owner) {
        this.owner = owner;
    }

    @Override
    public final void onGlobalLayout() {
        // The cast assumes a BottomSheetDialog. This runs on every layout pass, not just once.
        FrameLayout layout = ((BottomSheetDialog) owner.getDialog()).findViewById(R.id.design_bottom_sheet);
        // The container may not exist yet on an early layout pass; the step is then skipped until
        // a later pass finds it.
        if (layout != null) {
            // The owner's behavior is replaced on each pass that finds the container.
            owner.behavior = BottomSheetBehavior.from(layout);
            owner.behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            // With collapsing skipped, a downward drag from expanded does not stop at the peek
            // height.
            owner.behavior.setSkipCollapsed(true);
        }
    }
}
