/*
 * Opens the transport list and checks that its first row shows the local transport app's name in
 * list-sized type. It then clicks the row. Because the app is not installed under Robolectric, the
 * intent that the click starts must be the Play store page for the app's package.
 */
package ws.e2m.main.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import ws.e2m.main.R;
import ws.e2m.main.Steps;

/** At Nordic Health Summit: the local transport app, opened at its store page when it is not installed. */
@RunWith(RobolectricTestRunner.class)
public class TransportTest extends Maps {

    @Test
    public void transportAppIsOpened() throws Exception {
        open("Transport");
        Steps.layout(d);
        View row = ((RecyclerView) d.current.findViewById(R.id.rvTransport)).getChildAt(0);
        assertTrue(d.screenText(), row.isShown() && d.screenText().contains("Ruter"));
        // the app's name is in list-sized type, not tiny
        TextView name = row.findViewById(R.id.tv_name);
        // Requires at least 16 sp in pixels: scaledDensity converts sp to px, so at a
        // scaledDensity of 2 the name must be at least 32 px.
        assertTrue("text size " + name.getTextSize(), name.getTextSize() >= 16 * name.getResources().getDisplayMetrics().scaledDensity);
        row.performClick();
        // The activity shadow records the intents the activity starts; the next one in its queue
        // is the one the row click fired.
        Intent store = Shadows.shadowOf(d.current).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=no.ruter.reise", store.getData().toString());
    }
}
