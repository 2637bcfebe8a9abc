package f.d.h.dialog;

import android.view.View;

import com.welbezo.views.HomeActivity.AccountAction;

import androidx.appcompat.app.AlertDialog;

/**
 * Closes the dialog; when the row was swiped away it first puts the account back in the
 * adapter.
 */
public final class CancelDeleteListener implements View.OnClickListener {
	public final AccountActionSource action;
	public final AlertDialog dialog;

	@Override
	public final void onClick(View view) {
		// action must be a HomeActivity.AccountAction, or this cast throws ClassCastException.
		AccountAction accountAction = (AccountAction) action;
		if (accountAction.shouldRestore) {
			// The returned position is discarded; the account goes back into the sorted
			// list.
			accountAction.activity.adapter.addAccount(accountAction.account);
		}
		// Dismissed whether or not the account was put back.
		dialog.dismiss();
	}

	public CancelDeleteListener(AccountActionSource action, AlertDialog dialog) {
		this.action = action;
		this.dialog = dialog;
	}
}
