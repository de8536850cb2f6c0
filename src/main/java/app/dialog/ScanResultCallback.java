package app.dialog;

import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

// Decode callback of the scanner dialog: stops the camera, closes the dialog and hands the text on.
public final class ScanResultCallback implements BarcodeCallback {
	public final FeatureDialog owner;

	public ScanResultCallback(final FeatureDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void barcodeResult(final BarcodeResult result) {
		((DecoratedBarcodeView) owner.primaryView).pause();
		owner.dialog.dismiss();
		owner.resultListener.onScanResult(result.getText());
	}
}
