package app.dialogs;

import android.view.View;

/**
 * Delegates to showShareForm with the two views captured at construction.
 */
public final class ViewPairToggleClickListener implements View.OnClickListener {

    public final AccountDetailSheet dialog;
    public final View first;
    public final View second;

    public ViewPairToggleClickListener(AccountDetailSheet dialog, View first, View second) {
        this.dialog = dialog;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(final View view) {
        dialog.showShareForm(first, second);
    }
}
