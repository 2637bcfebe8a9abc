/*
 * Decode callback for the code scanner that passes each result to the scanner fragment's onResult,
 * which stops the preview and reports the text.
 */
package app.sendkey;

import com.budiyev.android.codescanner.DecodeCallback;
import com.google.zxing.Result;

public final class ScanResultHandler implements DecodeCallback {
	public final ScannerFragment scannerFragment;

	public ScanResultHandler(ScannerFragment fragment) {
		scannerFragment = fragment;
	}

	@Override
	public final void onDecoded(final Result result) {
		scannerFragment.onResult(result);
	}
}
