/*
 * Shows the comments and like state of a single photo-wall photo, identified by the
 * "photoInstncID" argument. The photo, its comments and the commenters' attendee records are read
 * from the activity's local database, and the comment rows are built by hand into a LinearLayout.
 * Tapping like sends a like or unlike through AddLikePhotoWallTask and updates the shared
 * likedUsers and totalLike fields and the summary text. Sending a comment posts it with
 * AddCommentPhotoWallTask, then runs a RefreshTask and rebuilds the list from the database. Every
 * async callback checks isAdded() before touching views.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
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
import java.util.Date;
import java.util.List;

import ws.e2m.main.R;
import ws.e2m.main.asynctask.AddCommentPhotoWallTask;
import ws.e2m.main.asynctask.AddLikePhotoWallTask;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.PhotoWallCommentsTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.RefreshTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.imageloader.ImageLoader;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.PhotoG;
import ws.e2m.main.models.PhotoWallComments;
import ws.e2m.main.parser.ParseAddLike;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences.Storage;
import ws.e2m.main.util.UtilClass;

/**
 * Fragment for the comment screen. It listens to its own clicks (home, send, like summary) and
 * recolours headers through ChangeBrand.branding.
 */
@SuppressLint("ValidFragment")
public class CommentDialog_Fragment extends Fragment implements
		OnClickListener, ChangeBrand {
	Activity m_activity;
	/**
	 * Set in onAttach, which must run before onCreateView. The host must be a MainHome_Activity or
	 * the cast throws ClassCastException.
	 */
	MainHome_Activity thisActivity;
	View view;
	ImageView homebtn;
	TextView txt_topHeading, tv_taplink, tv_webview, tv_count_comment;
	private LinearLayout ll_no_result, ll_comment_Container, ll_comments;
	ImageLoader imageLoader;
	InputMethodManager imm;
	EditText text;
	RelativeLayout rl_comment_dialog;
	LikeDialog_Fragment likeDialog_Fragment;

	/**
	 * Like state shared by the database load, the like callback, setLikeComment and the like-list
	 * click. likedUsers is a "|" separated list of user IDs.
	 */
	public String likedUsers, totalLike, photoInstncID;

	ImageView iv_like;
	CommentDialog_Fragment frag;
	Button btn_send;
	private DataBaseHandler dbHandler;

	ScrollView ScrollView1;
	PhotoG selectedPhoto;
	/**
	 * sdf parses the stored CreatedDate, and simpleDateFormat parses it for sorting. Each parser
	 * uses its own pattern, so a date matching only one of them sorts and formats differently.
	 */
	SimpleDateFormat sdfDest = new SimpleDateFormat("MMM d, yyyy, h:mm a");
	SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM dd yyyy h:mma");
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		m_activity = activity;
		thisActivity = (MainHome_Activity) activity;
		dbHandler = thisActivity.databaseHandler;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());

		// Tablets may rotate freely, while phones are locked to portrait while this screen is
		// built.
		if(thisActivity.util.isTablet)
			thisActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		else
			thisActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		view = inflater.inflate(R.layout.comment_dialog, container, false);
		Bundle b = getArguments();
		imm = (InputMethodManager) m_activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		rl_comment_dialog = (RelativeLayout) view
				.findViewById(R.id.rl_comment_dialog);

		((MainHome_Activity) m_activity).setBackground(rl_comment_dialog);
		// The home button and heading belong to the activity layout, not this fragment's view, so
		// they are looked up on m_activity.
		homebtn = (ImageView) m_activity.findViewById(R.id.btn_home);
		if (UtilClass.isShowSlidingSideMenu)
			homebtn.setVisibility(View.VISIBLE);
		else
			homebtn.setVisibility(View.GONE);
		homebtn.setOnClickListener(this);
		txt_topHeading = (TextView) m_activity
				.findViewById(R.id.txt_topHeading);
		txt_topHeading.setText("Comment(s)");
		ll_comment_Container = (LinearLayout) view
				.findViewById(R.id.ll_comment_Container);
		ll_comments = (LinearLayout) view.findViewById(R.id.ll_comments);
		tv_count_comment = (TextView) view
				.findViewById(R.id.tv_count_comment);
		imageLoader = new ImageLoader(m_activity);

		btn_send = (Button) view.findViewById(R.id.btn_send);

		btn_send.setOnClickListener(this);
		// Rounded background in the event's icon colour. It is only applied on API 16 and above,
		// because View.setBackground does not exist below that level.
		GradientDrawable shape = new GradientDrawable();
		shape.setCornerRadius(10);
		shape.setColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getIconback());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			btn_send.setBackground(shape);

		text = (EditText) view.findViewById(R.id.ed_add_comments);

		ll_no_result = (LinearLayout) view
				.findViewById(R.id.ll_no_result);
		text.setText("");
		ScrollView1 = (ScrollView) view.findViewById(R.id.ScrollView1);
		iv_like = (ImageView) view.findViewById(R.id.iv_like);
		iv_like.setContentDescription("Like");
		if(b != null)
		{
			// If the key is missing or null, photoInstncID stays null, and the photo lookup and
			// comment query run with a null ID.
			if(b.containsKey("photoInstncID") && b.getString("photoInstncID") != null)
				photoInstncID = b.getString("photoInstncID").toString().trim();
		}
		// On a miss, totalLike and likedUsers stay null. The summary text then falls back to the
		// bare " liked this." string.
		selectedPhoto = getPhotoDetail(photoInstncID);

		if (selectedPhoto != null) {
			totalLike  = selectedPhoto.totalLike;
			likedUsers  = selectedPhoto.likedUsers;
			}


		// Fills the list and the like summary from local data only; nothing is fetched here.
		populateCommentListView();
		iv_like.setImageResource(R.drawable.like_inactive);
		// The icon is first set to inactive and only switched to active when the current user ID
		// appears in likedUsers.
		if (thisActivity.util.isSelfLiked(likedUsers)) {
			iv_like.setImageResource(R.drawable.like_active);
		}

		// The like button is hidden by default and shown only when the user holds the app
		// privilege checked by hasAppPrivilege for this event.
		iv_like.setVisibility(View.GONE);

		if (thisActivity.databaseHandler.hasAppPrivilege("201805218",
				thisActivity.util.currentevents.eventID,
				thisActivity.util.user.userID)) {
			iv_like.setVisibility(View.VISIBLE);
		}


		iv_like.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Liking needs a logged-in user with a non-blank ID. Otherwise the tap does
				// nothing.
				if ((((MainHome_Activity) m_activity).util.user != null && ((MainHome_Activity) m_activity).util.user.userID
						.trim().length() > 0)) {

					String accessToken = ((MainHome_Activity) m_activity).pref.LoadPreferences(Storage.CS_LOGIN_ACCESSTOKEN.name());
					AddLikePhotoWallTask task = new AddLikePhotoWallTask(m_activity, accessToken, thisActivity.databaseHandler, new CompleteTask() {
						@Override
						public void completeTask(Object result) {

							// The task can finish after the fragment has been removed, so views
							// are touched only while it is still added.
							if(isAdded())
							{
								ParseAddLike parseAddLike = (ParseAddLike)result;
								// Only a StatusCode of exactly 1 counts as success. A non-numeric
								// code makes Integer.parseInt throw NumberFormatException.
								if(!UtilClass.isNullOrBlank(parseAddLike.StatusCode) && Integer.parseInt(parseAddLike.StatusCode) == 1)
								{
									likedUsers = parseAddLike.likedUser;
									totalLike = parseAddLike.TotalCount;

									// The summary is hidden when setLikeComment returns a blank
									// string, for example for zero likes without the like
									// privilege.
									tv_count_comment.setVisibility(View.GONE);

									if(!UtilClass.isNullOrBlank(setLikeComment(totalLike, likedUsers)))
									{
										tv_count_comment.setVisibility(View.VISIBLE);
										tv_count_comment.setText(setLikeComment(totalLike, likedUsers));
									}
									// setLikeUnlike reads selectedPhoto.likedUsers first, so this
									// keeps the next tap toggling correctly. Without it, a second
									// tap would send the same flag again.
									if (selectedPhoto != null)
										selectedPhoto.likedUsers = likedUsers;
									if (thisActivity.util.isSelfLiked(likedUsers)) {
										iv_like.setImageResource(R.drawable.like_active);
									} else {
										iv_like.setImageResource(R.drawable.like_inactive);
									}
								}
							}
						}
					});

					// setLikeUnlike is evaluated at tap time, from the like state as it was before
					// this request.
					task.execute("32", photoInstncID, ((MainHome_Activity) m_activity).util.user.userID, setLikeUnlike());
				}
			}

		});

		branding(view);
		
		// On tablets the activity's side list is hidden while this screen is shown.
		if(thisActivity.util.isTablet)
		thisActivity.setListVisibility(false);
		
		return view;
	}
	
	/**
	 * While this screen is visible the window leaves fullscreen and the activity footer is hidden.
	 * onPause reverses both.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		m_activity.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		m_activity.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		((MainHome_Activity) m_activity).include_footer.setVisibility(View.GONE);
	}
	
	/**
	 * Restores fullscreen and the footer. The flag is added before its opposite is cleared, the
	 * mirror of onResume.
	 */
	@Override
	public void onPause() {
		super.onPause();
		m_activity.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		m_activity.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		((MainHome_Activity) m_activity).include_footer.setVisibility(View.VISIBLE);
	}


	private String setLikeUnlike()
	{
		// Sends "0" to unlike when the current user is already in likedUsers, otherwise "1" to
		// like. The flag goes out as the last argument of AddLikePhotoWallTask. When selectedPhoto
		// is null, the likedUsers field is read instead.
		if (thisActivity.util.isSelfLiked(selectedPhoto != null ? selectedPhoto.likedUsers : likedUsers)) {
			return "0";
		} else {

			return "1";
		}
	}

	/**
	 * Opens the database, takes the first PhotoG for the current event and photo ID, and closes it
	 * again. It returns null when there is no match.
	 */
	private PhotoG getPhotoDetail(String photoInstncID) {

		ArrayList<PhotoG> listPhotoG = new ArrayList<>();
		thisActivity.databaseHandler.open();
		listPhotoG = thisActivity.databaseHandler.getAllPhotoG(thisActivity.util.currentevents.eventID, photoInstncID, null, null);
		thisActivity.databaseHandler.close();

		if(listPhotoG != null && !listPhotoG.isEmpty())
			return listPhotoG.get(0);
		else
			return null;
	}
	
	/**
	 * Builds the like summary text. With likedUsers "a|b|c", user "b" and totalLike "3", it gives
	 * "You and 2 Others liked this.". When the user is the only liker, the result starts with "You
	 * ". When the user has not liked and totalLike is "5", it gives "5 Others liked this.".
	 */
	private String setLikeComment(String totalLike, String likedUsers)
	{
		boolean isSelfLiked = false;
		String likecomment = " liked this.";
		if(!UtilClass.isNullOrBlank(likedUsers))
		{
			String arrLikedUser[] = likedUsers.split("\\|");
			
			for(int i = 0; i < arrLikedUser.length; i++)
			{
				// The user ID match ignores case. The loop stops at the first match.
				if(thisActivity.util.user.userID.equalsIgnoreCase(arrLikedUser[i]))
				{
					isSelfLiked = true;
					
					if(arrLikedUser.length == 1)
						likecomment = "You " + likecomment;
					else
					{
						// totalLike is trusted over the list length here. A non-numeric value
						// throws NumberFormatException.
						int otherLikes = Integer.parseInt(totalLike) - 1;
						likecomment = "You and " + otherLikes + " Others"+ " liked this.";
					}
					break;
				}
			}
		}
		
		if(!isSelfLiked && !UtilClass.isNullOrBlank(totalLike))
		{
			// With no likes, the prompt appears only for users who may like. Others get an empty
			// string, which the like callback treats as "hide the summary".
			if(totalLike.equalsIgnoreCase("0"))
			{
				if(thisActivity.databaseHandler.hasAppPrivilege("201805218", thisActivity.util.currentevents.eventID, thisActivity.util.user.userID))
					likecomment = "Be the first to like this.";
				else
					likecomment = "";
			}
			else
				likecomment = totalLike + " Others" + likecomment;
		}
		
		return likecomment;
	}

	/**
	 * Fetches newer comments for this photo and then rebuilds the list. With no network it
	 * rebuilds from the local database only.
	 */
	private void refreshList() {

		if (m_activity == null)
			return;
		// The last update time is read under the "PHOTOWALL_COMMENTS" key for this photo. It is
		// passed to the task so that only newer comments are fetched.
		String lastUpdateTime = "";
		if (photoInstncID != null) {
			thisActivity.databaseHandler.open();
			lastUpdateTime = thisActivity.databaseHandler
					.getLastUpdateTime("PHOTOWALL_COMMENTS",
							thisActivity.util.currentevents.eventID, photoInstncID);
			thisActivity.databaseHandler.close();
		} 		

		if (UtilClass.isNetworkAvailable(thisActivity)) {
			if (photoInstncID != null) {
				// The token stays null for a user who is not logged in, and the request is still
				// sent.
				String token = null;
				if ((thisActivity.util.user != null && thisActivity.util.user.userID
						.trim().length() > 0))
					token = thisActivity.pref
							.LoadPreferences(Storage.CS_LOGIN_ACCESSTOKEN
									.name());
				new PhotoWallCommentsTask(thisActivity, token,
						thisActivity.databaseHandler, new ProcessTask() {

							@Override
							public void completeTask() {

								if(isAdded())
								{
									populateCommentListView();
								}
							}
						}).execute("20",
						thisActivity.util.currentevents.eventID,
						photoInstncID, lastUpdateTime);
			
			}


		} else {

			populateCommentListView();
		}
	}

	/**
	 * Posts the typed comment. It needs a network connection and non-blank text, and shows a toast
	 * for each missing condition.
	 */
	private void msgPost() {
		if (UtilClass.isNetworkAvailable(thisActivity)) {
			if (text.getText().toString().trim().length() > 0) {

				// The keyboard is hidden only when some view has focus, because getCurrentFocus
				// can be null.
				if (m_activity.getCurrentFocus() != null)
					imm.hideSoftInputFromWindow(m_activity.getCurrentFocus()
							.getWindowToken(), 0);

				String token = null;
				if (thisActivity.util.user != null
						&& !UtilClass.isNullOrBlank(thisActivity.util.user.userID))
					token = thisActivity.pref
							.LoadPreferences(Storage.CS_LOGIN_ACCESSTOKEN
									.name());
				AddCommentPhotoWallTask task = new AddCommentPhotoWallTask(
						thisActivity, token, dbHandler, new CompleteTask() {
							@Override
							public void completeTask(Object result) {
								if(isAdded())
								{
									// After the post completes, the box is cleared and a
									// RefreshTask runs. Only when that finishes is the list
									// rebuilt from the database.
									text.setText("");
									new RefreshTask(getActivity(), new ProcessTask() {
										
										@Override
										public void completeTask() {
											
											if(isAdded())
											{
												populateCommentListView();
											}
										}
									}, true, "2").execute();
								}
							}
						});

				// The comment text is trimmed and read when the task starts, before the callback
				// clears the box.
				task.execute("32", photoInstncID,
						((MainHome_Activity) m_activity).util.user.userID, text
								.getText().toString().trim());

			} else {
				Toast.makeText(m_activity, R.string.pls_enter_comment,
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(m_activity, R.string.nonet, Toast.LENGTH_SHORT)
					.show();
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_home:
				// sm is the activity's sliding menu; the home button opens or closes it.
				thisActivity.sm.toggle();
			break;
		case R.id.btn_send:
			msgPost();

			break;

		case R.id.tv_count_comment:
			// One LikeDialog_Fragment instance is reused across taps and created lazily on the
			// first one.
			if (likeDialog_Fragment == null) {
				likeDialog_Fragment = new LikeDialog_Fragment();
			}
			// The liker list opens only when totalLike is not "0".
			if (!totalLike
					.equalsIgnoreCase("0")) {

				Bundle args = new Bundle();
				args.putString("EventID",
						thisActivity.util.currentevents.eventID);
				args.putString("likedUsers", likedUsers);
				
				thisActivity.comingform = "LikeSection";

				// Once a bundle is attached, its contents are replaced in place instead of
				// attaching a new bundle.
				if (likeDialog_Fragment.getArguments() == null)
					likeDialog_Fragment.setArguments(args);
				else {
					Bundle b = likeDialog_Fragment.getArguments();
					b.clear();
					b.putAll(args);
				}
				
				// Tablets add the like list as a list fragment. Phones open it through
				// startFragment with the same arguments.
				if(((MainHome_Activity) m_activity).util.isTablet)
					((MainHome_Activity) m_activity).util.startTabletListFragmentAdd(thisActivity, likeDialog_Fragment, "likeDialog_Fragment", false, null, null);
				else
					thisActivity.util.startFragment(this, likeDialog_Fragment,
						 "likeDialog_Fragment", args, true);

			}

			break;
		default:
			break;
		}
	}
	
	/**
	 * Rebuilds the comment rows from the local database. It also refreshes the like summary and
	 * rebinds its click listener.
	 */
	void populateCommentListView() {
		thisActivity.databaseHandler.open();
		List<PhotoWallComments> li = thisActivity.databaseHandler
				.getPhotoWallComments(thisActivity.util.currentevents.eventID,
						photoInstncID, null);
		thisActivity.databaseHandler.close();
		ll_comment_Container.setVisibility(View.VISIBLE);
		tv_count_comment.setText(setLikeComment(totalLike, likedUsers));
		tv_count_comment.setOnClickListener(this);
		
		// Rows are cleared and recreated only when at least one comment exists.
		if (li != null && li.size() > 0) {
			ll_comments.removeAllViews();
			ll_no_result.setVisibility(View.GONE);
			// Sorts in ascending order of CreatedDate, oldest first. Blank or unparseable dates
			// compare as equal, and Collections.sort is stable, so those rows keep their query
			// order.
			Collections.sort(li, new Comparator<PhotoWallComments>() {
				public int compare(PhotoWallComments one,
							PhotoWallComments other) {
					Date oneDate = null;
					Date otherDate = null;
					try {
						if (one.CreatedDate != null
								&& one.CreatedDate.trim().length() > 0
								&& other.CreatedDate != null
								&& other.CreatedDate.trim().length() > 0) {
							
							oneDate = simpleDateFormat.parse(one.CreatedDate);
							otherDate = simpleDateFormat.parse(other.CreatedDate);
							
								return oneDate.compareTo(otherDate);
						
						}
					} catch (Exception e) {

					}
					return 0;
				}
				});

				LayoutInflater vi = (LayoutInflater) m_activity
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				for (PhotoWallComments p : li) {

					// Each row is inflated without a parent and attached to ll_comments at the end
					// of the loop body.
					final View v = vi.inflate(R.layout.row_comment, null);

					ImageView iv_image = (ImageView) v
							.findViewById(R.id.iv_image);
					TextView tv_name = (TextView) v
							.findViewById(R.id.tv_name);

					TextView tv_date = (TextView) v
							.findViewById(R.id.tv_date);

					TextView tv_description = (TextView) v
							.findViewById(R.id.tv_description);

					// One database open, lookup and close per comment to find the author by event
					// and user ID.
					thisActivity.databaseHandler.open();
					final Attendee attendee = thisActivity.databaseHandler.getAttendeeByID(
							p.EventID, p.UserId);
					thisActivity.databaseHandler.close();

					
					if (attendee != null) {

						ImageLoader imageLoader = new ImageLoader(m_activity);
						String name = "";

						GradientDrawable shape = new GradientDrawable();
						shape.setCornerRadius(270);
						shape.setColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getIconback());
						TextView txt_noImage = (TextView) v
								.findViewById(R.id.txt_noimg);

						txt_noImage.setBackground(shape);

						String fname = "";
						if (attendee != null
								&& !UtilClass
										.isNullOrBlank(attendee.firstName))
							fname = attendee.firstName;
						String lname = "";
						if (attendee != null
								&& !UtilClass
										.isNullOrBlank(attendee.lastName))
							lname = attendee.lastName;

						name = fname + " " + lname;

						UtilClass.isNullOrBlank(name);

						// This name-format setting decides both the displayed full name and the
						// name order passed to manipulateStringNoImage. The value "1" passes last
						// name first, "2" passes first name first, and any other value leaves the
						// placeholder text unset.
						String formatValuefromSettings = thisActivity.databaseHandler.getSettingValuebyName("Settings_SortingGrouping_Attendees_NameDisplayFormat", ((MainHome_Activity) m_activity).util.currentevents.eventID);

						String displayName = attendee.getFullName(formatValuefromSettings);
							
						if (formatValuefromSettings.equalsIgnoreCase("1"))
							txt_noImage.setText(UtilClass.manipulateStringNoImage(attendee.lastName,
									attendee.firstName));
							else if (formatValuefromSettings.equalsIgnoreCase("2"))
								txt_noImage.setText(UtilClass.manipulateStringNoImage(attendee.firstName,
										attendee.lastName));

							tv_name.setText(displayName);

						tv_name.setTextColor(thisActivity.util.currentevents.Branding.getFont());

						// The placeholder is shown only when the attendee has no image URL. In
						// that case the image view is hidden.
						txt_noImage.setVisibility(View.GONE);
						if (attendee.attendeeImage != null
								&& attendee.attendeeImage
										.trim().length() > 0) {
							
							imageLoader.DisplayImage(
									attendee.attendeeImage, iv_image);
						} else {
							iv_image.setVisibility(View.GONE);
							txt_noImage.setVisibility(View.VISIBLE);
						}
					} else
						Toast.makeText((MainHome_Activity) m_activity,
								"Attendee Not Availiable", Toast.LENGTH_SHORT)
								.show();

					// Tapping a commenter's picture stores the attendee on the activity and then
					// navigates.
					iv_image.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View view) {

							if (attendee != null) {

								((MainHome_Activity) m_activity).currentAttendee = attendee;
								// The logged-in user's own picture opens their profile. Other
								// users open the attendee detail, but only with the profile-view
								// privilege checked by hasAttendeeProfileViewPrivilege.
								if (((MainHome_Activity) m_activity).util.user != null
										&& ((MainHome_Activity) m_activity).util.user.userID
												.trim().length() > 0
										&& ((MainHome_Activity) m_activity).util.user.userID
												.equalsIgnoreCase(attendee.attendeeID)) {
									if(((MainHome_Activity) m_activity).util.isTablet)
										((MainHome_Activity) m_activity).util.startTabletListFragmentAdd((MainHome_Activity) m_activity, new MyProfileFragment(), "MyProfileFragment", false, null, null);
									else
										((MainHome_Activity) m_activity).util
											.startFragment(
													m_activity,
													new MyProfileFragment(),
													"MyProfileFragment");
								} else {
									if (((MainHome_Activity) m_activity).databaseHandler
											.hasAttendeeProfileViewPrivilege("201805254",
													((MainHome_Activity) m_activity).util.currentevents.eventID,
													((MainHome_Activity) m_activity).util.user.userID)) {

										AttendesDetail_Fragment attendeesDetail_Fragment = new AttendesDetail_Fragment();
										
										if(((MainHome_Activity) m_activity).util.isTablet)
											((MainHome_Activity) m_activity).util.startTabletListFragmentAdd((MainHome_Activity) m_activity, attendeesDetail_Fragment, "AttendesDetail_Fragment", false, null, null);
										else
											((MainHome_Activity) m_activity).util
											.startFragment(
													m_activity,
													attendeesDetail_Fragment,
													"AttendesDetail_Fragment");
									}
								}
							} else {
								Toast.makeText(
										(MainHome_Activity) m_activity,
										"Attendee Not Availiable",
										Toast.LENGTH_SHORT).show();
							}

						}
					});

					// A ParseException from sdf is printed and ignored. The label is then set from
					// the raw CreatedDate converted to local time and shown as a difference in the
					// event's date format.
					if (p.CreatedDate != null) {
						try {

							if (!UtilClass.isNullOrBlank(p.CreatedDate))

								sdfDest.format(sdf.parse(p.CreatedDate));

						} catch (ParseException e) {
							e.printStackTrace();
						}

						tv_date.setText(UtilClass.timeDifferent(UtilClass.convertToLocal(p.CreatedDate), UtilClass.getInstance(false).currentevents.dateFormat));
					}

					// A blank comment leaves the description at its layout default.
					if (p.Comment != null
							&& p.Comment.trim().length() > 0)
						tv_description.setText(p.Comment);

					ll_comments.addView(v);

				}
		} else {
			ll_no_result.setVisibility(View.VISIBLE);
			
		}
	}

	/**
	 * Paints both the fragment's own header and the activity's header with the event's top-bar
	 * colour.
	 */
	@Override
	public void branding(View view) {
		RelativeLayout include_header = (RelativeLayout) view
				.findViewById(R.id.include_header);
		include_header
				.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getTopBar());
		include_header = (RelativeLayout) m_activity
				.findViewById(R.id.include_header);
		include_header
				.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getTopBar());
	}

	/**
	 * After the normal detach, reflection sets Fragment's private mChildFragmentManager field to
	 * null. If the field does not exist or cannot be written, the error is rethrown as a
	 * RuntimeException, so detaching fails loudly.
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
