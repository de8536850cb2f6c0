/*
 * Reacts to the PDF viewer's events for the offline reader screen. Only the load-finished event
 * does anything: it hides the progress layout and reveals the reader view, so the viewer stays
 * hidden until then. Every other callback is an empty body that the interface requires.
 */
package app.callbacks2;

import android.view.MotionEvent;
import android.view.View;

import com.epapyrus.plugpdf.core.viewer.BasePlugPDFDisplay;
import com.epapyrus.plugpdf.core.viewer.DocumentState;
import com.epapyrus.plugpdf.core.viewer.ReaderListener;

import id.weldelin.kbk3545a86.main.OfflineReader;

public final class OfflineReaderListener implements ReaderListener {
	public final OfflineReader offlineReader;

	public OfflineReaderListener(OfflineReader offlineReader) {
		this.offlineReader = offlineReader;
	}

	@Override
	public void onChangeDisplayMode(BasePlugPDFDisplay.PageDisplayMode pageDisplayMode, int page) {
	}

	@Override
	public void onChangeZoom(double zoom) {
	}

	@Override
	public void onDoubleTapUp(MotionEvent motionEvent) {
	}

	@Override
	public void onGoToPage(int page, int pageCount) {
	}

	/**
	 * The open state argument is not checked, so the reader view is revealed for any value
	 * reported.
	 */
	@Override
	public void onLoadFinish(DocumentState.OPEN open) {
		OfflineReader reader = this.offlineReader;
		reader.progressLayout.setVisibility(View.GONE);
		reader.readerView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLongPress(MotionEvent motionEvent) {
	}

	@Override
	public void onScroll(int x, int y) {
	}

	@Override
	public void onSearchFinish(boolean found) {
	}

	@Override
	public void onSingleTapUp(MotionEvent motionEvent) {
	}
}
