/*
 * Shows a three-column grid of the menu entries that belong to one menu group of the current
 * event, and sends a tapped entry back to the hosting screen. onCreate reads the group, event and
 * title from the arguments. onCreateView loads the group's rows from the local database, turns
 * each into a grid item with an SVG or bitmap icon, styles the title from the event branding, and
 * wires the grid's adapter and touch handling. The code casts the attached activity to
 * MainHome_Activity throughout, so it can only be hosted there. onStart sizes and places the
 * window once the dialog exists.
 */
package ws.e2m.main.uielements;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caverock.androidsvg.SVG;

import io.fabric.sdk.android.services.common.CommonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.adapters.DialogHomeMenuViewAdapter;
import ws.e2m.main.adapters.MoreItemNew;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.Menu;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.TutorialActivity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class GroupHomeDialogFrag extends DialogFragment{
	private FragmentManager fm = null;
	DialogHomeMenuViewAdapter dialogHomeMenuViewAdapter;
	/**
	 * Rebuilt from scratch on every onCreateView and handed to the adapter as its data.
	 */
	private ArrayList<MoreItemNew> gridItems;
	private Activity mContext = null;
	RecyclerView rvMenuView;
	ItemOffsetDecoration itemDecoration10;
	RelativeLayout rl_grid_screen;
	private DataBaseHandler dbHandler;
	Activity activity;
	/**
	 * These three stay empty unless the matching argument keys are present.
	 */
	String GroupParentID = "";
	String eventID = "";
	ImageView btn_cross;
	String menuName = "";
	/**
	 * Stays true when the theme setting is missing or blank.
	 */
	boolean isApplyTheme = true;
	int unreadMessageCount = 0;
	/**
	 * Keeps the host activity for the later casts; onAttach runs before onCreate, so dbHandler can
	 * use it there.
	 */
	@Override
	public void onAttach(Activity activity)
	{
	    super.onAttach(activity);
	    this.activity = activity;
	}

	Dialog dialog = null;
	/**
	 * The dialog's window only exists by onStart, so width, gravity and offset are applied here
	 * rather than in onCreateDialog.
	 */
	@Override
	public void onStart() {
		super.onStart();
		dialog = getDialog();
		if(dialog!=null)
		{
			int width = WindowManager.LayoutParams.MATCH_PARENT;
			int height = WindowManager.LayoutParams.WRAP_CONTENT;
			dialog.getWindow().setLayout(width, height);
			// A tap outside the window closes the grid.
			getDialog().setCanceledOnTouchOutside(true);
			getDialog().getWindow().setGravity(Gravity.CENTER);

			WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
			// Moves the centred window 150 pixels vertically from its centred position.
			wmlp.y = 150;
			dialog.getWindow().setAttributes(wmlp);
		}
	}
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The title feature must be requested before any content is set, which is why it happens
		// here and not in onCreateView.
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// request a window without the title
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		return dialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A missing key falls back to an empty string, so an empty eventID or GroupParentID goes
		// straight into the menu query.
		if (getArguments() != null) {
			GroupParentID = getArguments().getString("GroupParentID","");
			eventID = getArguments().getString("eventID","");
			menuName = getArguments().getString("MenuName","");
		}

		dbHandler = DataBaseHandler.getInstance(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.fm = getFragmentManager();

		View V = inflater.inflate(R.layout.grid_group_home_dialog, container);
		rvMenuView = (RecyclerView) V.findViewById(R.id.rv_menuview);

		btn_cross = (ImageView) V.findViewById(R.id.btn_cross);

		// The isVisible check keeps a second tap from dismissing a dialog that is already gone.
		btn_cross.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isVisible())
					dismiss();
			}
		});

		rvMenuView.addOnItemTouchListener(new RecyclerViewTouchListener(getActivity(), rvMenuView, new RecyclerViewTouchListener.ClickListener() {
			@Override
			public void onClick(View view, int position) {
				// A position of -1 means no grid item was under the tap, and it is ignored.
				if (position != -1) {

					((MainHome_Activity) activity).util.lastFirstVisiblePosition = ((LinearLayoutManager) rvMenuView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();

					MoreItemNew item = ((DialogHomeMenuViewAdapter) rvMenuView.getAdapter()).getItem(position);
					// Id 26 clears the stored current event, stops the update service and ends the
					// activity through the sliding menu fragment.
					if (item.id == 26) {
						((MainHome_Activity) activity).pref.SavePreferences(AppPreferences.Storage.CS_CURRENTEVENT.name(), "");
						((MainHome_Activity) activity).shutDownUpdateService();
						MainHome_Activity.menuSlidingFragment.endActivity();
					}else if(item.id == 55)
					{
						// Id 55 checks the event's menu row. If IsSystemMenu is "true" (any case),
						// it opens TutorialActivity with an empty bundle. Any other non-blank
						// value goes through the normal dynamic-menu path. A missing row or a
						// blank flag only closes the dialog.
						Menu menu = dbHandler.getMenubyID(((MainHome_Activity)activity).util.currentevents.eventID,item.id+"");
						if(menu!=null) {
							if (!UtilClass.isNullOrBlank(menu.IsSystemMenu)) {
								if (menu.IsSystemMenu.equalsIgnoreCase("true")) {
									Bundle bnd = new Bundle();
									Intent _inti = new Intent(getContext(), TutorialActivity.class);
									_inti.putExtra("bnd", bnd);
									startActivity(_inti);
								} else {
									((MainHome_Activity) activity).setSelectedIndex(item.id);
									// default menu
									((MainHome_Activity) activity).onOptionsItemSelectedForDynamicMenu(item.id, true);
								}
							}
						}
					} else if(item.id == 39)
					{
						// Id 39 logs out through the sliding menu's sub-adapter, and does nothing
						// when that adapter is null.
						if (MainHome_Activity.menuSlidingFragment.listSubAdapter!=null) {
							MainHome_Activity.menuSlidingFragment.listSubAdapter.onlogout();
						}
					} else {
						((MainHome_Activity) activity).setSelectedIndex(item.id);
						// default menu
						((MainHome_Activity) activity).onOptionsItemSelectedForDynamicMenu(item.id, true);
					}
					// Runs after every handled tap. Allowing state loss keeps the dismiss from
					// throwing if the host has already saved its state, for example after case 26
					// ends the activity.
					dismissAllowingStateLoss();
				}
			}

			// Long presses are deliberately ignored.
			@Override
			public void onLongClick(View view, int position) {

			}
		}));

		rl_grid_screen = (RelativeLayout) V.findViewById(R.id.rl_grid_screen);
		TextView tvTitle = (TextView) V.findViewById(R.id.tv_title);
		// An empty menuName leaves the title text from the layout unchanged.
		if(!CommonUtils.isNullOrEmpty(menuName))
			tvTitle.setText(menuName);

		itemDecoration10 = new ItemOffsetDecoration(activity, R.dimen.recycler_view_item_offset_10);
		ArrayList<Menu> menus = null;
		// A null or empty result leaves gridItems empty, and the grid shows nothing.
		menus = ((MainHome_Activity) activity).databaseHandler.populateGroupMenu(eventID,GroupParentID);
		this.gridItems = new ArrayList<MoreItemNew>();
		SVG svg = null;
		Bitmap bitmap = null;
		if (menus != null && !menus.isEmpty()) {
			for (Menu menu : menus) {
				// Reset on every row so one row's icon never carries over to the next.
				svg = null;
				bitmap = null;
				// A local ".svg" path is parsed from the file. Any failure is swallowed, which
				// leaves both svg and bitmap null, so that item has no icon and the image blob is
				// never tried.
				if(!UtilClass.isNullOrBlank(menu.MenuLocalPath) && menu.MenuLocalPath.endsWith(".svg")){
					try {
						File file = new File(menu.MenuLocalPath);
						svg = SVG.getFromInputStream(new FileInputStream(file));
					} catch (Exception e) {
					}
				}else {
					bitmap = UtilClass.getInstance().getPhoto(menu.MenuImageBlob);
				}
				// menuID and ChildID are parsed as ints, so a non-numeric value throws
				// NumberFormatException. Ids 9, 10, 24 and 25 are dropped, 17 depends on a flag,
				// and 5 may add a second entry. Every other case adds the row exactly as default
				// does.
				switch (Integer.parseInt(menu.menuID)) {
					case 5: //Agenda
						this.gridItems.add(new MoreItemNew(menu.menuName, bitmap, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID),svg));
						// The signed-in user's attendee record decides the extra agenda entry. For
						// example, agendaViewType "2" yields two tiles, "Agenda" and "Agenda
						// (Admin View)", the second with id 500. A value of "1", blank or no
						// record yields only the first.
						Attendee at = dbHandler.getAttendeeByID(((MainHome_Activity)activity).util.currentevents.eventID,((MainHome_Activity)activity).util.user.userID);
						if (at!=null  && !UtilClass.isNullOrBlank(at.agendaViewType) && !at.agendaViewType.equalsIgnoreCase("1")) { // If user role is not attendee, show admin agenda button
							this.gridItems.add(new MoreItemNew(menu.menuName + " (Admin View)", bitmap, 500, Integer.parseInt(menu.ChildID),svg));
						}
						break;
					case 6: //Attendee
						this.gridItems.add(new MoreItemNew(menu.menuName, bitmap, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID),svg));
						break;
					case 7: //Sponsors
						this.gridItems.add(new MoreItemNew(menu.menuName, bitmap, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID),svg));
						break;
					case 8: //Photo Gallery
						this.gridItems.add(new MoreItemNew(menu.menuName, bitmap, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID),svg));
						break;
					// These ids produce no grid item at all.
					case 9: //Take a picture Must be eliminated
						break;
					case 10: //Upload a picture Must be eliminated
						break;
					case 11: //Messages
						this.gridItems.add(new MoreItemNew(menu.menuName, bitmap, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID),svg));
						break;
					case 12: //Social Networking
						this.gridItems.add(new MoreItemNew(menu.menuName, bitmap, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID),svg));
						break;
					case 13: //Exhibitor
						this.gridItems.add(new MoreItemNew(menu.menuName, bitmap, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID),svg));
						break;
					case 14: //Speakers
						this.gridItems.add(new MoreItemNew(menu.menuName, bitmap, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID),svg));
						break;
					case 15: //Companies
						this.gridItems.add(new MoreItemNew(menu.menuName, bitmap, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID),svg));
						break;
					case 16: //Display Surveys
						this.gridItems.add(new MoreItemNew(menu.menuName, bitmap, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID),svg));
						break;
					case 17: //Video Wall
						// Video wall entries appear only when UtilClass.isVideoWallIncluded is
						// set.
						if(UtilClass.isVideoWallIncluded) {
							this.gridItems.add(new MoreItemNew(menu.menuName, bitmap, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID),svg));
						}
						break;
					case 18: //Webinars
						this.gridItems.add(new MoreItemNew(menu.menuName, bitmap, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID),svg));
						break;
					case 20: //Directions
						this.gridItems.add(new MoreItemNew(menu.menuName, bitmap, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID),svg));
						break;
					case 21: //Seat Finder
						this.gridItems.add(new MoreItemNew(menu.menuName, bitmap, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID),svg));
						break;
					case 22: //Alerts
						this.gridItems.add(new MoreItemNew(menu.menuName, bitmap, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID),svg));
						break;
					case 23: //Session Information
						this.gridItems.add(new MoreItemNew(menu.menuName, bitmap, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID),svg));
						break;
					case 24: //For Presenter/Speaker
						break;
					case 25: //Voting status
						break;
					case 26: //Back
						this.gridItems.add(new MoreItemNew(menu.menuName, bitmap, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID),svg));
						break;
					case 27: //Rate our app.
						this.gridItems.add(new MoreItemNew(menu.menuName, bitmap, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID),svg));
						break;
					case 28: //Live Chat
						this.gridItems.add(new MoreItemNew(menu.menuName, bitmap, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID),svg));
						break;
					case 29: //Ask Your Question.
						this.gridItems.add(new MoreItemNew(menu.menuName, bitmap, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID),svg));
						break;
					case 30: //Vote for Community
						this.gridItems.add(new MoreItemNew(menu.menuName, bitmap, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID),svg));
						break;
					case 31: //Twitter
						this.gridItems.add(new MoreItemNew(menu.menuName, bitmap, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID),svg));
						break;
					case 32: //VenueMaps
						this.gridItems.add(new MoreItemNew(menu.menuName, bitmap, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID),svg));
						break;
					case 33: //News
						this.gridItems.add(new MoreItemNew(menu.menuName, bitmap, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID),svg));
						break;
					case 34: //Gamification
						this.gridItems.add(new MoreItemNew(menu.menuName, bitmap, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID),svg));
						break;
					case 36: //Additional Information
						this.gridItems.add(new MoreItemNew(menu.menuName, bitmap, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID),svg));
						break;
					case 37: //Exlorer
						this.gridItems.add(new MoreItemNew(menu.menuName, bitmap, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID),svg));
						break;
					case 38: //Offers and Discounts
						this.gridItems.add(new MoreItemNew(menu.menuName, bitmap, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID),svg));
						break;
					case 39: //Logout
						this.gridItems.add(new MoreItemNew(menu.menuName, bitmap, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID),svg));
						break;
					case 41: //Opentok Session
						this.gridItems.add(new MoreItemNew(menu.menuName, bitmap, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID),svg));
						break;
					case 42: //Virtual Exhibition Hall
						this.gridItems.add(new MoreItemNew(menu.menuName, bitmap, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID),svg));
						break;
					case 43: //My Meetings
						this.gridItems.add(new MoreItemNew(menu.menuName, bitmap, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID),svg));
						break;
					case 44: //CE Credit
						this.gridItems.add(new MoreItemNew(menu.menuName, bitmap, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID),svg));
						break;
					case 98:
						this.gridItems.add(new MoreItemNew(menu.menuName, bitmap, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID),svg));
						break;
					case 99:
						this.gridItems.add(new MoreItemNew(menu.menuName, bitmap, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID),svg));
						break;
					case 100:		// Message Custom Text
						this.gridItems.add(new MoreItemNew(menu.menuName, bitmap, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID),svg));
						break;
					// Unlisted ids are still shown, with their own id and child id.
					default:
						this.gridItems.add(new MoreItemNew(menu.menuName, bitmap, Integer.parseInt(menu.menuID), Integer.parseInt(menu.ChildID),svg));
						break;
				}
			}
		}

		// "true" in any case turns theming on, any other non-blank value turns it off, and a blank
		// value keeps the default of true.
		String value = dbHandler.getSettingValuebyName("event_Menu_IsApplyThemeOnMenuIcon",((MainHome_Activity)activity).util.currentevents.eventID);
		if(!UtilClass.isNullOrBlank(value)){
			if(value.equalsIgnoreCase("true")){
				isApplyTheme = true;
			}else{
				isApplyTheme = false;
			}
		}
		// Only the colour differs: the branding font colour when themed, the icon background
		// colour otherwise. Bold is applied in both cases.
		if(isApplyTheme) {
			tvTitle.setTextColor(((MainHome_Activity) activity).util.currentevents.Branding.getFont());
			tvTitle.setTypeface(null, Typeface.BOLD);
		}else{
			tvTitle.setTextColor(((MainHome_Activity) activity).util.currentevents.Branding.getIconback());
			tvTitle.setTypeface(null, Typeface.BOLD);
		}

		// Passed to the adapter so it can show an unread-message count.
		unreadMessageCount = dbHandler.getAllMsgUnReadCount(((MainHome_Activity)activity).util.currentevents.eventID, ((MainHome_Activity)activity).util.user.userID);

		// The home-screen layout type is looked up under menu id 45, and a blank result falls back
		// to "1".
		String homesLayout = dbHandler.getHomeScreenLayoutType(((MainHome_Activity)activity).util.currentevents.eventID, String.valueOf(45));

		if(UtilClass.isNullOrBlank(homesLayout)){
			homesLayout = "1";
		}

		dialogHomeMenuViewAdapter = new DialogHomeMenuViewAdapter(activity, R.layout.row_dialog_grid, gridItems,homesLayout,isApplyTheme,unreadMessageCount);

		rvMenuView.addItemDecoration(itemDecoration10);
		// Three columns, built on the application context rather than the activity.
		final GridLayoutManager mLinearLayoutManager = new GridLayoutManager(getActivity().getApplicationContext(), 3);
		rvMenuView.setLayoutManager(mLinearLayoutManager);
		rvMenuView.setItemAnimator(new DefaultItemAnimator());
		rvMenuView.setAdapter(dialogHomeMenuViewAdapter);

		// Tints the close icon with the event's icon background colour.
		btn_cross.setColorFilter(((MainHome_Activity)activity).util.currentevents.Branding.getIconback());
		return V;
	}
}
