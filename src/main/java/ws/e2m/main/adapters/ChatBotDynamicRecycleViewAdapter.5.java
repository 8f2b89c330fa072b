package ws.e2m.main.adapters;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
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
import java.util.ArrayList;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.appinterface.RecycleViewScrollSelectionListener;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.AppSettings;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChatBotCardElements;
import ws.e2m.main.models.DynamicBooth;
import ws.e2m.main.models.DynamicMapping;
import ws.e2m.main.models.EntityOptions;
import ws.e2m.main.models.Exhibitor;
import ws.e2m.main.models.PhotoG;
import ws.e2m.main.models.Resource;
import ws.e2m.main.models.Session;
import ws.e2m.main.models.Sponsor;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.fragments.AttendeeFragment;
import ws.e2m.main.screens.fragments.AttendeeProfileFragment;
import ws.e2m.main.screens.fragments.ExSp_FloorMap_Fragment;
import ws.e2m.main.screens.fragments.ExhibitorFragment;
import ws.e2m.main.screens.fragments.Exhibitor_Sponsor_Details_Fragment_new;
import ws.e2m.main.screens.fragments.FloorMapBooth_Fragment;
import ws.e2m.main.screens.fragments.ForumDetails_Fragment;
import ws.e2m.main.screens.fragments.Games_LeaderboardFragment;
import ws.e2m.main.screens.fragments.Message_Attendee_Fragment;
import ws.e2m.main.screens.fragments.MyProfileFragment;
import ws.e2m.main.screens.fragments.PH_ImagePagerFragment;
import ws.e2m.main.screens.fragments.PhotoWallGrid_Fragment;
import ws.e2m.main.screens.fragments.ResourceCategory_Fragment;
import ws.e2m.main.screens.fragments.SessionInfo_Fragment;
import ws.e2m.main.screens.fragments.SessionListFragment;
import ws.e2m.main.screens.fragments.SocialWall_Fragment;
import ws.e2m.main.screens.fragments.SpeakerDetail_Fragment;
import ws.e2m.main.screens.fragments.SpeakerList_Fragment;
import ws.e2m.main.screens.fragments.SponsorFragment;
import ws.e2m.main.screens.fragments.Sponsor_Details_Fragment_new;
import ws.e2m.main.screens.fragments.WayFinderForm_Fragment1;
import ws.e2m.main.screens.fragments.WebFragment;
import ws.e2m.main.util.UtilClass;

public class ChatBotDynamicRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Activity context;

    Fragment fragment;

    UtilClass utilClass;
    DataBaseHandler dataBaseHandler;

    RecycleViewScrollSelectionListener scrollListener;


    // Routes a tapped chat-bot option to its screen, action or bookmark, based on the item type.
    private void doClick(int mainPos, int pos, String eValue, TextView txtView, String eUrl, String splType) {
        // An option whose value lacks the "::0" marker is not routed to a screen here; it is
        // echoed back through the scroll listener as a new chat message, and the method returns
        // before any type dispatch below runs.
        if (eValue.indexOf("::0") == -1) { // plain option: send it back as a chat message
            ChatBotCardElements chatBotCardOptions = new ChatBotCardElements();
            chatBotCardOptions.eValue = eValue;

            if (txtView != null) {
                chatBotCardOptions.eLabel = txtView.getText().toString();
            }
            scrollListener.sendMessage(chatBotCardOptions, "");
            return;
        }

        // A session summary can arrive with no type and no id. In that case the text between the
        // first "(" and the first ")" of the value is taken as the session id, and the type is
        // forced to "sesn". For example, "@se_summary(42)::0" gives an eUrl of "42".
        if (splType.equalsIgnoreCase("") && eValue.startsWith("@se_summary")) {
            if (eUrl.equalsIgnoreCase("")) {
                String sessionName = "";
                int startIndex = eValue.indexOf("(");
                int endIndex = eValue.indexOf(")");
                // Both indexes must be greater than zero; a "(" at index 0 or a missing bracket
                // leaves the type and eUrl unchanged. With the type still empty, no branch below
                // matches and the tap does nothing.
                if (startIndex > 0 && endIndex > 0) {
                    sessionName = eValue.substring(startIndex + 1, endIndex);
                    // Empty brackets, as in "@se_summary()", yield an empty name, so the type is
                    // not forced and the tap is ignored.
                    if (sessionName.length() > 0) {
                        splType = "sesn";
                        eUrl = sessionName;
                    }
                }
            }
        }

        // The type comparisons ignore case, so "SPKR" and "spkr" route the same way. An unknown
        // type falls through every branch silently.
        if (splType.equalsIgnoreCase("spkr")) {
            if (eValue.startsWith("@sp_summary") || eValue.startsWith("@sp_profile")) {
                // The position inside the card's sub-list is stored before navigating, so the chat
                // list can restore its horizontal scroll when the user comes back.
                scrollListener.setSubListLastScrollIndex(pos);


                Bundle bundle = new Bundle();
                bundle.putString("SpeakerId", eUrl);

                SpeakerDetail_Fragment speakerDetail_fragment = new SpeakerDetail_Fragment();
                speakerDetail_fragment.setArguments(bundle);

                // On a tablet, the whole back stack is popped inclusively before the detail pane
                // is replaced, so chat-launched details never pile up. The outer list position is
                // saved only on a phone, where the chat screen itself is replaced.
                if (utilClass.isTablet) {
                    ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    utilClass.startTabletDetailsFragment((MainHome_Activity) context, speakerDetail_fragment, "SpeakerDetail_Fragment", true, true);
                } else {
                    // The position of the outer chat row is saved together with the sub-list
                    // position set above, so both scroll offsets can be restored on return.
                    scrollListener.setLastScrollIndex(mainPos);
                    utilClass.startFragment(context, speakerDetail_fragment, "SpeakerDetail_Fragment");
                }

            } else if (eValue.startsWith("@view_more")) {
                scrollListener.setSubListLastScrollIndex(pos);
                if (utilClass.isTablet) {
                    ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    utilClass.startTabletDetailsFragment((MainHome_Activity) context, new SpeakerList_Fragment(), "SpeakerList_Fragment", true, true);
                } else {
                    scrollListener.setLastScrollIndex(mainPos);
                    utilClass.startFragment(context, new SpeakerList_Fragment(), "SpeakerList_Fragment");
                }
            } else if (eValue.startsWith("@sp_setup_meeting")) {
                scrollListener.setSubListLastScrollIndex(pos);
                setUpSpeakerMeeting(eUrl, mainPos);
            } else if (eValue.startsWith("@sp_start_chat")) {
                scrollListener.setSubListLastScrollIndex(pos);
                startSpeakerChat(eUrl, mainPos);
            } else if (eValue.startsWith("@sp_bookmark")) {
                // The database is opened and closed just around the settings lookup. doBookmark
                // therefore runs with the handler closed and receives the looked-up settings; a
                // null result is passed on as is.
                dataBaseHandler.open();
                // The argument strings passed to getSettingsByType differ per entity kind and must
                // stay matched with the entity code given to doBookmark for the same kind.
                AppSettings settingObj = dataBaseHandler.getSettingsByType(utilClass.currentevents.eventID, "3", "2", "16", "1");
                dataBaseHandler.close();
                // The entity code passed here ("3") and the one used in the settings lookup above
                // are paired per entity. Sessions use "2", attendees "5", exhibitors "7" and
                // sponsors "10".
                doBookmark(settingObj, "3", eUrl, null, txtView);
            }
        } else if (splType.equalsIgnoreCase("sesn")) {

            // The session is looked up once for every "sesn" action, including actions whose
            // branch checks it for null and actions whose branch does not.
            Session currentSession = dataBaseHandler.getSessionByID(utilClass.currentevents.eventID, eUrl);
            if (eValue.startsWith("@se_summary")) {

                scrollListener.setSubListLastScrollIndex(pos);
                // When no session is found for the id, the tap has no visible effect, but the
                // sub-list position has already been stored.
                if (currentSession != null) {

                    Bundle bundleSession = new Bundle();
                    bundleSession.putString("SESSIONID", currentSession.instanceId);
                    // The track title is taken from the session's parent. An empty string is
                    // passed when the parent track is not found, so the key is always present in
                    // the bundle.
                    Session parentTrack = dataBaseHandler.getSessionTrack(currentSession.parentID, utilClass.currentevents.eventID);
                    String trackName = "";
                    if (parentTrack != null)
                        trackName = parentTrack.title;
                    bundleSession.putString("SESSIONTRACKNAME", trackName);
                    // The analytics screen name is reported before the fragment is shown, and only
                    // when the session exists.
                    MyApplication.setScreenNameGa((MainHome_Activity) context, "Session Info");
                    SessionInfo_Fragment sessionInfo = new SessionInfo_Fragment();
                    sessionInfo.setArguments(bundleSession);
                    if (utilClass.isTablet) {
                        ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        utilClass.startTabletDetailsFragment((MainHome_Activity) context, sessionInfo, "SessionInfo_Fragment", true, true);
                    } else {
                        scrollListener.setLastScrollIndex(mainPos);
                        utilClass.startFragment(context, sessionInfo, "SessionInfo_Fragment");
                    }
                }


            } else if (eValue.startsWith("@view_more")) {
                scrollListener.setSubListLastScrollIndex(pos);
                if (utilClass.isTablet) {
                    ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    utilClass.startTabletDetailsFragment((MainHome_Activity) context, new SessionListFragment(), "SessionListFragment", true, true);
                } else {
                    scrollListener.setLastScrollIndex(mainPos);
                    utilClass.startFragment(context, new SessionListFragment(), "SessionListFragment");
                }
            } else if (eValue.startsWith("@se_bookmark")) {
                // The bookmark settings for a session come from its entity options rather than
                // from getSettingsByType. Only the image, offset image, offset-name flag and name
                // fields are copied; without entity options, null settings are passed on.
                dataBaseHandler.open();
                EntityOptions mainEntityObj = utilClass.getSessionEntity(dataBaseHandler, currentSession, "1");
                AppSettings settingsObj = null;
                if (mainEntityObj != null) {
                    settingsObj = new AppSettings();
                    settingsObj.OffsetImageURL = mainEntityObj.ImageURI2;
                    settingsObj.isOffsetName = mainEntityObj.NameOff;
                    settingsObj.imageUrl = mainEntityObj.ImageURI;
                    settingsObj.name = mainEntityObj.Name;
                }
                dataBaseHandler.close();
                doBookmark(settingsObj, "2", eUrl, null, txtView);
            } else if (eValue.startsWith("@se_agenda_add") || eValue.startsWith("@se_agenda_rem")) {
                scrollListener.setSubListLastScrollIndex(pos);
                // The status is computed before the network check, so it reflects the local
                // database even when the device is offline.
                String sessionStatus = utilClass.checkSessionStatus(currentSession, dataBaseHandler);
                // The removable check runs only when the session is already in the itinerary;
                // otherwise it stays false.
                boolean sessionAdded = dataBaseHandler.isSessionExistsInItinerary(utilClass.currentevents.eventID, utilClass.user.userID, currentSession.instanceId);
                boolean isRemovableSessionExistsInItinerary = false;
                if (sessionAdded)
                    isRemovableSessionExistsInItinerary = dataBaseHandler.isRemovableSessionExistsInItinerary(utilClass.currentevents.eventID, utilClass.user.userID, currentSession.instanceId);
                // Without a network connection, no add, remove or waitlist action is taken and the
                // row is not refreshed. The tap then has no visible effect beyond the stored
                // sub-list position.
                if (UtilClass.isNetworkAvailable(context)) {
                    boolean isSessionAvaliableForRegistration = utilClass.isSessionAvaliableForRegistration(currentSession);
                    // Registration outside the allowed date range shows the event's configured
                    // message and returns before any change. The row is not refreshed in that
                    // case.
                    if (!isSessionAvaliableForRegistration) {
                        String msg = dataBaseHandler.getSettingValuebyName("sess_cap_set_cap_daterange_invalid", utilClass.currentevents.eventID);
                        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                        return;
                    }
                    // A session already in the itinerary is only ever removed here, never
                    // re-added, and only if it is flagged removable. A non-removable entry is left
                    // untouched, but the row is still refreshed below.
                    if (sessionAdded) {
                        if (isRemovableSessionExistsInItinerary) {
                            utilClass.removeFromMyAgenda(dataBaseHandler, currentSession, utilClass.currentevents.eventID, eUrl, utilClass.user.userID, true, context);
                            // The analytics label depends on whether capacity is enabled for the
                            // session. The removal itself is the same in both cases.
                            if (currentSession.CapacityEnabled.equalsIgnoreCase("true")) {
                                MyApplication.setGATracking(context, "Session", currentSession.title, "DeRegister", null);
                            } else {
                                MyApplication.setGATracking(context, "Session", currentSession.title, "Remove MyAgenda", null);
                            }
                        }

                    } else if (sessionStatus.equalsIgnoreCase("1")) {
                        utilClass.addToMyItienary(dataBaseHandler, utilClass.currentevents.eventID, eUrl, utilClass.user.userID, context);
                        MyApplication.setGATracking(context, "Session", currentSession.title, "Add To MyAgenda", null);
                    } else if (sessionStatus.equalsIgnoreCase("2")) //Session Status  Wait
                    {
                        // The waitlist add waits for the user to press Confirm. This is why the
                        // row refresh below can run before the itinerary actually changes for this
                        // status.
                        final Dialog confirmationDialog = new Dialog(context);
                        confirmationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        confirmationDialog.setContentView(R.layout.custom_alert_dialog);
                        TextView tv_cancel = (TextView) confirmationDialog.findViewById(R.ViewIds.tv_cancel);
                        TextView tv_yes = (TextView) confirmationDialog.findViewById(R.ViewIds.tv_yes);
                        TextView tv_message = (TextView) confirmationDialog.findViewById(R.ViewIds.tv_message);
                        tv_yes.setText("Confirm");
                        tv_cancel.setText("Cancel");
                        tv_message.setText(dataBaseHandler.getSettingValuebyName("sess_cap_set_msg_wait_confirmation", utilClass.currentevents.eventID));
                        ((TextView) confirmationDialog.findViewById(R.ViewIds.tv_app_name)).setTextColor(utilClass.currentevents.Branding.getFont());
                        confirmationDialog.findViewById(R.ViewIds.v_sep).setBackgroundColor(utilClass.currentevents.Branding.getFont());
                        // Confirm is explicitly enabled, because the shared dialog layout may
                        // define it otherwise.
                        tv_yes.setEnabled(true);
                        tv_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                confirmationDialog.dismiss();
                            }
                        });
                        tv_yes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                MyApplication.setGATracking(context, "Session", currentSession.title, "Add To WaitList", null);
                                // The dialog adds the session by its instanceId, while the other
                                // add paths use eUrl; both name the same session here.
                                utilClass.addToMyItienary(dataBaseHandler, utilClass.currentevents.eventID, currentSession.instanceId, utilClass.user.userID, context);
                                confirmationDialog.dismiss();
                            }
                        });
                        // The isShowing guard keeps the dialog from being shown twice for this
                        // instance.
                        if (!confirmationDialog.isShowing()) confirmationDialog.show();
                    } else if (sessionStatus.equalsIgnoreCase("3"))
                    {
                        utilClass.removeFromMyAgenda(dataBaseHandler, currentSession, utilClass.currentevents.eventID, eUrl, utilClass.user.userID, true, context);
                        MyApplication.setGATracking(context, "Session", currentSession.title, "Remove From WaitList", null);
                    } else if (sessionStatus.equalsIgnoreCase("7"))
                    {
                        utilClass.addToMyItienary(dataBaseHandler, utilClass.currentevents.eventID, eUrl, utilClass.user.userID, context);
                        MyApplication.setGATracking(context, "Session", currentSession.title, "Register to Agenda", null);
                    }
                    // The outer position is stored and that row is rebuilt, so the add/remove
                    // label on the card reflects the new itinerary state.
                    scrollListener.setLastScrollIndex(mainPos);
                    notifyItemChanged(mainPos);
                }
            } else if (eValue.startsWith("@se_cal_add")) {
                ContentResolver cr = context.getContentResolver();
                // A session already found in the device calendar is still marked as added in the
                // local database, so the app's flag matches the calendar even if it was cleared
                // before.
                if (checkSessionExists(cr, currentSession)) {
                    dataBaseHandler.open();
                    dataBaseHandler.addorremoveFromCalender(currentSession.instanceId, 1);
                    dataBaseHandler.close();
                    Toast.makeText(context, "'" + currentSession.title + "': Session already exists in calendar", Toast.LENGTH_LONG).show();
                } else {
                    MyApplication.setGATracking(context, "Session", currentSession.title, "Add to calendar", null);
                    try {
                        // Below API 14, CalendarContract is unavailable. The event is inserted
                        // through the older provider, and a reminder is attached using the new
                        // event's id taken from the last path segment of the returned URI.
                        if (Build.VERSION.SDK_INT < 14) {
                            Uri reminderURI = Uri.parse(getCalendarUriBase() + "reminders");
                            Uri url = MakeNewCalendarEntry(currentSession);

                            ContentValues values = new ContentValues();
                            // The event id is parsed from the URI returned by the insert. A
                            // non-numeric segment throws, is caught below, and leaves the local
                            // flag unset.
                            values.put("event_id", Long.parseLong(url.getLastPathSegment()));//event_id
                            // Method 1 with 10 minutes sets a reminder that fires ten minutes
                            // before the session starts.
                            values.put("method", 1);//method=1
                            values.put("minutes", 10); // 10 minutes
                            context.getContentResolver().insert(reminderURI, values);
                            dataBaseHandler.open();
                            dataBaseHandler.addorremoveFromCalender(currentSession.instanceId, 1);
                            dataBaseHandler.close();
                            Toast.makeText(context, "'" + currentSession.title + "': Session has been successfully added to the calendar",
                                    Toast.LENGTH_LONG).show();

                        } else {
                            // On API 14 and above, only the event row is inserted through
                            // CalendarContract, with no reminder. The local flag and the toast
                            // follow only if the insert does not throw.
                            try {
                                ContentResolver cr1 = context.getContentResolver();
                                ContentValues values1 = getContentValue(currentSession);
                                cr1.insert(CalendarContract.Events.CONTENT_URI, values1);
                                // The local calendar flag is written after the insert, so a failed
                                // insert leaves the session not marked as added.
                                dataBaseHandler.open();
                                dataBaseHandler.addorremoveFromCalender(currentSession.instanceId, 1);
                                dataBaseHandler.close();
                                Toast.makeText(context, "'" + currentSession.title + "': Session has been successfully added to the calendar",
                                        Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                e.printStackTrace();

                            }

                        }
                    } catch (Exception ex) {
                        System.out.println("-------" + ex);

                    }
                }
            } else if (eValue.startsWith("@se_loc_route")) {
                scrollListener.setSubListLastScrollIndex(pos);
                if (currentSession != null) {
                    // The floor map is resolved from the session's location id, and the location
                    // name is passed as the floor name for the route form.
                    String FloormapId = dataBaseHandler.getFloorMapIDbyLocationID(currentSession.locationID);
                    Bundle bundleloc = new Bundle();
                    bundleloc.putBoolean("IS_NAV_FROM_LOC_DETAILS", true);
                    bundleloc.putString("LOCATION_ID", currentSession.locationID);
                    bundleloc.putString("DFLOORMAPID", FloormapId);
                    bundleloc.putString("FLOOR_NAME", currentSession.location);
                    MyApplication.setScreenNameGa((MainHome_Activity) context, "WayFinderForm");
                    WayFinderForm_Fragment1 wayFinderForm_Fragment = new WayFinderForm_Fragment1();
                    wayFinderForm_Fragment.setArguments(bundleloc);
                    // Unlike most detail screens, the way-finder is added to the list pane on a
                    // tablet without popping the back stack. No outer scroll position is saved on
                    // either device.
                    if (utilClass.isTablet) {
                        utilClass.startTabletListFragmentAdd((MainHome_Activity) context, wayFinderForm_Fragment, "WayFinderForm_Fragment1", false, null, null);
                    } else {
                        utilClass.startFragment(context, wayFinderForm_Fragment, "WayFinderForm_Fragment1");
                    }
                }
            } else if (eValue.startsWith("@se_res_list")) {
                // Resources mapped to the session are fetched first. When there are none, the tap
                // is ignored and no scroll position is stored.
                ArrayList<Resource> resourceList = dataBaseHandler.getMappedResourceList(utilClass.currentevents.eventID, currentSession.instanceId, "2", null);
                if (resourceList != null && !resourceList.isEmpty()) {
                    scrollListener.setSubListLastScrollIndex(pos);

                    if (currentSession != null) {
                        Bundle bundleSession = new Bundle();
                        bundleSession.putString("INSTANCEID", currentSession.instanceId);
                        bundleSession.putBoolean("ISPRESENTATION", false);
                        bundleSession.putString("SESSIONNAME", currentSession.title);
                        bundleSession.putBoolean("ISENTITYRESOURCE", true);
                        // The instance name shown by the resource screen is built from the title,
                        // for example "Session (Keynote)".
                        bundleSession.putString("instanceName", "Session (" + currentSession.title + ")");
                        MyApplication.setScreenNameGa((MainHome_Activity) context, "Resources");
                        ResourceCategory_Fragment myResourceFragment = new ResourceCategory_Fragment();
                        myResourceFragment.setArguments(bundleSession);
                        if (utilClass.isTablet) {
                            ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            utilClass.startTabletDetailsFragment((MainHome_Activity) context, myResourceFragment, "ResourceCategory_Fragment", true, true);
                        } else {
                            scrollListener.setLastScrollIndex(mainPos);
                            utilClass.startFragment(context, myResourceFragment, "ResourceCategory_Fragment");
                        }
                    }
                }
            }
        } else if (splType.equalsIgnoreCase("atnd")) {
            if (eValue.startsWith("@at_summary")) {
                // The attendee is loaded through the activity's own database handler, not this
                // adapter's. This requires the context to be a MainHome_Activity.
                Attendee currentAttendee = utilClass.getAttendeDetail(eUrl, ((MainHome_Activity) context).databaseHandler);
                if (currentAttendee != null) {
                    scrollListener.setSubListLastScrollIndex(pos);
                    ((MainHome_Activity) context).currentAttendee = currentAttendee;
                    MyApplication.setGATracking((MainHome_Activity) context, "Attendee", ((MainHome_Activity) context).currentAttendee.attendeeName, "View attendee", null);
                    System.out.println("----------ATTENDEE ID:-----" + ((MainHome_Activity) context).currentAttendee.toString());

                    // Tapping your own entry opens your editable profile instead of the public
                    // attendee profile. This needs a signed-in user with a non-blank id that
                    // matches, ignoring case.
                    if (utilClass.user != null && utilClass.user.userID.trim().length() > 0 && utilClass.user.userID.equalsIgnoreCase(((MainHome_Activity) context).currentAttendee.attendeeID)) {
                        if (utilClass.isTablet) {
                            ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            utilClass.startTabletDetailsFragment((MainHome_Activity) context, new MyProfileFragment(), "MyProfileFragment", true, true);
                        } else {
                            scrollListener.setLastScrollIndex(mainPos);
                            utilClass.startFragment(context, new MyProfileFragment(), "MyProfileFragment");
                        }

                    } else {
                        Bundle bundle = new Bundle();

                        AttendeeProfileFragment attendeeProfileFragment = new AttendeeProfileFragment();
                        attendeeProfileFragment.setArguments(bundle);

                        if (utilClass.isTablet) {
                            ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            // The tablet and phone transactions use different tags for the same
                            // attendee profile fragment. Anything that looks the fragment up by
                            // tag must use the tag for the device type.
                            utilClass.startTabletDetailsFragment((MainHome_Activity) context, attendeeProfileFragment, "AttendesDetail_Fragment", true, true);
                        } else {
                            scrollListener.setLastScrollIndex(mainPos);
                            utilClass.startFragment(context, attendeeProfileFragment, "AttendeeProfileFragment");
                        }
                    }

                }
            } else if (eValue.startsWith("@view_more")) {
                scrollListener.setSubListLastScrollIndex(pos);
                if (utilClass.isTablet) {
                    ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    utilClass.startTabletDetailsFragment((MainHome_Activity) context, new AttendeeFragment(), "AttendeeFragment", true, true);
                } else {
                    scrollListener.setLastScrollIndex(mainPos);
                    utilClass.startFragment(context, new AttendeeFragment(), "AttendeeFragment");
                }
            } else if (eValue.startsWith("@at_locate")) {
                // Locating an attendee only writes to standard output; it does not navigate.
                System.out.println("---------------------" + mainPos + " " + eUrl);
            } else if (eValue.startsWith("@at_start_chat")) {
                scrollListener.setSubListLastScrollIndex(pos);
                startAttendeeChat(eUrl, mainPos);
            } else if (eValue.startsWith("@at_setup_meeting")) {
                scrollListener.setSubListLastScrollIndex(pos);
                setUpAttendeeMeeting(eUrl, mainPos);
            } else if (eValue.startsWith("@at_bookmark")) {
                dataBaseHandler.open();
                AppSettings settingObj = dataBaseHandler.getSettingsByType(utilClass.currentevents.eventID, "5", "2", "42", "1");
                dataBaseHandler.close();
                doBookmark(settingObj, "5", eUrl, null, txtView);
            }
        } else if (splType.equalsIgnoreCase("exbt")) {
            if (eValue.startsWith("@ex_summary")) {
                scrollListener.setSubListLastScrollIndex(pos);
                Bundle bundle = new Bundle();
                bundle.putString("EXHIBITORID", eUrl);
                Exhibitor_Sponsor_Details_Fragment_new exhibitor_Sponsor_Details_Fragment = new Exhibitor_Sponsor_Details_Fragment_new();
                exhibitor_Sponsor_Details_Fragment.setArguments(bundle);

                if (utilClass.isTablet) {
                    ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    utilClass.startTabletDetailsFragment((MainHome_Activity) context, exhibitor_Sponsor_Details_Fragment, "exhibitor_Sponsor_Details_Fragment", true, true);
                } else {
                    scrollListener.setLastScrollIndex(mainPos);
                    utilClass.startFragment(context, exhibitor_Sponsor_Details_Fragment, "exhibitor_Sponsor_Details_Fragment_new");
                }

            } else if (eValue.startsWith("@view_more")) {
                scrollListener.setSubListLastScrollIndex(pos);
                if (utilClass.isTablet) {
                    ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    utilClass.startTabletDetailsFragment((MainHome_Activity) context, new ExhibitorFragment(), "ExhibitorFragment", true, true);
                } else {
                    scrollListener.setLastScrollIndex(mainPos);
                    utilClass.startFragment(context, new ExhibitorFragment(), "ExhibitorFragment");
                }
            } else if (eValue.startsWith("@ex_location")) {
                // A location is shown only for exhibitors flagged as in a booth. Otherwise only
                // the debug line below runs.
                Exhibitor currentExhibitor = dataBaseHandler.getExhibitorByID(utilClass.currentevents.eventID, eUrl);
                if (currentExhibitor != null && currentExhibitor.isInBooth.equalsIgnoreCase("true")) {
                    ArrayList<DynamicMapping> dynamicMappingArrayList = dataBaseHandler.getDynamicMapping(utilClass.currentevents.eventID, "", "", "", currentExhibitor.instanceId);
                    // More than one mapping means several booths, so the booth list screen is
                    // opened. Exactly one mapping, or none, goes through the single-booth path
                    // below.
                    if (dynamicMappingArrayList != null && !dynamicMappingArrayList.isEmpty() && dynamicMappingArrayList.size() > 1) {
                        ////Multiple booth
                        scrollListener.setSubListLastScrollIndex(pos);
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("exhibitorId", currentExhibitor.instanceId);
                        bundle1.putBoolean("isShowLocationBooth", true);
                        FloorMapBooth_Fragment floorMapBooth_fragment = new FloorMapBooth_Fragment();
                        floorMapBooth_fragment.setArguments(bundle1);
                        if (utilClass.isTablet) {
                            ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            utilClass.startTabletDetailsFragment((MainHome_Activity) context, floorMapBooth_fragment, "FloorMapBooth_Fragment", true, true);
                        } else {
                            scrollListener.setLastScrollIndex(mainPos);
                            utilClass.startFragment(context, floorMapBooth_fragment, "FloorMapBooth_Fragment");
                        }
                    } else {
                        // In the single-booth path, the mapping and then its booth must both
                        // exist. Either lookup returning null shows the same "no booth" toast and
                        // keeps the current screen.
                        DynamicMapping dynamicMapping = dataBaseHandler.getDynamicMappingObject(utilClass.currentevents.eventID, "", "", "", currentExhibitor.instanceId);
                        if (dynamicMapping != null) {
                            DynamicBooth dynamicBooth = dataBaseHandler.getDynamicBoothByID(utilClass.currentevents.eventID, dynamicMapping.RoomID, dynamicMapping.FloormapID);
                            if (dynamicBooth != null) {
                                scrollListener.setSubListLastScrollIndex(pos);
                                Bundle bundle2 = new Bundle();
                                bundle2.putString("FloorMapID", dynamicBooth.FloorMapID);
                                bundle2.putString("RoomID", dynamicBooth.RoomID);
                                bundle2.putString("RoomName", dynamicBooth.RoomName);
                                // The booth's left and top values are passed as strings under the
                                // keys Xpos and Ypos. The floor-map screen uses them to place the
                                // booth marker.
                                bundle2.putString("Xpos", dynamicBooth.Left);
                                bundle2.putString("Ypos", dynamicBooth.Top);
                                bundle2.putBoolean("isShowLocationBooth", true);

                                ExSp_FloorMap_Fragment exSp_floorMap = new ExSp_FloorMap_Fragment();
                                exSp_floorMap.setArguments(bundle2);
                                if (utilClass.isTablet) {
                                    ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                    utilClass.startTabletDetailsFragment((MainHome_Activity) context, exSp_floorMap, "ExSp_FloorMap_Fragment", true, true);
                                } else {
                                    scrollListener.setLastScrollIndex(mainPos);
                                    utilClass.startFragment(context, exSp_floorMap, "ExSp_FloorMap_Fragment");
                                }
                            } else {
                                Toast.makeText(context, context.getString(R.string.exhibitor_sponser_not_booth), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(context, context.getString(R.string.exhibitor_sponser_not_booth), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                System.out.println("---------------------" + mainPos + " " + eUrl);
            } else if (eValue.startsWith("@ex_add_to_contact")) {
                addExhibitorContact(eUrl);
            } else if (eValue.startsWith("@ex_website")) {
                scrollListener.setSubListLastScrollIndex(pos);
                viewExhibitorWebsite(eUrl);
            } else if (eValue.startsWith("@ex_bookmark")) {
                dataBaseHandler.open();
                AppSettings settingObj = dataBaseHandler.getSettingsByType(utilClass.currentevents.eventID, "7", "2", "21", "1");
                dataBaseHandler.close();
                doBookmark(settingObj, "7", eUrl, null, txtView);
            } else if (eValue.startsWith("@ex_get_in_touch")) {
                Exhibitor exhibitor = dataBaseHandler.getExhibitorByID(utilClass.currentevents.eventID, eUrl);
                if (exhibitor != null && exhibitor.meetingAttendeeList != null && exhibitor.meetingAttendeeList.trim().length() > 0) {
                    // The meeting contact list is a comma-separated list of attendee ids. The
                    // current user's id is dropped, ignoring case, and the rest are re-joined; for
                    // example, "a,b,me" becomes "a,b" when the user is "me".
                    String[] attendeeIds = exhibitor.meetingAttendeeList.split(","); //Messages
                    String allattendeeIds = null;
                    if (attendeeIds != null && attendeeIds.length > 0) {
                        for (String attendeeId : attendeeIds) {
                            if (!attendeeId.equalsIgnoreCase(utilClass.user.userID)) {
                                // The joined list starts as null so that a list with only the
                                // current user stays null and skips navigation.
                                if (allattendeeIds == null)
                                    allattendeeIds = new String(attendeeId);
                                else {
                                    allattendeeIds = allattendeeIds + "," + attendeeId;
                                }
                            }
                        }
                    }
                    // Messaging opens only if at least one other attendee remains and the menu
                    // item with id 14 is enabled for the event.
                    if (allattendeeIds != null && allattendeeIds.length() > 0 && dataBaseHandler.getMenuAvailablity(utilClass.currentevents.eventID, String.valueOf(14))) {
                        scrollListener.setSubListLastScrollIndex(pos);
                        Bundle bundle = new Bundle();
                        bundle.putString("ATTENDEEIDS", allattendeeIds);
                        Message_Attendee_Fragment message_attendee_fragment = new Message_Attendee_Fragment();
                        message_attendee_fragment.setArguments(bundle);
                        if (utilClass.isTablet) {
                            ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            // The message screen is added to the tablet's list pane after the back
                            // stack is cleared, not shown in the detail pane.
                            utilClass.startTabletListFragmentAdd((MainHome_Activity) context, message_attendee_fragment, "Message_Attendee_Fragment", false, null, null);
                        } else {
                            scrollListener.setLastScrollIndex(mainPos);
                            utilClass.startFragment(context, message_attendee_fragment, "Message_Attendee_Fragment");
                        }
                    }
                }
                System.out.println("---------------------" + mainPos + " " + eUrl);
            }
        } else if (splType.equalsIgnoreCase("scwl")) {
            if (eValue.startsWith("@sc_view_post")) {
                scrollListener.setSubListLastScrollIndex(pos);
                Bundle bundle = new Bundle();
                bundle.putString("TOPICID", eUrl);
                ForumDetails_Fragment forumDetails_fragment = new ForumDetails_Fragment();
                forumDetails_fragment.setArguments(bundle);
                if (utilClass.isTablet) {
                    ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    utilClass.startTabletDetailsFragment((MainHome_Activity) context, forumDetails_fragment, "ForumDetails_Fragment", true, true);
                } else {
                    scrollListener.setLastScrollIndex(mainPos);
                    utilClass.startFragment(context, forumDetails_fragment, "ForumDetails_Fragment");
                }

            } else if (eValue.startsWith("@view_more")) {
                scrollListener.setSubListLastScrollIndex(pos);

                if (utilClass.isTablet) {
                    ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    utilClass.startTabletDetailsFragment((MainHome_Activity) context, new SocialWall_Fragment(), "SocialWall_Fragment", true, true);
                } else {
                    scrollListener.setLastScrollIndex(mainPos);
                    utilClass.startFragment(context, new SocialWall_Fragment(), "SocialWall_Fragment");
                }
            } else if (eValue.startsWith("@sc_post_by")) {

            }
        } else if (splType.equalsIgnoreCase("phwl")) {
            if (eValue.startsWith("@ph_view_details")) {
                // The photo id lookup returns a list; only its first entry supplies the category,
                // id and caption for the pager. An empty result ignores the tap.
                ArrayList<PhotoG> photoGList = dataBaseHandler.getPhotoByIds(utilClass.currentevents.eventID, eUrl);
                if (photoGList != null && !photoGList.isEmpty()) {
                    PhotoG photoG = photoGList.get(0);
                    scrollListener.setSubListLastScrollIndex(pos);
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("CATEGORY", photoG.category);
                    bundle1.putString("INSTANCEID", photoG.ID);
                    bundle1.putString("TITLE", photoG.caption);
                    PH_ImagePagerFragment ph_imagePagerFragment = new PH_ImagePagerFragment();
                    ph_imagePagerFragment.setArguments(bundle1);
                    if (utilClass.isTablet) {
                        ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        utilClass.startTabletDetailsFragment((MainHome_Activity) context, ph_imagePagerFragment, "PH_ImagePagerFragment", true, true);
                    } else {
                        scrollListener.setLastScrollIndex(mainPos);
                        utilClass.startFragment(context, ph_imagePagerFragment, "PH_ImagePagerFragment");
                    }
                }
            } else if (eValue.startsWith("@view_more")) {
                scrollListener.setSubListLastScrollIndex(pos);
                if (utilClass.isTablet) {
                    ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    utilClass.startTabletDetailsFragment((MainHome_Activity) context, new PhotoWallGrid_Fragment(), "PhotoWallGrid_Fragment", true, true);
                } else {
                    scrollListener.setLastScrollIndex(mainPos);
                    utilClass.startFragment(context, new PhotoWallGrid_Fragment(), "PhotoWallGrid_Fragment");
                }
            } else if (eValue.startsWith("@ph_post_by")) {

            }
        } else if (splType.equalsIgnoreCase("ldbd")) {
            // The leaderboard profile action mirrors the attendee summary, but it stores the
            // sub-list position before the attendee lookup, even when the attendee is not found.
            if (eValue.startsWith("@lb_view_profile")) {
                scrollListener.setSubListLastScrollIndex(pos);
                Attendee currentAttendee = utilClass.getAttendeDetail(eUrl, ((MainHome_Activity) context).databaseHandler);
                if (currentAttendee != null) {
                    ((MainHome_Activity) context).currentAttendee = currentAttendee;
                    MyApplication.setGATracking((MainHome_Activity) context, "Attendee", ((MainHome_Activity) context).currentAttendee.attendeeName, "View attendee", null);

                    System.out.println("----------ATTENDEE ID:-----" + ((MainHome_Activity) context).currentAttendee.toString());

                    if (utilClass.user != null && utilClass.user.userID.trim().length() > 0 && utilClass.user.userID.equalsIgnoreCase(((MainHome_Activity) context).currentAttendee.attendeeID)) {
                        if (utilClass.isTablet) {
                            ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            utilClass.startTabletDetailsFragment((MainHome_Activity) context, new MyProfileFragment(), "MyProfileFragment", true, true);
                        } else {
                            scrollListener.setLastScrollIndex(mainPos);
                            utilClass.startFragment(context, new MyProfileFragment(), "MyProfileFragment");
                        }

                    } else {
                        Bundle bundle = new Bundle();

                        AttendeeProfileFragment attendeeProfileFragment = new AttendeeProfileFragment();
                        attendeeProfileFragment.setArguments(bundle);

                        if (utilClass.isTablet) {
                            ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            utilClass.startTabletDetailsFragment((MainHome_Activity) context, attendeeProfileFragment, "AttendesDetail_Fragment", true, true);
                        } else {
                            scrollListener.setLastScrollIndex(mainPos);
                            utilClass.startFragment(context, attendeeProfileFragment, "AttendeeProfileFragment");
                        }
                    }
                }

            } else if (eValue.startsWith("@view_more")) {
                scrollListener.setSubListLastScrollIndex(pos);
                if (utilClass.isTablet) {
                    ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    utilClass.startTabletDetailsFragment((MainHome_Activity) context, new Games_LeaderboardFragment(), "Games_LeaderboardFragment", true, true);
                } else {
                    scrollListener.setLastScrollIndex(mainPos);
                    utilClass.startFragment(context, new Games_LeaderboardFragment(), "Games_LeaderboardFragment");
                }
            }
        } else if (splType.equalsIgnoreCase("spnr")) {
            if (eValue.startsWith("@spn_summary")) {
                // A sponsor with view type "1" opens the native detail screen. Any other view type
                // opens the sponsor website in a web view, and only when a website is set.
                // Otherwise the tap shows nothing.
                Sponsor sponsor = dataBaseHandler.getSponsorByID(utilClass.currentevents.eventID, eUrl);
                if (sponsor != null) {
                    scrollListener.setSubListLastScrollIndex(pos);
                    // Analytics is recorded for every found sponsor, even when neither screen can
                    // be opened.
                    MyApplication.setGATracking(context, "Sponsors", sponsor.sponsorname, "Sponsors viewed", null);
                    if (sponsor.viewType.equalsIgnoreCase("1")) {

                        Bundle bundle = new Bundle();
                        bundle.putString("SPONSORID", sponsor.instanceId);
                        Sponsor_Details_Fragment_new sponsor_Details_Fragment = new Sponsor_Details_Fragment_new();
                        sponsor_Details_Fragment.setArguments(bundle);

                        if (utilClass.isTablet) {
                            ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            utilClass.startTabletDetailsFragment((MainHome_Activity) context, sponsor_Details_Fragment, "Sponsor_Details_Fragment_new", true, true);
                        } else {
                            scrollListener.setLastScrollIndex(mainPos);
                            utilClass.startFragment(context, sponsor_Details_Fragment, "Sponsor_Details_Fragment_new");
                        }
                    } else if (!UtilClass.isNullOrBlank(sponsor.website)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("TITLE", sponsor.sponsorname);
                        bundle.putString("URL", sponsor.website);
                        WebFragment webFragment = new WebFragment();
                        webFragment.setArguments(bundle);
                        if (utilClass.isTablet) {
                            ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            utilClass.startTabletDetailsFragment((MainHome_Activity) context, webFragment, "WebFragment", true, true);
                        } else {
                            scrollListener.setLastScrollIndex(mainPos);
                            utilClass.startFragment(context, webFragment, "WebFragment");
                        }
                    }

                }
            } else if (eValue.startsWith("@view_more")) {
                scrollListener.setSubListLastScrollIndex(pos);
                if (utilClass.isTablet) {
                    ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    utilClass.startTabletDetailsFragment((MainHome_Activity) context, new SponsorFragment(), "SponsorFragment", true, true);
                } else {
                    scrollListener.setLastScrollIndex(mainPos);
                    utilClass.startFragment(context, new SponsorFragment(), "SponsorFragment");
                }
            } else if (eValue.startsWith("@spn_bookmark")) {
                dataBaseHandler.open();
                AppSettings settingObj = dataBaseHandler.getSettingsByType(utilClass.currentevents.eventID, "10", "2", "29", "1");
                dataBaseHandler.close();
                doBookmark(settingObj, "10", eUrl, null, txtView);
            }
        }
    }
}
