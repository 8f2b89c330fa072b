package ws.e2m.main.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ws.e2m.main.AppDriver;
import ws.e2m.main.R;
import ws.e2m.main.Steps;
import ws.e2m.main.screens.fragments.TreasureHuntFragment;

/** K4 at Nordic Health Summit: with Bluetooth on, the beacon in the main hall is found and, after Refresh Data, its 10 points are shown. */
@RunWith(RobolectricTestRunner.class)
public class TreasureHuntTest {
    @Rule
    public final TestRule ownBackend = Steps.ownBackend();

    @Test
    public void sensorInRangeIsFound() throws Exception {
        AppDriver d = Steps.anna();
        Steps.enterEvent(d, "Nordic Health");
        Steps.open(d, "Treasure Hunt");
        assertTrue(Steps.shown(d) instanceof TreasureHuntFragment);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Steps.press(d, d.current.findViewById(R.id.textOK_id));
        Steps.layout(d);
        assertTrue(d.screenText(), d.screenText().contains("Main hall"));
        assertEquals(d.current.getString(R.string.congratulations),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_text)).getText().toString());
        Steps.open(d, "Help & Settings");
        Steps.tap(d, "Refresh Data");
        Steps.open(d, "Treasure Hunt");
        Steps.layout(d);
        assertEquals("10", ((TextView) d.current.findViewById(R.id.tresurePoint)).getText().toString());
    }
}
