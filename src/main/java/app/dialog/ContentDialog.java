/*
 * Builder for three dialog layouts chosen by its constructor: a citation to copy, a review with a
 * profile image, and a word-search bar. Each constructor inflates its layout and binds the shared
 * view fields to different widgets. create() later casts those fields back and attaches listeners
 * to match. The data field holds a different object per kind, and the listeners read it back from
 * this builder.
 */
package app.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.text.HtmlCompat;

import com.google.android.material.button.MaterialButton;
import app.dispatch.DialogAction;
import com.squareup.picasso.RequestCreator;

import id.weldelin.kbk3545a86.R;
import id.weldelin.kbk3545a86.main.Reader;

import app.callbacks2.ReaderAnnotationCallback;

import app.library.LibraryDatabase;

public final class ContentDialog extends AlertDialog.Builder {
	/**
	 * Its widget depends on the kind: the copy button, the profile image or the previous-match
	 * button.
	 */
	public final View primaryView;
	/**
	 * For the word search this is the search EditText, not a plain title.
	 */
	public final TextView titleView;
	/**
	 * For the word search this is the next-match button.
	 */
	public final TextView bodyView;
	public final ImageButton closeButton;

	public AlertDialog dialog;

	/**
	 * Holds a DialogAction for the citation, the LibraryDatabase for a review, or a
	 * ReaderAnnotationCallback for the search.
	 */
	public final Object data;

	// 0: citation, 1: review detail, 2: word search
	public final int kind;

	public ContentDialog(final Reader reader, final String title, final String message, final DialogAction data) {
		super(reader);
		this.kind = 0;
		final View inflate = LayoutInflater.from(reader).inflate(R.layout.citation_dialog, null);
		this.setView(inflate);
		// The citation dialog can only be closed with its buttons, not by tapping outside or
		// pressing back.
		this.setCancelable(false);
		this.titleView = (TextView)inflate.findViewById(R.id.title);
		this.bodyView = (TextView)inflate.findViewById(R.id.citationContent);
		this.primaryView = (View)inflate.findViewById(R.id.btnCopy);
		this.closeButton = (ImageButton)inflate.findViewById(R.id.btnCloseMenu);
		this.titleView.setText(title);
		// The message is rendered as HTML in legacy mode, so markup in the citation shows as
		// formatting.
		this.bodyView.setText(HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_LEGACY));
		this.data = data;
	}

	/**
	 * The search dialog leaves cancelable at the builder default and draws no text until the user
	 * types.
	 */
	public ContentDialog(final Reader reader, final ReaderAnnotationCallback data) {
		super(reader);
		this.kind = 2;
		this.data = data;
		final View inflate = LayoutInflater.from(reader).inflate(R.layout.search_word_layout, null);
		this.setView(inflate);
		this.titleView = (TextView)inflate.findViewById(R.id.searchBox);
		this.primaryView = (View)inflate.findViewById(R.id.btnPrevious);
		this.bodyView = (TextView)inflate.findViewById(R.id.btnNext);
		this.closeButton = (ImageButton)inflate.findViewById(R.id.btnCloseMenu);
	}

	/**
	 * The first string is an image URL, the second the profile name and the third the comment.
	 */
	public ContentDialog(final Context context, final String s, final String text, final String text2) {
		super(context);
		this.kind = 1;
		// The database instance is kept only to build the Picasso client that loads the profile
		// image.
		this.data = LibraryDatabase.getInstance(context);
		final View inflate = LayoutInflater.from(context).inflate(R.layout.review_detail_dialog, null);
		this.setView(inflate);
		this.setCancelable(true);
		this.primaryView = inflate.findViewById(R.id.profileImage);
		this.titleView = (TextView)inflate.findViewById(R.id.profileName);
		this.bodyView = (TextView)inflate.findViewById(R.id.comment);
		this.closeButton = (ImageButton)inflate.findViewById(R.id.btnCloseMenu);
		this.titleView.setText((CharSequence)text);
		this.bodyView.setText((CharSequence)text2);
		// The image is scaled to fit the ImageView and centre-cropped. If loading fails, the
		// launcher icon is shown instead.
		final RequestCreator request = ((LibraryDatabase)this.data).createPicasso().load(s);
		request.fit();
		request.centerCrop();
		request.error(R.mipmap.ic_launcher_round);
		request.into((ImageView)this.primaryView, null);
	}

	@Override
	public final AlertDialog create() {
		// Each case casts the view fields to the widget types its constructor inflated, so kind
		// and layout must stay in step.
		switch (this.kind) {
			case 0: {
				(this.dialog = super.create()).getWindow().setBackgroundDrawable(new ColorDrawable(0));
				// Close uses mode 0, which only dismisses. The copy button uses mode 1, which also
				// copies the citation.
				this.closeButton.setOnClickListener(new CopyClickListener(this, 0));
				((MaterialButton)this.primaryView).setOnClickListener(new CopyClickListener(this, 1));
				return this.dialog;
			}
			case 1: {
				(this.dialog = super.create()).getWindow().setBackgroundDrawable(new ColorDrawable(0));
				this.closeButton.setOnClickListener(new RetryClickListener(2, this));
				return this.dialog;
			}
			// The search dialog keeps the default window background, unlike the other two kinds.
			default: {
				this.dialog = super.create();
				((MaterialButton)this.bodyView).setOnClickListener(new SearchClickListener(this, 0));
				((MaterialButton)this.primaryView).setOnClickListener(new SearchClickListener(this, 1));
				this.closeButton.setOnClickListener(new SearchClickListener(this, 2));
				((EditText)this.titleView).setOnEditorActionListener(new EditorActionListener(0, this));
				return this.dialog;
			}
		}
	}
}
