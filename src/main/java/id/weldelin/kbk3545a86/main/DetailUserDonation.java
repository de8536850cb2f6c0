/*
 * Builds the donor detail screen, then posts the donor id from the launching intent to the
 * detailDonatur endpoint and passes the reply to a ResponseHandler built with this activity. The
 * views, the items list and the API client are public fields, so the handler and the report dialog
 * can reach them through the activity they receive.
 */
package id.weldelin.kbk3545a86.main;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.ResponseHandler;
import app.callbacks.ResponseHandler3;
import app.dialog.CustomDialog;
import app.library.LibraryDatabase;
import id.weldelin.kbk3545a86.R;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.FormBody;

/**
 * One donor (extra id): name, position, photo, description and the books they donated.
 */
public class DetailUserDonation extends AppCompatActivity {
    public Context self;
    public LibraryDatabase apiClient;
    public View frameLayout;
    public ImageView photoImage;
    public TextView nameText, subNameText, descriptionText;
    public RecyclerView recyclerView;
    /**
     * Created with the activity and final, so any code holding the activity works on the same list
     * for the whole life of the screen; it starts empty.
     */
    public final ArrayList<HashMap<String, String>> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_user_donation);
        self = this;
        apiClient = LibraryDatabase.getInstance(this);
        frameLayout = findViewById(R.id.frameLayout);
        photoImage = findViewById(R.id.photoImage);
        nameText = findViewById(R.id.nameText);
        subNameText = findViewById(R.id.subNameText);
        descriptionText = findViewById(R.id.descriptionText);
        recyclerView = findViewById(R.id.recyclerView);
        // Horizontal and not reversed, so donated books scroll sideways in one row, starting from
        // the left.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // the report dialog (CustomDialog kind 1) keeps the handler but sends with ReportClickListener
        findViewById(R.id.btnReport).setOnClickListener(v -> new CustomDialog(this, new ResponseHandler3(0, this)).create().show());
        // The donor id is the only form field, and the request is sent during creation, before any
        // user action.
        FormBody body = new FormBody.Builder().add("id", getIntent().getStringExtra("id")).build();
        // This runs on every onCreate, so when a configuration change recreates the activity the
        // request is sent again.
        apiClient.postRequest("https://books.example/api/wl/detailDonatur", body, new ResponseHandler(7, this), null);
    }
}
