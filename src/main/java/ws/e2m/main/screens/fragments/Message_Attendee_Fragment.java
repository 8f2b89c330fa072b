/*
 * Lists the current event's attendees from DataBaseHandler so the user can tap one to start a
 * message, or, when the CommingFrom argument is "RecognitionFragment", to open that attendee's
 * profile. onCreateView reads the arguments, sets up the recycler view, builds the adapter through
 * createAttendeeList, and wires the search field. Both typing and the search key call
 * attendeeSearchOnDB, which calls attendeeSearchWeb when the database search finds nothing and the
 * network is available. Without ATTENDEEIDS the list grows one page of limit rows at a time as the
 * user scrolls to its end. A Firestore listener keeps a map of user id to status that is pushed to
 * the adapter, and it is removed in onDestroyView.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import ws.e2m.main.R;
import ws.e2m.main.adapters.AttendeeRecycleviewAdapter;
import ws.e2m.main.asynctask.AttendeeDataSearchTask;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.RecycleViewAdapterItemClickListener;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

/**
 * Implements ChangeBrand so branding() can recolour the activity's shared header, and
 * OnClickListener for the home button, which lives in the activity layout rather than in this
 * fragment's view.
 */
public class Message_Attendee_Fragment extends Fragment implements View.OnClickListener,ChangeBrand
{


	Activity m_activity;
	MainHome_Activity activity;
	private ListView lstattendView;
	private EditText edtxt_search;
	private LinearLayout ll_no_result;
	private ImageView homebtn;
	private TextView txt_topHeading;

	DisplayImageOptions options;
	private ArrayList<Attendee> attendData;
	ImageLoader imageLoader;
	private DataBaseHandler dbHandler;
	RelativeLayout rl_progressBar;
	RecyclerView rv_attendes_list;
	private LinearLayoutManager layoutManager;
	AttendeeRecycleviewAdapter attendeeRecycleviewAdapter;
	private InputMethodManager imm;
	/**
	 * Set only from a non-empty ATTENDEEIDS argument. While it is null the list is the paged full
	 * list; when it is set the list comes from getAllAttendeeForMeeting and the scroll listener
	 * never loads more.
	 */
	String attendeeIds = null;
	/**
	 * Decides what a tap on a row does: "RecognitionFragment" (case-insensitive) opens the
	 * profile, and any other value, or null, opens a message thread.
	 */
	String comingFrom = null;
	String mSortBy ;
	/**
	 * Row offset of the last page read. The first page is read at 0, and each load-more adds limit
	 * before reading, so later pages start at 50, 100 and so on.
	 */
	int offset = 0;
	int limit = 50;
	boolean isSearchClick = false;
	/**
	 * Keeps a second page load from starting while one is queued. The scroll listener clears it
	 * before doloadMore, and only a load that actually ran sets it back. Once the adapter holds as
	 * many rows as the count reports, it stays false and scrolling triggers no further loads.
	 */
	boolean isLoadMore = true;
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);


		// Stored here because onCreate runs before the view exists and casts this activity to
		// MainHome_Activity; any other host activity throws ClassCastException there.
		m_activity = activity;
	}

	/**
	 * Non-null while subscribed. listenFireStoreData checks it so that only one registration
	 * exists at a time, and closeFireStoreListener resets it.
	 */
	ListenerRegistration fireStoreDataListener;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		

		((MainHome_Activity) m_activity).adjustFontScale(m_activity.getResources().getConfiguration());

		// Rows whose image URI is empty or fails to load show no_speaker_attende. RGB_565 and
		// power-of-two downsampling keep each bitmap small in memory.
		options = new DisplayImageOptions.Builder().
				showImageForEmptyUri(R.drawable.no_speaker_attende)
				.showImageOnFail(R.drawable.no_speaker_attende)
				.cacheOnDisk(true)
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300))
				.build();








		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault((MainHome_Activity)getActivity()));
	}

	@Override
	@SuppressLint("NewApi")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View createAttendeeView = inflater.inflate(R.layout.attendes_list_screen, container, false);
		dbHandler = DataBaseHandler.getInstance(getActivity());
		imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// homebtn and txt_topHeading are looked up in the host activity's layout, not in the
		// inflated view. The home button's visibility follows UtilClass.isShowSlidingSideMenu.
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		if(UtilClass.isShowSlidingSideMenu)
		{
			homebtn.setVisibility(View.VISIBLE);
		}
		else
		{
			homebtn.setVisibility(View.GONE);
		}
		homebtn.setOnClickListener(this);
		txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);

		RelativeLayout rl_main_checkdin_attendee = (RelativeLayout) createAttendeeView.findViewById(R.id.rl_main_checkdin_attendee);

		activity = (MainHome_Activity) getActivity();
		activity.setBackground(rl_main_checkdin_attendee);
		LinearLayout ll_noattende = (LinearLayout) createAttendeeView.findViewById(R.id.ll_noattende);
		ll_noattende.setVisibility(View.GONE);
		Bundle bundle = getArguments();
		// Only non-empty strings are taken from the arguments. An empty ATTENDEEIDS therefore
		// leaves attendeeIds null, which selects the paged full list.
		if (bundle != null)
		{
			if (bundle.containsKey("ATTENDEEIDS"))
			{
				if (bundle.getString("ATTENDEEIDS") != null && bundle.getString("ATTENDEEIDS").length() > 0)
				{
					attendeeIds = bundle.getString("ATTENDEEIDS");
				}
			}
			if (bundle.containsKey("CommingFrom"))
			{
				if (bundle.getString("CommingFrom") != null && bundle.getString("CommingFrom").length() > 0)
				{
					comingFrom = bundle.getString("CommingFrom");
				}
			}
		}
		rv_attendes_list = (RecyclerView) createAttendeeView.findViewById(R.id.rv_attendes_list);
		rv_attendes_list.setVisibility(View.VISIBLE);
		// The layout holds both a ListView and a RecyclerView; only the recycler is shown and
		// filled.
		lstattendView = (ListView) createAttendeeView.findViewById(R.id.lv_attendes_list);
		lstattendView.setVisibility(View.GONE);
		ll_no_result = (LinearLayout) createAttendeeView.findViewById(R.id.ll_noattende);
		rl_progressBar = (RelativeLayout) createAttendeeView.findViewById(R.id.rl_progressBar);

		edtxt_search = (EditText) createAttendeeView.findViewById(R.id.edtxt_search);
		// Both calls need rv_attendes_list found first. createAttendeeList also creates
		// attendeeRecycleviewAdapter, which the search listeners registered below call into.
		initRecyclerView();
		createAttendeeList();



		// tint the search field background
		edtxt_search.getBackground().mutate().setColorFilter(ContextCompat.getColor(getContext(), R.color.black), PorterDuff.Mode.SRC_ATOP);
		edtxt_search.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				boolean handled = false;
				// Only the search action is consumed. Returning false for any other action leaves
				// the default editor handling in place.
				if (actionId == EditorInfo.IME_ACTION_SEARCH)
				{
					if(getActivity().getCurrentFocus()!=null) {
						imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
					}
					attendeeSearchOnDB(edtxt_search.getText().toString());
					isSearchClick = false;
					handled = true;
				}
				return handled;
			}
		});

		edtxt_search.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
									  int arg3)
			{
				// A search runs on every change. Typing "ann" queries "a" (which restores the
				// loaded list), then "an", then "ann".
				String searchString = arg0.toString();
				attendeeSearchOnDB(searchString);
				isSearchClick = false;
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
										  int arg3)
			{
			}

			@Override
			public void afterTextChanged(Editable arg0)
			{
			}
		});

		branding(createAttendeeView);

		return createAttendeeView;
	}

	void attendeeSearchOnDB(String query){
		// Blank or one-character queries skip the database search and redisplay the pages already
		// loaded. Queries of two or more characters go to getAllOfflineSearchAttendee.
		if(!UtilClass.isNullOrBlank(query) && query.length()>1) {
			ArrayList<Attendee> resultList = dbHandler.getAllOfflineSearchAttendee(activity.util.currentevents.eventID, query);
			if (resultList != null && !resultList.isEmpty()) {

				//OWN PROFILE IS NOT SHOWN IN LIST ON SEARCH
				int itemPosition = -1;
				// Finds the first row whose attendeeID matches the signed-in userID, ignoring
				// case, and removes only that one because of the break.
				int i=0;
				for (Attendee attendee : resultList) {
					if (attendee.attendeeID.equalsIgnoreCase(activity.util.user.userID)) {
						itemPosition = i;
						break;
					}
					i++;
				}
				if (itemPosition > -1) {
					resultList.remove(itemPosition);
				}
				attendeeRecycleviewAdapter.refreshData(resultList);
				rv_attendes_list.setVisibility(View.VISIBLE);
				ll_no_result.setVisibility(View.GONE);
				isSearchClick = true;
			} else {
				// An empty database result goes to the web search when online; offline, the
				// no-result panel replaces the list.
				if (UtilClass.isNetworkAvailable(getActivity())) {
					attendeeSearchWeb(query);
				} else {
					rv_attendes_list.setVisibility(View.GONE);
					ll_no_result.setVisibility(View.VISIBLE);
				}
			}
		}else {

			ArrayList<Attendee> resultList = new ArrayList<>();
			if(attendData!=null){
				resultList.addAll(attendData);
			}
			// When attendData is null or empty, the no-result panel is shown instead of an empty
			// list.
			if(resultList != null && !resultList.isEmpty()) {
				attendeeRecycleviewAdapter.refreshData(resultList);
				rv_attendes_list.setVisibility(View.VISIBLE);
				ll_no_result.setVisibility(View.GONE);
			}else {
				rv_attendes_list.setVisibility(View.GONE);
				ll_no_result.setVisibility(View.VISIBLE);
			}
		}
	}

	void attendeeSearchWeb(final String keyword){
		// The progress overlay stays up until completeTask runs. That callback ignores result and
		// runs the same database search again for keyword, so the web task's rows show up only
		// through the database.
		rl_progressBar.setVisibility(View.VISIBLE);
		ll_no_result.setVisibility(View.GONE);
		new AttendeeDataSearchTask(activity,activity.databaseHandler, new CompleteTask() {

			@Override
			public void completeTask(Object result)
			{
				rl_progressBar.setVisibility(View.GONE);
				ArrayList<Attendee> resultList = activity.databaseHandler.getAllOfflineSearchAttendee(activity.util.currentevents.eventID, keyword);
				// The web result is ignored if the search text changed while the task ran, so
				// a late reply cannot replace the current list.
				if(edtxt_search.getText().toString().equals(keyword)) {
					if (resultList != null && !resultList.isEmpty()) {

						//OWN PROFILE IS NOT SHOWN IN LIST ON SEARCH
						int itemPosition = -1;
						int i=0;
						for (Attendee attendee : resultList) {
							if (attendee.attendeeID.equalsIgnoreCase(activity.util.user.userID)) {
								itemPosition = i;
								break;
							}
							i++;
						}
						if (itemPosition > -1) {
							resultList.remove(itemPosition);
						}
						attendeeRecycleviewAdapter.refreshData(resultList);
						rv_attendes_list.setVisibility(View.VISIBLE);
						ll_no_result.setVisibility(View.GONE);
						isSearchClick = true;
					} else {
						rv_attendes_list.setVisibility(View.GONE);
						ll_no_result.setVisibility(View.VISIBLE);
					}
				}
			}
		}).execute(activity.util.currentevents.eventID, keyword);
	}

	private void initRecyclerView() {
		LinearLayoutManager manager = new LinearLayoutManager(m_activity);
		rv_attendes_list.setLayoutManager(manager);
		rv_attendes_list.setItemAnimator(new DefaultItemAnimator());
		rv_attendes_list.setHasFixedSize(true);
		// This layoutManager replaces the one set just above; the scroll listener reads positions
		// from this field.
		layoutManager = new LinearLayoutManager(activity);
		layoutManager.setOrientation(RecyclerView.VERTICAL);

		rv_attendes_list.setLayoutManager(layoutManager);
		rv_attendes_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
				int size = layoutManager.getItemCount();

				// Load-more fires only for the full paged list with an empty search box, when the
				// last row is fully visible. With 50 rows, position 49 fully visible and an item
				// count of 50 triggers it.
				if(attendeeIds == null && edtxt_search.getText().toString().length()==0 && lastVisibleItem > -1 && size == (lastVisibleItem + 1) && isLoadMore){
					isLoadMore = false;
					doloadMore();
				}
			}
		});
	}

	void doloadMore(){
		// Posting defers the insert until after the current onScrolled callback instead of
		// changing the adapter inside it. The database reads still run on this same thread.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				// Compares the stored attendee count with the rows already in the adapter. If the
				// adapter already has that many, nothing is read and isLoadMore stays false.
				long totalAttendeesCount = activity.databaseHandler.fetchAttendeesCount(activity.util.currentevents.eventID,activity.util.user.userID);
				int lastPosition = attendeeRecycleviewAdapter.getItemCount();
				if(totalAttendeesCount > lastPosition) {
					// A null entry is added at the end and announced to the adapter, then removed
					// again before the new page is appended.
					attendData.add(lastPosition,null);
					attendeeRecycleviewAdapter.notifyItemInserted(lastPosition);
					rv_attendes_list.smoothScrollToPosition(lastPosition+1);
					System.out.println("-------------MORE-----------------");
					// Advances the offset first, so the first load-more reads rows 50 to 99 when
					// limit is 50.
					offset += +limit;
					ArrayList<Attendee> attendOnScroll = activity.databaseHandler.getAllOffline50Attendee(activity.util.currentevents.eventID,offset,limit,mSortBy,activity.util.user.userID);
					attendData.remove(lastPosition);
					if(attendOnScroll != null){
						attendData.addAll(attendOnScroll);
					}

					attendeeRecycleviewAdapter.refreshData(attendData);
					isLoadMore = true;
				}
			}
		});
	}

	private void callAttendeeDetailView(Attendee profile)
	{
		// A null profile does nothing. The selected attendee reaches the next screen through
		// activity.currentAttendee, and the Bundle passed below stays empty.
		if(profile!=null) {

		activity.currentAttendee = profile;
		if (!UtilClass.isNullOrBlank(activity.util.user.userID) && !UtilClass.isNullOrBlank(profile.attendeeID)) {

			// The signed-in user's own id (ignoring case) opens MyProfileFragment. For anyone
			// else, the profile opens only if hasAttendeeProfileViewPrivilege returns true;
			// otherwise the tap has no effect.
			if(activity.util.user.userID.equalsIgnoreCase(profile.attendeeID)){
				if (activity.util.isTablet) {
					activity.util.startTabletDetailsFragment(activity, new MyProfileFragment(), "MyProfileFragment", true, true);
				} else {
					activity.util.startFragment(activity, new MyProfileFragment(), "MyProfileFragment");
				}
			}else {
				boolean isPermission = activity.databaseHandler.hasAttendeeProfileViewPrivilege("201805242", activity.util.currentevents.eventID, activity.util.user.userID);
				if (isPermission) {
					Bundle bundle = new Bundle();
					Fragment attendProf_Frag = new AttendesDetail_Fragment();
					attendProf_Frag.setArguments(bundle);


					if (activity.util.isTablet) {
						activity.util.startTabletDetailsFragment(activity, attendProf_Frag, "AttendeeProfileFragment", true, true);
					} else {
						activity.util.startFragment(activity, attendProf_Frag, "AttendeeProfileFragment");
					}
				}
			}
		}}
	}


	private void createAttendeeList()
	{

		try
		{
			// Any exception in this block is caught and ignored, so the screen keeps whatever had
			// been set before it occurred.
			dbHandler.open();

			// The sort setting is stored in mSortBy so that later pages read by doloadMore use the
			// same order as the first page.
			mSortBy = dbHandler.getSettingValuebyName("settings_sortinggrouping_attendees_sortby", activity.util.currentevents.eventID);
			if (attendeeIds == null) {
				attendData = dbHandler.getAllOffline50Attendee(activity.util.currentevents.eventID,0,limit,mSortBy,activity.util.user.userID);
			}
			else
			{
				// With attendeeIds set, the whole meeting list is read in one call and never
				// paged.
				attendData = dbHandler.getAllAttendeeForMeeting(activity.util.currentevents.eventID, activity.util.user.userID, "true" , attendeeIds);
			}
			txt_topHeading.setText(dbHandler.getHeaderCaptionforList(((MainHome_Activity) getActivity()).util.currentevents.eventID,
					String.valueOf(12)));
			dbHandler.close();
			// Replaced with an empty list so that the adapter and doloadMore, which adds to and
			// removes from attendData, never receive null.
			if (attendData == null)
			{
				attendData = new ArrayList<Attendee>();
			}

			String nameFormat = ((MainHome_Activity) getActivity()).databaseHandler.getSettingValuebyName("Settings_SortingGrouping_Attendees_NameDisplayFormat",((MainHome_Activity) getActivity()).util.currentevents.eventID);
			attendeeRecycleviewAdapter = new AttendeeRecycleviewAdapter(activity, attendData, imageLoader, options,true, nameFormat, new RecycleViewAdapterItemClickListener() {
				@Override
				public void onItemClick(View v, int position, Object item) {
					if(item instanceof Attendee){
						final Attendee attendeeFromList = (Attendee) item;
						// Taps on attendees whose isMessageDisabled is "true" are ignored.
						if (attendeeFromList.isMessageDisabled.equalsIgnoreCase("true"))
						{
							return;
						}

						if(getActivity().getCurrentFocus()!=null) {
							imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
						}
						Bundle objBundles = new Bundle();
						final Attendee attendeeSelected;

						// The attendee is read again by id, so the next screen receives the stored
						// record rather than the list row. If that read returns null, a toast is
						// shown instead.
						dbHandler.open();
						attendeeSelected = dbHandler.getAttendeeByID(activity.util.currentevents.eventID, attendeeFromList.attendeeID);
						dbHandler.close();

						if (attendeeSelected != null) {
							if (comingFrom != null && comingFrom.equalsIgnoreCase("RecognitionFragment")) {
								callAttendeeDetailView(attendeeSelected);
							} else {

								// The message detail screen receives the sender fields plus
								// IsCreate "1". It opens the same way on tablet and phone, each
								// time after onBackPressed.
								objBundles.putString("SenderID", attendeeSelected.attendeeID);
								objBundles.putString("SenderName", attendeeSelected.attendeeName);
								objBundles.putString("SenderImage", attendeeSelected.attendeeImage);
								objBundles.putString("DateTime", attendeeSelected.lastUpdatedDate);
								objBundles.putString("SenderType", attendeeSelected.designation);
								objBundles.putString("Company", attendeeSelected.company);
								objBundles.putString("IsCreate", "1");


								Fragment objFragment = new MessageDetail_Fragment();
								objFragment.setArguments(objBundles);
								if (((MainHome_Activity) getActivity()).util.isTablet) {
									((MainHome_Activity) getActivity()).onBackPressed();
									activity.util.startTabletDetailsFragment(activity, objFragment, "MsgDetail_Fragment", true, true);
								} else {
									((MainHome_Activity) getActivity()).onBackPressed();
									// the back above has already taken this screen off its activity
									activity.util.startFragment(activity, objFragment, "MsgDetail_Fragment");

								}
							}
						} else {
							Toast.makeText(activity, R.string.no_attendee, Toast.LENGTH_SHORT).show();
						}
					}
				}
			});
			rv_attendes_list.setAdapter(attendeeRecycleviewAdapter);
			// Applies any statuses the Firestore listener collected before this adapter existed.
			if(userOnlineStatus!=null && !userOnlineStatus.isEmpty()) {
				attendeeRecycleviewAdapter.updateOnlineStatus(userOnlineStatus);
			}
		}
		catch (Exception e)
		{

		}
	}


	//LISTEN ONLINE STATUS OF USERS FROM FIRE STORE
	Map<String,Integer> userOnlineStatus = new HashMap<>();
	/**
	 * Watches app-user-status documents for the current event. Integer.parseInt throws
	 * NumberFormatException if eventID is not numeric.
	 */
	void listenFireStoreData(){
		if(fireStoreDataListener == null) {
			fireStoreDataListener = activity.dbFireStore.collection("app-user-status")
					.whereEqualTo("event_id", Integer.parseInt(activity.util.currentevents.eventID))
					.addSnapshotListener(new EventListener<QuerySnapshot>() {
						@Override
						public void onEvent(@Nullable QuerySnapshot snapshots, @Nullable FirebaseFirestoreException e) {
							// On an error the callback returns without changing the map.
							if (e != null) {
								return;
							}

							for (DocumentChange dc : snapshots.getDocumentChanges()) {
								QueryDocumentSnapshot document = dc.getDocument();
								String userId = null;
								int status = 0;
								// ADDED and MODIFIED both store the status, defaulting to 0 when
								// it is missing; REMOVED deletes the key. A document with user_id
								// 17 and status 1 becomes the entry "17" -> 1.
								switch (dc.getType()) {
									case ADDED:
										if (document.get("user_id") != null)
											userId = document.get("user_id").toString();

										if (document.get("status") != null)
											status = Integer.parseInt(document.get("status").toString());

										if (userId != null) {
											userOnlineStatus.put(userId,status);
										}
										break;
									case MODIFIED:
										if (document.get("user_id") != null)
											userId = document.get("user_id").toString();

										if (document.get("status") != null)
											status = Integer.parseInt(document.get("status").toString());

										if (userId != null){
											userOnlineStatus.put(userId,status);
										}

										break;
									case REMOVED:
										if (document.get("user_id") != null)
											userId = document.get("user_id").toString();

										if (userId != null) {
											userOnlineStatus.remove(userId);
										}
										break;
								}
							}
							// The whole map is pushed after each snapshot. While the adapter is
							// null, the map is kept and applied later in createAttendeeList.
							if (attendeeRecycleviewAdapter!=null){
								attendeeRecycleviewAdapter.updateOnlineStatus(userOnlineStatus);
							}
						}
					});
		}
	}

	/**
	 * Removes the registration if one exists and always resets the field, so a later
	 * listenFireStoreData registers again.
	 */
	void closeFireStoreListener(){
		if(fireStoreDataListener != null){
			fireStoreDataListener.remove();
		}
		fireStoreDataListener = null;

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
		// Stopping the listener with the view means snapshot callbacks no longer update an adapter
		// whose list is gone.
		closeFireStoreListener();
	}



	//CLEARS THE CHILD FRAGMENT MANAGER VIA REFLECTION ON DETACH
	@Override
	public void onDetach() {
		super.onDetach();

		try {
			// Sets the Fragment class's private mChildFragmentManager field to null on this
			// instance. If the Fragment class in use has no such field, onDetach throws a
			// RuntimeException.
			Field mChildFragmentManagerField = Fragment.class.getDeclaredField("mChildFragmentManager");
			mChildFragmentManagerField.setAccessible(true);
			mChildFragmentManagerField.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}

	}

	@Override
	public void branding(View v)
	{
		// Colours the activity's include_header with the top bar colour from the current event's
		// branding.
		final RelativeLayout headerLayout = (RelativeLayout) getActivity().findViewById(R.id.include_header);

		headerLayout.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());

	}
}
