package ws.e2m.main.screens;

import android.net.Uri;
import android.provider.MediaStore;
import android.widget.BaseAdapter;

import ws.e2m.main.R;
import ws.e2m.main.adapters.CustomVideoSelectAdapter;

/**
 * The gallery picker over the device's videos; a tap returns the "video_path" extra.
 */
public class VideoGalleryActivity extends ImageGalleryActivity {

	@Override
	int getTitleText() {
		return R.string.misc_video_gallery;
	}

	@Override
	Uri getMediaUri() {
		// This is the same picker as for images; only the media query, title, result key and
		// adapter differ.
		return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
	}

	@Override
	String getResultKey() {
		return "video_path";
	}

	@Override
	BaseAdapter getAdapter() {
		return new CustomVideoSelectAdapter(this, images);
	}
}
