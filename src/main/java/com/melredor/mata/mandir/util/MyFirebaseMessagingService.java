/*
 * Turns incoming FCM messages into system notifications. onMessageReceived takes the title, body
 * and image from the data payload when it has a non-empty "title", and otherwise from the
 * notification payload. It then picks a badge number and either builds the notification right away
 * or loads the image first. Picasso delivers that image to a Target field, which calls
 * sendNotification asynchronously. For this reason title, body, data and the static image_url are
 * fields that carry the message across the load. sendNotification picks the activity to open and
 * posts under a fixed id. onNewToken saves the token, and getToken_2 reads it back.
 */
package com.melredor.mata.mandir.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.melredor.mata.mandir.R;
import com.melredor.mata.mandir.network.Constants;
import com.melredor.mata.mandir.ui.Dashboard;
import com.melredor.mata.mandir.ui.ProductDetails;
import com.melredor.mata.mandir.ui.Redirection;
import com.melredor.mata.mandir.ui.RedirectionVideo;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.Map;
import java.util.Objects;
import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService implements Constants {

    /**
     * The channel name is the label users see for this channel in system notification settings.
     */
    private static final String CHANNEL_NAME = "FCM_1232";
    private static final String CHANNEL_DESC = "Firebase Cloud Messaging";
    /**
     * Overwritten by onMessageReceived on every message, then read by getImage. Being static, it
     * is shared by every instance.
     */
    public static String image_url = "https://brand-assets.example/public/assets/images/transparent%20logo-3.png";
    /**
     * Holds the 0–9 value from getRandom, which is shown as the notification's badge count.
     */
    public static int noId = 0;
    public String title = "";
    public String body = "";
    public String post_id = "";
    public String type = "";
    /**
     * Kept as a field so the Picasso target callbacks can still reach the message's payload after
     * the asynchronous load.
     */
    Map<String, String> data;
    public final String FCM_PARAM = "picture";
    final String TAG = "MyFirebaseMessagingService";

    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        Log.e("newToken", "token refreshed");
        // Writes to the private preferences file "_" under key "fb", the same place getToken_2
        // reads.
        getSharedPreferences("_", MODE_PRIVATE).edit().putString("fb", token).apply();
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        data = remoteMessage.getData();
        Log.i(TAG, "From: " + data.toString());

        Log.i(TAG, "From: " + remoteMessage.getFrom());
        Log.i(TAG, "Notification Message Body: " + remoteMessage.getData());
        Map<String, String> msg = remoteMessage.getData();
        Log.i(TAG, "CompleteResponse: " + msg);
        // Objects.equals tolerates a missing key, so both a null and an empty "title" fall through
        // to the notification payload.
        if (msg.get("title") != null && !Objects.equals(msg.get("title"), "")) {
            /*.data payload including a "title" key*/
            title = msg.get("title");
            // body stays null when the data payload has no "body" key.
            body = msg.get("body");
            if (msg.get("picture") != null && !Objects.equals(msg.get("picture"), "")) {
                image_url = msg.get("picture");
            } else {
                image_url = "";
            }

        } else {
            // requireNonNull throws when the message has neither a non-empty data title nor a
            // notification payload. In that case no notification is posted.
            title = Objects.requireNonNull(remoteMessage.getNotification()).getTitle();
            body = remoteMessage.getNotification().getBody();
            if (remoteMessage.getNotification().getImageUrl() != null && !Objects.equals(remoteMessage.getNotification().getImageUrl(), "")) {
                image_url = Objects.requireNonNull(remoteMessage.getNotification().getImageUrl()).toString();
            } else {
                image_url = "";
            }
            Log.i(TAG, "STEP_1: " + image_url);
        }

        getRandom();
        getImage();
    }

    private void getRandom() {
        final Random random = new Random();
        // nextInt(10000) gives 0–9999 and % 10 keeps the last digit. For example, 4827 gives 7, so
        // noId is always between 0 and 9.
        final int idNo = random.nextInt(10000) % 10;
        System.out.println("random number: " + idNo);
        noId = idNo;
    }

    private void sendNotification(Bitmap bitmap, Map<String, String> data) {
        Intent intent;
        // A non-null "click_action" takes precedence over "type" when choosing what the
        // notification opens.
        String redirect_url = data.get("click_action");
        type = data.get("type");
        post_id = data.get("id");

        final String NOTIFICATION_ID = "id";
        if (redirect_url != null) {
            // The action string becomes an implicit intent. setPackage limits its resolution to
            // this app's own activities.
            intent = new Intent(redirect_url);
            intent.setPackage(getPackageName());
            Log.i(TAG, "INTENT_TYPETYPE - 1");
        } else {
            Log.i(TAG, "INTENT_TYPETYPE - 2");
            // A missing "type" is mapped to "", so it reaches the default branch and opens
            // Dashboard.
            switch (type == null ? "" : type) {
                case "product":
                    Log.i(TAG, "INTENT_TYPETYPE - 3");
                    intent = new Intent(this, ProductDetails.class);
                    break;

                case "link":
                    Log.i(TAG, "INTENT_TYPETYPE - 5");
                    intent = new Intent(this, Redirection.class);
                    break;

                case "video":
                    Log.i(TAG, "INTENT_TYPETYPE - 4");
                    intent = new Intent(this, RedirectionVideo.class);
                    break;

                default:
                    Log.i(TAG, "INTENT_TYPETYPE - 6");
                    intent = new Intent(this, Dashboard.class);
                    break;
            }
        }

        intent.putExtra("fcm_notification", "Y");
        intent.putExtra("title", title);
        intent.putExtra("body", body);
        // The same id is sent under both "url" and "id", so target screens may read either key.
        intent.putExtra("url", post_id);
        intent.putExtra(NOTIFICATION_ID, post_id);
        intent.putExtra("type", type);
        intent.putExtra("redirect", "0");
        intent.putExtra("notification", 1);
        Log.i(TAG, "CompleteResponse: " + "NOTIFICATION_TYPE - " + type);
        Log.i(TAG, "CompleteResponse: " + "NOTIFICATION_ID - " + post_id);

        // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target activity and
        // delivers these extras through onNewIntent instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        // The parent stack declared in the manifest is added under the target, so Back from the
        // opened screen walks up to its parents.
        stackBuilder.addNextIntentWithParentStack(intent);
        PendingIntent contentIntent;
        // From Android 12, a PendingIntent must declare its mutability. FLAG_UPDATE_CURRENT puts
        // this message's extras into the one PendingIntent that request code 0 shares.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            contentIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            contentIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // High priority, together with the full-screen intent, lets the notification pop up over
        // other apps. Auto-cancel removes it once it is tapped.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this,
                getString(R.string.default_notification_channel_id))
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setFullScreenIntent(contentIntent, true)
                .setContentIntent(contentIntent)
                .setNumber(noId)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setSmallIcon(R.drawable.bannaji_logo_svg);

        // Without a bitmap the notification keeps the plain text style. Failed image loads also
        // arrive here as null.
        if (bitmap != null)
            notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap));


        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        NotificationChannel channel = new NotificationChannel(getString(R.string.default_notification_channel_id),
                CHANNEL_NAME,
                NotificationManager.IMPORTANCE_HIGH);
        channel.setDescription(CHANNEL_DESC);
        channel.setShowBadge(true);
        channel.canShowBadge();
        channel.enableLights(true);
        channel.setLightColor(Color.RED);
        channel.enableVibration(true);
        // This runs for every notification. Re-creating an existing channel id keeps the user's
        // own settings for that channel.
        notificationManager.createNotificationChannel(channel);

        // The fixed id 0 makes each new notification replace the previous one instead of adding
        // another.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }

    private void getImage() {
        Log.e("NOTIFICATION_ERROR", image_url + "");
        Log.e("NOTIFICATION_ERROR", data + "");

        if (image_url.isEmpty()) {
            sendNotification(null, data);
        } else {
            // Any URL not containing "http" is treated as a path on the backend host.
            if (!image_url.contains("http")) {
                // The base URL is prefixed to the path. For example, "uploads/a.png" becomes
                // BASE_URL_1 + "uploads/a.png".
                image_url = BASE_URL_1 + image_url;
            }
            // Picasso loads into the target on the main thread
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(() -> {
                Picasso.get()
                        .load(image_url)
                        .into(target);
            });
        }

    }

    /**
     * Held in a field because Picasso keeps only a weak reference to its Target. Either outcome
     * still posts the notification; a failure only drops the picture.
     */
    Target target = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            Log.e("NOTIFICATION_ERROR", "loaded");
            Log.e("NOTIFICATION_ERROR", data + "");
            sendNotification(bitmap, data);
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            Log.e("NOTIFICATION_ERROR", "" + e.getMessage());
            Log.e("NOTIFICATION_ERROR", data + "");
            sendNotification(null, data);
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };

    /**
     * Returns "empty" when onNewToken has not yet stored a token.
     */
    public static String getToken_2(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("_", MODE_PRIVATE);
        return prefs.getString("fb", "empty");
    }
}
