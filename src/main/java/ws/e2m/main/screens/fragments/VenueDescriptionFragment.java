/*
 * Shows the current event's HTML description in a WebView under the shared activity header.
 * onCreateView sets the header caption from the database, configures the WebView and calls
 * branding. branding colours both header views and wires the home button. onCreateView must run
 * before onPause, which uses the bell_rell view it looks up. The notification bell is refreshed
 * through setNotificationStatus on create and resume, and hidden on pause.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Field;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.EventBranding;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class VenueDescriptionFragment extends Fragment implements ChangeBrand {

	Activity m_activity;
	public AppPreferences pref;
	private RelativeLayout  bell_rell;
	private TextView topHeading;
	/**
	 * The shared UtilClass instance is fetched once, when the fragment is constructed.
	 */
	UtilClass util = UtilClass.getInstance();
	private WebView webview;
private View homebtn;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		m_activity = activity;
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());
		View view = inflater.inflate(R.layout.venue_desc, container, false);
        // The home button lives in the activity, so its visibility follows the global side-menu
        // flag each time a view is created.
        homebtn = (ImageView) m_activity
				.findViewById(R.id.btn_home);
		if(UtilClass.isShowSlidingSideMenu){
			homebtn.setVisibility(View.VISIBLE);
		}else{
			homebtn.setVisibility(View.GONE);
		}
		topHeading = (TextView) m_activity
				.findViewById(R.id.txt_topHeading);

		RelativeLayout rl_main_venue_desc = (RelativeLayout) view.findViewById(R.id.rl_main_venue_desc);

		((MainHome_Activity) m_activity).setBackground(rl_main_venue_desc);
		// Changing header
		((MainHome_Activity) m_activity).databaseHandler.open();
		// The database is opened just for the caption lookup with key "29" and closed right after.
		topHeading.setText(((MainHome_Activity) m_activity).databaseHandler
				.getHeaderCaptionforDetails(
						((MainHome_Activity) m_activity).util.currentevents.eventID,
						String.valueOf(29)));

		((MainHome_Activity) m_activity).databaseHandler.close();
		bell_rell = (RelativeLayout) m_activity
				.findViewById(R.id.bell_rell);

		((MainHome_Activity) m_activity).setNotificationStatus();
		webview = (WebView) view.findViewById(R.id.webview);

		// JavaScript and pinch zoom are enabled, and a fixed user-agent string is sent with
		// requests the page makes.
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setBuiltInZoomControls(true);
		webview.getSettings().setSupportZoom(true);
		webview.getSettings().setUserAgentString(
				"Mozilla/5.0 (Linux; U; Android 2.0; en-us; Droid Build/ESD20) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17");

		// The transparent page background lets the background set on rl_main_venue_desc show
		// through.
		webview.setBackgroundColor(Color.TRANSPARENT);

		webview.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
		webview.getSettings().setDefaultTextEncodingName("utf-8");

		// The description is loaded only when it is set.
		if (util.currentevents.description != null) {
			// The HTML is loaded with no base URL and UTF-8 encoding; a null description leaves
			// the WebView blank.
			webview.loadDataWithBaseURL(null, util.currentevents.description, "text/html",
					"utf-8", null);
		}

		MyApplication.setScreenNameGa((MainHome_Activity) m_activity, "Venue Info");
		branding(view);

		return view;
	}

	@Override
	public void onPause() {
		super.onPause();

		// The bell is hidden while paused; onResume calls setNotificationStatus so the activity
		// can show it again.
		bell_rell.setVisibility(View.GONE);
	}

	@Override
	public void onResume() {
		super.onResume();
		((MainHome_Activity) m_activity).setNotificationStatus();

	}

	@Override
	public void branding(View view) {

		EventBranding branding = util.currentevents.Branding;
		// The top-bar colour is applied to both this layout's header include and the activity's
		// one, so they match.
		view.findViewById(R.id.include_header)
				.setBackgroundColor(branding.getTopBar());


		m_activity.findViewById(R.id.include_header).setBackgroundColor(branding.getTopBar());

		homebtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				((MainHome_Activity) m_activity).toggle();

			}
		});

	}
	@Override
	public void onDetach() {
		super.onDetach();
		// Drop the child fragment manager so a re-attached fragment gets a fresh one
		try {
			// A missing or inaccessible field is turned into a RuntimeException, which aborts the
			// detach.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}    }
}
