package ws.e2m.main.screens;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.adapters.CustomImageSelectAdapter;
import ws.e2m.main.models.Image;

/**
 * Picker over the device's images, newest first, with the event's top-bar "color". A tap returns
 * the image's file path as the "img_path" extra.
 */
public class ImageGalleryActivity extends Activity {
	ArrayList<Image> images = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.misc_gallery);
		TextView title = (TextView) findViewById(R.id.txt_topHeading);
		title.setText(getTitleText());
		title.setBackgroundColor(getIntent().getIntExtra("color", 0xFF333333));

		Cursor cursor = getContentResolver().query(getMediaUri(), new String[]{MediaStore.MediaColumns.DATA},
				null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				Image image = new Image();
				image.path = cursor.getString(0);
				if (image.path != null)
					images.add(image);
			}
			cursor.close();
		}
		findViewById(R.id.tv_no_result).setVisibility(images.isEmpty() ? View.VISIBLE : View.GONE);
		GridView gridView = (GridView) findViewById(R.id.gv_misc_gallery);
		gridView.setAdapter(getAdapter());
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				data.putExtra(getResultKey(), images.get(position).path);
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	int getTitleText() {
		return R.string.misc_image_gallery;
	}

	Uri getMediaUri() {
		return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
	}

	String getResultKey() {
		return "img_path";
	}

	BaseAdapter getAdapter() {
		return new CustomImageSelectAdapter(this, images);
	}
}
