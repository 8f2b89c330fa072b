/*
 * Lists the current event's attendee groups as checkable rows in a RecyclerView and filters them
 * by name as the user types in the search box. getData turns each group into a Department whose
 * UserIDs holds the group's member ids joined by commas, leaving out the current user. The full
 * list stays in deptData so that search and getUsersList both see every group, while the adapter
 * may show only a filtered subset. getUsersList merges the ids of the checked groups, removing
 * duplicates, and adds the current user.
 */
package ws.e2m.main.screens.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;

import ws.e2m.main.R;
import ws.e2m.main.adapters.DepartmentCheckedAdapter;
import ws.e2m.main.models.Department;
import ws.e2m.main.models.GroupAttendee;
import ws.e2m.main.models.GroupedAttendee;
import ws.e2m.main.screens.MainHome_Activity;

public class GroupCheckedFragment extends Fragment {

	MainHome_Activity activity;
	private EditText edtxt_search;
	private LinearLayout ll_filter;
	private DepartmentCheckedAdapter mAdapter;
	private RecyclerView rvGroup;
	private LinearLayoutManager mLayoutManager;
    /**
     * Full unfiltered list, refilled in place by getData; when the search text is empty this same
     * object is passed to the adapter.
     */
    ArrayList<Department> deptData = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		((MainHome_Activity) getActivity()).adjustFontScale(((MainHome_Activity) getActivity()).getResources().getConfiguration());
		View v = inflater.inflate(R.layout.selection_group, container,
				false);

		this.activity = (MainHome_Activity) getActivity();

        rvGroup = (RecyclerView) v.findViewById(R.id.rvGroup);
		edtxt_search = (EditText) v.findViewById(R.id.edtxt_search);
		ll_filter = (LinearLayout) v.findViewById(R.id.ll_filter);
		// The filter bar in the layout is never shown on this screen.
		ll_filter.setVisibility(View.GONE);
        deptData = new ArrayList<Department>();
        rvGroup.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        rvGroup.setLayoutManager(mLayoutManager);
        // Must run after deptData is created, because getData clears and refills it.
        updateData();
        edtxt_search.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				computeSearch(s.toString());
			}
		});
		return v;
	}

	/**
	 * This method is used to get data from database.
	 */
    ArrayList<Department> getData(){
        // Returns an empty list when there is no current event or the database yields no groups,
        // and opens the database only when an event exists. For example, members A, the current
        // user and B give UserIDs "A,B", and a group with no members gets "".
        ArrayList<Department> exhibitorArr = null;

		if (activity.util.currentevents != null) {
			activity.databaseHandler.open();
			ArrayList<GroupAttendee> list = activity.databaseHandler
					.getAllGroupAttendeData(activity.util.currentevents.eventID);
      if (list != null) {
        exhibitorArr = new ArrayList<Department>(list.size());
        for (GroupAttendee mGroupAttendee : list) {
          Department temp = new Department();
          temp.DepartmentID = mGroupAttendee.groupID;
          temp.EventID = mGroupAttendee.eventID;
          temp.DepartmentName = mGroupAttendee.groupName;
          ArrayList<GroupedAttendee> users = activity.databaseHandler.getAllOfflineGroupedAttendee(mGroupAttendee.eventID, mGroupAttendee.groupID);
          String userIds = "";
          if (users != null && !users.isEmpty()) {
            StringBuffer sb = null;
            for (GroupedAttendee uid : users) {
              // Relies on activity.util.user being set, since its userID is read for every member.
              if (uid.attendeeID.equalsIgnoreCase(activity.util.user.userID))
                continue;
              if (sb != null) {
                sb.append(",");
                sb.append(uid.attendeeID);
              } else {
                sb = new StringBuffer();
                sb.append(uid.attendeeID);
              }
            }
            if (sb != null) {
              userIds = sb.toString();
            }
          } else {
            userIds = "";
          }
          temp.UserIDs = userIds;
          exhibitorArr.add(temp);
        }
      }
			activity.databaseHandler.close();
		}
        if (exhibitorArr == null) {
            exhibitorArr = new ArrayList<Department>();
        }
        deptData.clear();
        // Copying into deptData keeps search and getUsersList in step with the latest load.
        deptData.addAll(exhibitorArr);
		return exhibitorArr;
	}

	public void updateData() {
		// The adapter receives this fragment as well as the data.
		mAdapter = new DepartmentCheckedAdapter(getData(), activity,this);
        rvGroup.setAdapter(mAdapter);
	}
    void computeSearch(String searchString) {
        // Matching is a case-insensitive substring test on DepartmentName; for example, "sal"
        // matches "Sales".
        searchString = searchString.toLowerCase();
        ArrayList<Department> searchData = new ArrayList<Department>();

        if (searchString.length() > 0) {
            if (deptData != null) {
                for (Department companyInfo : deptData) {
                    if (companyInfo.DepartmentName.toLowerCase().indexOf(searchString) > -1)
                        searchData.add(companyInfo);
                }
            }
        } else
            searchData = deptData;

        if (mAdapter != null) {
            mAdapter.resetData(searchData);
        }
    }
	/**
	 * Returns null when no group is checked. For example, checked groups with "A,B" and "B,C" give
	 * A, B, C and then the current user, joined as "A,B,C,me"; the LinkedHashSet removes the
	 * repeated B and keeps first-seen order.
	 */
	public String getUsersList() {
         String userids = null;
        LinkedHashSet<String> uids  = new LinkedHashSet<String>();
        if (deptData != null && !deptData.isEmpty()){
            for (Department mDept : deptData) {
                if(mDept.isChecked){
                    uids.addAll(new ArrayList<String>(Arrays.asList(mDept.UserIDs.trim().split(","))));
                }
            }
            if(uids.size()>0)
                uids.add(activity.util.user.userID);
        }
        if(!uids.isEmpty()){
            String uidString = "";
            StringBuilder sb = new StringBuilder();
            for (String s : uids)
            {
                sb.append(s);
                sb.append(",");
            }
            // Drops the comma appended after the last id.
            uidString = sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
            userids = uidString;
        }
		return userids;
	}

	public void onDetach() {
		super.onDetach();
		try {
			// Same reflective reset of mChildFragmentManager as in onDetach elsewhere: the private
			// Fragment field is set to null, and a missing field becomes a RuntimeException.
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
