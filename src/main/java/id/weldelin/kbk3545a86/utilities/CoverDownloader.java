/*
 * A started service that downloads one cover image from the "coverURL" extra into the file whose
 * path is given in "coverFile". The request passes through LibraryDatabase.toServer and is sent on
 * a new OkHttpClient, and the reply goes to a ResponseHandler3 built with this service. The target
 * file and URL are kept in fields for that handler's use.
 */
package id.weldelin.kbk3545a86.utilities;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import okhttp3.Request;

import java.io.File;

import okhttp3.OkHttpClient;

import app.callbacks.ResponseHandler3;
import app.library.LibraryDatabase;

public class CoverDownloader extends Service {

    public File coverFile;
    public String coverUrl;

    @Override
    public final IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // Unlike the other downloaders, which resolve names against getFilesDir(), this
            // service expects a full path. A missing extra makes new File(null) throw, and the
            // catch absorbs that.
            coverFile = new File(intent.getStringExtra("coverFile"));
            coverUrl = intent.getStringExtra("coverURL");

            Log.d("[EREADER]", "DOWNLOAD: " + coverUrl);

            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(coverUrl);
            Request req = LibraryDatabase.toServer(requestBuilder.build());
            OkHttpClient client = new OkHttpClient();
            // The call is asynchronous, so the method returns at once and any error on the network
            // side reaches the handler rather than this catch.
            client.newCall(req).enqueue(new ResponseHandler3(23, this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return super.onStartCommand(intent, flags, startId);
    }
}
