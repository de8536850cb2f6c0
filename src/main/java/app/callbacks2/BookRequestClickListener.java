/*
 * Handles both buttons of the book request screen: action 0 closes the screen, and any other
 * action checks the title and author fields. When both pass, it posts all five fields as a form
 * and swaps the submit area for a progress view. The reply goes to a ResponseHandler3 built with
 * code 7 and this listener, and the screen's own input fields are the only state it reads.
 */
package app.callbacks2;

import android.view.View;

import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;

import app.callbacks.ResponseHandler3;
import id.weldelin.kbk3545a86.R;
import id.weldelin.kbk3545a86.main.BookRequest;

public final class BookRequestClickListener implements View.OnClickListener {
	public final BookRequest bookRequest;
	public final int action;

	public BookRequestClickListener(BookRequest bookRequest, int action) {
		this.action = action;
		this.bookRequest = bookRequest;
	}

	@Override
	public void onClick(View view) {
		BookRequest main = bookRequest;

		switch (action) {
			case 0:
				main.finish();
				break;
			default:
				AwesomeValidation validator = new AwesomeValidation(ValidationStyle.BASIC);

				// The pattern needs at least one non-whitespace character, so "  x" passes and "
				// " fails. Publisher, year and ISBN are sent unchecked and may be empty.
				validator.addValidation(main.titleInput, "(?m)^\\s*\\S+[\\s\\S]*$", main.getString(R.string.warning_book_title));
				validator.addValidation(main.authorInput, "(?m)^\\s*\\S+[\\s\\S]*$", main.getString(R.string.warning_author_name));

				if (validator.validate()) {
					String title = main.titleInput.getText().toString();
					String author = main.authorInput.getText().toString();
					String publisher = main.publisherInput.getText().toString();
					String year = main.yearInput.getText().toString();
					String isbn = main.isbnInput.getText().toString();

					// The form keys are the names the server endpoint reads, so they must not be
					// renamed on the client alone.
					okhttp3.FormBody.Builder formBuilder = new okhttp3.FormBody.Builder();
					formBuilder.add("judul", title);
					formBuilder.add("penulis", author);
					formBuilder.add("penerbit", publisher);
					formBuilder.add("tahun", year);
					formBuilder.add("isbn", isbn);
					okhttp3.FormBody formBody = formBuilder.build();

					// Progress replaces the submit area while the request is pending, and the
					// button label is reset at the same time.
					main.progressLayout.setVisibility(View.VISIBLE);
					main.submitButton.setText(main.getString(R.string.submit_request));
					main.submitLayout.setVisibility(View.GONE);

					main.apiClient.postRequest("https://books.example/api/wl/submitBookRequest", formBody, new ResponseHandler3(7, this), null);
				}
				break;
		}
	}
}
