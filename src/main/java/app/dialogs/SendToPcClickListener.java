/*
 * Reports the bound account to the sheet's listener as a send-to-PC request, then closes the
 * sheet; the listener is read at tap time, so it must be attached then.
 */
package app.dialogs;

import android.view.View;

import com.welbezo.models.Account;

public final class SendToPcClickListener implements View.OnClickListener {
    public final AccountDetailSheet sheet; public final Account account;
    public SendToPcClickListener(AccountDetailSheet sheet, Account account) {
        this.sheet=sheet; this.account=account;
    }

    @Override
    public final void onClick(View view) {
        sheet.listener.onSendToPc(account);
        sheet.dismiss();
    }
}
