/*
 * Opens a WebView at a URL taken either from a "url" extra or from the link that launched the
 * activity. onCreate resolves the URL, fills in the progress text and sets a retry listener on the
 * warning button. It enables JavaScript, DOM storage, database, file and content access, plus
 * pinch zoom, then loads the page through a WebViewHandler client and a chrome client that both
 * receive this activity. Back presses step through the page history before they leave the
 * activity.
 */
package id.weldelin.kbk3545a86.main;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import id.weldelin.kbk3545a86.R;

import app.dialog.RetryClickListener;

import app.callbacks2.WebViewChromeClient;
import app.callbacks2.WebViewHandler;

public class WebActivity extends AppCompatActivity {

    public final WebActivity self = this;

    public WebView webView;
    public View progressLayout, warningLayout;

    /**
     * With this style the scrollbars are drawn over the page content, inside the padding, so they
     * take no layout width.
     */
    public static final int SCROLLBAR_STYLE = View.SCROLLBARS_INSIDE_OVERLAY;
    public String url;

    @Override
    public final void onBackPressed() {
        // Going back inside the WebView's own history first means that the system back action
        // closes the activity only once there is no earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        // The extra takes priority. If neither the extra nor intent data is present, getData()
        // returns null and onCreate throws.
        if (getIntent().getStringExtra("url") != null) {
            url = getIntent().getStringExtra("url");
        } else {
            // drop the fixed 29-character link prefix
            String link = getIntent().getData().toString();
            // A link of 40 characters, for example, leaves its last 11 characters as the URL. A
            // link shorter than 29 characters throws StringIndexOutOfBoundsException.
            url = link.substring(29, link.length());
        }

        webView = (WebView) findViewById(R.id.webView);
        progressLayout = findViewById(R.id.progressLayout);
        warningLayout = findViewById(R.id.warningLayout);
        TextView progressText = progressLayout.findViewById(R.id.progressText);
        progressText.setText(getString(R.string.please_wait));

        TextView warningText = warningLayout.findViewById(R.id.warningText);
        Button warningButton = warningLayout.findViewById(R.id.btnWarning);
        warningButton.setOnClickListener(new RetryClickListener(12, this));

        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // This keeps pinch zoom working while hiding the on-screen zoom buttons.
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setBlockNetworkLoads(false);
        webView.getSettings().setDatabaseEnabled(true);

        webView.setScrollBarStyle(SCROLLBAR_STYLE);
        webView.setWebViewClient(new WebViewHandler(this, 1));
        webView.setWebChromeClient(new WebViewChromeClient(this));
        webView.loadUrl(url);
    }

}
