/*
 * Shows the home donation list. Once the view exists, it finds its views, sets a vertical list
 * layout and starts loading from the server, with MultiCallback handling the reply. From onCreate
 * until onDestroy, a local BROADCAST_REFRESH_HOME broadcast is passed to RefreshReceiver, and
 * pull-to-refresh goes to ResponseHandler3. Both are given this fragment and work on its public
 * fields.
 */
package app.callbacks;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.dispatch.MultiCallback;
import app.donation.adapter.HomeAdapter;
import app.library.LibraryDatabase;
import app.ui.RefreshReceiver;
import id.weldelin.kbk3545a86.R;

import java.util.ArrayList;

import org.json.JSONArray;

public class HomeFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    // Views
    public View warningLayout, progressLayout;
    public TextView warningText, progressText;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;

    // Lifecycle & Data
    public Context context;
    public LibraryDatabase apiClient;
    public HomeAdapter adapter;
    public final ArrayList items = new ArrayList<>();
    public boolean loading = false;

    public JSONArray donationList, bannerList;
    public boolean hasItems;
    public View loadingView, errorView;
    public TextView loadingText, errorText;

    /**
     * Created with the fragment so the same instance is registered in onCreate and unregistered in
     * onDestroy; unregistering a different instance would leave this one registered.
     */
    public final RefreshReceiver refreshReceiver = new RefreshReceiver(7, this);

    public void loadDonations() {
        // Needs the views found in onViewCreated; called before that, this first line throws a
        // NullPointerException.
        progressLayout.setVisibility(View.VISIBLE);
        progressText.setText(getString(R.string.please_wait));
        refreshLayout.setVisibility(View.GONE);


        apiClient.getRequest("https://books.example/api/wl/donasiBeranda", new MultiCallback(28, HomeFragment.this), null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        // Uses the context saved above, and onDestroy unregisters through the same context, so the
        // two calls reach the same manager.
        LocalBroadcastManager.getInstance(context).registerReceiver(refreshReceiver, new IntentFilter("BROADCAST_REFRESH_HOME"));
        apiClient = LibraryDatabase.getInstance(context);


        if (getArguments() != null) {
            getArguments().getString(ARG_PARAM1);
            getArguments().getString(ARG_PARAM2);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_base, container, false);
    }


    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // getInstance is called again on every resume, so apiClient holds whatever that method
        // returns at that time.
        apiClient = LibraryDatabase.getInstance(context);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Initialize views
        warningLayout = view.findViewById(R.id.warningLayout);
        progressLayout = view.findViewById(R.id.progressLayout);
        Button btnWarning = view.findViewById(R.id.btnWarning);
        refreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);




        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        progressText = progressLayout.findViewById(R.id.progressText);
        warningText = warningLayout.findViewById(R.id.warningText);
        // The second set of names are aliases for the same progress and warning views, so code
        // using either name changes the same screen.
        loadingView = progressLayout; loadingText = progressText; errorView = warningLayout; errorText = warningText;


        refreshLayout.setOnRefreshListener(new ResponseHandler3(0, this));
        // Loading starts last, after every view it touches has been found.
        loadDonations();
    }


}
