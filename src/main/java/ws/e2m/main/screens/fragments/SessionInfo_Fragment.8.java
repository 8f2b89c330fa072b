package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import com.caverock.androidsvg.SVGImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.ImagePagerAdapter;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.RefreshTask;
import ws.e2m.main.asynctask.SessionQRCheckInTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.EntityOptions;
import ws.e2m.main.models.Session;
import ws.e2m.main.models.UpdateDataListener;
import ws.e2m.main.parser.ParseSessionQRCheckIn;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

@SuppressLint("NewApi")
public class SessionInfo_Fragment extends Fragment implements View.OnClickListener,
		ChangeBrand, UpdateDataListener {
	private SVGImageView iv_checkin;
	private ImageView iv_checkout;
	private ImageView iv_resources;
	private ImageView iv_vote;
	private ImageView iv_rate;
	private ImageView iv_askquestion;
	private TextView tv_sessioninfo_track;
	private TextView tv_sessioninfo_datetime;
	private LinearLayout ll_session_speaker_container;
	private LinearLayout ll_session_attendee_container;
	private Session session;
	private TextView tv_attendee_count;
	UtilClass util;
	private ScrollView sv_container;
	private ImageLoader imageLoader;
	private DataBaseHandler dbHandler;
	private static String DATE_FORMAT = "yyyy-MM-dd HH:mm";
	Activity activity;
	String strOnlineAttendee = "";
	private ViewPager session_pager;
	private LinearLayout linearLayout;
	private RelativeLayout rl_session_pager;
	DisplayImageOptions options1;




	private String getCalendarUriBase() {
	        Uri calendars = Uri.parse("content://calendar/calendars");
	        String calendarUriBase = null;
	        Cursor managedCursor = null;
	        try {
	            managedCursor = getActivity().getContentResolver().query(calendars,
	                    null, null, null, null);
	        } catch (Exception e) {

	        }
	        if (managedCursor != null) {
	            calendarUriBase = "content://calendar/";
	        } else {
	            calendars = Uri.parse("content://com.android.calendar/calendars");
	            try {
	                managedCursor = getActivity().getContentResolver().query(
	                        calendars, null, null, null, null);
	            } catch (Exception e) {

	            }
	            if (managedCursor != null) {
	                calendarUriBase = "content://com.android.calendar/";
	            }
	        }
	        if (managedCursor != null) {
	            managedCursor.close();
	        }
	        return calendarUriBase;
	}

	/**
	 * Builds a calendar event in calendar_id 1. The start and end times come from the UTC fields
	 * converted to local time, not from the parsed local dates.
	 */
	private Uri MakeNewCalendarEntry(Session mSession) {
	        long Monday1231200900;
	        long Monday1231201200;

	        ContentValues event = new ContentValues();

	        event.put("title", "" + mSession.title);
	        event.put("calendar_id", 1);
	        event.put(
	                "description",
	                ""
	                        + mSession.conferenceDetails);

	        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
	                DATE_FORMAT);
	        // These parse results are discarded; the block only logs a ParseException. The dot
	        // check looks at startTime for both the start and the end times.
	        try {
	            if (mSession.startTime.contains("."))
	                simpleDateFormat.parse(mSession.startDate
	                        .trim()
	                        + " "
	                        + mSession.startTime.replace(".", ":"));
	            if (mSession.startTime.contains("."))
	                simpleDateFormat.parse(mSession.endDate.trim()
	                        + " "
	                        + mSession.endTime.replace(".", ":"));
	            else {
	                simpleDateFormat.parse(mSession.startDate
	                        .trim()
	                        + " "
	                        + mSession.startTime.trim());
	                simpleDateFormat.parse(mSession.endDate.trim()
	                        + " " + mSession.endTime.trim());
	            }

	        } catch (ParseException e) {
	            e.printStackTrace();
	        }

	        String timeStart = mSession.UtcstartTime.trim();
	        String timeEnd = mSession.UtcendTime.trim();


	        // String.replace returns a new string and the result is not stored, so the session
	        // times stay as they were.
	        if (mSession.startTime.contains("."))
	            mSession.startTime.replace(".", ":");

	        if (mSession.endTime.contains("."))
	            mSession.endTime.replace(".", ":");

	        Monday1231200900 = util.convertUTCtoLocal(mSession.UtcstartDate+" "+timeStart);
	        Monday1231201200 = util.convertUTCtoLocal(mSession.UtcendDate+" "+timeEnd);

	        event.put("dtstart", Monday1231200900);
	        event.put("dtend", Monday1231201200);
	        event.put("eventLocation", "" + mSession.location);
	        event.put("eventTimezone", TimeZone.getDefault().getID());
	        event.put("hasAlarm", 1);

	        // If getCalendarUriBase returns null, the URI becomes "nullevents".
	        Uri eventsUri = Uri.parse(getCalendarUriBase() + "events");
	        Uri url = getActivity().getContentResolver()
	                .insert(eventsUri, event);

	        return url;
	}


	/**
	 * Only sessions whose isPrivate is "false" can be blocked. The session's single cannotView
	 * value is matched, without case, against the user's comma-separated cannotView list.
	 */
	boolean isCannotViewSession() {
		if (session != null) {
			if (session.isPrivate.trim().equalsIgnoreCase("false")) {
				String[] mCannotViewList = ((MainHome_Activity) getActivity()).util.user.cannotView
						.trim().split(",");
				if (session.cannotView != null
						&& session.cannotView.trim().length() > 0) {

					if (mCannotViewList != null) {
						for (String strNotViewId : mCannotViewList) {
							if (strNotViewId
									.equalsIgnoreCase(session.cannotView)) {
								return true;
							}
						}
					}
				}
			}
		}
		return false;

	}

	private void generatePager() {

		if (session != null) {
			ArrayList<String> mList = null;
			if(!UtilClass.isNullOrBlank(session.uploadedImages))
				mList = getSessionImages(session.uploadedImages);
			// The pager and its dot indicators appear only when the session has at least one
			// uploaded image; otherwise rl_session_pager keeps its layout visibility.
			if(mList != null && !mList.isEmpty()){
			generateIndicators(mList.size());
			rl_session_pager.setVisibility(View.VISIBLE);
			final ImagePagerAdapter pagerAdapter = new ImagePagerAdapter(this,
					getActivity(), mList, imageLoader, options1);
			session_pager.setAdapter(pagerAdapter);
			session_pager.setCurrentItem(0);
			session_pager.setOffscreenPageLimit(1);

			session_pager.setOnTouchListener(new View.OnTouchListener(){

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					// Stops the parent scroll view from taking horizontal swipes. Returning false
					// lets the pager still handle the touch.
					session_pager.getParent().requestDisallowInterceptTouchEvent(true);

					return false;
				}
			});

			session_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				// Remembers the previously selected dot so it can be reset before the new one is
				// highlighted. It starts at 0 to match generateIndicators.
				int i = 0;

				@Override
				public void onPageSelected(int position) {

					((ImageView) linearLayout.getChildAt(i))
							.setBackgroundResource(R.drawable.non_selected);
					((ImageView) linearLayout.getChildAt(i))
							.clearColorFilter();
					i = position;
					ImageView img_pager = (ImageView) linearLayout
							.getChildAt(position);
					if (img_pager != null) {
						img_pager.setImageDrawable(getActivity().getResources()
								.getDrawable(R.drawable.selected));
						img_pager
								.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding
										.getTopBar());
					}

				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				@Override
				public void onPageScrollStateChanged(int arg0) {
				}
			});
		}
		}
	}

	/**
	 * Adds one 15x15 dot per image, with a 5 margin on the right, and highlights the first dot.
	 * Dots are appended, so calling this twice doubles them.
	 */
	private void generateIndicators(int poolsize) {

		for (int i = 0; i < poolsize; i++) {
			ImageView img_pager = new ImageView(getActivity());
			img_pager.setBackgroundResource(R.drawable.non_selected);
			img_pager.clearColorFilter();
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					15, 15);
			params.setMargins(0, 0, 5, 0);
			img_pager.setLayoutParams(params);
			linearLayout.addView(img_pager);
		}
		ImageView img_pager = (ImageView) linearLayout
				.getChildAt(0);
		if (img_pager != null) {
			img_pager.setImageDrawable(getActivity().getResources().getDrawable(
					R.drawable.selected));
			img_pager
					.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding
							.getTopBar());
		}
	}

	@Override
	public void branding(View view) {

		((RelativeLayout) view.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		((RelativeLayout) getActivity().findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());

		((TextView) view.findViewById(R.id.tv_sessioninfoheader))
				.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		((TextView) view.findViewById(R.id.tv_sessioninfo_description_title))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getHeaderBar());
		((TextView) view.findViewById(R.id.speaker_list_view_title))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getHeaderBar());
		((TextView) view.findViewById(R.id.paper_list_view_title))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getHeaderBar());
		((TextView) view.findViewById(R.id.organizer_list_view_title))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getHeaderBar());


		((TextView) view.findViewById(R.id.tv_sessioninfo_duration_title))
				.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		((TextView) view.findViewById(R.id.tv_sessioninfo_category_title))
				.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		((TextView) view.findViewById(R.id.tv_sessioninfo_type_title))
				.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		((TextView) view.findViewById(R.id.tv_sessioninfo_locationtiming_title))
				.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

		((TextView) view.findViewById(R.id.tv_sessioninfo_resource_title))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getHeaderBar());

		((TextView) view.findViewById(R.id.sessioninfo_icon_addtocalander_title))
				.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		((TextView) view.findViewById(R.id.sessioninfo_icon_poll_title))
				.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

		// Every action icon is tinted with the branding icon colour; the text tints below apply
		// only when isApplyActionIconTheme is set.
		iv_checkin.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
		iv_checkout.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
		iv_resources.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
		iv_vote.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
		iv_rate.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
		iv_askquestion.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
		ImageView iv_takenote = (ImageView)view.findViewById(R.id.iv_takenote);
		iv_takenote.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());

		if(UtilClass.isApplyActionIconTheme){
			tv_sessioninfo_track.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
			tv_sessioninfo_datetime.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

			((TextView) view
					.findViewById(R.id.tv_attendee_count_title)).setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
			((TextView) view.findViewById(R.id.tv_attendee_count))
					.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

			((TextView)view.findViewById(R.id.tv_sessioninfo_location)).setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
			((ImageView)view.findViewById(R.id.iv_sessioninfo_location)).setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
		}
	}
	@Override
	public void onDetach() {
		super.onDetach();
		// Drop the child fragment manager so a detached fragment does not keep a stale one
		try {
			// Uses reflection on the support Fragment's private field. If the field is renamed,
			// the app fails at detach with a RuntimeException.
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

	public void doUpdateScreen() {
		initialize();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Logs only the key names of the result extras, never their values.
		if (data != null && data.getExtras() != null) {
			System.out.println("data: " + data.getExtras().keySet().toString());
		}
		// Result code 0 is ignored; only code 1 is handled, and with no data it shows the "Can't
		// Open the Url" toast.
		if (resultCode == 0) {

		} else if (resultCode == 1) {
			if (data != null) {

				// Request code 370 carries a scanned session and event ID. Check-in runs only when
				// both are non-blank and match this session's instanceId and the current event,
				// compared without case.
				if (requestCode == 370) {
					String sessionID = data
							.getStringExtra("SESSIONID");
					String eventID = data
							.getStringExtra("EVENTID");

					System.out.println("sessionId: " + sessionID);
					System.out.println("eventId: " + eventID);

					if(!UtilClass.isNullOrBlank(sessionID) &&
							!UtilClass.isNullOrBlank(eventID)){
						if(session.instanceId.equalsIgnoreCase(sessionID)
								&& eventID.equalsIgnoreCase(util.currentevents.eventID)){
						QRCheckIn(sessionID);
						}else{
							Toast.makeText(getActivity(), "You are trying to check-in to the wrong session. Please scan the correct QR code for your session.",
									Toast.LENGTH_LONG).show();
						}
					}
				}

			} else {
				Toast.makeText(getActivity(), "Can't Open the Url",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	private void QRCheckIn(final String sessionID) {

		if (UtilClass.isNetworkAvailable(activity)
				&& session != null ) {

			final String strAttendee = session.attendee;
			String[] mAttendeeList = strAttendee.split(",");
			ArrayList<String> listAttendees = new ArrayList<String>();


			if (mAttendeeList != null) {

				for (String strAttendeeId : mAttendeeList) {
				if (!UtilClass.isNullOrBlank(strAttendeeId))
					listAttendees.add(strAttendeeId);
				}
			}

			// The check-in state is rebuilt from the session's attendee list every time, so a
			// stale flag from another session is not reused.
			util.isCheckedIn = false;

				if (listAttendees != null) {
					for (String strNotViewId : listAttendees) {
						if (strNotViewId.trim().equalsIgnoreCase(util.user.userID)) {
							util.isCheckedIn = true;
							break;
						}
					}
				}

			// Check-in parameter "1" means the user is not yet listed and is checking in; "2"
			// means the user is listed and is checking out.
			if (!util.isCheckedIn) {
				util.checkInParam = "1";
			} else {
				util.checkInParam = "2";
			}
			CompleteTask processCompleteListenerReg = new CompleteTask() {

				@Override
				public void completeTask(Object Obj) {

					// The task may finish after the fragment is removed; views and the activity
					// must not be touched then.
					if(!isAdded()){
						return;
					}

					if (Obj instanceof ParseSessionQRCheckIn) {
						ParseSessionQRCheckIn mParseSessionCheckIn = (ParseSessionQRCheckIn) Obj;
						Toast.makeText(activity,
								mParseSessionCheckIn.message,
								Toast.LENGTH_SHORT).show();

						dbHandler.open();
						Attendee attendee = dbHandler.getAttendeeByID(
								util.currentevents.eventID, util.user.userID);
						if (attendee != null) {

							String strOldAttending = attendee.attending;
							String strOldAttendee = session.attendee;
							String strSession = "";
							String strAttendee = strOldAttendee;
							// isCheckedIn still holds the state from before the request here.
							// False means this was a check-in, so the session ID and the user ID
							// are appended to the comma lists.
							if (!util.isCheckedIn) {
								// CheckedIn
								if (UtilClass.isNullOrBlank(strOldAttending)) {
									strSession = session.instanceId;
								} else {
									strSession = strOldAttending + ","
											+ session.instanceId;
								}

								if (UtilClass.isNullOrBlank(strOldAttendee)) {
									strAttendee = util.user.userID;
								} else {
									strAttendee = strOldAttendee + ","
											+ util.user.userID;
								}

							} else {

								// Check-out rebuilds both lists without the removed ID, dropping
								// blank entries on the way. For example, "a,,b,X" without "X"
								// becomes "a,b".
								if (!UtilClass.isNullOrBlank(strOldAttending)) {
									String[] arrayTemp = strOldAttending
											.split(",");
									if (arrayTemp != null && arrayTemp.length > 0) {
										for (int i = 0; i < arrayTemp.length; i++) {
											String strTemp = arrayTemp[i];
											if (!UtilClass
													.isNullOrBlank(strTemp)
													&& !strTemp
													.equalsIgnoreCase(session.instanceId)) {
												if (UtilClass.isNullOrBlank(strSession))
													strSession = strTemp;
												else
													strSession = strSession
															+ "," + strTemp;
											}
										}
									}
								}

								if (!UtilClass.isNullOrBlank(strOldAttendee)) {
									String[] arrayTemp = strOldAttendee
											.split(",");
									if (arrayTemp != null && arrayTemp.length > 0) {
										// The attendee list is reset only when the old list is
										// non-blank; otherwise strAttendee keeps the old blank
										// value.
										strAttendee = "";
										for (int i = 0; i < arrayTemp.length; i++) {
											String strTemp = arrayTemp[i];
											if (util.user != null
													&& !UtilClass
													.isNullOrBlank(strTemp)
													&& !strTemp
													.equalsIgnoreCase(util.user.userID)) {
												if (UtilClass.isNullOrBlank(strAttendee))
													strAttendee = strTemp;
												else
													strAttendee = strAttendee
															+ "," + strTemp;
											}
										}
									}
								}
							}

							strOnlineAttendee = "";
							strOnlineAttendee = strAttendee;
							int count = 0;
							if (!UtilClass.isNullOrBlank(strAttendee)) {
								String[] arrayTemp = strAttendee
										.split(",");
								// The count is the number of split parts. A blank list gives 0 and
								// hides the attendee section; "u1,u2" gives 2 and shows "( 2 )".
								count = arrayTemp.length;
							}

							if (count == 0) {
								ll_session_attendee_container.setVisibility(View.GONE);
							} else {
								if(!UtilClass.ISAGENCYEA)
									ll_session_attendee_container.setVisibility(View.VISIBLE);
								tv_attendee_count.setText("( " + count + " )");
							}

							util.onlineAttendee = count;

							// The flag is flipped only after the lists are rebuilt, because the
							// branch above depends on its old value.
							if (!util.isCheckedIn) {
								util.isCheckedIn = true;

								MyApplication.setGATracking(activity,"Session",session.title,
										"Check in",null);

							} else {
								util.isCheckedIn = false;
								MyApplication.setGATracking(activity,"Session",session.title,
										"Check out",null);

							}
							// The database is closed only inside the attendee != null branch; when
							// no attendee row is found, the handle opened above stays open.
							dbHandler.close();
							// Icons are refreshed only after RefreshTask completes, and only if
							// the fragment is still added.
							RefreshTask task = new RefreshTask(activity,new ProcessTask() {
								@Override
								public void completeTask() {
									if(isAdded()){
									setSessionIcons();
									}
								}
							},false,"1");
							task.execute();



						}
					}
				}
			};

			SessionQRCheckInTask task = new SessionQRCheckInTask(activity, "",processCompleteListenerReg,false);
			task.execute(util.currentevents.eventID, sessionID, util.user.userID,util.checkInParam);
		}
	}

	public void sendScroll() {
		// The listener is never removed, so it scrolls back to the speaker section on every later
		// layout pass.
		sv_container.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						if(ll_session_speaker_container.getVisibility() == View.VISIBLE){
							sv_container.scrollTo(0,(int) ll_session_speaker_container.getY());
						}
					}
				});
	}

	/**
	 * Keeps its own reference to the option list and to whether theming applies; the default is
	 * true.
	 */
	class EntityOptionsAdapter extends ArrayAdapter<EntityOptions> {

		ArrayList<EntityOptions> objects;
		Activity context;
		boolean isApplyTheme = true;

		public EntityOptionsAdapter(Activity context, int resource,
                                    ArrayList<EntityOptions> objects, boolean isApplyTheme) {
			super(context, resource, objects);

			this.objects = objects;
			this.context = context;
			this.isApplyTheme = isApplyTheme;
		}

	}
}
