package ws.e2m.main.adapters;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.List;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.appinterface.RecycleViewScrollSelectionListener;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.AppSettings;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChatBot;
import ws.e2m.main.models.ChatBotOption;
import ws.e2m.main.models.MeetingConfigurationAttendee;
import ws.e2m.main.models.MeetingConfigurationGenuis;
import ws.e2m.main.models.Speaker;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.fragments.ForumImageFragment;
import ws.e2m.main.screens.fragments.MeetingDateChooserFragment;
import ws.e2m.main.screens.fragments.MessageDetail_Fragment;
import ws.e2m.main.screens.fragments.SpeakerDetail_Fragment;
import ws.e2m.main.util.UtilClass;

public class ChatBotRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Activity context = null;
    Fragment fragment = null;
    DataBaseHandler dataBaseHandler = null;
    boolean isLoading = false;
    UtilClass utilClass;
    private List<Object> items = new ArrayList<>();
    RecycleViewScrollSelectionListener scrollListener;

    /**
     * Holder for one speaker card inside a chat bot row; it routes taps on the name, image,
     * bookmark and action links to the matching screen or adds a follow-up bot card.
     */
    class SpeakerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        int parentRowIndex;
        String instanceID;
        RelativeLayout rl_userImage_cont;
        TextView tv_name, tv_designation, tv_company, tv_bookmark;
        LinearLayout ll_bookmark;
        ImageView iv_userImage;
        ImageView iv_bookmark;
        ProgressBar spinner;
        LinearLayout ll_loading;
        TextView txt_noimg;
        LinearLayout ll_speakerDetails;
        WebView tv_description;
        LinearLayout ll_speakerSummary;
        TextView tv_summary;
        LinearLayout ll_AttendingSession;
        TextView tv_AttendingSession;
        LinearLayout ll_speakerIntouch;
        TextView tv_Intouch;
        LinearLayout ll_speakerChat;
        TextView tv_StartChat;
        LinearLayout ll_speakerMeeting;
        TextView tv_SetupMeeting;


        /**
         * Every tappable child registers this holder as its listener, and onClick tells them apart
         * by view id, so a new tappable view needs both a registration here and a case below.
         */
        public SpeakerViewHolder(View view) {
            super(view);

            // Define click listener for the ViewHolder's View.
            view.setOnClickListener(this);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_name.setOnClickListener(this);
            tv_designation = (TextView) view.findViewById(R.id.tv_designation);
            tv_company = (TextView) view.findViewById(R.id.tv_company);
            ll_bookmark = (LinearLayout) view.findViewById(R.id.ll_bookmark);
            ll_bookmark.setOnClickListener(this);

            iv_bookmark = (ImageView) view.findViewById(R.id.iv_bookmark);
            tv_bookmark = (TextView) view.findViewById(R.id.tv_bookmark);
            iv_userImage = (ImageView) view.findViewById(R.id.iv_userImage);
            iv_userImage.setOnClickListener(this);
            spinner = (ProgressBar) view.findViewById(R.id.loading);
            ll_loading = (LinearLayout) view.findViewById(R.id.ll_loading);
            txt_noimg = (TextView) view.findViewById(R.id.txt_noimg);
            ll_speakerDetails = (LinearLayout) view.findViewById(R.id.ll_speakerDetails);
            tv_description = (WebView) view.findViewById(R.id.tv_description);
            ll_speakerSummary = (LinearLayout) view.findViewById(R.id.ll_speakerSummary);
            tv_summary = (TextView) view.findViewById(R.id.tv_summary);
            tv_summary.setOnClickListener(this);
            ll_AttendingSession = (LinearLayout) view.findViewById(R.id.ll_AttendingSession);
            tv_AttendingSession = (TextView) view.findViewById(R.id.tv_AttendingSession);
            tv_AttendingSession.setOnClickListener(this);
            ll_speakerIntouch = (LinearLayout) view.findViewById(R.id.ll_speakerIntouch);
            tv_Intouch = (TextView) view.findViewById(R.id.tv_Intouch);
            tv_Intouch.setOnClickListener(this);
            ll_speakerChat = (LinearLayout) view.findViewById(R.id.ll_speakerChat);
            tv_StartChat = (TextView) view.findViewById(R.id.tv_StartChat);
            tv_StartChat.setOnClickListener(this);
            ll_speakerMeeting = (LinearLayout) view.findViewById(R.id.ll_speakerMeeting);
            tv_SetupMeeting = (TextView) view.findViewById(R.id.tv_SetupMeeting);
            tv_SetupMeeting.setOnClickListener(this);
        }

        public void setParentRowIndex(int parentRowIndex) {
            this.parentRowIndex = parentRowIndex;
        }

        public void setInstanceID(String instanceID) {
            this.instanceID = instanceID;
        }

        @Override
        public void onClick(View view) {
            // Clicks are ignored while the adapter is loading so no card is added or screen opened
            // mid-update.
            if (isLoading()) {
                return;
            }
            // Position within this holder's own list; it is recorded as the sub-list scroll index
            // so the inner list can be restored after navigation.
            int position = getAdapterPosition();
            Object obj;
            ChatBot chatBot;
            switch (view.getId()) {
                case R.id.ll_bookmark:
                    dataBaseHandler.open();
                    AppSettings appSettings = dataBaseHandler.getSettingsByType(utilClass.currentevents.eventID, String.valueOf(3), String.valueOf(2), String.valueOf(16),
                            String.valueOf(1));
                    dataBaseHandler.close();
                    // The bookmark uses the instance id given through setInstanceID and updates
                    // iv_bookmark in place.
                    doBookmark(appSettings, String.valueOf(3), instanceID, iv_bookmark, null);
                    break;
                case R.id.tv_name:
                    scrollListener.setSubListLastScrollIndex(position);
                    // The bound Speaker is read from the item view's tag, so binding must set the
                    // tag before clicks arrive; a null tag skips opening the detail screen.
                    Speaker speaker = (Speaker) itemView.getTag();
                    if (speaker != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("SpeakerId", speaker.instanceId);
                        SpeakerDetail_Fragment mFragment = new SpeakerDetail_Fragment();
                        mFragment.setArguments(bundle);
                        if (utilClass.isTablet) {
                            ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            utilClass.startTabletDetailsFragment((MainHome_Activity) context, mFragment, "SpeakerDetail_Fragment", true, true);
                        } else {
                            scrollListener.setLastScrollIndex(parentRowIndex);
                            utilClass.startFragment(context, mFragment, "SpeakerDetail_Fragment");
                        }
                    }
                    break;
                case R.id.iv_userImage:
                    scrollListener.setSubListLastScrollIndex(position);
                    Speaker speakerTag = (Speaker) itemView.getTag();
                    Bundle bundleimage = new Bundle();
                    String localFilePathIcon = utilClass.getfullImagePath(speakerTag.speakerImage);
                    // The local file path is preferred when one resolves; otherwise the raw image
                    // value is passed, and the viewer opens only when the speaker has an image at
                    // all.
                    if (!UtilClass.isNullOrBlank(localFilePathIcon)) {
                        bundleimage.putString("IMAGEPATH", localFilePathIcon);
                    } else {
                        bundleimage.putString("IMAGEPATH", speakerTag.speakerImage);
                    }
                    bundleimage.putString("SPEAKERNAME", speakerTag.speakerName);
                    if (!UtilClass.isNullOrBlank(speakerTag.speakerImage)) {
                        ForumImageFragment imageFragment = new ForumImageFragment();
                        imageFragment.setArguments(bundleimage);
                        if (utilClass.isTablet) {
                            ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            utilClass.startTabletListFragmentAdd((MainHome_Activity) context, imageFragment, "mforumImageFragment", false, null, null);
                        } else {
                            scrollListener.setLastScrollIndex(parentRowIndex);

                            utilClass.startFragment(context, imageFragment, "mforumImageFragment", true);
                        }

                    }
                    break;
                case R.id.tv_summary:
                    // The parent row, not this holder's position, supplies the chat bot message;
                    // parentRowIndex must already be set through setParentRowIndex before any
                    // click, or row 0 is used.
                    obj = items.get(parentRowIndex);
                    if (obj instanceof ChatBot) {
                        ArrayList<Object> listObj;
                        chatBot = (ChatBot) obj;
                        speaker = (Speaker) itemView.getTag();
                        listObj = new ArrayList<>(1);
                        listObj.add(speaker);
                        doClickSummary(chatBot, instanceID, listObj, "Summary of " + speaker.speakerName);
                    }
                    break;
                case R.id.tv_AttendingSession:
                    obj = items.get(parentRowIndex);
                    if (obj instanceof ChatBot) {
                        chatBot = (ChatBot) obj;
                        speaker = (Speaker) itemView.getTag();
                        // A speaker with a null or blank session list gets a toast instead of a
                        // new card.
                        if (UtilClass.isNullOrBlank(speaker.sessions)) {
                            Toast.makeText(context, "No session associated with this speaker", Toast.LENGTH_SHORT).show();
                        } else {
                            // The session list is shown as a new card cloned from the parent bot
                            // message, saved to the database and appended to the end of the list,
                            // then the list scrolls to that last position.
                            ChatBot chatBotClone = createCloneChatBot(chatBot);
                            chatBotClone.CardType = 1;
                            chatBotClone.CardDetails = speaker.sessions;
                            chatBotClone.Message = "Session of " + speaker.speakerName;
                            scrollListener.mapChatBotEntity(chatBotClone);
                            ArrayList<ChatBot> listChatBots = new ArrayList<ChatBot>(1);
                            listChatBots.add(chatBotClone);
                            dataBaseHandler.open();
                            dataBaseHandler.insertOrUpdateChatBot(listChatBots);
                            dataBaseHandler.close();
                            add(chatBotClone);
                            scrollListener.onSelectScrollToPosition(items.size() - 1);
                        }
                    }
                    break;
                case R.id.tv_Intouch:
                    obj = items.get(parentRowIndex);
                    if (obj instanceof ChatBot) {
                        chatBot = (ChatBot) obj;
                        speaker = (Speaker) itemView.getTag();
                        // The clone becomes a new card asking how to get in touch; its two options
                        // are saved before the card itself and carry the speaker id so the chosen
                        // action knows which speaker it applies to.
                        final ChatBot chatBotClone = createCloneChatBot(chatBot);
                        chatBotClone.CardType = -2;
                        chatBotClone.CardDetails = "0";
                        chatBotClone.Message = "Get in touch with " + speaker.speakerName;
                        ChatBotOption chatBotOption;
                        final int sz = 2;
                        ArrayList<ChatBotOption> listChatBotOptions = new ArrayList<>(sz);
                        // Exactly two options are built, with ID and action id 3 for the first and
                        // 4 for the second.
                        for (int idx = 0; idx < sz; idx++) {
                            chatBotOption = createCloneChatBotOption(chatBot);
                            chatBotOption.cardDetailsID = speaker.instanceId;
                            if (idx == 0) {
                                chatBotOption.ID = 3;
                                chatBotOption.ActionIDS = String.valueOf(3);
                            } else if (idx == 1) {
                                chatBotOption.ID = 4;
                                chatBotOption.ActionIDS = String.valueOf(4);
                            }
                            chatBotOption.ActionText = "";
                            chatBotOption.ParentID = 0;
                            listChatBotOptions.add(chatBotOption);
                        }
                        dataBaseHandler.open();
                        dataBaseHandler.insertOrUpdateChatBotOptions(listChatBotOptions);
                        dataBaseHandler.close();
                        scrollListener.mapChatBotEntity(chatBotClone);
                        final ArrayList<ChatBot> listChatBots = new ArrayList<ChatBot>(1);
                        listChatBots.add(chatBotClone);
                        dataBaseHandler.open();
                        dataBaseHandler.insertOrUpdateChatBot(listChatBots);
                        dataBaseHandler.close();
                        add(chatBotClone);
                        scrollListener.onSelectScrollToPosition(items.size() - 1);
                    }
                    break;
                case R.id.tv_StartChat:
                    obj = items.get(parentRowIndex);
                    scrollListener.setSubListLastScrollIndex(position);
                    if (obj instanceof ChatBot) {
                        chatBot = (ChatBot) obj;
                        speaker = (Speaker) itemView.getTag();
                        startSpeakerChat(speaker.instanceId, parentRowIndex);
                    }
                    break;
                case R.id.tv_SetupMeeting:
                    obj = items.get(parentRowIndex);
                    scrollListener.setSubListLastScrollIndex(position);
                    if (obj instanceof ChatBot) {
                        chatBot = (ChatBot) obj;
                        speaker = (Speaker) itemView.getTag();
                        setUpSpeakerMeeting(speaker.instanceId, parentRowIndex);
                    }
            }
        }
    }

    /**
     * Opens a one-to-one chat with the speaker when chat is enabled for the current event.
     */
    void startSpeakerChat(String speakerID, int parentRowIndex) {
        dataBaseHandler.open();
        boolean isChat = dataBaseHandler.getMenuAvailablity(utilClass.currentevents.eventID, String.valueOf(14));
        Speaker speaker = dataBaseHandler.getSpeakerByID(utilClass.currentevents.eventID, speakerID);
        dataBaseHandler.close();
        if (isChat) {
            // Chat opens only when the chat menu is available, the speaker exists locally and is
            // not the signed-in user; otherwise the tap does nothing.
            if (speaker != null && !speaker.instanceId.equalsIgnoreCase(utilClass.user.userID)) {

                MessageDetail_Fragment messagedetail = new MessageDetail_Fragment();
                Bundle b = new Bundle();
                b.putString("SenderID", speaker.instanceId);
                b.putString("SenderName", speaker.speakerName);
                b.putString("SenderImage", speaker.speakerImage);
                b.putString("Company", speaker.company);
                messagedetail.setArguments(b);
                MyApplication.setScreenNameGa((MainHome_Activity) context, "Message Details");
                // On tablets the whole back stack is popped before the detail pane is replaced, so
                // the new screen never stacks on an earlier detail; on phones the row index is
                // saved first so the list can scroll back to this row on return.
                if (utilClass.isTablet) {
                    ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    ((MainHome_Activity) context).util.startTabletListFragmentAdd((MainHome_Activity) context, messagedetail, "MsgDetail_Fragment", false, null, null);
                } else {
                    scrollListener.setLastScrollIndex(parentRowIndex);
                    utilClass.startFragment(context, messagedetail, "MsgDetail_Fragment");
                }

            }
        }
    }

    /**
     * Opens the meeting date chooser for the speaker's meeting attendees, provided the user's
     * meeting type, event settings and activation window allow it.
     */
    void setUpSpeakerMeeting(String speakerID, int parentRowIndex) {
        dataBaseHandler.open();
        String SettingMeetingUserType = dataBaseHandler.getMeetingUserType(utilClass.currentevents.eventID, utilClass.user.userID);
        Speaker speaker = dataBaseHandler.getSpeakerByID(utilClass.currentevents.eventID, speakerID);
        dataBaseHandler.close();

        // Meeting setup continues only when the user's meeting type string contains the character
        // "3" anywhere, so a value like "1,3" or "13" both pass.
        if (SettingMeetingUserType != null && SettingMeetingUserType.indexOf("3") > -1) {
            AppSettings appSettings = dataBaseHandler.getSettingsByType(utilClass.currentevents.eventID,
                    String.valueOf(3), "2", String.valueOf(60), String.valueOf(1));
            if (appSettings != null) {
                // A null or whitespace-only attendee list ends the flow silently, with no toast.
                if (speaker.meetingAttendeeList != null && speaker.meetingAttendeeList.trim().length() > 0) {
                    String endTime;
                    String attendeIdsList = null;
                    // Collect the speaker's meeting attendees other than the current user
                    String[] atIds = speaker.meetingAttendeeList.split(",");
                    if (atIds != null && atIds.length > 0) {
                        for (String atId : atIds) {
                            if (!atId.equalsIgnoreCase(utilClass.user.userID)) {
                                // Builds a comma-joined list such as "12,17" when the speaker list
                                // is "12,me,17" and the user is "me"; it stays null when every
                                // entry is the current user, which stops the flow below.
                                if (attendeIdsList == null) {
                                    attendeIdsList = new String(atId);
                                } else {
                                    attendeIdsList += "," + atId;
                                }
                            }
                        }
                    }

                    // Nothing opens when the current user is the speaker's only meeting attendee.
                    if (attendeIdsList != null && attendeIdsList.length() > 0) {

                        dataBaseHandler.open();
                        MeetingConfigurationAttendee meetingConfigurationAttendee = dataBaseHandler.getMeetingConfigurationAttendee(utilClass.currentevents.eventID);
                        MeetingConfigurationGenuis meetingConfigurationGenuis = dataBaseHandler.getMeetingConfigurationGenuis(utilClass.currentevents.eventID);
                        dataBaseHandler.close();

                        endTime = meetingConfigurationGenuis.ActivationEndDate + " " + meetingConfigurationGenuis.ActivationEndTime;
                        long endDate_milisec = UtilClass.convertDateIntoMiliSec(endTime, "dd/MM/yyyy hh:mm a");
                        endTime = meetingConfigurationAttendee.ActivationEndDate + " " + meetingConfigurationAttendee.ActivationEndTime;
                        // Only the attendee configuration's end date and time decide whether a
                        // meeting can still be booked; both values are parsed with the pattern
                        // "dd/MM/yyyy hh:mm a", so a date of "05/03/2024" and time of "02:30 PM"
                        // combine to "05/03/2024 02:30 PM".
                        endDate_milisec = UtilClass.convertDateIntoMiliSec(endTime, "dd/MM/yyyy hh:mm a");
                        long currentDate_milisec = System.currentTimeMillis();
                        if (!UtilClass.isNullOrBlank(meetingConfigurationAttendee.AttendeeLabIcon)) {
                            // Booking opens only while the attendee activation end lies strictly
                            // in the future; an end equal to the current millisecond counts as
                            // expired and shows the "not available" toast.
                            if (endDate_milisec > currentDate_milisec) {
                                // The whole joined id list is passed as a single id, and the
                                // current attendee on the activity is replaced only when a match
                                // comes back.
                                Attendee attendee = dataBaseHandler.getAttendeeByID(utilClass.currentevents.eventID, attendeIdsList);
                                if (attendee != null) {
                                    ((MainHome_Activity) context).currentAttendee = attendee;
                                }
                                // The shared static meeting date and location lists are cleared
                                // before the chooser opens so it starts without entries from an
                                // earlier selection.
                                UtilClass.mMeetingDateList.clear();
                                UtilClass.mMeetingLocationList.clear();
                                Bundle bundle1 = new Bundle();
                                bundle1.putString("TYPE", "Attendee");
                                MeetingDateChooserFragment meetingDateChooserFragment = new MeetingDateChooserFragment();
                                meetingDateChooserFragment.setArguments(bundle1);
                                if (utilClass.isTablet) {
                                    ((MainHome_Activity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                    utilClass.startTabletDetailsFragment((MainHome_Activity) context, meetingDateChooserFragment, "meetingDateChooserFragment", true, true);
                                } else {
                                    scrollListener.setLastScrollIndex(parentRowIndex);
                                    utilClass.startFragment(context, meetingDateChooserFragment, "meetingDateChooserFragment");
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


}
