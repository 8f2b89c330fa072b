/*
 * Shows the current event's chat rooms ("Nodes") as a swipeable list, in one of four modes chosen
 * by the TABTYPE argument: main, starred, archived, or rooms created by one user. Rooms are read
 * from the local database by getDataObject, filtered and sorted newest first, and kept in
 * dataObject; the adapter holds a separate copy that search filtering replaces. Refreshes and row
 * actions (bookmark, mute, archive, leave, delete) run async tasks, and a success result is
 * written back to the database and reflected in the adapter. Methods such as notifyTyping,
 * notifyLastMessage and notifyMute update a single row in place, and a repeating runnable clears
 * typing text that has gone stale.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.SwipeLayout.ShowMode;
import com.daimajia.swipe.SwipeLayout.SwipeListener;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.daimajia.swipe.util.Attributes;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.slidingmenu.lib.SlidingMenu;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import ws.e2m.main.R;
import ws.e2m.main.asynctask.ArchivedTask;
import ws.e2m.main.asynctask.BookmarkNodeTask;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.DeleteNodeTask;
import ws.e2m.main.asynctask.LeaveNodeTask;
import ws.e2m.main.asynctask.MuteNodeTask;
import ws.e2m.main.asynctask.NodesListTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.Switch_leave_node_task;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.DataUpdater;
import ws.e2m.main.models.FabButtonShowHideListener;
import ws.e2m.main.models.Nodes;
import ws.e2m.main.parser.ParseLeaveNode;
import ws.e2m.main.parser.ParseMuteNode;
import ws.e2m.main.parser.ParseResultSet;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.CircleImageView;
import ws.e2m.main.uielements.GeneralSwipeRefreshLayout;
import ws.e2m.main.util.UtilClass;

public class MyNodesFragment extends Fragment implements DataUpdater,
		OnClickListener {
	/**
	 * Shows the rows currently visible; its list is a copy of dataObject, or a filtered subset of
	 * it while a search is active.
	 */
	SwipeRecyclerViewAdapter adapter;
	RecyclerView rv_mynodes;
	Activity m_activity;
	/**
	 * List mode read from the TABTYPE argument: 0 shows unarchived rooms that are authorised or
	 * starred, 1 starred rooms, 2 archived rooms, and 3 all rooms created by createdByUserID.
	 */
	int type;
	FabButtonShowHideListener fabButtonShowHideListener;
	TextView tv_no_result;
	/**
	 * Full, unfiltered result of getDataObject for this mode; computeSearch filters from it and
	 * deleteObjectFromSource keeps it in step with rows removed from the adapter.
	 */
	ArrayList<Nodes> dataObject;
	GeneralSwipeRefreshLayout swipeRefreshLayout;
	RelativeLayout rl_archiveNode;
	ImageLoader imageLoader;
	DisplayImageOptions options;
	private EditText searchView;
	private RelativeLayout bell_rell;
	String createdByUserID = null;
	/**
	 * Attendees of the event, loaded by getDataObject, used to turn user IDs into display names
	 * for the last poster and the typing label.
	 */
	ArrayList<Attendee> attendeeList = null;
	private TextView txt_topHeading;
	TextView tvArchive, tvCntArchive;
	ImageView iv_filter;
	private InputMethodManager imm;
	DataBaseHandler dbHandler;
	/**
	 * Set just before opening another screen from this list; when the view is recreated on return,
	 * onCreateView skips the network reload once and then clears the flag.
	 */
	boolean isDetailClick = false;
	private UtilClass util;
	MainHome_Activity activity;
	/**
	 * Maps a node ID to the time in milliseconds its typing label was last recorded; typingStop
	 * expires entries from it.
	 */
	Hashtable<String, Long> typingMap = new Hashtable<>();
	Handler typingStopHandler = new Handler();
	/**
	 * Set when the arguments carry a NodeID, so that after the list loads callDetailsPage opens
	 * that room once and the flag is cleared.
	 */
	boolean isforPush = false;
	String pushNodeID = null;
	String pushMsgID = null;
	String pushParentMsgID = null;
	/**
	 * Gates the archived-rooms shortcut row in mode 0; updateArchivedNode sets it and decides
	 * whether the row stays visible.
	 */
	boolean isShowArchive = true;
	private ImageView homebtn;

	/**
	 * Runs every 2000 ms while the fragment is resumed, clearing the typing label of any node
	 * whose entry is more than 5000 ms old. Example: an entry stored at time T is still shown at
	 * T+4000 and is cleared and removed on the first check after T+5000.
	 */
	private Runnable typingStop = new Runnable() {
		public void run() {
			if (!typingMap.isEmpty()) {
				long currentTime = System.currentTimeMillis();
				Iterator<String> iterator = typingMap.keySet().iterator();
				while (iterator.hasNext()) {
					String key = iterator.next();
					if ((currentTime - typingMap.get(key)) > 5000) {
						//notify typing finished
						notifyTyping(false, "", key, false);
						// Removing through the iterator rather than the map avoids a
						// ConcurrentModificationException while the key set is being walked.
						iterator.remove();
					}
				}
			}
			// Reschedules itself; onPause removes all callbacks on typingStopHandler, and that is
			// the only thing that stops this loop.
			typingStopHandler.postDelayed(typingStop, 2000);
		}
	};

	/**
	 * Keeps the host activity for later use and, if the host is a MainHome_Activity, registers it
	 * as the listener that shows or hides the floating button when a row is swiped.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		try {
			// A host of another type makes the cast throw; the exception is swallowed and the
			// listener stays null, which the swipe callbacks check for.
			fabButtonShowHideListener = (MainHome_Activity) context;
		} catch (Exception e) {

		}
		m_activity = (Activity) context;

	}

	/**
	 * Builds the list screen: wires search, refresh and the archive shortcut, reads the arguments,
	 * loads the local rooms into the adapter, and in mode 0 starts a network reload. Because it
	 * runs again each time the view is recreated, the state fields decide whether that reload and
	 * any push target are handled on this pass.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		((MainHome_Activity) m_activity)
				.adjustFontScale(((MainHome_Activity) m_activity).getResources()
						.getConfiguration());
		View view = inflater.inflate(R.layout.fragment_mynodes, container,
				false);

		imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		activity = (MainHome_Activity) getActivity();
		// Lets a touch on the background close the soft keyboard.
		UtilClass.setupUIAutoCloseOnSoftKeyBoardBackgroundTouch(m_activity, view);
		util = activity.util;
		dbHandler = activity.databaseHandler;
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		if (UtilClass.isShowSlidingSideMenu) {
			homebtn.setVisibility(View.VISIBLE);
		} else {
			homebtn.setVisibility(View.GONE);
		}
		homebtn.setOnClickListener(this);


		txt_topHeading = (TextView) getActivity().findViewById(
				R.id.txt_topHeading);
		tv_no_result = (TextView) view.findViewById(R.id.tv_no_result);
		iv_filter = (ImageView) view.findViewById(R.id.iv_filter);
		iv_filter.setContentDescription("Filter");
		// Uses the event's header-bar branding colour; this requires util.currentevents to be set
		// when the view is created.
		iv_filter.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
		iv_filter.setVisibility(View.GONE);
		searchView = (EditText) view.findViewById(R.id.edtxt_search);

		Drawable drawable = searchView.getBackground();
		drawable = drawable.mutate();
		drawable.setColorFilter(ContextCompat.getColor(getContext(), R.color.black), PorterDuff.Mode.SRC_ATOP);
		// Forces focus and the keyboard on any touch; returning false lets the EditText handle the
		// touch normally as well.
		searchView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				searchView.requestFocus();
				searchView.setFocusableInTouchMode(true);
				imm.showSoftInput(searchView, InputMethodManager.SHOW_FORCED);
				return false;
			}
		});
		// The search key only hides the keyboard, because filtering already happens on every text
		// change.
		searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (getActivity().getCurrentFocus() != null)
						imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
								0);
					handled = true;
				}
				return handled;
			}
		});
		searchView.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			// Filters the list on each keystroke, so the visible rows always match the current
			// text.
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				String nodeSearchText = s.toString();
				computeSearch(nodeSearchText);
			}

		});
		bell_rell = (RelativeLayout) m_activity.findViewById(R.id.bell_rell);
		((MainHome_Activity) m_activity).setNotificationStatus();
		// Reads the launch arguments: CREATEDBY is kept only when it is non-empty, and the
		// presence of NodeID marks this as a launch from a push notification.
		Bundle arg = getArguments();
		if (arg != null) {
			if (arg.containsKey("TABTYPE"))
				type = arg.getInt("TABTYPE");

			if (arg.containsKey("CREATEDBY") && arg.getString("CREATEDBY") != null
					&& arg.getString("CREATEDBY").length() > 0)
				createdByUserID = arg.getString("CREATEDBY");

			if (arg.containsKey("NodeID")) {
				pushNodeID = arg.getString("NodeID");
				isforPush = true;
			}
			if (arg.containsKey("MsgID")) {
				pushMsgID = arg.getString("MsgID");
			}
			if (arg.containsKey("ParentMsgID")) {
				pushParentMsgID = arg.getString("ParentMsgID");
			}
		}

		if (type == 2) {
			txt_topHeading.setText("Archived");
		}
		if (type == 2) {
			if (activity.util.isTablet) {

			}
		}

		rl_archiveNode = (RelativeLayout) view.findViewById(R.id.rl_archiveNode);
		// Opens a new instance of this fragment in archived mode (TABTYPE 2); on tablets it goes
		// into the list pane with a blank attendee pane beside it. isDetailClick is set so that
		// returning here skips the network reload.
		rl_archiveNode.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isDetailClick = true;
				Bundle args = new Bundle();
				args.putInt("TABTYPE", 2);
				MyNodesFragment fragment = new MyNodesFragment();
				fragment.setArguments(args);

				if (activity.util.isTablet)
					activity.util.startTabletListFragment(activity, fragment,
							"MyNodesFragment", true,
							new AttendeBlank_Fragment(),
							"AttendeBlank_Fragment");
				else
					activity.util.startFragment(activity, fragment,
							"MyNodesFragment", true);

			}
		});
		tvArchive = (TextView) view.findViewById(R.id.tvArchive);
		tvArchive.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());

		tvCntArchive = (TextView) view.findViewById(R.id.tvCntArchive);

		swipeRefreshLayout = (GeneralSwipeRefreshLayout) view
				.findViewById(R.id.swipe_container);
		// Pull to refresh: when online, reloads rooms from the server and rebuilds the list once
		// the task completes; offline, it rebuilds straight from the database. The spinner is
		// stopped at once rather than on completion, and mode 0 recounts archived rooms right
		// away.
		swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				if (UtilClass.isNetworkAvailable(activity))
					new NodesListTask(activity, activity.databaseHandler,
							false, new ProcessTask() {
						@Override
						public void completeTask() {
							// The task may finish after the fragment has been removed, so the list
							// is touched only while it is still added.
							if (isAdded()) {
								updateData();
							}
						}

					}).execute(activity.util.currentevents.eventID, activity.util.user.userID);
				else {
					if (isAdded()) {
						updateData();
					}
				}

				if (swipeRefreshLayout.isRefreshing())
					swipeRefreshLayout.setRefreshing(false);
				if (type == 0) {
					updateArchivedNode();
				}

			}
		});

		// Lets the refresh gesture start only at the top: the list counts as scrolled when its
		// first visible child's top is above the list's top edge.
		swipeRefreshLayout
				.setOnChildScrollUpListener(new GeneralSwipeRefreshLayout.OnChildScrollUpListener() {

					@Override
					public boolean canChildScrollUp() {
						return rv_mynodes.getChildAt(0) != null && rv_mynodes.getChildAt(0).getTop() < 0;
					}
				});
		rv_mynodes = (RecyclerView) view.findViewById(R.id.rv_mynodes);
		rv_mynodes.setLayoutManager(new LinearLayoutManager(getActivity()));
		imageLoader = ImageLoader.getInstance();
		// Images are cached in memory and on disk, decoded at RGB_565 and downsampled by powers of
		// two to limit memory, with the group icon shown for an empty or failed URL.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.icon_group)
				.showImageOnFail(R.drawable.icon_group).cacheOnDisk(true)
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.cacheOnDisc(true).displayer(new FadeInBitmapDisplayer(300))
				.build();

		dataObject = getDataObject(type);
		// The adapter gets its own copy so that search filtering and row removal do not clear
		// dataObject.
		ArrayList<Nodes> list = new ArrayList<>();
		if (dataObject != null)
			list.addAll(dataObject);
		adapter = new SwipeRecyclerViewAdapter(activity,
				type, list, imageLoader);
		// Single mode allows only one row to be swiped open at a time.
		adapter.setMode(Attributes.Mode.Single);
		rv_mynodes.setAdapter(adapter);

		if (list.isEmpty())
			tv_no_result.setVisibility(View.VISIBLE);
		// Only mode 0 reloads from the network on creation, and it skips this when returning from
		// a detail screen. Offline, or with no current event, a pending push target is looked up
		// in the local list straight away; otherwise it is looked up once the server reload
		// finishes, so the newest rooms are searched.
		if (type == 0 && isDetailClick == false) {
			if (!UtilClass.isNetworkAvailable(activity)
					|| activity.util.currentevents == null) {
				if (isforPush) {
					isforPush = false;
					callDetailsPage(pushNodeID);
				}
			} else
				new NodesListTask(activity, activity.databaseHandler, false,
						new ProcessTask() {
							@Override
							public void completeTask() {
								if (isAdded()) {
									updateData();
									if (isforPush) {
										isforPush = false;
										callDetailsPage(pushNodeID);
									}
								}
							}

						}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						activity.util.currentevents.eventID, activity.util.user.userID);
		}

		// Cleared after the check above, so the skip lasts for exactly one view creation.
		if (isDetailClick)
			isDetailClick = false;
		if (isShowArchive && type == 0)
			updateArchivedNode();
		// Mode 3 shows another user's rooms without a search box.
		if (type == 3) {
			view.findViewById(R.id.include_search).setVisibility(View.GONE);
		}
		return view;
	}

	/**
	 * Counts archived rooms that have an empty TwilioChannelSid and shows the count on the archive
	 * shortcut row; with none, both the badge and the row are hidden. Example: two such rooms show
	 * the badge "2".
	 */
	public void updateArchivedNode() {
		isShowArchive = true;
		rl_archiveNode.setVisibility(View.VISIBLE);
		// The database is opened and closed around each read; this pattern is used throughout the
		// fragment.
		activity.databaseHandler.open();
		ArrayList<Nodes> listNodes = activity.databaseHandler
				.getAllNodes(activity.util.currentevents.eventID);
		activity.databaseHandler.close();
		int cnt = 0;
		if (listNodes != null && !listNodes.isEmpty()) {
			for (Nodes object : listNodes) {
				if (object.TwilioChannelSid.length() == 0
						&& object.IsArchived.equalsIgnoreCase("true")) {
					cnt++;
				}
			}
		}
		if (cnt > 0) {
			tvCntArchive.setVisibility(View.VISIBLE);
			tvCntArchive.setText(String.valueOf(cnt));
		} else {
			tvCntArchive.setVisibility(View.GONE);
			rl_archiveNode.setVisibility(View.GONE);
		}
	}

	/**
	 * Opens a room by ID as if the user had tapped it. If the room is in the adapter, the list
	 * scrolls to it after 50 ms and, 500 ms later, the row's surface view is clicked, so the
	 * normal tap handler does the navigation and clears unread. If the room is not listed, mode 0
	 * looks it up in the database and opens it only if it is archived.
	 */
	void callDetailsPage(final String nodeID) {
		int index = -1;
		if (adapter != null) {
			int total = adapter.getItemCount();
			for (int t = 0; t < total; t++) {
				if (adapter.getNodeItem(t).NodeID
						.equalsIgnoreCase(nodeID)) {
					index = t;
					break;
				}
			}
		}
		// The delays give the RecyclerView time to lay out the scrolled row;
		// findViewHolderForAdapterPosition returns null for a row not yet bound, in which case
		// nothing is clicked.
		if (index > -1) {
			final int fIndex = index;
			final Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					rv_mynodes.scrollToPosition(fIndex);
					rv_mynodes.postDelayed(new Runnable() {

						@Override
						public void run() {
							if (!isAdded())
								return;
							SwipeRecyclerViewAdapter.SimpleViewHolder count = (SwipeRecyclerViewAdapter.SimpleViewHolder) rv_mynodes
									.findViewHolderForAdapterPosition(fIndex);
							if (count != null)
								count.swipeLayout.getSurfaceView().performClick();
						}
					}, 500);
				}
			}, 50);
		} else {
			if (type == 0) {
				Nodes obj = activity.databaseHandler.getNodesByID(
						activity.util.currentevents.eventID, nodeID);
				if (obj != null && obj.IsArchived.equalsIgnoreCase("true")) {
					goToArchivedMessage(obj);
				}
			}
		}
	}

	/**
	 * Opens the detail screen for a room that is archived and therefore not in this list. When
	 * online, Switch_leave_node_task is sent with the room, "1" and the user ID, the same call a
	 * row tap makes. On tablets the back stack is emptied first so the detail pane replaces it.
	 */
	void goToArchivedMessage(final Nodes obj) {
		isDetailClick = true;
		if (UtilClass.isNetworkAvailable(activity)) {
			new Switch_leave_node_task(activity, false, null)
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
							obj.NodeID, "1",
							activity.util.user.userID);
		}

		NodeDetailsFragment fragment = new NodeDetailsFragment();
		Bundle args = new Bundle();
		args.putString("NODEID", obj.NodeID);
		fragment.setArguments(args);
		if (activity.util.isTablet) {
			getActivity().getSupportFragmentManager().popBackStack(
					null,
					FragmentManager.POP_BACK_STACK_INCLUSIVE);

			activity.util.startTabletDetailsFragment(
					(MainHome_Activity) getActivity(), fragment,
					"NodeDetailsFragment", true, true);
		} else
			activity.util.startFragment(getActivity(), fragment,
					"NodeDetailsFragment", true);
	}

	/**
	 * Sets the typing label of the matching row. With addTime false the label is cleared, which is
	 * how typingStop ends it. With addTime and istyping true, the label shows the attendee's name
	 * if the attendee is found and otherwise stays empty. With addTime true and istyping false,
	 * the label shows userID and the node's time is stored for expiry.
	 */
	void notifyTyping(boolean istyping, String userID, String nodeID,
					  boolean addTime) {
		if (isAdded() && userID != null && nodeID != null && adapter != null) {
			int total = adapter.getItemCount();
			for (int t = 0; t < total; t++) {
				Nodes msg = adapter.getNodeItem(t);
				if (msg.NodeID.equalsIgnoreCase(nodeID)) {
					String text = "";
					if (addTime)
						if (istyping) {
							if (attendeeList != null)
								for (Attendee att : attendeeList) {
									if (att.attendeeID.equalsIgnoreCase(userID)) {
										text = att.attendeeName + " is typing...";
										break;
									}
								}
						} else {
							text = userID + " is typing...";
							//add typing time
							typingMap.put(nodeID, System.currentTimeMillis());
						}
					// The text is stored on the model as well, so a later rebind by
					// onBindViewHolder shows the same label.
					msg.typingText = text;
					// Writes directly into the visible holder; a row that is off screen has no
					// holder, the exception is ignored, and the stored text is applied when the
					// row is next bound.
					try {
						SwipeRecyclerViewAdapter.SimpleViewHolder count = (SwipeRecyclerViewAdapter.SimpleViewHolder) rv_mynodes
								.findViewHolderForAdapterPosition(t);

						count.tv_typing.setText(msg.typingText);
					} catch (Exception e) {
					}
					break;

				}
			}
		}
	}

	/**
	 * Applies a new message to a room: updates the last poster and message, adds incrementCount to
	 * the unread count, resolves the poster's name, and moves the row to the top. Example: an
	 * unread count of "2" with incrementCount 1 becomes "3"; a non-numeric count is left as it is.
	 */
	void notifyLastMessage(String nodeID, String LastMessage, String userID,
						   int incrementCount) {
		if (isAdded() && nodeID != null && adapter != null) {
			int total = adapter.getItemCount();
			for (int t = 0; t < total; t++) {
				Nodes msg = adapter.getNodeItem(t);
				if (msg.NodeID.equalsIgnoreCase(nodeID)) {
					msg.LastPostedBy = userID;
					msg.LastPostedMessage = LastMessage;
					try {
						msg.UnReadCount = (Integer.parseInt(msg.UnReadCount) + incrementCount)
								+ "";
					} catch (Exception e) {
					}
					if (attendeeList != null)
						for (Attendee att : attendeeList) {
							if (att.attendeeID.equalsIgnoreCase(userID)) {
								msg.LastPostedUserName = att.attendeeName;
								break;
							}
						}
					adapter.notifyItemChanged(t);
					// Moves the model within the adapter list only; dataObject keeps its order
					// until the next updateData.
					adapter.lisObject.remove(t);
					adapter.lisObject.add(0, msg);
					adapter.notifyItemMoved(t, 0);
					// Rows from the top to the old position are rebound so their captured
					// position values match the new order.
					adapter.notifyItemRangeChanged(0, t + 1);
					// Scrolls to the top so the room that just moved there is visible.
					rv_mynodes.scrollToPosition(0);
					break;
				}
			}
		}
	}

	/**
	 * Stores the new mute state as "true" or "false" on the matching row and rebinds it so the
	 * Mute and UnMute labels swap.
	 */
	void notifyMute(String nodeID, boolean mutestatus) {
		if (isAdded() && nodeID != null && adapter != null) {
			int total = adapter.getItemCount();
			for (int t = 0; t < total; t++) {
				Nodes msg = adapter.getNodeItem(t);
				if (msg.NodeID.equalsIgnoreCase(nodeID)) {
					msg.IsMute = String.valueOf(mutestatus);
					adapter.notifyItemChanged(t);
					break;
				}
			}
		}
	}

	/**
	 * Reads the event's rooms and attendees from the database, keeps those that belong to the
	 * given mode, fills in each last poster's display name, and sorts newest first. It returns an
	 * empty list, never null, when there is no current event or nothing matches.
	 */
	ArrayList<Nodes> getDataObject(int type) {
		ArrayList<Nodes> lst = new ArrayList<>();
		ArrayList<Nodes> list;
		if (activity.util.currentevents != null) {
			activity.databaseHandler.open();

			// Mode 3 with a creator ID lists every room from that user's query, without the
			// channel or flag filters applied below.
			if (createdByUserID != null && type == 3)
				list = activity.databaseHandler.getAllNodesByUserID(
						activity.util.currentevents.eventID, createdByUserID);
			else
				list = activity.databaseHandler
						.getAllNodes(activity.util.currentevents.eventID);
			attendeeList = activity.databaseHandler.getAllAttendee(
					activity.util.currentevents.eventID, "");
			activity.databaseHandler.close();
		} else
			list = null;
		// With type 3 but no creator ID, none of the branches below match, so the result is empty.
		if (list != null && !list.isEmpty()) {
			if (createdByUserID != null && type == 3)
				lst.addAll(list);
			else {
				for (Nodes object : list) {
					// Only rooms with an empty TwilioChannelSid are listed in modes 0 to 2; rooms
					// that have a channel SID are left out.
					if (object.TwilioChannelSid.length() == 0) {
						if (type == 0) {
							if (!object.IsArchived.equalsIgnoreCase("true")
									&& (object.IsAuthorised
									.equalsIgnoreCase("true") || object.Starred
									.equalsIgnoreCase("true")))
								lst.add(object);
						} else if (type == 1) {
							if (object.Starred.equalsIgnoreCase("true"))
								lst.add(object);
						} else if (type == 2) {
							if (object.IsArchived.equalsIgnoreCase("true"))
								lst.add(object);
						}
					}

				}
			}

		}
		if (attendeeList != null && !attendeeList.isEmpty()) {
			for (Nodes obj : lst) {
				if (!UtilClass.isNullOrBlank(obj.LastPostedBy))
					for (Attendee att : attendeeList) {
						if (att.attendeeID.equalsIgnoreCase(obj.LastPostedBy)) {
							obj.LastPostedUserName = att.attendeeName;
							break;
						}
					}
			}
		}
		if (!lst.isEmpty()) {
			// Orders by LastPostedDate parsed as "yyyy-MM-dd hh:mm a", most recent first. A date
			// that is missing, blank or fails to parse counts as undated.
			Collections.sort(lst, new Comparator<Nodes>() {
				public int compare(Nodes lhs, Nodes rhs) {
					SimpleDateFormat fmt = new SimpleDateFormat(
							"yyyy-MM-dd hh:mm a", Locale.ENGLISH);
					Date fromDate1 = null;
					Date toDate1 = null;
					try {
						if (lhs.LastPostedDate != null
								&& lhs.LastPostedDate.trim().length() > 0)
							fromDate1 = fmt.parse(lhs.LastPostedDate);
					} catch (Exception e) {
					}
					try {
						if (rhs.LastPostedDate != null
								&& rhs.LastPostedDate.trim().length() > 0)
							toDate1 = fmt.parse(rhs.LastPostedDate);
					} catch (Exception e) {
					}
					// A room without a last posted date sorts after the dated ones.
					if (fromDate1 == null || toDate1 == null)
						return fromDate1 == null ? (toDate1 == null ? 0 : 1) : -1;
					// The arguments are reversed so that the later date sorts first.
					return (toDate1.compareTo(fromDate1));
				}
			});
		}
		return lst;
	}

	/**
	 * Stops the typing-expiry loop, hides the notification bell, and sets the sliding menu back to
	 * full-screen swipe when the list is no longer in front.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (type == 2) {
			if (activity.util.isTablet) {

			}
		}
		typingStopHandler.removeCallbacksAndMessages(null);
		bell_rell.setVisibility(View.GONE);
		((MainHome_Activity) m_activity).sm
				.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);

		((MainHome_Activity) m_activity).setNotificationLayout(0);
	}

	/**
	 * Restarts the typing-expiry loop; existing callbacks are removed first so it is never
	 * scheduled twice. Swiping the sliding menu is turned off while the list is in front, so that
	 * row swipes are not taken by the menu.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (type == 2) {
			if (activity.util.isTablet) {

			}
		}
		typingStopHandler.removeCallbacksAndMessages(null);
		typingStopHandler.postDelayed(typingStop, 2000);
		((MainHome_Activity) m_activity).sm
				.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);

	}

	/**
	 * Filters dataObject by a case-insensitive substring match on NodeName and shows the result.
	 * Example: "dev" keeps a room named "Team DevOps". Empty text restores the whole of
	 * dataObject, and the no-result label follows whether anything is shown.
	 */
	public void computeSearch(String filterItem) {

		filterItem = filterItem.toLowerCase();
		ArrayList<Nodes> list = new ArrayList<>();
		if (filterItem.length() > 0) {
			if (dataObject != null) {
				for (Nodes obj : dataObject) {
					if (obj.NodeName.toLowerCase().indexOf(filterItem) > -1) {
						list.add(obj);
					}
				}
			}
		} else
			list = dataObject;

		if (adapter != null)
			adapter.resetData(list);
		if (list == null || list.isEmpty())
			tv_no_result.setVisibility(View.VISIBLE);
		else
			tv_no_result.setVisibility(View.GONE);
		if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing())
			swipeRefreshLayout.setRefreshing(false);
	}

	/**
	 * Reloads the list from the database. The search box is cleared first; its text watcher then
	 * runs computeSearch on the old data, and the fresh data replaces that result right after.
	 */
	@Override
	public void updateData() {
		if (searchView != null && searchView.getText().toString().length() > 0)
			searchView.setText("");
		dataObject = getDataObject(type);
		if (adapter != null)
			adapter.resetData(dataObject);

		if (dataObject.isEmpty())
			tv_no_result.setVisibility(View.VISIBLE);
		else
			tv_no_result.setVisibility(View.GONE);
		if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing())
			swipeRefreshLayout.setRefreshing(false);
	}

	/**
	 * Drops the first room whose NodeID equals obj's exactly (case-sensitive) from dataObject, so
	 * a later search does not bring back a row that was just removed. Breaking right after the
	 * removal avoids continuing a foreach over a list that has been modified.
	 */
	void deleteObjectFromSource(Nodes obj) {
		if (dataObject != null) {
			for (Nodes object : dataObject) {
				if (object.NodeID.contentEquals(obj.NodeID)) {
					dataObject.remove(object);
					break;
				}
			}
		}
	}

	/**
	 * Uses reflection to set the Fragment superclass's private mChildFragmentManager field to null
	 * after detaching. If that field is not present, or cannot be accessed, the exception is
	 * rethrown unchecked and the app crashes.
	 */
	@Override
	public void onDetach() {
		super.onDetach();

		try {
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

	/**
	 * Binds room rows inside a SwipeLayout whose revealed action panel depends on the mode, and
	 * handles the row tap and every swipe action. Because it is an inner class, it shares the
	 * fragment's fields (activity, util, options, dataObject, isShowArchive).
	 */
	class SwipeRecyclerViewAdapter extends
			RecyclerSwipeAdapter<SwipeRecyclerViewAdapter.SimpleViewHolder> {

		private MainHome_Activity context;

		private List<Nodes> lisObject;
		ImageLoader imageLoader;
		int type;

		SwipeRecyclerViewAdapter(MainHome_Activity context, int type,
				List<Nodes> objects, ImageLoader imageLoader) {
			this.context = context;
			this.lisObject = objects;
			this.imageLoader = imageLoader;
			this.type = type;
		}

		/**
		 * Replaces the contents of the list in place: notifies the removal of all old rows, copies
		 * in the new ones, notifies their insertion, and then calls notifyDataSetChanged so every
		 * row is rebound. The list object itself is kept, never swapped, so lisObject must not be
		 * null when new items arrive.
		 */
		public void resetData(List<Nodes> list) {
			int len;
			if (lisObject != null) {
				len = lisObject.size();
				if (len > 0) {
					lisObject.clear();
					notifyItemRangeRemoved(0, len);
				}
			}
			if (list != null) {
				len = list.size();
				if (len > 0) {
					for (int t = 0; t < len; t++)
						lisObject.add(t, list.get(t));
					notifyItemRangeInserted(0, len);
				}
			}
			notifyDataSetChanged();
		}

		@Override
		public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.list_row_nodes, parent, false);
			return new SimpleViewHolder(v);
		}

		/**
		 * Fills one row and attaches its listeners. Each handler captures the position and model
		 * from this bind, so code that removes or moves rows also notifies a range change to get
		 * them rebound with new positions.
		 */
		@Override
		public void onBindViewHolder(final SimpleViewHolder viewHolder,
				final int position) {
			if (lisObject != null) {
				final Nodes nodes = lisObject.get(position);
				if (nodes != null) {
					if (!UtilClass.isNullOrBlank(nodes.ImageURL))
						imageLoader.displayImage(
								nodes.ImageURL,
								viewHolder.imageView,
								options);
					else {
						viewHolder.imageView.setVisibility(View.VISIBLE);
						viewHolder.imageView
								.setImageResource(R.drawable.icon_group);
					}
					viewHolder.tv_nodeName.setText(context.getChannelDisplayName(nodes.NodeName));
					viewHolder.tv_nodeName
							.setTextColor(context.util.currentevents.Branding
									.getFont());

					viewHolder.tv_message.setText(nodes.LastPostedMessage);

					if (!UtilClass.isNullOrBlank(nodes.typingText)) {
						viewHolder.tv_typing.setText(nodes.typingText);
					} else {
						viewHolder.tv_typing.setText("");
					}

					// Dates that include seconds ("yyyy-MM-dd hh:mm:ss a") are first reduced to
					// "yyyy-MM-dd hh:mm a", the one format the list display helper is given, and
					// then shown in the event's date format.
					if (!UtilClass.isNullOrBlank(nodes.LastPostedDate)) {
						String inputPattern = "yyyy-MM-dd hh:mm:ss a";
						String datetemp = nodes.LastPostedDate;
						if (UtilClass.isValidFormat(inputPattern, datetemp))
							datetemp = UtilClass.getNodeDetailsTime(datetemp,
									inputPattern, "yyyy-MM-dd hh:mm a");
						String temp = UtilClass.getNodeListDisplayDate(
								datetemp, "yyyy-MM-dd hh:mm a",
								util.currentevents.dateFormat);
						viewHolder.tv_date.setText(temp);
					} else {
						viewHolder.tv_date.setText("");
					}


					// Last Post User Name Start
					if (nodes.LastPostedUserName.length() > 0) {
						String tmp = nodes.LastPostedUserName.trim() + ":";
						viewHolder.tv_userName.setText(tmp);
					} else {
						viewHolder.tv_userName.setText("");
					}

					// Last Post User Name end

					int UnreadCount = 0;
					try {
						UnreadCount = Integer.parseInt(nodes.UnReadCount);
					} catch (NumberFormatException e) {

						UnreadCount = 0;
					}
					if (UnreadCount > 0) {
						viewHolder.tv_unReadMsg.setVisibility(View.VISIBLE);
						viewHolder.tv_unReadMsg.setText(nodes.UnReadCount);
					} else
						viewHolder.tv_unReadMsg.setVisibility(View.GONE);

				}

				// Selects which action panel the swipe reveals: the normal actions in modes 0 and
				// 1, the archived actions in mode 2, and the created-user actions in mode 3.
				viewHolder.swipeLayout.setShowMode(ShowMode.PullOut);
				if (type == 0 || type == 1)
					viewHolder.swipeLayout.addDrag(
							SwipeLayout.DragEdge.Right,
							viewHolder.swipeLayout
									.findViewById(R.id.bottom_MyNodes));
				else if (type == 2)
					viewHolder.swipeLayout.addDrag(
							SwipeLayout.DragEdge.Right,
							viewHolder.swipeLayout
									.findViewById(R.id.bottom_Archived));
				else if (type == 3)
					viewHolder.swipeLayout.addDrag(
							SwipeLayout.DragEdge.Right,
							viewHolder.swipeLayout
									.findViewById(R.id.bottom_CreatedUser));
				// In modes 0 and 1, opening a row's actions reports true and closing reports false
				// to the floating-button listener.
				viewHolder.swipeLayout
						.addSwipeListener(new SwipeListener() {
							@Override
							public void onClose(SwipeLayout layout) {
								if ((type == 0 || type == 1)
										&& fabButtonShowHideListener != null) {
									fabButtonShowHideListener.onShowHide(false);
								}
							}

							@Override
							public void onUpdate(SwipeLayout layout, int leftOffset,
									int topOffset) {
							}

							@Override
							public void onStartOpen(SwipeLayout layout) {
							}

							@Override
							public void onStartClose(SwipeLayout layout) {
							}

							@Override
							public void onOpen(SwipeLayout layout) {
								if ((type == 0 || type == 1)
										&& fabButtonShowHideListener != null) {
									fabButtonShowHideListener.onShowHide(true);
								}
							}

							@Override
							public void onHandRelease(SwipeLayout layout,
									float xvel, float yvel) {
							}
						});
				// A tap opens the room's details in every mode except 3. When online,
				// Switch_leave_node_task is sent first with "1". Unread is then set to "0" in the
				// database and on the model, and the row is rebound so its badge is hidden.
				viewHolder.swipeLayout.getSurfaceView().setOnClickListener(
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								if (type != 3) {
									isDetailClick = true;
									if (getActivity().getCurrentFocus() != null)
										imm.hideSoftInputFromWindow(getActivity()
												.getCurrentFocus()
												.getWindowToken(), 0);
									if (UtilClass.isNetworkAvailable(activity)) {
										new Switch_leave_node_task(activity,
												false, null)
												.executeOnExecutor(
														AsyncTask.THREAD_POOL_EXECUTOR,
														nodes.NodeID,
														"1",
														activity.util.user.userID);
									}
									NodeDetailsFragment fragment = new NodeDetailsFragment();
									Bundle args = new Bundle();
									args.putString(
											"NODEID",
											nodes.NodeID);
									fragment.setArguments(args);

									// On tablets the back stack is emptied, so the detail pane
									// holds only this room.
									if (activity.util.isTablet) {
										getActivity()
												.getSupportFragmentManager()
												.popBackStack(
														null,
														FragmentManager.POP_BACK_STACK_INCLUSIVE);

										activity.util
												.startTabletDetailsFragment(
														(MainHome_Activity) getActivity(),
														fragment,
														"NodeDetailsFragment",
														true, true);
									} else {
										activity.util.startFragment(
												getActivity(),
												fragment,
												"NodeDetailsFragment", true);
									}

									activity.databaseHandler.open();
									activity.databaseHandler
											.updateUnreadMessage(
													activity.util.currentevents.eventID,
													nodes.NodeID, "0");
									activity.databaseHandler.close();
									nodes.UnReadCount = "0";
									notifyItemChanged(position);
								}
							}
						});

				if (activity.util.currentevents != null)
					viewHolder.llStared
							.setBackgroundColor(context.util.currentevents.Branding
									.getIconback());
				if (nodes.Starred.equalsIgnoreCase("true")) {
					viewHolder.btnStarred
							.setImageResource(R.drawable.bookmark_sel);
					viewHolder.tvStarred.setText(getString(R.string.UnBookmarked));
				} else {
					viewHolder.btnStarred
							.setImageResource(R.drawable.bookmark_nor);
					viewHolder.tvStarred
							.setText(getString(R.string.Bookmarked));
				}
				// Toggles the bookmark at once in the row and on the model, then sends "1"
				// (bookmark) or "0" (remove) to the server. When the server returns status "1" the
				// room is saved; in starred mode (1) an unbookmarked room is also removed from the
				// list and from dataObject, while in other modes the row is only rebound.
				viewHolder.llStared.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(final View v) {
						if (UtilClass.isNetworkAvailable(activity)) {
							String lStartVal;
							if (nodes.Starred.equalsIgnoreCase("true")) {
								viewHolder.btnStarred
										.setImageResource(R.drawable.bookmark_nor);
								viewHolder.tvStarred
										.setText(getString(R.string.Bookmarked));
								nodes.Starred = "false";
								lStartVal = "0";
							} else {
								viewHolder.btnStarred
										.setImageResource(R.drawable.bookmark_sel);
								viewHolder.tvStarred
										.setText(getString(R.string.UnBookmarked));
								nodes.Starred = "true";
								lStartVal = "1";
							}

							final String starvalue = lStartVal;
							new BookmarkNodeTask(activity, null, false,
									new CompleteTask() {
										@Override
										public void completeTask(Object result) {
											if (result instanceof ParseResultSet) {
												ParseResultSet prServer = (ParseResultSet) result;
												if (prServer.statusCode
														.equalsIgnoreCase("1")) {
													ArrayList<Nodes> lst = new ArrayList<>(
															1);
													lst.add(nodes);
													activity.databaseHandler
															.open();
													activity.databaseHandler
															.insertOrUpdateNodes(lst);
													activity.databaseHandler
															.close();
													if (type == 1 && starvalue.equalsIgnoreCase("0")) {
														// Drops the row's open-swipe state before removal,
														// so a reused holder does not show as swiped open.
														mItemManger.removeShownLayouts(viewHolder.swipeLayout);

														lisObject.remove(position);
														notifyItemRemoved(position);
														notifyItemRangeChanged(position, lisObject.size());
														deleteObjectFromSource(nodes);
													} else {
														notifyItemChanged(position);
													}
												}
											}
										}

									})
									.executeOnExecutor(
											AsyncTask.THREAD_POOL_EXECUTOR,
											nodes.NodeID,
											activity.util.user.userID,
											starvalue);
						} else {
							Toast.makeText(v.getContext(),
									getString(R.string.nonet), Toast.LENGTH_SHORT)
									.show();
						}

					}
				});

				if (activity.util.currentevents != null)
					viewHolder.llMute
							.setBackgroundColor(context.util.currentevents.Branding
									.getIconback());
				if (nodes.IsMute.equalsIgnoreCase("true")) {
					viewHolder.btnMute.setImageResource(R.drawable.un_mute);
					viewHolder.tvMute.setText(getString(R.string.UnMute));
				} else {
					viewHolder.btnMute
							.setImageResource(R.drawable.mute);
					viewHolder.tvMute.setText(getString(R.string.Mute));
				}
				// Toggles mute at once in the row and on the model and sends "1" or "0" as the
				// last task argument. When the server returns status "1" the room is saved and the
				// row rebound.
				viewHolder.llMute.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(final View v) {
						if (UtilClass.isNetworkAvailable(activity)) {
							String lmute;
							if (nodes.IsMute.equalsIgnoreCase("true")) {
								viewHolder.btnMute
										.setImageResource(R.drawable.mute);
								viewHolder.tvMute.setText(getString(R.string.Mute));
								nodes.IsMute = "false";
								lmute = "0";
							} else {
								viewHolder.btnMute
										.setImageResource(R.drawable.un_mute);
								viewHolder.tvMute.setText(getString(R.string.UnMute));
								nodes.IsMute = "true";
								lmute = "1";
							}
							new MuteNodeTask(activity, false,
									new CompleteTask() {
										@Override
										public void completeTask(Object result) {
											if (result instanceof ParseMuteNode) {
												ParseMuteNode prServer = (ParseMuteNode) result;
												if (prServer.statusCode
														.equalsIgnoreCase("1")) {
													ArrayList<Nodes> lst = new ArrayList<>(
															1);
													lst.add(nodes);
													activity.databaseHandler
															.open();
													activity.databaseHandler
															.insertOrUpdateNodes(lst);
													activity.databaseHandler
															.close();
													notifyItemChanged(position);
												}
											}
										}

									})
									.executeOnExecutor(
											AsyncTask.THREAD_POOL_EXECUTOR,
											activity.util.currentevents.eventID, activity.util.user.userID, "1", nodes.NodeID, lmute);
						} else {
							Toast.makeText(v.getContext(),
									getString(R.string.nonet), Toast.LENGTH_SHORT)
									.show();
						}

					}
				});
				if (activity.util.currentevents != null)
					viewHolder.llArchived
							.setBackgroundColor(context.util.currentevents.Branding
									.getIconback());
				if (nodes.IsArchived.equalsIgnoreCase("true"))
					viewHolder.tvArchived.setText(getString(R.string.UnArchived));
				else
					viewHolder.tvArchived.setText(getString(R.string.Archived));
				// Toggles the archived flag and sends "1" to archive or "0" to restore. When the
				// server returns status "1" the room is saved and, in every mode, removed from
				// both the adapter and dataObject, since it no longer fits the current filter.
				viewHolder.llArchived.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(final View v) {
						if (UtilClass.isNetworkAvailable(activity)) {
							String lArchive;
							if (nodes.IsArchived.equalsIgnoreCase("true")) {
								viewHolder.tvArchived.setText(getString(R.string.Archived));
								nodes.IsArchived = "false";
								lArchive = "0";
							} else {
								viewHolder.tvArchived.setText(getString(R.string.UnArchived));
								nodes.IsArchived = "true";
								lArchive = "1";
							}
							new ArchivedTask(activity, null, false,
									new CompleteTask() {
										@Override
										public void completeTask(Object result) {
											if (result instanceof ParseResultSet) {
												ParseResultSet prServer = (ParseResultSet) result;
												if (prServer.statusCode
														.equalsIgnoreCase("1")) {
													ArrayList<Nodes> lst = new ArrayList<>(
															1);
													lst.add(nodes);
													activity.databaseHandler
															.open();
													activity.databaseHandler
															.insertOrUpdateNodes(lst);
													activity.databaseHandler
															.close();
													mItemManger.closeAllItems();
													lisObject.remove(position);
													notifyItemRemoved(position);
													notifyItemRangeChanged(
															position,
															lisObject.size());
													deleteObjectFromSource(nodes);
												}
											}
										}

									})
									.executeOnExecutor(
											AsyncTask.THREAD_POOL_EXECUTOR,
											nodes.NodeID,
											activity.util.user.userID,
											lArchive);
						} else {
							Toast.makeText(v.getContext(),
									getString(R.string.nonet), Toast.LENGTH_SHORT)
									.show();
						}

					}
				});

				if (activity.util.currentevents != null)
					viewHolder.llMore
							.setBackgroundColor(context.util.currentevents.Branding
									.getIconback());
				viewHolder.tvMore.setText(getString(R.string.More));
				viewHolder.btnMore.setImageResource(R.drawable.more);

				// Opens the More menu. Its first entry is Archived or UnArchived depending on the
				// room; the room's creator also gets Edit and Delete, and any other user gets
				// Leave. The choice is routed by comparing its text with the same resource strings
				// and literals, so changes to these labels must be made on both sides.
				viewHolder.llMore.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(final View v) {
						ArrayList<String> list = new ArrayList<>(3);
						if (nodes.IsArchived.equalsIgnoreCase("true")) {
							list.add(getString(R.string.UnArchived));
						} else {
							list.add(getString(R.string.Archived));
						}

						if (nodes.CreatedBy.equalsIgnoreCase(activity.util.user.userID)) {
							list.add("Edit");
							list.add("Delete");
						} else {
							list.add("Leave");
						}

						openMenuDialog(getOuterFragment().activity, list,
								new CompleteTask() {
									@Override
									public void completeTask(Object result) {
										String text = result.toString();
										if (text
												.equalsIgnoreCase(getString(R.string.Archived))) {
											// Archiving updates the model only after the server
											// returns status "1". The row is then removed and, in
											// mode 0, the archived count on the shortcut row is
											// refreshed.
											if (UtilClass
													.isNetworkAvailable(activity)) {
												new ArchivedTask(
														activity,
														null,
														false,
														new CompleteTask() {
															@Override
															public void completeTask(
																	Object result) {
																if (result instanceof ParseResultSet) {
																	ParseResultSet prServer = (ParseResultSet) result;
																	if (prServer.statusCode
																			.equalsIgnoreCase("1")) {
																		nodes.IsArchived = "true";
																		ArrayList<Nodes> lst = new ArrayList<>(
																				1);
																		lst.add(nodes);
																		activity.databaseHandler
																				.open();
																		activity.databaseHandler
																				.insertOrUpdateNodes(lst);
																		activity.databaseHandler
																				.close();

																		mItemManger
																				.removeShownLayouts(viewHolder.swipeLayout);
																		lisObject
																				.remove(position);
																		notifyItemRemoved(position);
																		notifyItemRangeChanged(
																				position,
																				lisObject
																						.size());
																		deleteObjectFromSource(nodes);
																		if (type == 0 && isShowArchive) {
																			updateArchivedNode();
																		}
																	}
																}
															}

														})
														.executeOnExecutor(
																AsyncTask.THREAD_POOL_EXECUTOR,
																nodes.NodeID,
																activity.util.user.userID,
																"1");
											} else {
												Toast.makeText(
														activity,
														getString(R.string.nonet),
														Toast.LENGTH_SHORT)
														.show();
											}
										} else if (text
												.equalsIgnoreCase(getString(R.string.UnArchived))) {

											// Restoring is applied and saved locally before the
											// request. If the server answers with any status other
											// than "1", the room is marked archived again, saved,
											// and the row rebound.
											if (UtilClass
													.isNetworkAvailable(activity)) {
												nodes.IsArchived = "false";
												ArrayList<Nodes> lst = new ArrayList<>(1);
												lst.add(nodes);
												activity.databaseHandler.open();
												activity.databaseHandler.insertOrUpdateNodes(lst);
												activity.databaseHandler.close();
												notifyItemChanged(position);

												new ArchivedTask(activity,
														null, false,
														new CompleteTask() {
															@Override
															public void completeTask(
																	Object result) {
																if (result instanceof ParseResultSet) {
																	ParseResultSet prServer = (ParseResultSet) result;
																	if (!prServer.statusCode
																			.equalsIgnoreCase("1")) {
																		nodes.IsArchived = "true";
																		ArrayList<Nodes> lst = new ArrayList<>(
																				1);
																		lst.add(nodes);
																		activity.databaseHandler
																				.open();
																		activity.databaseHandler
																				.insertOrUpdateNodes(lst);
																		activity.databaseHandler
																				.close();
																		notifyItemChanged(position);
																	}
																}
															}

														})
														.executeOnExecutor(
																AsyncTask.THREAD_POOL_EXECUTOR,
																nodes.NodeID,
																activity.util.user.userID,
																"0");
											} else {
												Toast.makeText(
														activity,
														getString(R.string.nonet),
														Toast.LENGTH_SHORT)
														.show();
											}

										} else if (text.equalsIgnoreCase("Edit")) {
											Bundle args = new Bundle();
											args.putString(
													"NODEID",
													nodes.NodeID);
											SelectPersonGroupFragment fragment = new SelectPersonGroupFragment();
											fragment.setArguments(args);
											// Opens the screen that edits the room's membership,
											// passing NODEID; on tablets it replaces the emptied
											// back stack.
											if (activity.util.isTablet) {
												getActivity()
														.getSupportFragmentManager()
														.popBackStack(
																null,
																FragmentManager.POP_BACK_STACK_INCLUSIVE);
												activity.util
														.startTabletDetailsFragment(
																activity,
																fragment,
																"SelectPersonGroupFragment",
																true, true);
											} else {
												activity.util
														.startFragment(
																activity,
																fragment,
																"SelectPersonGroupFragment",
																true);
											}
										} else if (text.equalsIgnoreCase("Leave")) {
											// Leaving and deleting take the same path on success:
											// the row's swipe state is cleared, the row is removed
											// from the adapter and dataObject, and the room is
											// deleted from the local database.
											if (UtilClass.isNetworkAvailable(activity)) {
												new LeaveNodeTask(activity,
														null, false,
														new CompleteTask() {
															@Override
															public void completeTask(Object result) {
																if (result instanceof ParseLeaveNode) {
																	ParseLeaveNode prServer = (ParseLeaveNode) result;
																	if (prServer.statusCode.equalsIgnoreCase("1")) {
																		mItemManger.removeShownLayouts(viewHolder.swipeLayout);
																		lisObject.remove(position);
																		notifyItemRemoved(position);
																		notifyItemRangeChanged(position, lisObject.size());
																		deleteObjectFromSource(nodes);
																		activity.databaseHandler.open();
																		activity.databaseHandler.deleteNode(activity.util.currentevents.eventID, nodes.NodeID);
																		activity.databaseHandler.close();

																	}
																}
															}

														}).executeOnExecutor(
														AsyncTask.THREAD_POOL_EXECUTOR,
														activity.util.currentevents.eventID,
														activity.util.user.userID,
														nodes.NodeID);
											} else {
												Toast.makeText(
														activity,
														getString(R.string.nonet),
														Toast.LENGTH_SHORT)
														.show();
											}
										} else if (text.equalsIgnoreCase("Delete")) {
											if (UtilClass.isNetworkAvailable(activity)) {
												new DeleteNodeTask(activity,
														null, false,
														new CompleteTask() {
															@Override
															public void completeTask(Object result) {
																if (result instanceof ParseResultSet) {
																	ParseResultSet prServer = (ParseResultSet) result;
																	if (prServer.statusCode.equalsIgnoreCase("1")) {
																		mItemManger.removeShownLayouts(viewHolder.swipeLayout);
																		lisObject.remove(position);
																		notifyItemRemoved(position);
																		notifyItemRangeChanged(position, lisObject.size());
																		deleteObjectFromSource(nodes);
																		activity.databaseHandler.open();
																		activity.databaseHandler.deleteNode(activity.util.currentevents.eventID, nodes.NodeID);
																		activity.databaseHandler.close();

																	}
																}
															}

														}).executeOnExecutor(
														AsyncTask.THREAD_POOL_EXECUTOR,
														activity.util.currentevents.eventID,
														activity.util.user.userID,
														nodes.NodeID);
											} else {
												Toast.makeText(
														activity,
														getString(R.string.nonet),
														Toast.LENGTH_SHORT)
														.show();
											}
										}

									}
								});

						// Closes every open swipe row at the moment the dialog is opened.
						mItemManger.closeAllItems();
					}

				});
				// Lets the swipe manager restore this row's open or closed state when the holder
				// is reused.
				mItemManger.bindView(viewHolder.itemView, position);
			}
		}

		@Override
		public int getItemCount() {
			if (lisObject != null)
				return lisObject.size();
			return 0;
		}

		/**
		 * Names the SwipeLayout in each row so the swipe manager can find it.
		 */
		@Override
		public int getSwipeLayoutResourceId(int position) {
			return R.id.swipe;
		}

		public Nodes getNodeItem(int t) {
			if (lisObject != null)
				return lisObject.get(t);
			return null;
		}

		/**
		 * Caches every view of a row once, so binding does no repeated lookups.
		 */
		class SimpleViewHolder extends RecyclerView.ViewHolder {
			TextView tv_date;

			TextView tv_nodeName;
			TextView tv_userName;
			TextView tv_unReadMsg;
			TextView tv_message, tv_typing;
			CircleImageView imageView;
			SwipeLayout swipeLayout;

			LinearLayout llStared, llMute, llMore, llArchived;
			TextView tvStarred, tvMute, tvMore, tvArchived;
			ImageView btnStarred, btnMute, btnMore, btnArchived;


			ProgressBar spinner;

			public SimpleViewHolder(View itemView) {
				super(itemView);

				swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);

				tv_date = (TextView) itemView.findViewById(R.id.tv_date);
				tv_nodeName = (TextView) itemView.findViewById(R.id.tv_nodeName);
				tv_userName = (TextView) itemView.findViewById(R.id.tv_userName);

				tv_unReadMsg = (TextView) itemView
						.findViewById(R.id.tv_unReadMsg);
				tv_message = (TextView) itemView
						.findViewById(R.id.tv_message);
				tv_typing = (TextView) itemView
						.findViewById(R.id.tv_typing);
				imageView = (CircleImageView) itemView
						.findViewById(R.id.iv_userImage);

				spinner = (ProgressBar) itemView.findViewById(R.id.loading);
				llStared = (LinearLayout) itemView.findViewById(R.id.llStared);
				llMute = (LinearLayout) itemView.findViewById(R.id.llMute);
				llMore = (LinearLayout) itemView.findViewById(R.id.llMore);

				llArchived = (LinearLayout) itemView
						.findViewById(R.id.llArchived);
				tvStarred = (TextView) itemView.findViewById(R.id.tvStarred);
				tvMute = (TextView) itemView.findViewById(R.id.tvMute);
				tvMore = (TextView) itemView.findViewById(R.id.tvMore);

				tvArchived = (TextView) itemView.findViewById(R.id.tvArchived);
				btnStarred = (ImageView) itemView.findViewById(R.id.btnStarred);
				btnMute = (ImageView) itemView.findViewById(R.id.btnMute);
				btnMore = (ImageView) itemView.findViewById(R.id.btnMore);
				btnArchived = (ImageView) itemView
						.findViewById(R.id.btnArchived);

			}
		}

		/**
		 * Shows the options as a single-choice list with a Cancel button. A tap dismisses the
		 * dialog and passes the chosen text to completeTask. Nothing is shown when the list is
		 * empty.
		 */
		void openMenuDialog(MainHome_Activity mainHome_Activity,
				ArrayList<String> list, final CompleteTask completeTask) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			LayoutInflater inflater = getActivity().getLayoutInflater();

			View convertView = inflater.inflate(R.layout.filter_dialog,
					null);
			builder.setView(convertView);
			final AlertDialog dialog = builder.create();
			final ListView lv = (ListView) convertView
					.findViewById(R.id.listView);

			lv.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(final AdapterView<?> parent, final View view,
						final int position, long id) {
					if (position > -1) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						String text = (String) lv.getAdapter().getItem(position);
						completeTask.completeTask(text);
					}
				}
			});
			final Button btnCancel = (Button) convertView
					.findViewById(R.id.btn_csdialog_cancel);
			btnCancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}

				}
			});
			btnCancel.setTextColor(mainHome_Activity.util.currentevents.Branding.getFont());
			btnCancel.setText(getString(R.string.Cancel));

			final TextView tvTitle = (TextView) convertView
					.findViewById(R.id.tv_title);
			tvTitle.setText("Select an Option");
			tvTitle.setTextColor(mainHome_Activity.util.currentevents.Branding.getFont());
			tvTitle.setVisibility(View.GONE);
			convertView.findViewById(R.id.view_sep).setBackgroundColor(
					mainHome_Activity.util.currentevents.Branding.getFont());
			convertView.findViewById(R.id.view_bottom).setBackgroundColor(
					mainHome_Activity.util.currentevents.Branding.getFont());
			StringAdapter filterAdapter = new StringAdapter(getActivity(),
					android.R.layout.simple_list_item_single_choice, list);

			lv.setAdapter(filterAdapter);
			if (lv.getCount() > 0) {
				dialog.show();

				// Posted so that it runs after the dialog has been laid out. The window height is
				// set to the list height, plus the Cancel button with twice its top and bottom
				// padding, plus the title, plus 20 pixels.
				final Handler handler = new Handler();
				handler.post(new Runnable() {
					@Override
					public void run() {

						int size = lv.getHeight() + btnCancel.getHeight()
								+ (btnCancel.getTotalPaddingTop() * 2)
								+ (btnCancel.getTotalPaddingBottom() * 2)
								+ tvTitle.getHeight() + 20;

						dialog.getWindow().setLayout(
								WindowManager.LayoutParams.WRAP_CONTENT,
								size);
					}
				});

			}

		}

		/**
		 * Renders each option as black text in the platform's single-choice row, reusing row views
		 * through a tag-held holder.
		 */
		class StringAdapter extends
				ArrayAdapter<String> {
			private ArrayList<String> objects;
			private Activity context;

			StringAdapter(Activity context, int resource,
					ArrayList<String> objects) {
				super(context, resource, objects);
				this.objects = objects;
				this.context = context;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder;
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				if (convertView == null) {
					holder = new ViewHolder();
					convertView = inflater.inflate(
							android.R.layout.simple_list_item_single_choice,
							null);
					holder.tv_text = (TextView) convertView
							.findViewById(android.R.id.text1);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				String obj = objects.get(position);

				holder.tv_text.setText(obj);
				holder.tv_text.setTextColor(Color.BLACK);

				return convertView;
			}

			private class ViewHolder {
				TextView tv_text;
			}

		}

		/**
		 * Whole days from d1 to d2, truncated toward zero; for example, 36 hours gives 1, and d2
		 * before d1 gives a negative value.
		 */
		long getDifferenceDays(Date d1, Date d2) {
			long diff = d2.getTime() - d1.getTime();
			return TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
		}

		/**
		 * Gives the adapter's listeners explicit access to the enclosing fragment.
		 */
		final MyNodesFragment getOuterFragment() {
			return MyNodesFragment.this;
		}

	}

	/**
	 * The home button toggles the host's sliding side menu; onCreateView shows that button only
	 * when UtilClass.isShowSlidingSideMenu is set.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_home:
				if (m_activity != null)
					((MainHome_Activity) m_activity).toggle();
				break;
		}
	}
}
