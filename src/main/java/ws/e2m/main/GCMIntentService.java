/*
 * Turns incoming push payloads into a saved notification record and a system notification whose
 * tap target depends on what the app is showing. onHandleWork reads the intent extras and decodes
 * the message. When a channel_sid extra is present it builds a chat-style notification; otherwise
 * it stores a nonblank message in the database first, and both paths end in generateNotification.
 * generateNotification checks the top running task through isApplicationSentToBackground and
 * isApplicationMainActivity to choose the activity to open. It then hands the builder to
 * setNotification, which creates a per-event channel on Android O and later before posting.
 */
package ws.e2m.main;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;

import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Notification;
import ws.e2m.main.screens.EventListActivity;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.SplashScreen;
import ws.e2m.main.util.AppPreferences;

/**
 * Runs on the JobIntentService worker, so onHandleWork can do database work off the main thread.
 */
public class GCMIntentService extends JobIntentService {
    /**
     * Set only inside onHandleWork on the stored-message path, so it stays null until the first
     * such message arrives.
     */
    public AppPreferences pref;
    public static final String GCM_TOKEN = "gcmToken";

    public static void enqueueWork(Context context, Intent work) {

        // Every enqueue uses job id 1; JobIntentService expects one fixed id per service class, so
        // this value must stay the same across calls.
        enqueueWork(context, GCMIntentService.class, 1, work);
    }


    private void generateNotification(Context context, String message, String screenId, String eventId, String instanceId) {
        // The millisecond clock cast to int keeps only its low 32 bits, giving a value that
        // differs between calls. It serves as the notification id, so later messages do not
        // replace earlier ones, and as the PendingIntent request code.
        int notificationId = (int) Calendar.getInstance().getTimeInMillis();
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        String title = context.getString(R.string.app_name);
        NotificationCompat.Builder alertDialog = new NotificationCompat.Builder(context, "default")
                .setSmallIcon(R.drawable.ic_stat_notify_msg)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(message))
                .setSound(soundUri)
                .setPriority(NotificationManager.IMPORTANCE_HIGH)
                .setTicker(message);
        alertDialog.setAutoCancel(true);
        // Three cases choose the tap target. Another app's activity on top opens SplashScreen,
        // this app on top but not the main home screen opens EventListActivity, and the main home
        // screen on top opens MainHome_Activity. All three bundles carry the same push keys, so
        // the receiving screen can route by type, event and instance id.
        if (isApplicationSentToBackground(context)) {

            Intent homeIntent = new Intent(context, SplashScreen.class);
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            Bundle bundle = new Bundle();
            bundle.putString("COMINGFROM", "PUSHMESSAGE");
            bundle.putString("PUSHMSGTYPE", screenId);
            bundle.putString("PUSHMSGEVENTID", eventId);
            bundle.putString("PUSHMSGINSTANCEID", instanceId);
            bundle.putString(Integer.toString((int) Calendar.getInstance().getTimeInMillis()), instanceId);
            homeIntent.putExtras(bundle);

            // FLAG_UPDATE_CURRENT replaces the extras of any live PendingIntent with the same
            // request code; because notificationId differs per call, each notification keeps its
            // own extras.
            PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId,
                    homeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            alertDialog.setContentIntent(contentIntent);
            setNotification(context, notificationId, alertDialog, message, eventId, title);

        } else {
            if (!isApplicationMainActivity(context)) {

                Intent homeIntent = new Intent(context, EventListActivity.class);
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                Bundle bundle = new Bundle();
                bundle.putString("COMINGFROM", "PUSHMESSAGE");
                bundle.putString("PUSHMSGTYPE", screenId);
                bundle.putString("PUSHMSGEVENTID", eventId);
                bundle.putString("PUSHMSGINSTANCEID", instanceId);
                bundle.putString(Integer.toString((int) Calendar.getInstance().getTimeInMillis()), instanceId);
                homeIntent.putExtras(bundle);

                PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId,
                        homeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                alertDialog.setContentIntent(contentIntent);
                setNotification(context, notificationId, alertDialog, message, eventId, title);

            } else {
                // App is running in foreground, fire update event to load new home screen

                Intent homeIntent = new Intent(context, MainHome_Activity.class);
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                Bundle bundle = new Bundle();
                bundle.putString("COMINGFROM", "PUSHMESSAGE");
                bundle.putString("PUSHMSGTYPE", screenId);
                bundle.putString("PUSHMSGEVENTID", eventId);
                bundle.putString("PUSHMSGINSTANCEID", instanceId);
                bundle.putString(Integer.toString((int) Calendar.getInstance().getTimeInMillis()), instanceId);
                homeIntent.putExtras(bundle);


                PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId,
                        homeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                alertDialog.setContentIntent(contentIntent);

                setNotification(context, notificationId, alertDialog, message, eventId, title);
                // The broadcast names the receiver class explicitly and carries no extras; it is
                // sent only in this branch, after the notification has already been posted.
                Intent pushNotification = new Intent(context, MainHome_Activity.NotificationReceiver.class);

                context.sendBroadcast(pushNotification);

            }
        }
    }


    /**
     * Posts the built notification under id mid. On Android O and later it first registers a
     * high-importance channel titled with the app name and keyed by eventId, so notifications for
     * the same event share one channel.
     */
    public void setNotification(Context context, int mid, NotificationCompat.Builder mBuilder,String msg,String eventId, String title) {
        NotificationManager notifManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        // Channels exist only from API 26; on older versions the builder's own sound and priority
        // settings apply and no channel id is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(eventId, title, importance);
            mChannel.setDescription(msg);
            mBuilder.setChannelId(eventId);
            mBuilder.setCategory(NotificationCompat.CATEGORY_MESSAGE);
            mBuilder.setDefaults(NotificationManager.IMPORTANCE_HIGH);
            mBuilder.setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            mChannel.setLockscreenVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            notifManager.createNotificationChannel(mChannel);
        }
        // Posting again under an id that is still shown replaces that notification.
        notifManager.notify(mid, mBuilder.build());
    }


    /**
     * Method checks if the app is in background or not
     */
    public boolean isApplicationSentToBackground(final Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is inspected: the result is true when its top activity belongs to
        // another package, and an empty task list returns false, so that case counts as
        // foreground.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches the top activity's class name by substring against .screens.MainHome_Activity, so
     * any class name containing it counts. An empty task list returns false, which sends
     * generateNotification to the EventListActivity branch.
     */
    public boolean isApplicationMainActivity(Context context) {
        boolean is = true;
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> services = activityManager.getRunningTasks(1);
        if (!services.isEmpty()) {
            if (services.get(0).topActivity.getClassName().indexOf(".screens.MainHome_Activity") > -1) {
                is = true;

            } else {
                is = false;
            }
        } else {
            is = false;
        }
        return is;
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // Absent extras stay as empty strings, so later code never receives null for these values.
        String msg = "";

        if (intent.hasExtra("message")) {
            try {
                // URL-decodes as UTF-8 and then turns Java escape sequences into characters. For
                // example, a+b%21 decodes to "a b!", and a literal backslash followed by n becomes
                // a newline.
                msg = StringEscapeUtils.unescapeJava(URLDecoder.decode(intent.getStringExtra("message").toString(), "UTF-8"));
            } catch (Exception e) {
                // Any exception in the first attempt, such as a malformed percent sequence, falls
                // back to unescaping the raw text and stripping HTML markup through Html.fromHtml.
                msg = Html.fromHtml(StringEscapeUtils.unescapeJava(new String(intent.getStringExtra("message").toString().getBytes(),
                        Charset.forName("UTF-8")))).toString();
            }
        }

        String msgnew = "";
        if (intent.hasExtra("time"))
            msgnew = intent.getStringExtra("time");

        String type = "";
        if (intent.hasExtra("type"))
            type = intent.getStringExtra("type");


        String eventId = "";
        if (intent.hasExtra("eventid"))
            eventId = intent.getStringExtra("eventid");

        String instanceId = "";
        if (intent.hasExtra("ID"))
            instanceId = intent.getStringExtra("ID");

        System.out.println("GCM msg recvd>>" + msg + " time: " + msgnew + " type: " + type + "EventId:" + eventId + "instanceID:" + instanceId);

        // A channel_sid extra marks a chat-service push. Its body replaces msg, type is forced to
        // 21, nothing is stored in the database, and the event and instance ids are passed as
        // empty strings.
        if (intent.hasExtra("channel_sid")) {
            // Twilio push notification
            String channelId = intent.getStringExtra("channel_sid");
            String bodystr = "Twilio msg";
            if (intent.hasExtra("twi_body"))
                bodystr = intent.getStringExtra("twi_body");

            msg = bodystr;
            type = "21";

            generateNotification(this, msg, type, "", "");
        } else if (msg.trim().length() > 0) {
            pref = new AppPreferences(this);
            DataBaseHandler dbHandler = DataBaseHandler.getInstance(this);
            Notification notificationObj = new Notification();
            notificationObj.title = msg;
            notificationObj.dateTime = msgnew;
            notificationObj.screenId = type;
            notificationObj.eventId = eventId;
            notificationObj.Id = instanceId;
            // Tags the record with the stored login id so it is tied to the signed-in user.
            notificationObj.userId = pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ID.name());
            // "0" marks the record as unread.
            notificationObj.isRead = "0";

            // The insert sits between open and close on the handler instance, and the notification
            // is posted only after the record is written.
            dbHandler.open();

            DataBaseHandler.insertorupdateNotification(notificationObj);

            dbHandler.close();
            generateNotification(this, msg, type, eventId, instanceId);
        }


    }
}
