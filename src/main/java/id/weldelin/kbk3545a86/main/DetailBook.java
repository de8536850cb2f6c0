/*
 * Shows the details of one book, identified by a content id taken from the "id_konten" extra or
 * from the "id" query parameter of the intent's data URI. onCreate binds the views, the
 * related-books and review lists and a review bottom sheet, then calls loadDetail, which posts the
 * id and leaves the reply to a DetailBookListener. Static helpers take the activity as a parameter
 * and post review requests answered by DetailBookCallback objects, while openReader decides how
 * the book is opened. All of these share the activity's public fields, such as contentId,
 * bookData, parts and the item lists.
 */
package id.weldelin.kbk3545a86.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

import id.weldelin.kbk3545a86.R;

import app.donation.adapter.ButtonIntegrationAdapter;
import app.donation.adapter.ContentAdapter;

import app.dialog.FeatureDialog;

import app.callbacks2.DetailBookClickListener;
import app.callbacks2.DetailBookReviewListener;
import app.callbacks2.DetailBookCallback;
import app.callbacks2.DetailBookListener;

import app.library.LibraryDatabase;
import app.library.SpacingDecoration;
import app.library.LinearSpacingDecoration;

public class DetailBook extends AppCompatActivity {

    public final DetailBook activity = this;
    public RecyclerView bookRecycler;
    /**
     * Both lists are given to adapters in onCreate; loadReviews clears reviews in place instead of
     * replacing it.
     */
    public final ArrayList bookItems = new ArrayList(), reviews = new ArrayList();
    public String contentId, title, author, publisherValue, coverValue, publisherId, publisherName;
    public JSONObject bookData;
    public JSONArray parts;
    public SwipeRefreshLayout swipeRefresh;
    public LibraryDatabase api;
    public TextView progressText, warningText, successText, bookTitle, bookAuthor, bookPublisher, bookPage, bookStock, bookRate, bookSynopsis, seeAllReviewCaption;
    public ImageView cover;
    public MaterialButton btnRead, btnBorrow, btnRate, btnCreateReview;
    public View progressLayout, warningLayout, successLayout;
    public Button btnWarning, btnSuccess;
    /**
     * Each click listener is built once with its own mode number, and the same objects are
     * attached to the buttons in onCreate.
     */
    public final DetailBookClickListener readListener = new DetailBookClickListener(this,4),
        borrowListener = new DetailBookClickListener(this,5),
        rateListener = new DetailBookClickListener(this,6),
        extraListener = new DetailBookClickListener(this,7),
        createReviewListener = new DetailBookClickListener(this,0),
        seeAllListener = new DetailBookClickListener(this,1);
    public ContentAdapter bookAdapter;
    public LinearLayout ratingContainer, reviewContainer;
    public RatingBar ratingBar;
    public RecyclerView reviewRecycler;
    public BottomSheetDialog reviewSheet;
    public ButtonIntegrationAdapter reviewAdapter;
    public static final int defaultTab = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_book);
        api = LibraryDatabase.getInstance(activity);
        progressLayout = findViewById(R.id.progressLayout);
        warningLayout = findViewById(R.id.warningLayout);
        warningText = warningLayout.findViewById(R.id.warningText);
        btnWarning = warningLayout.findViewById(R.id.btnWarning);
        successLayout = findViewById(R.id.successLayout);
        successText = successLayout.findViewById(R.id.successText);
        btnSuccess = successLayout.findViewById(R.id.btnSuccess);
        TextView title = findViewById(R.id.title);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        progressText = progressLayout.findViewById(R.id.progressText);
        swipeRefresh = findViewById(R.id.swipeRefreshLayout);
        btnWarning.setOnClickListener(new DetailBookClickListener(this,2));
        cover = findViewById(R.id.cover);
        bookTitle = findViewById(R.id.bookTitle);
        bookAuthor = findViewById(R.id.bookAuthor);
        bookPublisher = findViewById(R.id.bookPublisher);
        bookPage = findViewById(R.id.bookPage);
        bookStock = findViewById(R.id.bookStock);
        bookRate = findViewById(R.id.bookRate);
        bookSynopsis = findViewById(R.id.bookSinopsis);
        btnRead = findViewById(R.id.btnRead);
        btnBorrow = findViewById(R.id.btnBorrow);
        btnRate = findViewById(R.id.btnRate);
        swipeRefresh.setOnRefreshListener(new DetailBookListener(this,2));
        bookRecycler = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                activity, LinearLayoutManager.HORIZONTAL,
                false
        );
        bookRecycler.setLayoutManager(layoutManager);
        bookAdapter = new ContentAdapter(
                4,
                activity,
                bookItems
        );
        bookRecycler.setAdapter(bookAdapter);
        bookRecycler.addItemDecoration(new LinearSpacingDecoration(16));
        ratingContainer = findViewById(R.id.ratingContainer);
        // The rating and review sections start hidden, as does the see-all caption below.
        ratingContainer.setVisibility(View.GONE);
        ratingBar = findViewById(R.id.ratingBar);
        btnRate.setOnClickListener(rateListener);
        btnBorrow.setOnClickListener(borrowListener);
        btnSuccess.setOnClickListener(new DetailBookClickListener(this,3));
        btnRead.setOnClickListener(readListener);
        reviewContainer = findViewById(R.id.reviewContainer);
        reviewRecycler = findViewById(R.id.recyclerReview);
        btnCreateReview = findViewById(R.id.btnCreateReview);
        reviewSheet = new BottomSheetDialog(activity);
        reviewSheet.setContentView(R.layout.bottom_input_review);
        ImageButton closeReview = reviewSheet.findViewById(R.id.btnCloseMenu);
        EditText comment = reviewSheet.findViewById(R.id.comment);
        MaterialButton reviewConfirm = reviewSheet.findViewById(R.id.btnSave);
        // The sheet cannot be dismissed by a back press or an outside tap, so closing is left to
        // its own buttons. Both review listeners receive the same EditText, so they work on the
        // text the user typed.
        reviewSheet.setCancelable(false);
        closeReview.setOnClickListener(new DetailBookReviewListener(this,comment,0));
        reviewConfirm.setOnClickListener(new DetailBookReviewListener(this,comment,1));
        btnCreateReview.setOnClickListener(createReviewListener);
        reviewContainer.setVisibility(View.GONE);
        LinearLayoutManager reviewLayoutManager = new LinearLayoutManager(activity);
        reviewRecycler.setLayoutManager(reviewLayoutManager);
        reviewAdapter = new ButtonIntegrationAdapter(
                1,
                activity,
                reviews
        );
        reviewRecycler.setAdapter(reviewAdapter);
        // The count check keeps a single spacing decoration on the review list, so offsets do not
        // stack if this setup runs again on it.
        if(reviewRecycler.getItemDecorationCount()==0) reviewRecycler.addItemDecoration(new SpacingDecoration(16));
        seeAllReviewCaption = findViewById(R.id.captionSeeAllReview);
        seeAllReviewCaption.setVisibility(View.GONE);
        seeAllReviewCaption.setOnClickListener(seeAllListener);
        // The "id_konten" extra wins when present; otherwise the id comes from the data URI's "id"
        // parameter, so an intent without that extra must carry a data URI.
        if(getIntent().getStringExtra("id_konten")==null){
            Uri data = getIntent().getData();
            contentId = data.getQueryParameter("id");
        } else {
            contentId = getIntent().getStringExtra("id_konten");
        }
        loadDetail();
    }

    public final void loadDetail(){
        // While the request runs, Read is disabled and the content area is swapped for the
        // progress view; the DetailBookListener in mode 0 handles the reply.
        btnRead.setEnabled(false);
        swipeRefresh.setVisibility(View.GONE);
        progressText.setText(getString(R.string.please_wait));
        progressLayout.setVisibility(View.VISIBLE);
        // The form carries only the content id, which must be non-null for OkHttp's form builder.
        FormBody form = new FormBody.Builder()
                .add("id_konten",contentId)
                .build();
        api.postRequest(
                "https://books.example/api/wl/detailKonten",
                form,
                new DetailBookListener(this,0),
                null
        );
    }

    public static void openReader(DetailBook activity){
        // With more than one part, the first entry is removed and the rest are offered in a
        // FeatureDialog whose choice goes to DetailBookListener mode 3; three parts give a dialog
        // of two. The removal changes the shared parts array, so with two parts a second call
        // finds one left and opens the Reader directly. parts and bookData must already be set.
        if(activity.parts.length()>1){
            try{
                activity.parts.remove(0);
                FeatureDialog option = new FeatureDialog(
                        activity.activity,
                        activity.parts,
                        new DetailBookListener(activity,3)
                );
                option.create().show();
            } catch (Exception e){
                e.printStackTrace();
                String data = activity.bookData.toString();
                Intent intent = new Intent(activity.activity, Reader.class);
                // Reader gets read_mode=true and the complete bookData serialized as a JSON
                // string.
                intent.putExtra("read_mode", true);
                intent.putExtra("data", data);
                activity.startActivity(intent);
            }
        } else {
            String data = activity.bookData.toString();
            Intent intent = new Intent(activity.activity, Reader.class);
            intent.putExtra("read_mode", true);
            intent.putExtra("data", data);
            activity.startActivity(intent);
        }
    }

    public static void loadReviews(DetailBook activity){
        // Old reviews are dropped before the request so the reply fills a fresh list; page 1 with
        // limit 2 asks for a two-review preview, handled by DetailBookCallback mode 2.
        activity.reviews.clear();
        String idKonten = activity.contentId;
        String page = "1";
        String limit = "2";
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("id_konten",idKonten);
        builder.add("page",page);
        builder.add("limit",limit);
        FormBody form = builder.build();
        activity.api.postRequest(
                "https://books.example/api/wl/ulasanBukuData",
                form,
                new DetailBookCallback(activity,2),
                null
        );
    }

    /**
     * Posts only the content id; the DetailBookCallback in mode 1 handles the answer.
     */
    public static void checkReview(DetailBook activity){
        String v = activity.contentId;
        FormBody form = new FormBody.Builder()
                .add("id_konten",v)
                .build();
        activity.api.postRequest(
                "https://books.example/api/wl/ulasanBukuCheck",
                form,
                new DetailBookCallback(activity,1),
                null
        );
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu visible.
        getMenuInflater().inflate(R.menu.book_detail_menu, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Share wraps the id as a single params field, so contentId 42 is sent as
        // params=id_konten=42; DetailBookCallback mode 3 handles the reply. True is returned for
        // every item, so each selection counts as handled here.
        if (id == R.id.menuShare) {
            String v = "id_konten="+contentId;
            FormBody form = new FormBody.Builder()
                    .add("params",v)
                    .build();
            api.postRequest(
                    "https://books.example/api/wl/createLink",
                    form,
                    new DetailBookCallback(activity,3),
                    null
            );
        }
        return true;
    }
}
