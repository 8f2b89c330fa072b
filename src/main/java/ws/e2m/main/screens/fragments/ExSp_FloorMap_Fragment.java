/*
 * Shows one floor-plan image for a room, with booth outlines and an optional zoom to a given
 * position, under the host activity's header. onCreateView reads the floor map and its booths from
 * the database. It then either builds the image view from a cached file or downloads the file
 * first and builds it when the download finishes. createView decodes the cached image, shrinks
 * very large images and rescales the booth rectangles to match. setImageBitmap then places a
 * FloorMapTouchImageView in rl_imageView. Every cast assumes the host is a MainHome_Activity.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import com.slidingmenu.lib.SlidingMenu;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.asynctask.DownloadFloorMapTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.DynamicBooth;
import ws.e2m.main.models.DynamicFloorMap;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.FloorMapTouchImageView;
import ws.e2m.main.util.UtilClass;

@SuppressLint("NewApi")
public class ExSp_FloorMap_Fragment extends Fragment implements
		ChangeBrand {

	/**
	 * Set only in onAttach and only when the attached Context is an Activity; every later cast to
	 * MainHome_Activity relies on it.
	 */
	Activity m_activity;
	UtilClass util = UtilClass.getInstance();
	ImageView iv_floor;
	private ImageView homebtn;
	private TextView txtSubHeader;

	ArrayList<DynamicFloorMap> dfMapList;
	DataBaseHandler dbHandler;
	/**
	 * Booth rectangles for this floor, reloaded on each onCreateView; createView may rewrite their
	 * coordinates in place.
	 */
	ArrayList<DynamicBooth> thisDBooth;
	FloorMapTouchImageView imageView;
	String floorID = "", roomID = "", roomName = "";
	DynamicFloorMap floorMap = null;
	public RelativeLayout rl_imageView;
	String path = "";
	Bitmap bmp = null;
	/**
	 * Zoom target read from the "Xpos"/"Ypos" arguments; stays 0 when the argument is not a valid
	 * integer.
	 */
	private int xPos = 0;
	private int yPos = 0;
	String eventID = "";
	/**
	 * When true, setImageBitmap re-adds the existing imageView instead of building a new one, and
	 * resets this flag.
	 */
	public boolean isDetailClick = false;
	boolean showLocationBotth = false;

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		if (activity instanceof Activity) {
			m_activity = (Activity) activity;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		((MainHome_Activity) m_activity)
				.adjustFontScale(((MainHome_Activity) m_activity)
						.getResources().getConfiguration());
		View view = inflater.inflate(R.layout.floorplan_click, container, false);
		UtilClass.setupUIAutoCloseOnSoftKeyBoardBackgroundTouch(m_activity, view);

		// The header text and home button are looked up in the activity's layout, not in this
		// fragment's view.
		txtSubHeader = ((TextView) getActivity().findViewById(
				R.id.txt_topHeading));
		dbHandler = DataBaseHandler.getInstance(getActivity());
		homebtn = ((ImageView) getActivity().findViewById(R.id.btn_home));
		if (UtilClass.isShowSlidingSideMenu)
			homebtn.setVisibility(View.VISIBLE);
		else
			homebtn.setVisibility(View.GONE);
		// Toggles the host's sliding menu rather than navigating back.
		homebtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((MainHome_Activity) m_activity).toggle();
			}
		});
		Bundle bundle = this.getArguments();
		floorID = bundle.getString("FloorMapID");
		roomID = bundle.getString("RoomID");
		roomName = bundle.getString("RoomName");
		// A missing or non-numeric "Xpos" only logs the exception; the position then falls back to
		// its current value.
		try {
			xPos = Integer.parseInt(bundle.getString("Xpos"));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		try {
			yPos = Integer.parseInt(bundle.getString("Ypos"));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		if (bundle.containsKey("isShowLocationBooth")) {
			showLocationBotth = bundle.getBoolean("isShowLocationBooth", false);
		}
		eventID = ((MainHome_Activity) m_activity).util.currentevents.eventID;

		dbHandler.open();
		// The floor map is looked up by the "FloorMapID" argument within the current event.
		floorMap = dbHandler.getDynamicFloorMapByName(eventID, "", floorID);
		// With no floor map, the view gets branding only and no image, and the database is closed
		// before returning.
		if (floorMap == null) {
			dbHandler.close();
			branding(view);
			return view;
		}

		thisDBooth = dbHandler.getDynamicBooth(floorMap.EventId, "",
				floorMap.FloorMapID);

		dbHandler.close();
		rl_imageView = (RelativeLayout) view.findViewById(R.id.rl_imageView);

		String cachePath = UtilClass.getInstance().setCSDirpath(
				eventID + "_" + floorMap.FloorMapID, m_activity);
		// The cached name is the map name plus the extension taken after the last '.' of
		// ImageFilePath, e.g. name "Hall A" and path ".../plan.png" give "Hall A.png".
		String floorFile = floorMap.FloorMapName
				+ "."
				+ floorMap.ImageFilePath.substring(
						floorMap.ImageFilePath.lastIndexOf(".") + 1).trim();


		if (new File(cachePath, floorFile).exists()) {
			createView(view);
		} else {
			// After a download, createView runs from the task callback, possibly after this
			// fragment has left its activity. Without a network connection only a toast is shown.
			if (UtilClass.isNetworkAvailable((MainHome_Activity) m_activity))
				new DownloadFloorMapTask((MainHome_Activity) m_activity,
						new ProcessTask() {

							@Override
							public void completeTask() {

								createView(view);
							}
						}, true).execute(floorMap.ImageFilePath,
						floorMap.FloorMapName, floorMap.FloorMapID, eventID);
			else
				Toast.makeText((MainHome_Activity) m_activity, R.string.nonet,
						Toast.LENGTH_SHORT).show();
		}
		branding(view);
		return view;
	}

	@SuppressLint("WrongCall")
	void createView(View view) {
		// Guards the download callback: once the fragment is detached there is no activity to
		// build the view in.
		if (getActivity() == null)
			return;
		// Rebuilds the same cache path that onCreateView checked, from the directory root plus
		// "EventId_FloorMapID/" and the file name.
		path = UtilClass.getInstance().getCSDirpath("", m_activity)
				+ floorMap.EventId + "_" + floorMap.FloorMapID + "/"
				+ floorMap.FloorMapName
				+ "."
				+ floorMap.ImageFilePath.substring(
						floorMap.ImageFilePath.lastIndexOf(".") + 1).trim();
		System.out.println("assetPath: " + path.toString());
		if (floorMap != null) {
			txtSubHeader.setText(roomName);
			if (path != null && path.length() > 0) {
				bmp = BitmapFactory.decodeFile(path);
				if (bmp != null) {
					// Only images whose width and height both exceed 3600 px are resized; narrower
					// ones keep their size and booth coordinates.
					if (bmp.getWidth() > 3600 && bmp.getHeight() > 3600) {
						int orgWidth = bmp.getWidth();
						int orgHeight = bmp.getHeight();
						bmp = UtilClass.getInstance().getResizedBitmap(bmp, 3600);
						// Scale the booth coordinates to match the resized bitmap
						if (thisDBooth != null && !thisDBooth.isEmpty()) {
							float scale = (float) bmp.getWidth()
									/ (float) orgWidth;
							float scale1 = (float) bmp.getHeight()
									/ (float) orgHeight;
							// Uses the smaller of the two ratios so every rectangle fits the new
							// image. E.g. 7200x5400 shrunk to 3600x2700 gives 0.5, and a Left of
							// 1000 becomes 500 (fractions are truncated by the int cast).
							float sScaleForCoordinates = Math.min(scale, scale1);
							for (DynamicBooth tempBooth : thisDBooth) {
								int left = 0, top = 0, right = 0, bottom = 0;
								try {
									left = (int) (Integer
											.parseInt(tempBooth.Left) * sScaleForCoordinates);
									top = (int) (Integer
											.parseInt(tempBooth.Top) * sScaleForCoordinates);
									right = (int) (Integer
											.parseInt(tempBooth.Right) * sScaleForCoordinates);
									bottom = (int) (Integer
											.parseInt(tempBooth.Bottom) * sScaleForCoordinates);
									// The fields are written only after all four parse, so a booth
									// with any non-numeric side keeps all its original values.
									tempBooth.Left = String.valueOf(left);
									tempBooth.Top = String.valueOf(top);
									tempBooth.Right = String.valueOf(right);
									tempBooth.Bottom = String.valueOf(bottom);
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
							}
						}
					}
					setImageBitmap(bmp);
				} else {
					Log.e("", "floormap bitmap is null");
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		((MainHome_Activity) m_activity).sm
				.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);

	}

	@Override
	public void onPause() {
		super.onPause();
		((MainHome_Activity) m_activity).sm
				.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
	}

	@SuppressLint("NewApi")
	private void setImageBitmap(Bitmap imageBitmap) {
		if (isDetailClick) {
			isDetailClick = false;
			rl_imageView.addView(imageView);
		} else {
			// A fresh image view receives every booth for this floor, plus, when
			// "isShowLocationBooth" was set, just the booths whose boothEntity is "2".
			imageView = new FloorMapTouchImageView(this, floorID, roomID);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			imageView.setdBoothList(thisDBooth);
			if (showLocationBotth) {
				if (thisDBooth != null && !thisDBooth.isEmpty()) {
					ArrayList<DynamicBooth> locationBooth = new ArrayList<DynamicBooth>();
					for (DynamicBooth tempBooth : thisDBooth) {
						if (tempBooth.boothEntity.equalsIgnoreCase("2"))
							locationBooth.add(tempBooth);
					}
					if (!locationBooth.isEmpty())
						imageView.setLocationBoothList(locationBooth);
				}
			}
			imageView.setImageBitmap(imageBitmap);
			imageView.setScaleType(ImageView.ScaleType.MATRIX);
			imageView.setFloorId(floorID);
			rl_imageView.addView(imageView);
			// Zooms 500 ms after the view is added, unless the event setting
			// "event_floormap_IsEnableLocationZoom" reads "False" in any letter case.
			imageView.postDelayed(new Runnable() {
				@Override
				public void run() {
					String isEnable = ((MainHome_Activity) m_activity).databaseHandler
							.getSettingValuebyName(
									"event_floormap_IsEnableLocationZoom",
									((MainHome_Activity) m_activity).util.currentevents.eventID);
					if (isEnable.equalsIgnoreCase("False"))
						return;
					imageView.zoomExhibitor(xPos, yPos);
				}
			}, 500);
		}
	}

	@Override
	public void branding(View rootView) {
		((RelativeLayout) rootView.findViewById(R.id.include_header))
				.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding
						.getTopBar());
		((TextView) rootView.findViewById(R.id.tv_title))
				.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding
						.getFont());
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Reset the child fragment manager so a detached fragment does not reuse it
		try {
			// Any failure to find or write the field is rethrown as a RuntimeException, which
			// stops the detach.
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
