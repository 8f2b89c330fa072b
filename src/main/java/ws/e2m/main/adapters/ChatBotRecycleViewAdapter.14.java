package ws.e2m.main.adapters;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.List;
import ws.e2m.main.R;
import ws.e2m.main.appinterface.RecycleViewScrollSelectionListener;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.AppSettings;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChatBot;
import ws.e2m.main.models.ChatBotOption;
import ws.e2m.main.models.EntityOptions;
import ws.e2m.main.models.Exhibitor;
import ws.e2m.main.models.Meeting;
import ws.e2m.main.models.Session;
import ws.e2m.main.models.Speaker;
import ws.e2m.main.util.UtilClass;

/**
 * Adapter for the chat bot conversation list. `items` holds mixed row objects, and option rows
 * index back into it through `parentRowIndex`. New rows are always appended at the end.
 */
public class ChatBotRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Object> items = new ArrayList<>();
    UtilClass utilClass;
    DataBaseHandler dataBaseHandler;
    boolean isLoading=false;
    RecycleViewScrollSelectionListener scrollListener;

    /**
     * Holds one tappable option under a bot message. `chatBotOption` and `parentRowIndex` must be
     * set before the first click, because `onClick` dereferences the option and indexes `items`
     * with the parent row.
     */
    class ChatBotOptionsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_chatbotOptions;
        LinearLayout ll_chatbotOptions;

        ChatBotOption chatBotOption;
        int parentRowIndex;
        public ChatBotOptionsViewHolder(View itemView) {
            super(itemView);
            // Both the whole row and the inner layout get this listener. Only a click whose view
            // id is `ll_chatbotOptions` acts; a click on the row itself falls through without
            // effect.
            itemView.setOnClickListener(this);
            tv_chatbotOptions=(TextView)itemView.findViewById(R.id.tv_chatbotOptions);
            ll_chatbotOptions=(LinearLayout)itemView.findViewById(R.id.ll_chatbotOptions);
            ll_chatbotOptions.setOnClickListener(this);
        }
        public void setParentRowIndex(int parentRowIndex) {
            this.parentRowIndex = parentRowIndex;
        }

        void setChatBotOption(ChatBotOption chatBotOption){
            this.chatBotOption=chatBotOption;
        }

        @Override
        public void onClick(View view) {

            // Clicks are ignored while the adapter is loading, so rapid taps during a load cannot
            // append duplicate cards.
            if(isLoading()){
                return;
            }
            getAdapterPosition();
            if(view.getId()==R.id.ll_chatbotOptions){

                // Option ID 1 expands into follow-up rows. It only acts when the option is top
                // level (`ParentID` 0) and its parent row is a `ChatBot`. Otherwise the click does
                // nothing.
                if(chatBotOption.ID ==1){

                    Object parentObj =items.get(parentRowIndex);
                    if( chatBotOption.ParentID==0 && parentObj instanceof ChatBot) {


                    ChatBot parantChatBot = (ChatBot) parentObj;

                    // The prompt depends on the card type. Type 3 is a speaker, 2 an attendee and
                    // 5 an exhibitor, each looked up by `cardDetailsID`. Type 1 uses `ActionText`,
                    // or a route question when that is empty. If a lookup returns nothing, the
                    // prompt stays empty.
                    String messageStr = "";
                    if (chatBotOption.cardType == 3) {
                        ArrayList<Speaker> speakerDataList = dataBaseHandler.getSessionSpeaker(utilClass.currentevents.eventID, chatBotOption.cardDetailsID, false);
                        if (speakerDataList != null && !speakerDataList.isEmpty()) {
                            Speaker speaker = speakerDataList.get(0);
                            messageStr = "Get in touch with "+speaker.speakerFirstName+" "+speaker.speakerLastName;
                        }
                    } else if (chatBotOption.cardType == 2) {
                        ArrayList<Attendee> attendeeDataList = dataBaseHandler.getAttendeeByUserIDs(utilClass.currentevents.eventID, chatBotOption.cardDetailsID);
                        if (attendeeDataList != null && !attendeeDataList.isEmpty()) {
                            Attendee attendee = attendeeDataList.get(0);
                            messageStr = "Get in touch with "+attendee.firstName+" "+attendee.lastName;
                        }

                    }
                    else if (chatBotOption.cardType == 5) {

                            ArrayList exhibitorDataList = dataBaseHandler.getExhibitorByIds(utilClass.currentevents.eventID, chatBotOption.cardDetailsID);
                            if (exhibitorDataList != null && !exhibitorDataList.isEmpty()) {
                                Exhibitor exhibitor = (Exhibitor) exhibitorDataList.get(0);
                                messageStr = "Get in touch with "+exhibitor.exhibitorName;
                            }

                    }
                    else if (chatBotOption.cardType == 1) {

                        if(chatBotOption.ActionText.length()>0){
                            messageStr = chatBotOption.ActionText;
                        }
                        else{

                           messageStr = "Would you like me to build a route for you on the map";
                        }

                    }


                    // The first appended row echoes the user's choice as a plain "Yes" message
                    // (card type 0). It is cloned from the parent so it keeps the same chat
                    // context.
                    ChatBot chatBotCardViewData = createCloneChatBot(parantChatBot);
                    chatBotCardViewData.CardType = 0;
                    chatBotCardViewData.Message = "Yes";

                        ArrayList<ChatBot> chatBotTempList = new ArrayList<>(1);
                        chatBotTempList.add(chatBotCardViewData);

                        // `ActionIDS` is a comma-separated list of integer ids, for example "3,4".
                        // `split` never returns null, and it gives one element even for an empty
                        // string. An empty or non-numeric entry makes `Integer.parseInt` throw
                        // `NumberFormatException`.
                        String[] actionIdArr = chatBotOption.ActionIDS.split(",");
                        if(actionIdArr!=null){

                            int arrLength = actionIdArr.length;

                            // With more than one action id, a card of type -2 is added. Its
                            // `CardDetails` holds this option's ID, and each id becomes a child
                            // option. For "3,4", two options are stored with IDs 3 and 4 and
                            // `ParentID` set to this option's ID. Children keep the card type and
                            // `cardDetailsID`, so clicking them reaches the ID 3 and 4 branches
                            // below.
                            if(arrLength>1){
                                ChatBot chatBotCard = createCloneChatBot(parantChatBot);
                                chatBotCard.Message = messageStr;
                                chatBotCard.CardType = -2;
                                chatBotCard.CardDetails = String.valueOf(chatBotOption.ID);

                                ArrayList<ChatBotOption> chatBotOptionTempList = new ArrayList<>(arrLength);
                                for(int x=0;x<arrLength;x++)
                                {
                                    String idStr = actionIdArr[x];

                                    ChatBotOption chatBotOptionData = new ChatBotOption();
                                    chatBotOptionData.EventID = chatBotOption.EventID;
                                    chatBotOptionData.UserID = chatBotOption.UserID;
                                    chatBotOptionData.ChatID = chatBotOption.ChatID;
                                    chatBotOptionData.cardType = chatBotOption.cardType;
                                    chatBotOptionData.cardDetailsID = chatBotOption.cardDetailsID;
                                    chatBotOptionData.ParentID = chatBotOption.ID;
                                    chatBotOptionData.ID = Integer.parseInt(idStr);
                                    chatBotOptionData.ActionIDS = idStr;
                                    chatBotOptionData.ActionText = chatBotOption.ActionText;

                                    chatBotOptionTempList.add(chatBotOptionData);
                                }



                                // Child options are written before the card is mapped and shown,
                                // so the card can read its options from the database.
                                if(!chatBotOptionTempList.isEmpty()){
                                    dataBaseHandler.open();
                                    dataBaseHandler.insertOrUpdateChatBotOptions(chatBotOptionTempList);
                                    dataBaseHandler.close();
                                }

                                scrollListener.mapChatBotEntity(chatBotCard);
                                chatBotTempList.add(chatBotCard);

                            }
                            else{

                                // With a single id, the action runs at once instead of showing a
                                // choice. Id 1 appends a type 102 card carrying the prompt. Ids 3
                                // and 4 start a chat or a meeting for speakers and attendees only.
                                // Any other id adds nothing beyond the "Yes" row.
                                int actionId = Integer.parseInt(actionIdArr[0]);

                                if(actionId == 1){
                                    ChatBot chatBotCard = createCloneChatBot(parantChatBot);
                                    chatBotCard.CardType = 102;
                                    chatBotCard.Message = messageStr;
                                    chatBotTempList.add(chatBotCard);
                                }
                                else if(actionId == 3){
                                    if (chatBotOption.cardType == 3) {
                                        startSpeakerChat(chatBotOption.cardDetailsID, parentRowIndex);
                                    } else if (chatBotOption.cardType == 2) {
                                        startAttendeeChat(chatBotOption.cardDetailsID, parentRowIndex);
                                    }

                                }
                                else if(actionId == 4){

                                    if (chatBotOption.cardType == 3) {
                                        setUpSpeakerMeeting(chatBotOption.cardDetailsID, parentRowIndex);
                                    } else if (chatBotOption.cardType == 2) {
                                        setUpAttendeeMeeting(chatBotOption.cardDetailsID, parentRowIndex);
                                    }

                                }
                            }
                        }

                        // The new rows are persisted before being appended, so the on-screen list
                        // matches stored history. The list then scrolls to the last appended row.
                        dataBaseHandler.open();
                        dataBaseHandler.insertOrUpdateChatBot(chatBotTempList);
                        dataBaseHandler.close();

                        addAll(chatBotTempList);
                        scrollListener.onSelectScrollToPosition(items.size()-1);
                }
                }
                else if(chatBotOption.ID ==3) {
                    if (chatBotOption.cardType == 3) {
                        startSpeakerChat(chatBotOption.cardDetailsID, parentRowIndex);
                    } else if (chatBotOption.cardType == 2) {
                        startAttendeeChat(chatBotOption.cardDetailsID, parentRowIndex);
                    }
                }
                else if(chatBotOption.ID ==4) {

                    if (chatBotOption.cardType == 3) {
                        setUpSpeakerMeeting(chatBotOption.cardDetailsID, parentRowIndex);
                    } else if (chatBotOption.cardType == 2) {
                        setUpAttendeeMeeting(chatBotOption.cardDetailsID, parentRowIndex);
                    }

                }

                else if(chatBotOption.ID ==5) {
                    if (chatBotOption.cardType == 1) {

                    } else if (chatBotOption.cardType == 3) {

                    } else if (chatBotOption.cardType == 2) {

                    } else if (chatBotOption.cardType == 5) {

                    }
                }
                else if(chatBotOption.ID ==6) {

                    if (chatBotOption.cardType == 1) {
                        // For sessions, display settings come from the session entity options. The
                        // session is bookmarked by `instanceId`, not `cardDetailsID`. If the
                        // session is missing, nothing is bookmarked.
                        dataBaseHandler.open();
                        Session session = dataBaseHandler.getSessionByID(chatBotOption.EventID, chatBotOption.cardDetailsID);
                        AppSettings appSettings=null;
                        if(session!=null){
                            EntityOptions entityOptions = utilClass.getSessionEntity(dataBaseHandler,session,"1");
                            if (entityOptions != null) {
                                appSettings = new AppSettings();
                                appSettings.OffsetImageURL = entityOptions.ImageURI2;
                                appSettings.isOffsetName = entityOptions.NameOff;
                                appSettings.imageUrl = entityOptions.ImageURI;
                                appSettings.name = entityOptions.Name;
                            }
                        }

                        // The database is closed before `doBookmark` runs and is not reopened
                        // here.
                        dataBaseHandler.close();

                        if(session!=null)
                        {
                            doBookmark(appSettings,"2",session.instanceId, null,null);
                            int listIndex = findListIndex(chatBotOption.ChatID);
                            if(listIndex>-1){
                                notifyItemChanged(listIndex);
                                scrollListener.onSelectScrollToPosition(listIndex);
                            }
                        }
                    } else if (chatBotOption.cardType == 3) {

                        dataBaseHandler.open();
                        // The other card types read settings by a fixed type tuple per entity, and
                        // bookmark by `cardDetailsID`. The string code passed to `doBookmark`
                        // matches the first settings argument: "3" for speaker, "5" for attendee,
                        // "7" for exhibitor.
                        AppSettings appSettings = dataBaseHandler.getSettingsByType(utilClass.currentevents.eventID, "3", "2", "16", "1");
                        dataBaseHandler.close();
                        doBookmark(appSettings,"3",chatBotOption.cardDetailsID, null,null);

                        int listIndex = findListIndex(chatBotOption.ChatID);
                        if(listIndex>-1){
                            notifyItemChanged(listIndex);
                            scrollListener.onSelectScrollToPosition(listIndex);
                        }

                    } else if (chatBotOption.cardType == 2) {

                        dataBaseHandler.open();
                        AppSettings appSettings = dataBaseHandler.getSettingsByType(utilClass.currentevents.eventID, "5", "2", "42", "1");
                        dataBaseHandler.close();
                        doBookmark(appSettings,"5",chatBotOption.cardDetailsID,null,null);

                        int listIndex = findListIndex(chatBotOption.ChatID);
                        if(listIndex>-1){
                            notifyItemChanged(listIndex);
                            scrollListener.onSelectScrollToPosition(listIndex);
                        }

                    } else if (chatBotOption.cardType == 5) {
                        dataBaseHandler.open();
                        AppSettings appSettings = dataBaseHandler.getSettingsByType(utilClass.currentevents.eventID, "7", "2", "21", "1");
                        dataBaseHandler.close();
                        doBookmark(appSettings,"7",chatBotOption.cardDetailsID,null,null);

                        int listIndex = findListIndex(chatBotOption.ChatID);
                        if(listIndex>-1){
                            notifyItemChanged(listIndex);
                            scrollListener.onSelectScrollToPosition(listIndex);
                        }
                    }

                }
                else if(chatBotOption.ID ==7) {
                    // ID 7 builds one summary card of type 98 from the user's agenda sessions and
                    // meetings. Nothing is appended unless the parent row is a `ChatBot`.
                    Object parentObj =items.get(parentRowIndex);


                        if (parentObj instanceof ChatBot) {

                            ChatBot parantChatBot = (ChatBot) parentObj;

                            ArrayList<Object> allEntityDataArrayList = new ArrayList<>();
                            String entityListStr = "";

                            // These reads run without an explicit `open()`, unlike the writes
                            // below.
                            ArrayList<Session> myAgendaSessionList = dataBaseHandler.getMyAgendaSessionByDate(utilClass.currentevents.eventID, null, utilClass.user.userID);
                            if (myAgendaSessionList != null && !myAgendaSessionList.isEmpty()) {
                                allEntityDataArrayList.addAll(myAgendaSessionList);

                                String idStr = null;
                                for (Session session : myAgendaSessionList) {
                                    if (idStr == null) {
                                        idStr = new String(session.instanceId);
                                    } else {
                                        idStr = idStr + "," + session.instanceId;
                                    }
                                }

                                // `CardDetails` encodes groups as "type~id,id", joined by "|".
                                // Sessions use type 1 and meetings type 30. For example, sessions
                                // s1 and s2 with meeting m9 give "1~s1,s2|30~m9". With no data at
                                // all it stays empty.
                                entityListStr = "1~" + idStr;
                            }


                            ArrayList<Object> objectsList = new ArrayList<>();
                            // Meetings the user sent and received are merged, sent first.
                            // `listObj` holds the same objects in the same order as the ids:
                            // sessions, then meetings.
                            ArrayList<Meeting> SenderdataList = dataBaseHandler.getAllMeeting(utilClass.currentevents.eventID, utilClass.user.userID, "SENDER", null, true);
                            if (SenderdataList != null && !SenderdataList.isEmpty()) {
                                objectsList.addAll(SenderdataList);
                            }
                            ArrayList<Meeting> RecdataList = dataBaseHandler.getAllMeeting(utilClass.currentevents.eventID, utilClass.user.userID, "RECEIVER", null, true);
                            if (RecdataList != null && !RecdataList.isEmpty()) {
                                objectsList.addAll(RecdataList);
                            }
                            if (!objectsList.isEmpty()) {

                                allEntityDataArrayList.addAll(objectsList);

                                String idStr = null;
                                for (Object object : objectsList) {
                                    Meeting meeting = (Meeting) object;
                                    if (idStr == null) {
                                        idStr = new String(meeting.MeetingID);
                                    } else {
                                        idStr = idStr + "," + meeting.MeetingID;
                                    }
                                }

                                // The "|" separator is added only when a session group already
                                // exists, so the string never starts with it.
                                if (entityListStr.length() > 0) {
                                    entityListStr = entityListStr + "|";
                                }

                                entityListStr = entityListStr + "30~" + idStr;
                            }


                            ChatBot chatBotCardViewData = createCloneChatBot(parantChatBot);
                            chatBotCardViewData.Message = chatBotOption.ActionText;
                            chatBotCardViewData.CardType = 98;
                            chatBotCardViewData.CardDetails = entityListStr;
                            chatBotCardViewData.listObj = allEntityDataArrayList;

                            ArrayList<ChatBot> chatBotTempList = new ArrayList<>(1);
                            chatBotTempList.add(chatBotCardViewData);

                            dataBaseHandler.open();
                            dataBaseHandler.insertOrUpdateChatBot(chatBotTempList);
                            dataBaseHandler.close();

                            addAll(chatBotTempList);
                            scrollListener.onSelectScrollToPosition(items.size()-1);
                        }

                    }
            }
        }
    }
}
