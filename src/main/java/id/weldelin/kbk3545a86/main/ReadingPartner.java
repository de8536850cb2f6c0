/*
 * Shows the user's reading partners, loaded from friendList as one request of up to 100 entries
 * for the current page. loadFriends hides the list and the empty layout behind a progress layout
 * before posting, and PartnerResponseHandler code 0 handles the reply. A single PartnerAddListener
 * serves as the swipe-refresh listener, the QR scan receiver and the reload target of the
 * broadcast receiver. The add flow starts from PartnerCameraClickListener code 0. The permission
 * launcher opens showAddUserDialog only when the permission is granted.
 */
package id.weldelin.kbk3545a86.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.callbacks.ResponseHandler3;
import app.callbacks2.PartnerAddListener;
import app.callbacks2.PartnerCameraClickListener;
import app.callbacks2.PartnerResponseHandler;
import app.dialog.FeatureDialog;
import app.donation.adapter.FriendListAdapter;
import app.library.LibraryDatabase;
import app.library.SpacingDecoration;
import id.weldelin.kbk3545a86.R;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.FormBody;

/**
 * The user's reading partners: the list, adding one by scanning their QR code, removing one.
 */
public class ReadingPartner extends AppCompatActivity {
    public final ReadingPartner activity = this;
    public LibraryDatabase apiClient;
    public SwipeRefreshLayout swipeRefresh;
    public View progressLayout, emptyLayout;
    public TextView emptyText;
    public Button emptyButton;
    public final ArrayList<HashMap<String, String>> friends = new ArrayList<>();
    public FriendListAdapter friendAdapter;
    public int page = 1;
    public final int pageLimit = 100;
    /**
     * Created with the activity, before onCreate, so it already exists when the refresh listener,
     * the receiver and the scanner use it.
     */
    public final PartnerAddListener addListener = new PartnerAddListener(this);
    /**
     * Registered as a field initializer, which meets the rule that result launchers be registered
     * before the activity starts. If the user denies the permission, nothing happens: no dialog
     * and no message.
     */
    public final ActivityResultLauncher<String> permissionRequester = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(), granted -> { if (granted) showAddUserDialog(); });
    // a partner added or removed this user (push messages BROADCAST_ADD_QR, BROADCAST_FRIEND_REMOVE): the list reloads
    public final BroadcastReceiver partnerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            addListener.reloadPartners();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reading_partner);
        apiClient = LibraryDatabase.getInstance(this);
        swipeRefresh = findViewById(R.id.swipeRefreshLayout);
        progressLayout = findViewById(R.id.progressLayout);
        emptyLayout = findViewById(R.id.emptyLayout);
        emptyText = findViewById(R.id.emptyText);
        emptyButton = findViewById(R.id.btnEmpty);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter shares the friends list and gets a ResponseHandler3 with code 15 and this
        // activity.
        friendAdapter = new FriendListAdapter(friends, this, 0, new ResponseHandler3(15, this));
        recyclerView.setAdapter(friendAdapter);
        recyclerView.addItemDecoration(new SpacingDecoration(16));
        swipeRefresh.setOnRefreshListener(addListener);
        // One listener instance is shared by the empty-state button and the submit button, so both
        // start the same action.
        PartnerCameraClickListener add = new PartnerCameraClickListener(this, 0);
        emptyButton.setOnClickListener(add);
        findViewById(R.id.btnSubmit).setOnClickListener(add);
        findViewById(R.id.btnClose).setOnClickListener(new PartnerCameraClickListener(this, 1));
        // The same receiver is registered under two filters.
        // LocalBroadcastManager.unregisterReceiver removes every filter of a receiver, so the
        // single call in onDestroy covers both.
        LocalBroadcastManager.getInstance(this).registerReceiver(partnerReceiver, new IntentFilter("BROADCAST_ADD_QR"));
        LocalBroadcastManager.getInstance(this).registerReceiver(partnerReceiver, new IntentFilter("BROADCAST_FRIEND_REMOVE"));
        loadFriends();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops a late broadcast from reloading data into an
        // activity that is being destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(partnerReceiver);
        super.onDestroy();
    }

    public final void loadFriends() {
        swipeRefresh.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        // This class never changes page, so the body here is page=1 and limit=100.
        FormBody body = new FormBody.Builder().add("page", String.valueOf(page)).add("limit", String.valueOf(pageLimit)).build();
        apiClient.postRequest("https://books.example/api/wl/friendList", body, new PartnerResponseHandler(this, 0), null);
    }

    // The QR scanner; a scanned code adds that user as a partner.
    public final void showAddUserDialog() {
        FeatureDialog scanner = new FeatureDialog(this);
        scanner.payload = getIntent();
        // A method reference, so each scan result goes to the shared addListener.onQrScanned.
        scanner.resultListener = addListener::onQrScanned;
        ((TextView) scanner.labelView).setText(getString(R.string.reading_partner_add));
        scanner.create().show();
    }
}
