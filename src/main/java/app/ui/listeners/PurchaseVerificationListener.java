/*
 * Text dialog callback that passes the confirmed email to the two-factor screen with a pro-login
 * verification scope.
 */
package app.ui.listeners;

import android.content.Intent;

import app.dialogs.TextInputDialog;

import com.welbezo.views.PurchaseActivity;
import com.welbezo.views.TwoFactorActivity;

public final class PurchaseVerificationListener implements TextInputDialog.InputCallback {
	public final PurchaseActivity activity;
	public PurchaseVerificationListener(PurchaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onInputConfirmed(String email) {
		Intent intent = new Intent(activity, TwoFactorActivity.class);
		intent.putExtra("VERIFICATION_SCOPE", "SCOPE_LOGIN_PRO");
		intent.putExtra("EMAIL_TO_VERIFY", email);
		// Request code 1 is returned with the result to the purchase activity.
		activity.startActivityForResult(intent, 1);
	}
}
