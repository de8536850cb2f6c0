/*
 * Shows a notification's page in a WebView with JavaScript enabled. The page comes from the url
 * query parameter of the launch link and loads only if it starts with the library's own prefix.
 * Otherwise the progress view is hidden and a not-found warning appears.
 */
package id.weldelin.kbk3545a86.main;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import id.weldelin.kbk3545a86.R;

import app.library.LibraryDatabase;

public class NotificationDetailPage extends AppCompatActivity {

    public final NotificationDetailPage activity = this;

    public View progressLayout;
    public View warningLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_detail_page);

        // The returned instance is not kept, and nothing else in this activity uses it.
        LibraryDatabase.getInstance(this.activity);

        WebView webview = findViewById(R.id.webView);

        progressLayout = findViewById(R.id.progressLayout);
        TextView progressText = progressLayout.findViewById(R.id.progressText);

        warningLayout =  findViewById(R.id.warningLayout);
        TextView warningText = warningLayout.findViewById(R.id.warningText);

        // the notification's link (weldelin://notification?url=...) names the library's page that shows it
        Uri link = getIntent().getData();
        String page = link == null ? null : link.getQueryParameter("url");
        // A missing link, a missing parameter and any page outside the prefix all take the same
        // path: nothing loads, the progress view is hidden, the not-found text is shown, and setup
        // ends at the return.
        if (page == null || !page.startsWith("https://library.example/")) {
            progressLayout.setVisibility(View.GONE);
            warningText.setText(getString(R.string.not_found));
            warningLayout.setVisibility(View.VISIBLE);
            return;
        }
        webview.getSettings().setJavaScriptEnabled(true);
        // The progress view stays up until onPageFinished hides it; this path never shows the
        // warning view.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressLayout.setVisibility(View.GONE);
            }
        });
        webview.loadUrl(page);
    }
}
