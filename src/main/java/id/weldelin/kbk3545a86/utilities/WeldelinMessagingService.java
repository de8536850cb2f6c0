/*
 * Receives Firebase data messages and either turns them into local broadcasts or shows a system
 * notification. onCreate sets up the API client and the local broadcast manager before any message
 * or token callback runs. A message without "id_notification" is sent out, according to its
 * "type", as a local broadcast carrying some of its fields. A message with that key becomes a
 * notification that opens its "android_uri" link. showNotification builds that notification on a
 * high-importance channel on Android O and later, and onNewToken posts each new push token to the
 * server.
 */
package id.weldelin.kbk3545a86.utilities;


import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;


import id.weldelin.kbk3545a86.R;


import java.util.ArrayList;
import java.util.Map;

import okhttp3.FormBody;

import app.callbacks.ResponseHandler2;

import app.library.LibraryDatabase;

public class WeldelinMessagingService extends FirebaseMessagingService {

    public LibraryDatabase apiClient;
    public final WeldelinMessagingService self = this;

    public Uri soundUri;
    public NotificationManager notificationManager;

    /**
     * Set in onCreate. Local broadcasts reach only receivers registered inside this app.
     */
    public LocalBroadcastManager broadcastManager;

    /**
     * These identify the notification channel. Creating a channel whose id already exists leaves
     * its importance unchanged.
     */
    public final String channelId          = "EREADER";
    public final String channelName        = "EReader e-Library";
    public final String channelDescription = "Notification";

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        // The sound and the manager are fetched again on each message, before showNotification
        // uses them.
        soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        try{
            Map<String, String> notificationData = remoteMessage.getData();
            String title = "";
            String message = "";

            // A message with no data entries does nothing.
            if (notificationData.size() > 0) {
                if (!notificationData.containsKey("id_notification")) {
                    // A message without "type" makes equals throw a NullPointerException, which
                    // the catch at the bottom absorbs. The three checks are separate ifs, and a
                    // type value matches at most one of them.
                    if (notificationData.getOrDefault("type", null).equals("BROADCAST_ADD_QR")) {
                        Intent intent = new Intent("BROADCAST_ADD_QR");
                        broadcastManager.sendBroadcast(intent);
                    }

                    if (notificationData.getOrDefault("type", null).equals("BROADCAST_NEW_ANNOTATION")) {
                        Intent intent = new Intent("BROADCAST_NEW_ANNOTATION");
                        intent.putExtra("id_content", notificationData.getOrDefault("id_content", null));
                        intent.putExtra("url", notificationData.getOrDefault("url", null));
                        intent.putExtra("filename", notificationData.getOrDefault("filename", null));
                        broadcastManager.sendBroadcast(intent);
                    }

                    if (notificationData.getOrDefault("type", null).equals("BROADCAST_FRIEND_REMOVE")) {
                        Intent intent = new Intent("BROADCAST_FRIEND_REMOVE");
                        intent.putExtra("qr", notificationData.getOrDefault("qr", null));
                        broadcastManager.sendBroadcast(intent);
                    }
                } else {
                    // A missing body or title falls back to an empty string rather than null.
                    message = notificationData.containsKey("body") ? notificationData.getOrDefault("body", null) : "";
                    title = notificationData.containsKey("title") ? notificationData.getOrDefault("title", null) : "";

                    // Without "android_uri" nothing is shown, even when a title and body are
                    // present.
                    if (notificationData.containsKey("android_uri")) {
                        Log.d("[EREADER]", "SHOW NOTIFICATION");
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(notificationData.getOrDefault("android_uri", null)));
                        // These flags reuse an existing instance of the target activity, or bring
                        // it to the top, instead of stacking a new copy.
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        showNotification(intent, title, message);
                    }
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public final void showNotification(Intent intent, String title, String message){
        Bitmap pictureBitmap    = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        PendingIntent contentIntent = null;

        // Channels exist only from Android O on. On older versions the channel id is ignored and
        // priority sets how prominent the notification is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // From Android S on, a PendingIntent must state whether it is mutable, so
                // FLAG_IMMUTABLE is added there.
                contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                // Request code 0 with FLAG_UPDATE_CURRENT means that a later notification updates
                // the extras of the same pending intent instead of creating a second one.
                contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(channelDescription);
            channel.enableLights(true);
            channel.enableVibration(true);
            channel.setShowBadge(true);

            notificationManager.createNotificationChannel(channel);
            NotificationCompat.Builder notification = new NotificationCompat.Builder(getApplicationContext(), channelId);
            notification.setContentTitle(title);
            notification.setContentText(message);
            notification.setAutoCancel(true);
            notification.setLargeIcon(pictureBitmap);
            notification.setVisibility(Notification.VISIBILITY_PUBLIC);
            notification.setSmallIcon(R.mipmap.ic_launcher);
            notification.setSound(soundUri);
            notification.setContentIntent(contentIntent);
            // Every notification uses id 0, so each new one replaces the one shown before it.
            notificationManager.notify(0, notification.build());

        } else {
            contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder notification = new NotificationCompat.Builder(getApplicationContext(),channelId);
            notification.setContentTitle(title);
            notification.setContentText(message);
            notification.setAutoCancel(true);
            notification.setPriority(4);
            notification.setSound(soundUri);
            notification.setLargeIcon(pictureBitmap);
            notification.setContentIntent(contentIntent);
            notification.setSmallIcon(R.mipmap.ic_launcher);
            // This second call overrides the large icon set a few lines above, so the round icon
            // is the one shown.
            notification.setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.ic_launcher_round));
            notificationManager.notify(0, notification.build());
        }
    }

    @Override
    public final void onNewToken(String token){
        ArrayList<String> key = new ArrayList<>();
        ArrayList<String> value = new ArrayList<>();
        // form-encode the field name and its value
        FormBody formRequestBody = new FormBody.Builder().add("token", token).build();
        apiClient.postRequest("https://ebook-service.example/api/wl/updateFirebaseToken", formRequestBody, new ResponseHandler2(19, this), null);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        apiClient = LibraryDatabase.getInstance(self);
        broadcastManager = LocalBroadcastManager.getInstance(this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }
}
