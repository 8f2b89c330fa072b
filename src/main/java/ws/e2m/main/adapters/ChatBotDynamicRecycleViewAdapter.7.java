package ws.e2m.main.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.appinterface.RecycleViewScrollSelectionListener;
import ws.e2m.main.asynctask.BookmarkNew_Task;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.AppSettings;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChatBotObject;
import ws.e2m.main.models.MeetingConfigurationAttendee;
import ws.e2m.main.models.MeetingConfigurationGenuis;
import ws.e2m.main.models.Session;
import ws.e2m.main.models.Speaker;
import ws.e2m.main.parser.ParseBookmarkNew;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.fragments.MeetingDateChooserFragment;
import ws.e2m.main.screens.fragments.MessageDetail_Fragment;
import ws.e2m.main.uielements.DotProgressBar;
import ws.e2m.main.util.UtilClass;

/**
 * Adapter for the chat-bot list. Top-level rows come from items. Rows holding entity lists get a
 * nested horizontal RecyclerView, and HorizontalRVAdapter reads the owning row back out of items
 * by its row index.
 */
public class ChatBotDynamicRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Object> items = new ArrayList<>();
    String DATE_FORMAT;

    DataBaseHandler dataBaseHandler;
    UtilClass utilClass;

    Fragment fragment;
    Activity context;
    RecycleViewScrollSelectionListener scrollListener;

    @SuppressLint("NewApi")
    private boolean checkSessionExists(final ContentResolver cr, Session currentSession) {

        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
        String inputStartDate = null, inputEndDate = null;
        Date parsedInputStartDate = null, parsedInputEndDate = null;
        try {
            // A time like "10.30" is rewritten as "10:30" before parsing, so that it can match a
            // colon-based DATE_FORMAT.
            if (currentSession.startTime.contains(".")) {
                inputStartDate = currentSession.startDate.trim() + " " + currentSession.startTime.replace(".", ":");
                parsedInputStartDate = sdf.parse(inputStartDate);
                inputEndDate = currentSession.endDate.trim() + " " + currentSession.endTime.replace(".", ":");
                parsedInputEndDate = sdf.parse(inputEndDate);
            } else {
                inputStartDate = currentSession.startDate.trim() + " " + currentSession.startTime.trim();
                parsedInputStartDate = sdf.parse(inputStartDate);
                inputEndDate = currentSession.endDate.trim() + " " + currentSession.endTime.trim();
                parsedInputEndDate = sdf.parse(inputEndDate);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }


        Cursor cur = null;
        String[] EVENT_PROJECTION = new String[]{
                CalendarContract.Events.CALENDAR_ID,            // 0
                CalendarContract.Events.TITLE,                  // 1
                CalendarContract.Events.DESCRIPTION,            // 2
                CalendarContract.Events.DTSTART,                // 3
                CalendarContract.Events.DTEND,                  // 4
                CalendarContract.Events.EVENT_LOCATION          // 5
        };
        // Matches every event row whose DELETED flag is not 1, across all calendars. The title and
        // time filtering happens in the loop below.
        String selection = "( (" + CalendarContract.Events.DELETED + " != " + 1 + ") )";

        String[] selectionArgs = null;

        // Submit the query and get a Cursor object back.
        cur = cr.query(CalendarContract.Events.CONTENT_URI, EVENT_PROJECTION, selection,
                selectionArgs, null);
        // The cursor is moved to the first row before the loop. Each pass reads the current row
        // and advances at the end, so the loop visits exactly getCount() rows.
        cur.moveToFirst();

        String[] IDs = new String[cur.getCount()];

        String utcStartTime = currentSession.UtcstartTime.trim();
        String utcEndTime = currentSession.UtcendTime.trim();

        // String.replace returns a new string, and the result is not stored here. startTime and
        // endTime keep their original text.
        if (currentSession.startTime.contains(".")) {
            currentSession.startTime.replace(".", ":");
        }
        if (currentSession.endTime.contains(".")) {
            currentSession.endTime.replace(".", ":");
        }

        // Start and end in millis, built from the UTC date plus the trimmed UTC time. They are
        // compared with DTSTART and DTEND, which are read as strings and parsed with
        // Long.parseLong.
        long startdate = utilClass.convertUTCtoLocal(currentSession.UtcstartDate + " " + utcStartTime);
        long enddate = utilClass.convertUTCtoLocal(currentSession.UtcendDate + " " + utcEndTime);

        boolean returnValue = false;

        for (int i = 0; i < IDs.length; i++) {
            // Rows with a null or blank title are skipped before any of the parsing or comparing
            // below.
            if (cur.getString(1) != null && cur.getString(1).trim().length() > 0) {
                if (cur.getString(1).equalsIgnoreCase(currentSession.title)
                        && Long.parseLong(cur.getString(3)) == startdate
                        && Long.parseLong(cur.getString(4)) == enddate
                        && cur.getString(5).equalsIgnoreCase(currentSession.location)) {
                    returnValue = true;
                    break;
                }
            }
            cur.moveToNext();
        }
        if (cur != null) {
            cur.close();
        }
        return returnValue;
    }

    /**
     * Toggles a bookmark for one entity. If the bookmark exists, the icon and text are first set
     * to the imageUrl and name pair, and the bookmark row is deleted. Otherwise they are set to
     * the offset pair, and a row is inserted. The server sync task then runs in both cases. With
     * no network, nothing changes and a toast is shown.
     */
    void doBookmark(AppSettings currentSetting, String instanceID, String entityType, ImageView imgIcon, TextView txtIcon) {
        if (UtilClass.isNetworkAvailable(context)) {
            Animation zoom = AnimationUtils.loadAnimation(context, R.anim.zoomout);
            boolean isBookmarked;
            // This lookup runs without an explicit open() around it, unlike the delete and insert
            // calls further down.
            isBookmarked = dataBaseHandler.getBookmarkByEntityIDInstanceID(utilClass.currentevents.eventID, instanceID, utilClass.user.userID, entityType);
            if (isBookmarked) {
                if (!UtilClass.isNullOrBlank(currentSetting.imageUrl)) {
                    if (imgIcon != null) {
                        imgIcon.setVisibility(View.VISIBLE);
                        // Uses the stored blob rather than the URL; the URL only decides whether
                        // the icon is shown. If the blob decodes to null, the previous bitmap
                        // stays, but the tint and animation still apply.
                        Bitmap icon = UtilClass.getInstance().getPhoto(currentSetting.imageBlob);
                        if (icon != null) {
                            imgIcon.setImageBitmap(icon);
                        }
                        imgIcon.setColorFilter(utilClass.currentevents.Branding.getIconback());
                        imgIcon.startAnimation(zoom);
                    }
                } else {
                    if (imgIcon != null) {
                        imgIcon.setVisibility(View.GONE);
                    }
                }

                if (!UtilClass.isNullOrBlank(currentSetting.name)) {
                    if (txtIcon != null) {
                        txtIcon.setVisibility(View.VISIBLE);
                        txtIcon.setText(currentSetting.name);
                    }
                } else {
                    if (txtIcon != null) {
                        txtIcon.setVisibility(View.GONE);
                    }
                }

                dataBaseHandler.open();
                dataBaseHandler.deleteBookmark(utilClass.currentevents.eventID, instanceID, utilClass.user.userID, entityType);
                dataBaseHandler.close();

            } else {

                if (!UtilClass.isNullOrBlank(currentSetting.OffsetImageURL)) {

                    if (imgIcon != null) {
                        imgIcon.setVisibility(View.VISIBLE);
                        Bitmap icon = UtilClass.getInstance().getPhoto(currentSetting.offsetImageBlob);
                        if (icon != null) {
                            imgIcon.setImageBitmap(icon);
                        }
                        imgIcon.setColorFilter(utilClass.currentevents.Branding.getIconback());
                        imgIcon.startAnimation(zoom);
                    }
                } else {
                    if (imgIcon != null) {
                        imgIcon.setVisibility(View.GONE);
                    }
                }
                if (!UtilClass.isNullOrBlank(currentSetting.isOffsetName)) {
                    if (txtIcon != null) {
                        txtIcon.setVisibility(View.VISIBLE);
                        txtIcon.setText(currentSetting.isOffsetName);
                    }
                } else {
                    if (txtIcon != null) {
                        txtIcon.setVisibility(View.GONE);
                    }
                }


                dataBaseHandler.open();
                dataBaseHandler.insertBookmark(utilClass.currentevents.eventID, instanceID, entityType, utilClass.user.userID);
                dataBaseHandler.close();
            }
            // Sent after the local change, so the local table reflects the toggle whatever the
            // server replies. A toast appears only when statusCode parses to a value above 0 and
            // the message is not empty.
            new BookmarkNew_Task(context, "", new CompleteTask() {
                @Override
                public void completeTask(Object pResult) {
                    if (pResult instanceof ParseBookmarkNew) {
                        ParseBookmarkNew objResponse = (ParseBookmarkNew) pResult;
                        // Integer.parseInt throws on a non-numeric status code. The isNullOrBlank
                        // check only rules out null and blank values.
                        if (objResponse != null && !UtilClass.isNullOrBlank(objResponse.statusCode) && Integer.parseInt(objResponse.statusCode) > 0) {
                            try {
                                if (objResponse.message.length() > 0) {
                                    Toast lToast = Toast.makeText(context, objResponse.message, Toast.LENGTH_SHORT);
                                    lToast.show();
                                }
                            } catch (SQLException pException) {
                                pException.printStackTrace();
                            }
                        }
                    }
                }
            }).execute(utilClass.currentevents.eventID, utilClass.user.userID, entityType, instanceID);
        } else {
            Toast.makeText(context, R.string.nonet, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens a message thread with a speaker. This happens only when menu feature 14 is enabled for
     * the event, the speaker exists, and the speaker's instanceId differs from the current user's
     * ID, ignoring case.
     */
    void startSpeakerChat(String speakerInstanceID, int position) {
        boolean functionalityAvailablity = false;
        Speaker currentSpeaker = null;
        dataBaseHandler.open();
        functionalityAvailablity = dataBaseHandler.getMenuAvailablity(utilClass.currentevents.eventID, String.valueOf(14));
        currentSpeaker = dataBaseHandler.getSpeakerByID(utilClass.currentevents.eventID, speakerInstanceID);
        dataBaseHandler.close();

        if (functionalityAvailablity) {
            if (currentSpeaker != null) {
                if (!currentSpeaker.instanceId.equalsIgnoreCase(utilClass.user.userID)) {
                    MessageDetail_Fragment iattendeedetailsscreen = new MessageDetail_Fragment();
                    Bundle bb = new Bundle();
                    bb.putString("SenderID", currentSpeaker.instanceId);
                    bb.putString("SenderName", currentSpeaker.speakerName);
                    bb.putString("SenderImage", currentSpeaker.speakerImage);
                    bb.putString("Company", currentSpeaker.company);
                    iattendeedetailsscreen.setArguments(bb);
                    MyApplication.setScreenNameGa((MainHome_Activity) context, "Message Details");
                    // Tablets clear the whole back stack and then show the chat in the details
                    // pane. Phones instead record the scroll position so the list can be restored
                    // on return.
                    if (utilClass.isTablet) {
                        ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        ((MainHome_Activity) context).util.startTabletDetailsFragment(((MainHome_Activity) context),
                                                                                      iattendeedetailsscreen,
                                                                                      "MsgDetail_Fragment",
                                                                                      true,
                                                                                      true);
                    } else {
                        scrollListener.setLastScrollIndex(position);
                        utilClass.startFragment(context, iattendeedetailsscreen, "MsgDetail_Fragment");
                    }
                }
            }
        }
    }
    

    /**
     * Same checks as setUpSpeakerMeeting, without any navigation. It returns true only when the
     * user type contains "3", the settings entry exists, the speaker lists at least one other
     * attendee, the attendee configuration has an AttendeeLabIcon, and its activation end is still
     * in the future.
     */
    boolean isSpeakerMeetingAvailable(String speakerInstanceId) {
        boolean isMeetingAvailable = false;
        String meetingUserType = null;
        String otherSpeakerID = null;
        MeetingConfigurationAttendee currentMeetingConfigurationAttendee = null;
        MeetingConfigurationGenuis currentMeetingConfigurationGenuis = null;

        dataBaseHandler.open();
        meetingUserType = dataBaseHandler.getMeetingUserType(utilClass.currentevents.eventID, utilClass.user.userID);
        Speaker otherSpeakerObject = dataBaseHandler.getSpeakerByID(utilClass.currentevents.eventID, speakerInstanceId);
        dataBaseHandler.close();

        //checking user is 3 or 3,7 for meeting !
        if (meetingUserType != null && (meetingUserType.indexOf("3") > -1)) {
            AppSettings currentSetting = dataBaseHandler.getSettingsByType(utilClass.currentevents.eventID, "3", "2", "60", "1");

            if (currentSetting != null) {

                // otherSpeakerObject is dereferenced without a null check. The meeting list is
                // comma-separated, and every entry except the current user is kept.
                if (otherSpeakerObject.meetingAttendeeList != null && otherSpeakerObject.meetingAttendeeList.trim().length() > 0) {
                    String[] otherAttendeeArr = otherSpeakerObject.meetingAttendeeList.split(",");
                    if (otherAttendeeArr != null && otherAttendeeArr.length > 0) {
                        otherSpeakerID = null;
                        for (String otherAttendeeCode : otherAttendeeArr) {
                            if (!otherAttendeeCode.equalsIgnoreCase(utilClass.user.userID)) {
                                // saving the other speaker ID!
                                if (otherSpeakerID == null) {
                                    // Builds a comma-joined ID string in the order found, for
                                    // example "a,b" when the list is "a,me,b".
                                    otherSpeakerID = new String(otherAttendeeCode);
                                } else {
                                    otherSpeakerID = otherSpeakerID + "," + otherAttendeeCode;
                                }

                            }
                        }
                    }

                    if (otherSpeakerID != null && otherSpeakerID.length() > 0) {
                        dataBaseHandler.open();
                        currentMeetingConfigurationAttendee = dataBaseHandler.getMeetingConfigurationAttendee(utilClass.currentevents.eventID);
                        currentMeetingConfigurationGenuis = dataBaseHandler.getMeetingConfigurationGenuis(utilClass.currentevents.eventID);
                        dataBaseHandler.close();


                        // The Genuis deadline is computed but not used in the availability test.
                        // Only the attendee deadline is compared with the current time.
                        long genuisActivateDateinMili = UtilClass.convertDateIntoMiliSec(currentMeetingConfigurationGenuis.ActivationEndDate + " " + currentMeetingConfigurationGenuis.ActivationEndTime, "dd/MM/yyyy hh:mm a");
                        // The parse pattern is 12-hour day-first, for example "05/03/2024 02:30
                        // PM".
                        long attendeeActivateDateinMili = UtilClass.convertDateIntoMiliSec(currentMeetingConfigurationAttendee.ActivationEndDate + " " + currentMeetingConfigurationAttendee.ActivationEndTime, "dd/MM/yyyy hh:mm a");
                        long currenctDateinMili = System.currentTimeMillis();

                        if (!UtilClass.isNullOrBlank(currentMeetingConfigurationAttendee.AttendeeLabIcon)) {
                            if (attendeeActivateDateinMili > currenctDateinMili) {
                                isMeetingAvailable= true;
                            }
                        }

                    }


                }
            }
        }

        return isMeetingAvailable;
    }

    /**
     * Resolves the other attendee or attendees, and when the attendee activation deadline has not
     * passed, opens the meeting date chooser for type "Attendee". If the deadline has passed, a
     * toast is shown instead.
     */
    void setUpSpeakerMeeting(String speakerInstanceId, int position) {
        String meetingUserType = null;
        String otherSpeakerID = null;
        MeetingConfigurationAttendee currentMeetingConfigurationAttendee = null;
        MeetingConfigurationGenuis currentMeetingConfigurationGenuis = null;

        dataBaseHandler.open();
        meetingUserType = dataBaseHandler.getMeetingUserType(utilClass.currentevents.eventID, utilClass.user.userID);
        Speaker otherSpeakerObject = dataBaseHandler.getSpeakerByID(utilClass.currentevents.eventID, speakerInstanceId);
        dataBaseHandler.close();

        //checking user is 3 or 3,7 for meeting !
        if (meetingUserType != null && (meetingUserType.indexOf("3") > -1)) {
            AppSettings currentSetting = dataBaseHandler.getSettingsByType(utilClass.currentevents.eventID, "3", "2", "60", "1");

            if (currentSetting != null) {

                if (otherSpeakerObject.meetingAttendeeList != null && otherSpeakerObject.meetingAttendeeList.trim().length() > 0) {
                    String[] otherAttendeeArr = otherSpeakerObject.meetingAttendeeList.split(",");
                    if (otherAttendeeArr != null && otherAttendeeArr.length > 0) {
                        otherSpeakerID = null;
                        for (String otherAttendeeCode : otherAttendeeArr) {
                            if (!otherAttendeeCode.equalsIgnoreCase(utilClass.user.userID)) {
                                // saving the other speaker ID!
                                if (otherSpeakerID == null) {
                                    otherSpeakerID = new String(otherAttendeeCode);
                                } else {
                                    otherSpeakerID = otherSpeakerID + "," + otherAttendeeCode;
                                }

                            }
                        }
                    }

                    if (otherSpeakerID != null && otherSpeakerID.length() > 0) {
                        dataBaseHandler.open();
                        currentMeetingConfigurationAttendee = dataBaseHandler.getMeetingConfigurationAttendee(utilClass.currentevents.eventID);
                        currentMeetingConfigurationGenuis = dataBaseHandler.getMeetingConfigurationGenuis(utilClass.currentevents.eventID);
                        dataBaseHandler.close();


                        long genuisActivateDateinMili = UtilClass.convertDateIntoMiliSec(currentMeetingConfigurationGenuis.ActivationEndDate + " " + currentMeetingConfigurationGenuis.ActivationEndTime, "dd/MM/yyyy hh:mm a");
                        long attendeeActivateDateinMili = UtilClass.convertDateIntoMiliSec(currentMeetingConfigurationAttendee.ActivationEndDate + " " + currentMeetingConfigurationAttendee.ActivationEndTime, "dd/MM/yyyy hh:mm a");
                        long currenctDateinMili = System.currentTimeMillis();

                        if (!UtilClass.isNullOrBlank(currentMeetingConfigurationAttendee.AttendeeLabIcon)) {
                            if (attendeeActivateDateinMili > currenctDateinMili) {

                                //open meeting for attendee(Three)
                                Attendee otherSpeaker = dataBaseHandler.getAttendeeByID(utilClass.currentevents.eventID, otherSpeakerID);
                                if (otherSpeaker != null) {
                                    ((MainHome_Activity) context).currentAttendee = otherSpeaker;
                                }

                                // The shared static date and location lists are cleared, so the
                                // chooser starts empty for this meeting.
                                UtilClass.mMeetingDateList.clear();
                                UtilClass.mMeetingLocationList.clear();
                                Bundle bb = new Bundle();
                                bb.putString("TYPE", "Attendee");
                                MeetingDateChooserFragment meetingDateAndLocationScreen = new MeetingDateChooserFragment();
                                meetingDateAndLocationScreen.setArguments(bb);
                                if (utilClass.isTablet) {
                                    ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                    utilClass.startTabletListFragmentAdd(((MainHome_Activity) context), meetingDateAndLocationScreen, "meetingDateChooserFragment", false, null, null);
                                } else {
                                    scrollListener.setLastScrollIndex(position);
                                    utilClass.startFragment(context, meetingDateAndLocationScreen, "meetingDateChooserFragment");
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

    /**
     * Converts dp to pixels for the current display density. For example, 220 dp at a density of
     * 2.0 gives 440 px, truncated to an int.
     */
    private int convertDPtoPixel(int dp) {
        Resources r = context.getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    /**
     * View holder for one card in a horizontal entity list. parentRowIndex is the index of the
     * owning row in items.
     */
    class DynamicEntityViewHolder extends RecyclerView.ViewHolder {
        String instanceID;
        String entityType;
        int parentRowIndex;

        LinearLayout llRoot;

        public DynamicEntityViewHolder(View itemView) {
            super(itemView);

            llRoot = itemView.findViewById(R.ViewIds.llRoot);
        }

        public void setParentRowIndex(int parentRowIndex) {
            this.parentRowIndex = parentRowIndex;
        }

        public void setInstanceID(String instanceID) {
            this.instanceID = instanceID;
        }

        public void setEntityType(String entityType) {
            this.entityType = entityType;
        }
    }

    /**
     * Adapter for the horizontal list inside one chat row. mRowIndex stays -1 until setRowIndex is
     * called, and onBindViewHolder calls items.get(mRowIndex), so the index must be set before
     * binding.
     */
    class HorizontalRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        RecyclerView recyclerView;
        List<Object> mDataList;
        int mRowIndex = -1;
        /**
         * Running maximum of the measured card heights. It only grows, so every card and the list
         * take the height of the tallest card bound so far.
         */
        int tempHeight = 0;
        HashMap<Integer, Integer> heightMpper = new HashMap<Integer, Integer>(3);

        HorizontalRVAdapter(RecyclerView rv) {
            recyclerView = rv;
        }

        void setRowIndex(int pRowIndex) {
            mRowIndex = pRowIndex;
        }

        void setData(List<Object> pDataList) {
            // notifyDataSetChanged runs even when the same list instance is passed in again, so
            // in-place edits are still redrawn.
            if (mDataList != pDataList) {
                mDataList = pDataList;
            }
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = context.getLayoutInflater();
            View _itemView = (View) inflater.inflate(R.layout.row_chatbot_dynamic_entity, parent, false);
            RecyclerView.ViewHolder rowViewHolder = new DynamicEntityViewHolder(_itemView);
            return rowViewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder baseViewHolder, int position) {
            if (baseViewHolder instanceof DynamicEntityViewHolder) {
                DynamicEntityViewHolder rowObjectViewHolder = (DynamicEntityViewHolder) baseViewHolder;
                rowObjectViewHolder.setParentRowIndex(mRowIndex);
                rowObjectViewHolder.setEntityType(((ChatBotObject) items.get(mRowIndex)).entityType);
                // bind the data to the ViewHolder, this is based on the entity type
                Object entity = mDataList.get(position);
                configureDynamicEntityViewHolder(rowObjectViewHolder, position, entity, heightMpper);
                // Each card is measured at exactly 220 dp wide with an unbounded height, to find
                // its natural content height before the shared height is applied.
                rowObjectViewHolder.llRoot.measure(View.MeasureSpec.makeMeasureSpec(convertDPtoPixel(220), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

                // Padding is added on top of the measured height. For example, 300 px measured
                // plus 10 px top and 10 px bottom padding gives 320.
                int viewHeight = rowObjectViewHolder.llRoot.getMeasuredHeight() + rowObjectViewHolder.llRoot.getPaddingTop() + rowObjectViewHolder.llRoot.getPaddingBottom();
                if (viewHeight > tempHeight) {
                    tempHeight = viewHeight;
                }

                ViewGroup.LayoutParams layoutParams = rowObjectViewHolder.llRoot.getLayoutParams();
                // The layout params object is changed in place without calling setLayoutParams.
                // The new height then takes effect on the next layout pass.
                layoutParams.height = tempHeight;
                recyclerView.setMinimumHeight(tempHeight);
            }
        }

        @Override
        public int getItemCount() {
            return mDataList != null ? mDataList.size() : 0;
        }


        @Override
        public int getItemViewType(int position) {
            // Every card uses the same view type, so all of them are inflated from
            // row_chatbot_dynamic_entity.
            return -1;
        }

    }

    class ProgressViewHolder extends RecyclerView.ViewHolder {
        public DotProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (DotProgressBar) v.findViewById(R.ViewIds.dot_progress_bar);
        }
    }

    class ChatBotLeftObjectViewHolderTest extends RecyclerView.ViewHolder {
        RelativeLayout rl_msg;
        TextView tv_left;
        ImageView iv_left_msgLogo;
        RelativeLayout rl_RecycleViewContainer;
        ImageView iv_left_listLogo;

        RecyclerView horizontalList;

        public ChatBotLeftObjectViewHolderTest(@NonNull View root) {
            super(root);
            rl_msg = root.findViewById(R.ViewIds.rl_msg);
            tv_left = root.findViewById(R.ViewIds.tv_left);
            iv_left_msgLogo = root.findViewById(R.ViewIds.iv_left_msgLogo);
            rl_RecycleViewContainer = root.findViewById(R.ViewIds.rl_RecycleViewContainer);
            iv_left_listLogo = root.findViewById(R.ViewIds.iv_left_listLogo);
            horizontalList = root.findViewById(R.ViewIds.horizontal_list);
            horizontalList.setHasFixedSize(false);

            horizontalList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }

                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // A horizontal offset of 0 means the list is at its start.
                    final int SCROLL_DIST_OFFSET = horizontalList.computeHorizontalScrollOffset();
                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_IDLE:
                            // When scrolling stops, the logo is hidden if the list has moved away
                            // from the start, and shown again once it is back at the start.
                            if (SCROLL_DIST_OFFSET > 0) {
                                if ((iv_left_listLogo.getVisibility() == View.VISIBLE))
                                    iv_left_listLogo.setVisibility(View.GONE);
                            } else {
                                if ((iv_left_listLogo.getVisibility() == View.GONE))
                                    iv_left_listLogo.setVisibility(View.VISIBLE);
                            }
                            break;
                        // While dragging or settling, the logo is only ever hidden; it reappears
                        // only in the idle state.
                        default:
                            if (SCROLL_DIST_OFFSET > 0) {
                                if ((iv_left_listLogo.getVisibility() == View.VISIBLE))
                                    iv_left_listLogo.setVisibility(View.GONE);
                            }
                    }
                }
            });
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(root.getContext(), LinearLayoutManager.HORIZONTAL, false);
            horizontalList.setLayoutManager(mLayoutManager);
            // Each row holder owns its own horizontal adapter. Its row index and data still have
            // to be set when the row is bound.
            HorizontalRVAdapter horizontalRVAdapter = new HorizontalRVAdapter(horizontalList);
            horizontalList.setAdapter(horizontalRVAdapter);
        }
    }

    class ChatBotLeftObjectViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llMainRoot;

        public ChatBotLeftObjectViewHolder(View root) {
            super(root);
            llMainRoot = root.findViewById(R.ViewIds.llMainRoot);
        }
    }

    class ChatBotRightObjectViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_right_msgContainer;
        TextView tv_right;

        public ChatBotRightObjectViewHolder(@NonNull View root) {
            super(root);
            ll_right_msgContainer = root.findViewById(R.ViewIds.ll_right_msgContainer);
            tv_right = root.findViewById(R.ViewIds.tv_right);
        }
    }
}
