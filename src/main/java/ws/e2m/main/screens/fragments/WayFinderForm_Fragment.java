/*
 * Builds a way-finding form in which the user picks a floor map, a source booth and a destination
 * booth, then opens ExchangeMap_WayFinder_Fragment with those choices in a Bundle. onAttach keeps
 * the host Activity, and onCreateView casts it to MainHome_Activity, so the fragment only works
 * inside that activity. onCreateView reads the optional floor arguments, finds the views, gets the
 * database handler and then calls populateListView, which fills the three spinners and wires their
 * listeners. The spinner listeners and onClick share sourcelist, destinationlist and dBoothList.
 * Placeholder entries whose id is "-1" mark "nothing chosen" in every spinner.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.SpinnerFloormapAdapter;
import ws.e2m.main.adapters.SpinnerWayAdapter;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.DynamicBooth;
import ws.e2m.main.models.DynamicFloorMap;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class WayFinderForm_Fragment extends Fragment implements View.OnClickListener, ChangeBrand {

    private TextView tv_title;
    Spinner spinner_floormap, spinner_source, spinner_destination;
    LinearLayout ll_container, ll_get_direction;
    /**
     * Booths of the floor most recently loaded. The source listener and the swap button rebuild
     * destinationlist from this list, so it must belong to the floor currently shown.
     */
    ArrayList<DynamicBooth> dBoothList = null;
    /**
     * Backing lists of the source and destination adapters. They are refilled in place and always
     * end with the matching placeholder booth.
     */
    ArrayList<DynamicBooth> sourcelist, destinationlist;
    /**
     * Placeholder booths with RoomID "-1". Each is appended as the last item of its list and means
     * no booth is chosen.
     */
    DynamicBooth sourceBooth, destinationBooth;
    SpinnerWayAdapter adapterSource, adapterDestination;
    SpinnerFloormapAdapter mapAadapter;
    DataBaseHandler dbHandler;
    String eventID;
    Activity m_activity;
    /**
     * Floor map id taken from the arguments. When set, the floor spinner is limited to that one
     * map; when null, all floors of the event are listed.
     */
    String floorMapID;
    private TextView tv_topheading;
    public AppPreferences pref;
    private ImageView btn_toggle;
    private ImageView homebtn;
    String floorName;

    /**
     * Keeps the host only when the context is an Activity. The casts in onCreateView and onClick
     * expect it to be a MainHome_Activity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity){
            m_activity = (Activity) context;
        }
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());
        View view = inflater.inflate(R.layout.wayfinder_form, container, false);
        // The home button is in the activity's layout, not in this fragment's view. Its visibility
        // follows the global side-menu flag, and a click reaches the btn_home case of onClick.
        homebtn = getActivity().findViewById(R.id.btn_home);
        if (UtilClass.isShowSlidingSideMenu)
            homebtn.setVisibility(View.VISIBLE);
        else
            homebtn.setVisibility(View.GONE);
        homebtn.setOnClickListener(this);
        tv_topheading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
        tv_topheading.setVisibility(View.VISIBLE);
        tv_topheading.setText("Find your Way");
        ll_container = view.findViewById(R.id.ll_container);
        // The placeholders are built before populateListView runs, because that method appends
        // them to both lists.
        sourceBooth = new DynamicBooth();
        sourceBooth.RoomName = "Source";
        sourceBooth.RoomID = "-1";

        destinationBooth = new DynamicBooth();
        destinationBooth.RoomName = "Destination";
        destinationBooth.RoomID = "-1";

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Only a non-empty string is stored. A missing or empty DFLOORMAPID leaves floorMapID
            // null, so populateListView loads every floor of the event.
            if (bundle.containsKey("FLOOR_NAME") && bundle.getString("FLOOR_NAME") != null && bundle.getString("FLOOR_NAME").length() > 0) {
                floorName = bundle.getString("FLOOR_NAME");
            }

            if (bundle.containsKey("DFLOORMAPID") && bundle.getString("DFLOORMAPID") != null && bundle.getString("DFLOORMAPID").length() > 0) {
                floorMapID = bundle.getString("DFLOORMAPID");
            }
        }

        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.rl_main_maps_list);
        ((MainHome_Activity) getActivity()).setBackground(relativeLayout);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setVisibility(View.GONE);
        spinner_floormap = (Spinner) view.findViewById(R.id.spinner_floormap);
        spinner_source = (Spinner) view.findViewById(R.id.spinner_source);
        spinner_destination = (Spinner) view.findViewById(R.id.spinner_destination);

        ll_get_direction = (LinearLayout) view.findViewById(R.id.ll_get_direction);
        ll_get_direction.setOnClickListener(this);

        btn_toggle = view.findViewById(R.id.btn_toggle);
        btn_toggle.setOnClickListener(this);
        // dbHandler must be set before populateListView, which queries it for floors and booths.
        dbHandler = DataBaseHandler.getInstance(getActivity());

        // On tablets the fragment's own header is hidden.
        if (((MainHome_Activity) getActivity()).util.isTablet) {
            RelativeLayout rel = (RelativeLayout) view.findViewById(R.id.include_header);
            rel.setVisibility(View.GONE);
        }

        // The event id comes from the activity's current event and limits the floor query in
        // populateListView.
        eventID = ((MainHome_Activity) getActivity()).util.currentevents.eventID;
        populateListView();
        MyApplication.setScreenNameGa((MainHome_Activity) m_activity, ": Floor Map");
        // branding runs last because it colors ll_container and ll_get_direction, which must
        // already be found.
        branding(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Fills the floor spinner first. It then fills the booth lists for whichever floor is selected
     * right away, and installs listeners that reload the booths whenever the floor or the source
     * changes.
     */
    private void populateListView() {
        sourcelist = new ArrayList<>();
        destinationlist = new ArrayList<>();

        ArrayList<DynamicFloorMap> floorlist = null;
        DynamicFloorMap floorMap = new DynamicFloorMap();
        floorMap.FloorMapName = "Floormap";
        floorMap.FloorMapID = "-1";

        if (floorMapID != null && floorMapID.length() > 0) {
            // Looks up one floor by id, passing an empty name. If no row is found, floorlist stays
            // null and ends up holding only the placeholder.
            DynamicFloorMap dynamicFloorMap = dbHandler.getDynamicFloorMapByName(eventID, "", floorMapID);
            if (dynamicFloorMap != null) {
                floorlist = new ArrayList<>();
                floorlist.add(dynamicFloorMap);
            }
        }else {
            floorlist =dbHandler.getDynamicFloorMap(eventID);
        }

        // getDynamicFloorMap may return null, so the list is replaced with an empty one before the
        // placeholder is appended.
        if (floorlist == null){
            floorlist = new ArrayList<>();
        }

        // Placeholder entry shown as the spinner's prompt
        floorlist.add(floorMap);
        mapAadapter = new SpinnerFloormapAdapter(getActivity(), floorlist);
        mapAadapter.setDropDownViewResource(R.layout.spinner_dropdown_item_checkedtextview);
        spinner_floormap.setAdapter(mapAadapter);

        if (floorMapID != null && floorMapID.length() > 0) {
            // A size of 2 means the requested floor plus the placeholder. For example, with
            // DFLOORMAPID "12" the list is [floor 12, placeholder], so index 0 selects floor 12
            // and its booths are loaded further down.
            if (floorlist.size() == 2) {
                spinner_floormap.setSelection(0);
            }
        } else {
            // Passes the adapter's count as the position, which is meant to reach the placeholder
            // appended last. The row actually selected depends on how SpinnerFloormapAdapter
            // reports its count.
            spinner_floormap.setSelection(mapAadapter.getCount());
        }

        spinner_floormap.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> av, View v, int pos, long id) {
                DynamicFloorMap selectedfloorcv = (DynamicFloorMap) av.getItemAtPosition(pos);
                String floorID = selectedfloorcv.FloorMapID;

                // Choosing the floor placeholder leaves the current booth lists untouched.
                if (!floorID.equalsIgnoreCase("-1")) {
                    sourcelist.clear();
                    destinationlist.clear();

                    // Booths are queried with the selected floor's own EventId, not with the
                    // eventID field.
                    dBoothList = dbHandler.getDynamicBooth(selectedfloorcv.EventId, "", selectedfloorcv.FloorMapID);
                    if (dBoothList != null && !dBoothList.isEmpty()) {
                        sourcelist.addAll(dBoothList);
                        destinationlist.addAll(dBoothList);
                    }
                    sourcelist.add(sourceBooth);
                    destinationlist.add(destinationBooth);
                    // New adapters replace the old ones, and both selections are sent back to the
                    // placeholder position, so any booth chosen on the previous floor is dropped.
                    adapterSource = new SpinnerWayAdapter(getActivity(), sourcelist);
                    spinner_source.setAdapter(adapterSource);
                    spinner_source.setSelection(adapterSource.getCount());

                    adapterDestination = new SpinnerWayAdapter(getActivity(), destinationlist);
                    spinner_destination.setAdapter(adapterDestination);
                    spinner_destination.setSelection(adapterDestination.getCount());
                }
            }

            public void onNothingSelected(AdapterView<?> av) {
            }
        });

        // Fills the booth lists directly for the floor that is selected now, so the source and
        // destination spinners have content when the view is first returned.
        DynamicFloorMap selectedfloor = (DynamicFloorMap) spinner_floormap.getSelectedItem();
        if (selectedfloor != null && !selectedfloor.FloorMapID.equalsIgnoreCase("-1")) {
            dBoothList = dbHandler.getDynamicBooth(selectedfloor.EventId, "", selectedfloor.FloorMapID);
            if (dBoothList != null && !dBoothList.isEmpty()) {
                sourcelist.addAll(dBoothList);
                destinationlist.addAll(dBoothList);
            }
        }
        sourcelist.add(sourceBooth);
        destinationlist.add(destinationBooth);

        adapterSource = new SpinnerWayAdapter(getActivity(), sourcelist);
        adapterSource.setDropDownViewResource(R.layout.spinner_dropdown_item_checkedtextview);
        spinner_source.setAdapter(adapterSource);
        spinner_source.setSelection(adapterSource.getCount());
        // When a real source is picked, the destination list is rebuilt without that booth, and
        // the previous destination is selected again if it is still listed. Example: booths A, B,
        // C with destination B; picking source A gives [B, C, placeholder], and B is found at 0
        // and reselected. Picking B as the source removes B, so the destination resets to the
        // placeholder.
        spinner_source.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> av, View v, int pos, long id) {
                DynamicBooth selectedSourceDbooth = (DynamicBooth) av.getItemAtPosition(pos);
                if (!selectedSourceDbooth.RoomID.equalsIgnoreCase("-1")) {
                    DynamicBooth selectedDestinationDbooth = (DynamicBooth) spinner_destination.getSelectedItem();
                    // Rebuild the destination list without the chosen source
                    destinationlist.clear();
                    if (dBoothList != null && !dBoothList.isEmpty()) {
                        for (DynamicBooth dBooth : dBoothList) {
                            if (dBooth.RoomID.equalsIgnoreCase(selectedSourceDbooth.RoomID)) {
                                continue;
                            } else {
                                destinationlist.add(dBooth);
                            }
                        }
                    }
                    destinationlist.add(destinationBooth);
                    adapterDestination = new SpinnerWayAdapter(getActivity(), destinationlist);
                    spinner_destination.setAdapter(adapterDestination);
                    spinner_destination.setSelection(adapterDestination.getCount());

                    // This search also matches the placeholder when no destination had been
                    // chosen, because its id "-1" is still in the rebuilt list.
                    int position = -1;
                    for (int i = 0; i < destinationlist.size(); i++) {
                        if (destinationlist.get(i).RoomID.equalsIgnoreCase(selectedDestinationDbooth.RoomID)) {
                            position = i;
                            break;
                        }
                    }

                    if (position > -1) {
                        spinner_destination.setSelection(position);
                    }
                }
            }

            public void onNothingSelected(AdapterView<?> av) {
            }
        });

        // The first destination adapter wraps destinationlist itself, which the swap button later
        // changes in place.
        adapterDestination = new SpinnerWayAdapter(getActivity(), destinationlist);
        adapterDestination.setDropDownViewResource(R.layout.spinner_dropdown_item_checkedtextview);
        spinner_destination.setAdapter(adapterDestination);
        spinner_destination.setSelection(adapterDestination.getCount());
        spinner_destination.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> av, View v, int pos, long id) {
                DynamicBooth selectedDestinationDbooth = (DynamicBooth) av.getItemAtPosition(pos);
                selectedDestinationDbooth.RoomID.equalsIgnoreCase("-1");
            }

            public void onNothingSelected(AdapterView<?> av) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the clicked view: get directions, swap, or the home button.
        switch (v.getId()) {
            case R.id.ll_get_direction:
                DynamicFloorMap dynamicFloorMap = (DynamicFloorMap) spinner_floormap.getSelectedItem();
                DynamicBooth source = (DynamicBooth) spinner_source.getSelectedItem();
                DynamicBooth destination = (DynamicBooth) spinner_destination.getSelectedItem();

                // Navigation happens only when the floor, source and destination are all real,
                // their ids are non-empty and the two booth ids differ. Otherwise the click does
                // nothing.
                if (dynamicFloorMap != null && dynamicFloorMap.FloorMapID.length() !=0 && !dynamicFloorMap.FloorMapID.equalsIgnoreCase("-1") && source != null
                        && source.RoomID.length() != 0 && !source.RoomID.equalsIgnoreCase("-1")
                        && destination != null && destination.RoomID.length() != 0 && !destination.RoomID.equalsIgnoreCase("-1")
                        && !source.RoomID.equalsIgnoreCase(destination.RoomID)) {

                    // FLOOR_NAME and DFLOORMAPID are the same keys this fragment reads from its
                    // own arguments. From and To hold booth names, and FromBoothID and ToBoothID
                    // hold booth ids.
                    Bundle bundle  = new Bundle();
                    bundle.putString("FLOOR_NAME", dynamicFloorMap.FloorMapName);
                    bundle.putString("DFLOORMAPID", dynamicFloorMap.FloorMapID);
                    bundle.putString("From", source.RoomName);
                    bundle.putString("To", destination.RoomName);
                    bundle.putString("FromBoothID", source.RoomID);
                    bundle.putString("ToBoothID", destination.RoomID);

                    ExchangeMap_WayFinder_Fragment exchangeMap_wayFinder_fragment = new ExchangeMap_WayFinder_Fragment();
                    exchangeMap_wayFinder_fragment.setArguments(bundle);
                    // Tablets open the map in the detail pane; phones use the ordinary fragment
                    // navigation.
                    if (((MainHome_Activity)getActivity()).util.isTablet){
                        ((MainHome_Activity)getActivity()).util.startTabletDetailsFragment((MainHome_Activity) getActivity(), exchangeMap_wayFinder_fragment,
                                "ExchangeMap_WayFinder_Fragment", true, true);
                    }else {
                        ((MainHome_Activity)getActivity()).util.startFragment((MainHome_Activity) getActivity(), exchangeMap_wayFinder_fragment,
                                "ExchangeMap_WayFinder_Fragment", Boolean.valueOf(true));
                    }
                }
                break;
            case R.id.btn_toggle:
                // Swap source and destination
                source = (DynamicBooth) spinner_source.getSelectedItem();
                destination = (DynamicBooth) spinner_destination.getSelectedItem();
                // The swap runs only when both spinners hold real booths, so the placeholders are
                // never moved.
                if (source != null && source.RoomID.length()>0 && !source.RoomID.equalsIgnoreCase("-1") && destination != null && destination.RoomID.length() > 0 && !destination.RoomID.equalsIgnoreCase("-1")) {
                    int position = -1;
                    if (destination != null) {
                        // Looks up the old destination in sourcelist and selects it as the new
                        // source. If it is not found, the source stays unchanged.
                        for (int i = 0; i < sourcelist.size(); i++) {
                            DynamicBooth dBooth = sourcelist.get(i);
                            if (dBooth != null && dBooth.RoomID.equalsIgnoreCase(destination.RoomID)) {
                                position = i;
                                break;
                            }
                        }
                    }
                    if (position > -1) {
                        spinner_source.setSelection(position);
                    }

                    // Rebuilds the destination list without the new source, which is the old
                    // destination, so the old source can then be selected there. Example: source
                    // A, destination B, booths A, B, C gives source B and destination list [A, C,
                    // placeholder], and A is selected at 0.
                    destinationlist.clear();
                    if (destination != null && dBoothList != null && !dBoothList.isEmpty()) {
                        for (DynamicBooth dBooth : dBoothList) {
                            if (dBooth.RoomID.equalsIgnoreCase(destination.RoomID)) {
                                continue;
                            } else {
                                destinationlist.add(dBooth);
                            }
                        }
                    }

                    destinationlist.add(destinationBooth);
                    // The list was changed in place, so the current destination adapter is told to
                    // redraw.
                    adapterDestination.notifyDataSetChanged();
                    position = -1;
                    if (source != null) {
                        for (int i = 0; i < destinationlist.size(); i++) {
                            DynamicBooth dBooth = destinationlist.get(i);
                            if (dBooth != null && dBooth.RoomID.equalsIgnoreCase(source.RoomID)) {
                                position = i;
                                break;
                            }
                        }
                    }
                    if (position > -1) {
                        spinner_destination.setSelection(position);
                    }
                }
                break;
            case R.id.btn_home:
                ((MainHome_Activity)m_activity).toggle();
                break;
        }
    }

    /**
     * Applies the current event's branding colors. The top-bar color goes to the header, the title
     * and the get-direction bar, and the header-bar color goes to the container.
     */
    @Override
    public void branding(View view){
        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.include_header);
        relativeLayout.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());

        // The activity also has a view with id include_header, and it receives the same top-bar
        // color.
        relativeLayout = (RelativeLayout) getActivity().findViewById(R.id.include_header);
        relativeLayout.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());

        TextView textView_title = view.findViewById(R.id.tv_title);
        textView_title.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
        ll_container.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
        ll_get_direction.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
        // The get-direction label is always set to white text, whatever the branding colors are.
        textView_title = view.findViewById(R.id.tv_getdirection);
        textView_title.setTextColor(ContextCompat.getColor(getContext() , R.color.white));
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
