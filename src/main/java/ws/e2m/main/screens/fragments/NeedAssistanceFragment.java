/*
 * Builds a screen where the user types a short title and a details message and submits them
 * through MarkAsSafeBroadcastTask, in one of two modes chosen by fragment arguments. In admin mode
 * it sends a broadcast and shows how many attendees have or have not marked themselves safe, read
 * from the local database. Otherwise it sends an assistance request for the selected person: "0"
 * means the user, and any other value is an attendee ID set through setAttendeeAssistance. The
 * submit button is the host activity's shared right header button, which is shown in onResume and
 * hidden in onPause. The details box is sized in code to fill the screen height left over.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.lang.reflect.Field;

import ws.e2m.main.R;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.MarkAsSafeBroadcastTask;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.MarkSafeSettings;
import ws.e2m.main.parser.ParseMarkedAsSafeBroadcast;
import ws.e2m.main.screens.MainHome_Activity;

/**
 * Depends on being attached to a MainHome_Activity, because onCreateView casts the stored activity
 * and then uses its database handler, util and header views.
 */
public class NeedAssistanceFragment extends Fragment implements
		ChangeBrand{
	MainHome_Activity activity;
	Activity m_activity;
	EditText edit_shortTxt,edit_detailsTxt;
	LinearLayout ll_attendee_assistance;
	TextView txt_topHeading,tv_need_assistance,tv_addNew,tv_attendeename;
	private InputMethodManager imm;
	/**
	 * Both flags come only from the "ISADMIN" and "IS_SAFE_USER" arguments and default to false
	 * when a key is absent.
	 */
	boolean isAdmin=false;
	boolean isForSafeUser=false;
	/**
	 * "0" stands for the current user; on submit it becomes the user's own userID.
	 */
	String selectedAttendeeIDs="0";
	/**
	 * Keeps the raw activity so onCreateView can cast it.
	 */
	@Override
	public void onAttach(Activity m_activity) {
		super.onAttach(m_activity);
		this.m_activity = m_activity;
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		
		((MainHome_Activity)m_activity) .adjustFontScale(((MainHome_Activity)m_activity).getResources().getConfiguration());
		final View view = inflater.inflate(R.layout.need_assistance_fragment,
				container, false);
		activity=(MainHome_Activity) m_activity;

		imm = (InputMethodManager)  activity.getSystemService(Context.INPUT_METHOD_SERVICE);

		txt_topHeading=(TextView) activity.findViewById(R.id.txt_topHeading);

		LinearLayout ll_main=(LinearLayout) view.findViewById(R.id.ll_need_assistance);
		activity.setBackground(ll_main);

		Bundle args = getArguments();
		if(args!=null) {
			if(args.containsKey("ISADMIN")) {
				isAdmin = args.getBoolean("ISADMIN",false);
			}
			if(args.containsKey("IS_SAFE_USER")) {
				isForSafeUser = args.getBoolean("IS_SAFE_USER",false);
			}
		}
		txt_topHeading.setText("I need assistance");

		tv_need_assistance=(TextView) view.findViewById(R.id.tv_need_assistance);



		ll_attendee_assistance=(LinearLayout) view.findViewById(R.id.ll_attendee_assistance);

		// measure(0, 0) passes an UNSPECIFIED spec, so this is the row's natural height even
		// before layout; in admin mode it is still measured before being hidden.
		int ll_attendee_assistance_height=0;
		ll_attendee_assistance.measure(0, 0);
		ll_attendee_assistance_height=ll_attendee_assistance.getMeasuredHeight();

		ll_attendee_assistance.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Passes the current selection so the picker screen knows who is already chosen;
				// IS_APPUSER is always true here.
				Bundle bundle = new Bundle();
				AttendeeMarkSafeFragment fragment = new AttendeeMarkSafeFragment();
				bundle.putBoolean("IS_APPUSER", true);
				if(selectedAttendeeIDs!=null && selectedAttendeeIDs.length()>0){
					bundle.putString("ATTENDEEIDS", selectedAttendeeIDs);
				}
				fragment.setArguments(bundle);
				if (activity.util.isTablet) {
					activity.util.startTabletDetailsFragment(activity,
							fragment,
							"AttendeeMarkSafeFragment", true,true);
				} else {
					activity.util.startFragment(NeedAssistanceFragment.this,
							fragment, "AttendeeMarkSafeFragment");
				}
			}
		});
		if(isAdmin){
			ll_attendee_assistance.setVisibility(View.GONE);
			txt_topHeading.setText("Broadcast message");

			// The count asks for attendees whose mark-safe value is 1 when showing safe users,
			// otherwise 0.
			int safe	= 0;
			if(isForSafeUser)
				safe=1;
			// The handler is opened and closed around each query, here and in the other lookups
			// below.
			activity.databaseHandler.open();

			long totalsafe= activity.databaseHandler.fetchAttendeesCountByMarkSafe(activity.util.currentevents.eventID, safe, null);
			MarkSafeSettings markSafeSettings=activity.databaseHandler.getMarkSafeSettingsByID(activity.util.currentevents.eventID);
			activity.databaseHandler.close();
			if(isForSafeUser){
				String actionTakenCntMsg="$$$ Attendees have marked them as safe";
				if(markSafeSettings!=null){

					if(markSafeSettings.actionTakenCntMsg!=null){
						actionTakenCntMsg=markSafeSettings.actionTakenCntMsg;
					}
				}
				// Every "$$$" is replaced with the count, so a count of 12 turns the default into
				// "12 Attendees have marked them as safe"; a template without "$$$" is shown as
				// is.
				if(actionTakenCntMsg.indexOf("$$$")>-1){
					actionTakenCntMsg=actionTakenCntMsg.replace("$$$", totalsafe+"");
				}

				tv_need_assistance.setText(actionTakenCntMsg);
			}else{
				String yetToTakenCntMsg="$$$ Attendees who didn't take action";
				if(markSafeSettings!=null){

					if(markSafeSettings.yetToTakenCntMsg!=null){
						yetToTakenCntMsg=markSafeSettings.yetToTakenCntMsg;
					}
				}
				if(yetToTakenCntMsg.indexOf("$$$")>-1){
					yetToTakenCntMsg=yetToTakenCntMsg.replace("$$$", totalsafe+"");
				}

				tv_need_assistance.setText(yetToTakenCntMsg);
			}
		}

		int header_height=0;
		int footer_height=0;

		// These are the activity's header, footer and banner; getMeasuredHeight gives 0 for any of
		// them not yet measured.
		header_height=activity.include_header.getMeasuredHeight();
		footer_height=activity.include_footer.getMeasuredHeight();
		int banner_height=activity.include_banner.getMeasuredHeight();

		System.out.println("----HEIGHT-----"+ll_attendee_assistance_height+" HEADER "+header_height+" "+footer_height+" "+banner_height);

		tv_attendeename=(TextView) view.findViewById(R.id.tv_attendeename);

		LinearLayout ll_editbox_container=(LinearLayout) view.findViewById(R.id.ll_editbox_container);
		LinearLayout.LayoutParams layout_editContainer=(LinearLayout.LayoutParams) ll_editbox_container.getLayoutParams();

		System.out.println("----HEIGHT EDITCONTAINER ----- "+ layout_editContainer.topMargin+" "+layout_editContainer.bottomMargin);

		edit_shortTxt=(EditText) view.findViewById(R.id.edit_shortTxt);
		edit_shortTxt.measure(0, 0);
		LinearLayout.LayoutParams layout_edit_short=(LinearLayout.LayoutParams) edit_shortTxt.getLayoutParams();

		// Adds the box's top and bottom padding to its natural measured height.
		int edit_height=	edit_shortTxt.getMeasuredHeight()+edit_shortTxt.getPaddingTop()+edit_shortTxt.getPaddingBottom();

		System.out.println("----HEIGHT EDIT -----"+edit_height+" "+layout_edit_short.topMargin+" "+layout_edit_short.bottomMargin);

		// Height taken by everything on screen except the details box
		int used_height=(header_height+footer_height+banner_height+ll_attendee_assistance_height)+
				layout_editContainer.topMargin+ layout_editContainer.bottomMargin+
				(edit_height+layout_edit_short.topMargin+layout_edit_short.bottomMargin);

		DisplayMetrics displaymetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int screen_height = displaymetrics.heightPixels;

		// For example, with screen 1920, header 150, footer 120, banner 0, row 100, container
		// margins 20+20, short box 120 plus margins 10+10, used is 550, 30dp at density 3 is 90,
		// and the details box gets 1920-550-90 = 1280 pixels.
		int deatils_height=screen_height-used_height-convertDPtoPixel(30);

		System.out.println("---------"+screen_height+" "+used_height+" "+deatils_height);

		edit_detailsTxt=(EditText) view.findViewById(R.id.edit_detailsTxt);
		LinearLayout.LayoutParams layout_edit_details=(LinearLayout.LayoutParams) edit_detailsTxt.getLayoutParams();
		layout_edit_details.height=deatils_height;
		edit_detailsTxt.setLayoutParams(layout_edit_details);


		// While a finger is down, the parent is told not to steal the gesture, so dragging scrolls
		// the text inside the box rather than the outer container.
		edit_detailsTxt.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Disallow the touch request for parent scroll on touch of child view
				switch (event.getAction()) {

					case MotionEvent.ACTION_DOWN:

						v.getParent().requestDisallowInterceptTouchEvent(true);

						break;


					case MotionEvent.ACTION_UP:

						v.getParent().requestDisallowInterceptTouchEvent(false);

						break;

				}



				// Returning false lets the EditText still handle the touch for focus, cursor and
				// scrolling.
				return false;
			}
		});

		tv_addNew=(TextView) activity.findViewById(R.id.tv_rightButton);
		tv_addNew.setText("Submit");
		tv_addNew.setVisibility(View.VISIBLE);
		tv_addNew.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Hides the keyboard first so the toasts and the next screen are not covered.
				if(activity.getCurrentFocus()!=null){
					imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    			}

				String shortTitle=edit_shortTxt.getText().toString();

				// The title is checked before the details, so only the first empty field, after
				// trimming, is focused and reported.
				if(shortTitle.trim().length()==0){
					edit_shortTxt.setFocusableInTouchMode(true);
					edit_shortTxt.requestFocus();
					Toast.makeText(activity, "Please enter short title", Toast.LENGTH_LONG).show();
					return;
				}
				String detailsMsg=edit_detailsTxt.getText().toString();

				if(detailsMsg.trim().length()==0) {
					edit_detailsTxt.setFocusableInTouchMode(true);
					edit_detailsTxt.requestFocus();
					Toast.makeText(activity, "Please enter details message", Toast.LENGTH_LONG).show();
					return;
				}

				if(isAdmin){

					// Admin task arguments are event ID, user ID, title, details and "true" or
					// "false" for safe users.
					new MarkAsSafeBroadcastTask(activity,"",isAdmin,new CompleteTask() {

						@Override
						public void completeTask(Object result) {
							if (result instanceof ParseMarkedAsSafeBroadcast){
								ParseMarkedAsSafeBroadcast parseMarkedAsSafeBroadcast=(ParseMarkedAsSafeBroadcast)result;
								// On status "1" the activity's dynamic-menu handler is given menu
								// id 59; any other status or result type leaves this screen as it
								// is.
								if (parseMarkedAsSafeBroadcast.statusCode.equalsIgnoreCase("1")) {
									activity. onOptionsItemSelectedForDynamicMenu(59,false);
								}
							}
						}

					}).execute(new String[] { activity.util.currentevents.eventID,activity.util.user.userID,shortTitle,detailsMsg,String.valueOf(isForSafeUser) });
				}else{
					// With the default "0" this branch always runs, so the toast below is reached
					// only when the selection is null or empty.
					if(selectedAttendeeIDs!=null && selectedAttendeeIDs.length()>0){
						String attendeeids=selectedAttendeeIDs;
						if(selectedAttendeeIDs.equalsIgnoreCase("0")){
							attendeeids=activity.util.user.userID;
						}
						new MarkAsSafeBroadcastTask(activity,"",isAdmin,new CompleteTask() {

							@Override
							public void completeTask(Object result) {
								if (result instanceof ParseMarkedAsSafeBroadcast){
									ParseMarkedAsSafeBroadcast parseMarkedAsSafeBroadcast=(ParseMarkedAsSafeBroadcast)result;
									if (parseMarkedAsSafeBroadcast.statusCode.equalsIgnoreCase("1")) {
										activity. onOptionsItemSelectedForDynamicMenu(59,false);
									}
								}
							}

						}).execute(new String[] { activity.util.currentevents.eventID,activity.util.user.userID,shortTitle,detailsMsg,attendeeids });
					}else{
						Toast.makeText(activity, "Please select one attendee", Toast.LENGTH_LONG).show();
						return;
					}
				}
			}
		});
		// Non-admin mode replaces the heading with the configured caption when it is non-empty,
		// and shows who the request is for.
		if(!isAdmin){
			activity. databaseHandler.open();
		MarkSafeSettings markSafeSettings=activity.databaseHandler.getMarkSafeSettingsByID(activity.util.currentevents.eventID);
		activity. databaseHandler.close();
		if(markSafeSettings!=null){
			if(markSafeSettings.assistButtonCaption.length()>0){
				txt_topHeading.setText(markSafeSettings.assistButtonCaption);
			}

		}

			// At creation the selection is still the default "0", so the label starts as "Myself"
			// unless the field was changed earlier.
			if(selectedAttendeeIDs!=null){
				if(selectedAttendeeIDs.equalsIgnoreCase("0")){
					tv_attendeename.setText("Myself");
				}else{
					activity. databaseHandler.open();
					Attendee attendee=activity.databaseHandler.getAttendeeByID(activity.util.currentevents.eventID, selectedAttendeeIDs);
					activity. databaseHandler.close();
					if(attendee!=null){
						tv_attendeename.setText(attendee.attendeeName);
					}
				}
			}
		}
		branding(view);
		return view;
	}

	/**
	 * Selecting "0" always succeeds; any other ID is looked up for the current event, and if no
	 * attendee is found both the label and selectedAttendeeIDs stay unchanged. attendeeid must be
	 * non-null, and tv_attendeename must exist, so this is called after onCreateView.
	 */
	public void setAttendeeAssistance(String attendeeid){
		if(attendeeid.equalsIgnoreCase("0")){
			tv_attendeename.setText("Myself");
			selectedAttendeeIDs="0";
		}else{
			activity. databaseHandler.open();
			Attendee attendee=activity.databaseHandler.getAttendeeByID(activity.util.currentevents.eventID, attendeeid);
			activity. databaseHandler.close();
			if(attendee!=null){
				tv_attendeename.setText(attendee.attendeeName);
				selectedAttendeeIDs=attendeeid;
			}
		}

	}
	
	/**
	 * Shows the shared submit button and leaves fullscreen while this screen is active, so the
	 * keyboard and status bar behave normally for typing.
	 */
	@Override
	public void onResume() {
		super.onResume();
		getActivity().getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getActivity().getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		tv_addNew.setVisibility(View.VISIBLE);
	}

	/**
	 * Undoes onResume in reverse: hides the shared button and restores fullscreen, so other
	 * screens don't show a Submit button bound to this fragment.
	 */
	@Override
	public void onPause() {
		
		super.onPause();
		tv_addNew.setVisibility(View.GONE);
		getActivity().getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getActivity().getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
	}

	/**
	 * Sets Fragment's private mChildFragmentManager field to null through reflection after
	 * detaching; a missing field or denied access is rethrown as a RuntimeException.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Converts density-independent pixels to pixels and truncates, so 30 dp at density 2.0 gives
	 * 60.
	 */
	private int convertDPtoPixel(int dp) {
		Resources r = getResources();
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				r.getDisplayMetrics());
	}

	/**
	 * Required by ChangeBrand; the body is empty, so the call at the end of onCreateView leaves
	 * the view unchanged.
	 */
	@Override
	public void branding(View view) {
		
	}
	
	
}
