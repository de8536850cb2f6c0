/*
 * Shows one news item in one of two ways. When opened without a data URI, it fills the image,
 * title, date, author and HTML body straight from intent extras. When opened through a link, it
 * reads the id query parameter, shows a please-wait dialog, and posts the id to the news-detail
 * endpoint. That request carries the dialog and uses ResponseHandler code 12 as its callback.
 */
package id.weldelin.kbk3545a86.main;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;


import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.dialog.ProgressDialogBuilder;


import androidx.core.text.HtmlCompat;

import id.weldelin.kbk3545a86.R;

import java.util.ArrayList;

import app.library.LibraryDatabase;
import app.library.RoundedCornerTransform;

import okhttp3.FormBody;

import app.callbacks.ResponseHandler;

import androidx.appcompat.app.AlertDialog;

public class NewsDetail extends AppCompatActivity {

    public final NewsDetail activity = this;
    public LibraryDatabase apiClient;

    public ImageView newsImage;
    public TextView titleText;
    public TextView dateText;
    public TextView contentText;
    public TextView ownerText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_news_detail);

        this.apiClient = LibraryDatabase.getInstance(this.activity);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The toolbar title is left empty, and the article title goes into titleText instead.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        this.newsImage = findViewById(R.id.newsImage);
        this.titleText = findViewById(R.id.newsTitle);
        this.dateText = findViewById(R.id.newsDate);
        this.contentText = findViewById(R.id.newsContent);
        this.ownerText = findViewById(R.id.newsOwner);

        // A null data URI means the caller passed every field as an extra, so no request is made
        // on this path.
        if(getIntent().getData() == null){

            RequestCreator requestCreator = Picasso.get().load(getIntent().getStringExtra("pic_header"));
            requestCreator.fit();
            requestCreator.centerCrop();
            // Corner value 22 goes to RoundedCornerTransform. fit with centerCrop sizes the image
            // to fill the view, cropping any overflow.
            requestCreator.transform(new RoundedCornerTransform(22));
            requestCreator.into(newsImage, null);

            this.titleText.setText(getIntent().getStringExtra("title"));
            this.dateText.setText(getIntent().getStringExtra("tgl"));
            this.ownerText.setText(getIntent().getStringExtra("nama"));
            // Flag 0 is HtmlCompat's legacy mode, so the news body is shown as formatted text
            // instead of raw tags.
            this.contentText.setText(HtmlCompat.fromHtml(getIntent().getStringExtra("news"), 0));
        }else{

            // A link without an id parameter yields null, which is sent as an empty string below.
            final String ids = getIntent().getData().getQueryParameter("id");

            ProgressDialogBuilder dialogBuilder = new ProgressDialogBuilder(activity);
            dialogBuilder.setMessage(getString(R.string.please_wait));
            AlertDialog loadingDialog = dialogBuilder.create();
            loadingDialog.show();

            Log.d("[APP]", "ID : " + ids);

            ArrayList keys = new ArrayList<>();
            ArrayList values = new ArrayList<>();



            FormBody requestBody = new FormBody.Builder().add("id", ids == null ? "" : ids).build();

            // The open dialog is passed along with the request, and this method does not dismiss
            // it.
            this.apiClient.postRequest("https://library.example/api/wl/newsDetail", requestBody, new ResponseHandler(12, this), loadingDialog);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item is reported as handled, but only the up arrow closes the activity.
        if (item.getItemId() == android.R.id.home)
            this.finish();
        return true;
    }

}
