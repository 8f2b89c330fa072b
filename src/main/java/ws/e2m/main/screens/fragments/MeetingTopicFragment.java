/*
 * Lists the meeting topics of the current event and, on a tap, opens MeetingSubTopicFragment, or
 * opens MeetingDateChooserFragment directly when that topic has no sub-topics. onCreateView finds
 * views (some of them owned by the hosting activity), adds a list header, loads topics and
 * configuration from the database, sets the heading and fills the list. Topics are shared through
 * the static UtilClass.mMeetingTopicList, where a non-empty cache replaces the loaded list and
 * keeps selection state. A tap clears the cached date, location and sub-topic lists, so the
 * sub-topic screen falls back to its own database load for the new topic.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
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
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.MeetingConfigurationGenuis;
import ws.e2m.main.models.MeetingSubTopic;
import ws.e2m.main.models.MeetingTopic;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

/**
 * Changes the activity's shared back button, banner and footer in onResume and restores them in
 * onStop.
 */
public class MeetingTopicFragment extends Fragment implements View.OnClickListener, ChangeBrand {

    private ImageView iv_back;
    private TextView tv_heading;
    private View vw_root;
    private MainHome_Activity activity;
    private ArrayList<MeetingTopic> mlist_topic;
    private ListView lv_topic;
    private MeetingConfigurationGenuis meetingConfigurationGenuis;
    /**
     * rl_no_result is this layout's empty-state view; include_banner belongs to the activity.
     */
    private RelativeLayout rl_no_result,include_banner;
    private LinearLayout include_footer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((MainHome_Activity) getActivity()).adjustFontScale(((MainHome_Activity) getActivity()).getResources().getConfiguration());
        vw_root = inflater.inflate(R.layout.fragment_meeting_topic, container, false);
        // initUI must find lv_topic before initData adds its header, and initData sets activity
        // before initDB uses it.
        initUI();
        initData();
        initDB();
        setData();
        clickListners();
        populateList();
        branding(vw_root);
        return vw_root;
    }

    private void initUI() {
        iv_back = getActivity().findViewById(R.id.btn_home);
        lv_topic = vw_root.findViewById(R.id.lv_topic);
        tv_heading=getActivity().findViewById(R.id.txt_topHeading);
        include_banner=getActivity().findViewById(R.id.include_banner);
        include_footer=getActivity().findViewById(R.id.include_footer);
        rl_no_result=vw_root.findViewById(R.id.rl_no_result);
        RelativeLayout rl_main_meeting_topic = vw_root.findViewById(R.id.rl_main_meeting_topic);
        ((MainHome_Activity) getActivity()).setBackground(rl_main_meeting_topic);
    }

    private void initData() {
        activity = (MainHome_Activity) getActivity();
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The header is not attached here; addHeaderView with isSelectable false keeps it from
        // reacting to taps.
        ViewGroup header = (ViewGroup) inflater.inflate(R.layout.header_meeting_topics, lv_topic, false);
        TextView tv_header_name = header.findViewById(R.id.tv_header);
        tv_header_name.setText(R.string.topic_header);
        lv_topic.addHeaderView(header, null, false);
    }

    private void initDB() {
        // Topics and configuration are read inside one open/close pair for the current event's
        // eventID.
        activity.databaseHandler.open();
        mlist_topic = activity.databaseHandler.getMeetingTopics(activity.util.currentevents.eventID);
        meetingConfigurationGenuis = activity.databaseHandler.getMeetingConfigurationGenuis(activity.util.currentevents.eventID);
        activity.databaseHandler.close();
    }

    private void setData() {
        // Without a configuration row the heading keeps the activity's current text.
        if (meetingConfigurationGenuis != null) {
            tv_heading.setText(meetingConfigurationGenuis.HeaderMeetingScreenText);
        }
    }

    private void clickListners() {
        // Only the back button is wired; this screen has no done button.
        iv_back.setOnClickListener(this);
    }

    private void populateList() {
        // A non-empty cache wins over the database result; otherwise the cache is set to the
        // loaded list, which may be null or empty.
        if (UtilClass.mMeetingTopicList != null && UtilClass.mMeetingTopicList.size() > 0)
            mlist_topic = UtilClass.mMeetingTopicList;
        else
            UtilClass.mMeetingTopicList = mlist_topic;

        // A null or empty list hides the ListView and shows rl_no_result instead.
        if (mlist_topic != null && !mlist_topic.isEmpty()) {
            lv_topic.setVisibility(View.VISIBLE);
            rl_no_result.setVisibility(View.GONE);
            TopicAdapter adapter = new TopicAdapter(activity, R.layout.row_meeting_topics, mlist_topic);
            lv_topic.setAdapter(adapter);
        }
        else {
            lv_topic.setVisibility(View.GONE);
            rl_no_result.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each change here is reversed in onStop; the two must stay paired.
        iv_back.setImageResource(R.drawable.back);
        iv_back.setContentDescription("Back");
        include_banner.setVisibility(View.GONE);
        include_footer.setVisibility(View.GONE);
    }

    @Override
    public void onStop() {
        super.onStop();
        iv_back.setImageResource(R.drawable.home);
        iv_back.setContentDescription("Menu");
        // The banner returns only when UtilClass.isShowBanner is set; the footer always returns.
        if(UtilClass.isShowBanner) {
            include_banner.setVisibility(View.VISIBLE);
        }
        else{
            include_banner.setVisibility(View.GONE);
        }
        include_footer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_home:
                activity.onBackPressed();
                break;

        }
    }

    @Override
    public void branding(View rootView) {
    }

    /**
     * Holds the same list object it was given, so isSelected changes persist in the shared
     * UtilClass cache.
     */
    class TopicAdapter extends ArrayAdapter<MeetingTopic> {
        private ArrayList<MeetingTopic> objects;
        private Activity context;

        TopicAdapter(Activity context, int ListID, ArrayList<MeetingTopic> objects) {
            super(context, ListID, objects);
            this.objects = objects;
            this.context = context;
        }

        /**
         * Count and items come from the adapter's own reference, which is the same list the
         * superclass was given.
         */
        @Override
        public int getCount() {
            return objects.size();
        }

        @Override
        public MeetingTopic getItem(int position) {
            return objects.get(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {
                // A holder is created only for a new row and kept as its tag, so recycled rows
                // skip the lookups.
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.row_meeting_topics, null);
                holder.ll_row_topic = convertView.findViewById(R.id.ll_row_topic);
                holder.tv_topic = convertView.findViewById(R.id.tv_topic);
                // Read before any setTextColor call, so it holds the layout's original colors.
                holder.defaultTextColors = holder.tv_topic.getTextColors();
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final MeetingTopic meetingTopic = objects.get(position);
            holder.tv_topic.setText(meetingTopic.name);
            GradientDrawable gd = new GradientDrawable();

            // Each branch builds a new drawable so recycled rows do not share one background.
            // Unselected rows get back the text color the row was inflated with.
            if (meetingTopic.isSelected) {
                gd.setCornerRadius(getResources().getDimension(R.dimen.curve_size));
                // Selected topics use the event branding's icon background color with white text.
                gd.setColor(activity.util.currentevents.Branding.getIconback());
                holder.tv_topic.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                // setBackground needs API 16; older devices get no rounded background.
                if (Build.VERSION.SDK_INT >= 16) {
                    holder.tv_topic.setBackground(gd);
                }
            } else {
                gd.setCornerRadius(getResources().getDimension(R.dimen.curve_size));
                gd.setStroke((int) getResources().getDimension(R.dimen.stroke_day), ContextCompat.getColor(getContext(), R.color.gray48));
                gd.setColor(ContextCompat.getColor(getContext(), R.color.white));
                holder.tv_topic.setTextColor(holder.defaultTextColors);
                if (Build.VERSION.SDK_INT >= 16) {
                    holder.tv_topic.setBackground(gd);
                }
            }
            // Rebound on every getView so the listener captures this position's topic.
            holder.ll_row_topic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clearing mMeetingSubTopicList makes MeetingSubTopicFragment's populateList
                    // use its database result instead of sub-topics left from another topic.
                    UtilClass.mMeetingDateList.clear();
                    UtilClass.mMeetingLocationList.clear();
                    UtilClass.mMeetingSubTopicList.clear();
                    // Single selection: all flags are cleared, then only the tapped topic is set,
                    // and notifyDataSetChanged redraws every row.
                    for (int i = 0; i < objects.size(); i++) {
                        objects.get(i).isSelected = false;
                    }
                    meetingTopic.isSelected = true;
                    notifyDataSetChanged();

                    Bundle bundle = new Bundle();
                    bundle.putString("TOPICID", meetingTopic.id);
                    // Sub-topics are read here only to pick the next screen;
                    // MeetingSubTopicFragment loads them again itself.
                    activity.databaseHandler.open();
                    ArrayList<MeetingSubTopic> meetingSubTopics = activity.databaseHandler.getMeetingSubTopics(activity.util.currentevents.eventID, meetingTopic.id);
                    activity.databaseHandler.close();
                    // A topic with 2 sub-topics opens the sub-topic list with only TOPICID; a
                    // topic with 0 opens the date chooser with SUBTOPICID "0" and TYPE "Expert".
                    if (meetingSubTopics != null && meetingSubTopics.size() > 0) {
                        MeetingSubTopicFragment mFragment = new MeetingSubTopicFragment();
                        // On tablets the bundle is set on the fragment before
                        // startTabletListFragmentAdd; on phones it goes to startFragment.
                        if (activity.util.isTablet) {
                            mFragment.setArguments(bundle);
                            activity.util.startTabletListFragmentAdd((MainHome_Activity) getActivity(), mFragment, "meetingSubTopicFragment", false, null, null);
                        } else {
                            activity.util.startFragment(MeetingTopicFragment.this, mFragment, "meetingSubTopicFragment", bundle);
                        }
                    }
                    else {
                        bundle.putString("SUBTOPICID","0");
                        bundle.putString("TYPE", "Expert");
                        MeetingDateChooserFragment mFragment = new MeetingDateChooserFragment();
                        if (activity.util.isTablet) {
                            mFragment.setArguments(bundle);
                            activity.util.startTabletListFragmentAdd((MainHome_Activity) getActivity(), mFragment, "meetingDateChooserFragment", false, null, null);
                        } else {
                            activity.util.startFragment(MeetingTopicFragment.this, mFragment, "meetingDateChooserFragment", bundle);
                        }
                    }
                }
            });
            return convertView;
        }

        private class ViewHolder {
            LinearLayout ll_row_topic;
            TextView tv_topic;
            ColorStateList defaultTextColors;
        }
    }
}
