package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.RateSessionTask;
import ws.e2m.main.asynctask.RefreshTask;
import ws.e2m.main.asynctask.SessionCheckInTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.EntityOptions;
import ws.e2m.main.models.Resource;
import ws.e2m.main.models.Session;
import ws.e2m.main.models.UpdateDataListener;
import ws.e2m.main.parser.ParseRateSession;
import ws.e2m.main.parser.ParseSessionCheckIn;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

@SuppressLint("NewApi")
public class SessionInfo_Fragment extends Fragment implements View.OnClickListener, ChangeBrand, UpdateDataListener {
	Activity activity;
	String sessionID = "";
	private Session session;
	UtilClass util;
	public AppPreferences pref;

	private TextView tv_attendee_count;
	private LinearLayout ll_session_attendee_container;

	String strOnlineAttendee = "";
	/**
	 * Set to true only after an add attempt; a session that is already in the calendar leaves it
	 * unchanged.
	 */
	private boolean isaddtoCalendar = false;
	private ImageView iv_calender;

	private String note_label = "";

	private DataBaseHandler dbHandler;
	/**
	 * Shared by getContentValue and checkSessionExists to parse the local start and end strings,
	 * e.g. "2024-05-01 09:30".
	 */
	private static String DATE_FORMAT = "yyyy-MM-dd HH:mm";

	// Toggles the user's check-in for this session and updates the attendee list.
	private void Checking() {
		dbHandler.open();
		EntityOptions entityObj = dbHandler.getEntityOptionsByID(((MainHome_Activity) activity).util.currentevents.eventID,
				"8", "SESN");
		dbHandler.close();
		if (UtilClass.isNetworkAvailable(activity)) {
			String currentsessionID = sessionID;

			// checkInParam "1" asks the server to check in and "2" to check out, based on the
			// state before the toggle.
			if (!util.isCheckedIn) {
				util.checkInParam = "1";
			} else {
				util.checkInParam = "2";
			}
			String strAccessToken = null;

			if (((MainHome_Activity) activity).util.user != null && ((MainHome_Activity) activity).util.user.userID.trim().length() > 0) {
				strAccessToken = ((MainHome_Activity) activity).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
			}
			// The callback can run after the fragment is detached, so each step that touches views
			// or the activity is guarded by isAdded().
			new SessionCheckInTask(activity, strAccessToken, new CompleteTask() {

				@Override
				public void completeTask(Object object) {

					if (!isAdded()) {
						return;
					}
					if (object instanceof ParseSessionCheckIn) {
						ParseSessionCheckIn parseObj = (ParseSessionCheckIn) object;
						// Status "0" means the server refused, so only its message is shown and
						// the local lists and the isCheckedIn flag stay unchanged.
						if (parseObj.statusCode.equalsIgnoreCase("0")) {
							Toast.makeText(activity, parseObj.message, Toast.LENGTH_SHORT).show();
						} else {
							dbHandler.open();
							Attendee att = dbHandler.getAttendeeByID(util.currentevents.eventID,
									util.user.userID);
							if (att != null) {
								String dbAttending = att.attending;
								// Two comma-separated lists are mirrored locally: the attendee's
								// session instance IDs and the session's user IDs. Checking in
								// appends to both, and checking out removes the matching entry
								// from both.
								String dbSessionAttending = session.attendee;
								if (!util.isCheckedIn) {
									if (UtilClass.isNullOrBlank(dbAttending)) {
										dbAttending = session.instanceId;
									} else {
										// Appending does not test for an existing entry, so a
										// repeated check-in can leave duplicates in the list.
										dbAttending = dbAttending + "," + session.instanceId;
									}
									if (UtilClass.isNullOrBlank(dbSessionAttending)) {
										dbSessionAttending = util.user.userID;
									} else {
										dbSessionAttending = dbSessionAttending + "," + util.user.userID;
									}
								} else {
									if (!UtilClass.isNullOrBlank(dbAttending)) {
										// Rebuilds the list without the entries for this session,
										// matched case-insensitively. Blank pieces, such as those
										// from ",," or a trailing comma, are dropped. For example,
										// "a,,b,a" with instanceId "a" becomes "b".
										String[] sessions = dbAttending.split(",");
										if (sessions != null && sessions.length > 0) {
											dbAttending = "";
											for (int i = 0; i < sessions.length; i++) {
												String ses = sessions[i];
												if (!UtilClass.isNullOrBlank(ses)) {
													if (!ses.equalsIgnoreCase(session.instanceId)) {
														if (UtilClass.isNullOrBlank(dbAttending)) {
															dbAttending = ses;
														} else {
															dbAttending = dbAttending + "," + ses;
														}
													}
												}
											}
										}
									}
									// Same filtering as above, applied to the session's attendee
									// list with the current user's ID.
									if (!UtilClass.isNullOrBlank(dbSessionAttending)) {
										String[] sAttendee = dbSessionAttending.split(",");
										if (sAttendee != null && sAttendee.length > 0) {
											dbSessionAttending = "";
											for (int i = 0; i < sAttendee.length; i++) {
												String attendee = sAttendee[i];
												if (!UtilClass.isNullOrBlank(attendee)) {
													if (!attendee.equalsIgnoreCase(util.user.userID)) {
														if (UtilClass.isNullOrBlank(dbSessionAttending)) {
															dbSessionAttending = attendee;
														} else {
															dbSessionAttending = dbSessionAttending + "," + attendee;
														}
													}
												}
											}
										}
									}

								}
								strOnlineAttendee = "";
								strOnlineAttendee = dbSessionAttending;
								int count = 0;
								if (!UtilClass.isNullOrBlank(dbSessionAttending)) {
									// The count is the number of comma-separated pieces. For
									// example, "u1,u2,u3" gives 3. Blank pieces left from earlier
									// appends would also be counted.
									count = dbSessionAttending.split(",").length;
								}

								if (count == 0) {
									ll_session_attendee_container.setVisibility(View.GONE);
								} else {
									// With ISAGENCYEA set, the container is never made visible
									// here, but it can still be hidden when the count is zero.
									if (!UtilClass.ISAGENCYEA) {
										ll_session_attendee_container.setVisibility(View.VISIBLE);
									}
									tv_attendee_count.setText("( " + count + " )");
								}
								util.onlineAttendee = count;


								// isCheckedIn is flipped only after a successful reply and only
								// when a local attendee row exists. Until then, the branches above
								// still see the state from before the toggle.
								if (!util.isCheckedIn) {
									util.isCheckedIn = true;
									MyApplication.setGATracking(activity, "Session", session.title, "Check in", null);
								} else {
									util.isCheckedIn = false;
									MyApplication.setGATracking(activity, "Session", session.title, "Check out", null);
								}
								// This close is inside the att != null branch, so when no attendee
								// row is found, the handler opened above is left open.
								dbHandler.close();

								// The refresh re-syncs the data. setSessionIcons runs only after
								// the refresh completes, so the icons reflect the refreshed state.
								new RefreshTask(activity, new ProcessTask() {
									@Override
									public void completeTask() {
										if (!isAdded()) {
											return;
										}
										setSessionIcons();

									}
								}, false, "1").execute();
							}

						}
					}
				}
			}, false).execute(util.currentevents.eventID, currentsessionID,
					util.user.userID, util.checkInParam);
		}
	}

	private void TakeNote() {
		MyApplication.setScreenNameGa((MainHome_Activity) activity, "Add Notes");
		Bundle bunTakeNote = new Bundle();
		bunTakeNote.putString("SESSIONID", sessionID);
		bunTakeNote.putString("TAKENOTETITLE", note_label);
		TakeNote_Fragment fr = new TakeNote_Fragment();
		fr.setArguments(bunTakeNote);

		if (((MainHome_Activity) activity).util.isTablet) {
			((MainHome_Activity) activity).util.startTabletDetailsFragment((MainHome_Activity) activity, fr,
					"TakeNote_Fragment", true, true);
		} else {
			((MainHome_Activity) activity).util.startFragment(this, fr,
					"TakeNote_Fragment");
		}

	}

	private void AskQuestion() {
		Bundle bundle = new Bundle();
		bundle.putString("SESSIONID", sessionID);
		AskaQuestionCategoryFragment frag = new AskaQuestionCategoryFragment();
		frag.setArguments(bundle);

		if (session != null) {
			MyApplication.setScreenNameGa((MainHome_Activity) activity, "Ask a Question");
		} else {
			MyApplication.setScreenNameGa((MainHome_Activity) activity, "Ask a Question");
		}
		MyApplication.setGATracking(activity, "Session", UtilClass.sessionName, "Ask a Question", null);
		if (((MainHome_Activity) activity).util.isTablet) {
			util.startTabletListFragmentAdd((MainHome_Activity) activity, frag, "AskAQuestion_Fragment",
					false, null, null);
		} else {
			((MainHome_Activity) activity).util.startFragment(this,
					frag, "AskAQuestion_Fragment");
		}

	}

	private int rating;

	protected void showRateDialog() {
		// Resets the rating for each dialog so a value from an earlier dialog is not carried over.
		rating = 0;
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.rating);
		dialog.show();
		MyApplication.setScreenNameGa((MainHome_Activity) activity, "Session Rating");
		final EditText id_edittxtrating = (EditText) dialog.findViewById(R.id.id_edittxtrating);
		final LinearLayout dialog_header = (LinearLayout) dialog.findViewById(R.id.dialog_header);
		dialog_header.setBackgroundColor(util.currentevents.Branding.getTopBar());

		final TextView tv_cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
		final TextView tv_submit = (TextView) dialog.findViewById(R.id.tv_submit);
		tv_submit.setEnabled(true);

		tv_submit.setTextColor(util.currentevents.Branding.getTopBar());
		tv_cancel.setTextColor(util.currentevents.Branding.getTopBar());
		final RatingBar ratingBar = (RatingBar) dialog.findViewById(R.id.ratingBar);
		LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
		// Layer 2 of a RatingBar progress drawable is the filled-star layer, so only the selected
		// stars are tinted.
		stars.getDrawable(2).setColorFilter(ContextCompat.getColor(getContext(), R.color.golden), PorterDuff.Mode.SRC_ATOP);
		tv_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MyApplication.setGATracking(activity, "Session", session.title, "Session Rating Cancel", null);
				dialog.dismiss();
			}
		});
		tv_submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The rating is truncated to an int, and zero means nothing was chosen, so
				// submitting is rejected until at least one star is set.
				rating = (int) ratingBar.getRating();
				if (rating == 0) {
					Toast.makeText(activity,
							activity.getResources().getString(R.string.session_rating_validation),
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (UtilClass.isNetworkAvailable(activity)) {
					// An empty token is sent when no user is logged in. Checking() passes null
					// instead.
					String strAccessToken = "";
					if (((MainHome_Activity) activity).util.user != null && ((MainHome_Activity) activity).util.user.userID.trim().length() > 0) {
						strAccessToken = ((MainHome_Activity) activity).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
					}
					// The dialog is dismissed only once the request is really sent. A zero rating
					// or no network leaves it open.
					dialog.dismiss();
					MyApplication.setGATracking(activity, "Session", session.title, "Session Rating:" + rating, null);
					new RateSessionTask(activity, strAccessToken, new CompleteTask() {
						@Override
						public void completeTask(Object object) {
							if (!isAdded()) {
								return;
							}
							if (object instanceof ParseRateSession) {
								setSessionIcons();
								ParseRateSession parsesession = (ParseRateSession) object;
								if (!UtilClass
										.isNullOrBlank(parsesession.statusCode)) {
									// statusCode "1" means success. It is parsed as an int, so a
									// non-numeric code would throw NumberFormatException here.
									if (Integer
											.parseInt(parsesession.statusCode) == 1) {
										try {
											dbHandler.open();
											// The local record of the rated session is stored only
											// on success. The handler is closed in finally even
											// when the insert fails.
											dbHandler
													.insertRatedSession(
															util.user.userID,
															sessionID,
															util.currentevents.eventID);
										} catch (SQLException e) {
											e.printStackTrace();
										} finally {
											if (dbHandler != null)
												dbHandler.close();
										}

										Toast.makeText(
												activity,
												activity.getResources()
														.getString(
																R.string.session_rating_sucessful),
												Toast.LENGTH_SHORT).show();

									} else if (parsesession.message != null
											&& parsesession.message.trim()
											.length() > 0) {
										Toast.makeText(activity,
												parsesession.message,
												Toast.LENGTH_SHORT).show();
									}
								} else {
									if (parsesession.message != null
											&& parsesession.message.trim()
											.length() > 0) {
										Toast.makeText(activity,
												parsesession.message,
												Toast.LENGTH_SHORT).show();
									}
								}
							}

						}
					}, false).execute(util.user.userID,
							util.currentevents.eventID, sessionID,
							Integer.toString(rating), id_edittxtrating.getText()
									.toString());
				} else {
					Toast.makeText(activity, R.string.nonet,
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void shareMail(Resource res) {
		System.out.println("resource id: " + res.toString());
		// The extension includes the dot and is taken from the URL. A URL without a '.' makes
		// lastIndexOf return -1, and substring then throws; the catch below handles that.
		String extension = res.resourceURL.substring(res.resourceURL.lastIndexOf('.'));
		try {
			String assest = res.resourceName + extension;
			// Downloaded resources are expected at <CS
			// dir>/<eventID>_<resourceId>/<resourceName><extension>.
			String pathSD = UtilClass.getInstance().getCSDirpath("", activity) + res.eventID + "_" + res.resourceId + "/";
			System.out.println("assest: " + pathSD + assest);
			File file = new File(pathSD + assest);
			if (file.exists()) {
				Uri uri = Uri.fromFile(file);
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, UtilClass.CURRENT_EVENT_NAME_GA + ": Session presentation");
				sendIntent.putExtra(Intent.EXTRA_TEXT, session.title);
				sendIntent.setType("application/pdf/message/rfc822");
				sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
				startActivity(Intent.createChooser(sendIntent, "Email:"));
			} else {
				Toast.makeText(activity, R.string.no_file, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("NewApi")
	private void addSessionToCalander(Session session) {
		// A match in the device calendar is still recorded locally, so the icon and the database
		// agree even when the event was added elsewhere.
		boolean exists = checkSessionExists(activity.getContentResolver(), session);
		if (exists) {
			iv_calender.setAlpha(.45f);
			dbHandler.open();
			dbHandler.addorremoveFromCalender(session.instanceId, 1);
			dbHandler.close();
			Toast.makeText(activity, "'" + session.title + "': Session already exists in calendar", Toast.LENGTH_LONG).show();
		} else {
			MyApplication.setGATracking(activity, "Session", session.title, "Add to calendar", null);
			try {
				// On API below 14 the legacy calendar provider is used, and the new event's ID is
				// taken from the last path segment of the returned URI. A 10-minute reminder is
				// then attached.
				if (Build.VERSION.SDK_INT < 14) {
					// Older devices: create the event through the legacy provider, then add a reminder
					Uri reminderuri = Uri.parse(getCalendarUriBase() + "reminders");
					Uri uri = MakeNewCalendarEntry(session);
					ContentValues cv = new ContentValues();
					cv.put("event_id", Long.parseLong(uri.getLastPathSegment()));
					cv.put("method", 1);
					cv.put("minutes", 10);

					activity.getContentResolver().insert(reminderuri, cv);
					dbHandler.open();
					dbHandler.addorremoveFromCalender(session.instanceId, 1);
					dbHandler.close();
					Toast.makeText(activity, "'" + session.title + "': Session has been successfully added to the calendar", Toast.LENGTH_LONG).show();
					iv_calender.setAlpha(.45f);
				} else {
					try {
						ContentResolver cr = activity.getContentResolver();
						ContentValues contentvalues = getContentValue(session);
						cr.insert(CalendarContract.Events.CONTENT_URI, contentvalues);
						dbHandler.open();
						dbHandler.addorremoveFromCalender(session.instanceId, 1);
						dbHandler.close();
						Toast.makeText(activity, "'" + session.title + "': Session has been successfully added to the calendar", Toast.LENGTH_LONG).show();
						iv_calender.setAlpha(.45f);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				System.out.println("-------" + e);
			}
			// This runs even when the insert failed and was caught, so isaddtoCalendar can be true
			// without a saved event.
			setSessionIcons();
			isaddtoCalendar = true;
		}
	}

	private ContentValues getContentValue(Session session) {
		ContentValues cv = new ContentValues();
		cv.put(CalendarContract.Events.TITLE, "" + session.title);
		// Inserts into calendar ID 1, without looking up which calendars exist on the device.
		cv.put(CalendarContract.Events.CALENDAR_ID, 1);
		cv.put(CalendarContract.Events.DESCRIPTION, "" + session.conferenceDetails);
		// The parsed local dates are discarded. This block only logs a ParseException for badly
		// formatted strings.
		SimpleDateFormat dateStringFormat = new SimpleDateFormat(DATE_FORMAT);
		try {
			if (session.startTime.contains(".")) {
				Date sessionStartDate = dateStringFormat.parse(session.startDate.trim() + " " + session.startTime.replace(".", ":"));
				Date sessionEndDate = dateStringFormat.parse(session.endDate.trim() + " " + session.endTime.replace(".", ":"));
			} else {
				Date sessionStartDate = dateStringFormat.parse(session.startDate.trim() + " " + session.startTime.trim());
				Date sessionEndDate = dateStringFormat.parse(session.endDate.trim() + " " + session.endTime.trim());
			}
		} catch (ParseException e1) {
			e1.printStackTrace();
		}

		String utcstartTime = session.UtcstartTime.trim();
		String utcendTime = session.UtcendTime.trim();
		if (session.startTime.contains(".")) {
			// String.replace returns a new string and the result is not kept, so session.startTime
			// is left unchanged.
			session.startTime.replace(".", ":");
		}
		if (session.endTime.contains(".")) {
			session.endTime.replace(".", ":");
		}
		// DTSTART and DTEND come from the UTC date and time fields, not from the local ones above.
		long gmtstartTime = util.convertUTCtoLocal(session.UtcstartDate + " " + utcstartTime);
		long gmtendtime = util.convertUTCtoLocal(session.UtcendDate + " " + utcendTime);
		cv.put(CalendarContract.Events.DTSTART, gmtstartTime);
		cv.put(CalendarContract.Events.DTEND, gmtendtime);
		cv.put(CalendarContract.Events.EVENT_LOCATION, "" + session.location);
		// The device's default zone is used as the event time zone.
		cv.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
		cv.put(CalendarContract.Events.HAS_ALARM, 1);
		return cv;
	}

	@SuppressLint("NewApi")
	private boolean checkSessionExists(ContentResolver cr, Session session) {
		SimpleDateFormat dateStringFormat = new SimpleDateFormat(DATE_FORMAT);
		try {
			if (session.startTime.contains(".")) {
				Date sessionStartDate = dateStringFormat.parse(session.startDate.trim() + " " + session.startTime.replace(".", ":"));
				Date sessionEndDate = dateStringFormat.parse(session.endDate.trim() + " " + session.endTime.replace(".", ":"));
			} else {
				Date sessionStartDate = dateStringFormat.parse(session.startDate.trim() + " " + session.startTime.trim());
				Date sessionEndDate = dateStringFormat.parse(session.endDate.trim() + " " + session.endTime.trim());
			}
		} catch (ParseException e1) {
			e1.printStackTrace();
		}

		Uri eventsUri = CalendarContract.Events.CONTENT_URI;
		String[] projection = new String[]{"calendar_id", "title", "description", "dtstart", "dtend", "eventLocation"};

		// Scans every event that is not deleted, across all calendars, because the match is done
		// in Java rather than in the selection.
		Cursor cursor = cr.query(eventsUri, projection, "( (deleted != 1) )",
				null, null);
		boolean exists = false;
		if (cursor != null && cursor.moveToFirst()) {
			// The array is only used for its length, which sets the number of rows to visit.
			String[] CalNames = new String[cursor.getCount()];

			String utcstartTime = session.UtcstartTime.trim();
			String utcendTime = session.UtcendTime.trim();
			if (session.startTime.contains(".")) {
				session.startTime.replace(".", ":");
			}
			if (session.endTime.contains(".")) {
				session.endTime.replace(".", ":");
			}
			long gmtstartTime = util.convertUTCtoLocal(session.UtcstartDate + " " + utcstartTime);
			long gmtendtime = util.convertUTCtoLocal(session.UtcendDate + " " + utcendTime);
			// An event matches when title, start, end and location are all equal
			for (int i = 0; i < CalNames.length; i++) {
				if (cursor.getString(1) != null && cursor.getString(1).trim().length() > 0) {
					if (cursor.getString(1).equalsIgnoreCase(session.title)) {
						// Columns 3 and 4 (dtstart, dtend) are compared as epoch millis with the
						// same convertUTCtoLocal values used when inserting, so an event added by
						// this code matches exactly.
						if (Long.parseLong(cursor.getString(3)) == gmtstartTime) {
							if (Long.parseLong(cursor.getString(4)) == gmtendtime) {
								// A null eventLocation in the row would throw here, and a null
								// session.location never matches.
								if (cursor.getString(5).equalsIgnoreCase(session.location)) {
									exists = true;
									break;
								}
							}
						}
					}
				}
				cursor.moveToNext();
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return exists;
	}

}
