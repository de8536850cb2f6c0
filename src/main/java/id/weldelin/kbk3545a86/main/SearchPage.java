/*
 * Search screen with two result fragments, selected by two toggle buttons, for a keyword that is
 * typed in or comes from a launch URI. onCreate wires up the buttons and the editor listener and
 * marks the generic button as selected. If the URI has a non-empty "keyword" query value, it
 * creates both fragments for that keyword and adds them through showResults. Without a URI it only
 * focuses the input.
 */
package id.weldelin.kbk3545a86.main;

import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import androidx.core.content.ContextCompat;

import id.weldelin.kbk3545a86.R;

import app.dialog.EditorActionListener;

import app.callbacks.SearchFragment;

import app.callbacks2.SearchToggleListener;

import app.library.LibraryDatabase;

public class SearchPage extends AppCompatActivity {
	public final SearchPage activity = this;
	public LibraryDatabase apiClient;
	public LinearLayout wordButton;
	public LinearLayout genericButton;
	public TextView wordTitle;
	public TextView genericTitle;
	public EditText keywordInput;
	public SearchFragment wordResults;
	public SearchFragment genericResults;
	public FragmentTransaction fragmentManager;
	public boolean firstLoad = true;
	public String keyword = "";
	public LinearLayout mainContainer;
	/**
	 * Starts true and is cleared the first time the fragments are created from a URI keyword.
	 */
	public boolean pendingSearch = true;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_page);
		apiClient = LibraryDatabase.getInstance(activity);

		genericButton = findViewById(R.id.btnGeneric);
		wordButton = findViewById(R.id.btnWord);
		keywordInput = findViewById(R.id.edKeyword);
		genericTitle = findViewById(R.id.titleGeneric);
		wordTitle = findViewById(R.id.titleWord);
		mainContainer = findViewById(R.id.mainContainer);

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// The generic tab starts selected with its selected background and white title, which
		// matches showResults leaving the generic fragment visible.
		genericButton.setBackground(ContextCompat.getDrawable(activity, R.drawable.search_generic_selected));
		genericTitle.setTextColor(ContextCompat.getColor(activity, R.color.white));

		keywordInput.setOnEditorActionListener(new EditorActionListener(2, this));

		genericButton.setOnClickListener(new SearchToggleListener(this, 0));
		wordButton.setOnClickListener(new SearchToggleListener(this, 1));

		Uri uri = getIntent().getData();
		if(uri != null) {
			keyword = uri.getQueryParameter("keyword");
			// getQueryParameter returns null when the parameter is missing, so it becomes an empty
			// string; length() is then defined and no search starts.
			if (keyword == null) keyword = "";
			keywordInput.setText(keyword);
			if(keyword.length() > 0) {
				// On a new activity pendingSearch is still true, so on this path the fragments are
				// created rather than reused.
				if(pendingSearch) {
					pendingSearch = false;
					genericResults = SearchFragment.newInstance("GENERIC", keyword);
					wordResults = SearchFragment.newInstance("WORD", keyword);
					showResults();
				}
				else {
					genericResults.search(keyword);
					wordResults.search(keyword);
				}
			}
		}
		else {
			keywordInput.requestFocus();
		}
	}

	/**
	 * Both fragments are added to mainContainer in one transaction, and the word fragment is
	 * hidden, so only the generic results are visible. commit schedules the transaction instead of
	 * running it at once.
	 */
	public final void showResults() {
		FragmentManager manager = getSupportFragmentManager();
		fragmentManager = manager.beginTransaction();
		fragmentManager.add(R.id.mainContainer, genericResults);
		fragmentManager.add(R.id.mainContainer, wordResults);
		fragmentManager.hide(wordResults);
		fragmentManager.commit();
	}
}
