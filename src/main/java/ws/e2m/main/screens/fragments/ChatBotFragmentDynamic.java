/*
 * Runs the event chat-assistant screen. It loads the stored conversation for the current event and
 * user from the local database, sorts it by chat ID, attaches each message's cards, and creates a
 * welcome message when the database returns no list. Typed text, tapped card elements and
 * help-dialog picks each become a "query" row: it is saved under the next chat ID, appended to the
 * RecyclerView adapter, then sent through a background task. The adapter's loading flag is shared
 * state that blocks overlapping sends while a null placeholder row is shown. The help dialog pages
 * through four fixed question lists and copies the chosen question into the input box.
 */
package ws.e2m.main.screens.fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

import ws.e2m.main.R;
import ws.e2m.main.adapters.ChatBotDynamicRecycleViewAdapter;
import ws.e2m.main.adapters.StringListAdapter;
import ws.e2m.main.appinterface.RecycleViewScrollSelectionListener;
import ws.e2m.main.asynctask.ChatBotSendQueryTask;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.ChatBot;
import ws.e2m.main.models.ChatBotCard;
import ws.e2m.main.models.ChatBotCardElements;
import ws.e2m.main.models.ChatBotObject;
import ws.e2m.main.models.Menu;
import ws.e2m.main.parser.ParseChatBotSendQuery;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

/**
 * Displays chat bot messages in a RecyclerView
 * 
 * 
 */
public class ChatBotFragmentDynamic extends Fragment implements ChangeBrand, RecycleViewScrollSelectionListener {

	MainHome_Activity activity;
	private ImageView homebtn;
	private TextView txt_topHeading;
	private RelativeLayout bell_rell;
	ImageLoader imageLoader;
	RelativeLayout rl_main,rl_bottomContainer,rl_TextViewContainer,rl_inputAudio;
	private InputMethodManager imm;
	RecyclerView mRecyclerView;
	LinearLayoutManager linearLayoutManager;
	ChatBotDynamicRecycleViewAdapter adapter;
	ImageButton animButton;
	ImageView iv_Audio,iv_3dot;
	EditText etMessage;
	TextView tv_startRecoding;
	/**
	 * -1 means no scroll position has been reported by the adapter; while it stays at or below -1,
	 * onCreateView jumps to the newest message.
	 */
	int lastScrollPosition=-1;
	/**
	 * Kept only in memory for the adapter through the scroll listener getter and setter; it starts
	 * at 0.
	 */
	int lastSubListScrollPosition=0;
	
	ArrayList<StringListAdapter> adapterList;
	Dialog dialog;
	ArrayList<String> chatBotBottomOptionList;
	/**
	 * Each of these four arrays becomes one help-dialog page, in this order: sessions, speakers,
	 * attendees, other.
	 */
	String[] optionSessionArray={"What session is next?","What time is MY next session?","Show me remaining sessions for the rest of the day?","Show my agenda for today?","Show my agenda for tomorrow","Show all sessions"};
	String[] optionSpeakerArray={"Who is speaking next?","Who are the speakers for today?","Who are the speakers for tomorrow?","Show all speakers","show speakers from...","show speakers speaking about (ask a keyword/topic)"};
	String[] optionAttendeeArray={"Show all attendees","Find attendees from...","Find attendees who's job title is...","Find attendee..."};
	String[] optionOtherArray={"Help me","Help Guide","Find the top social wall posts","Show me the top pictures","what is the wifi"};
	
	/**
	 * Replaced in onCreateView with a version that starts with the assistant's display name,
	 * before any welcome row is created.
	 */
	String welcomeMessage=" your Event Virtual Assistant. You can ask me questions about sessions, speakers, attendees or other questions about the event.  What can I help you with?";
	boolean isCancel=false;

	/**
	 * Views and the adapter must exist before any send, scroll or help callback runs, because
	 * those methods use these fields without null checks.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		((MainHome_Activity) getActivity()).adjustFontScale(((MainHome_Activity) getActivity()).getResources()
				.getConfiguration());
		View view = inflater.inflate(R.layout.fragment_chatbot, container, false);
		activity = ((MainHome_Activity) getActivity());

		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(activity));
		txt_topHeading = (TextView) getActivity().findViewById(
				R.id.txt_topHeading);
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);

		if (UtilClass.isShowSlidingSideMenu) {
			homebtn.setVisibility(View.VISIBLE);
		} else {
			homebtn.setVisibility(View.GONE);
		}

		homebtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.toggle();
			}
		});

		bell_rell = (RelativeLayout) getActivity().findViewById(
				R.id.bell_rell);

		bell_rell.setVisibility(View.VISIBLE);
		
		// Each database read or write here is wrapped in its own open/close pair.
		activity.databaseHandler.open();
				
		//get Chat Bot Display name
		String topHeader= activity.databaseHandler.getHeaderCaptionforList(((MainHome_Activity) getActivity()).util.currentevents.eventID,
				String.valueOf(50));
		// When no caption is stored, the menu entry found by the same key supplies the name; if
		// that lookup returns null, the heading keeps whatever the caption lookup returned.
		if(UtilClass.isNullOrBlank(topHeader)){
			Menu chatBotMenu = activity.databaseHandler.getMenubyID(((MainHome_Activity) getActivity()).util.currentevents.eventID,
					String.valueOf(50));
			if(chatBotMenu!=null)
				topHeader=chatBotMenu.menuName;
		}
		txt_topHeading.setText(topHeader);
		
		activity.databaseHandler.close();
		welcomeMessage="Hi this is "+topHeader + ", your Event Virtual Assistant. You can ask me questions about sessions, speakers, attendees or other questions about the event.  What can I help you with?";
		// Overwrites the first "other" question on this instance's array so the help list asks who
		// the assistant is by name.
		optionOtherArray[0]="Who are you "+ topHeader+"?";
		
		imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		rl_main= (RelativeLayout) view.findViewById(R.id.rl_main);
		rl_bottomContainer= (RelativeLayout) view.findViewById(R.id.rl_bottomContainer);
		rl_TextViewContainer= (RelativeLayout) view.findViewById(R.id.rl_TextViewContainer);
		rl_inputAudio= (RelativeLayout) view.findViewById(R.id.rl_inputAudio);
		animButton= (ImageButton) view.findViewById(R.id.animButton);
		GradientDrawable drawable = new GradientDrawable();
		drawable.setCornerRadius(270);
		drawable.setColor(ContextCompat.getColor(getActivity(),
				R.color.chatBot_divider));
		// View.setBackground needs API 16; on older versions the button keeps its layout
		// background.
		if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.JELLY_BEAN) 
			animButton.setBackground(drawable);
		
		etMessage=(EditText) view.findViewById(R.id.etMessage);
		etMessage.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				s.toString();
				
			}
		});
		
		// The scroll is posted to run 200 ms after the touch, not immediately; returning false
		// leaves the touch unconsumed, so the EditText still handles focus and cursor itself.
		etMessage.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				Handler h=new Handler();
				h.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						scrollToLastMessage();
					}
				}, 200);
				
				return false;
			}
		});
		
		mRecyclerView= (RecyclerView)view.findViewById(R.id.rv_mynodeDetails);

		linearLayoutManager = new LinearLayoutManager(getActivity());
		// Non-reversed layout keeps the oldest message at the top and new rows appended at the
		// bottom.
		linearLayoutManager.setReverseLayout(false);
		
		mRecyclerView.setLayoutManager(linearLayoutManager);
		
		adapter= new ChatBotDynamicRecycleViewAdapter(activity, this, activity.util,activity.databaseHandler,imageLoader,this);
		mRecyclerView.setAdapter(adapter);
		//FirstTime load Welcome Message
		ArrayList<ChatBotObject> botObjectList=getDataObject();

		// A welcome row is only created when the database returns null; an empty list is shown as
		// an empty chat and skips the scroll below.
		if(botObjectList==null){
			botObjectList=new ArrayList<ChatBotObject>(0);
			String eventID=activity.util.currentevents.eventID;
			String userID=activity.util.user.userID;
			String emailID=activity.util.user.email;
			
		
			activity.databaseHandler.open();
			int maxChatID=activity.databaseHandler.getMaxChatID(eventID,userID);
			activity.databaseHandler.close();
			
			ChatBotObject botObject= new ChatBotObject();
			botObject.eventID=eventID;
			botObject.userID=userID;
			// New chat IDs are one past the stored maximum, e.g. a maximum of 7 gives 8, so
			// sorting by ID keeps messages in send order.
			botObject.chatID=maxChatID+1;
			botObject.type="initialmessage";
			botObject.message=welcomeMessage;
				
			activity.databaseHandler.open();		
			activity.databaseHandler.insertChatBotObject(botObject);
			activity.databaseHandler.close();
		
			botObjectList.add(botObject);
		}

		adapter.addAll(botObjectList);

		if(botObjectList!=null && !botObjectList.isEmpty()){
			// Only jumps to the newest row while no scroll position has been recorded through
			// setLastScrollIndex.
			if(lastScrollPosition<=-1)
				mRecyclerView.scrollToPosition(botObjectList.size()-1);
		}
		
		animButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Taps are ignored while a reply is pending, so only one request is in flight at a
				// time.
				if(adapter.isLoading())
					return;
				
				if (getActivity().getCurrentFocus() != null) {
					imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
							.getWindowToken(), 0);
				}
				
				String message=etMessage.getText().toString();
				// Blank or whitespace-only input sends nothing and leaves the box unchanged; the
				// box is only cleared after a real send.
				if(message.trim().length()>0){
					
				String eventID=activity.util.currentevents.eventID;
				String userID=activity.util.user.userID;
				String emailID=activity.util.user.email;
				
			
				activity.databaseHandler.open();
				int maxChatID=activity.databaseHandler.getMaxChatID(eventID,userID);
				activity.databaseHandler.close();
				
				ChatBotObject botObject= new ChatBotObject();
				botObject.eventID=eventID;
				botObject.userID=userID;
				botObject.chatID=maxChatID+1;
				botObject.type="query";
				botObject.message=message;
				
				// The query is saved before it is shown and sent, so the next getMaxChatID call
				// already sees this ID.
				activity.databaseHandler.open();		
				activity.databaseHandler.insertChatBotObject(botObject);
				activity.databaseHandler.close();
				
				adapter.add(botObject);
				callChatService(eventID,userID, emailID, message, "","YOUR_API_KEY");
				
				etMessage.setText("");
				}
				
			}
		});
		
		iv_3dot = (ImageView) view.findViewById(R.id.iv_3dot);
		iv_3dot.setContentDescription("Help");
		
		iv_3dot.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				showHelpDialog();
				
			}
		});
		
		activity.setBackground(rl_main);
		
		return view;
	}
	/**
	 * Needs at least two rows: with one row, lastAdapterItem is 0 and nothing is scrolled.
	 */
	void scrollToLastMessage(){
		if(mRecyclerView!=null){
			
			if (mRecyclerView.getAdapter() != null) {
				
				final int lastAdapterItem = mRecyclerView.getAdapter().getItemCount() - 1;
				if(lastAdapterItem>0)
				mRecyclerView.post(new Runnable() {
					@Override
					public void run() {
						// The offset is measured from the list's top edge to the row's top; minus
						// the row height, or -1000000 when the row is not laid out, pushes the
						// scroll as far toward the end as possible.
						View View = linearLayoutManager.findViewByPosition(lastAdapterItem);
						int offset=0;
						if(View!=null)
						 offset = 0 - View.getHeight();
						else
							offset=-1000000;
						   
						linearLayoutManager.scrollToPositionWithOffset(lastAdapterItem, offset);
					}
				});
				
				
			}
		}
		;
	
	}
	
	
	/**
	 * Shows a loading row, runs ChatBotSendQueryTask with the six strings in this argument order,
	 * and appends replies on completion; returns at once if a reply is already pending.
	 */
	void callChatService(String eventID,String userID,String emailID,String message,String type,String apiKey){
		
		if(adapter.isLoading())
			return;
		
		adapter.setLoading(true);
		
		// The send button is dimmed while loading and restored to full opacity in the completion
		// callback.
		animButton.setAlpha(0.35f);
		
		
		// A null item serves as the loading placeholder; after adding it, the count points one
		// past it, e.g. 5 messages plus the null gives 6, so position 5 is scrolled into view.
		adapter.add(null);
		int loadingIndex=adapter.getItemCount();
		mRecyclerView.scrollToPosition(loadingIndex - 1);
				
		new ChatBotSendQueryTask(activity, activity.databaseHandler, false, new CompleteTask() {
			
			@Override
			public void completeTask(Object object) {
				
				// Drops the placeholder by removing the last row, whether or not the task produced
				// a reply.
				adapter.remove(adapter.getItemCount()-1);
				
				// Any other result, such as a failed request, shows nothing new; the loading state
				// is still cleared below.
				if(object instanceof ParseChatBotSendQuery){
					final ParseChatBotSendQuery parser=(ParseChatBotSendQuery) object;
						
						if(parser.botObjectList!=null && !parser.botObjectList.isEmpty()){
							
							int size=parser.botObjectList.size();
							
							// Only the first reply is shown immediately; its cards are read from
							// the database by event, user and chat ID before it is added.
							ChatBotObject botObject =parser.botObjectList.get(0);
							mapChatBotObjectEntity(botObject);
							adapter.add(botObject);
							mRecyclerView.scrollToPosition(adapter.getItemCount()-1);
							
							// The second reply is appended 1000 ms later only when exactly two
							// come back; with three or more, only the first is displayed.
							if(size==2){
								Handler h=new Handler();
								h.postDelayed(new Runnable() {
									
									@Override
									public void run() {
										ChatBotObject botObject =parser.botObjectList.get(1);
										mapChatBotObjectEntity(botObject);
										adapter.add(botObject);
										mRecyclerView.scrollToPosition(adapter.getItemCount()-1);
										
									}
								}, 1000);
							}
							
						}
					
				}
				// Loading is cleared right away, before any delayed second reply is added, so the
				// user can send again during that second.
				adapter.setLoading(false);
				animButton.setAlpha(1.0f);
			}
		}).execute(new String[]{eventID,userID,emailID,message,type,apiKey});
	}
	/**
	 * Returns null when the database returns null, which signals onCreateView to create the
	 * welcome message; otherwise it returns the list sorted by ascending chat ID with cards
	 * attached.
	 */
	ArrayList<ChatBotObject> getDataObject(){

		activity.databaseHandler.open();
		ArrayList<ChatBotObject> botObjectList=activity.databaseHandler.getAllChatBotObject(activity.util.currentevents.eventID, activity.util.user.userID);
		if(botObjectList!=null){
			//Sort conversation by chat ID
			Collections.sort(botObjectList,new Comparator<ChatBotObject>() {
				
				@Override
				public int compare(ChatBotObject object1, ChatBotObject object2) {
					// Returns only the sign of the difference, e.g. IDs 3, 1, 2 sort to 1, 2, 3;
					// equal IDs compare as 0 and keep their relative order.
					int returnCode=0;
					int diff=object1.chatID - object2.chatID;
					if(diff>0)
						returnCode=Integer.valueOf(1);
					else if(diff<0)
						returnCode=Integer.valueOf(-1);
							
					return returnCode;
				}
			});
			
			// Each message is filled with its stored cards; mapChatBotObjectEntity opens and
			// closes the database itself.
			for(ChatBotObject botObject:botObjectList){
				mapChatBotObjectEntity(botObject);
			}
		}
		
		activity.databaseHandler.close();
		return botObjectList;
	}
	/**
	 * While the chat is visible, sliding-menu swipes are turned off and the banner is hidden;
	 * after one second the window is switched out of fullscreen. onPause undoes each of these.
	 */
	@Override
	public void onResume() {
		super.onResume();
		((MainHome_Activity) getActivity()).sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		((MainHome_Activity) getActivity()).setNotificationStatus();
		((MainHome_Activity) getActivity()).setNotificationLayout(28);
		activity.include_banner.setVisibility(View.GONE);
		
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				activity.getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
				activity.getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
		}, 1000);
	}
	@Override
	public void onPause() {
		super.onPause();
		((MainHome_Activity) getActivity()).sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		bell_rell.setVisibility(View.GONE);
		activity.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		
		if (UtilClass.isShowBanner) {
			activity.include_banner.setVisibility(View.VISIBLE);
		} else {
			activity.include_banner.setVisibility(View.GONE);
		}
	}
	@Override
	public void branding(View view) {
		
		RelativeLayout relheader = (RelativeLayout) view.findViewById(R.id.include_header);
		relheader.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());		
		
		
		relheader = (RelativeLayout) getActivity().findViewById(R.id.include_header);
		relheader.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());
	}
	
	// Clear the child fragment manager through reflection on detach
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// The field is looked up by name on the support Fragment class; if it is not there,
			// NoSuchFieldException is wrapped in a RuntimeException and detach fails with a crash.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
	/**
	 * Called by the adapter, for example when a row asks to be brought into view.
	 */
	@Override
	public void onSelectScrollToPosition(int position) {
		mRecyclerView.scrollToPosition(position);
	}
	@Override
	public void setSubListLastScrollIndex(int index) {
		lastSubListScrollPosition=index;
		
	}
	@Override
	public int getSubListLastScrollIndex() {
		
		return lastSubListScrollPosition;
	}
	/**
	 * Any value of 0 or more stops onCreateView's automatic jump to the newest message.
	 */
	@Override
	public void setLastScrollIndex(int index) {
		lastScrollPosition=index;
		
	}
	@Override
	public int getLastScrollIndex() {
		
		return lastScrollPosition;
	}
	/**
	 * Replaces the message's card list with the cards stored for its event, user and chat ID; a
	 * null result keeps whatever list the object already had.
	 */
	@Override
	public void mapChatBotObjectEntity(ChatBotObject botObject) {
		activity.databaseHandler.open();
		ArrayList<ChatBotCard> cardList=activity.databaseHandler.getAllChatBotCard(botObject.eventID, botObject.userID, botObject.chatID);
		activity.databaseHandler.close();
		
		if(cardList!=null)
			botObject.cardList=cardList;
	}
	@Override
	public void mapChatBotEntity(ChatBot chatbot) {
		
	}
	/**
	 * Handles sends that come from the adapter. A String is both shown and sent as is; a
	 * ChatBotCardElements shows its label but sends its value, e.g. label "Speakers" with value
	 * "speakers_all" shows the first and sends the second; any other object sends an empty query.
	 */
	@Override
	public void sendMessage(Object obj,String cardType) {
		String eventID=activity.util.currentevents.eventID;
		String userID=activity.util.user.userID;
		String emailID=activity.util.user.email;

		activity.databaseHandler.open();
		int maxChatID=activity.databaseHandler.getMaxChatID(eventID,userID);
		activity.databaseHandler.close();
		
		ChatBotObject botObject= new ChatBotObject();
		botObject.eventID=eventID;
		botObject.userID=userID;
		botObject.chatID=maxChatID+1;
		botObject.type="query";
		String chatMessge="";
		String message="";
		if(obj instanceof String) {
			message = (String) obj;
			chatMessge=message;
			botObject.message = chatMessge;
		}else if(obj instanceof ChatBotCardElements){
			ChatBotCardElements cardEle=(ChatBotCardElements) obj;
			chatMessge=cardEle.eLabel;				
			message= cardEle.eValue;
			botObject.message = chatMessge;
		}

		// No loading check happens before this point, so while a reply is pending the query is
		// still stored and shown, but callChatService returns without sending it.
		activity.databaseHandler.open();
		activity.databaseHandler.insertChatBotObject(botObject);
		activity.databaseHandler.close();

		adapter.add(botObject);
		
		callChatService(eventID,userID, emailID, message, "","YOUR_API_KEY");
	}
	/**
	 * Opens the help dialog through the same click listener as the help icon, so it relies on
	 * onCreateView having set that icon up.
	 */
	@Override
	public void callHelp() {
		iv_3dot.performClick();
		
	}
	
	/**
	 * Builds a new dialog on each call and keeps it in the dialog field, which the cancel button
	 * and list clicks use to dismiss it.
	 */
	void showHelpDialog(){
		dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_chatbot_help);
		dialog.setCancelable(true);
		dialog.getWindow().setBackgroundDrawableResource(R.color.black_trans);
		dialog.setCanceledOnTouchOutside(true);
		
		
		LinearLayout tv_Cancel= (LinearLayout) dialog.findViewById(R.id.ll_cancel);
		final LinearLayout viewPagerCountDots = (LinearLayout) dialog.findViewById(R.id.viewPagerCountDots);
		ViewPager vp = (ViewPager) dialog.findViewById(R.id.boothPager);
		
		tv_Cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(dialog!=null && dialog.isShowing()){
					dialog.dismiss();
				}
			}
		});
		
		// Copies each option array into a new list, one per pager page; the lists hold the current
		// array values, including the renamed first "other" question.
		ArrayList< ArrayList<String>> optionLists =new ArrayList<ArrayList<String>>();
		optionLists.add(new ArrayList<String>(Arrays.asList(optionSessionArray)));
		optionLists.add(new ArrayList<String>(Arrays.asList(optionSpeakerArray)));
		optionLists.add(new ArrayList<String>(Arrays.asList(optionAttendeeArray)));
		optionLists.add(new ArrayList<String>(Arrays.asList(optionOtherArray)));
		
		
		ArrayList<StringListAdapter> adapterList=new ArrayList<StringListAdapter>(optionLists.size());
		
		for(ArrayList<String> options:optionLists){
			StringListAdapter adapter=new StringListAdapter(activity,android.R.layout.simple_list_item_1,options);
			adapterList.add(adapter);
		}
		
		// Four pages are created, one StringListAdapter per list, and the dot row gets one dot per
		// page.
		final ViewPagerAdapter viewPagerDialogAdapter=new ViewPagerAdapter(activity, adapterList);
		vp.setAdapter(viewPagerDialogAdapter);
		vp.setCurrentItem(0);
		vp.setOffscreenPageLimit( 1 );
		vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				
				// Highlights the dot matching the selected page and greys the rest; it assumes the
				// dot row has one TextView child per page.
				if (viewPagerDialogAdapter != null){

					int count = viewPagerDialogAdapter.getCount();

					for (int i = 0; i < count; i++) {
						if (i == position)
							((TextView) viewPagerCountDots.getChildAt(i))
									.setTextColor(ContextCompat.getColor(
											getActivity(), R.color.chatBot_header));
						else
							((TextView) viewPagerCountDots.getChildAt(i))
									.setTextColor(ContextCompat.getColor(
											getActivity(), R.color.divider_color_gray));
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		// Clears any existing dots first so the row holds exactly one dot per page.
		viewPagerCountDots.removeAllViews();
		int dotCount = viewPagerDialogAdapter.getCount();
		
		for (int i = 0; i < dotCount; i++) {
			TextView tv = new TextView(activity);

			// &#8226; is a bullet character in HTML
			tv.setText(Html.fromHtml("&#8226;"));
			tv.setTextSize(30);
			tv.setTextColor(ContextCompat.getColor(
					getActivity(), R.color.divider_color_gray));
			viewPagerCountDots.addView(tv);
		}
		// Page 0 is selected at start, but onPageSelected does not fire for it, so its dot is
		// highlighted here.
		if (dotCount > 0)
			((TextView) viewPagerCountDots.getChildAt(0)).setTextColor(
					ContextCompat.getColor(getActivity(), R.color.chatBot_header));
		
		Window window = dialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();

		// No dimming behind the dialog; it sits at the bottom of the screen at full width with the
		// dialog_animation style.
		window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		wlp.dimAmount = 0.0f;
		wlp.gravity = Gravity.BOTTOM;
		wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(wlp);
		dialog.getWindow().setWindowAnimations(R.style.dialog_animation);

		dialog.show();
		
	}
	/**
	 * Serves one list page per StringListAdapter; each page's own view is the key that
	 * instantiateItem returns.
	 */
	private class ViewPagerAdapter extends PagerAdapter{
		
		MainHome_Activity context;
		ArrayList<StringListAdapter> adapterList;
		public ViewPagerAdapter(MainHome_Activity context,ArrayList<StringListAdapter> adapterList) {
			this.context=context; 
			this.adapterList=adapterList;
			
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View)object);
		}
				
		@Override
		public int getCount() {
			return adapterList.size();
		}
				
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			//Inflate Cardlayout
			LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			RelativeLayout rl_Card =(RelativeLayout) layoutInflater.inflate(R.layout.chatbot_pager_item,container,false);

			final ListView listView=(ListView) rl_Card.findViewById(R.id.lvPagerItem);
			listView.setTag(position);
			listView.setAdapter(adapterList.get(position));
			// Picking a question closes the dialog and only fills the input box; the user still
			// has to press send.
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
										int position, long arg3) {

					if(dialog!=null && dialog.isShowing()){
						dialog.dismiss();
					}
					
					String questionText=(String) listView.getAdapter().getItem(position);
					// Removes "..." so the user can finish the sentence, e.g. "show speakers
					// from..." becomes "show speakers from" with the cursor at index 18.
					questionText=questionText.replace("...", "");
					etMessage.setText(questionText);
					int len=questionText.length();
					etMessage.setSelection(len);

				}
			});


					container.addView(rl_Card);
					
				
				
				return rl_Card;

			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Matches because instantiateItem returns the inflated page view itself as the
				// page key.
				return view == ((View) object);
			}

			@Override
			public int getItemPosition(Object object) {
				// POSITION_NONE makes the pager rebuild every page whenever the adapter's data set
				// changes.
				return POSITION_NONE;
			}
		@Override
		public Parcelable saveState() {
			// Returning null saves no pager state, so restoreState has nothing to restore.
			return null;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}
}

}
