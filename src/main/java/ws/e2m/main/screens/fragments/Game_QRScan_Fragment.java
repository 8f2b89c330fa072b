/*
 * Shows a badge screen with the badge title, icon, a progress bar of completed against total
 * items, and the user's own QR image, plus a button that opens a barcode scanner. onAttach keeps
 * the host activity and onCreate builds the image options, before onCreateView reads the
 * arguments, loads the badge from the local database and calls init, initDB and populateProgress
 * in that order. initDB fills the shared fields mGameLocationScore, totalItem and completedItem
 * that the progress bar, the completion message and addFriend later read. A scanned user id comes
 * back through onActivityResult into addFriend, which posts the connection, stores the returned
 * scores and opens GameMessageFragment.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.PostUserConnectionGameTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Badge;
import ws.e2m.main.models.BadgeMessage;
import ws.e2m.main.models.BadgeScore;
import ws.e2m.main.models.BadgeUserSpecific;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.GameLocation;
import ws.e2m.main.models.GameScore;
import ws.e2m.main.models.ProfileUser;
import ws.e2m.main.parser.ParseBadgeScore;
import ws.e2m.main.screens.BarcodesScannerActivity;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class Game_QRScan_Fragment extends Fragment implements View.OnClickListener , ChangeBrand  {
	/**
	 * Set in onAttach only when the context is an Activity; every later cast to MainHome_Activity
	 * assumes the host is that class.
	 */
	Activity m_activity;
	/**
	 * Assigned in onCreateView, so initDB, addFriend and the task callback depend on onCreateView
	 * having run first.
	 */
	MainHome_Activity activity;
	private ImageView qrImage;
	private ImageView homebtn;
	private RelativeLayout module_progress_rl;
	private TextView tv_taplink,tv_webview;
	private TextView txt_topHeading;
	private TextView tv_addPostComment;
	private Button btn_scancard;
	private DataBaseHandler databaseHandler;
	/**
	 * Each starts as "" and onCreateView replaces it only with a non-empty argument, so a missing,
	 * null or empty argument keeps "".
	 */
	private String badgeId="",badgeType="",badgeTitle="",badgeIconUrl = "",badgeDescription ="";
	/** views for the selected badge icon*/
	private ImageView grid_image;
	private TextView game_message;
    Badge badge;
    private TextView module_tv;
    BadgeUserSpecific mBadgeUserSpecificScore;
    ArrayList<BadgeMessage> mBadgeMessages;
    GameLocation mGameLocationScore;
    LinearLayout ll_loading;
    ImageLoader imageLoader;
    DisplayImageOptions options;
    ProgressBar spinner;
    ScrollView sv_location_message,sv_qr_box;
	/**
	 * Filled by initDB and drawn by populateProgress; both stay 0 when no game data is found,
	 * which makes the bar show only "0/0".
	 */
	int totalItem =0,completedItem =0;

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		// Any other Context leaves m_activity null, and the casts that follow would then fail.
		if (activity instanceof Activity){
			this.m_activity =(Activity) activity;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/** options to display image */
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.blank)
		.showImageOnFail(R.drawable.blank)
		.cacheOnDisk(true)
		.cacheInMemory(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.considerExifParams(true)
		.displayer(new FadeInBitmapDisplayer(300))
		.build();

		// The ImageLoader is a process-wide singleton, configured here with default settings built
		// from the host activity.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault((MainHome_Activity) m_activity));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		((MainHome_Activity) m_activity).adjustFontScale( ((MainHome_Activity) m_activity).getResources().getConfiguration());
		View rootView = inflater.inflate(
				R.layout.game_cardexchange_fragment, container, false);
		UtilClass.setupUIAutoCloseOnSoftKeyBoardBackgroundTouch(m_activity, rootView);

		// The header title, home button and right button live in the activity's layout rather than
		// rootView, so each can be null and is checked before use.
		txt_topHeading=((TextView) m_activity.findViewById(R.id.txt_topHeading));
		homebtn = ((ImageView) m_activity.findViewById(R.id.btn_home));
		if (homebtn != null) {
			if(UtilClass.isShowSlidingSideMenu){
				homebtn.setVisibility(View.VISIBLE);
			}else{
				homebtn.setVisibility(View.GONE);
			}
			homebtn.setOnClickListener(this);
		}
		module_tv = ((TextView) rootView.findViewById(R.id.module_tv));
		activity = ((MainHome_Activity) m_activity);

		RelativeLayout rl_gameqr_frag=(RelativeLayout)rootView.findViewById(R.id.rl_gameqr_frag);

		activity.setBackground(rl_gameqr_frag);

		if(txt_topHeading!=null)
			txt_topHeading.setText("Badge Info");

		tv_taplink=(TextView) rootView.findViewById(R.id.tv_taplink);
		tv_webview=(TextView) rootView.findViewById(R.id.tv_webview);
		btn_scancard = (Button) rootView.findViewById(R.id.btn_scancard);
		if(btn_scancard != null){
			btn_scancard.setText("Scan QR Code");
			btn_scancard.setOnClickListener(this);
		}

		// The scanner is started from the activity, so its result reaches the activity; this
		// override only sees it if the activity passes it to the fragment it has registered here.
		activity.setCurrentFragment(this);
		tv_addPostComment = ((TextView) m_activity.findViewById(R.id.tv_rightButton));
		if(tv_addPostComment != null){
			// The shared right header button is relabelled "View QR" and kept hidden until initDB
			// finds the badge complete.
			tv_addPostComment.setText("View QR");
			tv_addPostComment.setVisibility(View.GONE);
		}
		qrImage=(ImageView)rootView.findViewById(R.id.img);
		databaseHandler=activity.databaseHandler;
		module_progress_rl = ((RelativeLayout)rootView.findViewById(R.id.module_progress_rl));

		Bundle bundle = getArguments();
		if (bundle != null) {
			// A value replaces the "" default only if the key exists and holds a non-empty string.
			if(bundle.containsKey("instanceId") && bundle.getString("instanceId")!=null && bundle.getString("instanceId").length() > 0){
				badgeId=bundle.getString("instanceId");
			}
			if(bundle.containsKey("badgeType") && bundle.getString("badgeType")!=null && bundle.getString("badgeType").length() > 0){
				badgeType=bundle.getString("badgeType");
			}
			if(bundle.containsKey("badgeTitle") && bundle.getString("badgeTitle")!=null && bundle.getString("badgeTitle").length() > 0){
				badgeTitle=bundle.getString("badgeTitle");
			}
			if(bundle.containsKey("badgeDescription") && bundle.getString("badgeDescription")!=null && bundle.getString("badgeDescription").length() > 0){
				badgeDescription=bundle.getString("badgeDescription");
			}
			if(bundle.containsKey("badgeIconUrl") && bundle.getString("badgeIconUrl")!=null && bundle.getString("badgeIconUrl").length() > 0){
				badgeIconUrl=bundle.getString("badgeIconUrl");
			}
		}

		/** badge icon and message views */
		spinner = (ProgressBar) rootView.findViewById(R.id.loading);
		ll_loading = (LinearLayout)rootView.findViewById(R.id.ll_loading);
		grid_image = (ImageView) rootView.findViewById(R.id.grid_image);
		sv_location_message = (ScrollView) rootView.findViewById(R.id.sv_location_message);
		sv_qr_box = (ScrollView) rootView.findViewById(R.id.sv_qr_box);
		game_message = (TextView) rootView.findViewById(R.id.game_message);

		// With no "instanceId" argument, badgeId falls back to the activity's current game
		// location, so that field must be set before this screen opens.
		databaseHandler.open();
		if(!UtilClass.isNullOrBlank(badgeId)){
			badge = databaseHandler.getBadgeByID(activity.util.currentevents.eventID, badgeId);
		}else{
			badgeId = activity.currentGameLocation.badgeId;
			badge = databaseHandler.getBadgeByID(activity.util.currentevents.eventID, badgeId);
		}
		databaseHandler.close();

		/** load the badge icon */
		if(!UtilClass.isNullOrBlank(badgeIconUrl)){
			// The listeners show the spinner while the icon downloads and swap back to the image
			// on success or failure; on failure the options show the blank drawable.
			imageLoader.displayImage(badgeIconUrl, grid_image, options, new SimpleImageLoadingListener(){
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					spinner.setVisibility(View.VISIBLE);
					ll_loading.setVisibility(View.VISIBLE);
					grid_image.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view,
											FailReason failReason) {
					spinner.setVisibility(View.GONE);
					ll_loading.setVisibility(View.GONE);
					grid_image.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view,
											  Bitmap loadedImage) {
					spinner.setVisibility(View.GONE);
					ll_loading.setVisibility(View.GONE);
					grid_image.setVisibility(View.VISIBLE);
				}

			}, new ImageLoadingProgressListener(){

				@Override
				public void onProgressUpdate(String imageUri, View view,
											 int current, int total) {
					// The float math keeps the fraction, e.g. 512 of 2048 bytes gives round(25.0)
					// = 25.
					spinner.setProgress(Math.round(100.0f * current / total));
				}
			});
		}else{
			// Without an icon URL the image is shown at once with the blank drawable and the
			// spinner is never displayed.
			grid_image.setVisibility(View.VISIBLE);
			grid_image.setImageResource(R.drawable.blank);
		}

		// Swaps the completion message for the QR box and hides both this header button and the
		// scan button.
		tv_addPostComment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sv_qr_box.setVisibility(View.VISIBLE);
				sv_location_message.setVisibility(View.GONE);
				tv_addPostComment.setVisibility(View.GONE);
				btn_scancard.setVisibility(View.GONE);
			}


		});

		// init must run while databaseHandler is assigned, and initDB must run before
		// populateProgress because it computes the totals drawn there.
		init();
		initDB();

		module_tv.setText(badgeTitle);
		populateProgress(totalItem, completedItem);
		
		/** Send screen analytics to the GA */
		MyApplication.setScreenNameGa(((MainHome_Activity)m_activity), "Game User Connection Screen");
		branding(rootView);
		return rootView;
	}

	/** init the local data */
	private void initDB() {
		// For a badge of type "1", progress comes from one game location record: gameAttempt "3"
		// with retriesLeft "1" gives totalItem 3 and completedItem 2. Other types count location
		// scores, all of them for the total and those matched by "true" for completed.
		databaseHandler.open();
		mBadgeUserSpecificScore = databaseHandler.getBadgeUsrSpecific(activity.util.currentevents.eventID, badgeId);
		if(badge != null && badge.badgeType.equalsIgnoreCase("1")){
			mGameLocationScore = databaseHandler.getGameLocationScoreById(activity.util.currentevents.eventID, badgeId,"");
			if(!UtilClass.isNullOrBlank(mGameLocationScore.gameAttempt)){
				totalItem = Integer.parseInt(mGameLocationScore.gameAttempt);
			}
			if(!UtilClass.isNullOrBlank(mGameLocationScore.retriesLeft)){
				completedItem = totalItem - Integer.parseInt(mGameLocationScore.retriesLeft);
			}
		}else{
			totalItem = databaseHandler.getAllGameLocationScoreByBadgeId(activity.util.currentevents.eventID, badgeId,"").size();
			completedItem = databaseHandler.getAllGameLocationScoreByBadgeId(activity.util.currentevents.eventID, badgeId,"true").size();
		}
		mBadgeMessages = databaseHandler.getAllMessageByBadge(activity.util.currentevents.eventID, badgeId);
		// mGameLocationScore is assigned only in the type "1" branch above. The message panel and
		// the "View QR" button replace the QR box only when that record exists and the counts are
		// equal and non-zero.
		if((totalItem != 0 && completedItem != 0 && totalItem == completedItem) && mGameLocationScore != null){
			game_message.setText(getBadgeMessagebyType("1"));
			sv_qr_box.setVisibility(View.GONE);
			sv_location_message.setVisibility(View.VISIBLE);
			tv_addPostComment.setVisibility(View.VISIBLE);
		}
		databaseHandler.close();
	}

	/** get the badge message based on the message type*/
	private String getBadgeMessagebyType(String type) {
		String mMessage = "";
		if(mBadgeMessages != null && mBadgeMessages.size() > 0){
			for(BadgeMessage msg : mBadgeMessages){
				if(msg != null){
					if(msg.messageType.equalsIgnoreCase(type)){
						mMessage = msg.messageTitle;
						if(!UtilClass.isNullOrBlank(mMessage)){
							mMessage = mMessage.replace("$$", mGameLocationScore.gameScore);
							mMessage = mMessage.replace("##", mGameLocationScore.retriesLeft);
						}
						break;
					}
				}
			}
		}
		return mMessage;
	}

	/** Resume the View */
	public void onResume(){
		super.onResume();

	}
	@Override
	public void onPause() {
		super.onPause();
		// The "View QR" button belongs to the activity's header, so it is hidden here so it does
		// not stay on other screens.
		tv_addPostComment.setVisibility(View.GONE);

	}
	/** load the user's QR code image */
	private void init()
	{
		// The check uses the profile stored in the database, but the URL is built from qRGamePath
		// on the in-memory session user.
		ProfileUser user = databaseHandler.getUserByID(((MainHome_Activity)m_activity).util.user.userID,null);
		if(user !=null && user.qRGamePath!=null && user.qRGamePath.length() > 0)
		{
			GlideUrl glideUrl = ((MainHome_Activity)m_activity).util.getGlideUrl((MainHome_Activity)m_activity,((MainHome_Activity)m_activity).util.user.qRGamePath);
			Glide.with(m_activity)
			.load(glideUrl)
			.into(qrImage);
		}
	}

	@SuppressLint("NewApi")
	private void populateProgress(int numbers, int completed)
	{
		GradientDrawable gd;
		// Widths here are pixels; the container is fixed to the progress_width resource, and the
		// fill is that width times completed/numbers.
		module_progress_rl.getLayoutParams().width = m_activity.getResources().getInteger(R.integer.progress_width);
		float curPer=(float)completed/(float)numbers;
		int adjustedProgress=(int)(curPer*m_activity.getResources().getInteger(R.integer.progress_width));
		// With nothing completed only the "0/n" label is drawn, with no bar. This branch also
		// covers numbers 0, where curPer is NaN but never used.
		if(completed==0)
		{
			TextView mTextView=new TextView(m_activity);
			mTextView.setSingleLine(true);
			mTextView.setText(completed+"/"+numbers);
			// Add the TextView in the layout
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

			gd = new GradientDrawable();
			gd.setCornerRadius(12f);
			gd.setColor(Color.parseColor("#c8f1f7"));

			mTextView.setLayoutParams(lp);
			mTextView.setBackground(gd);
			mTextView.setGravity(Gravity.CENTER);
			mTextView.setPadding(10, 5, 10, 5);
			module_progress_rl.addView(mTextView);
		}
		else
		{
			// Raises the fill to at least 135 px, e.g. a 400 px track with 1 of 10 done gives 40,
			// which is raised to 135, while 2 of 5 gives 160 and is kept.
			if(adjustedProgress >135 || adjustedProgress == 135)
				adjustedProgress=adjustedProgress;
			else
				adjustedProgress=135;

			RelativeLayout layout=new RelativeLayout(m_activity);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(adjustedProgress, ViewGroup.LayoutParams.MATCH_PARENT);
			lp.addRule(RelativeLayout.CENTER_VERTICAL,-1);

			layout.setLayoutParams(lp);
			layout.setPadding(2, 2, 2, 2);
			// A top-to-bottom gradient through three blues with rounded corners forms the filled
			// part of the bar.
			gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {0xFF027BCE,0xFF268DD6,0xFF6DB2E4});
			gd.setCornerRadius(12f);

			layout.setBackground(gd);
			TextView mTextView=new TextView(m_activity);
			mTextView.setSingleLine(true);
			mTextView.setText(completed+"/"+numbers);
			// Add the TextView in the layout
			RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
			// The label is aligned to the right edge of the fill, so it sits at the current
			// progress point.
			lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

			gd = new GradientDrawable();
			gd.setCornerRadius(12f);
			gd.setColor(Color.parseColor("#c8f1f7"));

			mTextView.setLayoutParams(lp1);
			mTextView.setBackground(gd);
			mTextView.setGravity(Gravity.CENTER);
			mTextView.setPadding(10, 5, 10, 5);

			layout.addView(mTextView);

			module_progress_rl.addView(layout);
		}			
	}

	@Override
	public void onClick(View v) {
		// Request code 362 must match the case handled in onActivityResult. The business-card flag
		// is cleared so the scan is treated as a game scan.
		int id = v.getId();
		if (id == R.id.btn_scancard) {

			UtilClass.ISBUSINESS_CARD=false;
			((MainHome_Activity)m_activity).setCurrentFragment(this);
			Intent intent = new Intent(m_activity, BarcodesScannerActivity.class);
			m_activity.startActivityForResult(intent, 362);	

		} else if (id == R.id.btn_home) {
			((MainHome_Activity) m_activity).toggle();
		}
	}

	/**
	 * Only RESULT_FIRST_USER is handled, so RESULT_OK or a cancel leaves the screen unchanged. A
	 * null intent with that code shows a toast.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		if(data!=null && data.getExtras()!=null)
			System.out.println("data: "+data.getExtras().keySet().toString());

		if(resultCode==Activity.RESULT_FIRST_USER)
		{
			if(data!=null)
			{
				switch(requestCode) {

				case 362:
					String userId	=	data.getStringExtra("USERID");
					System.out.println("userId: "+userId);
					addFriend(userId);
					break;				
				}
			}
			else
			{
				Toast.makeText(m_activity, "Can't Open the Url", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * The scan is refused when there is no session user or the session user id is blank, when the
	 * scanned id equals the user's own id (case-insensitive), or when there is no network.
	 * Otherwise the instance id, scanned user id and badge id are posted.
	 */
	private void addFriend(String userId) {
		System.out.println("UserId: "+userId);

		if(((MainHome_Activity)m_activity).util.user==null || ((MainHome_Activity)m_activity).util.user.userID.trim().length()<=0)
		{
			Toast.makeText(m_activity, "Invalid User Id", Toast.LENGTH_SHORT).show();

		}
		else
		{
			final String accessToken 		= 	((MainHome_Activity)m_activity).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name()); 
			if(((MainHome_Activity)m_activity).util.user.userID!=null && ((MainHome_Activity)m_activity).util.user.userID.trim().length()>0 && ((MainHome_Activity)m_activity).util.user.userID.equalsIgnoreCase(userId))
			{
				Toast.makeText(m_activity, R.string.make_frnd, Toast.LENGTH_SHORT).show();

			}
			else
			{
				boolean isNetworkAvailable =  activity.util.isNetworkAvailable(m_activity);
				if(isNetworkAvailable)
				{
					new PostUserConnectionGameTask(m_activity,accessToken,databaseHandler,new CompleteTask() {
						@Override
						public void completeTask(Object result) 
						{
							// The task completes asynchronously, so the result is dropped if the
							// fragment has been detached in the meantime.
							if(isAdded()){
								System.out.println("======AddFriendTask completeTask==============");
								ParseBadgeScore mParseBadgeScorePostComment = (ParseBadgeScore)result;
								databaseHandler.open();
								// Game scores are written only when the badge score list is
								// non-empty. Both loops upsert into the local database between
								// open and close.
								if(mParseBadgeScorePostComment.badgeScoreList !=null && !mParseBadgeScorePostComment.badgeScoreList.isEmpty())
								{
									for(BadgeScore badgeScore : mParseBadgeScorePostComment.badgeScoreList){
										databaseHandler.insertorupdateBadgeScore(badgeScore);
									}
									for(GameScore gameScore : mParseBadgeScorePostComment.gameScores){
										databaseHandler.insertorupdateGameScore(gameScore);
									}
								}
								databaseHandler.close();
								// GameMessageFragment receives the server status code and this
								// badge id. Tablets add it to the list pane, and other devices
								// replace the current fragment through startFragment.
								Bundle bundle = new Bundle();
								bundle.putString("STATUSCODE", mParseBadgeScorePostComment.statusCode);
								bundle.putString("BADGEID", badgeId);
								GameMessageFragment mGameMessageFragment = new GameMessageFragment();
								mGameMessageFragment.setArguments(bundle);
								if(((MainHome_Activity)m_activity).util.isTablet)
									((MainHome_Activity)m_activity).util.startTabletListFragmentAdd(((MainHome_Activity)m_activity), mGameMessageFragment, "mGameMessageFragment", false, null, null);
								else
									activity.util.startFragment(m_activity, mGameMessageFragment, "mGameMessageFragment", true);
							}
						}
					}).execute(new String[]{mGameLocationScore.instanceId,userId,mGameLocationScore.badgeId});
				}
				else
				{
					Toast.makeText(m_activity, m_activity.getResources().getString(R.string.nonet), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Override
	public void branding(View v) {
		RelativeLayout include_header = (RelativeLayout) v.findViewById(R.id.include_header);
		include_header.setBackgroundColor(((MainHome_Activity)m_activity).util.currentevents.Branding.getTopBar());
		Button btn_submit = (Button)v.findViewById(R.id.btn_scancard);
		btn_submit.setBackgroundColor(((MainHome_Activity)m_activity).util.currentevents.Branding.getTopBar());
	}

	@Override
	public void onDetach() {
		super.onDetach();

		try {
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
