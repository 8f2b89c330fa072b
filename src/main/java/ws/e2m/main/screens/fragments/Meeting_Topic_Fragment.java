/*
 * Shows the meeting topics of the current event in a pull-to-refresh list and sends a tapped topic
 * to the next booking step. Topics come from the local database through getDataObject. The shared
 * static UtilClass.mMeetingTopicList takes precedence whenever it already holds rows, and is
 * filled from the database otherwise, so the adapter, the click handler and later screens all work
 * on that same list object. populateListView pushes the list into the adapter and toggles the
 * empty-result text. A tap clears the shared date, location and sub-topic lists, then opens the
 * sub-topic chooser or the date chooser, depending on whether the database has sub-topics for that
 * topic.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.adapters.MeetingTopicRecycleViewAdapter;
import ws.e2m.main.models.MeetingSubTopic;
import ws.e2m.main.models.MeetingTopic;
import ws.e2m.main.models.RecycleViewAdapterItemClickListener;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.GeneralSwipeRefreshLayout;
import ws.e2m.main.util.UtilClass;

public class Meeting_Topic_Fragment extends Fragment {
    /**
     * Holds either the shared cached list or a fresh database read. The click handler reads this
     * field, so after a refresh it marks selections within the reloaded list.
     */
    ArrayList<MeetingTopic> dataObject;
    RecyclerView rvTopic;

    MeetingTopicRecycleViewAdapter adapter;
    MainHome_Activity activity;
    TextView tv_no_result;
    GeneralSwipeRefreshLayout swipeRefreshLayout;
    Activity m_activity;
    /**
     * When non-null, getDataObject marks the topic with this id as selected. While it is null, the
     * selection flags from the database read are left as they are.
     */
    String selectedMeetingTopicID = null;

    /**
     * Keeps the host for onCreateView, which casts it to MainHome_Activity, so the fragment can
     * only be hosted by that activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        m_activity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());
        View view = inflater.inflate(R.layout.meeting_topic_fragment, container, false);

        UtilClass.setupUIAutoCloseOnSoftKeyBoardBackgroundTouch(m_activity, view);
        activity = (MainHome_Activity) m_activity;

        tv_no_result = view.findViewById(R.id.tv_no_result);
        swipeRefreshLayout = view.findViewById(R.id.swipe_container);

        // The database is read on every view creation, but the result is kept only when the shared
        // cache is null or empty. Otherwise the cached list replaces it, so while the cache holds
        // any rows, newer database rows are not shown.
        dataObject = getDataObject();
        if (UtilClass.mMeetingTopicList != null && UtilClass.mMeetingTopicList.size() > 0) {
            dataObject = UtilClass.mMeetingTopicList;
        } else {
            UtilClass.mMeetingTopicList = dataObject;
        }

        // The adapter starts with an empty list; rows appear only once populateListView hands it
        // data.
        adapter = new MeetingTopicRecycleViewAdapter(activity, new ArrayList<>(),
                new RecycleViewAdapterItemClickListener() {
                    @Override
                    public void onItemClick(View v, int viewType, Object obj) {

                        if (obj instanceof MeetingTopic) {

                            // Clears the choices made for a previously tapped topic, so the
                            // following screens start empty.
                            UtilClass.mMeetingDateList.clear();
                            UtilClass.mMeetingLocationList.clear();
                            UtilClass.mMeetingSubTopicList.clear();

                            for (int i = 0; i < dataObject.size(); i++) {
                                // The viewType argument is treated as the tapped row's position.
                                // With three topics and viewType 1, only the second topic ends up
                                // with isSelected true.
                                if(viewType == i){
                                    dataObject.get(i).isSelected = true;
                                }else {
                                    dataObject.get(i).isSelected = false;
                                }
                            }
                            adapter.notifyDataSetChanged();

                            MeetingTopic meetingTopic = (MeetingTopic) obj;
                            Bundle bundle = new Bundle();
                            bundle.putString("TOPICID", meetingTopic.id);

                            //if has sub topic then open next screen to select that sub topic else open date calendar screen
                            activity.databaseHandler.open();
                            // Sub-topics are looked up by event id and topic id; a null or empty
                            // result means the topic has none.
                            ArrayList<MeetingSubTopic> subTopicList = activity.databaseHandler.getMeetingSubTopics(activity.util.currentevents.eventID, meetingTopic.id);
                            if (subTopicList != null && subTopicList.size() > 0) {
                                //open sub topic fragment
                                MeetingSubTopicFragment fragment = new MeetingSubTopicFragment();
                                // On tablets the bundle becomes the fragment's arguments before
                                // the fragment is added to the list pane; on phones it is passed
                                // to startFragment instead.
                                if(activity.util.isTablet){
                                    fragment.setArguments(bundle);
                                    activity.util.startTabletListFragmentAdd(activity, fragment, "MeetingSubTopicFragment", false, null, null);
                                } else {
                                    activity.util.startFragment(Meeting_Topic_Fragment.this, fragment, "MeetingSubTopicFragment", bundle);
                                }
                            } else {
                                //open date calendar view
                                bundle.putString("SUBTOPICID", "0");
                                // Without sub-topics, the date chooser receives the sub-topic id
                                // "0" and the type "Expert" along with the topic id.
                                bundle.putString("TYPE", "Expert");
                                MeetingDateChooserFragment fragment = new MeetingDateChooserFragment();
                                if (activity.util.isTablet) {
                                    fragment.setArguments(bundle);
                                    activity.util.startTabletListFragmentAdd(activity, fragment, "MeetingDateChooserFragment", false, null, null);
                                } else {
                                    activity.util.startFragment(Meeting_Topic_Fragment.this, fragment, "MeetingDateChooserFragment", bundle);
                                }
                            }
                        }
                    }
                });

        rvTopic = view.findViewById(R.id.rv_view);
        rvTopic.setLayoutManager(new LinearLayoutManager(activity));
        rvTopic.setAdapter(adapter);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Skips the refresh once the fragment is detached, since getDataObject reaches
                // into the host activity.
                if (isAdded()) {
                    // Applies the same cache rule as at creation: a non-empty shared list wins
                    // over the database read.
                    dataObject = getDataObject();

                    if (UtilClass.mMeetingTopicList != null && UtilClass.mMeetingTopicList.size() > 0) {
                        dataObject = UtilClass.mMeetingTopicList;
                    } else {
                        UtilClass.mMeetingTopicList = dataObject;
                    }
                    populateListView(dataObject);
                }
            }
        });

        swipeRefreshLayout.setOnChildScrollUpListener(new GeneralSwipeRefreshLayout.OnChildScrollUpListener() {
            @Override
            public boolean canChildScrollUp() {
                // An empty list does not count as able to scroll up, so the swipe gesture can
                // start when there are no rows.
                return rvTopic.getChildAt(0) != null && rvTopic.getChildAt(0).getTop() < 0;
            }
        });

        // With no current event getDataObject returns null, and then both the list and the
        // empty-result text are left as the layout defines them.
        if (dataObject != null) {
            populateListView(dataObject);
        }

        return view;
    }

    /**
     * Returns null when no event is current; otherwise returns the event's topics, with the
     * database opened and closed around the read.
     */
    ArrayList<MeetingTopic> getDataObject() {
        ArrayList<MeetingTopic> MeetingTopicList = null;

        if (activity.util.currentevents != null) {
            activity.databaseHandler.open();
            MeetingTopicList = activity.databaseHandler.getMeetingTopics(activity.util.currentevents.eventID);
            activity.databaseHandler.close();
        }

        // Ids are compared ignoring case, so "ab" matches "AB"; every other topic is unselected.
        if (MeetingTopicList != null && selectedMeetingTopicID != null) {
            for (MeetingTopic meetingTopic : MeetingTopicList) {
                if (meetingTopic.id.equalsIgnoreCase(selectedMeetingTopicID)) {
                    meetingTopic.isSelected = true;
                } else {
                    meetingTopic.isSelected = false;
                }
            }
        }

        return MeetingTopicList;
    }

    /**
     * Accepts null, which shows the empty-result text just as an empty list does. Also ends a
     * running refresh animation, so the spinner stops once data is in place.
     */
    private void populateListView(ArrayList<MeetingTopic> meetingTopicList) {

        if (adapter != null) {
            adapter.resetData(meetingTopicList);
        }

        if (meetingTopicList == null || meetingTopicList.isEmpty()) {
            tv_no_result.setVisibility(View.VISIBLE);
        } else {
            tv_no_result.setVisibility(View.GONE);
        }

        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

}
