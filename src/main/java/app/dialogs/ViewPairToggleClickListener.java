/*
 * Holds an AccountDetailSheet and two views, all fixed at construction, and on every click
 * forwards the views to the sheet's swapViews with shown first and hidden second.
 */
package app.dialogs;

import android.view.View;

/**
 * Delegates to swapViews with the two views captured at construction.
 */
public final class ViewPairToggleClickListener implements View.OnClickListener {

    public final AccountDetailSheet dialog;
    public final View shown;
    public final View hidden;

    public ViewPairToggleClickListener(AccountDetailSheet dialog, View shown, View hidden) {
        this.dialog = dialog;
        this.shown = shown;
        this.hidden = hidden;
    }

    @Override
    public final void onClick(final View view) {
        dialog.swapViews(shown, hidden);
    }
}
