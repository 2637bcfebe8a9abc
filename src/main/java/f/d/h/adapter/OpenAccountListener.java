/*
 * Opens an account's detail sheet when a row of the account list is tapped. The Account, which is
 * Serializable, is passed under the ARG_KEY argument.
 */
package f.d.h.adapter;

import android.os.Bundle;
import android.view.View;

import com.welbezo.models.Account;
import com.welbezo.views.HomeActivity;

import app.dialogs.AccountDetailSheet;

public final class OpenAccountListener implements View.OnClickListener {
	public final AccountAdapter adapter;
	public final AccountAdapter.AccountViewHolder holder;

	@Override
	public final void onClick(View v) {
        // Read at click time, so the tap opens whatever account is at that row now.
        int position = this.holder.getAdapterPosition();
        // The adapter's listener is expected to be the HomeActivity, whose adapter supplies the
        // account.
        HomeActivity homeActivity = (HomeActivity) this.adapter.listener;
        Account account = homeActivity.adapter.sortedList.get(position);
        AccountDetailSheet accountDetailSheet = new AccountDetailSheet();
        Bundle args = new Bundle();
        args.putSerializable("ARG_KEY", account);
        accountDetailSheet.setArguments(args);
        accountDetailSheet.show(homeActivity.getSupportFragmentManager(), accountDetailSheet.getTag());
	}

	public OpenAccountListener(AccountAdapter adapter, AccountAdapter.AccountViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}
}
