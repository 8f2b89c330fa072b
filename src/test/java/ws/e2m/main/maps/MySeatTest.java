/*
 * Checks that the seat screen stays on its no-seat panel until a session running right now is in
 * the user's agenda, and then shows that session's table. A rule chain first moves the JVM default
 * time zone so the local clock reads 9:40. It then starts the test backend inside that zone, so
 * every step runs with this clock. After the backend stops, the original zone is restored.
 */
package ws.e2m.main.maps;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.rules.RuleChain;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.TimeZone;

import ws.e2m.main.AppDriver;
import ws.e2m.main.R;
import ws.e2m.main.Steps;

/** At Nordic Health Summit: Anna's seat is shown while a session of her agenda runs. */
@RunWith(RobolectricTestRunner.class)
public class MySeatTest {
    /**
     * Captured when the test instance is built, before the rule moves the default zone, so that
     * after() can put the same zone back.
     */
    private final TimeZone zone = TimeZone.getDefault();

    /** The device is in a zone where it is now 9:40 on the event's first day, during the opening keynote (9:30-10:30). */
    @Rule
    public final TestRule duringKeynote = RuleChain.outerRule(new ExternalResource() {
        @Override
        protected void before() {
            ZonedDateTime utc = ZonedDateTime.now(ZoneOffset.UTC);
            // The offset in minutes from UTC to a zone where it is 9:40 now. At 07:10 UTC this is
            // 580 - 430 = 150, which gives a +02:30 zone.
            int minutes = 9 * 60 + 40 - (utc.getHour() * 60 + utc.getMinute());
            // Keeps the offset between -12 h and +12 h. At 23:00 UTC the raw value is 580 - 1380 =
            // -800, which becomes 640; the zone is then +10:40, where it is 9:40 on the next day.
            minutes += minutes < -12 * 60 ? 24 * 60 : 0;
            // ZoneOffset.ofTotalSeconds takes seconds, so the minutes are multiplied by 60; the
            // range kept above stays well inside its limits.
            TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds(minutes * 60)));
        }

        @Override
        protected void after() {
            TimeZone.setDefault(zone);
        }
    }).around(Steps.ownBackend());

    /** No seat until the running keynote is in My Agenda; then its table. */
    @Test
    public void seatOfTheRunningSessionInMyAgendaIsShown() throws Exception {
        AppDriver d = Steps.anna();
        Steps.enterEvent(d, "Nordic Health");
        Steps.open(d, "My Seat");
        assertTrue(d.current.findViewById(R.id.rl_no_seat).isShown());
        Steps.open(d, "Agenda");
        Steps.tap(d, "Opening keynote: Care closer to home");
        Steps.tap(d, "Add to My Agenda");
        Steps.open(d, "My Seat");
        // Lays the screen out so that isShown and the screen text reflect the seat view that was
        // just opened.
        Steps.layout(d);
        assertFalse(d.current.findViewById(R.id.rl_no_seat).isShown());
        assertTrue(d.screenText(), d.screenText().contains("Table 12") && d.screenText().contains("Opening keynote"));
    }
}
