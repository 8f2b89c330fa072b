package ws.e2m.main;

import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * Receives the pushes and the device token from Firebase Cloud Messaging: a push's data goes to
 * GCMIntentService, the token to the preferences that UtilClass.initiateGCM reads.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        // Runs whenever Firebase issues a new token; the newest one replaces the stored one.
        new AppPreferences(this).SavePreferences(UtilClass.GCM_TOKEN_PREF, token);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Intent work = new Intent();
        // Only the data pairs are copied, each as a string extra; a notification payload is not.
        for (Map.Entry<String, String> entry : message.getData().entrySet()) {
            work.putExtra(entry.getKey(), entry.getValue());
        }
        GCMIntentService.enqueueWork(this, work);
    }
}
