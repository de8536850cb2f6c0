/*
 * Shows a paged content list for one section, with pull-to-refresh. The section id and title come
 * from the "id" and "title" intent extras. When there is no "id" extra but the intent has data,
 * they come from the URI's "id_section" and "title" query parameters instead. onCreate sets up the
 * list, adapter, scroll listener and refresh listener, then calls loadData. loadData shows a
 * loading state that depends on page and posts the section id, page and a limit of 50 with a
 * response handler that holds this activity.
 */
package id.weldelin.kbk3545a86.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import id.weldelin.kbk3545a86.R;

import okhttp3.FormBody;

import app.donation.adapter.ContentAdapter;

import app.callbacks.FabScrollListener;
import app.callbacks.ResponseHandler;
import app.callbacks.ResponseHandler2;

import app.library.LibraryDatabase;
import app.library.SpacingDecoration;

public class SectionDetail extends AppCompatActivity {
	public final SectionDetail activity = this;
	public LibraryDatabase apiClient;
	public Toolbar toolbar;
	public TextView titleView;
	public View progressLayout;
	public View warningLayout;
	public RelativeLayout loadingLayout;
	public RecyclerView recyclerView;
	public ContentAdapter adapter;
	/**
	 * This final list is given to the adapter, so the adapter and this activity always share one
	 * instance.
	 */
	public final ArrayList items = new ArrayList();
	public boolean loading = false;
	public int errorCount = 0;
	public int loadedCount = 0;
	public String sectionId = "";
	public int page = 1;
	/**
	 * The page size is sent as the limit and is also passed to the scroll listener.
	 */
	public final int pageLimit = 50;
	public LinearLayoutManager layoutManager;
	public SwipeRefreshLayout swipeRefreshLayout;
	public TextView progressText;
	public TextView warningText;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_section_detail);
		apiClient = LibraryDatabase.getInstance(activity);

		toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		titleView = toolbar.findViewById(R.id.title);
		progressLayout = findViewById(R.id.progressLayout);
		loadingLayout = findViewById(R.id.loadingLayout);
		// The footer loading layout starts hidden; loadData shows it only for pages after the
		// first.
		loadingLayout.setVisibility(View.GONE);
		warningLayout = findViewById(R.id.warningLayout);
		swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);

		progressText = progressLayout.findViewById(R.id.progressText);
		warningText = warningLayout.findViewById(R.id.warningText);
		Button warningButton = warningLayout.findViewById(R.id.btnWarning);

		recyclerView = findViewById(R.id.recyclerView);
		layoutManager = new LinearLayoutManager(activity);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.addOnScrollListener(new FabScrollListener(this, pageLimit, layoutManager, 7));
		recyclerView.addItemDecoration(new SpacingDecoration(8));
		adapter = new ContentAdapter(3, activity, items);
		recyclerView.setAdapter(adapter);

		// Pull-to-refresh is handled by a ResponseHandler2 built with this activity.
		swipeRefreshLayout.setOnRefreshListener(new ResponseHandler2(12, this));
		Intent intent = getIntent();
		// The URI is used only when the "id" extra is missing and data is present; otherwise the
		// extras are read, even if both are null.
		if(intent.getStringExtra("id") == null && intent.getData() != null) {
			Uri uri = getIntent().getData();
			titleView.setText(uri.getQueryParameter("title"));
			sectionId = uri.getQueryParameter("id_section");
		}
		else {
			titleView.setText(intent.getStringExtra("title"));
			sectionId = intent.getStringExtra("id");
		}

		loadData();
	}

	public final void loadData() {
		loading = true;
		// Example: with page 1 the whole swipe layout is hidden and the full-screen progress text
		// is shown. With page 3 the list stays and the footer loading layout appears.
		boolean firstPage = (page == 1);
		if(firstPage) {
			swipeRefreshLayout.setVisibility(View.GONE);
			progressLayout.setVisibility(View.VISIBLE);
			progressText.setText(getString(R.string.please_wait));
		}
		else {
			loadingLayout.setVisibility(View.VISIBLE);
		}

		FormBody.Builder builder = new FormBody.Builder();
		// sectionId can be null when neither source supplied it, and an empty string is sent in
		// that case so the form always gets a string value.
		builder.add("id_homepage", sectionId == null ? "" : sectionId);
		builder.add("page", String.valueOf(page));
		builder.add("limit", String.valueOf(pageLimit));

		FormBody formBody = builder.build();
		// The request is posted with a ResponseHandler holding this activity; loading stays true,
		// because nothing in this class resets it.
		apiClient.postRequest("https://books.example/api/wl/listHomepageDetail", formBody, new ResponseHandler(17, this), null);
	}
}
