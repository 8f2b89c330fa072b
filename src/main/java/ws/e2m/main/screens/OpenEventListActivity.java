/*
 * Shows the open events a user can pick, lets them tick events and submit the chosen IDs, then
 * moves on to EventListActivity. onCreate binds the views, applies colours and calls
 * initOpenEventList. When online with a user set, that method runs OpenEventTask before reading
 * the database; otherwise it reads the database directly. Both paths end in populateEventList,
 * which builds an OpenEventAdapter over the stored events. Checkbox clicks in the adapter update
 * the comma-separated selectedEvents string. submitSelectedEvents sends that string through
 * SubmitOpenEventTask, and fetchEvents then runs EventTask and opens EventListActivity. Search
 * text re-filters eventList into a fresh adapter, and pull-to-refresh clears the selection and
 * reloads.
 */
package ws.e2m.main.screens;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.EventTask;
import ws.e2m.main.asynctask.OpenEventTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.SubmitOpenEventTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.EventMediaInfo;
import ws.e2m.main.models.OpenEvent;
import ws.e2m.main.util.UtilClass;

/**
 * Lint warnings about newer APIs and colour resources are suppressed for every member of the
 * class.
 */
@SuppressLint({"NewApi", "ResourceAsColor"})
public class OpenEventListActivity extends Activity implements OnClickListener,SwipeRefreshLayout.OnRefreshListener {

	// These are the screen root that takes the branding background, the header, the no-results
	// panel, the search bar toggled by the search button, and the cancel area.
	private RelativeLayout rl_open_event_list, rl_open_event_list_header, rl_no_result, include_search, rl_cancel;
	private EditText id_edttxt_search;
	// Used to show and hide the soft keyboard for the search field.
	InputMethodManager imm;
	private TextView txt_topHeading,tv_no_result,tv_select_event;				     
	private ImageView iv_cancel;										
	private ListView lv_open_event_list;
	private EventMediaInfo mEventMediaInfo;
	private LinearLayout ll_btn_search;
	private  DataBaseHandler dbHandler;
	// Holds the last list read by populateEventList and is the source that filterEvent searches,
	// so it stays null until the first populate.
	private ArrayList<OpenEvent> eventList;
	private SwipeRefreshLayout swipeLayout;
	// Holds event IDs joined by commas in click order, such as "4,9", with an empty string meaning
	// nothing is selected; it is rebuilt by getSelectedEvents and reset on create and on refresh.
	private String selectedEvents = "";
	// These colour strings are parsed with Color.parseColor for the search bar, icon tints, row
	// boxes and row text, so each must stay a valid hex colour.
	private String topBarColor = "#FFFFFF";
	public String iconbackColor = "#000000";
	public String eventbodyfontColor = "#000000";
	public String eventboxbackColor = "#FFFFFF";
	public String eventtitlefontColor = "#000000";
	private ArrayList<String> leventlist = new ArrayList<>();
	// Replaced with a new list on every search keystroke.
	private ArrayList<OpenEvent> filter_eventlist = new ArrayList<OpenEvent>();
	// Tracks whether the search bar is currently shown; the search button flips it.
	boolean isSearched = false;
	public UtilClass util = UtilClass.getInstance();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dbHandler = DataBaseHandler.getInstance(this);
		// Phones are locked to portrait, while tablets keep the default orientation.
		if(!util.isTablet) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// Must run before setContentView, because window features cannot be requested once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getApplicationContext();
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);	
		MyApplication.setScreenNameGa(OpenEventListActivity.this, "All Open Events");
		setContentView(R.layout.open_eventlist_activity);
		rl_open_event_list = (RelativeLayout) findViewById(R.id.rl_open_event_list);
		lv_open_event_list = (ListView) findViewById(R.id.lv_open_event_list);
		rl_no_result=(RelativeLayout) findViewById(R.id.rl_no_result);
		txt_topHeading = (TextView) findViewById(R.id.txt_topHeading);	    
		tv_no_result = (TextView) findViewById(R.id.tv_no_result);
		tv_select_event = (TextView) findViewById(R.id.tv_select_event);
		tv_select_event.setOnClickListener(this);
		rl_open_event_list_header = (RelativeLayout) findViewById(R.id.rl_open_event_list_header);
		iv_cancel = (ImageView) findViewById(R.id.iv_cancel);
		iv_cancel.setOnClickListener(this);
		rl_cancel = (RelativeLayout) findViewById(R.id.rl_cancel);
		rl_cancel.setOnClickListener(this);
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
		selectedEvents = "";
		id_edttxt_search = (EditText) findViewById(R.id.edtxt_search);
		// mutate gives the field its own background state, so the tint does not spread to other
		// views sharing the same drawable.
		id_edttxt_search.getBackground().mutate().setColorFilter(Color.parseColor(topBarColor), PorterDuff.Mode.SRC_ATOP);
		Drawable mDrawable = getResources().getDrawable(R.drawable.search_login);
		mDrawable.setColorFilter(Color.parseColor(iconbackColor), PorterDuff.Mode.SRC_ATOP);
		id_edttxt_search.setCompoundDrawablesWithIntrinsicBounds(mDrawable, null, null, null);
		  
		ll_btn_search = (LinearLayout) findViewById(R.id.ll_btn_search);
		ll_btn_search.setOnClickListener(this);
				  
		include_search = (RelativeLayout) findViewById(R.id.include_search);
		include_search.setBackgroundColor(Color.parseColor(topBarColor));
		id_edttxt_search.setTextColor(Color.parseColor(eventbodyfontColor));
		id_edttxt_search.setHintTextColor(Color.parseColor(eventbodyfontColor));

		id_edttxt_search.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Identifier of the action. This will be either the
				// identifier you supplied,
				// or EditorInfo.IME_NULL if being called due to the enter
				// key being
				// pressed.
				boolean handled = false;
				// The keyboard search key only hides the keyboard and consumes the action, because
				// filtering already happens on each keystroke.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (getCurrentFocus() != null) {
						imm.hideSoftInputFromWindow(
								getCurrentFocus().getWindowToken(), 0);

					}
					handled = true;
				}
				return handled;
			}
		});
		  
		id_edttxt_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The full current text is filtered from eventList each time, so deleting
				// characters widens the results again.
				filterEvent(s.toString());
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void afterTextChanged(Editable s) {}
		});

		//method to load the current branding details of apk
		setAllEventBranding();
		// The flag passed to OpenEventTask is true on first load and false on pull-to-refresh.
		initOpenEventList(true);
	}
	
	/*
	 * load open event list screen branding
	 */
	public void setAllEventBranding(){
		// set the background image and color from local image first
		mEventMediaInfo = dbHandler.getAllEventMediaInfoByType("11",UtilClass.SCREEN_X_PIXEL,UtilClass.SCREEN_Y_PIXEL);
		// The local path is rebuilt from the last URI segment. A URI ending "/img/bg.png" gives
		// the name "bg.png", the base "bg" and the extension "png", so the path is the
		// setMckSplashDirpath directory plus "/bg.png".
		if(mEventMediaInfo != null) {
			String fileName = mEventMediaInfo.URI.substring(mEventMediaInfo.URI.lastIndexOf('/')+1, mEventMediaInfo.URI.length());
			String fileNameWithoutExtension = fileName.substring(0,fileName.lastIndexOf('.'));
			String fileExtension= mEventMediaInfo.URI.substring(mEventMediaInfo.URI.lastIndexOf(".")+1).trim();
			String icon_local_path_after_resolution = util.setMckSplashDirpath("", mEventMediaInfo.folderName, "0", this)+"/"+fileNameWithoutExtension+"." + fileExtension;
			rl_open_event_list.setBackground(Drawable.createFromPath(icon_local_path_after_resolution));
		}

		// This lookup runs after the image is applied, so a stored colour, kept in the record's
		// URI field, replaces the background image.
		mEventMediaInfo = dbHandler.getAllEventMediaInfoByType("12","","");
		if(mEventMediaInfo != null) {
			rl_open_event_list.setBackgroundColor(Color.parseColor(mEventMediaInfo.URI));
		}
	}

	// Syncs with the server only when the network is available and a user is logged in;
	// populateEventList then runs from completeTask, or runs at once when offline.
	private void initOpenEventList(boolean isFullScreen){
		if(UtilClass.isNetworkAvailable(OpenEventListActivity.this)&& util.user!=null) {
			new OpenEventTask(OpenEventListActivity.this, dbHandler, new ProcessTask() {
				@Override
				public void completeTask() {
					populateEventList();
				}
			}, isFullScreen).execute(util.user.userID);
		}
		else{
			populateEventList();
		}
	}

	// Both views are hidden first, so exactly one of the list or the no-results panel ends
	// visible.
	private void populateEventList(){
		rl_no_result.setVisibility(View.GONE);
		lv_open_event_list.setVisibility(View.GONE);
		eventList = dbHandler.getAllOpenEvents();
		// The refresh spinner is stopped here because this method ends both the initial load and
		// the pull-to-refresh load.
		if (swipeLayout.isRefreshing()) {
			swipeLayout.setRefreshing(false);
		}
		if (eventList != null && !eventList.isEmpty()) {

			// getView inflates its own row layout, so this layout ID reaches only the ArrayAdapter
			// constructor.
			OpenEventAdapter listAdapter = new OpenEventAdapter(this, R.layout.row_askaquestion_category,eventList);
			lv_open_event_list.setAdapter(listAdapter);
			lv_open_event_list.setVisibility(View.VISIBLE);
		}else{
			rl_no_result.setVisibility(View.VISIBLE);
		}
	}

	// After a submission, this reloads the user's events through EventTask, then opens
	// EventListActivity and finishes this screen. When offline or without a user, it does nothing.
	private void fetchEvents(){
		if(UtilClass.isNetworkAvailable(OpenEventListActivity.this)&& util.user!=null) {
			new EventTask(this, dbHandler, new ProcessTask() {
				@Override
				public void completeTask() {
					Intent in = new Intent(OpenEventListActivity.this,
							EventListActivity.class);
					startActivity(in);
					finish();
				}
			}, false,"Refreshing...").execute(util.user.userID,"","","","0","");
		}
	}

	  
	// Submits only when online. An empty selection shows a toast, and a missing user silently
	// skips the call. On completion, fetchEvents moves the user on to EventListActivity.
	private void submitSelectedEvents(){
		if(UtilClass.isNetworkAvailable(OpenEventListActivity.this)) {
			if(!UtilClass.isNullOrBlank(selectedEvents)) {
				if(util.user!=null) {
					new SubmitOpenEventTask(this, new ProcessTask() {
						@Override
						public void completeTask() {
							fetchEvents();
						}
					}, true).execute(util.user.userID, selectedEvents);
				}
			}
			else{
				Toast.makeText(OpenEventListActivity.this,"Please select at least one event.",Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_select_event:
			// Prints the current selection string to standard output before submitting.
			System.out.println("submitSelectedEvents:"+selectedEvents);
			submitSelectedEvents();
			break;
		case R.id.btn_cancel:
			// Clearing the text fires the text watcher, which restores the full list.
			id_edttxt_search.setText("");
			imm.hideSoftInputFromWindow(id_edttxt_search.getWindowToken(), 0);
			break;
		case R.id.ll_btn_search:
			// Each tap alternates between showing the search bar with focus and the keyboard, and
			// hiding both.
			if (!isSearched) {
				include_search.setVisibility(View.VISIBLE);
				id_edttxt_search.setFocusableInTouchMode(true);
				id_edttxt_search.requestFocus();
				id_edttxt_search.setFocusable(true);
				imm.toggleSoftInput(InputMethodManager.RESULT_SHOWN, 0);
				isSearched = true;
			} else {
				// Hiding the bar leaves the text and the filtered list as they were.
				include_search.setVisibility(View.GONE);
				imm.hideSoftInputFromWindow(id_edttxt_search.getWindowToken(),0);
				isSearched = false;
			}
			break;
		// Both cancel views leave to EventListActivity and finish, just as the back key does.
		case R.id.rl_cancel:
		case R.id.iv_cancel:
			Intent intent=new Intent(OpenEventListActivity.this, EventListActivity.class);
			startActivity(intent);
			finish();
			break;
		}
	}
	
	// The adapter keeps the list it is given and writes checkbox state into its items. A filtered
	// adapter holds the same OpenEvent objects as eventList, so ticks persist across searches.
	class OpenEventAdapter extends ArrayAdapter<OpenEvent>{
		private ArrayList<OpenEvent> objects;
		private Activity context;
		DisplayImageOptions options;
		ImageLoader imageLoader;

		OpenEventAdapter(OpenEventListActivity OpenEventListActivity,
                        int row_askaquestion_category, ArrayList<OpenEvent> objects) {
			super(OpenEventListActivity, row_askaquestion_category, objects);
			this.objects = objects;
			this.context = OpenEventListActivity;

			// Images are cached in memory and on disk and rotated by their EXIF data. RGB_565 uses
			// 2 bytes per pixel instead of 4 for ARGB_8888, halving bitmap memory.
			options = new DisplayImageOptions.Builder()
					.cacheOnDisk(true).cacheInMemory(true)
					.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
					.build();
			// The shared loader is set up with a default configuration built from the activity.
			imageLoader = ImageLoader.getInstance();
			//---Creating default configuration with the giving parameter---
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		}

		/**
		 * Invalidation does nothing here, because the activity replaces the whole adapter instead
		 * of invalidating it.
		 */
		@Override
		public void notifyDataSetInvalidated() {
		}

		@SuppressLint("DefaultLocale")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewHolder holder = null;
			OpenEvent item = null;
			// Rows are recycled through the holder in the tag. Colours and the rounded box
			// are set only when a row is first inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.row_open_event_list,
						null, false);
				// locate views
				holder.tv_event_name = (TextView)convertView.findViewById(R.id.tv_event_name);
				holder.tv_event_duration = (TextView) convertView.findViewById(R.id.tv_event_duration);
				holder.tv_event_venue = (TextView) convertView.findViewById(R.id.tv_event_venue);
				holder.cb_select = (CheckBox) convertView.findViewById(R.id.cb_select);
				holder.ll_event_box = (LinearLayout) convertView.findViewById(R.id.ll_event_box);
				holder.iv_location = (ImageView) convertView.findViewById(R.id.iv_location);
				holder.iv_time = (ImageView) convertView.findViewById(R.id.iv_time);
				holder.rl_evt_logo = (LinearLayout) convertView.findViewById(R.id.rl_evt_logo);
				// The logo container stays hidden until an image finishes loading.
				holder.rl_evt_logo.setVisibility(View.GONE);
				holder.eventLogo = (ImageView) convertView.findViewById(R.id.id_image1);
				holder.loading = (ProgressBar)convertView.findViewById(R.id.loading);

				// Each new row gets its own rounded box with a 10-pixel corner radius, filled with
				// eventboxbackColor.
				final GradientDrawable gd = new GradientDrawable();
				gd.setCornerRadius(10f);
				gd.setColor(Color.parseColor(eventboxbackColor));
				holder.ll_event_box.setBackground(gd);

				holder.tv_event_name.setVisibility(View.GONE);
				holder.tv_event_duration.setVisibility(View.GONE);
				holder.tv_event_venue.setVisibility(View.GONE);

				holder.iv_time.setColorFilter(Color.parseColor(iconbackColor), PorterDuff.Mode.SRC_ATOP);
				holder.iv_location.setColorFilter(Color.parseColor(iconbackColor), PorterDuff.Mode.SRC_ATOP);
				holder.tv_event_name.setTextColor(Color.parseColor(eventtitlefontColor));
				holder.tv_event_duration.setTextColor(Color.parseColor(eventbodyfontColor));
				holder.tv_event_venue.setTextColor(Color.parseColor(eventbodyfontColor));

				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}

			// Recycled rows may still show fields from an earlier event, so each bind hides them
			// before showing only what this item has.
			holder.tv_event_name.setVisibility(View.GONE);
			holder.tv_event_duration.setVisibility(View.GONE);
			holder.tv_event_venue.setVisibility(View.GONE);
			if (objects != null && !objects.isEmpty()) {
				item = objects.get(position);
				if(!UtilClass.isNullOrBlank(item.eventName)){
					holder.tv_event_name.setVisibility(View.VISIBLE);
					holder.tv_event_name.setText(item.eventName);
				}
				// Duration is shown only when both formatted dates exist. startDate and endDate
				// are converted from inputDateFormat to the item's dateFormat and joined with " -
				// ".
				if(!UtilClass.isNullOrBlank(item.startDateFormatted) && !UtilClass.isNullOrBlank(item.endDateFormatted)){
					holder.tv_event_duration.setVisibility(View.VISIBLE);
					holder.tv_event_duration.setText(UtilClass.TimeStampConverter(UtilClass.inputDateFormat,item.startDate.toString().trim(), item.dateFormat) + " - "
							+ UtilClass.TimeStampConverter(UtilClass.inputDateFormat, item.endDate.toString().trim(), item.dateFormat));
				}
				if(!UtilClass.isNullOrBlank(item.eventName)){
					holder.tv_event_venue.setVisibility(View.VISIBLE);
					holder.tv_event_venue.setText(item.shortAddress);
				}
				// Restores the tick from item.select, so a recycled row does not keep another
				// event's checkbox state.
				holder.cb_select.setChecked(item.select);
			}

			// Hidden again on every bind, so only onLoadingComplete can reveal the logo.
			holder.rl_evt_logo.setVisibility(View.GONE);
			if(!UtilClass.isNullOrBlank(item.eventLogo)) {
				// relative logo paths are resolved against the CMS host
				String image = item.eventLogo;
				if (!item.eventLogo.startsWith("http"))
					image = "https://cms.example/" + item.eventLogo;
				final ViewHolder viewholder = holder;
				// The spinner shows while loading and the image view is hidden. On failure the
				// image view returns but its container stays hidden. On success all three become
				// visible.
				imageLoader.displayImage(image, holder.eventLogo, options, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						viewholder.loading.setVisibility(View.VISIBLE);
						viewholder.eventLogo.setVisibility(View.GONE);

					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						viewholder.loading.setVisibility(View.GONE);
						viewholder.eventLogo.setVisibility(View.VISIBLE);

					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						viewholder.loading.setVisibility(View.GONE);
						viewholder.eventLogo.setVisibility(View.VISIBLE);
						viewholder.rl_evt_logo.setVisibility(View.VISIBLE);
					}
				}, new ImageLoadingProgressListener() {
					@Override
					public void onProgressUpdate(String imageUri, View view, int current, int total) {
						// Converts bytes loaded into a percent; for example, 300 of 1200 gives
						// round(25.0) = 25.
						viewholder.loading.setProgress(Math.round(100.0f * current / total));
					}
				});
			}

			// The listener is reassigned on every bind, so a recycled row acts on its current
			// position.
			holder.cb_select.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					CheckBox cb = (CheckBox) v;
					OpenEvent item = objects.get(position);
					item.select = cb.isChecked();
					getSelectedEvents(item.eventID,cb.isChecked());
				}
			});

			return convertView;
		}

		/**
		 * Checking appends an ID, so "" becomes "4" and then "4,9"; checking the same ID twice
		 * appends it twice. Unchecking a string with a comma rebuilds it without every
		 * case-insensitive match, so "4,9,12" minus "9" gives "4,12". Without a comma the string
		 * is cleared.
		 */
		private void getSelectedEvents(String eventID,boolean isChecked){
			if(isChecked){
				if(!UtilClass.isNullOrBlank(selectedEvents)){
					selectedEvents = selectedEvents+","+eventID;
				}else{
					selectedEvents = eventID;
				}
			}else{
				if(selectedEvents.contains(",")){
					String []events = selectedEvents.split(",");
					selectedEvents = "";
					if(events.length>0){
						for(String eve:events){
							if(!eve.equalsIgnoreCase(eventID)){
								if(!UtilClass.isNullOrBlank(selectedEvents)){
									selectedEvents = selectedEvents+","+eve;
								}else{
									selectedEvents = eve;
								}
							}
						}
					}
				}else{
					selectedEvents = "";
				}
			}
		}

		/**
		 * Caches a row's child views in the row's tag, so lookups happen only at inflation.
		 */
		private class ViewHolder {
			TextView tv_event_name;
			TextView tv_event_duration;
			TextView tv_event_venue;
			LinearLayout ll_event_box;
			CheckBox cb_select;
			ImageView iv_time;
			ImageView iv_location;
			ImageView eventLogo;
			ProgressBar loading;
			LinearLayout rl_evt_logo;

		}}

	@Override
	public void onRefresh() {
		// The selection is cleared before reloading, so IDs from before the refresh are not
		// submitted.
		selectedEvents = "";
		initOpenEventList(false);
	}

	@Override
	public void onBackPressed() {
		// Back always goes to EventListActivity and finishes, rather than returning to whatever
		// screen came before.
		Intent intent=new Intent(OpenEventListActivity.this, EventListActivity.class);
		startActivity(intent);
		finish();
	}

	// Matches case-insensitively against event name or short address. A blank query copies the
	// whole list, and "hall" matches the address "Main Hall". Only the blank check trims the
	// query, so "hall " with a trailing space does not match "Main Hall".
	private void filterEvent(String charText) {

		filter_eventlist=new ArrayList<OpenEvent>();
		if (eventList != null && !eventList.isEmpty()) {
			if(charText.trim().length()==0)
			{
				filter_eventlist.addAll(eventList);
			}
			else {
				charText = charText.toLowerCase();
				for (int i=0;i< eventList.size();i++) {
					OpenEvent evt = eventList.get(i);
					if (evt.eventName.trim().toLowerCase().contains(charText)||evt.shortAddress.trim().toLowerCase().contains(charText)) {
						filter_eventlist.add(evt);
					}
				}
			}
		}

		lv_open_event_list.setVisibility(View.GONE);
		rl_no_result.setVisibility(View.GONE);

		if (filter_eventlist != null && !filter_eventlist.isEmpty()) {

			OpenEventAdapter listAdapter = new OpenEventAdapter(this, R.layout.row_askaquestion_category,filter_eventlist);
			lv_open_event_list.setAdapter(listAdapter);
			lv_open_event_list.setVisibility(View.VISIBLE);
		}else{
			// The no-results text is set only here; populateEventList shows the panel with
			// whatever text it already holds.
			tv_no_result.setText(getResources().getString(R.string.no_record_found));
			rl_no_result.setVisibility(View.VISIBLE);
		}


	}

	// Delegates the font scaling to UtilClass for this activity.
	public void adjustFontScale(Configuration configuration) {
		UtilClass.adjustFontScale(this, configuration);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
		// Reapplies the font scale whenever the activity receives a configuration change.
		adjustFontScale(newConfig);
	}
}
