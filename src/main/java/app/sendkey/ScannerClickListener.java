/*
 * Click listener for the scanner view that forwards taps to the fragment, which restarts the
 * camera preview.
 */
package app.sendkey;

import android.view.View;

public final class ScannerClickListener implements View.OnClickListener {
	public final ScannerFragment fragment;

	public ScannerClickListener(ScannerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(final View view) {
		fragment.onClick(view);
	}
}
