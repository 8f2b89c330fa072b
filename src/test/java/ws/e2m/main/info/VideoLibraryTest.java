/*
 * Opens the video library and checks it lists only the video category with its count. It opens
 * that category, checks the row layout and the shortened duration, and clicks the first video.
 * played() then polls until the app starts an outside activity, which must be a view intent for a
 * local video file. Refreshing the data and reopening the category checks that the server counted
 * the view, taking 128 to 129.
 */
package ws.e2m.main.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import ws.e2m.main.AppDriver;
import ws.e2m.main.R;
import ws.e2m.main.Steps;
import ws.e2m.main.screens.fragments.VideoLibrary_Fragment;
import ws.e2m.main.screens.fragments.Video_Category_Fragment;

/** The video library (menu 37) lists only videos by category with their view counts; a video is downloaded and handed to a player, and its view counted. */
@RunWith(RobolectricTestRunner.class)
public class VideoLibraryTest {

    @Test
    public void aVideoOfACategoryPlays() throws Exception {
        AppDriver d = Steps.anna();
        Steps.enterEvent(d, "Nordic Health Summit 2026");
        Steps.open(d, "Video Library");
        assertEquals(VideoLibrary_Fragment.class, Steps.shown(d).getClass());
        Steps.layout(d);
        String shown = d.screenText();
        assertTrue(shown, shown.contains("Session recordings (2)") && !shown.contains("Presentations"));
        // no blank gap above the category's caption
        assertEquals(0, ((ListView) d.current.findViewById(R.id.lv_me_list)).getChildAt(0).findViewById(R.id.tv_cat_name).getTop());
        Steps.tap(d, "Session recordings");
        assertEquals(Video_Category_Fragment.class, Steps.shown(d).getClass());
        ListView videos = d.current.findViewById(R.id.lv_maps_list);
        Steps.layout(d);
        assertTrue("not shown: " + videos, videos.isShown());
        assertTrue(d.screenText(), d.screenText().contains("128 Views"));
        // the thumbnail drops a zero hour from the duration, also where the data ends in a space
        View panel = videos.getChildAt(1);
        assertEquals("Panel highlights", ((TextView) panel.findViewById(R.id.tv_caption)).getText().toString());
        assertEquals("02:10", ((TextView) panel.findViewById(R.id.tv_image_duration)).getText().toString());
        // the video's title stands beside its thumbnail, not under it
        assertTrue(((View) videos.getChildAt(0).findViewById(R.id.tv_caption).getParent()).getLeft() > 0);
        // Clicks through the list itself, as a tap on the first row would, with position 0 and id
        // 0.
        videos.performItemClick(videos.getChildAt(0), 0, 0);
        Intent played = played();
        assertEquals(Intent.ACTION_VIEW, played.getAction());
        assertEquals("video/*", played.getType());
        // A file scheme shows the video was downloaded and a local path handed on, not the remote
        // URL.
        assertEquals("file", played.getData().getScheme());
        assertTrue(played.getData().getPath(), played.getData().getPath().endsWith("nhs26-sample.mp4"));

        // the view is counted: after Refresh Data the recording shows one view more
        Steps.open(d, "Help & Settings");
        Steps.tap(d, "Refresh Data");
        Steps.open(d, "Video Library");
        Steps.tap(d, "Session recordings");
        Steps.layout(d);
        assertTrue(d.screenText(), d.screenText().contains("129 Views"));
    }

    /** The app hands the downloaded video to a player app (an intent no screen of its own takes). */
    private static Intent played() throws Exception {
        // Up to 200 rounds of 100 ms of looper time plus a 25 ms real sleep, so a background
        // download can finish. That is about 5 seconds of real waiting before the error.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // peek leaves the intent queued and returns the first started activity, which must be
            // the player.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("no player started");
    }
}
