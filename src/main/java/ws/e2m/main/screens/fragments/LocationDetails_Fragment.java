/*
 * Shows one event location: its name, its floor-map image with the location's first booth pinned
 * and zoomed, and a collapsible list of upcoming sessions held there. onCreateView reads ids from
 * the arguments, loads the sessions from the database and wires the buttons. It then calls
 * createFloorMapView, which finds the floor-map record, decodes its image file from local storage
 * and passes it to setImageBitmap, and finally applies the event's branding colours. Clicks open
 * the way-finder form, a full-screen floor map or a session's details; on tablets a UtilClass
 * helper adds the fragment, and on phones startFragment receives the bundle. The host must be
 * MainHome_Activity, since most steps cast to it.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.UpcomingSessionsAdapter;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.DynamicBooth;
import ws.e2m.main.models.DynamicFloorMap;
import ws.e2m.main.models.Session;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.FloorMapTouchImageView;
import ws.e2m.main.uielements.RecyclerViewTouchListener;
import ws.e2m.main.util.UtilClass;

public class LocationDetails_Fragment extends Fragment implements View.OnClickListener, ChangeBrand {
    private Activity activity;
    private String assetPath = "";
    private Bitmap bmp = null;

    private String sessionID = "";
    private String eventID = "";
    private String floorName = "";
    private String floorMapID = "";
    private String locationID = "";
    private static String DATE_FORMAT = "yyyy-MM-dd";
    private String startDate = "";


    private RecyclerView rvUpcomingSessionList;
    private TextView tvLocationName, tvButtonFindYourWay;
    private RelativeLayout rlImageView;
    private FrameLayout frUpcomingSessionHeaderBlock, fr_hide_button, fr_popup;
    private View viewUpcomingSessionSupportBlock;
    private ImageView ivFullScreen, ivPopupButtonUp;
    private UpcomingSessionsAdapter mUpcomingSessionAdapter;

    private DataBaseHandler dbHandler;

    private UtilClass util;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;

    private ImageView homebtn;
    private TextView tv_topheading;
    private DynamicFloorMap thisDFloormap;
    private ArrayList<DynamicBooth> thisDBooth;
    /**
     * This instance field starts true, so the first view opens expanded. If the view is re-created
     * while the same fragment instance lives, onCreateView reuses the last toggled state.
     */
    private boolean isupcomingListBlockShown = true;

    /**
     * It is created in setImageBitmap and read again by the delayed zoom runnable.
     */
    private FloorMapTouchImageView imageView;

    private ArrayList<Session> upcomingSessionList;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // It is kept for onCreateView, onClick and branding, which cast it to MainHome_Activity.
        this.activity = activity;


    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The options use a no_img placeholder for an empty URI or a failed load, cache on disk
        // and in memory, downsample by powers of two, decode to RGB_565 and fade images in over
        // 300 ms.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.no_img)
                .showImageOnFail(R.drawable.no_img)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();

        imageLoader = ImageLoader.getInstance();
        // The shared ImageLoader singleton is initialised with the library's default
        // configuration, bound to the host activity.
        imageLoader.init(ImageLoaderConfiguration
                .createDefault((MainHome_Activity) getActivity()));

        System.out.println("Location Details Fragment");
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        ((MainHome_Activity) activity).adjustFontScale(((MainHome_Activity) activity).getResources().getConfiguration());
        View rootView = inflater.inflate(R.layout.locationdetails_screen, container,
                false);

        dbHandler = DataBaseHandler.getInstance(getActivity());
        util = ((MainHome_Activity) getActivity()).util;
        UtilClass.setupUIAutoCloseOnSoftKeyBoardBackgroundTouch(activity, rootView);
        ((MainHome_Activity) getActivity()).sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
        // The home button lives in the activity's header and is shown only when the global
        // side-menu flag is set; its clicks reach this fragment's onClick, which toggles the menu.
        if (UtilClass.isShowSlidingSideMenu)
            homebtn.setVisibility(View.VISIBLE);
        else
            homebtn.setVisibility(View.GONE);
        homebtn.setOnClickListener(this);

        tv_topheading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
        tv_topheading.setVisibility(View.VISIBLE);
        tv_topheading.setText("Location Details");

        // The event id comes from the activity's current event, not from the arguments.
        eventID = util.currentevents.eventID;
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            // Each argument is copied only when it is present, non-null and non-empty; otherwise
            // the field keeps its "" default.
            if (bundle.containsKey("SESSIONID")
                    && bundle.getString("SESSIONID") != null
                    && bundle.getString("SESSIONID").length() > 0) {
                sessionID = bundle.getString("SESSIONID");
            }
            if (bundle.containsKey("FLOOR_NAME")
                    && bundle.getString("FLOOR_NAME") != null
                    && bundle.getString("FLOOR_NAME").length() > 0) {
                floorName = bundle.getString("FLOOR_NAME");
            }
            if (bundle.containsKey("DFLOORMAPID")
                    && bundle.getString("DFLOORMAPID") != null
                    && bundle.getString("DFLOORMAPID").length() > 0) {
                floorMapID = bundle.getString("DFLOORMAPID");
            }
            if (bundle.containsKey("STARTDATE")
                    && bundle.getString("STARTDATE") != null
                    && bundle.getString("STARTDATE").length() > 0) {
                startDate = bundle.getString("STARTDATE");
            }
            if (bundle.containsKey("LOCATION_ID")
                    && bundle.getString("LOCATION_ID") != null
                    && bundle.getString("LOCATION_ID").length() > 0) {
                locationID = bundle.getString("LOCATION_ID");
            }
        }


        // The query uses all three ids, and a missing argument is passed as "".
        upcomingSessionList = dbHandler.getUpcomingSessionsByLocation(sessionID, eventID, locationID);
        tvLocationName = (TextView) rootView.findViewById(R.id.tv_location_name);
        rlImageView = (RelativeLayout) rootView.findViewById(R.id.rl_imageView);
        tvButtonFindYourWay = (TextView) rootView.findViewById(R.id.tv_button_find_your_way);
        tvButtonFindYourWay.setOnClickListener(this);
        // Route finding is offered only when the event setting equals "true", ignoring case; any
        // other value hides the button.
        if (((MainHome_Activity) activity).databaseHandler.getSettingValuebyName("floormap_route_enabled", eventID).equalsIgnoreCase("true")) {
            tvButtonFindYourWay.setVisibility(View.VISIBLE);
        } else {
            tvButtonFindYourWay.setVisibility(View.GONE);
        }

        ivFullScreen = (ImageView) rootView.findViewById(R.id.iv_full_screen);
        ivFullScreen.setOnClickListener(this);
        fr_popup = (FrameLayout) rootView.findViewById(R.id.fr_popup);

        fr_hide_button = (FrameLayout) rootView.findViewById(R.id.fr_hide_button);
        fr_hide_button.setOnClickListener(this);
        ivPopupButtonUp = (ImageView) rootView.findViewById(R.id.iv_popup_button_up);
        frUpcomingSessionHeaderBlock = (FrameLayout) rootView.findViewById(R.id.fr_upcoming_session_header_block);
        viewUpcomingSessionSupportBlock = rootView.findViewById(R.id.view_upcoming_session_support_block);

        rvUpcomingSessionList = (RecyclerView) rootView.findViewById(R.id.rv_upcoming_session_list);
        // The expanded branch shows the list, the route button (subject to the same setting) and
        // the support block, with a down arrow. The collapsed branch hides all three and shows an
        // up arrow, and the content description follows the arrow.
        if (isupcomingListBlockShown) {
            rvUpcomingSessionList.setVisibility(View.VISIBLE);
            if (((MainHome_Activity) activity).databaseHandler.getSettingValuebyName("floormap_route_enabled", eventID).equalsIgnoreCase("true")) {
                tvButtonFindYourWay.setVisibility(View.VISIBLE);
            } else {
                tvButtonFindYourWay.setVisibility(View.GONE);
            }
            viewUpcomingSessionSupportBlock.setVisibility(View.VISIBLE);
            ivPopupButtonUp.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.arrow_map_down));
            ivPopupButtonUp.setContentDescription("Popup button down");
        } else {
            rvUpcomingSessionList.setVisibility(View.GONE);
            tvButtonFindYourWay.setVisibility(View.GONE);
            viewUpcomingSessionSupportBlock.setVisibility(View.GONE);
            ivPopupButtonUp.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.arrow_map_up));
            ivPopupButtonUp.setContentDescription("Popup button up");
        }

        // The adapter and the touch listener share upcomingSessionList, so a clicked position
        // indexes the same list the row was drawn from.
        mUpcomingSessionAdapter = new UpcomingSessionsAdapter(getActivity(), upcomingSessionList);
        RecyclerView.LayoutManager upcomingSessionsLayoutManager = new LinearLayoutManager(activity.getApplicationContext());
        rvUpcomingSessionList.setLayoutManager(upcomingSessionsLayoutManager);
        rvUpcomingSessionList.setItemAnimator(new DefaultItemAnimator());
        rvUpcomingSessionList.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
        rvUpcomingSessionList.setAdapter(mUpcomingSessionAdapter);

        rvUpcomingSessionList.addOnItemTouchListener(new RecyclerViewTouchListener(getActivity(), rvUpcomingSessionList, new RecyclerViewTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                Session session = upcomingSessionList.get(position);
                callDetailsPage(session);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        // This runs after the expanded/collapsed setup, so a null or empty list hides the list,
        // its header and the support block whatever the toggle state. The find-your-way button is
        // not touched here.
        if (upcomingSessionList != null && !upcomingSessionList.isEmpty()) {
            rvUpcomingSessionList.setVisibility(View.VISIBLE);
            frUpcomingSessionHeaderBlock.setVisibility(View.VISIBLE);
            viewUpcomingSessionSupportBlock.setVisibility(View.VISIBLE);
        } else {
            rvUpcomingSessionList.setVisibility(View.GONE);
            frUpcomingSessionHeaderBlock.setVisibility(View.GONE);
            viewUpcomingSessionSupportBlock.setVisibility(View.GONE);
        }

        // floorName starts as "" and only ever receives non-null values, so the label is always
        // set, and it is blank when FLOOR_NAME was missing.
        if (floorName != null) {
            tvLocationName.setText(floorName);
        }
        // The floor-map lookup and the bitmap decode run synchronously here, before the view is
        // returned.
        createFloorMapView();
        // branding must follow the lookups above, because it tints ivFullScreen, tvLocationName,
        // tvButtonFindYourWay and ivPopupButtonUp.
        branding(rootView);
        MyApplication.setScreenNameGa((MainHome_Activity) getActivity(), "Location Details Viewed");
        return rootView;
    }


    @Override
    public void onClick(View v) {
        // Clicks are dispatched by view id; btn_home belongs to the activity's layout but was
        // given this fragment as its listener.
        switch (v.getId()) {
            case R.id.btn_home:
                ((MainHome_Activity) activity).toggle();
                break;
            case R.id.tv_button_find_your_way:
                // The bundle forwards the location id, floor-map id and floor name this fragment
                // received, plus a true IS_NAV_FROM_LOC_DETAILS flag.
                Bundle newYour = new Bundle();
                newYour.putBoolean("IS_NAV_FROM_LOC_DETAILS", true);
                newYour.putString("LOCATION_ID", locationID);
                newYour.putString("DFLOORMAPID", floorMapID);
                newYour.putString("FLOOR_NAME", floorName);
                // On phones the location, floor map and floor name are passed as arguments. On
                // tablets they are attached directly before the fragment is added.
                WayFinderForm_Fragment1 wayFinder = new WayFinderForm_Fragment1();
                if (util.isTablet) {
                    wayFinder.setArguments(newYour);
                    util.startTabletListFragmentAdd((MainHome_Activity) activity, wayFinder, "WayFinderForm_Fragment1", false, null, null);
                } else {
                    util.startFragment(this, wayFinder, "WayFinderForm_Fragment1", newYour);
                }
                break;
            case R.id.iv_full_screen:
                // The full-screen map gets the same three ids. On tablets it is added under the
                // tag FullScreenFloorMap_Fragment, and on phones it is handed the bundle through
                // startFragment.
                Bundle bundle = new Bundle();
                bundle.putString("LOCATION_ID", locationID);
                bundle.putString("DFLOORMAPID", floorMapID);
                bundle.putString("FLOOR_NAME", floorName);
                if (util.isTablet) {
                    FullScreen_Floormap_Fragment fullScreen = new FullScreen_Floormap_Fragment();
                    fullScreen.setArguments(bundle);
                    util.startTabletListFragmentAdd((MainHome_Activity) activity, fullScreen, "FullScreenFloorMap_Fragment", false, null, null);
                } else {
                    util.startFragment(this, new FullScreen_Floormap_Fragment(), "FullScreenFloorMap_Fragment", bundle);
                }
                break;
            case R.id.fr_hide_button:
                // The flag flips first and the views are then set to match, repeating the two
                // branches used in onCreateView. The header block is left as it is, so the arrow
                // stays reachable for expanding again.
                if (!isupcomingListBlockShown) {
                    isupcomingListBlockShown = true;
                    rvUpcomingSessionList.setVisibility(View.VISIBLE);
                    if (((MainHome_Activity) activity).databaseHandler.getSettingValuebyName("floormap_route_enabled", eventID).equalsIgnoreCase("true")) {
                        tvButtonFindYourWay.setVisibility(View.VISIBLE);
                    } else {
                        tvButtonFindYourWay.setVisibility(View.GONE);
                    }
                    viewUpcomingSessionSupportBlock.setVisibility(View.VISIBLE);
                    ivPopupButtonUp.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.arrow_map_down));
                    ivPopupButtonUp.setContentDescription("Popup button down");
                } else {
                    isupcomingListBlockShown = false;
                    rvUpcomingSessionList.setVisibility(View.GONE);
                    tvButtonFindYourWay.setVisibility(View.GONE);
                    viewUpcomingSessionSupportBlock.setVisibility(View.GONE);
                    ivPopupButtonUp.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.arrow_map_up));
                    ivPopupButtonUp.setContentDescription("Popup button up");
                }
                break;
        }
    }

    private void createFloorMapView() {

        // This returns early when the fragment is detached, because the path helper and the
        // database handler need a live activity.
        if (getActivity() == null)
            return;
        // The database is opened only around the two queries and closed before the file is
        // decoded.
        dbHandler.open();
        // The floor map is looked up by event and floorMapID, with an empty name. Booths are
        // fetched only when a record is found.
        thisDFloormap = dbHandler.getDynamicFloorMapByName(eventID, "", floorMapID);

        if (thisDFloormap != null)
            thisDBooth = dbHandler.getDynamicBooth(thisDFloormap.EventId, "", thisDFloormap.FloorMapID);
        dbHandler.close();

        if (thisDFloormap != null) {
            // The path is the local content directory, then EventId_FloorMapID, then FloorMapName
            // with the extension taken after the last dot of ImageFilePath. For example EventId
            // 12, FloorMapID 3, FloorMapName Hall and ImageFilePath maps/hall.png give dir +
            // "12_3/Hall.png". With no dot, lastIndexOf returns -1 and the whole path becomes the
            // extension.
            assetPath = UtilClass.getInstance().getCSDirpath("", activity) + thisDFloormap.EventId + "_" + thisDFloormap.FloorMapID + "/" + thisDFloormap.FloorMapName + "." + (thisDFloormap.ImageFilePath.substring((thisDFloormap.ImageFilePath.lastIndexOf(".") + 1))).trim();

            System.out.println("assetPath: " + assetPath.toString());

            if (assetPath != null && assetPath.length() > 0) {
                // decodeFile returns null for a missing or undecodable file; then only an error is
                // logged and no map view is added.
                bmp = BitmapFactory.decodeFile(assetPath);
                if (bmp != null) {
                    setImageBitmap(bmp);
                } else
                    Log.e("", "floormap bitmap is null");
            }
        }
    }

    @SuppressLint("NewApi")
    private void setImageBitmap(Bitmap bitmap) {
        // These are the booths tied to this location on this floor map. The first booth's RoomID
        // becomes the pinned room, and it stays "" when the list is empty.
        ArrayList<DynamicBooth> bList = dbHandler.getBoothsbyLocationID(locationID,floorMapID);
        String booth_id="";
        if(bList.size()>0){
            booth_id=bList.get(0).RoomID;
        }
        // A new touch view is built on each call and appended to rlImageView.
        imageView = new FloorMapTouchImageView(this);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setImageBitmap(bitmap);
        // The MATRIX scale type lets the touch view pan and zoom by changing the image matrix.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setFloorId(floorMapID);
        imageView.setRoomID(booth_id);
        imageView.setDrawPinReq(true);
        imageView.setLocationBoothList(bList);
        rlImageView.addView(imageView);


        // Zoom onto the first booth of this location once the view has been laid out
        imageView.postDelayed(new Runnable() {
            // Delayed 500 ms so that the view has been measured before zooming. If the fragment is
            // detached by then, the zoom is skipped.
            @Override
            public void run() {
                // bList is captured from the enclosing call. The zoom needs at least one booth and
                // an attached activity, whose database and current event it reads.
                if (bList.size() > 0 && getActivity() != null) {
                    // Zoom is disabled only when the setting equals "False", ignoring case; any
                    // other value, including an empty one, zooms.
                    if (!((MainHome_Activity) getActivity()).databaseHandler.getSettingValuebyName("event_floormap_IsEnableLocationZoom", ((MainHome_Activity) getActivity()).util.currentevents.eventID).equalsIgnoreCase("False")) {
                        // The first booth's Left and Top are stored as strings and parsed to
                        // integers, then the view zooms to that point at a factor of 4.
                        imageView.zoomExhibitor(Integer.parseInt(bList.get(0).Left), Integer.parseInt(bList.get(0).Top), 4f);
                    }
                }
            }
        }, 500);

    }

    private void callDetailsPage(Session session) {
        // A null session does nothing.
        if (session != null) {
            Bundle newBundle = new Bundle();
            newBundle.putString("SESSIONID", session.instanceId);
            // The track is found through the session's parentID. A missing track sends an empty
            // SESSIONTRACKNAME.
            Session track = dbHandler.getSessionTrack(session.parentID, util.currentevents.eventID);
            String sessionTrackName = track != null ? track.title : "";
            newBundle.putString("SESSIONTRACKNAME", sessionTrackName);
            MyApplication.setScreenNameGa((MainHome_Activity) getActivity(), "Session Info");
            // The analytics screen name is recorded before navigating. Tablets show the details
            // through startTabletDetailsFragment, and phones get the bundle through startFragment.
            if (util.isTablet) {
                SessionInfo_Fragment sessionInfo = new SessionInfo_Fragment();
                sessionInfo.setArguments(newBundle);
                util.startTabletDetailsFragment((MainHome_Activity) getActivity(), sessionInfo, "SessionInfo_Fragment", true, true);
            } else {
                util.startFragment(this, new SessionInfo_Fragment(), "SessionInfo_Fragment", newBundle);
            }
        }
    }

    @Override
    public void branding(View rootView) {
        // The top-bar colour fills the Upcoming Sessions heading and the route button and tints
        // both icons; the full-screen icon uses MULTIPLY, while the arrow uses setColorFilter's
        // default mode. The location name takes the event's font colour.
        TextView tvUpcomingSessions = (TextView) rootView.findViewById(R.id.tv_upcoming_sessions);
        tvUpcomingSessions.setBackgroundColor(util.currentevents.Branding.getTopBar());
        ivFullScreen.setColorFilter(util.currentevents.Branding.getTopBar(), PorterDuff.Mode.MULTIPLY);
        tvLocationName.setTextColor(util.currentevents.Branding.getFont());
        tvButtonFindYourWay.setBackgroundColor(util.currentevents.Branding.getTopBar());
        ivPopupButtonUp.setColorFilter(util.currentevents.Branding.getTopBar());
    }

}
