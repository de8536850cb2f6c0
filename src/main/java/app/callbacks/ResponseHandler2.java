/*
 * Serves five callback interfaces for many screens: JSON success and failure replies,
 * pull-to-refresh, activity results for images, splash progress and a raw OkHttp download. The
 * kind fixed at construction picks the branch in each callback. payload holds the screen or state
 * object that the branch casts to and writes into through public fields such as layouts, lists,
 * adapters and paging counters. Each callback reads kind on its own, so one number can expect
 * different payload types in different methods. A payload of the wrong type for its kind ends in
 * ClassCastException.
 */
package app.callbacks;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import actions.CopyTextCallback;
import app.callbacks2.ReaderAnnotationCallback;
import app.library.DownloadState;
import okhttp3.MediaType;

import com.google.android.material.snackbar.Snackbar;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.callbacks2.LoginCallback;
import app.callbacks2.LoginResponseHandler;
import app.callbacks2.ReadTimer;
import okio.BufferedSource;
import okio.BufferedSink;
import app.library.JsonResponseListener;
import app.library.LibraryDatabase;
import app.library.ProgressListener;
import app.library.RequestInterceptor;
import app.library.RoundedCornerTransform;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;
import okio.Okio;
import app.util.RequestBuilder;

import id.weldelin.kbk3545a86.R;
import id.weldelin.kbk3545a86.main.AppIntegration;
import id.weldelin.kbk3545a86.main.BooksRead;
import id.weldelin.kbk3545a86.main.DetailCategory;
import id.weldelin.kbk3545a86.main.DetailUserDonation;
import id.weldelin.kbk3545a86.main.EditDonationProfile;
import id.weldelin.kbk3545a86.main.ForgotPassword;
import id.weldelin.kbk3545a86.main.Login;
import id.weldelin.kbk3545a86.main.Main;
import id.weldelin.kbk3545a86.main.Reader;
import id.weldelin.kbk3545a86.main.SectionDetail;
import id.weldelin.kbk3545a86.main.SignUpEx;
import id.weldelin.kbk3545a86.main.SplashEx;
import id.weldelin.kbk3545a86.main.SubMain;
import id.weldelin.kbk3545a86.main.UserDonationList;
import id.weldelin.kbk3545a86.main.UserQuotes;
import id.weldelin.kbk3545a86.utilities.SyncData;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResponseHandler2 implements JsonResponseListener, OnRefreshListener
        , ActivityResultCallback , ProgressListener , Callback {
    /**
     * For example, kind 0 needs a SearchFragment in onSuccess2 and onFailure2, but in onRefresh it
     * reaches the default branch, which needs a UserDonationList.
     */
    public final int kind;
    /**
     * The owning screen or state object. It is cast again on every use and never replaced.
     */
    public final Object payload;
    public ResponseHandler2(int kind, Object obj) {
        this.kind = kind;
        this.payload = obj;
    }

    /**
     * Payload must be a SubMain. Rebuilds the HTTP client on its LibraryDatabase with a
     * RequestInterceptor and 120-second connect, write and read timeouts, clears the SUB_ACCESS
     * preference, then finishes the screen.
     */
    public void resetSession() {
        SubMain self = (SubMain) payload;
        LibraryDatabase client = self.apiClient;
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.addInterceptor(new RequestInterceptor(client, 0));
        TimeUnit unit = TimeUnit.SECONDS;
        clientBuilder.connectTimeout(120L, unit);
        clientBuilder.writeTimeout(120L, unit);
        clientBuilder.readTimeout(120L, unit);
        // Later requests made through this LibraryDatabase object use the new client with its
        // interceptor and timeouts.
        client.httpClient = clientBuilder.build();

        SharedPreferences.Editor editor = self.apiClient.editor;
        editor.putBoolean("SUB_ACCESS", false);
        // apply writes to disk in the background, but the in-memory preference already reads false
        // before finish runs.
        editor.apply();
        self.finish();
    }

    /**
     * Handles failure per kind. Kinds 0, 1, 11 and 17 show an authentication error and broadcast
     * BROADCAST_LOGOUT. Kind 5 only broadcasts, kinds 8 and 10 show the server's "msg", kind 9
     * only logs, and any other kind does nothing.
     */
    @Override
    public void onFailure2(JSONObject response) {
        switch (this.kind) {
            case 0:
                final SearchFragment searchFragment = (SearchFragment) this.payload;
                Snackbar.make(searchFragment.swipeRefreshLayout, searchFragment.context.getString(R.string.error_authentication), Snackbar.LENGTH_SHORT).show();
                // Sent through LocalBroadcastManager, so only receivers registered in this process
                // get the logout request.
                RequestBuilder.sendBroadcast("BROADCAST_LOGOUT",
                        LocalBroadcastManager.getInstance(searchFragment.context));
                break;
            case 1:
                final OrdersFragment ordersFragment = (OrdersFragment) this.payload;
                Snackbar.make(ordersFragment.swipeRefreshLayout, ordersFragment.getString(R.string.error_authentication), Snackbar.LENGTH_SHORT).show();
                RequestBuilder.sendBroadcast("BROADCAST_LOGOUT",
                        LocalBroadcastManager.getInstance(ordersFragment.context));
                break;
            case 8: {
                try {
                    ForgotPassword forgotPassword = (ForgotPassword) this.payload;
                    forgotPassword.progressLayout.setVisibility(View.GONE);
                    forgotPassword.warningLayout.setVisibility(View.VISIBLE);
                    // A missing "msg" or a null response throws here, and the catch below falls
                    // back to the generic network-error snackbar.
                    forgotPassword.warningText.setText((response.getString("msg")));
                } catch (Exception e) {
                    e.printStackTrace();
                    final ForgotPassword forgotPassword = (ForgotPassword) this.payload;
                    Snackbar.make(forgotPassword.mainContainer, forgotPassword.getString(R.string.error_network), Snackbar.LENGTH_SHORT).show();
                }
                return;
            }
            case 5:
                final DetailUserDonation detailUserDonation = (DetailUserDonation) this.payload;
                RequestBuilder.sendBroadcast("BROADCAST_LOGOUT",
                        LocalBroadcastManager.getInstance(detailUserDonation.self));
                break;
            case 9:
                Log.e("[APP]", "AUTH ERROR");
                break;
            case 10:
                try {
                    Login login = (Login) this.payload;
                    login.warningBox.setVisibility(View.VISIBLE);
                    // Only JSONException is caught, so a null response propagates out of this
                    // method.
                    login.warningMessage.setText(response.getString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
            case 11:
                // The reader screen is reached through the ReadTimer rather than held directly.
                ReadTimer readTimer = (ReadTimer) this.payload;
                    Reader reader = readTimer.reader;

                    Snackbar.make(reader.mainContainer, reader.getString(R.string.error_authentication), Snackbar.LENGTH_SHORT).show();
                    RequestBuilder.sendBroadcast("BROADCAST_LOGOUT",
                            LocalBroadcastManager.getInstance(readTimer.reader.context));
                break;
            case 17:
                final UserQuotes userQuotes = (UserQuotes) this.payload;
                Snackbar.make(userQuotes.mainContainer, userQuotes.getString(R.string.error_authentication), Snackbar.LENGTH_SHORT).show();
                RequestBuilder.sendBroadcast("BROADCAST_LOGOUT",
                        LocalBroadcastManager.getInstance(userQuotes.self));
                break;
            default:
        }

    }

    /**
     * Payload must be a SplashEx. total becomes the bar maximum and current its position, both
     * narrowed to int; for example, 512 of 2048 shows a quarter-full bar.
     */
    @Override
    public void onProgress(long current, long total) {
        ((SplashEx) this.payload).progressBar.setMax((int) total);
        ((SplashEx) this.payload).progressBar.setProgress((int) current);
    }

    /**
     * Both branches forward unchanged; onImagePicked does the real split by kind.
     */
    @Override
    public void onActivityResult(Object result) {
        switch (this.kind) {
            case 7:
                this.onImagePicked((ActivityResult) result);
                break;
            default:
                this.onImagePicked((ActivityResult) result);
        }
    }

    /**
     * Results other than RESULT_OK are ignored. Kind 7 takes a photo already written to
     * EditDonationProfile.photoFile, previews it and builds a JPEG request body. Every other kind
     * loads the picked image's URI into the SignUpEx ID-card view and sets submitting.
     */
    public void onImagePicked(ActivityResult result) {
        switch (this.kind) {
            case 7: {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    try {
                        final EditDonationProfile editDonationProfile = (EditDonationProfile) this.payload;
                        // The preview is read from the file path, so the file must already hold
                        // the image when this result arrives.
                        editDonationProfile.profileImage.setImageURI(Uri.parse(editDonationProfile.photoFile.getPath()));
                        File _file = editDonationProfile.photoFile;
                        // photoChanged is set only after requestBody holds the new file, so the
                        // flag never points at a body that failed to build.
                        editDonationProfile.requestBody = RequestBody.create(_file, MediaType.parse("image/jpeg"));
                        editDonationProfile.photoChanged = true;
                    } catch (Exception e) {
                        final EditDonationProfile editDonationProfile = (EditDonationProfile) this.payload;
                        Toast.makeText(editDonationProfile.self,
                                editDonationProfile.getString(R.string.error_image_capture),
                                Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
                break;
            }
            default: {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    com.squareup.picasso.Picasso picasso =  com.squareup.picasso.Picasso.get();
                    // The picked image's content URI comes from the result intent's data.
                    Uri uri = result.getData().getData();
                    com.squareup.picasso.RequestCreator builder =   picasso.load(uri);
                    // fit and centerCrop scale the image to fill the view's bounds, cropping
                    // whatever overflows.
                    builder.fit();
                    builder.centerCrop();
                    builder.transform(new RoundedCornerTransform(12));
                    builder.into(((SignUpEx)this.payload).idCardImage, null);
                    ((SignUpEx)this.payload).submitting=true;
                }
            }
        }
    }

    /**
     * Handles success per kind. Most branches first take the screen out of its progress state,
     * then check the JSON "code" field: 200 counts as success, and any other value shows "msg".
     */
    @Override
    public void onSuccess2(JSONObject response) {
        switch (this.kind) {
            case 0: {
                try {
                    SearchFragment searchFragment = (SearchFragment) this.payload;
                    searchFragment.progressLayout.setVisibility(View.GONE);
                    searchFragment.progressBar.setVisibility(View.GONE);
                    searchFragment.swipeRefreshLayout.setVisibility(View.VISIBLE);
                    // loading is cleared here and again in the catch, so it is reset whether or
                    // not parsing succeeds.
                    searchFragment.loading = false;
                    if (response.getInt("code") == 200) {
                        // Worked example: replies with total_show 20 and then 15 leave totalCount
                        // at 35, while loadedCount is overwritten each time with the latest
                        // total_rows.
                        if (response.getInt("total_show") > 0) {
                            searchFragment.totalCount += response.getInt("total_show");
                            searchFragment.loadedCount = response.getInt("total_rows");

                            // Fills the results list shared with bookAdapter from the "data"
                            // array, then notifies the adapter so the rows appear.
                            searchFragment.apiClient.jsonArrayToList(searchFragment.results, response.getJSONArray("data"));
                            searchFragment.bookAdapter.notifyDataSetChanged();
                        } else {
                            searchFragment.warningLayout.setVisibility(View.VISIBLE);
                            searchFragment.warningText.setText(searchFragment.context.getString(R.string.search_not_found));
                            searchFragment.swipeRefreshLayout.setVisibility(View.GONE);
                        }
                    } else {
                        searchFragment.warningLayout.setVisibility(View.VISIBLE);
                        searchFragment.warningText.setText(response.getString("msg"));
                        searchFragment.swipeRefreshLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    ((SearchFragment) this.payload).loading = false;
                    RequestBuilder.logException(e, "[APP]");
                }
                return;
            }
            case 1: {
                try {
                    OrdersFragment ordersFragment = (OrdersFragment) this.payload;
                    ordersFragment.progressLayout.setVisibility(View.GONE);
                    if (response.getInt("code") == 200) {
                        ordersFragment.swipeRefreshLayout.setVisibility(View.VISIBLE);
                        if (response.getInt("show") > 0) {
                            // These values are discarded, but each read throws if its key is
                            // absent, which sends control to the catch and its snackbar.
                            response.getInt("count");
                            response.getInt("show");
                            ordersFragment.apiClient.jsonArrayToList(ordersFragment.orders, response.getJSONArray("data"));
                            ordersFragment.orderAdapter.notifyDataSetChanged();
                        }
                    } else {
                        ordersFragment.warningLayout.setVisibility(View.VISIBLE);
                        ordersFragment.warningText.setText(response.getString("msg"));
                    }
                } catch (Exception e) {
                    Snackbar.make(((OrdersFragment) this.payload).swipeRefreshLayout, e.getMessage(), Snackbar.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                return;
            }
            case 8: {
                try {
                    // Both outcomes hide the progress layout. Code 200 puts "msg" in the success
                    // layout, and any other code puts it in the warning layout.
                    if (response.getInt("code") == 200) {
                        ForgotPassword forgotPassword = (ForgotPassword) this.payload;
                        forgotPassword.progressLayout.setVisibility(View.GONE);
                        forgotPassword.successLayout.setVisibility(View.VISIBLE);
                        forgotPassword.successText.setText(response.getString("msg"));
                    } else {
                        ForgotPassword forgotPassword = (ForgotPassword) this.payload;
                        forgotPassword.progressLayout.setVisibility(View.GONE);
                        forgotPassword.warningLayout.setVisibility(View.VISIBLE);
                        forgotPassword.warningText.setText((response.getString("msg")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    final ForgotPassword forgotPassword = (ForgotPassword) this.payload;
                    Snackbar.make(forgotPassword.mainContainer, forgotPassword.getString(R.string.error_network), Snackbar.LENGTH_SHORT).show();
                }
                return;
            }
            case 5: {
                try {
                    final DetailUserDonation detailUserDonation = (DetailUserDonation) this.payload;
                    // Kind 5 shows the server's "msg" without checking "code".
                    Snackbar.make(detailUserDonation.frameLayout, response.getString("msg"), Snackbar.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            // Payload is a LoginCallback whose login screen receives the session. On code 200, six
            // user fields are saved, GOOGLE_SIGNED is set, Main starts and the login screen
            // finishes. "tgl_berakhir" is read but not stored, yet a missing key still throws and
            // shows the error snackbar.
            case 9: {
                try {
                    if (response.getInt("code") == 200) {
                        JSONObject user = response.getJSONObject("data");
                        String id_user = user.getString("id_user");
                        String userName = user.getString("username");
                        String fullName = user.getString("nama");
                        String level = user.getString("level");
                        String timeUp = user.getString("tgl_berakhir");
                        String urlPhoto = user.getString("url_foto");
                        String token = user.getString("token");
                        // The token goes into this session map only; this branch writes no
                        // credential row.
                        HashMap<String, String> save = new HashMap<>();
                        save.put("nama", fullName);
                        save.put("token", token);
                        save.put("id_user", id_user);
                        save.put("username", userName);
                        save.put("level", level);
                        save.put("url_foto", urlPhoto);

                        LoginCallback loginCallback = (LoginCallback) this.payload;

                        loginCallback.login.apiClient.saveUserSession(save);
                        SharedPreferences.Editor editor = loginCallback.login.apiClient
                                .editor;
                        editor.putBoolean("GOOGLE_SIGNED", true);
                        editor.apply();
                        // commit writes the same change synchronously after apply has queued it,
                        // so the flag is on disk before Main starts.
                        editor.commit();
                        Intent local_intent = new Intent(
                                ((LoginCallback)this.payload).login.activity, Main.class);

                        ((LoginCallback)this.payload).login.startActivity(local_intent);
                        ((LoginCallback)this.payload).login.finish();
                    }else{
                        Log.e("[APP]", "GOOGLE LOGIN ERROR");
                        Log.e("[APP]", response.toString());
                        // The whole reply is logged, and only its "msg" reaches the user.
                        Snackbar.make(((LoginCallback)this.payload).login.mainContainer, response.getString("msg"), Snackbar.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Snackbar.make(((LoginCallback)this.payload).login.mainContainer, "ERROR : "+e.getMessage(), Snackbar.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                return;
            }
            case 10: {
                // The login form is reset before the reply is examined, so it is usable again
                // whether the code check passes, fails or throws.
                try {
                    ((Login)this.payload).loggingIn=false;
                    ((Login)this.payload).progressBar.setVisibility(View.GONE);
                    ((Login)this.payload).loginButton.setText(((Login)this.payload).getString(R.string.login));
                    if (response.getInt("code") == 200) {
                        JSONObject user = response.getJSONObject("data");
                        String id_user = user.getString("id_user");
                        String userName = user.getString("username");
                        String fullName = user.getString("nama");
                        String level = user.getString("level");
                        String timeUp = user.getString("tgl_berakhir");
                        String urlPhoto = user.getString("url_foto");
                        String token = user.getString("token");
                        // Six slots: a fixed "1", then id, username, full name, level and photo
                        // URL. The token is not part of it and goes only into the session map
                        // below.
                        String[] credential = new String[6];
                        credential[0] = "1";
                        credential[1] = id_user;
                        credential[2] = userName;
                        credential[3] = fullName;
                        credential[4] = level;
                        credential[5] = urlPhoto;
                        ((Login)this.payload).apiClient.insertCredential(credential);

                        HashMap<String, String> save = new HashMap<>();
                        save.put("nama", fullName);
                        save.put("token", token);
                        save.put("id_user", id_user);
                        save.put("username", userName);
                        save.put("level", level);
                        save.put("url_foto", urlPhoto);

                        ((Login)this.payload).apiClient.saveUserSession(save);
                        // After saving, SyncData is started as a service and a follow-up GET is
                        // handed to LoginResponseHandler kind 0. This branch itself does not leave
                        // the login screen.
                        Intent intent = new Intent(
                                ((Login)this.payload).activity, SyncData.class);
                        ((Login)this.payload).activity.startService(intent);
                        ((Login)this.payload).apiClient.getRequest("https://books.example/api/wl/mitra", new LoginResponseHandler((Login)this.payload,0), null);
                    }else{
                        ((Login)this.payload).warningBox.setVisibility(View.VISIBLE);
                        ((Login)this.payload).warningMessage.setText(response.getString("msg"));
                    }
                } catch (Exception e) {
                    ((Login)this.payload).warningBox.setVisibility(View.VISIBLE);
                    ((Login)this.payload).warningMessage.setText("ERROR : " + e.getMessage());
                    e.printStackTrace();
                }
                return;
            }
            // No JSON is read, so any success reply for kind 11 returns the reader's book.
            case 11: {
                Reader.returnBook(((ReadTimer) this.payload).reader);
                break;
            }
            case 17: {
                try {
                    UserQuotes userQuotes = (UserQuotes) this.payload;
                    userQuotes.progressLayout.setVisibility(View.GONE);
                    userQuotes.mainContainer.setVisibility(View.VISIBLE);
                    if (response.getInt("code") == 200) {
                        response.getInt("count");
                        // Rows are added only when total is above 0. A 200 reply with total 0
                        // leaves the list as it is and shows no warning.
                        if (response.getInt("total") > 0) {
                            response.getInt("total");
                            userQuotes.apiClient.jsonArrayToList(userQuotes.quotes, response.getJSONArray("data"));
                            userQuotes.adapter.notifyDataSetChanged();
                        }
                    }else {
                        userQuotes.warningLayout.setVisibility(View.VISIBLE);
                        userQuotes.warningText.setText(response.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            default:
        }

    }

    /**
     * Runs for network errors and, through onResponse, for unsuccessful HTTP replies. Payload is a
     * DownloadState whose callback is a CopyTextCallback carrying a ReaderAnnotationCallback. Its
     * reader's onFinished is posted to the main thread because OkHttp calls this off the UI
     * thread.
     */
    @Override
    public void onFailure(Call call, IOException e) {
        // the annotation file could not be had: reading goes on without it
        LibraryDatabase.runOnMainThread(((ReaderAnnotationCallback) ((CopyTextCallback) ((DownloadState) this.payload).callback).data).reader::onFinished);
    }

    /**
     * Each kind sets its page back to 1, zeroes its counters and empties its list before loading
     * again, so the reload starts from the first page.
     */
    @Override
    public void onRefresh() {
        switch (this.kind) {
            case 2:
                final AppIntegration appIntegration = (AppIntegration) this.payload;
                appIntegration.page = 1;
                appIntegration.items.clear();
                appIntegration.adapter.notifyDataSetChanged();
                appIntegration.loadData();
                break;
            case 3: {
                // No adapter is notified after clearing here; loadBooks is called straight away.
                try {
                    ((BooksRead) this.payload).swipeRefresh.setRefreshing(false);
                    ((BooksRead) this.payload).books.clear();
                    ((BooksRead) this.payload).page = 1;
                    ((BooksRead) this.payload).itemCount = 0;
                    ((BooksRead) this.payload).loadedCount = 0;
                    ((BooksRead) this.payload).loadBooks();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            case 4:
                final DetailCategory detailCategory = (DetailCategory) this.payload;
                detailCategory.swipeRefresh.setRefreshing(false);
                detailCategory.books.clear();
                detailCategory.loadedCount=0;
                detailCategory.lastCount=0;
                detailCategory.page = 1;
                // The adapter may still be null, so it is notified only when it exists; loadBooks
                // runs either way.
                if(detailCategory.bookAdapter!=null) {
                    detailCategory.bookAdapter.notifyDataSetChanged();
                }
                detailCategory.loadBooks();
                break;
            case 12:
                final SectionDetail section = (SectionDetail) this.payload;
                section.items.clear();
                if(section.adapter!=null) {
                    section.adapter.notifyDataSetChanged();
                }
                section.swipeRefreshLayout.setRefreshing(false);
                section.page = 1;
                section.errorCount=0;
                section.loadedCount=0;
                section.loadData();
                break;
            // Any kind other than 2, 3, 4 and 12 expects a UserDonationList.
            default:

                final UserDonationList userDonationList = (UserDonationList) this.payload;
                userDonationList.items.clear();
                userDonationList.adapter.notifyDataSetChanged();
                userDonationList.page = 1;
                userDonationList.itemCount=0;
                userDonationList.loadedCount=0;
                userDonationList.swipeRefresh.setRefreshing(false);
                userDonationList.loadDonationList();
        }


    }

    /**
     * try-with-resources closes the Response on every path. A successful body is streamed into
     * DownloadState.file with Okio, overwriting earlier contents, and the sink is closed in
     * finally even if writing fails. Any unsuccessful status goes to onFailure with the HTTP
     * message.
     */
    @Override
    public void onResponse(Call call, Response response) throws IOException {
      try (response) {
      if(response.isSuccessful()){
          BufferedSource source = response.body().source();
          File file = (File) ((DownloadState)this.payload).file;
          BufferedSink sink = Okio.buffer(Okio.sink(file));
          try {
          sink.writeAll(source);
          sink.flush();
          } finally {
          sink.close();
          }
      }
      else onFailure(call, new IOException(response.message()));
      }
    }
}
