/*
 * Click listener that restarts the camera preview of the activity's scanner fragment; codeScanner
 * is only set once that fragment's view has been created.
 */
package app.sendkey;

import android.view.View;

import com.welbezo.views.sendtopc.SendToPcActivity;

public final class SendToPcScanListener implements View.OnClickListener {
	public final SendToPcActivity activity;

	public SendToPcScanListener(SendToPcActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		activity.scannerFragment.codeScanner.startPreview();
	}
}
