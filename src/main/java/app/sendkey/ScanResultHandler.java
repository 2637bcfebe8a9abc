package app.sendkey;

import com.google.zxing.Result;

/**
 * Forwards each decoded scan result from the code scanner to the owning scanner fragment.
 */
public final class ScanResultHandler {
	public final ScannerFragment scannerFragment;

	public ScanResultHandler(ScannerFragment fragment) {
		scannerFragment = fragment;
	}

	public final void onResult(final Result result) {
		scannerFragment.onResult(result);
	}
}
