/*
 * Performs one option chosen from the reader's options sheet. Every action first dismisses the
 * sheet held by the adapter's Reader and then calls into that reader. Actions 0–2, 14, 15 and any
 * other value open the citation dialog with a code, 3–5 set a display mode, 8–13 pick an
 * annotation tool, and 6 and 7 drive text-to-speech. ReaderOptionsAdapter assigns the action
 * numbers to rows, so the two classes must change together.
 */
package app.callbacks2;

import android.speech.tts.TextToSpeech;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import id.weldelin.kbk3545a86.R;
import id.weldelin.kbk3545a86.main.Reader;

public final class ReaderOptionClickListener implements View.OnClickListener {
	public final ReaderOptionsAdapter adapter;
	public final int action;

	public ReaderOptionClickListener(ReaderOptionsAdapter adapter, int action) {
		this.adapter = adapter;
		this.action = action;
	}

	@Override
	public void onClick(View view) {
		Reader reader;
		switch (action) {
			case 0:
				adapter.reader.menuSheet.dismiss();
				Reader.showCitationDialog(adapter.reader, 12);
				break;
			case 1:
				adapter.reader.menuSheet.dismiss();
				Reader.showCitationDialog(adapter.reader, 16);
				break;
			case 2:
				adapter.reader.menuSheet.dismiss();
				Reader.showCitationDialog(adapter.reader, 17);
				break;
			case 3:
				adapter.reader.menuSheet.dismiss();
				Reader.applyDisplayMode(adapter.reader, 7);
				break;
			case 4:
				adapter.reader.menuSheet.dismiss();
				Reader.applyDisplayMode(adapter.reader, 8);
				break;
			case 5:
				adapter.reader.menuSheet.dismiss();
				Reader.applyDisplayMode(adapter.reader, 10);
				break;
			case 6:
				reader = adapter.reader;
				reader.menuSheet.dismiss();

				try {
					// Reads the text of the page now shown and speaks it, flushing anything still
					// queued. A page whose text is only whitespace gets a not-supported notice
					// instead.
					int pageIdx = reader.readerView.getPageIdx();
					String text = reader.readerView.getDocument().getPageText(pageIdx);

					if (text.trim().length() > 0) {
						reader.tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
					} else {
						Snackbar.make(reader.mainContainer, reader.getString(R.string.warning_tts_not_supported), Snackbar.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Snackbar.make(reader.readerView, reader.getString(R.string.tts_failed), Snackbar.LENGTH_SHORT).show();
					e.printStackTrace();
				}
				break;
			case 7:
				reader = adapter.reader;
				reader.menuSheet.dismiss();
				// Swaps the reader for the text-to-speech panel and shows remainingCount as the
				// current page text.
				reader.ttsContainer.setVisibility(View.VISIBLE);
				reader.readerContainer.setVisibility(View.GONE);
				reader.currentPage.setText(String.valueOf(reader.remainingCount));
				break;
			case 8:
				adapter.reader.menuSheet.dismiss();
				Reader.applyAnnotationTool(adapter.reader, 1);
				break;
			case 9:
				adapter.reader.menuSheet.dismiss();
				Reader.applyAnnotationTool(adapter.reader, 2);
				break;
			case 10:
				adapter.reader.menuSheet.dismiss();
				Reader.applyAnnotationTool(adapter.reader, 4);
				break;
			case 11:
				adapter.reader.menuSheet.dismiss();
				Reader.applyAnnotationTool(adapter.reader, 3);
				break;
			case 12:
				adapter.reader.menuSheet.dismiss();
				Reader.applyAnnotationTool(adapter.reader, 6);
				break;
			case 13:
				adapter.reader.menuSheet.dismiss();
				Reader.applyAnnotationTool(adapter.reader, 5);
				break;
			case 14:
				adapter.reader.menuSheet.dismiss();
				Reader.showCitationDialog(adapter.reader, 13);
				break;
			case 15:
				adapter.reader.menuSheet.dismiss();
				Reader.showCitationDialog(adapter.reader, 14);
				break;
			default:
				adapter.reader.menuSheet.dismiss();
				Reader.showCitationDialog(adapter.reader, 15);
				break;
		}
	}
}
