/*
 * Contract a host implements to start scans and receive decoded text.
 */
package app.sendkey;

public interface ScanCallback {
	void onScanRequested();

	void onCodeScanned(String code);
}
