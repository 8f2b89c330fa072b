/*
 * Lists the current user's note sessions for the current event, sorted by start time, and opens a
 * note detail screen when a row is tapped. onCreateView wires the host activity's header and home
 * button, reads the list caption from the database and applies branding. It then either builds the
 * list straight from the local database or first runs a NoteTask download (init), whose completion
 * callback rebuilds the list. createNoteList opens the database handler, queries and sorts the
 * sessions, binds them through SessionAdapter, and closes the handler in finally. The
 * isDetailClick and isSingleItemDetailsView flags live on the fragment instance, so they survive
 * view re-creation; the host must be a MainHome_Activity.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.database.SQLException;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.NoteTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.Session;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class Me_NoteList_Fragment extends Fragment implements View.OnClickListener, ChangeBrand, SwipeRefreshLayout.OnRefreshListener{

	private ListView		lstNoteView;
	private DataBaseHandler	databaseHandler;
	private ImageView		homebtn;
	private View			footerView;
	private LayoutInflater	layoutInflater;
	private TextView		tv_webview, tv_taplink;
	private LinearLayout	ll_no_result;
	private RelativeLayout	bell_rell;
	private TextView		txt_topHeading;
	String					userID;

	Activity				m_activity;
	public AppPreferences pref;
	private SwipeRefreshLayout swipeLayout;
	/**
	 * Set when a row opens a detail screen. The next onCreateView on this instance clears it and
	 * rebuilds the list from the local database without downloading again.
	 */
	boolean isDetailClick=false;

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// Kept for the whole fragment and cast to MainHome_Activity everywhere, so onCreateView
		// depends on onAttach having run first.
		m_activity = activity;
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		((MainHome_Activity)m_activity).adjustFontScale(((MainHome_Activity)m_activity).getResources().getConfiguration());
		View root = inflater.inflate(R.layout.me_note_list, container, false);

		// The home button, top heading and bell container belong to the activity's layout, not
		// this fragment's root, so they are looked up through m_activity.
		homebtn = (ImageView) m_activity.findViewById(R.id.btn_home);
		if (UtilClass.isShowSlidingSideMenu) {

			homebtn.setVisibility(View.VISIBLE);
		}else{
			homebtn.setVisibility(View.GONE);

		}
		homebtn.setOnClickListener(this);
		txt_topHeading = (TextView) m_activity.findViewById(R.id.txt_topHeading);

		// Read before init or createNoteList runs, because both the download and the database
		// query filter by this user.
		userID = ((MainHome_Activity) m_activity).util.user.userID;

		ll_no_result = (LinearLayout) root.findViewById(R.id.ll_no_result_found);
		RelativeLayout rl_main_me_notes = (RelativeLayout) root.findViewById(R.id.rl_main_me_notes);
		((MainHome_Activity)m_activity).setBackground(rl_main_me_notes);
		
		bell_rell = (RelativeLayout) m_activity.findViewById(R.id.bell_rell);

		((MainHome_Activity) m_activity).setNotificationStatus();
		
		lstNoteView = (ListView) root.findViewById(R.id.notelist);
		lstNoteView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				if (position > -1) {

					Session session = (Session) lstNoteView.getAdapter().getItem(position);
					if (session != null) {
						System.out.println("----------Session ID:-----" + session.instanceId);
						isDetailClick=true;
						Bundle bundle = new Bundle();
						bundle.putString("SESSIONID", session.instanceId);
						TakeNote_Fragment fr = new TakeNote_Fragment();
						fr.setArguments(bundle);

						// Tablets show the detail in a separate detail area; phones replace this
						// fragment with it.
						if (((MainHome_Activity) m_activity).util.isTablet) {
							((MainHome_Activity) m_activity).util.startTabletDetailsFragment((MainHome_Activity) m_activity, fr, "TakeNote_Fragment", true, true);
						} else {
							((MainHome_Activity) m_activity).util.startFragment(Me_NoteList_Fragment.this, fr, "TakeNote_Fragment");
						}
					}
				}
			}
		});

		layoutInflater = LayoutInflater.from(m_activity);
		footerView = layoutInflater.inflate(R.layout.footer, null);
		tv_taplink = (TextView) footerView.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) footerView.findViewById(R.id.tv_webview);

		databaseHandler = DataBaseHandler.getInstance(m_activity);
		databaseHandler.open();

		txt_topHeading.setText(databaseHandler.getHeaderCaptionforList(((MainHome_Activity) m_activity).util.currentevents.eventID, String.valueOf(21)));

		// The handler is closed right after the caption lookup; createNoteList opens and closes it
		// again on its own.
		databaseHandler.close();
		swipeLayout = (SwipeRefreshLayout)root.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, 
				android.R.color.holo_green_light, 
				android.R.color.holo_orange_light, 
				android.R.color.holo_red_light);
		
		
		branding(root);
		
		if (isDetailClick) {
			isDetailClick = false;
			
			createNoteList();
		} else {

			// Without a detail return, a download is skipped when the service flag is set and the
			// list comes straight from the database; otherwise init fetches first.
			if (UtilClass.IS_SERVICE_BACKGROUND) {
				createNoteList();
			} else {

				init();
			}
		}
  
		return root;
	}

	/**
	 * Becomes true the first time a lone session is opened automatically and is never reset, so a
	 * list holding one session auto-opens at most once per fragment instance.
	 */
	private boolean isSingleItemDetailsView = false;

	@Override
	public void onResume() {
		super.onResume();

		((MainHome_Activity) m_activity).setNotificationStatus();
	}

	@Override
    public void onPause() {
		super.onPause();

		// The bell container is part of the activity, so it is hidden when this screen pauses;
		// onResume asks the activity to set the notification state again.
		bell_rell.setVisibility(View.GONE);
    }

 	private void init()
	{
		if (UtilClass.isNetworkAvailable(m_activity)) {

			String accesstoken = null;

			// The access token stays null when there is no user or the user ID is blank, and the
			// download still runs with that null token.
			if (((MainHome_Activity) m_activity).util.user != null) {

				if (((MainHome_Activity) m_activity).util.user.userID.trim().length() > 0) {

					accesstoken = ((MainHome_Activity) m_activity).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
				}
			}
			new NoteTask(m_activity, accesstoken, ((MainHome_Activity) m_activity).databaseHandler, new ProcessTask()
			{

				@Override
				public void completeTask()
				{
					// The download can finish after the fragment has left its activity; isAdded
					// stops the callback from touching the views and the host then.
					if (isAdded()){
					if (swipeLayout.isRefreshing()) {
						swipeLayout.setRefreshing(false);
					}
						createNoteList();
					}
				}
			}, false).execute(new String[] { "16", ((MainHome_Activity) m_activity).util.currentevents.eventID, userID });
		} else {
			// Offline, the list is built from whatever sessions are already stored locally.
			createNoteList();
		}

		MyApplication.setScreenNameGa(((MainHome_Activity) m_activity), "Notes : Session Listing");

	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	public void createNoteList()
	{
		ArrayList<Session> searchSession;
		ll_no_result.setVisibility(View.GONE);
		try {
			databaseHandler.open();

			searchSession = databaseHandler.getNoteSession(((MainHome_Activity) m_activity).util.currentevents.eventID, userID);
			if (searchSession != null) {

				// Sorts in place in ascending order; for example, start times 09:00, none, 08:00
				// end up as 08:00, 09:00, none.
				Collections.sort(searchSession, new Comparator<Session>()
				{
					@Override
					public int compare(Session s1, Session s2)
					{
						Date d1 = UtilClass.sessionStart(s1);
						Date d2 = UtilClass.sessionStart(s2);
						// Sessions are compared by time; one without a date or time sorts last.
						if (d1 == null || d2 == null)
							return d1 == null ? (d2 == null ? 0 : 1) : -1;
						return d1.compareTo(d2);
					}
				});
			}

			// Only a null result shows the no-result view; an empty but non-null list leaves it
			// hidden and shows an empty list.
			if (searchSession == null) {
				ll_no_result.setVisibility(View.VISIBLE);
				searchSession = new ArrayList<Session>();
			}
			lstNoteView.setAdapter(new SessionAdapter(this, android.R.layout.simple_list_item_1, searchSession));

			// Open the only session directly
			if (searchSession != null && searchSession.size() == 1 && !isSingleItemDetailsView) {
				// The click is posted after 500 ms and replays the row listener above on a
				// throwaway row view. The flag is set inside the runnable, so a rebuild within
				// that delay could post a second click.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable()
				{

					@Override
					public void run()
					{
						isSingleItemDetailsView = true;
						lstNoteView.performItemClick(lstNoteView.getAdapter().getView(0, null, null), 0, lstNoteView.getItemIdAtPosition(0));
					}
				}, 500);
			}
		} catch (SQLException ex) {
		} finally {
			if (databaseHandler != null) {
				databaseHandler.close();
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {

			// The home button toggles the activity's side menu.
			case R.id.btn_home: {
				((MainHome_Activity) m_activity).toggle();
			}
			break;

			default:
				break;
		}
	}

	@Override
	public void branding(View view)
	{
		RelativeLayout header = (RelativeLayout) view.findViewById(R.id.include_header);
		// Both the fragment's layout and the activity's layout contain a view with this header id,
		// and each is given the top bar color.
		header.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getTopBar());

		((RelativeLayout) m_activity.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getTopBar());

		RelativeLayout rl_title_container = (RelativeLayout) view.findViewById(R.id.rl_title_container);

		rl_title_container.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());

		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);

		tv_title.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
	}

	/* Adapter for the note session list */
	class SessionAdapter extends ArrayAdapter<Session>
	{
		private ArrayList<Session>	objects;
		private Activity			context;
		/**
		 * Parses stored values joined as startDate plus a space plus startTime, which must match
		 * this pattern; for example, a start time of "14:05" is parsed as 14:05.
		 */
		SimpleDateFormat			sdf	= new SimpleDateFormat("yyyy-MM-dd HH:mm");

		public SessionAdapter(Fragment context, int textViewResourceId, ArrayList<Session> objects)
		{
			super(context.getActivity(), textViewResourceId, objects);
			this.objects = objects;
			this.context = context.getActivity();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			View v = convertView;
			if (v == null) {
				holder = new ViewHolder();
				v = mInflater.inflate(R.layout.row_notes, null);

				holder.tv_note_date = ((TextView) v.findViewById(R.id.tv_note_date));
				holder.tv_note_message = ((TextView) v.findViewById(R.id.tv_note_message));

				holder.tv_note_date.setTextColor(((MainHome_Activity) context).util.currentevents.Branding.getFont());
				holder.tv_note_message.setTextColor(((MainHome_Activity) context).util.currentevents.Branding.getFont());

				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}
			// If the position is past the list, the row is returned unchanged and keeps whatever
			// text it already had.
			if (objects == null)
				return v;
			if (objects.size() <= position)
				return v;
			Session session = objects.get(position);
			String strNoteDate = "";
			try {
				if (session.startDate != null && session.startDate.trim().length() > 0) {
					// The display pattern is the event's date format followed by " h:mm a", so
					// 14:05 renders as "2:05 PM" after the am/pm text is upper-cased.
					SimpleDateFormat format = new SimpleDateFormat(((MainHome_Activity) context).util.currentevents.dateFormat + " h:mm a");
					strNoteDate = format.format(sdf.parse(session.startDate + " " + session.startTime));
					strNoteDate = strNoteDate.replace("am", "AM").replace("pm", "PM");

				}
			} catch (ParseException e) {

				e.printStackTrace();
			}

			holder.tv_note_date.setText(strNoteDate);
			holder.tv_note_message.setText(session.title);

			return v;
		}

		private class ViewHolder
		{
			TextView tv_note_date, tv_note_message;
		}
	}

	@Override
	public void onRefresh() {
		// With a network, the spinner is stopped and the list is rebuilt from the local database;
		// no download runs here. Offline, a toast is shown and the list is left as it is.
		if (UtilClass.isNetworkAvailable(m_activity)) {
			try {

				if(swipeLayout.isRefreshing())
				{
					swipeLayout.setRefreshing(false);
				}
				createNoteList();

			} catch (Exception e) {
				if(swipeLayout.isRefreshing())
				{
					swipeLayout.setRefreshing(false);
				}
			}

		} else {

			Toast.makeText(m_activity, R.string.nonet, Toast.LENGTH_SHORT).show();
			if(swipeLayout.isRefreshing())
			{
				swipeLayout.setRefreshing(false);
			}
		}
	}



	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Sets the base Fragment class's private child fragment manager field to null through
			// reflection; if the field is missing or inaccessible, detaching throws a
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

	/**
	 * Public entry point that lets other code rebuild the list from the local database.
	 */
	public void doUpdateNotekList(){
		createNoteList();
	}
}
