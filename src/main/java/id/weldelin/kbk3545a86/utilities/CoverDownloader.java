package id.weldelin.kbk3545a86.utilities;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.appcompat.widget.a0_2;

import java.io.File;

import okhttp3.j0_2;
import okhttp3.k0_2;

import app.callbacks.ResponseHandler3;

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
            coverFile = new File(intent.getStringExtra("coverFile"));
            coverUrl = intent.getStringExtra("coverURL");

            Log.d("[EREADER]", "DOWNLOAD: " + coverUrl);

            k0_2 requestBuilder = new k0_2();
            requestBuilder.f(coverUrl);
            a0_2 req = requestBuilder.b();
            j0_2 client = new j0_2();
            client.a(req).e(new ResponseHandler3(23, this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return super.onStartCommand(intent, flags, startId);
    }
}
