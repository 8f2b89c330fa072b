/*
 * Shows Twitter and LinkedIn rows for the current event, each visible only when the event has a
 * non-blank link for it, and opens the chosen link in an external viewer when tapped. onCreateView
 * inflates the layout, sets which rows, home button and header are visible, then calls branding to
 * colour the header and labels from the event's branding. onClick either pops the whole back stack
 * or opens a link. Unless a stored preference flag is set for that network, it first loads a terms
 * content record from the database and opens the link only from the pop-up dialog's completion
 * callback.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.lang.reflect.Field;

import ws.e2m.main.R;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.models.AppContent;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences.Storage;
import ws.e2m.main.util.UtilClass;

/** It Holds Social Links information like Twitter and LinkedIn with links to open these pages on
 * device browser when click on them.
 */
public class Social_Fragment extends Fragment implements OnClickListener, ChangeBrand {

	/**
	 * Set in onCreateView by casting m_activity, and used by onClick for preferences, the database
	 * and the event data.
	 */
	MainHome_Activity activity;
	private ImageView homebtn;
	private LinearLayout ll_twitter, ll_linkedin;
	private TextView tv_taplink, tv_webview;
	Activity m_activity;

	@Override
	public void onAttach(Activity activityobj) {
		super.onAttach(activityobj);
		// The host is kept here and later cast to MainHome_Activity, so any other host type fails
		// with a ClassCastException in onCreateView.
		m_activity = activityobj;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());
		View view = inflater.inflate(R.layout.social_fragment, container, false);
		activity = (MainHome_Activity) m_activity;

		homebtn = (ImageView) view.findViewById(R.id.btn_home);
		// The home button appears only when the sliding side menu is enabled; otherwise it is
		// removed from layout.
		if (UtilClass.isShowSlidingSideMenu) {
			homebtn.setVisibility(View.VISIBLE);
		}else{
			homebtn.setVisibility(View.GONE);
		}
		homebtn.setOnClickListener(this);

		// On tablets the in-fragment header is hidden.
		if (activity.util.isTablet) {
			((RelativeLayout) view.findViewById(R.id.include_header)).setVisibility(View.GONE);
		}
		// TWITTER
		ll_twitter = (LinearLayout) view.findViewById(R.id.ll_twitter);
		ll_twitter.setOnClickListener(this);
		// A null or whitespace-only link hides the row, e.g. "  " trims to length 0 and gives
		// GONE. This matters because the click code calls trim() on the link without a null check.
		if (activity.util.currentevents.twitter != null
				&& activity.util.currentevents.twitter.trim().length() > 0) {
			ll_twitter.setVisibility(View.VISIBLE);
		} else {
			ll_twitter.setVisibility(View.GONE);
		}

		// LINKEDIN
		ll_linkedin = (LinearLayout) view.findViewById(R.id.ll_linkedin);
		ll_linkedin.setOnClickListener(this);
		if (activity.util.currentevents.linkedIn != null
				&& activity.util.currentevents.linkedIn.trim().length() > 0) {
			ll_linkedin.setVisibility(View.VISIBLE);
		} else {
			ll_linkedin.setVisibility(View.GONE);
		}

		if (((MainHome_Activity) m_activity).util.isTablet) {
			((RelativeLayout) view.findViewById(R.id.include_header))
					.setVisibility(View.GONE);
		}
		// TAP LINKS
		tv_taplink = (TextView) view.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) view.findViewById(R.id.tv_webview);

		branding(view);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_home:
			((MainHome_Activity) m_activity).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			break;

		case R.id.ll_twitter:
			// When this preference flag is false, the link opens only after the terms pop-up
			// confirms.
			if (!activity.pref.getBooleanPref(Storage.CS_SOCIAL_TWITTER.name())) 
			{
				// The database is opened just for this one query and closed straight after.
				activity.databaseHandler.open();
				AppContent content = activity.databaseHandler.getAppContent("Terms & Conditions", "External Links");
				activity.databaseHandler.close();
				
				// If no terms record is found, the tap does nothing.
				if (content != null) {
					content.Category = "";
					content.Name = "";
					
					activity.showPopUpDialog(content, R.string.proceed_btn, new CompleteTask() {
						@Override
						public void completeTask(Object result) {
							// The link is read when the dialog completes, not when the row was
							// tapped.
							String url = activity.util.currentevents.twitter.trim();
							// Handle URLs that are HTTP:// instead of http://
							if(url.toUpperCase().startsWith("HTTP://") || url.toUpperCase().startsWith("HTTPS://")){
								//no modification required here
							}else{
								url = "http://" + url;
							}
						
							// ACTION_VIEW on the parsed URI lets the system choose an app that can
							// show it.
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
							startActivity(intent);
						}
					} );
				}
			}else {
				// Same URL handling as the dialog callback, but it runs at once because the flag
				// is already set.
				String url = activity.util.currentevents.twitter.trim();
				// Handle URLs that are HTTP:// instead of http://
				if(url.toUpperCase().startsWith("HTTP://") || url.toUpperCase().startsWith("HTTPS://")){
					//no modification required here
				}else{
					url = "http://" + url;
				}
			
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
			}
		
			
			break;

		case R.id.ll_linkedin:
			// Mirrors the Twitter case, using its own preference flag and the event's linkedIn
			// value.
			if (!activity.pref.getBooleanPref(Storage.CS_SOCIAL_IN.name())) 
			{
				activity.databaseHandler.open();
				AppContent content = activity.databaseHandler.getAppContent("Terms & Conditions", "External Links");
				activity.databaseHandler.close();
				
				if (content != null) {
					content.Category = "";
					content.Name = "";
					
					activity.showPopUpDialog(content, R.string.proceed_btn, new CompleteTask() {
						@Override
						public void completeTask(Object result) {
							// As with Twitter, the link is read at callback time.
							String url = activity.util.currentevents.linkedIn.trim();
							// Handle URLs that are HTTP:// instead of http://
							if(url.toUpperCase().startsWith("HTTP://") || url.toUpperCase().startsWith("HTTPS://")){
								//no modification required here
							}else{
								url = "http://" + url;
							}
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
							startActivity(intent);
						}
					} );
				}
			}else {
				String url = activity.util.currentevents.linkedIn.trim();
				// Handle URLs that are HTTP:// instead of http://
				if(url.toUpperCase().startsWith("HTTP://") || url.toUpperCase().startsWith("HTTPS://")){
					//no modification required here
				}else{
					url = "http://" + url;
				}
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
			}

			break;

		default:
			break;
		}
	}

	/**
	 * The header takes the top-bar colour. The title container, title and both row labels take the
	 * branding font colour as their background.
	 */
	@Override
	public void branding(View view) {
		((RelativeLayout) view.findViewById(R.id.include_header))
				.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getTopBar());
		((RelativeLayout) view.findViewById(R.id.rl_title_container))
				.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
		((TextView) view.findViewById(R.id.tv_title))
				.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
		((TextView) view.findViewById(R.id.tv_linkedin))
				.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
		((TextView) view.findViewById(R.id.tv_twitter))
				.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
	}
	
	@Override
	public void onDetach(){
	    super.onDetach();
	    try {
	        // The field is looked up by name on Fragment itself. If that private field does not
	        // exist, the NoSuchFieldException is rethrown as a RuntimeException.
	        Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
	        childFragmentManager.setAccessible(true);
	        // The child fragment manager reference is cleared only after super.onDetach() has run.
	        childFragmentManager.set(this, null);

	    } catch (NoSuchFieldException e) {
	        throw new RuntimeException(e);
	    } catch (IllegalAccessException e) {
	        throw new RuntimeException(e);
	    }
	}

}
