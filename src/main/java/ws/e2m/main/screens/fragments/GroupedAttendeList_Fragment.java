/*
 * Shows the attendees of one group for the current event in a pinned-header list, with a search
 * box that narrows it and taps that open a profile screen. onCreateView reads the group ID and
 * name from the arguments, wires the views and listeners, applies the event colours, then loads
 * the full group list into attendData through createGroupedAttendeList. Each text change filters
 * attendData into a new adapter, and onResume clears the search so the full list comes back. A tap
 * stores the attendee on MainHome_Activity and opens either the user's own profile or, when the
 * privilege check passes, the attendee detail screen.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.database.SQLException;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import io.fabric.sdk.android.services.common.CommonUtils;

import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.adapters.AttendeListAdapter;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.AmazingListView;
import ws.e2m.main.util.UtilClass;

public class GroupedAttendeList_Fragment extends Fragment implements View.OnClickListener, ChangeBrand{

	private ImageView homebtn;
	private AmazingListView lstattenView;
	private LayoutInflater li;
	private View v;
	private TextView tv_taplink, tv_webview;
	private EditText edtxt_search;
	private LinearLayout ll_no_result;
	/**
	 * Full, unfiltered group list from the database; the search watcher always filters from this
	 * copy, never from what the adapter currently shows.
	 */
	ArrayList<Attendee> attendData;
	private DataBaseHandler databaseHandler;
	private TextView txt_topHeading;
	private String grpId;
	private String group_name ;
	/**
	 * Kept from onAttach and used for the font scale and the home button, which do not go through
	 * getActivity().
	 */
	Activity m_activity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		m_activity=activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());


		View v = inflater.inflate(R.layout.grouped_attende_list, container, false);
		homebtn = (ImageView) v.findViewById(R.id.btn_home);
		if(UtilClass.isShowSlidingSideMenu){
			homebtn.setVisibility(View.VISIBLE);
		}else{
			homebtn.setVisibility(View.GONE);
		}
		homebtn.setOnClickListener(this);		

		// Both keys are optional: a missing, null or empty value leaves grpId or group_name null,
		// so the heading is set to null and the query runs with a null group ID.
		final Bundle arguments = getArguments(); 
		if (arguments != null) {
			if (arguments.containsKey("GROUPID")){
				if (arguments.getString("GROUPID") != null && arguments.getString("GROUPID").length() > 0) {
					grpId = arguments.getString("GROUPID");
				}
			}
			if (arguments.containsKey("GROUP_NAME")){
				if (arguments.getString("GROUP_NAME") != null && arguments.getString("GROUP_NAME").length() > 0) {
					group_name = arguments.getString("GROUP_NAME");
				}
			}
		}

		txt_topHeading=(TextView)v.findViewById(R.id.txt_topHeading);
		txt_topHeading.setText(group_name);

		lstattenView=(AmazingListView)v.findViewById(R.id.amazlv_grouped_attende);
		ll_no_result=(LinearLayout)v.findViewById(R.id.ll_no_result);
		li=LayoutInflater.from(getActivity());
		// The field v holds a separate footer view, distinct from the local v returned as the
		// fragment's layout; the two footer text views are read from it.
		this.v=li.inflate(R.layout.footer, null);
		tv_taplink=(TextView)this.v.findViewById(R.id.tv_taplink);
		tv_webview=(TextView)this.v.findViewById(R.id.tv_webview);
		edtxt_search=(EditText)v.findViewById(R.id.edtxt_search);
		edtxt_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence txt_search, int arg1, int arg2, int arg3) {
				// when Edit Text text changes
				String text = txt_search.toString();
				ArrayList<Attendee> filterData=new ArrayList<Attendee>();
				// Matching is a case-insensitive substring test on the trimmed query; for example
				// " Ann " becomes "ann" and matches a name "Joanne" or a company "Annex". The
				// else-if chain adds each attendee at most once, and salutation is only tested
				// when it is non-empty and salutations are switched on.
				if(!UtilClass.isNullOrBlank(text)){
					text=text.toLowerCase().trim();
					if(attendData!=null){
						for(int i = 0; i < attendData.size(); i++){
							Attendee attendeList = attendData.get(i);
							if(attendeList.attendeeName.toLowerCase().indexOf(text) > -1){
								filterData.add(attendeList);
							}else if(attendeList.company.toLowerCase().indexOf(text) > -1){
								filterData.add(attendeList);
							}else if(attendeList.designation.toLowerCase().indexOf(text) > -1){
								filterData.add(attendeList);
							}else if(!CommonUtils.isNullOrEmpty(attendeList.Salutation) && attendeList.Salutation.toLowerCase().indexOf(text) > -1 && UtilClass.isSalutationON){
								filterData.add(attendeList);
							}
						}
					}
				}else{
					// With a blank query the whole list comes back, when one was loaded.
					if(attendData!=null)
						filterData.addAll(attendData);
				}
				// The adapter is rebuilt on every text change, with the sort and name-format
				// settings read again for the current event each time.
				if(!filterData.isEmpty()){
					lstattenView.setVisibility(View.VISIBLE);
					ll_no_result.setVisibility(View.GONE);

					String sortingBy = ((MainHome_Activity)getActivity()).databaseHandler.getSettingValuebyName("settings_sortinggrouping_attendees_sortby", 
							((MainHome_Activity) 	getActivity()).util.currentevents.eventID);
					String format = ((MainHome_Activity)getActivity()).databaseHandler.getSettingValuebyName("Settings_SortingGrouping_Attendees_NameDisplayFormat",
							((MainHome_Activity) 	getActivity()).util.currentevents.eventID);
					AttendeListAdapter adapter = new AttendeListAdapter(GroupedAttendeList_Fragment.this, filterData,true,sortingBy,format);
					lstattenView.setAdapter(adapter);
				}else{
					lstattenView.setVisibility(View.GONE);
					ll_no_result.setVisibility(View.VISIBLE);
				}	
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		lstattenView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
									long arg3) {
				// Either branch below navigates only when the tapped row yields an attendee; with
				// no user, or with no match and no privilege, the tap does nothing beyond storing
				// currentAttendee.
				if (arg2 > -1) {
					Attendee obj=(Attendee)lstattenView.getAdapter().getItem(arg2);
					if(obj!=null){
						((MainHome_Activity) getActivity()).currentAttendee=obj;
						System.out.println("----------ATTENDEE ID:-----"+obj.toString());
						// A case-insensitive match between the logged-in user ID and the attendee
						// ID opens the user's own profile instead of the attendee detail screen.
						if(((MainHome_Activity) getActivity()).util.user != null && 
								((MainHome_Activity) getActivity()).util.user.userID.trim().length() > 0 &&
								((MainHome_Activity) getActivity()).util.user.userID.equalsIgnoreCase(obj.attendeeID)){

                            if(((MainHome_Activity) getActivity()).util.isTablet)
                            {
                                // On tablets the whole back stack is popped before the screen is
                                // shown in the details pane, so it replaces rather than stacks on
                                // earlier detail screens.
                                getActivity().getSupportFragmentManager().popBackStack(null,getActivity().getSupportFragmentManager().POP_BACK_STACK_INCLUSIVE);
                                ((MainHome_Activity) getActivity()).util.startTabletDetailsFragment((MainHome_Activity) getActivity(), new MyProfileFragment(),"MyProfileFragment",true,true);
                            }
                            else
                            {
                                ((MainHome_Activity) getActivity()).util.startFragment(GroupedAttendeList_Fragment.this,new MyProfileFragment(),"MyProfileFragment");
                            }


						}else if (((MainHome_Activity) getActivity()).util.user != null && ((MainHome_Activity) getActivity()).databaseHandler.hasAttendeeProfileViewPrivilege("201805242", ((MainHome_Activity) 	getActivity()).util.currentevents.eventID,((MainHome_Activity) getActivity()).util.user.userID )) {
							AttendesDetail_Fragment frag=new AttendesDetail_Fragment();
                            if(((MainHome_Activity) getActivity()).util.isTablet)
                            {
                                getActivity().getSupportFragmentManager().popBackStack(null,getActivity().getSupportFragmentManager().POP_BACK_STACK_INCLUSIVE);
                                ((MainHome_Activity) getActivity()).util.startTabletDetailsFragment((MainHome_Activity) getActivity(), frag,"AttendesDetail_Fragment",true,true);
                            }
                            else
                            {
                                ((MainHome_Activity) getActivity()).util.startFragment(GroupedAttendeList_Fragment.this, frag, "AttendesDetail_Fragment");
                            }
						}
					}
				}
			}
		});	

		databaseHandler=DataBaseHandler.getInstance(getActivity());
		branding(v);
		createGroupedAttendeList(grpId);

		return v;
	}

	/**
	 * Opens the database, loads the group's attendees for the current event, and only when a list
	 * comes back sets the pinned section header and an adapter using the event's sort and
	 * name-format settings. The handler is closed in finally even when the query throws.
	 */
	private void createGroupedAttendeList(String grouId) {
		try{
			databaseHandler.open();
			attendData=databaseHandler.getAllOfflineAttendeeByGroup(((MainHome_Activity)getActivity()).util.currentevents.eventID, grouId);


			if(attendData!=null){
				lstattenView.setPinnedHeaderView(
						LayoutInflater.from(getActivity()).inflate(R.layout.item_section_header, lstattenView, false));

				String sortingBy = ((MainHome_Activity)getActivity()).databaseHandler.getSettingValuebyName("settings_sortinggrouping_attendees_sortby",
						((MainHome_Activity) getActivity()).util.currentevents.eventID);
				String format = ((MainHome_Activity)getActivity()).databaseHandler.getSettingValuebyName("Settings_SortingGrouping_Attendees_NameDisplayFormat",
						((MainHome_Activity) getActivity()).util.currentevents.eventID);
				AttendeListAdapter adapter = new AttendeListAdapter(GroupedAttendeList_Fragment.this, attendData,true,sortingBy,format);
				lstattenView.setAdapter(adapter);
			}

		}catch(SQLException e){
			// a failed query leaves the list as it is; the handler is closed below
		}
		finally{
			if(databaseHandler!=null)
				databaseHandler.close();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_home) {
			((MainHome_Activity) m_activity).toggle();
		}

	}
	@Override
	public void onResume() {
		super.onResume();
		// Setting empty text runs the search watcher with a blank query, which shows the full
		// attendData list again.
		if(edtxt_search!=null)
			edtxt_search.setText("");
	}

	@Override
	public void branding(View v) {
		((RelativeLayout)v.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		((RelativeLayout)v.findViewById(R.id.rl_title_container)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		((TextView)v.findViewById(R.id.tv_title)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		((Button)v.findViewById(R.id.btn_search)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

}
