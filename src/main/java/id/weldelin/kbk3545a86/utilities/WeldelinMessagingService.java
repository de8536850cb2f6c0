package id.weldelin.kbk3545a86.utilities;

import http.RequestBuilder;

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

import androidx.fragment.app.t0_2;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import compat.NotificationBuilder;

import broadcast.LocalBroadcastManagerHelper;

import id.weldelin.kbk3545a86.R;

import channels.NotificationChannels;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.w_2;

import app.callbacks.ResponseHandler2;

import app.library.LibraryDatabase;
import app.library.NotificationChannelHelper;

public class WeldelinMessagingService extends FirebaseMessagingService {

    public LibraryDatabase apiClient;
    public final WeldelinMessagingService self = this;

    public Uri soundUri;
    public NotificationManager notificationManager;

    public LocalBroadcastManagerHelper broadcastManager;

    public final String channelId          = "EREADER";
    public final String channelName        = "EReader e-Library";
    public final String channelDescription = "Notification";

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        try{
            Map<String, String> notificationData = remoteMessage.getData();
            String title = "";
            String message = "";

            if (notificationData.size() > 0) {
                if (!notificationData.containsKey("id_notification")) {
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
                    message = notificationData.containsKey("body") ? notificationData.getOrDefault("body", null) : "";
                    title = notificationData.containsKey("title") ? notificationData.getOrDefault("title", null) : "";

                    if (notificationData.containsKey("android_uri")) {
                        Log.d("[EREADER]", "SHOW NOTIFICATION");
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(notificationData.getOrDefault("android_uri", null)));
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

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            NotificationChannels.prepare();
            NotificationChannel channel = NotificationChannels.create(channelId, channelName);
            channel.setDescription(channelDescription);
            NotificationChannels.applyDefaults(channel);
            NotificationChannelHelper.setupLights(channel);
            NotificationChannelHelper.setupVibration(channel);
            NotificationChannelHelper.setupBadge(channel);

            notificationManager.createNotificationChannel(channel);
            NotificationBuilder notification = new NotificationBuilder(getApplicationContext(), channelId);
            notification.contentTitle = NotificationBuilder.escape(title);
            notification.contentText = NotificationBuilder.escape(message);
            notification.setAutoCancel(true);
            notification.setLargeIcon(pictureBitmap);
            notification.visibility = Notification.VISIBILITY_PUBLIC;
            notification.innerNotification.icon = R.mipmap.ic_launcher;
            notification.setSound(soundUri);
            notification.contentIntent = contentIntent;
            notificationManager.notify(0, notification.build());

        } else {
            contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationBuilder notification = new NotificationBuilder(getApplicationContext(),channelId);
            notification.contentTitle = NotificationBuilder.escape(title);
            notification.contentText = NotificationBuilder.escape(message);
            notification.setAutoCancel(true);
            notification.priority = 4;
            notification.setSound(soundUri);
            notification.setLargeIcon(pictureBitmap);
            notification.contentIntent = contentIntent;
            notification.innerNotification.icon = R.mipmap.ic_launcher;
            notification.setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.ic_launcher_round));
            notificationManager.notify(0, notification.build());
        }
    }

    @Override
    public final void onNewToken(String token){
        ArrayList<String> key = new ArrayList<>();
        ArrayList<String> value = new ArrayList<>();
        // form-encode the field name and its value
        key.add(t0_2.o("token", 0, 0, " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true, false, null, 91));
        w_2 formRequestBody = RequestBuilder.buildForm(value, t0_2.o(token, 0, 0, " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true, false, null, 91),
                key, value);
        apiClient.postRequest("https://ebook-service.example/api/wl/updateFirebaseToken", formRequestBody, new ResponseHandler2(19, this), null);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        apiClient = LibraryDatabase.getInstance(self);
        broadcastManager = LocalBroadcastManagerHelper.getInstance(this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }
}
