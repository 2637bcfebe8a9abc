/*
 * Click listener that forwards each click to the send fragment's onClick, which asks the host to
 * start a scan.
 */
package app.sendkey;

import android.view.View;

public final class ScanButtonListener implements View.OnClickListener {
	public final SendKeyFragment fragment;

	public ScanButtonListener(SendKeyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(final View view) {
		fragment.onClick(view);
	}
}
