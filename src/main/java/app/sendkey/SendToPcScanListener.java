package app.sendkey;

import android.view.View;

import com.welbezo.views.sendtopc.SendToPcActivity;

/**
 * Restarts the embedded scanner's preview on click; requires the activity's scannerFragment and
 * its codeScanner to exist.
 */
public final class SendToPcScanListener implements View.OnClickListener {
	public final SendToPcActivity fragment;

	public SendToPcScanListener(SendToPcActivity fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(final View view) {
		fragment.scannerFragment.codeScanner.g();
	}
}
