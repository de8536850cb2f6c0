/*
 * Activity that shows the about layout and fills the version label with the build_version string,
 * a space and the build's version name.
 */
package id.weldelin.kbk3545a86.main;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import id.weldelin.kbk3545a86.BuildConfig;
import id.weldelin.kbk3545a86.R;

/**
 * The app's name and version.
 */
public class About extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ((TextView) findViewById(R.id.versionNumber)).setText(getString(R.string.build_version) + " " + BuildConfig.VERSION_NAME);
    }
}
