package f.d.h.dialog;

import android.view.View;

import com.welbezo.views.HomeActivity.AccountAction;

import e.b.c.h_2;
import e.b.c.s;

/**
 * Closes the dialog; when the account is a favourite it first looks the account up in the adapter.
 */
public final class FavouriteToggleListener implements View.OnClickListener {
	public final AccountActionSource action;
	public final h_2 dialog;

	@Override
	public final void onClick(View view) {
		AccountActionSource action = this.action;
		s dialog = this.dialog;
		AccountAction accountAction = (AccountAction) action;
		if (accountAction.favourite) {
			// The returned position is discarded; the call still flushes any pending batched
			// updates in the sorted list.
			accountAction.activity.accountAdapter.findPosition(accountAction.account);
		}
		dialog.dismiss();
	}

	public FavouriteToggleListener(AccountActionSource action, h_2 dialog) {
		this.action = action;
		this.dialog = dialog;
	}
}
