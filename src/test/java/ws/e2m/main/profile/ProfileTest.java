package ws.e2m.main.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ws.e2m.main.R;
import ws.e2m.main.Steps;
import ws.e2m.main.screens.fragments.MyProfileEdit_Fragment;
import ws.e2m.main.screens.fragments.MyProfileFragment;

/** L1: Anna (user 1001) views and edits her profile from the header's profile button (menu 22). */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends Profile {

    private void openEdit() throws Exception {
        enter();
        click(R.id.btn_profile);
        assertTrue(shown() instanceof MyProfileFragment);
        assertTrue(text(), text().contains("Head of Research"));
        click(R.id.btn_right);
        assertTrue(shown() instanceof MyProfileEdit_Fragment);
    }

    /** A saved edit goes to the server, whose answer is stored as the user; the screen returns to My profile. */
    @Test
    public void savedEditIsSentAndStored() throws Exception {
        openEdit();
        ((EditText) d.current.findViewById(R.id.et_myprofile_desig)).setText("Chief Research Officer");
        click(R.id.btn_right2);
        assertTrue(shown() instanceof MyProfileFragment);
        assertEquals("Your profile has been updated.", ShadowToast.getTextOfLatestToast());
        assertEquals("Chief Research Officer", db().getUserByID("1001", null).designation);
        assertTrue(text(), text().contains("Chief Research Officer"));
    }

    /** Omar's profile shows the points the leader board gives him. */
    @Test
    public void profileShowsTheLeaderBoardPoints() throws Exception {
        d = Steps.signIn("omar.haddad@example.com", R.id.et_pin, "4821");
        Steps.enterEvent(d, "Nordic Health");
        Steps.open(d, "Leaderboard");
        String points = ((TextView) d.current.findViewById(R.id.tvRank)).getText().toString();
        click(R.id.btn_profile);
        assertEquals(points, ((TextView) d.current.findViewById(R.id.tv_leaderboard_point)).getText() + " Points");
    }

    /** Without a first name nothing is sent: the field shows the error and the stored user stays as it was. */
    @Test
    public void firstNameIsRequired() throws Exception {
        openEdit();
        EditText first = d.current.findViewById(R.id.et_myprofile_firstName);
        first.setText(" ");
        ((EditText) d.current.findViewById(R.id.et_myprofile_desig)).setText("Chief Research Officer");
        click(R.id.btn_right2);
        assertTrue(shown() instanceof MyProfileEdit_Fragment);
        assertNotNull(first.getError());
        assertEquals("Head of Research", db().getUserByID("1001", null).designation);
    }
}
