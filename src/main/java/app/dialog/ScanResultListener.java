package app.dialog;

// Receives the text of a QR code scanned in the scanner dialog (FeatureDialog kind 2).
public interface ScanResultListener {
	void onScanResult(String value);
}
