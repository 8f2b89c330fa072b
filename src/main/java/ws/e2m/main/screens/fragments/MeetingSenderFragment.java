/*
 * Shows a two-tab screen for starting a meeting. One tab lists a fixed set of expert topics and
 * the other lists attendees loaded from the host activity's database for the current event and
 * user. onCreateView binds the views, sets the heading, wires the clicks and loads the data, then
 * renders the selected tab and applies event branding. setTab must run after initDB because it
 * reads both lists and displayFormat. Tapping a tab header redraws through setTab, and tapping a
 * row opens an expert setup or meeting screen.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.adapters.AttendesListAdapter;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.screens.MainHome_Activity;

/**
 * Fragment class for Meeting Setup Tabs
 */
public class MeetingSenderFragment extends Fragment implements View.OnClickListener,ChangeBrand {
    /**
     * Assigned in initData. initDB, setTab, branding and the row click handlers all dereference
     * it, so initData must run before them.
     */
    private MainHome_Activity activity;

    ImageLoader imageLoader;
    DisplayImageOptions options;

    private ArrayList<Attendee> list_attendee;
    private ArrayList<String> list_experts;

    private ListView lv_experts,lv_attendee;
    private LinearLayout ll_expert,ll_attendee;
    private TextView tv_expert,tv_attendee,tv_header;
    private ImageView iv_toggle;
    private RelativeLayout rl_no_result;

    private View vw_root;
    private View vw_expert,vw_attendee;
    private String displayFormat;


    /**
     * A value of 1 means the experts tab and 2 means the attendees tab. Any other value makes
     * setTab change nothing. The screen opens on the experts tab.
     */
    private int selectedtab = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((MainHome_Activity) getActivity()).adjustFontScale(((MainHome_Activity) getActivity()).getResources().getConfiguration());
        // Must be assigned before initUI, because every fragment-level view lookup there goes
        // through vw_root.
        vw_root = inflater.inflate(R.layout.fragment_meeting_sender, container, false);

        initUI();
        initData();
        clickListners();
        initDB();
        setTab();
        branding(vw_root);
        return vw_root;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Shared with AttendesListAdapter for attendee photos. Empty or failing image URIs fall
        // back to the placeholder drawable. RGB_565 and power-of-two downsampling reduce the
        // memory each bitmap takes. onCreate runs before onCreateView, so these are ready by the
        // time setTab builds the attendee adapter.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.no_speaker_attende)
                .showImageOnFail(R.drawable.no_speaker_attende)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
    }

    private void initUI(){
        ll_expert = (LinearLayout)vw_root.findViewById(R.id.ll_expert);
        ll_attendee = (LinearLayout)vw_root.findViewById(R.id.ll_attendee);
        tv_expert = (TextView)vw_root.findViewById(R.id.tv_expert);
        tv_attendee = (TextView)vw_root.findViewById(R.id.tv_attendee);
        vw_expert = vw_root.findViewById(R.id.vw_expert);
        vw_attendee = vw_root.findViewById(R.id.vw_attendee);
        lv_experts = (ListView)vw_root.findViewById(R.id.lv_experts);
        lv_attendee = (ListView)vw_root.findViewById(R.id.lv_attendee);
        // The heading and the home button come from the activity's layout, not this fragment's.
        // This screen overwrites their text and click listener for as long as it is shown.
        tv_header = (TextView)getActivity().findViewById(R.id.txt_topHeading);
        iv_toggle = (ImageView)getActivity().findViewById(R.id.btn_home);
        rl_no_result = (RelativeLayout)vw_root.findViewById(R.id.rl_no_result);

        LinearLayout ll_main_meeting_sender = (LinearLayout)vw_root.findViewById(R.id.ll_main_meeting_sender);
        ((MainHome_Activity) getActivity()).setBackground(ll_main_meeting_sender);

    }

    /**
     * Fills activity, which the later setup steps depend on, and sets the shared heading text.
     */
    private void initData(){
        activity = (MainHome_Activity)getActivity();
        tv_header.setText("Create Meeting");

    }

    private void clickListners(){
        ll_expert.setOnClickListener(this);
        ll_attendee.setOnClickListener(this);
        iv_toggle.setOnClickListener(this);
    }

    /**
     * The database is opened only for these reads and closed afterwards. Attendees are filtered by
     * the current event ID and the user ID. displayFormat is a per-event setting that is passed to
     * the attendee adapter to format names.
     */
    private void initDB(){
        activity.databaseHandler.open();
        list_attendee = activity.databaseHandler.getMessageAllAttendee(activity.util.currentevents.eventID, activity.util.user.userID);
        displayFormat = activity.databaseHandler.getSettingValuebyName("Settings_SortingGrouping_Attendees_NameDisplayFormat",activity.util.currentevents.eventID);

        list_experts= new ArrayList<>();
        activity.databaseHandler.close();

        // The expert entries are fixed in code, so this list always holds three items. With these
        // entries, the experts tab never reaches its no-result branch.
        list_experts.add("Digital Transfomation");
        list_experts.add("Digital Service Management");
        list_experts.add("Cloud & Devops");
    }

    /**
     * Each call builds a fresh adapter and click listener for the selected tab. The selected tab's
     * underline turns white and the other takes the brand header-bar colour. Only one list is
     * visible at a time.
     */
    private void setTab(){
        switch (selectedtab){
            case 1:
                vw_expert.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
                vw_attendee.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
                lv_experts.setAdapter(new ExpertAdapter(activity, android.R.layout.simple_list_item_1,list_experts));

                lv_experts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        Fragment fragObj = new MeetingExpertSetupFragment();

                        // On tablets the whole back stack is popped before the setup screen is
                        // shown in the details pane. On phones it is pushed on top of this
                        // fragment instead.
                        if(((MainHome_Activity) getActivity()).util.isTablet) {
                            getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            ((MainHome_Activity) getActivity()).util.startTabletDetailsFragment((MainHome_Activity) getActivity(), fragObj, "meetingExpertSetupFragment", true, true);
                        }else{
                            activity.util.startFragment(MeetingSenderFragment.this, fragObj, "meetingExpertSetupFragment");
                        }


                    }
                });

                lv_experts.setVisibility(View.VISIBLE);
                lv_attendee.setVisibility(View.GONE);
                // When the list is empty, the no-result layout takes the list's place.
                if(list_experts==null || list_experts.isEmpty()){
                    lv_experts.setVisibility(View.GONE);
                    rl_no_result.setVisibility(View.VISIBLE);
                }else{
                    lv_experts.setVisibility(View.VISIBLE);
                    rl_no_result.setVisibility(View.GONE);
                }

                break;

            case 2:
                vw_attendee.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
                vw_expert.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());

                lv_attendee.setAdapter(new AttendesListAdapter(getActivity(), android.R.layout.simple_list_item_1, list_attendee, imageLoader, options, true,displayFormat));

                lv_attendee.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // The item is read from the adapter at the clicked position. A non-null
                        // attendee is stored on the activity before the meeting screen opens; a
                        // null item leaves the previous currentAttendee unchanged.
                        Attendee attendee = (Attendee) lv_attendee.getAdapter().getItem(i);
                        if (attendee != null) {
                            activity.currentAttendee = attendee;
                        }
                        Fragment fragobj = new Meeting_Fragment();

                        // Uses the same tablet and phone navigation split as the experts tab, with
                        // a different fragment and tag.
                        if(((MainHome_Activity) getActivity()).util.isTablet) {
                            getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            ((MainHome_Activity) getActivity()).util.startTabletDetailsFragment((MainHome_Activity) getActivity(), fragobj, "meeting_Fragment", true, true);
                        }else{
                            activity.util.startFragment(MeetingSenderFragment.this, fragobj, "meeting_Fragment");
                        }

                    }
                });

                lv_experts.setVisibility(View.GONE);
                lv_attendee.setVisibility(View.VISIBLE);
                if (list_attendee == null || list_attendee.isEmpty()) {
                    lv_attendee.setVisibility(View.GONE);
                    rl_no_result.setVisibility(View.VISIBLE);
                } else {
                    lv_attendee.setVisibility(View.VISIBLE);
                    rl_no_result.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Renders each topic string in a stock single-text row. The brand font colour is applied once,
     * when a row is first inflated. Recycled rows reuse the holder stored in their tag, so they
     * skip the view lookup.
     */
    private class ExpertAdapter extends ArrayAdapter<String> {
        ArrayList<String> objects;
        Activity context;

        public ExpertAdapter(Activity context, int resource, ArrayList<String> objects) {
            super(context, resource, objects);
            this.objects = objects;
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parentView) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(android.R.layout.simple_list_item_1, null);
                holder.tv_expert = (TextView) convertView.findViewById(android.R.id.text1);
                holder.tv_expert.setTextColor(activity.util.currentevents.Branding.getFont());
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Guards against a position past the end of the list. In that case a recycled row
            // keeps whatever text it showed before.
            if (objects != null && objects.size() > position) {
                holder.tv_expert.setText(objects.get(position));
            }
            return convertView;
        }

        private class ViewHolder {
            TextView tv_expert;
        }
    }

    /**
     * Dispatches on the clicked view's ID. The two tab headers only change selectedtab and redraw;
     * the home button delegates to the activity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_home:
                activity.toggle();
                break;
            case R.id.ll_expert:
                selectedtab = 1;
                setTab();
                break;
            case R.id.ll_attendee:
                selectedtab = 2;
                setTab();
                break;
        }
    }

    /**
     * Colours the shared heading with the event's top-bar colour and both tab labels with its
     * header-bar colour. It relies on initUI and initData having run, since it reads tv_header and
     * activity.
     */
    @Override
    public void branding(View vw_rootView) {

        tv_header.setBackgroundColor(activity.util.currentevents.Branding.getTopBar());

            tv_expert.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
            tv_attendee.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());

    }
}
