/*
 * Shows the current event's mark-as-safe screen and lets the user act on it. A regular attendee
 * sees a crisis or default HTML message, can mark themselves via the image, and can ask for
 * assistance. An admin-type attendee sees safe and yet-to-act counts that open attendee lists.
 * Data flows one way: callMarkSafeSettingsService fetches settings, then setValues redraws from
 * the local database, then callAttendeeService refreshes the attendee list and redraws again. The
 * isDetailClick flag survives on the fragment between a detail screen and the return, so that path
 * skips the settings fetch.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.MailTo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ws.e2m.main.R;
import ws.e2m.main.asynctask.AttendeeDataByEventIDTask;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.MarkAsSafeSettingsTask;
import ws.e2m.main.asynctask.MarkAsSafeTask;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.MarkSafeSettings;
import ws.e2m.main.parser.ParseMarkedAsSafe;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class MarkAsSafeFragment extends Fragment implements ChangeBrand,
		OnClickListener {
	/**
	 * Typed copy of m_activity, assigned in onCreateView. Every later method reaches the database
	 * handler, util and branding through it, so none of them may run before the view is created.
	 */
	MainHome_Activity activity;
	RelativeLayout rl_safe_attendee, rl_unsafe_attendee;
	private TextView tv_safe_count, tv_unsafe_count;
	LinearLayout ll_admin_safe_unsafe_container;
	private SwipeRefreshLayout swipeLayout;
	private WebView tv_defaultMsg;
	private ImageView iv_mark_safe, homebtn;
	Button btn_need_assistance;
	private TextView tv_mark_safe,txt_topHeading;
	/**
	 * Set to true just before opening a detail or assistance screen. The next onCreateView then
	 * redraws from stored data instead of refetching settings.
	 */
	boolean isDetailClick = false;
	private RelativeLayout bell_rell;
	/**
	 * Raw host activity from onAttach. onCreateView reads it before the typed activity field
	 * exists.
	 */
	Activity m_activity;

	/***** For knowing the parent activity ****/
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept so onCreateView can cast it to MainHome_Activity. A different host activity would
		// fail at that cast.
		m_activity = activity;
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		((MainHome_Activity) m_activity).adjustFontScale(m_activity.getResources().getConfiguration());
		View view = inflater.inflate(R.layout.mark_as_safe_fragment, container, false);
		activity = (MainHome_Activity) m_activity;
		txt_topHeading = (TextView) activity.findViewById(R.id.txt_topHeading);
		// The header caption is looked up in the local database by current event ID and the key
		// "59".
		txt_topHeading.setText(activity.databaseHandler.getHeaderCaptionforList(activity.util.currentevents.eventID,String.valueOf(59)));

		homebtn = (ImageView) activity.findViewById(R.id.btn_home);

		// The home button is shown only when the sliding side menu flag is on; its clicks go to
		// activity.toggle().
		if (UtilClass.isShowSlidingSideMenu)
			homebtn.setVisibility(View.VISIBLE);
		else
			homebtn.setVisibility(View.GONE);

		homebtn.setOnClickListener(this);
		LinearLayout ll_mark_as_safe = view.findViewById(R.id.ll_mark_as_safe);
		activity.setBackground(ll_mark_as_safe);
		/******* Bell Icon start *******/
		bell_rell = (RelativeLayout)activity.findViewById(R.id.bell_rell);
		// The bell is shown whenever the view is built and hidden again in onPause.
		bell_rell.setVisibility(View.VISIBLE);
		/********* Bell Icon End ********/
		swipeLayout = view.findViewById(R.id.swipe_container);

		// Setup refresh listener which triggers new data loading
		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh refetches settings with isInitialLoad false. The spinner is
				// stopped at the end of setValues, which every load path reaches.
				callMarkSafeSettingsService(false);
			}
		});

		// Configure the refreshing colors
		swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);

		tv_defaultMsg = view.findViewById(R.id.tv_defaultMsg);
		// Handles certificate failures and link taps inside the HTML message shown by setValues.
		tv_defaultMsg.setWebViewClient(new WebViewClient(){
			@Override
			public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {

				final Dialog alertDialog = new Dialog(activity);
				alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

				alertDialog.setContentView(R.layout.custom_alert_dialog);

				TextView tv_cancel = alertDialog.findViewById(R.id.tv_cancel);
				TextView tv_yes = alertDialog.findViewById(R.id.tv_yes);
				TextView tv_app_name = alertDialog.findViewById(R.id.tv_app_name);
				TextView message=alertDialog.findViewById(R.id.tv_message);
				tv_cancel.setTextColor(activity.util.currentevents.Branding.getFont());
				tv_yes.setTextColor(activity.util.currentevents.Branding.getFont());
				tv_app_name.setTextColor(activity.util.currentevents.Branding.getFont());
				View sep = alertDialog.findViewById(R.id.v_sep);
				sep.setBackgroundColor(activity.util.currentevents.Branding.getFont());
				tv_yes.setEnabled(true);

				String msg = "";

				// The dialog text depends on the primary error. For example, SSL_EXPIRED gives
				// "The certificate has expired. The page cannot be loaded.", and any unlisted code
				// gives the generic line.
				switch (error.getPrimaryError()) {
					case SslError.SSL_NOTYETVALID:
						msg = "The certificate is not yet valid.";
						break;
					case SslError.SSL_EXPIRED:
						msg = "The certificate has expired.";
						break;
					case SslError.SSL_IDMISMATCH:
						msg = "The certificate Hostname mismatch.";
						break;
					case SslError.SSL_UNTRUSTED:
						msg = "The certificate authority is not trusted.";
						break;
					default:
						msg = "SSL Certificate error.";
						break;
				}

				msg += " The page cannot be loaded.";

				message.setText(msg);

				tv_yes.setText("OK");
				tv_cancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						handler.cancel();
						alertDialog.dismiss();
					}
				});

				tv_yes.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						handler.cancel();
						alertDialog.dismiss();
					}
				});

				// Avoids calling show() on a dialog that is already visible.
				if (!alertDialog.isShowing())
					alertDialog.show();

			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Web links are handed to an external app with ACTION_VIEW. Returning true keeps
				// the WebView on the message.
				if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
					Intent browse = new Intent( Intent.ACTION_VIEW , Uri.parse( url ) );
					startActivity( browse );
					return true;
				}else if (url.startsWith("mailto:")) {
					// The mailto address is split into to, subject, body and cc and passed to
					// util.newEmailIntent. If no mail app exists, the error is only logged. If the
					// fragment is detached, false lets the WebView handle the URL itself.
					Activity activity = getActivity();
					if (activity != null) {
						MailTo mt = MailTo.parse(url);
						Intent i = ((MainHome_Activity)activity).util.newEmailIntent(activity, mt.getTo(), mt.getSubject(), mt.getBody(), mt.getCc());
						try {
							activity.startActivity(i);
						} catch (ActivityNotFoundException e) {
							Log.e("MarkAsSafeFragment", "No email app available", e);
						}
						view.reload();
						return true;
					}
					return false;
				}else if (url.startsWith("tel:")) {
					// ACTION_DIAL only opens the dialer with the number filled in; it does not
					// place the call.
					Intent intent = new Intent(Intent.ACTION_DIAL,
							Uri.parse(url));
					startActivity(intent);
					return true;
				}else {
					// Any other scheme is loaded inside the WebView.
					return false;
				}
			}

		});
		// A transparent background lets the background applied by activity.setBackground show
		// behind the message.
		tv_defaultMsg.setBackgroundColor(0);
		tv_defaultMsg.setLayerType(View.LAYER_TYPE_NONE, null);
		tv_defaultMsg.getSettings().setDefaultTextEncodingName("utf-8");
		iv_mark_safe = view.findViewById(R.id.iv_mark_safe);
		iv_mark_safe.setOnClickListener(this);

		btn_need_assistance = view.findViewById(R.id.btn_need_assistance);
		btn_need_assistance.setOnClickListener(this);

		tv_mark_safe = view.findViewById(R.id.tv_mark_safe);
		ll_admin_safe_unsafe_container = view.findViewById(R.id.ll_admin_safe_unsafe_container);
		rl_safe_attendee = view.findViewById(R.id.rl_safe_attendee);
		rl_safe_attendee.setOnClickListener(this);
		tv_safe_count = (TextView) view.findViewById(R.id.tv_safe_count);
		rl_unsafe_attendee = view.findViewById(R.id.rl_unsafe_attendee);
		rl_unsafe_attendee.setOnClickListener(this);
		tv_unsafe_count = view.findViewById(R.id.tv_unsafe_count);

		// Returning from a detail screen redraws from the database and refreshes attendees without
		// the settings call. The flag is cleared so a later rebuild does a full load.
		if (isDetailClick) {
			setValues();
			callAttendeeService();
			isDetailClick = false;
		} else {
			callMarkSafeSettingsService(true);
		}
		branding(view);
		return view;
	}

	/***** Setting the UI with DB values *****/
	void setValues() {
		// Builds the whole screen from the database: the current attendee, safe and unsafe counts,
		// and mark-safe settings. It then chooses the admin or regular layout, the colours, the
		// message and the count texts. Callers must make sure the view exists.
		activity.databaseHandler.open();
		Attendee attendee = activity.databaseHandler.getAttendeeByID(
				activity.util.currentevents.eventID,
				activity.util.user.userID);
		// Fallback texts, used only when no settings row exists. Later code replaces "$$$" with a
		// count.
		String adminSafeMsg = "$$$ Attendees have marked them as safe";
		String adminUnsafeMsg = "$$$ Attendees Yet to take action";
		long adminSafeCount = 0, adminUnsafeCount = 0;

		boolean isAdminView = false, isMarkedSafe = false;

		if (attendee != null) {
			// Admin view means agendaViewType is non-blank and not "1"; for example, "2" gives the
			// admin layout. With no attendee row, the user is treated as regular and not marked.
			isAdminView = !(UtilClass.isNullOrBlank(attendee.agendaViewType) || attendee.agendaViewType.equalsIgnoreCase("1"));
			isMarkedSafe = attendee.isMarkSafe.equalsIgnoreCase("true");
		}

		// Counts from the database start the admin numbers. The unsafe count is only queried for
		// admins, and both are overwritten by settings.countSafe and settings.countUnSafe when
		// settings exist.
		adminSafeCount = activity.databaseHandler.fetchAttendeesCountByMarkSafe(activity.util.currentevents.eventID, 1, null);

		if (isAdminView)
			adminUnsafeCount = activity.databaseHandler.fetchAttendeesCountByMarkSafe(activity.util.currentevents.eventID, 0, null);

		MarkSafeSettings settings = activity.databaseHandler.getMarkSafeSettingsByID(activity.util.currentevents.eventID);
		// The database is closed before any view work, so all reads must sit between open and this
		// close.
		activity.databaseHandler.close();
		// Both regular-user controls start hidden and are only made visible by the settings rules
		// below. With no settings row they stay hidden.
		btn_need_assistance.setVisibility(View.GONE);
		tv_mark_safe.setVisibility(View.GONE);

		if (isAdminView)
			ll_admin_safe_unsafe_container.setVisibility(View.VISIBLE);
		else
			ll_admin_safe_unsafe_container.setVisibility(View.GONE);

		// The action colour defaults to the branding top bar colour and the not-taken colour to
		// gray. An unparsable colour string from settings is swallowed, and the default stays.
		int actionSatusColor = activity.util.currentevents.Branding.getTopBar();
		int actionNotTakenStatusColor = Color.GRAY;

		if (settings != null) {

			adminSafeMsg = settings.actionTakenCntMsg;
			adminUnsafeMsg = settings.yetToTakenCntMsg;
			adminSafeCount = settings.countSafe;
			adminUnsafeCount = settings.countUnSafe;

			try {
				if (settings.actionStatusColor != null && settings.actionStatusColor.trim().length() > 0) {
					actionSatusColor = Color
							.parseColor(settings.actionStatusColor);
				}
			} catch (Exception e) {
			}

			try {
				if (settings.actionNotTakenStatusColor != null
						&& settings.actionNotTakenStatusColor.trim().length() > 0) {
					actionNotTakenStatusColor = Color
							.parseColor(settings.actionNotTakenStatusColor);
				}
			} catch (Exception e) {
			}

			if (settings.getMarkSafeImage() != null)
				iv_mark_safe.setImageBitmap(settings.getMarkSafeImage());

			String msg = "";
			// When mark-safe is enabled, the crisis message and the tappable image are shown.
			// Otherwise the default message is shown and the image is hidden. A null message
			// becomes an empty page.
			if (settings.isMarkSafeEnable
					.equalsIgnoreCase("true")) {// Crisis Message
				msg = settings.crisisMsg != null ? settings.crisisMsg : "";
				iv_mark_safe.setVisibility(View.VISIBLE);
			} else {// Default Message
				msg = settings.defaultMsg != null ? settings.defaultMsg : "";
				iv_mark_safe.setVisibility(View.GONE);
			}

			tv_defaultMsg.getSettings().setDefaultTextEncodingName("utf-8");
			// The empty base URL and UTF-8 type make the settings text render as HTML; link taps
			// go through shouldOverrideUrlLoading above.
			tv_defaultMsg.loadDataWithBaseURL("", msg, "text/html; charset=utf-8","utf-8", null);

			// For a regular user, the assistance button needs both mark-safe and grievance posting
			// set to "true". The status text also needs action status enabled and a safe count
			// above zero.
			if (!isAdminView) {
				btn_need_assistance.setText(settings.assistButtonCaption);
				btn_need_assistance.setBackgroundColor(actionSatusColor);
				if (settings.isMarkSafeEnable
						.equalsIgnoreCase("true")
						&& settings.userGrievancePosting
						.equalsIgnoreCase("true"))
					btn_need_assistance.setVisibility(View.VISIBLE);
				else
					btn_need_assistance.setVisibility(View.GONE);

				if (settings.isMarkSafeEnable
						.equalsIgnoreCase("true")
						&& settings.isActionStatusEnable
						.equalsIgnoreCase("true")) {
					if (adminSafeCount > 0) {
						tv_mark_safe.setVisibility(View.VISIBLE);
					} else {
						tv_mark_safe.setVisibility(View.GONE);
					}
				} else
					tv_mark_safe.setVisibility(View.GONE);
			} else {
				// For an admin, both count rows appear only when mark-safe is enabled. The check
				// near the end hides any row whose count is below 1.
				rl_safe_attendee.setVisibility(View.GONE);
				rl_unsafe_attendee.setVisibility(View.GONE);
				if (settings.isMarkSafeEnable
						.equalsIgnoreCase("true")) {
					rl_safe_attendee.setVisibility(View.VISIBLE);
					rl_unsafe_attendee.setVisibility(View.VISIBLE);
				}
			}
		}

		// A user who is already marked counts themselves. With countSafe 5 and "$$$ Attendees have
		// marked them as safe", the text becomes "You and 4 Attendees have marked them as safe".
		// With countSafe 1, it becomes "You have marked yourself as safe". A template without
		// "$$$" is kept as is.
		if (isMarkedSafe) {

			if (isAdminView) {
				if (adminSafeMsg.indexOf("$$$") > -1) {
					if ((adminSafeCount - 1) > 0)
						adminSafeMsg = adminSafeMsg.replace("$$$", "You and " + (adminSafeCount - 1));
					else
						adminSafeMsg = "You have marked yourself as safe";
				}
				tv_safe_count.setText(adminSafeMsg);
				tv_safe_count.setTextColor(actionSatusColor);

				if (adminUnsafeMsg.indexOf("$$$") > -1)
					adminUnsafeMsg = adminUnsafeMsg.replace("$$$","" + adminUnsafeCount);

				tv_unsafe_count.setText(adminUnsafeMsg);
				tv_unsafe_count.setTextColor(actionNotTakenStatusColor);
			} else {
				if (adminSafeMsg.indexOf("$$$") > -1) {
					if ((adminSafeCount - 1) > 0)
						adminSafeMsg = adminSafeMsg.replace("$$$", "You and "+ (adminSafeCount - 1));
					else
						adminSafeMsg = "You have marked yourself as safe";
				}

				tv_mark_safe.setText(adminSafeMsg);
				tv_mark_safe.setTextColor(actionSatusColor);
			}

			// The image is tinted with the action colour once the user is marked, and with the
			// not-taken colour otherwise.
			iv_mark_safe.setColorFilter(actionSatusColor);

		} else {

			// An unmarked user sees the plain count; for example, countSafe 3 turns "$$$
			// Attendees…" into "3 Attendees…".
			if (isAdminView) {

				if (adminSafeMsg.indexOf("$$$") > -1)
					adminSafeMsg = adminSafeMsg.replace("$$$", "" + adminSafeCount);

				tv_safe_count.setText(adminSafeMsg);
				tv_safe_count.setTextColor(actionSatusColor);

				if (adminUnsafeMsg.indexOf("$$$") > -1)
					adminUnsafeMsg = adminUnsafeMsg.replace("$$$", "" + adminUnsafeCount);

				tv_unsafe_count.setText(adminUnsafeMsg);
				tv_unsafe_count.setTextColor(actionNotTakenStatusColor);

			} else {

				if (adminSafeMsg.indexOf("$$$") > -1)
					adminSafeMsg = adminSafeMsg.replace("$$$", "" + adminSafeCount);

				tv_mark_safe.setText(adminSafeMsg);
				tv_mark_safe.setTextColor(actionSatusColor);

			}
			iv_mark_safe.setColorFilter(actionNotTakenStatusColor);
		}

		// Runs after the settings rules, so an admin row with no attendees is hidden even when
		// mark-safe is enabled.
		if (isAdminView) {
			if (adminSafeCount < 1)
				rl_safe_attendee.setVisibility(View.GONE);

			if (adminUnsafeCount < 1)
				rl_unsafe_attendee.setVisibility(View.GONE);

		}

		if (swipeLayout.isRefreshing())
			swipeLayout.setRefreshing(false);
	}

	@Override
	public void onResume() {
		super.onResume();
		((MainHome_Activity)getActivity()).setNotificationStatus();
		((MainHome_Activity)getActivity()).setNotificationLayout(28);
	}

	public void onPause() {
		super.onPause();
		// Relies on bell_rell from onCreateView. onCreateView shows the bell again when the view
		// is rebuilt.
		bell_rell.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Each detail target sets isDetailClick first. On tablets the back stack is cleared and
		// the screen opens in the details pane; on phones it is started from this fragment.
		switch (v.getId()) {
		case R.id.rl_safe_attendee:
			isDetailClick = true;
			Fragment attendeeMarkSafe = new AttendeeMarkSafeFragment();
			Bundle b = new Bundle();
			// IS_SAFE_USER true opens the list of marked attendees; the unsafe row passes false
			// for the others. Both pass IS_APPUSER false.
			b.putBoolean("IS_APPUSER", false);
			b.putBoolean("IS_SAFE_USER", true);
			attendeeMarkSafe.setArguments(b);
			if (activity.util.isTablet) {
				activity.getSupportFragmentManager().popBackStack(null,
						FragmentManager.POP_BACK_STACK_INCLUSIVE);
				activity.util.startTabletDetailsFragment(activity,
						attendeeMarkSafe, "AttendeeMarkSafeFragment", true, true);
			} else {
				activity.util.startFragment(this, attendeeMarkSafe,
						"AttendeeMarkSafeFragment");
			}
			break;
		case R.id.rl_unsafe_attendee: 
			isDetailClick = true;
			Fragment attendeeUnMarkSafe = new AttendeeMarkSafeFragment();
			Bundle b2 = new Bundle();
			b2.putBoolean("IS_APPUSER", false);
			b2.putBoolean("IS_SAFE_USER", false);
			attendeeUnMarkSafe.setArguments(b2);
			if (activity.util.isTablet) {
				activity.getSupportFragmentManager().popBackStack(null,
						FragmentManager.POP_BACK_STACK_INCLUSIVE);
				activity.util.startTabletDetailsFragment(activity,
						attendeeUnMarkSafe, "AttendeeMarkSafeFragment", true,
						true);
			} else {
				activity.util.startFragment(this, attendeeUnMarkSafe,
						"AttendeeMarkSafeFragment");
			}
			break;

		case R.id.btn_need_assistance:
			isDetailClick = true;
			Fragment fragment = new NeedAssistanceFragment();
			Bundle args = new Bundle();
			// ISADMIN false opens the assistance screen in its non-admin form.
			args.putBoolean("ISADMIN", false);
			fragment.setArguments(args);
			if (activity.util.isTablet) {
				activity.getSupportFragmentManager().popBackStack(null,
						FragmentManager.POP_BACK_STACK_INCLUSIVE);
				activity.util.startTabletDetailsFragment(activity, fragment,
						"NeedAssistanceFragment", true, true);
			} else {
				activity.util.startFragment(this, fragment,
						"NeedAssistanceFragment");
			}
			break;

		case R.id.iv_mark_safe:
			// A local attendee row is required. Without one, the tap does nothing; without a
			// network, only a toast appears.
			activity.databaseHandler.open();
			Attendee attendee = activity.databaseHandler
					.getAttendeeByID(
							activity.util.currentevents.eventID,
							activity.util.user.userID);
			activity.databaseHandler.close();
			if (attendee != null) {
				if (UtilClass.isNetworkAvailable(activity))
					new MarkAsSafeTask(activity, "", activity.databaseHandler,
							new CompleteTask() {
								@Override
								public void completeTask(Object result) {
									if (result instanceof ParseMarkedAsSafe) {
										ParseMarkedAsSafe markAsSafe = (ParseMarkedAsSafe) result;

										// On statusCode "1", the device subscribes to one of the
										// eventID topics "_GMAS" or "_GYTA" and unsubscribes from
										// the other, following isMarkedAsSafe.
										if (markAsSafe.statusCode
												.equalsIgnoreCase("1")) {
											if(markAsSafe.isMarkedAsSafe.equalsIgnoreCase("true")){
												activity.util.firebaseTopicSubscribe(activity.util.currentevents.eventID + "_GMAS");
												activity.util.firebaseTopicUnsubscribe(activity.util.currentevents.eventID + "_GYTA");
											}else{
												activity.util.firebaseTopicSubscribe(activity.util.currentevents.eventID + "_GYTA");
												activity.util.firebaseTopicUnsubscribe(activity.util.currentevents.eventID + "_GMAS");
											}
											// The local attendee's isMarkSafe is set from the
											// server answer and saved, so the setValues run that
											// follows shows the new state.
											List<Attendee> attendeeList = new ArrayList<Attendee>(
													1);
											activity.databaseHandler
													.open();
											Attendee attendeeReload = activity.databaseHandler
													.getAttendeeByID(
															activity.util.currentevents.eventID,
															activity.util.user.userID);
											if (attendeeReload != null) {
												if (markAsSafe.isMarkedAsSafe
														.equalsIgnoreCase("true"))
													attendeeReload.isMarkSafe = "true";
												else
													attendeeReload.isMarkSafe = "false";

												attendeeList
														.add(attendeeReload);
												activity.databaseHandler
														.insertorupdateAttendee(attendeeList);
											}
											activity.databaseHandler
													.close();
											// The redraw runs only while attached, because it
											// touches views and the activity.
											if (isAdded())
												callMarkSafeSettingsService(false);
										}
									}
								}
							})
							.execute(new String[]{
											activity.util.currentevents.eventID,
											activity.util.user.userID});
				else
					Toast.makeText(getContext(), R.string.nonet, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_home:
			activity.toggle();
			break;
		}
	}

	/***** For removing the child fragmentmanager instance *****/
	public void onDetach() {
		// Uses reflection to set the Fragment class's private mChildFragmentManager field to null.
		// If the field is absent or inaccessible, detaching throws RuntimeException.
		super.onDetach();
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


	/**
	 * Empty ChangeBrand hook; the call from onCreateView changes nothing.
	 */
	@Override
	public void branding(View view) {
	}

	/**
	 * Online, it runs the settings task on the thread pool for the current event and passes
	 * isInitialLoad through. The task's completion redraws and refreshes attendees if the fragment
	 * is still attached. Offline, it just redraws from stored data.
	 */
	void callMarkSafeSettingsService(boolean isInitialLoad) {
		if (UtilClass
				.isNetworkAvailable(activity))
			new MarkAsSafeSettingsTask(activity, "",
					activity.databaseHandler, isInitialLoad,
					new CompleteTask() {
						@Override
						public void completeTask(Object result) {
							// The task can finish after the fragment is detached; without this
							// check, setValues would touch an unattached view.
							if (isAdded()) {
								setValues();
								callAttendeeService();
							}
						}
					}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					new String[]{activity.util.currentevents.eventID});
		else
			setValues();
	}

	/***** Attendee Data ******/
	void callAttendeeService() {
		// Reads the stored pagination state for this event and user to decide whether to refresh
		// the attendee list.
		activity.databaseHandler.open();
		HashMap<String, Object> paginationMap = activity.databaseHandler
				.getAttendeePagination(activity.util.currentevents.eventID,
						activity.util.user.userID);
		activity.databaseHandler.close();

		if (paginationMap != null) {
			// A refresh is requested only when NextPage is 0 and a network is present. It asks for
			// page "0" with the stored RevisionNo and SortType, and on completion redraws if still
			// attached.
			if ((int) paginationMap.get("NextPage") == 0) {
				final String revisionNo = (String) paginationMap
						.get("RevisionNo");
				final String sortOption = (String) paginationMap
						.get("SortType");
				if (UtilClass.isNetworkAvailable(activity))
					new AttendeeDataByEventIDTask(activity,
							activity.databaseHandler, new CompleteTask() {
						@Override
						public void completeTask(Object result) {
							if (isAdded())
								setValues();
						}
					}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
							new String[]{
									activity.util.currentevents.eventID,
									"0", revisionNo, sortOption,
									activity.util.user.userID});
			}
		}
	}
}
