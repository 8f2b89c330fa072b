/*
 * Shows the current event's meeting locations as a single-choice list and, when Done is tapped,
 * opens MeetingAttendeeSetupFragment with the date/time from this fragment's arguments and any
 * typed location. onCreateView runs five steps in a fixed order: initUI finds the views, initData
 * sets the activity and reads arguments, initDB loads locations using that activity, and
 * populateList binds them. The list is cached in the static UtilClass.mMeetingLocationList, so
 * later visits reuse the cached items and their ticks. The back and Done buttons belong to the
 * host activity's shared header, so onResume restyles them and onStop puts them back.
 */
package ws.e2m.main.screens.fragments;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.models.MeetingLocation;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

/**
 * Lets the user choose a meeting location.
 */
public class MeetingLocationFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in initData; initDB and onClick dereference it, so initData must run before either.
     */
    private MainHome_Activity activity;
    private View vw_root;
    /**
     * Both are looked up on the host activity rather than vw_root, so other screens see the image,
     * description and visibility changes made here until onStop restores them.
     */
    private ImageView iv_back, iv_done;
    private TextView tv_heading;
    private ListView lv_location;
    private RelativeLayout include_banner;
    private LinearLayout include_footer;

    /**
     * Rows shown by StringAdapter; the selection lives in each item's isChecked flag, and this may
     * be the same list object as UtilClass.mMeetingLocationList.
     */
    private ArrayList<MeetingLocation> list_location;
    private EditText et_location;
    /**
     * Stays null when the DATE_TIME argument is absent, and is then forwarded as null under the
     * same key.
     */
    private String day_time;

    public MeetingLocationFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((MainHome_Activity) getActivity()).adjustFontScale(((MainHome_Activity) getActivity()).getResources().getConfiguration());
        // The steps below depend on each other in this order: initData needs tv_heading and
        // et_location from initUI, initDB needs activity from initData, and populateList needs
        // list_location from initDB.
        vw_root = inflater.inflate(R.layout.fragment_meeting_location_chooser, container, false);
        initUI();
        initData();
        initDB();
        clickListners();
        populateList();
        return vw_root;
    }

    private void initUI() {
        iv_back = (ImageView) getActivity().findViewById(R.id.btn_home);
        iv_done = (ImageView) getActivity().findViewById(R.id.btn_right);

        iv_done.setImageResource(R.drawable.done);
        iv_done.setContentDescription("Set meeting location");
        tv_heading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
        lv_location = (ListView) vw_root.findViewById(R.id.lv_location);
        include_banner = (RelativeLayout) getActivity().findViewById(R.id.include_banner);
        include_footer = (LinearLayout) getActivity().findViewById(R.id.include_footer);

        et_location = (EditText) vw_root.findViewById(R.id.et_location);
    }

    private void initData() {
        tv_heading.setText("Choose Location");
        activity = ((MainHome_Activity) getActivity());

        // Rounded, stroked, light-filled background built in code for the location text box.
        GradientDrawable gdDefault = new GradientDrawable();
        gdDefault.setCornerRadius(getResources().getDimension(R.dimen.upvote_corner));
        gdDefault.setStroke((int) getResources().getDimension(R.dimen.stroke_day), ContextCompat.getColor(getContext(), R.color.gray48));
        gdDefault.setColor(ContextCompat.getColor(getContext(), R.color.fade_white));

        // View.setBackground exists only from API 16, so older devices keep the box's layout
        // background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            et_location.setBackground(gdDefault);
        }

        Bundle arg = getArguments();
        if (arg != null) {
            if (arg.containsKey("DATE_TIME")) {
                day_time = arg.getString("DATE_TIME");
            }
        }
    }

    private void initDB() {
        // The database is opened and closed around this one query, which is keyed by the current
        // event's id.
        activity.databaseHandler.open();
        list_location = activity.databaseHandler.getMeetingAttendeeLocation(activity.util.currentevents.eventID);
        activity.databaseHandler.close();
    }

    /**
     * A non-empty cache replaces the list just read from the database. Example: first visit caches
     * 3 rows, the user ticks row 2, and on the next visit row 2 is still ticked. An empty cache is
     * overwritten with the fresh list.
     */
    private void populateList() {
        /* if location list not null */
        if (null != UtilClass.mMeetingLocationList && UtilClass.mMeetingLocationList.size() > 0) {
            list_location = UtilClass.mMeetingLocationList;
        } else {
            UtilClass.mMeetingLocationList = list_location;
        }
        final StringAdapter adapter = new StringAdapter(this, R.layout.row_filter_dialog, list_location);
        lv_location.setAdapter(adapter);

        lv_location.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single selection: every flag is cleared, then the tapped row is set.
                MeetingLocation mMeeting = list_location.get(position);

                for (int k = 0; k < list_location.size(); k++) {
                    MeetingLocation meeting = list_location.get(k);
                    meeting.isChecked = false;
                }

                mMeeting.isChecked = true;
                // Redraws the rows, and getView then re-evaluates whether Done is enabled.
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void clickListners() {
        iv_back.setOnClickListener(this);
        iv_done.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        iv_back.setImageResource(R.drawable.back);
        iv_back.setContentDescription("Back");
        iv_done.setVisibility(View.VISIBLE);
        include_banner.setVisibility(View.GONE);
        include_footer.setVisibility(View.GONE);
    }

    @Override
    public void onStop() {
        super.onStop();
        iv_back.setImageResource(R.drawable.home);
        iv_back.setContentDescription("Menu");
        iv_done.setVisibility(View.GONE);
        if (UtilClass.isShowBanner) {
            include_banner.setVisibility(View.VISIBLE);
        } else {
            include_banner.setVisibility(View.GONE);
        }
        include_footer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_home) { /* back button */
            activity.onBackPressed();
        } else if (id == R.id.btn_right) { /* to next fragment */
            Bundle bundle = new Bundle();
            // The date/time is passed on unchanged.
            bundle.putString("DATE_TIME", day_time);

            // LOCATION is taken only from the typed text and is added only when that text is not
            // blank.
            if (!(UtilClass.isNullOrBlank(et_location.getText().toString()))) {
                bundle.putString("LOCATION", et_location.getText().toString());
            }

            MeetingAttendeeSetupFragment meeting = new MeetingAttendeeSetupFragment();

            // On tablets the arguments are set here and the fragment is added through
            // startTabletListFragmentAdd; on phones the bundle is handed to startFragment instead.
            if (((MainHome_Activity) getActivity()).util.isTablet) {
                meeting.setArguments(bundle);
                activity.util.startTabletListFragmentAdd(
                        (MainHome_Activity) getActivity(), meeting,
                        "meetingAttendeeSetupFragment", false, null, null);
            } else {
                activity.util.startFragment(this, meeting, "meetingAttendeeSetupFragment", bundle);
            }
        }
    }

    /*
     * Lists the meeting locations and marks the selected one.
     */
    class StringAdapter extends BaseAdapter {

        /**
         * Used only to reach the hosting activity, for the inflater and the branding colour.
         */
        private Fragment context;
        private ArrayList<MeetingLocation> objects;

        StringAdapter(Fragment context, int ftFilterRow, ArrayList<MeetingLocation> list) {
            this.objects = list;
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater) context.getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewHolder holder;

            // Standard holder reuse: views are found once per inflated row, then read back from
            // the tag when ListView recycles the row.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.row_filter_dialog, null);

                holder.tv_select = (TextView) convertView
                        .findViewById(R.id.tv_select);
                holder.iv_select = (ImageView) convertView
                        .findViewById(R.id.iv_select);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            MeetingLocation mMeeting = objects.get(position);

            holder.tv_select.setText(mMeeting.LocationName);

            // The tick is shown only on checked rows and tinted with the event's branding icon
            // colour.
            if (mMeeting.isChecked) {
                holder.iv_select.setVisibility(View.VISIBLE);
                holder.iv_select.setColorFilter(((MainHome_Activity) context.getActivity()).util.currentevents.Branding.getIconback());
            } else {
                holder.iv_select.setVisibility(View.GONE);
            }

            /* check whether location is selected or not*/
            boolean isSelected = false;
            // Every row render scans the whole list. Done is fully opaque and clickable only if
            // some item is checked, otherwise it is dimmed to 0.6 and unclickable. Example: on a
            // first visit nothing is checked, so Done starts dimmed until a row is tapped.
            for (MeetingLocation meeting : objects) {
                if (meeting.isChecked) {
                    isSelected = true;
                    break;
                }
            }

            if (isSelected) {
                iv_done.setAlpha(1f);
                iv_done.setClickable(true);
            } else {
                iv_done.setAlpha(.6f);
                iv_done.setClickable(false);
            }

            return convertView;
        }

        @Override
        public int getCount() {
            return objects.size();
        }

        @Override
        public Object getItem(int position) {
            return objects.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Cached in each row's tag so that getView skips the findViewById lookups.
         */
        private class ViewHolder {

            TextView tv_select;
            ImageView iv_select;

        }
    }
}
