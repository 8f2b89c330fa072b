/*
 * Shows the result screen of a badge game: it reads a badge id and a status code from the fragment
 * arguments, then loads the badge, its messages and the player's score row from the local
 * database. It fills in the header, the badge icon, a progress bar and a message text.
 * onCreateView binds every view and loads the badge before it calls initDB. initDB then picks the
 * message list and score source by badge type and works out the totals for populateProgress. From
 * the badge type, the status code and the retries left, it decides whether the try-again row or
 * the Done button is shown. Both buttons leave the screen through the hosting activity.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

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
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Badge;
import ws.e2m.main.models.BadgeUserSpecific;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.GameLocation;
import ws.e2m.main.models.GameMessage;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

/**
 * branding implements ChangeBrand by painting the header and the try-again button in the event's
 * top-bar colour. onClick serves the home and try-again buttons that onCreateView registers with
 * this listener.
 */
public class GameMessageFragment extends Fragment implements View.OnClickListener,
		ChangeBrand {
	/**
	 * Set in onAttach only when the context is an Activity; the rest of the class casts it to
	 * MainHome_Activity.
	 */
	Activity m_activity;

	private DataBaseHandler databaseHandler;
	Badge badge;
	private ArrayList<GameMessage> gamesMessages;
	private ArrayList<GameMessage> userConnectionMessages;

	private TextView game_message;
    private ListView gamelist_lv;

	/**
	 * Both stay null unless the arguments hold a non-empty "BADGEID" or "STATUSCODE". statusCode
	 * is matched against each message's messageType to pick the text shown.
	 */
	private String badgeId, statusCode;
	private TextView tv_addPostComment;
	LinearLayout ll_loading, ll_try_again;

	private RelativeLayout module_progress_rl;
    private TextView module_tv;
	private ImageView homebtn;
	Button btn_try_again;
	private ImageView grid_image;
	DisplayImageOptions options;
	ImageLoader imageLoader;
	MainHome_Activity activity;
	private TextView txt_topHeading;

	BadgeUserSpecific mBadgeScore;
	GameLocation mGameLocationScore;
	
	ProgressBar spinner;

	/**
	 * For badge type "1" these are the attempt count and the attempts used (attempts minus retries
	 * left). For other types they are counts of score rows for the badge. They only feed
	 * populateProgress.
	 */
	int totalItem = 0, completedItem = 0;
	String locationId;
	int gameType;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof Activity) {
			this.m_activity = (Activity) context;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Empty or failing URIs show the blank drawable. Images are cached in memory and on disk,
		// downsampled by powers of two, decoded as RGB_565 and faded in over 300 ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.blank)
				.showImageOnFail(R.drawable.blank).cacheOnDisk(true)
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		// The loader is a process-wide singleton. init needs m_activity, which onAttach has set by
		// the time onCreate runs.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration
				.createDefault((MainHome_Activity) m_activity));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity)
				.getResources().getConfiguration());
        View mContainer = inflater.inflate(
                R.layout.game_message_fragment, container, false);
        UtilClass.setupUIAutoCloseOnSoftKeyBoardBackgroundTouch(m_activity,mContainer);
		
		// The heading and home button belong to the activity's layout rather than this fragment's
		// view, so they are looked up through m_activity.
		txt_topHeading = (TextView)m_activity.findViewById(R.id.txt_topHeading);
		homebtn = (ImageView)m_activity.findViewById(R.id.btn_home);
		// The home button is visible only while UtilClass.isShowSlidingSideMenu is set.
		if (UtilClass.isShowSlidingSideMenu)
			homebtn.setVisibility(View.VISIBLE);
		else
			homebtn.setVisibility(View.GONE);
		homebtn.setOnClickListener(this);

		game_message = (TextView) mContainer
				.findViewById(R.id.game_message);
		

        module_tv = (TextView) mContainer
				.findViewById(R.id.module_tv);

        gamelist_lv = (ListView) mContainer
                .findViewById(R.id.gamelist_lv);

		module_progress_rl = (RelativeLayout) mContainer
				.findViewById(R.id.module_progress_rl);

		if (UtilClass.isShowSlidingSideMenu)
			homebtn.setVisibility(View.VISIBLE);
		else
			homebtn.setVisibility(View.GONE);
		homebtn.setOnClickListener(this);

		spinner = (ProgressBar) mContainer.findViewById(R.id.loading);

		activity = (MainHome_Activity) m_activity;
		RelativeLayout mRelativeLayout = (RelativeLayout) mContainer
				.findViewById(R.id.rl_game_message_fragment);

		activity.setBackground(mRelativeLayout);

		databaseHandler = activity.databaseHandler;
		ll_try_again = (LinearLayout) mContainer
				.findViewById(R.id.ll_try_again);
		tv_addPostComment = (TextView) mContainer
				.findViewById(R.id.tv_rightButton);
		// The header's right-hand button is reused as this screen's Done button.
		tv_addPostComment.setText("Done");

		txt_topHeading.setText("Badges Info");

		grid_image = (ImageView) mContainer
				.findViewById(R.id.grid_image);
		ll_loading = (LinearLayout) mContainer
				.findViewById(R.id.ll_loading);

		Bundle arguments = getArguments();

		// A key that is present but holds an empty string is treated like a missing key.
		if (arguments != null) {
			if (arguments.containsKey("BADGEID")
					&& arguments
							.getString("BADGEID") != null
					&& arguments.getString("BADGEID")
							.length() > 0) {
				badgeId = arguments
						.getString("BADGEID");
			}
			if (arguments.containsKey("STATUSCODE")
					&& arguments
							.getString("STATUSCODE") != null
					&& arguments.getString("STATUSCODE")
							.length() > 0) {
				statusCode = arguments
						.getString("STATUSCODE");
			}

		}

		// The database is opened just for the badge lookup and closed straight after; initDB opens
		// it again for its own queries.
		databaseHandler.open();
		// Without a BADGEID argument, the badge of the activity's current game location is shown.
		// Everything below reads badge fields directly.
		if (!UtilClass.isNullOrBlank(badgeId)) {
			badge = databaseHandler.getBadgeByID(
					activity.util.currentevents.eventID, badgeId);
		} else {
			badge = databaseHandler.getBadgeByID(
					activity.util.currentevents.eventID,
					activity.currentGameLocation.badgeId);
		}

		databaseHandler.close();

		module_tv.setText(badge.badgeTitle);

		Button btn_tryagain = (Button) mContainer.findViewById(R.id.btn_tryagain);
		btn_tryagain.setOnClickListener(this);

		// During loading the spinner and loading row replace the icon. Failure or completion swaps
		// them back, and a failed load leaves the blank drawable set by options.
		if(!UtilClass.isNullOrBlank(badge.badgeIconUrl)){

			imageLoader.displayImage(badge.badgeIconUrl, grid_image, options,
					new SimpleImageLoadingListener() {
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
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							spinner.setVisibility(View.GONE);
							ll_loading.setVisibility(View.GONE);
							grid_image.setVisibility(View.VISIBLE);
						}
					}, new ImageLoadingProgressListener() {
						@Override
						public void onProgressUpdate(String imageUri, View view,
								int current, int total) {
							// Converts bytes loaded into a percentage, e.g. current 512 of total
							// 2048 gives round(25.0) = 25.
							spinner.setProgress(Math
									.round(100.0f * current / total));
						}
					});
		}else{
			grid_image.setVisibility(View.VISIBLE);
			grid_image.setImageResource(R.drawable.blank);
		}

		// Badge types "1" and "3" close the screen with onBackPressed, and type "2" uses the
		// activity's onQuizBackPressed. Any other type leaves the button with no effect.
		tv_addPostComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (badge.badgeType.equalsIgnoreCase("3")) {
					m_activity.onBackPressed();
				}else if (badge.badgeType.equalsIgnoreCase("1")) {
					m_activity.onBackPressed();
				}else if (badge.badgeType.equalsIgnoreCase("2")) {
					((MainHome_Activity) m_activity).onQuizBackPressed();
				}
			}
		});

		// This must be bound before initDB, because initDB changes its text to "Scan Again" for a
		// quiz with status "1".
		btn_try_again = (Button) mContainer.findViewById(R.id.btn_tryagain);

        MyApplication.setScreenNameGa((MainHome_Activity)m_activity,"Game Message Screen");

		// initDB runs only after every view it touches is bound, and branding runs last on the
		// same view tree.
		initDB();
		branding(mContainer);
		return mContainer;

	}

	/**
	 * Returns the title of the first message whose messageType equals status, ignoring case, or ""
	 * when there is no list or no match. "$$" is replaced by the score and "##" by retriesLeft,
	 * each only when that value is non-blank. For example, "You scored $$, ## left" with score
	 * "40" and retriesLeft "2" becomes "You scored 40, 2 left".
	 */
	private String getMessage(String status) {
		String msg = "";
		if (gamesMessages != null && gamesMessages.size() > 0) {
			for (GameMessage message : gamesMessages) {
				if (message.messageType.equalsIgnoreCase(status)) {
					msg = message.messageTitle;
					if (mGameLocationScore != null
							&& !UtilClass.isNullOrBlank(msg)) {
						if (!UtilClass.isNullOrBlank(mGameLocationScore.score)) {
							msg = msg.replace("$$", mGameLocationScore.score);
						}
						if (!UtilClass
								.isNullOrBlank(mGameLocationScore.retriesLeft)) {
							msg = msg.replace("##",
									mGameLocationScore.retriesLeft);
						}
					}
					break;
				}
			}
		}
		return msg;

	}

	/**
	 * Works like getMessage but fills "$$" from gameScore instead of score. It reads
	 * mGameLocationScore without a null check, so it relies on initDB having loaded a score row
	 * first.
	 */
	private String getUserConnectionMessage(String status) {
		String msg = "";
		if (userConnectionMessages != null
				&& userConnectionMessages.size() > 0) {
			// the last matching message wins
			for (GameMessage message : userConnectionMessages) {
				if (message.messageType.equalsIgnoreCase(status)) {
					msg = message.messageTitle;
					if (!UtilClass.isNullOrBlank(msg)) {
						if (!UtilClass.isNullOrBlank(mGameLocationScore.gameScore)) {
							msg = msg.replace("$$", mGameLocationScore.gameScore);
						}
						if (!UtilClass
								.isNullOrBlank(mGameLocationScore.retriesLeft)) {
							msg = msg.replace("##",
									mGameLocationScore.retriesLeft);
						}
					}
				}
			}
		}
		return msg;

	}

	/**
	 * Must run after onCreateView has loaded badge and bound the views. It reads messages and
	 * scores, draws the progress bar, sets button visibility and finally sets the message text.
	 */
	private void initDB() {

		databaseHandler.open();

			mBadgeScore = databaseHandler.getBadgeUsrSpecific(activity.util.currentevents.eventID,badge.instanceId);

		// Type "1" badges query messages and score with an empty location id. All other types use
		// the activity's current game location instance.
		if(badge!=null && badge.badgeType.equalsIgnoreCase("1")){
			userConnectionMessages = databaseHandler.getAllMessageByGame(
					activity.util.currentevents.eventID, badge.instanceId,
					"");
		mGameLocationScore = databaseHandler.getGameLocationScoreById(
					activity.util.currentevents.eventID, badge.instanceId,
					"");
			// For example, gameAttempt "5" and retriesLeft "2" give totalItem 5 and completedItem
			// 3. A non-numeric value makes parseInt throw NumberFormatException.
			if (!UtilClass.isNullOrBlank(mGameLocationScore.gameAttempt)) {
				totalItem = Integer
						.parseInt(mGameLocationScore.gameAttempt);
			}

			if (!UtilClass.isNullOrBlank(mGameLocationScore.retriesLeft)) {
				completedItem = totalItem- Integer.parseInt(mGameLocationScore.retriesLeft);
			}
		}
		else {
			gamesMessages = databaseHandler.getAllMessageByGame(
					activity.util.currentevents.eventID, badge.instanceId, activity.currentGameLocation.instanceId);
				mGameLocationScore = databaseHandler.getGameLocationScoreById(
						activity.util.currentevents.eventID, badge.instanceId, activity.currentGameLocation.instanceId);

			// Total counts every score row for the badge (filter ""), and completed counts the
			// rows matching "true". Four rows with one success draw "1/4".
			totalItem = databaseHandler.getAllGameLocationScoreByBadgeId(activity.util.currentevents.eventID,badge.instanceId,"").size();
			completedItem = databaseHandler.getAllGameLocationScoreByBadgeId(activity.util.currentevents.eventID,badge.instanceId,"true").size();
		}

			databaseHandler.close();

			// Called after the database is closed, since it only needs the two counts.
			populateProgress(totalItem, completedItem);

			// The try-again and Done visibility below is set only when a score row was found. Type
			// "1" is handled separately afterwards.
			if(mGameLocationScore!=null) {
			if (badge.badgeType.equalsIgnoreCase("2")) {
				// A quiz returning status "1" offers a retry labelled "Scan Again" instead of
				// Done, whatever the retries left.
				if (!UtilClass.isNullOrBlank(statusCode) &&statusCode.equalsIgnoreCase("1") ) {

					ll_try_again.setVisibility(View.VISIBLE);
					tv_addPostComment.setVisibility(View.GONE);
					btn_try_again.setText("Scan Again");
				} else {
					if (!UtilClass.isNullOrBlank(mGameLocationScore.retriesLeft)) {
						// This is an exact string test, so only "0" counts as out of retries. Both
						// buttons are hidden and the activity's gameLocationIndex is reset to -1.
						if (mGameLocationScore.retriesLeft.equals("0")) {
							ll_try_again.setVisibility(View.GONE);
							((MainHome_Activity) m_activity).util.gameLocationIndex = -1;
							tv_addPostComment.setVisibility(View.GONE);
						} else {

							// With retries remaining, success shows Done and resets
							// gameLocationIndex, while failure shows only the try-again row.
							if (mGameLocationScore.isSuccess.equalsIgnoreCase("true")) {
								ll_try_again.setVisibility(View.GONE);
								((MainHome_Activity) m_activity).util.gameLocationIndex = -1;
								tv_addPostComment.setVisibility(View.VISIBLE);
							} else {
								ll_try_again.setVisibility(View.VISIBLE);
								tv_addPostComment.setVisibility(View.GONE);
							}
						}
					} else {
						// With no retry count recorded, the game counts as finished: Done is shown
						// and gameLocationIndex is reset.
						ll_try_again.setVisibility(View.GONE);
						((MainHome_Activity) m_activity).util.gameLocationIndex = -1;
						tv_addPostComment.setVisibility(View.VISIBLE);
					}
				}
			} else if (badge.badgeType.equalsIgnoreCase("3")) {
				if (!UtilClass.isNullOrBlank(mGameLocationScore.retriesLeft)) {
					if (mGameLocationScore.retriesLeft.equals("0")) {
						ll_try_again.setVisibility(View.GONE);
						((MainHome_Activity) m_activity).util.gameLocationIndex = -1;
						tv_addPostComment.setVisibility(View.GONE);
					} else {

						if (mGameLocationScore.isSuccess.equalsIgnoreCase("true")) {
							ll_try_again.setVisibility(View.GONE);
							((MainHome_Activity) m_activity).util.gameLocationIndex = -1;
							tv_addPostComment.setVisibility(View.VISIBLE);
						} else {
							ll_try_again.setVisibility(View.VISIBLE);
							tv_addPostComment.setVisibility(View.GONE);
						}
					}
				} else {
					ll_try_again.setVisibility(View.GONE);
					((MainHome_Activity) m_activity).util.gameLocationIndex = -1;
					tv_addPostComment.setVisibility(View.VISIBLE);
				}
			}
		}

			if(badge.badgeType.equalsIgnoreCase("1")) {
				ll_try_again.setVisibility(View.GONE);

				// statusCode is dereferenced without a null check here, so type "1" badges need a
				// STATUSCODE argument. Only statuses "1" and "3" show Done.
				if(statusCode.equalsIgnoreCase("1") || statusCode.equalsIgnoreCase("3")) {
					tv_addPostComment.setVisibility(View.VISIBLE);
				}
				else
					tv_addPostComment.setVisibility(View.GONE);
				game_message.setText(getUserConnectionMessage(statusCode));
			}
			else{
				game_message.setText(getMessage(statusCode));
			}

	}

	@Override
	public void branding(View view) {
        RelativeLayout rlheader = (RelativeLayout) view.findViewById(R.id.include_header);
        rlheader.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents .Branding.getTopBar());
        Button btnStart =  (Button)view.findViewById(R.id.btn_tryagain);
        btnStart.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents .Branding.getTopBar());

	}

	@SuppressLint("NewApi")
	private void populateProgress(int count, int completed) {
		float total = count;
		float score = completed;
		module_progress_rl.getLayoutParams().width = m_activity
				.getResources().getInteger(R.integer.progress_width);

		int midvalue = (int) ((score / total) * m_activity.getResources()
				.getInteger(R.integer.progress_width));
		// With nothing completed, no bar is drawn, only a left-aligned "0/count" label on a light
		// rounded background.
		if (score == 0) {
			final TextView txt_default = new TextView(m_activity);
			txt_default.setSingleLine(true);
			txt_default.setText(completed + "/" + count);
			RelativeLayout.LayoutParams params_default = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			params_default.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

			GradientDrawable shapedefatult = new GradientDrawable();
			shapedefatult.setCornerRadius(12);
			shapedefatult.setColor(Color.parseColor("#c8f1f7"));
			txt_default.setLayoutParams(params_default);
			txt_default.setBackground(shapedefatult);

			txt_default.setGravity(Gravity.CENTER);
			txt_default.setPadding(10, 5, 10, 5);
			module_progress_rl.addView(txt_default);
		} else {
			// Any bar width below 135 is raised to 135. For example, if progress_width were 400, 1
			// of 4 gives 100, which becomes 135.
			if (midvalue <= 135 && midvalue < 135)
				midvalue = 135;

			final RelativeLayout pbar = new RelativeLayout(m_activity);

			RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
					midvalue, ViewGroup.LayoutParams.MATCH_PARENT);
			params1.addRule(RelativeLayout.CENTER_VERTICAL,
					ViewGroup.LayoutParams.MATCH_PARENT);
			pbar.setLayoutParams(params1);
			pbar.setPadding(2, 2, 2, 2);

			// A rounded bar with a top-to-bottom gradient through three blues.
			GradientDrawable shape = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
							0xFF027BCE, 0xFF268DD6, 0xFF6DB2E4 });
			shape.setCornerRadius(12);

			pbar.setBackground(shape);

			final TextView txt_value = new TextView(m_activity);
			txt_value.setSingleLine(true);
			txt_value.setText(completed + "/" + count);

			// The count label is pinned to the bar's right edge.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

			GradientDrawable shape1 = new GradientDrawable();
			shape1.setCornerRadius(12);
			shape1.setColor(Color.parseColor("#c8f1f7"));

			txt_value.setLayoutParams(params);

				txt_value.setBackground(shape1);

			txt_value.setGravity(Gravity.CENTER);
			txt_value.setPadding(10, 5, 10, 5);
			pbar.addView(txt_value);
			// Views are added without clearing old ones, so each new container is expected to
			// receive a single call.
			module_progress_rl.addView(pbar);

		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_home) {
			((MainHome_Activity) m_activity).toggle();
		} else if (id == R.id.btn_tryagain) {
			m_activity.onBackPressed();
		}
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
