/*
 * Handles the copy-text dialog. Modes 0 and 1, close and cancel, only dismiss it. Any other mode
 * works out the printed label of the current page and posts the copy request to the server. The
 * label is a Roman numeral for front-matter pages and an Arabic number counted from the first
 * regular page. A CopyTextCallback built from the dialog's payload handles the reply.
 */
package app.dialog;

import android.view.View;

import id.weldelin.kbk3545a86.main.Reader;

import java.util.LinkedHashMap;
import java.util.Map;

import actions.CopyTextCallback;

import app.util.RequestBuilder;

public final class CopyTextClickListener implements android.view.View.OnClickListener {
	public final int mode;
	public final FeatureDialog owner;

	public CopyTextClickListener(final FeatureDialog owner, final int mode) {
		this.mode = mode;
		this.owner = owner;
	}

	@Override
	public final void onClick(final View view) {
		switch (this.mode) {
			case 0: {
				this.owner.dialog.dismiss();
			} break;
			case 1: {
				this.owner.dialog.dismiss();
			} break;
			default: {
				// The payload must be the CopyTextCallback given to FeatureDialog's copy-text
				// constructor. Its owner is the Reader and its data is the text to copy.
				final CopyTextCallback callback = (CopyTextCallback) this.owner.payload;
				int pageIdx = ((Reader) callback.owner).readerView.getPageIdx();
				String value = "";
				// Front-matter pages are labelled in Roman numerals, later pages are counted from the first Arabic page.
				if (pageIdx < ((Reader) callback.owner).romanPageCount) {
					pageIdx++; // labels count from one
					final LinkedHashMap<String, Integer> linkedHashMap = new LinkedHashMap<>();
					linkedHashMap.put("M", 1000);
					linkedHashMap.put("CM", 900);
					linkedHashMap.put("D", 500);
					linkedHashMap.put("CD", 400);
					linkedHashMap.put("C", 100);
					linkedHashMap.put("XC", 90);
					linkedHashMap.put("L", 50);
					linkedHashMap.put("XL", 40);
					linkedHashMap.put("X", 10);
					linkedHashMap.put("IX", 9);
					linkedHashMap.put("V", 5);
					linkedHashMap.put("IV", 4);
					linkedHashMap.put("I", 1);
					String s3 = "";
					// This is a greedy conversion: the map keeps insertion order from largest to
					// smallest, so each symbol is used as often as it fits and the remainder moves
					// on. For page index 13, the label is 14: X is used once leaving 4, then IV
					// once leaving 0, which gives "XIV".
					for (final Map.Entry<String, Integer> entry : linkedHashMap.entrySet()) {
						// n is how many times this symbol fits into what remains of the number.
						final int n = pageIdx / entry.getValue();
						final StringBuilder m = RequestBuilder.builderOf(s3);
						String s4;
						if (entry.getKey() == null) {
							s4 = null;
						} else {
							final StringBuilder sb = new StringBuilder();
							for (int i = 0; i < n; ++i) {
								sb.append(entry.getKey());
							}
							s4 = sb.toString();
						}
						s3 = m.append(s4).toString();
						// Only the remainder is carried on to the smaller symbols.
						pageIdx %= entry.getValue();
					}
					value = s3;
				} else {
					// The index is shifted past the Roman pages and made one-based. With 20 Roman
					// pages, index 25 gives "6".
					value = String.valueOf(pageIdx - ((Reader) callback.owner).romanPageCount + 1);
				}
				final okhttp3.FormBody.Builder formBodyBuilder = new okhttp3.FormBody.Builder();
				formBodyBuilder.add("id_konten", ((Reader) callback.owner).contentId);
				formBodyBuilder.add("type", "input");
				// The form sends the content id, the total page count, the page label and the
				// selected text.
				formBodyBuilder.add("total", String.valueOf(((Reader) callback.owner).readerView.getPageCount()));
				formBodyBuilder.add("page", value);
				formBodyBuilder.add("text", (String) callback.data);
				((Reader) callback.owner).apiClient.postRequest("https://books.example/api/wl/copyTextInfo", formBodyBuilder.build(), new CopyTextCallback(callback, value, 18), null);
				// The dialog closes once the request is queued, before the reply arrives.
				this.owner.dialog.dismiss();
			} break;
		}
	}
}
