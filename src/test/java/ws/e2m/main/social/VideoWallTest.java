package ws.e2m.main.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

import ws.e2m.main.AppDriver;
import ws.e2m.main.R;
import ws.e2m.main.Steps;
import ws.e2m.main.screens.fragments.CommentVideoDialog_Fragment;
import ws.e2m.main.screens.fragments.PH_VideoPagerFragment;
import ws.e2m.main.screens.fragments.UploadVideoConditionFragment;
import ws.e2m.main.screens.fragments.UploadVideoFragment;
import ws.e2m.main.screens.fragments.VideoWallGrid_Fragment;

/** The video wall (menu 17): browse, like, comment and upload videos. */
@RunWith(RobolectricTestRunner.class)
public class VideoWallTest {
    static final String HARBOUR = "Harbour walk after day one";

    @Before
    public void freshServer() throws Exception {
        Steps.freshServer();
    }

    /** The video camera (a device): an app that answers the capture intent with a clip, whose middle frame the decoder gives. */
    static void recordVideo(Social s) throws Exception {
        ShadowActivity screen = Shadows.shadowOf(s.driver.current);
        ShadowActivity.IntentForResult capture = screen.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.intent.getAction());
        File clip = new File(s.driver.current.getCacheDir(), "VID_Record.mp4");
        Files.copy(new File("stubs/e2m/backend/data/media/nhs26-harbour.mp4").toPath(), clip.toPath());
        DataSource source = DataSource.toDataSource(clip.getAbsolutePath());
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "160");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "120");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        ShadowMediaMetadataRetriever.addFrame(source, 1000000, Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888));
        screen.receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
        s.driver.settle();
    }

    /** From the wall, the upload button, the conditions' proceed and Take Video: the camera (an app that records) gives a clip for the upload form. */
    static void takeVideo(Social s) throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Record";
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), camera);
        Steps.press(s.driver, s.view(R.id.btn_right3));
        assertTrue(s.screen() instanceof UploadVideoConditionFragment);
        s.click(R.id.btn_record_procced);
        DialogFragment choose = (DialogFragment) s.home().getSupportFragmentManager().findFragmentByTag("MediaUploadDialog");
        assertEquals("Take Video", ((TextView) choose.getDialog().findViewById(R.id.upld_vid_take)).getText().toString());
        choose.getDialog().findViewById(R.id.upld_vid_take).performClick();
        s.driver.settle();
        recordVideo(s);
        assertTrue(s.screen() instanceof UploadVideoFragment);
    }

    /** Opens the wall's last video (Lena's harbour walk) by a tap on its thumbnail. */
    static void openHarbour(Social s) throws Exception {
        GridView grid = s.view(R.id.grid);
        Steps.press(s.driver, grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.image));
        assertTrue(s.screen() instanceof PH_VideoPagerFragment);
        assertTrue(s.text(), s.text().contains(HARBOUR));
    }

    /** Each tile shows a thumbnail of the same size as the others, with the play image drawn in its middle; gives the count of tiles. */
    static int tilesShown(Social s) {
        GridView grid = s.view(R.id.grid);
        View first = null;
        int tiles = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            View image = grid.getChildAt(i).findViewById(R.id.image);
            ImageView play = grid.getChildAt(i).findViewById(R.id.iv_play);
            if (image == null) {
                continue;
            }
            first = first == null ? image : first;
            tiles++;
            assertTrue(image.isShown() && image.getHeight() > 0 && image.getWidth() == first.getWidth() && image.getHeight() == first.getHeight());
            assertTrue(play.isShown() && play.getWidth() > 0 && play.getHeight() > 0 && play.getDrawable() != null);
            assertEquals(image.getTop() + image.getHeight() / 2, play.getTop() + play.getHeight() / 2, 1);
        }
        return tiles;
    }

    /** After Omar's like, Anna plays Lena's harbour video from the wall's list, likes and comments Lena's harbour video (counted on the wall when she comes back), then records and uploads her own; the wall shows both. */
    @Test
    public void aVideoIsLikedCommentedAndUploaded() throws Exception {
        Social omar = Social.omar("Video Wall");
        openHarbour(omar);
        Steps.press(omar.driver, omar.view(R.id.btn_like));
        omar.signOut();

        Social s = Social.anna("Video Wall");
        assertTrue(s.screen() instanceof VideoWallGrid_Fragment);
        assertTrue(s.text(), s.text().contains(HARBOUR));
        assertEquals("All", ((TextView) s.view(R.id.tv_section_title)).getText().toString());
        int before = ((GridView) s.view(R.id.grid)).getAdapter().getCount();
        // the wall as a list: the row shows its thumbnail with the play image, and a tap plays the video
        Steps.press(s.driver, s.view(R.id.iv_change_list));
        View row = ((ListView) s.view(R.id.list)).getChildAt(0);
        ImageView thumb = row.findViewById(R.id.iv_videoimage), play = row.findViewById(R.id.iv_play);
        assertTrue(thumb != null && thumb.isShown() && thumb.getHeight() > 0 && play.isShown() && play.getDrawable() != null);
        Steps.tap(s.driver, HARBOUR);
        Intent played = s.driver.others.get(s.driver.others.size() - 1);
        assertTrue(played.toString(), "video/mp4".equals(played.getType()) && played.getData().getPath().endsWith(HARBOUR + ".mp4"));
        Steps.press(s.driver, s.view(R.id.iv_change_grid));
        openHarbour(s);
        Steps.press(s.driver, s.view(R.id.btn_like));
        assertEquals("2", ((TextView) s.view(R.id.tv_like_count)).getText().toString());
        Steps.press(s.driver, s.view(R.id.btn_comment));
        assertTrue(s.screen() instanceof CommentVideoDialog_Fragment);
        assertEquals("You and 1 Others like this.", ((TextView) s.view(R.id.tv_count_comment)).getText().toString());
        s.type(R.id.ed_add_comments, "Lovely light!");
        s.click(R.id.btn_send);
        assertTrue(s.text(), s.text().contains("Lovely light!"));

        s.open("Video Wall");
        openHarbour(s);
        assertEquals("2", ((TextView) s.view(R.id.tv_like_count)).getText().toString());
        assertEquals("1", ((TextView) s.view(R.id.tv_comment_count)).getText().toString());

        s.open("Video Wall");
        takeVideo(s);
        s.type(R.id.edt_UV_caption, "Closing panel");
        s.click(R.id.tv_rightButton);
        s.open("Video Wall");
        assertTrue(s.text(), s.text().contains("Closing panel"));
        assertEquals(before + 1, ((GridView) s.view(R.id.grid)).getAdapter().getCount());
        assertEquals(2, tilesShown(s));
    }

    /** The server can't be reached when Anna taps Upload: she is told that her video was not uploaded and stays on its form. */
    @Test
    public void anUploadThatFailsIsShownAndTheFormStays() throws Exception {
        Social s = Social.anna("Video Wall");
        takeVideo(s);
        s.type(R.id.edt_UV_caption, "Closing panel");
        AppDriver.server.stop();
        AppDriver.server = null;
        s.click(R.id.tv_rightButton);
        assertEquals(s.home().getString(R.string.upload_video_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(s.screen() instanceof UploadVideoFragment);
        assertEquals("Closing panel", ((TextView) s.view(R.id.edt_UV_caption)).getText().toString());
    }

    /** Anna plays Lena's harbour video from the grid, by a tap beside its thumbnail, and from the list: the player gets the downloaded
     * file as the app's content, which it may read (a device refuses to hand out a file:// path, and the app's files are its own). */
    @Test
    public void aDownloadedVideoGoesToThePlayerAsContent() throws Exception {
        Social s = Social.anna("Video Wall");
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GridView grid = s.view(R.id.grid);
        Steps.press(s.driver, grid.getChildAt(grid.getChildCount() - 1));
        Steps.press(s.driver, s.view(R.id.iv_change_list));
        Steps.tap(s.driver, HARBOUR);
        assertEquals(2, s.driver.others.size());
        for (Intent played : s.driver.others) {
            assertTrue(played.toString(), "content".equals(played.getScheme()) && played.getData().getPath().endsWith(HARBOUR + ".mp4")
                    && (played.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        }
    }

    /** On the comments page a second tap on the like takes it back. */
    @Test
    public void aLikeIsTakenBackOnTheCommentsPage() throws Exception {
        Social s = Social.anna("Video Wall");
        openHarbour(s);
        Steps.press(s.driver, s.view(R.id.btn_comment));
        TextView caption = s.view(R.id.tv_count_comment);
        assertEquals("Be the first to like this.", caption.getText().toString());
        Steps.press(s.driver, s.view(R.id.iv_like));
        assertTrue(caption.getText().toString(), caption.getText().toString().startsWith("You "));
        Steps.press(s.driver, s.view(R.id.iv_like));
        assertEquals("Be the first to like this.", caption.getText().toString());
    }
}
