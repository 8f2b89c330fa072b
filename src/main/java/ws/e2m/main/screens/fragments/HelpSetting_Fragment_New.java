/*
 * Builds a settings screen inside MainHome_Activity. The screen lists a refresh-data entry and an
 * optional about entry, with labels taken from event settings, and also shows a help button and
 * the app version. Choosing refresh starts a chain of async tasks: a user availability check, then
 * an event reload, then a generic data download. Each step continues in its completeTask callback
 * only while the fragment is still added. After the download, downloadEventMedia stores and
 * fetches splash and branding media and counts finished items in the activity's shared
 * downloadCount. Once every item is counted, or no media applies, refreshEventBranding reloads the
 * event, restyles the views and reselects a menu through callMainActivity, using state passed
 * along in fields such as accessToken, isRefresh, mediasize and val.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.MeListAdapter;
import ws.e2m.main.asynctask.CheckUserAvailiablityTask;
import ws.e2m.main.asynctask.DownloadSplashTaskNew;
import ws.e2m.main.asynctask.EventTask;
import ws.e2m.main.asynctask.GenericDataDownloadTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.AppSettings;
import ws.e2m.main.models.Banner;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.Child;
import ws.e2m.main.models.Event;
import ws.e2m.main.models.EventMediaInfo;
import ws.e2m.main.models.Menu;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.screens.EventListActivity;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * Every reference to the host goes through a cast of m_activity to MainHome_Activity, so this
 * fragment can only be attached to that activity. View.OnClickListener serves the help and home
 * buttons, and ChangeBrand is served by branding(View).
 */
public class HelpSetting_Fragment_New extends Fragment implements
		View.OnClickListener, ChangeBrand {

	View layoutview;
	public Context context;
	String accessToken = null;
	/**
	 * Index of the media entry most recently visited by the loop in downloadEventMedia, reset to 0
	 * at the start of each call.
	 */
	int counter = 0;
	/**
	 * Number of entries of types "1", "2", "3" and "5" in the current media list. The shared
	 * downloadCount is compared with it to detect that every counted item has finished.
	 */
	int mediasize = 0;
	public String fileName = "";
	/**
	 * Menu ID passed to setSelectedIndex and onOptionsItemSelectedForDynamicMenu in
	 * callMainActivity. A value of -1 means no menu has been chosen yet, which lets
	 * refreshEventBranding fall back to the first submenu.
	 */
	public int val = -1;
	Activity m_activity;
	/**
	 * Set to true at the start of refreshEventBranding and back to false when a refresh request
	 * begins. Every caller checks it first, so each refresh run triggers the branding refresh at
	 * most once.
	 */
	boolean isRefresh = false;
	String versionName = "";
	private ListView lv_me_list;
	private ArrayList<String> me_list;
	enum Me {
		DATA, APP;
	}
	private DataBaseHandler databaseHandler;
	private TextView txt_topHeading,tv_app_version;
	private ImageView homebtn;
	MainHome_Activity activity;
	private RelativeLayout bell_rell;
	RelativeLayout rl_main_settings;
	public AppPreferences pref;
	TextView tv_lastUpdate;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept for all later casts. The fragment lifecycle calls onAttach before onCreateView, so
		// the field is already set when the view is built.
		m_activity = activity;
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());
		this.layoutview = inflater.inflate(R.layout.setting_fragment_new,
				container, false);
		context = m_activity;
		pref = ((MainHome_Activity) context).pref;
		// The heading, home button and bell container are found in the activity rather than in
		// layoutview, because they belong to the activity's shared header.
		this.txt_topHeading = (TextView) m_activity
				.findViewById(R.id.txt_topHeading);
		homebtn = (ImageView) m_activity
				.findViewById(R.id.btn_home);

		// Whether the home button shows follows the global side-menu flag, which callMainActivity
		// also uses to enable or disable sliding.
		if (UtilClass.isShowSlidingSideMenu)
			homebtn.setVisibility(View.VISIBLE);
		else
			homebtn.setVisibility(View.GONE);
		homebtn.setOnClickListener(this);

		rl_main_settings = (RelativeLayout) layoutview.findViewById(R.id.rl_main_settings);
		((MainHome_Activity)m_activity).setBackground(rl_main_settings);
		tv_app_version = (TextView) layoutview.findViewById(R.id.tv_app_version);
		layoutview.findViewById(R.id.btn_help).setOnClickListener(this);

		this.activity = (MainHome_Activity) m_activity;
		this.bell_rell = (RelativeLayout) m_activity
				.findViewById(R.id.bell_rell);
		this.bell_rell.setVisibility(View.VISIBLE);
		// The database is opened only around the caption lookup. The 32 passed here is the same
		// value that refreshEventBranding later stores as UtilClass.selectedMenuIndex.
		databaseHandler = DataBaseHandler.getInstance(m_activity);
		databaseHandler.open();
		txt_topHeading
				.setText(databaseHandler.getHeaderCaptionforList(
						((MainHome_Activity) m_activity).util.currentevents.eventID,
						String.valueOf(32)));
		databaseHandler.close();
		lv_me_list = (ListView) layoutview.findViewById(R.id.lv_me_list);
		// versionName must be resolved before init(), which writes it into tv_app_version. If the
		// package lookup fails, the version shown is "1.0".
		try {
			versionName = m_activity.getPackageManager().getPackageInfo(
					m_activity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			versionName = "1.0";
			e.printStackTrace();
		}
		MyApplication.setScreenNameGa((MainHome_Activity) m_activity,
				UtilClass.CURRENT_EVENT_NAME_GA + ": " + "Settings");
		// init() needs lv_me_list, tv_app_version and versionName, all assigned above. branding()
		// then colours the header and the version text for the current event.
		init();
		branding(layoutview);
		return layoutview;
	}

	@Override
	public void onResume() {
		super.onResume();
		((MainHome_Activity) m_activity).setNotificationStatus();
		((MainHome_Activity) m_activity)
				.setNotificationLayout(28);

		// The activity's right header button is hidden each time this screen resumes, because
		// another screen may have shown it.
		ImageView btn_right = (ImageView) m_activity.findViewById(R.id.btn_right);
		btn_right.setVisibility(View.GONE);
	}

	@Override
	public void onPause() {
		super.onPause();
		// This hides the bell that onCreateView made visible, so it disappears as the settings
		// screen leaves the foreground.
		this.bell_rell.setVisibility(View.GONE);
	}

	/**
	 * These are the default labels. init() replaces them with setting names, and the click handler
	 * compares the tapped text against these same fields, so list text and field values must stay
	 * identical.
	 */
	String refreshDataLabel = "Refresh Data";
	String aboutAppLabel = "About App";
	String notificationSettingsLabel = "Notification & Privacy Settings";

	/**
	 * Builds the visible list. For example, if both settings exist with names "Refresh" and
	 * "About" and set_Evnt_IsAbouApp is "false", list is [Refresh, About] and me_list becomes
	 * [Refresh]. If the flag is "TRUE", both are shown.
	 */
	private void init() {
		ArrayList<String> list = new ArrayList<>();

		AppSettings refreshData = ((MainHome_Activity) m_activity).databaseHandler.getSettingsByType(((MainHome_Activity) m_activity).util.currentevents.eventID, "1", "0", "77", "1");
		AppSettings aboutApp = ((MainHome_Activity) m_activity).databaseHandler.getSettingsByType(((MainHome_Activity) m_activity).util.currentevents.eventID, "1", "0", "78", "1");
		// A missing setting keeps the default label, and a label that ends up blank is left out of
		// the list entirely.
		if (refreshData != null) {
			refreshDataLabel = refreshData.name;
		}
		if (aboutApp != null) {
			aboutAppLabel = aboutApp.name;
		}
		if (!UtilClass.isNullOrBlank(refreshDataLabel)) {
			list.add(refreshDataLabel);
		}
		if (!UtilClass.isNullOrBlank(aboutAppLabel)) {
			list.add(aboutAppLabel);
		}
		String get_Evnt_IsAbouApp = ((MainHome_Activity) m_activity).databaseHandler.getSettingValuebyName("set_Evnt_IsAbouApp", ((MainHome_Activity) m_activity).util.currentevents.eventID);
		// The comparison ignores case, so "true" and "True" both enable the second entry.
		boolean isAbout = get_Evnt_IsAbouApp.equalsIgnoreCase("TRUE");

		me_list = new ArrayList<String>();
		tv_app_version.setText("App version: " + versionName);
		// the second entry (About App) is only shown when enabled for the event
		for (int i = 0; i < list.size(); i++) {
			if (i == 1) {
				if (isAbout) {
					me_list.add(list.get(i));
				}
			} else {
				me_list.add(list.get(i));
			}
		}
		lv_me_list.setAdapter(new MeListAdapter(m_activity,
				R.layout.row_me_list, me_list));

		lv_me_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int index,
									long arg3) {
				// Items are dispatched by comparing their text rather than their position, so when
				// two labels are equal ignoring case, the earlier branch wins.
				if (index > -1 && index < me_list.size()) {
					String menu = me_list.get(index);
					if (menu.equalsIgnoreCase(refreshDataLabel)) {
						// Without a network connection, tapping refresh does nothing and shows no
						// message.
						if (UtilClass.isNetworkAvailable(m_activity)) {
							if (activity.util.user != null
									&& !UtilClass.isNullOrBlank(activity.util.user.userID)) {
								String login_id = activity.util.user.userID;
							}
							// The access token is loaded only for a user with a non-blank ID.
							// Otherwise accessToken keeps its previous value, which starts as
							// null, and that value is passed to GenericDataDownloadTask.
							if (((MainHome_Activity) m_activity).util.user != null
									&& ((MainHome_Activity) m_activity).util.user.userID
									.trim().length() > 0) {
								accessToken = ((MainHome_Activity) m_activity).pref
										.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN
												.name());
							}
							// Clearing the flag lets the media step at the end of this chain call
							// refreshEventBranding again for this request.
							isRefresh = false;
							new CheckUserAvailiablityTask(activity,
									new ProcessTask() {
										@Override
										public void completeTask() {
											// The availability check may finish after the user has
											// left the screen. Without this guard, the casts,
											// startActivity and finish below would act on a
											// detached fragment, and startActivity throws
											// IllegalStateException when the fragment is not
											// added.
											if (!isAdded()) {
												return;
											}
											// A validity status of "1" logs the user out and ends
											// the chain before any event data is fetched.
											if (((MainHome_Activity) m_activity).util.uservalidityStatus.equalsIgnoreCase("1")) {
												((MainHome_Activity) m_activity).util.doLogout((MainHome_Activity) m_activity, ((MainHome_Activity) m_activity).databaseHandler);
												return;
											}
											new EventTask(activity,
													activity.databaseHandler,
													new ProcessTask() {
														@Override
														public void completeTask() {
															if (!isAdded()) {
																return;
															}
															// If no event is available at all, the current event
															// preference is cleared and EventListActivity
															// replaces this activity. If events exist but the
															// current one is not accessible, the same happens
															// after a toast is shown.
															if (activity.util
																	.isAnyEventAvailiable(activity.databaseHandler)) {
																if (!activity.util
																		.isCurrentEventAvailiable(activity.databaseHandler,
																				((MainHome_Activity) m_activity).pref)) {
																	((MainHome_Activity) m_activity).pref
																			.SavePreferences(
																					AppPreferences.Storage.CS_CURRENTEVENT
																							.name(),
																					"");
																	Toast.makeText(
																			m_activity,
																			m_activity
																					.getResources()
																					.getString(
																							R.string.curr_event_no_access),
																			Toast.LENGTH_LONG)
																			.show();
																	((MainHome_Activity) m_activity).pref
																			.SavePreferences(
																					AppPreferences.Storage.CS_CURRENTEVENT
																							.name(),
																					"");
																	Intent intent = new Intent(
																			m_activity,
																			EventListActivity.class);
																	startActivity(intent);
																	((MainHome_Activity) m_activity)
																			.finish();
																	return;
																}
																// The download task runs asynchronously, and
																// incrementalDataEventMicroServices below is started
																// right after it without waiting for it to complete.
																new GenericDataDownloadTask(
																		activity,
																		true,
																		accessToken,
																		activity.databaseHandler,
																		activity.util.currentevents.eventID,
																		activity.util.user.userID,
																		new ProcessTask() {
																			@Override
																			public void completeTask() {
																				if (!isAdded()) {
																					return;
																				}
																				// The full timestamp ("MM/dd/yyyy hh:mm a") and the
																				// time alone ("hh:mm a") come from the same Calendar
																				// instant and are saved under separate preference
																				// keys.
																				Calendar c = Calendar
																						.getInstance();
																				SimpleDateFormat dateformat = new SimpleDateFormat(
																						"MM/dd/yyyy hh:mm a");
																				SimpleDateFormat time = new SimpleDateFormat(
																						"hh:mm a");
																				String date = dateformat
																						.format(c
																								.getTime());
																				String clock = time
																						.format(c
																								.getTime());
																				((MainHome_Activity) m_activity).pref
																						.SavePreferences(
																								AppPreferences.Storage.LAST_UPDATED_LOCAL_DEV_DATE
																										.name(),
																								date);
																				((MainHome_Activity) m_activity).pref
																						.SavePreferences(
																								AppPreferences.Storage.LAST_UPDATED_LOCAL_DEV_TIME
																										.name(),
																								clock);
																				// Message and note counts are recomputed only after
																				// the download, so the static counters reflect the
																				// freshly stored data.
																				UtilClass.MSG_COUNT = activity.databaseHandler
																						.getAllMsgCount(
																								activity.util.currentevents.eventID,
																								activity.util.user.userID);
																				UtilClass.NTS_COUNT = activity.databaseHandler
																						.getAllNoteCount(
																								activity.util.currentevents.eventID,
																								activity.util.user.userID);
																				((MainHome_Activity) m_activity).util
																						.setEventSettings(databaseHandler);
																				((MainHome_Activity) m_activity).util
																						.downloadTutorialAssets(
																								activity,
																								databaseHandler,
																								activity.util.currentevents,
																								false);
																				// The media step runs last, and its completion logic
																				// decides when refreshEventBranding runs.
																				downloadEventMedia(
																						activity.databaseHandler,
																						activity.util.currentevents);
																			}
																		})
																		.execute();
																activity.util
																		.incrementalDataEventMicroServices(
																				activity,
																				activity.databaseHandler);
															} else {
																((MainHome_Activity) m_activity).pref
																		.SavePreferences(
																				AppPreferences.Storage.CS_CURRENTEVENT
																						.name(),
																				"");
																Intent intent = new Intent(
																		m_activity,
																		EventListActivity.class);
																startActivity(intent);
																((MainHome_Activity) m_activity)
																		.finish();
															}
														}
													}, true, "").execute(
													activity.util.user.userID, "", "", "", "0",
													"");
										}
									}, true).execute();
						}
					} else if (menu.equalsIgnoreCase(aboutAppLabel)) {
						// The About page opens in a WebFragment with a fixed "About" title and the
						// server base URL plus "/about". It is added as a list fragment on tablets
						// and started as a normal fragment on phones.
						Bundle bundle = new Bundle();
						bundle.putString("TITLE", "About");
						bundle.putString("URL", HttpManager.getServerUrl() + "/about");
						WebFragment terms_Fragment = new WebFragment();
						terms_Fragment.setArguments(bundle);
						if (((MainHome_Activity) m_activity).util.isTablet) {
							((MainHome_Activity) m_activity).util
									.startTabletListFragmentAdd(
											(MainHome_Activity) m_activity,
											terms_Fragment, "WebFragment()",
											false, null, null);
						} else {
							((MainHome_Activity) m_activity).util.startFragment(
									m_activity, terms_Fragment,"WebFragment()", true);
						}
					} else if (menu.equalsIgnoreCase(notificationSettingsLabel)) {
						// On tablets the notification settings screen goes to the details pane,
						// and on phones it is started as a regular fragment.
						SettingsNotification_Fragment notification_Fragment = new SettingsNotification_Fragment();
						if (((MainHome_Activity) m_activity).util.isTablet) {
							((MainHome_Activity) getActivity()).util
									.startTabletDetailsFragment(
											(MainHome_Activity) m_activity,
											notification_Fragment,
											"NotificationSettings_Fragment",
											true, true);
						} else {
							((MainHome_Activity) m_activity).util.startFragment(
									m_activity, notification_Fragment,
									"NotificationSettings_Fragment");
						}
					}
				}
			}
		});
	}
	/**
	 * Sets isRefresh before anything else, so that media callbacks still arriving cannot start a
	 * second refresh. The method then rebuilds menu and footer, reloads the current event,
	 * reapplies branding and selects a menu.
	 */
	private void refreshEventBranding() {
		isRefresh = true;
		activity.refreshMenu();
		DateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy h:mm a");
		String datetime = dateFormat.format(new Date(System
				.currentTimeMillis()));
		// The refresh time is stored under the event ID itself as the key, formatted like "MMM d,
		// yyyy h:mm a".
		activity.pref.SavePreferences(activity.util.currentevents.eventID,
				datetime);
		activity.populateFooterData();
		activity.setFooterTab();

		UtilClass.selectedMenuIndex = 32;
		databaseHandler.open();
		// The current event is replaced by the first matching row only when the query returns
		// rows. Otherwise the existing object is kept.
		if (!databaseHandler
				.getAllEvent(activity.util.currentevents.eventID,
						activity.util.user.userID)
				.isEmpty()) {
			activity.util.currentevents = databaseHandler
					.getAllEvent(activity.util.currentevents.eventID,
							activity.util.user.userID).get(0);
		}
		databaseHandler.close();
		branding(layoutview);
		ArrayList<Menu> subMenuList = null;

		databaseHandler.open();
		// The loop stops at the first group that has submenus. If no group has any, subMenuList
		// holds the last group's empty list, or stays null when there are no groups.
		List<Child> grouplist = databaseHandler
				.populateGroup(activity.util.currentevents.eventID);
		for (int i = 0; i < grouplist.size(); i++) {
			subMenuList = databaseHandler.populateSubMenu(
					activity.util.currentevents.eventID, grouplist.get(i).ID);
			if (subMenuList.size() > 0) {
				break;
			}
		}
		databaseHandler.close();
		// A non-blank default menu value has to be a decimal integer string, because
		// Integer.parseInt throws NumberFormatException otherwise.
		String defaultSelectedMenu = databaseHandler
				.getDefaultSelectedMenu(activity.util.currentevents.eventID);
		if (!UtilClass.isNullOrBlank(defaultSelectedMenu)) {
			// The default menu ID from the database takes priority. Otherwise val keeps its
			// earlier value, and only -1 falls back to the first submenu, when a group has one.
			val = Integer.parseInt(defaultSelectedMenu);
		}
		if (val == -1 && subMenuList != null && !subMenuList.isEmpty()) {
			val = Integer.parseInt(subMenuList.get(0).menuID);
		}
		// val is settled by this point, so callMainActivity selects the resolved menu. The
		// background is reapplied afterwards, after the event may have been reloaded.
		callMainActivity();
		activity.setBackground(rl_main_settings);

	}

	/**
	 * Looks up splash media sized for the device and stores or downloads each entry of a counted
	 * type. The activity's downloadCount is incremented per finished item until it equals
	 * mediasize.
	 */
	private void downloadEventMedia(DataBaseHandler databaseHandler, Event event) {

		// Media is matched first on the exact device size as "<x>px" and "<y>px", for example
		// "1080px" and "1920px". If nothing matches, the fixed UtilClass screen constants are used
		// instead.
		String splashScreenSizes = UtilClass.devicesize.x + "px";
		databaseHandler.open();
		ArrayList<EventMediaInfo> mediaList = null;
		mediaList = databaseHandler.getSplashInfo(splashScreenSizes, UtilClass.devicesize.y + "px", event.eventID);
		if (mediaList == null || (mediaList != null && mediaList.isEmpty()))
			mediaList = databaseHandler.getSplashInfo(UtilClass.SCREEN_X_PIXEL, UtilClass.SCREEN_Y_PIXEL, event.eventID);

		databaseHandler.close();
		// Both counters are reset on every call, so a new refresh never adds to totals from an
		// earlier media list.
		counter = 0;
		mediasize = 0;
		if (mediaList != null && !mediaList.isEmpty()) {
			for (EventMediaInfo info : mediaList) {
				if (info.Type.equalsIgnoreCase("1") || info.Type.equalsIgnoreCase("2")
						|| info.Type.equalsIgnoreCase("3") || info.Type.equalsIgnoreCase("5")) {
					mediasize++;
				}
			}
			// With no counted media, no completion would ever reach the total, so the branding
			// refresh is started here directly.
			if (mediasize == 0 && !isRefresh) {
				refreshEventBranding();
			}
			for (int i = 0; i < mediaList.size(); i++) {
				counter = i;
				EventMediaInfo mediaInfo = mediaList.get(i);
				// Only media types "1", "2", "3" and "5" are processed and counted, matching how
				// mediasize is computed above. Any other type is skipped.
				if (mediaInfo.Type.equalsIgnoreCase("1") || mediaInfo.Type.equalsIgnoreCase("2")
						|| mediaInfo.Type.equalsIgnoreCase("3") || mediaInfo.Type.equalsIgnoreCase("5")) {
					// No stored asset for this URI, type and event means the media is new. The old
					// row for the same type and event is deleted, the new URI is recorded, and the
					// file is downloaded, with the count incremented in the callback. A known
					// asset is counted immediately. For example, with mediasize 3 and one asset
					// already stored, the count reaches 3 on the second download completion.
					if (databaseHandler.getAllBrandingAsset(mediaInfo.URI, mediaInfo.Type, mediaInfo.EventID).size() == 0) {
						String remove = "DELETE FROM BrandingAsset WHERE type="
								+ DatabaseUtils.sqlEscapeString(String.valueOf(mediaInfo.Type))
								+ " AND EventId=" + DatabaseUtils.sqlEscapeString(String.valueOf(mediaInfo.EventID));
						System.out.println("------DELETED-" + remove);
						databaseHandler.ExecuteRequest(remove);

						DataBaseHandler.insertorupdateBrandingAsset(mediaInfo.URI, mediaInfo.Type, mediaInfo.EventID);

						new DownloadSplashTaskNew(context, mediaInfo, new ProcessTask() {
							@Override
							public void completeTask() {
								if (!isAdded()) {
									return;
								}
								((MainHome_Activity) m_activity).util.downloadCount += 1;
								System.out.println("UtilClass.getInstance().downloadCount:" + ((MainHome_Activity) m_activity).util.downloadCount);
								if (((MainHome_Activity) m_activity).util.downloadCount == mediasize) {
									((MainHome_Activity) m_activity).util.downloadCount = 0;
									if (!isRefresh) {
										refreshEventBranding();

									}
								}
							}
						}, true).execute();
					} else {
						((MainHome_Activity) m_activity).util.downloadCount += 1;
						System.out.println("UtilClass.getInstance().downloadCount:" + ((MainHome_Activity) m_activity).util.downloadCount);
						if (((MainHome_Activity) m_activity).util.downloadCount == mediasize) {
							((MainHome_Activity) m_activity).util.downloadCount = 0;
							if (!isRefresh) {
								refreshEventBranding();

							}
						}
					}


				}
			}
		} else {
			// When no splash media matches either size, branding is refreshed right away and
			// banners are reloaded. Banners are loaded only on this path.
			System.out.println("No Splash Image found for Size:\n Width:" + UtilClass.devicesize.x + "\n Height:" + UtilClass.devicesize.y);
			if (!isRefresh) {
				refreshEventBranding();
			}
			loadBanner();
		}
	}

	/**
	 * Converts the event's banner media into Banner rows, downloading each image, and replaces the
	 * stored banners for the current event. It then reselects the menu on the UI thread. For
	 * example, URI "a.png|b" splits into ["a.png","b"]: "a.png" is given the fixed base prefix and
	 * becomes name and image path, and "b" becomes the link.
	 */
	public void loadBanner() {
		// The banner images are fetched over the network, so this runs off the UI thread; the menu
		// is reselected on the UI thread afterwards, while this screen is still shown.
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				activity.databaseHandler.open();
				ArrayList<EventMediaInfo> mediaList = activity.databaseHandler.getBannerInfo(
						UtilClass.BANNER_SCREEN_X_PIXEL, UtilClass.BANNER_SCREEN_Y_PIXEL, activity.util.currentevents.eventID);
				ArrayList<Banner> bannereList = new ArrayList<Banner>();
				if (mediaList != null && mediaList.size() > 0) {
					for (EventMediaInfo info : mediaList) {
						Banner banner = new Banner();
						banner.interval = info.TimeSpan;
						String image = info.URI;
						if (!UtilClass.isNullOrBlank(image)) {
							// URI holds "imagePath|linkUrl"
							String[] parts = image.split("\\|");
							String url = null;
							if (parts.length > 0) {
								// Any first part not starting with "http" is treated as a relative
								// path and gets the fixed host prefix. Values starting with
								// "https" already start with "http" and are left unchanged.
								if (!parts[0].startsWith("http") && !parts[0].startsWith("https")) {
									parts[0] = "https://cms.eventapp.example/" + parts[0];
								}
								url = parts[0];
							}
							banner.eventID = info.EventID;
							banner.bannerID = info.ID;
							banner.name = url;
							banner.interval = info.TimeSpan;
							banner.BannerImagePathData = url;
							// Image bytes are fetched only for a non-blank URL. The link part is
							// optional and is set only when the URI contains a "|".
							if (url.trim().length() > 0) {
								HttpManager obj = new HttpManager();
								// The image bytes are fetched here, off the UI thread, and stored with the banner.
								banner.blob = obj.getByteArray(url);
							}
							if (parts.length > 1) {

								banner.url = parts[1];
							}
							bannereList.add(banner);
						}
					}
				}
				// Stored banners are deleted and rewritten only when at least one banner was
				// built, so an empty result leaves the existing rows in place.
				if (bannereList.size() > 0) {
					String remove = "DELETE FROM Banner WHERE EventId"
							+ " = " + DatabaseUtils.sqlEscapeString(String.valueOf(activity.util.currentevents.eventID));
					System.out.println("------DELETED-" + remove);
					databaseHandler.ExecuteRequest(remove);
					activity.databaseHandler.insertorupdateBanner(bannereList);
				}
				activity.databaseHandler.close();
				// Views and menus may only be changed on the UI thread. The isAdded check skips
				// reselection if the fragment left while the images were downloading.
				m_activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (isAdded()) {
							callMainActivity();
						}
					}
				});
			}
		});

	}

	/**
	 * Selects menu val in the host activity, which then opens the dynamic menu screen for it and
	 * updates the footer. Callers must set val first, and -1 is passed through unchanged when no
	 * menu was resolved.
	 */
	public void callMainActivity() {
		((MainHome_Activity) m_activity).callCustomAnimator();
		((MainHome_Activity) m_activity).setSelectedIndex(val);
		((MainHome_Activity) m_activity).onOptionsItemSelectedForDynamicMenu(val, false);
		((MainHome_Activity) getActivity()).setFooterTab();

		// Sliding is enabled only when the side menu is shown, matching the home button visibility
		// set in onCreateView.
		if (UtilClass.isShowSlidingSideMenu) {
			((MainHome_Activity) m_activity).sm.setSlidingEnabled(true);
		} else {
			((MainHome_Activity) m_activity).sm.setSlidingEnabled(false);
		}

	}

	@Override
	public void onClick(View v) {
		// The help button opens Help_Fragment in the tablet details pane or as a phone fragment.
		// The home button toggles the side menu.
		switch (v.getId()) {
		case R.id.btn_help:



			Help_Fragment help_Fragment = new Help_Fragment();
			if (((MainHome_Activity) m_activity).util.isTablet) {
				((MainHome_Activity) m_activity).util
						.startTabletDetailsFragment(
								(MainHome_Activity) m_activity,
								help_Fragment,
								"help_fragment", true,
								true);
			} else {
				activity.util.startFragment(activity, help_Fragment,
						"help_fragment");
			}

			break;
		case R.id.btn_home:
			activity.toggle();
			break;
		default:
			break;
		}

	}

	/**
	 * Applies the current event's top bar colour to the header in this layout and in the activity,
	 * and its header bar colour to the version text. Because it reads util.currentevents,
	 * refreshEventBranding calls it again after reloading the event.
	 */
	@Override
	public void branding(View view) {
		((RelativeLayout) view.findViewById(R.id.include_header))
				.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding
						.getTopBar());
		((RelativeLayout) m_activity.findViewById(R.id.include_header))
				.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding
						.getTopBar());

		tv_app_version.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getHeaderBar());

	}

	// Clears the support library's child fragment manager via reflection
	@Override
	public void onDetach() {
		super.onDetach();
		// If the Fragment class at runtime has no field with this name, getDeclaredField throws
		// and detaching ends in a RuntimeException.
		try {
			Field f = Fragment.class.getDeclaredField("mChildFragmentManager");
			f.setAccessible(true);
			f.set(this, null);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

}
