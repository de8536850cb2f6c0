package app.scanner;

// Receives the text of a scanned QR code (PartnerAddListener adds the scanned reading partner).
public interface QrScanCallback {
	void onQrScanned(String code);
}
