/*
 * Shows a searchable list of checked-in attendees for the current event, optionally narrowed by an
 * "ATTENDEES" argument string. onCreate prepares the image display options and the shared image
 * loader. onCreateView reads the argument, wires the search box, row clicks and the activity's
 * home button, and applies branding. It then calls createAttendeeList, which loads and filters
 * attendees into attendData and sets the first adapter. Each keystroke rebuilds a filtered adapter
 * from attendData, and a row tap hands the attendee to the host activity and opens a profile or
 * detail screen. Every step casts the attached activity to MainHome_Activity, so another host
 * would throw ClassCastException.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.adapters.AttendeListAdapter;
import ws.e2m.main.adapters.AttendesListAdapter;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class SessionOnlineAttendee_Fragment extends Fragment implements OnClickListener,ChangeBrand
{

	Activity m_activity;
	private InputMethodManager imm;
	private DataBaseHandler dbHandler;
	/**
	 * Full list built by createAttendeeList that search reads from but never changes; it is null
	 * until that method sets it, and after a successful load it is non-null even when nothing
	 * matched.
	 */
	private ArrayList<Attendee> attendData;
	private View v;
	private EditText edtxt_search;
	private LinearLayout ll_no_result;
	private TextView tv_taplink, tv_webview;
	private LayoutInflater li;
	ImageLoader imageLoader;
	DisplayImageOptions options;
	private View view;
	public AppPreferences pref;
	private ImageView homebtn;
	private ListView lstattendView;
	/**
	 * Holds the ATTENDEES argument only when it is non-empty; otherwise it stays null and is
	 * passed as-is to getAllAttendee.
	 */
	String strAttendee;
	boolean isDetailClick=false;

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		m_activity = activity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Images with no URI or that fail to load show the placeholder drawable, RGB_565 and
		// power-of-two downsampling keep bitmaps small, and loaded images fade in over 300 ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.no_speaker_attende)
				.showImageOnFail(R.drawable.no_speaker_attende)
				.cacheOnDisk(true).cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		imageLoader = ImageLoader.getInstance();
		// The loader is the library's process-wide singleton, and this same instance and options
		// are handed to the list adapter in createAttendeeList.
		imageLoader.init(ImageLoaderConfiguration.createDefault(((MainHome_Activity) m_activity)));
	}
	
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		((MainHome_Activity)m_activity).adjustFontScale(((MainHome_Activity)m_activity).getResources().getConfiguration());
		view = inflater.inflate(R.layout.attendes_list_screen, container, false);
		this.dbHandler = DataBaseHandler.getInstance(m_activity);
		imm = (InputMethodManager) m_activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		homebtn = (ImageView) m_activity.findViewById(R.id.btn_home);
		// The home button belongs to the activity layout, not this fragment's view, so its
		// visibility follows the static side-menu flag.
		if (UtilClass.isShowSlidingSideMenu) {
			homebtn.setVisibility(View.VISIBLE);
		} else {
			homebtn.setVisibility(View.GONE);
		}
		homebtn.setOnClickListener(this);	
		TextView txt_topheading = (TextView) m_activity.findViewById(R.id.txt_topHeading);
		txt_topheading.setText("Checked-in attendees");
		
		RelativeLayout rel_back = (RelativeLayout) view.findViewById(R.id.rl_main_checkdin_attendee);
		((MainHome_Activity) m_activity).setBackground(rel_back);
		
		// On tablets the fragment's own header is hidden, although branding still colors it.
		if (((MainHome_Activity) m_activity).util.isTablet)
		{
			RelativeLayout header = (RelativeLayout) view.findViewById(R.id.include_header);
			header.setVisibility(View.GONE);
		}
		
		
		// A missing, null or empty ATTENDEES value leaves strAttendee unchanged.
		Bundle mybundle = getArguments();
		if (mybundle != null) {
			if (mybundle.containsKey("ATTENDEES")) {
				if (mybundle.getString("ATTENDEES") != null
						&& mybundle.getString("ATTENDEES").length() > 0) {
					strAttendee = mybundle.getString("ATTENDEES");
				}
			}
		}
		
		
		
		view.findViewById(R.id.ll_noattende).setVisibility(View.GONE);
		lstattendView = (ListView) view.findViewById(R.id.lv_attendes_list);
		lstattendView.setVisibility(View.VISIBLE);
		li = LayoutInflater.from(m_activity);
		v = li.inflate(R.layout.footer, null);
		tv_taplink = (TextView) v.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) v.findViewById(R.id.tv_webview);
		ll_no_result = (LinearLayout) view.findViewById(R.id.ll_noattende);
		edtxt_search = (EditText) view.findViewById(R.id.edtxt_search);
		edtxt_search.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// The search key only hides the keyboard and consumes the action; filtering
				// happens in the TextWatcher on every change, not here.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (m_activity.getCurrentFocus() != null) {
						imm.hideSoftInputFromWindow(m_activity.getCurrentFocus().getWindowToken(), 0);
					}
					return true;
				}
				return false;
			}
		});
		edtxt_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
				// Filtering runs on each text change: the query is lowercased and trimmed, then an
				// attendee matches if its name, company or designation contains it, or its
				// salutation when salutations are on. For example " Ac " becomes "ac" and matches
				// company "Acme". The else-if chain adds each attendee at most once.
				String searchContent = s.toString();
				ArrayList<Attendee> searchData = new ArrayList<Attendee>();
				if(!UtilClass.isNullOrBlank(searchContent)) 
				{
					String textFilter = searchContent.toLowerCase().trim();
					if(attendData!=null) 
					{
						lstattendView.setVisibility(View.VISIBLE);
						ll_no_result.setVisibility(View.GONE);
						
						for(int i=0;i<attendData.size();i++) 
						{
							Attendee searchAttende = attendData.get(i);
							if (searchAttende.attendeeName.toLowerCase().indexOf(textFilter) > -1) {
								searchData.add(searchAttende);
							} else if (searchAttende.company.toLowerCase().indexOf(textFilter) > -1) {
								searchData.add(searchAttende);
							} else if (searchAttende.designation.toLowerCase().indexOf(textFilter) > -1) {
								searchData.add(searchAttende);
							} else if(UtilClass.isSalutationON && !UtilClass.isNullOrBlank(searchAttende.Salutation) && searchAttende.Salutation.toLowerCase().indexOf(textFilter) > -1){
								searchData.add(searchAttende);
							}
						}
					}
				} else 
				{
					// A blank query restores the whole list rather than filtering.
					if(attendData!=null)
						searchData.addAll(attendData);
				}
				// An empty result means either no matches or attendData not yet loaded, and both
				// show the no-result layout.
				if (!searchData.isEmpty()) {
					ll_no_result.setVisibility(View.GONE);
					lstattendView.setVisibility(View.VISIBLE);
					
					// The sort and name-format settings are read again from the database for each
					// non-empty result. Filtered results use AttendeListAdapter built with this
					// fragment, not the AttendesListAdapter that createAttendeeList sets.
					String d = ((MainHome_Activity) m_activity).databaseHandler.getSettingValuebyName("settings_sortinggrouping_attendees_sortby", ((MainHome_Activity) m_activity).util.currentevents.eventID);
					String format = ((MainHome_Activity) m_activity).databaseHandler.getSettingValuebyName("Settings_SortingGrouping_Attendees_NameDisplayFormat", ((MainHome_Activity) m_activity).util.currentevents.eventID);
					lstattendView.setAdapter(new AttendeListAdapter(SessionOnlineAttendee_Fragment.this,searchData, false,d,format));
				} else 
				{
					lstattendView.setVisibility(View.GONE);
					ll_no_result.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		lstattendView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long arg3) {
				// The item comes from whichever adapter is current, so after a search pos indexes
				// the filtered list, not attendData.
				if (pos > -1) {
					Attendee av = (Attendee) lstattendView.getAdapter()
							.getItem(pos);
					if (av != null) {
						System.out.println("----------ATTENDEE ID:-----"+ av.attendeeID);
						isDetailClick = true;
						((MainHome_Activity) m_activity).currentAttendee = av;
						if (m_activity.getCurrentFocus() != null) {
							imm.hideSoftInputFromWindow(m_activity.getCurrentFocus().getWindowToken(), 0);
						}
						
						// The tapped attendee is stored on the activity before navigating. If its
						// ID equals the logged-in user's non-blank ID, ignoring case, the user's
						// own profile opens instead of the attendee detail; on tablets either one
						// goes to the detail pane.
						if (((MainHome_Activity) m_activity).util.user != null && ((MainHome_Activity) m_activity).util.user.userID.trim().length() > 0 && ((MainHome_Activity) m_activity).util.user.userID.equalsIgnoreCase(av.attendeeID)) {
							Fragment f = new MyProfileFragment();
							if (((MainHome_Activity) m_activity).util.isTablet) {
								((MainHome_Activity) m_activity).util.startTabletDetailsFragment((MainHome_Activity) m_activity, f, "MyProfile_Fragment", true, true);
							} else {
								((MainHome_Activity) m_activity).util.startFragment(SessionOnlineAttendee_Fragment.this, f, "MyProfile_Fragment");
							}
						} else {
							Fragment f = new AttendesDetail_Fragment();
							if (((MainHome_Activity) m_activity).util.isTablet) {
								((MainHome_Activity) m_activity).util
										.startTabletDetailsFragment(
												(MainHome_Activity) m_activity,
												f, "AttendesDetail_Fragment",
												true, true);
							} else {
								((MainHome_Activity) m_activity).util
										.startFragment(SessionOnlineAttendee_Fragment.this, f,
												"AttendesDetail_Fragment");
							}
						}
					}
				}
			}
		});
		// Branding runs before the list loads. branding also looks up views in the activity
		// layout, so those views need to exist by then.
		branding(view);
		createAttendeeList();
		return view;
	}
	


	/**
	 * Opens the database only around getAllAttendee. It keeps an attendee only when IsVisible is
	 * "true" and isShowCheckedInDisabled is "false", both compared ignoring case. For example
	 * "TRUE"/"False" is kept, while "true"/"true" is dropped. An SQLException is caught and
	 * ignored, so the list keeps its previous adapter.
	 */
	private void createAttendeeList() {
		try {
			this.dbHandler.open();
			ArrayList<Attendee> list = this.dbHandler.getAllAttendee(
					((MainHome_Activity) m_activity).util.currentevents.eventID,
							strAttendee);
			this.dbHandler.close();
			
			// Reset first so a reload never appends to an older list; the list is created lazily
			// on the first kept attendee.
			attendData = null;
			if (list != null && !list.isEmpty()) {
				for (Attendee str : list) {
					if(str.IsVisible.equalsIgnoreCase("true") && str.isShowCheckedInDisabled.equalsIgnoreCase("false"))
					{
						if (attendData == null) 
							attendData = new ArrayList<Attendee>();
						attendData.add(str);
					}
					
				}
			}
			
			// Guarantees a non-null, possibly empty list for the adapter and for later searches.
			if (attendData == null) 
				attendData = new ArrayList<Attendee>();
			
			String format = ((MainHome_Activity) m_activity).databaseHandler.getSettingValuebyName("Settings_SortingGrouping_Attendees_NameDisplayFormat", ((MainHome_Activity) m_activity).util.currentevents.eventID);			
			AttendesListAdapter adapter = new AttendesListAdapter(m_activity,
					android.R.layout.simple_list_item_1, attendData,
					imageLoader, options, false,format);
			lstattendView.setAdapter(adapter);
		} catch (SQLException e) {}
	}

	@Override
	public void onClick(View v) 
	{
		if (v.getId() == R.id.btn_home) {
			((MainHome_Activity) m_activity).toggle();
		}
	}
	
	/**
	 * Applies the event's top-bar color to both the fragment's header and the activity's header,
	 * and the font color to the title container and search button.
	 */
	@Override
	public void branding(View view)
	{
		RelativeLayout header=(RelativeLayout) view.findViewById(R.id.include_header);
		header.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getTopBar());
		
		RelativeLayout header1=(RelativeLayout) m_activity.findViewById(R.id.include_header);
		header1.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getTopBar());
		
		RelativeLayout titlecontainer=(RelativeLayout) view.findViewById(R.id.rl_title_container);
		titlecontainer.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
		
		Button btn_search=(Button) view.findViewById(R.id.btn_search);
		btn_search.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
	}

@Override
	public void onDetach() 
	{
		super.onDetach();
		// After detaching, clears the AndroidX Fragment's private mChildFragmentManager field by
		// reflection. If that field name is absent or inaccessible, the error is rethrown as
		// RuntimeException, so detaching then crashes.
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
}
