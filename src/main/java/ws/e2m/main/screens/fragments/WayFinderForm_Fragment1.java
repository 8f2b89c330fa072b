/*
 * Runs a route-search form: the user picks a floor map, a source booth and a destination booth,
 * then opens a route fragment for that pair. onCreateView reads the arguments, may preset a
 * destination (first booth of a location) and an exhibitor source, then calls populateListView,
 * which loads the floor list and the booths of the chosen floor from DataBaseHandler. onClick
 * sends each tap to a picker dialog, the swap action or the direction check. The dialogs write
 * back into the shared fields floormapList, selectedFloorIndex, dBoothList, sourceBooth and
 * destinationBooth, which onClick later reads. On a configuration change the layout is inflated
 * again, and the same fields are shown again.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.SpinnerFloormapAdapter1;
import ws.e2m.main.adapters.SpinnerWayAdapter1;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.DynamicBooth;
import ws.e2m.main.models.DynamicFloorMap;
import ws.e2m.main.models.WayFinder;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * Fragment that holds the form state and acts as click listener for every clickable row;
 * branding(View) comes from ChangeBrand and colors the header and container.
 */
public class WayFinderForm_Fragment1 extends Fragment implements OnClickListener,ChangeBrand {

    /**
     * homebtn belongs to the activity layout, not this fragment's view, so it is looked up through
     * getActivity().
     */
    private ImageView homebtn, iv_swaparrow;
    /**
     * Set in onAttach only when the context is an Activity; the banner, toggle and font-scale
     * calls cast it to MainHome_Activity.
     */
    Activity m_activity;
    public AppPreferences pref;
    private TextView tv_title, tv_topheading;
    String floorName;
    String floorMapID;
    String eventID;
    DataBaseHandler dbHandler;
    LinearLayout ll_floormap, ll_source, ll_destination, ll_get_direction, ll_container;
    AlertDialog dialog;
    RelativeLayout rl_floormapDivider;
    /**
     * True when the screen was opened from an exhibitor; the destination list then offers every
     * booth except the source, and a route is opened even without way-finder records.
     */
    private boolean isComingFromExhibitor = false;
    TextView tv_floormap, tv_source, tv_destination;
    /**
     * When true, the floor row stays visible and picking a new source keeps the preset
     * destination.
     */
    private boolean navFromLocDetailsScreen = false;
    String locationID;
    /**
     * Result of the location lookup; only its first element becomes destinationBooth.
     */
    ArrayList<DynamicBooth> destinationBoothArray;
    DynamicBooth destinationBooth;
    DynamicBooth sourceBooth;
    /**
     * Room ID of a source booth preset by exhibitor arguments; while it is non-null, the source
     * dialog has nothing to list and a floor change keeps the source.
     */
    String sourceRoomID;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        if (activity instanceof Activity) {
            m_activity = (Activity) activity;
        }
    }

    /**
     * Index into floormapList of the chosen floor; -1 means no floor is chosen, and every reader
     * checks it is above -1 before calling get().
     */
    int selectedFloorIndex = -1;
    ArrayList<DynamicFloorMap> floormapList = null;
    /**
     * Booths of the selected floor; it stays null until a floor is known, so the source and
     * destination rows do nothing before that.
     */
    ArrayList<DynamicBooth> dBoothList = null;

    /**
     * Builds the form: it reads the arguments, presets booths, binds the rows and then fills the
     * labels. The steps must run in this order, because populateListView writes into tv_floormap,
     * tv_source and tv_destination and needs eventID and dbHandler.
     */
    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());
        // Leaves orientation to the system; when a configuration change reaches
        // onConfigurationChanged, the layout is rebuilt there.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        View view = inflater.inflate(R.layout.wayfinder_form1, container, false);
        dbHandler = DataBaseHandler.getInstance(getActivity());

        homebtn = getActivity().findViewById(R.id.btn_home);

            if (UtilClass.isShowSlidingSideMenu) homebtn.setVisibility(View.VISIBLE);
            else homebtn.setVisibility(View.GONE);

        homebtn.setOnClickListener(this);

        tv_topheading = getActivity().findViewById(R.id.txt_topHeading);
        tv_topheading.setVisibility(View.VISIBLE);
        tv_topheading.setText("Find your Way");
        ll_container = (LinearLayout) view.findViewById(R.id.ll_container);
        rl_floormapDivider = view.findViewById(R.id.rl_floormapDivider);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // An argument is copied only when present, non-null and non-empty. For example,
            // DFLOORMAPID "" leaves floorMapID null, so populateListView lists all floor maps
            // instead of a single one.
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
            if (bundle.containsKey("LOCATION_ID")
                    && bundle.getString("LOCATION_ID") != null
                    && bundle.getString("LOCATION_ID").length() > 0) {
                locationID = bundle.getString("LOCATION_ID");
            }
            // Boolean flags are read only when the key exists; otherwise the field keeps its false
            // default.
            if (bundle.containsKey("IS_NAV_FROM_LOC_DETAILS"))
                navFromLocDetailsScreen = bundle.getBoolean("IS_NAV_FROM_LOC_DETAILS");

            if (bundle.containsKey("IS_COMING_FROM_EXHIBITOR"))
                isComingFromExhibitor = bundle.getBoolean("IS_COMING_FROM_EXHIBITOR");

            if (bundle.containsKey("SOURCEROOMID")
                    && bundle.getString("SOURCEROOMID") != null
                    && bundle.getString("SOURCEROOMID").length() > 0) {
                sourceRoomID = bundle.getString("SOURCEROOMID");
            }
        }
        // Presets the destination from the location: the first booth found for locationID on
        // floorMapID. If none is found, destinationBooth stays null and the label keeps its layout
        // text.
        if (navFromLocDetailsScreen) {
            destinationBoothArray = dbHandler.getBoothsbyLocationID(locationID, floorMapID);
            if (destinationBoothArray.size() > 0)
                destinationBooth = destinationBoothArray.get(0);
        }
        RelativeLayout rl_main_maps_list = view.findViewById(R.id.rl_main_maps_list);
        ((MainHome_Activity) getActivity()).setBackground(rl_main_maps_list);

        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setVisibility(View.GONE);
        ll_floormap = (LinearLayout) view.findViewById(R.id.ll_floormap);
        ll_floormap.setOnClickListener(this);
        tv_floormap = (TextView) view.findViewById(R.id.tv_floormap);
        ll_source = (LinearLayout) view.findViewById(R.id.ll_source);
        ll_source.setOnClickListener(this);
        tv_source = (TextView) view.findViewById(R.id.tv_source);
        ll_destination = (LinearLayout) view.findViewById(R.id.ll_destination);
        ll_destination.setOnClickListener(this);
        tv_destination = (TextView) view.findViewById(R.id.tv_destination);
        ll_get_direction = (LinearLayout) view.findViewById(R.id.ll_get_direction);
        ll_get_direction.setOnClickListener(this);
        ImageView iv_getdirection = view.findViewById(R.id.iv_getdirection);
        iv_getdirection.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
        iv_swaparrow = view.findViewById(R.id.iv_swaparrow);
        iv_swaparrow.setOnClickListener(this);
        // The swap arrow starts invisible; its handler still checks that both booths are set
        // before swapping.
        iv_swaparrow.setVisibility(View.INVISIBLE);
        // On tablets the fragment's own header is hidden; branding still colors it.
        if (((MainHome_Activity) getActivity()).util.isTablet) {
            RelativeLayout rl_header = view.findViewById(R.id.include_header);
            rl_header.setVisibility(View.GONE);
        }
        eventID = ((MainHome_Activity) getActivity()).util.currentevents.eventID;
        // A preset source is looked up by ID within the current event and floor; without
        // SOURCEROOMID the exhibitor user picks the source from all booths.
        if (isComingFromExhibitor) {
            if (sourceRoomID != null)
                sourceBooth = dbHandler.getDynamicBoothByID(eventID, sourceRoomID, floorMapID);
        }
        // Must run after eventID and the label views are assigned, because it reads the first and
        // writes the second.
        populateListView();
        MyApplication.setScreenNameGa(((MainHome_Activity) getActivity()), "Way Finder");
        // Branding runs last, after ll_container is bound, since it sets that view's background.
        branding(view);
        return view;
    }

    /**
     * Rebuilds the form inside the existing root view instead of recreating the fragment, so booth
     * and floor selections held in fields carry over.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        ViewGroup container = (ViewGroup) getView();
        // getView() is the root inflated in onCreateView; it is cast to ViewGroup so the new
        // layout can be inflated into it.
        populateViewForOrientation(inflater, container);
    }

    /**
     * Repeats the view binding of onCreateView for the new configuration. It reads only
     * FLOOR_NAME, DFLOORMAPID and IS_NAV_FROM_LOC_DETAILS; sourceBooth, destinationBooth and the
     * exhibitor fields keep their current values and are shown again by populateListView.
     */
    private void populateViewForOrientation(LayoutInflater inflater, ViewGroup viewGroup) {
        // Drops the old children first, so the new inflation does not stack on the previous
        // layout.
        viewGroup.removeAllViewsInLayout();
        // Inflating with a root attaches the layout and returns that root, so the following
        // findViewById calls search the whole container.
        View view = inflater.inflate(R.layout.wayfinder_form1, viewGroup);
        homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);

            if (UtilClass.isShowSlidingSideMenu) homebtn.setVisibility(View.VISIBLE);
            else homebtn.setVisibility(View.GONE);

        homebtn.setOnClickListener(this);

        tv_topheading = getActivity().findViewById(R.id.txt_topHeading);
        tv_topheading.setVisibility(View.VISIBLE);
        tv_topheading.setText("Find your Way");
        ll_container = (LinearLayout) view.findViewById(R.id.ll_container);
        rl_floormapDivider = view.findViewById(R.id.rl_floormapDivider);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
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
            if (bundle.containsKey("IS_NAV_FROM_LOC_DETAILS"))
                navFromLocDetailsScreen = bundle.getBoolean("IS_NAV_FROM_LOC_DETAILS");
        }

        RelativeLayout rl_main_maps_list = view.findViewById(R.id.rl_main_maps_list);
        ((MainHome_Activity) getActivity()).setBackground(rl_main_maps_list);

        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setVisibility(View.GONE);
        ll_floormap = (LinearLayout) view.findViewById(R.id.ll_floormap);
        ll_floormap.setOnClickListener(this);
        tv_floormap = (TextView) view.findViewById(R.id.tv_floormap);
        ll_source = (LinearLayout) view.findViewById(R.id.ll_source);
        ll_source.setOnClickListener(this);
        tv_source = (TextView) view.findViewById(R.id.tv_source);
        ll_destination = (LinearLayout) view.findViewById(R.id.ll_destination);
        ll_destination.setOnClickListener(this);
        tv_destination = (TextView) view.findViewById(R.id.tv_destination);
        ll_get_direction = (LinearLayout) view.findViewById(R.id.ll_get_direction);
        ll_get_direction.setOnClickListener(this);
        ImageView iv_getdirection = view.findViewById(R.id.iv_getdirection);
        iv_getdirection.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
        iv_swaparrow = view.findViewById(R.id.iv_swaparrow);
        iv_swaparrow.setOnClickListener(this);
        iv_swaparrow.setVisibility(View.INVISIBLE);
        dbHandler = DataBaseHandler.getInstance(getActivity());
        if (((MainHome_Activity) getActivity()).util.isTablet) {
            RelativeLayout rl_header = view.findViewById(R.id.include_header);
            rl_header.setVisibility(View.GONE);
        }
        eventID = ((MainHome_Activity) getActivity()).util.currentevents.eventID;
        populateListView();
        MyApplication.setScreenNameGa(((MainHome_Activity) getActivity()), "Way Finder");
        branding(view);
    }

    /**
     * Fills floormapList and, when a floor is fixed, dBoothList, then writes the three labels.
     * With floorMapID set, it keeps one floor at index 0 and loads its booths. Otherwise it loads
     * every floor of the event and leaves selectedFloorIndex as it was.
     */
    private void populateListView() {
        if (floorMapID != null && floorMapID.length() > 0) {
            // An empty name is passed and the floor is looked up by ID; if nothing is found,
            // floormapList keeps its earlier value and the floor row keeps its visibility.
            DynamicFloorMap floorMap = dbHandler.getDynamicFloorMapByName(eventID, "", floorMapID);
            if (floorMap != null) {
                this.floormapList = new ArrayList<>();
                floormapList.add(floorMap);
                // The one-element list makes index 0 the only valid choice; after a rotation, this
                // also resets any earlier pick.
                selectedFloorIndex = 0;
                dBoothList = dbHandler.getDynamicBooth(floorMap.EventId, "", floorMap.FloorMapID);
                // With a fixed floor, the floor row is shown only for the location-details path
                // and hidden otherwise.
                if (navFromLocDetailsScreen) {
                    ll_floormap.setVisibility(View.VISIBLE);
                    rl_floormapDivider.setVisibility(View.VISIBLE);
                } else {
                    ll_floormap.setVisibility(View.GONE);
                    rl_floormapDivider.setVisibility(View.GONE);
                }
            }
        } else {
            // All floors of the event; with selectedFloorIndex still -1, the floor label is not
            // set and dBoothList stays as it was until a floor is picked in the dialog.
            this.floormapList = dbHandler.getDynamicFloorMap(eventID);
        }

        // Writes the floor label only when the index points into a non-empty list.
        if (floormapList != null && !floormapList.isEmpty() && selectedFloorIndex > -1)
            tv_floormap.setText(floormapList.get(selectedFloorIndex).FloorMapName);

        if (sourceBooth != null)
            tv_source.setText(sourceBooth.RoomName);

        if (destinationBooth != null)
            tv_destination.setText(destinationBooth.RoomName);
    }

    /**
     * Routes taps by view ID to the side menu, the swap, the three pickers or the direction check;
     * unknown IDs are ignored.
     */
    @Override
    public void onClick(View v) {

        // Filled only in the get-direction case; it stays null when no valid floor is selected.
        DynamicFloorMap floormap = null;
        switch (v.getId()) {

            case R.id.btn_home:
                ((MainHome_Activity) m_activity).toggle();
                break;

            // Swaps both booths and both labels; if either side is unset nothing changes.
            case R.id.iv_swaparrow:
                if (sourceBooth != null && destinationBooth != null) {
                    DynamicBooth temp = sourceBooth;
                    sourceBooth = destinationBooth;
                    destinationBooth = temp;
                    tv_source.setText(sourceBooth.RoomName);
                    tv_destination.setText(destinationBooth.RoomName);
                }
                break;

            // Builds the list of destinations the user may pick. Exhibitor mode offers every booth
            // of the floor except the source. Otherwise it offers only the booths named as
            // destinations in way-finder records that start at the source.
            case R.id.ll_destination:

                ArrayList<DynamicBooth> destBooth = new ArrayList<>();
                // Local copy of the field; this name hides the field for the rest of the case.
                ArrayList<DynamicFloorMap> floormapList = this.floormapList;
                DynamicFloorMap selectedfloormap = null;
                if (floormapList != null && !floormapList.isEmpty() && selectedFloorIndex > -1) {
                    selectedfloormap = floormapList.get(selectedFloorIndex);
                }
                if (isComingFromExhibitor) {
                    if (dBoothList != null &&
                            !dBoothList.isEmpty()) {
                        for (DynamicBooth dBooth : dBoothList) {
                            // Skips the source by case-insensitive room ID; with no source set,
                            // every booth is offered.
                            if (sourceBooth != null && dBooth.RoomID.equalsIgnoreCase(sourceBooth.RoomID))
                                continue;
                            destBooth.add(dBooth);
                        }
                    }
                } else {
                    // With no source or no floor, no records are queried and the list stays empty,
                    // so no dialog opens.
                    if (selectedfloormap != null && sourceBooth != null) {
                        // null as the last argument asks for records from this source to any
                        // destination; the get-direction case passes a concrete destination ID
                        // instead.
                        ArrayList<WayFinder> wayFinderList = dbHandler.getAllWayFinderList(selectedfloormap.EventId, selectedfloormap.FloorMapID, sourceBooth.RoomID, null);
                        ArrayList<String> temp = null;
                        if (wayFinderList != null && !wayFinderList.isEmpty()) {
                            temp = new ArrayList<>();
                            for (WayFinder finder : wayFinderList) {
                                // Records with a blank or whitespace destination ID are dropped.
                                if (finder.DestinationRoomID.trim().length() > 0) {
                                    temp.add(finder.DestinationRoomID);
                                }
                            }
                        }
                        if (temp != null && dBoothList != null) {
                            // Example: a source of R1 with record destinations R2, r1, R3. The ID
                            // r1 is skipped because it matches R1 ignoring case. R2 and R3 are
                            // kept if dBoothList has booths with those IDs, in record order. A
                            // duplicated ID gives a duplicated entry.
                            for (String _dest : temp) {
                                if (sourceBooth != null && _dest.equalsIgnoreCase(sourceBooth.RoomID))
                                    continue;

                                // Maps an ID to its booth by linear search, stopping at the first
                                // case-insensitive match; IDs with no matching booth are dropped.
                                for (DynamicBooth dBooth : dBoothList) {
                                    if (dBooth.RoomID.equalsIgnoreCase(_dest)) {
                                        destBooth.add(dBooth);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }

                // An empty list opens no dialog and shows no message.
                if (!destBooth.isEmpty())
                    openBoothDialog(destBooth, false, destinationBooth);
                break;

            case R.id.ll_floormap:
                // The floor picker opens only when a floor list exists; with a fixed floor it
                // holds one entry.
                if (this.floormapList != null && !this.floormapList.isEmpty())
                    openFloormapDialog(this.floormapList);
                break;

            // Checks the form, then opens the route screen. The checks run in a fixed order:
            // floor, source, destination, then source different from destination ignoring case.
            // The first check that fails shows its toast and stops.
            case R.id.ll_get_direction:

                ArrayList<DynamicFloorMap> _floormapList = this.floormapList;
                if (_floormapList != null && !_floormapList.isEmpty() && selectedFloorIndex > -1) {
                    floormap = _floormapList.get(selectedFloorIndex);
                }
                if (floormap == null || floormap.FloorMapID.length() == 0) {
                    Toast.makeText(((MainHome_Activity) getActivity()), R.string.pls_enter_floormap, Toast.LENGTH_SHORT).show();
                } else if (sourceBooth == null) {
                    Toast.makeText(((MainHome_Activity) getActivity()), R.string.pls_enter_source, Toast.LENGTH_SHORT).show();
                } else if (destinationBooth == null) {
                    Toast.makeText(((MainHome_Activity) getActivity()), R.string.pls_enter_destination, Toast.LENGTH_SHORT).show();
                } else if (sourceBooth.RoomID.equalsIgnoreCase(destinationBooth.RoomID)) {
                    Toast.makeText(((MainHome_Activity) getActivity()), R.string.destination_chck, Toast.LENGTH_SHORT).show();
                } else {
                    // The query runs between open() and close() on the shared handler.
                    dbHandler.open();
                    ArrayList<WayFinder> wayFinders = dbHandler.getAllWayFinderList(floormap.EventId, floormap.FloorMapID, sourceBooth.RoomID, destinationBooth.RoomID);
                    dbHandler.close();
                    // && binds tighter than ||, so exhibitor mode always continues; otherwise at
                    // least one way-finder record for the exact source–destination pair is needed,
                    // else the no-route toast is shown.
                    if (isComingFromExhibitor || wayFinders != null && !wayFinders.isEmpty()) {
                        // Keys read by ExchangeMap_WayFinder_Fragment: the floor name and ID, the
                        // names and IDs of both booths, and the exhibitor flag.
                        Bundle bundle = new Bundle();
                        bundle.putString("FLOOR_NAME", floormap.FloorMapName);
                        bundle.putString("DFLOORMAPID", floormap.FloorMapID);
                        bundle.putString("From", sourceBooth.RoomName);
                        bundle.putString("To", destinationBooth.RoomName);
                        bundle.putString("FromBoothID", sourceBooth.RoomID);
                        bundle.putString("ToBoothID", destinationBooth.RoomID);
                        bundle.putBoolean("IS_COMING_FROM_EXHIBITOR", isComingFromExhibitor);
                        MyApplication.setGATracking(getActivity(), "Floormap", "Get Direction",
                                "Location Details: From:" + sourceBooth.RoomName + " To :" + destinationBooth.RoomName, null);

                        ExchangeMap_WayFinder_Fragment fragment1 = new ExchangeMap_WayFinder_Fragment();
                        fragment1.setArguments(bundle);
                        // Tablets add the route fragment through startTabletListFragmentAdd;
                        // phones use startFragment.
                        if (((MainHome_Activity) getActivity()).util.isTablet) {
                            ((MainHome_Activity) getActivity()).util.startTabletListFragmentAdd(((MainHome_Activity) getActivity()), fragment1, "ExchangeMap_WayFinder_Fragment", false, null, null);
                        } else {
                            ((MainHome_Activity) getActivity()).util.startFragment(((MainHome_Activity) getActivity()), fragment1, "ExchangeMap_WayFinder_Fragment", true);
                        }
                    } else {
                        Toast.makeText(((MainHome_Activity) getActivity()), R.string.no_route, Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            // Opens the source picker with the floor's booths; the dialog narrows them further.
            case R.id.ll_source:
                if (dBoothList != null && !dBoothList.isEmpty()) {
                    openBoothDialog(dBoothList, true, sourceBooth);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Shows a single-choice list of floors with the current floor checked. A tap updates
     * selectedFloorIndex, reloads dBoothList and clears the booths as the inline comment states.
     * The dialog is stored in the shared dialog field, which the item and cancel handlers dismiss.
     */
    void openFloormapDialog(ArrayList<DynamicFloorMap> floorMapArayList) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.filter_dialog, null);
        dialogBuilder.setView(dialogView);
        final ListView lv = (ListView) dialogView.findViewById(R.id.listView);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position comes from the adapter, which is built from floorMapArayList;
                // callers pass this.floormapList, so position is also a valid selectedFloorIndex.
                if (position > -1) {
                    // Dismisses before applying the choice; whatever dialog the field holds is
                    // closed.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    DynamicFloorMap dynamicFloorMap = (DynamicFloorMap) lv.getAdapter().getItem(position);
                    if (dynamicFloorMap != null) {
                        selectedFloorIndex = position;
                        dBoothList = dbHandler.getDynamicBooth(dynamicFloorMap.EventId, "", dynamicFloorMap.FloorMapID);
                        // Changing floors clears the booths, because booths on the old floor are
                        // not valid on the new one. A source preset from exhibitor arguments is
                        // kept, since it cannot be picked again. Cleared labels go back to their
                        // prompt texts.
                        sourceBooth = (isComingFromExhibitor && sourceRoomID != null) ? sourceBooth : null;
                        destinationBooth = null;
                        tv_floormap.setText(dynamicFloorMap.FloorMapName);
                        tv_source.setText(sourceBooth != null ? sourceBooth.RoomName : "From Your Location");
                        tv_destination.setText("Choose Destination");
                    }
                }
            }
        });
        Button cancel = (Button) dialogView.findViewById(R.id.btn_csdialog_cancel);
        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        // Button, title and divider colors follow the event's branding font color.
        cancel.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        TextView tv_title = (TextView) dialogView.findViewById(R.id.tv_title);
        tv_title.setText("Select a floormap");
        tv_title.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        dialogView.findViewById(R.id.view_sep).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        dialogView.findViewById(R.id.view_bottom).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        SpinnerFloormapAdapter1 adapter = new SpinnerFloormapAdapter1(getActivity(), android.R.layout.simple_list_item_single_choice, floorMapArayList);
        lv.setAdapter(adapter);
        // Pre-checks the current floor; with -1 no row is checked.
        if (selectedFloorIndex > -1)
            lv.setItemChecked(selectedFloorIndex, true);
        dialog = dialogBuilder.create();
        // The dialog is always created and stored, but shown only when the list has rows.
        if (lv.getCount() > 0) {
            dialog.show();
            // Called after show() so the full-width size applies to the window the dialog created.
            dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * One picker for both ends of the route. If isFromLocation is true, it lists candidate sources
     * and writes sourceBooth; otherwise it lists the given destinations and writes
     * destinationBooth. In both modes rows are sorted by room name ignoring case, and
     * selectedbooth is checked by room ID.
     */
    void openBoothDialog(ArrayList<DynamicBooth> boothlist, final boolean isFromLocation, DynamicBooth selectedbooth) {
        String title = "Select a Destination";
        if (isFromLocation)
            title = "Select a source";

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.filter_dialog, null);
        dialogBuilder.setView(dialogView);
        final ListView lv = (ListView) dialogView.findViewById(R.id.listView);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position > -1) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    DynamicBooth dynamicBooth = (DynamicBooth) lv.getAdapter().getItem(position);
                    if (dynamicBooth != null) {
                        // A new source clears the destination, because the destination list is
                        // built from the source; on the location-details path the preset
                        // destination is kept.
                        if (isFromLocation) {
                            sourceBooth = dynamicBooth;
                            tv_source.setText(sourceBooth.RoomName);
                            if (!navFromLocDetailsScreen) {
                                destinationBooth = null;
                                tv_destination.setText("Choose Destination");
                            }
                        } else {
                            destinationBooth = dynamicBooth;
                            tv_destination.setText(destinationBooth.RoomName);
                        }
                    }
                }
            }
        });
        Button cancel = (Button) dialogView.findViewById(R.id.btn_csdialog_cancel);
        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        cancel.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        TextView tv_title = (TextView) dialogView.findViewById(R.id.tv_title);
        tv_title.setText(title);
        tv_title.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        dialogView.findViewById(R.id.view_sep).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
        dialogView.findViewById(R.id.view_bottom).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

        int itemSelIndex = -1;
        // Source mode builds its own list, so sorting never reorders the caller's boothlist
        // (dBoothList).
        if (isFromLocation) {
            ArrayList<DynamicBooth> sourcelist = new ArrayList<DynamicBooth>();
            DynamicFloorMap floormap = null;
            if (floormapList != null && !floormapList.isEmpty() && selectedFloorIndex > -1) {
                floormap = floormapList.get(selectedFloorIndex);
            }
            // In exhibitor mode with a preset source ID, sourcelist stays empty, so the dialog is
            // not shown and the source cannot be changed; without a preset, every booth is a
            // candidate.
            if (isComingFromExhibitor) {
                if (sourceRoomID == null) {
                    sourcelist.addAll(boothlist);
                }
            } else {
                // Otherwise the handler picks which of the floor's booths may act as sources,
                // using the current event and floor.
                sourcelist = dbHandler.getSourceBooth(((MainHome_Activity) getActivity()).util.currentevents.eventID,
                        floormap.FloorMapID, boothlist);
            }
            Collections.sort(sourcelist,
                    new Comparator<DynamicBooth>() {
                        @Override
                        public int compare(DynamicBooth lhs,
                                           DynamicBooth rhs) {
                            return lhs.RoomName.compareToIgnoreCase(rhs.RoomName);
                        }
                    });

            SpinnerWayAdapter1 adapter = new SpinnerWayAdapter1(getActivity(), android.R.layout.simple_list_item_single_choice, sourcelist);
            lv.setAdapter(adapter);
            // Looks for the current booth after sorting, so the index matches the sorted rows;
            // with no match nothing is checked.
            if (sourcelist != null && !sourcelist.isEmpty() && selectedbooth != null) {
                int size = sourcelist.size();
                for (int i = 0; i < size; i++) {
                    if (sourcelist.get(i).RoomID.equalsIgnoreCase(selectedbooth.RoomID)) {
                        itemSelIndex = i;
                        lv.setItemChecked(itemSelIndex, true);
                        break;
                    }
                }
            }
            // Scrolls the list to the checked row so it is visible when the dialog opens.
            if (itemSelIndex > -1)
                lv.setSelection(itemSelIndex);
        } else {
            // Destination mode sorts the passed list in place; onClick builds a fresh list for
            // each tap, so no shared field is reordered.
            Collections.sort(boothlist,
                    new Comparator<DynamicBooth>() {
                        @Override
                        public int compare(DynamicBooth lhs,
                                           DynamicBooth rhs) {
                            return lhs.RoomName.compareToIgnoreCase(rhs.RoomName);
                        }
                    });
            SpinnerWayAdapter1 adapter = new SpinnerWayAdapter1(getActivity(), android.R.layout.simple_list_item_single_choice, boothlist);
            lv.setAdapter(adapter);
            if (boothlist != null && !boothlist.isEmpty() && selectedbooth != null) {
                int size = boothlist.size();
                for (int i = 0; i < size; i++) {
                    if (boothlist.get(i).RoomID.equalsIgnoreCase(selectedbooth.RoomID)) {
                        itemSelIndex = i;
                        lv.setItemChecked(itemSelIndex, true);
                        break;
                    }
                }
            }
            if (itemSelIndex > -1)
                lv.setSelection(itemSelIndex);
        }
        // The dialog is stored even when empty; if there are no rows it is never shown.
        dialog = dialogBuilder.create();
        if (lv.getCount() > 0) {
            dialog.show();
            dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Hides the activity banner while this form is in front.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainHome_Activity) m_activity).include_banner.setVisibility(View.GONE);
     }

    /**
     * On leaving, the banner is shown again only if UtilClass.isShowBanner is set.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (UtilClass.isShowBanner)
            ((MainHome_Activity) m_activity).include_banner.setVisibility(View.VISIBLE);
        else ((MainHome_Activity) m_activity).include_banner.setVisibility(View.GONE);
    }

    /**
     * Applies the event's top-bar color to the fragment header, the activity header with the same
     * ID and the title view. The container gets the header-bar color. It expects ll_container to
     * be bound already.
     */
    @Override
    public void branding(View view) {
        RelativeLayout rl_header = (RelativeLayout) view.findViewById(R.id.include_header);
        rl_header.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
        RelativeLayout rl_header_res = (RelativeLayout) getActivity().findViewById(R.id.include_header);
        rl_header_res.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
        ((TextView) view.findViewById(R.id.tv_title)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
        ll_container.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
    }
    /**
     * After the usual detach, sets the Fragment class's private mChildFragmentManager field of
     * this instance to null through reflection.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        Field childFragmentManager = null;
        try {
            // The field is looked up by name on androidx Fragment; if it is not there, the
            // NoSuchFieldException is rethrown unchecked.
            childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            // Reflection failures are wrapped in RuntimeException, so detach fails loudly instead
            // of going on.
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
