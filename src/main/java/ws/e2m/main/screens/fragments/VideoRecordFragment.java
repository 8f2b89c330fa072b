/*
 * Shows a static recording status and, on first creation only, launches the camera app's video
 * capture into a fixed cache file shared through a FileProvider. On a cancel or a missing file the
 * result handler pops this screen. Otherwise it passes the file path and a portrait orientation to
 * UploadVideoFragment.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;

import ws.e2m.main.R;
import ws.e2m.main.screens.MainHome_Activity;

/**
 * Records a video for the video wall with the device's camera app, then opens UploadVideoFragment
 * on it ("VIDEO_PATH"). Backing out of the camera closes this screen too.
 */
public class VideoRecordFragment extends Fragment {
    static final int RECORD_VIDEO = 1401;
    MainHome_Activity activity;
    File videoFile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (MainHome_Activity) getActivity();
        View view = inflater.inflate(R.layout.misc_progress, container, false);
        view.findViewById(R.id.pb_misc).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.tv_misc_status)).setText(R.string.misc_recording);
        // The same fixed name is reused each time, so a new recording overwrites the last one; the
        // path is rebuilt on every create so onActivityResult can check it after recreation.
        videoFile = new File(activity.getCacheDir(), "VID_Record.mp4");
        // Skipped when restoring from saved state, so a recreated fragment does not launch a
        // second capture.
        if (savedInstanceState == null) {
            Uri videoUri = FileProvider.getUriForFile(activity, "ws.e2m.modernteacher.provider", videoFile);
            Intent video = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            video.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
            // Quality 1 is MediaStore's high-quality setting; the write grant lets the camera app
            // write to the content URI.
            video.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            video.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            if (video.resolveActivity(activity.getPackageManager()) != null) {
                startActivityForResult(video, RECORD_VIDEO);
            } else {
                Toast.makeText(activity, "Your device doesn't support recording videos!", Toast.LENGTH_SHORT).show();
            }
        }
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != RECORD_VIDEO)
            return;
        if (resultCode != Activity.RESULT_OK || !videoFile.exists()) {
            activity.onBackPressed();
            return;
        }
        // The camera app writes the rotation into the file, so the thumbnail needs no turn.
        Bundle bundle = new Bundle();
        bundle.putString("VIDEO_PATH", videoFile.getAbsolutePath());
        bundle.putInt("orientation", Configuration.ORIENTATION_PORTRAIT);
        UploadVideoFragment uploadVideoFragment = new UploadVideoFragment();
        uploadVideoFragment.setArguments(bundle);
        // Tablets add the upload screen to the list pane, and phones push it full screen.
        if (activity.util.isTablet)
            activity.util.startTabletListFragmentAdd(activity, uploadVideoFragment, "UploadVideoFragment", false, null, null);
        else
            activity.util.startFragment(activity, uploadVideoFragment, "UploadVideoFragment", true);
    }
}
