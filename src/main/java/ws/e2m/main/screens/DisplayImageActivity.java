/*
 * Full-screen, untitled screen that pages through images in a ViewPager. A non-blank IMAGEPATH
 * extra shows just that image. Otherwise NODEID and NODEMESSAGEID load the node's type "2" details
 * for the current event from the database. The path list and the index of the requested message go
 * to an ImagePagerAdapterE1, which uses the shared ImageLoader and the options built here. Font
 * scale is reapplied whenever the configuration changes.
 */
package ws.e2m.main.screens;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Window;

import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.adapters.ImagePagerAdapterE1;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.NodeDetails;
import ws.e2m.main.util.UtilClass;

@SuppressLint("NewApi")
@SuppressWarnings("deprecation")
public class DisplayImageActivity extends Activity {
	ArrayList<String> imagepathList;
	private ViewPager pager;
	ImagePagerAdapterE1 imagePagerAdapter;
	DisplayImageOptions options;
	ImageLoader imageLoader;
	String nodeID = null, nodeMessageID = null;
	UtilClass util = UtilClass.getInstance();

	private String imagepath;

	int selectedIndex;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		adjustFontScale(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		imageLoader = ImageLoader.getInstance();
		// Every page uses these options: a placeholder icon for empty or failed loads, memory and
		// disk caching, power-of-two downsampling, 2-byte RGB_565 bitmaps and a 300 ms fade-in.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.icon_group)
				.showImageOnFail(R.drawable.icon_group).cacheOnDisk(true)
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.cacheOnDisc(true).displayer(new FadeInBitmapDisplayer(300))
				.build();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zoom_image);

		pager = (ViewPager) findViewById(R.id.pager);
		// Phones stay in portrait, while tablets keep free rotation.
		if (!util.isTablet) {
			// Lock the orientation
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// An extra counts only when it is present and non-empty, so a blank value leaves its
			// field null.
			if (bundle.containsKey("IMAGEPATH")
					&& bundle.getString("IMAGEPATH") != null
					&& bundle.getString("IMAGEPATH")
							.length() > 0) {
				imagepath = bundle.getString("IMAGEPATH");

			}
			if (bundle.containsKey("NODEID")
					&& bundle.getString("NODEID") != null
					&& bundle.getString("NODEID").length() > 0) {
				nodeID = bundle.getString("NODEID");
			}
			if (bundle.containsKey("NODEMESSAGEID")
					&& bundle.getString("NODEMESSAGEID") != null
					&& bundle.getString("NODEMESSAGEID").length() > 0) {
				nodeMessageID = bundle
						.getString("NODEMESSAGEID");
			}
		}
		if (!UtilClass.isNullOrBlank(imagepath)) {
			imagepathList = new ArrayList<String>(1);
			imagepathList.add(imagepath);
			selectedIndex = 0;
		} else {
			// The database query needs both ids; if either is missing, imagepathList stays null
			// and no adapter is set.
			if (nodeID != null && nodeMessageID != null) {
				DataBaseHandler dbHandler = DataBaseHandler.getInstance(this);
				UtilClass util = UtilClass.getInstance();
				dbHandler.open();
				@SuppressLint("WrongConstant")
				ArrayList<NodeDetails> imagesList = dbHandler
						.getAllNodeDetailsByType(util.currentevents.eventID,
								nodeID, "2");
				dbHandler.close();
				if (imagesList != null) {
					int size = imagesList.size();
					imagepathList = new ArrayList<String>(size);
					// Results are walked backwards, so pages appear in reverse query order, and
					// rows without a file are skipped.
					for (int i = size - 1; i >= 0; i--) {
						NodeDetails nDetails = imagesList.get(i);
						if (!UtilClass.isNullOrBlank(nDetails.CFile)) {
							if (nDetails.sendStatus
									.equalsIgnoreCase("true")) {
								imagepathList.add(nDetails.CFile);
							} else {
								imagepathList.add("file://"
										+ nDetails.CFile);
							}
							// selectedIndex becomes the list position of the matching message, so
							// a match added third gives 2; with no match it stays 0.
							if (nDetails.NodeMessageID
									.equalsIgnoreCase(nodeMessageID)) {
								selectedIndex = imagepathList.size() - 1;
							}
						}
					}
				}
			}
		}

		if (imagepathList != null) {
			imagePagerAdapter = new ImagePagerAdapterE1(this, imagepathList,
					imageLoader, options);

			pager.setAdapter(imagePagerAdapter);
			// The pager opens on the chosen image and keeps one neighbouring page loaded on each
			// side.
			pager.setCurrentItem(selectedIndex);
			pager.setOffscreenPageLimit(1);

		}

	}

	public void adjustFontScale(Configuration configuration) {
		UtilClass.adjustFontScale(this, configuration);
	}

}
