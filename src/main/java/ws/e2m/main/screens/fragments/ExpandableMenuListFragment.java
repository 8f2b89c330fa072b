/*
 * Builds and drives a two-column side menu for the current event: the left list shows top-level
 * groups and the right list shows the items of the selected group. populateData reads groups and
 * their sub-menus from the local database and fills listDataHeader and listDataChild, which both
 * adapters read from. Clicking a header swaps the right list's data, while clicking an item asks
 * MainHome_Activity to open that screen, log out or leave the event. A swipe on the right list
 * runs a chain of background tasks (user check, event list, data download, splash media) that ends
 * by rebuilding the menu through refreshEventBranding. Every callback casts the host activity to
 * MainHome_Activity, so the fragment only works inside that activity.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGImageView;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.MainMoreItem;
import ws.e2m.main.adapters.MoreItemNew;
import ws.e2m.main.asynctask.CheckUserAvailiablityTask;
import ws.e2m.main.asynctask.DownloadSplashTaskNew;
import ws.e2m.main.asynctask.EventTask;
import ws.e2m.main.asynctask.GenericDataDownloadTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.Child;
import ws.e2m.main.models.Event;
import ws.e2m.main.models.EventMediaInfo;
import ws.e2m.main.models.Menu;
import ws.e2m.main.models.TutorialSettings;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.screens.EventListActivity;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.SSOAuthenticationActivity;
import ws.e2m.main.screens.TutorialActivity;
import ws.e2m.main.uielements.GeneralSwipeRefreshLayout;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * Side-menu fragment that also acts as its own pull-to-refresh listener; onAttach must run before
 * onCreateView because m_activity is read there.
 */
@SuppressLint("NewApi")
public class ExpandableMenuListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener
{
	/**
	 * Public so the host can notify or rebuild the adapters after a menu change.
	 */
	public ListMainAdapter listMainAdapter;
	public ListSubAdapter listSubAdapter;
	/**
	 * Header rows in display order; ListMainAdapter reads this same list object, so clearing and
	 * refilling it in populateData is seen without rebinding.
	 */
	List<MainMoreItem> listDataHeader = new ArrayList<MainMoreItem>();
	/**
	 * Items for each header, keyed by the header's display name (arr_name / TabText); if two
	 * headers share a name, the later put replaces the earlier list.
	 */
	HashMap<String, List<MoreItemNew>> listDataChild = new HashMap<String, List<MoreItemNew>>();
	DataBaseHandler dbHandler;
	Activity m_activity;
	UtilClass util = UtilClass.getInstance();
	ImageView nav_logo;
	int lastExpandedPosition = -1;
	RelativeLayout rl_main_menu;
	/**
	 * Login token read from preferences once a user with a non-blank ID is present; it is passed
	 * to the data download during refresh.
	 */
	String accessToken = null;
	/**
	 * Number of splash media entries of types 1, 2, 3 or 5, compared against util.downloadCount to
	 * know when every one is in place.
	 */
	int mediasize = 0;
	/**
	 * Set to true by refreshEventBranding so the branding refresh runs once per refresh cycle;
	 * onRefresh resets it to false before starting the tasks.
	 */
	boolean isRefresh = false;
	int counter = 0;
	TextView dt;
	public ListView lv_myMainContent, lv_mySubContent;
	/**
	 * Index into listDataHeader of the selected header; 0 by default, which matches onCreateView
	 * filling the right list from header 0.
	 */
	int mainContent = 0;
	private GeneralSwipeRefreshLayout swipeLayout;
	SearchView globalSearch;
	/**
	 * Raw setting value; only the case-insensitive text "true" lets menu ID 54 into the side menu.
	 */
	String showSideMenuMore = "";
	/**
	 * Shown as a badge on the item with id 14; loaded in populateData, so it changes only when the
	 * menu is rebuilt.
	 */
	int unreadMessageCount = 0;
	/**
	 * Stops a second item click from starting another screen while the first call to the activity
	 * is still running.
	 */
	boolean isMenuClicked = false;

	@Override
	public void onAttach(Context activity)
	{
		super.onAttach(activity);

		// The context is kept only when it is an Activity; otherwise m_activity stays null and the
		// casts in onCreateView would fail.
		if (activity instanceof Activity)
		{
			m_activity = (Activity) activity;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());
		View view = inflater.inflate(R.layout.frag_expandablelistview, container, false);
		UtilClass.setupUIAutoCloseOnSoftKeyBoardBackgroundTouch(m_activity, view);

		rl_main_menu = (RelativeLayout) view.findViewById(R.id.rl_main_menu);
		nav_logo = (ImageView) view.findViewById(R.id.nav_logo);
		dbHandler = DataBaseHandler.getInstance(m_activity);
		lv_myMainContent = (ListView) view.findViewById(R.id.lv_myMainContent);
		lv_mySubContent = (ListView) view.findViewById(R.id.lv_mySubContent);
		dt = (TextView) view.findViewById(R.id.dt);
		dt.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getTopBar());
		dt.setTextColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());

		// Must come after the views and dbHandler are set, because populateData colours
		// rl_main_menu and opens the database.
		populateData();
		listMainAdapter = new ListMainAdapter(getActivity(), listDataHeader);
		lv_myMainContent.setAdapter(listMainAdapter);

		rl_main_menu.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getIconback());
		// The right list starts with the items of the first header; with no headers it gets no
		// adapter, so later code checks listSubAdapter for null.
		if (listDataHeader != null && !listDataHeader.isEmpty() && listDataChild != null && !listDataChild.isEmpty())
		{
			listSubAdapter = new ListSubAdapter(getActivity(), listDataChild.get(listDataHeader.get(0).arr_name));
			lv_mySubContent.setAdapter(listSubAdapter);
		}

		// Last Updated
		String lastUpdatedDate = ((MainHome_Activity) m_activity).pref.LoadPreferences(AppPreferences.Storage.LAST_UPDATED_LOCAL_DEV_DATE.name());
		String lastUpdatedTime = ((MainHome_Activity) m_activity).pref.LoadPreferences(AppPreferences.Storage.LAST_UPDATED_LOCAL_DEV_TIME.name());
		// A stored date is shown as is; only when the date or the time is missing is the current
		// moment formatted and saved.
		if (lastUpdatedDate != null && lastUpdatedTime != null && !lastUpdatedDate.isEmpty() && !lastUpdatedTime.isEmpty())
		{
			dt.setText("LAST UPDATED: " + lastUpdatedDate.toUpperCase());
		} else
		{
			// Store in preferences
			Date date = Calendar.getInstance().getTime();
			// Event date pattern plus a 12-hour time; for example a pattern "dd/MM/yyyy" gives
			// text such as "05/03/2024 09:15 AM" with the hour and minute of the call.
			SimpleDateFormat formatter = new SimpleDateFormat(util.currentevents.dateFormat + " hh:mm a");
			SimpleDateFormat formatterTime = new SimpleDateFormat("hh:mm a");
			String newFormatDate = formatter.format(date);
			String newFormatTime = formatterTime.format(date);
			((MainHome_Activity) m_activity).pref.SavePreferences(AppPreferences.Storage.LAST_UPDATED_LOCAL_DEV_DATE.name(), newFormatDate);
			((MainHome_Activity) m_activity).pref.SavePreferences(AppPreferences.Storage.LAST_UPDATED_LOCAL_DEV_TIME.name(), newFormatTime);
			dt.setText("LAST UPDATED: " + newFormatDate.toUpperCase());
		}

		nav_logo.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				((MainHome_Activity) m_activity).showInAppWebView("eventapp.example", HttpManager.getServerUrl() + "/about", "ExpadableLeftMenu");
				((MainHome_Activity) m_activity).toggle();
			}
		});

		// The logo shows only when the shared flag is exactly "1" ignoring case; null or any other
		// value hides it.
		if (UtilClass.ShowVerticalImage != null && UtilClass.ShowVerticalImage.equalsIgnoreCase("1"))
		{
			nav_logo.setVisibility(View.VISIBLE);
		} else
		{
			nav_logo.setVisibility(View.GONE);
		}

		if (listMainAdapter != null)
		{
			listMainAdapter.notifyDataSetChanged();
		}

		if (listSubAdapter != null)
		{
			listSubAdapter.notifyDataSetChanged();
		}

		swipeLayout = (GeneralSwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);

		// When side-menu refresh is off, the layout is disabled so a swipe never reaches
		// onRefresh.
		if (!UtilClass.IS_SIDE_MENU_REFRESH)
		{
			swipeLayout.setRefreshing(false);
			swipeLayout.setEnabled(false);
		}
		swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
		// Tells the refresh layout whether the right list can still scroll up, so a swipe scrolls
		// the list instead of refreshing until it is at the top.
		swipeLayout.setOnChildScrollUpListener(new GeneralSwipeRefreshLayout.OnChildScrollUpListener()
		{
			@Override
			public boolean canChildScrollUp()
			{
				// Swipe refresh triggers only when the sub-list is scrolled to the top or empty.
				if (lv_mySubContent.getFirstVisiblePosition() > 0)
				{
					return true;
				}
				// No child views means the list is empty, so refresh is allowed.
				if (lv_mySubContent.getChildAt(0) == null)
				{
					return false;
				}
				// With the first row visible, the list counts as scrolled only while that row's
				// top is above the list's top edge.
				return false || lv_mySubContent.getChildAt(0).getTop() < 0;
			}
		});

		if (((MainHome_Activity) m_activity).util.user != null && ((MainHome_Activity) m_activity).util.user.userID.trim().length() > 0)
		{
			accessToken = ((MainHome_Activity) m_activity).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name()); // For
			// calling
			// web-service
		}

		return view;
	}

	/**
	 * Selects the header whose name matches itID ignoring case, then shows its items; the item
	 * lookup uses itID as given, so it must match the stored key exactly or the right list gets
	 * null and shows no rows.
	 */
	public void expandMenu(String itID)
	{
		for (int j = 0; j < listDataHeader.size(); j++)
		{
			if (listDataHeader.get(j).arr_name.equalsIgnoreCase(itID))
			{
				mainContent = j;
				listMainAdapter.notifyDataSetChanged();
				if (listSubAdapter != null)
				{
					listSubAdapter._listDataChild = listDataChild.get(itID);
					listSubAdapter.buttonClick();
				}
				break;
			}
		}
	}

	public void expandSubMenu(int menuID)
	{
		// The outer loop goes on after a match, so when one menu ID sits under several headers,
		// each is selected in turn and the one the HashMap visits last stays selected.
		for (String menu : listDataChild.keySet())
		{
			List<MoreItemNew> subMenu = listDataChild.get(menu);
			for (int i = 0; i < subMenu.size(); i++)
			{
				if (subMenu.get(i).id == menuID)
				{
					expandMenu(menu);
					break;
				}
			}
		}
	}

	public void refreshFooterTab()
	{
		((MainHome_Activity) m_activity).setFooterTab();
	}

	/**
	 * Rebuilds both adapters from fresh data; unlike onCreateView it creates the sub adapter
	 * whenever headers exist.
	 */
	public void populateAdapter()
	{
		populateData();
		listMainAdapter = new ListMainAdapter(getActivity(), listDataHeader);
		lv_myMainContent.setAdapter(listMainAdapter);

		if (listDataHeader != null && !listDataHeader.isEmpty())
		{
			listSubAdapter = new ListSubAdapter(m_activity, listDataChild.get(listDataHeader.get(0).arr_name));
			lv_mySubContent.setAdapter(listSubAdapter);
		}
	}

	/**
	 * Reads the current event's groups and sub-menus and rebuilds listDataHeader and
	 * listDataChild; menuID, ChildID and group ID must be numeric strings, since a
	 * NumberFormatException is not caught here. Only SQLException is caught, and then
	 * dbHandler.close is skipped.
	 */
	public void populateData()
	{
		try
		{
			rl_main_menu.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getIconback());
			dbHandler.open();
			showSideMenuMore = dbHandler.getSettingValuebyName("event_Menu_IsShowMoreMenuInSideMenu", ((MainHome_Activity) m_activity).util.currentevents.eventID);
			unreadMessageCount = dbHandler.getAllMsgUnReadCount(((MainHome_Activity) m_activity).util.currentevents.eventID, ((MainHome_Activity) m_activity).util.user.userID);
			List<Child> arrChild = dbHandler.populateGroup(util.currentevents.eventID);
			// Adds the menu with ID 45 as an extra group at the end; DisplayOrder is built by
			// string concatenation, so with 4 groups it becomes "41".
			if (UtilClass.ISANZICS)
			{
				Menu rootMenu = dbHandler.getMenubyID(util.currentevents.eventID, "45");
				if (rootMenu != null && arrChild != null)
				{
					Child obj = new Child("200");
					obj.DisplayOrder = arrChild.size() + "1";
					obj.ID = "" + 45;
					obj.TabText = rootMenu.menuName;
					obj.MenuLocalPath = rootMenu.MenuLocalPath;
					obj.MenuImageBlob = rootMenu.MenuImageBlob;
					arrChild.add(obj);
				}
			}

			// With no groups the old lists are kept, so the menu keeps showing what it had before.
			if (arrChild != null && arrChild.isEmpty() == false)
			{
				listDataHeader.clear();
				listDataChild.clear();
				for (int i = 0; i < arrChild.size(); i++)
				{
					Child child = arrChild.get(i);

					// Check for rootMenu
					Bitmap rootMenuIcon = null;
					SVG rootSvg = null;
					// A local path ending in ".svg" is parsed as SVG; a read or parse failure
					// leaves the group with no icon. Any other path falls back to the bitmap from
					// the stored image blob.
					if (!UtilClass.isNullOrBlank(child.MenuLocalPath) && child.MenuLocalPath.endsWith(".svg"))
					{
						try
						{
							File fileSys = new File(child.MenuLocalPath);
							rootSvg = SVG.getFromInputStream(new FileInputStream(fileSys));
						} catch (Exception e)
						{
							rootSvg = null;
						}
					} else
					{
						rootMenuIcon = UtilClass.getInstance().getPhoto(child.MenuImageBlob);
					}

					ArrayList<Menu> subMenus = dbHandler.populateSubMenu(util.currentevents.eventID, child.ID);
					// A group with no sub-menus is skipped, so it never appears as a header.
					if (subMenus == null || subMenus.isEmpty())
					{
						continue; // Avoid to take rootmenu in main menu,
						// because of no subsmenus itself
					}
					List<MoreItemNew> childArr = new ArrayList<MoreItemNew>(subMenus.size());
					for (int k = 0; k < subMenus.size(); k++)
					{
						// Check for submenu
						Bitmap rootICon = null;
						SVG svgsub = null;
						Menu subMenu = subMenus.get(k);
						if (!UtilClass.isNullOrBlank(subMenu.MenuLocalPath) && subMenu.MenuLocalPath.endsWith(".svg"))
						{
							try
							{
								File fileSys = new File(subMenu.MenuLocalPath);
								svgsub = SVG.getFromInputStream(new FileInputStream(fileSys));
							} catch (Exception e)
							{
								svgsub = null;
							}
						} else
						{
							rootICon = UtilClass.getInstance().getPhoto(subMenu.MenuImageBlob);
						}
						// Chooses by menu ID which items show; for example ID 9 is dropped while
						// ID 3 goes through the default branch.
						switch (Integer.parseInt(subMenu.menuID))
						{
							case 5:
								childArr.add(new MoreItemNew(subMenu.menuName, rootICon, Integer.parseInt(subMenu.menuID), Integer.parseInt(subMenu.ChildID), svgsub));

								// Maintain Admin View in side menu
								Attendee dobj = dbHandler.getAttendeeByID(util.currentevents.eventID, util.user.userID);
								if (dobj != null && !UtilClass.isNullOrBlank(dobj.agendaViewType) && !dobj.agendaViewType.equalsIgnoreCase("1"))
								{
									// Admin view entry gets the extra ID 500 and is added when the
									// attendee's agendaViewType is non-blank and not "1".
									childArr.add(new MoreItemNew("" + subMenu.menuName + " (" + "Admin View" + ")", rootICon, 500, Integer.parseInt(subMenu.ChildID), svgsub));
								}
								break;
							case 9:
							case 10:
							case 24:
							case 25:
								// Not shown in the side menu
								break;
							case 17:
								if (UtilClass.isVideoWallIncluded)
								{
									childArr.add(new MoreItemNew(subMenu.menuName, rootICon, Integer.parseInt(subMenu.menuID), Integer.parseInt(subMenu.ChildID), svgsub));
								}
								break;
							case 54:
								// Shown only when enabled for the side menu
								if (showSideMenuMore.equalsIgnoreCase("true"))
								{
									childArr.add(new MoreItemNew(subMenu.menuName, rootICon, Integer.parseInt(subMenu.menuID), Integer.parseInt(subMenu.ChildID), svgsub));
								}
								break;
							case 55:
								// Tutorial, unless hidden from the menu by its settings
								TutorialSettings lobj = dbHandler.getTutorialSettingsByEventId(util.currentevents.eventID);
								// The tutorial item is hidden only when settings exist and
								// IsHiddenFromMenuEnabled is "true"; with no settings row it is
								// shown.
								if (lobj == null || !lobj.IsHiddenFromMenuEnabled.equalsIgnoreCase("true"))
								{
									childArr.add(new MoreItemNew(subMenu.menuName, rootICon, Integer.parseInt(subMenu.menuID), Integer.parseInt(subMenu.ChildID), svgsub));
								}
								break;
							default:
								childArr.add(new MoreItemNew(subMenu.menuName, rootICon, Integer.parseInt(subMenu.menuID), Integer.parseInt(subMenu.ChildID), svgsub));
								break;
						}
					}

					// If it has subChild add to it the header arraylist
					if (subMenus != null && subMenus.isEmpty() == false && childArr.isEmpty() == false)
					{
						listDataHeader.add(new MainMoreItem(child.TabText, rootMenuIcon, Integer.parseInt(child.ID), rootSvg));
						listDataChild.put(child.TabText, childArr);
					}
				}
			}

			dbHandler.close();
		} catch (SQLException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Starts a background event-list fetch for the user when a network is available; its
	 * completion callback does nothing.
	 */
	private void getEventList()
	{
		if (UtilClass.isNetworkAvailable(getActivity()))
		{
			new EventTask(getActivity(), dbHandler, new ProcessTask()
			{

				@Override
				public void completeTask()
				{

				}
			}, true, "").execute(util.user.userID, "", "", "", "0", "");
		}
	}

	/**
	 * Marks footer index 5, opens the event list and finishes the host; with no attached activity
	 * nothing happens.
	 */
	void goToEventList()
	{
		MainHome_Activity mainTabbar = (MainHome_Activity) getActivity();
		if (mainTabbar != null)
		{
			mainTabbar.setSelectedFooterTab(5);
			mainTabbar.setSelectedIndex(5);
			if (util.isAnyEventAvailiable(dbHandler))
			{
				mainTabbar.startActivity(new Intent(mainTabbar, EventListActivity.class));
			} else
			{
				mainTabbar.startActivity(new Intent(mainTabbar, EventListActivity.class));
			}
			mainTabbar.finish();
		}
	}

	public void endActivity()
	{
		goToEventList();
	}

	@Override
	public void onRefresh()
	{
		// Without a network the host shows its connection message and the spinner is stopped at
		// once.
		if (UtilClass.isNetworkAvailable(m_activity))
		{
			try
			{
				// Work starts only if the layout really is in the refreshing state.
				if (swipeLayout.isRefreshing())
				{
					String user_id = "";
					if (((MainHome_Activity) getActivity()).util != null && ((MainHome_Activity) getActivity()).util.user != null && !UtilClass.isNullOrBlank(((MainHome_Activity) getActivity()).util.user.userID))
					{
						user_id = ((MainHome_Activity) getActivity()).util.user.userID;
					}

					if (((MainHome_Activity) getActivity()).util != null && ((MainHome_Activity) getActivity()).util.user != null && ((MainHome_Activity) getActivity()).util.user.userID.trim().length() > 0)
					{
						accessToken = ((MainHome_Activity) getActivity()).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
					}

					// Cleared so that the media step at the end of this chain may run
					// refreshEventBranding once more.
					isRefresh = false;

					// ----For Updating the User Data - like Event Start Date,
					// End Date, Exhibitors, locations, People, Session
					// Etc..(Start)-------

					new CheckUserAvailiablityTask(((MainHome_Activity) getActivity()), new ProcessTask()
					{

						@Override
						public void completeTask()
						{
							// Each task callback checks isAdded, because it may arrive after the
							// fragment has left its activity, when getActivity would return null.
							if (isAdded())
							{
								// A status of "1" means the user is no longer valid: the message
								// is shown and the user is logged out.
								if (((MainHome_Activity) getActivity()).util.uservalidityStatus.equalsIgnoreCase("1"))
								{
									Toast.makeText(getActivity(), ((MainHome_Activity) getActivity()).util.uservalidityMessage, Toast.LENGTH_SHORT).show();
									util.doLogout(getActivity(), dbHandler);
								} else
								{
									new EventTask(((MainHome_Activity) getActivity()), dbHandler, new ProcessTask()
									{

										@Override
										public void completeTask()
										{
											if (isAdded())
											{
												if (util.isAnyEventAvailiable(dbHandler))
												{
													// The event list is fetched first, then it is
													// checked whether the saved current event is still
													// in it.
													if (util.isCurrentEventAvailiable(dbHandler, ((MainHome_Activity) getActivity()).pref))
													{
														new GenericDataDownloadTask(((MainHome_Activity) getActivity()), false, accessToken, ((MainHome_Activity) getActivity()).databaseHandler, ((MainHome_Activity) getActivity()).util.currentevents.eventID, ((MainHome_Activity) getActivity()).util.user.userID, new ProcessTask()
														{

															@Override
															public void completeTask()
															{
																if (isAdded())
																{
																	AppPreferences appPref = new AppPreferences(getActivity());
																	// The selected event is reloaded from the database
																	// so the steps below use the freshly downloaded
																	// settings.
																	util.currentevents = ((MainHome_Activity) getActivity()).util.getSelectedEvent(((MainHome_Activity) getActivity()).databaseHandler, appPref);
																	util.setEventSettings(dbHandler);

																	Date date = java.util.Calendar.getInstance().getTime();
																	SimpleDateFormat formatter = new SimpleDateFormat(util.currentevents.dateFormat + " hh:mm a");
																	SimpleDateFormat formatterTime = new SimpleDateFormat("hh:mm a");
																	String formatDate = formatter.format(date);
																	String formatTime = formatterTime.format(date);
																	((MainHome_Activity) getActivity()).pref.SavePreferences(AppPreferences.Storage.LAST_UPDATED_LOCAL_DEV_DATE.name(), formatDate);
																	((MainHome_Activity) getActivity()).pref.SavePreferences(AppPreferences.Storage.LAST_UPDATED_LOCAL_DEV_TIME.name(), formatTime);
																	// Unlike onCreateView, this text is not upper-cased.
																	dt.setText("LAST UPDATED: " + formatDate);

																	UtilClass.MSG_COUNT = ((MainHome_Activity) getActivity()).databaseHandler.getAllMsgCount(((MainHome_Activity) getActivity()).util.currentevents.eventID, ((MainHome_Activity) getActivity()).util.user.userID);
																	UtilClass.NTS_COUNT = ((MainHome_Activity) getActivity()).databaseHandler.getAllNoteCount(((MainHome_Activity) getActivity()).util.currentevents.eventID, ((MainHome_Activity) getActivity()).util.user.userID);

																	// The splash step stops the spinner and, once all
																	// media are present, rebuilds the menu through
																	// refreshEventBranding.
																	downloadEventMedia(((MainHome_Activity) getActivity()).databaseHandler, ((MainHome_Activity) getActivity()).util.currentevents);

																	// Download
																	// for
																	// Tutorial
																	// assets
																	((MainHome_Activity) getActivity()).util.downloadTutorialAssets((MainHome_Activity) getActivity(), ((MainHome_Activity) getActivity()).databaseHandler, ((MainHome_Activity) getActivity()).util.currentevents, false);

																	((MainHome_Activity) getActivity()).callCustomAnimator();

																	((MainHome_Activity) getActivity()).setFooterTab();
																	((MainHome_Activity) m_activity).sm.toggle();
																	// After the data download finishes, sliding of the
																	// side menu is turned on or off to follow the shared
																	// flag.
																	if (UtilClass.isShowSlidingSideMenu)
																	{
																		((MainHome_Activity) m_activity).sm.setSlidingEnabled(true);
																	} else
																	{
																		((MainHome_Activity) m_activity).sm.setSlidingEnabled(false);
																	}
																}
															}
														}).execute();

														// Started right after the download task, without
														// waiting for it to complete.
														util.incrementalDataEventMicroServices(m_activity, dbHandler);
													} else
													{
														// Reset current event
														// id
														((MainHome_Activity) getActivity()).pref.SavePreferences(AppPreferences.Storage.CS_CURRENTEVENT.name(), "");
														// The current event is no longer available to the
														// user: its saved ID is cleared and the user is sent
														// to the event list.
														Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.curr_event_no_access), Toast.LENGTH_LONG).show();
														((MainHome_Activity) getActivity()).pref.SavePreferences(AppPreferences.Storage.CS_CURRENTEVENT.name(), "");
														// Move to event list
														Intent mIntent = new Intent(getActivity(), EventListActivity.class);
														startActivity(mIntent);
														((MainHome_Activity) getActivity()).finish();
													}
												} else
												{
													// Reset current event id
													((MainHome_Activity) getActivity()).pref.SavePreferences(AppPreferences.Storage.CS_CURRENTEVENT.name(), "");
													// Move to event list
													Intent mIntent = null;
													// With no events at all, users in SSO-direct mode go
													// to SSO sign-in and everyone else goes to the event
													// list.
													if (UtilClass.ISSSODIRECT)
													{
														mIntent = new Intent(getActivity(), SSOAuthenticationActivity.class);
													} else
													{
														mIntent = new Intent(getActivity(), EventListActivity.class);
													}
													startActivity(mIntent);
													((MainHome_Activity) getActivity()).finish();
												}
											}
										}
									}, false, "").execute(util.user.userID, "", "", "", "0", "");
								}
							}
						}
					}, false).execute();
				}
			} catch (Exception ex)
			{
				// A failure while starting the chain only stops the spinner; no message is shown.
				if (swipeLayout.isRefreshing())
					swipeLayout.setRefreshing(false);
			}
		} else
		{
			((MainHome_Activity) getActivity()).checkInternetConnection();
			if (swipeLayout.isRefreshing())
				swipeLayout.setRefreshing(false);
		}
	}

	/**
	 * Shared view cache for both adapters; each adapter fills only the views its own row layout
	 * has.
	 */
	private class ViewHolder
	{
		SVGImageView imageView;
		TextView txtListChild;
		TextView emptylblListHeader;
		TextView lblListHeader;
		ImageView header_selected;
		TextView tv_badge1;
		TextView tv_badge2;
	}

	/**
	 * Left column adapter; it shows each header's icon and name and swaps the right list when a
	 * header is tapped.
	 */
	public class ListMainAdapter extends BaseAdapter
	{
		private Context _context;
		private List<MainMoreItem> _listDataHeader; // header titles

		public ListMainAdapter(Context context, List<MainMoreItem> listDataHeader)
		{
			this._context = context;
			// The constructor argument is not used; the adapter always reads the fragment's
			// current listDataHeader object.
			this._listDataHeader = ExpandableMenuListFragment.this.listDataHeader;

		} // constructor

		public void buttonClick()
		{
			super.notifyDataSetChanged();
		}

		@Override
		public int getCount()
		{
			// A null list counts as no rows.
			return (_listDataHeader != null ? _listDataHeader.size() : 0);
		}

		@Override
		public Object getItem(int position)
		{
			return (Object) _listDataHeader.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			final MainHome_Activity mainActivity = (MainHome_Activity) getActivity();
			String itemtext = ((MainMoreItem) getItem(position)).arr_name;
			ViewHolder holder;

			if (convertView == null)
			{

				holder = new ViewHolder();
				LayoutInflater mInflater = (LayoutInflater) _context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				convertView = mInflater.inflate(R.layout.row_expandablelistmenu_group, null);

				holder.imageView = (SVGImageView) convertView.findViewById(R.id.header_icon);
				holder.header_selected = (ImageView) convertView.findViewById(R.id.header_selected);
				holder.lblListHeader = (TextView) convertView.findViewById(R.id.tv1);
				holder.emptylblListHeader = (TextView) convertView.findViewById(R.id.tv2);
				convertView.setTag(holder);
			} else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			SVG svg_menu = _listDataHeader.get(position).svg_menu;

			// A bitmap icon takes priority over an SVG; with neither, the recycled view keeps
			// whatever image it showed before.
			Bitmap menuIcon = _listDataHeader.get(position).arr_img;
			if (menuIcon != null)
			{
				holder.imageView.setImageBitmap(menuIcon);
			} else if (svg_menu != null)
			{
				holder.imageView.setSVG(svg_menu);
			}
			holder.imageView.setContentDescription("" + itemtext); // For
			// Voice
			// Recognition

			holder.lblListHeader.setTextColor(ContextCompat.getColor(getContext(), R.color.white));

			///// Color filter
			holder.imageView.clearColorFilter();
			// With the menu theme on, both the colour filter and the SVG fill turn the header icon
			// white.
			if (UtilClass.isApplyMenuTheme)
			{
				holder.imageView.setColorFilter(ContextCompat.getColor(getContext(), R.color.white));
				String css = String.format("svg { fill:%s; } ", "#ffffff");
				holder.imageView.setCSS(css);
			}

			holder.lblListHeader.setText(itemtext);
			holder.lblListHeader.setTypeface(null, Typeface.BOLD);
			holder.emptylblListHeader.setVisibility(View.GONE);
			holder.lblListHeader.setVisibility(View.VISIBLE);
			holder.imageView.setVisibility(View.VISIBLE);


			// The selected header gets the marker and full opacity; the others are drawn at 65%
			// opacity.
			if (mainContent == position)
			{
				holder.header_selected.setVisibility(View.VISIBLE);
				holder.lblListHeader.setAlpha(1f);
				holder.imageView.setAlpha(1f);
			} else
			{
				holder.header_selected.setVisibility(View.GONE);
				holder.lblListHeader.setAlpha(0.65f);
				holder.imageView.setAlpha(0.65f);
			}

			convertView.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// List View onclick for Main Home List
					if (UtilClass.ISANZICS) // onclick condition that for
					// ANZICS for Home Redirect
					{
						// Set expendable menu only if header else HomePage
						// list
						if (_listDataHeader != null && _listDataHeader.size() > position
								&& _listDataHeader.get(position).arr_name.equalsIgnoreCase("HOME"))
						{
							mainContent = position;
							buttonClick();
							// listSubAdapter must exist here; it is only created when headers
							// exist, and a tap needs a header row.
							listSubAdapter.buttonClick();
							mainActivity.setSelectedIndex(45);
							mainActivity.onOptionsItemSelectedForDynamicMenu(45, false);
							mainActivity.toggle();
						} else
						{
							// The bounds check guards against a tap on a row whose data has shrunk
							// since the row was drawn.
							if (_listDataHeader != null && listDataChild != null && _listDataHeader.size() > position)
							{
								listSubAdapter._listDataChild = listDataChild.get(_listDataHeader.get(position).arr_name);
								mainContent = position;
								buttonClick();
								listSubAdapter.buttonClick();
							}
						}
					} else // For non-ANZICS
					{
						if (_listDataHeader != null && listDataChild != null && _listDataHeader.size() > position)
						{
							listSubAdapter._listDataChild = listDataChild.get(_listDataHeader.get(position).arr_name);
							mainContent = position;
							buttonClick();
							listSubAdapter.buttonClick();
						}
					}
				}
			});

			return convertView;
		}

	}

	/************ Start New Adapter ****************/

	public class ListSubAdapter extends BaseAdapter
	{
		private Context _context;
		/**
		 * Replaced directly by expandMenu and by header clicks before they notify, rather than by
		 * building a new adapter.
		 */
		private List<MoreItemNew> _listDataChild;


		public ListSubAdapter(Context context, List<MoreItemNew> listChildData)
		{
			this._context = context;
			this._listDataChild = listChildData;

		} // constructor


		public void buttonClick()
		{
			super.notifyDataSetChanged();
		}

		@Override
		public int getCount()
		{
			return (_listDataChild != null ? _listDataChild.size() : 0);
		}

		@Override
		public Object getItem(int position)
		{
			return (Object) _listDataChild.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			final MainHome_Activity mainActivity = (MainHome_Activity) getActivity();
			final MoreItemNew menuDetails = (MoreItemNew) getItem(position);

			String txtListChild = menuDetails.arr_name;

			ViewHolder holder;
			if (convertView == null)
			{

				holder = new ViewHolder();

				LayoutInflater infalInflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = infalInflater.inflate(R.layout.row_expandablelistmenu_item, null);

				holder.imageView = (SVGImageView) convertView.findViewById(R.id.img_icon);
				holder.txtListChild = (TextView) convertView.findViewById(R.id.tv1);
				holder.tv_badge1 = (TextView) convertView.findViewById(R.id.tv_badge1);
				holder.tv_badge2 = (TextView) convertView.findViewById(R.id.tv_badge2);

				convertView.setTag(holder);
			} else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			// Without the left-menu mode the icon is hidden and the text gets a fixed height,
			// centred vertically.
			if (!(UtilClass.isShowLeftMenu))
			{
				holder.imageView.setVisibility(View.GONE);
				holder.txtListChild.setHeight(getResources().getDimensionPixelSize(R.dimen.sub_menu_width));
				holder.txtListChild.setGravity(Gravity.CENTER_VERTICAL);
			}

			if (!UtilClass.isShowLeftMenu)
			{
				holder.imageView.setVisibility(View.GONE);
			}


			////// Color Filter
			holder.imageView.clearColorFilter();
			if (UtilClass.isApplyMenuTheme)
			{
				holder.imageView.setColorFilter(ContextCompat.getColor(getContext(), R.color.menu_normal_icon_color));
				// The colour is inserted as the int from getColor, not as a "#rrggbb" string.
				String css = String.format("svg { fill:%s; } ", getResources().getColor(R.color.menu_normal_icon_color));
				holder.imageView.setCSS(css);
			}


			holder.imageView.setContentDescription(txtListChild); // For Voice
			// Recognition
			holder.txtListChild.setText(txtListChild);
			holder.txtListChild.setTextColor(ContextCompat.getColor(getContext(), R.color.menu_normal_text_color));


			// Set circular BG color for default
			GradientDrawable drawable = new GradientDrawable();
			// A large corner radius rounds the badge background into a pill or circle in the
			// event's icon colour.
			drawable.setCornerRadius(270);
			drawable.setColor(util.currentevents.Branding.getIconback());
			holder.tv_badge1.setBackground(drawable);
			holder.tv_badge2.setBackground(drawable);

			holder.tv_badge1.setVisibility(View.GONE);
			holder.tv_badge2.setVisibility(View.GONE);
			if (!(UtilClass.SHOW_BELL))
			{
				holder.tv_badge1.setVisibility(View.GONE);
				holder.tv_badge2.setVisibility(View.GONE);
			}
			// Only the item with id 14 shows the unread count, and only when it is above zero.
			if (menuDetails.id == 14 && unreadMessageCount > 0)
			{
				holder.tv_badge1.setVisibility(View.VISIBLE);
				holder.tv_badge1.setText("" + unreadMessageCount);
			}

			// Without the left-menu mode the count moves from tv_badge1 to tv_badge2.
			if (!(UtilClass.isShowLeftMenu))
			{
				holder.tv_badge1.setVisibility(View.GONE);

				if (menuDetails.id == 14 && unreadMessageCount > 0)
				{
					holder.tv_badge2.setVisibility(View.VISIBLE);
					holder.tv_badge2.setText("" + unreadMessageCount);
				}
			}


			/************bg color**********/
			if (UtilClass.selectedMenuIndex == 0 && menuDetails.id == 5)
			{
				Bitmap menuIcon = menuDetails.arr_img;
				if (menuIcon != null)
				{
					holder.imageView.setImageBitmap(menuIcon);
				} else
				{
					SVG svg = menuDetails.svg_menu;
					if (svg != null)
					{
						holder.imageView.setSVG(svg);
					}
				}

				convertView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));

				if (UtilClass.isApplyMenuTheme)
				{
					holder.imageView.setColorFilter(mainActivity.util.currentevents.Branding.getIconback());
					String css = String.format("svg { fill:%s; } ", mainActivity.util.currentevents.Branding.iconback);
					holder.imageView.setCSS(css);
				}
				holder.txtListChild.setTypeface(null, Typeface.BOLD);
				holder.txtListChild.setTextColor(mainActivity.util.currentevents.Branding.getIconback());
			} else if (UtilClass.selectedMenuIndex > -1 && menuDetails.id == UtilClass.selectedMenuIndex)
			{
				Bitmap menuIcon = menuDetails.arr_img;
				if (menuIcon != null)
				{
					holder.imageView.setImageBitmap(menuIcon);
				} else
				{
					SVG svg = menuDetails.svg_menu;
					if (svg != null)
					{
						holder.imageView.setSVG(svg);
					}
				}

				convertView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
				if (UtilClass.isApplyMenuTheme)
				{
					holder.imageView.setColorFilter(mainActivity.util.currentevents.Branding.getIconback());
					String css = String.format("svg { fill:%s; } ", mainActivity.util.currentevents.Branding.iconback);
					holder.imageView.setCSS(css);
				}
				holder.txtListChild.setTypeface(null, Typeface.BOLD);
				holder.txtListChild.setTextColor(mainActivity.util.currentevents.Branding.getIconback());
			} else
			{
				if (UtilClass.isApplyMenuTheme)
				{
					holder.imageView.setColorFilter(mainActivity.util.currentevents.Branding.getIconback());
					String css = String.format("svg { fill:%s; } ", mainActivity.util.currentevents.Branding.iconback);
					holder.imageView.setCSS(css);
				}
				convertView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));

				holder.txtListChild.setTypeface(null, Typeface.BOLD);
				Bitmap menuIcon = menuDetails.arr_img;
				if (menuIcon != null)
				{
					holder.imageView.setImageBitmap(menuIcon);
				} else
				{
					SVG svg = menuDetails.svg_menu;
					if (svg != null)
					{
						holder.imageView.setSVG(svg);
					}
				}


			}
			/********* bg color end ********/

			convertView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The item is read again at click time, so a tap follows the data set before
					// the last notify.
					MoreItemNew obj = (MoreItemNew) getItem(position);
					// For a system tutorial menu TutorialActivity is started; for any other
					// tutorial menu the activity opens it like a normal item.
					if (obj.id == 55) // TUTORIAL
					{
						Menu menuObje = dbHandler.getMenubyID(util.currentevents.eventID, "" + obj.id);
						// Without a menu row or an IsSystemMenu value, the tutorial tap does
						// nothing apart from the notify and toggle below.
						if (menuObje != null && !UtilClass.isNullOrBlank(menuObje.IsSystemMenu))
						{
							// For System Tutorial Pages
							if (menuObje.IsSystemMenu.equalsIgnoreCase("true"))
							{
								Bundle b = new Bundle();
								Intent intent = new Intent(getContext(), TutorialActivity.class);
								intent.putExtra("bnd", b);
								startActivity(intent);
							} else
							{
								// The flag is set and cleared around a synchronous call, so it
								// only blocks re-entry during that call.
								if (!isMenuClicked)
								{
									isMenuClicked = true;
									mainActivity.setSelectedIndex(obj.id);
									mainActivity.onOptionsItemSelectedForDynamicMenu(obj.id, false);
									isMenuClicked = false;
								}
							}
						}
					} else if (obj.id == 39)
					{
						onlogout();
					} else if (obj.id == 26)
					{
						((MainHome_Activity) m_activity).pref.SavePreferences(AppPreferences.Storage.CS_CURRENTEVENT.name(), "");
						((MainHome_Activity) m_activity).shutDownUpdateService();
						endActivity();
					} else
					{
						if (!isMenuClicked)
						{
							isMenuClicked = true;
							mainActivity.setSelectedIndex(obj.id);
							mainActivity.onOptionsItemSelectedForDynamicMenu(obj.id, false);
							isMenuClicked = false;
						}
					}

					// Any real item redraws the list and closes the side menu.
					if (obj.id != 0)
					{
						buttonClick();
						mainActivity.toggle();
					}
				}
			});
			super.notifyDataSetChanged();
			return convertView;
		}

		/**
		 * Shows a confirmation dialog; only "yes" logs out, while cancel just closes the dialog.
		 */
		public void onlogout()
		{
			// custom dialog
			final Dialog alertDialog = new Dialog(getActivity());
			alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			alertDialog.setContentView(R.layout.custom_alert_dialog);

			TextView tv_cancel = (TextView) alertDialog.findViewById(R.id.tv_cancel);
			final TextView tv_yes = (TextView) alertDialog.findViewById(R.id.tv_yes);
			TextView tv_no = (TextView) alertDialog.findViewById(R.id.tv_message);
			tv_no.setText("Are you sure you want to log-out?");
			tv_cancel.setTextColor(getActivity().getResources().getColor(R.color.black));
			tv_yes.setTextColor(getActivity().getResources().getColor(R.color.black));
			TextView tvAppName = (TextView) alertDialog.findViewById(R.id.tv_app_name);
			tvAppName.setTextColor(getActivity().getResources().getColor(R.color.black));
			View v_sep = alertDialog.findViewById(R.id.v_sep);
			v_sep.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
			tv_yes.setEnabled(true);
			tv_cancel.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					alertDialog.dismiss();

				}
			});

			tv_yes.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// The dialog is dismissed before logging out, so it is not left open on a view
					// that is closing.
					if (alertDialog.isShowing())
					{
						alertDialog.dismiss();
					}
					util.doLogout(m_activity, dbHandler);
				}
			});

			if (!alertDialog.isShowing())
				alertDialog.show();

		}

		/**
		 * Downloads the event data through the full-update path, then saves a timestamp under the
		 * event ID and switches the host to index 1 and the agenda menu.
		 */
		private void updateEventData()
		{
			String user_id = null;
			// user_id stays null when there is no user or the ID is blank.
			if (((MainHome_Activity) getActivity()).util.user != null && ((MainHome_Activity) getActivity()).util.user.userID.trim().length() > 0)
			{
				user_id = ((MainHome_Activity) getActivity()).util.user.userID;
			}
			// =========Google Analytics Code Starts ========
			MyApplication.setScreenNameGa((MainHome_Activity) getActivity(), "Updating Date");
			// =========Google Analytics Code Ends ========
			String accessToken = null;
			if (((MainHome_Activity) getActivity()).util.user != null && ((MainHome_Activity) getActivity()).util.user.userID.trim().length() > 0)
			{
				accessToken = ((MainHome_Activity) getActivity()).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name()); // For
				// calling
				// web-service
			}

			new GenericDataDownloadTask((MainHome_Activity) getActivity(), true, accessToken, ((MainHome_Activity) getActivity()).databaseHandler, ((MainHome_Activity) getActivity()).util.currentevents.eventID, user_id, new ProcessTask()
			{

				@Override
				public void completeTask()
				{
					if (isAdded())
					{
						// =========Google Analytics Code Starts ========
						MyApplication.setScreenNameGa((MainHome_Activity) getActivity(), "Updating Date");
						// =========Google Analytics Code Ends ========
						String formatDate = new SimpleDateFormat("MMM d, yyyy h:mm a").format(new Date(System.currentTimeMillis()));
						((MainHome_Activity) getActivity()).pref.SavePreferences(((MainHome_Activity) getActivity()).util.currentevents.eventID, formatDate);
						((MainHome_Activity) getActivity()).setSelectedIndex(1);
						((MainHome_Activity) getActivity()).onOptionsItemSelectedForDynamicMenu(R.drawable.icon_agenda, false);
						util.setEventSettings(dbHandler);
						if (UtilClass.isShowSlidingSideMenu)
						{
							((MainHome_Activity) m_activity).sm.setSlidingEnabled(true);
						} else
						{
							((MainHome_Activity) m_activity).sm.setSlidingEnabled(false);
						}

						// On tablets the listener is told which on-screen fragment to refresh with
						// the new data.
						if (((MainHome_Activity) getActivity()).util.isTablet)
						{
							((MainHome_Activity) getActivity()).newUpdateListener.onDataUpdated(((MainHome_Activity) getActivity()).onScreenFrag);
						}
					}
				}
			}).execute();

			// Started right after the download task, without waiting for it to complete.
			util.incrementalDataEventMicroServices(m_activity, dbHandler);

		}

	}
	/******************* New Adapter End **********************/

	private void downloadEventMedia(DataBaseHandler db, Event currentEvent)
	{
		// Sync Splash Images
		ArrayList<EventMediaInfo> arrInfo = null;
		db.open();
		// The exact device size is tried first, then the shared fallback screen size when that
		// finds nothing.
		String width = UtilClass.devicesize.x + "px";
		String height = UtilClass.devicesize.y + "px";
		arrInfo = db.getSplashInfo(width, height, currentEvent.eventID);
		if (arrInfo == null || (arrInfo != null && arrInfo.isEmpty()))
		{
			arrInfo = db.getSplashInfo(UtilClass.SCREEN_X_PIXEL, UtilClass.SCREEN_Y_PIXEL, currentEvent.eventID);
		}
		db.close();
		counter = 0;
		mediasize = 0;

		if (arrInfo != null && arrInfo.isEmpty() == false)
		{
			for (EventMediaInfo info : arrInfo)
			{
				// Counts only media types 1, 2, 3 and 5; the loop below skips all other types as
				// well.
				if (info.Type.equalsIgnoreCase("1") || info.Type.equalsIgnoreCase("2") || info.Type.equalsIgnoreCase("3") || info.Type.equalsIgnoreCase("5"))
				{
					mediasize++;
				}
			}
			// With matching rows but none of these types, the refresh step runs here and the
			// spinner stops.
			if (mediasize == 0)
			{
				if (!isRefresh)
				{
					refreshEventBranding();
				}
				if (swipeLayout.isRefreshing())
					swipeLayout.setRefreshing(false);
			}

			for (int i = 0; i < arrInfo.size(); i++)
			{
				// counter keeps the index of the entry being handled.
				counter = i;
				final EventMediaInfo key = arrInfo.get(i);

				// Only media types 1, 2, 3 and 5 are counted, matching how mediasize is computed
				// above.
				if (key.Type.equalsIgnoreCase("1") || key.Type.equalsIgnoreCase("2") || key.Type.equalsIgnoreCase("3") || key.Type.equalsIgnoreCase("5"))
				{

					ArrayList<EventMediaInfo> splashItem = db.getAllBrandingAsset(key.URI, key.Type, key.EventID);
					// No stored asset for this URI means the old rows of this type and event are
					// deleted, a new row is inserted and the file is downloaded.
					if (splashItem.size() == 0)
					{

						String query = "DELETE FROM BrandingAsset WHERE type=" + DatabaseUtils.sqlEscapeString(key.Type) + " AND EventId=" + DatabaseUtils.sqlEscapeString(String.valueOf(key.EventID));
						System.out.println("------DELETED-" + query);
						db.ExecuteRequest(query);

						DataBaseHandler.insertorupdateBrandingAsset(key.URI, key.Type, key.EventID);
						new DownloadSplashTaskNew(((MainHome_Activity) getActivity()), key, new ProcessTask()
						{

							@Override
							public void completeTask()
							{
								if (isAdded())
								{
									util.downloadCount++;
									System.out.println("UtilClass.getInstance().downloadCount:" + util.downloadCount);
									// The shared counter is checked on each completion; for
									// example with mediasize 3 and 2 assets already stored, the
									// third download brings it to 3, resets it and refreshes.
									if (util.downloadCount == mediasize)
									{
										util.downloadCount = 0;
										if (!isRefresh)
										{
											refreshEventBranding();
											if (swipeLayout.isRefreshing())
												swipeLayout.setRefreshing(false);
										}
									}
								}
							}
						}, true).execute();
					} else
					{
						// An asset already stored counts as done without downloading.
						util.downloadCount++;
						System.out.println("UtilClass.getInstance().downloadCount:" + util.downloadCount);
						if (util.downloadCount == mediasize)
						{
							util.downloadCount = 0;
							if (!isRefresh)
							{
								refreshEventBranding();
							}
						}
						// The spinner stops here on each stored asset, even if downloads are still
						// running.
						if (swipeLayout.isRefreshing())
							swipeLayout.setRefreshing(false);
					}
				}
			}
		} else
		{
			// No media rows for either size: the menu refresh runs at once.
			System.out.println("No Splash Image found for Size:\n Width:" + UtilClass.devicesize.x + "\n Height:" + UtilClass.devicesize.y);
			if (!isRefresh)
			{
				refreshEventBranding();
			}
			if (swipeLayout.isRefreshing())
				swipeLayout.setRefreshing(false);
		}
	}

	/**
	 * Resets the shared download counter and blocks further refreshes in this cycle through
	 * isRefresh, then reloads the footer, the current event and the menu lists.
	 */
	private void refreshEventBranding()
	{
		util.downloadCount = 0;
		isRefresh = true;
		// Saves the timestamp under the event ID key, in the same format updateEventData writes.
		String formatDate = new SimpleDateFormat("MMM d, yyyy h:mm a").format(new Date(System.currentTimeMillis()));
		((MainHome_Activity) getActivity()).pref.SavePreferences(((MainHome_Activity) getActivity()).util.currentevents.eventID, formatDate);
		((MainHome_Activity) getActivity()).populateFooterData();
		((MainHome_Activity) getActivity()).setFooterTab();

		((MainHome_Activity) getActivity()).databaseHandler.open();
		// The event is replaced only when the database returns at least one row for it and the
		// user.
		if (!((MainHome_Activity) getActivity()).databaseHandler.getAllEvent(((MainHome_Activity) getActivity()).util.currentevents.eventID, ((MainHome_Activity) getActivity()).util.user.userID).isEmpty())
		{
			((MainHome_Activity) getActivity()).util.currentevents = ((MainHome_Activity) getActivity()).databaseHandler.getAllEvent(((MainHome_Activity) getActivity()).util.currentevents.eventID, ((MainHome_Activity) getActivity()).util.user.userID).get(0);
		}
		((MainHome_Activity) getActivity()).databaseHandler.close();
		((MainHome_Activity) getActivity()).databaseHandler.open();
		List<Child> arrChild = ((MainHome_Activity) getActivity()).databaseHandler.populateGroup(((MainHome_Activity) getActivity()).util.currentevents.eventID);
		for (int i = 0; i < arrChild.size(); i++)
		{
			Child child = arrChild.get(i);
			int subMenuCount = ((MainHome_Activity) getActivity()).databaseHandler.populateSubMenu(((MainHome_Activity) getActivity()).util.currentevents.eventID, child.ID).size();
			if (subMenuCount > 0)
			{
				break;
			}
		}

		// Rebuilds the shared lists in place, so notifying the existing adapters is enough to
		// redraw both columns.
		populateData();
		listMainAdapter.buttonClick();
		// listSubAdapter is only created when headers exist, so it is notified only when present.
		if (listSubAdapter != null)
			listSubAdapter.buttonClick();
	}

	/**
	 * Reads fetchedDate with the given pattern and writes it with the event's date format; on a
	 * parse failure it returns "".
	 */
	private String getFormattedDate(String fetchedDate, String patterGiven)
	{
		String formattedDate = "";
		SimpleDateFormat dateFormat = new SimpleDateFormat(util.currentevents.dateFormat);
		SimpleDateFormat format = new SimpleDateFormat(patterGiven);
		try
		{
			formattedDate = dateFormat.format(format.parse(fetchedDate));
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return formattedDate;
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
		try
		{
			// After detach, reflection sets the Fragment's private mChildFragmentManager field to
			// null; if the field is missing or cannot be set, a RuntimeException is thrown.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e)
		{
			throw new RuntimeException(e);
		} catch (IllegalAccessException e)
		{
			throw new RuntimeException(e);
		}
	}
}
