package ws.e2m.main.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.appinterface.RecycleViewScrollSelectionListener;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.AppSettings;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.MeetingConfigurationAttendee;
import ws.e2m.main.models.MeetingConfigurationGenuis;
import ws.e2m.main.models.Resource;
import ws.e2m.main.models.Session;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.fragments.MeetingDateChooserFragment;
import ws.e2m.main.screens.fragments.Meeting_Fragment;
import ws.e2m.main.screens.fragments.MessageDetail_Fragment;
import ws.e2m.main.screens.fragments.ResourceCategory_Fragment;
import ws.e2m.main.util.UtilClass;

/**
 * Adapter for the chat bot list whose helpers act on sessions and attendees: agenda changes,
 * device calendar entries, session resources, attendee chat and meeting setup. The helpers cast
 * context to MainHome_Activity, so the adapter must be created with that activity.
 */
public class ChatBotRecycleViewAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    RecycleViewScrollSelectionListener scrollListener;
    Activity context;
    Fragment fragment;
    DataBaseHandler dataBaseHandler;
    UtilClass utilClass;
    String DATE_FORMAT;

    /*add session to ageanda*/
    void addToAgenda(String instanceId) {
        dataBaseHandler.open();
        Session session = dataBaseHandler.getSessionByID(utilClass.currentevents.eventID, instanceId);
        dataBaseHandler.close();
        if (session != null) {
            String sessionStatus = utilClass.checkSessionStatus(session, dataBaseHandler);
            // Agenda membership is checked before the status. Once a session is in the agenda it
            // can only be removed from this method, never added again.
            boolean isAgendaExist = dataBaseHandler.isSessionExistsInItinerary(utilClass.currentevents.eventID, utilClass.user.userID, session.instanceId);
            // This stays false when the session is not in the agenda, so removal happens only for
            // entries the database marks as removable.
            boolean isRemovableExist = false;
            if (isAgendaExist)
                isRemovableExist = dataBaseHandler.isRemovableSessionExistsInItinerary(utilClass.currentevents.eventID, utilClass.user.userID, session.instanceId);
            // Without a network connection the method does nothing and shows no message.
            if (UtilClass.isNetworkAvailable(context)) {
                // Status codes "1", "2", "3" and "7" are handled below. Any other status leaves
                // the agenda unchanged.
                if (utilClass.isSessionAvaliableForRegistration(session)) {
                    if (isAgendaExist) {
                        if (isRemovableExist) {
                            utilClass.removeFromMyAgenda(dataBaseHandler, session, utilClass.currentevents.eventID, instanceId, utilClass.user.userID, true, context);
                            // The tracking label depends only on whether capacity is enabled. The
                            // removal itself is the same either way.
                            if (session.CapacityEnabled.equalsIgnoreCase("true"))
                                MyApplication.setGATracking(context, "Session", session.title, "DeRegister", null);
                            else
                                MyApplication.setGATracking(context, "Session", session.title, "Remove MyAgenda", null);
                        }
                    } else if (sessionStatus.equalsIgnoreCase("1")) {
                        utilClass.addToMyItienary(dataBaseHandler, utilClass.currentevents.eventID, instanceId, utilClass.user.userID, context);
                        MyApplication.setGATracking(context, "Session", session.title, "Add To MyAgenda", null);
                    } else if (sessionStatus.equalsIgnoreCase("2")) {
                        // Status "2" asks for confirmation before the session is added, and the
                        // action is tracked as a waitlist add.
                        final Dialog alertDialog = new Dialog(context);
                        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        alertDialog.setContentView(R.layout.custom_alert_dialog);
                        TextView btnCancel = (TextView) alertDialog.findViewById(R.ViewIds.tv_cancel);
                        TextView btnYes = (TextView) alertDialog.findViewById(R.ViewIds.tv_yes);
                        TextView textViewMessage = (TextView) alertDialog.findViewById(R.ViewIds.tv_message);
                        btnYes.setText("Confirm");
                        btnCancel.setText("Cancel");
                        String message = dataBaseHandler.getSettingValuebyName("sess_cap_set_msg_wait_confirmation", utilClass.currentevents.eventID);
                        textViewMessage.setText(message);
                        ((TextView) alertDialog.findViewById(R.ViewIds.tv_app_name)).setTextColor(utilClass.currentevents.Branding.getFont());
                        alertDialog.findViewById(R.ViewIds.v_sep).setBackgroundColor(utilClass.currentevents.Branding.getFont());
                        btnYes.setEnabled(true);
                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                            }
                        });
                        btnYes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The session is added only when Confirm is tapped. Cancel just
                                // closes the dialog.
                                MyApplication.setGATracking(context, "Session", session.title, "Add To WaitList", null);
                                utilClass.addToMyItienary(dataBaseHandler, utilClass.currentevents.eventID, session.instanceId, utilClass.user.userID, context);
                                alertDialog.dismiss();
                            }
                        });
                        // This guard keeps the same dialog from being shown twice.
                        if (!alertDialog.isShowing())
                            alertDialog.show();
                    } else if (sessionStatus.equalsIgnoreCase("3")) {
                        utilClass.removeFromMyAgenda(dataBaseHandler, session, utilClass.currentevents.eventID, instanceId, utilClass.user.userID, true, context);
                        MyApplication.setGATracking(context, "Session", session.title, "Remove From WaitList", null);
                    } else if (sessionStatus.equalsIgnoreCase("7")) {
                        utilClass.addToMyItienary(dataBaseHandler, utilClass.currentevents.eventID, instanceId, utilClass.user.userID, context);
                        MyApplication.setGATracking(context, "Session", session.title, "Register to Agenda", null);
                    }
                } else {
                    // The message shown when registration is closed is read from the event's
                    // settings rather than fixed in code.
                    String message = dataBaseHandler.getSettingValuebyName("sess_cap_set_cap_daterange_invalid", utilClass.currentevents.eventID);
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /*checks whether the session is already in the device calendar*/
    @SuppressLint("NewApi")
    private boolean checkSessionExists(ContentResolver cr, Session session) {
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
        try {
            if (session.startTime.contains(".")) {
                sdf.parse(session.startDate.trim() + " " + session.startTime.replace(".", ":"));
                sdf.parse(session.endDate.trim() + " " + session.endTime.replace(".", ":"));
            } else {
                sdf.parse(session.startDate.trim() + " " + session.startTime.trim());
                sdf.parse(session.endDate.trim() + " " + session.endTime.trim());
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // This reads every non-deleted event in every calendar with no filter on title or time;
        // matching happens in the loop below. The projection order fixes the indexes used there: 1
        // is the title, 3 the start, 4 the end and 5 the location.
        Cursor cursor = cr.query(CalendarContract.Events.CONTENT_URI, new String[]{
                CalendarContract.Events.CALENDAR_ID, CalendarContract.Events.TITLE, CalendarContract.Events.DESCRIPTION, CalendarContract.Events.DTSTART, CalendarContract.Events.DTEND, CalendarContract.Events.EVENT_LOCATION}, "( (" + CalendarContract.Calendars.DELETED + " != 1) )", null, null);
        cursor.moveToFirst();

        boolean result = false;
        String CNames[] = new String[cursor.getCount()];
        String s_time = session.UtcstartTime.trim();
        String e_time = session.UtcendTime.trim();

        if (session.startTime.contains("."))
            session.startTime.replace(".", ":");
        if (session.endTime.contains("."))
            session.endTime.replace(".", ":");

        long start = 0;
        long end = 0;
        // Start and end come from the UTC date and time fields, not the local ones. They are
        // converted to local milliseconds so they compare directly with the stored DTSTART and
        // DTEND.
        start = utilClass.convertUTCtoLocal(session.UtcstartDate + " " + s_time);
        end = utilClass.convertUTCtoLocal(session.UtcendDate + " " + e_time);

        // The bound is the row count read before the loop, and the cursor advances at the end of
        // each pass, so each row is visited at most once. The loop stops at the first match.
        for (int i = 0; i < CNames.length; i++) {
            // Rows whose title is null or only whitespace are skipped before any comparison, so
            // untitled events never match.
            if (cursor.getString(1) != null && cursor.getString(1).trim().length() > 0) {
                // A calendar row counts as this session only when title and location match
                // ignoring case and both DTSTART and DTEND equal the converted start and end to
                // the millisecond. An event shifted by even a minute is treated as a different
                // event.
                if (cursor.getString(1).equalsIgnoreCase(session.title) && Long.parseLong(cursor.getString(3)) == start && Long.parseLong(cursor.getString(4)) == end && cursor.getString(5).equalsIgnoreCase(session.location)) {
                    result = true;
                    break;
                }
            }
            cursor.moveToNext();
        }
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    /*adds the session to the device calendar*/
    @SuppressLint("NewApi")
    private void addSessionToCalander(String instanceId) {
        dataBaseHandler.open();
        Session session = dataBaseHandler.getSessionByID(utilClass.currentevents.eventID, instanceId);
        dataBaseHandler.close();
        if (session != null) {
            // When an identical event already exists, the local flag is still set to 1, so the
            // session is marked as in the calendar without inserting a duplicate.
            if (checkSessionExists(context.getContentResolver(), session)) {
                dataBaseHandler.open();
                dataBaseHandler.addorremoveFromCalender(session.instanceId, 1);
                dataBaseHandler.close();
                Toast.makeText(context, "'" + session.title + "'" + ": Session already exists in calendar", Toast.LENGTH_LONG).show();
            } else {
                MyApplication.setGATracking(context, "Session", session.title, "Add to calendar", null);
                try {
                    // Devices below API 14 use the legacy provider URIs from getCalendarUriBase.
                    // Newer devices insert through CalendarContract.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        Uri remuri = Uri.parse(getCalendarUriBase() + "reminders");
                        Uri uri1 = MakeNewCalendarEntry(session);
                        ContentValues reminders = new ContentValues();
                        // The reminder is linked through the last path segment of the inserted
                        // event URI; for example, ".../events/42" gives event id 42.
                        reminders.put(CalendarContract.Reminders.EVENT_ID, Long.parseLong(uri1.getLastPathSegment()));
                        reminders.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
                        // The alert fires 10 minutes before the start.
                        reminders.put(CalendarContract.Reminders.MINUTES, 10);
                        context.getContentResolver().insert(remuri, reminders);
                        dataBaseHandler.open();
                        dataBaseHandler.addorremoveFromCalender(session.instanceId, 1);
                        dataBaseHandler.close();
                        Toast.makeText(context, "'" + session.title + "': Session has been successfully added to the calendar", Toast.LENGTH_LONG).show();
                    } else {
                        try {
                            ContentResolver cr = context.getContentResolver();
                            ContentValues values = getContentValue(session);
                            cr.insert(CalendarContract.Events.CONTENT_URI, values);
                            dataBaseHandler.open();
                            // The flag is set only after the insert returns without throwing. If
                            // the insert fails, the flag is unchanged and only a stack trace is
                            // printed.
                            dataBaseHandler.addorremoveFromCalender(session.instanceId, 1);
                            dataBaseHandler.close();
                            Toast.makeText(context, "'" + session.title + "': Session has been successfully added to the calendar", Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    System.out.println("-------" + e);
                }
            }
        }
    }

    private String getCalendarUriBase() {

        String calendarUriBase = null;
        Uri calendars = Uri.parse("content://calendar/calendars");
        Cursor managedCursor = null;
        try {
            managedCursor = context.getContentResolver().query(calendars, null,
                    null, null, null);
        } catch (Exception e) {
            // eat
        }
        if (managedCursor != null) {
            calendarUriBase = "content://calendar/";
        } else {
            calendars = Uri.parse("content://com.android.calendar/calendars");
            try {
                managedCursor = context.getContentResolver().query(calendars,
                        null, null, null, null);
            } catch (Exception e) {
                // eat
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

    private Uri MakeNewCalendarEntry(Session session) {
        ContentValues event = new ContentValues();
        // The "" + prefix turns a null title into the text "null" rather than storing a null
        // value; the same applies to the description and location.
        event.put(CalendarContract.Events.TITLE, "" + session.title);
        // The event always goes into the calendar with id 1.
        event.put(CalendarContract.Events.CALENDAR_ID, 1);
        event.put(CalendarContract.Events.DESCRIPTION, "" + session.conferenceDetails);
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
        try {
            if (session.startTime.contains(".")) {
                sdf.parse(session.startDate.trim() + " " + session.startTime.replace(".", ":"));
                sdf.parse(session.endDate.trim() + " " + session.endTime.replace(".", ":"));
            } else {
                sdf.parse(session.startDate.trim() + " " + session.startTime.trim());
                sdf.parse(session.endDate.trim() + " " + session.endTime.trim());
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String s_time = session.UtcstartTime.trim();
        String e_time = session.UtcendTime.trim();
        if (session.startTime.contains("."))
            session.startTime.replace(".", ":");
        if (session.endTime.contains("."))
            session.endTime.replace(".", ":");
        long start = 0, end = 0;
        start = utilClass.convertUTCtoLocal(session.UtcstartDate + " " + s_time);
        end = utilClass.convertUTCtoLocal(session.UtcendDate + " " + e_time);
        event.put(CalendarContract.Events.DTSTART, start);
        event.put(CalendarContract.Events.DTEND, end);
        event.put(CalendarContract.Events.EVENT_LOCATION, "" + session.location);
        // The event time zone is the device default, matching the local milliseconds stored in
        // DTSTART and DTEND.
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        // HAS_ALARM = 1 marks the event as having reminders.
        event.put(CalendarContract.Events.HAS_ALARM, 1);
        Uri uri_API14 = Uri.parse(getCalendarUriBase() + "events");
        Uri uri = context.getContentResolver().insert(uri_API14, event);
        return uri;
    }

    /**
     * This builds the same values as MakeNewCalendarEntry but does not insert them; the caller
     * performs the insert.
     */
    private ContentValues getContentValue(Session session) {
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.TITLE, "" + session.title);
        event.put(CalendarContract.Events.CALENDAR_ID, 1);
        event.put(CalendarContract.Events.DESCRIPTION, "" + session.conferenceDetails);
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);

        try {
            if (session.startTime.contains(".")) {
                sdf.parse(session.startDate.trim() + " " + session.startTime.replace(".", ":"));
                sdf.parse(session.endDate.trim() + " " + session.endTime.replace(".", ":"));
            } else {
                sdf.parse(session.startDate.trim() + " " + session.startTime.trim());
                sdf.parse(session.endDate.trim() + " " + session.endTime.trim());
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String s_time = session.UtcstartTime.trim();
        String e_time = session.UtcendTime.trim();
        if (session.startTime.contains("."))
            session.startTime.replace(".", ":");
        if (session.endTime.contains("."))
            session.endTime.replace(".", ":");
        long start = 0, end = 0;
        start = utilClass.convertUTCtoLocal(session.UtcstartDate + " " + s_time);
        end = utilClass.convertUTCtoLocal(session.UtcendDate + " " + e_time);
        event.put(CalendarContract.Events.DTSTART, start);
        event.put(CalendarContract.Events.DTEND, end);
        event.put(CalendarContract.Events.EVENT_LOCATION, "" + session.location);
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        event.put(CalendarContract.Events.HAS_ALARM, 1);
        return event;
    }

    /*show session resources*/
    void showSessionResource(String instanceId, int lastScrolledPosition) {
        ArrayList<Resource> resourceList = null;
        dataBaseHandler.open();
        Session session = dataBaseHandler.getSessionByID(utilClass.currentevents.eventID, instanceId);
        if (session != null) {
            // Resources are looked up only when the session exists. Type "2" limits the result to
            // resources mapped to this session.
            resourceList = dataBaseHandler.getMappedResourceList(utilClass.currentevents.eventID, instanceId, "2", null);
        }
        dataBaseHandler.close();
        // A missing session and an empty resource list lead to the same "no resource" toast.
        if (resourceList != null && !resourceList.isEmpty()) {
            MyApplication.setScreenNameGa(((MainHome_Activity) context), "Resources");
            Bundle bundle = new Bundle();
            bundle.putString("INSTANCEID", instanceId);
            bundle.putBoolean("ISPRESENTATION", false);
            bundle.putString("SESSIONNAME", session.title);
            bundle.putBoolean("ISENTITYRESOURCE", true);
            bundle.putString("instanceName", "Session (" + session.title + ")");
            ResourceCategory_Fragment resourceCategoryFragment = new ResourceCategory_Fragment();
            resourceCategoryFragment.setArguments(bundle);
            // On tablets the whole back stack is cleared before the list fragment is added. On
            // phones the scroll position is saved first so the list can return to it.
            if (utilClass.isTablet) {
                ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                utilClass.startTabletListFragmentAdd(((MainHome_Activity) context), resourceCategoryFragment, "ResourceCategory_Fragment", false, null, null);
            } else {
                scrollListener.setLastScrollIndex(lastScrolledPosition);
                ((MainHome_Activity) context).util.startFragment(context, resourceCategoryFragment, "ResourceCategory_Fragment");
            }
        } else {
            Toast.makeText(context, R.string.no_resource, Toast.LENGTH_SHORT).show();
        }
    }

    /*Start chat with attendee*/
    void startAttendeeChat(String attendeeId, int lastScrolledPosition) {
        dataBaseHandler.open();
        // Chat is allowed only when menu 14 is available for the event.
        boolean isMessageAvailable = dataBaseHandler.getMenuAvailablity(utilClass.currentevents.eventID, String.valueOf(14));
        Attendee attendee = dataBaseHandler.getAttendeeByID(utilClass.currentevents.eventID, attendeeId);
        AppSettings settings = dataBaseHandler.getSettingsByType(utilClass.currentevents.eventID, "5", "2", "41", "1");
        dataBaseHandler.close();
        // Each check below fails silently: if the menu is unavailable, the settings or attendee
        // are missing, or messaging is disabled, nothing is shown.
        if (isMessageAvailable) {
            if (settings != null) {
                if (attendee != null) {
                    // Messaging is allowed only when the flag reads "false" after trimming and
                    // ignoring case.
                    if (attendee.isMessageDisabled.trim().equalsIgnoreCase("false")) {
                        // A user cannot open a chat with themselves.
                        if (!attendee.attendeeID.equalsIgnoreCase(utilClass.user.userID)) {
                            MessageDetail_Fragment fragment = new MessageDetail_Fragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("SenderID", attendee.attendeeID);
                            bundle.putString("SenderName", attendee.attendeeName);
                            bundle.putString("SenderImage", attendee.attendeeImage);
                            bundle.putString("DateTime", attendee.lastUpdatedDate);
                            bundle.putString("SenderType", attendee.designation);
                            bundle.putString("Company", attendee.company);
                            fragment.setArguments(bundle);
                            MyApplication.setScreenNameGa(((MainHome_Activity) context), "Message Details");
                            if (utilClass.isTablet) {
                                ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                ((MainHome_Activity) context).util.startTabletListFragmentAdd(((MainHome_Activity) context), fragment, "MsgDetail_Fragment", false, null, null);
                            } else {
                                scrollListener.setLastScrollIndex(lastScrolledPosition);
                                utilClass.startFragment(context, fragment, "MsgDetail_Fragment");
                            }
                        }
                    }
                }
            }
        }
    }



    void setUpAttendeeMeeting(String attendeeID, int lastScrolledPosition) {
        dataBaseHandler.open();
        String meetingUserType = dataBaseHandler.getMeetingUserType(utilClass.currentevents.eventID, utilClass.user.userID);
        Attendee sendorAttendee = dataBaseHandler.getAttendeeByID(utilClass.currentevents.eventID, attendeeID);
        dataBaseHandler.close();
        if (sendorAttendee != null) {
            // Meetings are offered only when the user's meeting type string contains "5".
            if (meetingUserType != null && meetingUserType.indexOf("5") > -1) {
                AppSettings settings = dataBaseHandler.getSettingsByType(utilClass.currentevents.eventID, "5", "2", "40", "1");
                if (settings != null) {
                    dataBaseHandler.open();
                    MeetingConfigurationAttendee attendeeSetting = dataBaseHandler.getMeetingConfigurationAttendee(utilClass.currentevents.eventID);
                    MeetingConfigurationGenuis genuisSetting = dataBaseHandler.getMeetingConfigurationGenuis(utilClass.currentevents.eventID);
                    dataBaseHandler.close();
                    UtilClass.convertDateIntoMiliSec(genuisSetting.ActivationEndDate + " " + genuisSetting.ActivationEndTime, "dd/MM/yyyy hh:mm a");
                    // The activation end is parsed with a 12-hour pattern plus an AM/PM marker,
                    // such as "02:30 PM". Meetings stay available while this time is in the
                    // future.
                    long attendeeEventendMiliSec = UtilClass.convertDateIntoMiliSec(attendeeSetting.ActivationEndDate + " " + attendeeSetting.ActivationEndTime, "dd/MM/yyyy hh:mm a");
                    long currentTime = System.currentTimeMillis();
                    // When the attendee lab icon setting is blank, the method exits without any
                    // message.
                    if (!UtilClass.isNullOrBlank(attendeeSetting.AttendeeLabIcon)) {
                        if (attendeeEventendMiliSec > currentTime) {
                            ((MainHome_Activity) context).currentAttendee = sendorAttendee;
                            // When IsNewMeeting reads "TRUE", the date chooser opens. The shared
                            // static date list is cleared first so earlier selections do not carry
                            // over.
                            if (attendeeSetting.IsNewMeeting.equalsIgnoreCase("TRUE")) {
                                UtilClass.mMeetingDateList.clear();
                                Bundle bundle = new Bundle();
                                bundle.putString("TYPE", "Attendee");
                                MeetingDateChooserFragment fragment = new MeetingDateChooserFragment();
                                fragment.setArguments(bundle);
                                if (utilClass.isTablet) {
                                    ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                    utilClass.startTabletListFragmentAdd(((MainHome_Activity) context), fragment, "meetingDateChooserFragment", false, null, null);
                                } else {
                                    scrollListener.setLastScrollIndex(lastScrolledPosition);
                                    utilClass.startFragment(context, fragment, "meetingDateChooserFragment");
                                }
                            } else {
                                Meeting_Fragment fragment = new Meeting_Fragment();
                                if (utilClass.isTablet) {
                                    ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                    utilClass.startTabletListFragmentAdd(((MainHome_Activity) context), fragment, "meeting_Fragment", false, null, null);
                                } else {
                                    scrollListener.setLastScrollIndex(lastScrolledPosition);
                                    utilClass.startFragment(context, fragment, "meeting_Fragment");
                                }
                            }
                        } else {
                            Toast.makeText(context, "Date Time is not available", Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            }
        }
    }
}
