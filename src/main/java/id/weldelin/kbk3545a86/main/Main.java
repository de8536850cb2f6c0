/*
 * Hosts the main tabbed screen. onCreate loads an optional header image and builds the tab
 * fragments: five of them, or four when apiClient.ready is false, which also hides the donation
 * tab. It adds them all to one frame, hides every tab but home, and hands tab selection to
 * MainNavigationListener. It also passes the messaging token task to FirebaseTokenUpdater and
 * registers five local broadcast receivers, which onDestroy unregisters. The toolbar menu offers
 * search, a QR scan that needs camera permission, and a cart item filled by loadCart.
 * currentFragment tracks the visible tab, and the back handler reads it to decide between going
 * home and closing.
 */
package id.weldelin.kbk3545a86.main;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.FragmentManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.squareup.picasso.Picasso;

import app.dialog.FeatureDialog;
import app.dialog.RetryClickListener;


import id.weldelin.kbk3545a86.R;

import java.util.ArrayList;
import java.util.HashMap;

import app.library.LibraryDatabase;

import app.callbacks2.BroadcastReceiverHandler;
import app.callbacks2.FirebaseTokenUpdater;
import app.callbacks2.MainNavigationListener;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.content.ContextCompat;


import app.callbacks.BookShelfFragment;
import app.callbacks.DonationFragment;
import app.callbacks.HomeFragment;
import app.callbacks.NewsFragment;
import app.callbacks.ProfileFragment;
import app.callbacks.ResponseHandler;

import support.StrictModeHelper;


/**
 * The fields are public so the listener, receiver and response-handler classes in other packages
 * can reach them.
 */
public class Main extends AppCompatActivity {

    public final Main activity = this;
    public final Main context = this; // the name ResponseHandler3 uses
    public LibraryDatabase apiClient;

    public boolean loaded = false;

    public TextView cartBadge;
    public BottomNavigationView bottomNav;
    public ImageView headImage;

    public MenuItem cartMenuItem;
    public View cartActionView;

    public HomeFragment homeFragment;
    public NewsFragment newsFragment;
    public BookShelfFragment bookshelfFragment;
    public ProfileFragment profileFragment;
    public DonationFragment donationFragment;

    public FragmentTransaction fragmentTransaction;

    /**
     * Starts as homeFragment. The back handler compares against it, so whatever switches tabs has
     * to keep it current for back to behave.
     */
    public Fragment currentFragment;

    public View progressLayout;
    public View warningLayout;

    public static final int DEFAULT_TAB = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StrictModeHelper.enable();
        setContentView(R.layout.activity_main);

        this.apiClient = LibraryDatabase.getInstance(this.activity);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);

        progressLayout = findViewById(R.id.progressLayout);
        warningLayout =  findViewById(R.id.warningLayout);

        TextView warningText = warningLayout.findViewById(R.id.warningText);
        TextView progressText = progressLayout.findViewById(R.id.progressText);
        Button warningButton = warningLayout.findViewById(R.id.btnWarning);

        bottomNav = (BottomNavigationView) findViewById(R.id.bottomNav);

        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frameLayout);

        this.headImage = findViewById(R.id.imageView);

        try {
            JSONObject jo = this.apiClient.getLogoSettings();

            // A head value of "-" skips the header image. A JSONException, for example from a
            // missing key, is printed, and the image view is left unchanged.
            if(!jo.getString("head").equals("-")){
                Picasso picasso = this.apiClient.createPicasso();
                picasso.load(jo.getString("head")).into(headImage, null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // When apiClient.ready is false, the donation menu entry is hidden and the donation
        // fragment is never created or added below, so donationFragment stays null.
        if(!this.apiClient.ready)
            bottomNav.getMenu().findItem(R.id.menuDonation).setVisible(false);

        this.homeFragment = new HomeFragment();
        this.newsFragment = new NewsFragment();
        this.bookshelfFragment = new BookShelfFragment();
        if(this.apiClient.ready)
            this.donationFragment = new DonationFragment();
        this.profileFragment = new ProfileFragment();

        FragmentManager fragmentManager = getSupportFragmentManager();

        // Everything up to the commit goes into this one transaction, so the tabs are set up
        // together with only home showing.
        this.fragmentTransaction = fragmentManager.beginTransaction();
        // after a recreation the restored tabs give way to the new ones
        for (Fragment restored : fragmentManager.getFragments()) this.fragmentTransaction.remove(restored);
        // All tabs are added to the same frame up front. The ones hidden below stay attached to
        // the activity while they are out of sight.
        this.fragmentTransaction.add(R.id.frameLayout, homeFragment);
        this.fragmentTransaction.add(R.id.frameLayout, newsFragment);
        this.fragmentTransaction.add(R.id.frameLayout, bookshelfFragment);
        if(this.apiClient.ready)
            this.fragmentTransaction.add(R.id.frameLayout, donationFragment);
        this.fragmentTransaction.add(R.id.frameLayout, profileFragment);

        this.fragmentTransaction.hide(newsFragment);
        this.fragmentTransaction.hide(bookshelfFragment);
        if(this.apiClient.ready)
            this.fragmentTransaction.hide(donationFragment);
        this.fragmentTransaction.hide(profileFragment);

        // Set before the commit because commit is carried out later, not at once; home is the one
        // tab left visible above.
        this.currentFragment = homeFragment;
        this.fragmentTransaction.commit();

        bottomNav.setOnItemSelectedListener(new MainNavigationListener(this));

        // Asks Firebase Messaging for the device token, and FirebaseTokenUpdater receives the
        // completed task.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new FirebaseTokenUpdater(this));

        // Each action string gets its own BroadcastReceiverHandler field. onDestroy unregisters
        // these same five objects, so any receiver added here needs a matching line there.
        LocalBroadcastManager.getInstance(activity).registerReceiver(logoutReceiver, new IntentFilter("BROADCAST_LOGOUT"));
        LocalBroadcastManager.getInstance(activity).registerReceiver(cartReceiver, new IntentFilter("BROADCAST_CART"));
        LocalBroadcastManager.getInstance(activity).registerReceiver(returnBookReceiver, new IntentFilter("BROADCAST_RETURN_BOOK"));
        LocalBroadcastManager.getInstance(activity).registerReceiver(offlineReceiver, new IntentFilter("BROADCAST_OFFLINE"));
        LocalBroadcastManager.getInstance(activity).registerReceiver(onlineReceiver, new IntentFilter("BROADCAST_ONLINE"));

        // Registered with this activity as owner, so it goes away with the activity's lifecycle.
        // On any tab but home, back selects the home menu item, which goes through the
        // item-selected listener just like a tap; on home, back closes the activity.
        this.getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (currentFragment != homeFragment) bottomNav.setSelectedItemId(R.id.menuHome);
                else finish();
            }
        });
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        cartMenuItem = menu.findItem(R.id.cartMenu);

        // If the inflated menu has no cart item, all of the cart setup is skipped.
        if (cartMenuItem != null) {
            cartActionView = cartMenuItem.getActionView();
            cartBadge = cartActionView.findViewById(R.id.cartTotalItem);
            // The count badge starts hidden.
            cartBadge.setVisibility(View.GONE);
            cartActionView.setOnClickListener(cartClickListener);
            // Without apiClient.ready the cart item is hidden and no request is sent. Otherwise
            // the cart is fetched each time the options menu is created.
            if(!this.apiClient.ready)
                cartMenuItem.setVisible(false);
            else
                this.loadCart();
        }

        return true;
    }

    @Override
    public final void onDestroy(){
        // Unregisters the same five receivers that onCreate registered, before the superclass
        // teardown runs.
        LocalBroadcastManager.getInstance(this.activity).unregisterReceiver(logoutReceiver);
        LocalBroadcastManager.getInstance(this.activity).unregisterReceiver(cartReceiver);
        LocalBroadcastManager.getInstance(this.activity).unregisterReceiver(returnBookReceiver);
        LocalBroadcastManager.getInstance(this.activity).unregisterReceiver(offlineReceiver);
        LocalBroadcastManager.getInstance(this.activity).unregisterReceiver(onlineReceiver);
        super.onDestroy();
    }

    /**
     * Field initializers run when the object is constructed, before onCreate, so these handlers
     * exist by the time they are registered. Each gets a distinct code matching its action: 0
     * offline, 1 online, 2 logout, 3 cart, 4 return book.
     */
    public final BroadcastReceiverHandler logoutReceiver = new BroadcastReceiverHandler(this, 2);
    public final BroadcastReceiverHandler cartReceiver = new BroadcastReceiverHandler(this, 3);
    public final BroadcastReceiverHandler returnBookReceiver = new BroadcastReceiverHandler(this, 4);
    public final BroadcastReceiverHandler offlineReceiver = new BroadcastReceiverHandler(this, 0);
    public final BroadcastReceiverHandler onlineReceiver = new BroadcastReceiverHandler(this, 1);

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        // Search opens SearchPage. Scan starts the scanner at once if the camera permission is
        // held; otherwise it requests the permission and leaves the rest to
        // onRequestPermissionsResult. Any other item returns false, so default handling continues.
        if (item.getItemId() == R.id.searchMenu) {
            startActivity(new Intent(activity, SearchPage.class));
            return true;
        } else if (item.getItemId() == R.id.scanMenu) {
            if(ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED){
                // start qr scanner
                startQrScanner();
            }else {
                ArrayList<String> permissions = new ArrayList<String>();
                ArrayList<String> permissionsDenied = new ArrayList<String>();

                if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    permissions.add(Manifest.permission.CAMERA);
                    if(!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                        permissionsDenied.add("CAMERA");
                    }
                }

                // Request code 101 is the one that onRequestPermissionsResult checks for.
                if (permissions.size() > 0)
                    requestPermissions(permissions.toArray(new String[permissions.size()]), 101);
                else{
                    // start qr scanner
                    startQrScanner();
                }
            }
            return true;
        } else
            return false;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == 101) {

            // The loop below overwrites the prefilled CAMERA entry with the actual result for each
            // permission that was requested.
            HashMap<String, Integer> perms = new HashMap<String, Integer>();
            // Initial
            perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);

            // Fill with results
            for (int i = 0; i < permissions.length; i++) {
                perms.put(permissions[i], grantResults[i]);
            }
            // Both SDK branches decide the same way. A grant starts the scanner and returns early;
            // a denial shows a short toast and falls through to the superclass call.
            if (Build.VERSION.SDK_INT >= 33) {
                if (perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    // start qr scanner
                    startQrScanner();
                    return;
                } else {
                    // Permission Denied
                    Toast.makeText(this, getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
                }
            }else {
                if (perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    // start qr scanner
                    startQrScanner();
                    return;
                } else {
                    // Permission Denied
                    Toast.makeText(this, getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
                }
            }
        }
        // Reached for any other request code and after a denial, because a grant returns before
        // this line.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public final void onPause(){
        super.onPause();
    }

    @Override
    public final void onRestart(){
        super.onRestart();
        Log.d("[APP]", "MAIN RESTART");
    }

    @Override
    public final void onResume(){
        super.onResume();
        // Fetches the shared instance again each time the activity returns to the foreground,
        // replacing the one set in onCreate.
        this.apiClient = LibraryDatabase.getInstance(this.activity);
    }

    /**
     * RetryClickListener with code 7 and this activity. onCreateOptionsMenu attaches it to the
     * cart action view.
     */
    public final RetryClickListener cartClickListener = new RetryClickListener(7, this);

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.d("[APP]", "[RESTORE INSTANCE STATE]");
    }

    /**
     * Requests page 1 of the cart list with up to 100 entries and no progress dialog;
     * ResponseHandler with code 10 receives the reply. onCreateOptionsMenu calls this only when
     * apiClient.ready is true.
     */
    public final void loadCart(){
        FormBody.Builder body = new FormBody.Builder();
        body.add("page", "1");
        body.add("limit", "100");

        FormBody requestBody = body.build();

        this.apiClient.postRequest("https://library.example/api/wl/listTroli", requestBody, new ResponseHandler(10, this), null);
    }

    /**
     * Called when the camera permission is already held and again after it is granted. It builds a
     * FeatureDialog, gives it this activity's launch intent as payload and a FirebaseTokenUpdater
     * as result listener, sets its label, then creates and shows it.
     */
    public final void startQrScanner(){

        // Initialize the dialog
        FeatureDialog qrCodeDialog = new FeatureDialog(activity);
        // Set listeners and properties
        qrCodeDialog.payload = getIntent();
        qrCodeDialog.resultListener = new FirebaseTokenUpdater(activity);
        final String label = getString(R.string.scan_any_promotional_qr_code);
        ((TextView) qrCodeDialog.labelView).setText(label);
        qrCodeDialog.create().show();
    }

}
