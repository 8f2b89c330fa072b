package ws.e2m.main.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import ws.e2m.main.AppDriver;
import ws.e2m.main.R;
import ws.e2m.main.Steps;
import ws.e2m.main.screens.fragments.TreasureHuntFragment;

/** At Nordic Health Summit: with Bluetooth on, the treasures in range are found as the user walks the venue. */
@RunWith(RobolectricTestRunner.class)
public class TreasureHuntTest {
    @Rule
    public final TestRule ownBackend = Steps.ownBackend();

    @After
    public void leaveTheVenue() {
        System.clearProperty("beacons.near");
    }

    /** The main hall's treasure is found and its 10 points show at once. */
    @Test
    public void sensorInRangeIsFound() throws Exception {
        AppDriver d = hunt();
        assertTrue(d.screenText(), d.screenText().contains("Main hall"));
        assertTrue(congratulated(d));
        assertEquals("10", ((TextView) d.current.findViewById(R.id.tresurePoint)).getText().toString());
    }

    /** At the poster area, whose sensor has no game, nothing is found. */
    @Test
    public void sensorWithoutAGameFindsNothing() throws Exception {
        System.setProperty("beacons.near", "501:2");
        AppDriver d = hunt();
        assertFalse(congratulated(d));
        assertEquals("0", ((TextView) d.current.findViewById(R.id.tresurePoint)).getText().toString());
    }

    /** The server can't be reached when the main hall's treasure is found: no congratulations, and Anna is told that her visit was not registered. */
    @Test
    public void aVisitNotRegisteredIsToldNotCongratulated() throws Exception {
        AppDriver d = huntScreen();
        AppDriver.server.stop();
        Steps.press(d, d.current.findViewById(R.id.textOK_id));
        Steps.layout(d);
        assertFalse(congratulated(d));
        assertEquals(d.current.getString(R.string.treasure_not_registered), ShadowToast.getTextOfLatestToast());
    }

    /** Back while the main hall's treasure is being registered: the answer, handled after the screen is gone, shows nothing. */
    @Test
    public void answerAfterLeavingShowsNothing() throws Exception {
        AppDriver d = huntScreen();
        List<Runnable> registering = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(registering::add);
        try {
            Steps.press(d, d.current.findViewById(R.id.textOK_id));
        } finally {
            ShadowPausedAsyncTask.overrideExecutor(null);
        }
        assertEquals(1, registering.size());
        Thread request = new Thread(registering.get(0));
        request.start();
        request.join();
        // Back is handled before the answer waiting on the main thread.
        d.current.onBackPressed();
        ((FragmentActivity) d.current).getSupportFragmentManager().executePendingTransactions();
        d.settle();
        assertFalse(Steps.shown(d) instanceof TreasureHuntFragment);
        assertFalse(congratulated(d));
    }

    /** Opens Treasure Hunt with Bluetooth on and taps OK on its instructions. */
    private static AppDriver hunt() throws Exception {
        AppDriver d = huntScreen();
        Steps.press(d, d.current.findViewById(R.id.textOK_id));
        Steps.layout(d);
        return d;
    }

    /** Anna's Treasure Hunt screen in the Nordic Health Summit, with Bluetooth on, before its OK. */
    private static AppDriver huntScreen() throws Exception {
        AppDriver d = Steps.anna();
        Steps.enterEvent(d, "Nordic Health");
        Steps.open(d, "Treasure Hunt");
        assertTrue(Steps.shown(d) instanceof TreasureHuntFragment);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        return d;
    }

    private static boolean congratulated(AppDriver d) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView text = dialog.findViewById(R.id.tv_dialog_text);
            if (dialog.isShowing() && text != null && d.current.getString(R.string.congratulations).contentEquals(text.getText()))
                return true;
        }
        return false;
    }
}
