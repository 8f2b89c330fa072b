/*
 * Shows a floor-map route between two booths. onCreateView reads the floor, the endpoints and the
 * booth ids from the arguments, and createView loads the floor map, its booths and the first
 * stored route from the database. It then decodes and, if needed, downscales the map image and
 * hands it to a FloorMapTouchImageView. Route steps with a name fill a list, and a list tap, Next
 * or Prev moves selectListIndex through that list. Each selected step is mapped back to its index
 * in the full waypoint list so the map can highlight it. onResume and onPause switch the host
 * activity's menu, banner and route button on and off around this screen.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.slidingmenu.lib.SlidingMenu;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.adapters.WayAdapter;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.DynamicBooth;
import ws.e2m.main.models.DynamicFloorMap;
import ws.e2m.main.models.WayFinder;
import ws.e2m.main.models.WayPoints;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.FloorMapTouchImageView;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * Keeps the view references, the arguments and the loaded route as fields, because the click
 * handlers, branding and the lifecycle methods all read them after onCreateView returns.
 */
public class ExchangeMap_WayFinder_Fragment extends Fragment implements ChangeBrand, OnClickListener {

	/**
	 * Set only when the attached context is an Activity; onCreateView and createView use it for
	 * font scaling and for the floor-map directory path.
	 */
	Activity m_activity;

	public AppPreferences pref;
	DataBaseHandler dbHandler;

	ImageView btn_toggle, rightbtn;
	ImageView iv_Prev, iv_Next, homebtn, iv_routeUP;
	ListView lv_route_list;
	TextView tvDetailRoute, tvRouteName;
	String fromLocation, toLocation;
	String floorMapID, floorName, fromBoothID, toBoothID;
	RelativeLayout rl_wayFinder, rl_closeRoute;
	LinearLayout ll_btn, ll_popdown;
	RelativeLayout ll_popup;
	TextView tv_to, tv_from;
	DynamicFloorMap thisDFloormap;
	ArrayList<DynamicBooth> thisDBooth;
	String assetPath = "";
	Bitmap bmp = null;
	public RelativeLayout rl_imageView;

	private FloorMapTouchImageView imageView;
	private String eventID;
	DisplayImageOptions options;

	/**
	 * When true, setImageBitmap re-adds the existing imageView instead of building a new one, and
	 * then resets this flag to false.
	 */
	public boolean isDetailClick = false;
	/**
	 * Chooses the order of displayRouteNames; the toggle button flips it and rebuilds the list.
	 */
	boolean isReverse = false;
	/**
	 * Position in the list adapter (displayRouteNames), not in listWayPoints; -1 until a step is
	 * chosen.
	 */
	int selectListIndex = -1;
	/**
	 * listWayPoints is the full stored route, including steps with blank names; displayRouteNames
	 * holds only the named steps, in forward or reverse order.
	 */
	ArrayList<WayPoints> listWayPoints, displayRouteNames;

	private boolean isComingFromExhibitor = false;

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);

		if (activity instanceof Activity)
			m_activity = (Activity) activity;

	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());

		View view = inflater.inflate(R.layout.dynamic_xchangemap, container,
				false);

		UtilClass.setupUIAutoCloseOnSoftKeyBoardBackgroundTouch(m_activity,
				view);

		// The home button belongs to the host activity's layout, not to the inflated fragment
		// view.
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);

		if (UtilClass.isShowSlidingSideMenu)
			homebtn.setVisibility(View.VISIBLE);
		else
			homebtn.setVisibility(View.GONE);

		RelativeLayout ll_main = (RelativeLayout) view
				.findViewById(R.id.rl_main_xchng_map);

		homebtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainHome_Activity) m_activity).toggle();
			}
		});

		// Each string argument is kept only when present and non-empty, so a missing one leaves
		// its field null; createView then skips loading a route unless both booth ids are set.
		Bundle bundle = getArguments();
		if (bundle != null) {
			if (bundle.containsKey("FLOOR_NAME")
					&& (bundle.getString("FLOOR_NAME") != null)
					&& (bundle.getString("FLOOR_NAME").length() > 0)) {
				floorName = bundle.getString("FLOOR_NAME");
			}

			if (bundle.containsKey("DFLOORMAPID")
					&& (bundle.getString("DFLOORMAPID") != null)
					&& (bundle.getString("DFLOORMAPID").length() > 0)) {
				floorMapID = bundle.getString("DFLOORMAPID");
			}

			if (bundle.containsKey("From")
					&& (bundle.getString("From") != null)
					&& (bundle.getString("From").length() > 0)) {
				fromLocation = bundle.getString("From");
			}

			if (bundle.containsKey("To") && (bundle.getString("To") != null)
					&& (bundle.getString("To").length() > 0)) {
				toLocation = bundle.getString("To");
			}

			if (bundle.containsKey("FromBoothID")
					&& (bundle.getString("FromBoothID") != null)
					&& (bundle.getString("FromBoothID").length() > 0)) {
				fromBoothID = bundle.getString("FromBoothID");
			}

			if (bundle.containsKey("ToBoothID")
					&& (bundle.getString("ToBoothID") != null)
					&& (bundle.getString("ToBoothID").length() > 0)) {
				toBoothID = bundle.getString("ToBoothID");
			}
			// Decides whether setImageBitmap schedules the delayed zoom onto the source booth.
			if(bundle.containsKey("IS_COMING_FROM_EXHIBITOR"))
				isComingFromExhibitor = bundle.getBoolean("IS_COMING_FROM_EXHIBITOR");
		}

		TextView title;
		title = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		// floorName stays null if FLOOR_NAME was not passed, and the heading then gets null as its
		// text.
		title.setText(floorName);

		rl_wayFinder = ((RelativeLayout) view
				.findViewById(R.id.rl_wayFinder));
		rl_wayFinder.setVisibility(View.VISIBLE);

		btn_toggle = ((ImageView) view.findViewById(R.id.btn_toggle));
		btn_toggle.setContentDescription("Toggle");
		btn_toggle.setOnClickListener(this);
		btn_toggle.setVisibility(View.GONE);

		ll_btn = (LinearLayout) view.findViewById(R.id.ll_btn);
		ll_btn.setVisibility(View.GONE);

		rightbtn = ((ImageView) getActivity().findViewById(R.id.btn_right));
		rightbtn.setVisibility(View.VISIBLE);
		rightbtn.setImageResource(R.drawable.wayfinder);
		rightbtn.setContentDescription("Wayfinder");
		// The wayfinder button in the host toolbar acts as Back here, returning to the previous
		// screen.
		rightbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				((MainHome_Activity) getActivity()).onBackPressed();
			}
		});

		tv_to = ((TextView) view.findViewById(R.id.tv_to));
		if (toLocation != null)
			tv_to.setText(toLocation);

		tv_from = ((TextView) view.findViewById(R.id.tv_from));
		if (fromLocation != null)
			tv_from.setText(fromLocation);

		tvDetailRoute = ((TextView) view.findViewById(R.id.tvDetailRoute));
		tvRouteName = ((TextView) view.findViewById(R.id.tvRouteName));

		iv_Next = (ImageView) view.findViewById(R.id.iv_Next);
		iv_Next.setContentDescription("Next");
		iv_Next.setOnClickListener(this);

		iv_Prev = (ImageView) view.findViewById(R.id.iv_Prev);
		iv_Prev.setContentDescription("Previous");
		iv_Prev.setOnClickListener(this);

		ll_popup = (RelativeLayout) view.findViewById(R.id.rl_popup);
		ll_popup.setOnClickListener(this);

		iv_routeUP = (ImageView) view.findViewById(R.id.iv_routeUP);
		ll_popdown = (LinearLayout) view.findViewById(R.id.ll_popdown);
		// Consume clicks so they don't reach the views underneath
		ll_popdown.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		rl_closeRoute = (RelativeLayout) view
				.findViewById(R.id.rl_closeRoute);
		rl_closeRoute.setOnClickListener(this);

		lv_route_list = (ListView) view.findViewById(R.id.lv_route_list);
		// Tapping a route step switches from the list to the map and highlights that step on it.
		lv_route_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
									int position, long id) {

				rl_imageView.setVisibility(View.VISIBLE);

				selectListIndex = position;
				WayPoints thisWayPoint = (WayPoints) lv_route_list.getAdapter()
						.getItem(position);

				iv_Prev.setVisibility(View.INVISIBLE);
				iv_Next.setVisibility(View.INVISIBLE);

				ll_popdown.setVisibility(View.GONE);
				ll_popup.setVisibility(View.VISIBLE);

				if (imageView != null) {

					// The list position cannot be used directly, because displayRouteNames drops
					// blank-named steps and may be reversed. For example, steps [A, "", B] display
					// as [A, B], so tapping B at position 1 resolves to waypoint index 2.
					int index = findRoutePathIndex(listWayPoints, thisWayPoint);

					imageView.setSelectedRoutePathIndex(index);

				}

				tvDetailRoute.setVisibility(View.GONE);

				tvRouteName.setText(thisWayPoint.routeName);
				tvRouteName.setVisibility(View.VISIBLE);

				int size = lv_route_list.getAdapter().getCount();

				// Next shows only when the choice is not the last entry, and Prev only when it is
				// not the first. With 3 entries, position 0 shows Next only and position 2 shows
				// Prev only.
				if (selectListIndex < (size - 1))
					iv_Next.setVisibility(View.VISIBLE);
				else
					iv_Next.setVisibility(View.INVISIBLE);

				if (selectListIndex > 0)
					iv_Prev.setVisibility(View.VISIBLE);
				else
					iv_Prev.setVisibility(View.INVISIBLE);

			}
		});

		if (((MainHome_Activity) getActivity()).util.isTablet) {
			RelativeLayout rl_header = ((RelativeLayout) view
					.findViewById(R.id.include_header));
			rl_header.setVisibility(View.GONE);
		}

		rl_imageView = (RelativeLayout) view
				.findViewById(R.id.rl_imageView);

		dbHandler = DataBaseHandler.getInstance(getActivity());

		eventID = ((MainHome_Activity) getActivity()).util.currentevents.eventID;

		// Must run after the view lookups above and after dbHandler and eventID are set, because
		// it fills lv_route_list, sets iv_Prev and iv_Next, and adds the map to rl_imageView.
		createView(view);

		// Runs after createView, and it colours rl_wayFinder and the arrow views found above.
		branding(view);

		return view;
	}

	void createView(View view) {

		if (getActivity() == null)
			return;

		// The database stays open only for the reads below; close runs even when no floor map is
		// found.
		dbHandler.open();

		thisDFloormap = dbHandler.getDynamicFloorMapByName(eventID, "",
				floorMapID);

		if (thisDFloormap != null) {

			thisDBooth = dbHandler.getDynamicBooth(thisDFloormap.EventId, "",
					thisDFloormap.FloorMapID);

			// A route is looked up only when both booth ids were passed as non-empty arguments.
			if (fromBoothID != null && fromBoothID.length() > 0
					&& toBoothID != null && toBoothID.length() > 0) {

				ArrayList<WayFinder> listWayFinder = dbHandler
						.getAllWayFinderList(thisDFloormap.EventId,
								thisDFloormap.FloorMapID, fromBoothID, toBoothID);

				if (listWayFinder != null && !listWayFinder.isEmpty()) {

					// Only the first matching way-finder entry is used, even if more are returned.
					WayFinder thisWayFinder = listWayFinder.get(0);

					listWayPoints = thisWayFinder.listWayPoints;

					displayRouteNames = populateRouteNameList(listWayPoints,
							isReverse);

					if (displayRouteNames != null) {
						lv_route_list.setAdapter(new WayAdapter(this,
								android.R.layout.simple_list_item_1,
								displayRouteNames));

						iv_Prev.setVisibility(View.INVISIBLE);
						iv_Next.setVisibility(View.INVISIBLE);
					}
				}
			}
		}
		dbHandler.close();

		if (listWayPoints != null) {
			if (displayRouteNames != null && !displayRouteNames.isEmpty()) {
				// The list is collapsed behind the popup bar only when exactly one step lacks a
				// name. For example, 5 waypoints with 4 named ones start on the map view.
				if ((displayRouteNames.size() + 1) == listWayPoints.size()) {
					ll_popdown.setVisibility(View.GONE);
					ll_popup.setVisibility(View.VISIBLE);
				}
			}
		}

		if (thisDFloormap != null) {
			// The path is the content directory, then "EventId_FloorMapID/", then FloorMapName,
			// then the trimmed text after the last dot of ImageFilePath. For ImageFilePath
			// "maps/hall.PNG " the extension is "PNG". If there is no dot, lastIndexOf gives -1
			// and the whole trimmed path is used as the extension.
			assetPath = (UtilClass.getInstance().getCSDirpath("", m_activity)
					+ thisDFloormap.EventId + "_" + thisDFloormap.FloorMapID
					+ "/" + thisDFloormap.FloorMapName
					+ "."
					+ thisDFloormap.ImageFilePath.substring(
							thisDFloormap.ImageFilePath.lastIndexOf(".") + 1)
							.trim());

			System.out.println("assetPath: " + assetPath.toString());
			if (assetPath != null && assetPath.length() > 0) {
				bmp = BitmapFactory.decodeFile(assetPath);

				if (bmp != null) {
					// Downscale very large floor maps and scale booth bounds to match
					if (bmp.getWidth() > 3600 && bmp.getHeight() > 3600) {
						int bmpOriginalWidth = bmp.getWidth();
						int bmpOriginalHeight = bmp.getHeight();
						bmp = UtilClass.getInstance().getResizedBitmap(bmp,
								3600);
						if (thisDBooth != null && !thisDBooth.isEmpty()) {
							// Booth bounds are stored in original image pixels, so they are scaled
							// by the same factor as the bitmap. If a 7200x5400 map comes back as
							// 3600x2700, the ratio is min(0.5, 0.5) = 0.5 and a Left of "1000"
							// becomes "500". The int cast truncates fractions.
							float ratio = Math.min(
									(float) bmp.getWidth()
											/ (float) bmpOriginalWidth,
									(float) bmp.getHeight()
											/ (float) bmpOriginalHeight);
							for (DynamicBooth thisDBooth : thisDBooth) {
								try {
									int left = (int) (Integer
											.parseInt(thisDBooth.Left) * ratio);
									int top = (int) (Integer
											.parseInt(thisDBooth.Top) * ratio);
									int right = (int) (Integer
											.parseInt(thisDBooth.Right) * ratio);
									int bottom = (int) (Integer
											.parseInt(thisDBooth.Bottom) * ratio);

									// The booth objects are rewritten in place, so scaling depends
									// on thisDBooth having just been reloaded above.
									thisDBooth.Left = String.valueOf(left);
									thisDBooth.Top = String.valueOf(top);
									thisDBooth.Right = String.valueOf(right);
									thisDBooth.Bottom = String.valueOf(bottom);
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}

							}
						}
					}
					// Reached only when thisDFloormap is non-null, which setImageBitmap relies on
					// for setFloorId.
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
		((MainHome_Activity) getActivity()).setNotificationLayout(0);
		((MainHome_Activity) getActivity()).sm
				.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		// The route button shows only when the event setting equals "true", ignoring case; any
		// other value hides it.
		if (((MainHome_Activity) getActivity()).databaseHandler
				.getSettingValuebyName("floormap_route_enabled", eventID)
				.equalsIgnoreCase("true")) {
			rightbtn.setVisibility(View.VISIBLE);
		} else {
			rightbtn.setVisibility(View.GONE);
		}

		((MainHome_Activity) getActivity()).include_banner
				.setVisibility(View.GONE);
	}

	@Override
	public void onPause() {
		super.onPause();

		((MainHome_Activity) getActivity())
				.setNotificationLayout(28);
		((MainHome_Activity) getActivity()).sm
				.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		rightbtn.setVisibility(View.GONE);

		if (UtilClass.isShowBanner)
			((MainHome_Activity) getActivity()).include_banner
					.setVisibility(View.VISIBLE);
		else
			((MainHome_Activity) getActivity()).include_banner
					.setVisibility(View.GONE);
	}

	/**
	 * Returns null only for a null input. Otherwise it returns a new list of the same WayPoints
	 * objects whose trimmed routeName is non-empty, in stored or reversed order. For example, [A,
	 * " ", B] gives [A, B] forward and [B, A] reversed.
	 */
	ArrayList<WayPoints> populateRouteNameList(
			ArrayList<WayPoints> listWayPoints, boolean isReverse) {
		ArrayList<WayPoints> arrListWayPoints = null;

		if (listWayPoints != null) {
			arrListWayPoints = new ArrayList<WayPoints>();

			if (isReverse) {

				for (int index = listWayPoints.size() - 1; index > -1; index--) {

					WayPoints thisWayPoint = listWayPoints.get(index);

					String thisRouteName = thisWayPoint.routeName.trim();

					if (thisRouteName.length() > 0) {

						arrListWayPoints.add(thisWayPoint);

					}

				}

			} else {
				for (int index = 0; index < listWayPoints.size(); index++) {

					WayPoints thisWayPoint = listWayPoints.get(index);

					String thisRouteName = thisWayPoint.routeName.trim();

					if (thisRouteName.length() > 0) {

						arrListWayPoints.add(thisWayPoint);

					}

				}

			}

		}

		return arrListWayPoints;
	}

	/**
	 * Returns the first index whose routeName matches ignoring case and whose coordinate matches
	 * exactly, or -1 if none matches or the list is null. The coordinate check tells apart steps
	 * that share a name.
	 */
	int findRoutePathIndex(ArrayList<WayPoints> listWayPoints,
						   WayPoints thisSelectWayPoint) {

		int expectedIndex = -1;

		if (listWayPoints != null) {
			int count = listWayPoints.size();

			for (int index = 0; index < count; index++) {

				WayPoints thisWayPoints = listWayPoints.get(index);

				if (!thisWayPoints.routeName
						.equalsIgnoreCase(thisSelectWayPoint.routeName))
					continue;

				if (thisWayPoints.coordinatePointF.x == thisSelectWayPoint.coordinatePointF.x &&
						thisWayPoints.coordinatePointF.y == thisSelectWayPoint.coordinatePointF.y) {

					expectedIndex = index;
					break;

				}

			}
		}

		return expectedIndex;
	}

	@SuppressLint("NewApi")
	private void setImageBitmap(Bitmap bitmap) {
		if (!isDetailClick) {

			imageView = new FloorMapTouchImageView(this);
			imageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));

			// The booth list must be set before the route endpoints below are looked up from it.
			imageView.setdBoothList(thisDBooth);
			imageView.setImageBitmap(bitmap);
			imageView.setScaleType(ImageView.ScaleType.MATRIX);

			imageView.setFloorId(thisDFloormap.FloorMapID);

			boolean isShowRoute= this.isComingFromExhibitor;

			if(thisDBooth!=null && fromBoothID!=null && toBoothID!=null)
			{
				DynamicBooth fromBooth = null, toBooth = null;

				// A booth matching the from id is never taken as the destination because of the
				// else. When several booths match, the last one wins.
				for(DynamicBooth booth: thisDBooth)
				{
					if(booth.RoomID.equalsIgnoreCase(fromBoothID))
						fromBooth = booth;
					else if(booth.RoomID.equalsIgnoreCase(toBoothID))
						toBooth = booth;
				}

				ArrayList<PointF> routePoints = null;

				// All waypoints, including unnamed ones, are passed in stored order, so indices
				// from findRoutePathIndex refer to these same points.
				if(listWayPoints!=null)
				{
					routePoints = new ArrayList<PointF>(listWayPoints.size());
					for(WayPoints p : listWayPoints)
						routePoints.add(p.coordinatePointF);
				}

				imageView.setSourceDestinationBooth(fromBooth, toBooth, routePoints);
			}

			rl_imageView.addView(imageView);

			// The zoom runs 2000 ms after the view is added, and only when the screen was opened
			// from an exhibitor.
			imageView.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					if(isComingFromExhibitor)
						imageView.zoomSourceBoothPoint();
				}
			}, 2000);

		} else {
			// The existing imageView is re-added and the flag is cleared, so the next call builds
			// a fresh view.
			isDetailClick = false;
			rl_imageView.addView(imageView);
		}
	}

	@Override
	public void branding(View rootView) {

		((RelativeLayout) rootView.findViewById(R.id.include_header))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getTopBar());
		((RelativeLayout) getActivity().findViewById(R.id.include_header))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getTopBar());

		((RelativeLayout) rootView.findViewById(R.id.rl_title_container))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getFont());

		rl_wayFinder
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getHeaderBar());

		iv_Prev.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getTopBar());
		iv_Next.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getTopBar());
		iv_routeUP.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getTopBar());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_toggle:
				// Swaps the endpoint labels, then rebuilds the step list in the opposite order.
				final String eventto = tv_to.getText().toString();
				final String eventfrom = tv_from.getText().toString();
				tv_to.setText(eventfrom);
				tv_from.setText(eventto);
				isReverse=!isReverse;
				displayRouteNames = populateRouteNameList(listWayPoints, isReverse);
				if (displayRouteNames != null) {
					lv_route_list.setAdapter(new WayAdapter(this,
							android.R.layout.simple_list_item_1, displayRouteNames));
					tvDetailRoute.setVisibility(View.VISIBLE);
				}
				iv_Prev.setVisibility(View.INVISIBLE);
				iv_Next.setVisibility(View.INVISIBLE);
				if (imageView != null) {
					// Clears the map highlight and hides the step name, since positions in the
					// rebuilt list refer to the other order.
					imageView.setSelectedRoutePathIndex(-1);
					tvRouteName.setText("");
					tvRouteName.setVisibility(View.GONE);
				}
				break;
			case R.id.iv_Next:
				if (displayRouteNames != null) {

					int size = lv_route_list.getAdapter().getCount();

					// From -1, with nothing chosen, Next selects the first entry. At the last
					// entry it does nothing but refresh the arrows. For example, with 4 entries
					// index 2 moves to 3 and Next is then hidden.
					if (selectListIndex < size - 1) {

						selectListIndex++;
						WayPoints thisWayPoint = (WayPoints) lv_route_list
								.getAdapter().getItem(selectListIndex);

						tvRouteName.setText(thisWayPoint.routeName);

						if (imageView != null) {

							int index = findRoutePathIndex(listWayPoints,
									thisWayPoint);
							imageView.setSelectedRoutePathIndex(index);

						}

					}

					if (selectListIndex < size - 1)
						iv_Next.setVisibility(View.VISIBLE);
					else
						iv_Next.setVisibility(View.INVISIBLE);

					if (selectListIndex > 0)
						iv_Prev.setVisibility(View.VISIBLE);
					else
						iv_Prev.setVisibility(View.INVISIBLE);

				}
				break;
			case R.id.iv_Prev:
				if (displayRouteNames != null) {

					int size = lv_route_list.getAdapter().getCount();

					// At position 0, or with nothing chosen, Prev leaves the selection as it is.
					if (selectListIndex > 0) {

						selectListIndex--;

						WayPoints thisWayPoint = (WayPoints) lv_route_list
								.getAdapter().getItem(selectListIndex);

						tvRouteName.setText(thisWayPoint.routeName);

						if (imageView != null) {

							int index = findRoutePathIndex(listWayPoints,
									thisWayPoint);
							imageView.setSelectedRoutePathIndex(index);

						}

					}

					if (selectListIndex < size - 1)
						iv_Next.setVisibility(View.VISIBLE);
					else
						iv_Next.setVisibility(View.INVISIBLE);

					if (selectListIndex > 0)
						iv_Prev.setVisibility(View.VISIBLE);
					else
						iv_Prev.setVisibility(View.INVISIBLE);

				}
				break;
			case R.id.rl_popup:

				// Opens the full step list scrolled to the top and hides the map behind it.
				if (displayRouteNames != null)
					lv_route_list.setScrollY(0);

				ll_popup.setVisibility(View.GONE);
				ll_popdown.setVisibility(View.VISIBLE);
				rl_imageView.setVisibility(View.GONE);

				break;
			case R.id.rl_closeRoute:

				// Closes the step list and shows the map again with the popup bar.
				ll_popdown.setVisibility(View.GONE);
				ll_popup.setVisibility(View.VISIBLE);
				rl_imageView.setVisibility(View.VISIBLE);

				break;

			default:
				break;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Reset the private child fragment manager of Fragment via reflection
		try {
			// Either reflective failure is rethrown unchecked, so it propagates out of onDetach.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

}
