/*
 * Lets the user choose which event filter types are on and saves each choice as a boolean
 * preference keyed by the filter's name. setFilters loads the filter types from the database and
 * overlays the saved per-name preference on each one. It sets the master "all" switch and its icon
 * tint from those statuses and shows the list through a new AllEventFilterAdapter. Toggling the
 * master switch forces every status on or off and swaps in a fresh adapter. Done writes the
 * adapter's current statuses to preferences and returns RESULT_OK, while Cancel returns
 * RESULT_CANCELED without writing anything. Pull-to-refresh runs an EventTask whose completion
 * callback stops the spinner and calls setFilters again.
 */
package ws.e2m.main.screens;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff.Mode;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.AllEventFilterAdapter;
import ws.e2m.main.asynctask.EventTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.EventFilter;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class EventFilterActivity extends Activity implements OnClickListener,
		SwipeRefreshLayout.OnRefreshListener {

	private TextView tvCancel;
	private TextView tvDone;
	private ImageView ivAllFilter;
	private SwitchButton switchAllFilter;
	private RecyclerView rv_filters;
	private AllEventFilterAdapter adapterFilters;
	private List<EventFilter> listFilter;
	private SwipeRefreshLayout swipeLayout;

	/**
	 * Shared UtilClass singleton; this class reads its isTablet flag and current user.
	 */
	private UtilClass util = UtilClass.getInstance();

	public AppPreferences pref;
	private DataBaseHandler dbHandler;
	/**
	 * Computed in setFilters from a stored theme color; the master switch listener and the
	 * enable/disable methods tint with it and inactiveColor, so setFilters must run before they
	 * do.
	 */
	private int activeColor;
	private int inactiveColor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Only tablets follow the user's rotation choice; phones keep whatever orientation is
		// otherwise configured.
		if (util.isTablet) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
		}

		// requestWindowFeature has to come before setContentView, otherwise Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_event_filter);

		pref = new AppPreferences(getApplicationContext());
		dbHandler = DataBaseHandler.getInstance(this);

		tvCancel = (TextView) findViewById(R.id.tv_cancel);
		tvCancel.setOnClickListener(this);
		tvDone = (TextView) findViewById(R.id.tv_done);
		tvDone.setOnClickListener(this);
		rv_filters = (RecyclerView) findViewById(R.id.rv_filters);
		ivAllFilter = (ImageView) findViewById(R.id.iv_all_filter);
		switchAllFilter = (SwitchButton) findViewById(R.id.switch_all_filter);
		rv_filters = (RecyclerView) findViewById(R.id.rv_filters);

		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);

		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		// Needs pref, dbHandler and every view found above, so it stays the last step of onCreate.
		setFilters();
	}

	@Override
	public void onClick(View view) {

		int id = view.getId();
		switch (id) {
		case R.id.tv_cancel:
			// Nothing is saved on cancel, so the stored filter preferences stay as they were.
			setResult(Activity.RESULT_CANCELED);
			finish();
			break;
		case R.id.tv_done: {
			// Takes the list from whichever adapter setFilters or the master switch installed
			// last, so it reflects the statuses currently on screen.
			List<EventFilter> listFilter = adapterFilters.getFilterList();

			for (int i = 0; i < listFilter.size(); i++) {
				// Writes one boolean preference per filter, keyed by its Name, before reporting
				// RESULT_OK.
				new AppPreferences(this).setBooleanPref(
						listFilter.get(i).Name, listFilter.get(i).filterStatus);
			}
			setResult(Activity.RESULT_OK);
			finish();
		}
			break;
		}
	}

	@Override
	public void onRefresh() {
		// When offline the spinner is stopped here, because no task will run to stop it.
		if (UtilClass.isNetworkAvailable(this)) {
			try {
				fetchFilterTypes(false);
			} catch (Exception exp) {
				if (swipeLayout.isRefreshing()) {
					swipeLayout.setRefreshing(false);
				}
			}
		} else {
			Toast.makeText(this, R.string.nonet, Toast.LENGTH_SHORT).show();
			if (swipeLayout.isRefreshing()) {
				swipeLayout.setRefreshing(false);
			}
		}
	}

	/**
	 * onRefresh passes false, so the swipe spinner is the only progress shown; the completion
	 * callback stops it and rebuilds the list.
	 */
	private void fetchFilterTypes(boolean showProgress) {
		MyApplication.setScreenNameGa(this, "All Event Filters: Refresh Data");
		// Does nothing when no user is set.
		if (util.user != null) {
			EventTask eventTask = new EventTask(this, dbHandler,
					new ProcessTask() {
						@Override
						public void completeTask() {
							if (swipeLayout.isRefreshing()) {
								swipeLayout.setRefreshing(false);
							}
							// Reloads from the database so filter types fetched by the task appear
							// in the list.
							setFilters();
						}
					}, showProgress, "Refreshing...");

			eventTask.execute(util.user.userID, "", "", "", "0", "");
		}
	}

	/**
	 * Runs on create and after each refresh, so it rebuilds the colors, the switch listener, the
	 * filter list and the adapter every time.
	 */
	private void setFilters() {

		String activeColorStr = pref
				.LoadPreferences(AppPreferences.Storage.ALL_EVENT_FILTER_THEME_COLOR
						.name());
		// Only a stored value starting with "#" is parsed, for example "#FF0000" gives red; null,
		// empty or any other text falls back to R.color.filter_blue.
		if (activeColorStr != null && !activeColorStr.isEmpty()
				&& activeColorStr.startsWith("#")) {
			activeColor = Color.parseColor(activeColorStr);
		} else {
			activeColor = ContextCompat.getColor(this, R.color.filter_blue);
		}

		inactiveColor = Color.GRAY;

		// ColorStateList takes the first matching spec, and -state_checked matches only when
		// unchecked, so the colors below map unchecked to #E9EBEE and checked to activeColor.
		int[][] states = new int[][] {
				new int[] { -android.R.attr.state_checked }, // unchecked
				new int[] { android.R.attr.state_checked } // checked
		};

		int[] colors = new int[] { Color.parseColor("#E9EBEE"), activeColor };

		ColorStateList myList = new ColorStateList(states, colors);

		switchAllFilter.setBackColor(myList);

		// Each branch sets the status on the EventFilter objects in listFilter itself, copies them
		// into a new list and installs a fresh adapter so every row redraws; with a null or empty
		// list only the icon tint changes.
		switchAllFilter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (switchAllFilter.isChecked()) {
					if (listFilter != null && !listFilter.isEmpty()) {
						List<EventFilter> tempList = new ArrayList<EventFilter>();
						Iterator<EventFilter> iterator = listFilter.iterator();
						while (iterator.hasNext()) {
							EventFilter eventFilter = iterator.next();
							eventFilter.filterStatus = true;
							tempList.add(eventFilter);
						}

						adapterFilters = new AllEventFilterAdapter(
								EventFilterActivity.this, tempList);
						rv_filters.setAdapter(adapterFilters);
					}

					ivAllFilter.getDrawable().setColorFilter(activeColor,
							Mode.MULTIPLY);
				} else {
					if (listFilter != null && !listFilter.isEmpty()) {
						List<EventFilter> tempList = new ArrayList<EventFilter>();
						Iterator<EventFilter> iterator = listFilter.iterator();
						while (iterator.hasNext()) {
							EventFilter eventFilter = iterator.next();
							eventFilter.filterStatus = false;
							tempList.add(eventFilter);
						}

						adapterFilters = new AllEventFilterAdapter(
								EventFilterActivity.this, tempList);
						rv_filters.setAdapter(adapterFilters);
					}

					ivAllFilter.getDrawable().setColorFilter(inactiveColor,
							Mode.MULTIPLY);
				}
			}
		});

		// The empty list is replaced at once by the database result, which the null checks below
		// allow to be null.
		listFilter = new ArrayList<EventFilter>();

		listFilter = dbHandler.getAllEventFilterTypes();

		if (listFilter != null && !listFilter.isEmpty()) {
			for (int i = 0; i < listFilter.size(); i++) {
				// Each status is read under the trimmed filter name.
				boolean filterStatus = new AppPreferences(this)
						.getBooleanPrefForFilters(listFilter.get(i).Name.trim());
				listFilter.get(i).filterStatus = filterStatus;
			}
		}

		// The master switch starts on and is turned off by any filter that is off, e.g. statuses
		// [true, false, true] give unchecked; a null or empty list leaves it checked.
		boolean switchBtn = true;
		if (listFilter != null && !listFilter.isEmpty()) {

			Iterator<EventFilter> iterator = listFilter.iterator();
			while (iterator.hasNext()) {
				EventFilter eventFilter = iterator.next();
				if (eventFilter.filterStatus == false) {
					switchBtn = false;
				}
			}
		}

		switchAllFilter.setChecked(switchBtn);

		// The icon is tinted only if it has a drawable, multiplying it by the active or the gray
		// color.
		if (ivAllFilter.getDrawable() != null) {
			if (switchBtn) {
				ivAllFilter.getDrawable().setColorFilter(activeColor,
						Mode.MULTIPLY);
			} else {
				ivAllFilter.getDrawable().setColorFilter(inactiveColor,
						Mode.MULTIPLY);
			}
		}

		// The layout manager and item animator are set again on every call, together with the new
		// adapter.
		adapterFilters = new AllEventFilterAdapter(EventFilterActivity.this,
				listFilter);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(
				getApplicationContext());
		rv_filters.setLayoutManager(mLayoutManager);
		rv_filters.setItemAnimator(new DefaultItemAnimator());
		rv_filters.setAdapter(adapterFilters);

	}

	/**
	 * Turns the master switch off and grays the icon only if it is currently on;
	 * enableFilterAllButton below is the mirror case.
	 */
	public void disableFilterAllButton() {
		if (switchAllFilter.isChecked()) {
			switchAllFilter.setChecked(false);
			if (ivAllFilter.getDrawable() != null) {
				ivAllFilter.getDrawable().setColorFilter(inactiveColor,
						Mode.MULTIPLY);
			}
		}
	}

	public void enableFilterAllButton() {
		if (!switchAllFilter.isChecked()) {
			switchAllFilter.setChecked(true);
			if (ivAllFilter.getDrawable() != null) {
				ivAllFilter.getDrawable().setColorFilter(activeColor,
						Mode.MULTIPLY);
			}
		}
	}

	public void adjustFontScale(Configuration configuration) {
		UtilClass.adjustFontScale(this, configuration);
	}

	/**
	 * Reapplies the app's font scale whenever the configuration changes.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		adjustFontScale(newConfig);
	}

}
