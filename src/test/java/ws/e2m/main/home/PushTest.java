package ws.e2m.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ws.e2m.main.Steps.shown;
import static ws.e2m.main.home.HomeSteps.enter;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

import ws.e2m.main.AppDriver;
import ws.e2m.main.GCMIntentService;
import ws.e2m.main.R;
import ws.e2m.main.screens.EventListActivity;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.SplashScreen;
import ws.e2m.main.screens.fragments.AnnouncementDetail_Fragment;

/** B8's push: GCMIntentService stores a push and shows it; a tap opens the screen its table names. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /** What the device reports on top (the host's part), then the push handed to the service. */
    static Notification push(String topActivity, String type, String eventId, String id) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(topActivity.startsWith("ws.e2m.main") ? app.getPackageName() : "com.other.app", topActivity);
        Shadows.shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        GCMIntentService service = Robolectric.buildService(GCMIntentService.class).create().get();
        Method work = GCMIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
        work.setAccessible(true);
        work.invoke(service, new Intent().putExtra("message", "Shuttle boats leave every 15 minutes").putExtra("time", "2026-05-20 09:00")
                .putExtra("type", type).putExtra("eventid", eventId).putExtra("ID", id));
        // Robolectric does not hand explicit broadcasts to receivers of the manifest: do the system's part
        for (Intent broadcast : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            ((BroadcastReceiver) Class.forName(broadcast.getComponent().getClassName()).newInstance()).onReceive(app, broadcast);
        }
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
        List<Notification> shown = Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        return shown.get(0);
    }

    /** B8: a push about an announcement, received on the home screen: stored, shown on the bell; its tap opens it. */
    @Test
    public void storedPushOpensItsAnnouncement() throws Exception {
        AppDriver d = enter("Harbor Tech");
        Notification notification = push(MainHome_Activity.class.getName(), "15", "502", "6602");
        d.settle();
        assertEquals("1", ((TextView) d.current.findViewById(R.id.tv_notification_count)).getText().toString());

        notification.contentIntent.send();
        d.settle();
        assertTrue(shown(d) instanceof AnnouncementDetail_Fragment);
        assertTrue(d.screenText().contains("Shuttle boats"));
    }

    /** The tap opens the splash screen from another app, the event list from another screen, else the home screen. */
    @Test
    public void tapOpensTheScreenForWhatIsOnTop() throws Exception {
        Object[][] table = {{"com.other.app.Main", SplashScreen.class}, {EventListActivity.class.getName(), EventListActivity.class},
                {MainHome_Activity.class.getName(), MainHome_Activity.class}};
        for (Object[] row : table) {
            Intent tap = Shadows.shadowOf(push((String) row[0], "15", "502", "6602").contentIntent).getSavedIntent();
            assertEquals(((Class<?>) row[1]).getName(), tap.getComponent().getClassName());
            assertEquals("6602", tap.getStringExtra("PUSHMSGINSTANCEID"));
        }
    }
}
