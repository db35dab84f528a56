/*
 * Handles Firebase push events. Data messages that carry a "badge" entry are turned into a
 * BadgeNotificationTask, but only while the app may show notifications. Each new push token is
 * registered with the server through ApiClient.
 */
package sandbox.art.sandbox.services;

import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.api.client.ApiClient;
import app.board.BadgeNotificationTask;
import app.board.TokenRegistration;
import util.log.Logger;

import java.util.Map;

public class SBFirebaseMessagingService extends FirebaseMessagingService {


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Messages without a data payload are ignored entirely.
        if (remoteMessage.getData().size() > 0) {
            if (isNotificationsGranted() && remoteMessage.getData().get("badge") != null) {
                Map<String, String> data = remoteMessage.getData();
                // The task is posted to the main looper because Firebase calls onMessageReceived
                // on a background thread.
                new Handler(Looper.getMainLooper())
                        .post(new BadgeNotificationTask(this, data));
            }
        }
    }


    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        Logger.log("New token: " + s);
        // The token is sent through the client's restricted API request as a TokenRegistration.
        ApiClient.getInstance(this)
                .requestRestrictedApi(new TokenRegistration(this, s));
    }


    /**
     * Reads the app-level notification setting, so it returns false when the user has turned
     * notifications off for the app.
     */
    private boolean isNotificationsGranted() {
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
        return notificationManagerCompat.areNotificationsEnabled();
    }
}
