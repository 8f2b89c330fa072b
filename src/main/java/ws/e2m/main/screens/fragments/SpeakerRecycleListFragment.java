/*
 * Shows the current event's speakers in a RecyclerView, fed by a live Firestore query filtered on
 * the event ID and patched in place as documents are added, modified or removed. onCreateView
 * wires the views, reads name-format, sort and bookmark settings through the activity's database
 * handler, builds the adapter and then starts the listener through createSpeakerList. Typing in
 * the search box filters the in-memory spkData into a fresh list for the adapter, while snapshots
 * push the whole spkData. Tapping a row, or a deep-link ID passed in the arguments, opens a
 * speaker detail fragment; on tablets it goes to a side pane and the first row is clicked
 * automatically after a delay. The scroll position is saved in onPause and before tablet
 * navigation, and the listener is removed in onDestroy.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.SQLException;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.lang.reflect.Field;
import java.util.ArrayList;

import javax.annotation.Nullable;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.SpeakerRecycleListAdapter;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.AppSettings;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.RecycleViewAdapterItemClickListener;
import ws.e2m.main.models.RowLayoutFilter;
import ws.e2m.main.models.Speaker;
import ws.e2m.main.parser.firebase.ParseSpeaker;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.GeneralSwipeRefreshLayout;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class SpeakerRecycleListFragment extends Fragment implements
		OnClickListener, ChangeBrand, SwipeRefreshLayout.OnRefreshListener {
	public AppPreferences pref;
	private InputMethodManager imm;
	private ImageView homebtn;
	Dialog discoverDialog;
	private RelativeLayout mLayout_Main;
	private LinearLayout ll_no_result;
	private RelativeLayout rl_no_internet;
	RelativeLayout rl_progressBar;
	private EditText edtxt_search;
	private GeneralSwipeRefreshLayout swipeLayout;
	private TextView txt_abc;
	private ImageView iv_filter;
	private RelativeLayout bell_rell;
	private TextView txt_topHeading;
	private RecyclerView lstspkView;
	private SpeakerRecycleListAdapter adapter;
	private DataBaseHandler databaseHandler;
	private LinearLayoutManager mLayoutManager;
	private ViewGroup mViewGroup;
	Activity m_activity;
	private AppSettings mAppSettings;
	int Devwidth, Devheight;
	/**
	 * Master list of every speaker the listener has delivered for this event; search results are
	 * built as separate lists and never written back here.
	 */
	ArrayList<Speaker> spkData = new ArrayList<>();
	FirebaseFirestore dbFireStore;
	/**
	 * Registration of the open Firestore snapshot listener, or null when none is open; removed in
	 * getSpeakerData before re-listening and in onDestroy.
	 */
	ListenerRegistration dataListener;
	/**
	 * Saved first visible adapter position and its pixel offset, written in onPause and before
	 * tablet detail navigation.
	 */
	int scrollindex = 0;
	int top = 0;
	/**
	 * Speaker ID taken from the "ID" argument by getBundleValue; stays null when the argument is
	 * missing or blank.
	 */
	private String deepLinkId;
	String displayFormat = "";
	/**
	 * Sort setting read in onCreateView; getSelectedPosition treats "1" as last-name order and any
	 * other value as first-name order.
	 */
	String sortBy = "";
	private AppSettings mBookmarkAppSettings;
	/**
	 * Defaults used when the event has no bookmark setting; all four are replaced by the setting's
	 * values when one exists.
	 */
	private String bookmarkTitle = "Bookmark";
	private String unbookmarkTitle = "UnBookmark";
	private String bookmarkUrl;
	private String unbookmarkUrl;
	/**
	 * Set once a row opens the detail view and never reset in this class, so on later view
	 * creation for this same instance createSpeakerList skips re-fetching and onCreateView skips
	 * the auto-click of the first row.
	 */
	boolean isDetailClick = false;
	boolean isSingleItemDetailsView = false;

	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);

		// Kept so the activity can be cast to MainHome_Activity from callbacks, such as the
		// delayed runnable in showFirstItem and onClick.
		m_activity = activity;
	}

	/**
	 * The order of steps matters: the adapter must exist before createSpeakerList pushes data into
	 * it, and mLayoutManager must exist before the scroll-up listener and speakerDetailView read
	 * it.
	 */
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		((MainHome_Activity) m_activity)
				.adjustFontScale(((MainHome_Activity) m_activity)
						.getResources().getConfiguration());
		View v = inflater.inflate(R.layout.speaker_recycler_list, container,
				false);
		UtilClass.setupUIAutoCloseOnSoftKeyBoardBackgroundTouch(m_activity, v);
		dbFireStore = FirebaseFirestore.getInstance();
		rl_progressBar = (RelativeLayout) v.findViewById(R.id.rl_progressBar);
		// The home button and heading live in the activity's layout, not this fragment's view, so
		// this fragment registers itself as the button's click listener each time its view is
		// created.
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		if (UtilClass.isShowSlidingSideMenu)
			homebtn.setVisibility(View.VISIBLE);
		else
			homebtn.setVisibility(View.GONE);
		homebtn.setOnClickListener(this);
		txt_topHeading = (TextView) getActivity().findViewById(
				R.id.txt_topHeading);

		mLayout_Main = (RelativeLayout) v.findViewById(R.id.LAYOUT_MAIN);
		imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);

		RelativeLayout lv = (RelativeLayout) v.findViewById(R.id.rl_main_speaker_list);
		((MainHome_Activity) getActivity()).setBackground(lv);

		lstspkView = (RecyclerView) v.findViewById(R.id.rvSpeaker);
		lstspkView.setHasFixedSize(true);
		mLayoutManager = new LinearLayoutManager(getActivity());
		mLayoutManager.setOrientation(RecyclerView.VERTICAL);
		lstspkView.setLayoutManager(mLayoutManager);
		// Letter lookup consulted by the alphabet track and the filter dialog; it starts empty for
		// each new view, so a letter counts as active only once something adds an entry for it.
		UtilClass.quicKScroll.clear();
		lstspkView.setVisibility(View.VISIBLE);
		ll_no_result = (LinearLayout) v.findViewById(R.id.ll_no_result);
		ll_no_result.setVisibility(View.GONE);
		edtxt_search = (EditText) v.findViewById(R.id.edtxt_search);

		// mutate() gives the search field its own drawable state, so the black tint does not
		// spread to other views sharing the same background.
		edtxt_search
				.getBackground()
				.mutate()
				.setColorFilter(
						ContextCompat.getColor(getContext(), R.color.black),
						PorterDuff.Mode.SRC_ATOP);
		iv_filter = (ImageView) v.findViewById(R.id.iv_filter);
		iv_filter.setContentDescription("Filter");
		iv_filter.setVisibility(View.GONE);

		txt_abc = (TextView) v.findViewById(R.id.txt_abc);
		txt_abc.setVisibility(View.GONE);
		txt_abc.setOnClickListener(this);

		bell_rell = (RelativeLayout) getActivity().findViewById(
				R.id.bell_rell);
		((MainHome_Activity) getActivity()).setNotificationStatus();

		// Built once per view; openSlidingFilter fills its content again on each opening.
		discoverDialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
		discoverDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		discoverDialog.setContentView(R.layout.demo);
		discoverDialog.setCancelable(true);

		// Both settings are looked up by name for the current event ID; sortBy feeds
		// getSelectedPosition.
		displayFormat = ((MainHome_Activity) getActivity()).databaseHandler
				.getSettingValuebyName(
						"settings_sortinggrouping_speakers_namedisplayformat",
						((MainHome_Activity) getActivity()).util.currentevents.eventID);

		sortBy = ((MainHome_Activity) getActivity()).databaseHandler
				.getSettingValuebyName("settings_sortinggrouping_speakers_sortby",
						((MainHome_Activity) getActivity()).util.currentevents.eventID);
		// bookmark data
		mBookmarkAppSettings = ((MainHome_Activity) getActivity()).databaseHandler
				.getSettingsByType(
						((MainHome_Activity) getActivity()).util.currentevents.eventID,
						"3", "2", "16", "1");

		// With no bookmark setting the titles keep their defaults and both URLs stay null.
		if (mBookmarkAppSettings != null) {
			bookmarkUrl = mBookmarkAppSettings.imageUrl;
			bookmarkTitle = mBookmarkAppSettings.name;
			unbookmarkUrl = mBookmarkAppSettings.OffsetImageURL;
			unbookmarkTitle = mBookmarkAppSettings.isOffsetName;
		}
		// The search key only hides the keyboard and consumes the action; filtering has already
		// happened in the text watcher.
		edtxt_search
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
												  KeyEvent event) {
						boolean handled = false;
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {

							if (getActivity().getCurrentFocus() != null) {
								imm.hideSoftInputFromWindow(getActivity()
										.getCurrentFocus().getWindowToken(), 0);

							}

							handled = true;
						}
						return handled;
					}
				});

		// Returning false keeps the EditText's normal touch handling; the dialog is dismissed and
		// the keyboard forced open only while the filter dialog is showing.
		edtxt_search.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if (discoverDialog != null && discoverDialog.isShowing()) {
					discoverDialog.dismiss();
					edtxt_search.requestFocus();
					edtxt_search.setFocusableInTouchMode(true);
					imm.showSoftInput(edtxt_search,
							InputMethodManager.SHOW_FORCED);
				}
				return false;
			}
		});

		// Filters on every keystroke, so the visible list always matches the current text.
		edtxt_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2,
									  int arg3) {
				// The query is lowercased and trimmed, so " Ann " becomes "ann" and matches a
				// speakerName of "Joanne Smith" by substring. Fields are tried in order (name,
				// company, designation, then salutation only while salutations are on), and the
				// else-if chain adds each speaker at most once.
				String str = s.toString();
				ArrayList<Speaker> spk_list = new ArrayList<>();
				if (!UtilClass.isNullOrBlank(str)) {
					str = str.toLowerCase().trim();

					if (spkData != null) {
						for (int i = 0; i < spkData.size(); i++) {
							Speaker p = spkData.get(i);

							if (p.speakerName != null
									&& p.speakerName.toLowerCase().indexOf(
									str) > -1) {
								spk_list.add(p);

							} else if (p.company != null
									&& p.company.toLowerCase().indexOf(str) > -1) {
								spk_list.add(p);
							} else if (p.designation != null
									&& p.designation.toLowerCase().indexOf(str) > -1) {
								spk_list.add(p);
							} else if (UtilClass.isSalutationON && !UtilClass.isNullOrBlank(p.Salutation)
									&& p.Salutation.toLowerCase().indexOf(str) > -1) {
								spk_list.add(p);
							}

						}
					}
				} else {
					if (spkData != null)
						spk_list.addAll(spkData);

				}
				// When nothing matches, the adapter keeps its previous rows and only the no-result
				// panel is shown in place of the list.
				if (!spk_list.isEmpty()) {
					lstspkView.setVisibility(View.VISIBLE);
					ll_no_result.setVisibility(View.GONE);
					if (adapter != null)
						adapter.refreshData(spk_list);
					// On tablets this reselects the first row of the new result into the detail
					// pane after the delay in showFirstItem.
					showFirstItem();
				} else {
					lstspkView.setVisibility(View.GONE);
					ll_no_result.setVisibility(View.VISIBLE);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int arg1, int arg2,
										  int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}

		});
		// The adapter starts with an empty list; rows arrive later from createSpeakerList and the
		// snapshot listener.
		adapter = new SpeakerRecycleListAdapter(
				(MainHome_Activity) getActivity(), "2", new ArrayList<>(),
				new RecycleViewAdapterItemClickListener() {
					@Override
					public void onItemClick(View v, int pos, Object context) {
						if (getActivity().getCurrentFocus() != null) {
							imm.hideSoftInputFromWindow(getActivity()
									.getCurrentFocus().getWindowToken(), 0);
						}
						// Only Speaker items open the detail view; the keyboard is hidden first
						// for any click.
						if (context instanceof Speaker) {
							Speaker speaker = (Speaker) context;
							if (speaker != null) {
								isDetailClick = true;
								speakerDetailView(speaker.instanceId);
							}
						}
					}
				});
		lstspkView.setAdapter(adapter);

		// The singleton handler is opened only for the heading lookup and closed right after it.
		databaseHandler = DataBaseHandler.getInstance(getActivity());
		databaseHandler.open();
		txt_topHeading.setText(databaseHandler.getHeaderCaptionforList(
				((MainHome_Activity) getActivity()).util.currentevents.eventID,
				String.valueOf(6)));
		databaseHandler.close();


		swipeLayout = (GeneralSwipeRefreshLayout) v
				.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		createSpeakerList();

		MyApplication.setScreenNameGa(((MainHome_Activity) getActivity()),
				"Speakers");

		// The alphabet column is attached to the main layout but starts hidden.
		mViewGroup = createAlphabetTrackNew();

		mLayout_Main.addView(mViewGroup);
		mViewGroup.setVisibility(View.GONE);

		swipeLayout.setOnChildScrollUpListener(new GeneralSwipeRefreshLayout.OnChildScrollUpListener() {
			@Override
			public boolean canChildScrollUp() {
				// Tells the swipe layout the list can still scroll up, which blocks
				// pull-to-refresh, unless the first item is visible with its top at or below the
				// list's top edge. An empty list (no child at 0) reports false, so refresh
				// can start while nothing is shown.
				return mLayoutManager.findFirstVisibleItemPosition() > 0
						|| lstspkView.getChildAt(0) != null
						&& lstspkView.getChildAt(0).getTop() < 0;
			}
		});

		DisplayMetrics metrics = getActivity().getResources()
				.getDisplayMetrics();
		Devwidth = metrics.widthPixels;
		Devheight = metrics.heightPixels;

		branding(v);


		// The deep-link flag is cleared before navigating, so the linked speaker opens once and
		// not on the next view creation.
		getBundleValue();

		if(((MainHome_Activity)getActivity()).util.isDeepLinked && !UtilClass.isNullOrBlank(deepLinkId)){
			((MainHome_Activity)getActivity()).util.isDeepLinked = false;
			speakerDetailView(deepLinkId);
		}

		// Skipped after a row click so returning from the detail view does not reopen the first
		// speaker.
		if(!isDetailClick){
			showFirstItem();
		}

		if (((MainHome_Activity) m_activity).util.isTablet) {
			((MainHome_Activity) getActivity()).setListVisibility(true);
		}
		return v;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Leaves deepLinkId unchanged when the bundle is missing, lacks "ID", or holds a blank value.
	 */
	private void getBundleValue() {
		Bundle bundle = getArguments();
		if (bundle != null && bundle.containsKey("ID")) {
			if(!UtilClass.isNullOrBlank(bundle.getString("ID")))
				deepLinkId = bundle.getString("ID");
		}
	}

	/**
	 * On tablets the scroll position is saved first, because the list stays on screen beside the
	 * detail pane. The offset is measured from the padding: a first child at top 10 with top
	 * padding 16 gives top = -6.
	 */
	private void speakerDetailView(String spkId) {
		Bundle args = new Bundle();
		args.putString("SpeakerId", spkId);
		SpeakerDetail_Fragment fragment = new SpeakerDetail_Fragment();
		fragment.setArguments(args);
		if (((MainHome_Activity) getActivity()).util.isTablet) {
			scrollindex = mLayoutManager.findFirstVisibleItemPosition();
			View v = lstspkView.getChildAt(0);
			top = (v == null) ? 0 : (v.getTop() - lstspkView.getPaddingTop());

			((MainHome_Activity) getActivity()).util.startTabletDetailsFragment(
					(MainHome_Activity) getActivity(), fragment,
					"SpeakerDetail_Fragment", true, true);
		} else {
			((MainHome_Activity) getActivity()).util.startFragment(this,
					fragment, "SpeakerDetail_Fragment");
		}

	}

	@Override
	public void onStop() {
		super.onStop();

	}

	/**
	 * Builds a 20dp white column of letters. Screens at least 1024 px tall show all 26 letters
	 * with weight sum 26; shorter ones step by two (A, C, E … Y), giving 13 letters and weight sum
	 * 13, so each letter gets an equal share of the height.
	 */
	private ViewGroup createAlphabetTrack() {
		char cg;

		LinearLayout cc = new LinearLayout(getActivity());

		RelativeLayout.LayoutParams ccL = new RelativeLayout.LayoutParams(
				(int) (20f * getResources().getDisplayMetrics().density),
				RelativeLayout.LayoutParams.MATCH_PARENT);
		ccL.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		ccL.setMargins(0, 3, 0, 3);
		cc.setLayoutParams(ccL);
		cc.setOrientation(LinearLayout.VERTICAL);
		cc.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));

		LinearLayout.LayoutParams lLayoutL;
		lLayoutL = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		lLayoutL.weight = 1f;
		// Height is the display's pixel height, not the column's measured height.
		int height = getResources().getDisplayMetrics().heightPixels;
		System.out.println("height::::::::::::::::::" + height);
		int step;

		if (height >= 1024) {
			cc.setWeightSum(26.0f);
			step = 1;
		} else {
			step = 2;
			cc.setWeightSum(13.0f);
		}

		TextView tvset = new TextView(getActivity());
		tvset.setLayoutParams(lLayoutL);
		tvset.setGravity(Gravity.CENTER_HORIZONTAL);
		tvset.setText("#");
		tvset.setTextColor(ContextCompat.getColor(getContext(), R.color.gray));
		for (cg = 'A'; cg <= 'Z'; cg += step) {

			TextView tv = new TextView(getActivity());
			tv.setLayoutParams(lLayoutL);
			tv.setGravity(Gravity.CENTER_HORIZONTAL);
			tv.setText(Character.toString(cg));
			tv.setTextColor(ContextCompat.getColor(getContext(), R.color.gray));
			cc.addView(tv);
		}
		return cc;
	}

	/**
	 * Same layout rule as createAlphabetTrack, but 30dp wide, placed below R.id.tv_title and
	 * colored with the branding font color; letters are generated in lowercase and shown in
	 * uppercase.
	 */
	private ViewGroup createAlphabetTrackNew() {
		char cg;

		LinearLayout cc = new LinearLayout(getActivity());

		RelativeLayout.LayoutParams ccL = new RelativeLayout.LayoutParams(
				(int) (30f * getResources().getDisplayMetrics().density),
				RelativeLayout.LayoutParams.MATCH_PARENT);
		ccL.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		ccL.addRule(RelativeLayout.BELOW, R.id.tv_title);
		cc.setLayoutParams(ccL);
		cc.setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams lLayoutL;
		lLayoutL = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		lLayoutL.weight = 1f;
		int height = getResources().getDisplayMetrics().heightPixels;
		int step;

		if (height >= 1024) {
			cc.setWeightSum(26.0f);
			step = 1;
		} else {
			step = 2;
			cc.setWeightSum(13.0f);
		}

		for (cg = 'a'; cg <= 'z'; cg += step) {

			final TextView tv = new TextView(getActivity());
			tv.setLayoutParams(lLayoutL);
			tv.setGravity(Gravity.CENTER_HORIZONTAL);
			tv.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
			tv.setText(Character.toString(cg).toUpperCase());
			tv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Only letters that have an entry in the quick-scroll lookup respond, by
					// showing the letter as a centered toast.
					if (UtilClass.quicKScroll.get(tv.getText()) != null) {
						Toast toast = Toast.makeText(getActivity(), tv
								.getText().toString().trim(), Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}

				}
			});
			cc.addView(tv);
		}
		return cc;
	}

	/**
	 * The bell lives in the activity layout, so it is hidden whenever this fragment pauses.
	 */
	@Override
	public void onPause() {
		super.onPause();
		bell_rell.setVisibility(View.GONE);

		scrollindex = mLayoutManager.findFirstVisibleItemPosition();
		View v = lstspkView.getChildAt(0);
		// Same offset formula as in speakerDetailView; an empty list saves 0.
		top = (v == null) ? 0 : (v.getTop() - lstspkView.getPaddingTop());
	}

	/**
	 * Returns the index of the first speaker whose last name (sortBy "1") or first name starts
	 * with the letter, ignoring case, and 0 when none match or the list is empty, so "no match"
	 * and "match at the top" look the same. Each chosen name must be non-null and keep at least
	 * one character after trim for substring(0, 1).
	 */
	private int getSelectedPosition(String letter) {
		if (spkData != null && !spkData.isEmpty()) {
			for (Speaker p : spkData) {
				if (sortBy.equalsIgnoreCase("1")) {
					if (p.speakerLastName
							.trim()
							.substring(0, 1)
							.toUpperCase()
							.equalsIgnoreCase(letter)) {

						return spkData.indexOf(p);
					}
				} else {
					if (p.speakerFirstName
							.trim()
							.substring(0, 1)
							.toUpperCase()
							.equalsIgnoreCase(letter)) {

						return spkData.indexOf(p);
					}
				}
			}
		}
		return 0;
	}

	/**
	 * Rebuilds the bottom filter sheet on each call: 26 letter circles followed by a clear icon,
	 * each a square of device width / 12, so 1080 px gives 90 px cells.
	 */
	@SuppressLint("NewApi")
	protected void openSlidingFilter() {
		String pha[] = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
				"L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X",
				"Y", "Z"};
		RowLayoutFilter mainFilter = discoverDialog
				.findViewById(R.id.row_main);
		mainFilter.removeAllViews();

		int eachSize = UtilClass
				.getDeviceWidth(getActivity().getApplicationContext()) / 12;
		LinearLayout.LayoutParams eachLayoutParameters = new LinearLayout.LayoutParams(
				eachSize, eachSize);

		final ImageView filterImg = new ImageView(getActivity());
		filterImg.setLayoutParams(eachLayoutParameters);
		filterImg.setImageResource(R.drawable.clear_filter);
		filterImg.setContentDescription("Clear filter");
		filterImg.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
		filterImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				discoverDialog.dismiss();
			}
		});

		for (int i = 0; i < pha.length; i++) {

			LinearLayout.LayoutParams eachLayoutParameters1 = new LinearLayout.LayoutParams(
					eachSize, eachSize);
			final int ii = i;
			final TextView tv1 = new TextView(getActivity());
			tv1.setLayoutParams(eachLayoutParameters1);
			tv1.setGravity(Gravity.CENTER);
			GradientDrawable gd = new GradientDrawable();
			// A corner radius larger than half the cell side makes the square fully round.
			gd.setCornerRadius(270);
			gd.setStroke(5, ((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());

			// Letters found in the quick-scroll lookup get a ring and text in the branding icon
			// color; the rest use the faded circle and light grey text.
			if (UtilClass.quicKScroll.get(pha[ii]) != null) {
				tv1.setBackground(gd);
				tv1.setText(pha[ii]);
				tv1.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
			} else {
				tv1.setBackground(ContextCompat.getDrawable(getActivity(),
						R.drawable.circullar_fade));
				tv1.setText(pha[ii]);
				tv1.setTextColor(ContextCompat.getColor(getContext(), R.color.greylight));
			}
			tv1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping an active letter only closes the sheet; inactive letters do nothing.
					if (UtilClass.quicKScroll.get(tv1.getText()) != null) {
						discoverDialog.dismiss();
					}
				}
			});
			mainFilter.addView(tv1);
		}
		mainFilter.addView(filterImg);
		TextView cancel = (TextView) discoverDialog
				.findViewById(R.id.filter_cancel);

		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				discoverDialog.dismiss();
			}
		});

		// The sheet sits at the bottom, full width, with no dimming of the list behind it.
		Window window = discoverDialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();

		window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		wlp.dimAmount = 0.0f;
		wlp.gravity = Gravity.BOTTOM;
		wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		window.setAttributes(wlp);
		discoverDialog.getWindow().setWindowAnimations(R.style.dialog_animation);

		discoverDialog.show();

	}

	private void getSpeakerData() {
		rl_progressBar.setVisibility(View.VISIBLE);
		// Opens a live Firestore listener; each snapshot carries only document changes, so spkData
		// is patched in place rather than rebuilt. The registration is kept so onDestroy can
		// remove it; calling this again removes the open listener and rebuilds the list from the
		// new one.
		if (dataListener != null) {
			dataListener.remove();
			dataListener = null;
		}
		if (spkData != null)
			spkData.clear();
		// The event ID must parse as an int; a non-numeric ID throws NumberFormatException before
		// any listener is registered.
		dataListener = dbFireStore.collection("BT_E2mlive|speaker_list")
				.whereEqualTo("EventID", Integer.parseInt(((MainHome_Activity) getActivity()).util.currentevents.eventID))
				.addSnapshotListener(new EventListener<QuerySnapshot>() {
					@Override
					public void onEvent(@Nullable QuerySnapshot value,
										@Nullable FirebaseFirestoreException e) {
						// On a query error the list keeps whatever it already holds and only the
						// spinner is hidden.
						if (e != null) {
							rl_progressBar.setVisibility(View.GONE);
							return;
						}
						Speaker mSpeaker = null;
						ParseSpeaker parseSpeaker = new ParseSpeaker();
						// Firestore reports every matching document as ADDED in the first
						// snapshot, so the initial load runs through the ADDED branch.
						for (DocumentChange dc : value.getDocumentChanges()) {
							QueryDocumentSnapshot temp = dc.getDocument();
							switch (dc.getType()) {
								// Documents that parse to null are skipped and never reach the
								// list.
								case ADDED:
									mSpeaker = parseSpeaker.doParse(temp);
									if (spkData == null)
										spkData = new ArrayList<>();
									if (mSpeaker != null)
										spkData.add(mSpeaker);

									System.out.println(" Speaker ID:" + temp.getId() );
									break;
								// Copies the listed fields onto the existing object found by
								// instanceId (case-insensitive), so its place in the list is kept;
								// any field not copied here keeps its old value.
								case MODIFIED:
									mSpeaker = parseSpeaker.doParse(temp);
									System.out.println(" Speaker ID:" + temp.getId() + " :: " + temp.getData());
									if (spkData != null) {
										for (Speaker speaker : spkData) {
											if (speaker.instanceId.equalsIgnoreCase(mSpeaker.instanceId)) {
												speaker.city = mSpeaker.city;
												speaker.company = mSpeaker.company;
												speaker.designation = mSpeaker.designation;
												speaker.email = mSpeaker.email;
												speaker.isFeaturedSpeaker = mSpeaker.isFeaturedSpeaker;
												speaker.lastUpdatedDate = mSpeaker.lastUpdatedDate;
												speaker.phone = mSpeaker.phone;
												speaker.sessions = mSpeaker.sessions;
												speaker.facebook = mSpeaker.facebook;
												speaker.twitter = mSpeaker.twitter;
												speaker.linkedIn = mSpeaker.linkedIn;
												speaker.speakerImage = mSpeaker.speakerImage;
												speaker.speakerName = mSpeaker.speakerName;
												speaker.speakerProfile = mSpeaker.speakerProfile;
												speaker.state = mSpeaker.state;
												speaker.website = mSpeaker.website;
												speaker.speakerFirstName = mSpeaker.speakerFirstName;
												speaker.speakerLastName = mSpeaker.speakerLastName;
												speaker.country = mSpeaker.country;
												speaker.meetingAttendeeList = mSpeaker.meetingAttendeeList;
												speaker.showEmail = mSpeaker.showEmail;
												speaker.Salutation = mSpeaker.Salutation;
												break;
											}
										}
									}
									rl_progressBar.setVisibility(View.GONE);
									break;
								// The loop breaks right after remove, so the for-each iterator is
								// never advanced over the changed list.
								case REMOVED:
									mSpeaker = parseSpeaker.doParse(temp);
									System.out.println("Remove Speaker ID:" + temp.getId() + " :: " + temp.getData());
									if (spkData != null) {
										for (Speaker speaker : spkData) {
											if (speaker.instanceId.equalsIgnoreCase(mSpeaker.instanceId)) {
												spkData.remove(speaker);
												break;
											}
										}
									}
									rl_progressBar.setVisibility(View.GONE);
									break;
							}
							// The adapter is refreshed once per document change, not once per
							// snapshot, so a first snapshot of 50 speakers refreshes it 50 times
							// and always shows the full spkData.
							if (spkData != null) {
								adapter.refreshData(spkData);
								adapter.notifyDataSetChanged();
								rl_progressBar.setVisibility(View.GONE);
							}
						}

					}
				});
	}

	/**
	 * Hides the spinner first; getSpeakerData then shows it again until a snapshot or an error
	 * arrives. The immediate push below sends whatever spkData holds at that moment, which is
	 * empty right after getSpeakerData cleared it, because snapshots arrive asynchronously.
	 */
	private void createSpeakerList() {
		rl_progressBar.setVisibility(View.GONE);

		// After a detail click the existing listener and list are reused instead of re-querying.
		if (!isDetailClick)
			getSpeakerData();
		try {
			if (spkData != null) {
				adapter.refreshData(spkData);
				adapter.notifyDataSetChanged();
			}
		} catch (SQLException e) {
			// the handler is closed in finally
		} finally {
			// The shared handler is closed even if the push throws SQLException.
			if (databaseHandler != null)
				databaseHandler.close();
		}

	}

	/**
	 * The home button toggles the activity's side menu and also closes the filter sheet; the abc
	 * label opens the filter sheet.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_home) {
			((MainHome_Activity) m_activity).toggle();

			discoverDialog.dismiss();
		} else if (id == R.id.txt_abc) {
			openSlidingFilter();
		} else if (id == R.id.img_cross) {
			rl_no_internet.setVisibility(View.GONE);
		}

	}

	@Override
	public void onResume() {

		super.onResume();
		((MainHome_Activity) getActivity()).setNotificationStatus();
	}

	/**
	 * Applies the event's branding: the top bar color to both the fragment's header and the
	 * activity's header, and the header-bar color behind the filter icon and the abc label.
	 */
	@Override
	public void branding(View v) {
		RelativeLayout lTopBarLayout = (RelativeLayout) v.findViewById(R.id.include_header);
		lTopBarLayout.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		lTopBarLayout = (RelativeLayout) getActivity().findViewById(R.id.include_header);
		lTopBarLayout.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		ImageView lHeaderImg = (ImageView) v.findViewById(R.id.iv_filter);
		lHeaderImg.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());
		TextView lHeaderImg2 = (TextView) v.findViewById(R.id.txt_abc);
		lHeaderImg2.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getHeaderBar());

	}


	/**
	 * The spinner is stopped at once rather than when data arrives; the refresh itself
	 * re-registers the listener through createSpeakerList, unless a detail click set
	 * isDetailClick.
	 */
	@Override
	public void onRefresh() {
		if (UtilClass.isNetworkAvailable(getActivity())) {
			MyApplication.setScreenNameGa(((MainHome_Activity) getActivity()),
					"Speakers List:Refresh Data");
			try {
				if (swipeLayout.isRefreshing()) {
					swipeLayout.setRefreshing(false);
				}
				createSpeakerList();
			} catch (Exception e) {
				if (swipeLayout.isRefreshing()) {
					swipeLayout.setRefreshing(false);
				}
			}
		} else {
			Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT)
					.show();
			if (swipeLayout.isRefreshing()) {
				swipeLayout.setRefreshing(false);
			}
		}
	}

	/**
	 * Sets the support Fragment's private child fragment manager to null by reflection; if the
	 * field is not found or cannot be set, detaching throws a RuntimeException.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Re-runs the same path as a pull-to-refresh, without the network check.
	 */
	public void doUpdateBookmarkList() {
		createSpeakerList();
	}

	/**
	 * Functionality for showing first Item in RecyclerView
	 */
	void showFirstItem() {
		// Runs only on tablets; after 1000 ms, if the activity's back stack is empty and row 0 is
		// bound, clicking it goes through the adapter listener to speakerDetailView and fills the
		// detail pane. A row not yet bound at that moment is skipped.
		if (isAdded() && ((MainHome_Activity) getActivity()).util.isTablet) {
			new Handler()
					.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (((MainHome_Activity) m_activity).getSupportFragmentManager()
									.getBackStackEntryCount() == 0) {
								if (lstspkView.getAdapter() != null
										&& lstspkView.getAdapter().getItemCount() > 0
										&& lstspkView.findViewHolderForAdapterPosition(0) != null)
									lstspkView.findViewHolderForAdapterPosition(0).itemView
											.performClick();
							}
						}
					}, 1000);
		}
	}

	/**
	 * Removing the listener here stops snapshots from updating the list and adapter after the
	 * fragment is destroyed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (dataListener != null) {
			dataListener.remove();
			dataListener = null;
		}
	}
}
