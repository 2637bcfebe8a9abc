/*
 * Shows a camera code scanner and reports decoded text to the host. onCreateView builds the
 * scanner and wires the decode and tap callbacks, so it must run before onResume, onPause or a
 * decode touches codeScanner. A decode stops the preview, and a tap on the scanner view or a
 * resume starts it again. Results reach the host only when the attaching context implements
 * ScanCallback.
 */
package app.sendkey;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.budiyev.android.codescanner.CodeScanner;
import com.budiyev.android.codescanner.CodeScannerView;
import com.welbezo.R;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.google.zxing.Result;

public class ScannerFragment extends Fragment {
	    public CodeScanner codeScanner;

	    public ScanCallback listener;

	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                             Bundle savedInstanceState) {
	        final FragmentActivity activity = requireActivity();
	        final View root = inflater.inflate(R.layout.fragment_qrcode_scanner, container, false);
	        final CodeScannerView scannerView = root.findViewById(R.id.scanner_view);
	        codeScanner = new CodeScanner(activity, scannerView);
	        final ScanResultHandler resultHandler = new ScanResultHandler(this);
	        codeScanner.setDecodeCallback(resultHandler);
	        scannerView.setOnClickListener(new ScannerClickListener(this));

	        return root;
	    }

	    @Override
	    public void onPause() {
	        // A running preview is stopped before releasing.
	        codeScanner.releaseResources();
	        super.onPause();
	    }

	    @Override
	    public void onResume() {
	        super.onResume();
	        codeScanner.startPreview();
	    }

	    @Override
	    public void onDetach() {
	        super.onDetach();
	        listener = null;
	    }

		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}

		public void onAttach(Context context) {
			super.onAttach(context);
			if (context instanceof ScanCallback) {
				this.listener = (ScanCallback)context;
			}
		}
	
	final void onClick(View view) {
		codeScanner.startPreview();
	}

	final void onResult(Result result) {
		Log.d("QRcodeScanner", "QRcode result: " + result.getText());
		// Stopping here halts further decodes until a tap or a resume restarts the preview, so one
		// scan yields one callback.
		codeScanner.stopPreview();
		// listener is null when the host does not implement ScanCallback or after onDetach; the
		// result is then only logged.
		if (listener != null) {
			listener.onCodeScanned(result.getText());
		}
	}
}
