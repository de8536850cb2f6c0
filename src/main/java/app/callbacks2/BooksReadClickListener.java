/*
 * Click handler for the read-books screen: action 0 hides its info container, and every other
 * action value closes the screen.
 */
package app.callbacks2;

import android.view.View;

import id.weldelin.kbk3545a86.main.BooksRead;

public final class BooksReadClickListener implements View.OnClickListener {
	public final BooksRead booksRead;
	public final int action;

	public BooksReadClickListener(BooksRead booksRead, int action) {
		this.action = action;
		this.booksRead = booksRead;
	}

	@Override
	public void onClick(View view) {
		switch (action) {
			case 0:
				booksRead.infoContainer.setVisibility(View.GONE);
				break;
			default:
				booksRead.finish();
				break;
		}
	}
}
