/*
 * Success listener for the Firestore write that calls the fragment's onSuccess, which shows the
 * browser row and logs an analytics event.
 */
package app.sendkey;

import com.google.android.gms.tasks.OnSuccessListener;

public final class SendKeySuccessListener implements OnSuccessListener<Void> {
	public final SendKeyFragment fragment;

	public SendKeySuccessListener(SendKeyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onSuccess(final Void result) {
		fragment.onSuccess(result);
	}
}
