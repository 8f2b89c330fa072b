/*
 * Lists the floor-map booths mapped to a single exhibitor. onCreateView reads a required
 * exhibitorId and an optional isShowLocationBooth flag from the arguments, and sets up the
 * activity's home button, "Booths" heading and notification bell. populateListView then fetches
 * the current event's dynamic mappings for that exhibitor and looks up one booth per mapping by
 * room and floor-map ID. It shows the booths through FloorMapBoothListAdapter, or a no-data
 * message when there are none. The activity captured in onAttach is cast to MainHome_Activity
 * throughout, and the bell is hidden on pause and refreshed on resume.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.FloorMapBoothListAdapter;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.DynamicBooth;
import ws.e2m.main.models.DynamicMapping;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class FloorMapBooth_Fragment extends Fragment implements View.OnClickListener, ChangeBrand {

    private ImageView homebtn;
    private TextView tv_topheading, tv_title, tv_nodata;
    private ListView lv_floormapbooth_list;
    Activity m_activity;

    boolean isDetail = false;
    private RelativeLayout bell_rell;

    private ArrayList<DynamicMapping> dynamicMappings_list;
    private ArrayList<DynamicBooth> maps_list;

    DataBaseHandler dbHandler;
    private LayoutInflater layoutInflater;
    private View footerView;

    String eventID;

    /**
     * Overwritten from the arguments in onCreateView. It becomes null if the "exhibitorId" key is
     * absent, and is then passed to the mapping query as is.
     */
    public String exhibitorId = "";
    public AppPreferences pref;
    /**
     * Stays false unless the arguments carry "isShowLocationBooth". It is passed to the list
     * adapter.
     */
    boolean isShowLocationBooth = false;

    public FloorMapBooth_Fragment() {

    }

    @Override
    public void onAttach(Activity m_activity) {
        super.onAttach(m_activity);
        // Captured in the Activity form of onAttach, which runs before onCreateView, where every
        // cast relies on it.
        this.m_activity = m_activity;
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources()
                .getConfiguration());

        View view = inflater.inflate(R.layout.floormap_booth_list, container,
                false);

        // The home button, heading and bell are looked up in the activity's layout through
        // m_activity, not in this fragment's view.
        homebtn = (ImageView) m_activity.findViewById(R.id.btn_home);
        if (UtilClass.isShowSlidingSideMenu) {
            homebtn.setVisibility(View.VISIBLE);
        } else {
            homebtn.setVisibility(View.GONE);
        }
        homebtn.setOnClickListener(this);
        // getArguments() must be non-null, since it is dereferenced at once.
        Bundle args = getArguments();
        exhibitorId = args.getString("exhibitorId");
        if (args.containsKey("isShowLocationBooth"))
            isShowLocationBooth = args.getBoolean("isShowLocationBooth");

        tv_topheading = (TextView) m_activity
                .findViewById(R.id.txt_topHeading);
        tv_topheading.setVisibility(View.VISIBLE);

        RelativeLayout ll = ((RelativeLayout) view
                .findViewById(R.id.rl_main_floormapbooth_list));

        ((MainHome_Activity) m_activity).setBackground(ll);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setVisibility(View.GONE);
        tv_nodata = (TextView) view.findViewById(R.id.tv_nodata);

        lv_floormapbooth_list = (ListView) view
                .findViewById(R.id.lv_floormapbooth_list);
        tv_nodata.setVisibility(View.GONE);
        lv_floormapbooth_list.setVisibility(View.VISIBLE);
        dbHandler = DataBaseHandler
                .getInstance(m_activity);
        dbHandler.open();
        tv_topheading.setText("Booths");
        dbHandler.close();
        // On tablets, the header inside this fragment's layout is hidden.
        if (((MainHome_Activity) m_activity).util.isTablet) {
            RelativeLayout include_header = (RelativeLayout) view
                    .findViewById(R.id.include_header);
            include_header.setVisibility(View.GONE);
        }
        bell_rell = (RelativeLayout) m_activity.findViewById(R.id.bell_rell);
        ((MainHome_Activity) m_activity).setNotificationStatus();


        layoutInflater = LayoutInflater.from(m_activity);
        footerView = layoutInflater.inflate(R.layout.footer, null);

        // eventID must be set before populateListView, which uses it for both the mapping query
        // and each booth lookup.
        eventID = ((MainHome_Activity) m_activity).util.currentevents.eventID;
        populateListView();
        MyApplication.setScreenNameGa(
                (MainHome_Activity) m_activity, "UsefulInfo");
        branding(view);
        return view;
    }

    @Override
    public void onResume() {

        super.onResume();

        ((MainHome_Activity) m_activity).setNotificationStatus();
    }

    @Override
    public void onPause() {
        super.onPause();
        bell_rell.setVisibility(View.GONE);
    }

    /**
     * Loads the login access token for a logged-in user and refills the booth list.
     */
    private void init() {
        if (((MainHome_Activity) m_activity).util.user != null
                && !UtilClass
                .isNullOrBlank(((MainHome_Activity) m_activity).util.user.userID)) {
            ((MainHome_Activity) m_activity).pref
                    .LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN
                            .name());
        }
        populateListView();
    }

    /**
     * Loads the booths mapped to the exhibitor and fills the list.
     */
    private void populateListView() {
        // The database stays open across the mapping query and all per-mapping booth lookups, and
        // is closed only after the loop.
        dbHandler.open();
        // get Dynamic Map list
        dynamicMappings_list = dbHandler.getDynamicMapping(
                eventID, "", "",
                "", exhibitorId);
        maps_list = new ArrayList<>();
        if (dynamicMappings_list != null && !dynamicMappings_list.isEmpty()) {
            for (DynamicMapping mapObject : dynamicMappings_list) {
                if (mapObject != null) {
                    // One booth lookup is made and added per non-null mapping. Two mappings with
                    // the same RoomID and FloormapID therefore give two rows.
                    DynamicBooth mapObj = dbHandler
                            .getDynamicBoothByID(
                                    eventID,
                                    mapObject.RoomID,
                                    mapObject.FloormapID);
                    maps_list.add(mapObj);
                }
            }
        }
        dbHandler.close();

        // When no booth is collected, the list is hidden and the no-data text is shown instead.
        if (!maps_list.isEmpty()) {
            tv_nodata.setVisibility(View.GONE);
            lv_floormapbooth_list.setVisibility(View.VISIBLE);
            lv_floormapbooth_list.setAdapter(new FloorMapBoothListAdapter(this,
                    R.layout.row_useful_info, maps_list, isShowLocationBooth));
        } else {
            tv_nodata.setVisibility(View.VISIBLE);
            lv_floormapbooth_list.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The home button opens or closes the activity's sliding menu.
            case R.id.btn_home:
                ((MainHome_Activity) m_activity).toggle();
                break;

            default:
                break;
        }

    }

    @Override
    public void branding(View v) {
        // The top-bar colour goes on both headers: this fragment's own (hidden on tablets but
        // still coloured) and the activity's. It also goes on tv_title, which onCreateView hid.
        RelativeLayout lay_top = (RelativeLayout) v
                .findViewById(R.id.include_header);
        lay_top.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding
                .getTopBar());

        RelativeLayout lay_top1 = (RelativeLayout) m_activity
                .findViewById(R.id.include_header);
        lay_top1.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding
                .getTopBar());

        TextView txt_header = (TextView) v.findViewById(R.id.tv_title);
        txt_header.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding
                .getTopBar());

    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Sets Fragment's private mChildFragmentManager field to null through reflection. A
        // missing field or a refused access is rethrown unchecked, so detach fails.
        try {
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
