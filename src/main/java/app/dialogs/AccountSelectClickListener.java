/*
 * Reports the captured Account to the dialog's listener and then closes the dialog when the bound
 * view is clicked.
 */
package app.dialogs;

import android.view.View;

import com.welbezo.models.Account;

public final class AccountSelectClickListener implements View.OnClickListener {

    public final ImportedKeyDialog dialog;
    public final Account account;

    public AccountSelectClickListener(final ImportedKeyDialog dialog, final Account account) {
        this.dialog = dialog;
        this.account = account;
    }

    @Override
    public final void onClick(final View v) {
        // The listener is read from the dialog at click time, so it must be set by then; it runs
        // before dismiss.
        dialog.listener.onAccountAction(account);
        dialog.dismiss();
    }
}
