/*
 * Runs the main screen of a chosen event. onCreate builds the shared state (database handler,
 * preferences, image loader, chat and beacon managers) and loads the current attendee. It then
 * fills the side menu and footer tabs and opens the event's default root screen, plus any screen a
 * tapped push names. onOptionsItemSelectedForDynamicMenu picks root screens by numeric menu id,
 * empties the back stack and records CURRENT_MENU_INDEX; other screens are stacked through
 * UtilClass helpers. Fragments register through the set…Listener methods and get refreshes, beacon
 * sightings and activity results routed back from here.
 */
package ws.e2m.main.screens;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.caverock.androidsvg.SVG;
import com.estimote.sdk.Beacon;
import com.estimote.sdk.BeaconManager;
import com.estimote.sdk.Region;
import com.google.firebase.firestore.FirebaseFirestore;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.slidingmenu.lib.SlidingMenu;
import com.twilio.chat.Channel;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import ws.e2m.main.Image.util.ImageTransform;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.RegisterUserActionTask;
import ws.e2m.main.asynctask.ResourceDownloadTask;
import ws.e2m.main.asynctask.SessionQRCheckInTask;
import ws.e2m.main.asynctask.MeetingCheckInTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.BeaconSensor;
import ws.e2m.main.models.AppContent;
import ws.e2m.main.models.AroundMeBeacon;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.FabButtonShowHideListener;
import ws.e2m.main.models.GameLocation;
import ws.e2m.main.models.Meeting;
import ws.e2m.main.models.Menu;
import ws.e2m.main.models.NotificationPrivacySetting;
import ws.e2m.main.models.Resource;
import ws.e2m.main.models.UpdateDataListener;
import ws.e2m.main.parser.ParseSessionQRCheckIn;
import ws.e2m.main.parser.ParseMeetingCheckIn;
import ws.e2m.main.screens.fragments.*;
import ws.e2m.main.twiliochat.ChatClientManager;
import com.twilio.chat.ChatClientListener;
import ws.e2m.main.appinterface.ListDetailsInteractListener;
import ws.e2m.main.appinterface.RecycleViewScrollSelectionListener;
import ws.e2m.main.models.SelectBotObject;
import ws.e2m.main.uielements.CustomAnimator;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * Hosts an event once it is picked: header, banner, footer, the sliding side menu and the
 * fragment containers that UtilClass's navigation helpers fill (realtabcontent on phones,
 * content_listfragment / content_detailfragment on tablets).
 */
public class MainHome_Activity extends AppCompatActivity implements View.OnClickListener, FabButtonShowHideListener, ChatClientListener, ListDetailsInteractListener, UpdateDataListener {

	/**
	 * Implemented by the screen that reloads when a push is stored. NotificationReceiver calls it
	 * on the running instance.
	 */
	public interface RefreshDataInterface {
		void updateData();
	}

	/**
	 * The ranging callback passes each matching game sensor's ID as the first argument and the
	 * current date-time text as the last, not a beacon UUID.
	 */
	public interface TreasureHuntInterface {
		void updateTreasurHuntBeacons(String proximityUUID, String major, String minor, String id);
	}

	/**
	 * Called by refreshMenu so the home grid redraws after the event's menus change.
	 */
	public interface HomeScreenGridInterface {
		void updateHomeScreenGrid();
	}

	/**
	 * Called by refreshMenu so the more-menu list redraws with the new menus.
	 */
	public interface MoreMenuListInterface {
		void updateMoreMenuList();
	}

	public interface BeaconLocationListener {
		void updateBeaconLocation(String proximityUUID, String major, String minor, String id);
	}

	/**
	 * The ranging callback calls this with the region's identifier after rebuilding the in-range
	 * beacon list.
	 */
	public interface AttendeeInterface {
		void updateAttendeeList(String attendeeId);
	}

	/**
	 * Told by GCMIntentService that a push was stored while this screen is on top: the running
	 * screen refreshes its bell and the screen that lists notifications.
	 */
	public static class NotificationReceiver extends BroadcastReceiver {
		/**
		 * Goes through the static running field rather than a held instance. It does nothing when
		 * no screen has resumed or when the one found is finishing.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			MainHome_Activity activity = running;
			if (activity != null && !activity.isFinishing()) {
				activity.setNotificationStatus();
				if (activity.refreshDataInterface != null)
					activity.refreshDataInterface.updateData();
			}
		}
	}

	/**
	 * Set in onResume. onDestroy clears it only while it still points to this instance, so a newer
	 * instance that has already resumed keeps its entry.
	 */
	static MainHome_Activity running;
	/**
	 * Static, so it outlives one activity. Every onCreate replaces it with a fresh fragment.
	 */
	public static ExpandableMenuListFragment menuSlidingFragment;

	public UtilClass util = UtilClass.getInstance();
	public DataBaseHandler databaseHandler;
	public AppPreferences pref;
	public FragmentManager fragmentManager;
	public SlidingMenu sm;
	public View include_header, include_banner, include_footer;
	public View include_socialwall_footer, include_socialwall_comment_footer, btn_profile;
	/**
	 * -1 until a root screen opens. It is set only when onOptionsItemSelectedForDynamicMenu
	 * actually shows a fragment, and onBackPressed compares it against 45 (home).
	 */
	public int CURRENT_MENU_INDEX = -1;
	public int selectedPosition = 0;
	public Attendee currentAttendee;
	public Meeting currentMeeting;
	public GameLocation currentGameLocation;
	public NotificationPrivacySetting notificationPrivacySetting = new NotificationPrivacySetting();
	public UpdateDataListener newUpdateListener;
	/**
	 * The last root fragment opened. openPushScreen puts an announcement id into its arguments.
	 */
	public Fragment onScreenFrag;
	public Me_Interest_Fragment mMe_Interest_Fragment;
	public Me_NoteList_Fragment mNoteList_Fragment;
	public FirebaseFirestore dbFireStore;
	public BeaconManager beaconManager;
	/**
	 * Becomes "PUSHMESSAGE" when a push opens a screen, and is not reset in this class.
	 */
	public String comingform = "";
	public boolean isTwitter = false;
	public ImageLoader imageloader;
	public DisplayImageOptions options;
	// chat: filled by the messaging work
	public ChatClientManager chatClientManager;
	public Channel currentChannel;

	/**
	 * Preferred target for results in onActivityResult. It is cleared after camera (100) or
	 * photo-pick results.
	 */
	Fragment currentFragment;
	RefreshDataInterface refreshDataInterface;
	TreasureHuntInterface treasureHuntInterface;
	HomeScreenGridInterface homeScreenGridInterface;
	MoreMenuListInterface moreMenuListInterface;
	BeaconLocationListener beaconLocationListener;
	AttendeeInterface attendeeInterface;
	CustomAnimator ticker;
	LinearLayout ll_footer_tabs;
	/**
	 * Position i matches the i-th view in ll_footer_tabs, which setSelectedIndex and
	 * setSelectedFooterTab rely on.
	 */
	List<Menu> footerMenus = new ArrayList<Menu>();
	/**
	 * -1 means no tab is highlighted. The value is kept so setFooterTab can re-apply the highlight
	 * after rebuilding the views.
	 */
	int selectedFooterTab = -1;
	/**
	 * Flipped in onResume and onPause, and read by isApplicationSentToBackground.
	 */
	boolean isInForeground = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		beaconManager = new BeaconManager(this);
		// The font scale is clamped before setContentView so the layout inflates with the clamped
		// metrics.
		adjustFontScale(getResources().getConfiguration());
		setContentView(R.layout.activity_main_home);
		databaseHandler = DataBaseHandler.getInstance(this);
		pref = new AppPreferences(this);
		fragmentManager = getSupportFragmentManager();
		chatClientManager = new ChatClientManager(this);
		dbFireStore = FirebaseFirestore.getInstance();
		imageloader = ImageLoader.getInstance();
		imageloader.init(ImageLoaderConfiguration.createDefault(this));
		// Shared loader options: images stay in both the memory and disk caches.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();

		sm = (SlidingMenu) findViewById(R.id.sliding_menu);
		sm.setSlidingEnabled(UtilClass.isShowSlidingSideMenu);
		include_header = findViewById(R.id.include_header);
		include_banner = findViewById(R.id.include_banner);
		include_footer = findViewById(R.id.include_footer);
		include_socialwall_footer = findViewById(R.id.include_socialwall_footer);
		include_socialwall_comment_footer = findViewById(R.id.include_socialwall_comment_footer);
		btn_profile = findViewById(R.id.btn_profile);
		ticker = (CustomAnimator) findViewById(R.id.ticker);
		ll_footer_tabs = (LinearLayout) findViewById(R.id.ll_footer_tabs);
		findViewById(R.id.btn_home).setOnClickListener(this);
		findViewById(R.id.bell_rell).setOnClickListener(this);
		findViewById(R.id.btn_global_search).setOnClickListener(this);
		btn_profile.setOnClickListener(new MainHomeMenuClickListener(this));

		// Tablets hide the single phone container and show the two-pane list and details layout
		// instead.
		if (util.isTablet) {
			findViewById(R.id.realtabcontent).setVisibility(View.GONE);
			findViewById(R.id.ll_tablet_content).setVisibility(View.VISIBLE);
		}
		// Needs both a logged-in user and a chosen event. Otherwise currentAttendee stays null and
		// the profile button keeps its layout visibility.
		if (util.user != null && util.currentevents != null) {
			databaseHandler.open();
			currentAttendee = databaseHandler.getAttendeeByID(util.currentevents.eventID, util.user.userID);
			// Menu id "22" is the profile screen opened by case 22 below.
			btn_profile.setVisibility(databaseHandler.getMenuAvailablity(util.currentevents.eventID, "22") ? View.VISIBLE : View.GONE);
			databaseHandler.close();
		}

		menuSlidingFragment = new ExpandableMenuListFragment();
		fragmentManager.beginTransaction().replace(R.id.menu_frame, menuSlidingFragment).commit();

		// Footer data is built before the first root screen so setSelectedIndex can find and
		// highlight the matching tab.
		branding();
		populateFooterData();
		setFooterTab();
		include_banner.setVisibility(UtilClass.isShowBanner ? View.VISIBLE : View.GONE);
		callCustomAnimator();

		// the event's default screen, else home; a tapped push opens the screen it names
		int menuId = 45;
		// A non-blank default must be all digits or parseInt throws. For example, "5" opens the
		// session list.
		String defaultMenu = databaseHandler.getDefaultSelectedMenu(util.currentevents.eventID);
		if (!UtilClass.isNullOrBlank(defaultMenu))
			menuId = Integer.parseInt(defaultMenu);
		setSelectedIndex(menuId);
		// The push screen opens after the default one, so it replaces the default as the root.
		onOptionsItemSelectedForDynamicMenu(menuId, false);
		openPushScreen(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A push tapped while this instance already exists arrives here instead of in onCreate.
		openPushScreen(intent);
	}

	private void openPushScreen(Intent intent) {
		Bundle bundle = intent.getExtras();
		// Only extras whose COMINGFROM equals "PUSHMESSAGE", ignoring case, count. Other intents
		// leave the screen as it is.
		if (bundle == null || !"PUSHMESSAGE".equalsIgnoreCase(bundle.getString("COMINGFROM")))
			return;
		comingform = "PUSHMESSAGE";
		String type = bundle.getString("PUSHMSGTYPE");
		// PUSHMSGTYPE must be all digits: "15" opens announcements, while "abc" only refreshes the
		// bell.
		if (!UtilClass.isNullOrBlank(type) && type.matches("\\d+")) {
			int menuId = Integer.parseInt(type);
			setSelectedIndex(menuId);
			onOptionsItemSelectedForDynamicMenu(menuId, false);
			// an announcement's push opens that announcement
			if (menuId == 15 && onScreenFrag != null)
				onScreenFrag.getArguments().putString("ANNOUNCEMENTID", bundle.getString("PUSHMSGINSTANCEID"));
		}
		// The bell count is refreshed even when the type named no screen.
		setNotificationStatus();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Makes this instance the target of NotificationReceiver and refreshes the unread count on
		// every return to the screen.
		running = this;
		isInForeground = true;
		setNotificationStatus();
	}

	@Override
	protected void onPause() {
		super.onPause();
		isInForeground = false;
	}

	@Override
	protected void onDestroy() {
		if (running == this)
			running = null;
		// Disconnects the beacon manager before the activity goes away. The fresh manager left in
		// its place is never connected.
		shutDownUpdateService();
		super.onDestroy();
	}

	private void branding() {
		if (util.currentevents == null)
			return;
		// The header and footer take the event's top bar color and the heading takes its font
		// color. Nothing changes without a current event.
		include_header.setBackgroundColor(util.currentevents.Branding.getTopBar());
		((TextView) findViewById(R.id.txt_topHeading)).setTextColor(util.currentevents.Branding.getFont());
		include_footer.setBackgroundColor(util.currentevents.Branding.getTopBar());
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_home) {
			// The home button opens or closes the side menu, but only when sliding is enabled.
			toggle();
		} else if (id == R.id.btn_global_search) {
			// the header search: the search screen over the event's data, on top of the screen shown
			if (util.isTablet)
				util.startTabletListFragmentAdd(this, new GlobalSearchFragment(), "GlobalSearchFragment", false, null, null);
			else
				util.startFragment(this, new GlobalSearchFragment(), "GlobalSearchFragment", true);
		} else if (id == R.id.bell_rell) {
			// The bell opens announcements (15) as a root screen.
			setSelectedIndex(15);
			onOptionsItemSelectedForDynamicMenu(15, false);
		} else if (v.getTag() instanceof Integer) {
			int menuId = (Integer) v.getTag();
			setSelectedIndex(menuId);
			onOptionsItemSelectedForDynamicMenu(menuId, false);
		}
	}

	/** Keeps text at most at its normal size whatever the device font scale. */
	public void adjustFontScale(Configuration configuration) {
		if (configuration.fontScale > 1.0f) {
			configuration.fontScale = 1.0f;
			// scaledDensity is recomputed from density so sp text stops scaling. A device with
			// density 3.0 and font scale 1.3 ends with scaledDensity 3.0.
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			metrics.scaledDensity = configuration.fontScale * metrics.density;
			getResources().updateConfiguration(configuration, metrics);
		}
	}

	/** Gives a screen's root view the event's screen background. */
	public void setBackground(View view) {
		// The color is always white here, and a null view is ignored.
		if (view != null)
			view.setBackgroundColor(Color.WHITE);
	}

	public void toggle() {
		// Does nothing when the event hides the sliding side menu.
		if (UtilClass.isShowSlidingSideMenu)
			sm.toggle();
	}

	@Override
	public void onBackPressed() {
		// Back works in stages. It first closes the side menu, else pops one stacked screen, else
		// goes home (45) when another root is shown and the event has home, and only then leaves
		// the activity.
		if (sm.isMenuShowing()) {
			sm.toggle();
			return;
		}
		if (fragmentManager.getBackStackEntryCount() > 0) {
			fragmentManager.popBackStackImmediate();
			return;
		}
		if (CURRENT_MENU_INDEX != 45 && util.currentevents != null && databaseHandler.getMenuAvailablity(util.currentevents.eventID, "45")) {
			setSelectedIndex(45);
			onOptionsItemSelectedForDynamicMenu(45, false);
			return;
		}
		super.onBackPressed();
	}

	/** Shows the count of this user's stored pushes for the event on the bell. */
	public void setNotificationStatus() {
		TextView tv_count = (TextView) findViewById(R.id.tv_notification_count);
		if (tv_count == null || util.currentevents == null || util.user == null)
			return;
		int count = 0;
		// Counts rows with IsRead "0" for this event and user through a bound query. A count of 0
		// hides the number.
		Cursor cursor = databaseHandler.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM Notification WHERE EventId=? AND UserID=? AND IsRead=?",
				new String[]{util.currentevents.eventID, util.user.userID, "0"});
		if (cursor.moveToFirst())
			count = cursor.getInt(0);
		cursor.close();
		tv_count.setText(String.valueOf(count));
		tv_count.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}

	/** The bell's width in dp: 0 hides it while a screen shows its own header button in its place, 28 shows it again after it. */
	public void setNotificationLayout(int width) {
		View bell = findViewById(R.id.bell_rell);
		if (width > 0) {
			// dp become px through density: 28 dp at density 3.0 gives 84 px. A width of 0 or less
			// only hides the bell and keeps its old width.
			bell.getLayoutParams().width = Math.round(width * getResources().getDisplayMetrics().density);
			bell.requestLayout();
		}
		bell.setVisibility(width > 0 ? View.VISIBLE : View.GONE);
	}

	/** On tablets shows the list pane beside the details pane, or the details pane alone. */
	public void setListVisibility(boolean visible) {
		// Phones have no list pane, so the call changes nothing there.
		if (util.isTablet)
			findViewById(R.id.content_listfragment).setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/** Records the fragment that started a request whose result comes back here. */
	public void setCurrentFragment(Fragment fragment) {
		currentFragment = fragment;
	}

	public void setSelectedIndex(int menuId) {
		// The side menu adapter is told to redraw after the static selected index changes.
		UtilClass.selectedMenuIndex = menuId;
		if (menuSlidingFragment != null && menuSlidingFragment.listSubAdapter != null)
			menuSlidingFragment.listSubAdapter.notifyDataSetChanged();
		int tab = -1;
		// The tab whose menuID equals the id is highlighted, or none (-1) when the id is not a
		// footer menu. With duplicate ids, the last match wins.
		for (int i = 0; i < footerMenus.size(); i++)
			if (footerMenus.get(i).menuID.equals(String.valueOf(menuId)))
				tab = i;
		setSelectedFooterTab(tab);
	}

	/**
	 * Opens the root screen of a menu id: the screen whose list caption is that id's caption.
	 * A root screen replaces what was open and never goes on the back stack (its tabs pop the
	 * whole stack); Back from it returns home (onBackPressed).
	 */
	public void onOptionsItemSelectedForDynamicMenu(int menuId, boolean fromHome) {
		Fragment fragment = null;
		// Arguments for the new fragment. Only a few cases fill them; the rest get an empty
		// bundle.
		Bundle bundle = new Bundle();
		switch (menuId) {
			case 5:
				fragment = new SessionListFragment();
				break;
			case 500:
				// agenda as the attendee's admin view
				fragment = new SessionListFragment();
				// The admin agenda passes the attendee's agendaViewType, or an empty string when
				// no attendee was loaded.
				bundle.putString("ADMIN", currentAttendee != null ? currentAttendee.agendaViewType : "");
				break;
			case 58:
				fragment = new SessionListFragment();
				// The same session list, flagged to show the agenda only.
				bundle.putBoolean("AGENDA_ONLY", true);
				break;
			case 6:
				fragment = new SpeakerList_Fragment();
				break;
			case 7:
				fragment = new ExhibitorCategoryFragment();
				break;
			case 8:
				fragment = new SponsorFragment();
				break;
			case 11:
				fragment = new App_Survey_Fragment();
				break;
			case 12:
				fragment = new AttendeeFragment();
				break;
			case 13:
				fragment = new SocialWall_Fragment();
				break;
			case 14:
				// messages: pick the attendee, then the thread with them (MessageDetail_Fragment)
				fragment = new Message_Attendee_Fragment();
				break;
			case 15:
				fragment = new AnnouncementList_Fragment();
				break;
			case 16:
				fragment = new PhotoWallGrid_Fragment();
				break;
			case 17:
				fragment = new VideoWallGrid_Fragment();
				break;
			case 18:
				fragment = new Games_LeaderboardFragment();
				break;
			case 20:
				fragment = mMe_Interest_Fragment = new Me_Interest_Fragment();
				break;
			case 21:
				fragment = mNoteList_Fragment = new Me_NoteList_Fragment();
				break;
			case 22:
				fragment = new MyProfileFragment();
				break;
			case 26:
				// Leaving the event clears the saved current event and stops beacon work. The
				// event list then opens in place of this activity, so no fragment is shown.
				pref.SavePreferences(AppPreferences.Storage.CS_CURRENTEVENT.name(), "");
				shutDownUpdateService();
				startActivity(new Intent(this, EventListActivity.class));
				finish();
				return;
			case 27:
				fragment = new ResourceCategory_Fragment();
				break;
			case 28:
				fragment = new MultiVenueFragment();
				break;
			case 29:
				fragment = new UsefulInfo_Fragment();
				break;
			case 30:
				fragment = new Maps_Fragment();
				break;
			case 32:
				fragment = new HelpSetting_Fragment_New();
				break;
			case 33:
				fragment = new AskEventQA_Fragment();
				break;
			case 34:
				fragment = new TreasureHuntFragment();
				break;
			case 36:
				fragment = new Networking_fragment();
				break;
			case 37:
				fragment = new VideoLibrary_Fragment();
				break;
			case 38:
				fragment = new SocialLinksFragment();
				break;
			case 39:
				// Logout goes through the side menu adapter when it exists, else straight through
				// UtilClass. No screen is opened either way.
				if (menuSlidingFragment != null && menuSlidingFragment.listSubAdapter != null)
					menuSlidingFragment.listSubAdapter.onlogout();
				else
					util.doLogout(this, databaseHandler);
				return;
			case 41:
				fragment = new MeetingViewFragment();
				break;
			case 42:
				fragment = new Gamification_Fragment();
				break;
			case 43:
				fragment = new MeetingQR_CheckIn_Fragment();
				break;
			case 44:
				fragment = new MySeatingFragment();
				break;
			case 45:
				databaseHandler.open();
				// The custom home needs isHomeMenuType "true" (ignoring case) and at least one
				// template row. Otherwise the grid is used.
				boolean hasTemplate = "true".equalsIgnoreCase(util.currentevents.isHomeMenuType)
						&& !databaseHandler.getAllHomeMenuTemplate(util.currentevents.eventID).isEmpty();
				databaseHandler.close();
				fragment = hasTemplate ? new HomeScreenCustomFragment() : new HomeScreenGridFragment();
				break;
			case 46:
				fragment = new OrganizerFragment();
				break;
			case 48:
				// chat over Twilio where the event's attendee chat option (74) is set, as the attendee chat buttons read it
				fragment = databaseHandler.getSettingsByType(util.currentevents.eventID, "5", "2", "74", "1") != null ? new TwilioChannelList() : new NodeListFragment();
				break;
			case 50:
				fragment = new ChatBotFragmentDynamic();
				break;
			case 51:
				fragment = new LiveCast_Listing_Fragment();
				break;
			case 52:
				fragment = new Voting_ASME_Fragment();
				break;
			case 53:
				fragment = new SessionQRCheckIn_Fragment();
				break;
			case 54:
				fragment = new MoreMenuList_Fragment();
				break;
			case 55:
				// The tutorial opens as its own activity and leaves the current root screen in
				// place.
				startActivity(new Intent(this, TutorialActivity.class).putExtra("bnd", new Bundle()));
				return;
			case 56:
				fragment = new PollList_Fragment();
				break;
			case 57:
				fragment = new QAList_Fragment();
				break;
			case 59:
				fragment = new MarkAsSafeFragment();
				break;
			case 60:
				fragment = new RecognitionFragment();
				break;
			case 98:
				fragment = new Abstract_main_fragment();
				break;
			case 99:
				fragment = new LawFirmFragment();
				break;
			case 114:
				fragment = new TransportFragment();
				break;
			case 115:
				fragment = new ProductListingFragment();
				break;
			default:
				// Unknown ids change nothing, not even CURRENT_MENU_INDEX or the back stack.
				return;
		}
		CURRENT_MENU_INDEX = menuId;
		fragment.setArguments(bundle);
		// Every stacked screen is popped so the root sits at the bottom and Back reaches
		// onBackPressed's home step.
		if (fragmentManager.getBackStackEntryCount() > 0)
			fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		String tag = fragment.getClass().getSimpleName();
		// Tablets show the root in the list pane with a blank placeholder in the details pane. The
		// fragment's class name serves as its tag.
		if (util.isTablet)
			util.startTabletListFragment(this, fragment, tag, false, new AttendeBlank_Fragment(), "AttendeBlank_Fragment");
		else
			util.startFragment(this, fragment, tag, false);
		onScreenFrag = fragment;
		// The bell is refreshed after each root screen opens.
		setNotificationStatus();
	}

	/**
	 * Opens a resource of the event: a PDF from its download folder in the PDF viewer (downloading
	 * it first when it is not there yet), anything else in the in-app web view.
	 */
	public void showResource(Resource resource, String instanceName, String openfromentity) {
		// Nothing happens for a null resource or a blank URL.
		if (resource == null || UtilClass.isNullOrBlank(resource.resourceURL))
			return;
		String url = resource.resourceURL;
		// Only URLs ending in ".pdf", in any case, go to the PDF viewer. The web view's cameFrom
		// is openfromentity when given, else instanceName.
		if (!url.toLowerCase().endsWith(".pdf")) {
			showInAppWebView(resource.resourceName, url, UtilClass.isNullOrBlank(openfromentity) ? instanceName : openfromentity);
			return;
		}
		File file = getResourceFile(resource);
		if (file.exists()) {
			// Opening a stored copy records it as downloaded. When online, it also reports user
			// action "9" for the resource, and the task's completion callback does nothing.
			databaseHandler.open();
			databaseHandler.insertorupdateResourceDownLoad(resource);
			databaseHandler.close();
			if (UtilClass.isNetworkAvailable(this)) {
				new RegisterUserActionTask(this, "", new CompleteTask() {
					@Override
					public void completeTask(Object data) {
					}
				}).execute(resource.resourceId, "9", util.user.userID, util.currentevents.eventID);
			}
			Bundle bnd = new Bundle();
			bnd.putString("PDFNAME", resource.resourceName);
			// PDFViewActivity receives the folder with a trailing slash and the bare file name as
			// separate extras.
			bnd.putString("PDFPATH", file.getParent() + "/");
			bnd.putString("PDFURL", file.getName());
			Intent intentUrl = new Intent(this, PDFViewActivity.class);
			intentUrl.putExtra("bnd", bnd);
			startActivity(intentUrl);
		} else if (UtilClass.isNetworkAvailable(this)) {
			// When the file is not stored yet and the device is online, ResourceDownloadTask
			// fetches it and ShowResourceCallback continues with the same arguments when it is
			// done. Offline, only the nonet toast shows.
			new ResourceDownloadTask(this, resource, new ShowResourceCallback(this, resource, instanceName, openfromentity)).execute();
		} else {
			Toast.makeText(this, R.string.nonet, Toast.LENGTH_SHORT).show();
		}
	}

	/** Where a resource's file is kept: one folder per event and resource. */
	File getResourceFile(Resource resource) {
		String url = resource.resourceURL;
		// The file name is the URL's text after the last '/'. Event "3", resource "9" and
		// ".../docs/a.pdf" give <CS dir>3_9/a.pdf; a URL with no '/' keeps its whole text.
		return new File(util.getCSDirpath("", this) + resource.eventID + "_" + resource.resourceId + "/" + url.substring(url.lastIndexOf('/') + 1));
	}

	/** Asks the user before leaving for outside content (AppContentPopup_Fragment); its accept button runs the task. */
	public void showPopUpDialog(final AppContent content, int buttonText, final CompleteTask task) {
		new AppContentPopup_Fragment(this, content, buttonText, task).show(fragmentManager, "AppContentPopup_Fragment");
	}

	public void showInAppWebView(String title, String url, String cameFrom) {
		// Opened as a stacked screen (flag true on phones, added over the list on tablets), unlike
		// root screens, which pass false.
		WebFragment webFragment = new WebFragment();
		Bundle bundle = new Bundle();
		bundle.putString("TITLE", title);
		bundle.putString("URL", url);
		bundle.putString("CAMEFROM", cameFrom);
		webFragment.setArguments(bundle);
		if (util.isTablet)
			util.startTabletListFragmentAdd(this, webFragment, "WebFragment", false, null, null);
		else
			util.startFragment(this, webFragment, "WebFragment", true);
	}

	/** Restarts the banner strip with the event's banners. */
	public void callCustomAnimator() {
		// Only resumes the ticker view when the layout has one.
		if (ticker != null)
			ticker.resumeTicker();
	}

	/** The footer tabs: the event's menus marked as bottom menus, in their bottom order. */
	public void populateFooterData() {
		footerMenus.clear();
		if (util.currentevents == null)
			return;
		// Rows sort by BottomDisplayOrder cast to integer. IsFooter is compared in lower case, so
		// "TRUE" and "true" both count.
		Cursor cursor = databaseHandler.getReadableDatabase().rawQuery("SELECT ID, Text, MenuIconLocalPath FROM Menu WHERE EventID=? AND LOWER(IsFooter)=? ORDER BY CAST(BottomDisplayOrder AS INTEGER)",
				new String[]{util.currentevents.eventID, "true"});
		while (cursor.moveToNext()) {
			Menu menu = new Menu();
			menu.menuID = cursor.getString(0);
			menu.menuName = cursor.getString(1);
			menu.MenuLocalPath = cursor.getString(2);
			// Ids that are not all digits are skipped because setFooterTab parses each id with
			// Integer.parseInt.
			if (menu.menuID != null && menu.menuID.matches("\\d+"))
				footerMenus.add(menu);
		}
		cursor.close();
	}

	public void setFooterTab() {
		ll_footer_tabs.removeAllViews();
		LayoutInflater inflater = getLayoutInflater();
		for (int i = 0; i < footerMenus.size(); i++) {
			Menu menu = footerMenus.get(i);
			View tab = inflater.inflate(R.layout.main_footer_tab, ll_footer_tabs, false);
			((TextView) tab.findViewById(R.id.tv_footer_tab)).setText(menu.menuName);
			ImageView icon = (ImageView) tab.findViewById(R.id.img_footer_tab);
			// An icon loads only from an existing local file. ".svg" files render through
			// AndroidSVG, other files decode as bitmaps, and any failure leaves the icon empty.
			if (!UtilClass.isNullOrBlank(menu.MenuLocalPath) && new File(menu.MenuLocalPath).exists()) {
				try {
					if (menu.MenuLocalPath.endsWith(".svg"))
						icon.setImageDrawable(new PictureDrawable(SVG.getFromInputStream(new FileInputStream(menu.MenuLocalPath)).renderToPicture()));
					else
						icon.setImageBitmap(BitmapFactory.decodeFile(menu.MenuLocalPath));
				} catch (Exception e) {
					icon.setImageDrawable(null);
				}
			}
			// The tag carries the menu id that onClick reads back.
			tab.setTag(Integer.parseInt(menu.menuID));
			tab.setOnClickListener(this);
			ll_footer_tabs.addView(tab);
		}
		// The whole footer hides when the event has no footer menus.
		include_footer.setVisibility(footerMenus.isEmpty() ? View.GONE : View.VISIBLE);
		// Reapplies the earlier selection to the rebuilt views.
		if (selectedFooterTab >= 0)
			setSelectedFooterTab(selectedFooterTab);
	}

	public void setSelectedFooterTab(int index) {
		selectedFooterTab = index;
		// The selected tab is fully opaque and the rest are at 0.65. An index of -1 or past the
		// last tab dims every tab.
		for (int i = 0; i < ll_footer_tabs.getChildCount(); i++)
			ll_footer_tabs.getChildAt(i).setAlpha(i == index ? 1f : 0.65f);
	}

	/** Rebuilds the side menu, the footer and the header after the event's data changed. */
	public void refreshMenu() {
		// The side menu is repopulated only while its fragment is attached. The registered home
		// grid and more-menu screens are told to redraw as well.
		if (menuSlidingFragment != null && menuSlidingFragment.isAdded())
			menuSlidingFragment.populateAdapter();
		branding();
		populateFooterData();
		setFooterTab();
		if (homeScreenGridInterface != null)
			homeScreenGridInterface.updateHomeScreenGrid();
		if (moreMenuListInterface != null)
			moreMenuListInterface.updateMoreMenuList();
	}

	public void checkInternetConnection() {
		if (!UtilClass.isNetworkAvailable(this))
			Toast.makeText(this, R.string.nonet, Toast.LENGTH_SHORT).show();
	}

	/** Drops the ranging that the networking and treasure hunt screens set up: a fresh beacon manager stands ready. */
	public void shutDownUpdateService() {
		// A new manager replaces the disconnected one, so beaconManager is not null after this
		// call. connectToService sets the new one up again.
		if (beaconManager != null)
			beaconManager.disconnect();
		beaconManager = new BeaconManager(this);
	}

	/** Sets up the beacon manager once Bluetooth is on and ranges the beacons around: those in range go to the networking screen. */
	public void connectToService() {
		if (beaconManager == null)
			beaconManager = new BeaconManager(this);
		beaconManager.setRangingListener(new BeaconManager.RangingListener() {
			@Override
			public void onBeaconsDiscovered(Region region, List<Beacon> beacons) {
				// The shared in-range list is rebuilt on each ranging pass, so it holds only the
				// beacons of the latest pass.
				UtilClass.arrayAroundBeaconInrange.clear();
				for (Beacon beacon : beacons)
					UtilClass.arrayAroundBeaconInrange.add(new AroundMeBeacon(beacon, true));
				// The attendee listener hears the region id. The treasure hunt then re-reads
				// sensors and their game settings from the database for every beacon in every
				// pass.
				if (attendeeInterface != null)
					attendeeInterface.updateAttendeeList(region.getIdentifier());
				// The treasure hunt hears of each game sensor (by major and minor) in range.
				if (treasureHuntInterface != null)
					for (Beacon beacon : beacons)
						for (BeaconSensor sensor : databaseHandler.getAllBeaconSensors(util.currentevents.eventID))
							if (sensor.Major.equals(String.valueOf(beacon.getMajor())) && sensor.Minor.equals(String.valueOf(beacon.getMinor()))
									&& !databaseHandler.getAllBeaconSensorGameSettings(util.currentevents.eventID, "", sensor.ID).isEmpty())
								treasureHuntInterface.updateTreasurHuntBeacons(sensor.ID, sensor.Major, sensor.Minor, String.valueOf(UtilClass.getCurrentDateTime()));
			}
		});
		beaconManager.connect(new BeaconManager.ServiceReadyCallback() {
			@Override
			public void onServiceReady() {
				// Ranging starts only once the service is ready. A region with null UUID, major
				// and minor covers every beacon.
				if (beaconManager != null)
					beaconManager.startRanging(new Region("around", null, null, null));
			}
		});
	}

	/** Checks a typed or scanned location code against the location being played. */
	public void addLocation(String code) {
		if (currentGameLocation == null)
			return;
		// The code matches the location id or its QR url, ignoring case. A match sets isSuccess to
		// "true" and shows the location's title.
		if (code.equalsIgnoreCase(currentGameLocation.gameLocationid) || code.equalsIgnoreCase(currentGameLocation.gameQrUrl)) {
			currentGameLocation.isSuccess = "true";
			Toast.makeText(this, currentGameLocation.gameTitle, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, R.string.main_invalid_location_code, Toast.LENGTH_SHORT).show();
		}
	}

	/** The scanned code of a quiz location (game type 2) opens its quiz, as a beacon at the place does. */
	private void openLocationQuiz(String code) {
		if (currentGameLocation == null)
			return;
		// Uses the same match as addLocation, but a match opens the quiz as a stacked screen
		// instead of marking success.
		if (code.equalsIgnoreCase(currentGameLocation.gameLocationid) || code.equalsIgnoreCase(currentGameLocation.gameQrUrl)) {
			if (util.isTablet)
				util.startTabletListFragmentAdd(this, new Quiz_Fragment(), "mQuiz_Fragment", false, null, null);
			else
				util.startFragment(this, new Quiz_Fragment(), "mQuiz_Fragment", true);
		} else {
			Toast.makeText(this, R.string.main_invalid_location_code, Toast.LENGTH_SHORT).show();
		}
	}

	public void onQuizBackPressed() {
		// Pops one stacked screen at once, which leaves the quiz.
		fragmentManager.popBackStackImmediate();
	}

	/** Lets the user pick among the given attendees (comma list) to set up a meeting with. */
	public void createMeeting(String attendeeList) {
		Bundle bundle = new Bundle();
		// USERATTENDEE carries the comma list unchanged to MeetingAttendeesFragment.
		bundle.putString("USERATTENDEE", attendeeList);
		MeetingAttendeesFragment fragment = new MeetingAttendeesFragment();
		fragment.setArguments(bundle);
		if (util.isTablet)
			util.startTabletListFragmentAdd(this, fragment, "MeetingAttendeesFragment", false, null, null);
		else
			util.startFragment(this, fragment, "MeetingAttendeesFragment", true);
	}

	// chat members: the messaging work fills them
	/** A one-to-one chat is named "first_id|first_id" (both members): it shows the other member's first name. */
	public String getChannelDisplayName(String nodeName) {
		// Each member is "name_id". The first member whose id after its last '_' is not the user's
		// gives its name: for user "7", "Ann_3|Bob_7" gives "Ann". Without '|', or when no other
		// member is found, the raw name is returned.
		if (nodeName != null && nodeName.contains("|"))
			for (String member : nodeName.split("\\|")) {
				int cut = member.lastIndexOf('_');
				if (cut > 0 && !member.substring(cut + 1).equals(util.user.userID))
					return member.substring(0, cut);
			}
		return nodeName;
	}

	/** A chat message was accepted by the server: the open chat of its node marks it sent. */
	public void notifyUpdateMessage(String nodeID, String messageID, String timeStamp, String parentMessageID, String filePath, String thumbnailPath, String message, String userID, int status) {
		Fragment chat = fragmentManager.findFragmentByTag("NodeDetailsFragment");
		// Only a NodeDetailsFragment found by that tag is told. The message, userID and status are
		// not passed on.
		if (chat instanceof NodeDetailsFragment)
			((NodeDetailsFragment) chat).updateChatMessage(nodeID, messageID, timeStamp, parentMessageID, filePath, thumbnailPath);
	}

	public void notifyDeleteMessage(String nodeID, String messageID, String parentMessageID, String userID) {
	}

	public void startStopTyping(String userID, String nodeID, boolean typing) {
	}

	public void leftChatRoom(String nodeID) {
	}

	/** A details pane changed something its list shows (tablets): the list pane reads its rows again. */
	@Override
	public void doListAction(Fragment fragment) {
		Fragment list = fragmentManager.findFragmentById(R.id.content_listfragment);
		if (list != null && list != fragment) {
			// Detach and attach rebuild the list fragment's view so it reads its rows again.
			// commitAllowingStateLoss lets this run even after the state was saved, and the
			// calling fragment itself is never rebuilt.
			fragmentManager.beginTransaction().detach(list).attach(list).commitAllowingStateLoss();
		}
	}

	/** Something changed in a list pane (tablets): the details pane on screen reads its data again. */
	@Override
	public void onDataUpdated(Fragment fragment) {
		// The call is passed to the given fragment only when it implements UpdateDataListener and
		// is attached.
		if (fragment instanceof UpdateDataListener && fragment != null && fragment.isAdded())
			((UpdateDataListener) fragment).onDataUpdated(fragment);
	}

	/** A chat bot picker closed with a choice: the chat bot on screen sends it. */
	@Override
	public void doListAction(Fragment fragment, SelectBotObject selectBotObject, String chatContext, String chatID, int cardType) {
		for (Fragment shown : fragmentManager.getFragments()) {
			// Every visible fragment implementing the listener gets the choice. chatID and
			// cardType are not used.
			if (shown instanceof RecycleViewScrollSelectionListener && shown.isVisible()) {
				((RecycleViewScrollSelectionListener) shown).sendMessage(selectBotObject, chatContext);
			}
		}
	}

	@Override
	public void onChannelAdded(Channel channel) {
	}

	@Override
	public void onChannelJoined(Channel channel) {
	}

	@Override
	public void onNewMessageNotification(String channelSid, String messageSid, long messageIndex) {
	}

	/** A chat list row opened (true) or closed (false): the chat screen hides or shows its create button. */
	@Override
	public void onShowHide(boolean show) {
		// Both chat list screens are looked up by tag, so whichever one is present gets the
		// change.
		Fragment fragment = fragmentManager.findFragmentByTag("NodeListFragment");
		if (fragment instanceof NodeListFragment)
			((NodeListFragment) fragment).showHideFabButton(show);
		fragment = fragmentManager.findFragmentByTag("TwilioChannelList");
		if (fragment instanceof TwilioChannelList)
			((TwilioChannelList) fragment).showHideFabButton(show);
	}

	public void setRefreshDataInterfaceListener(Fragment fragment) {
		// Each setter keeps only the last listener of its kind. The cast throws ClassCastException
		// when the fragment lacks the interface.
		refreshDataInterface = (RefreshDataInterface) fragment;
	}

	public void setTreasureHuntInterfaceListener(Fragment fragment) {
		treasureHuntInterface = (TreasureHuntInterface) fragment;
	}

	public void setHomeScreenGridInterfaceListener(Fragment fragment) {
		homeScreenGridInterface = (HomeScreenGridInterface) fragment;
	}

	public void setMoreMenuListInterfaceListener(Fragment fragment) {
		moreMenuListInterface = (MoreMenuListInterface) fragment;
	}

	public void setBeaconLocationListener(Fragment fragment) {
		beaconLocationListener = (BeaconLocationListener) fragment;
	}

	public void setAttendeeListener(AttendeeInterface listener) {
		attendeeInterface = listener;
	}

	/**
	 * Results of the scanner, camera and gallery, which fragments start through this activity:
	 * the scans for a game location (361, 363), a session check-in (371), a meeting check-in (364), a resource (365) and
	 * voting (366) are handled here, every result also goes to the fragment that asked (the one it recorded with
	 * setCurrentFragment, else the one on screen).
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The superclass dispatches requests started from a fragment, whose codes carry its index
		// in the upper 16 bits. The check below returns for those, so only plain activity codes go
		// on.
		super.onActivityResult(requestCode, resultCode, data);
		// a fragment's own request: the fragment manager has delivered it
		if ((requestCode >> 16) != 0)
			return;
		Bundle extras = data != null ? data.getExtras() : null;
		switch (requestCode) {
			case 361:
			case 363:
				if (extras != null) {
					// LOCATIONID wins over ID. Code 363 opens the quiz for the scanned code, while
					// 361 only checks it.
					String code = !UtilClass.isNullOrBlank(extras.getString("LOCATIONID")) ? extras.getString("LOCATIONID") : extras.getString("ID");
					if (!UtilClass.isNullOrBlank(code) && requestCode == 363)
						openLocationQuiz(code);
					else if (!UtilClass.isNullOrBlank(code))
						addLocation(code);
				}
				return;
			case 371:
				if (extras != null)
					sessionQRCheckIn(extras.getString("SESSIONID"), extras.getString("EVENTID"));
				return;
			case 364:
				if (extras != null)
					meetingQRCheckIn(extras.getString("USERID"), extras.getString("EVENTID"));
				return;
			case ImageTransform.SELECT_VIDEO:
				// a video picked from the gallery for the video wall goes to its upload screen
				if (resultCode == RESULT_OK && data != null && !UtilClass.isNullOrBlank(data.getStringExtra("video_path"))) {
					Bundle video = new Bundle();
					video.putString("VIDEO_PATH", data.getStringExtra("video_path"));
					video.putInt("orientation", Configuration.ORIENTATION_PORTRAIT);
					UploadVideoFragment upload = new UploadVideoFragment();
					upload.setArguments(video);
					if (util.isTablet)
						util.startTabletListFragmentAdd(this, upload, "UploadVideoFragment", false, null, null);
					else
						util.startFragment(this, upload, "UploadVideoFragment", true);
				}
				return;
			case 365:
			case 366:
				// Code 365 opens the URL as "Resource" and 366 as "Vote". A blank QR_URL does
				// nothing.
				if (extras != null && !UtilClass.isNullOrBlank(extras.getString("QR_URL")))
					showInAppWebView("", extras.getString("QR_URL"), requestCode == 365 ? "Resource" : "Vote");
				return;
		}
		// Codes not handled above go to a fragment. That is the recorded one while still attached,
		// else the details pane (tablet) or main container (phone), else the tablet list pane.
		Fragment fragment = currentFragment;
		if (fragment == null || !fragment.isAdded())
			fragment = fragmentManager.findFragmentById(util.isTablet ? R.id.content_detailfragment : R.id.realtabcontent);
		if (fragment == null && util.isTablet)
			fragment = fragmentManager.findFragmentById(R.id.content_listfragment);
		// Camera (100) and gallery photo results for a photo wall go to editWallPhoto instead of
		// the fragment.
		if ((requestCode == 100 || requestCode == ImageTransform.SELECT_PHOTO) && (fragment instanceof PhotoWallGrid_Fragment || fragment instanceof PhotoWall_Fragment))
			editWallPhoto(fragment, requestCode, resultCode, data);
		else if (fragment != null)
			fragment.onActivityResult(requestCode, resultCode, data);
		// The recorded fragment is forgotten after photo results only; other results keep it.
		if (requestCode == 100 || requestCode == ImageTransform.SELECT_PHOTO)
			currentFragment = null;
	}

	/**
	 * A photo taken (the camera's file at UtilClass.image_path) or picked from the gallery for a photo
	 * wall: the photo wall's goes to cropping (ImageEditFragment, then caption and upload), the web
	 * photo wall's to the filters and frames (Fragment_ImageFilter, Fragment_ImageTemplate).
	 */
	private void editWallPhoto(Fragment wall, int requestCode, int resultCode, Intent data) {
		// Camera results read the shared UtilClass.image_path, while gallery results read the
		// img_path extra.
		String path = requestCode == 100 ? UtilClass.image_path : data != null ? data.getStringExtra("img_path") : null;
		// Cancelled results, blank paths and missing files stop here with no screen opened.
		if (resultCode != RESULT_OK || UtilClass.isNullOrBlank(path) || !new File(path).exists())
			return;
		ImageTransform.picUri = Uri.fromFile(new File(path));
		if (wall instanceof PhotoWallGrid_Fragment) {
			if (util.isTablet)
				util.startTabletListFragmentAdd(this, new ImageEditFragment(), "ImageEditFragment", false, null, null);
			else
				util.startFragment(this, new ImageEditFragment(), "ImageEditFragment", true);
		} else {
			// The filter screen gets the decoded bitmap through ImageTransform.thePic. The grid
			// path does not set it here.
			ImageTransform.thePic = BitmapFactory.decodeFile(path);
			if (util.isTablet)
				util.startTabletListFragmentAdd(this, new Fragment_ImageFilter(1), "Fragment_ImageFilter", false, null, null);
			else
				util.startFragment(this, new Fragment_ImageFilter(1), "Fragment_ImageFilter", true);
		}
	}

	/** A scanned check-in goes on only for this event's code and online; otherwise the user is told why. */
	private boolean canCheckIn(String scannedID, String eventID) {
		// Blank ids fail silently. A different event id (ignoring case) shows main_wrong_event_qr,
		// and no network shows nonet.
		if (UtilClass.isNullOrBlank(scannedID) || UtilClass.isNullOrBlank(eventID))
			return false;
		if (!eventID.equalsIgnoreCase(util.currentevents.eventID)) {
			Toast.makeText(this, R.string.main_wrong_event_qr, Toast.LENGTH_LONG).show();
			return false;
		}
		if (!UtilClass.isNetworkAvailable(this)) {
			Toast.makeText(this, R.string.nonet, Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/** Checks the user in to the scanned session of this event. */
	private void sessionQRCheckIn(String sessionID, String eventID) {
		if (!canCheckIn(sessionID, eventID))
			return;
		// Sends the event, session, user and util.checkInParam. A non-blank server message shows
		// as a long toast.
		new SessionQRCheckInTask(this, "", new CompleteTask() {
			@Override
			public void completeTask(Object result) {
				ParseSessionQRCheckIn parser = (ParseSessionQRCheckIn) result;
				if (parser != null && !UtilClass.isNullOrBlank(parser.message))
					Toast.makeText(MainHome_Activity.this, parser.message, Toast.LENGTH_LONG).show();
			}
		}, true).execute(util.currentevents.eventID, sessionID, util.user.userID, util.checkInParam);
	}

	/** Checks in the meeting with the attendee whose badge was scanned (MeetingQR_CheckIn_Fragment). */
	private void meetingQRCheckIn(String attendeeID, String eventID) {
		if (!canCheckIn(attendeeID, eventID))
			return;
		// Sends the event, user and the scanned attendee id. A non-blank server message shows as a
		// long toast.
		new MeetingCheckInTask(this, new CompleteTask() {
			@Override
			public void completeTask(Object result) {
				ParseMeetingCheckIn parser = (ParseMeetingCheckIn) result;
				if (!UtilClass.isNullOrBlank(parser.message))
					Toast.makeText(MainHome_Activity.this, parser.message, Toast.LENGTH_LONG).show();
			}
		}).execute(util.currentevents.eventID, util.user.userID, attendeeID);
	}

	/** True while the screen is not in front (another app or the lock screen over it). */
	public static boolean isApplicationSentToBackground(MainHome_Activity activity) {
		// Any pause counts, so an activity partly covering this one also makes it report
		// background.
		return !activity.isInForeground;
	}

	/** The content uri of an image file in the media store, else (the store takes no paths from apps) its file uri. */
	public static Uri getImageContentUri(MainHome_Activity activity, File imageFile) {
		String filePath = imageFile.getAbsolutePath();
		// Looks up the file's row by its DATA path. A hit with _ID 42 gives the images uri ending
		// in "/42". A miss gives a file uri for an existing file, or null when the file is absent.
		Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
		if (cursor != null && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
			cursor.close();
			return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
		}
		if (cursor != null)
			cursor.close();
		if (!imageFile.exists())
			return null;
		return Uri.fromFile(imageFile);
	}
}
