/*
 * Turns connectivity changes into local broadcasts. Gaining a network sends BROADCAST_ONLINE and
 * losing one sends BROADCAST_OFFLINE, and both are logged under the BOOKSHELF tag. The owner's
 * context supplies the LocalBroadcastManager, so the broadcasts stay within this app and receivers
 * there can react to connectivity without querying it themselves.
 */
package app.library;

import android.util.Log;

import app.util.RequestBuilder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class NetworkStateCallback extends android.net.ConnectivityManager.NetworkCallback {
	public final LibraryDatabase owner;
	
	public NetworkStateCallback(LibraryDatabase owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onAvailable(final android.net.Network network) {
		super.onAvailable(network);
		Log.d("[BOOKSHELF]", "NETWORK: AVAILABLE");
		RequestBuilder.sendBroadcast("BROADCAST_ONLINE", LocalBroadcastManager.getInstance(owner.context));
	}
	
	@Override
	public final void onLost(final android.net.Network network) {
		super.onLost(network);
		Log.d("[BOOKSHELF]", "NETWORK: UNAVAILABLE");
		RequestBuilder.sendBroadcast("BROADCAST_OFFLINE", LocalBroadcastManager.getInstance(owner.context));
	}
	
	@Override
	public final void onCapabilitiesChanged(final android.net.Network network, final android.net.NetworkCapabilities capabilities) {
		super.onCapabilitiesChanged(network, capabilities);
		capabilities.hasCapability(android.net.NetworkCapabilities.NET_CAPABILITY_NOT_METERED);
	}
}
