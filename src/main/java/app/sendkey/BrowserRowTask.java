/*
 * Runnable that calls showBrowserRow on its fragment, for posting to the UI thread.
 */
package app.sendkey;

public final class BrowserRowTask implements Runnable {
	public final SendKeyFragment fragment;

	public BrowserRowTask(SendKeyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		fragment.showBrowserRow();
	}
}
