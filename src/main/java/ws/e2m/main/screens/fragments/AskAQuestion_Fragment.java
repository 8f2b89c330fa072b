/*
 * Shows the questions asked in one session category, lets the user post a new question publicly or
 * anonymously, and reloads the list from the server on demand. The session, category ID and
 * category name come from the fragment arguments. initDB reads the questions and the session from
 * the local database, binds a new adapter, and switches between the list and the no-result view.
 * Posting, the refresh button and pull-to-refresh each start a background task whose completion
 * calls initDB again. The anonymous choice is kept in the preference "anonymous" and is passed to
 * every adapter built here; onResume and onPause switch the host's header, banner, footer and
 * fullscreen state back and forth.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.slidingmenu.lib.SlidingMenu;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.CustomListViewAdapter_AskQ;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.RefreshTask;
import ws.e2m.main.asynctask.SessionQAQuestionSubmitTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Ask_Attendee;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.Session;
import ws.e2m.main.models.SessionQuestion;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * Serves as the click handler for the ask button and the header buttons, the branding hook, and
 * the pull-to-refresh listener.
 */
public class AskAQuestion_Fragment extends Fragment implements View.OnClickListener, ChangeBrand, SwipeRefreshLayout.OnRefreshListener {
	private ImageView homebtn, iv_done, iv_post;
	private TextView tv_ask, tv_category, tv_category_nodata;
	private EditText et_ask;

	public static final String[] title = new String[] { "Alex Brown", "Sam Carter", "Dana K", "Lee Ford", "Kim Ray", " Robin", "Casey", "Jordan", "Taylor" };
	public static final String[] questions = new String[] { "this is a test question", "What is the color of the sun ?", "What is DBMS", "Why earth is blue ?", "Rat is nocturnal? ", "Why earth is round? ", " Why diansaur vanoshed ? ", "......", "....." };

	private InputMethodManager imm;
	ListView lv_sessionqa_list;
	ArrayList<SessionQuestion> sessionQuestionlist;
	CustomListViewAdapter_AskQ adapter;
	String displayformat;
	private Session session;
	Activity m_activity;
	Context context;
	RelativeLayout rl_main_ask_question, include_banner;
	RelativeLayout rl_no_result;
	List<Ask_Attendee> rowItems;
	LinearLayout include_footer;
	public AppPreferences pref;
	private Switch sw_anonymous;
	/**
	 * Loaded from the preference in onCreateView; it decides the question type in doAsk and is
	 * passed into each adapter.
	 */
	private boolean isAnonymous = false;
	String sessionID, catID, catName;
	RelativeLayout ask_bottom_up;
	DisplayImageOptions options;
	private boolean isPosting = true;
	private SwipeRefreshLayout swipeLayout;
	MainHome_Activity activity;
	DataBaseHandler dataBaseHandler;

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		// Every later method casts m_activity to MainHome_Activity, so the fragment only works
		// when hosted by that activity.
		if (activity instanceof Activity) {
			m_activity = (Activity) activity;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Row images get a placeholder on an empty URI or a failed load, are cached in memory and
		// on disk, are downsampled by powers of two, use RGB_565 (2 bytes per pixel instead of 4
		// for ARGB_8888), and fade in over 300 ms.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.no_speaker_attende).showImageOnFail(R.drawable.no_speaker_attende).cacheOnDisk(true).cacheInMemory(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)

		.displayer(new FadeInBitmapDisplayer(300)).build();

	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());
		View rootView = inflater.inflate(R.layout.askaquestion_fragment, container, false);
		activity = (MainHome_Activity) m_activity;
		context = m_activity;
		dataBaseHandler = activity.databaseHandler;
		// The banner, footer and header buttons belong to the host activity's layout rather than
		// this fragment's view, so they are looked up through getActivity().
		include_banner = (RelativeLayout) getActivity().findViewById(R.id.include_banner);
		include_footer = (LinearLayout) getActivity().findViewById(R.id.include_footer);
		((ImageView) getActivity().findViewById(R.id.btn_home)).setImageResource(R.drawable.cross);
		((ImageView) getActivity().findViewById(R.id.btn_home)).setOnClickListener(this);
		// The host's right header button is reused here as a refresh button; onClick sends
		// btn_right to refershData, and onPause hides it again.
		iv_done = (ImageView) getActivity().findViewById(R.id.btn_right);
		iv_done.setImageResource(R.drawable.qa_refresh);
		iv_done.setContentDescription("Refresh");
		iv_done.setOnClickListener(this);
		((TextView) getActivity().findViewById(R.id.txt_topHeading)).setText("Ask a Question");

		lv_sessionqa_list = (ListView) rootView.findViewById(R.id.lv_sessionqa_list);
		rl_no_result = (RelativeLayout) rootView.findViewById(R.id.rl_no_result);
		ViewGroup headerView = (ViewGroup) inflater.inflate(R.layout.question_category_header, lv_sessionqa_list, false);
		// The category header scrolls with the rows, and passing false makes it non-selectable.
		lv_sessionqa_list.addHeaderView(headerView, null, false);

		rl_main_ask_question = (RelativeLayout) rootView.findViewById(R.id.rl_main_ask_question);
		activity.setBackground(rl_main_ask_question);

		ask_bottom_up = (RelativeLayout) rootView.findViewById(R.id.ask_bottom_up);
		// Arguments are optional, and a missing key leaves that ID or name null, which is then
		// passed to the database queries.
		Bundle extras = getArguments();
		if (extras != null) {
			if (extras.containsKey("SESSIONID")) {
				sessionID = extras.getString("SESSIONID");
			}
			if (extras.containsKey("CATID")) {
				catID = extras.getString("CATID");
			}
			if (extras.containsKey("CATNAME")) {
				catName = extras.getString("CATNAME");
			}
		}
		// The anonymous bar is hidden only when the session exists and SubmitAnonymously equals
		// "false" ignoring case; a missing session or any other value keeps it visible.
		session = dataBaseHandler.getSessionByID(activity.util.currentevents.eventID, sessionID);
		if (session != null && session.SubmitAnonymously.equalsIgnoreCase("false")) {
			ask_bottom_up.setVisibility(View.GONE);
		}

		imm = (InputMethodManager) m_activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		tv_ask = (TextView) rootView.findViewById(R.id.tv_ask);
		tv_ask.setOnClickListener(this);
		et_ask = (EditText) rootView.findViewById(R.id.et_ask);
		tv_category = (TextView) rootView.findViewById(R.id.tv_category);
		tv_category.setText(catName);
		tv_category_nodata = (TextView) rootView.findViewById(R.id.tv_category_nodata);
		tv_category_nodata.setText(catName);

		sw_anonymous = (Switch) rootView.findViewById(R.id.sw_anonymous);
		String preValue = activity.pref.LoadPreferences("anonymous");
		// The stored value overrides the default false only when it is "true" or "false" ignoring
		// case; for example, "TRUE" gives true, while a blank value keeps false.
		if (!UtilClass.isNullOrBlank(preValue)) {
			if (preValue.equalsIgnoreCase("true")) {
				isAnonymous = true;

			} else if (preValue.equalsIgnoreCase("false")) {
				isAnonymous = false;
			}
		}
		sw_anonymous.setChecked(isAnonymous);
		// The adapter receives isAnonymous in its constructor, so each toggle saves the choice and
		// builds a new adapter over freshly read questions.
		sw_anonymous.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					isAnonymous = true;
					activity.pref.SavePreferences("anonymous", "true");
				} else {
					isAnonymous = false;
					activity.pref.SavePreferences("anonymous", "false");
				}
				sessionQuestionlist = new ArrayList<SessionQuestion>();
				sessionQuestionlist = dataBaseHandler.getAllSessionQuestions(activity.util.currentevents.eventID, sessionID, catID);
				if (session != null) {
					lv_sessionqa_list.setAdapter(new CustomListViewAdapter_AskQ(context, AskAQuestion_Fragment.this, R.layout.askaquestion_listrow, sessionQuestionlist, displayformat, options, isAnonymous, session.QAUpvoteEnabled, session.QADisplayUpvoteEnabled, session.QACommentEnabled, sessionID));
				}

			}
		});
		swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		// These four colours make up the refresh spinner's colour cycle.
		swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
		// initDB uses swipeLayout and the list, and branding colours tv_ask and the category
		// labels, so both calls have to come after those views are assigned.
		initDB();
		branding(rootView);

		MyApplication.setScreenNameGa(activity, "Ask a Question");
		((MainHome_Activity) m_activity).comingform = "ASKAQUESTION";
		return rootView;
	}

	/**
	 * Rebuilds all list state from the database: the questions for this event, session and
	 * category, the name display format setting, and the session itself. It is called at view
	 * creation, after a refresh completes and after a submit completes.
	 */
	public void initDB() {
		sessionQuestionlist = new ArrayList<SessionQuestion>();
		sessionQuestionlist = dataBaseHandler.getAllSessionQuestions(activity.util.currentevents.eventID, sessionID, catID);
		displayformat = dataBaseHandler.getSettingValuebyName("Settings_SortingGrouping_Attendees_NameDisplayFormat", activity.util.currentevents.eventID);
		session = dataBaseHandler.getSessionByID(activity.util.currentevents.eventID, sessionID);
		// The adapter reads the session's Q&A flags, so it is only built when the session was
		// found.
		if (session != null) {
			lv_sessionqa_list.setAdapter(new CustomListViewAdapter_AskQ(context, AskAQuestion_Fragment.this, R.layout.askaquestion_listrow, sessionQuestionlist, displayformat, options, isAnonymous, session.QAUpvoteEnabled, session.QADisplayUpvoteEnabled, session.QACommentEnabled, sessionID));
		}
		if (sessionQuestionlist != null && sessionQuestionlist.size() > 0) {
			lv_sessionqa_list.setVisibility(View.VISIBLE);
			rl_no_result.setVisibility(View.GONE);
			swipeLayout.setVisibility(View.VISIBLE);
			// Ends a spinner that is still running after a pull-to-refresh that found questions;
			// in the empty branch the whole swipe layout is hidden instead.
			if (swipeLayout.isRefreshing()) {
				swipeLayout.setRefreshing(false);
			}
		} else {
			lv_sessionqa_list.setVisibility(View.GONE);
			rl_no_result.setVisibility(View.VISIBLE);
			swipeLayout.setVisibility(View.GONE);
		}
	}

	private void setDummyData() {
		ArrayList<Ask_Attendee> list = new ArrayList<Ask_Attendee>();
		Ask_Attendee item;
		// The loop is bounded by title.length and reads questions[i], so questions must be at
		// least as long as title.
		for (int i = 0; i < title.length; i++) {
			item = new Ask_Attendee();
			item.setTitle(title[i]);
			item.setQuestion(questions[i]);
			System.out.println(">>" + questions[i]);
			list.add(item);

		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Leaves fullscreen and disables the sliding menu's swipe so that horizontal gestures on
		// this screen don't open the menu.
		m_activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		((MainHome_Activity) m_activity).sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		((MainHome_Activity) m_activity).setNotificationLayout(0);
		((RelativeLayout) m_activity.findViewById(R.id.bell_rell)).setVisibility(View.GONE);
		// While this screen is visible, the banner, footer and notification bell are hidden and
		// the refresh button is shown; onPause reverses each of these changes.
		include_banner.setVisibility(View.GONE);
		include_footer.setVisibility(View.GONE);
		iv_done.setVisibility(View.VISIBLE);
		((ImageView) m_activity.findViewById(R.id.btn_home)).setImageResource(R.drawable.back);
		((ImageView) m_activity.findViewById(R.id.btn_home)).setContentDescription("Back");
	}

	@Override
	public void onPause() {
		super.onPause();
		// Restores the host state that onResume changed, with the banner shown again only when
		// UtilClass.isShowBanner is set.
		m_activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		m_activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		((MainHome_Activity) m_activity).sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		if (UtilClass.isShowBanner) {
			include_banner.setVisibility(View.VISIBLE);
		} else {
			include_banner.setVisibility(View.GONE);
		}
		include_footer.setVisibility(View.VISIBLE);
		iv_done.setVisibility(View.GONE);

		((ImageView) m_activity.findViewById(R.id.btn_home)).setImageResource(R.drawable.home);
		((ImageView) m_activity.findViewById(R.id.btn_home)).setContentDescription("Menu");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_ask:
			doAsk();
			break;
		case R.id.btn_home:
			// On this screen the home button shows a cross or back icon, so a press acts as back
			// navigation.
			getActivity().onBackPressed();
			break;
		case R.id.btn_right:
			refershData();
			break;
		}
	}

	private void postingStatus() {
		if (isPosting) {
			iv_post.setImageResource(R.drawable.on_btn);
		} else {
			iv_post.setImageResource(R.drawable.off_btn);
		}
	}

	/**
	 * Submits the question through SessionQAQuestionSubmitTask with the arguments in the order
	 * sessionID, question, type, catID; without a network connection only a toast is shown.
	 */
	private void postSessionQA(String type, String question) {
		if (UtilClass.isNetworkAvailable(context)) {

			new SessionQAQuestionSubmitTask((MainHome_Activity) context, new ProcessTask() {
				@Override
				public void completeTask() {
					// The task can finish after the fragment has been detached, so the reload and
					// scroll run only while it is still added.
					if (isAdded()) {
						initDB();
						lv_sessionqa_list.setSelectionFromTop(sessionQuestionlist.size() - 1, 0);
					}
				}

			}).execute(sessionID, question, type, catID);
		} else {
			Toast.makeText(context, R.string.nonet, Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Stores the question locally before the server has it so that an auto-published question
	 * shows up at once. The new ID is the table's maximum plus one (for example, "41" gives "42"),
	 * and isOffline "1" marks the row as created on the device. Integer.parseInt throws if
	 * getMaxId returns something that is not a number.
	 */
	private void updateQuestionList(String question, String type) {
		SessionQuestion questionobj = new SessionQuestion();
		int id = Integer.parseInt(dataBaseHandler.getMaxId(activity.util.currentevents.eventID, "SessionQuestion"));
		questionobj.Id = "" + (id + 1);
		questionobj.isOffline = "1";
		questionobj.sessionID = sessionID;
		questionobj.eventID = activity.util.currentevents.eventID;
		questionobj.name = question;
		questionobj.Reactions = "0";
		questionobj.Comments = "0";
		questionobj.reactedby = "";
		questionobj.Type = type;
		questionobj.isViewed = "";
		questionobj.LastModifiedDate = "";
		questionobj.PostedBy = activity.util.user.userID;
		questionobj.categoryID = catID;
		// The new question is appended to the list currently held, and the whole list is written
		// back through insertorupdateSessionQuestions.
		sessionQuestionlist.add(questionobj);
		if (sessionQuestionlist != null && !sessionQuestionlist.isEmpty()) {
			dataBaseHandler.insertorupdateSessionQuestions(sessionQuestionlist);

		}

		// The list is reread from the database so that the adapter shows the stored rows and their
		// stored order rather than the in-memory list.
		sessionQuestionlist = new ArrayList<SessionQuestion>();
		sessionQuestionlist = dataBaseHandler.getAllSessionQuestions(activity.util.currentevents.eventID, sessionID, catID);

		if (session != null) {
			lv_sessionqa_list.setAdapter(new CustomListViewAdapter_AskQ(context, AskAQuestion_Fragment.this, R.layout.askaquestion_listrow, sessionQuestionlist, displayformat, options, isAnonymous, session.QAUpvoteEnabled, session.QADisplayUpvoteEnabled, session.QACommentEnabled, sessionID));
		}
		if (sessionQuestionlist != null && sessionQuestionlist.size() > 0) {
			lv_sessionqa_list.setVisibility(View.VISIBLE);
			rl_no_result.setVisibility(View.GONE);
			swipeLayout.setVisibility(View.VISIBLE);
		} else {
			lv_sessionqa_list.setVisibility(View.GONE);
			rl_no_result.setVisibility(View.VISIBLE);
			swipeLayout.setVisibility(View.GONE);
		}
		lv_sessionqa_list.setSelectionFromTop(sessionQuestionlist.size() - 1, 0);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void branding(View view) {
		((RelativeLayout) m_activity.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		tv_ask.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
		tv_category.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
		tv_category_nodata.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());

	}

	/**
	 * Runs a RefreshTask with true and "2" and reloads the local data when it completes; without a
	 * network connection only a toast is shown.
	 */
	private void refershData() {
		if (UtilClass.isNetworkAvailable(m_activity)) {
			new RefreshTask(activity, new ProcessTask() {
				@Override
				public void completeTask() {
					if (isAdded()) {
						initDB();
					}
				}

			}, true, "2").execute();

		} else {
			Toast.makeText(m_activity, R.string.nonet, Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Every path stops the spinner. When offline, the local data is reloaded instead, and an
	 * exception while starting the task only stops the spinner.
	 */
	@Override
	public void onRefresh() {
		try {
			if (UtilClass.isNetworkAvailable(m_activity)) {
				new RefreshTask(activity, new ProcessTask() {
					@Override
					public void completeTask() {
						if (isAdded()) {
							if (swipeLayout.isRefreshing()) {
								swipeLayout.setRefreshing(false);
							}
							initDB();
						}
					}

				}, false, "2").execute();
			} else {
				if (swipeLayout.isRefreshing()) {
					swipeLayout.setRefreshing(false);
				}
				initDB();
			}
		} catch (Exception e) {
			if (swipeLayout.isRefreshing()) {
				swipeLayout.setRefreshing(false);
			}
		}

	}

	/**
	 * A question is sent only if its trimmed text is non-empty and a network is available. The
	 * type is "1" for public and "2" for anonymous. When the session auto-publishes, the question
	 * is added locally first, and then it is submitted; the untrimmed text is what gets stored and
	 * sent.
	 */
	private void doAsk() {
		if (et_ask.getText().toString().trim().length() != 0) {
			if (UtilClass.isNetworkAvailable(m_activity)) {
				String type = "1";
				/* 1.Public 2.Anonymous */
				if (isAnonymous) {
					type = "2";
				} else {
					type = "1";
				}
				if (session != null && session.IsQAAutoPublish.equalsIgnoreCase("true")) {
					updateQuestionList(et_ask.getText().toString(), type);
				}
				postSessionQA(type, et_ask.getText().toString());
				// Records an analytics event for the session named in UtilClass.sessionName.
				MyApplication.setGATracking(m_activity, "Session",UtilClass.sessionName, "Ask a Question", null);
				// The input is cleared as soon as the submit task starts, before any result is
				// known.
				et_ask.setText("");
			} else {
				Toast.makeText(m_activity, R.string.nonet, Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(m_activity, R.string.pls_enter_qstn, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Clears the fragment's child fragment manager through reflection once the fragment is detached.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// The private field is looked up by name on androidx Fragment; if it is not found, the
			// checked exception is rethrown as a RuntimeException, which crashes the detach.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

}
