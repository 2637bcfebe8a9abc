/*
 * Failure listener for the Firestore write that passes the exception to the fragment, which logs
 * it and shows the server error.
 */
package app.sendkey;

import com.google.android.gms.tasks.OnFailureListener;

public final class SendKeyFailureListener implements OnFailureListener {
	public final SendKeyFragment fragment;

	public SendKeyFailureListener(SendKeyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onFailure(final Exception exception) {
		fragment.onFailure(exception);
	}
}
