package app.dialogs;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Forwards a click to swapViews with the two stored views; it mirrors
 * ViewPairToggleClickListener.
 */
public final class ViewPairToggleListener implements View.OnClickListener {

    public final AccountDetailSheet dialog;
    public final View shown;
    public final View hidden;

    public ViewPairToggleListener(AccountDetailSheet dialog, View shown, View hidden) {
        this.dialog = dialog;
        this.shown = shown;
        this.hidden = hidden;
    }

    @Override
    public final void onClick(@NonNull final View v) {
        dialog.swapViews(shown, hidden);
    }
}
