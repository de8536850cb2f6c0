/*
 * A started service that fetches one book's content in two steps and stores it encrypted.
 * onStartCommand records the content id and target file, then posts the id to a read-token
 * endpoint with a ResponseHandler built with this service. requestContent issues a plain GET on a
 * given URL through the shared client and sends the reply to a ResponseHandler3.
 * writeEncryptedFile AES-encrypts the bytes into the target file. Both static helpers read
 * contentId, targetFile and apiClient, so they only work after onStartCommand has set those fields
 * for the same instance.
 */
package id.weldelin.kbk3545a86.utilities;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import okhttp3.Request;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.FormBody;

import app.callbacks.ResponseHandler;
import app.callbacks.ResponseHandler3;

import app.library.LibraryDatabase;

public class KBADownloader extends Service {

    public final KBADownloader self = this;
    public LibraryDatabase apiClient;
    /**
     * These fields are overwritten on every start command, so callbacks that run later always see
     * the values from the most recent start.
     */
    public String contentId;
    public File targetFile;

    @Override
    public final IBinder onBind(Intent intent) { return null; }

    @Override
    public final int onStartCommand(Intent i, int flags, int startId) {
        apiClient = LibraryDatabase.getInstance(self);

        try {
            contentId = i.getStringExtra("id_konten");
            // The "filename" extra is resolved relative to the app's private files directory.
            targetFile = new File(self.getFilesDir(), i.getStringExtra("filename"));

            ArrayList<String> key = new ArrayList<>();
            ArrayList<String> value = new ArrayList<>();
            // form-encode the field name and its value
            FormBody formRequestBody = new FormBody.Builder().add("id_konten", contentId).build();
            // The reply is handled asynchronously. Only failures raised while the request is being
            // built or enqueued reach the catch below.
            apiClient.postRequest("https://ebook-service.example/api/wl/requestReadToken", formRequestBody, new ResponseHandler(25, this), null);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("[EREADER]", "Errror starting command");
        }

        return super.onStartCommand(i, flags, startId);
    }

    public static void requestContent(KBADownloader service, String url) {
        Log.d("[EREADER]", "REQUESTING CONTENT - " + service.contentId);

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        // This request goes straight through apiClient.httpClient, without the
        // LibraryDatabase.toServer step that the cover downloads use.
        Request req = requestBuilder.build();
        service.apiClient.httpClient.newCall(req).enqueue(new ResponseHandler3(24, service));
    }

    /**
     * The key derivation is the same as in BatchDownloader: a SHA-1 digest of the UTF-8 string,
     * cut to 16 bytes to form an AES-128 key. The output overwrites service.targetFile.
     */
    public static void writeEncryptedFile(KBADownloader service, byte[] data) throws IOException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        byte[] keyString = "YOUR_ENCRYPTION_KEY".getBytes("UTF-8");
        MessageDigest sha = MessageDigest.getInstance("SHA-1");
        keyString = sha.digest(keyString);
        keyString = Arrays.copyOf(keyString, 16);
        SecretKeySpec sks = new SecretKeySpec(keyString, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, sks);
        FileOutputStream fout = new FileOutputStream(service.targetFile.toString());
        CipherOutputStream out = new CipherOutputStream(fout, cipher);
        try {
        out.write(data); out.flush();
        } finally {
        out.close();
        fout.close();
        }
        // This is logged only after both streams have closed. An exception thrown earlier skips it
        // and propagates to the caller.
        Log.d("[EREADER]", "DONE - ENCRYPTING - " + service.contentId);
    }
}
