/*
 * Runnable that calls showServerError on its fragment, for posting to the UI thread.
 */
package app.sendkey;

public final class ShowServerErrorTask implements Runnable {
	public final SendKeyFragment fragment;

	public ShowServerErrorTask(SendKeyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		fragment.showServerError();
	}
}
