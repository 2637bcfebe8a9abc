package f.d.h.dialog;

import android.view.View;

import com.welbezo.views.HomeActivity.AccountAction;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

/**
 * Closes the dialog; when the row was swiped away (shouldRestore) it first puts the account back in the
 * adapter.
 */
public final class FavouriteToggleListener implements View.OnClickListener {
	public final AccountActionSource action;
	public final AlertDialog dialog;

	@Override
	public final void onClick(View view) {
		AccountActionSource action = this.action;
		AppCompatDialog dialog = this.dialog;
		AccountAction accountAction = (AccountAction) action;
		if (accountAction.shouldRestore) {
			// The returned position is discarded; the call adds the account back to the sorted
			// list.
			accountAction.activity.adapter.findPosition(accountAction.account);
		}
		dialog.dismiss();
	}

	public FavouriteToggleListener(AccountActionSource action, AlertDialog dialog) {
		this.action = action;
		this.dialog = dialog;
	}
}
