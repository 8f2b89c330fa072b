/*
 * Shows the signed-in user's bookmarked law firms for the current event as a list, and opens a
 * law-firm detail screen when a row is tapped. The host activity is captured in onAttach and cast
 * to MainHome_Activity throughout, so the fragment works only inside that activity. onCreate
 * builds the image options and loader that the list adapter uses for row images. onCreateView then
 * reads the bookmarks through the activity's database handler, binds them, wires the shared header
 * button and finally applies the branding colors.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.adapters.LawFirmListAdapter;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.LawFirm;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class Me_Interest_LawFirm_Fragment extends Fragment implements View.OnClickListener,ChangeBrand{
	private ImageView homebtn;
	/**
	 * Set in onAttach, which runs before onCreate and onCreateView, so both of those can cast it
	 * without checking for null.
	 */
	Activity m_activity;
	private View v;
	private LayoutInflater	li;
	private TextView tv_title,tv_webview,tv_taplink;
	private ListView lv_me_list;
	ImageLoader imageLoader;
	DisplayImageOptions options;
	public AppPreferences pref;
	boolean isDetailClick=false;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.m_activity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Rows with no image URI or a failed load show the placeholder drawable. Images are cached
		// on disk and in memory, downsampled by powers of two, decoded as RGB_565 and faded in
		// over 300 ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.no_speaker_attende)
				.showImageOnFail(R.drawable.no_speaker_attende)
				.cacheOnDisk(true).cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		// The loader is a process-wide singleton, initialised here with a default configuration
		// before it is handed to the adapter in onCreateView.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault((MainHome_Activity)m_activity));

	}


	@SuppressLint("NewApi") @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		((MainHome_Activity)m_activity).adjustFontScale(((MainHome_Activity)m_activity).getResources().getConfiguration());
		View rootView = inflater.inflate(R.layout.me_list_screen, container,false);

		//====================InitView================================================
		
		homebtn=(ImageView)m_activity.findViewById(R.id.btn_home);
		// The home button comes from the activity layout and is shared across screens, so its
		// visibility and click listener are set again each time this view is created.
		if (UtilClass.isShowSlidingSideMenu) {
			homebtn.setVisibility(View.VISIBLE);
		} else {
			homebtn.setVisibility(View.GONE);
		}
		homebtn.setOnClickListener(this);
		/* Layout setting */
		RelativeLayout rl_main_me_interest=(RelativeLayout)rootView.findViewById(R.id.rl_main_me_interest);
		((MainHome_Activity)m_activity).setBackground(rl_main_me_interest);

		//Hide header view for tablet
		if(((MainHome_Activity)m_activity).util.isTablet){
			((RelativeLayout)rootView.findViewById(R.id.include_header)).setVisibility(View.GONE);
		}

		// The title view also belongs to the activity layout; its heading is read from the
		// database for the current event.
		tv_title=(TextView)m_activity.findViewById(R.id.txt_topHeading);
		tv_title.setText(((MainHome_Activity)m_activity).databaseHandler.getHeaderCaptionforList(((MainHome_Activity)m_activity).util.currentevents.eventID, String.valueOf(99)));
		lv_me_list=(ListView)rootView.findViewById(R.id.lv_me_list);
		li				=	LayoutInflater.from(m_activity);
		v=li.inflate(R.layout.footer, null);  
		tv_taplink=(TextView)v.findViewById(R.id.tv_taplink);
		tv_webview=(TextView)v.findViewById(R.id.tv_webview);

		
		/* ---------- Get the All LAWFIRM Bookmark Data into List -----------*/
		if (((MainHome_Activity)m_activity).util.user!=null && ((MainHome_Activity)m_activity).util.user.userID.trim().length()>0 ) {
			((MainHome_Activity)m_activity).databaseHandler.open();
			
			// Bookmarks are looked up in two steps: first the bookmark item ID for the current
			// event, entity "1025" and this user, then the law firms stored under that ID. A
			// missing or blank ID skips the second query and leaves the list null.
			String bookmarkitemID=((MainHome_Activity)m_activity).databaseHandler.getBookmarkByEntityID(((MainHome_Activity)m_activity).util.currentevents.eventID,"1025",
					((MainHome_Activity)m_activity).util.user.userID);
			ArrayList<LawFirm> lawfirm_bookmarks = null;
			if(bookmarkitemID != null && bookmarkitemID.trim().length()>0)
			{
				lawfirm_bookmarks = ((MainHome_Activity)m_activity).databaseHandler.getBookmarkLawFirm(((MainHome_Activity)m_activity).util.currentevents.eventID,
						((MainHome_Activity)m_activity).util.user.userID,bookmarkitemID);
				((MainHome_Activity)m_activity).databaseHandler.close();
			}
			// A null result becomes an empty list, so the adapter and the size check below always
			// receive a list.
			if (lawfirm_bookmarks==null) {
				lawfirm_bookmarks=new ArrayList<LawFirm>();
			}
			
			lv_me_list.setAdapter(new LawFirmListAdapter(m_activity, android.R.layout.simple_list_item_1, lawfirm_bookmarks,imageLoader,options));
			// Exactly one of the list and the no-result panel is shown. For example, zero
			// bookmarks hides the list and shows ll_no_result.
			if (lawfirm_bookmarks.size()>0) {
				lv_me_list.setVisibility(View.VISIBLE);
				((LinearLayout)rootView.findViewById(R.id.ll_no_result)).setVisibility(View.GONE);
			}else{
				lv_me_list.setVisibility(View.GONE);
				((LinearLayout)rootView.findViewById(R.id.ll_no_result)).setVisibility(View.VISIBLE);
			}
		}
		lv_me_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {

				// Only non-negative positions are looked up in the adapter. The row's LawFirm is
				// passed on by its instanceId under the argument key "LAWFIRMID".
				if(arg2>-1)
				{
					LawFirm lawfirm =(LawFirm) lv_me_list.getAdapter().getItem(arg2);
					if(lawfirm!=null)
					{
						System.out.println("----------LAWFIRM ID:-----"+lawfirm.instanceId);
						Bundle bundle = new Bundle();
						bundle.putString("LAWFIRMID", lawfirm.instanceId);
						LawFirm_Details_Fragment lawfirmDetails_Fragment = new LawFirm_Details_Fragment();
						lawfirmDetails_Fragment.setArguments(bundle);
						// Tablets show the detail through startTabletDetailsFragment, while phones
						// go through startFragment from this fragment; both use the same tag.
						if(((MainHome_Activity)m_activity).util.isTablet){
							((MainHome_Activity)m_activity).util.startTabletDetailsFragment((MainHome_Activity)m_activity, lawfirmDetails_Fragment, "lawfirmsDetail_Fragment", true, true);
						}else{
							((MainHome_Activity)m_activity).util.startFragment(Me_Interest_LawFirm_Fragment.this, lawfirmDetails_Fragment, "lawfirmsDetail_Fragment");
						}
					}
				}
			}
		});
		branding(rootView);
		return rootView;
	}

	@Override
	public void onClick(View v) {
		// Only the home button is handled, by calling the activity's toggle(); any other id is
		// ignored.
		switch (v.getId()) {
		case R.id.btn_home:
			((MainHome_Activity)m_activity).toggle();
			break;

		default:
			break;
		}	
	}
	/**
	 * Colors the fragment's header and the activity's header with the event's top-bar color, and
	 * gives tv_title the event's font color as its background. The fragment header is colored even
	 * when it is hidden on tablets.
	 */
	@Override
	public void branding(View v) {

		((RelativeLayout)v.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity)m_activity).util.currentevents.Branding.getTopBar());
		((RelativeLayout)m_activity.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity)m_activity).util.currentevents.Branding.getTopBar());
		((TextView)v.findViewById(R.id.tv_title)).setBackgroundColor(((MainHome_Activity)m_activity).util.currentevents.Branding.getFont());
	}
	@Override
   public void onDetach() {
       super.onDetach();
   }
	
}
