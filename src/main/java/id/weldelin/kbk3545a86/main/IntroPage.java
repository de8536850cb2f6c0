/*
 * Fetches the partner library record from the mitra endpoint and, on success, loads
 * data.foto_intro into the intro image using the client's Picasso instance. The activity is its
 * own JsonResponseListener. A failure is ignored, and the continue button (IntroPageClickListener
 * code 1) works whether or not the picture arrived.
 */
package id.weldelin.kbk3545a86.main;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import app.callbacks2.IntroPageClickListener;
import app.library.JsonResponseListener;
import app.library.LibraryDatabase;
import id.weldelin.kbk3545a86.R;

import org.json.JSONObject;

// Shown once after login when the partner library has an intro picture (mitra foto_intro); continue opens Main.
public class IntroPage extends AppCompatActivity implements JsonResponseListener {

    public final IntroPage self = this;
    public LibraryDatabase apiClient;
    public ImageView introImage;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro_page);
        apiClient = LibraryDatabase.getInstance(self);
        introImage = findViewById(R.id.introImage);
        findViewById(R.id.btnContinue).setOnClickListener(new IntroPageClickListener(this, 1));
        apiClient.getRequest("https://books.example/api/wl/mitra", this, null);
    }

    @Override
    public final void onSuccess2(JSONObject json) {
        try {
            // Either lookup throws JSONException when data or foto_intro is missing; the catch
            // only logs it, and the image stays as the layout set it.
            apiClient.createPicasso().load(json.getJSONObject("data").getString("foto_intro")).into(introImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure2(JSONObject json) { }
}
