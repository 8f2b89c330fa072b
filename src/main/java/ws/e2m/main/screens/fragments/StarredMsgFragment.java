/*
 * Lists the starred messages for one node, each filled in with the poster's attendee details.
 * onCreateView reads the optional nodeID and pplIds arguments, sets up the list and calls
 * updateData. updateData loads the starred NodeDetails and the attendees through the activity's
 * database handler and copies the attendee's name, image and salutation onto each message whose
 * user ID matches. It then binds a new adapter. Each database read opens and closes the handler
 * around a single query and is skipped when no current event is set.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.adapters.StarredMsgAdapter;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.NodeDetails;
import ws.e2m.main.screens.MainHome_Activity;

public class StarredMsgFragment extends Fragment {
    RecyclerView rv_people;
    RelativeLayout search_xml;
    private LinearLayoutManager mLayoutManager;
    MainHome_Activity activity;
    Activity m_activity;
    StarredMsgAdapter starredMsgAdapter;
    ArrayList<NodeDetails> nodeData;
    /**
     * Both stay null unless the arguments hold a non-empty string under the matching key; a null
     * value is passed to the database queries as it is.
     */
    String nodeID, pplIds = null;
    TextView tv_no_result;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.m_activity = activity;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstances) {
        ((MainHome_Activity)m_activity).adjustFontScale(((MainHome_Activity)m_activity).getResources().getConfiguration());
        View rootView = inflater.inflate(R.layout.selection_person, container, false);
        activity = (MainHome_Activity) m_activity;
        search_xml = rootView.findViewById(R.id.search_xml);
        // The shared person-selection layout is reused here, and its search bar is hidden for this
        // list.
        search_xml.setVisibility(View.GONE);
        rv_people = rootView.findViewById(R.id.rv_people);
        rv_people.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(m_activity);
        rv_people.setLayoutManager(mLayoutManager);
        nodeData = new ArrayList<>();

        Bundle b = this.getArguments();
        if (b != null && b.containsKey("nodeID") && b.getString("nodeID") != null && b.getString("nodeID").length() > 0) {
            nodeID = b.getString("nodeID");
        }
        if (b != null && b.containsKey("pplIds") && b.getString("pplIds") != null && b.getString("pplIds").length() > 0) {
            pplIds = b.getString("pplIds");
        }

        tv_no_result = rootView.findViewById(R.id.tv_no_result);
        updateData();
        return rootView;
    }

    ArrayList<NodeDetails> getData() {
        // Stays null when no current event is set, and updateData treats that the same as an empty
        // result.
        ArrayList<NodeDetails> arrayList = null;
        if (activity.util.currentevents != null) {
            activity.databaseHandler.open();
            arrayList = activity.databaseHandler.getAllStarredNodeDetails(activity.util.currentevents.eventID, nodeID);
            activity.databaseHandler.close();
        }
        return arrayList;
    }

    public void updateData() {
        ArrayList<NodeDetails> arrayList = getData();
        ArrayList<Attendee> attendees = null;
        if (activity.util.currentevents != null) {
            activity.databaseHandler.open();
            attendees = activity.databaseHandler.getAllAttendeeWithSort(activity.util.currentevents.eventID, pplIds);
            activity.databaseHandler.close();
        }

        if (arrayList != null && !arrayList.isEmpty()) {
            // Rows are appended to nodeData, which is created once in onCreateView, so each call
            // to updateData adds to the rows already there.
            nodeData.addAll(arrayList);
        }
        if (attendees != null) {
            for (NodeDetails nodeDetails : nodeData) {
                for (Attendee attendee : attendees) {
                    // User IDs are matched case-insensitively, and only the first matching
                    // attendee is used. A message with no matching attendee keeps its own name and
                    // image fields.
                    if (nodeDetails.UserID.equalsIgnoreCase(attendee.attendeeID)) {
                        nodeDetails.UserImg = attendee.attendeeImage;
                        nodeDetails.fName = attendee.firstName;
                        nodeDetails.lName = attendee.lastName;
                        nodeDetails.LastPostedUserName = attendee.attendeeName;
                        nodeDetails.Salutation = attendee.Salutation;
                        break;
                    }
                }
            }
        }

        // Builds a new adapter on every call and passes this fragment to it. The no-result text is
        // shown only when nodeData is empty.
        starredMsgAdapter = new StarredMsgAdapter(nodeData, activity, StarredMsgFragment.this);
        rv_people.setAdapter(starredMsgAdapter);
        tv_no_result.setVisibility(View.GONE);
        if (nodeData.isEmpty()) {
            tv_no_result.setVisibility(View.VISIBLE);
        }
    }

    /**
     * After the normal detach, sets the framework Fragment's private child-fragment-manager field
     * to null through reflection. If the field is missing or cannot be accessed, the error is
     * rethrown as a RuntimeException.
     */
    @Override
    public void onDetach() {
        super.onDetach();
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
