/*
 * Handles the delete action of an account detail sheet: it passes the stored account to the
 * owner's listener first, then dismisses the sheet.
 */
package app.dialogs;

import android.view.View;

import com.welbezo.models.Account;

public final class AccountDeleteClickListener implements View.OnClickListener {
    public final Account account;

    public final AccountDetailSheet owner;

    public AccountDeleteClickListener(AccountDetailSheet owner, Account account) {
        this.owner = owner;
        this.account = account;
    }

    @Override
    public final void onClick(View view) {
        owner.listener.onDelete(this.account);
        owner.dismiss();
    }
}
