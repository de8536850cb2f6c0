/*
 * A WebViewClient whose behaviour depends on mode. Mode 0 keeps the default handling for every
 * callback. Any non-zero mode shows WebActivity's progress panel while a page loads and hides it
 * when loading ends. Mode 1 also logs HTTP errors, cancels certificate errors, and passes links
 * with certain app schemes to other apps through ACTION_VIEW intents.
 */
package app.callbacks2;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import id.weldelin.kbk3545a86.R;
import id.weldelin.kbk3545a86.main.WebActivity;

public final class WebViewHandler extends WebViewClient {

    public final int mode;
    public final AppCompatActivity activity;

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

        switch (mode) {
            case 0:
                super.onPageStarted(view, url, favicon);
                break;
            default:
                super.onPageStarted(view, url, favicon);
                // For any non-zero mode, activity must be a WebActivity, or this cast throws
                // ClassCastException; onPageFinished and shouldOverrideUrlLoading make the same
                // cast.
                WebActivity webActivity = (WebActivity) activity;
                webActivity.progressLayout.setVisibility(View.VISIBLE);
                break;

        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {

        switch (mode) {
            case 0:
                super.onPageFinished(view, url);
                break;
            default:
                super.onPageFinished(view, url);
                WebActivity webActivity = (WebActivity) activity;
                webActivity.progressLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {

        switch (mode) {
            case 1:
                Log.e("[EBOOK]", "HTTP ERROR");
                // Only the reason phrase is logged; the status code and the request are not.
                Log.e("[EBOOK]", errorResponse.getReasonPhrase());
                break;
            default:
                super.onReceivedHttpError(view, request, errorResponse);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

        switch (mode) {
            case 0:
                super.onReceivedError(view, request, error);
                break;
            default:
                super.onReceivedError(view, request, error);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

        switch (mode) {
            case 1:
                // pages with an invalid certificate are not loaded
                handler.cancel();
                break;
            default:
                super.onReceivedSslError(view, handler, error);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

        switch (mode) {
            case 1:
                return super.shouldInterceptRequest(view, request);
            default:
                return super.shouldInterceptRequest(view, request);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

        // Returning true tells the WebView not to load the URL itself, and returning false lets it
        // load the URL normally; modes other than 1 keep the default decision.
        switch (mode) {
            case 1:
                Uri uri = request.getUrl();
                WebActivity webActivity = (WebActivity) this.activity;

                String url = uri.toString();
                boolean handled = true;

                // payment app links are opened outside the web view
                if (!url.contains("gojek://") && !url.contains("shopeeid://")) {
                    if (url.contains("intent://gopay")) {
                        String gopayUrl = url.replace("intent://gopay/", "gojek://gopay/");
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(gopayUrl));
                        try {
                        webActivity.startActivity(intent);
                        // The activity is finished only after a successful start. If no app can
                        // handle the link, ActivityNotFoundException skips finish and shows a
                        // toast instead, and handled stays true, so the web view does not try to
                        // load the link.
                        webActivity.finish();
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(webActivity, webActivity.getString(R.string.activity_not_found), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Log.d("[EBOOK]", "RETURN FALSE");
                        handled = false;
                    }
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    try {
                    // In this branch handled also stays true, so the web view never loads the
                    // custom scheme itself, and the activity stays open whether or not an app was
                    // found.
                    webActivity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(webActivity, webActivity.getString(R.string.activity_not_found), Toast.LENGTH_SHORT).show();
                    }
                }

                return handled;
            default:
                return super.shouldOverrideUrlLoading(view, request);
        }
    }

    /**
     * mode is fixed for the lifetime of the instance, so every callback on one WebView follows the
     * same branch.
     */
    public WebViewHandler(AppCompatActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
}
