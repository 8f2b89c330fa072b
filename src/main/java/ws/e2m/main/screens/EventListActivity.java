/*
 * Shows the signed-in user's events from the local database in a grid with one column, or two on
 * tablets, and lets the user search, sort, filter by event type, refresh from the server and open
 * an event. Events flow from DataBaseHandler into originalEventList, are narrowed by the type
 * filter into temp_eventlist, and then filterEvent or prepareListView builds a new
 * EventAdapterForRecyclerView over that list with an order code. Search keeps a snapshot of the
 * list in holder_eventlist, so each keystroke filters from that snapshot and clearing the text
 * restores it. Opening an event makes it current, downloads its data when no per-event timestamp
 * is stored, and moves on to other screens. An idle timeout, checked on resume and on each user
 * interaction, logs the user out.
 */
package ws.e2m.main.screens;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff.Mode;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;

import com.google.firebase.database.FirebaseDatabase;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.EventAdapterForRecyclerView;
import ws.e2m.main.asynctask.CheckUserAvailiablityTask;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.EventTask;
import ws.e2m.main.asynctask.GenericDataDownloadTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.RefreshTask;
import ws.e2m.main.asynctask.RegisterUserActionTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Child;
import ws.e2m.main.models.Disclaimer;
import ws.e2m.main.models.Event;
import ws.e2m.main.models.EventFilter;
import ws.e2m.main.models.EventMediaInfo;
import ws.e2m.main.models.RecycleViewAdapterItemClickListener;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.AppPreferences.Storage;
import ws.e2m.main.util.UtilClass;

/**
 * Implements both the click listener and the swipe-to-refresh callback, so most header buttons
 * route through onClick and a pull gesture routes through onRefresh.
 */
@SuppressLint({ "NewApi", "ResourceAsColor" })
public class EventListActivity extends Activity implements OnClickListener, OnRefreshListener {
	
	private TextView txt_topHeading, tv_no_records_found, tvFilter;
	private ImageView image_date, image_atoz, btn_right, btn_refresh,
			btn_logout, img_logo, img_logo_2, btn_search, btn_settings, btn_logout_header, btn_refresh_header, btn_settings_header,
			btn_search_header, iv_proceed, ivFilter;
	private LinearLayout buttonLayout, ll_btn_logout, ll_buttonLayout, ll_btn_settings,
			ll_btn_refresh, ll_btn_search, ll_refresh_header, ll_logout_header, ll_search_header, ll_setting_header, ll_filter;
	public LinearLayout ll_btn_add_event;
	private View title_header;
	private Dialog mDialog, pDialog;
	public ImageView img_cross;
	private Button btn_sort_A_Z, btn_sort_Z_A, btn_assending, btn_dessending, cancel_btn, btn_cancel;
	private EventMediaInfo mEventMediaInfo;
	private RecyclerView recyclerView;
	private EventAdapterForRecyclerView adapter;
	// Every event loaded for the user from the database. The type filter and listPrep read from
	// it, and each reload reassigns it to a new list from the handler.
	ArrayList<Event> originalEventList;
	private RecyclerView.LayoutManager mLayoutManager = null;
	
	// Shared singleton that holds the signed-in user, the current event, the idle-timeout state
	// and screen flags used throughout this screen.
	public UtilClass util = UtilClass.getInstance();
	private SwipeRefreshLayout swipeLayout;
	private RelativeLayout rl_event_list;
	public RelativeLayout include_no_internet;
	RelativeLayout include_banner;
	RelativeLayout include_search;
	// Time in milliseconds of the previous back press, which exitAppDoubleTap compares against a
	// three-second window.
	private long back_pressed_time;
	// Query text read by listPrep. The text watcher writes it together with search, and listPrep
	// lower-cases it in place.
	protected String filter = "";
	private View easyDialogview;
	public AppPreferences pref;
	private String fileName;
	// Singleton database handle. Several queries here are wrapped in open() and close() calls.
	public DataBaseHandler dbHandler;
	private EditText id_edttxt_search;
	InputMethodManager imm;
	// Passed to each new adapter. getEventsAfterFilter sets it true when the type filter is off
	// and false when it is on.
	private boolean showHeader;
	// Last event tapped in the list, kept so the permission result handler can repeat doEventClick
	// for it.
	Event tempClickEvent = null;
	private String themeColor = "";
	// Default colours that setAllEventBranding applies to the top bar, search box and icons. Each
	// must be text that Color.parseColor accepts, or branding throws.
	private String topBarColor = "#FFFFFF";
	public String iconbackColor = "#000000";
	public String eventbodyfontColor = "#000000";
	public String eventboxbackColor = "#FFFFFF";
	public String eventtitlefontColor = "#000000";
	// Last order code passed to filterEvent. Search typing and onRefresh reuse it, so a re-filter
	// keeps the current order. It starts at 1, the same code that getEvents uses.
	private int param = 1;
	
	String regid;
	// Title colour text copied from a branding record and passed unchanged to every adapter. It
	// stays empty when no such record exists.
	private String selectEventtitleTextColor = "";
	
	// Toggle state of the two header sort icons. Each tap flips its flag and the flag picks the
	// order code, so the first date tap turns true into false and requests code 2.
	private boolean orderDate = true;
	private boolean orderA2Z = false;
	
	// Option last chosen in showFilterDialog. It is used only to grey out that option the next
	// time the dialog opens.
	private String sortType = "";
	// Extras of the latest intent delivered to onNewIntent. setCurrentEvent lets a push event ID
	// found here override the saved current event.
	Bundle pushbundle;
	// Search text that the sort methods pass to filterEvent. Hiding the search bar resets it to
	// empty but leaves the edit box text as it is.
	String search = "";
	boolean isSearched = false;
	private String screenId = "";
	long lastAnimationUpdateTime;
	AtomicInteger msgId = new AtomicInteger();
	private final long PERIOD = 3000L;
	private ScheduledExecutorService service;

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Tablets follow the user's rotation setting. On other devices no orientation is requested
		// here.
		if (util.isTablet) {
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        }
		// Must run before setContentView, because the framework rejects window feature requests
		// once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Context context = getApplicationContext();
		
		// Takes this database client offline while the list is shown, so it stops syncing from
		// here. getInstance returns the same instance for the same address, so both calls act on
		// one client.
		com.google.firebase.database.FirebaseDatabase instance = com.google.firebase.database.FirebaseDatabase.getInstance("https://events-db.example/");
		if (instance != null) {
			FirebaseDatabase.getInstance("https://events-db.example/").goOffline();
		}
		
		System.out.println("All Event Screen");
		
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		
		// Resets static state that other screens read: the analytics event name is cleared, the
		// side and left menus are shown and themed, and the banner is shown.
		UtilClass.CURRENT_EVENT_NAME_GA = "";
		UtilClass.isShowSlidingSideMenu = true;
		UtilClass.isShowLeftMenu = true;
		UtilClass.isApplyMenuTheme = true;

		UtilClass.isShowBanner = true;
		MyApplication.setScreenNameGa(EventListActivity.this, "All Events");

		setContentView(R.layout.eventlist);
		title_header = getLayoutInflater().inflate(R.layout.list_item_header_footer, null);
		showHeader = true;
		
		// Empties the shared meeting date and location lists when this screen is created.
		UtilClass.mMeetingDateList.clear();
		UtilClass.mMeetingLocationList.clear();

		rl_event_list = (RelativeLayout) findViewById(R.id.rl_event_list);
		txt_topHeading = (TextView) findViewById(R.id.txt_topHeading);
		txt_topHeading.setText("All Events");
		txt_topHeading.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.off_white));
		tv_no_records_found = (TextView) findViewById(R.id.tv_no_records_found);

		pref = new AppPreferences(getApplicationContext());
		dbHandler = DataBaseHandler.getInstance(this);
		recyclerView = (RecyclerView) findViewById(R.id.rv_event_list);

		// Two columns on tablets and one otherwise. setSpanArrangementsForTablets later lets some
		// view types span both tablet columns.
		if (util.isTablet) {
			mLayoutManager = new GridLayoutManager(getApplicationContext(), 2);

		} else {
			mLayoutManager = new GridLayoutManager(getApplicationContext(), 1);
		}

		recyclerView.setLayoutManager(mLayoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());

		LayoutInflater inflater = getLayoutInflater();

		include_banner = (RelativeLayout) findViewById(R.id.include_banner_e2m);
		include_banner.setVisibility(View.VISIBLE);

		include_search = (RelativeLayout) findViewById(R.id.include_search);
		include_search.setVisibility(View.GONE);

		include_no_internet = (RelativeLayout) findViewById(R.id.include_no_internet);
		include_no_internet.setVisibility(View.GONE);

		img_cross = (ImageView) findViewById(R.id.img_cross);
		// Registers the connectivity receiver that shows or hides the no-internet bar. The cross
		// button only hides the bar until the next broadcast changes it.
		checkInternetConnection();
		img_cross.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				include_no_internet.setVisibility(View.GONE);
			}
		});

		ll_filter = (LinearLayout) findViewById(R.id.ll_filter);
		tvFilter =	(TextView) findViewById(R.id.tv_filter);
		ivFilter =	(ImageView) findViewById(R.id.iv_filter);
		// The filter screen is started for a result. onActivityResult reloads the list when that
		// screen returns RESULT_OK with REQUEST_CODE_ACTIVITY_FILTER.
		ll_filter.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(EventListActivity.this, EventFilterActivity.class);
				startActivityForResult(mIntent,REQUEST_CODE_ACTIVITY_FILTER);
			}
		});

		// The filter strip is shown only when the filter preference is on. The theme colour is
		// applied only when it is non-empty and starts with "#", which keeps blank or unprefixed
		// values away from Color.parseColor.
		boolean isFilterEnabled = pref.getBooleanPref(AppPreferences.Storage.ALL_EVENT_FILTER_ENABLED.name());

		if(isFilterEnabled) {
			ll_filter.setVisibility(View.VISIBLE);
			themeColor = pref.LoadPreferences(Storage.ALL_EVENT_FILTER_THEME_COLOR.name());
			if (themeColor != null && !themeColor.isEmpty() && themeColor.startsWith("#")) {
				tvFilter.setTextColor(Color.parseColor(themeColor));
				if(ivFilter.getDrawable() != null)
					ivFilter.getDrawable().setColorFilter(Color.parseColor(themeColor), Mode.MULTIPLY);
			}
		}else{
			ll_filter.setVisibility(View.GONE);
		}

		buttonLayout = (LinearLayout) findViewById(R.id.buttonLayout);
		buttonLayout.setVisibility(View.VISIBLE);
		image_atoz = (ImageView) findViewById(R.id.atoz);
		image_atoz.setBackgroundResource(R.drawable.btn_sort_name);
		image_atoz.setVisibility(View.VISIBLE);
		image_atoz.setOnClickListener(this);

		// The starting icons match the starting flags: date descending for orderDate true, and the
		// plain name icon for orderA2Z false.
		image_date = (ImageView) findViewById(R.id.date);
		image_date.setBackgroundResource(R.drawable.btn_sort_date_descending);
		image_date.setVisibility(View.VISIBLE);
		image_date.setOnClickListener(this);

		ll_btn_add_event = (LinearLayout) findViewById(R.id.ll_btn_add_event);
		btn_right = (ImageView) findViewById(R.id.btn_right);
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setOnClickListener(this);

		btn_logout = (ImageView) findViewById(R.id.btn_logout);
		btn_logout.setVisibility(View.VISIBLE);
		btn_logout.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.off_white));
		btn_logout.setOnClickListener(this);
		btn_settings = (ImageView) findViewById(R.id.btn_settings);
		btn_settings.setOnClickListener(this);
		btn_settings.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.off_white));
		
		img_logo_2 = (ImageView) findViewById(R.id.img_logo_2);
		img_logo_2.setOnClickListener(this);
		btn_refresh = (ImageView) findViewById(R.id.btn_refresh);
		btn_refresh.setOnClickListener(this);
		btn_refresh.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.off_white));
		ll_buttonLayout = (LinearLayout) findViewById(R.id.ll_buttonLayout);
		ll_buttonLayout.setVisibility(View.VISIBLE);
		ll_btn_logout = (LinearLayout) findViewById(R.id.ll_btn_logout);
		ll_btn_logout.setOnClickListener(this);
		ll_btn_settings = (LinearLayout) findViewById(R.id.ll_btn_settings);
		ll_btn_settings.setOnClickListener(this);
		
		ll_btn_refresh = (LinearLayout) findViewById(R.id.ll_btn_refresh);
		ll_btn_refresh.setOnClickListener(this);
		ll_btn_search = (LinearLayout) findViewById(R.id.ll_btn_search);
		ll_btn_search.setOnClickListener(this);
		
		btn_search = (ImageView) findViewById(R.id.btn_search);
		
		
		ll_btn_add_event = (LinearLayout) findViewById(R.id.ll_btn_add_event);
		ll_btn_add_event.setOnClickListener(this);
		
		ImageView iv_btn_add_event = (ImageView) findViewById(R.id.btn_add_event);
		iv_btn_add_event.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black));
		
		// The add-event entry is hidden unless the global HASADDEVENT flag is set.
		if (!UtilClass.HASADDEVENT) {
			ll_btn_add_event.setVisibility(View.GONE);
		}
		
		id_edttxt_search = (EditText) findViewById(R.id.edtxt_search);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_cancel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.lightgray));
		btn_cancel.setOnClickListener(this);
		// The search key only dismisses the keyboard, because filtering already runs on every text
		// change. Returning true consumes the action, and any other action falls back to default
		// handling.
		id_edttxt_search.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					/* Handle pressing "Enter" key here */
					if (getCurrentFocus() != null)
						imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
					handled = true;
				}
				return handled;
			}
		});
		
		// Each change re-filters with the holder, so typing narrows from the snapshot taken when
		// the search started, not from the previous result. Example: with ten events, typing "a"
		// and then "ab" filters the same ten events each time.
		id_edttxt_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				filter = s.toString();
				search = s.toString();
				filterEvent(param, "header", search, true);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		util.comingFrom = "EVENTLIST";
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(EventListActivity.this);
		swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		// Branding runs before the list loads, so selectEventtitleTextColor is already set when
		// the first adapter is built.
		setAllEventBranding();
		getEventsAfterFilter();

		MyApplication.setScreenNameGa(EventListActivity.this, "Event List");

	}
	
	// Request code that onActivityResult matches for the filter screen.
	public static final int REQUEST_CODE_ACTIVITY_FILTER = 511;
	
	// Saves whether the search bar is visible and, only in that case, its text, so
	// onRestoreInstanceState can reopen the search with the same query.
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
			boolean value = false;
			if (include_search.isShown())
				value = true;
			outState.putBoolean("IS_SEARCH_ACTIVE", value);
			if (value) {
				String temp = id_edttxt_search.getText().toString();
				outState.putString("KEY_SEARCH_QUERY", temp);			
			}	
	}
	
	@Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reloads branding and the list first, so the restored query filters the fresh list from
        // the database.
        setAllEventBranding();
		getEventsAfterFilter();
        boolean value = savedInstanceState.getBoolean("IS_SEARCH_ACTIVE", false);
        if (value) {
        	include_search.setVisibility(View.VISIBLE);
        	String old = savedInstanceState.getString("KEY_SEARCH_QUERY", "");
        	// A saved query that is empty or longer than one character presets the holder to the
        	// reloaded list. For a one-character query, filterEvent captures the holder itself.
        	// Setting the text next fires the text watcher, which runs the search through
        	// filterEvent.
        	if (old.length() == 0 || old.length() > 1)
				holder_eventlist = temp_eventlist;
        	id_edttxt_search.setText(old);
        	id_edttxt_search.setSelection(old.length());
        }
    }
	
	// The connectivity receiver currently registered, or null. It is kept so it can be
	// unregistered before a new one is made and again in onPause.
	BroadcastReceiver br = null;

	public void checkInternetConnection() {
		// Unregisters any earlier receiver first, so only one receiver updates the bar at a time.
		if (this.br != null) {
			unregisterReceiver(this.br);
			br = null;
		}
		this.br = new BroadcastReceiver() {
			@Override
			public void onReceive(final Context context, final Intent intent) {

				// The broadcast carries a NetworkInfo under the "networkInfo" extra. The CONNECTED
				// state hides the no-internet bar, and any other state shows it.
				final Bundle extras = intent.getExtras();
				final NetworkInfo ni = (NetworkInfo) extras
						.getParcelable("networkInfo");

				final State state = ni.getState();
				Log.d("TEST Internet", ni.toString() + " " + state.toString());

				if (state == State.CONNECTED) {
					include_no_internet.setVisibility(View.GONE);

				} else {
					// not connected to the internet
					include_no_internet.setVisibility(View.VISIBLE);

				}
			}
		};

		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		// An IllegalArgumentException from registration is printed and ignored, which leaves the
		// screen without connectivity updates.
		try {
			registerReceiver(this.br, intentFilter);
		} catch (IllegalArgumentException ie) {
			ie.printStackTrace();
		}
	}

	@Override
    protected void onPause() {
		super.onPause();
		// When a user is signed in and not already timed out, stores the pause time as text and
		// sets wasInPauseState, so onResume knows to measure how long the app was away.
		if (util.user != null && !util.idleTimeOut) {
			util.wasInPauseState = true;
			long curtime = System.currentTimeMillis();
			pref.SavePreferences(Storage.WF_APP_LASTACTION_TIME.name(),
					String.valueOf(curtime));
		}
		// Removes the receiver when the screen pauses. checkInternetConnection, which registers
		// it, is called from onCreate.
		if (this.br != null) {
			unregisterReceiver(this.br);
			br = null;
		}
    }

	@Override
	protected void onResume() {
		super.onResume();
		// After a pause, dividing the elapsed time by the timeout gives 1 or more once the timeout
		// has passed. Example: with a 600000 ms timeout, 900000 ms away gives 1 and logs out,
		// while 300000 ms gives 0 and nothing happens. A timeout of 0 or less skips the check.
		if (this.util.wasInPauseState) {
			this.util.wasInPauseState = false;
			String pauseTime = pref.LoadPreferences(Storage.WF_APP_LASTACTION_TIME.name());
			// An empty stored time skips the check. Otherwise the text must parse as a long, since
			// Long.parseLong throws on anything else.
			if (pauseTime.length() > 0) {
				long timeout = util.getTimeoutDuration(dbHandler);
				if (timeout > 0) {
					long pauseMillis = Long.parseLong(pauseTime);
					long now = System.currentTimeMillis();
					long elaspedtime = now - pauseMillis;
					if (pauseMillis > 0 && elaspedtime > 0) {
						long res = elaspedtime / timeout;
						if (res >= 1) {
							util.idleTimeOut = true;
							this.util.doLogout(this, dbHandler);
						}
					}
				}
			}
		} else {
			// Without a pause, the idle clock restarts from now, so interaction timing counts from
			// this resume.
			util.idleTimeOut = false;
			util.idleResumeTime = System.currentTimeMillis();
		}
		// Applies the filter theme colour again, so a colour saved while this screen was hidden
		// shows on return.
		themeColor = pref.LoadPreferences(Storage.ALL_EVENT_FILTER_THEME_COLOR.name());
		if (themeColor != null && !themeColor.isEmpty() && themeColor.startsWith("#")) {
			tvFilter.setTextColor(Color.parseColor(themeColor));
			if(ivFilter.getDrawable() != null)
				ivFilter.getDrawable().setColorFilter(Color.parseColor(themeColor), Mode.MULTIPLY);
		}
	}

	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		if (this.util.user != null && !util.idleTimeOut) {
			long timeout = util.getTimeoutDuration(dbHandler);
			if (timeout > 0) {
				long now = System.currentTimeMillis();
				long elaspedtime = now - util.idleResumeTime;
				if (util.idleResumeTime > 0 && elaspedtime > 0) {
					long res = elaspedtime / timeout;
					if (res >= 1) {
						util.idleTimeOut = true;
						this.util.doLogout(this, dbHandler);
					} else {
						util.idleTimeOut = false;
						util.idleResumeTime = System.currentTimeMillis();
					}
				} else {
					util.idleTimeOut = false;
					util.idleResumeTime = System.currentTimeMillis();
				}
			}
		}
	}

	// Looks up four branding records by type and applies each one that exists, then applies the
	// fixed default colours to the banner, search bar and icons. The lookups run in order, so when
	// both a background image and a background colour record exist, the colour set second replaces
	// the image.
	public void setAllEventBranding() {

		mEventMediaInfo = dbHandler.getAllEventMediaInfoByType("11", UtilClass.SCREEN_X_PIXEL, UtilClass.SCREEN_Y_PIXEL);
		if (mEventMediaInfo != null) {
			// Splits the record's URI into a file name and an extension. Example:
			// ".../media/bg.png" gives file "bg.png", name "bg" and ext "png", and the image is
			// read from the folder path plus "/bg.png". The last path segment must contain a dot,
			// or substring throws.
			String file = mEventMediaInfo.URI.substring(mEventMediaInfo.URI.lastIndexOf('/') + 1, mEventMediaInfo.URI.length());
			String name = file.substring(0, file.lastIndexOf('.'));
			String ext = mEventMediaInfo.URI.substring(mEventMediaInfo.URI.lastIndexOf(".") + 1).trim();
			String assestpath = util.setMckSplashDirpath("", mEventMediaInfo.folderName, "0", this) + "/" + name + "." + ext;
			rl_event_list.setBackground(Drawable.createFromPath(assestpath));
		}

		// This record's URI holds colour text, which is parsed directly.
		mEventMediaInfo = dbHandler.getAllEventMediaInfoByType("12", "", "");
		if (mEventMediaInfo != null) {
			rl_event_list.setBackgroundColor(Color.parseColor(mEventMediaInfo.URI));
		}

		// Builds the path the same way as the background image, but puts the image into the second
		// logo view. The record is fetched with fixed size arguments.
		mEventMediaInfo = dbHandler.getAllEventMediaInfoByType("13", "600px", "300px");
		if (mEventMediaInfo != null) {
			String file = mEventMediaInfo.URI.substring(mEventMediaInfo.URI.lastIndexOf('/') + 1, mEventMediaInfo.URI.length());
			String name = file.substring(0, file.lastIndexOf('.'));
			String ext = mEventMediaInfo.URI.substring(mEventMediaInfo.URI.lastIndexOf(".") + 1).trim();
			String assestpath = util.setMckSplashDirpath("", mEventMediaInfo.folderName, "0", this) + "/" + name + "." + ext;
			img_logo_2.setImageDrawable(Drawable.createFromPath(assestpath));
		}

		// Only the URI text is kept, as the title colour later passed to adapters.
		mEventMediaInfo = dbHandler.getAllEventMediaInfoByType("23", "0px", "0px");
		if (mEventMediaInfo != null) {
			selectEventtitleTextColor = mEventMediaInfo.URI;
		}

		include_banner.setBackgroundColor(Color.parseColor(topBarColor));

		// mutate() gives the search box its own copy of the background drawable, so tinting it
		// does not change other views that share the same resource.
		id_edttxt_search.getBackground().mutate().setColorFilter(Color.parseColor(topBarColor), Mode.SRC_ATOP);

		// The search icon is tinted with iconbackColor and placed at the start of the search box.
		Drawable drawable = getResources().getDrawable(R.drawable.search_login);
		drawable.setColorFilter(Color.parseColor(iconbackColor), Mode.SRC_ATOP);

		id_edttxt_search.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

		include_search.setBackgroundColor(Color.parseColor(topBarColor));

		id_edttxt_search.setTextColor(Color.parseColor(eventbodyfontColor));
		id_edttxt_search.setHintTextColor(Color.parseColor(eventbodyfontColor));

		btn_search.setColorFilter(Color.parseColor(iconbackColor));
		btn_settings.setColorFilter(Color.parseColor(iconbackColor));
	}

	// Builds and shows a new sort dialog on each call and greys out the option stored in sortType.
	// Each button records its choice in sortType before sorting. Returns the shown dialog.
	public Dialog showFilterDialog() {
		mDialog = new Dialog(EventListActivity.this);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mDialog.setContentView(R.layout.event_filter);

		btn_sort_A_Z = (Button) mDialog.findViewById(R.id.btn_sort_A_Z);
		btn_sort_Z_A = (Button) mDialog.findViewById(R.id.btn_sort_Z_A);
		btn_assending = (Button) mDialog.findViewById(R.id.btn_assending);
		btn_dessending = (Button) mDialog.findViewById(R.id.btn_dessending);
		cancel_btn = (Button) mDialog.findViewById(R.id.cancel_btn);

		// highlight the currently selected sort option
		if (sortType.equalsIgnoreCase("SORT_A_Z")) {
			btn_sort_A_Z.setTextColor(getResources().getColor(R.color.gray));
		} else if (sortType.equalsIgnoreCase("SORT_Z_A")) {
			btn_sort_Z_A.setTextColor(getResources().getColor(R.color.gray));
		} else if (sortType.equalsIgnoreCase("SORT_ASC")) {
			btn_assending.setTextColor(getResources().getColor(R.color.gray));
		} else if (sortType.equalsIgnoreCase("SORT_DSC")) {
			btn_dessending.setTextColor(getResources().getColor(R.color.gray));
		}

		btn_sort_A_Z.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				// A to Z calls callSortByAlphabet(true), which requests order code 3, and Z to A
				// requests code 4. Ascending date maps to callSortByDate(true), which is code 2,
				// and descending date maps to code 1.
				sortType = "SORT_A_Z";
				callSortByAlphabet(true);
			}
		});

		btn_sort_Z_A.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				sortType = "SORT_Z_A";
				callSortByAlphabet(false);
			}
		});

		btn_assending.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				sortType = "SORT_ASC";
				callSortByDate(true);
			}
		});

		btn_dessending.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				sortType = "SORT_DSC";
				callSortByDate(false);
			}
		});

		cancel_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});

		mDialog.show();
		return mDialog;
	}

	// Hides the keyboard, then shows a bottom popup with sort, sign-out and cancel rows. Each row
	// dismisses the popup before it acts, and the popup also cancels on back or a touch outside
	// it.
	protected void openDialog() {
		if (getCurrentFocus() != null)
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

		pDialog = new Dialog(EventListActivity.this);
		pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		pDialog.setContentView(R.layout.layout_event_popup);
		pDialog.setCancelable(true);
		pDialog.getWindow().setBackgroundDrawableResource(R.color.black_trans);
		pDialog.setCanceledOnTouchOutside(true);

		LinearLayout ll_sort_A_Z = (LinearLayout) pDialog.findViewById(R.id.ll_sort_A_Z);
		LinearLayout ll_sort_Z_A = (LinearLayout) pDialog.findViewById(R.id.ll_sort_Z_A);
		LinearLayout ll_new_to_old = (LinearLayout) pDialog.findViewById(R.id.ll_new_to_old);
		LinearLayout ll_old_to_new = (LinearLayout) pDialog.findViewById(R.id.ll_old_to_new);
		LinearLayout ll_sign_out = (LinearLayout) pDialog.findViewById(R.id.ll_sign_out);
		LinearLayout ll_cancel = (LinearLayout) pDialog.findViewById(R.id.ll_cancel);

		ll_sort_A_Z.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pDialog.dismiss();
				callSortByAlphabet(true);
			}
		});

		ll_sort_Z_A.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pDialog.dismiss();
				callSortByAlphabet(false);
			}
		});

		ll_new_to_old.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pDialog.dismiss();
				callSortByDate(false);
			}
		});

		ll_old_to_new.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pDialog.dismiss();
				callSortByDate(true);
			}
		});

		ll_sign_out.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pDialog.dismiss();
				onlogout();
			}
		});

		ll_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pDialog.dismiss();
			}
		});

		// The display size is read on each open, so the popup matches the current rotation. The
		// values are also written to the shared util fields that other code reads.
		Display display = getWindowManager().getDefaultDisplay();
		util.SCREEN_WIDTH = display.getWidth();
		util.SCREEN_HEIGHT = display.getHeight();

		// full-screen popup anchored at the bottom without dimming
		Window window = pDialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		wlp.dimAmount = 0.0f;
		wlp.gravity = Gravity.BOTTOM;
		wlp.width = util.SCREEN_WIDTH;
		wlp.height = util.SCREEN_HEIGHT;
		// Assigning flags directly replaces every window flag with FLAG_NOT_TOUCH_MODAL, so
		// touches outside the popup's bounds pass to the windows behind it.
		wlp.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		window.setAttributes(wlp);
		pDialog.getWindow().setWindowAnimations(R.style.dialog_animation);
		pDialog.show();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	// Keeps the new extras in pushbundle, reports the push instance ID and type through
	// registerUserPushCapture, and reloads the list. The rebuilt list can then call
	// setCurrentEvent. setIntent is not called, so getIntent elsewhere still returns the intent
	// that started the activity.
	@Override
	protected void onNewIntent(Intent intent) {
		pushbundle = intent.getExtras();
		if (pushbundle != null) {
			String pushInstanceId = "";
			// A key counts only when it is present and non-empty. Missing values are passed on as
			// empty strings.
			if (pushbundle.containsKey("PUSHMSGINSTANCEID") && (pushbundle.getString("PUSHMSGINSTANCEID") != null) && (pushbundle.getString("PUSHMSGINSTANCEID").length() > 0)) {
				pushInstanceId = pushbundle.getString("PUSHMSGINSTANCEID");
			}
			if (pushbundle.containsKey("PUSHMSGTYPE") && (pushbundle.getString("PUSHMSGTYPE") != null) && (pushbundle.getString("PUSHMSGTYPE").length() > 0)) {
				try {
					screenId = pushbundle.getString("PUSHMSGTYPE");
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			util.registerUserPushCapture(EventListActivity.this, pushInstanceId, screenId, false);
		}
		getEventsAfterFilter();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if (pushbundle != null) {
			String pushScreenId = "";
			String pushInstanceId = "";
			if (pushbundle.containsKey("PUSHMSGINSTANCEID") && (pushbundle.getString("PUSHMSGINSTANCEID") != null) && (pushbundle.getString("PUSHMSGINSTANCEID").length() > 0)) {
				pushInstanceId = pushbundle.getString("PUSHMSGINSTANCEID");
			}
			if (pushbundle.containsKey("PUSHMSGTYPE") && (pushbundle.getString("PUSHMSGTYPE") != null) && (pushbundle.getString("PUSHMSGTYPE").length() > 0)) {
				try {
					pushScreenId = pushbundle.getString("PUSHMSGTYPE");
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			util.registerUserPushCapture(EventListActivity.this, pushInstanceId, pushScreenId, false);
		}
	}
		
	// Chooses the event to open automatically: the saved current event ID, replaced by a non-empty
	// push event ID. When util reports that the current event is available, the first adapter item
	// whose ID matches without regard to case is opened through onAutoCallMainActivity, and the
	// scan stops. With no adapter, nothing happens.
	private void setCurrentEvent() {
		if (adapter != null) {
			final int countEvent = adapter.getItemCount();
			Event currEvent = null;
			String savedCurrentEventID = pref.LoadPreferences(Storage.CS_CURRENTEVENT.name());
			if(pushbundle !=null) {
				if (pushbundle.containsKey("PUSHMSGEVENTID") && (pushbundle.getString("PUSHMSGEVENTID") != null) && (pushbundle.getString("PUSHMSGEVENTID").length() > 0)) {
					savedCurrentEventID = pushbundle.getString("PUSHMSGEVENTID");
				}
			}
			if (util.isCurrentEventAvailiable(dbHandler, pref)) {
				for (int i = 0; i < countEvent; i++) {
					currEvent = adapter.getItem(i);
					if (currEvent != null && savedCurrentEventID != null && savedCurrentEventID.trim().length() > 0
							&& currEvent.eventID.equalsIgnoreCase(savedCurrentEventID)) {
						onAutoCallMainActivity(currEvent);
						return;
					}
				}
			} else {
				// The saved ID is read again here, so only a stored current event, not a push ID,
				// leads to clearing it and showing the no-access toast.
				savedCurrentEventID = pref.LoadPreferences(Storage.CS_CURRENTEVENT.name());
				if (savedCurrentEventID != null && savedCurrentEventID.trim().length() > 0) {
					pref.SavePreferences(Storage.CS_CURRENTEVENT.name(), "");
					Toast.makeText(EventListActivity.this, R.string.curr_event_no_access, Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	// Routes every view that registered this activity as its listener by view ID. Several IDs
	// share one action, such as the four logout IDs and the three refresh IDs.
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.atoz:
			callSortByAtoZ();
			break;

		case R.id.date:
			callSortByDate();
			break;
		case R.id.btn_right:
			// Refreshes from the server with a progress bar, the same action as the refresh
			// buttons.
			fetchEvents(true);
			break;

		case R.id.btn_logout_header:
		case R.id.ll_logout_header:
		case R.id.ll_btn_logout:
		case R.id.btn_logout:
			onlogout();
			break;

		case R.id.btn_refresh:
		case R.id.ll_refresh_header:
		case R.id.ll_btn_refresh:
			fetchEvents(true);
			break;

		// The first tap opens the search bar, focuses the box and forces the keyboard up. The next
		// tap hides the bar and keyboard and clears search, while the box text and the filtered
		// list stay as they were.
		case R.id.ll_btn_search:
		case R.id.ll_search_header:
			if(!isSearched) {
				include_search.setVisibility(View.VISIBLE);
				id_edttxt_search.setFocusableInTouchMode(true);
				id_edttxt_search.requestFocus();
				id_edttxt_search.setFocusable(true);
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
				isSearched = true;
			} else {
				search="";
				include_search.setVisibility(View.GONE);
				imm.hideSoftInputFromWindow(id_edttxt_search.getWindowToken(), 0);
				isSearched = false;
			}
			break;
		case R.id.btn_settings:
		case R.id.ll_btn_settings:
			openDialog();
			break;
		case R.id.btn_settings_header:
		case R.id.ll_setting_header:
			openDialog();
			break;
		// The open-events screen replaces this one. finish() removes this activity, so back does
		// not return to it.
		case R.id.ll_btn_add_event:
			Intent openEvent = new Intent(EventListActivity.this, OpenEventListActivity.class);
			startActivity(openEvent);
			finish();
			break;
			
		// Clearing the text fires the text watcher with an empty query, which restores the list
		// kept in holder_eventlist through filterEvent. Control then falls into default, which
		// only breaks.
		case R.id.btn_cancel:
			id_edttxt_search.setText("");
			imm.hideSoftInputFromWindow(id_edttxt_search.getWindowToken(), 0);

		default:

			break;
		}

	}

	// Asks for confirmation in the custom dialog. The view with ID tv_cancel only dismisses it,
	// and the view with ID tv_yes logs out through util when a user is signed in.
	public void onlogout() {

		final Dialog alertDialog = new Dialog(EventListActivity.this);
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.setContentView(R.layout.custom_alert_dialog);

		final TextView tv_title = (TextView) alertDialog.findViewById(R.id.tv_cancel);
		final TextView tv_message = (TextView) alertDialog.findViewById(R.id.tv_yes);
		TextView mtv_message = (TextView) alertDialog.findViewById(R.id.tv_message);
		mtv_message.setText("Are you sure you want to log-out?");
		tv_message.setEnabled(true);
		tv_title.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});

		tv_message.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MyApplication.setScreenNameGa(EventListActivity.this, "User Logout");
				alertDialog.dismiss();
				if (util.user != null) {
					if (util.user != null) {
						util.doLogout(EventListActivity.this, dbHandler);
					}
				}

			}
		});

		if (!alertDialog.isShowing()) {
			alertDialog.show();

		}
	}

	// Makes the event current in util and in preferences, then opens MainHome_Activity. When a
	// download timestamp is stored under the event's ID, the home screen opens at once and carries
	// the launch extras if they include COMINGFROM, otherwise the push extras. Without a
	// timestamp, the event data is downloaded first, the timestamp is stored, event settings are
	// applied, and the home screen opens without extras.
	public void onAutoCallMainActivity(Event currentevents) {

		System.out.println("==== clicked on ======: "
				+ currentevents.eventID);
		UtilClass.getInstance().currentevents = currentevents;

			String eventpref = pref
					.LoadPreferences(currentevents.eventID);
			pref.SavePreferences(Storage.CS_CURRENTEVENT.name(),
					UtilClass.getInstance().currentevents.eventID);

			if (!UtilClass.isNullOrBlank(eventpref)) {

				Intent main = new Intent(EventListActivity.this,
						MainHome_Activity.class);
				String comingfrom = null;
				Bundle  bundle = getIntent().getExtras();
				
				if(bundle != null) {
					if (bundle.containsKey("COMINGFROM") && (bundle.getString("COMINGFROM") != null) && (bundle.getString("COMINGFROM").length() > 0)) {
						comingfrom = bundle.getString("COMINGFROM");
	
					}
				}
				
				if ((comingfrom != null) && (bundle != null)) {
					main.putExtras(bundle);
					
				} else if (pushbundle != null) {
					main.putExtras(pushbundle);
				}
				startActivity(main);

				finish();

			} else {
				DataBaseHandler dbHandler = DataBaseHandler.getInstance(this);
				new GenericDataDownloadTask(
						EventListActivity.this, true, null, dbHandler,
						currentevents.eventID, UtilClass.getInstance().user.userID,
						new ProcessTask() {
							@Override
							public void completeTask() {
								// The download time is stored as text in the "MMM d, yyyy h:mm a"
								// pattern. Checks in this class only test whether that value is
								// blank.
								SimpleDateFormat dateFormat = new SimpleDateFormat(
										"MMM d, yyyy h:mm a");
								Date date = new Date(System.currentTimeMillis());
								String formattedDate = dateFormat.format(date);
								pref.SavePreferences(
										UtilClass.getInstance().currentevents.eventID,
										formattedDate);
									util.setEventSettings(dbHandler);
								
								Intent main
										= new Intent(
										EventListActivity.this,
										MainHome_Activity.class);
								startActivity(main);
								finish();

							}
						}).execute();

			}


	}
	// Loads the current event's groups between open() and close(). When there are any,
	// util.navigateToDisclaimer continues the flow. Otherwise the event's stored timestamp is
	// blanked, so the next open of that event downloads its data again.
	public void callMainActivity() {

		dbHandler.open();
		List<Child> groups = this.dbHandler.populateGroup(util.currentevents.eventID);
		dbHandler.close();
		if(groups != null && !groups.isEmpty()){
		util.navigateToDisclaimer(EventListActivity.this, dbHandler,
				pref);}
		else{
			pref.SavePreferences(UtilClass.getInstance().currentevents.eventID, "");
		} 
	}

	// Picks the first screen for the current event from a media record. With no record, or no file
	// on disk, it opens MainHome_Activity. Type "1" opens EventSplashScreenActivity with the time
	// span, and Type "2" opens EventWelcomeScreenActivity. When Switch is "true" that screen shows
	// every time and the per-event "splash" flag is cleared. Otherwise it shows once, the flag is
	// set, and later calls go straight home.
	private void navigateToApp(EventMediaInfo mEventMediaInfo) {

		if (mEventMediaInfo != null) {

			// Here ext keeps its leading dot. Example: ".../s/intro.jpg" gives ext ".jpg", name
			// "intro.jpg" and fileName "intro.jpg".
			String ext = mEventMediaInfo.URI.substring(mEventMediaInfo.URI.lastIndexOf('.'));
			String name = mEventMediaInfo.URI.substring(mEventMediaInfo.URI.lastIndexOf('/') + 1, mEventMediaInfo.URI.length());
			fileName = name.substring(0, name.lastIndexOf('.')) + ext;

			String assestpath = util.setMckSplashDirpath("", mEventMediaInfo.folderName,
					pref.LoadPreferences(Storage.CS_CURRENTEVENT.name()), this) + "/" + fileName;
			System.out.println("assestpath: " + assestpath);
			File imgFile = new File(assestpath);
			if (imgFile.exists()) {

				Intent intent = null;
				String cacheflag = "";

				if (mEventMediaInfo.Switch.equalsIgnoreCase("true")) {
					pref.SavePreferences(UtilClass.getInstance().currentevents.eventID + "splash", "");
					if (mEventMediaInfo.Type.equalsIgnoreCase("1")) {
						intent = new Intent(EventListActivity.this, EventSplashScreenActivity.class);
						intent.putExtra("TimeSpan", mEventMediaInfo.TimeSpan);
						intent.putExtra("URL", mEventMediaInfo.URI);
						intent.putExtra("FolderName", mEventMediaInfo.folderName);

					} else if (mEventMediaInfo.Type.equalsIgnoreCase("2")) {
						intent = new Intent(EventListActivity.this, EventWelcomeScreenActivity.class);
						intent.putExtra("URL", mEventMediaInfo.URI);
						intent.putExtra("FolderName", mEventMediaInfo.folderName);
					}

				} else {

					cacheflag = pref.LoadPreferences(UtilClass.getInstance().currentevents.eventID
							+ "splash");

					if (cacheflag != null && cacheflag.trim().length() > 0) {
						intent = new Intent(EventListActivity.this,
								MainHome_Activity.class);

					} else {
						pref.SavePreferences(
								UtilClass.getInstance().currentevents.eventID + "splash",
								"true");
						if (mEventMediaInfo.Type.equalsIgnoreCase("1")) {
							intent = new Intent(EventListActivity.this,
									EventSplashScreenActivity.class);
							intent.putExtra("TimeSpan",
									mEventMediaInfo.TimeSpan);
							intent.putExtra("URL", mEventMediaInfo.URI);
							intent.putExtra("FolderName",
									mEventMediaInfo.folderName);

						} else if (mEventMediaInfo.Type.equalsIgnoreCase("2")) {
							intent = new Intent(EventListActivity.this,
									EventWelcomeScreenActivity.class);
							intent.putExtra("URL", mEventMediaInfo.URI);
							intent.putExtra("FolderName",
									mEventMediaInfo.folderName);
						}
					}

				}
				// An unmatched Type leaves intent null, so nothing starts and this screen stays
				// open.
				if (intent != null) {
					startActivity(intent);
					finish();
				}
			} else {
				startActivity(new Intent(EventListActivity.this, MainHome_Activity.class));
				finish();
			}

		} else {
			startActivity(new Intent(EventListActivity.this, MainHome_Activity.class));
			finish();
		}
	}

	// Uses the first disclaimer record for the current event. Frequency "1" shows the disclaimer
	// once per event, tracked by a per-event "disclaimer" flag, and after that the home screen
	// opens instead. Any other frequency clears the flag and shows the disclaimer every time. With
	// no disclaimers, navigateToApp starts and finishes on its own, and intent stays null here.
	private void navigatetoDisclaimer(EventMediaInfo mEventMediaInfo) {

		ArrayList<Disclaimer> mDisclaimerList = dbHandler.getAllDisclaimerInfo(UtilClass.getInstance().currentevents.eventID, "true");
		Intent intent = null;
		if((mDisclaimerList != null) && (!mDisclaimerList.isEmpty())){
			Disclaimer mDisclaimer = mDisclaimerList.get(0);
			if (mDisclaimer != null && mDisclaimer.frequency.equalsIgnoreCase("1")) {

				String cacheflag = pref.LoadPreferences(UtilClass.getInstance().currentevents.eventID + "disclaimer");
				if (cacheflag != null && cacheflag.trim().length() > 0) {
					intent = new Intent(EventListActivity.this, MainHome_Activity.class);

				} else {
					pref.SavePreferences(UtilClass.getInstance().currentevents.eventID + "disclaimer", "true");
					intent = new Intent(EventListActivity.this, DisclaimerActivity.class);
				}
			} else {
				pref.SavePreferences(UtilClass.getInstance().currentevents.eventID + "disclaimer", "");
				intent = new Intent(EventListActivity.this, DisclaimerActivity.class);
			}
		} else {
			navigateToApp(mEventMediaInfo);
		}

		if (intent != null) {
			startActivity(intent);

			finish();
		}
	}

	// Flips the date order on each tap and shows the matching icon: true requests order code 1 and
	// false requests code 2. Setting orderA2Z to true means the next name tap flips it to false
	// and asks for code 3. The name icon goes back to its neutral image.
	private void callSortByDate() {
		MyApplication.setScreenNameGa(EventListActivity.this, "Sort By Time");
		orderA2Z = true;
		image_atoz.setBackgroundResource(R.drawable.btn_sort_name);
		orderDate = !orderDate;
		if (orderDate) {
			image_date.setBackgroundResource(R.drawable.btn_sort_date_descending);
			filterEvent(1, null, search, false);
		} else {
			image_date.setBackgroundResource(R.drawable.btn_sort_date_ascending);
			filterEvent(2, null, search, false);

		}

	}
	// Sets a fixed date order instead of toggling it: oldest first requests code 2 and newest
	// first requests code 1, the same codes the toggle uses. The icons and orderDate stay
	// unchanged.
	private void callSortByDate(boolean oldDate) {
		if(oldDate)
		{
			MyApplication.setScreenNameGa(EventListActivity.this, "Sort by Oldest to Newest");
		}
		else
		{
			MyApplication.setScreenNameGa(EventListActivity.this, "Sort by Newest to Oldest");
		}
		orderA2Z = true;

		if(oldDate)
			filterEvent(2, null, search, false);
		else
			filterEvent(1, null, search, false);

	}
	// Name sort toggle. The date flag is cleared and its icon made neutral, then orderA2Z flips.
	// True requests code 4 with the ascending icon, and false requests code 3 with the descending
	// icon. From the starting state, the first tap gives code 4.
	private void callSortByAtoZ() {
		orderDate = false;
		image_date.setBackgroundResource(R.drawable.btn_sort_date);

		orderA2Z = !orderA2Z;
		if (orderA2Z) {
			image_atoz.setBackgroundResource(R.drawable.btn_sort_name_ascending);
			filterEvent(4, null, search, false);
		} else {
			image_atoz.setBackgroundResource(R.drawable.btn_sort_name_descending);
			filterEvent(3, null, search, false);
		}
	}
	// Fixed name order for the dialogs. az requests code 3 and shows the descending icon;
	// otherwise code 4 is requested and the icon is left alone. orderA2Z is not touched, so the
	// next header tap still flips its earlier value.
	private void callSortByAlphabet(final boolean az) {
		orderDate = false;

		if (az) {
			image_atoz.setBackgroundResource(R.drawable.btn_sort_name_descending);
			MyApplication.setScreenNameGa(EventListActivity.this, "Sort by A to Z");
			filterEvent(3, null, search, false);
		} else {
			MyApplication.setScreenNameGa(EventListActivity.this, "Sort by Z to A");
			filterEvent(4, null, search, false);
		}

	}

	// Downloads the user's events through EventTask with fixed extra arguments, with or without a
	// progress bar. On completion it stops the swipe spinner, puts both sort icons back to their
	// starting images, applies branding again and reloads the list from the database. Without a
	// signed-in user, nothing is requested.
	private void fetchEvents(boolean showProgressBar) {

		MyApplication.setScreenNameGa(EventListActivity.this, "All Events: Refresh Data");
		
		if (util.user != null) {
			new EventTask(EventListActivity.this, dbHandler, new ProcessTask() {
				
				@Override
				public void completeTask() {
					if (swipeLayout.isRefreshing())
						swipeLayout.setRefreshing(false);
					image_atoz.setBackgroundResource(R.drawable.btn_sort_name);
					image_date.setBackgroundResource(R.drawable.btn_sort_date_descending);
					setAllEventBranding();
					getEventsAfterFilter();
				}
			}, showProgressBar, "Refreshing...").execute(util.user.userID, "", "", "", "0","");
		}

	}


	// Reloads every event for the user, copies them unfiltered into temp_eventlist and builds the
	// list with order code 1. The copy keeps originalEventList as the full set while filterEvent
	// replaces temp_eventlist with narrower lists. An empty result, or no user, shows the
	// no-records text.
	private void getEvents() {
		if (originalEventList != null && !originalEventList.isEmpty()) {
			originalEventList.clear();
		} else {
			originalEventList = new ArrayList<Event>();
		}
		dbHandler.open();

		if (util.user != null) {
			originalEventList = dbHandler.getAllEvent(null, util.user.userID);
		}
		dbHandler.close();

		if (originalEventList != null && !originalEventList.isEmpty()) {
			System.out.println("=========originalEventList size: " + originalEventList.size());

			temp_eventlist = new ArrayList<Event>();
			if (originalEventList != null && !originalEventList.isEmpty()) {
				temp_eventlist.addAll(originalEventList);
			}

			prepareListView(1, null);
		} else {
			recyclerView.setVisibility(View.GONE);
			tv_no_records_found.setVisibility(View.VISIBLE);
		}
	}
	
	// With the filter preference off, this does the same as getEvents with the header on. With it
	// on, the header is off, the theme colour is applied again, and an event is kept only when one
	// of its comma-separated type IDs belongs to an enabled filter type.
	private void getEventsAfterFilter() {
		boolean isFilterEnabled = pref.getBooleanPref(AppPreferences.Storage.ALL_EVENT_FILTER_ENABLED.name());

		if(!isFilterEnabled) {
			ll_filter.setVisibility(View.GONE);
			showHeader = true;
			getEvents();
		}else {
			ll_filter.setVisibility(View.VISIBLE);
			showHeader = false;
			themeColor = pref.LoadPreferences(Storage.ALL_EVENT_FILTER_THEME_COLOR.name());
			if (themeColor != null && !themeColor.isEmpty() && themeColor.startsWith("#")) {
				tvFilter.setTextColor(Color.parseColor(themeColor));
				if(ivFilter.getDrawable() != null)
					ivFilter.getDrawable().setColorFilter(Color.parseColor(themeColor), Mode.MULTIPLY);
			}

			ArrayList<EventFilter> filterTypeList = new ArrayList<>();
			if (originalEventList != null && !originalEventList.isEmpty()) {
				originalEventList.clear();
			} else {
				originalEventList = new ArrayList<Event>();
			}
			dbHandler.open();

			if (util.user != null) {
				originalEventList = dbHandler.getAllEvent(null, util.user.userID);
			}
			filterTypeList =dbHandler.getAllEventFilterTypes();
			dbHandler.close();

			if (originalEventList != null && !originalEventList.isEmpty()) {
				System.out.println("=========originalEventList size: " + originalEventList.size());

				temp_eventlist = new ArrayList<Event>();
				if (originalEventList != null && !originalEventList.isEmpty()) {
					boolean isAllFilterTypeEnabled = true;
					List<String> typeIDs = new ArrayList<>();
					// Collects the IDs of enabled types, and one disabled type is enough to turn
					// filtering on. When every type is enabled, when none is, or when no types
					// exist, the full list is kept. Example: with type 5 on and type 7 off, an
					// event with types "5,9" is kept and one with "7" is dropped.
					for (int i = 0; i < filterTypeList.size(); i++) {
						boolean isEnabled = pref.getBooleanPrefForFilters(filterTypeList.get(i).Name);
						if(isEnabled)
							typeIDs.add(filterTypeList.get(i).ID);
						else
							isAllFilterTypeEnabled = false;
					}
					if(!isAllFilterTypeEnabled) {
						if (typeIDs.isEmpty())
							temp_eventlist.addAll(originalEventList);
						else {
							for (Event e : originalEventList) {
								// A types value without a comma becomes a one-item array, and an
								// empty or null value becomes an empty array that matches nothing.
								// Only the filter ID is trimmed, so each token is compared exactly
								// as split.
								String[] typeStrings = new String[0];
								if (e.types != null && !e.types.isEmpty()) {
									if (e.types.contains(",")) {
										typeStrings = e.types.split(",");
									} else
										typeStrings = new String[]{e.types};
								}
								for (String typeId : typeIDs) {
									boolean isAdd = false;
									for (String type : typeStrings) {
										if (typeId.trim().equals(type)) {
											temp_eventlist.add(e);
											isAdd = true;
											break;
										}
									}
									// Stopping after the first match adds each event at most once,
									// even when several of its types are enabled.
									if (isAdd)
										break;
								}
							}
						}
					} else {
						temp_eventlist.addAll(originalEventList);
					}
				}
				prepareListView(1, null);
			} else {
				recyclerView.setVisibility(View.GONE);
				tv_no_records_found.setVisibility(View.VISIBLE);
			}
		}

	}

	// Rebuilds temp_eventlist from originalEventList on a background thread. It keeps events whose
	// name or short address contains the filter text, ignoring case, and keeps all events when the
	// filter is blank. A non-cancellable progress dialog covers the work, and prepareListView runs
	// on the main thread in onPostExecute.
	private void listPrep(final int orderType, final String comingfrom){
		new AsyncTask<Object, Object, Object>() {
			private ProgressDialog progdialog;

			@Override
			protected void onPreExecute() {
				progdialog = new ProgressDialog(EventListActivity.this, R.style.CustomDialogTheme);
				progdialog.show();
				progdialog.setContentView(R.layout.customdialog);
				progdialog.setCanceledOnTouchOutside(false);
				progdialog.setIndeterminate(false);
				progdialog.setCancelable(false);
			}

			@Override
			protected Object doInBackground(Object... params) {

				if (temp_eventlist == null) {
					temp_eventlist = new ArrayList<Event>();
				}
				if (!temp_eventlist.isEmpty()) {
					temp_eventlist.clear();
				}
				if (originalEventList != null && !originalEventList.isEmpty()) {
					if (filter.trim().length() == 0) {
						temp_eventlist.addAll(originalEventList);
					} else {
						// Lower-cases the shared filter field itself, not a copy.
						filter = filter.toLowerCase();
						for (int i = 0; i < originalEventList.size(); i++) {
							Event event = originalEventList.get(i);
							if (event.eventName.trim().toLowerCase().contains(filter)
									|| event.shortAddress.trim().toLowerCase().contains(filter)) {
								temp_eventlist.add(event);
							}

						}
					}
				}
				return null;
			}

			@Override
			protected void onPostExecute(Object result) {
				if (progdialog != null && progdialog.isShowing()) {
					progdialog.dismiss();
				}
				
				prepareListView(orderType, comingfrom);
			}

		}.execute(null, null, null);
	}
	
	// The list the adapter currently shows. filterEvent replaces it with each result, and
	// getEvents, getEventsAfterFilter and listPrep rebuild it on reload.
	private ArrayList<Event> temp_eventlist = new ArrayList<Event>();
	// Snapshot of the list taken when a search starts, and null while no search is in progress.
	// filterEvent sets it back to null when the query becomes empty.
	private ArrayList<Event> holder_eventlist = null;
	// Filters either the holder snapshot (when useHolder is set) or the list currently shown,
	// matching the query as a substring of the event name or short address without regard to case.
	// The result becomes the shown list, and a fresh adapter is built over it with the given order
	// code. Because the non-holder path starts from the shown list, a sort during a search keeps
	// the current results.
	private void filterEvent(final int orderType,
			 final String comingfrom,  final String filter, final Boolean useHolder) {

		// Stored so later searches and refreshes reuse this order code.
		param=orderType;
		recyclerView.setVisibility(View.VISIBLE);

		// remember the unfiltered list when a search starts
		if (useHolder) {
			// The holder is captured when the query is not empty and no holder exists yet, which
			// is the first change of a new search, whether a single keystroke or text of several
			// characters arriving at once, such as pasted text. onRestoreInstanceState and
			// onRefresh may also assign holder_eventlist themselves before calling in.
			if (filter.trim().length() >= 1 && holder_eventlist == null)
				holder_eventlist = temp_eventlist;
		}

		ArrayList<Event> temp_filter_eventlist = new ArrayList<Event>();
		if (useHolder) {
			// A null or empty holder gives an empty result, and the no-records text is shown.
			if (holder_eventlist != null && !holder_eventlist.isEmpty()) {

				// An empty query returns the whole snapshot and ends the search by setting the
				// holder to null. Example: with a holder of ten events, "ab" shows three, deleting
				// to "" shows all ten again, and the next keystroke captures a new holder.
				if (filter.trim().length() == 0) {
					temp_filter_eventlist.addAll(holder_eventlist);
					holder_eventlist = null;
				} else {
					String searchText = filter.toLowerCase();
					for (int i = 0; i < holder_eventlist.size(); i++) {
						Event event = holder_eventlist.get(i);
						String currentevent = event.eventName.trim();
						String venu = event.shortAddress.trim();
						currentevent = currentevent.toLowerCase();
						venu = venu.toLowerCase();

						if (currentevent.contains(searchText) || venu.contains(searchText)) {

							temp_filter_eventlist.add(event);
						}

					}
				}
			}
		} else {
			if (temp_eventlist != null && !temp_eventlist.isEmpty()) {

				if (filter.trim().length() == 0) {
					temp_filter_eventlist.addAll(temp_eventlist);
				} else {
					String searchText = filter.toLowerCase();
					for (int i = 0; i < temp_eventlist.size(); i++) {
						Event agd = temp_eventlist.get(i);
						String currentevent = agd.eventName.trim();
						String venu = agd.shortAddress.trim();
						currentevent = currentevent.toLowerCase();
						venu = venu.toLowerCase();

						if (currentevent.contains(searchText) || venu.contains(searchText)) {

							temp_filter_eventlist.add(agd);
						}

					}
				}
			}
		}

		temp_eventlist = new ArrayList<Event>();
		temp_eventlist = temp_filter_eventlist;
		if (temp_eventlist != null) {
			// A new adapter is built on every call, so the click listener, title colour, header
			// setting and filter types match the current state.
			adapter = new EventAdapterForRecyclerView(EventListActivity.this, 0, showHeader
					, selectEventtitleTextColor,
					temp_eventlist, dbHandler.getAllEventFilterTypes(), orderType, new RecycleViewAdapterItemClickListener() {
				@Override
				public void onItemClick(View view, int position, Object valueObject) {
					if (valueObject instanceof Event) {
						tempClickEvent = (Event) valueObject;
						doEventClick(tempClickEvent);
					}
				}
			});
			recyclerView.setAdapter(adapter);
			setSpanArrangementsForTablets();
			adapter.notifyDataSetInvalidated();
			adapter.notifyDataSetChanged();


			// A "header" caller keeps focus in the search box after the list is rebuilt.
			if(!UtilClass.isNullOrBlank(comingfrom)) {
				if (comingfrom.equalsIgnoreCase("header")) {
					id_edttxt_search.setFocusableInTouchMode(true);
					id_edttxt_search.requestFocus();
					id_edttxt_search.setFocusable(true);
				}
			}

			// Exactly one of the list and the no-records text ends up visible.
			if (!temp_eventlist.isEmpty()) {
				recyclerView.setVisibility(View.VISIBLE);
				tv_no_records_found.setVisibility(View.GONE);
			} else {
				tv_no_records_found.setVisibility(View.VISIBLE);
				recyclerView.setVisibility(View.GONE);
			}
		}
	
	}


	// Opens a tapped event when the network is available and otherwise shows a no-network toast.
	// It logs the action and analytics, makes the event current, and then picks a download path
	// from two stored timestamps.
	void doEventClick(final Event currentevents) {

		if (UtilClass.isNetworkAvailable(EventListActivity.this)) {
			// A new AppPreferences is used here, and the callbacks below refer to this local
			// instance, not the field.
			final AppPreferences pref = new AppPreferences(this);
			System.out.println("==== clicked on ======: "
					+ currentevents.eventID);
			util.currentevents = currentevents;

			// The action is reported with an empty completion callback, so nothing waits on its
			// result.
			new RegisterUserActionTask(this, "", new CompleteTask() {
				@Override
				public void completeTask(Object result) {
				}
			}).execute("0","16", util.user.userID, util.currentevents.eventID);
			MyApplication.setGATracking(this, "Event", "Download", util.currentevents.eventName, null);

			// serverStamp is the per-event download time stored under the event ID. lastStamp is
			// the time user data was last refreshed.
			final String serverStamp = pref.LoadPreferences(currentevents.eventID);
			pref.SavePreferences(Storage.CS_CURRENTEVENT.name(),
					util.currentevents.eventID);
			final DataBaseHandler dbHandler = DataBaseHandler.getInstance(EventListActivity.this);
			final String lastStamp = pref.LoadPreferences(AppPreferences.Storage.LAST_UPDATED_USER_DATA.name());

			// The event was downloaded before. If user data has never been refreshed, it is
			// refreshed and the time stored before handing on to util.downloadTutorialAssets;
			// otherwise the flow goes straight there.
			if (!UtilClass.isNullOrBlank(serverStamp)) {
				if (UtilClass.isNullOrBlank(lastStamp)) {
					new RefreshTask(EventListActivity.this, new ProcessTask() {
						@Override
						public void completeTask() {
							SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy h:mm a");
							Date date = new Date(System.currentTimeMillis());
							String formattedDate = dateFormat.format(date);
							pref.SavePreferences(AppPreferences.Storage.LAST_UPDATED_USER_DATA.name(), formattedDate);
							util.downloadTutorialAssets(EventListActivity.this, dbHandler, currentevents, true);
						}
					}, true, "3").execute();
				} else {
					util.downloadTutorialAssets(EventListActivity.this, dbHandler, currentevents, true);
				}
			} else {

				// The event was never downloaded. Its data is fetched, the download time stored
				// and event settings applied before handing on to downloadTutorialAssets.
				new GenericDataDownloadTask(
						EventListActivity.this, true, null, dbHandler,
						currentevents.eventID, util.user.userID,
						new ProcessTask() {
							@Override
							public void completeTask() {
								SimpleDateFormat dateFormat = new SimpleDateFormat(
										"MMM d, yyyy h:mm a");
								Date date = new Date(System.currentTimeMillis());
								String formattedDate = dateFormat.format(date);
								pref.SavePreferences(
										util.currentevents.eventID,
										formattedDate);
								util.setEventSettings(dbHandler);
								util.downloadTutorialAssets(EventListActivity.this, dbHandler, currentevents, true);
							}
						}).execute();

				// Called right after the download starts, not from its completion callback.
				util.InitialDataEventMicroServices(EventListActivity.this, dbHandler);
			}
		} else {
			Toast.makeText(EventListActivity.this, R.string.nonet,
					Toast.LENGTH_SHORT).show();
		}

	}

	// Shows either the list or the no-records text, builds a new adapter over temp_eventlist, and
	// then decides whether to open an event automatically. With no launch extras, setCurrentEvent
	// runs. With extras that carry COMINGFROM, the push event ID (or "-1" when it is missing)
	// becomes current only if a download timestamp is stored under it, and then setCurrentEvent
	// runs. Extras without COMINGFROM skip auto-opening.
	private void prepareListView(int orderType, String comingfrom) {

		// Both views start hidden, so exactly one ends visible after the check below.
		recyclerView.setVisibility(View.GONE);
		tv_no_records_found.setVisibility(View.GONE);
	
		if ((temp_eventlist != null) && (!temp_eventlist.isEmpty())) {
			recyclerView.setVisibility(View.VISIBLE);
		} else {
			tv_no_records_found.setVisibility(View.VISIBLE);
		}
		if (temp_eventlist != null) {

			adapter = new EventAdapterForRecyclerView(EventListActivity.this, 0, showHeader
					, selectEventtitleTextColor,
					temp_eventlist, dbHandler.getAllEventFilterTypes(), orderType, new RecycleViewAdapterItemClickListener() {
				@Override
				public void onItemClick(View view, int position, Object valueObject) {
					if (valueObject instanceof Event) {
						tempClickEvent = (Event) valueObject;
						doEventClick(tempClickEvent);
					}
				}
			});

			recyclerView.setAdapter(adapter);

			String comingfromExtra = null;
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				if (bundle.containsKey("COMINGFROM") && (bundle.getString("COMINGFROM") != null) && (bundle.getString("COMINGFROM").length() > 0)) {
					comingfromExtra = bundle.getString("COMINGFROM");
				}
				String pushEventId;
				if (bundle.containsKey("PUSHMSGEVENTID") && (bundle.getString("PUSHMSGEVENTID") != null) && (bundle.getString("PUSHMSGEVENTID").length() > 0)) {
					pushEventId = bundle.getString("PUSHMSGEVENTID");
				} else {
					pushEventId = "-1";
				}
				if (comingfromExtra != null) {
					String savedCurrentEventID = pref.LoadPreferences(pushEventId);
					if (savedCurrentEventID != null && savedCurrentEventID.trim().length() > 0) {
						pref.SavePreferences(AppPreferences.Storage.CS_CURRENTEVENT.name(), pushEventId);
						setCurrentEvent();
					}
				}
			} else {
				setCurrentEvent();
			}

			adapter.notifyDataSetInvalidated();
			adapter.notifyDataSetChanged();

			if(!UtilClass.isNullOrBlank(comingfrom)) {
				if (comingfrom.equalsIgnoreCase("header")) {
					id_edttxt_search.setFocusableInTouchMode(true);
					id_edttxt_search.requestFocus();
					id_edttxt_search.setFocusable(true);
				}
			}

		}
	}
	// Both storage request codes retry doEventClick for the last tapped event. A denied write
	// permission first shows an explanation dialog and retries when the user confirms. A denied
	// read permission retries at once, the same as a granted one.
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case PERMISSION_INT_WRITE_EXT_STORAGE: {
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					doEventClick(tempClickEvent);
				} else {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
					alertDialogBuilder.setCancelable(true);
					alertDialogBuilder.setTitle(getString(R.string.permission_storage_title));
					alertDialogBuilder.setMessage(getString(R.string.permission_storage_denied_msg));
					alertDialogBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							doEventClick(tempClickEvent);
						}
					});
					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();
				}
				break;
			}
			case PERMISSION_INT_READ_EXT_STORAGE: {
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					doEventClick(tempClickEvent);
				} else {
					doEventClick(tempClickEvent);
				}
				break;
			}
		}
	}
	// Request codes matched in onRequestPermissionsResult.
	private final int PERMISSION_INT_WRITE_EXT_STORAGE = 586;
	private final int PERMISSION_INT_READ_EXT_STORAGE = 587;

	// The back key goes through exitAppDoubleTap and returns false. Other keys use the default
	// handling.
	@Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
    switch (keyCode) {
	      case KeyEvent.KEYCODE_BACK:
	    	  exitAppDoubleTap();
	          return false;
    	}
		return super.onKeyUp(keyCode, event);
	}
	
	// Confirmation dialog. The view with ID tv_cancel only dismisses it, and the view with ID
	// tv_yes dismisses it and finishes the activity.
	private void exitApp() {
		final Dialog alertDialog = new Dialog(EventListActivity.this);
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.setContentView(R.layout.custom_alert_dialog);

		final TextView tv_yes = (TextView) alertDialog.findViewById(R.id.tv_cancel);
		final TextView tv_no = (TextView) alertDialog.findViewById(R.id.tv_yes);
		
		tv_no.setEnabled(true);
		tv_yes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});

		tv_no.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				finish();
			}
		});

		if (!alertDialog.isShowing()) {
			alertDialog.show();
		}

	}

	// A second back press within 3000 ms of the previous one runs the default back behaviour;
	// otherwise a toast asks for another press. The time is recorded after either branch, so each
	// press starts a new window. Example: presses at 0 and 2500 ms close the screen, while presses
	// at 0 and 3500 ms only show the toast twice.
	private void exitAppDoubleTap() {
		if (back_pressed_time + 3000 > System.currentTimeMillis())
			super.onBackPressed();
		else
			Toast.makeText(getBaseContext(), "Press the Back key again to Close the App", Toast.LENGTH_SHORT).show();

		back_pressed_time = System.currentTimeMillis();

	}

	// Opens WebViewActivity with the title and address, adds CAMEFROM whenever cameFrom is
	// non-null, and finishes this screen.
	public void showInAppWebView(String TITLE, String URL, String cameFrom) {

		Bundle bundle = new Bundle();
		bundle.putString("TITLE", TITLE);
		bundle.putString("URL", URL);
		if (cameFrom != null || !UtilClass.isNullOrBlank(cameFrom)) {

			bundle.putString("CAMEFROM", cameFrom);
		}

		Intent intent = new Intent(EventListActivity.this,
				WebViewActivity.class);
				MyApplication.setScreenNameGa(this, "All Events: Evently url");
		intent.putExtras(bundle);
		startActivity(intent);
		finish();
	}

	// Pull-to-refresh. With network, the user's validity is checked first. Status "1" for a
	// signed-in user shows the server message and logs out. Any other status refreshes events
	// without a progress bar and re-runs a search that has text. Without network, or when starting
	// the check throws, the spinner is stopped.
	@Override
	public void onRefresh() {
		if (UtilClass.isNetworkAvailable(this)) {
			try {
				new CheckUserAvailiablityTask(EventListActivity.this, new ProcessTask() {

					@Override
					public void completeTask() {
						if (util.uservalidityStatus.equalsIgnoreCase("1") && util.user != null) {
							Toast.makeText(EventListActivity.this, util.uservalidityMessage, Toast.LENGTH_SHORT).show();
							util.doLogout(EventListActivity.this, dbHandler);
						} else {
							fetchEvents(false);
							
							// Searches again only while the banner is visible and the search box
							// holds text.
							if (include_banner != null && include_banner.isShown()) {
								if(id_edttxt_search != null && id_edttxt_search.getText() != null && id_edttxt_search.getText().toString().length() > 0)
								{
									// This is true for queries longer than one character. The
									// holder is seeded here from the current list before
									// filtering again.
									if (id_edttxt_search.getText().toString().length() == 0 || id_edttxt_search.getText().toString().length() > 1) {
										holder_eventlist = temp_eventlist;
									}
									filterEvent(param, "header", id_edttxt_search.getText().toString(), true);
								}
							}
						}

					}
				}, false).execute();

			} catch (Exception e) {
				if (swipeLayout.isRefreshing())
					swipeLayout.setRefreshing(false);
			}
		} else {
			Toast.makeText(EventListActivity.this, R.string.nonet, Toast.LENGTH_SHORT).show();
			if (swipeLayout.isRefreshing())
				swipeLayout.setRefreshing(false);
		}

	}

	// When the filter screen returns RESULT_OK, branding is applied again and the list is rebuilt
	// with the new type settings.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK && requestCode == REQUEST_CODE_ACTIVITY_FILTER){
			setAllEventBranding();
			getEventsAfterFilter();
		}
	}

	// On tablets the grid has two spans. View types 0 and 2 fill the row, and type 1 takes half,
	// so two type-1 items sit side by side. Any other type returns -1. Phones use one column and
	// get no lookup.
	private void setSpanArrangementsForTablets() {
		if (util.isTablet) {
			// span size per adapter view type
			((GridLayoutManager) mLayoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

				@Override
				public int getSpanSize(int position) {
					final int viewType = adapter.getItemViewType(position);
					switch (viewType) {
					case 0:
						return 2;

					case 1:
						return 1;

					case 2:
						return 2;

					default:
						return -1;
					}

				}
			});
		}
	}

	// Configuration changes delivered here, instead of by recreating the activity, have their font
	// scale adjusted through UtilClass.
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		adjustFontScale(newConfig);
	}

	public void adjustFontScale(Configuration configuration) {
		UtilClass.adjustFontScale(this, configuration);
	}
}
