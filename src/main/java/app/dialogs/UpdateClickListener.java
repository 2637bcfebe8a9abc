/*
 * Asks the sheet's listener to update the bound account, then dismisses the sheet; the listener is
 * read at tap time, so it must still be attached.
 */
package app.dialogs;

import android.view.View;

import com.welbezo.models.Account;

public final class UpdateClickListener implements View.OnClickListener {
    public final AccountDetailSheet sheet; public final Account account;
    public UpdateClickListener(AccountDetailSheet sheet, Account account) {
        this.sheet=sheet; this.account=account;
    }
    @Override
    public final void onClick(View view) {
        sheet.listener.onUpdate(account);
        sheet.dismiss();
    }
}
