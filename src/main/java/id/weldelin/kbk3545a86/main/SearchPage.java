package id.weldelin.kbk3545a86.main;

import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.a_2;
import androidx.fragment.app.s0_2;

import i0.c;
import i0.d_2;
import i0.g_2;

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
	public a_2 fragmentManager;
	public boolean firstLoad = true;
	public String keyword = "";
	public LinearLayout mainContainer;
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
		r(toolbar);
		p().n();

		Object lock = g_2.a_3;
		genericButton.setBackground(c.b(activity, R.drawable.search_generic_selected));
		genericTitle.setTextColor(d_2.a(activity, R.color.white));

		keywordInput.setOnEditorActionListener(new EditorActionListener(2, this));

		genericButton.setOnClickListener(new SearchToggleListener(this, 0));
		wordButton.setOnClickListener(new SearchToggleListener(this, 1));

		Uri uri = getIntent().getData();
		if(uri != null) {
			keyword = uri.getQueryParameter("keyword");
			keywordInput.setText(keyword);
			if(keyword.length() > 0) {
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

	public final void showResults() {
		s0_2 manager = v.d();
		fragmentManager = new a_2(manager);
		fragmentManager.b(genericResults);
		fragmentManager.b(wordResults);
		fragmentManager.j(wordResults);
		fragmentManager.f(false);
	}
}
