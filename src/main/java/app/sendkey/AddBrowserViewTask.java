/*
 * Runnable that hands one prepared view to the fragment's addBrowserView, so the insertion can be
 * posted to the UI thread.
 */
package app.sendkey;

import android.view.View;

public final class AddBrowserViewTask implements Runnable {
	public final SendKeyFragment fragment;
	public final View view;

	public AddBrowserViewTask(SendKeyFragment fragment, View view) {
		this.fragment = fragment;
		this.view = view;
	}

	@Override
	public final void run() {
		fragment.addBrowserView(view);
	}
}
