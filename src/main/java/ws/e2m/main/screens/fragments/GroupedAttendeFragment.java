/*
 * Shows the attendees of one group in the current event, loads them from the local database,
 * filters them as the user types, and opens a profile, meeting or attendee-detail screen when a
 * row is tapped. onCreateView reads the group id, the group name and the meeting flag from the
 * arguments. It then loads a bookmark setting and the name display format, wires the listeners and
 * calls createGroupedAttendeList. That method loads the data and clears the search box, and the
 * text watcher then builds the list adapter. Online statuses from a Firestore snapshot listener
 * build up in a shared map that is pushed to whichever adapter is current, and the listener is
 * removed in onDestroyView.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.content.Context;
import android.database.SQLException;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import io.fabric.sdk.android.services.common.CommonUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import ws.e2m.main.R;
import ws.e2m.main.adapters.GroupedAttendeePaginationAdapter;
import ws.e2m.main.models.AppSettings;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.GroupedAttendee;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.GeneralSwipeRefreshLayout;
import ws.e2m.main.util.UtilClass;

public class GroupedAttendeFragment extends Fragment implements View.OnClickListener, ChangeBrand, SwipeRefreshLayout.OnRefreshListener {
	private LinearLayout ll_main_grouped_attendees_list, ll_filtercontainer, ll_no_result;
	private ImageView homebtn;
	private TextView txt_topHeading;
	private MainHome_Activity activity;
	private GeneralSwipeRefreshLayout swipeLayout;
	private EditText edtxt_search;
	private MainHome_Activity mActivity;
	private RelativeLayout include_search, rl_grouped_list;
	private ListView lv_grpattendelist;
	/**
	 * groupedattenData holds every attendee of the group and is only used for search matching;
	 * groupedattenDataPagination holds the first page from offset 0 and is shown when the query is
	 * blank.
	 */
	private ArrayList<GroupedAttendee> groupedattenData, tempgroupedattenData, groupedattenDataPagination;
	Activity m_activity;
	/**
	 * Passed to the adapter as its total when no query is active, so it can differ from the number
	 * of rows actually in the list.
	 */
	private long groupedattendeeCount = 0;
	private String groupId = "", groupName = "";
	/**
	 * Once set from getArguments it stays non-null, so the arguments are parsed only the first
	 * time this instance creates its view.
	 */
	private Bundle bundle = null;
	private AppSettings mBookmarkAppSettings;
	private InputMethodManager imm;
	String displayFormat = "";
	private boolean to_meeting = false;
	/**
	 * Keyed by the Firestore user_id string, with the status number as the value. The snapshot
	 * callback writes it, and every newly built adapter receives it.
	 */
	Map<String,Integer> userOnlineStatus = new HashMap<>();
	/**
	 * Null means no snapshot listener is registered; listenFireStoreData checks it to avoid
	 * registering twice.
	 */
	ListenerRegistration fireStoreDataListener;
	/**
	 * Replaced on every text change, so the snapshot callback always updates the adapter currently
	 * shown.
	 */
	GroupedAttendeePaginationAdapter adapter = null;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept here and cast to MainHome_Activity later, so the host must be that activity.
		m_activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());
		View view = inflater.inflate(R.layout.grouped_attendee_fragment, container, false);
		// The home button lives in the activity layout, not this fragment's view, so this fragment
		// takes over its click handling while it is shown.
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		if (UtilClass.isShowSlidingSideMenu) {
			homebtn.setVisibility(View.VISIBLE);
		} else {
			homebtn.setVisibility(View.GONE);
		}
		homebtn.setOnClickListener(this);
		txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		activity = (MainHome_Activity) getActivity();
		ll_main_grouped_attendees_list = (LinearLayout) view.findViewById(R.id.ll_main_grouped_attendees_list);
		ll_filtercontainer = (LinearLayout) view.findViewById(R.id.ll_filtercontainer);
		ll_no_result = (LinearLayout) view.findViewById(R.id.ll_no_result);
		include_search = (RelativeLayout) view.findViewById(R.id.include_search);
		rl_grouped_list = (RelativeLayout) view.findViewById(R.id.rl_grouped_list);
		((MainHome_Activity) getActivity()).setBackground(ll_main_grouped_attendees_list);
		lv_grpattendelist = (ListView) view.findViewById(R.id.lv_grpattendelist);
		edtxt_search = (EditText) view.findViewById(R.id.edtxt_search);
		edtxt_search.getBackground().mutate().setColorFilter(ContextCompat.getColor(getContext(), R.color.black), PorterDuff.Mode.SRC_ATOP);
		imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

		mActivity = (MainHome_Activity) getActivity();
		if (bundle == null) {
			bundle = getArguments();
			// Missing, null or empty values are ignored, so groupId and groupName keep their
			// default empty string.
			if (bundle != null && bundle.containsKey("GRPID") && bundle.getString("GRPID") != null && bundle.getString("GRPID").length() > 0) {
				groupId = bundle.getString("GRPID");
			}
			if (bundle != null && bundle.containsKey("GRPNAME") && bundle.getString("GRPNAME") != null && bundle.getString("GRPNAME").length() > 0) {
				groupName = bundle.getString("GRPNAME");
			}
			if (bundle != null && bundle.containsKey("NAVIGATE_MEETING")) {
				to_meeting = bundle.getBoolean("NAVIGATE_MEETING");
			}
		}
		mActivity.databaseHandler.open();
		// The database is opened just for this lookup and closed right after; the result is handed
		// unchanged to every adapter built below.
		mBookmarkAppSettings = mActivity.databaseHandler.getSettingsByType(mActivity.util.currentevents.eventID, "5", "2", "42", "1");
		mActivity.databaseHandler.close();
		txt_topHeading.setText(groupName);
		txt_topHeading.setVisibility(View.VISIBLE);
		edtxt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// Only the search action is consumed, returning true; any other action returns
				// false so the default editor behaviour still runs.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {

					if (getActivity().getCurrentFocus() != null) {
						imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
					}
					handled = true;

				}
				return handled;
			}
		});

		edtxt_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The whole list and adapter are rebuilt on every keystroke, not filtered in
				// place.
				String query = s.toString();
				ArrayList<GroupedAttendee> grpTempAttenData = new ArrayList<>();
				if (!UtilClass.isNullOrBlank(query)) {
					// The query is lowercased and trimmed before a substring match, so "Ann "
					// becomes "ann" and matches a name such as "Joanna".
					query = query.toLowerCase().trim();
					if (groupedattenData != null && !groupedattenData.isEmpty()) {
						ll_no_result.setVisibility(View.GONE);
						for (int i = 0; i < groupedattenData.size(); i++) {
							GroupedAttendee attDeta = groupedattenData.get(i);

							if (attDeta != null) {
								// Because && binds tighter than ||, the emptiness check guards
								// only the Salutation clause; name, company and designation are
								// read directly.
								if (!CommonUtils.isNullOrEmpty(attDeta.Salutation) && attDeta.Salutation.toLowerCase().indexOf(query) > -1 ||
								    attDeta.attendeeName.toLowerCase().indexOf(query) > -1 ||
								    attDeta.company.toLowerCase().indexOf(query) > -1 ||
								    attDeta.designation.toLowerCase().indexOf(query) > -1)
									grpTempAttenData.add(attDeta);
							}
						}
					} else if (groupedattenDataPagination != null) {
						// With no full list loaded, the first page is shown unfiltered even though
						// a query is present.
						grpTempAttenData.addAll(groupedattenDataPagination);
					}

					if (!grpTempAttenData.isEmpty()) {
						// The query is always non-blank in this branch, so the adapter total is
						// the match count, for example 3 for three matching rows.
						if (!UtilClass.isNullOrBlank(query)) {
							adapter = new GroupedAttendeePaginationAdapter(getActivity(), grpTempAttenData, (long) (grpTempAttenData.size()), groupId, displayFormat, mBookmarkAppSettings);
							lv_grpattendelist.setAdapter(adapter);
							// The current statuses are pushed straight away, because the snapshot
							// callback only updates adapters that already exist when it fires.
							adapter.updateOnlineStatus(userOnlineStatus);
						} else {
							adapter = new GroupedAttendeePaginationAdapter(getActivity(), grpTempAttenData, groupedattendeeCount, groupId, displayFormat, mBookmarkAppSettings);
							lv_grpattendelist.setAdapter(adapter);
							adapter.updateOnlineStatus(userOnlineStatus);
						}
						lv_grpattendelist.setVisibility(View.VISIBLE);
						ll_no_result.setVisibility(View.GONE);
					} else {
						lv_grpattendelist.setVisibility(View.GONE);
						ll_no_result.setVisibility(View.VISIBLE);
					}
				} else {

					// For a blank query the first page is shown, and since the query check below
					// fails, the adapter gets groupedattendeeCount as its total.
					if (groupedattenDataPagination != null)
						grpTempAttenData.addAll(groupedattenDataPagination);

					if (!grpTempAttenData.isEmpty()) {
						if (!UtilClass.isNullOrBlank(query)) {
							adapter = new GroupedAttendeePaginationAdapter(getActivity(), grpTempAttenData, (long) (grpTempAttenData.size()), groupId, displayFormat, mBookmarkAppSettings);
							lv_grpattendelist.setAdapter(adapter);
							adapter.updateOnlineStatus(userOnlineStatus);
						} else {
							adapter = new GroupedAttendeePaginationAdapter(getActivity(), grpTempAttenData, groupedattendeeCount, groupId, displayFormat, mBookmarkAppSettings);
							lv_grpattendelist.setAdapter(adapter);
							adapter.updateOnlineStatus(userOnlineStatus);
						}
						lv_grpattendelist.setVisibility(View.VISIBLE);
						ll_no_result.setVisibility(View.GONE);
					} else {
						lv_grpattendelist.setVisibility(View.GONE);
						ll_no_result.setVisibility(View.VISIBLE);
					}
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		lv_grpattendelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				if (position > -1) {
					if (getActivity().getCurrentFocus() != null) {
						imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
					}
					// The row is read from the list's current adapter, so the position refers to
					// the filtered results when a search is active.
					GroupedAttendee attendee = (GroupedAttendee) lv_grpattendelist.getAdapter().getItem(position);
					if (attendee != null) {
						// Stored on the activity before any branch is chosen, so it is set even
						// when no screen opens.
						activity.currentAttendee = activity.databaseHandler.getAttendeeByID(activity.util.currentevents.eventID, attendee.attendeeID);
						System.out.println("----------ATTENDEE ID:-----" + attendee.toString());
						// Checks run in a fixed order: the signed-in user's own row opens their
						// profile, then the meeting flag, then the privilege check; when none
						// applies, nothing opens.
						if (activity.util.user != null && activity.util.user.userID.trim().length() > 0 && activity.util.user.userID.equalsIgnoreCase(attendee.attendeeID)) {
							MyProfileFragment myprofileFragment = new MyProfileFragment();
							if (((MainHome_Activity) getActivity()).util.isTablet) {
								// On tablets the whole back stack is popped inclusively before the
								// new fragment is shown in the details pane.
								getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
								((MainHome_Activity) getActivity()).util.startTabletDetailsFragment(((MainHome_Activity) getActivity()), myprofileFragment, "MyProfile_Fragment", true, true);
							} else {
								activity.util.startFragment(GroupedAttendeFragment.this, myprofileFragment, "MyProfileFragment");
							}
						} else if (to_meeting) {
							Meeting_Fragment metFrAgenda = new Meeting_Fragment();
							if (((MainHome_Activity) getActivity()).util.isTablet) {
								getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
								((MainHome_Activity) getActivity()).util.startTabletDetailsFragment(((MainHome_Activity) getActivity()), metFrAgenda, "AttendesDetail_Fragment", true, true);
							} else {
								activity.util.startFragment(GroupedAttendeFragment.this, metFrAgenda, "AttendesDetail_Fragment");
							}
						} else if (((MainHome_Activity) m_activity).databaseHandler.hasAttendeeProfileViewPrivilege("201805242",
								((MainHome_Activity) m_activity).util.currentevents.eventID, ((MainHome_Activity) m_activity).util.user != null ? ((MainHome_Activity) m_activity).util.user.userID : "")) {
							AttendesDetail_Fragment attendeesdetails_fragment = new AttendesDetail_Fragment();
							if (((MainHome_Activity) getActivity()).util.isTablet) {
								getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
								((MainHome_Activity) getActivity()).util.startTabletDetailsFragment(((MainHome_Activity) getActivity()), attendeesdetails_fragment, "AttendesDetail_Fragment", true, true);
							} else {
								activity.util.startFragment(GroupedAttendeFragment.this, attendeesdetails_fragment, "AttendesDetail_Fragment");
							}
						}
					}
				}
			}
		});
		swipeLayout = (GeneralSwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
		                                 android.R.color.holo_green_light,
		                                 android.R.color.holo_orange_light,
		                                 android.R.color.holo_red_light);
		swipeLayout.setOnChildScrollUpListener(new GeneralSwipeRefreshLayout.OnChildScrollUpListener() {
			@Override
			public boolean canChildScrollUp() {
				// Returns true unless the list sits exactly at its top. For example, first visible
				// position 0 with the first child's top at -12 still counts as scrolled, so
				// pull-to-refresh is not offered.
				return lv_grpattendelist.getFirstVisiblePosition() > 0 || (lv_grpattendelist.getChildAt(0) != null && lv_grpattendelist.getChildAt(0).getTop() < 0);
			}
		});
		// Read before createGroupedAttendeList because clearing the search text there triggers the
		// text watcher, which passes displayFormat to the adapter.
		displayFormat = ((MainHome_Activity) getActivity()).databaseHandler.getSettingValuebyName("Settings_SortingGrouping_Attendees_NameDisplayFormat", ((MainHome_Activity) getActivity()).util.currentevents.eventID);
		createGroupedAttendeList();
		return view;
	}

	/**
	 * Copies only the listed fields into a new Attendee; other fields of the new object, such as
	 * any salutation, keep their defaults.
	 */
	private Attendee getAttendee(GroupedAttendee gattendee) {
		Attendee attendee = new Attendee();
		attendee.eventID = gattendee.eventID;
		attendee.attending = gattendee.attending;
		attendee.company = gattendee.company;
		attendee.designation = gattendee.designation;
		attendee.email = gattendee.email;
		attendee.attendeeID = gattendee.attendeeID;
		attendee.isEmailDisabled = gattendee.isEmailDisabled;
		attendee.isMessageDisabled = gattendee.isMessageDisabled;
		attendee.isPhoneNoDisabled = gattendee.isPhoneNoDisabled;
		attendee.lastUpdatedDate = gattendee.lastUpdatedDate;
		attendee.phone = gattendee.phone;
		attendee.profile = gattendee.profile;
		attendee.attendeeName = gattendee.attendeeName;
		attendee.attendeeImage = gattendee.attendeeImage;
		attendee.facebook = gattendee.facebook;
		attendee.linkedIn = gattendee.linkedIn;
		attendee.twitter = gattendee.twitter;
		attendee.privateView = gattendee.privateView;
		attendee.cannotView = gattendee.cannotView;
		attendee.groupId = gattendee.groupId;
		attendee.firstName = gattendee.firstName;
		attendee.lastName = gattendee.lastName;
		attendee.fName = gattendee.fName;
		attendee.lName = gattendee.lName;
		return attendee;
	}

	void listenFireStoreData() {
		if (fireStoreDataListener == null) {
			// The event id is parsed as an int for the query, so a non-numeric id throws
			// NumberFormatException here.
			fireStoreDataListener = mActivity.dbFireStore.collection("app-user-status")
					.whereEqualTo("event_id", Integer.parseInt(mActivity.util.currentevents.eventID))
					.addSnapshotListener(new EventListener<QuerySnapshot>() {
						@Override
						public void onEvent(@Nullable QuerySnapshot snapshot, @Nullable FirebaseFirestoreException e) {
							// On an error the map and adapter are left unchanged.
							if (e != null) {
								return;
							}

							// ADDED and MODIFIED both overwrite the entry, with status 0 when the
							// field is absent; REMOVED deletes it. Documents without a user_id are
							// skipped.
							for (DocumentChange dc : snapshot.getDocumentChanges()) {
								QueryDocumentSnapshot doc = dc.getDocument();
								String userId = null;
								int statusVal = 0;
								switch (dc.getType()) {
									case ADDED:
										if (doc.get("user_id") != null) {
											userId = doc.get("user_id").toString();
										}
										if (doc.get("status") != null) {
											statusVal = Integer.parseInt(doc.get("status").toString());
										}
										if (userId != null) {
											userOnlineStatus.put(userId, statusVal);
										}
										break;
									case MODIFIED:
										if (doc.get("user_id") != null) {
											userId = doc.get("user_id").toString();
										}
										if (doc.get("status") != null) {
											statusVal = Integer.parseInt(doc.get("status").toString());
										}
										if (userId != null) {
											userOnlineStatus.put(userId, statusVal);
										}
										break;
									case REMOVED:
										if (doc.get("user_id") != null) {
											userId = doc.get("user_id").toString();
										}
										if (userId != null) {
											userOnlineStatus.remove(userId);
										}
										break;
								}
							}
							// The adapter is updated once per snapshot, after all its changes have
							// been applied.
							if (adapter != null) {
								adapter.updateOnlineStatus(userOnlineStatus);
							}
						}
					});
			}
	}

	/**
	 * Safe to call repeatedly; resetting the field to null lets listenFireStoreData register again
	 * later.
	 */
	void closeFireStoreListener() {
		if (fireStoreDataListener != null) {
			fireStoreDataListener.remove();
		}
		fireStoreDataListener = null;
	}

	private void createGroupedAttendeList() {
		// setText runs inside the try while the database is open, so the text watcher fired by it
		// rebuilds the adapter before the database is closed.
		activity.databaseHandler.open();
		try {
			groupedattenData = activity.databaseHandler.getAllOfflineGroupedAttendee(activity.util.currentevents.eventID, groupId);
			groupedattenDataPagination = activity.databaseHandler.getAllOfflineGroupedAttendeeForPagination(activity.util.currentevents.eventID, 0, groupId);
			groupedattendeeCount = activity.databaseHandler.fetchGroupedAttendeesCount(activity.util.currentevents.eventID, groupId);
			// clearing the search text refreshes the list through the text watcher
			edtxt_search.setText("");
		} catch (SQLException e) {
			// A failed load leaves earlier lists and count in place, and the search text is not
			// cleared.
			e.printStackTrace();
		} finally {
			if (activity.databaseHandler != null)
				activity.databaseHandler.close();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_home) {
			((MainHome_Activity) m_activity).toggle();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		closeFireStoreListener();
	}

	@Override
	public void onRefresh() {
		// The spinner is stopped first, and the reload then runs on the calling thread.
		if (swipeLayout.isRefreshing()) {
			swipeLayout.setRefreshing(false);
		}
		createGroupedAttendeList();
	}

	@Override
	public void branding(View view) {
	}

	@Override
	public void onDetach() {
		super.onDetach();

		try {
			// Clears the private child fragment manager field through reflection after detaching.
			// If the field is missing or not accessible, the error is rethrown as a
			// RuntimeException and the app crashes.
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
