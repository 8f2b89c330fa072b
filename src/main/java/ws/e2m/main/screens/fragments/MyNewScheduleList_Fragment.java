/*
 * Shows the sessions that one attendee is attending, after first trying to refresh the event's
 * attendee table from the server. onCreateView reads the attendee ID from the ATTENDEEID argument.
 * With a network connection it starts getOnlineAttende; without one it goes straight to
 * populateNewListView. The async task also ends by calling populateNewListView, so both paths
 * finish with the same local database read. That read takes the attendee's attending field as the
 * session IDs that fill a CatalogAdapter. Tapping a row opens SessionInfo_Fragment with the
 * session ID and its track name. dbHandler is shared by the background sync and the UI-thread
 * reads, and each opens and closes it around its own work.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.CatalogAdapter;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.models.Session;
import ws.e2m.main.networkhandler.CS_Exception;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.parser.ParseAttendee;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.AmazingListView;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class MyNewScheduleList_Fragment extends Fragment implements View.OnClickListener, ChangeBrand {
	private View footerView;
	/**
	 * Used only by the date comparator in populateListView, so keys are compared as yyyy-MM-dd
	 * dates rather than as text.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * This flag is reset in onCreateView before loading.
	 */
	boolean isDetailClick = false;
	private LayoutInflater layoutInflater;
	private ImageView homebtn;
	private ArrayList<Session> dataObject;
	private TextView tv_taplink, tv_webview, txt_topHeading;
	private LinearLayout ll_no_result;
	DataBaseHandler dbHandler;
	/**
	 * Set to the CS_Exception message when the attendee request fails.
	 */
	String exceptionMsg;
	AmazingListView listView;
	/**
	 * Captured in onAttach and used for the font scaling and for the home button's toggle.
	 */
	Activity m_activity;
	/**
	 * attedeeId stays null unless the ATTENDEEID argument is present and non-empty. sessionId
	 * receives the attendee's attending value.
	 */
	private String attedeeId, sessionId;

	/**
	 * Keeps the activity so onCreateView and onClick can cast it to MainHome_Activity.
	 */
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		m_activity = activity;
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());

		View rootView = inflater.inflate(R.layout.myschedulelist_screen_new, container, false);

		// ----------------------- Home Button ------------------
		homebtn = (ImageView) rootView.findViewById(R.id.btn_home);
		if (UtilClass.isShowSlidingSideMenu)
			homebtn.setVisibility(View.VISIBLE);
		else
			homebtn.setVisibility(View.GONE);
		homebtn.setOnClickListener(this);

		// The handler comes from DataBaseHandler.getInstance, and this fragment keeps it in a
		// field so the background task and the list loaders use the same object.
		dbHandler = DataBaseHandler.getInstance(getActivity());

		txt_topHeading = (TextView) rootView.findViewById(R.id.txt_topHeading);
		txt_topHeading.setText(getResources().getString(R.string.my_schedule_title));
		txt_topHeading.setVisibility(View.VISIBLE);

		ll_no_result = (LinearLayout) rootView.findViewById(R.id.ll_no_result);

		// The ID is accepted only when the key exists and its value is non-null and non-empty.
		Bundle b = getArguments();
		if (b != null && b.containsKey("ATTENDEEID")
				&& b.getString("ATTENDEEID") != null
				&& b.getString("ATTENDEEID").length() > 0) {
			attedeeId = b.getString("ATTENDEEID");
		}

		listView = (AmazingListView) rootView.findViewById(R.id.listView);
		
		layoutInflater = LayoutInflater.from(getActivity());
		footerView = layoutInflater.inflate(R.layout.footer, null);
		tv_taplink = (TextView) footerView.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) footerView.findViewById(R.id.tv_webview);
		
	

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position > -1) {
					// The row is fetched from the adapter, so the position indexes the
					// CatalogAdapter's own rows rather than dataObject directly.
					Session session_obj = (Session) listView.getAdapter().getItem(position);
					callDetailsPage(session_obj);
				}
			}
		});

		branding(rootView);

		// After the flag is cleared, both branches make the same choice: refresh from the server
		// when the network is available, otherwise read the local copy.
		if (isDetailClick) {
			isDetailClick = false;
			if (UtilClass.isNetworkAvailable(getActivity())) {	
				getOnlineAttende();
			} else {
				populateNewListView(attedeeId);
			}
		} else {
			if (UtilClass.isNetworkAvailable(getActivity())) {
				getOnlineAttende();
			} else {
				populateNewListView(attedeeId);
			}
		}
		
		// Reports this screen name through the application's analytics helper.
		MyApplication.setScreenNameGa(((MainHome_Activity) getActivity()), 
				"My ScheduleList");

		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * A null session is ignored. The session's parentID serves as the track ID for the name
	 * lookup.
	 */
	void callDetailsPage(Session session_obj) {
		if (session_obj != null) {
			System.out.println("----------SESSION ID:-----" + session_obj.instanceId);
			Bundle send_bundle = new Bundle();
			send_bundle.putString("SESSIONID", session_obj.instanceId);
			// The track name comes from a database lookup and is empty when no track matches.
			send_bundle.putString("SESSIONTRACKNAME", getSessionTrackName(session_obj.parentID));
			((MainHome_Activity) getActivity()).util.startFragment(this, new SessionInfo_Fragment(), "SessionInfo_Fragment", send_bundle);
		}
	}

	/**
	 * Opens the database without closing it; returns an empty name if no track matches trackid.
	 */
	private String getSessionTrackName(String trackid) {
		((MainHome_Activity) getActivity()).databaseHandler.open();
		Session sessionTrack = ((MainHome_Activity) getActivity()).databaseHandler.getSessionTrack(trackid,
				((MainHome_Activity) getActivity()).util.currentevents.eventID);
		return sessionTrack != null ? sessionTrack.title : "";
	}
	
	/**
	 * Fetch updated attendees from the server and store them locally
	 * */
	private void getOnlineAttende() {
		new AsyncTask<Object, Object, Object>() {
			// A fresh random 16-character key is made for each task and passed to the custom
			// header builder.
			String encKey = EncryptionDecryption.RandomString(16);
			AppPreferences pref = new AppPreferences(getActivity());
			private ProgressDialog progdialog;

			@Override
			public void onPreExecute() {

				// The dialog cannot be cancelled and ignores touches outside it, which blocks the
				// screen until onPostExecute cancels it.
				progdialog = new ProgressDialog(getActivity(), R.style.CustomDialogTheme);
				progdialog.show();
				progdialog.setContentView(R.layout.customdialog);
				progdialog.setCanceledOnTouchOutside(false);
				progdialog.setIndeterminate(false);
				progdialog.setCancelable(false);
			}

			@Override
			protected Object doInBackground(Object... params) {
				try {
					HttpManager request = new HttpManager();
					String eventId = ((MainHome_Activity) getActivity()).util.currentevents.eventID;
					String paramValues = "";
					// The stored last update time for ATTENDEES is sent as attr2. After a
					// successful parse, the returned lastModifiedDate is stored under the same
					// key, so the next request carries the newer time.
					dbHandler.open();
					paramValues = dbHandler.getLastUpdateTime("ATTENDEES", eventId, "0");
					dbHandler.close();
					
					// set require parameters
					try {
						// set parameters in json object
						JSONObject jsonObject = new JSONObject();
						// The event ID is sent, encrypted, as both parentID and id.
						jsonObject.put("parentID", EncryptionDecryption.encryptString(eventId, ""));
						jsonObject.put("id", EncryptionDecryption.encryptString(eventId, ""));
						jsonObject.put("strVar", EncryptionDecryption.encryptString("0", ""));
						jsonObject.put("attr2", paramValues);
						jsonObject.put("requestID", "default");
						// serRequestEntity
						request.setRequestEntity(jsonObject);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The email stays empty when no user is signed in.
					String email = "";
					if (UtilClass.getInstance().user != null) {
						email = UtilClass.getInstance().user.email;
					}
					request.setCustomHeader(UtilClass.getInstance().getCustomHeader(getActivity(), encKey, pref, email, eventId, "WORKFLOW_KEY_PLACEHOLDER"));

					try {
						String response = request.sendHttpRequest("/E2MService.svc/Attendees", HttpManager.POST);
						
						if (!UtilClass.isNullOrBlank(response)) {
							ParseAttendee parseAttendee = new ParseAttendee();
							
							// get new Refresh Token if available
							String refreshToken = request.getResponseHeader().get("RefreshToken");
							if (refreshToken != null && !refreshToken.isEmpty()) {
								pref.SavePreferences(AppPreferences.Storage.WF_ACCESSTOKEN.name(), refreshToken);
							}
							// Parsing fills deleted, attendeList, eventID and lastModifiedDate,
							// which the steps below read.
							parseAttendee.doParse(response, "5", eventId, eventId, "Default");
							
							dbHandler.open();
							// deleted is a comma-separated ID list. quoteIdList escapes each ID so
							// the whole list can sit inside the IN clause.
							if (!UtilClass.isNullOrBlank(parseAttendee.deleted)) {

								String sql = "DELETE FROM Attendee WHERE EventID=" + DatabaseUtils.sqlEscapeString(String.valueOf(parseAttendee.eventID)) + " AND AttendeeID IN ("
										+ quoteIdList(parseAttendee.deleted)
										+ ")";
								dbHandler.ExecuteRequest(sql);
							}

							if (parseAttendee.attendeList != null) {
								// Each attendee is passed to insertAttendee one at a time within a
								// single open database session.
								for (Attendee attendee : parseAttendee.attendeList) {
									dbHandler.insertAttendee(attendee);
								}
							}
							// The time is stored only when the server supplied one, so a reply
							// without it leaves the previous time in place.
							if (!UtilClass.isNullOrBlank(parseAttendee.lastModifiedDate)) {
								dbHandler.insertLastUpdateTime("ATTENDEES", parseAttendee.lastModifiedDate, parseAttendee.eventID, null);
							}
							dbHandler.close();
						}
					} catch (CS_Exception e) {
						// Any failure, whether CS_Exception or another exception, still returns
						// null, so onPostExecute shows whatever attendee data is already stored
						// locally.
						exceptionMsg = e.getMessage();
						e.printStackTrace();
					}

				} catch (Exception e) {
					e.printStackTrace();

				}

				return null;
			}

			@Override
			protected void onPostExecute(Object result) {
				// The dialog is dismissed before the list is rebuilt from the database, whether or
				// not the sync succeeded.
				progdialog.cancel();
				populateNewListView(attedeeId);
			}
		}.execute(null, null, null);

	}

	/**
	 * Splits on commas, trims each ID, strips one pair of matching surrounding single or double
	 * quotes, then re-quotes it with sqlEscapeString, which wraps it in single quotes and doubles
	 * any inner ones. For example, 5, "7" becomes '5','7'.
	 */
	private static String quoteIdList(String ids) {
		StringBuilder sb = new StringBuilder();
		for (String id : ids.split(",")) {
			String value = id.trim();
			if (value.length() >= 2 && ((value.startsWith("'") && value.endsWith("'"))
					|| (value.startsWith("\"") && value.endsWith("\"")))) {
				value = value.substring(1, value.length() - 1);
			}
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append(DatabaseUtils.sqlEscapeString(value));
		}
		return sb.toString();
	}

	void populateNewListView(String attedeeId) {
		// Starting from an empty list keeps dataObject non-null, unless getAllCheckedInSession
		// returns null.
		dataObject = new ArrayList<Session>();
		dbHandler.open();
		
		Attendee attendee = dbHandler.getAttendeeByID(((MainHome_Activity) getActivity()).util.currentevents.eventID, attedeeId);
		if (attendee != null) {
			// The attending field holds the session IDs to load. The lookup is skipped when it is
			// null or blank.
			sessionId = attendee.attending;
			if (sessionId != null && sessionId.trim().length() > 0) {
				dataObject = dbHandler.getAllCheckedInSession(((MainHome_Activity) getActivity()).util.currentevents.eventID, sessionId, "");
			}
		}
		// The database is closed before any view work, so the adapter sees only the already-loaded
		// list.
		dbHandler.close();

		// When no attendee is found, neither the list nor the no-result panel is changed.
		if (attendee != null && dataObject != null) {
			// set pinned header view
			listView.setPinnedHeaderView(LayoutInflater.from(getActivity()).inflate(R.layout.item_composer_header, listView, false));

			ArrayList<LayoutChild> mLayoutChildData = new ArrayList<LayoutChild>();
			ArrayList<Session> childSessionData = new ArrayList<Session>();

			CatalogAdapter adapter = new CatalogAdapter(getActivity(), dataObject, 1, mLayoutChildData, childSessionData, true);
			listView.setAdapter(adapter);
			
			// An empty list hides the list view and shows the no-result panel instead.
			if (!dataObject.isEmpty()) {
			    	ll_no_result.setVisibility(View.GONE);
			    	listView.setVisibility(View.VISIBLE);
			} else {
			    	ll_no_result.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}
			
		}
	}

	/**
	 * Loads the signed-in user's schedule sessions, groups them in a map keyed by trimmed start
	 * date, and sorts those date keys.
	 */
	void populateListView() {
		dbHandler.open();
		String myscheduleId = dbHandler.getMySchedule(((MainHome_Activity) getActivity()).util.currentevents.eventID,
				((MainHome_Activity) getActivity()).util.user.userID);
		// dataObject is replaced only when a schedule ID is found; otherwise it keeps its previous
		// contents.
		if (myscheduleId != null && myscheduleId.trim().length() > 0) {
			dataObject = dbHandler.getMyScheduleSession(((MainHome_Activity) getActivity()).util.currentevents.eventID,
					((MainHome_Activity) getActivity()).util.user.userID, myscheduleId);

		}
		dbHandler.close();

		// Create a date wise session map
		if (dataObject != null && !dataObject.isEmpty()) {
			int count = dataObject.size();
			HashMap<String, ArrayList<Session>> mapDate = new HashMap<String, ArrayList<Session>>();
			for (int i = 0; i < count; i++) {
				Session session_obj = dataObject.get(i);
				String startDate = session_obj.startDate.trim();
				// Sessions with a blank start date are left out of the grouping.
				if (startDate != null && startDate.length() > 0) {
					ArrayList<Session> tempData = mapDate.get(startDate);
					if (tempData == null) {
						tempData = new ArrayList<Session>();
					}
					tempData.add(session_obj);
					// Putting the list back is harmless when it already existed, and it stores the
					// new list the first time a date is seen.
					mapDate.put(startDate, tempData);
				}
			}

			// Sorting the date
			ArrayList<String> sortedDateList = new ArrayList<String>(mapDate.keySet());
			// Dates are parsed before comparing. If either value fails to parse, the comparator
			// returns 0, and because Collections.sort is stable those keys keep their relative
			// order.
			Collections.sort(sortedDateList, new Comparator<String>() {
				public int compare(String first, String second) {
					try {
						return sdf.parse(first).compareTo(sdf.parse(second));
					} catch (Exception e) {
					}
					return 0;
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		// Here the home button toggles the side menu instead of popping the back stack.
		if (v.getId() == R.id.btn_home) {
			((MainHome_Activity) m_activity).toggle();
		}
	}

	/**
	 * The event's top-bar colour goes on the header. The font colour becomes the background of the
	 * title bar and the title text.
	 */
	public void branding(View view) {
		RelativeLayout headerview = (RelativeLayout) view.findViewById(R.id.include_header);
		headerview.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());

		RelativeLayout titlebar = (RelativeLayout) view.findViewById(R.id.rl_title_container);
		titlebar.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

		TextView txt_title = (TextView) view.findViewById(R.id.tv_title);
		txt_title.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Sets the support Fragment's private mChildFragmentManager to null by reflection. If
			// the field is missing or not accessible, the failure propagates from onDetach as a
			// RuntimeException.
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
