package app.dialogs;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Forwards a click to showShareForm with the two stored views; it mirrors
 * ViewPairToggleClickListener.
 */
public final class ViewPairToggleListener implements View.OnClickListener {

    public final AccountDetailSheet dialog;
    public final View first;
    public final View second;

    public ViewPairToggleListener(AccountDetailSheet dialog, View first, View second) {
        this.dialog = dialog;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(@NonNull final View v) {
        dialog.showShareForm(first, second);
    }
}
