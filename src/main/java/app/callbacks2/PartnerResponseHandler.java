/*
 * Receives server replies for the reading partner screen. On failure either action shows the
 * authentication error and broadcasts BROADCAST_LOGOUT locally. On success, action 0 fills the
 * partner list from a page of results, or shows the empty state when "total" is 0; any other
 * action treats the reply as the result of a change, reloading the list from page 1 on code 200
 * and otherwise showing the server's "msg".
 */
package app.callbacks2;

import com.google.android.material.snackbar.Snackbar;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.library.JsonResponseListener;
import app.library.LibraryDatabase;
import app.util.RequestBuilder;
import id.weldelin.kbk3545a86.R;
import id.weldelin.kbk3545a86.main.ReadingPartner;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PartnerResponseHandler implements JsonResponseListener {
    public final int action;
    public final ReadingPartner activity;

    public PartnerResponseHandler(ReadingPartner activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onFailure2(JSONObject response) {
        // Both branches do the same thing.
        switch(action) {
            case 0: {
                Snackbar.make(activity.swipeRefresh, activity.getString(R.string.error_authentication), -1).show();
                RequestBuilder.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(activity.activity));
                break;
            }
            default: {
                Snackbar.make(activity.swipeRefresh, activity.getString(R.string.error_authentication), -1).show();
                RequestBuilder.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(activity.activity));
                break;
            }
        }
    }

    @Override
    public final void onSuccess2(JSONObject response) {
        switch(action) {
            case 0: {
                try {
                    // The progress panel is hidden whatever the total; 8 is View.GONE and 0 is
                    // View.VISIBLE.
                    activity.progressLayout.setVisibility(8);

                    // A missing "total" throws JSONException, which is caught below and only
                    // printed, leaving neither the list nor the empty state shown.
                    if (response.getInt("total")==0) {
                        activity.emptyText.setText(activity.getString(R.string.empty_reading_partner));
                        activity.emptyLayout.setVisibility(0);
                        activity.emptyButton.setText(activity.getString(R.string.reading_partner_add));
                    } else {
                        activity.emptyLayout.setVisibility(8);
                        activity.swipeRefresh.setVisibility(0);

                        // These reads change nothing except throwing when a key is missing, which
                        // skips the list update.
                        response.getInt("total");
                        response.getInt("show");

                        LibraryDatabase database = activity.apiClient;
                        ArrayList friends = activity.friends;
                        JSONArray dataArray = response.getJSONArray("data");
                        // The api client writes the rows of "data" into the activity's friends
                        // list, then the adapter redraws.
                        database.jsonArrayToList(friends, dataArray);
                        activity.friendAdapter.notifyDataSetChanged();
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            default: {
                try {
                    int responseCode = response.getInt("code");

                    // Code 200 means the change worked; the list is cleared and the page reset
                    // before loadFriends so it starts again from page 1.
                    if(responseCode==200) {
                        activity.friends.clear();
                        activity.page = 1;
                        activity.friendAdapter.notifyDataSetChanged();
                        activity.loadFriends();
                    } else {
                        Snackbar.make(activity.swipeRefresh, response.getString("msg"), -1).show();
                    }
                } catch(Exception e) {
                    // A missing "code" or "msg" ends up here, and the exception message is shown.
                    Snackbar.make(activity.swipeRefresh, "ERROR : "+e.getMessage(), -1).show();
                    e.printStackTrace();
                }
                break;
            }
        }
    }
}
