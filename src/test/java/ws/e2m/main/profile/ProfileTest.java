package ws.e2m.main.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import ws.e2m.main.R;
import ws.e2m.main.Steps;
import ws.e2m.main.screens.fragments.MyProfileEdit_Fragment;
import ws.e2m.main.screens.fragments.MyProfileFragment;
import ws.e2m.main.util.UtilClass;

/** Anna (user 1001) views and edits her profile from the header's profile button (menu 22). */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends Profile {

    private void openEdit() throws Exception {
        enter();
        Steps.press(d, d.current.findViewById(R.id.btn_profile));
        assertTrue(shown() instanceof MyProfileFragment);
        assertTrue(text(), text().contains("Head of Research"));
        // no tab settings: no empty tab bar, nor the bars of the General tab's sections
        assertFalse(shown().getView().findViewById(R.id.tab_layout).isShown());
        assertFalse(shown().getView().findViewById(R.id.tv_social_link_header).isShown());
        Steps.press(d, d.current.findViewById(R.id.btn_right));
        assertTrue(shown() instanceof MyProfileEdit_Fragment);
        assertFalse(shown().getView().findViewById(R.id.tab_layout).isShown());
    }

    /** A saved edit goes to the server, whose answer is stored as the user; the screen returns to My profile. */
    @Test
    public void savedEditIsSentAndStored() throws Exception {
        openEdit();
        ((EditText) d.current.findViewById(R.id.et_myprofile_desig)).setText("Chief Research Officer");
        Steps.press(d, d.current.findViewById(R.id.btn_right2));
        assertTrue(shown() instanceof MyProfileFragment);
        assertEquals("Your profile has been updated.", ShadowToast.getTextOfLatestToast());
        assertEquals("Chief Research Officer", db().getUserByID("1001", null).designation);
        assertTrue(text(), text().contains("Chief Research Officer"));
    }

    /** A photo taken in the edit screen and saved is kept on the server and shown on My profile and on a later edit instead of the initials. */
    @Test
    public void photoTakenIsShownAfterSave() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openEdit();
        Steps.press(d, d.current.findViewById(R.id.txt_noimg));
        Steps.press(d, ShadowDialog.getLatestDialog().findViewById(R.id.upld_take));
        // the camera (a device) covers the app, writes its photo where the app asked and answers OK
        ShadowActivity.IntentForResult capture = shadowOf(d.current).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Instrumentation app = InstrumentationRegistry.getInstrumentation();
        app.callActivityOnPause(d.current);
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF2E7D32);
        try (FileOutputStream out = new FileOutputStream(UtilClass.image_path)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(d.current).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
        app.callActivityOnResume(d.current);
        d.settle();
        Steps.press(d, d.current.findViewById(R.id.btn_right2));
        assertTrue(shown() instanceof MyProfileFragment);
        assertPhotoShown(R.id.iv_attendeimage, R.id.tv_noimg);
        Steps.press(d, d.current.findViewById(R.id.btn_right));
        assertTrue(shown() instanceof MyProfileEdit_Fragment);
        assertPhotoShown(R.id.iv_myprofileimage, R.id.txt_noimg);
    }

    /** With only the stock photos app and the system picker, the library opens nothing; saving the edit shows My profile, not the photo screen. */
    @Test
    public void aLibraryWithNoPickerLeftLeavesNoPendingPhoto() throws Exception {
        onlyLeftOutPickers();
        openEdit();
        Steps.press(d, d.current.findViewById(R.id.txt_noimg));
        Steps.press(d, ShadowDialog.getLatestDialog().findViewById(R.id.upld_lib));
        Steps.press(d, d.current.findViewById(R.id.btn_right2));
        assertEquals(MyProfileFragment.class, shown().getClass());
        assertTrue(text(), text().contains("Head of Research"));
    }

    /** The same tap on My profile's own picture: opened again, My profile shows, not the photo screen. */
    @Test
    public void aLibraryWithNoPickerLeftOnMyProfileLeavesNoPendingPhoto() throws Exception {
        onlyLeftOutPickers();
        enter();
        Steps.press(d, d.current.findViewById(R.id.btn_profile));
        Steps.press(d, d.current.findViewById(R.id.tv_noimg));
        Steps.press(d, ShadowDialog.getLatestDialog().findViewById(R.id.upld_lib));
        d.current.onBackPressed();
        d.settle();
        Steps.open(d, "My Profile");
        assertEquals(MyProfileFragment.class, shown().getClass());
        assertTrue(text(), text().contains("Head of Research"));
    }

    /** The device's image pickers are only the stock photos app and the system picker, which the library leaves out. */
    private void onlyLeftOutPickers() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        for (String app : new String[]{"com.google.android.apps.photos", "com.android.documentsui"}) {
            ResolveInfo picker = new ResolveInfo();
            picker.activityInfo = new ActivityInfo();
            picker.activityInfo.packageName = app;
            picker.activityInfo.name = app + ".Picker";
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .addResolveInfoForIntent(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), picker);
        }
    }

    private void assertPhotoShown(int photo, int initials) {
        ImageView image = d.current.findViewById(photo);
        assertTrue(image.isShown());
        assertNotNull(image.getDrawable());
        assertEquals(View.GONE, d.current.findViewById(initials).getVisibility());
    }

    /** The header's bell gives way to the note screen's own button and shows on the session once the note is saved. */
    @Test
    public void bellIsBackAfterANote() throws Exception {
        enter();
        Steps.open(d, "Agenda");
        tap("Breakfast briefing");
        tap("Take note");
        View bell = d.current.findViewById(R.id.bell_rell);
        assertFalse(bell.isShown());
        ((EditText) d.current.findViewById(R.id.et_addnote_detail)).setText("Ask about consent rules");
        Steps.press(d, d.current.findViewById(R.id.btn_right));
        assertTrue(text(), text().contains("Breakfast briefing"));
        assertTrue(bell.isShown() && bell.getWidth() > 0);
    }

    /** Omar's profile shows the points the leader board gives him. */
    @Test
    public void profileShowsTheLeaderBoardPoints() throws Exception {
        d = Steps.signIn("omar.haddad@example.com", R.id.et_pin, "4821");
        Steps.enterEvent(d, "Nordic Health");
        Steps.open(d, "Leaderboard");
        String points = ((TextView) d.current.findViewById(R.id.tvRank)).getText().toString();
        Steps.press(d, d.current.findViewById(R.id.btn_profile));
        assertEquals(points, ((TextView) d.current.findViewById(R.id.tv_leaderboard_point)).getText() + " Points");
    }

    /** Without a first name nothing is sent: the field shows the error and the stored user stays as it was. */
    @Test
    public void firstNameIsRequired() throws Exception {
        openEdit();
        EditText first = d.current.findViewById(R.id.et_myprofile_firstName);
        first.setText(" ");
        ((EditText) d.current.findViewById(R.id.et_myprofile_desig)).setText("Chief Research Officer");
        Steps.press(d, d.current.findViewById(R.id.btn_right2));
        assertTrue(shown() instanceof MyProfileEdit_Fragment);
        assertNotNull(first.getError());
        assertEquals("Head of Research", db().getUserByID("1001", null).designation);
    }

    /** On the Harbor Tech Expo (no menu 22) Anna's own row among the attendees opens her profile without the edit button. */
    @Test
    public void noEditWithoutTheProfileMenu() throws Exception {
        d = Steps.anna();
        Steps.enterEvent(d, "Harbor Tech");
        Steps.open(d, "Attendees");
        tap("Anna Berg");
        assertTrue(shown() instanceof MyProfileFragment);
        assertFalse(d.current.findViewById(R.id.btn_right).isShown());
    }
}
