/*
 * Fills the reader's options sheet with four fixed rows, each with its own layout: position 0
 * holds annotation tools, 1 citation styles, 2 display modes and 3 text-to-speech. Because
 * getItemViewType returns the position, onCreateViewHolder picks the layout and holder class from
 * the view type, and onBindViewHolder can cast the holder by position. Binding attaches a
 * ReaderOptionClickListener with a fixed action number to each option, so the action table in that
 * listener and the wiring here must stay in step.
 */
package app.callbacks2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import id.weldelin.kbk3545a86.R;
import id.weldelin.kbk3545a86.main.Reader;

public final class ReaderOptionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	public final Reader reader;

	public ReaderOptionsAdapter(Reader reader) {
		super();
		this.reader = reader;
	}

	@Override
	public int getItemCount() {
		// The count is fixed at four. Adding a row needs a new view type in onCreateViewHolder and
		// a matching branch in onBindViewHolder.
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		// Each position is its own view type, so a row never receives another row's holder and the
		// casts in onBindViewHolder hold.
		return position;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		AnnotationOptionsViewHolder optionsViewHolder;
		ReaderOptionClickListener optionClickListener;

		// New listeners are created on every bind and replace the ones set before.
		if (position == 0) {
			// Annotation row: select 8, highlight 9, strike 10, underline 11, comment 12 and ink
			// 13, which the listener turns into tool codes 1, 2, 4, 3, 6 and 5.
			optionsViewHolder = (AnnotationOptionsViewHolder) holder;
			optionsViewHolder.selectOption.setOnClickListener(new ReaderOptionClickListener(this, 8));
			optionClickListener = new ReaderOptionClickListener(this, 9);
			optionsViewHolder.highlightOption.setOnClickListener(optionClickListener);
			optionClickListener = new ReaderOptionClickListener(this, 10);
			optionsViewHolder.strikeOption.setOnClickListener(optionClickListener);
			optionClickListener = new ReaderOptionClickListener(this, 11);
			optionsViewHolder.underlineOption.setOnClickListener(optionClickListener);
			optionClickListener = new ReaderOptionClickListener(this, 12);
			optionsViewHolder.commentOption.setOnClickListener(optionClickListener);
			optionClickListener = new ReaderOptionClickListener(this, 13);
			optionsViewHolder.inkOption.setOnClickListener(optionClickListener);
		}

		RowViewHolder rowViewHolder;

		if (position == 1) {
			// Citation row: by the ids assigned in onCreateViewHolder, CHG gets action 14, TRB 15,
			// HRV 16, MLA 0, APA 1 and IEEE 2. These lead to citation dialog codes 13, 14, 15, 12,
			// 16 and 17, with HRV reaching 15 through the listener's default branch.
			rowViewHolder = (RowViewHolder) holder;
			rowViewHolder.firstLayout.setOnClickListener(new ReaderOptionClickListener(this, 14));
			optionClickListener = new ReaderOptionClickListener(this, 15);
			rowViewHolder.secondLayout.setOnClickListener(optionClickListener);
			optionClickListener = new ReaderOptionClickListener(this, 16);
			rowViewHolder.fifthLayout.setOnClickListener(optionClickListener);
			optionClickListener = new ReaderOptionClickListener(this, 0);
			rowViewHolder.fourthLayout.setOnClickListener(optionClickListener);
			optionClickListener = new ReaderOptionClickListener(this, 1);
			rowViewHolder.thirdLayout.setOnClickListener(optionClickListener);
			optionClickListener = new ReaderOptionClickListener(this, 2);
			rowViewHolder.sixthLayout.setOnClickListener(optionClickListener);
		}

		DisplayOptionsViewHolder displayOptionsViewHolder;

		if (position == 2) {
			// Display row: horizontal 3, vertical 4 and thumbnail 5, giving display modes 7, 8 and
			// 10.
			displayOptionsViewHolder = (DisplayOptionsViewHolder) holder;
			displayOptionsViewHolder.horizontalOption.setOnClickListener(new ReaderOptionClickListener(this, 3));
			optionClickListener = new ReaderOptionClickListener(this, 4);
			displayOptionsViewHolder.verticalOption.setOnClickListener(optionClickListener);
			optionClickListener = new ReaderOptionClickListener(this, 5);
			displayOptionsViewHolder.thumbnailOption.setOnClickListener(optionClickListener);
		}

		TtsOptionsViewHolder ttsOptionsViewHolder;

		if (position == 3) {
			// Text-to-speech row: reading the current page is action 6, and opening the setup
			// panel is action 7.
			ttsOptionsViewHolder = (TtsOptionsViewHolder) holder;
			ttsOptionsViewHolder.readCurrentPageOption.setOnClickListener(new ReaderOptionClickListener(this, 6));
			optionClickListener = new ReaderOptionClickListener(this, 7);
			ttsOptionsViewHolder.setupTtsOption.setOnClickListener(optionClickListener);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		Reader reader = this.reader;

		View annotationView;

		if (viewType == 0) {
			// Each layout is inflated with the reader's context and not attached to the parent,
			// because RecyclerView adds the view itself.
			annotationView = LayoutInflater.from(reader.context).inflate(R.layout.reader_options_annotation, parent, false);
			AnnotationOptionsViewHolder optionsViewHolder = new AnnotationOptionsViewHolder(annotationView);
			optionsViewHolder.selectOption = annotationView.findViewById(R.id.textSelect);
			optionsViewHolder.highlightOption = annotationView.findViewById(R.id.textHighlight);
			optionsViewHolder.strikeOption = annotationView.findViewById(R.id.textStrike);
			optionsViewHolder.underlineOption = annotationView.findViewById(R.id.textUnderline);
			optionsViewHolder.inkOption = annotationView.findViewById(R.id.textInk);
			optionsViewHolder.commentOption = annotationView.findViewById(R.id.textComment);
			return optionsViewHolder;
		}

		if (viewType == 1) {
			annotationView = LayoutInflater.from(reader.context).inflate(R.layout.reader_option_citation, parent, false);
			RowViewHolder rowViewHolder = new RowViewHolder(annotationView);
			rowViewHolder.firstLayout = annotationView.findViewById(R.id.citationCHG);
			rowViewHolder.secondLayout = annotationView.findViewById(R.id.citationTRB);
			rowViewHolder.thirdLayout = annotationView.findViewById(R.id.citationAPA);
			rowViewHolder.fourthLayout = annotationView.findViewById(R.id.citationMLA);
			rowViewHolder.fifthLayout = annotationView.findViewById(R.id.citationHRV);
			rowViewHolder.sixthLayout = annotationView.findViewById(R.id.citationIEEE);
			return rowViewHolder;
		}

		if (viewType == 2) {
			annotationView = LayoutInflater.from(reader.context).inflate(R.layout.reader_option_display, parent, false);
			DisplayOptionsViewHolder optionsViewHolder = new DisplayOptionsViewHolder(annotationView);
			optionsViewHolder.horizontalOption = annotationView.findViewById(R.id.displayHorizontal);
			optionsViewHolder.verticalOption = annotationView.findViewById(R.id.displayVertical);
			optionsViewHolder.thumbnailOption = annotationView.findViewById(R.id.displayThumbnail);
			return optionsViewHolder;
		}

		// Any view type other than 0–2 gets the text-to-speech row; with four items, only type 3
		// reaches here.
		annotationView = LayoutInflater.from(reader.context).inflate(R.layout.reader_option_tts, parent, false);
		TtsOptionsViewHolder optionsViewHolder = new TtsOptionsViewHolder(annotationView);
		optionsViewHolder.readCurrentPageOption = annotationView.findViewById(R.id.readCurrentPage);
		optionsViewHolder.setupTtsOption = annotationView.findViewById(R.id.setupTTS);
		return optionsViewHolder;
	}
}
