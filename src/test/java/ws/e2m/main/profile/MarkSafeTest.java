package ws.e2m.main.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ws.e2m.main.R;
import ws.e2m.main.Steps;
import ws.e2m.main.screens.fragments.MarkAsSafeFragment;

/** L3: Anna marks herself safe from the home grid's Mark Safe tile (menu 59). */
@RunWith(RobolectricTestRunner.class)
public class MarkSafeTest extends Profile {

    /** The mark is stored; opened again, the event's count from the server includes her. */
    @Test
    public void markingSafeIsRecorded() throws Exception {
        enter();
        tapIn(R.id.realtabcontent, "Mark Safe");
        assertTrue(text(), shown() instanceof MarkAsSafeFragment);
        assertFalse(text(), text().contains("marked yourself as safe"));
        click(R.id.iv_mark_safe);
        assertEquals("true", db().getAttendeeByID("501", "1001").isMarkSafe);
        Steps.open(d, "Mark Safe");
        assertTrue(text(), text().contains("You have marked yourself as safe"));
    }
}
