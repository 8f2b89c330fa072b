/*
 * Shows one conversation with a single sender, read from the local database, as chat bubbles
 * grouped under sticky day headers, with a reply bar at the bottom. onCreateView reads the sender
 * fields from the arguments, decides whether the reply bar appears, fills the sender header, wires
 * the RecyclerView, adapter and header decoration, and then calls populateInboxListView. That
 * method sorts the messages, marks unread ones as viewed both locally and on the server, refreshes
 * the side menu and rebuilds the adapter. Sending goes through msgPost, which locks the input,
 * runs MessagePostTask and reloads the thread when the task completes. onResume and onPause switch
 * the window's fullscreen flags and the sliding-menu touch mode after a one-second delay.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.slidingmenu.lib.SlidingMenu;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.MessagePostTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.RefreshTask;
import ws.e2m.main.asynctask.RegisterUserActionTask;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.MessageDetail;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.CircleImageView;
import ws.e2m.main.uielements.DotProgressBar;
import ws.e2m.main.uielements.GeneralSwipeRefreshLayout;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * ChangeBrand supplies branding(View), called from onCreateView to colour the activity header and
 * sender name; the click listener serves the activity's home button and the send button, told
 * apart by view id in onClick.
 */
public class MessageDetail_Fragment extends Fragment implements ChangeBrand, View.OnClickListener {

	/**
	 * Same object as m_activity, cast to MainHome_Activity and assigned in onCreateView; onResume,
	 * onPause and the adapter use it, so they rely on onCreateView having run first.
	 */
	MainHome_Activity activity;
	InputMethodManager imm;

	TextView tv_name, tv_title, tv_company, txt_noimg,tvOfflineMsg;
	/**
	 * Every sender field defaults to an empty string, so an argument key that is missing or null
	 * leaves "" rather than null for the later isNullOrBlank and equalsIgnoreCase checks.
	 */
	String senderID = "", senderName = "", senderImage = "", dateTime = "", lastMessage = "", senderType = "",
			company = "", isPush = "", contributor = "", IsCreate = "";
	DisplayImageOptions options;
	ImageLoader imageLoader;
	ImageView imgview_logo, homebtn;
	EditText text;
	/**
	 * Set once in onCreateView; populateInboxListView reads it again to decide whether a user
	 * without the privilege may still reply in a thread they started.
	 */
	boolean hasReplyPrivilege = false;
	/**
	 * Event setting text loaded on each populateInboxListView call and shown in tvOfflineMsg.
	 */
	String offlineMsg = "";

	RecyclerView lv_post;

	MessageDetaisAdapter adapter;

	ImageButton btn_send;

	LinearLayout bottom_write_bar;

	GeneralSwipeRefreshLayout swipeLayout;
	DotProgressBar dotprogressBar;

	/**
	 * Captured in onAttach, which runs before onCreate, so onCreate can already build the image
	 * loader configuration from it.
	 */
	Activity m_activity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.m_activity = activity;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Shared options for the sender photo: a fallback drawable for an empty or failed URI,
		// caching in memory and on disk, power-of-two downsampling, RGB_565 pixels (2 bytes each
		// instead of 4 for ARGB_8888) and a 300 ms fade-in.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.no_speaker_attende)
				.showImageOnFail(R.drawable.no_speaker_attende)

				.cacheOnDisk(true).cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		// ImageLoader is a process-wide singleton, and it is initialised here so that the
		// displayImage call in onCreateView finds a configuration.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault((MainHome_Activity) m_activity));
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());

		View view = inflater.inflate(R.layout.fragment_message_details, container, false);

		activity = (MainHome_Activity) m_activity;

		RelativeLayout rl_message_detail = (RelativeLayout) view.findViewById(R.id.rl_message_detail);
		activity.setBackground(rl_message_detail);

		((TextView) m_activity.findViewById(R.id.txt_topHeading))
				.setText(activity.databaseHandler.getHeaderCaptionforDetails(
						activity.util.currentevents.eventID, String.valueOf(14)));

		bottom_write_bar = (LinearLayout) view
				.findViewById(R.id.bottom_write_bar);

		tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_company = (TextView) view.findViewById(R.id.tv_company);
		imgview_logo = (ImageView) view.findViewById(R.id.imgview_logo);
		imgview_logo.setContentDescription("Profile image");
		txt_noimg = (TextView) view.findViewById(R.id.txt_noimg);
		tvOfflineMsg=view.findViewById(R.id.tvOfflineMsg);


		text = (EditText) view.findViewById(R.id.text);

		dotprogressBar = (DotProgressBar) view.findViewById(R.id.dot_progress_bar);

		// Enables send only when the trimmed text is non-empty; for example, typing three spaces
		// leaves the button unclickable at alpha 0.5. btn_send is assigned a few lines below, so
		// this listener works only because it fires on later edits.
		text.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String txt = s.toString().trim();
				if (!txt.isEmpty()) {
					btn_send.setClickable(true);
					btn_send.setAlpha(1);
				} else {
					btn_send.setClickable(false);
					btn_send.setAlpha(.5f);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});

		// Returning false lets the EditText still handle the touch itself (focus, cursor), while
		// the list jumps to the newest message.
		text.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				scrollToLastMessage();

				return false;
			}
		});

		// The send button starts disabled because the input starts empty; the TextWatcher above
		// re-enables it.
		btn_send = (ImageButton) view.findViewById(R.id.btn_send);
		btn_send.setOnClickListener(this);
		btn_send.setClickable(false);
		btn_send.setAlpha(.5f);

		// The home button belongs to the activity's header, not to this fragment's layout, so its
		// visibility and click handler are reset every time this view is created.
		homebtn = (ImageView) m_activity.findViewById(R.id.btn_home);

		if (UtilClass.isShowSlidingSideMenu) {
			homebtn.setVisibility(View.VISIBLE);
		} else {
			homebtn.setVisibility(View.GONE);
		}

		homebtn.setOnClickListener(this);

		imm = (InputMethodManager) m_activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		// Each argument is copied only when its key is present and its value non-null, and it is
		// trimmed; LastMessage is copied only when it is non-blank after trimming.
		Bundle bundle = getArguments();

		if (bundle != null) {
			if (bundle.containsKey("SenderID")) {

				if (bundle.getString("SenderID") != null) {

					senderID = bundle.getString("SenderID").toString().trim();
					System.out.println("senderID" + senderID);
				}

			}

			if (bundle.containsKey("SenderName")) {

				if (bundle.getString("SenderName") != null) {

					senderName = bundle.getString("SenderName").toString()
							.trim();
					System.out.println("senderName" + senderName);
				}

			}

			if (bundle.containsKey("SenderImage")) {

				if (bundle.getString("SenderImage") != null) {

					senderImage = bundle.getString("SenderImage").toString()
							.trim();
					System.out.println("senderImage" + senderImage);
				}

			}

			if (bundle.containsKey("DateTime")) {

				if (bundle.getString("DateTime") != null) {

					dateTime = bundle.getString("DateTime").toString().trim();
					System.out.println("dateTime" + dateTime);
				}

			}

			if (bundle.containsKey("LastMessage")) {

				if (bundle.getString("LastMessage") != null) {

					if (bundle.getString("LastMessage").toString().trim()
							.length() > 0) {

						lastMessage = bundle.getString("LastMessage")
								.toString().trim();
						System.out.println("lastMessage" + lastMessage);
					}

				}

			}

			if (bundle.containsKey("SenderType")) {

				if (bundle.getString("SenderType") != null) {

					senderType = bundle.getString("SenderType").toString()
							.trim();
					System.out.println("senderType" + senderType);
				}

			}

			if (bundle.containsKey("Company")) {

				if (bundle.getString("Company") != null) {

					company = bundle.getString("Company").toString().trim();
					System.out.println("Company" + company);
				}

			}

			if (bundle.containsKey("isforPush")) {

				if (bundle.getString("isforPush") != null) {

					isPush = bundle.getString("isforPush").toString().trim();
					System.out.println("isPush:" + isPush);
				}

			}

			if (bundle.containsKey("From_Contributor")) {

				if (bundle.getString("From_Contributor") != null) {

					contributor = bundle.getString("From_Contributor")
							.toString().trim();
					System.out.println("From_Contributor:" + contributor);
				}

			}

			if (bundle.containsKey("IsCreate")) {

				if (bundle.getString("IsCreate") != null) {

					IsCreate = bundle.getString("IsCreate").toString().trim();
					System.out.println("IsCreate:" + IsCreate);
				}

			}

		}

		// The sender detail row is hidden, and the reply bar stays gone until one of the
		// conditions below, or populateInboxListView, shows it.
		view.findViewById(R.id.ll_top).setVisibility(View.GONE);

		bottom_write_bar.setVisibility(View.GONE);

		Attendee attendee = activity.util.getAttendeDetail(senderID,
				activity.databaseHandler);

		// Reply privilege for the current user in the current event, looked up by a fixed
		// privilege code in the local database.
		hasReplyPrivilege = activity.databaseHandler
				.hasAppPrivilege("201805251",
						activity.util.currentevents.eventID,
						activity.util.user.userID);

		// The reply bar appears when IsCreate is "1" (case-insensitive) or the user holds the
		// reply privilege; otherwise it stays gone here.
		if (!UtilClass.isNullOrBlank(IsCreate)
				&& IsCreate.equalsIgnoreCase("1")) {

			bottom_write_bar.setVisibility(View.VISIBLE);

		} else if (hasReplyPrivilege) {

			bottom_write_bar.setVisibility(View.VISIBLE);

		}

		// Runs after the bar's visibility is decided, so a sender with messaging disabled
		// overrides the input even when the bar is visible.
		setReplyChatdisable();

		// A corner radius of 270 on the small badge view makes it round, and it is filled with the
		// event's icon background colour; the badge shows initials when there is no photo.
		GradientDrawable shape = new GradientDrawable();
		shape.setCornerRadius(270);
		shape.setColor(activity.util.currentevents.Branding.getIconback());
		txt_noimg.setBackground(shape);

		txt_noimg.setVisibility(View.GONE);

		// Display format "1" builds the initials from last name then first name, and "2" from
		// first name then last name; any other value leaves sendername empty and the badge without
		// text.
		String nameDisplayFormat = activity.databaseHandler
				.getSettingValuebyName(
						"Settings_SortingGrouping_Attendees_NameDisplayFormat",
						activity.util.currentevents.eventID);
		String sendername = "";

		if (attendee != null) {

			if (nameDisplayFormat.equalsIgnoreCase("1")) {
				sendername = attendee.getFullName(nameDisplayFormat);

				String noImageText = UtilClass.manipulateStringNoImage(
						attendee.lastName, attendee.firstName);

				txt_noimg.setText(noImageText);

			} else if (nameDisplayFormat.equalsIgnoreCase("2")) {
				sendername = attendee.getFullName(nameDisplayFormat);

				String noImageText = UtilClass.manipulateStringNoImage(
						attendee.firstName, attendee.lastName);

				txt_noimg.setText(noImageText);

			}

		}

		tv_name.setText(sendername);
		tv_title.setText(UtilClass.removeHTML(senderType));
		tv_company.setText(company);

		((TextView) m_activity.findViewById(R.id.txt_topHeading))
				.setText(sendername);

		// The spinner and logo visibility are driven by the loader callbacks below, and with no
		// image URI the initials badge is shown instead.
		final ProgressBar spinner = (ProgressBar) view
				.findViewById(R.id.pb_loading);
		if (!UtilClass.isNullOrBlank(senderImage)) {

			imageLoader.displayImage(senderImage, imgview_logo, options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							spinner.setVisibility(View.VISIBLE);
							imgview_logo.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							spinner.setVisibility(View.GONE);
							imgview_logo.setVisibility(View.GONE);
							txt_noimg.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							spinner.setVisibility(View.GONE);
							imgview_logo.setVisibility(View.VISIBLE);
						}
					}, new ImageLoadingProgressListener() {
						// Converts bytes loaded to a percentage; for example, current 512 of total
						// 2048 gives round(25.0) = 25.
						@Override
						public void onProgressUpdate(String imageUri,
								View view, int current, int total) {
							spinner.setProgress(Math.round(100.0f * current
									/ total));
						}
					});

		} else {

			imgview_logo.setVisibility(View.GONE);
			txt_noimg.setVisibility(View.VISIBLE);

		}

		// The tap handler on the sender row is attached only when no From_Contributor argument was
		// passed.
		if (UtilClass.isNullOrBlank(contributor)) {

			LinearLayout ll_user_details = (LinearLayout) view
					.findViewById(R.id.ll_top);

			ll_user_details.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (m_activity.getCurrentFocus() != null) {
						imm.hideSoftInputFromWindow(m_activity.getCurrentFocus()
								.getWindowToken(), 0);
					}

					Attendee attendee = activity.util.getAttendeDetail(senderID,
							activity.databaseHandler);

					if (attendee != null) {

						// Both target fragments are created without arguments, and the chosen
						// attendee is stored on the activity before either one starts.
						activity.currentAttendee = attendee;

						// Tapping yourself (user id equals senderID, ignoring case) opens your own
						// profile; any other sender opens the attendee detail, but only with the
						// profile-view privilege, and otherwise the tap does nothing.
						if (activity.util.user != null
								&& activity.util.user.userID.trim().length() > 0
								&& activity.util.user.userID
										.equalsIgnoreCase(senderID)) {

							if (activity.util.isTablet) {
								activity.util.startTabletListFragmentAdd(activity,
										new MyProfileFragment(),
										"MyProfile_Fragment", false, null, null);
							} else {
								activity.util.startFragment(m_activity,
										new MyProfileFragment(),
										"MyProfile_Fragment");
							}
						} else {

							if (activity.databaseHandler
									.hasAttendeeProfileViewPrivilege(
											"201805252",
											activity.util.currentevents.eventID,
											activity.util.user.userID)) {

								AttendesDetail_Fragment fragment = new AttendesDetail_Fragment();

								if (activity.util.isTablet) {
									activity.util.startTabletListFragmentAdd(
											activity, fragment,
											"AttendesDetail_Fragment", false,
											null, null);
								} else {
									activity.util.startFragment(m_activity,
											fragment, "AttendesDetail_Fragment");
								}

							}

						}

					} else {

						Toast.makeText((MainHome_Activity) m_activity,
								R.string.no_attendee, Toast.LENGTH_SHORT).show();

					}

				}
			});

		}

		branding(view);

		lv_post = (RecyclerView) view.findViewById(R.id.lv_relList);

		// Not reversed, so with the ascending time sort the oldest message sits at the top and the
		// newest at the bottom, which is why scrolling to the last index shows the latest message.
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setReverseLayout(false); // To show chats on descending or not
        lv_post.setLayoutManager(linearLayoutManager);

		adapter = new MessageDetaisAdapter(this);

		lv_post.setAdapter(adapter);

		// Fires when the list's bottom edge moves up, for example from 1800 to 1100 px when the
		// keyboard opens; after 200 ms, once layout settles, it scrolls back to the newest
		// message.
		lv_post.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
				if (bottom < oldBottom) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {

							scrollToLastMessage();

						}
					}, 200);
				}
			}
		});

		// Intercept items in the adapter to calculate the headers.

		final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(adapter);

		lv_post.addItemDecoration(headersDecor);

		// Intercept adapter data changes to make sure that the headers get invalidated.
		adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {

			// Every adapter mutator except remove(int) calls notifyDataSetChanged, which lands
			// here, so the decoration drops its cached headers and recomputes them from
			// getHeaderId.
			@Override
			public void onChanged() {

				headersDecor.invalidateHeaders();

			}
		});

		swipeLayout = (GeneralSwipeRefreshLayout) view
				.findViewById(R.id.swipe_container);

		// A pull-to-refresh only re-reads the local database, and only when the network is up. Any
		// exception, or no network, just stops the spinner; populateInboxListView stops it itself
		// on success.
		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {

				if (UtilClass.isNetworkAvailable(m_activity)) {

					try {
						populateInboxListView();
					} catch (Exception e) {
						if (swipeLayout.isRefreshing()) {
							swipeLayout.setRefreshing(false);
						}
					}

				} else {
					Toast.makeText(m_activity, R.string.nonet,
							Toast.LENGTH_SHORT).show();
					if (swipeLayout.isRefreshing()) {
						swipeLayout.setRefreshing(false);
					}
				}

			}
		});
		// Scheme colors for animation
		swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		// Reports true for every query, whatever the list's actual scroll position.
		swipeLayout.setOnChildScrollUpListener(new GeneralSwipeRefreshLayout.OnChildScrollUpListener() {

			@Override
			public boolean canChildScrollUp() {
				return true;
			}
		});

		populateInboxListView();

		return view;
	}

	/**
	 * Online, it runs RefreshTask first and checks the sender's local attendee record only when
	 * the task completes; offline, it checks at once. A sender whose isMessageDisabled is "true"
	 * gets the input replaced by a fixed notice, made unfocusable and non-editable, with send
	 * dimmed. Nothing here re-enables the input.
	 */
	private void setReplyChatdisable(){
		if (UtilClass.isNetworkAvailable(getActivity())) {
			new RefreshTask(getActivity(), new ProcessTask() {

				public void completeTask() {

					Attendee adb = activity.util.getAttendeDetail(senderID, activity.databaseHandler);
					if (adb != null) {
						if (adb.isMessageDisabled.equalsIgnoreCase("true")) {
							text.setText("Messaging disabled");
							text.setAlpha(.5f);
							text.setFocusable(false);
							text.setInputType(InputType.TYPE_NULL);
							btn_send.setAlpha(.5f);
							btn_send.setClickable(false);
						}
					}
				}
			},true,"2").execute();
		}else{
			Attendee adb = activity.util.getAttendeDetail(senderID, activity.databaseHandler);
			if (adb != null) {
				if (adb.isMessageDisabled.equalsIgnoreCase("true")) {
					text.setText("Messaging disabled");
					text.setAlpha(.5f);
					text.setFocusable(false);
					text.setInputType(InputType.TYPE_NULL);
					btn_send.setAlpha(.5f);
					btn_send.setClickable(false);
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// While a conversation is open, swiping does not open the sliding menu and, on phones, the
		// footer is hidden; onPause undoes both.
		activity.sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		if (!activity.util.isTablet) {
			activity.include_footer.setVisibility(View.GONE);
		}

		// After one second the window drops fullscreen and the list scrolls to the newest message;
		// onPause restores the flags with the same delay.
		new Handler().postDelayed(new Runnable() {
			public void run() {

				m_activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
				m_activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

				scrollToLastMessage();

			}
		}, 1000);
	}

	/**
	 * Scrolls to index count − 1, for example count 5 goes to position 4. It does nothing when the
	 * list or adapter is not set yet or the list is empty.
	 */
	void scrollToLastMessage(){

		if (lv_post != null && lv_post.getAdapter() != null) {
			int lastItemIndex = lv_post.getAdapter().getItemCount();
			if (lastItemIndex > 0) {
				lv_post.scrollToPosition(lastItemIndex - 1);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		// The footer is made visible on every device, although onResume hides it only on phones.
		activity.include_footer.setVisibility(View.VISIBLE);
		activity.sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);

		new Handler().postDelayed(new Runnable() {
			public void run() {

				m_activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				m_activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

			}
		}, 1000);

	}

	/**
	 * Opens the database, reads the offline notice and this sender's messages, sorts them, may
	 * reveal the reply bar, marks unread messages viewed, refreshes the side menu, reports the
	 * viewed ids, closes the database and finally rebuilds the adapter. The database is opened and
	 * closed within this one call.
	 */
	private void populateInboxListView() {

		activity.databaseHandler.open();

		offlineMsg=activity.databaseHandler.getSettingValuebyName("Msgdetails_offline_msg",
				activity.util.currentevents.eventID);

		ArrayList<MessageDetail> msgDetailList = activity.databaseHandler
				.getAllMsgDetailList(activity.util.currentevents.eventID,
						activity.util.user.userID, senderID);

		if (msgDetailList != null && !msgDetailList.isEmpty()) {

			// Sorts ascending by DateTime in "yyyy-MM-dd HH:mm:ss" form, so 10:05:00 comes before
			// 10:06:00 on the same day. A pair whose dates fail to parse compares as equal (0).
			Collections.sort(msgDetailList, new Comparator<MessageDetail>() {

				@SuppressLint("SimpleDateFormat")
				public int compare(MessageDetail o1, MessageDetail o2) {

					int i = 0;

					final Locale appLoc = new Locale("en");
					SimpleDateFormat formatter = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss", appLoc);

					Date firstDate;
					Date secondDate;
					try {
						firstDate = formatter.parse(o1.DateTime);
						secondDate = formatter.parse(o2.DateTime);
						i = firstDate.compareTo(secondDate);
					} catch (Exception e) {
						System.out
								.println("=====CommentsAdapter Exception====");
						e.printStackTrace();
					}
					return i;

				}
			});
		}

		// Without the reply privilege, the bar is shown when the earliest message, index 0 after
		// the ascending sort, was sent by the current user, and then the disabled-messaging check
		// is applied again to the newly visible input.
		if (!hasReplyPrivilege && msgDetailList != null && !msgDetailList.isEmpty()) {
			MessageDetail msgDetail = msgDetailList.get(0);
			if (msgDetail != null && msgDetail.SenderID.equalsIgnoreCase(activity.util.user.userID)) {
				bottom_write_bar.setVisibility(View.VISIBLE);
				setReplyChatdisable();
			}
		}

		// Builds a comma-separated list of unread message ids; for example, unread ids 11 and 14
		// give "11,14". It stays "" when nothing is unread.
		String msgIds = "";
		if (msgDetailList != null && !msgDetailList.isEmpty()) {

			for (MessageDetail msgDetail : msgDetailList) {

				if (msgDetail.IsViewed.equalsIgnoreCase("0")) {

					if (!UtilClass.isNullOrBlank(msgIds)) {
						msgIds = msgIds + "," + msgDetail.MessageID;
					} else {
						msgIds = msgDetail.MessageID;
					}

				}

				// Each unread message is set to "1" in memory, the Notification rows for this
				// event whose Id equals the sender id are deleted (both values quoted by
				// sqlEscapeString), and the updated message is written back with
				// insertMessageDetail.
				if (msgDetail.IsViewed.equalsIgnoreCase("0")) {

					msgDetail.IsViewed = "1";

					String query = "DELETE FROM Notification WHERE EventId="
							+ DatabaseUtils.sqlEscapeString(activity.util.currentevents.eventID) + " AND Id IN ("
							+ DatabaseUtils.sqlEscapeString(msgDetail.SenderID) + ")";

					activity.databaseHandler.ExecuteRequest(query);

					activity.databaseHandler.insertMessageDetail(msgDetail);
				}

			}

		}

		// The side-menu fragment is reached through a static field on MainHome_Activity; its data
		// and both adapters are reloaded so they reflect the messages just marked viewed.
		MainHome_Activity.menuSlidingFragment.populateData();
		MainHome_Activity.menuSlidingFragment.listSubAdapter
				.notifyDataSetChanged();
		MainHome_Activity.menuSlidingFragment.listMainAdapter
				.notifyDataSetChanged();
		MainHome_Activity.menuSlidingFragment.refreshFooterTab();

        tvOfflineMsg.setText(offlineMsg);

		// Sends the collected ids with fixed action codes whenever the network is up, even when
		// msgIds is empty; the completion callback ignores the result.
		if (UtilClass.isNetworkAvailable(getActivity())) {
			new RegisterUserActionTask(getActivity(), "", new CompleteTask(){
				@Override
				public void completeTask(Object clsOutPut) {

				}
			}).execute(new String[] { msgIds, "9",
					activity.util.user.userID,
					activity.util.currentevents.eventID, "9" });
		}

		activity.databaseHandler.close();

		if (swipeLayout.isRefreshing()) {
			swipeLayout.setRefreshing(false);
		}

		// The adapter is cleared and refilled rather than updated item by item, and addAll
		// re-sorts and rebuilds the day headers.
		if(adapter!=null){
			adapter.clear();
		}

		if (msgDetailList != null && !msgDetailList.isEmpty()) {

			int listsize = msgDetailList.size();

			adapter.addAll(msgDetailList);
			lv_post.scrollToPosition(listsize-1);
		}

		updateOnlineStatus();
	}

	/**
	 * Keeps the messages and the list of distinct day strings together. Every mutator re-sorts
	 * through calculateUniqueHeader, so an index passed to add(int, …) or addAll(int, …) is not
	 * kept: items always end up in time order.
	 */
	abstract class MessageDetaisAbstractAdapter<VH extends RecyclerView.ViewHolder>
			extends RecyclerView.Adapter<VH> {

		private ArrayList<MessageDetail> items = new ArrayList<>();
		private ArrayList<String> sectionList = new ArrayList<>();

		public MessageDetaisAbstractAdapter() {
			// Stable ids come from getItemId, which returns the item's hashCode.
			setHasStableIds(true);
		}

		public void addAll(Collection<? extends MessageDetail> collection) {
			if (collection != null) {
				items.addAll(collection);
				calculateUniqueHeader();
				notifyDataSetChanged();
			}
		}

		public void add(MessageDetail object) {
			items.add(object);
			calculateUniqueHeader();
			notifyDataSetChanged();
		}

		public void add(int index, MessageDetail object) {
			items.add(index, object);
			calculateUniqueHeader();
			notifyDataSetChanged();
		}

		public void addAll(int index, Collection<? extends MessageDetail> collection) {
			if (collection != null) {
				items.addAll(index, collection);
				calculateUniqueHeader();
				notifyDataSetChanged();
			}
		}

		public void addAll(MessageDetail... items) {
			addAll(Arrays.asList(items));
		}

		public void clear() {
			items.clear();
			calculateUniqueHeader();
			notifyDataSetChanged();
		}

		public void remove(String object) {
			items.remove(object);
			calculateUniqueHeader();
			notifyDataSetChanged();
		}


		/**
		 * Unlike the other mutators it does not call notifyDataSetChanged, so the caller has to
		 * notify the RecyclerView itself.
		 */
		public void remove(int position) {
			if (items != null && position < items.size()) {
				items.remove(position);
				calculateUniqueHeader();
			}
		}

		/**
		 * Returns null for any out-of-range position instead of throwing; getHeaderId,
		 * onBindHeaderViewHolder and getItemViewType rely on this.
		 */
		public MessageDetail getItem(int position) {
			if ((items != null ) && (position > -1 && position < items.size())) {
				return items.get(position);
			} else {
				return null;
			}

		}

		@Override
		public long getItemId(int position) {
			MessageDetail item = getItem(position);
			return item.hashCode();
		}

		@Override
		public int getItemCount() {
			return items.size();
		}

		/**
		 * Sorts the items by DateTime (a parse failure compares as -1), then walks them and takes
		 * the text before the first space as the day. It adds that day whenever it differs from
		 * the previous one, ignoring case. For example, date parts D1, D1, D2 give sectionList
		 * [D1, D2].
		 */
		void calculateUniqueHeader(){

			sectionList = new ArrayList<>();

			if (items != null && !items.isEmpty()){

				Collections.sort(items, new Comparator<MessageDetail>() {
					@SuppressLint("SimpleDateFormat")
					public int compare(MessageDetail o1, MessageDetail o2) {

						int i = 0;

						final Locale appLoc = new Locale("en");
						SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", appLoc);

						Date firstDate;
						Date secondDate;
						try {
							firstDate = formatter.parse(o1.DateTime);
							secondDate = formatter.parse(o2.DateTime);
							i = firstDate.compareTo(secondDate);
						} catch (Exception e) {
							System.out
									.println("=====CommentsAdapter Exception====");
							e.printStackTrace();
							i = -1;
						}
						return i;

					}
				});

				int listSize = items.size();

				String oldDate = "";

				for (int index = 0; index < listSize; index++) {
					MessageDetail commentType = items.get(index);
					String dateTime = commentType.DateTime;
					String text = dateTime.split(" ")[0];

					if (!oldDate.equalsIgnoreCase(text)){
						sectionList.add(text);
						oldDate = text;
					}
				}
			}
		}

		/**
		 * Linear search returning the first position whose day matches, ignoring case, or -1; with
		 * [D1, D2], a D2 message maps to 1.
		 */
		int findHeaderIndex(String sectionHeader){

			int index = -1;
			int listSize = sectionList.size();

			for (int i = 0; i < listSize; i++){
				String text = sectionList.get(i);
				if (text.equalsIgnoreCase(sectionHeader)){
					index = i;
					break;
				}
			}
			return index;
		}

	}

	/**
	 * Has a single row type: each row layout holds both a left (received) and a right (sent) half,
	 * and binding shows exactly one. Headers come from the sticky-header interface.
	 */
	class MessageDetaisAdapter extends MessageDetaisAbstractAdapter<RecyclerView.ViewHolder>
			implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

		final int HEADER = 0;
		final int MESSAGE = 1;
		/**
		 * Position of the row whose timestamp is expanded, or -1 when none is; at most one row is
		 * expanded at a time.
		 */
		int messageClickIndex = -1;
		Fragment context;
		/**
		 * shape is the round initials badge; leftShape and rightShape are bubble backgrounds with
		 * the curve_size radius, both in the top-bar colour. They are built once per adapter and
		 * shared by every row.
		 */
		GradientDrawable shape, rightShape, leftShape;

		MessageDetaisAdapter(Fragment context) {
			this.context = context;

			shape = new GradientDrawable();
			shape.setCornerRadius(270);
			shape.setColor(activity.util.currentevents.Branding.getIconback());

			leftShape = new GradientDrawable();
			leftShape.setCornerRadius(getResources().getDimension(R.dimen.curve_size));
			leftShape.setColor(activity.util.currentevents.Branding.getTopBar());

			rightShape = new GradientDrawable();
			rightShape.setCornerRadius(getResources().getDimension(R.dimen.curve_size));
			rightShape.setColor(activity.util.currentevents.Branding.getTopBar());
		}

		/**
		 * The view type is ignored, and every row is inflated from the same message layout.
		 */
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {

			LayoutInflater inflater = context.getLayoutInflater();

			MessageViewHolder messageViewHolder = new
					MessageViewHolder(inflater.inflate(R.layout.row_message_detail, parent, false));

			return messageViewHolder;

		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

			if (holder instanceof MessageViewHolder) {

				MessageViewHolder messageViewHolder = (MessageViewHolder) holder;

				if (getItem(position) instanceof MessageDetail) {

					configureMessageViewHolder(messageViewHolder, position);

				}

			}

		}

		/**
		 * Every message of the same day gets the same header id, namely its day's index in
		 * sectionList, so the decoration draws one header per day. A null item maps the empty
		 * string to -1.
		 */
		@Override
		public long getHeaderId(int position) {

			String text = "";

			if (position > -1){
				MessageDetail commentType = getItem(position);
				if (commentType != null){
					String dateTime = commentType.DateTime;
					text = dateTime.split(" ")[0];
				}
			}

			return findHeaderIndex(text);
		}



		@Override
		public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
			LayoutInflater inflater = context.getLayoutInflater();
			View view = inflater.inflate(R.layout.list_row_node_details_header, parent, false);
			return new HeaderViewHolder(view);
		}

		/**
		 * The label comes from getDisplayDate using the event's date format, for example "Today",
		 * "Yesterday", a weekday or a formatted date, on a card in the top-bar colour with white
		 * text.
		 */
		@Override
		public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

			if (holder instanceof HeaderViewHolder) {
				HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
				MessageDetail comment = getItem(position);
				if (comment != null){
					String dateTime = comment.DateTime;
					String text = dateTime.split(" ")[0];
					String displayDate = getDisplayDate(text, "yyyy-MM-dd", UtilClass.getInstance().currentevents.dateFormat);
					headerViewHolder.heading.setText(displayDate);
					headerViewHolder.cv_header.setCardBackgroundColor(activity.util.currentevents.Branding.getTopBar());
					headerViewHolder.heading.setTextColor(Color.parseColor("#FFFFFF"));
				}
			}
		}

		/**
		 * MESSAGE (1) for any existing item and -1 otherwise; onCreateViewHolder does not look at
		 * the value.
		 */
		@Override
		public int getItemViewType(int position) {

			int type = -1;

			if (getItem(position) != null) {
				type = MESSAGE;
			}

			return type;

		}

		class MessageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

			RelativeLayout rl_layout_left,rl_image_left;
			ImageView imgview_logo_left;
			TextView txt_noimg_left;
			ProgressBar pb_loading_left;
			LinearLayout ll_msg_left;
			TextView tv_msgdate_left;
			LinearLayout ll_text_left;
			TextView tv_left;

			RelativeLayout rl_layout_right,rl_image_right;
			ImageView imgview_logo_right;
			TextView txt_noimg_right;
			ProgressBar pb_loading_right;
			LinearLayout ll_msg_right;
			TextView tv_msgdate_right;
			LinearLayout ll_text_right;
			TextView tv_right;

			public MessageViewHolder(View view) {
				super(view);


				rl_layout_left = (RelativeLayout) view.findViewById(R.id.rl_layout_left);
				rl_image_left = (RelativeLayout) view.findViewById(R.id.rl_image_left);
				imgview_logo_left = (CircleImageView) view.findViewById(R.id.imgview_logo_left);
				txt_noimg_left = (TextView) view.findViewById(R.id.txt_noimg_left);
				pb_loading_left = (ProgressBar) view.findViewById(R.id.pb_loading_left);

				ll_msg_left = (LinearLayout) view.findViewById(R.id.ll_msg_left);
				tv_msgdate_left = (TextView) view.findViewById(R.id.tv_msgdate_left);
				ll_text_left = (LinearLayout) view.findViewById(R.id.ll_text_left);
				tv_left = (TextView) view.findViewById(R.id.tv_left);

				ll_text_left.setOnClickListener(this);

				rl_layout_right = (RelativeLayout) view.findViewById(R.id.rl_layout_right);
				rl_image_right = (RelativeLayout) view.findViewById(R.id.rl_image_right);
				imgview_logo_right = (CircleImageView) view.findViewById(R.id.imgview_logo_right);
				txt_noimg_right = (TextView) view.findViewById(R.id.txt_noimg_right);
				pb_loading_right = (ProgressBar) view.findViewById(R.id.pb_loading_right);

				ll_msg_right = (LinearLayout) view.findViewById(R.id.ll_msg_right);
				tv_msgdate_right = (TextView) view.findViewById(R.id.tv_msgdate_right);
				ll_text_right = (LinearLayout) view.findViewById(R.id.ll_text_right);
				tv_right = (TextView) view.findViewById(R.id.tv_right);

				ll_text_right.setOnClickListener(this);

			}

			/**
			 * Tapping a bubble toggles its timestamp. If row 1 is expanded and row 3 is tapped,
			 * row 1 is asked to rebind and messageClickIndex becomes 3, so row 1 is redrawn with
			 * its timestamp hidden. Tapping row 3 again resets the index to -1.
			 */
			@Override
			public void onClick(View v) {

				int position = getAdapterPosition();

				switch (v.getId()) {

					case R.id.ll_text_left:
						if (messageClickIndex != position) {
							if (messageClickIndex > -1){
								notifyItemChanged(messageClickIndex);
							}
							messageClickIndex = position;
						} else {
							messageClickIndex = -1;
						}

						if (tv_msgdate_left.getVisibility() == View.VISIBLE){
							tv_msgdate_left.setVisibility(View.GONE);
						} else {
							tv_msgdate_left.setVisibility(View.VISIBLE);
						}

						break;

					case R.id.ll_text_right:
						if (messageClickIndex != position) {
							if (messageClickIndex > -1){
								notifyItemChanged(messageClickIndex);
							}
							messageClickIndex = position;
						} else {
							messageClickIndex = -1;
						}

						if (tv_msgdate_right.getVisibility() == View.VISIBLE){
							tv_msgdate_right.setVisibility(View.GONE);
						} else {
							tv_msgdate_right.setVisibility(View.VISIBLE);
						}

						break;
				}
			}

		}

		/**
		 * Holders are recycled, so every subview is first set to GONE before the side for this
		 * message is switched on. A message whose SenderID equals the current user id is drawn on
		 * the right, and all others on the left.
		 */
		void configureMessageViewHolder(MessageViewHolder holderObj, int position) {

			MessageDetail msgDetail = getItem(position);

			holderObj.rl_layout_left.setVisibility(View.GONE);
			holderObj.rl_layout_right.setVisibility(View.GONE);

			holderObj.rl_image_left.setVisibility(View.GONE);
			holderObj.rl_image_right.setVisibility(View.GONE);

			holderObj.imgview_logo_left.setVisibility(View.GONE);
			holderObj.imgview_logo_right.setVisibility(View.GONE);

			holderObj.txt_noimg_left.setVisibility(View.GONE);
			holderObj.txt_noimg_right.setVisibility(View.GONE);

			holderObj.pb_loading_left.setVisibility(View.GONE);
			holderObj.pb_loading_right.setVisibility(View.GONE);

			holderObj.ll_msg_left.setVisibility(View.GONE);
			holderObj.ll_msg_right.setVisibility(View.GONE);

			holderObj.tv_msgdate_left.setVisibility(View.GONE);
			holderObj.tv_msgdate_right.setVisibility(View.GONE);

			holderObj.ll_text_left.setVisibility(View.GONE);
			holderObj.ll_text_right.setVisibility(View.GONE);

			holderObj.tv_left.setVisibility(View.GONE);
			holderObj.tv_right.setVisibility(View.GONE);

			// The attendee and the name format are looked up again for every bind, so the initials
			// follow each message's own sender.
			Attendee attendee = activity.util.getAttendeDetail(msgDetail.SenderID, activity.databaseHandler);
			String nameDisplayFormat = activity.databaseHandler.getSettingValuebyName("Settings_SortingGrouping_Attendees_NameDisplayFormat", activity.util.currentevents.eventID);

			// DateTime must contain a space: the part before it is the date and the part after it
			// is the time, for example "D 14:30:00" gives displayMessageDate(D) + " " + the
			// formatted "14:30:00".
			String[] dateTimes = msgDetail.DateTime.split(" ");
			String date = activity.util.displayMessageDate(dateTimes[0]) + " " + UtilClass.getInstance().displayMesageTime(dateTimes[1]);

			if (msgDetail.SenderID.equalsIgnoreCase(activity.util.user.userID)) {

				holderObj.rl_layout_right.setVisibility(View.VISIBLE);
				holderObj.ll_msg_right.setVisibility(View.VISIBLE);
				holderObj.ll_text_right.setVisibility(View.VISIBLE);

				// View.setBackground exists only from API 16 (JELLY_BEAN), hence the version
				// check; the received-side bubble sets no background here.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					holderObj.ll_text_right.setBackground(rightShape);
				}

				holderObj.tv_right.setVisibility(View.VISIBLE);
				holderObj.tv_right.setText(msgDetail.MessageContent);
				holderObj.tv_right.setTextColor(activity.util.currentevents.Branding.getFont());

				holderObj.tv_msgdate_right.setText(date);

				// The timestamp stays hidden unless this row is the one tapped open.
				if (messageClickIndex > -1){
					if (messageClickIndex == position) {
						holderObj.tv_msgdate_right.setVisibility(View.VISIBLE);
					}
				}

				holderObj.txt_noimg_right.setBackground(shape);

				if (attendee != null) {

					if (nameDisplayFormat.equalsIgnoreCase("1")) {

						String noImageText = UtilClass.manipulateStringNoImage(attendee.lastName, attendee.firstName);
						holderObj.txt_noimg_right.setText(noImageText);

					} else if (nameDisplayFormat.equalsIgnoreCase("2")) {

						String noImageText = UtilClass.manipulateStringNoImage(attendee.firstName, attendee.lastName);
						holderObj.txt_noimg_right.setText(noImageText);
					}

				}

				holderObj.rl_image_right.setVisibility(View.VISIBLE);

				// With the logo setting "TRUE" (case-insensitive) and an attendee image, the photo
				// is loaded through Glide, falling back to the initials badge on error; with the
				// setting on and no image, the badge shows; with the setting off, both are hidden.
				String showAttendeeLogo = activity.databaseHandler
						.getSettingValuebyName("Gen_Setting_Show_Attendee_Logo",
								activity.util.currentevents.eventID);

					if (!UtilClass.isNullOrBlank(showAttendeeLogo)
							&& showAttendeeLogo.equalsIgnoreCase("TRUE")) {

						if (attendee != null && !UtilClass.isNullOrBlank(attendee.attendeeImage)) {


							GlideUrl glideUrl = activity.util.getGlideUrl(activity, attendee.attendeeImage);

							// Returning false from both callbacks lets Glide go on with its
							// default handling of the target, after the visibility changes made
							// here.
							Glide.with(m_activity).load(glideUrl).listener(new RequestListener<GlideUrl, GlideDrawable>() {
								@Override
								public boolean onException(Exception e, GlideUrl model, Target<GlideDrawable> target, boolean isFirstResource) {
									holderObj.pb_loading_right.setVisibility(View.GONE);
									holderObj.imgview_logo_right.setVisibility(View.GONE);
									holderObj.txt_noimg_right.setVisibility(View.VISIBLE);
									return false;
								}

								@Override
								public boolean onResourceReady(GlideDrawable resource, GlideUrl model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
									holderObj.pb_loading_right.setVisibility(View.GONE);
									holderObj.imgview_logo_right.setVisibility(View.VISIBLE);
									holderObj.txt_noimg_right.setVisibility(View.GONE);
									return false;
								}
							}).into(holderObj.imgview_logo_right);


						} else {

							holderObj.imgview_logo_right.setVisibility(View.GONE);

							holderObj.txt_noimg_right.setVisibility(View.VISIBLE);

						}


					} else {

						holderObj.imgview_logo_right.setVisibility(View.GONE);

						holderObj.txt_noimg_right.setVisibility(View.GONE);

					}

			} else {

				holderObj.rl_layout_left.setVisibility(View.VISIBLE);
				holderObj.ll_msg_left.setVisibility(View.VISIBLE);
				holderObj.ll_text_left.setVisibility(View.VISIBLE);

				holderObj.tv_left.setVisibility(View.VISIBLE);
				holderObj.tv_left.setText(msgDetail.MessageContent);
				holderObj.tv_left.setTextColor(activity.util.currentevents.Branding.getFont());

				holderObj.tv_msgdate_left.setText(date);

				if (messageClickIndex > -1){
					if (messageClickIndex == position) {
						holderObj.tv_msgdate_left.setVisibility(View.VISIBLE);
					}
				}

				holderObj.txt_noimg_left.setBackground(shape);

				if (attendee != null) {

					if (nameDisplayFormat.equalsIgnoreCase("1")) {

						String noImageText = UtilClass.manipulateStringNoImage(attendee.lastName, attendee.firstName);
						holderObj.txt_noimg_left.setText(noImageText);

					} else if (nameDisplayFormat.equalsIgnoreCase("2")) {
						String noImageText = UtilClass.manipulateStringNoImage(attendee.firstName, attendee.lastName);
						holderObj.txt_noimg_left.setText(noImageText);
					}

				}

				holderObj.rl_image_left.setVisibility(View.VISIBLE);

				// Same logo rule as the sent side, reading the activity through m_activity instead
				// of the activity field.
				String showAttendeeLogo = ((MainHome_Activity) m_activity).databaseHandler
						.getSettingValuebyName("Gen_Setting_Show_Attendee_Logo",
								((MainHome_Activity) m_activity).util.currentevents.eventID);

				if (!UtilClass.isNullOrBlank(showAttendeeLogo)
						&& showAttendeeLogo.equalsIgnoreCase("TRUE")) {

					if (attendee != null && !UtilClass.isNullOrBlank(attendee.attendeeImage)) {

						GlideUrl glideUrl = ((MainHome_Activity) m_activity).util.getGlideUrl((MainHome_Activity) m_activity, attendee.attendeeImage);

						Glide.with(MessageDetail_Fragment.this.m_activity).load(glideUrl)
								.listener(new RequestListener<GlideUrl, GlideDrawable>() {
									@Override
									public boolean onException(Exception e, GlideUrl model, Target<GlideDrawable> target, boolean isFirstResource) {
										holderObj.pb_loading_left.setVisibility(View.GONE);
										holderObj.imgview_logo_left.setVisibility(View.GONE);
										holderObj.txt_noimg_left.setVisibility(View.VISIBLE);
										return false;
									}

									@Override
									public boolean onResourceReady(GlideDrawable resource, GlideUrl model,
																   Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
										holderObj.pb_loading_left.setVisibility(View.GONE);
										holderObj.imgview_logo_left.setVisibility(View.VISIBLE);
										holderObj.txt_noimg_left.setVisibility(View.GONE);
										return false;
									}
								}).into(holderObj.imgview_logo_left);

					} else {

						holderObj.imgview_logo_left.setVisibility(View.GONE);
						holderObj.txt_noimg_left.setVisibility(View.VISIBLE);
					}
				} else {

					holderObj.imgview_logo_left.setVisibility(View.GONE);

					holderObj.txt_noimg_left.setVisibility(View.GONE);

				}

			}

		}

		class HeaderViewHolder extends RecyclerView.ViewHolder {

			TextView heading;
			RelativeLayout rl_header;
			CardView cv_header;

			public HeaderViewHolder(View itemView) {
				super(itemView);

				heading = (TextView) itemView.findViewById(R.id.tvHeader);
				rl_header = (RelativeLayout) itemView.findViewById(R.id.rl_header);
				cv_header = (CardView) itemView.findViewById(R.id.cv_header);
			}
		}

	}

	/**
	 * Parses the date, zeroes its hours, minutes and seconds, and does the same to the current
	 * time (leaving milliseconds), then compares them. An equal result gives "Today"; otherwise
	 * the absolute whole-day difference is 0 → "Today", 1 → "Yesterday", 2–6 → the English weekday
	 * name, more than 6 → outputFormat. For example, three days ago gives a weekday name. A parse
	 * failure returns "".
	 */
	String getDisplayDate(String date, String inputFormat, String outputFormat) {

		String day = "";

		SimpleDateFormat sdf = new SimpleDateFormat(inputFormat, Locale.ENGLISH);
		try {

			Date dat = sdf.parse(date);

			dat.setMinutes(0);
			dat.setHours(0);
			dat.setSeconds(0);

			Date currentDate = new Date(System.currentTimeMillis());

			currentDate.setMinutes(0);
			currentDate.setHours(0);
			currentDate.setSeconds(0);

			if (currentDate.equals(dat)) {
				day = "Today";
			} else {

				long diff = currentDate.getTime() - dat.getTime();
				// 1000 * 60 * 60 * 24 = 86,400,000 ms per day; integer division drops the part of
				// a day, so the leftover milliseconds of the current time do not change the count.
				long days = diff / (1000 * 60 * 60 * 24);
				days = Math.abs(days);
				if (days > 6) {

					SimpleDateFormat df = new SimpleDateFormat(outputFormat, Locale.ENGLISH);
					day = df.format(dat);

				} else if (days == 1) {
					day = "Yesterday";
				} else if (days == 0){
					day = "Today";
				}
				else {
					SimpleDateFormat df = new SimpleDateFormat("EEEE",
							Locale.ENGLISH);
					day = df.format(dat);

				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return day;
	}

	/**
	 * Non-null only while the Firestore listener is registered; the null check in
	 * listenFireStoreData keeps it from registering twice.
	 */
	ListenerRegistration fireStoreDataListener;

	/**
	 * Listens to the "app-user-status" documents matching this event and sender, both compared as
	 * integers, so eventID and senderID must be numeric strings or Integer.parseInt throws. Each
	 * change updates userOnlineStatus, then updateOnlineStatus runs.
	 */
	void listenFireStoreData(){

		if (fireStoreDataListener == null) {

			fireStoreDataListener = activity.dbFireStore.collection("app-user-status")
					.whereEqualTo("event_id", Integer.parseInt(activity.util.currentevents.eventID))
					.whereEqualTo("user_id", Integer.parseInt(senderID))
					.addSnapshotListener(new EventListener<QuerySnapshot>() {
						@Override
						public void onEvent(@Nullable QuerySnapshot snapshots, @Nullable FirebaseFirestoreException e) {

							// On a listener error the snapshot is skipped and nothing in the map
							// changes.
							if (e != null) {
								return;
							}

							for (DocumentChange snapshot : snapshots.getDocumentChanges()) {

								QueryDocumentSnapshot document = snapshot.getDocument();

								// ADDED and MODIFIED store the document's status under its
								// user_id, with 0 when status is absent; REMOVED deletes that
								// user_id from the map.
								switch (snapshot.getType()) {
									case ADDED:

										String userId = null;
										int status = 0;

										if (document.get("user_id") != null) {
											userId = document.get("user_id").toString();
										}

										if (document.get("status") != null) {
											status = Integer.parseInt(document.get("status").toString());
										}

										if (userId != null) {
											userOnlineStatus.put(userId, status);
										}

										break;
									case MODIFIED:

										userId = null;
										status = 0;

										if (document.get("user_id") != null) {
											userId = document.get("user_id").toString();
										}

										if (document.get("status") != null) {
											status = Integer.parseInt(document.get("status").toString());
										}

										if (userId != null) {
											userOnlineStatus.put(userId, status);
										}

										break;
									case REMOVED:

										userId = null;
										status = 0;

										if (document.get("user_id") != null) {
											userId = document.get("user_id").toString();
										}

										if (userId != null) {
											userOnlineStatus.remove(userId);
										}

										break;
								}
							}

							updateOnlineStatus();

						}
					});

		}

	}

	/**
	 * Nulls the field even when nothing was registered, so a later listenFireStoreData registers
	 * afresh; onDestroyView calls it when the view goes away.
	 */
	void closeFireStoreListener(){

		if (fireStoreDataListener != null){
			fireStoreDataListener.remove();
		}

		fireStoreDataListener = null;

	}

	/**
	 * Maps a user id string to its last status read from Firestore.
	 */
	Map<String, Integer> userOnlineStatus = new HashMap<>(1);

	void updateOnlineStatus(){

	}

	/**
	 * Colours the activity's shared header with the top-bar colour and the sender name with the
	 * font colour.
	 */
	@Override
	public void branding(View view) {

		RelativeLayout include_header = (RelativeLayout) activity.findViewById(R.id.include_header);
		include_header.setBackgroundColor(activity.util.currentevents.Branding.getTopBar());

		tv_name.setTextColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

			case R.id.btn_home:
				activity.toggle();
				break;

			case R.id.btn_send:
				msgPost();

				break;

		}

	}

	/**
	 * Does nothing but show a toast when offline or when the text is blank. Otherwise it hides the
	 * keyboard, loads the access token only for a signed-in user, locks the input and shows the
	 * dot progress before MessagePostTask runs.
	 */
	private void msgPost() {

		if (UtilClass.isNetworkAvailable(activity)) {
			if (!UtilClass.isNullOrBlank(text.getText().toString())) {

				if (m_activity.getCurrentFocus() != null) {
					imm.hideSoftInputFromWindow(m_activity.getCurrentFocus()
							.getWindowToken(), 0);
				}

				String access_token = null;

				if (activity.util.user != null
						&& !UtilClass.isNullOrBlank(activity.util.user.userID)) {
					access_token = activity.pref
							.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN
									.name());
				}

				text.setAlpha(.5f);
				text.setInputType(InputType.TYPE_NULL);
				btn_send.setAlpha(.5f);
				btn_send.setClickable(false);

				dotprogressBar.setVisibility(View.VISIBLE);

				// The argument array is built when execute is called, before the completion clears
				// the field, so the trimmed text typed by the user is what gets posted.
				new MessagePostTask(activity,
						access_token, activity.databaseHandler,
						new ProcessTask() {
					@Override
					public void completeTask() {

						// The callback may arrive after the fragment has left its activity, so the
						// views are touched only while it is still added. btn_send stays
						// unclickable; clearing the text leaves it off until the TextWatcher sees
						// new input.
						if (isAdded()) {
							text.setAlpha(1);
							text.setInputType(InputType.TYPE_CLASS_TEXT);
							btn_send.setAlpha(1);

							dotprogressBar.setVisibility(View.GONE);

							Attendee attendee = ((MainHome_Activity) m_activity).util
									.getAttendeDetail(senderID,
											((MainHome_Activity) m_activity).databaseHandler);

							if (attendee != null) {
								MyApplication.setGATracking(m_activity, "Attendee", attendee.attendeeName, "Messaged", null);
							}

							text.setText("");

							populateInboxListView();

						}

					}
				}, false).execute(new String[] { "23", senderID,
						activity.util.user.userID,
						activity.util.currentevents.eventID,
						text.getText().toString().trim(), senderType, "" });

			} else {
				Toast.makeText(m_activity, R.string.pls_enter_msg,
						Toast.LENGTH_SHORT).show();
			}
		} else {
			dotprogressBar.setVisibility(View.GONE);
			Toast.makeText(m_activity, R.string.nonet, Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		closeFireStoreListener();
	}

	/**
	 * Uses reflection to set Fragment's private mChildFragmentManager field to null after
	 * detaching. If the field does not exist in the Fragment class in use, the checked exception
	 * is rethrown as a RuntimeException.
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

}
