/*
 * Click handler that starts the purchase screen from the held account activity.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import com.welbezo.views.AccountActivity;
import com.welbezo.views.PurchaseActivity;

public final class OpenPurchaseListener implements View.OnClickListener {
	public final AccountActivity activity;

	public OpenPurchaseListener(AccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View it) {
		// Explicit intent with no extras, so the purchase screen gets no data.
		Intent purchaseIntent = new Intent(activity, PurchaseActivity.class);
		activity.startActivity(purchaseIntent);
	}
}
