/*
 * Click handler for the user quotes screen: action 0 hides its info container, and every other
 * value closes the screen.
 */
package app.callbacks2;

import android.view.View;

import id.weldelin.kbk3545a86.main.UserQuotes;

public final class QuotesClickListener implements View.OnClickListener {
	public final int action;
	public final UserQuotes quotes;

	public QuotesClickListener(UserQuotes quotes, int action) {
		this.action = action;
		this.quotes = quotes;
	}

	@Override
	public void onClick(View view) {
		switch (action) {
			case 0:
				quotes.infoContainer.setVisibility(View.GONE);
				break;
			default:
				quotes.finish();
				break;
		}
	}
}
