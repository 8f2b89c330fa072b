/*
 * Shows the comments and the like summary for one video wall item, whose id comes from the
 * fragment arguments as "photoInstncID". onCreateView reads the item's like data from the local
 * database, then refreshList fetches newer comments from the server when online and
 * populateCommentListView rebuilds the rows from the database. The like icon and the send button
 * start server tasks whose callbacks update the shared fields totalLike and likedUsers or clear
 * the input and run refreshList again. onResume and onPause switch the host window out of and back
 * into fullscreen and hide or show its footer.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import ws.e2m.main.R;
import ws.e2m.main.asynctask.AddCommentVideoWallTask;
import ws.e2m.main.asynctask.AddLikeVideoWallTask;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.VideoWallCommentsTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.imageloader.ImageLoader;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.VideoG;
import ws.e2m.main.models.VideoWallComments;
import ws.e2m.main.parser.ParseAddLike;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences.Storage;
import ws.e2m.main.util.UtilClass;

/**
 * Acts as the click listener for the home button, the send button and the like summary text, and
 * as a ChangeBrand target through branding.
 */
@SuppressLint("ValidFragment") public class CommentVideoDialog_Fragment extends Fragment implements OnClickListener, ChangeBrand {

	CommentVideoDialog_Fragment frag;
	/**
	 * Set together in onAttach and both refer to the same host, so the host must be a
	 * MainHome_Activity or the cast there throws.
	 */
	Activity m_activity;
	MainHome_Activity thisActivity;
	private DataBaseHandler dbHandler;
	TextView tv_webview, tv_taplink, txt_topHeading;
	SimpleDateFormat sdfDest = new SimpleDateFormat("MMM d, yyyy, h:mm a");
	/**
	 * Used only by the comment sort in populateCommentListView; a CreatedDate that does not match
	 * this pattern makes that comparison return 0.
	 */
	SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM dd yyyy h:mma");
	/**
	 * Parses stored CreatedDate values in the form "yyyy-MM-dd HH:mm:ss" before they are
	 * reformatted with sdfDest.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	ImageView homebtn;
	private LinearLayout ll_comments, ll_comment_Container, ll_no_result;
	EditText text;
	ImageLoader imageLoader;
	TextView tv_count_comment;
	LikeDialog_Fragment likeDialog_Fragment;
	Button btn_send;
	View view;
	InputMethodManager imm;
	ScrollView ScrollView1;
	ImageView iv_like;
	VideoG selectedVideo;
	/**
	 * likedUsers holds user ids separated by "|", and totalLike holds a count as text; both are
	 * replaced whenever a like request succeeds.
	 */
	public String photoInstncID;
	public String totalLike;
	public String likedUsers;

	public CommentVideoDialog_Fragment() {

	}

	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);

		m_activity = activity;

		thisActivity = ((MainHome_Activity) activity);

		// Keeps the host's handler so msgPost can pass it to the comment task; other methods reach
		// the same handler through thisActivity.
		dbHandler = thisActivity.databaseHandler;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());
		view = inflater.inflate(R.layout.comment_dialog, container, false);

		// Lets a touch outside the input close the soft keyboard.
		UtilClass.setupUIAutoCloseOnSoftKeyBoardBackgroundTouch(m_activity, view);

		Bundle bundle = getArguments();
		imm = (InputMethodManager) m_activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		homebtn = (ImageView) view.findViewById(R.id.btn_home);
		homebtn.setVisibility(UtilClass.isShowSlidingSideMenu ? View.VISIBLE : View.GONE);
		homebtn.setOnClickListener(this);

		txt_topHeading = (TextView) view.findViewById(R.id.txt_topHeading);
		txt_topHeading.setText("Comment(s)");
		ll_comment_Container = (LinearLayout) view.findViewById(R.id.ll_comment_Container);

		ll_comments = (LinearLayout) view.findViewById(R.id.ll_comments);
		tv_count_comment = (TextView) view.findViewById(R.id.tv_count_comment);

		imageLoader = new ImageLoader(m_activity);

		btn_send = (Button) view.findViewById(R.id.btn_send);
		btn_send.setOnClickListener(this);

		text = (EditText) view.findViewById(R.id.ed_add_comments);

		ll_no_result = (LinearLayout) view.findViewById(R.id.ll_no_result);

		text.setText("");

		ScrollView1 = (ScrollView) view.findViewById(R.id.ScrollView1);

		iv_like = (ImageView) view.findViewById(R.id.iv_like);
		iv_like.setContentDescription("Like");

		// refreshList runs only when arguments are present; without them no comments are loaded
		// and photoInstncID stays null.
		if (bundle != null) {
			if (bundle.containsKey("photoInstncID") && bundle.getString("photoInstncID") != null) {
				photoInstncID = bundle.getString("photoInstncID").toString().trim();
			}

			refreshList();
		}

		// selectedVideo can come back null when the database has no matching row. totalLike and
		// likedUsers then stay null.
		selectedVideo = getVideoDetail(photoInstncID);

		if (selectedVideo != null) {
			totalLike = selectedVideo.totalLike;
			likedUsers = selectedVideo.likedUsers;
		}

		// Starts from the inactive icon and switches to the active one only when the current user
		// id appears in likedUsers.
		iv_like.setImageResource(R.drawable.like_inactive);
		if (thisActivity.util.isSelfLiked(likedUsers)) {
			iv_like.setImageResource(R.drawable.like_active);

		}

		iv_like.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only a logged-in user with a non-blank id can toggle a like; otherwise the tap
				// does nothing.
				if (((MainHome_Activity) m_activity).util.user != null && ((MainHome_Activity) m_activity).util.user.userID.trim().length() > 0) {
					String accessToken = ((MainHome_Activity) m_activity).pref.LoadPreferences(Storage.CS_LOGIN_ACCESSTOKEN.name());
					new AddLikeVideoWallTask(m_activity, accessToken, thisActivity.databaseHandler, new CompleteTask() {
						@Override
						public void completeTask(Object data) {

							// The reply can arrive after the fragment has left its activity, so
							// views are touched only while it is still added.
							if (isAdded()) {

								ParseAddLike parseAddLike = (ParseAddLike) data;
								// Only a status code of 1 updates the count, the summary text and
								// the icon; any other reply leaves the current state as it was.
								if (!UtilClass.isNullOrBlank(parseAddLike.StatusCode) && Integer.parseInt(parseAddLike.StatusCode) == 1) {
									likedUsers = parseAddLike.likedUser;
									totalLike = parseAddLike.TotalCount;
									tv_count_comment.setText(setLikeComment(totalLike, likedUsers));
									if (thisActivity.util.isSelfLiked(likedUsers)) {
										iv_like.setImageResource(R.drawable.like_active);
									} else {
										iv_like.setImageResource(R.drawable.like_inactive);
									}
								}
							}
						}
					}).execute(new String[] { "32", photoInstncID, ((MainHome_Activity) m_activity).util.user.userID, setLikeUnlike() });
				}

			}
		});

		// Applies the event's top bar color once the views exist, since branding looks them up in
		// this view.
		branding(view);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Leaves fullscreen while this screen is visible; onPause restores it, so the two must
		// stay mirror images of each other.
		m_activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		m_activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		((MainHome_Activity) m_activity).include_footer.setVisibility(View.GONE);
	}

	@Override
	public void onPause() {
		super.onPause();
		m_activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		m_activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		((MainHome_Activity) m_activity).include_footer.setVisibility(View.VISIBLE);
	}

	/**
	 * Returns "0" to unlike when the current user is already in selectedVideo.likedUsers, and "1"
	 * to like otherwise. It reads the likedUsers field, so after a toggle it reflects the latest
	 * server reply.
	 */
	private String setLikeUnlike() {

		if (thisActivity.util.isSelfLiked(likedUsers)) {
			return "0";
		} else {
			return "1";
		}
	}

	/**
	 * Opens the database, queries by the current event id and the given item id, and closes it
	 * before checking the result; only the first matching row is used.
	 */
	private VideoG getVideoDetail(String photoInstanceId) {
		ArrayList<VideoG> videoListDetail = new ArrayList<VideoG>();
		thisActivity.databaseHandler.open();
		videoListDetail = thisActivity.databaseHandler.getAllVideoG(thisActivity.util.currentevents.eventID, photoInstanceId, null, null);
		thisActivity.databaseHandler.close();
		if (videoListDetail != null && !videoListDetail.isEmpty()) {
			return videoListDetail.get(0);
		}
		return null;
	}

	/**
	 * Builds the like summary. Example: with likedUsers "7|12|30", totalLike "3" and current user
	 * 12, the loop finds 12 and gives "You and 2 Others like this.". If the user is absent and
	 * totalLike is "5", it gives "5 Others like this.".
	 */
	private String setLikeComment(String totalLike, String likedUsers) {
		boolean likeByHim = false;
		String msg = " like this.";
		int count;
		if (!UtilClass.isNullOrBlank(likedUsers)) {
			String[] arr = likedUsers.split("\\|");
			for (count = 0; count < arr.length; count++) {
				if (thisActivity.util.user != null && thisActivity.util.user.userID.equalsIgnoreCase(arr[count])) {
					// A single matching entry means the current user is the only liker.
					if (arr.length == 1) {
						msg = "You " + " like this.";
					} else {
						msg = "You and " + (Integer.parseInt(totalLike) - 1) + " Others like this.";
					}
					likeByHim = true;
					break;
				}
			}
		}

		// When the current user is not a liker, a count of "0" invites the first like; a blank or
		// null count leaves msg at its default suffix.
		if (!likeByHim && !UtilClass.isNullOrBlank(totalLike)) {

			if (totalLike.equalsIgnoreCase("0")) {
				msg = "Be the first to like this.";
			} else {
				msg = totalLike + " Others" + msg;
			}
		}

		return msg;
	}

	/**
	 * Does an incremental sync: it sends the stored last update time for this item's comments so
	 * the task can fetch only newer data, then redraws from the database.
	 */
	private void refreshList() {

		// Guards calls made before onAttach has set the activity.
		if (m_activity == null) {
			return;
		}

		String modifyDate = "";

		// modifyDate stays "" when there is no item id; offline, the list is still drawn from
		// whatever the database holds.
		if (photoInstncID != null) {
			thisActivity.databaseHandler.open();

			modifyDate = thisActivity.databaseHandler.getLastUpdateTime("VIDEOWALL_COMMENTS", thisActivity.util.currentevents.eventID, photoInstncID);
			thisActivity.databaseHandler.close();
		}

		// Start Service Task
		if (UtilClass.isNetworkAvailable(thisActivity)) {
			if (photoInstncID != null) {

				String uservalue = null;
				if (thisActivity.util.user != null && thisActivity.util.user.userID.trim().length() > 0) {
					uservalue = thisActivity.pref.LoadPreferences(Storage.CS_LOGIN_ACCESSTOKEN.name());
				}

				// The completion callback ignores any returned data and rereads the database, so
				// the rows always come from the local store.
				new VideoWallCommentsTask(thisActivity, uservalue, thisActivity.databaseHandler, new ProcessTask() {

					@Override
					public void completeTask() {

						if (isAdded()) {

							populateCommentListView();
						}
					}
				}).execute("20", thisActivity.util.currentevents.eventID, photoInstncID, modifyDate);
			}
		} else {
			populateCommentListView();
		}
	}

	/**
	 * Checks network first, then non-blank text, then a logged-in user, showing a message at
	 * whichever step fails.
	 */
	private void msgPost() {
		String uservalue;
		if (UtilClass.isNetworkAvailable(thisActivity)) {
			if (text.getText().toString().trim().length() > 0) {
				// Hides the keyboard only when a view has focus, since its window token is needed.
				if (m_activity.getCurrentFocus() != null)
					imm.hideSoftInputFromWindow(m_activity.getCurrentFocus().getWindowToken(), 0);

				if (thisActivity.util.user != null && !UtilClass.isNullOrBlank(thisActivity.util.user.userID)) {
					uservalue = thisActivity.pref.LoadPreferences(Storage.CS_LOGIN_ACCESSTOKEN.name());
				} else {
					uservalue = null;
				}

				if (thisActivity.util.user == null) {
					Toast.makeText(m_activity, "Please log in to comment.", Toast.LENGTH_SHORT).show();
					return;
				}

				// The comment text is read when execute is called, before the callback clears the
				// field, so the trimmed text is what gets posted. Without a user nothing is posted.
				new AddCommentVideoWallTask(thisActivity, uservalue, dbHandler, new CompleteTask() {
					@Override
					public void completeTask(Object data) {

						if (isAdded()) {
							// Clearing the input and calling refreshList makes the new comment
							// appear after the next sync.
							text.setText("");

							refreshList();
						}
					}
				}).execute(new String[] { "32", photoInstncID, ((MainHome_Activity) m_activity).util.user.userID, text.getText().toString().trim() });

			} else {
				Toast.makeText(m_activity, R.string.pls_enter_comment, Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(m_activity, R.string.nonet, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id; the summary text gets this listener only after
		// populateCommentListView has run.
		final int viewId = v.getId();
		if (viewId == R.id.btn_home) {
			((MainHome_Activity) m_activity).sm.toggle();
		} else if (viewId == R.id.btn_send) {
			msgPost();
		} else if (viewId == R.id.tv_count_comment) {
			if (likeDialog_Fragment == null) {
				likeDialog_Fragment = new LikeDialog_Fragment();
			}
			// totalLike is null when no video detail was found, so it is checked before the
			// comparison.
			if (totalLike != null && !totalLike.equalsIgnoreCase("0")) {
				Bundle bundle = new Bundle();
				bundle.putString("EventID", thisActivity.util.currentevents.eventID);
				bundle.putString("likedUsers", likedUsers);
				thisActivity.util.startFragment(this, likeDialog_Fragment, "likeDialog_Fragment", bundle, true);
			}
		}
	}

	/**
	 * Reads this item's comments for the current event, refreshes the like summary and rebuilds
	 * one row per comment in date order.
	 */
	void populateCommentListView() {

		thisActivity.databaseHandler.open();
		List<VideoWallComments> commentList = new ArrayList<VideoWallComments>();
		commentList = thisActivity.databaseHandler.getVideoWallComments(thisActivity.util.currentevents.eventID, photoInstncID, null);

		thisActivity.databaseHandler.close();

		ll_comment_Container.setVisibility(View.VISIBLE);
		// The summary is recomputed on each redraw, so it also picks up like changes made since
		// the last redraw.
		tv_count_comment.setText(setLikeComment(totalLike, likedUsers));

		tv_count_comment.setOnClickListener(this);

		if (commentList != null && commentList.size() > 0) {

			// Old rows are cleared before the new ones are added, so repeated refreshes do not
			// duplicate comments.
			ll_comments.removeAllViews();
			// Sorts oldest first. Example: "Jan 05 2020 9:30AM" comes before "Jan 05 2020
			// 10:15AM", because the parsed Date values compare in time order.
			Collections.sort(commentList, new Comparator<VideoWallComments>() {
				public int compare(VideoWallComments objOne, VideoWallComments objTwo) {
					int returnVal = 0;
					String date1;
					String date2;
					try {
						if (objOne.CreatedDate != null && objOne.CreatedDate.trim().length() > 0 && objTwo.CreatedDate != null
								&& objTwo.CreatedDate.trim().length() > 0) {

							date1 = objOne.CreatedDate;
							date2 = objTwo.CreatedDate;

							returnVal = simpleDateFormat.parse(date1).compareTo(simpleDateFormat.parse(date2));

							return returnVal;
						}

					} catch (Exception e) {

					}

					// A blank date or a parse failure gives 0, so such comments keep their
					// database order relative to the ones they were compared with, since
					// Collections.sort is stable.
					return returnVal;
				}
			});

			LayoutInflater layoutInflater = (LayoutInflater) m_activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			for (final VideoWallComments comment : commentList) {

				// Each row is inflated without a parent and attached later by addView.
				View view = layoutInflater.inflate(R.layout.row_comment, null);

				ImageView iv_image = (ImageView) view.findViewById(R.id.iv_image);

				TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
				TextView tv_date = (TextView) view.findViewById(R.id.tv_date);

				TextView tv_description = (TextView) view.findViewById(R.id.tv_description);

				// The database is opened and closed around each attendee lookup so the handler is
				// not left open between rows.
				thisActivity.databaseHandler.open();
				// A missing attendee leaves the name and image empty; the click handler below then
				// shows a message.
				final Attendee attendee = thisActivity.databaseHandler.getAttendeeByID(comment.EventID, comment.UserId);
				thisActivity.databaseHandler.close();

				if (attendee != null) {
					tv_name.setText(attendee.attendeeName);
				}

				ImageLoader imageLoader = new ImageLoader(m_activity);

				if (attendee != null && attendee.attendeeImage != null && attendee.attendeeImage.trim().length() > 0) {
					imageLoader.DisplayImage(attendee.attendeeImage, iv_image);
				}

				iv_image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Stores the tapped attendee on the host before the detail screen opens,
						// so that screen can read it from there.
						if (attendee != null) {
							((MainHome_Activity) m_activity).currentAttendee = attendee;
							// Tapping your own avatar opens your own profile; tapping anyone
							// else's opens AttendesDetail_Fragment. Tablets open it in the details
							// pane.
							if (((MainHome_Activity) m_activity).util.user != null && ((MainHome_Activity) m_activity).util.user.userID.trim().length() > 0 && ((MainHome_Activity) m_activity).util.user.userID.equalsIgnoreCase(attendee.attendeeID)) {

								if (((MainHome_Activity) m_activity).util.isTablet) {
									((MainHome_Activity) m_activity).util.startTabletDetailsFragment(((MainHome_Activity) m_activity), new MyProfileFragment(), "MyProfileFragment", true, true);
								} else {
									((MainHome_Activity) m_activity).util.startFragment(m_activity, new MyProfileFragment(), "MyProfileFragment");
								}

							} else {

								AttendesDetail_Fragment fragment = new AttendesDetail_Fragment();
								if (((MainHome_Activity) m_activity).util.isTablet) {
									((MainHome_Activity) m_activity).util.startTabletDetailsFragment(((MainHome_Activity) m_activity), fragment, "AttendesDetail_Fragment", true, true);
								} else {
									((MainHome_Activity) m_activity).util.startFragment(m_activity, fragment, "AttendesDetail_Fragment");
								}
							}
						} else {
							Toast.makeText(((MainHome_Activity) m_activity), R.string.no_attendee, Toast.LENGTH_SHORT).show();
						}
					}
				});

				if (comment.CreatedDate != null) {
					try {
						if (!UtilClass.isNullOrBlank(comment.CreatedDate)) {
							String date = sdfDest.format(sdf.parse(comment.CreatedDate));
						}

					} catch (ParseException e) {
						e.printStackTrace();
					}
					// The displayed date is a relative time built from the local-time CreatedDate
					// and the current event's date format.
					String timeAgoCreatedDate = UtilClass.timeDifferent(UtilClass.convertToLocal(comment.CreatedDate), UtilClass.getInstance(false).currentevents.dateFormat);
					tv_date.setText(timeAgoCreatedDate);
				}

				// Blank comments leave the description as the layout defines it.
				if (comment.Comment != null && comment.Comment.trim().length() > 0) {

					tv_description.setText(comment.Comment);
				}

				ll_comments.addView(view);
			}

		} else {
			ll_no_result.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Gives the header and the send button the current event's top bar color.
	 */
	@Override
	public void branding(View view) {
		RelativeLayout include_header = (RelativeLayout) view.findViewById(R.id.include_header);
		include_header.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getTopBar());

		Button btn_send = (Button) view.findViewById(R.id.btn_send);
		btn_send.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getTopBar());

	}

	@Override
	public void onDetach() {

		super.onDetach();
		try {
			// Clears the support Fragment's private child manager field through reflection. If the
			// field is not found or cannot be set, the exception is rethrown unchecked and
			// detaching fails.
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
