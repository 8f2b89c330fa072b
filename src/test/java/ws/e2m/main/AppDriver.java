package ws.e2m.main;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

import e2m.backend.BackendServer;
import ws.e2m.main.screens.SplashScreen;

/**
 * Runs the app the way Android would under Robolectric: the backend stand-in, the launcher activity,
 * its looper, handlers and AsyncTasks, and each activity it starts in turn.
 */
public class AppDriver {
    public static BackendServer server;
    public Activity current;
    /** Each activity the app started, in order. */
    public final java.util.List<Class<? extends Activity>> started = new java.util.ArrayList<>();
    /** Each intent the app started for another app (a chooser, a share, a view), in order. */
    public final java.util.List<Intent> others = new java.util.ArrayList<>();

    /** Starts the backend stand-in once and points the app's base URL setting at it. */
    public static void startBackend() throws Exception {
        if (server == null) {
            server = BackendServer.start();
        }
        // The property is set on every call, so a server swapped into the field (as ownBackend
        // does) is the one the next launch points at.
        System.setProperty("ws.e2m.server", server.url());
    }

    /** Launches SplashScreen and follows the app until it settles. */
    public static AppDriver launch() throws Exception {
        // Background work an earlier test left running finishes before this app starts.
        for (int i = 0; i < 200 && !tasksIdle(); i++) {
            // Waits at most 200 × 50 ms = 10 s, then launches even if tasks are still running.
            Thread.sleep(50);
        }
        startBackend();
        // Each test's app has its own folders: the file provider forgets those of an earlier app (it keeps them in a static cache).
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        // sCache is private, so it is opened by reflection.
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // An installed app carries its signing certificate, which EmailLoginActivity logs.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("ws.e2m.main").signatures = new Signature[]{new Signature("0123456789abcdef")};
        AppDriver driver = new AppDriver();
        // setup() takes the activity through create, start and resume, as a real launch would.
        driver.current = Robolectric.buildActivity(SplashScreen.class).setup().get();
        driver.settle();
        return driver;
    }

    /** Lets the main looper, delayed handlers and background tasks run, starting each activity asked for. */
    public Activity settle() throws Exception {
        // Done after 6 quiet rounds in a row, which is at least 6 × 250 ms = 1.5 s of looper time
        // with nothing to do; gives up after 400 rounds without failing.
        for (int quiet = 0, round = 0; quiet < 6 && round < 400; round++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            // A real sleep gives AsyncTask threads, which the paused looper does not drive, time
            // to finish and post back.
            Thread.sleep(25);
            // One started intent is taken per round, so a chain of starts is followed over
            // consecutive rounds.
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                started.add(cls);
                // The new activity replaces current; the driver does not pause or finish the one
                // before it.
                current = Robolectric.buildActivity(cls, next).setup().get();
                quiet = 0;
            } else if (next != null) {
                others.add(next);
                quiet = 0;
            } else if (Shadows.shadowOf(Looper.getMainLooper()).isIdle() && tasksIdle()) {
                quiet++;
            } else {
                // Queued looper work or a running task breaks the quiet streak.
                quiet = 0;
            }
        }
        // After 400 rounds this is whatever screen was reached, settled or not.
        return current;
    }

    /** No AsyncTask is running or waiting. */
    private static boolean tasksIdle() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // A task counts until it has left the queue and finished, so one just submitted still
        // counts.
        return pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
    }

    /** The texts the visible views of the current screen show, one per line. */
    public String screenText() {
        StringBuilder out = new StringBuilder();
        collect(current.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A hidden or gone view adds nothing, and neither do its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty EditText shows its hint in brackets, so blank fields still appear in the
            // text.
            CharSequence shown = text.getText().length() > 0 ? text.getText()
                    : (view instanceof EditText && text.getHint() != null ? "[" + text.getHint() + "]" : "");
            if (shown.length() > 0) {
                // Each line reads "SimpleClassName: text".
                out.append(view.getClass().getSimpleName()).append(": ").append(shown).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the current screen at 480x800 into a PNG file. */
    public void savePng(String path) throws Exception {
        View decor = current.getWindow().getDecorView();
        // The view must be measured and laid out at the bitmap's size before drawing, or it draws
        // nothing or the wrong size.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream(path)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
    }
}
