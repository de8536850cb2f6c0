/*
 * Activity that decrypts a stored book and shows it in a PlugPDF ReaderView. The file named by the
 * "filename" extra is read whole from the app's files directory, decrypted in memory and handed to
 * openData. Any failure in these steps, including a missing extra, logs the error, shows a toast
 * and closes the screen.
 */
package id.weldelin.kbk3545a86.main;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.callbacks2.OfflineReaderListener;
import app.util.RequestBuilder;

import com.epapyrus.plugpdf.core.viewer.ReaderView;

import id.weldelin.kbk3545a86.R;

import java.io.File;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okio.BufferedSource;
import okio.Okio;

// Opens a borrowed book stored by KBADownloader/BatchDownloader (extra "filename" in filesDir, AES-encrypted).
public class OfflineReader extends AppCompatActivity {

    public View progressLayout;
    public ReaderView readerView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_reader);
        progressLayout = findViewById(R.id.progressLayout);
        readerView = findViewById(R.id.readerView);
        readerView.setReaderListener(new OfflineReaderListener(this));
        try {
            // The key is the first 16 of the 20 SHA-1 bytes of a fixed string, which makes an
            // AES-128 key. It and the plain "AES" transformation must match the ones used to
            // encrypt the file.
            byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-1").digest("YOUR_ENCRYPTION_KEY".getBytes("UTF-8")), 16);
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            byte[] data;
            try (BufferedSource source = Okio.buffer(Okio.source(new File(getFilesDir(), getIntent().getStringExtra("filename"))))) {
                // A wrong key or a cut-short file usually makes doFinal throw here, which ends in
                // the catch below.
                data = cipher.doFinal(source.readByteArray());
            }
            readerView.openData(data, data.length, null);
        } catch (Exception e) {
            RequestBuilder.logError(e, "[READER]");
            Toast.makeText(this, getString(R.string.error_opening_content), Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
