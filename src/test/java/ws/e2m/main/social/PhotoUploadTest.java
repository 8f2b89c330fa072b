/*
 * Robolectric tests that post a photo to the photo wall and check what the wall shows afterwards.
 * Each test grants permissions, opens the wall as Anna, opens the upload dialog and picks a
 * source. The camera is played by takePhoto, and the device gallery by the Gallery content
 * provider. Either path has to reach ImageEditFragment before cropping and captioning.
 */
package ws.e2m.main.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.GridView;

import androidx.fragment.app.DialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import java.io.File;

import ws.e2m.main.AppDriver;
import ws.e2m.main.R;
import ws.e2m.main.screens.ImageGalleryActivity;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.Steps;
import ws.e2m.main.screens.fragments.ImageCroppedFragment;
import ws.e2m.main.screens.fragments.ImageEditFragment;
import ws.e2m.main.screens.fragments.PhotoWallGrid_Fragment;
import ws.e2m.main.util.UtilClass;

/** Posting a photo to the photo wall (menu 16): camera, crop, caption, upload. */
@RunWith(RobolectricTestRunner.class)
public class PhotoUploadTest {

    @Before
    public void freshServer() throws Exception {
        Steps.freshServer();
    }

    /** The camera (a device): answers the capture intent with a photo written where the app asked for it. */
    static void takePhoto(Social s) throws Exception {
        // The shadow belongs to whichever activity the driver holds, so the capture must have been
        // started from that activity.
        ShadowActivity screen = Shadows.shadowOf(s.driver.current);
        // This takes the next pending for-result start off the queue, so each capture must be
        // answered exactly once.
        ShadowActivity.IntentForResult capture = screen.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        // A solid fill gives the JPEG real pixel content instead of a blank bitmap.
        photo.eraseColor(0xFF2E7D32);
        // The photo goes to the path the app reads from, because the result intent sent below
        // carries no data.
        try (FileOutputStream out = new FileOutputStream(UtilClass.image_path)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result intent is empty, so the app can only find the photo through
        // UtilClass.image_path.
        screen.receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
        // Settling lets the app handle the result and move to the edit screen before the caller
        // asserts.
        s.driver.settle();
    }

    /** Anna takes a photo, crops it, captions and uploads it; the wall shows it beside Omar's. */
    @Test
    public void aPhotoTakenIsCroppedUploadedAndShown() throws Exception {
        // Permissions are granted before the wall opens, so the app's permission checks pass when
        // the camera is chosen.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Social s = Social.anna("Photo Wall");
        assertTrue(s.screen() instanceof PhotoWallGrid_Fragment);
        // Taking the count first lets the last assertion check for exactly one new tile rather
        // than an absolute number.
        int before = ((GridView) s.view(R.id.grid)).getAdapter().getCount();
        Steps.press(s.driver, s.view(R.id.btn_right3));
        // The chooser is looked up by its tag in the home activity's fragment manager.
        DialogFragment choose = (DialogFragment) s.home().getSupportFragmentManager().findFragmentByTag("MediaUploadDialog");
        assertEquals("Take Photo", ((android.widget.TextView) choose.getDialog().findViewById(R.id.upld_take)).getText().toString());
        choose.getDialog().findViewById(R.id.upld_take).performClick();
        // Settling after the click lets the capture intent be started before takePhoto looks for
        // it.
        s.driver.settle();
        takePhoto(s);

        assertTrue(s.screen() instanceof ImageEditFragment);
        Steps.press(s.driver, s.view(R.id.iv_crop));
        // After a crop, the right-hand button moves on to the caption screen.
        s.click(R.id.tv_rightButton);
        assertTrue(s.screen() instanceof ImageCroppedFragment);
        s.type(R.id.et_image_caption, "Poster hall at noon");
        // On the caption screen the same right-hand button starts the upload.
        s.click(R.id.tv_rightButton);

        assertTrue(s.screen() instanceof PhotoWallGrid_Fragment);
        assertEquals(before + 1, ((GridView) s.view(R.id.grid)).getAdapter().getCount());
    }

    /** The server can't be reached when Anna taps Upload: she is told that her photo was not uploaded and stays on its caption. */
    @Test
    public void anUploadThatFailsIsShownAndTheCaptionStays() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Social s = Social.anna("Photo Wall");
        Steps.press(s.driver, s.view(R.id.btn_right3));
        DialogFragment choose = (DialogFragment) s.home().getSupportFragmentManager().findFragmentByTag("MediaUploadDialog");
        choose.getDialog().findViewById(R.id.upld_take).performClick();
        s.driver.settle();
        takePhoto(s);
        Steps.press(s.driver, s.view(R.id.iv_crop));
        s.click(R.id.tv_rightButton);
        s.type(R.id.et_image_caption, "Poster hall at noon");
        // The server is stopped only after the caption is typed, so every step up to the upload
        // ran with it live.
        AppDriver.server.stop();
        AppDriver.server = null;
        s.click(R.id.tv_rightButton);
        // The failure is checked through the latest toast, whose text must match the app's failure
        // string.
        assertEquals(s.home().getString(R.string.upload_photo_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(s.screen() instanceof ImageCroppedFragment);
        assertEquals("Poster hall at noon", ((android.widget.TextView) s.view(R.id.et_image_caption)).getText().toString());
    }

    /** The device's photos (a device): the media store lists one photo file. */
    public static class Gallery extends ContentProvider {
        /**
         * The test sets this path before the provider is registered, and every query returns it.
         */
        static String photo;

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * The URI, projection, selection and sort are all ignored: any query gets the same one-row
         * cursor.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The only column is DATA, holding a file path, and the app reads the photo from that
            // path.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[]{photo});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A photo chosen in the gallery goes to the same crop screen. */
    @Test
    public void aPhotoChosenInTheGalleryIsCropped() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The file sits in the app's files directory and is written before any query can return
        // its path.
        Gallery.photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "harbour.jpg").getAbsolutePath();
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(Gallery.photo)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Registering under the media store's authority routes the app's media queries to Gallery.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        Social s = Social.anna("Photo Wall");
        MainHome_Activity home = s.home();
        Steps.press(s.driver, s.view(R.id.btn_right3));
        DialogFragment choose = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("MediaUploadDialog");
        choose.getDialog().findViewById(R.id.upld_lib).performClick();
        s.driver.settle();

        assertTrue(s.driver.current instanceof ImageGalleryActivity);
        // Layout runs first so the grid has child views for getChildAt(0) to return.
        Steps.layout(s.driver);
        GridView grid = s.driver.current.findViewById(R.id.gv_misc_gallery);
        // Clicking item 0 picks the single photo listed by the provider.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        ShadowActivity gallery = Shadows.shadowOf(s.driver.current);
        // The request the home activity started is read from its shadow, because the gallery
        // screen's result is not delivered to it here.
        ShadowActivity.IntentForResult asked = Shadows.shadowOf(home).getNextStartedActivityForResult();
        // The result the gallery screen set is passed by hand to the home activity's pending
        // request.
        Shadows.shadowOf(home).receiveResult(asked.intent, gallery.getResultCode(), gallery.getResultIntent());
        // Pointing the driver back at home makes the next settle and screen check act on the
        // activity that got the result.
        s.driver.current = home;
        s.driver.settle();
        assertTrue(s.screen() instanceof ImageEditFragment);
    }
}
