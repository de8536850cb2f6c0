/*
 * A started service that takes a JSON "data" extra listing items and fetches each item's cover and
 * content into the app's private files directory when that file is missing. Covers are fetched
 * with a GET through a new OkHttpClient, after LibraryDatabase.toServer has processed the request.
 * Content is fetched by posting the item id to a read-token endpoint. Both replies go to a
 * StreamDownloadCallback together with their target file. writeEncryptedFile is a static helper
 * that AES-encrypts a byte array into a file, using a key derived from a fixed string.
 */
package id.weldelin.kbk3545a86.utilities;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import okhttp3.Request;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.OkHttpClient;
import okhttp3.FormBody;

import org.json.JSONObject;

import app.library.LibraryDatabase;
import app.library.StreamDownloadCallback;

public class BatchDownloader extends Service {

    public LibraryDatabase apiClient;
    public final BatchDownloader self = this;

    @Override
    public final IBinder onBind(Intent intent) { return null; }

    @Override
    public final int onStartCommand(Intent i, int flags, int startId) {
        try {
            apiClient = LibraryDatabase.getInstance(self);
            // The extra is expected in the form {"data":[{...},...]}, and jsonArrayToList turns
            // each element into a string map. A missing extra makes the JSONObject constructor
            // throw, and the catch below absorbs that.
            String content = i.getStringExtra("data");
            JSONObject object = new JSONObject(content);
            ArrayList<HashMap<String, String>> dataContent = new ArrayList<>();
            apiClient.jsonArrayToList(dataContent, object.getJSONArray("data"));

            // An empty array starts no downloads at all.
            if (dataContent.size() > 0) {
                for (int j = 0; j < dataContent.size(); j++) {
                    HashMap<String, String> itemContent = dataContent.get(j);

                    // The "cover_file" and "filename" values are names relative to getFilesDir().
                    // Because of the existence checks, a repeated start skips files that are
                    // already stored.
                    File coverFile = new File(self.getFilesDir(), itemContent.get("cover_file"));
                    if (!coverFile.exists()) {
                        String url = itemContent.get("cover");
                        Request.Builder requestBuilder = new Request.Builder();
                        requestBuilder.url(url);
                        Request req = LibraryDatabase.toServer(requestBuilder.build());
                        OkHttpClient client = new OkHttpClient();
                        // enqueue runs asynchronously, so onStartCommand returns before any file
                        // has been written.
                        client.newCall(req).enqueue(new StreamDownloadCallback(self, coverFile));
                    }

                    File contentFile = new File(self.getFilesDir(), itemContent.get("filename"));
                    if (!contentFile.exists()) {
                        String contentId = itemContent.get("id");
                        ArrayList<String> key = new ArrayList<>();
                        ArrayList<String> value = new ArrayList<>();
                        // form-encode the field name and its value
                        FormBody formRequestBody = new FormBody.Builder().add("id_konten", contentId).build();
                        // The fourth argument is passed as null, and the content bytes are
                        // streamed into contentFile by the callback.
                        apiClient.postRequest("https://ebook-service.example/api/wl/requestReadToken", formRequestBody, new StreamDownloadCallback(self, contentFile), null);
                    }
                }
            }
        } catch (Exception e) {
            // The loop sits inside this try, so an exception on one item also skips every item
            // after it.
            e.printStackTrace();
        }

        // The base Service decides the restart mode. No stopSelf is called here, so the service
        // stays started after its requests finish.
        return super.onStartCommand(i, flags, startId);
    }

    /**
     * The key is the SHA-1 digest of the string's UTF-8 bytes, which is 20 bytes long, cut down to
     * its first 16 bytes, giving an AES-128 key. The cipher mode and padding are whatever the
     * provider uses by default for "AES".
     */
    public static void writeEncryptedFile(BatchDownloader context, byte[] data, File destination) throws IOException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        byte[] keyString = "YOUR_ENCRYPTION_KEY".getBytes("UTF-8");
        MessageDigest sha = MessageDigest.getInstance("SHA-1");
        keyString = sha.digest(keyString);
        keyString = Arrays.copyOf(keyString, 16);
        SecretKeySpec sks = new SecretKeySpec(keyString, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, sks);
        FileOutputStream fout = new FileOutputStream(destination.toString());
        CipherOutputStream out = new CipherOutputStream(fout, cipher);
        try {
        out.write(data); out.flush();
        } finally {
        // Closing the cipher stream is what writes the final padded block. Doing it in the finally
        // block ensures the streams are closed even when the write fails.
        out.close();
        fout.close();
        }
    }
}
