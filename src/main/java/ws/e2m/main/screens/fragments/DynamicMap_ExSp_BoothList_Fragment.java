/*
 * Lists the exhibitors assigned to one booth of a floor map. onCreateView reads the booth and
 * floor-map IDs from its arguments and the event ID from the host activity, then loads the
 * matching DynamicMapping rows. getExhibitorBoothList turns each row into a list item by looking
 * the exhibitor up by ID. BoothAdapter renders each item's title, and tapping a row opens
 * Exhibitor_Sponsor_Details_Fragment for that exhibitor, either as a tablet details pane or as a
 * pushed fragment. The database handler is opened and closed around each query, and onDetach
 * clears the child fragment manager by reflection.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;

import ws.e2m.main.R;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.DynamicBoothExhibitor_local;
import ws.e2m.main.models.DynamicMapping;
import ws.e2m.main.models.Exhibitor;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class DynamicMap_ExSp_BoothList_Fragment extends Fragment implements ChangeBrand {

    Activity m_activity;
    /**
     * Shared singleton; the row click handler reads its isTablet flag to choose how the details
     * screen opens.
     */
    UtilClass util = UtilClass.getInstance();
    ImageView homebtn;
    ListView lv_boothlist;
    DataBaseHandler dbHandler;
    /**
     * Replaced with a freshly built list on every onCreateView.
     */
    ArrayList<DynamicBoothExhibitor_local> boothExhibitors = new ArrayList<>();
    ArrayList<DynamicMapping> listDynamicMappings;
    /**
     * Default to empty strings when there are no arguments; when a bundle exists but a key is
     * missing, Bundle.getString yields null instead.
     */
    String boothId = "", eventID = "", flrMap_Id = "";
    private BoothAdapter hadapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.m_activity = (Activity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());
        View v = inflater.inflate(R.layout.boothlist, container, false);
        UtilClass.setupUIAutoCloseOnSoftKeyBoardBackgroundTouch(m_activity, v);
        homebtn = (ImageView) v.findViewById(R.id.btn_home);
        if (UtilClass.isShowSlidingSideMenu) {
            homebtn.setVisibility(View.VISIBLE);
        } else {
            homebtn.setVisibility(View.GONE);
        }
        homebtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Pops every back-stack entry, returning to the root screen rather than only the
                // previous one.
                getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        });
        // On tablets the header is hidden, although branding still colours it.
        if ((((MainHome_Activity) getActivity()).util.isTablet)) {
            RelativeLayout rl_header = (RelativeLayout) v.findViewById(R.id.include_header);
            rl_header.setVisibility(View.GONE);
        }
        lv_boothlist = (ListView) v.findViewById(R.id.lv_boothlist);
        eventID = ((MainHome_Activity) getActivity()).util.currentevents.eventID;


        Bundle bundle = getArguments();
        if (bundle != null) {
            boothId = bundle.getString("MAP_BOOTHID");
            flrMap_Id = bundle.getString("FLOORMAP_ID");
        }

        dbHandler = DataBaseHandler.getInstance(getActivity());
        dbHandler.open();
        // Filters mappings by event, floor map and booth, with empty strings for the other two
        // filters.
        listDynamicMappings = dbHandler.getDynamicMapping(eventID, "", flrMap_Id, boothId, "");
        dbHandler.close();

        // The cast holds because getExhibitorBoothList always builds an ArrayList; the rebuilt
        // list must exist before the adapter check below.
        boothExhibitors = (ArrayList<DynamicBoothExhibitor_local>) getExhibitorBoothList(boothId);

        // The adapter is kept across view recreation, so it keeps the list from its first build,
        // and later rebuilds of boothExhibitors are not shown.
        if (hadapter == null) {
            hadapter = new BoothAdapter(DynamicMap_ExSp_BoothList_Fragment.this, android.R.layout.simple_list_item_1,
                    boothExhibitors);
        }
        lv_boothlist.setAdapter(hadapter);

        branding(v);
        return v;
    }

    @Override
    public void branding(View v) {
        RelativeLayout rl_header = (RelativeLayout) v.findViewById(R.id.include_header);
        rl_header.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
        TextView tv_header_title = (TextView) v.findViewById(R.id.tv_title);
        tv_header_title.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

    }

    /**
     * Makes one exhibitor lookup per mapping; a mapping whose exhibitor is not found shows a toast
     * and is skipped, so 3 mappings with one unknown exhibitor give 2 rows and one toast. No
     * mappings give an empty list.
     */
    private Collection<DynamicBoothExhibitor_local> getExhibitorBoothList(String boothId) {
        ArrayList<DynamicBoothExhibitor_local> arr_boothlist = new ArrayList<DynamicBoothExhibitor_local>();
        System.out.println("listDynamicMappings size: " + listDynamicMappings.size());
        for (DynamicMapping mappings : listDynamicMappings) {
            DynamicBoothExhibitor_local boothExhibitor_local;
            String exhibitorID = mappings.ExhibitorID;

            // The handler is opened and closed around every single lookup instead of once for the
            // whole loop.
            dbHandler.open();
            Exhibitor exhibitor = dbHandler.getExhibitorByID(eventID, exhibitorID);
            dbHandler.close();

            if (exhibitor != null) {
                boothExhibitor_local = new DynamicBoothExhibitor_local();
                boothExhibitor_local.EventID = eventID;
                boothExhibitor_local.Title = exhibitor.exhibitorName;
                // The instance id is kept so a row tap can pass it to the details screen.
                boothExhibitor_local.Instanceid = exhibitor.instanceId;

                arr_boothlist.add(boothExhibitor_local);
            } else {
                Toast.makeText(getActivity(), "No Exhibitor", Toast.LENGTH_SHORT).show();
            }
        }

        return arr_boothlist;
    }

    public class BoothAdapter extends ArrayAdapter<DynamicBoothExhibitor_local> {
        private ArrayList<DynamicBoothExhibitor_local> objects;
        private Fragment fragment;
        private Activity context;

        public BoothAdapter(Fragment fragment, int textViewResourceId, ArrayList<DynamicBoothExhibitor_local> objects) {
            // The same list goes to ArrayAdapter for its count and into objects for getView, so
            // both must refer to one list.
            super(fragment.getActivity(), textViewResourceId, objects);
            this.objects = objects;
            this.fragment = fragment;
            this.context = fragment.getActivity();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // assign the view we are converting to a local variable
            View v = convertView;
            // The inflater is fetched on every call, including for recycled rows that never use
            // it.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewHolder holder;
            // first check to see if the view is null. if so, we have to
            // inflate it.
            // to inflate it basically means to render, or show, the
            // view.
            if (v == null) {

                holder = new ViewHolder();

                // Inflated with a null parent, so layout parameters from the row's root element
                // are not applied by the ListView.
                v = inflater.inflate(R.layout.row_boothlist, null);
                holder.txtTopic = (TextView) v.findViewById(R.id.txt_row);
                holder.ivImage = (ImageView) v.findViewById(R.id.img_icon);
            } else {
                // Recycled rows carry their holder in the tag, which every bind sets again below.
                holder = (ViewHolder) v.getTag();
            }

            // get the position information
            final DynamicBoothExhibitor_local pst = objects.get(position);

            // Records the item currently bound to this row; the click listener captures pst
            // directly.
            holder.Tag = pst;
            v.setTag(holder);

            holder.txtTopic.setText(pst.Title);

            /************************************* Click Listener *****************************************/
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A new listener is attached on every bind, so a recycled row always opens the
                    // item now at its position.
                    Bundle b = new Bundle();
                    b.putString("EXHIBITORID", pst.Instanceid);
                    // Flags to the details screen that it was opened from this booth list.
                    b.putBoolean("DynamicFlrBoothExh", true);
                    System.out.println("ExhibitorID: " + pst.Instanceid);
                    Exhibitor_Sponsor_Details_Fragment details = new Exhibitor_Sponsor_Details_Fragment();
                    // On tablets the arguments are set here before the details pane opens; on
                    // phones the bundle is handed to startFragment instead.
                    if (util.isTablet) {
                        details.setArguments(b);
                        ((MainHome_Activity) context).util.startTabletDetailsFragment((MainHome_Activity) context, details, "DYNAMIC_Ex_Sp_Details_Fragment", true, true);
                    } else {
                        ((MainHome_Activity) context).util.startFragment(DynamicMap_ExSp_BoothList_Fragment.this, details, "DYNAMIC_Ex_Sp_Details_Fragment", b);
                    }
                }
            });

            return v;
        }

        private class ViewHolder {
            TextView txtTopic;
            ImageView ivImage;
            DynamicBoothExhibitor_local Tag = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        try {
            // Reaches the support Fragment's private field by name; a missing field or access
            // failure is rethrown unchecked and detach crashes.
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
