/*
 * Click handler that opens the import key screen from the held home activity.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import com.welbezo.views.HomeActivity;
import com.welbezo.views.ImportKeyActivity;

public final class OpenImportKeyListener implements View.OnClickListener {
	public final HomeActivity activity;
	public OpenImportKeyListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View it) {
		// Uses the held activity as context; the clicked view is ignored.
		activity.startActivity(new Intent(activity, ImportKeyActivity.class));
	}
}
