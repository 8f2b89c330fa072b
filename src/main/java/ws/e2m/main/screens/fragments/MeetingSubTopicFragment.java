/*
 * Shows the sub-topics of one meeting topic and opens MeetingDateChooserFragment when a row or the
 * done button is tapped. onCreateView runs a fixed chain: it finds views (several of them belong
 * to the hosting activity, not to this layout), adds a list header, reads TOPICID from the
 * arguments, loads sub-topics and configuration from the database, sets the heading, attaches
 * listeners and fills the list. The list is shared through the static
 * UtilClass.mMeetingSubTopicList, so a non-empty cached list replaces the freshly loaded one, and
 * row selection persists in that shared list. onResume and onStop switch the activity's shared top
 * bar, banner and footer between this screen's look and the default one.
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
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

/**
 * Works with the activity's shared header controls as well as its own layout, so any change made
 * in onResume must be undone in onStop.
 */
public class MeetingSubTopicFragment extends Fragment implements View.OnClickListener, ChangeBrand {

    /**
     * Both buttons are activity views shared with other screens; this fragment changes their icon,
     * description and visibility while it is shown.
     */
    private ImageView iv_back, iv_done;
    private TextView tv_heading;
    private View vw_root;
    private MainHome_Activity activity;
    private ArrayList<MeetingSubTopic> mlist_subtopics;
    /**
     * topicID stays null when the arguments lack TOPICID; subTopicID is "0" after the done button
     * and the tapped row's id after a row tap.
     */
    private String topicID, subTopicID;
    private ListView lv_sub_topic;
    private MeetingConfigurationGenuis meetingConfigurationGenuis;
    /**
     * Banner and footer belong to the activity, not to vw_root.
     */
    private RelativeLayout include_banner;
    private LinearLayout include_footer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((MainHome_Activity) getActivity()).adjustFontScale(((MainHome_Activity) getActivity()).getResources().getConfiguration());
        vw_root = inflater.inflate(R.layout.fragment_meeting_sub_topic, container, false);
        // The order matters: initUI must find lv_sub_topic and iv_done before initData uses them,
        // initData sets activity before initDB needs it, and initDB loads mlist_subtopics before
        // populateList reads it.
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
        // Looked up on the activity rather than vw_root because the top bar sits outside this
        // fragment's layout.
        iv_back = getActivity().findViewById(R.id.btn_home);
        iv_done=getActivity().findViewById(R.id.btn_right);
        iv_done.setImageResource(R.drawable.done);
        iv_done.setContentDescription("Set subtopic");
        tv_heading=getActivity().findViewById(R.id.txt_topHeading);
        lv_sub_topic = vw_root.findViewById(R.id.lv_sub_topic);
        include_banner=getActivity().findViewById(R.id.include_banner);
        include_footer =getActivity().findViewById(R.id.include_footer);
        RelativeLayout rl_main_meeting_sub_topic = vw_root.findViewById(R.id.rl_main_meeting_sub_topic);
        ((MainHome_Activity) getActivity()).setBackground(rl_main_meeting_sub_topic);
    }

    private void initData() {
        activity = (MainHome_Activity) getActivity();
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with the list as parent so layout params apply, but not attached; addHeaderView
        // with isSelectable false keeps the header from reacting to taps.
        ViewGroup header = (ViewGroup) inflater.inflate(R.layout.header_meeting_topics, lv_sub_topic, false);
        TextView tv_header_name = header.findViewById(R.id.tv_header);
        tv_header_name.setText(R.string.sub_topic_header);
        lv_sub_topic.addHeaderView(header, null, false);
        iv_done.setAlpha(1.0f);
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("TOPICID")) {
                // If the key is missing, topicID remains null and that null is passed to the
                // database query and to the outgoing bundles.
                topicID = bundle.getString("TOPICID");
            }
        }
    }

    private void initDB() {
        // Both reads happen inside one open/close pair, keyed by the current event's eventID.
        activity.databaseHandler.open();
        mlist_subtopics = activity.databaseHandler.getMeetingSubTopics(activity.util.currentevents.eventID, topicID);
        meetingConfigurationGenuis = activity.databaseHandler.getMeetingConfigurationGenuis(activity.util.currentevents.eventID);
        activity.databaseHandler.close();
    }

    private void setData() {
        if (meetingConfigurationGenuis != null) {
            // With no configuration row the heading keeps whatever text the activity already
            // shows.
            tv_heading.setText(meetingConfigurationGenuis.HeaderMeetingScreenText);
        }
    }

    private void clickListners() {
        iv_back.setOnClickListener(this);
        iv_done.setOnClickListener(this);
    }

    private void populateList() {
        // A non-empty cache wins: on return with 3 cached sub-topics, those 3 objects and their
        // isSelected flags are used and the database result is dropped. Otherwise the cache is set
        // to the loaded list, which may itself be null or empty.
        if (UtilClass.mMeetingSubTopicList != null && UtilClass.mMeetingSubTopicList.size() > 0)
            mlist_subtopics = UtilClass.mMeetingSubTopicList;
        else
            UtilClass.mMeetingSubTopicList = mlist_subtopics;

        // With a null or empty list no adapter is set and no empty-state view is shown.
        if (mlist_subtopics != null && mlist_subtopics.size() > 0) {
            SubTopicAdapter adapter = new SubTopicAdapter(activity, R.layout.row_meeting_topics, mlist_subtopics);
            lv_sub_topic.setAdapter(adapter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onStop reverses each of these changes, so a step added here needs its counterpart there.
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
            case R.id.btn_right:
                   // The done button sends "0" as the sub-topic id instead of a row's id, the same
                   // value MeetingTopicFragment sends for a topic without sub-topics.
                   subTopicID="0";
                Bundle bundle = new Bundle();
                bundle.putString("TOPICID", topicID);
                bundle.putString("SUBTOPICID", subTopicID);
                bundle.putString("TYPE", "Expert");
                MeetingDateChooserFragment mFragment = new MeetingDateChooserFragment();
                // On tablets the bundle is set on the fragment directly before
                // startTabletListFragmentAdd; on phones it is passed to startFragment instead.
                if (activity.util.isTablet) {
                    mFragment.setArguments(bundle);
                    activity.util.startTabletListFragmentAdd(activity, mFragment, "MeetingDateChooserFragment", false, null, null);
                } else {
                    activity.util.startFragment(MeetingSubTopicFragment.this, mFragment, "meetingDateChooserFragment", bundle);
                }
                break;
        }
    }

    @Override
    public void branding(View rootView) {
    }

    /**
     * Keeps the same list object it was given, so selection changes land in the shared UtilClass
     * cache.
     */
    private class SubTopicAdapter extends ArrayAdapter<MeetingSubTopic> {

        Activity context;
        ArrayList<MeetingSubTopic> objects;

        public SubTopicAdapter(Activity context, int ListID, ArrayList<MeetingSubTopic> objects) {
            super(context, ListID, objects);
            this.objects = objects;
            this.context = context;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            final ViewHolder holder;
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (view == null) {
                // The holder is built only for a newly inflated row and stored as its tag;
                // recycled rows reuse it.
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.row_meeting_topics, null);
                holder.ll_row_topic = view.findViewById(R.id.ll_row_topic);
                holder.tv_subtopic = view.findViewById(R.id.tv_topic);
                // Read right after inflation, before any setTextColor call, so it holds the
                // layout's own colors.
                holder.defaultTextColors = holder.tv_subtopic.getTextColors();
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            GradientDrawable gd = new GradientDrawable();
            // A position past the end of the list leaves a recycled row showing its previous text
            // and look.
            if (objects != null && objects.size() > position) {
                final MeetingSubTopic meetingSubTopic = objects.get(position);
                holder.tv_subtopic.setText(meetingSubTopic.name);
                // Both branches set a new background, so a recycled row never keeps the other
                // state's look. Unselected rows get back the text color the row layout was
                // inflated with.
                if (meetingSubTopic.isSelected) {
                    gd.setCornerRadius(getResources().getDimension(R.dimen.curve_size));
                    // Selected rows use the event branding's icon background color with white
                    // text.
                    gd.setColor(activity.util.currentevents.Branding.getIconback());
                    holder.tv_subtopic.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                    // setBackground exists only from API 16, so older devices get no rounded
                    // background.
                    if (Build.VERSION.SDK_INT >= 16) {
                        holder.tv_subtopic.setBackground(gd);
                    }
                } else {
                    gd.setCornerRadius(getResources().getDimension(R.dimen.curve_size));
                    gd.setStroke((int) getResources().getDimension(R.dimen.stroke_day), ContextCompat.getColor(getContext(), R.color.gray48));
                    gd.setColor(ContextCompat.getColor(getContext(), R.color.white));
                    holder.tv_subtopic.setTextColor(holder.defaultTextColors);
                    if (Build.VERSION.SDK_INT >= 16) {
                        holder.tv_subtopic.setBackground(gd);
                    }
                }
                // A new listener is set on every bind so it captures this position's sub-topic.
                holder.ll_row_topic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Date and location lists cached from an earlier choice are emptied before
                        // moving on.
                        UtilClass.mMeetingDateList.clear();
                        UtilClass.mMeetingLocationList.clear();
                        // Single selection: every flag is cleared, then only the tapped item is
                        // set, and notifyDataSetChanged redraws all rows.
                        for (int i = 0; i < objects.size(); i++) {
                            objects.get(i).isSelected = false;
                        }
                        meetingSubTopic.isSelected = true;
                        notifyDataSetChanged();
                        subTopicID = meetingSubTopic.id;
                        Bundle bundle = new Bundle();
                        bundle.putString("TOPICID", topicID);
                        bundle.putString("SUBTOPICID", subTopicID);
                        bundle.putString("TYPE", "Expert");
                        MeetingDateChooserFragment mFragment = new MeetingDateChooserFragment();
                        if (activity.util.isTablet) {
                            mFragment.setArguments(bundle);
                            activity.util.startTabletListFragmentAdd(activity, mFragment, "MeetingDateChooserFragment", false, null, null);
                        } else {
                            activity.util.startFragment(MeetingSubTopicFragment.this, mFragment, "meetingDateChooserFragment", bundle);
                        }
                    }
                });
            }
            return view;
        }

        private class ViewHolder {
            LinearLayout ll_row_topic;
            TextView tv_subtopic;
            ColorStateList defaultTextColors;
        }
    }
}
