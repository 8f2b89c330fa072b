/*
 * Shows a single floor-map image for the current event in a WebView. onAttach keeps the host
 * activity, and onCreateView reads the floor ID from the arguments, prepares the header and calls
 * createView() and then branding(). createView() looks up the floor map record in the local
 * database and builds the path of its downloaded image file. It then loads a small HTML page that
 * centres that image with zoom enabled. The home button asks the host activity to toggle its side
 * menu.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Field;

import ws.e2m.main.R;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.DynamicFloorMap;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class MapFloorImage_Fragment extends Fragment implements ChangeBrand, View.OnClickListener {

	/**
	 * Set in onAttach and cast to MainHome_Activity everywhere it is used, so this fragment
	 * assumes that host.
	 */
	Activity m_activity;
	String eventID;

	TextView tv_title;
	WebView web_floormap;

	private DynamicFloorMap thisDFloormap;
	DataBaseHandler dbHandler;

	/**
	 * Stays null when the DFLOORMAPID argument is missing or empty, and createView() passes it to
	 * the database query as it is.
	 */
	private String floorID;
	private String assetPath;

	ImageView homebtn;
	TextView txt_topHeading;
	private RelativeLayout rl_title_container;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		m_activity = activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		((MainHome_Activity) m_activity)
		.adjustFontScale(((MainHome_Activity) m_activity)
				.getResources().getConfiguration());

		View v = inflater.inflate(R.layout.floormap_static, container, false);
		homebtn =(ImageView)v.findViewById(R.id.btn_home);
		if(UtilClass.isShowSlidingSideMenu){
			homebtn.setVisibility(View.VISIBLE);
		}else{
			homebtn.setVisibility(View.GONE);
		}
		homebtn.setOnClickListener(this);
		txt_topHeading =(TextView)v.findViewById(R.id.txt_topHeading);
		rl_title_container = (RelativeLayout)v.findViewById(R.id.rl_title_container);
		// The title strip is hidden, yet branding() still colours it and tv_title.
		rl_title_container.setVisibility(View.GONE);
		
		Bundle bundle = getArguments();
		
		if (bundle != null) {
			if(bundle.containsKey("DFLOORMAPID")){
				if(bundle.getString("DFLOORMAPID")!=null
						&& bundle.getString("DFLOORMAPID").length()>0){
					floorID = bundle.getString("DFLOORMAPID");
				}
			}
		}
		
		if(((MainHome_Activity) m_activity).util.isTablet){
			((RelativeLayout)v.findViewById(R.id.include_header)).setVisibility(View.GONE);
		}
		tv_title = (TextView) v.findViewById(R.id.tv_title);
		web_floormap = (WebView)v.findViewById(R.id.web_floormap);
		  
		// eventID must be set before createView(), which uses it in the database query.
		dbHandler = DataBaseHandler.getInstance(m_activity);
		eventID =((MainHome_Activity) m_activity).util.currentevents.eventID;
		createView(v);
		branding(v);
		return v;
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_home:
			((MainHome_Activity) m_activity).toggle();
			break;
		default:
			break;
		}
	}
	
	void createView(View v) {
		if (m_activity == null)
			return;
		
		// The handler is opened only around the single lookup and closed straight after, before
		// any view work.
		dbHandler.open();
		thisDFloormap = dbHandler.getDynamicFloorMapByName(eventID, "", floorID);
		dbHandler.close();
		
		// If no record is found the WebView stays empty and the heading keeps its layout text.
		if (thisDFloormap == null)	return;
		
		txt_topHeading.setText(thisDFloormap.FloorMapName.trim());
		
		// The path is the app directory, then EventId_FloorMapID/, then FloorMapName, then the
		// extension after the last dot of ImageFilePath. For example, event 7, floor 3, name Hall
		// A and file x/hall.png give <dir>7_3/Hall A.png. A file name with no dot makes
		// lastIndexOf return -1, so the whole ImageFilePath becomes the extension.
		assetPath = UtilClass.getInstance().getCSDirpath("", m_activity)
				+ thisDFloormap.EventId+"_"+thisDFloormap.FloorMapID+"/"
				+ thisDFloormap.FloorMapName
				+ "."
				+ thisDFloormap.ImageFilePath.substring(thisDFloormap.ImageFilePath.lastIndexOf(".")+1).trim();
		System.out.println("assetPath: "+assetPath.toString());
		
		if (assetPath!=null && assetPath.length()>0) {
			try {
				web_floormap.getSettings().setLoadWithOverviewMode(true);
				web_floormap.getSettings().setUseWideViewPort(true);
				web_floormap.getSettings().setBuiltInZoomControls(true);
				web_floormap.setVerticalScrollBarEnabled(false);
				web_floormap.setHorizontalScrollBarEnabled(false);
				web_floormap.setScrollbarFadingEnabled(false);
				web_floormap.setScrollContainer(false);
				web_floormap.setClickable(true);
				// A fully transparent background lets the layout show around the image; newer
				// platforms also get software rendering and UTF-8 as the default text encoding.
				web_floormap.setBackgroundColor(Color.parseColor("#00000000"));
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					web_floormap.setBackgroundColor(0);
					web_floormap.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
					web_floormap.getSettings().setDefaultTextEncodingName("utf-8");
				}

				// The image path is HTML-escaped so characters such as quotes or ampersands in the
				// floor name cannot break the src attribute.
				String html = "<body style='margin:0;padding:0;' width='100%' height='100%' align='center' ><table width='100%' height='100%' align='center'><tr width='100%' height='100%' align='center'><td width='100%' height='100%' align='center'><img src='" + TextUtils.htmlEncode(assetPath) + "'/></td></tr></table></body>";
				web_floormap.loadDataWithBaseURL("file://" + getContext().getCacheDir(), html, "text/html; charset=utf-8", "utf-8", "");

			} catch (Exception e) {}
		}
	}

	/**
	 * Uses the event's top-bar colour for the header, and its font colour for the title strip and
	 * title text.
	 */
	@Override
	public void branding(View mainView) {
		((RelativeLayout) mainView.findViewById(R.id.include_header)).setBackgroundColor(
				((MainHome_Activity)m_activity).util.currentevents.Branding.getTopBar());
		((RelativeLayout) mainView.findViewById(R.id.rl_title_container)).setBackgroundColor(
				((MainHome_Activity)m_activity).util.currentevents.Branding.getFont());
		((TextView)mainView.findViewById(R.id.tv_title)).setBackgroundColor(
				((MainHome_Activity)m_activity).util.currentevents.Branding.getFont());
		
	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Uses reflection to set the base Fragment's private child fragment manager to null
			// after detach; a missing or inaccessible field is rethrown as a RuntimeException.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
