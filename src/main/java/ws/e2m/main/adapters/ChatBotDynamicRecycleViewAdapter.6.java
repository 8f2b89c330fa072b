package ws.e2m.main.adapters;
import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import com.twilio.chat.CallbackListener;
import com.twilio.chat.Channel;
import com.twilio.chat.Channels;
import com.twilio.chat.ErrorInfo;
import com.twilio.chat.StatusListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.appinterface.RecycleViewScrollSelectionListener;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.CreateNodeTask;
import ws.e2m.main.asynctask.Switch_leave_node_task;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.AppContent;
import ws.e2m.main.models.AppSettings;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.Exhibitor;
import ws.e2m.main.models.MeetingConfigurationAttendee;
import ws.e2m.main.models.MeetingConfigurationGenuis;
import ws.e2m.main.models.Nodes;
import ws.e2m.main.models.Session;
import ws.e2m.main.parser.ParseCreateNode;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.fragments.MeetingDateChooserFragment;
import ws.e2m.main.screens.fragments.Meeting_Fragment;
import ws.e2m.main.screens.fragments.MessageDetail_Fragment;
import ws.e2m.main.screens.fragments.NodeDetailsFragment;
import ws.e2m.main.util.UtilClass;

public class ChatBotDynamicRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Activity context;
    Fragment fragment;
    UtilClass utilClass;
    DataBaseHandler dataBaseHandler;
    RecycleViewScrollSelectionListener scrollListener;
    String DATE_FORMAT;

    /**
     * Starts a chat with an attendee. With the chat setting present it reuses or creates a
     * one-to-one Twilio node; otherwise, when the bot chat menu and media lounge setting are both
     * available, it opens the message detail screen. Attendees with messaging disabled, and the
     * current user, are ignored in both paths.
     */
    void startAttendeeChat(final String attendeeID, int position) {
        dataBaseHandler.open();
        AppSettings chatsetting = dataBaseHandler.getSettingsByType(utilClass.currentevents.eventID, "5", "2", "74", "1");
        boolean botchat = dataBaseHandler.getMenuAvailablity(utilClass.currentevents.eventID, String.valueOf(14));
        final Attendee AttendeeTo = dataBaseHandler.getAttendeeByID(utilClass.currentevents.eventID, attendeeID);

        AppSettings medialoungesetting = dataBaseHandler.getSettingsByType(utilClass.currentevents.eventID, "5", "2", "41", "1");
        dataBaseHandler.close();
        if (chatsetting != null) {
            // isMessageDisabled must be the text "false", ignoring case and surrounding spaces;
            // any other value blocks the chat.
            if (AttendeeTo != null && AttendeeTo.isMessageDisabled.trim().equalsIgnoreCase("false") && !AttendeeTo.attendeeID.equalsIgnoreCase(utilClass.user.userID)) {
                if (UtilClass.isNetworkAvailable(context)) {
                    Nodes node = dataBaseHandler.isOneToOneNodesExist(utilClass.currentevents.eventID, utilClass.user.userID, AttendeeTo.attendeeID);
                    if (node != null) {
                        callTwilioChatClient(node.TwilioChannelSid, node.NodeID);
                    } else {
                        Attendee user=dataBaseHandler.getAttendeeByID(utilClass.currentevents.eventID,utilClass.user.userID);
                        // The channel name pairs the sender and receiver as
                        // "firstName_ID|firstName_ID", for example "Ann_12|Bob_34".
                        String oneToOneChannelName=user.firstName+"_"+user.attendeeID+"|"+AttendeeTo.firstName+"_"+AttendeeTo.attendeeID;
                        new CreateNodeTask((MainHome_Activity) context, dataBaseHandler, null, new CompleteTask() {
                            @Override
                            public void completeTask(Object Response) {
                                if (Response instanceof ParseCreateNode) {
                                    ParseCreateNode node = (ParseCreateNode) Response;
                                    // Only a status code of "1" opens the new node; any other
                                    // response is dropped without feedback.
                                    if (node.statusCode.equalsIgnoreCase("1")) {
                                        String TwilioChannelSid=node.twilioChannelSid;
                                        String NodeID=node.nodeID;
                                        gotoChatDetailsScreen(NodeID);
                                    }

                                }
                            }
                        }).execute(utilClass.currentevents.eventID, utilClass.user.userID + "," + AttendeeTo.attendeeID, "", utilClass.user.userID, "", "0", "", "0", String.valueOf(2), "0", "1",oneToOneChannelName);
                    }
                } else {
                    Toast.makeText(context, context.getString(R.string.nonet), Toast.LENGTH_SHORT).show();
                }

            }
        } else if (botchat && medialoungesetting != null) {
            if (AttendeeTo != null && AttendeeTo.isMessageDisabled.trim().equalsIgnoreCase("false") && !AttendeeTo.attendeeID.equalsIgnoreCase(utilClass.user.userID)) {
                Fragment fragment = new MessageDetail_Fragment();
                Bundle bundle = new Bundle();
                bundle.putString("SenderID", AttendeeTo.attendeeID);
                bundle.putString("SenderName", AttendeeTo.attendeeName);
                bundle.putString("SenderImage", AttendeeTo.attendeeImage);
                bundle.putString("DateTime", AttendeeTo.lastUpdatedDate);
                bundle.putString("SenderType", AttendeeTo.designation);
                bundle.putString("Company", AttendeeTo.company);
                fragment.setArguments(bundle);
                MyApplication.setScreenNameGa((MainHome_Activity) context, "Message Details");
                // On tablets the back stack is cleared so the details pane shows only this screen;
                // on phones the list position is saved first so the list can scroll back to it.
                if (utilClass.isTablet) {
                    ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    ((MainHome_Activity) context).util.startTabletDetailsFragment((MainHome_Activity) context, fragment, "MsgDetail_Fragment", true, true);
                } else {
                    scrollListener.setLastScrollIndex(position);
                    utilClass.startFragment((Activity) context, fragment, "MsgDetail_Fragment");
                }
            }

        }
    }

    /**
     * Opens the Twilio channel for a one-to-one node, joining it first when the user is not yet a
     * member, and then shows the node details; without a chat client it only shows a toast.
     */
    void callTwilioChatClient(String TwilioChannelSID, final String NodeID) {
        if (((MainHome_Activity) context).chatClientManager == null || ((MainHome_Activity) context).chatClientManager.getChatClient() == null) {
            Toast.makeText(context, "Client connection error", Toast.LENGTH_SHORT).show();
            return;
        }
        Channels channels = ((MainHome_Activity) context).chatClientManager.getChatClient().getChannels();
        if (channels != null) {
            channels.getChannel(TwilioChannelSID, new CallbackListener<Channel>() {
                @Override
                public void onSuccess(Channel channel) {
                    ((MainHome_Activity) context).currentChannel = channel;
                    ((MainHome_Activity) context).chatClientManager.setClientListener(((MainHome_Activity) context));
                    // An already joined channel goes straight to the details screen; joining again
                    // is skipped.
                    if (((MainHome_Activity) context).currentChannel.getStatus() == Channel.ChannelStatus.JOINED) {
                        gotoChatDetailsScreen(NodeID);
                    } else {
                        ((MainHome_Activity) context).currentChannel.join(new StatusListener() {
                            @Override
                            public void onSuccess() {
                                gotoChatDetailsScreen(NodeID);
                            }

                            @Override
                            public void onError(ErrorInfo errorInfo) {
                                Toast.makeText(context, errorInfo.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                }

                @Override
                public void onError(ErrorInfo errorInfo) {
                    Toast.makeText(context, errorInfo.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
    /**
     * Marks the node as joined on the server in the background when online, opens its details
     * screen and resets the node's unread count to "0"; navigation happens even when offline.
     */
    void gotoChatDetailsScreen(String NodeID) {
        if (UtilClass.isNetworkAvailable(context)) {
            // Runs on the thread pool executor so it does not queue behind other AsyncTasks on the
            // default serial executor.
            new Switch_leave_node_task((MainHome_Activity) context, false, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, NodeID, "1", utilClass.user.userID);
        }
        NodeDetailsFragment nodeDetails_fragment = new NodeDetailsFragment();
        Bundle details_bundle = new Bundle();
        details_bundle.putString("NODEID", NodeID);
        nodeDetails_fragment.setArguments(details_bundle);
        if (utilClass.isTablet) {
            ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            utilClass.startTabletDetailsFragment((MainHome_Activity) context, nodeDetails_fragment, "NodeDetailsFragment", true, true);

        } else {
            utilClass.startFragment(context, nodeDetails_fragment, "NodeDetailsFragment", true);
        }
        dataBaseHandler.open();
        dataBaseHandler.updateUnreadMessage(utilClass.currentevents.eventID, NodeID, "0");
        dataBaseHandler.close();
    }

    /**
     * Opens meeting setup for an attendee only when the current user's meeting type contains "5",
     * the attendee exists and the meeting setting is present.
     */
    void setUpAttendeeMeeting(String AttendeeID, int position) {
        dataBaseHandler.open();
        String meetingType = dataBaseHandler.getMeetingUserType(utilClass.currentevents.eventID, utilClass.user.userID);
        final Attendee AttendeeTo = dataBaseHandler.getAttendeeByID(utilClass.currentevents.eventID, AttendeeID);
        dataBaseHandler.close();
        if (AttendeeTo != null && meetingType != null && meetingType.indexOf("5") > -1) {//Attendee
            AppSettings meetingSetting = dataBaseHandler.getSettingsByType(utilClass.currentevents.eventID, "5", "2", "40", "1");
            if (meetingSetting != null) {
                String AttendeeLabIcon = "";

                String IsNewMeeting = "";
                long genuiusEndDate, attendeeEndDate;
                dataBaseHandler.open();
                MeetingConfigurationAttendee meetingConfigurationAttendee = dataBaseHandler.getMeetingConfigurationAttendee(utilClass.currentevents.eventID);
                MeetingConfigurationGenuis meetingConfigurationGenuis = dataBaseHandler.getMeetingConfigurationGenuis(utilClass.currentevents.eventID);
                dataBaseHandler.close();
                // Both end dates are read in "dd/MM/yyyy hh:mm a" form, for example "25/03/2024
                // 05:30 PM", as milliseconds.
                genuiusEndDate = UtilClass.convertDateIntoMiliSec(meetingConfigurationGenuis.ActivationEndDate + " " + meetingConfigurationGenuis.ActivationEndTime, "dd/MM/yyyy hh:mm a");
                attendeeEndDate = UtilClass.convertDateIntoMiliSec(meetingConfigurationAttendee.ActivationEndDate + " " + meetingConfigurationAttendee.ActivationEndTime, "dd/MM/yyyy hh:mm a");
                long currMili = System.currentTimeMillis();

                AttendeeLabIcon = meetingConfigurationAttendee.AttendeeLabIcon;
                IsNewMeeting = meetingConfigurationAttendee.IsNewMeeting;

                // A blank lab icon means attendee meetings are off, so nothing happens and no
                // message is shown.
                if (!UtilClass.isNullOrBlank(AttendeeLabIcon)) {
                    // The attendee window stays open only while its end time is after the current
                    // time; afterwards the user sees a toast instead.
                    if (attendeeEndDate > currMili) {
                        ((MainHome_Activity) context).currentAttendee = AttendeeTo;
                        // IsNewMeeting "TRUE", ignoring case, uses the date chooser flow, which
                        // starts from an empty shared date list; any other value opens the meeting
                        // screen directly.
                        if (IsNewMeeting.equalsIgnoreCase("TRUE")) {
                            UtilClass.mMeetingDateList.clear();
                            Fragment meetingDateChooserFragment = new MeetingDateChooserFragment();
                            Bundle args = new Bundle();
                            args.putString("TYPE", "Attendee");
                            meetingDateChooserFragment.setArguments(args);
                            if (utilClass.isTablet) {
                                ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                utilClass.startTabletListFragmentAdd((MainHome_Activity) context, meetingDateChooserFragment, "meetingDateChooserFragment", false, null, null);
                            } else {
                                scrollListener.setLastScrollIndex(position);
                                utilClass.startFragment(context, meetingDateChooserFragment, "meetingDateChooserFragment");
                            }
                        } else {
                            Fragment meetingfrag = new Meeting_Fragment();

                            if (utilClass.isTablet) {
                                ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                utilClass.startTabletDetailsFragment((MainHome_Activity) context, meetingfrag, "meeting_Fragment", true, true);
                            } else {
                                scrollListener.setLastScrollIndex(position);
                                utilClass.startFragment(context, meetingfrag, "meeting_Fragment");
                            }
                        }
                    } else {
                        Toast.makeText(context, "Date Time is not available", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * Saves an exhibitor's name, phone and email as a device contact when the contact setting is
     * enabled. Read permission is checked before looking for a duplicate, and write permission
     * only when a new contact must be created.
     */
    private void addExhibitorContact(String ExhibitorID) {
        dataBaseHandler.open();
        final Exhibitor exhibitor = dataBaseHandler.getExhibitorByID(utilClass.currentevents.eventID, ExhibitorID);
        AppSettings rateAvailable = dataBaseHandler.getSettingsByType(utilClass.currentevents.eventID, "7", "2", "22", "1");
        dataBaseHandler.close();
        if (rateAvailable != null) {
            // An exhibitor with no phone number gets the empty contact message; a blank name after
            // that gets the failed message.
            if (exhibitor != null && exhibitor.contactNo.length() > 0) {
                final String DisplayName = exhibitor.exhibitorName;
                final String PhoneNumber = exhibitor.contactNo;
                final String email = exhibitor.emailID;
                final String Title = "";
                final String Company = "";
                final String Address = "";
                if (!UtilClass.isNullOrBlank(DisplayName) && !UtilClass.isNullOrBlank(PhoneNumber)) {
                    System.out.println("DisplayName ::" + DisplayName + "TITLE::" + Title + "COMPANY::" + Company + "ADDRESS::" + Address + "PHONE::" + PhoneNumber + "EMAIL:::" + email + " url: " + "");
                    if (UtilClass.checkAndroidRuntimePermission(context, Manifest.permission.READ_CONTACTS, 6733, context.getString(R.string.permission_required), context.getString(R.string.permission_read_contact_msg))) {
                        //Contact permission granted
                        if (!utilClass.checkContactExists(context, PhoneNumber, email)) {
                            if (UtilClass.checkAndroidRuntimePermission(context, Manifest.permission.WRITE_CONTACTS, 6754, context.getString(R.string.permission_required), context.getString(R.string.permission_write_contact_msg))) {
                                boolean success = utilClass.createNewContact(context, DisplayName, PhoneNumber, email, Title, Company, Address);
                                // The success toast and tracking event happen only when the
                                // contact was created.
                                if (success) {
                                    Toast.makeText(context, R.string.add_contact, Toast.LENGTH_LONG).show();
                                    MyApplication.setGATracking(context, "Exhibitor", exhibitor.exhibitorName, "saved contact", null);
                                }
                            }
                        } else {
                            Toast.makeText(context, R.string.contact_exist, Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    Toast.makeText(context, R.string.failed_add_contact, Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(context, R.string.empty_contact, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Opens the exhibitor website in the browser when the website setting is enabled and the site
     * is not blank, showing the disclaimer popup first when one exists.
     */
    private void viewExhibitorWebsite(String ExhibitorID) {
        dataBaseHandler.open();
        final Exhibitor exhibitor = dataBaseHandler.getExhibitorByID(utilClass.currentevents.eventID, ExhibitorID);
        AppSettings rateAvailable = dataBaseHandler.getSettingsByType(utilClass.currentevents.eventID, "7", "2", "23", "1");
        dataBaseHandler.close();
        if (rateAvailable != null && exhibitor != null && exhibitor.website != null && exhibitor.website.trim().length() > 0) {
            dataBaseHandler.open();
            final AppContent appContent;
            // A signed-in user, meaning a non-blank user ID, sees the post-login disclaimer;
            // everyone else sees the pre-login one.
            if (utilClass.user != null && utilClass.user.userID.trim().length() > 0) {
                appContent = dataBaseHandler.getAppContent("Disclaimer", "Postlogin");
            } else {
                appContent = dataBaseHandler.getAppContent("Disclaimer", "Prelogin");
            }
            dataBaseHandler.close();
            if (appContent != null) {
                ((MainHome_Activity) context).showPopUpDialog(appContent, R.string.proceed_btn, new CompleteTask() {
                    @Override
                    public void completeTask(Object Response) {
                        // The site opens only after the user proceeds past the disclaimer.
                        String url = exhibitor.website.trim();
                        if (!url.toUpperCase().startsWith("HTTP://") && !url.toUpperCase().startsWith("HTTPS://")) {
                            url = "http://" + url;
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        context.startActivity(intent);
                        MyApplication.setGATracking(context, "Exhibitor", exhibitor.exhibitorName, "exhibitor website (" + url + ")", null);
                    }
                });
            } else {
                // With no disclaimer content the site opens at once, using the same scheme rule.
                String url = exhibitor.website.trim();
                if (!url.toUpperCase().startsWith("HTTP://") && !url.toUpperCase().startsWith("HTTPS://")) {
                    url = "http://" + url;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(intent);
                MyApplication.setGATracking(context, "Exhibitor", exhibitor.exhibitorName, "exhibitor website (" + url + ")", null);
            }


        }
    }

    private String getCalendarUriBase() {

        String calendarUriBase = null;
        Uri calendars = Uri.parse("content://calendar/calendars");
        Cursor managedCursor = null;
        // Query failures are swallowed so the next provider can be probed instead.
        try {
            managedCursor = context.getContentResolver().query(
                    calendars, null, null, null, null);
        } catch (Exception e) {
            // eat error
        }
        if (managedCursor != null) {
            calendarUriBase = "content://calendar/";
        } else {
            calendars = Uri.parse("content://com.android.calendar/calendars");
            try {
                managedCursor = context.getContentResolver().query(calendars,
                        null, null, null, null);
            } catch (Exception e) {
                // eat error
            }
            if (managedCursor != null) {
                calendarUriBase = "content://com.android.calendar/";
            }
        }

        // Only the last cursor obtained is closed here; both branches leave at most one non-null
        // cursor.
        if (managedCursor != null) {
            managedCursor.close(); // close the stuff here now after you are done with it!
        }
        return calendarUriBase;
    }

    /**
     * Builds a calendar event for a session and inserts it through the provider found by
     * getCalendarUriBase, returning the new row's URI.
     */
    private Uri MakeNewCalendarEntry(Session ussession) {
        ContentValues event = new ContentValues();
        // The empty-string prefix turns a null title into the text "null" rather than a null
        // column value.
        event.put("title", "" + ussession.title);
        // Events go into calendar 1, with an alarm flag set.
        event.put("calendar_id", 1);
        event.put("description", "" + ussession.conferenceDetails);

        SimpleDateFormat formatter = new SimpleDateFormat(DATE_FORMAT);
        try {
            if (ussession.startTime.contains(".")) {
                formatter.parse(ussession.startDate.trim() + " " + ussession.startTime.replace(".", ":"));
                formatter.parse(ussession.endDate.trim() + " " + ussession.endTime.replace(".", ":"));
            } else {
                formatter.parse(ussession.startDate.trim() + " " + ussession.startTime.trim());
                formatter.parse(ussession.endDate.trim() + " " + ussession.endTime.trim());
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String startdt = null;
        String endtdt = null;
        // Start and end come from the UTC date and time fields, converted to local milliseconds,
        // not from the local startDate/startTime used above.
        startdt = ussession.UtcstartTime.trim();
        endtdt = ussession.UtcendTime.trim();

        if (ussession.startTime.contains(".")) {
            ussession.startTime.replace(".", ":");
        }
        if (ussession.endTime.contains(".")) {
            ussession.endTime.replace(".", ":");
        }


        long start = utilClass.convertUTCtoLocal(ussession.UtcstartDate + " " + startdt);
        long end = utilClass.convertUTCtoLocal(ussession.UtcendDate + " " + endtdt);
        event.put(CalendarContract.Events.DTSTART, start);
        event.put(CalendarContract.Events.DTEND, end);

        event.put("eventLocation", "" + ussession.location);
        // The event time zone is the device's default zone, matching the local milliseconds from
        // convertUTCtoLocal.
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        event.put(CalendarContract.Events.HAS_ALARM, 1);

        String addr = getCalendarUriBase();

        // The events URI is built on whichever calendar provider base getCalendarUriBase found.
        Uri calendars = Uri.parse(addr + "events");
        Uri result = context.getContentResolver().insert(calendars, event);
        return result;
    }

    /**
     * Builds the same event fields as MakeNewCalendarEntry, using CalendarContract column
     * constants, and returns them without inserting anything.
     */
    private ContentValues getContentValue(Session ussession) {
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.TITLE, "" + ussession.title);
        event.put(CalendarContract.Events.CALENDAR_ID, 1);
        event.put(CalendarContract.Events.DESCRIPTION, "" + ussession.conferenceDetails);

        SimpleDateFormat formatter = new SimpleDateFormat(DATE_FORMAT);
        try {
            if (ussession.startTime.contains(".")) {
                formatter.parse(ussession.startDate.trim() + " " + ussession.startTime.replace(".", ":"));
                formatter.parse(ussession.endDate.trim() + " " + ussession.endTime.replace(".", ":"));
            } else {
                formatter.parse(ussession.startDate.trim() + " " + ussession.startTime.trim());
                formatter.parse(ussession.endDate.trim() + " " + ussession.endTime.trim());
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String startdt = null;
        String endtdt = null;
        startdt = ussession.UtcstartTime.trim();
        endtdt = ussession.UtcendTime.trim();

        if (ussession.startTime.contains(".")) {
            ussession.startTime.replace(".", ":");
        }
        if (ussession.endTime.contains(".")) {
            ussession.endTime.replace(".", ":");
        }


        long start = utilClass.convertUTCtoLocal(ussession.UtcstartDate + " " + startdt);
        long end = utilClass.convertUTCtoLocal(ussession.UtcendDate + " " + endtdt);

        event.put(CalendarContract.Events.DTSTART, start);
        event.put(CalendarContract.Events.DTEND, end);

        event.put(CalendarContract.Events.EVENT_LOCATION, "" + ussession.location);
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        event.put(CalendarContract.Events.HAS_ALARM, 1);
        return event;
    }
}
