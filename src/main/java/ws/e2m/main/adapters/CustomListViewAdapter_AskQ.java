/*
 * Binds session questions to list rows and handles their clicks. For each row, getView sets the
 * asker's name or "Anonymous", an avatar or initials placeholder, the question text, and comment
 * and upvote counts, which three string flags switch on or off. Tapping the upvote icon runs
 * upVote. That calls updateQuestionList to change the question's voter list and count and save it,
 * then updateVoterList to add or delete the local reaction row, then SessionQAReactTask, whose
 * completion reloads the hosting fragment. The context must be a MainHome_Activity, and the shared
 * isClicked flag blocks opening details while an upvote or profile click is in progress.
 */
package ws.e2m.main.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.SessionQAReactTask;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.EventBranding;
import ws.e2m.main.models.SessionQAReaction;
import ws.e2m.main.models.SessionQuestion;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.fragments.AskAQuestion_Details_Fragment;
import ws.e2m.main.screens.fragments.AskAQuestion_Fragment;
import ws.e2m.main.screens.fragments.AttendesDetail_Fragment;
import ws.e2m.main.screens.fragments.MyProfileFragment;
import ws.e2m.main.util.UtilClass;

/**
 * Adapter over SessionQuestion items; every row uses the askaquestion_listrow layout, whatever
 * layout resource the constructor receives.
 */
public class CustomListViewAdapter_AskQ extends ArrayAdapter<SessionQuestion> {
	Context context;
	List<SessionQuestion> sessionQuestionList;
	String displayFormat;
	/**
	 * Set true by the upvote and profile clicks and cleared in updateVoterList, on the no-network
	 * path and after profile navigation; a row tap opens details only while it is false.
	 */
	private boolean isClicked = false;
	DisplayImageOptions options;
	/**
	 * Chooses the reaction type sent and stored for upvotes: "2" when true, "1" otherwise.
	 */
	private boolean isAnonymous = false;
	/**
	 * Feature flags compared case-insensitively with "true" or "false" strings; sessionId is only
	 * forwarded to the details screen.
	 */
	private String QAUpvoteEnabled="", QADisplayUpvoteEnabled="", QACommentEnabled="", sessionId ="";
	Fragment currfrag;
	int pos;
    /**
     * The list is passed to the superclass and also kept in a field, which getCount reads, so both
     * refer to the same list object.
     */
    public CustomListViewAdapter_AskQ(Context context,Fragment currfrag,
                                      int resource, List<SessionQuestion> list,
                                      String disFormat, DisplayImageOptions options, boolean isAnonymous,
                                      String qaUpvoteEnabled, String qaDisplayUpvoteEnabled, String qaCommentEnabled,
									  String sessionId) {
		super(context, resource, list);
		this.currfrag = currfrag;
		this.context = context;
		this.sessionQuestionList = list;
		this.displayFormat = disFormat;
		this.options = options;
		this.isAnonymous = isAnonymous;
		this.QAUpvoteEnabled = qaUpvoteEnabled;
		this.QADisplayUpvoteEnabled = qaDisplayUpvoteEnabled;
		this.QACommentEnabled = qaCommentEnabled;
		this.sessionId = sessionId;
	}
	/**
	 * Caches a row's view lookups; it is stored as the row's tag so recycled rows skip
	 * findViewById.
	 */
	private class ViewHolder {
		TextView tv_postedby,tv_question_title,
		tv_comment_count,tv_upvote_count,tv_upvote;
		ImageView iv_userimage, iv_upvote;
		LinearLayout data_center;
	}
	@Override
	public int getCount() {
		// A null list yields an empty list view rather than an exception.
		if(sessionQuestionList!= null){
		return sessionQuestionList.size();
		}else{
			return 0;
		}
	}
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);				
		final ViewHolder viewHolder;
        final SessionQuestion mSessionQuestion;
		if (view == null) {
			view = mInflater.inflate(R.layout.askaquestion_listrow,null, false);	
			// set up the ViewHolder
			viewHolder = new ViewHolder();
			viewHolder.tv_postedby = (TextView) view.findViewById(R.id.tv_postedby);
			viewHolder.tv_question_title = (TextView) view.findViewById(R.id.tv_question_title);
			viewHolder.iv_userimage = (ImageView) view.findViewById(R.id.iv_userimage); 
			viewHolder.tv_comment_count = (TextView) view.findViewById(R.id.tv_comment_count);
			viewHolder.tv_upvote_count= (TextView) view.findViewById(R.id.tv_upvote_count);
			viewHolder.iv_upvote = (ImageView) view.findViewById(R.id.iv_upvote);
			viewHolder.tv_upvote = (TextView) view.findViewById(R.id.tv_upvote);
			viewHolder.data_center = (LinearLayout) view.findViewById(R.id.data_center);
			// store the holder with the view.
			view.setTag(viewHolder);
		} else {
			// recycled row: reuse its ViewHolder
			viewHolder = (ViewHolder) view.getTag();
		}
		// Visibility is reset on every bind because a recycled row may still carry the previous
		// question's state.
		viewHolder.iv_upvote.setVisibility(View.GONE);
		if(QAUpvoteEnabled.equalsIgnoreCase("true")){
			viewHolder.iv_upvote.setVisibility(View.VISIBLE);
		}
		// INVISIBLE rather than GONE, so the count keeps its space in the layout when hidden.
		viewHolder.tv_upvote_count.setVisibility(View.INVISIBLE);
		if(QADisplayUpvoteEnabled.equalsIgnoreCase("true")){
			viewHolder.tv_upvote_count.setVisibility(View.VISIBLE);
		}
		mSessionQuestion = getItem(position);
		TextView tv_message_processing = (TextView) view.findViewById(R.id.tv_message_processing);
		tv_message_processing.setVisibility(View.GONE);
		// Opacity is restored first because a recycled row may have been dimmed for an earlier
		// pending question.
		view.setAlpha(1f);
		// isOffline "1" marks a question saved locally but not yet synced; the row is dimmed,
		// shows the processing label, and all three click handlers ignore it.
		if (mSessionQuestion.isOffline.equalsIgnoreCase("1")) {
			view.setAlpha(0.5f);
			tv_message_processing.setVisibility(View.VISIBLE);
		}
    		if (mSessionQuestion != null) {

    			// Background for the initials placeholder, filled with the event branding's icon
    			// background colour.
    			GradientDrawable bgShape = new GradientDrawable();
    			bgShape.setCornerRadius(270);
    			bgShape.setColor(((MainHome_Activity)context).util.currentevents.Branding.getIconback());
				
    			final TextView txt_noimg =(TextView) view.findViewById(R.id.txt_noimg);
    			txt_noimg.setBackground(bgShape);
    			txt_noimg.setVisibility(View.GONE);
    			// Type "1" is a named question and "2" an anonymous one; other values set neither
    			// name nor avatar.
    			if(mSessionQuestion.Type.equalsIgnoreCase("1")){
					if (mSessionQuestion != null) {
						String name =""; 
						// displayFormat "1" shows last name first and "2" first name first; any
						// other value leaves the name empty.
						if(this.displayFormat.equalsIgnoreCase("1")){
							name =UtilClass.dataDecryption(mSessionQuestion.lastName.trim()) + " "
									+ UtilClass.dataDecryption(mSessionQuestion.firstName.trim());
							txt_noimg.setText(UtilClass.manipulateStringNoImage(UtilClass.dataDecryption(mSessionQuestion.lastName.trim()), 
								UtilClass.dataDecryption(mSessionQuestion.firstName.trim())));
						}
						else if(this.displayFormat.equalsIgnoreCase("2")){
							name = UtilClass.dataDecryption(mSessionQuestion.firstName.trim()) + " "
									+ UtilClass.dataDecryption(mSessionQuestion.lastName.trim());
							txt_noimg.setText(UtilClass.manipulateStringNoImage(UtilClass.dataDecryption(mSessionQuestion.firstName.trim()), 
								UtilClass.dataDecryption(mSessionQuestion.lastName.trim())));
						}
						// The name is applied only when both stored name fields are non-blank;
						// otherwise the label is not set here.
						if (mSessionQuestion != null && !UtilClass.isNullOrBlank(mSessionQuestion.firstName) && !UtilClass.isNullOrBlank(mSessionQuestion.lastName)) {
							viewHolder.tv_postedby.setText(name);
						}
					}
    				ImageLoader.getInstance().clearMemoryCache();
    				final ProgressBar loading_userimage = (ProgressBar) view.findViewById(R.id.loading_userimage);
					// The avatar depends on a per-event setting; only a case-insensitive "TRUE"
					// shows it, otherwise both the image and the initials are hidden.
					String sysvalue = ((MainHome_Activity) context).databaseHandler.getSettingValuebyName("Gen_Setting_Show_Attendee_Logo", ((MainHome_Activity) context).util.currentevents.eventID);
					if (!UtilClass.isNullOrBlank(sysvalue) && sysvalue.equalsIgnoreCase("TRUE")) {
						if (mSessionQuestion != null && !UtilClass.isNullOrBlank(mSessionQuestion.attendeeImage)) {
							final ViewHolder holder = viewHolder;
							// The listener swaps the spinner and image. Start shows the spinner,
							// failure hides both and leaves the initials hidden as set above, and
							// completion shows the image.
							ImageLoader.getInstance().displayImage(mSessionQuestion.attendeeImage,viewHolder.iv_userimage, options, new SimpleImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri, View view) {
									loading_userimage.setVisibility(View.VISIBLE);
									holder.iv_userimage.setVisibility(View.GONE);
								}

								@Override
								public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
									loading_userimage.setVisibility(View.GONE);
									holder.iv_userimage.setVisibility(View.GONE);
								}

								@Override
								public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
									loading_userimage.setVisibility(View.GONE);
									holder.iv_userimage.setVisibility(View.VISIBLE);
									txt_noimg.setVisibility(View.GONE);
								}
							}, new ImageLoadingProgressListener() {
								@Override
								public void onProgressUpdate(String imageUri, View view, int current, int total) {
									// Converts bytes to a percentage, for example 512 of 2048
									// gives 25.
									loading_userimage.setProgress(Math.round(100.0f * current / total));
								}
							});
						}else{
							// A named question with no image URL falls back to the initials
							// placeholder.
							viewHolder.iv_userimage.setVisibility(View.GONE);
							txt_noimg.setVisibility(View.VISIBLE);
						}
					} else {
						viewHolder.iv_userimage.setVisibility(View.GONE);
						txt_noimg.setVisibility(View.GONE);
					}
    			}else if(mSessionQuestion.Type.equalsIgnoreCase("2")){
					// Anonymous rows always show "A" and "Anonymous", whatever the logo setting
					// is.
					txt_noimg.setText("A");
    				viewHolder.tv_postedby.setText("Anonymous");
    				viewHolder.iv_userimage.setVisibility(View.GONE);
					txt_noimg.setVisibility(View.VISIBLE);
    			}
    			EventBranding mEventBranding=((MainHome_Activity)context).util.currentevents.Branding;
    			viewHolder.tv_postedby.setTextColor(mEventBranding.getFont());
				if(!UtilClass.isNullOrBlank(mSessionQuestion.name)) {
					// Newlines are turned into <br> before HTML parsing, which would otherwise
					// collapse them; "Hi\nthere" renders on two lines. A blank question leaves the
					// title unset.
					viewHolder.tv_question_title.setText(Html.fromHtml(mSessionQuestion.name.replaceAll("\n", "<br>")));
				}
				viewHolder.tv_question_title.setTextColor(mEventBranding.getFont());
				// Comments "0" and "1" take the singular ("1 Comment", "0 Comment"); any other
				// count, such as "3", gives "3 Comments".
				String comments = mSessionQuestion.Comments + " Comments";
				if(mSessionQuestion.Comments.equalsIgnoreCase("0") || mSessionQuestion.Comments.equalsIgnoreCase("1")){
					comments = mSessionQuestion.Comments + " Comment";
				}
				viewHolder.tv_comment_count.setText(comments);
				viewHolder.tv_comment_count.setVisibility(View.GONE);
				if(QACommentEnabled.equalsIgnoreCase("true")){
					viewHolder.tv_comment_count.setVisibility(View.VISIBLE);
				}
				viewHolder.tv_upvote_count.setText(mSessionQuestion.Reactions);
				if(mSessionQuestion.Reactions.equalsIgnoreCase("0") || mSessionQuestion.Reactions.equalsIgnoreCase("1")){
					viewHolder.tv_upvote.setText("Upvote ");
				}else{
					viewHolder.tv_upvote.setText("Upvotes");
				}
				// The label is hidden only when both flags read "false"; any other value leaves it
				// as set.
				if(QADisplayUpvoteEnabled.equalsIgnoreCase("false") && QAUpvoteEnabled.equalsIgnoreCase("false")){
					viewHolder.tv_upvote.setVisibility(View.GONE);
				}
				// Default tint comes from the branding's icon background string, which must be a
				// format Color.parseColor accepts.
				viewHolder.iv_upvote.setColorFilter(Color
						.parseColor(((MainHome_Activity)context).util.currentevents.Branding.iconback));
				// Gray marks that the current user has already upvoted; this is the same whole-ID
				// test used in updateQuestionList.
				if (hasReacted(mSessionQuestion.reactedby, ((MainHome_Activity)context).util.user.userID)) {
					viewHolder.iv_upvote.setColorFilter(Color.GRAY);
					// "Upvoted" replaces the label only when voting and vote display are both
					// enabled.
					if(QADisplayUpvoteEnabled.equalsIgnoreCase("true") && QAUpvoteEnabled.equalsIgnoreCase("true")) {
						viewHolder.tv_upvote.setText("Upvoted");
					}
				}
			// Opens the question details, passing the question ID, the three flags and the session
			// ID as arguments.
			final RelativeLayout rl_ask_row = (RelativeLayout) view.findViewById(R.id.rl_ask_row);//Navigate to question details
			rl_ask_row.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!mSessionQuestion.isOffline.equalsIgnoreCase("1")) {
							Bundle args = new Bundle();
							args.putString("SESSIONQAID", mSessionQuestion.Id);
							args.putString("QACommentEnabled", QACommentEnabled);
							args.putString("QADisplayUpvoteEnabled", QADisplayUpvoteEnabled);
							args.putString("QAUpvoteEnabled", QAUpvoteEnabled);
							args.putString("SESSIONID", sessionId);
							AskAQuestion_Details_Fragment framentCategories = new AskAQuestion_Details_Fragment();
							framentCategories.setArguments(args);
							// Navigation is skipped while an upvote or profile click holds
							// isClicked.
							if (!isClicked) {
								if (((MainHome_Activity) context).util.isTablet) {
									((MainHome_Activity) context).util.startTabletListFragmentAdd(((MainHome_Activity) context),
											framentCategories, "askAQuestion_Details_Fragment", false, null, null);
								} else {
									((MainHome_Activity) context).util.startFragment(((MainHome_Activity) context),
											framentCategories, "askAQuestion_Details_Fragment", true);
								}
							}
						}
					}
				});		
				// Toggles the current user's vote on this question; there is no separate downvote
				// control.
				ImageView iv_upvote = (ImageView) view.findViewById(R.id.iv_upvote);//Upvote the question
				iv_upvote.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!mSessionQuestion.isOffline.equalsIgnoreCase("1")) {
							// Stays true until updateVoterList finishes or the no-network branch
							// of upVote clears it.
							isClicked = true;
							// The icon is greyed at once; updateQuestionList then sets the final
							// tint and label for the chosen direction.
							viewHolder.iv_upvote.setColorFilter(Color.GRAY);
							if (mSessionQuestion.Reactions.equalsIgnoreCase("0") || mSessionQuestion.Reactions.equalsIgnoreCase("1")) {
								viewHolder.tv_upvote.setText("Upvote ");
							} else {
								viewHolder.tv_upvote.setText("Upvotes");
							}
							boolean isUpvoted = false;
							if (hasReacted(mSessionQuestion.reactedby, ((MainHome_Activity) context).util.user.userID)) {
								isUpvoted = true;
							}
							// Passes the opposite of the current state. With reactedby "15,40" and
							// user "40" the user has reacted, so false is passed and the vote is
							// removed.
							upVote(mSessionQuestion, !isUpvoted, isAnonymous, viewHolder);
						}
					}
				});
							
				LinearLayout ll_left = (LinearLayout) view.findViewById(R.id.data_left);
				ll_left.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!mSessionQuestion.isOffline.equalsIgnoreCase("1")) {
							// Only named questions link to a profile; the current user's own
							// question opens MyProfileFragment, others open
							// AttendesDetail_Fragment with the attendee stored on the activity.
							if (mSessionQuestion.Type.equalsIgnoreCase("1")) {
								// Set and cleared within this handler, which runs synchronously,
								// so it only blocks the row tap during navigation.
								isClicked = true;
								// The attendee is looked up by the question's PostedBy in the
								// current event; if none is found, nothing opens.
								Attendee attendee = ((MainHome_Activity) context).databaseHandler.getAttendeeByID(
										((MainHome_Activity) context).util.currentevents.eventID, mSessionQuestion.PostedBy);
								if (attendee != null) {
									((MainHome_Activity)context).currentAttendee = attendee;
									System.out.println("----------ATTENDEE ID:-----" + attendee.toString());
									// The user counts as the asker only with a non-blank user ID
									// that matches the attendee ID, ignoring case.
									if (((MainHome_Activity)context).util.user != null &&
											((MainHome_Activity)context).util.user.userID.trim().length() > 0 &&
											((MainHome_Activity)context).util.user.userID.equalsIgnoreCase(attendee.attendeeID)) {
										if (((MainHome_Activity)context).util.isTablet) {
											((MainHome_Activity)context).util.startTabletListFragmentAdd(((MainHome_Activity)context),
													new MyProfileFragment(), "MyProfile_Fragment", false, null, null);
										} else {
											((MainHome_Activity)context).util.startFragment(((MainHome_Activity)context),
													new MyProfileFragment(), "MyProfileFragment");
										}
									} else {
										AttendesDetail_Fragment framentAttendesDetail = new AttendesDetail_Fragment();
										if (((MainHome_Activity)context).util.isTablet) {
											((MainHome_Activity)context).util.startTabletListFragmentAdd(((MainHome_Activity)context),
													framentAttendesDetail, "AttendesDetail_Fragment", false, null, null);
										} else {
											((MainHome_Activity)context).util.startFragment(((MainHome_Activity)context),
													framentAttendesDetail, "AttendesDetail_Fragment");
										}
									}
								}
								isClicked = false;
							}
						}
					}
				});		
		    }
		return view;
	}
	/**
	 * With no network, nothing changes locally, isClicked is released and a toast is shown.
	 * Otherwise local state is updated first so the row reflects the vote at once, then the event
	 * is tracked and the reaction is sent.
	 */
	private void upVote(final SessionQuestion sessionQuestion, boolean isUpvoted, boolean isAnonymous, ViewHolder viewHolder) {
		if (UtilClass.isNetworkAvailable(context)) {
			updateQuestionList(sessionQuestion, isUpvoted, isAnonymous, viewHolder);
			updateVoterList(sessionQuestion, isUpvoted, isAnonymous);
			// "2" records the vote as anonymous, matching the type stored by updateVoterList.
			String type = "1";
			if (isAnonymous) {
				type = "2";
			}
			if(isUpvoted){
				MyApplication.setGATracking((MainHome_Activity) context, "Session", UtilClass.sessionName,
						sessionQuestion.name + " - Question Upvoted",null);
			}else{
				MyApplication.setGATracking((MainHome_Activity) context, "Session", UtilClass.sessionName,
						sessionQuestion.name + " - Question Downvoted",null);
			}

			// The task receives the question ID, the type and "true" or "false". On completion it
			// casts currfrag to AskAQuestion_Fragment, so the adapter must be hosted by one, and
			// reloads it through initDB.
			new SessionQAReactTask(((MainHome_Activity) context), new ProcessTask() {
				@Override
				public void completeTask() {
					((AskAQuestion_Fragment)currfrag).initDB();
				}
			}).execute(sessionQuestion.Id, type, isUpvoted+"");
		}else{
			isClicked = false;
			Toast.makeText(context, R.string.nonet, Toast.LENGTH_LONG).show();
		}		
	}
	/**
	 * Adds or removes the current user in the question's comma-separated voter IDs, adjusts
	 * Reactions, updates the row, and saves the question. Reactions must be an integer string for
	 * parseInt.
	 */
	private void updateQuestionList(SessionQuestion sessionQuestion, boolean isUpvoted, boolean isAnonymous, ViewHolder viewHolder) {
		ArrayList<SessionQuestion> localList = new ArrayList<SessionQuestion>();
		if (isUpvoted) {
			if (!UtilClass.isNullOrBlank(sessionQuestion.reactedby)) {
				// Appends with a separator only when entries already exist: null gives "40", and
				// "15" gives "15,40".
				sessionQuestion.reactedby += "," + ((MainHome_Activity) context).util.user.userID;
			} else {
				sessionQuestion.reactedby = ((MainHome_Activity) context).util.user.userID;
			}
			int reactions = Integer.parseInt(sessionQuestion.Reactions);
			sessionQuestion.Reactions = String.valueOf(reactions + 1);
			viewHolder.tv_upvote_count.setText(sessionQuestion.Reactions);
			viewHolder.iv_upvote.setColorFilter(Color.GRAY);
			viewHolder.tv_upvote.setText("Upvoted");
		} else {
			// The membership test compares whole entries, so user "5" is not present in "15,40".
			if (hasReacted(sessionQuestion.reactedby, ((MainHome_Activity) context).util.user.userID)) {
				// Rebuilds the list without every entry equal to the user ID: "15,40,7" minus "40"
				// gives "15,7". The count drops by exactly one.
				String[] tempArray = sessionQuestion.reactedby.split(",");
				if (tempArray != null && tempArray.length > 0) {
					String localReactedby = "";
					for (String reactedby : tempArray) {
						if (!reactedby.equalsIgnoreCase(((MainHome_Activity) context).util.user.userID)) {
							if (!UtilClass.isNullOrBlank(localReactedby)) {
								localReactedby += "," + reactedby;
							} else {
								localReactedby = reactedby;
							}
						}
					}
					sessionQuestion.reactedby = localReactedby;
					int reactions = Integer.parseInt(sessionQuestion.Reactions);
					sessionQuestion.Reactions = String.valueOf(reactions - 1);
					viewHolder.tv_upvote_count.setText(sessionQuestion.Reactions);
					viewHolder.iv_upvote.setColorFilter(Color
							.parseColor(((MainHome_Activity) context).util.currentevents.Branding.iconback));
					// Uses the same singular-or-plural label rule as getView, based on the new
					// count.
					if (sessionQuestion.Reactions.equalsIgnoreCase("0") ||
							sessionQuestion.Reactions.equalsIgnoreCase("1")) {
						viewHolder.tv_upvote.setText("Upvote ");
					} else {
						viewHolder.tv_upvote.setText("Upvotes");
					}
				}
			}
		}
		// Marked pending before saving, so the saved question binds as dimmed and unclickable.
		// This runs even when a removal found nothing to remove.
		sessionQuestion.isOffline = "1";
		localList.add(sessionQuestion);
		if(!localList.isEmpty()) {
			((MainHome_Activity) context).databaseHandler.insertorupdateSessionQuestions(localList);
		}
	}
	/**
	 * Mirrors the vote in the local reactions table: an upvote inserts a pending reaction row, and
	 * a removal deletes this user's rows for the question in the current event.
	 */
	private void updateVoterList(SessionQuestion sessionQuestion, boolean isUpvoted, boolean isAnonymous) {
		if (isUpvoted) {
			ArrayList<SessionQAReaction> localList = new ArrayList<SessionQAReaction>();
			String maxID = ((MainHome_Activity) context).databaseHandler.getMaxId(
					((MainHome_Activity) context).util.currentevents.eventID, "SessionQAReactions");
			// The new reaction ID is one above the table's current maximum for the event, for
			// example "41" gives 42; getMaxId must return an integer string.
			int idVal = Integer.parseInt(maxID) + 1;
			SessionQAReaction sessionQAReaction = new SessionQAReaction();
			sessionQAReaction.Id = "" + idVal;
			sessionQAReaction.eventID = ((MainHome_Activity) context).util.currentevents.eventID;
			sessionQAReaction.sessionQAId = sessionQuestion.Id;
			sessionQAReaction.postedBy = ((MainHome_Activity) context).util.user.userID;
			if (isAnonymous) {
				// parentType always copies the question's type; only the reaction's own type
				// depends on isAnonymous.
				sessionQAReaction.parentType = sessionQuestion.Type;
				sessionQAReaction.type = "2";
			} else {
				sessionQAReaction.parentType = sessionQuestion.Type;
				sessionQAReaction.type = "1";
			}
			sessionQAReaction.isOffline = "1";
			localList.add(sessionQAReaction);
			if (!localList.isEmpty()) {
				((MainHome_Activity) context).databaseHandler.insertorupdateSessionQAReactions(localList);
			}
		} else {
			// quotes in the values are doubled so they cannot break out of the SQL literals
			String deleteQuery = "DELETE FROM SessionQAReactions WHERE EventID=\""
							+ String.valueOf(((MainHome_Activity)context).util.currentevents.eventID).replace("\"", "\"\"") + "\""
							+ " AND PostedByID='" + String.valueOf(((MainHome_Activity)context).util.user.userID).replace("'", "''") + "'"
							+ "AND SessionQAID='" + String.valueOf(sessionQuestion.Id).replace("'", "''") + "'";
			System.out.println("------DELETED-" + deleteQuery);
			((MainHome_Activity)context).databaseHandler.ExecuteRequest(deleteQuery);
		}
		// Releases the click guard set by the upvote handler once both local tables have been
		// updated.
		isClicked = false;
	}

	/**
	 * Tests whole comma-separated entries, ignoring case: "15,40" contains "40" but not "4". A
	 * null or blank list, or a null user ID, gives false.
	 */
	private boolean hasReacted(String reactedby, String userID) {
		if (UtilClass.isNullOrBlank(reactedby)) {
			return false;
		}
		for (String id : reactedby.split(",")) {
			if (id.equalsIgnoreCase(userID)) {
				return true;
			}
		}
		return false;
	}
}
