/*
 * Drives a push end to end on the JVM. push() fakes the task on top and hands a message intent to
 * the messaging service, which must enqueue exactly one job work item. The JobWork shadow captures
 * that item so push() can run GCMIntentService's work handler on it. push() then delivers any
 * explicit broadcasts to their receivers by instantiating them, and returns the first notification
 * posted. The items list is static and shared by every call, so each push drains it, or the next
 * size check fails. The tests either read the notification's saved intent or send it and check the
 * screen that opens.
 */
package ws.e2m.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ws.e2m.main.Steps.shown;
import static ws.e2m.main.home.HomeSteps.enter;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ws.e2m.main.AppDriver;
import ws.e2m.main.GCMIntentService;
import ws.e2m.main.MyFirebaseMessagingService;
import ws.e2m.main.R;
import ws.e2m.main.screens.EventListActivity;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.SplashScreen;
import ws.e2m.main.screens.fragments.AnnouncementDetail_Fragment;

/** A push: the messaging service hands it to GCMIntentService, which stores and shows it; a tap opens the screen its table names. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PushTest.JobWork.class)
public class PushTest {

    /** The job scheduler (the host's part) also keeps the work enqueued with each job, for the test to run. */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class JobWork extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        /**
         * Static, so the shadow instance Robolectric creates and the test read the same list.
         * Nothing shown clears it; push() removes one item per call, so a push whose work were not
         * removed would leave the next push's size check at 2.
         */
        static final List<JobWorkItem> items = new ArrayList<>();

        /**
         * Records the work before delegating, so the scheduler's own bookkeeping and return value
         * stay as the base shadow gives them.
         */
        @Override
        @Implementation
        public int enqueue(JobInfo job, JobWorkItem work) {
            items.add(work);
            return super.enqueue(job, work);
        }
    }

    /** What the device reports on top (the host's part), then the push handed to the service. */
    static Notification push(String topActivity, String type, String eventId, String id) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // The package decides whether the app counts as in front. A class under ws.e2m.main is
        // reported under the app's own package, anything else under a foreign one:
        // com.other.app.Main gives com.other.app, and for that top activity the table expects the
        // splash screen.
        task.topActivity = new ComponentName(topActivity.startsWith("ws.e2m.main") ? app.getPackageName() : "com.other.app", topActivity);
        // Sets the task list to just this one task, so the service sees only the chosen top
        // activity. The cancelAll after it drops notifications from an earlier push, so
        // shown.get(0) is this push's.
        Shadows.shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // Play services delivers the push to the app's messaging service
        Robolectric.buildService(MyFirebaseMessagingService.class, new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("message", "Shuttle boats leave every 15 minutes").putExtra("time", "2026-05-20 09:00")
                .putExtra("type", type).putExtra("eventid", eventId).putExtra("ID", id)).create().startCommand(0, 1);
        // and the job scheduler runs the work it enqueued (the system's part)
        assertEquals(1, JobWork.items.size());
        // A fresh service instance for each push. getDeclaredMethod finds onHandleWork only
        // because GCMIntentService declares it itself, and setAccessible lets the test call it
        // synchronously on its own thread.
        GCMIntentService service = Robolectric.buildService(GCMIntentService.class).create().get();
        Method work = GCMIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
        work.setAccessible(true);
        // remove(0) both hands the enqueued intent to the work handler and empties the shared list
        // for the next push.
        work.invoke(service, JobWork.items.remove(0).getIntent());
        // Robolectric does not hand explicit broadcasts to receivers of the manifest: do the system's part
        for (Intent broadcast : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            ((BroadcastReceiver) Class.forName(broadcast.getComponent().getClassName()).newInstance()).onReceive(app, broadcast);
        }
        // Cleared so a later push in the same test does not deliver this push's broadcasts a
        // second time.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
        List<Notification> shown = Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // If nothing was posted, this throws IndexOutOfBoundsException and the test fails here.
        return shown.get(0);
    }

    /** A push about an announcement, received on the home screen: stored, shown on the bell; its tap opens it. */
    @Test
    public void storedPushOpensItsAnnouncement() throws Exception {
        AppDriver d = enter("Harbor Tech");
        // The home screen is reported on top, so the push arrives while the app is in front; the
        // badge below must then read exactly 1.
        Notification notification = push(MainHome_Activity.class.getName(), "15", "502", "6602");
        d.settle();
        assertEquals("1", ((TextView) d.current.findViewById(R.id.tv_notification_count)).getText().toString());

        // send() fires the PendingIntent as a tap on the notification would; settle then lets the
        // opened screen load before the checks.
        notification.contentIntent.send();
        d.settle();
        assertTrue(shown(d) instanceof AnnouncementDetail_Fragment);
        assertTrue(d.screenText().contains("Shuttle boats"));
    }

    /** The tap opens the splash screen from another app, the event list from another screen, else the home screen. */
    @Test
    public void tapOpensTheScreenForWhatIsOnTop() throws Exception {
        // Each row pairs the reported top activity with the screen class the tap must open.
        // Calling push once per row works because push cancels earlier notifications and drains
        // the job work each time.
        Object[][] table = {{"com.other.app.Main", SplashScreen.class}, {EventListActivity.class.getName(), EventListActivity.class},
                {MainHome_Activity.class.getName(), MainHome_Activity.class}};
        for (Object[] row : table) {
            Intent tap = Shadows.shadowOf(push((String) row[0], "15", "502", "6602").contentIntent).getSavedIntent();
            assertEquals(((Class<?>) row[1]).getName(), tap.getComponent().getClassName());
            // Whatever screen the tap opens, it carries the push's ID extra.
            assertEquals("6602", tap.getStringExtra("PUSHMSGINSTANCEID"));
        }
    }
}
