package app.ui.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.welbezo.views.AccountActivity;

public final class PrivacyPolicyListener implements View.OnClickListener {
	public final AccountActivity activity;

	public PrivacyPolicyListener(AccountActivity activity) {
		this.activity = activity;
	}

	/*
	Trigger the intent to show the privacy policy website
	when the user clicks the view
	 */
	@Override
	public final void onClick(View v) {
		// Opens the policy page in whatever app handles ACTION_VIEW; with no such app
		// startActivity throws.
		Intent browserIntent = new Intent(Intent.ACTION_VIEW);
		browserIntent.setData(Uri.parse("https://www.vendor.example/privacy_policy.html"));
		activity.startActivity(browserIntent);
	}
}
