/*
 * Confirms an account deletion. It starts the database delete as a background task, removes the
 * account from both of the adapter's lists and closes the dialog.
 */
package f.d.h.dialog;

import android.view.View;

import app.repository.AccountRepository;
import app.account.data.AccountViewModel;

import com.welbezo.models.Account;
import com.welbezo.views.HomeActivity.AccountAction;

import androidx.appcompat.app.AlertDialog;

public final class DeleteAccountListener implements View.OnClickListener {
	public final AccountActionSource action;
	public final AlertDialog dialog;

	@Override
	public final void onClick(View view) {
		AccountAction accountAction = (AccountAction) action;
		Account account = accountAction.account;
		AccountRepository repository = AccountViewModel.database;
		// operation code 1 runs the delete in the background task
		new AccountRepository.AccountTask(repository.accountDao, 1).execute(account);
		// The row disappears at once, without waiting for the background delete to finish.
		accountAction.activity.adapter.removeAccount(accountAction.account, true);
		dialog.dismiss();
	}

	public DeleteAccountListener(AccountActionSource action, AlertDialog dialog) {
		this.action = action;
		this.dialog = dialog;
	}
}
