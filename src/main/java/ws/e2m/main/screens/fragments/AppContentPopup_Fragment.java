/*
 * Shows one HTML content item in a dialog: a header coloured by the event's branding, a reject
 * button that only closes, and an accept button labelled from a string resource id. Accepting
 * always closes the dialog. For a "Terms & Conditions" item in the Login, External Links or Game
 * category, it then loads the stored login access token preference when a user is signed in; for
 * any other item it calls the completion callback. The content, host activity and callback come
 * only through the four-argument constructor. m_activity, set in onAttach, is cast to
 * MainHome_Activity in onCreateView and branding, so both need the host to be that activity.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import java.lang.reflect.Field;

import ws.e2m.main.R;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.AppContent;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * Only the instance built by the custom constructor holds the activity, content and callback; a
 * fragment re-created by the system gets none of them and closes.
 */
@SuppressLint("ValidFragment")
public class AppContentPopup_Fragment extends DialogFragment implements  ChangeBrand
{
	TextView tv_accept, tv_reject, tv_header,tv_webview,tv_taplink;

	private DataBaseHandler dbHandler;
	CompleteTask processTask;
	MainHome_Activity thisActivity;
	AppContent displayContent;
	/**
	 * A string resource id, not a flag: onCreateView passes it to getString for the accept
	 * button's label, so it must name an existing string.
	 */
	int showAccpt;
	/**
	 * Stays null if the attached context is not an Activity, and onCreateView would then fail on
	 * its cast.
	 */
	Activity m_activity;
	@Override
	public void onAttach(Context activity)
	{
		super.onAttach(activity);
		if(activity instanceof Activity)
			m_activity= (Activity)activity;
	}

	public AppContentPopup_Fragment()
	{
		super();
	}

	public AppContentPopup_Fragment(MainHome_Activity activity, AppContent display,int showAcceptButton,CompleteTask process)
	{
		super();
		thisActivity = activity;
		processTask = process;
		dbHandler = DataBaseHandler.getInstance(activity);
		displayContent = display;
		showAccpt=showAcceptButton;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// A pop-up re-created by the system has nothing to show, so it closes.
		if (displayContent == null) {
			dismiss();
			return null;
		}
		((MainHome_Activity)m_activity).adjustFontScale(((MainHome_Activity)m_activity).getResources().getConfiguration());
		View view = inflater.inflate(R.layout.accept_customdialog, container, false);
		UtilClass.setupUIAutoCloseOnSoftKeyBoardBackgroundTouch(m_activity,view);
		tv_header = (TextView) view.findViewById(R.id.tv_header);
		tv_reject = (TextView) view.findViewById(R.id.tv_reject);
		tv_accept = (TextView) view.findViewById(R.id.tv_accept);
		tv_webview = (TextView) view.findViewById(R.id.tv_webview);
		tv_reject.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});

		// A value that is not a valid string resource id makes getString throw, and the view is
		// never built.
		tv_accept.setText(getResources().getString(showAccpt));
		tv_accept.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The dialog closes before any branch runs, so every path leaves it dismissed even
				// if the work below throws.
				dismiss();
				// Category and Name are trimmed and compared ignoring case, so " login " matches
				// "Login"; a null Category or Name throws here.
				if(displayContent.Category.trim().equalsIgnoreCase("Login") && displayContent.Name.trim().equalsIgnoreCase("Terms & Conditions")){
					if(thisActivity.util.user != null && !UtilClass.isNullOrBlank(thisActivity.util.user.userID)){
						thisActivity.pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
					}
				}else if(displayContent.Category.trim().equalsIgnoreCase("External Links") && displayContent.Name.trim().equalsIgnoreCase("Terms & Conditions")) {
					if(thisActivity.util.user != null && !UtilClass.isNullOrBlank(thisActivity.util.user.userID)){
						thisActivity.pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
					}
				}else if(displayContent.Category.trim().equalsIgnoreCase("Game") && displayContent.Name.trim().equalsIgnoreCase("Terms & Conditions")) {
					if(thisActivity.util.user != null && !UtilClass.isNullOrBlank(thisActivity.util.user.userID)){
						thisActivity.pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
					}
				}else{
					// The callback runs only for content outside the three Terms & Conditions
					// cases, always with a null argument.
					if(processTask != null) processTask.completeTask(null);
				}
			}
		});

		// Content is rendered as HTML after trimming; a null Content throws before branding runs.
		tv_webview.setText(Html.fromHtml(displayContent.Content.trim()));

		branding(view);
		return view;
	}

	@Override
	public void branding(View view) {
		TextView tvtitle = view.findViewById(R.id.tv_header);
		// Reads the colour from the activity's current event, so util.currentevents must already
		// be set when the view is created.
		tvtitle.setTextColor(((MainHome_Activity)m_activity).util.currentevents.Branding.getFont());
	}

	// Clears the child fragment manager through reflection on detach
	@Override
	public void onDetach() {
		super.onDetach();
		// Either reflection failure is rethrown unchecked, so if Fragment declares no field of
		// this name, every detach throws.
		try {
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
