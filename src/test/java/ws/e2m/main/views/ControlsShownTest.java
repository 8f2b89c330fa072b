package ws.e2m.main.views;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ws.e2m.main.AppDriver;
import ws.e2m.main.R;
import ws.e2m.main.Steps;

/** Each menu screen of event 501, opened by its tap, shows its caption and controls a user can see and tap. */
@RunWith(RobolectricTestRunner.class)
public class ControlsShownTest {
    // Not here: All Events, Logout and Tutorial leave the event's screens. Last come Floor Maps, whose one map opens without the menu button,
    // and the screens found only in a group of the side menu.
    private static final String[] CAPTIONS = {"More", "Agenda", "My Agenda", "Speakers", "Attendees", "Exhibitors", "Sponsors",
            "Surveys", "Social Wall", "Messages", "Announcements", "Photo Wall", "Video Wall", "Leaderboard", "My Interests",
            "Resources", "Venue", "Useful Info", "Help & Settings",
            "Ask the Organisers", "Treasure Hunt", "Networking", "Video Library", "Social Links", "My Meetings", "Badge Games",
            "Meeting Check-in", "My Seat", "Organizers", "Chat Rooms", "Ask the Assistant", "Live Cast", "Voting",
            "Session Check-in", "Polls", "Q&A", "Mark Safe", "Recognition", "Abstracts", "Law Firms", "Transport",
            "Products", "Floor Maps", "Information/My Notes", "Settings/My Profile"};
    // Screens whose header the code fills otherwise: the message screen starts on the attendee list, one floor map
    // opens straight away under its own name.
    private static final List<String> HEADERS = Arrays.asList("Messages=Attendees", "Floor Maps=Hall A floor");

    @Test
    public void everyMenuScreenShowsItsCaptionAndControlsWithSizeAndWordOrImage() throws Exception {
        AppDriver d = Steps.anna();
        Steps.enterEvent(d, "Nordic Health");
        StringBuilder faults = new StringBuilder();
        for (String caption : CAPTIONS) {
            if (caption.contains("/")) {
                // The side menu opens from the home button. A screen that hides it, such as a
                // floor map opened without the menu button, is left first.
                if (!d.current.findViewById(R.id.btn_home).isShown()) {
                    d.current.onBackPressed();
                    d.settle();
                }
                Steps.press(d, d.current.findViewById(R.id.btn_home));
                // The part before "/" is the menu group and the part after is the item. The item's
                // name is then used for the header check.
                Steps.tapExact(d, R.id.menu_frame, caption.split("/")[0]);
                caption = caption.split("/")[1];
                Steps.tapExact(d, R.id.menu_frame, caption);
            } else {
                Steps.open(d, caption);
            }
            // Layout must run so widths and heights are real before they are checked.
            Steps.layout(d);
            CharSequence heading = ((TextView) d.current.findViewById(R.id.txt_topHeading)).getText();
            if (!caption.contentEquals(heading) && !HEADERS.contains(caption + "=" + heading) && !HEADERS.contains(caption)) {
                faults.append(caption).append(": header shows \"").append(heading).append("\"\n");
            }
            // The whole window is walked from the decor view.
            blank(d.current.getWindow().getDecorView(), caption, faults);
        }
        // Faults are collected over all screens, so one run lists them all.
        assertEquals("", faults.toString());
    }

    /** Adds each shown, clickable view under v that is 0 wide or high, or shows no word and no image. */
    private static void blank(View v, String screen, StringBuilder faults) {
        // A view that is not visible is skipped along with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // a list is checked through its rows; a container whose content the screen hid is not shown
        if ((v.isClickable() || v.hasOnClickListeners()) && !(v instanceof EditText) && !(v instanceof AdapterView)
                && !hidden(v) && !shows(v)) {
            // A view without an id is named by its class.
            String id = v.getId() == View.NO_ID ? v.getClass().getSimpleName() : v.getResources().getResourceEntryName(v.getId());
            faults.append(screen).append(": ").append(id).append(' ').append(v.getWidth()).append('x').append(v.getHeight()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                blank(((ViewGroup) v).getChildAt(i), screen, faults);
            }
        }
    }

    private static boolean hidden(View v) {
        // An empty group does not count as hidden.
        if (!(v instanceof ViewGroup) || ((ViewGroup) v).getChildCount() == 0) {
            return false;
        }
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            if (((ViewGroup) v).getChildAt(i).getVisibility() == View.VISIBLE) {
                return false;
            }
        }
        // A group whose children are all invisible counts as hidden and is not reported.
        return true;
    }

    /** v has a size and shows a word or an image, itself or in a child. */
    private static boolean shows(View v) {
        // A view of zero width or height shows nothing, whatever its text.
        if (v.getVisibility() != View.VISIBLE || v.getWidth() == 0 || v.getHeight() == 0) {
            return false;
        }
        // A compound button counts even without text. A background counts only when it is a
        // bitmap, so a colour fill does not.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0 || v instanceof CompoundButton
                || v instanceof ImageView && ((ImageView) v).getDrawable() != null || v.getBackground() instanceof BitmapDrawable) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
