/*
 * Handles browser-side events for the web screen. It logs page console output, closes the screen
 * on one console message, grants geolocation per request without keeping the choice, denies other
 * permission requests, and shows full-screen video. Entering full screen saves the window's system
 * UI flags and requested orientation in fields and adds the video view to the decor view; leaving
 * restores both and removes it. The two calls must therefore pair up.
 */
package app.callbacks2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import id.weldelin.kbk3545a86.main.WebActivity;

public final class WebViewChromeClient extends WebChromeClient {
	public final WebActivity webActivity;
	public View customView;
	public CustomViewCallback customViewCallback;
	public int originalOrientation;
	public int originalUiVisibility;

	public WebViewChromeClient(WebActivity webActivity) {
		this.webActivity = webActivity;
	}

	@Override
	public Bitmap getDefaultVideoPoster() {
		// The poster is decoded from a fixed resource id through the application context.
		return BitmapFactory.decodeResource(webActivity.self.getApplicationContext().getResources(), 2130837573);
	}

	@Override
	public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		Log.d("[LIBRARY]", consoleMessage.message());

		// the page asks to close the screen through a console message
		if (consoleMessage.message().equals("CLOSE_WINDOW")) {
			webActivity.finish();
			return true;
		}

		return super.onConsoleMessage(consoleMessage);
	}

	@Override
	public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
		// Grants access for this origin, and the false flag stops the choice from being retained
		// for later requests.
		callback.invoke(origin, true, false);
	}

	@Override
	public void onHideCustomView() {
		// The decor view is cast to FrameLayout here and when showing, so the custom view is
		// removed from the same parent it was added to.
		Activity activity = webActivity;
		((FrameLayout) activity.getWindow().getDecorView()).removeView(customView);
		customView = null;
		activity.getWindow().getDecorView().setSystemUiVisibility(originalUiVisibility);
		activity.setRequestedOrientation(originalOrientation);
		// The WebView is told the view is gone only after the window flags and orientation are
		// restored.
		customViewCallback.onCustomViewHidden();
		customViewCallback = null;
	}

	@Override
	public void onPermissionRequest(PermissionRequest permissionRequest) {
		// pages get no camera or microphone
		permissionRequest.deny();
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		// A show request while a custom view is already visible closes the current one and ignores
		// the new view.
		if (customView != null) {
			onHideCustomView();
			return;
		}

		customView = view;

		Activity activity = webActivity;
		// Saved before anything changes, so onHideCustomView can restore them.
		originalUiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();
		originalOrientation = activity.getRequestedOrientation();

		customViewCallback = callback;

		((FrameLayout) activity.getWindow().getDecorView()).addView(customView, new FrameLayout.LayoutParams(-1, -1));
		activity.getWindow().getDecorView().setSystemUiVisibility(3846);
	}
}
