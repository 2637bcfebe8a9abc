package app.ui.listeners;

import android.view.View;

import com.welbezo.views.PurchaseActivity;

public final class CloseActivityListener implements View.OnClickListener {
	public final PurchaseActivity activity;

	public CloseActivityListener(PurchaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// just finish this activity to get back to the main flow
		activity.finish();
	}
}
