/*
 * Shows an event's social wall. Forum posts are read from the local database into a ListView and
 * sorted by the user's saved order. An optional second tab loads the event's TintURL in a WebView.
 * onCreateView binds the views, reads an optional topicID argument, and then either runs init,
 * which starts RefreshSocialWallTask and repopulates when it completes, or fills the list straight
 * from the database first. The filter button opens a bottom dialog whose two choices store order
 * "1" (recent) or "2" (popular) per user and event, then re-sort the list. Fields carry state
 * across lifecycle calls: scroll position, new-post and pull-refresh flags, and the one-time push
 * topic.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import ws.e2m.main.Image.util.ImageTransform;
import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.SocialWallAdapter;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.RefreshSocialWallTask;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.Forum;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

import static ws.e2m.main.util.UtilClass.isNullOrBlank;

public class SocialWall_Fragment extends Fragment implements View.OnClickListener, ChangeBrand, SwipeRefreshLayout.OnRefreshListener {
	/**
	 * Shared by every comparator below. Dates must look like "2019-03-05 14:20:00". Any other form
	 * throws ParseException, and the comparator then treats that pair as equal.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH);
	/**
	 * Set when the add-post button is tapped. The next populateListView skips restoring the saved
	 * scroll position while this is true, then clears it.
	 */
	boolean isNewPostAdded = false;
	/**
	 * Set by onRefresh. The next populateListView scrolls to the very top and then clears it.
	 */
	boolean isPullRefresh = false;
	/**
	 * First visible row index and its pixel offset, saved in onPause and handed to
	 * setSelectionFromTop in populateListView.
	 */
	int scrollindex = 0;
	int top = 0;
	/**
	 * Holds the "topicID" argument only when it is present and non-empty; otherwise it stays null.
	 */
	String pushtopicID=null;
	InputMethodManager imm ;
	/**
	 * Assigned in onAttach. The activity field holds the same object cast in onCreateView, and the
	 * methods use both interchangeably, so none of them may run before onCreateView.
	 */
	Activity 		 			m_activity;
	private ImageView 			homebtn;
	private RelativeLayout 		bell_rell;
	private ListView 			listview;
	private TextView 			txt_topHeading;
	MainHome_Activity 			activity ;
	private SwipeRefreshLayout swipeLayout;
	private ImageView			iv_add_topic_btn,iv_filter_btn;
	private LinearLayout		ll_no_result;
	public AppPreferences 		pref;
	LinearLayout ll_sw_topic,ll_sw_tint;
	TextView tv_topic_tab,tv_tint_tab;
	View vw_topic,vw_tint;
	private Dialog pDialog;
	WebView webview;
	MyWebViewClient webViewClient; 
	View progressView;
	/**
	 * Stays true until populateListView has tried to open the pushed topic. It also gates
	 * init(true) in onCreateView, so a recreated view does not open the push topic again.
	 */
	boolean isforPush=true;

	/**
	 * 1 means the topics list and 2 means the web tab. Being a field, it outlives view recreation,
	 * so onCreateView reopens whichever tab was last chosen.
	 */
	int selectedTab=1;

	LinearLayout ll_tabs;

	public UtilClass util = UtilClass.getInstance();
	/**
	 * The list last loaded by populateListView. It is never null once that method has run.
	 */
	private ArrayList<Forum> dataObject = null;
	private boolean isSingleItemDetailsView = false;
	/**
	 * Reloads every forum for the current event with the same arguments populateListView uses. It
	 * sorts them newest first by CreatedDate and installs a fresh adapter. A null or empty result
	 * leaves the current adapter and the empty-state view untouched.
	 */
	public void callSortByRecentPost() {
		activity.databaseHandler.open();
		ArrayList<Forum> data = activity.databaseHandler.getAllForum(activity.util.currentevents.eventID,"0",false);
		activity.databaseHandler.close();

		//sort here by date
		if(data!=null && !data.isEmpty()){
			// A pair where either date is blank or unparsable compares as equal. Example:
			// "2019-03-05 10:00:00" against "2019-03-06 09:00:00" gives time2.compareTo(time1) >
			// 0, so the later post sorts first.
			Collections.sort(data, new Comparator<Forum>() {
	
				@Override
				public int compare(Forum lhs, Forum rhs) {
					
					try {
						if(!UtilClass.isNullOrBlank(lhs.CreatedDate) && !UtilClass.isNullOrBlank(rhs.CreatedDate)){
							// Surrounding whitespace is trimmed before parsing, so a padded date
							// still parses.
							Date time1 = sdf.parse(lhs.CreatedDate.trim());						
							Date time2 = sdf.parse(rhs.CreatedDate.trim());
							//you need descending order, so reverse the comparison operands.
							return time2.compareTo(time1);
						}
						else{
							return 0;
						}													
					} catch (Exception e) {						
					}
					
					return 0;
				}
			});
			
			// The name display format is read per event and passed to the adapter, which receives
			// it along with the sorted list.
			String NAME_DISPLAY_FORMAT=((MainHome_Activity) m_activity).databaseHandler.getSettingValuebyName("Settings_SortingGrouping_Attendees_NameDisplayFormat", ((MainHome_Activity) m_activity).util.currentevents.eventID);		
			
			SocialWallAdapter adapter = new SocialWallAdapter(activity, android.R.layout.simple_list_item_1, data,NAME_DISPLAY_FORMAT);
			// The adapter is replaced outright rather than updated. The invalidate and notify
			// calls make the list redraw from the new data at once.
			listview.invalidateViews();
			listview.setAdapter(adapter);
			adapter.notifyDataSetInvalidated();
			adapter.notifyDataSetChanged();
			
		}
	}	

	/**
	 * Same reload as callSortByRecentPost, but ordered by likes descending, then commentCount
	 * descending, then dateTime newest first. Note that the last key is dateTime here, not
	 * CreatedDate.
	 */
	public void callSortByPopularPosts() {	
		activity.databaseHandler.open();
		ArrayList<Forum> data = activity.databaseHandler.getAllForum(activity.util.currentevents.eventID,"0",false);
		activity.databaseHandler.close();

		//sort here by Likes,Comments,Date
		if(data!=null && !data.isEmpty()){
			Collections.sort(data, new Comparator<Forum>() {
	
					@Override
					public int compare(Forum lhs, Forum rhs) {
						try {
							// Likes and comment counts are stored as strings. A null or
							// non-numeric value throws NumberFormatException, which is caught
							// below, and the pair compares equal. Example: likes "5" against "3"
							// returns -1, so lhs comes first. With likes both "3" and comments "2"
							// against "7", it returns 1, so rhs comes first.
							int likes1=Integer.parseInt(lhs.likes);
							int likes2=Integer.parseInt(rhs.likes);
							if(likes1>likes2){
								return -1;
							}
							else if(likes1<likes2){
								return 1;
							}
							else if(likes1==likes2){
							
								int cmts1=Integer.parseInt(lhs.commentCount);
								int cmts2=Integer.parseInt(rhs.commentCount);
								if(cmts1<cmts2){
									return 1;
								}
								else if(cmts1>cmts2){
									return -1;
								}
								else if(cmts1==cmts2){
									
									// The date tiebreak is used only when both dateTime values are
									// non-blank; otherwise control falls through to return 0.
									if(lhs.dateTime!=null && lhs.dateTime.trim().length()>0 && rhs.dateTime!=null && rhs.dateTime.trim().length()>0){
										Date time1 = sdf.parse(lhs.dateTime);						
										Date time2 = sdf.parse(rhs.dateTime);
										//you need descending order, so reverse the comparison operands.
										return time2.compareTo(time1);
									}
								}
							}
						} 
						catch (Exception e) {
							e.printStackTrace();
						}														
						
							return 0;
					}				
				});		
			
			String NAME_DISPLAY_FORMAT=((MainHome_Activity) m_activity).databaseHandler.getSettingValuebyName("Settings_SortingGrouping_Attendees_NameDisplayFormat", ((MainHome_Activity) m_activity).util.currentevents.eventID);
					
			SocialWallAdapter adapter = new SocialWallAdapter(activity, android.R.layout.simple_list_item_1, data,NAME_DISPLAY_FORMAT);
			listview.invalidateViews();		
			listview.setAdapter(adapter);
			adapter.notifyDataSetInvalidated();
			adapter.notifyDataSetChanged();
			
		}		
	}

	/**
	 * Builds a full-width bottom dialog from layout_event_popup. It hides the A-Z, Z-A and
	 * sign-out rows and relabels the two date rows as "Recent Posts" and "Popular posts". A new
	 * Dialog is built on every call and replaces pDialog.
	 */
	protected void openDialog() {
		// Hides the soft keyboard first if a view holds focus. This relies on imm, which
		// onCreateView sets.
		if(m_activity.getCurrentFocus()!=null)
		{
         imm.hideSoftInputFromWindow(m_activity.getCurrentFocus().getWindowToken(), 0);
		}
		pDialog = new Dialog(m_activity);
		pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		pDialog.setContentView(R.layout.layout_event_popup);
		pDialog.setCancelable(true);
		pDialog.getWindow().setBackgroundDrawableResource(R.color.black_trans);
		pDialog.setCanceledOnTouchOutside(true);
		LinearLayout ll_sort_A_Z = (LinearLayout) pDialog.findViewById(R.id.ll_sort_A_Z);
		ll_sort_A_Z.setVisibility(View.GONE);
		LinearLayout ll_sort_Z_A = (LinearLayout) pDialog.findViewById(R.id.ll_sort_Z_A);
		ll_sort_Z_A.setVisibility(View.GONE);
		TextView tv_new_to_old = (TextView) pDialog.findViewById(R.id.tv_new_to_old);
		tv_new_to_old.setText("Recent Posts");
		LinearLayout ll_new_to_old = (LinearLayout) pDialog.findViewById(R.id.ll_new_to_old);
		LinearLayout ll_old_to_new = (LinearLayout) pDialog.findViewById(R.id.ll_old_to_new);
		LinearLayout chk_new_to_old = (LinearLayout) pDialog.findViewById(R.id.chk_new_to_old);
		chk_new_to_old.setVisibility(View.GONE);
		LinearLayout chk_old_to_new = (LinearLayout) pDialog.findViewById(R.id.chk_old_to_new);
		chk_old_to_new.setVisibility(View.GONE);
		TextView tv_old_to_new = (TextView) pDialog.findViewById(R.id.tv_old_to_new);
		tv_old_to_new.setText("Popular posts");

		// Stays "" for a guest, which falls to the last branch below and ticks Recent Posts,
		// matching populateListView's default order.
		String sortingOrder="";
		if(activity.util.user!=null){
			//If user is logged in	
			//Show saved selection
			sortingOrder=activity.databaseHandler.getSocialWallSettings(activity.util.currentevents.eventID, activity.util.user.userID);				
		}				
		
		// Only one tick is shown: the popular tick for "2", and the recent tick for "1" or
		// anything else.
		if(sortingOrder.equalsIgnoreCase("2")) {	
			chk_old_to_new.setVisibility(View.VISIBLE);
        }
//		Currently this is default order
//		Keep this as sorting by most recent post
		else if(sortingOrder.equalsIgnoreCase("1")){
			chk_new_to_old.setVisibility(View.VISIBLE);
		}			
		else{
			chk_new_to_old.setVisibility(View.VISIBLE);
		}
		
		ImageView img1 = (ImageView)pDialog.findViewById(R.id.imageView1);
		img1.setImageResource(R.drawable.popular_post);		

		ImageView img0 = (ImageView)pDialog.findViewById(R.id.imageView0);
		img0.setImageResource(R.drawable.recent_post);
		
		LinearLayout ll_sign_out = (LinearLayout) pDialog.findViewById(R.id.ll_sign_out);
		ll_sign_out.setVisibility(View.GONE);
		LinearLayout ll_cancel = (LinearLayout) pDialog.findViewById(R.id.ll_cancel);

		// if decline button is clicked, close the custom dialog
		ll_sort_A_Z.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pDialog.dismiss();
			}
		});

		// if decline button is clicked, close the custom dialog
		ll_sort_Z_A.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pDialog.dismiss();
			}
		});

		// Recent choice: closes the dialog, stores "1" for a logged-in user in this event, and
		// re-sorts. For a guest nothing is stored, but recent is the default anyway.
		ll_new_to_old.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pDialog != null)
					if (pDialog.isShowing())
						pDialog.dismiss();
				
				//If user is logged in
				//Then save to database
				if (activity.util.user!=null){
					((MainHome_Activity) m_activity).databaseHandler.insertorupdateSocialWallSettings(activity.util.user.userID,((MainHome_Activity) m_activity).util.currentevents.eventID,"1");
				}
				
				callSortByRecentPost();

			}
		});

		// Popular choice: stores "2" for a logged-in user. For a guest the order is applied only
		// to the current list; the next populateListView falls back to recent order because no
		// setting was saved.
		ll_old_to_new.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pDialog != null)
					if (pDialog.isShowing())
						pDialog.dismiss();
				
				//If user is logged in
				//Then save to database
				if (activity.util.user!=null){
					((MainHome_Activity) m_activity).databaseHandler.insertorupdateSocialWallSettings(activity.util.user.userID,((MainHome_Activity) m_activity).util.currentevents.eventID,"2");									
				}
				
				callSortByPopularPosts();
			}
		});

		ll_sign_out.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pDialog.dismiss();
			}
		});

		
		ll_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pDialog.dismiss();
			}
		});

		//setting width and height of dialog to the full screen size
		Display display = m_activity.getWindowManager().getDefaultDisplay();
		// Writes the current display size into util's shared SCREEN_WIDTH and SCREEN_HEIGHT
		// fields, which then size the dialog window.
		util.SCREEN_WIDTH=display.getWidth();
		util.SCREEN_HEIGHT=display.getHeight();

		Window window = pDialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();

		// The window is anchored to the bottom at full screen size with dimming turned off.
		window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		wlp.dimAmount = 0.00f;
		wlp.gravity = Gravity.BOTTOM;
		wlp.width = util.SCREEN_WIDTH;
		wlp.height =  util.SCREEN_HEIGHT;
		// This assignment replaces the whole flags value rather than adding FLAG_NOT_TOUCH_MODAL
		// to the existing flags.
		wlp.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		window.setAttributes(wlp);

		// The animation style is set before show so it applies to the opening animation.
		pDialog.getWindow().setWindowAnimations(R.style.dialog_animation);

		// display dialog
		pDialog.show();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);	
		// Keeps the host for every later call. The code casts it to MainHome_Activity everywhere,
		// so any other host would fail in onCreateView.
		m_activity=activity;		
	}

	
	public SocialWall_Fragment() {
		
	}

	/**
	 * Steps in order: apply the font scale, clear ImageTransform.thePic, cache the activity and
	 * the input manager, bind views, apply branding, choose the tab and load data.
	 */
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		 ((MainHome_Activity) m_activity).adjustFontScale((m_activity).getResources().getConfiguration());
		 ImageTransform.thePic=null;

		activity=(MainHome_Activity) m_activity;
		
		imm = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE); 
		View view = inflater.inflate(R.layout.socialwall_fragment, container, false);

		// btn_home, txt_topHeading, btn_right2 and bell_rell are looked up on the activity, not on
		// this view. They are shared header controls that this fragment changes, so onStop and
		// onPause hide them again.
		homebtn     			 = (ImageView)m_activity.findViewById(R.id.btn_home);
		if(UtilClass.isShowSlidingSideMenu)
	    {  homebtn.setVisibility(View.VISIBLE); } else {homebtn.setVisibility(View.GONE);}
		homebtn.setOnClickListener(this);
	    
		txt_topHeading = (TextView)m_activity.findViewById(R.id.txt_topHeading);

		// The add-post button is hidden unless a logged-in user holds the app privilege with this
		// code for the event. setTab and onResume repeat the same check.
		iv_add_topic_btn = (ImageView)view.findViewById(R.id.img_create_post);
		iv_add_topic_btn.setVisibility(View.GONE);
		if(activity.util.user!=null && activity.databaseHandler.hasAppPrivilege("201805212", activity.util.currentevents.eventID, activity.util.user.userID)){
			iv_add_topic_btn.setVisibility(View.VISIBLE);
		}
		iv_add_topic_btn.setImageResource(R.drawable.new_post);
		iv_add_topic_btn.setOnClickListener(this);
		iv_add_topic_btn.setContentDescription("Add topic");		
		
		// Creating an instance of GradientDrawable
		GradientDrawable gd = new GradientDrawable();

		// Set the corner radius (in pixel)
		gd.setCornerRadius(270);

		// Set a solid color for the shape
		gd.setColor(activity.util.currentevents.Branding.getTopBar());

		// Loads shadow_round_btn from XML. If parsing fails, d stays null and setBackground(null)
		// removes the button background; the icon is still tinted with the top bar color.
		Drawable d=null;
		
		final Resources res = getResources();
		try {
			final XmlResourceParser xrp = res.getXml(R.drawable.shadow_round_btn);
			d = Drawable.createFromXml(res, xrp);
		} catch (Exception e) {
			Log.e("Error", "Exception loading drawable");
		}
		
		iv_add_topic_btn.setBackground(d);
		iv_add_topic_btn.setColorFilter(activity.util.currentevents.Branding.getTopBar());            

		// The activity's btn_right2 becomes the filter button, and tapping it opens openDialog.
		iv_filter_btn = (ImageView)m_activity.findViewById(R.id.btn_right2);
		iv_filter_btn.setVisibility(View.VISIBLE);
		iv_filter_btn.setImageResource(R.drawable.filter_photowall);
		iv_filter_btn.setOnClickListener(this);
		iv_filter_btn.setContentDescription("Filter");
		
		ll_no_result = (LinearLayout)view.findViewById(R.id.ll_no_result);
		ll_no_result.setVisibility(View.GONE);

		ll_sw_topic = (LinearLayout)view.findViewById(R.id.ll_sw_topic);
		ll_sw_tint= (LinearLayout)view.findViewById(R.id.ll_sw_tint);
		ll_tabs = (LinearLayout)view.findViewById(R.id.ll_tabs);
		// The tab row starts hidden and is shown further down only when the event has a non-blank
		// TintURL.
		ll_tabs.setVisibility(View.GONE);

		ll_sw_topic.setVisibility(View.GONE);
		ll_sw_tint.setVisibility(View.GONE);

		tv_topic_tab = (TextView)view.findViewById(R.id.tv_topic_tab);
		vw_topic = view.findViewById(R.id.vw_topic);	
		tv_topic_tab.setOnClickListener(this);

		tv_tint_tab = (TextView)view.findViewById(R.id.tv_tint_tab);
		vw_tint = view.findViewById(R.id.vw_tint);	
		tv_tint_tab.setOnClickListener(this);

		// The web tab enables built-in zoom, JavaScript, DOM storage and database storage.
		// MyWebViewClient toggles progressView and handles SSL errors.
		webViewClient = new MyWebViewClient();
		progressView = view.findViewById(R.id.loading);

		webview = (WebView) view.findViewById(R.id.webview);
		webview.getSettings().setBuiltInZoomControls(true);
		webview.setWebViewClient(webViewClient);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setSupportZoom(true);
		webview.getSettings().setDomStorageEnabled(true);
		webview.getSettings().setDatabaseEnabled(true);

		RelativeLayout rl_main_socialwall=(RelativeLayout) view.findViewById(R.id.rl_main_socialwall);

		((MainHome_Activity) m_activity).setBackground(rl_main_socialwall);

		if (!isNullOrBlank(activity.util.currentevents.TintURL))
			ll_tabs.setVisibility(View.VISIBLE);		

		activity.databaseHandler.open();
		// The screen title comes from the database header caption stored for this list in the
		// current event.
		txt_topHeading.setText(activity.databaseHandler.getHeaderCaptionforList(((MainHome_Activity) m_activity).util.currentevents.eventID, String.valueOf(13)));
		activity.databaseHandler.close();

		listview = (ListView) view.findViewById(R.id.lv_forumlist);
		bell_rell = (RelativeLayout)m_activity.findViewById(R.id.bell_rell);

		((MainHome_Activity) m_activity).setNotificationStatus();	
		
		swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
	    swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, 
	            android.R.color.holo_green_light, 
	            android.R.color.holo_orange_light, 
	            android.R.color.holo_red_light);

	    // Only a non-null, non-empty "topicID" argument is kept as a pending push topic.
	    Bundle bundle=getArguments();
		if(bundle!=null){
			if (bundle.containsKey("topicID") && bundle.getString("topicID") != null && bundle.getString("topicID").length() > 0){

				//if wants the details of the particular topic
				pushtopicID=bundle.getString("topicID");
			}
		}

		//---Set font and background of Event ---/	
		branding(view);

		// setTab reads swipeLayout, webview and iv_add_topic_btn, so it has to run after every
		// lookup above.
		setTab(selectedTab);

		// With a pending push topic, the local fill is skipped and init(true) shows progress; the
		// populateListView that runs on completion then opens the topic. Otherwise cached posts
		// appear at once and a silent refresh follows.
		if(selectedTab==1){
			if (!isNullOrBlank(pushtopicID) && isforPush){
				init(true);
			}
			else{
				populateListView();
				init(false);
			}
		}
		else
			showTintTab();			

		/*** Connect (Send Screen Name to Google Analytics) START ***/
    	MyApplication.setScreenNameGa(activity,"Social Wall");
    	/*** Connect FINISH ***/
		
		if(((MainHome_Activity) m_activity).util.isTablet){		
			// On tablets, comingform is set only when it is still blank, so an earlier value is
			// kept.
			if(isNullOrBlank(((MainHome_Activity) m_activity).comingform)){
				((MainHome_Activity) m_activity).comingform="SocialWall_Fragment";
			}
			((MainHome_Activity) m_activity).setListVisibility(true);
		}
		
		return view;
	}
	
	/**
	 * Loads through the client's shouldOverrideUrlLoading so that progressView appears before the
	 * page starts loading.
	 */
	void showTintTab(){			
			if(activity.util.currentevents.TintURL.trim().length()>0)
				webViewClient.shouldOverrideUrlLoading(webview, activity.util.currentevents.TintURL);		
	}

	/**
	 * Both tab labels and underlines get the header bar color, and the selected tab's underline
	 * view is hidden. Example: tab 2 hides vw_tint, shows vw_topic, hides the list, shows the web
	 * view and hides the add button. Any value other than 1 or 2 only resets colors and
	 * underlines.
	 */
	private void setTab(int tab){
		ll_sw_topic.setVisibility(View.VISIBLE);
		ll_sw_tint.setVisibility(View.VISIBLE);

		vw_topic.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
		vw_tint.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
		tv_topic_tab.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
		tv_tint_tab.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());

		vw_topic.setVisibility(View.VISIBLE);
		vw_tint.setVisibility(View.VISIBLE);

		if(tab==1){
			//Show Topics
			vw_topic.setVisibility(View.GONE);
			swipeLayout.setVisibility(View.VISIBLE);
			webview.setVisibility(View.GONE);
			iv_add_topic_btn.setVisibility(View.GONE);
			if(activity.util.user!=null && activity.databaseHandler.hasAppPrivilege("201805212", activity.util.currentevents.eventID, activity.util.user.userID)){
				iv_add_topic_btn.setVisibility(View.VISIBLE);
			}
		}
		else if(tab==2){
			//Show Tint webview
			vw_tint.setVisibility(View.GONE);
			swipeLayout.setVisibility(View.GONE);
			webview.setVisibility(View.VISIBLE);
			iv_add_topic_btn.setVisibility(View.GONE);
		}
	}



	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onStop() {
		super.onStop();
		// Hides the shared header buttons so the next screen does not inherit them; onResume shows
		// them again.
		iv_add_topic_btn.setVisibility(View.GONE);
		iv_filter_btn.setVisibility(View.GONE);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		return super.onOptionsItemSelected(item);		
	}

	
	/**
	 * When online, it reads the stored pagination revisions and starts RefreshSocialWallTask,
	 * whose completion repopulates the list. When offline, it only repopulates from the database.
	 */
	public void init(final boolean showProgress)
	{
		if(UtilClass.isNetworkAvailable(activity))
		{
			activity.databaseHandler.open();
			activity.databaseHandler.getLastUpdateTime("FORUM",activity.util.currentevents.eventID,"0");
			activity.databaseHandler.close();

			// The access token is loaded only for a logged-in user with a non-blank userID;
			// otherwise null goes to the task.
			String accessToken = null;
			if (activity.util.user != null)
			{
				if (!isNullOrBlank(activity.util.user.userID))
				{
					accessToken = activity.pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
				}
			}

			// Starts at "0" and is replaced by the stored LoadRevisionNo. A non-blank
			// RefreshRevisionNo other than "0" wins over it. Example: Load "12" with Refresh "0"
			// gives "12"; Load "12" with Refresh "15" gives "15". Guests always send "0".
			String loadRevisionNo="0";
			HashMap<String,Object> socialwallPaging=null;
			if(activity.util.currentevents!=null){
				if(activity.util.user!=null){
					activity.databaseHandler.open();
					socialwallPaging=activity.databaseHandler.getSocialWallPagination(activity.util.currentevents.eventID,activity.util.user.userID);
					activity.databaseHandler.close();
				}
			}
			
			
			if(socialwallPaging!=null){
				loadRevisionNo =(String) socialwallPaging.get("LoadRevisionNo");				
				//Check if user has refreshed forum list	
				String refreshRevisionNo =(String) socialwallPaging.get("RefreshRevisionNo");
				if(!isNullOrBlank(refreshRevisionNo) && !refreshRevisionNo.equalsIgnoreCase("0")){
					//If user has refreshed forum list
					//then it should have top priority
					loadRevisionNo =refreshRevisionNo;	
				}				
			}			
			
			
			//loadRevisionNo is used to handle Pagination
			RefreshSocialWallTask objProcessTask = new RefreshSocialWallTask(activity,accessToken,activity.databaseHandler,new ProcessTask() {
				// Runs after the task finishes, possibly after this fragment has left its
				// activity. isAdded guards every view access, and then the spinner is stopped and
				// the list is rebuilt.
				@Override
				public void completeTask() {
					if (isAdded()) {
						if (swipeLayout.isRefreshing())
							swipeLayout.setRefreshing(false);
						
						populateListView();
						
					}
				}
			},showProgress);

			// publish thread
			objProcessTask.execute(activity.util.currentevents.eventID, "0", String.valueOf(loadRevisionNo), activity.util.user != null ? activity.util.user.userID : "", "1", "1");


		}else{
			populateListView();
		}
	}

	@Override
	public void onResume() {
		// Shows the filter button again, and shows the add button only on tab 1 for privileged
		// users. The requested orientation is left free on tablets and fixed to portrait on
		// phones.
		super.onResume();

		((MainHome_Activity) m_activity).setNotificationStatus();		
		((MainHome_Activity) m_activity).setNotificationLayout(28);
		
		iv_filter_btn.setVisibility(View.VISIBLE);		
		if(selectedTab==1){
			iv_add_topic_btn.setVisibility(View.GONE);
			if(activity.util.user!=null && activity.databaseHandler.hasAppPrivilege("201805212", activity.util.currentevents.eventID, activity.util.user.userID)){
				iv_add_topic_btn.setVisibility(View.VISIBLE);
			}
		}
		else			
			iv_add_topic_btn.setVisibility(View.GONE);

		if(activity.util.isTablet){
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}else{
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Hides the shared header controls while this screen is not in front.
		bell_rell.setVisibility(View.GONE);
		iv_filter_btn.setVisibility(View.GONE);
		 ((MainHome_Activity) m_activity).setNotificationLayout(0);

		 // Scroll position is saved only on tab 1, because the list is hidden on tab 2. top is the
		 // first child's top minus the list padding, so restoring brings back the same partly
		 // scrolled row. With no child, top is 0.
		 if(selectedTab==1){
			//Save scroll position of list
			scrollindex = listview.getFirstVisiblePosition();
			View v = listview.getChildAt(0);
			top = (v == null) ? 0 : (v.getTop() - listview.getPaddingTop());
		 }

		
		iv_add_topic_btn.setVisibility(View.GONE);

		if(activity.util.isTablet){
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}else{
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

	}

	/**
	 * Lets other code redraw from the database without any network call.
	 */
	public void doUpdateForumList(){
		populateListView();
	}
	
	/**
	 * Reloads forums, sorts them by the saved order ("2" popular, anything else recent), opens a
	 * pending push topic once, rebuilds the adapter, sets the scroll position and toggles the
	 * empty-state view.
	 */
	void populateListView()
	{
		//For all forums
		//Display all topics
		activity.databaseHandler.open();
		dataObject  = activity.databaseHandler.getAllForum(activity.util.currentevents.eventID,"0",false);
		activity.databaseHandler.close();

		//Check saved option in db
		//and sort data if available

		if (dataObject != null && !dataObject.isEmpty() ) {

			// Stays "" for guests, which selects the default recent order.
			String sortingOrder="";
			if(activity.util.user!=null){
				//If user is logged in	
				//Show saved selection
				sortingOrder=activity.databaseHandler.getSocialWallSettings(activity.util.currentevents.eventID, activity.util.user.userID);				
			}

			//sort here for popular posts
			if(sortingOrder.equalsIgnoreCase("2")){
				//Show popular posts
				Collections.sort(dataObject, new Comparator<Forum>() {

					@Override
					public int compare(Forum lhs, Forum rhs) {
						try {
							int likes1=Integer.parseInt(lhs.likes);
							int likes2=Integer.parseInt(rhs.likes);
							if(likes1>likes2){
								return -1;
							}
							else if(likes1<likes2){
								return 1;
							}
							else if(likes1==likes2){
								
								int cmts1=Integer.parseInt(lhs.commentCount);
								int cmts2=Integer.parseInt(rhs.commentCount);
								if(cmts1<cmts2){
									return 1;
								}
								else if(cmts1>cmts2){
									return -1;
								}
								else if(cmts1==cmts2){
									
									if(lhs.dateTime!=null && lhs.dateTime.trim().length()>0 && rhs.dateTime!=null && rhs.dateTime.trim().length()>0){
										Date time1 = sdf.parse(lhs.dateTime);						
										Date time2 = sdf.parse(rhs.dateTime);
										//you need descending order, so reverse the comparison operands.
										return time2.compareTo(time1);
									}
								}
							}
						} 
						catch (Exception e) {
							e.printStackTrace();
						}														
						
						return 0;
					}
				});
			}
			//Currently this is default order
			//Keep this as sorting by most recent post
			else if(sortingOrder.equalsIgnoreCase("1")){
				//Show recent posts
				//First, Newest posts
				Collections.sort(dataObject, new Comparator<Forum>() {
		
					@Override
					public int compare(Forum lhs, Forum rhs) {
						
						try {
							if(!isNullOrBlank(lhs.CreatedDate) && !isNullOrBlank(rhs.CreatedDate)){
								Date time1 = sdf.parse(lhs.CreatedDate);						
								Date time2 = sdf.parse(rhs.CreatedDate);
								//you need descending order, so reverse the comparison operands.
								return time2.compareTo(time1);
							}
							else{
								return 0;
							}													
						} catch (Exception e) {
							
						}
						
						return 0;
					}
				});	
			}
			else{
				//Show recent posts
				//First, Newest posts
				Collections.sort(dataObject, new Comparator<Forum>() {
		
					@Override
					public int compare(Forum lhs, Forum rhs) {
						
						try {
							if(!isNullOrBlank(lhs.CreatedDate) && !isNullOrBlank(rhs.CreatedDate)){
								Date time1 = sdf.parse(lhs.CreatedDate);						
								Date time2 = sdf.parse(rhs.CreatedDate);
								//you need descending order, so reverse the comparison operands.
								return time2.compareTo(time1);
							}
							else{
								return 0;
							}													
						} catch (Exception e) {
							
						}
						
						return 0;
					}
				});
			}
		}

		//If any data is null
		//then create new array list
		if(dataObject==null){
			dataObject	=	new ArrayList<Forum>();
		}
		
		//Check for isPush
		//open Details screen
		if(!dataObject.isEmpty() && pushtopicID!=null && isforPush)
		{
			isforPush=false;
			
			activity.databaseHandler.open();
			Forum aForum  = activity.databaseHandler.getForumByID(activity.util.currentevents.eventID, pushtopicID);
			activity.databaseHandler.close();	             
			
			if(aForum!=null)
			{   //Send TopicID in Screen
    			// ForumDetails_Fragment receives the id under "TOPICID" plus "ISPUSH" = "1".
    			// Tablets open it in the list pane, phones as a normal fragment.
    			Bundle bundle = new Bundle();
    			bundle.putString("TOPICID", aForum.forumID);
    			bundle.putString("ISPUSH", "1");
    			
    			Fragment fragment = new ForumDetails_Fragment();					
    			fragment.setArguments(bundle);
    			
    			if(((MainHome_Activity)m_activity).util.isTablet){
					
					((MainHome_Activity) m_activity).util.startTabletListFragment(((MainHome_Activity) m_activity), fragment, "ForumDetails_Fragment", true, true);
				}
				else{
					((MainHome_Activity)m_activity).util.startFragment(m_activity, fragment, "ForumDetails_Fragment");
				}  					
    		}
			else{
            Toast.makeText(activity, R.string.post_detail, Toast.LENGTH_SHORT).show();           
			}
		}
		
		String NAME_DISPLAY_FORMAT=((MainHome_Activity) m_activity).databaseHandler.getSettingValuebyName("Settings_SortingGrouping_Attendees_NameDisplayFormat", ((MainHome_Activity) m_activity).util.currentevents.eventID);		
		SocialWallAdapter socialWallListViewAdapter = new SocialWallAdapter(activity,android.R.layout.simple_list_item_1, dataObject,NAME_DISPLAY_FORMAT);		
		listview.setAdapter(socialWallListViewAdapter);
		// Restores the position saved in onPause unless a post was just added. Example: with row 8
		// and top -40 saved, this calls setSelectionFromTop(8, -40).
		if(!isNewPostAdded){
			//If NOT add post
			//then do restore position
			listview.setSelectionFromTop(scrollindex, top);
		}
		// After a pull refresh, this runs after the restore above, so the jump to (0, 0) is what
		// remains.
		if(isPullRefresh){
			listview.setSelectionFromTop(0, 0);
			isPullRefresh=false;
		}

		// dataObject cannot be null here; an empty list swaps the ListView for ll_no_result.
		if (dataObject!=null && !dataObject.isEmpty())
		{
			listview.setVisibility(View.VISIBLE);
			ll_no_result.setVisibility(View.GONE);
		}
		else 
		{
			listview.setVisibility(View.GONE);
			ll_no_result.setVisibility(View.VISIBLE);                
		}
		// Cleared so only the first repopulate after adding a post skips the restore.
		isNewPostAdded=false;

	}


	@Override
	public void onClick(View v) 
	{
		// Dispatches on view id, covering the shared header buttons as well as this fragment's own
		// buttons and tabs.
		switch (v.getId()) 
		{
			case R.id.btn_home:
				((MainHome_Activity)m_activity).toggle();
				break;

			case R.id.btn_right2:
				openDialog();
				break;

			case R.id.img_create_post: 
				// Marks that a post is being added, so the list does not jump back to the old
				// saved position on return.
				isNewPostAdded=true;
				
					Fragment fr = new AddSocialWall_Fragment();
					Contributors_Listing_Fragment frr = new Contributors_Listing_Fragment();
					// Tablets open a Contributors_Listing_Fragment together with the add screen.
					// Phones open only AddSocialWall_Fragment, started from this fragment.
					if(((MainHome_Activity)m_activity).util.isTablet){
						activity.util.startTabletListFragmentAdd(activity, frr, "contributor_Fragment", true, fr,"AddForum_Fragment");
					}else{
						activity.util.startFragment(this, fr,"AddForum_Fragment");
					}          
				
				break;
			case R.id.tv_topic_tab:
				// Tapping the tab that is already selected does nothing. Switching to topics
				// repopulates from the database without a network call.
				if(selectedTab!=1){
					selectedTab=1;
					setTab(selectedTab);	
					populateListView();	
				}						
				break;	
			case R.id.tv_tint_tab:	
				
				// Switching to the web tab reloads TintURL each time it is selected.
				if(selectedTab!=2){
					selectedTab=2;
					setTab(selectedTab);
					showTintTab();
				}								
				break;	
		}

	}

	@Override
	public void branding(View view) 
	{
		((RelativeLayout) view.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getTopBar());	
		((RelativeLayout) m_activity.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getTopBar());	
		((RelativeLayout) view.findViewById(R.id.rl_title_container)).setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());;
	}

	@Override
	public void onRefresh() {
		//If Internet available
		//then only refresh else show msg to connect with internet
		if (UtilClass.isNetworkAvailable(m_activity)) {
			try {	
				isPullRefresh=true;
				//If refresh works
				//then it will automatically rotate
				init(false);				
			} catch (Exception e) {
				if (swipeLayout.isRefreshing())
					swipeLayout.setRefreshing(false);
			}
		}
		else {
			Toast.makeText(m_activity, R.string.nonet, Toast.LENGTH_SHORT).show();
			if (swipeLayout.isRefreshing())
				swipeLayout.setRefreshing(false);
		}
	}	

	@Override
	public void onDetach() {		
		super.onDetach();
		try 
		{
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} 
		catch (NoSuchFieldException e) 
		{
			throw new RuntimeException(e);
		}
		catch (IllegalAccessException e) 
		{
			throw new RuntimeException(e);
		}
	}

	/**
	 * Shows progressView while a URL loads and hides it when the page finishes. SSL errors open a
	 * branded dialog.
	 */
	public class MyWebViewClient extends WebViewClient {
		@Override
	    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {

	        final Dialog alertDialog = new Dialog(m_activity);
			alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			alertDialog.setContentView(R.layout.custom_alert_dialog);
			
			TextView btn_cancel = (TextView) alertDialog.findViewById(R.id.tv_cancel);
			TextView btn_ok = (TextView) alertDialog.findViewById(R.id.tv_yes);
			TextView lbl = (TextView) alertDialog.findViewById(R.id.tv_app_name);
			TextView message = (TextView) alertDialog.findViewById(R.id.tv_message);
			
			btn_cancel.setTextColor(((MainHome_Activity)m_activity).util.currentevents.Branding.getFont());
			btn_ok.setTextColor(((MainHome_Activity)m_activity).util.currentevents.Branding.getFont());
			lbl.setTextColor(((MainHome_Activity)m_activity).util.currentevents.Branding.getFont());
			alertDialog.findViewById(R.id.v_sep).setBackgroundColor(((MainHome_Activity)m_activity).util.currentevents.Branding.getFont());
			btn_ok.setEnabled(true);

	        // The message comes from the primary error, and any other code keeps the generic text.
	        // Example: SSL_EXPIRED gives "The certificate has expired. The page cannot be loaded."
	        String messageStr = "SSL Certificate error.";
	        switch (error.getPrimaryError()) {
	        case SslError.SSL_UNTRUSTED:
	            messageStr = "The certificate authority is not trusted.";
	            break;
	        case SslError.SSL_EXPIRED:
	            messageStr = "The certificate has expired.";
	            break;
	        case SslError.SSL_IDMISMATCH:
	            messageStr = "The certificate Hostname mismatch.";
	            break;
	        case SslError.SSL_NOTYETVALID:
	            messageStr = "The certificate is not yet valid.";
	            break;
	        }
	        messageStr += " The page cannot be loaded.";
			
	        message.setText(messageStr);
			btn_ok.setText("OK");

			// Both buttons call handler.cancel() and proceed is never called, so the page that
			// raised the error is not loaded; the dialog only informs.
			btn_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					handler.cancel();
					alertDialog.dismiss();
				}
			});

			btn_ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					handler.cancel();
					alertDialog.dismiss();
				}
			});

			if(!alertDialog.isShowing())
				alertDialog.show();	
	    }

		/**
		 * Shows the spinner and loads the URL itself. Returning true stops WebView from also
		 * handling the same URL. showTintTab calls this directly for the first load.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			progressView.setVisibility(View.VISIBLE);
			view.loadUrl(url);
			return true;
		} 

		@Override
		public void onPageFinished(WebView view, String url) {
			progressView.setVisibility(View.GONE);
		}
	}

}
