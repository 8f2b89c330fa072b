package ws.e2m.main.screens.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.SQLException;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.ArrayList;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.appinterface.ListDetailsInteractListener;
import ws.e2m.main.asynctask.BookmarkNew_Task;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.ResourceDownloadTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.EntityOptions;
import ws.e2m.main.models.ExpandableHeightGridView;
import ws.e2m.main.models.Resource;
import ws.e2m.main.models.Session;
import ws.e2m.main.models.UpdateDataListener;
import ws.e2m.main.parser.ParseBookmarkNew;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.PDFViewActivity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * Fragment that shows one session's details: check-in status, attendees shown as online, attached
 * resources, bookmark, calendar, vote and rate actions.
 */
@SuppressLint("NewApi")
public class SessionInfo_Fragment extends Fragment implements View.OnClickListener, ChangeBrand, UpdateDataListener {
	private TextView tv_attendee_count;
	private ExpandableHeightGridView grid_view;
	public AppPreferences pref;
	private LinearLayout ll_session_attendee_container;
	private LinearLayout ll_sessioninfo_resources;
	UtilClass util;
	Activity activity;
	private DataBaseHandler dbHandler;
	String sessionID = "";
	ArrayList<Resource> resrc_list;
	private Session session;
	int resourceCount = 0;
	String strOnlineAttendee = "";
	private boolean BOOKMARKED = false;
	ListDetailsInteractListener interactListener;

	/**
	 * Converts dp to pixels for the current screen density and truncates toward zero. For example,
	 * 16 dp at density 2.0 gives 32 px, and 10 dp at 1.5 gives 15 px.
	 */
	private int convertDPtoPixel(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, activity.getResources().getDisplayMetrics());
	}

	/**
	 * Uses request code 4001. If READ_CALENDAR is already held, this syncs the local calendar flag
	 * with the device calendar: 1 if the session is there, 0 if not. It then redraws the icons. If
	 * the permission is not held, the follow-up happens in onRequestPermissionsResult.
	 */
	void checkCalendarReadPermission() {
		if (UtilClass.checkAndroidRuntimeFragmentPermission(activity, this, Manifest.permission.READ_CALENDAR,
				4001, getString(R.string.permission_required),
				getString(R.string.permission_calendar_read))) {
			boolean res = checkSessionExists(activity.getContentResolver(), session);
			if (res) {
				dbHandler.addorremoveFromCalender(session.instanceId, 1);
			} else {
				dbHandler.addorremoveFromCalender(session.instanceId, 0);
			}
			setSessionIcons();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
										   @NonNull int[] grantResults) {
		switch (requestCode) {
			// 4001: calendar read for the status check, 4002/4003: calendar access for adding the session
			case 4001:
				// A cancelled request can return an empty grantResults, so the length is checked
				// before index 0.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
					checkCalendarReadPermission();
				break;
			case 4002:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// Write access was just granted under 4002, so read access is requested next
					// under 4003. The session is added here only if read access was already held.
					// Otherwise it is added in case 4003.
					boolean isGrantedForReadWrite = UtilClass.checkAndroidRuntimeFragmentPermission(activity, this,
							Manifest.permission.READ_CALENDAR, 4003,
							getString(R.string.permission_required), getString(R.string.permission_calendar_read));
					if (isGrantedForReadWrite) {
						addSessionToCalander(session);
						setSessionIcons();
					}
				}
				break;
			case 4003:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					addSessionToCalander(session);
					setSessionIcons();
				}
				break;
		}
	}

	/**
	 * Reloads the session for the current event and recomputes check-in, the attendee count and
	 * whether the attendee row is visible. The row starts hidden and is shown only when the rules
	 * below allow it.
	 */
	private void setSessionCheckInStatus() {
		//************* CHECKED IN USER OR NOT **************
		session = dbHandler.getSessionByID(((MainHome_Activity) activity).util.currentevents.eventID, sessionID);
		ll_session_attendee_container.setVisibility(View.GONE);
		if (session != null) {
			if (!UtilClass.isNullOrBlank(session.attendee)) {

				this.util.isCheckedIn = false;
				/**
				 * ISAGENCYEA - When enabled  - Hide the shared attendee button on the session screen
				 *              When disabled - Show the shared attendee button on the session screen
				 */
				if (!UtilClass.ISAGENCYEA) {
					ll_session_attendee_container.setVisibility(View.VISIBLE);
				}

				// Splits the comma list and drops blank entries. For example, "12,,34," gives
				// ["12", "34"], so the count is 2.
				String[] attendeeIDs = session.attendee.split(",");
				ArrayList<String> myList = new ArrayList<>();
				for (String att_id : attendeeIDs) {
					if (!UtilClass.isNullOrBlank(att_id)) {
						myList.add(att_id);
					}
				}
				for (String att_id : myList) {
					// IDs are trimmed and compared case-insensitively, so " ab1" matches the user
					// ID "AB1". The loop stops at the first match.
					if (att_id.trim().equalsIgnoreCase(this.util.user.userID)) {
						this.util.isCheckedIn = true;
						tv_attendee_count.setText("( " + myList.size() + " )");
						this.util.onlineAttendee = myList.size();

						tv_attendee_count.setText("( " + myList.size() + " )");

						if (!UtilClass.ISAGENCYEA) {
							ll_session_attendee_container.setVisibility(View.VISIBLE);
						}
						break;
					}
				}
			} else {
				this.util.onlineAttendee = 0;
				this.util.isCheckedIn = false;
				tv_attendee_count.setText("( 0 )");
			}

			// Rebuilds the attendee list with blank entries removed. For example, ",5,,9" becomes
			// "5,9". This string is used for the database lookup and is passed to
			// SessionOnlineAttendee_Fragment.
			String[] attendeeIDs = session.attendee.split(",");
			strOnlineAttendee = "";
			for (String att_id : attendeeIDs) {
				if (!UtilClass.isNullOrBlank(att_id)) {
					if (UtilClass.isNullOrBlank(strOnlineAttendee)) {
						strOnlineAttendee = att_id;
					} else {
						strOnlineAttendee += "," + att_id;
					}
				}
			}
			// The count set here comes from the filtered attendee records and replaces the raw
			// count set above. Attendees missing from the local table, or hidden by the visibility
			// rules, are not counted.
			if (strOnlineAttendee.length() > 0) {
				dbHandler.open();
				ArrayList<Attendee> tmpAttendee = dbHandler.getAllAttendee(((MainHome_Activity) activity).util.currentevents.eventID, strOnlineAttendee);
				dbHandler.close();
				ArrayList<Attendee> attendeelist = null;
				if (tmpAttendee != null && !tmpAttendee.isEmpty()) {
					for (Attendee mAttendee2 : tmpAttendee) {
						// only visible attendees that allow being shown as checked in
						if (mAttendee2.IsVisible.equalsIgnoreCase("true") && mAttendee2.isShowCheckedInDisabled.equalsIgnoreCase("false")) {
							if (attendeelist == null)
								attendeelist = new ArrayList<>();
							attendeelist.add(mAttendee2);
						}
					}
				}
				if (attendeelist == null) {
					attendeelist = new ArrayList<>();
				}
				// util.onlineAttendee decides in onClick whether the attendee list can be opened.
				this.util.onlineAttendee = attendeelist.size();
				tv_attendee_count.setText("( " + attendeelist.size() + " )");


				if (attendeelist.size() > 0) {
					if (!UtilClass.ISAGENCYEA) {
						ll_session_attendee_container.setVisibility(View.VISIBLE);
					}
				} else {
					ll_session_attendee_container.setVisibility(View.GONE);
				}

			} else {
				tv_attendee_count.setText("( 0" + " )");
				this.util.onlineAttendee = 0;

				ll_session_attendee_container.setVisibility(View.GONE);
			}


		}
	}

	private void showResources() {
		dbHandler.open();
		resrc_list = dbHandler.getAllResource(util.currentevents.eventID, "", "2", sessionID, false, "", "");
		dbHandler.close();
		if (resrc_list != null && !resrc_list.isEmpty()) {
			LayoutInflater infl = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			for (Resource resrc : resrc_list) {
				// The row is inflated with no parent, so the layout params from the root of
				// row_maps are not applied.
				final View v = infl.inflate(R.layout.row_maps, null);
				((TextView) v.findViewById(R.id.tv_maps_value)).setText(resrc.resourceName);
				// The Resource is stored on the row so the shared click handler can tell which one
				// was tapped.
				v.setTag(resrc);
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Resource tagResrc = (Resource) v.getTag();
						System.out.println("clicked res: " + tagResrc.resourceName + " ID: " + tagResrc.instanceID);
						showPDF(tagResrc);
					}
				});
				ll_sessioninfo_resources.addView(v);
			}
		}
	}

	private void showPDF(final Resource resrc) {
		System.out.println("resource id: " + resrc.toString());
		// The extension includes the dot, e.g. ".pdf". Only PDFs are handled. Any other extension
		// does nothing.
		final String fileExtension = resrc.resourceURL.substring(resrc.resourceURL.lastIndexOf('.'));
		if (fileExtension.equalsIgnoreCase(".pdf")) {
			try {
				String fileNameWithoutExtension = resrc.resourceURL.substring(resrc.resourceURL.lastIndexOf('/') + 1,
						resrc.resourceURL.length());
				// Takes the file name after the last '/' and keeps its original extension. For
				// example, ".../docs/Guide.PDF" gives "Guide.PDF". The local copy is expected at
				// "<CS dir><eventID>_<resourceId>/Guide.PDF".
				fileNameWithoutExtension = fileNameWithoutExtension.substring(0,
						fileNameWithoutExtension.lastIndexOf('.')) + fileExtension;

				String strPdfPath = UtilClass.getInstance().getCSDirpath("", activity) + resrc.eventID + "_"
						+ resrc.resourceId + "/";
				System.out.println("assest: " + strPdfPath + fileNameWithoutExtension);
				File file = new File(strPdfPath + fileNameWithoutExtension);

				// A cached file opens right away. Otherwise it is downloaded and this method runs
				// again. If the download did not produce the file, that second run checks the
				// network again.
				if (file.exists()) {
					Bundle bundle = new Bundle();
					bundle.putString("PDFNAME", resrc.resourceName);
					bundle.putString("PDFPATH", strPdfPath);
					bundle.putString("PDFURL", fileNameWithoutExtension);
					bundle.putString("instanceName", "Session Info");
					bundle.putString("ISENC", resrc.isEncrypted);
					bundle.putString("RESOURCEURL", resrc.resourceURL);
					Intent mIntent = new Intent(activity, PDFViewActivity.class);
					mIntent.putExtra("bnd", bundle);
					activity.startActivity(mIntent);
				} else if (UtilClass.isNetworkAvailable(activity)) {// download the resource, then open it
					new ResourceDownloadTask(activity, resrc, new ProcessTask() {

						@Override
						public void completeTask() {
							// The download can finish after the fragment has been detached.
							// isAdded stops it from starting an activity in that case.
							if (isAdded())
								showPDF(resrc);
						}
					}).execute();
				} else {
					Toast.makeText(activity, R.string.no_file, Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_home:
				((MainHome_Activity) activity).toggle();
				break;
			case R.id.ll_location:
				String floorID = dbHandler.getFloorMapIDbyLocationID(session.locationID);
				ArrayList<?> tmp_booths = dbHandler.getBoothsbyLocationID(session.locationID, floorID);
				// The location screen opens only when the location has at least one booth.
				// Otherwise the tap does nothing.
				if (tmp_booths.size() > 0) {
					Bundle bnd = new Bundle();
					bnd.putString("SESSIONID", sessionID);
					bnd.putString("LOCATION_ID", session.locationID);
					bnd.putString("FLOOR_NAME", session.location);
					bnd.putString("DFLOORMAPID", floorID);
					bnd.putString("STARTDATE", session.startDate);
					if (util.isTablet) {
						Fragment fr = new LocationDetails_Fragment();
						fr.setArguments(bnd);
						util.startTabletListFragmentAdd((MainHome_Activity) activity, fr, "LocationDetailsFragment",
								false, null, null);
					} else {
						util.startFragment(this, new LocationDetails_Fragment(), "LocationDetailsFragment", bnd);
					}
				}
				break;

			case R.id.btn_right2: //************ADD TO CALENDER ****************
			case R.id.ll_add_to_cal:
				if (session != null)
					addSessionToCalander(session);
				break;

			case R.id.ll_session_attendee_container:

				// Opens the attendee list only when the last status refresh counted at least one
				// visible attendee.
				if (util.onlineAttendee > 0) {
					SessionOnlineAttendee_Fragment fragment = new SessionOnlineAttendee_Fragment();
					Bundle bundle = new Bundle();
					bundle.putString("ATTENDEES", strOnlineAttendee);
					fragment.setArguments(bundle);
					if (((MainHome_Activity) activity).util.isTablet) {
						((MainHome_Activity) activity).util.startTabletDetailsFragment((MainHome_Activity) activity, fragment, "SessionOnlineAttendee_Fragment", true, true);
					} else {
						((MainHome_Activity) activity).util.startFragment(this, fragment, "SessionOnlineAttendee_Fragment");
					}
				} else {

					Toast.makeText(activity, R.string.no_record, Toast.LENGTH_SHORT).show();
				}
				break;

		}
	}

	private void Bookmark(EntityOptions eo) {
		String strAccessToken = null;
		// The access token is read only for a logged-in user with a non-blank ID. Otherwise the
		// task gets a null token.
		if (((MainHome_Activity) activity).util.user != null && ((MainHome_Activity) activity).util.user.userID.trim().length() > 0) {
			strAccessToken = ((MainHome_Activity) activity).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
		}

		if (UtilClass.isNetworkAvailable(activity)) {
			String message;
			// The local bookmark flag and database row are toggled before the server replies, so
			// the icon changes at once. "2" is the entity type for sessions, and it is also sent
			// to the server below.
			if (BOOKMARKED == false) {
				BOOKMARKED = true;
				message = activity.getResources().getString(R.string.bookmark_message_added);
				dbHandler.insertBookmark(util.currentevents.eventID, "2", session.instanceId, util.user.userID);
			} else {
				BOOKMARKED = false;
				message = activity.getResources().getString(R.string.bookmark_message_removed);
				dbHandler.deleteBookmark(util.currentevents.eventID, "2", util.user.userID, session.instanceId);
			}
			setSessionIcons();

			//-------------------- REFRESH GRIDVIEW ------------------
			if (grid_view != null) {
				EntityOptionsAdapter m_adp = (EntityOptionsAdapter) grid_view.getAdapter();
				if (m_adp != null)
					m_adp.notifyDataSetChanged();
			}

			BookmarkNew_Task myTask = new BookmarkNew_Task(activity, strAccessToken, new CompleteTask() {
				@Override
				public void completeTask(Object result) {
					// The result is used only if the fragment is still attached and the parser
					// type matches. A blank or zero status code does nothing.
					if (isAdded() && result != null && result instanceof ParseBookmarkNew) {
						ParseBookmarkNew pbn = (ParseBookmarkNew) result;

						if (!UtilClass.isNullOrBlank(pbn.statusCode)) {
							// Status 1 is tracked as a bookmark added and 2 as a bookmark removed.
							// A non-numeric code makes parseInt throw.
							int status = Integer.parseInt(pbn.statusCode);
							if (status > 0) {
								try {
									dbHandler.open();

									if (status == 1)
										MyApplication.setGATracking(activity, "Session", session.title,
												"BookMarked", null);
									else if (status == 2)
										MyApplication.setGATracking(activity, "Session", session.title,
												"Remove Bookmark", null);
								} catch (SQLException e) {
									e.printStackTrace();
								} finally {
									if (dbHandler != null)
										dbHandler.close();

									// On tablets, the list pane is told to refresh even when the
									// database step failed, because this runs in the finally
									// block.
									if (interactListener != null && util.isTablet) {
										interactListener.doListAction(SessionInfo_Fragment.this);
									}
								}
							}
						}
					}
				}
			});
			// Parameter order is event ID, user ID, session instance ID, entity type.
			myTask.execute(new String[]{util.currentevents.eventID, util.user.userID, session.instanceId, "2"});
		} else {
			Toast.makeText(activity, R.string.nonet, Toast.LENGTH_SHORT).show();
		}
	}

	private void Resources() {
		// A count of zero or less shows the "no resource" toast instead of opening the resource
		// categories.
		if (resourceCount <= 0) {
			Toast.makeText(activity, R.string.no_resource, Toast.LENGTH_SHORT).show();
		} else if (resourceCount > 0) {
			MyApplication.setScreenNameGa((MainHome_Activity) activity, "Resources");
			Bundle bundle = new Bundle();
			bundle.putString("INSTANCEID", sessionID);
			bundle.putBoolean("ISPRESENTATION", false);
			bundle.putString("SESSIONNAME", session.title);

			bundle.putBoolean("ISENTITYRESOURCE", true);
			bundle.putString("instanceName", "Session (" + session.title + ")");

			if (util.isTablet) {
				Fragment fr = new ResourceCategory_Fragment();
				fr.setArguments(bundle);
				util.startTabletListFragmentAdd((MainHome_Activity) activity, fr, "ResourceCategory_Fragment",
						false, null, null);
			} else {
				((MainHome_Activity) activity).util.startFragment(this, new ResourceCategory_Fragment(), "ResourceCategory_Fragment", bundle);
			}
		} else {
			Toast.makeText(activity, R.string.no_resource, Toast.LENGTH_SHORT).show();
		}
	}

	private void Vote() {
		dbHandler.open();
		// Loads the vote option, entity "7" of type "SESN", to get the screen title.
		EntityOptions vote_eo = dbHandler.getEntityOptionsByID(((MainHome_Activity) activity).util.currentevents.eventID, "7", "SESN");
		dbHandler.close();

		Bundle b = new Bundle();
		b.putString("TITLE", vote_eo.Name);
		b.putString("CAMEFROM", "Vote");
		b.putString("URL", "https://survey-cms.example/GeneralSurveyListForAppPoll.aspx" + "?EventID=" + util.currentevents.eventID
				+ "&UserID=" + util.user.userID + "&SID=" + session.instanceId + "&Type=" + 1);
		MyApplication.setScreenNameGa((MainHome_Activity) activity, "Session Vote");
		// When the event setting is "TRUE" (any case), the in-app poll screen is used. Otherwise
		// the survey URL opens in a web view.
		if (dbHandler.getSettingValuebyName("pollsurvey_poll_InApp", util.currentevents.eventID)
				.equalsIgnoreCase("TRUE")) {
			b.putString("SESSIONID", session.instanceId);
			b.putString("POLLTYPE", "1");
			if (util.isTablet) {
				Fragment fr = new App_Poll_Fragment();
				fr.setArguments(b);
				util.startTabletListFragmentAdd((MainHome_Activity) activity, fr, "mApp_Poll_Fragment",
						false, null, null);
			} else {
				util.startFragment(this, new App_Poll_Fragment(), "mApp_Poll_Fragment", b);
			}
		} else {
			if (util.isTablet) {
				Fragment fr = new WebFragment();
				fr.setArguments(b);
				util.startTabletListFragmentAdd((MainHome_Activity) activity, fr, "mWebFragment",
						false, null, null);
			} else {
				util.startFragment(this, new WebFragment(), "mWebFragment", b);
			}
		}
	}

	private void Rate() {
		// ISNEWRATE chooses between the category rating screen and the older rate dialog.
		if (!UtilClass.ISNEWRATE) {
			showRateDialog();
		} else {
			Bundle b = new Bundle();
			b.putString("SESSIONID", sessionID);
			b.putString("SESSIONAME", session.title);

			Fragment frg = new RateCategoryFragment();
			frg.setArguments(b);
			if (((MainHome_Activity) activity).util.isTablet) {
				util.startTabletListFragmentAdd((MainHome_Activity) activity, frg,
						"mRateCategoryFragment", false, null, null);
			} else {
				((MainHome_Activity) activity).util.startFragment(this, frg, "mRateCategoryFragment");
			}
		}
	}
}
