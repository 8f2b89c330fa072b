/*
 * Opens Live Cast in an event and checks the listing. A tapped stream must open the player
 * fragment with a video URI ending in the sample file, and playback must start once the prepared
 * callback fires. A second test goes back from the player and checks that the window's full-screen
 * flag is clear.
 */
package ws.e2m.main.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.WindowManager;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ws.e2m.main.AppDriver;
import ws.e2m.main.R;
import ws.e2m.main.Steps;
import ws.e2m.main.screens.fragments.LiveCast_Listing_Fragment;
import ws.e2m.main.screens.fragments.LiveVideo_Fragment;

/** The event's live casts (menu 51); a live video opens in the player and plays once the player has it prepared. */
@RunWith(RobolectricTestRunner.class)
public class LiveCastTest {

    @Test
    public void aLiveVideoOpensInThePlayer() throws Exception {
        AppDriver d = Steps.anna();
        Steps.enterEvent(d, "Nordic Health Summit 2026");
        Steps.open(d, "Live Cast");
        assertEquals(LiveCast_Listing_Fragment.class, Steps.shown(d).getClass());
        Steps.layout(d);
        assertTrue(d.screenText(), d.screenText().contains("Keynote slides live"));
        Steps.tap(d, "Hall A live stream");
        assertEquals(LiveVideo_Fragment.class, Steps.shown(d).getClass());
        VideoView player = d.current.findViewById(R.id.video_view);
        // Only the end of the URI is compared, so the check holds whatever host the URI names; the
        // URI is also the failure message.
        assertTrue(shadowOf(player).getVideoURIString(), shadowOf(player).getVideoURIString().endsWith("/media/nhs26-sample.mp4"));
        // The listener the fragment registered on the player is called directly with a bare
        // MediaPlayer; isPlaying can then be true only if that listener started playback.
        shadowOf(player).getOnPreparedListener().onPrepared(new MediaPlayer());
        assertTrue(player.isPlaying());
    }

    /** Back from the player, the screen is no longer full screen. */
    @Test
    public void backFromTheVideoLeavesFullScreen() throws Exception {
        AppDriver d = Steps.anna();
        Steps.enterEvent(d, "Nordic Health Summit 2026");
        Steps.open(d, "Live Cast");
        Steps.tap(d, "Hall A live stream");
        d.current.onBackPressed();
        d.settle();
        assertEquals(LiveCast_Listing_Fragment.class, Steps.shown(d).getClass());
        // Masks the window flags down to the full-screen bit; zero means the flag was cleared on
        // the way back.
        assertEquals(0, d.current.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
