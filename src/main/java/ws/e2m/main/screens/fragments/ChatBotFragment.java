/*
 * Runs a chat screen with a bot for the current event. On view creation it loads the stored
 * messages from the local database, sorts them by ID, fills each one's list data through
 * mapChatBotEntity and shows them in a RecyclerView. Messages that are typed, picked from a card
 * or picked from the help dialog are saved to the database and appended to the list.
 * callChatService then shows a null placeholder row, runs ChatBotQueryTask and swaps the
 * placeholder for the replies. The adapter's loading flag is shared state: both the send button
 * and sendMessage return early while it is set. Each database access is wrapped in an open() and
 * close() pair on the activity's handler.
 */
package ws.e2m.main.screens.fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.slidingmenu.lib.SlidingMenu;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.R;
import ws.e2m.main.adapters.ChatBotRecycleViewAdapter;
import ws.e2m.main.adapters.StringListAdapter;
import ws.e2m.main.appinterface.RecycleViewScrollSelectionListener;
import ws.e2m.main.asynctask.ChatBotQueryTask;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.ChatBot;
import ws.e2m.main.models.ChatBotObject;
import ws.e2m.main.models.ChatBotOption;
import ws.e2m.main.models.DynamicBooth;
import ws.e2m.main.models.DynamicFloorMap;
import ws.e2m.main.models.SelectBotObject;
import ws.e2m.main.models.Session;
import ws.e2m.main.parser.ParseChatBot;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.AnimButton;
import ws.e2m.main.util.UtilClass;

public class ChatBotFragment extends Fragment implements ChangeBrand, RecycleViewScrollSelectionListener {
    MainHome_Activity activity;
    EditText etMessage;
    RecyclerView mRecyclerView;
    ChatBotRecycleViewAdapter adapter;
    ImageLoader imageLoader;
    RelativeLayout rl_main, rl_bottomContainer, rl_TextViewContainer, rl_inputAudio;
    ArrayList<StringListAdapter> adapterList;
    ArrayList<String> chatBotBottomOptionList;
    Dialog dialog;
    ImageView iv_3dot;
    private TextView txt_topHeading;
    private RelativeLayout bell_rell;
    private ImageView homebtn;
    private InputMethodManager imm;
    /**
     * A value of -1 or lower means no scroll index has been recorded. onCreateView jumps to the
     * newest message only in that case. The field lives on the fragment instance, so a value set
     * through setLastScrollIndex is still there when the view is rebuilt.
     */
    int lastScrollPosition = -1;
    int lastSubListScrollPosition = 0;

    AnimButton animButton;
    TextView tv_startRecoding;
    ImageView iv_Audio;
    /**
     * Set by the audio icon's touch listener when a long horizontal drag happens. It stops
     * ACTION_UP from showing the stop text.
     */
    boolean isCancel = false;
    int xPos_terminal = 100;
    int xPos_DragInitial = 0;
    int xPos_SliderOriginal = 0;


    /**
     * These four arrays become the help dialog's four pager pages, in the order session, speaker,
     * attendee, other. A tapped line is sent as a chat message with an empty context.
     */
    String[] optionSessionArray = {
            "What's next?",
            "What time is my next session?",
            "Show me my schedule",
            "Can you show me sessions for rest of the day?",
            "Can you tell me the agenda for rest of the day?",
            "Show details of business sessions",
            "What are the sessions in Grove?",
            "Get me sessions on World Economy",
            "Give me details of Mary Stone's sessions",
            "Find all sessions"};


    String[] optionSpeakerArray = {
            "Show me details about Mary Stone",
            "Who is speaking next?",
            "Which speaker is here from World Bank?",
            "I'd like to have some information about Peter Lang",
            "Who are the speakers for tomorrow?",
            "Speakers from Northwind?",
            "Find all speakers"};

    String[] optionAttendeeArray = {
            "Who are the attendees from IBM?",
            "Find Tom Fisher",
            "Show me profile details of Anna Miller",
            "Attendee list from Global Tech Solutions",
            "Show me details of Paul Carter",
            "Find all attendees"};

    String[] optionOtherArray = {
            "Hello Eva",
            "Hello",
            "What is the wifi password?"};

    /**
     * Builds the view in a fixed order: adjust the font scale, inflate, cache the activity, set up
     * the image loader, configure the activity header views, then wire the input, the list, the
     * help button, the send button and the audio icon.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((MainHome_Activity) getActivity()).adjustFontScale(((MainHome_Activity) getActivity()).getResources().getConfiguration());
        View rootView = inflater.inflate(R.layout.fragment_chatbot, container, false);
        activity = (MainHome_Activity) getActivity();

        // The shared ImageLoader instance is initialised with the default configuration each time
        // the view is created, and is then handed to the chat adapter.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(activity));

        // The header widgets are looked up on the activity rather than on rootView because they
        // belong to the activity layout that surrounds this fragment.
        txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
        homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
        if (UtilClass.isShowSlidingSideMenu) {
            homebtn.setVisibility(View.VISIBLE);
        } else {
            homebtn.setVisibility(View.GONE);
        }
        homebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.toggle();
            }
        });

        bell_rell = (RelativeLayout) getActivity().findViewById(R.id.bell_rell);
        bell_rell.setVisibility(View.VISIBLE);

        // The header caption is read for the current event with the key "50". The handler is
        // closed again right after the read.
        activity.databaseHandler.open();
        txt_topHeading.setText(activity.databaseHandler.getHeaderCaptionforList(((MainHome_Activity) getActivity()).util.currentevents.eventID, String.valueOf(50)));
        activity.databaseHandler.close();
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        rl_main = rootView.findViewById(R.id.rl_main);
        rl_bottomContainer = rootView.findViewById(R.id.rl_bottomContainer);
        rl_TextViewContainer = rootView.findViewById(R.id.rl_TextViewContainer);
        rl_inputAudio = rootView.findViewById(R.id.rl_inputAudio);
        animButton = (AnimButton) rootView.findViewById(R.id.animButton);
        // Gives the send button a rounded background with corner radius 270 in the chatBot_divider
        // colour. It is only applied from JELLY_BEAN on, because View.setBackground(Drawable)
        // first appeared at API 16.
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(270);
        gd.setColor(ContextCompat.getColor(getActivity(), R.color.chatBot_divider));
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
            animButton.setBackground(gd);

        etMessage = (EditText) rootView.findViewById(R.id.etMessage);
        // Keeps the button state in step with the text: an empty field gives state 1 and any text
        // gives state 2. For example, typing "h" switches to 2, and deleting it switches back to
        // 1. The click handler reads this state to choose between sending and toggling the audio
        // panel.
        etMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                String str = editable.toString();
                int state = 1;
                if (str.length() == 0) {
                    state = 1;
                } else {
                    state = 2;
                }

                animButton.goToState(state);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        // The layout is not reversed, so the oldest message is at the top and new rows are
        // appended at the bottom, in line with the ascending ID sort in getDataObject.
        mRecyclerView = rootView.findViewById(R.id.rv_mynodeDetails);
        final LinearLayoutManager linearLayoutManagerHome = new LinearLayoutManager(getActivity());
        linearLayoutManagerHome.setReverseLayout(false);
        mRecyclerView.setLayoutManager(linearLayoutManagerHome);
        adapter = new ChatBotRecycleViewAdapter(activity, this, activity.util, activity.databaseHandler, imageLoader, this);
        mRecyclerView.setAdapter(adapter);
        // getDataObject returns null when the database gives back no list. It is replaced with an
        // empty list so addAll always gets a list.
        List<ChatBot> dataArray = getDataObject();
        if (dataArray == null)
            dataArray = new ArrayList<>(0);
        adapter.addAll(dataArray);

        // For example, with 12 stored messages and no recorded scroll index, the list jumps to
        // position 11, the newest message.
        if (dataArray != null && !dataArray.isEmpty() && lastScrollPosition <= -1) {
            mRecyclerView.scrollToPosition(dataArray.size() - 1);
        }

        // callHelp opens this same dialog by simulating a tap on this icon.
        iv_3dot = rootView.findViewById(R.id.iv_3dot);
        iv_3dot.setContentDescription("Help");
        iv_3dot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showHelpDialog();
            }
        });

        animButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Taps are ignored while a reply is pending, so only one placeholder row can exist
                // at a time.
                if (adapter.isLoading())
                    return;

                if (getActivity().getCurrentFocus() != null)
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);

                // In state 2 a non-blank message is sent. In any other state the tap only shows or
                // hides the audio input panel.
                if (animButton.getState() == 2) {
                    String msg = etMessage.getText().toString();
                    if (msg.trim().length() > 0) {

                        // ChatID and TimeStamp share one GMT string made from the current time.
                        // The pattern uses hh, so the hour is on a 12-hour clock.
                        long millis = System.currentTimeMillis();
                        String strdate = UtilClass.getGMTDate("yyyy-MM-dd hh:mm:ss.SSS", new Date(millis));
                        ChatBot entity = new ChatBot();
                        entity.EventID = activity.util.currentevents.eventID;
                        entity.UserID = activity.util.user.userID;
                        entity.ChatID = strdate;
                        entity.TimeStamp = strdate;
                        // Card type 0 marks a plain user message, as it also does in sendMessage
                        // and sendMsgLocally.
                        entity.CardType = 0;
                        entity.Message = msg;
                        ArrayList<ChatBot> botList = new ArrayList<>(1);
                        botList.add(entity);
                        // The message is saved and shown before the service is called. The input
                        // field is cleared only in the completion callback, so the text stays
                        // visible while the reply loads.
                        activity.databaseHandler.open();
                        activity.databaseHandler.insertOrUpdateChatBot(botList);
                        activity.databaseHandler.close();
                        adapter.add(entity);

                        // Nothing is assigned to Context on this path, unlike sendMessage, so
                        // whatever the new entity holds is passed along.
                        callChatService(entity.EventID, entity.UserID, entity.TimeStamp, entity.Message, entity.Context);
                    }
                } else {
                    if (rl_inputAudio.getVisibility() == View.VISIBLE) {
                        rl_inputAudio.setVisibility(View.GONE);
                    } else {
                        rl_inputAudio.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        tv_startRecoding = rootView.findViewById(R.id.tv_startRecoding);
        iv_Audio = rootView.findViewById(R.id.iv_Audio);
        iv_Audio.setContentDescription("Audio");
        // Returning true on ACTION_DOWN is what lets the view go on receiving the MOVE and UP
        // events of the same gesture. Moves that stay small return false and are not consumed.
        iv_Audio.setOnTouchListener(new View.OnTouchListener() {

            // These hold the press point and the latest move point, kept across the events of one
            // gesture.
            float x1, x2, y1, y2;

            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    x1 = event.getX();
                    y1 = event.getY();
                    isCancel = false;
                    tv_startRecoding.setText("Start Recording");
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (!isCancel) {
                        tv_startRecoding.setText("Stop Recording");
                    }
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    x2 = event.getX();
                    y2 = event.getY();

                    float deltaX = x1 - x2;
                    float deltaY = y1 - y2;
                    // The larger axis decides the direction. For example, pressing at x=500 and
                    // moving to x=150 with little vertical travel gives deltaX=350, which is over
                    // 300, so the recording is marked as cancelled.
                    if (Math.abs(deltaX) > Math.abs(deltaY)) {
                        if (Math.abs(deltaX) > 300) {
                            // Left to right
                            if (deltaX < 0) {
                                isCancel = true;
                                tv_startRecoding.setText("Cancel Recording");
                                Log.e("----- X DIRECTION --", "onLeftToRightSwipe" + deltaX);
                                return true;
                            }
                            // Right to left
                            if (deltaX > 0) {
                                isCancel = true;
                                tv_startRecoding.setText("Cancel Recording");
                                Log.e("----- X DIRECTION --", "onRightToLeftSwipe" + deltaX);
                                return true;
                            }
                        } else {
                            return false; // We don't consume the event
                        }
                    } else {
                        // Long vertical drags are only logged; they do not change isCancel or the
                        // label.
                        if (Math.abs(deltaY) > 300) {
                            // Top to bottom
                            if (deltaY < 0) {
                                Log.e("----- Y DIRECTION --", "onTopToBottomSwipe");
                                return true;
                            }
                            // Bottom to top
                            if (deltaY > 0) {
                                Log.e("----- Y DIRECTION --", "onBottomToTopSwipe");
                                return true;
                            }
                        } else {
                            return false; // We don't consume the event
                        }
                    }
                    return true;
                }
                // Any other action, such as ACTION_CANCEL, is not consumed.
                return false;
            }
        });

        return rootView;
    }


    /**
     * Sets the loading flag and appends a null placeholder row, then scrolls to it. It then runs
     * the query task with the event, the user, the fixed value "1", the timestamp, the message and
     * the context, in that order.
     */
    void callChatService(String eventId, String userid, String timestamp, String message, String context) {
        adapter.setLoading(true);
        adapter.add(null);
        int childCount = adapter.getItemCount();
        mRecyclerView.scrollToPosition(childCount - 1);
        new ChatBotQueryTask(activity, activity.databaseHandler, false, new CompleteTask() {
            @Override
            public void completeTask(Object result) {
                // Takes out the last row, on the assumption that it is still the placeholder added
                // above. This must happen before the replies are appended.
                adapter.remove(adapter.getItemCount() - 1);

                // For any other result type no reply is added, but the input is still cleared and
                // the loading flag is reset below.
                if (result instanceof ParseChatBot) {
                    final ParseChatBot parser = (ParseChatBot) result;
                    if (parser.chatBotList != null && !parser.chatBotList.isEmpty()) {
                        int size = parser.chatBotList.size();
                        ChatBot chatBot = parser.chatBotList.get(0);
                        mapChatBotEntity(chatBot);
                        adapter.add(chatBot);
                        mRecyclerView.scrollToPosition(adapter.getItemCount() - 1);
                        // With exactly two replies, the second is posted 1000 ms after the first.
                        // With more than two, only the first one is shown.
                        if (size == 2) {
                            // show the second reply one second after the first
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ChatBot chatBot = parser.chatBotList.get(1);
                                    mapChatBotEntity(chatBot);
                                    adapter.add(chatBot);
                                    mRecyclerView.scrollToPosition(adapter.getItemCount() - 1);
                                }
                            }, 1000);
                        }
                    }
                }
                // Clearing the text fires the TextWatcher, which sets the button back to state 1.
                etMessage.setText("");
                adapter.setLoading(false);
            }
        }).execute(eventId, userid, "1", timestamp, message, context);


    }

    /**
     * Loads every message of the current event; the null second argument means no single chat ID
     * is selected. Entries are sorted ascending by ID, so IDs 7, 3 and 5 come out as 3, 5 and 7.
     * mapChatBotEntity runs while the handler is still open because it queries the database for
     * each entry.
     */
    ArrayList<ChatBot> getDataObject() {

        activity.databaseHandler.open();
        ArrayList<ChatBot> chatBotList = activity.databaseHandler.getAllChatBotMessage(activity.util.currentevents.eventID, null);

        if (chatBotList != null) {
            Collections.sort(chatBotList, new Comparator<ChatBot>() {
                @Override
                public int compare(ChatBot o1, ChatBot o2) {
                    return o1.ID - o2.ID;
                }
            });
            for (ChatBot chatBot : chatBotList) {
                mapChatBotEntity(chatBot);
            }
        }

        activity.databaseHandler.close();
        return chatBotList;
    }

    /**
     * Records the user's selection locally, without calling the service. When cardType is 7 or 102
     * and a booth matches the selected ID, it also adds a route-map card of type 99 built from
     * that booth's floor map.
     */
    public void sendMsgLocally(Object obj, int cardType, String chatid) {
        long millis = System.currentTimeMillis();
        String strdate = UtilClass.getGMTDate("yyyy-MM-dd hh:mm:ss.SSS", new Date(millis));
        ChatBot entity = new ChatBot();
        entity.EventID = activity.util.currentevents.eventID;
        entity.UserID = activity.util.user.userID;
        entity.ChatID = strdate;
        entity.TimeStamp = strdate;
        entity.CardType = 0;
        String str = "";
        // If obj is not a SelectBotObject, Message is never assigned and str stays empty, so the
        // booth lookup below uses an empty ID.
        if (obj instanceof SelectBotObject) {
            SelectBotObject so = (SelectBotObject) obj;
            entity.Message = so.Name;
            str = so.ID;
        }
        ArrayList<ChatBot> botList = new ArrayList<>(2);

        botList.add(entity);
        // The clone starts as a copy of the user entity made by the adapter. Its message is
        // emptied and it takes the given chatid, which is later used to find the earlier bot
        // message.
        ChatBot clone = adapter.createCloneChatBot(entity);
        clone.Message = "";
        clone.ChatID = chatid;
        if (cardType == 7 || cardType == 102) {
            DynamicBooth booth = null;
            ArrayList<DynamicBooth> boothList = activity.databaseHandler.getDynamicBooth(activity.util.currentevents.eventID, str, null);
            if (boothList != null && !boothList.isEmpty())
                booth = boothList.get(0);
            if (booth != null) {
                // The earlier message with this chat ID supplies CardDetails for a speaker-session
                // lookup. The first session's location is matched against room names on the
                // booth's floor map, ignoring case and surrounding whitespace. roomid stays "0"
                // when no match is found.
                ArrayList<ChatBot> chatBotList = activity.databaseHandler.getAllChatBotMessage(activity.util.currentevents.eventID, chatid);
                String roomid="0";
                if (chatBotList != null && !chatBotList.isEmpty()){
                    ChatBot chat=chatBotList.get(0);
                    ArrayList<Session> speakerSessionList=activity.databaseHandler.getSpeakerSession(activity.util.currentevents.eventID,chat.CardDetails);
                    if(speakerSessionList!=null && !speakerSessionList.isEmpty()){
                        Session session=speakerSessionList.get(0);
                        if(session.location.length()>0){
                            boothList = activity.databaseHandler.getDynamicBooth(activity.util.currentevents.eventID, null, booth.FloorMapID);
                            if(boothList!=null){
                                for(DynamicBooth item: boothList){
                                    if(item.RoomName.trim().equalsIgnoreCase(session.location.trim())){
                                        roomid=item.RoomID;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                // The result has the form floor map ID, room ID and selected ID joined by "~". For
                // example, "12~0~45" is later split by mapChatBotEntity into the floor map "12",
                // the source booth "0" and the destination booth "45".
                clone.CardDetails = booth.FloorMapID + "~" +roomid+ "~" + str;
                clone.CardType = 99;
                clone.Message = "Here is your route map to reach your session";
                mapChatBotEntity(clone);
                botList.add(clone);
            }
        }

        // Both rows are saved in one call and appended together. There is no loading check on this
        // path.
        activity.databaseHandler.open();
        activity.databaseHandler.insertOrUpdateChatBot(botList);
        activity.databaseHandler.close();
        adapter.addAll(botList);
        int childCount = adapter.getItemCount();
        mRecyclerView.scrollToPosition(childCount - 1);
    }

    /**
     * Builds a user message from a picked object or a plain string. data is a JSON context that is
     * copied into the message and passed on to the service.
     */
    @Override
    public void sendMessage(Object text, String data) {
        long millis = System.currentTimeMillis();
        String strdate = UtilClass.getGMTDate("yyyy-MM-dd hh:mm:ss.SSS", new Date(millis));
        ChatBot entity = new ChatBot();
        entity.EventID = activity.util.currentevents.eventID;
        entity.UserID = activity.util.user.userID;
        entity.ChatID = strdate;
        entity.TimeStamp = strdate;
        entity.Context = data;
        entity.CardType = 0;
        String strId = null;
        if (text instanceof SelectBotObject) {
            SelectBotObject obj = (SelectBotObject) text;
            entity.Message = obj.Name;
            strId = obj.ID;
        } else if (text instanceof String) {
            entity.Message = (String) text;
        }
        // For a non-empty context, SelectedName is added, and SelectedID too when a
        // SelectBotObject was picked. For example, data {"a":1} with the pick Name "Yes", ID "1"
        // ends up holding a, SelectedName "Yes" and SelectedID "1". If the JSON does not parse,
        // Context keeps the raw data.
        if (data != null && data.length() > 0) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                jsonObject.put("SelectedName", entity.Message);
                if (strId != null)
                    jsonObject.put("SelectedID", strId);
                entity.Context = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // A message is ignored while a reply is pending, so only one placeholder row exists at a
        // time.
        if (adapter.isLoading())
            return;
        // A null or empty message is dropped without being saved or sent.
        if (entity.Message != null && entity.Message.length() > 0) {
            ArrayList<ChatBot> botList = new ArrayList<>(1);
            botList.add(entity);
            activity.databaseHandler.open();
            activity.databaseHandler.insertOrUpdateChatBot(botList);
            activity.databaseHandler.close();
            adapter.add(entity);
            callChatService(entity.EventID, entity.UserID, entity.TimeStamp, entity.Message, entity.Context);
        }
    }


    @Override
    public void callHelp() {
        // Simulating the tap keeps a single path for opening the help dialog.
        iv_3dot.performClick();
    }

    /**
     * Fills listObj from the local database, keyed by the current event and the IDs in
     * CardDetails, with one lookup per card type. CardDetails must not be null for these types,
     * since trim() is called on it. If CardDetails is blank, or a lookup comes back null or empty,
     * listObj is left unchanged for most types.
     */
    @Override
    public void mapChatBotEntity(ChatBot chatBot) {

        if (chatBot.CardType == 2) {
            if (chatBot.CardDetails.trim().length() > 0) {
                ArrayList data = activity.databaseHandler.getAttendeeByUserIDs(activity.util.currentevents.eventID, chatBot.CardDetails);
                if (data != null && !data.isEmpty()) {
                    chatBot.listObj = new ArrayList<>(data);
                }
            }
        } else if (chatBot.CardType == 3) {
            if (chatBot.CardDetails.trim().length() > 0) {
                ArrayList data = activity.databaseHandler.getSessionSpeaker(activity.util.currentevents.eventID, chatBot.CardDetails, false);
                if (data != null && !data.isEmpty()) {
                    chatBot.listObj = new ArrayList<>(data);
                }
            }
        } else if (chatBot.CardType == 5) {
            if (chatBot.CardDetails.trim().length() > 0) {
                ArrayList data = activity.databaseHandler.getExhibitorByIds(activity.util.currentevents.eventID, chatBot.CardDetails);
                if (data != null && !data.isEmpty()) {
                    chatBot.listObj = new ArrayList<>(data);
                }
            }
        } else if (chatBot.CardType == 1) {
            if (chatBot.CardDetails.trim().length() > 0) {
                ArrayList<Session> data = activity.databaseHandler.getSpeakerSession(activity.util.currentevents.eventID, chatBot.CardDetails);
                if (data != null && !data.isEmpty()) {
                    chatBot.listObj = new ArrayList<>(data);
                }
            }
        } else if (chatBot.CardType == 15) {
            if (chatBot.CardDetails.trim().length() > 0) {
                ArrayList data = activity.databaseHandler.getPhotoByIds(activity.util.currentevents.eventID, chatBot.CardDetails);
                if (data != null && !data.isEmpty()) {
                    chatBot.listObj = new ArrayList<>(data);
                }
            }
        } else if (chatBot.CardType == 16) {
            if (chatBot.CardDetails.trim().length() > 0) {
                ArrayList data = activity.databaseHandler.getVideoByIds(activity.util.currentevents.eventID, chatBot.CardDetails);
                if (data != null && !data.isEmpty()) {
                    chatBot.listObj = new ArrayList<>(data);
                }
            }
        } else if (chatBot.CardType == 14) {
            if (chatBot.CardDetails.trim().length() > 0) {
                ArrayList data = activity.databaseHandler.getAllForumByIds(activity.util.currentevents.eventID, chatBot.CardDetails, true);
                if (data != null && !data.isEmpty()) {
                    chatBot.listObj = new ArrayList<>(data);
                }
            }
        } else if (chatBot.CardType == 18) {
            if (chatBot.CardDetails.trim().length() > 0) {
                ArrayList data = activity.databaseHandler.getAllGameLeaderByIds(activity.util.currentevents.eventID, chatBot.CardDetails);
                if (data != null && !data.isEmpty()) {
                    chatBot.listObj = new ArrayList<>(data);
                }
            }
        } else if (chatBot.CardType == 98) {
            if (chatBot.CardDetails.trim().length() > 0) {
                // Groups are split on "|" and fields on "~". Only groups whose first field is "1"
                // add sessions, looked up by their second field. For example, "1~A|2~B|1~C"
                // collects the sessions for A and C. listObj is set even when nothing matched.
                String speakerGroup[] = chatBot.CardDetails.split("\\|");
                if (speakerGroup != null) {
                    ArrayList<Session> data = new ArrayList<>();
                    for (String speakerItem : speakerGroup) {
                        String splitItems[] = speakerItem.split("~");
                        if (splitItems != null && splitItems.length > 0) {
                            if (splitItems[0].equalsIgnoreCase(String.valueOf(1))) {
                                ArrayList<Session> finalData = activity.databaseHandler.getSpeakerSession(activity.util.currentevents.eventID, splitItems[1]);
                                if (finalData != null && !finalData.isEmpty()) {
                                    data.addAll(finalData);
                                }
                            }
                        }
                    }
                    chatBot.listObj = new ArrayList<>(data);
                }
            }
        } else if (chatBot.CardType == 13) {
            if (chatBot.CardDetails.trim().length() > 0) {
                // Pieces are split on "#~#" and "Show Help" is always added at the end. For
                // example, "Yes#~#No" becomes Yes, No, Show Help.
                String speakerGroup[] = chatBot.CardDetails.split("#~#");
                if (speakerGroup != null) {
                    int length = speakerGroup.length;
                    ArrayList<String> data = new ArrayList<>(length);
                    for (int i = 0; i < length; i++) {
                        data.add(speakerGroup[i]);
                    }
                    data.add(new String("Show Help"));
                    chatBot.listObj = new ArrayList<>(data);
                }
            }
        } else if (chatBot.CardType == -2) {
            if (chatBot.CardDetails.trim().length() > 0) {

                ArrayList<ChatBotOption> data = activity.databaseHandler.getAllChatBotOptions(chatBot.EventID, chatBot.UserID, chatBot.ChatID, chatBot.CardDetails);
                if (data != null && !data.isEmpty()) {

                    // Each option's label is reset first, so an ID outside 1 to 7 ends up with an
                    // empty label instead of a stale one.
                    for (ChatBotOption opt : data) {
                        opt.displyLabel = "";
                        if (opt.ID == 2) {
                            opt.displyLabel = "No";
                        } else if (opt.ID == 1) {
                            opt.displyLabel = "Yes";
                        } else if (opt.ID == 3) {
                            opt.displyLabel = "Start Chat";
                        } else if (opt.ID == 4) {
                            opt.displyLabel = "Setup Meeting";
                        } else if (opt.ID == 5) {
                            opt.displyLabel = "Location";
                        } else if (opt.ID == 6) {
                            opt.displyLabel = "Bookmark";
                        } else if (opt.ID == 7) {
                            opt.displyLabel = "Schedule List";
                        }
                    }
                    chatBot.listObj = new ArrayList<>(data);

                }
            }
        }
        // The parts are floor map ID, source and destination. The booth IDs are set only when
        // there is more than one part and exactly one floor map is found. listObj is set whenever
        // the lookup returns a list, even an empty one.
        if (chatBot.CardType == 99) {
            if (chatBot.CardDetails.trim().length() > 0) {
                String carArray[] = chatBot.CardDetails.split("~");
                if (carArray != null) {
                    int length = carArray.length;
                    ArrayList<DynamicFloorMap> data = activity.databaseHandler.getDynamicFloorMapByIDs(activity.util.currentevents.eventID, carArray[0]);
                    if (data != null) {
                        if (length > 1 && data.size() == 1) {
                            DynamicFloorMap dyna = data.get(0);
                            dyna.sourceBoothID = carArray[1];
                            dyna.destinationBoothID = carArray[2];
                        }

                        chatBot.listObj = new ArrayList<>(data);
                    }
                }
            }
        }
    }

    @Override
    public void mapChatBotObjectEntity(ChatBotObject chatBotObject) {

    }

    @Override
    public void onSelectScrollToPosition(int lastSubListScrollPosition) {
        mRecyclerView.scrollToPosition(lastSubListScrollPosition);
    }

    @Override
    public void setSubListLastScrollIndex(int lastScrollPosition) {
        // Stores the sub-list index that getSubListLastScrollIndex hands back. This fragment does
        // not read it in any other way.
        lastSubListScrollPosition = lastScrollPosition;
    }

    @Override
    public int getSubListLastScrollIndex() {
        return lastSubListScrollPosition;
    }

    @Override
    public void setLastScrollIndex(int lastScrollPosition) {
        // Setting a value of 0 or more stops onCreateView from jumping to the newest message the
        // next time the view is built.
        this.lastScrollPosition = lastScrollPosition;
    }

    @Override
    public int getLastScrollIndex() {
        return lastScrollPosition;
    }

    /**
     * Turns each StringListAdapter into one pager page holding a ListView. Tapping a row closes
     * the help dialog and sends the row's text.
     */
    private class ViewPagerAdapter extends PagerAdapter {

        MainHome_Activity context;
        ArrayList<StringListAdapter> adapterList;

        ViewPagerAdapter(MainHome_Activity cntxt, ArrayList<StringListAdapter> adapterList) {
            context = cntxt;
            this.adapterList = adapterList;
        }

        public void destroyItem(ViewGroup container, int position, Object view) {
            container.removeView((View) view);
        }

        public int getCount() {
            return adapterList.size();
        }

        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            RelativeLayout viewLayout = (RelativeLayout) inflater.inflate(R.layout.chatbot_pager_item,
                    container, false);

            final ListView listView = (ListView) viewLayout.findViewById(R.id.lvPagerItem);

            // The tag is the page index; the position inside the click listener below is the row
            // index, which shadows it.
            listView.setTag(position);
            listView.setAdapter(adapterList.get(position));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                public void onItemClick(AdapterView<?> parent, final View view,
                                        int position, long id) {

                    if (dialog != null && dialog.isShowing())
                        dialog.dismiss();

                    // The cast holds because showHelpDialog builds every page adapter from String
                    // lists.
                    final String item = (String) listView.getAdapter().getItem(position);
                    sendMessage(item, "");

                }
            });

            // The page adds itself to the container and serves as its own key, which is why
            // isViewFromObject compares the view with the key directly.
            container.addView(viewLayout);

            return viewLayout;

        }

        @Override
        public boolean isViewFromObject(View view, Object data) {
            return view == ((View) data);
        }

        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild pages after a data change instead of reusing
            // them.
            return POSITION_NONE;
        }

        @Override
        public Parcelable saveState() {
            // Returning null means no pager state is saved or restored.
            return null;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

    }

    /**
     * Builds a new dialog on each call and keeps it in the field so page taps can dismiss it. It
     * shows four pages of sample questions with one indicator per page, and anchors them to the
     * bottom without dimming.
     */
    void showHelpDialog() {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_chatbot_help);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawableResource(R.color.black_trans);
        dialog.setCanceledOnTouchOutside(true);

        LinearLayout ll_cancel = (LinearLayout) dialog.findViewById(R.id.ll_cancel);
        final LinearLayout viewPagerCountDots = (LinearLayout) dialog.findViewById(R.id.viewPagerCountDots);

        final ViewPager boothPager = (ViewPager) dialog.findViewById(R.id.boothPager);

        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }
        });

        ArrayList<ArrayList<String>> dataList = new ArrayList<>();
        dataList.add(new ArrayList<String>(Arrays.asList(optionSessionArray)));
        dataList.add(new ArrayList<String>(Arrays.asList(optionSpeakerArray)));
        dataList.add(new ArrayList<String>(Arrays.asList(optionAttendeeArray)));
        dataList.add(new ArrayList<String>(Arrays.asList(optionOtherArray)));

        ArrayList<StringListAdapter> adapterList = new ArrayList<>(dataList.size());
        for (ArrayList<String> data : dataList) {
            adapterList.add(new StringListAdapter(activity, android.R.layout.simple_list_item_1, data));
        }

        final ViewPagerAdapter viewPagerDialogAdapter = new ViewPagerAdapter(activity, adapterList);
        boothPager.setAdapter(viewPagerDialogAdapter);
        boothPager.setCurrentItem(0);
        // Keeps one page on each side of the current page alive.
        boothPager.setOffscreenPageLimit(1);

        // Recolours the indicators when the page changes: the selected one uses chatBot_header and
        // the rest use divider_color_gray. It relies on the indicators built below, one per page.
        boothPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (viewPagerDialogAdapter != null) {
                    int count = viewPagerDialogAdapter.getCount();
                    for (int i = 0; i < count; i++) {
                        if (i == position)
                            ((TextView) viewPagerCountDots.getChildAt(i)).setTextColor(ContextCompat.getColor(getActivity(), R.color.chatBot_header));
                        else
                            ((TextView) viewPagerCountDots.getChildAt(i)).setTextColor(ContextCompat.getColor(getActivity(), R.color.divider_color_gray));
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The listener was added after setCurrentItem(0), so it does not fire for the first page.
        // That is why the first indicator is highlighted by hand here.
        viewPagerCountDots.removeAllViews();
        final int count = viewPagerDialogAdapter.getCount();
        for (int i = 0; i < count; i++) {
            final TextView dotText = new TextView(activity);
            dotText.setText(Html.fromHtml("&#8226;"));
            dotText.setTextSize(30);
            dotText.setTextColor(ContextCompat.getColor(getActivity(), R.color.divider_color_gray));
            viewPagerCountDots.addView(dotText);
        }
        if (count > 0)
            ((TextView) viewPagerCountDots.getChildAt(0)).setTextColor(ContextCompat.getColor(getActivity(), R.color.chatBot_header));

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // The dim flag is cleared and the amount set to zero, so only the black_trans window
        // background shades the screen behind the dialog.
        wlp.dimAmount = 0.f;
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);

        dialog.getWindow().setWindowAnimations(R.style.dialog_animation);
        dialog.show();
    }

    @Override
    public void branding(View view) {

        RelativeLayout include_header = view.findViewById(R.id.include_header);
        include_header.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());

        RelativeLayout cst_incloud_header = getActivity().findViewById(R.id.include_header);
        cst_incloud_header.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());

    }

    @Override
    public void onPause() {
        super.onPause();

        ((MainHome_Activity) getActivity()).sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        bell_rell.setVisibility(View.GONE);
        if (UtilClass.isShowBanner) {
            activity.include_banner.setVisibility(View.VISIBLE);
        } else {
            activity.include_banner.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        try {
            // Uses reflection to set Fragment's private mChildFragmentManager to null after
            // detaching. If the field is missing or cannot be written, a RuntimeException is
            // thrown.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        ((MainHome_Activity) getActivity()).sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        ((MainHome_Activity) getActivity()).setNotificationStatus();
        ((MainHome_Activity) getActivity()).setNotificationLayout(28);

        ImageView cst_iv_right = ((ImageView) getActivity().findViewById(R.id.btn_right));
        cst_iv_right.setVisibility(View.GONE);
        activity.include_banner.setVisibility(View.GONE);

    }

}
