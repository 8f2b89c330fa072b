/*
 * Lets the user write a new comment on a forum topic, or edit an existing one, with @mentions of
 * attendees and #hashtags. onCreateView reads the TOPICID and COMMENTID arguments, loads the
 * topic, the hashtags and the attendees from the local database, and wires up the editor. Typing
 * '@' or '#' makes mAttendeeHashTagWatcher install an autocomplete adapter, and the footer buttons
 * open searchable pick-lists; a picked attendee moves from mAttendeeList into hm, and the delete
 * key moves it back. Post splits the text into words, builds comma-joined hashtag and mention-ID
 * strings, then calls editComment or addNewComment, which send JSON through async tasks. The
 * lifecycle methods switch the host's banner, footers, fullscreen flags and Post button to suit
 * this screen and back.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.AttendeeAdapter;
import ws.e2m.main.adapters.HashTagAdapter;
import ws.e2m.main.models.AttendeeSelectListener;
import ws.e2m.main.models.HashTagSelectListener;
import ws.e2m.main.asynctask.Comment_AddTask;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.Forum_comment_EditTask;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.Forum;
import ws.e2m.main.models.HashTag;
import ws.e2m.main.parser.ParseForum;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * Implements ChangeBrand through branding(View), which onCreateView calls as its last step.
 */
public class PostForumComment_Fragment extends Fragment implements
		View.OnClickListener,ChangeBrand {

	private ImageView homebtn;
	/**
	 * Topic row looked up by topicID in onCreateView; stays null when no topic ID is passed.
	 */
	private Forum forum;
	/**
	 * Shared by openAttendeeDialog and openHashTagDialog; the item and Cancel handlers dismiss
	 * whichever dialog was created last.
	 */
	private AlertDialog dialog;
	/**
	 * Comment editor; as the user types, its adapter is swapped between attendee suggestions,
	 * hashtag suggestions and null.
	 */
	AutoCompleteTextView etNote;

	/**
	 * Attendees still free to mention. A picked attendee is removed from this list and put into
	 * hm, and deleting the mention puts it back.
	 */
	private ArrayList<Attendee> mAttendeeList;
	private ArrayList<String> mAttendeeIds;
	private HashMap<String, Attendee> hm;
	private ArrayList<HashTag> mHashTagList;
	/**
	 * Rebuilt on each Post click from the words that UtilClass.tagMatcher accepts.
	 */
	private ArrayList<String> mPostHashTags;
	private InputMethodManager imm;
	private ImageView atbtn, hashbtn;
	RelativeLayout include_banner;
	public AppPreferences pref;
	/**
	 * Comma-joined hashtags sent with the request, e.g. "#a,#b"; empty string when there are none.
	 */
	private String hashTag;
	/**
	 * Comma-joined attendee IDs sent with the request; empty string when there are none.
	 */
	private String mentionIDs;
	private ImageView savebtn, cancebtn;
	private TextView tv_taplink, tv_webview;
	MainHome_Activity activity;
	private TextView tv_title;

	private AttendeeSelectListener mSelectListner;
	private HashTagSelectListener mHashSelectListner;

	/**
	 * Editor text as of its last change. The selection handlers and the pick-list dialogs build
	 * the new editor text from this value.
	 */
	private String mTextBefore = "";
	/**
	 * Position of the last '@' or '#' found just before the cursor. A suggestion pick replaces
	 * text from here up to the adapter's static mEndIndex.
	 */
	private int mStartIndex;
	private Pattern mentionMatcher = Pattern.compile("[@]+[A-Za-z0-9-_.]+\\b");
	String eventID;
	String topicID = null;
	String commentID = null;
	/**
	 * Set in onAttach. Every later callback uses it, and activity holds the same object cast to
	 * MainHome_Activity.
	 */
	Activity m_activity;
	DataBaseHandler dbHandler;
	String userID, sessionID, noteID;

	/**
	 * Stores the host before onCreateView, which casts it to MainHome_Activity to reach the
	 * database, the current event and the shared header and footer views.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		m_activity = activity;
	}

	/**
	 * Builds the screen in a fixed order: host header and footer, arguments, database lookups,
	 * editor listeners, edit-mode prefill, then branding. The attendee and hashtag lists are
	 * loaded before the watcher is attached, so the edit prefill at the end can already go through
	 * the watcher.
	 */
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());
		View view = inflater.inflate(R.layout.add_comment_screen, container,
				false);
		UtilClass.setupUIAutoCloseOnSoftKeyBoardBackgroundTouch(m_activity, view);
		this.imm = (InputMethodManager) m_activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		homebtn = ((ImageView) m_activity.findViewById(R.id.btn_home));

		// The home button is shown only when the sliding side menu is enabled; either way it
		// routes to onClick, which toggles the menu.
		if (UtilClass.isShowSlidingSideMenu)
			homebtn.setVisibility(View.VISIBLE);
		else
			homebtn.setVisibility(View.GONE);
		homebtn.setOnClickListener(this);

		include_banner = (RelativeLayout) m_activity
				.findViewById(R.id.include_banner);
		// The banner is hidden here and again in onResume; onStop restores it according to
		// UtilClass.isShowBanner.
		include_banner.setVisibility(View.GONE);
		activity = ((MainHome_Activity) m_activity);

		// This local view, not the tv_title field, is the one later set to "Edit Comment" in edit
		// mode.
		TextView tv_title = (TextView) m_activity
				.findViewById(R.id.txt_topHeading);
		tv_title.setText("Add Comment");

		RelativeLayout rl = (RelativeLayout) view
				.findViewById(R.id.rl_add_cmmnt);
		((MainHome_Activity) m_activity).setBackground(rl);

		((TextView) m_activity.findViewById(R.id.tv_rightButton))
				.setVisibility(View.VISIBLE);
		((TextView) m_activity.findViewById(R.id.tv_rightButton))
				.setText("Post");
		((TextView) m_activity.findViewById(R.id.tv_rightButton))
				.setOnClickListener(this);
		// Event ID of the host's current event; the database queries read the same value straight
		// from activity.util.
		eventID = ((MainHome_Activity) m_activity).util.currentevents.eventID;
		hm = new HashMap<String, Attendee>();

		// TOPICID and COMMENTID are kept only when non-blank, so blank values leave topicID and
		// commentID null. A non-null commentID switches the screen to edit mode.
		Bundle bundle = getArguments();
		if (bundle != null) {

			if (bundle.containsKey("TOPICID")) {
				if (!(UtilClass.isNullOrBlank(bundle.getString("TOPICID")))) {
					topicID = bundle.getString("TOPICID");
				}
			}
			if (bundle.containsKey("COMMENTID")) {
				if (!(UtilClass.isNullOrBlank(bundle.getString("COMMENTID")))) {
					commentID = bundle.getString("COMMENTID");
				}
			}
		}
		// Each database query in this class is wrapped in its own open and close pair on the
		// host's handler.
		if (!UtilClass.isNullOrBlank(topicID)) {
			activity.databaseHandler.open();
			forum = activity.databaseHandler.getForumByID(
					activity.util.currentevents.eventID, topicID);
			activity.databaseHandler.close();
		}

		// The @ and # buttons belong to the host's include_socialwall_comment_footer, which
		// onResume makes visible.
		atbtn = (ImageView) (((MainHome_Activity) m_activity).include_socialwall_comment_footer
				.findViewById(R.id.img_NSP_at));
		atbtn.setContentDescription("Mention");

		atbtn.setOnClickListener(this);
		hashbtn = (ImageView) (((MainHome_Activity) m_activity).include_socialwall_comment_footer
				.findViewById(R.id.img_NSP_hash));
		hashbtn.setContentDescription("Hashtag");
		hashbtn.setOnClickListener(this);

		// Both lists must be loaded before any watcher callback or footer button reads them.
		getHashTagListList();
		initAtteendeeList();

		etNote = (AutoCompleteTextView) view
				.findViewById(R.id.et_addnote_detail);
		etNote.setHint("Enter Comment...");
		// The watcher is attached before the edit-mode setText below, so the prefilled text also
		// sets mTextBefore.
		etNote.addTextChangedListener(mAttendeeHashTagWatcher);

		etNote.requestFocus();
		etNote.setFocusableInTouchMode(true);
		// Focus plus SHOW_FORCED opens the soft keyboard as soon as the screen appears.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

		// Makes the delete key remove a picked mention as one unit instead of one character at a
		// time.
		etNote.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_DEL) {
					boolean isPresent = false;
					// Scans backwards from the cursor for an '@' that comes before any space. For
					// "hi @First_Last" with the cursor at 14, the '@' is found at index 3, so
					// "@First_Last" is looked up in hm and characters 3 to 14 are deleted.
					int sctrl = etNote.getSelectionStart();
					for (int i = sctrl; i >= 0; i--) {
						if (i > 0) {
							Editable text = etNote.getText();
							String chk = "" + text.charAt(i - 1);

							// A space reached before any '@' means the cursor is not inside a
							// mention, so the key performs a normal delete. Right after a pick the
							// cursor sits past the trailing space, so the first delete removes
							// only that space.
							if (chk.equalsIgnoreCase(" ")) {
								isPresent = false;
								break;
							} else if (chk.equalsIgnoreCase("@")) {
								String attendeName = etNote.getText()
										.toString().substring(i - 1, sctrl);
								// A token typed by hand has no hm entry; the key is not consumed
								// and deletes a single character.
								if (hm.get(attendeName.trim()) != null) {
									mAttendeeList.add(hm.get(attendeName
											.trim()));
									hm.remove(attendeName.trim());
									// The attendee returns to mAttendeeList and its hm entry is
									// removed before the text goes, so it can be suggested again.
									etNote.getText().delete(i - 1, sctrl);
									isPresent = true;
								}
								break;
							}
						} else {
							// Reaching the start of the text without finding '@' leaves the key to
							// the default handling.
							isPresent = false;
							break;
						}
					}
					// Returning true consumes the key event, so the deletion above is not followed
					// by an extra character delete.
					return isPresent;
				}
				return false;
			}
		});
		// Tapping the comment container refocuses the editor and reopens the keyboard.
		view.findViewById(R.id.rl_add_comment).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				etNote.requestFocus();
				etNote.setFocusableInTouchMode(true);
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

			}
		});
		// Edit mode: the comment row is fetched by commentID through the same getForumByID call
		// used for topics, and its text is prefilled when the row exists.
		if (commentID != null) {
			tv_title.setText("Edit Comment");
			activity.databaseHandler.open();
			Forum comment = activity.databaseHandler.getForumByID(
					activity.util.currentevents.eventID, commentID);
			activity.databaseHandler.close();
			if (comment != null)
				etNote.setText(comment.comment);
		}
		// Colours the headers last, after the layout and header views have been looked up.
		branding(view);
		return view;
	}

	/**
	 * Runs each time the screen shows: hides the banner, turns fullscreen off, shows Post, and
	 * swaps the main footer for the comment footer. onPause reverses the window flags and the
	 * footers.
	 */
	@Override
	public void onResume() {
		super.onResume();
		include_banner.setVisibility(View.GONE);
		m_activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		m_activity.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		((TextView) m_activity.findViewById(R.id.tv_rightButton))
				.setVisibility(View.VISIBLE);
		((MainHome_Activity) m_activity).include_footer
				.setVisibility(View.GONE);
		((MainHome_Activity) m_activity).include_socialwall_comment_footer
				.setVisibility(View.VISIBLE);

	}

	@Override
	public void onPause() {
		super.onPause();
		m_activity.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		m_activity.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		((MainHome_Activity) m_activity).include_footer.setVisibility(View.VISIBLE);
		((MainHome_Activity) m_activity).include_socialwall_comment_footer.setVisibility(View.GONE);
	}

	/**
	 * Restores the banner according to its global flag and hides the Post button, which belongs to
	 * this screen only.
	 */
	@Override
	public void onStop() {
		super.onStop();
		if (UtilClass.isShowBanner)
			include_banner.setVisibility(View.VISIBLE);
		else
			include_banner.setVisibility(View.GONE);

		((TextView) m_activity.findViewById(R.id.tv_rightButton))
				.setVisibility(View.GONE);
	}

	/**
	 * This method prepare the list of HashTag
	 */
	private void getHashTagListList() {
		// A null result becomes an empty list, so the # button shows a toast instead of opening a
		// dialog.
		activity.databaseHandler.open();
		mHashTagList = activity.databaseHandler
				.getHashTagList(activity.util.currentevents.eventID);
		if (mHashTagList == null)
			mHashTagList = new ArrayList<HashTag>();
		activity.databaseHandler.close();
	}

	/**
	 * This method prepare attendee List
	 */
	private void initAtteendeeList() {
		// The @ button treats a null or empty result as having no attendees and shows a toast.
		activity.databaseHandler.open();
		mAttendeeList = activity.databaseHandler.getAllAttendee(
				activity.util.currentevents.eventID, null);
		activity.databaseHandler.close();
	}

	/**
	 * Inialize the Attendee Adapter to show the AutoSuggestion for Attendee
	 * 
	 * @param mStartIndex
	 *            : Starting index for which user pressed '@", Hashtag etc
	 */
	private void initAttendeeAutoComplete(int mStartIndex) {

		// On a pick, the watcher is detached so the rewrite below does not pass through it; it is
		// reattached after setText.
		mSelectListner = new AttendeeSelectListener() {

			@Override
			public void onAttendeeSelected(Attendee attendee) {
				etNote.removeTextChangedListener(mAttendeeHashTagWatcher);

				/** Remove all Adapter on Selection */
				etNote.setAdapter(null);
				etNote.dismissDropDown();

				// Spaces become underscores so the mention stays one word when Post splits the
				// text; at post time getAttendyId gets the name back with spaces. For example,
				// "First Last" becomes "@First_Last".
				String modifiedUsername = attendee.attendeeName.trim()
						.replace(" ", "_");
				/** Adding the multiple Attendee */

				hm.put("@" + modifiedUsername, attendee);
				mAttendeeList.remove(attendee);

				StringBuffer buffer = new StringBuffer(mTextBefore);
				// Replaces the text from just after the '@' up to the end of the typed query. With
				// mTextBefore "hi @fi", mStartIndex 3 and mEndIndex 6, the result is "hi
				// @First_Last".
				buffer.replace(PostForumComment_Fragment.this.mStartIndex + 1, AttendeeAdapter.mEndIndex,
						modifiedUsername);
				mTextBefore = buffer.toString();
				
				// The trailing space ends the mention, and the cursor is then moved to the end of
				// the text.
				etNote.setText(mTextBefore + " ");
				etNote.addTextChangedListener(mAttendeeHashTagWatcher);
				etNote.setSelection(etNote.length());
			}
		};

		// The event's attendee name display format is read from settings and handed to the adapter
		// along with the list.
		String str_nameDisplay=((MainHome_Activity) getActivity()).databaseHandler.getSettingValuebyName("Settings_SortingGrouping_Attendees_NameDisplayFormat", ((MainHome_Activity) getActivity()).util.currentevents.eventID);

		// true and mStartIndex put the adapter in suggestion mode; the pick-list dialogs pass
		// false and 0.
		AttendeeAdapter adapter = new AttendeeAdapter(true, mStartIndex, m_activity, str_nameDisplay, mAttendeeList);
		adapter.setAttendeeListner(mSelectListner);
		etNote.setAdapter(adapter);
	}

	/**
	 * Inialize the HashTag Adapter to show the AutoSuggestion for Hasktag
	 * 
	 * @param mStartIndex
	 *            : Starting index for which user pressed '@", Hashtag etc
	 */
	private void initHashTagAutoComplete(int mStartIndex) {

		// The replacement starts at mStartIndex itself, so the typed '#' is covered too. "see #ev"
		// with start 4 and end 7 becomes "see " followed by hashTag.HashTag.
		mHashSelectListner = new HashTagSelectListener() {

			@Override
			public void onHasTagSelected(HashTag hashTag) {
				etNote.removeTextChangedListener(mAttendeeHashTagWatcher);

				/** Remove all Adapter on Selection */
				etNote.setAdapter(null);
				etNote.dismissDropDown();

				StringBuffer buffer = new StringBuffer(mTextBefore);
				buffer.replace(PostForumComment_Fragment.this.mStartIndex, HashTagAdapter.mEndIndex,
						hashTag.HashTag);
				mTextBefore = buffer.toString();
				etNote.setText(mTextBefore + " ");

				etNote.addTextChangedListener(mAttendeeHashTagWatcher);
				etNote.setSelection(etNote.length());
			}
		};

		// Suggests from the full hashtag list loaded in onCreateView.
		HashTagAdapter adapter = new HashTagAdapter(true, mStartIndex, m_activity, mHashTagList);
		adapter.setHashTagListner(mHashSelectListner);
		etNote.setAdapter(adapter);
	}

	/**
	 * Text watcher to check the which HashTag and Attendee is mentioned in the
	 * Comment Note.
	 */
	private TextWatcher mAttendeeHashTagWatcher = new TextWatcher() {

		// Looks only at the character just before the cursor. '@' or '#' records its position and
		// installs the matching suggestion adapter, while a space clears the adapter. Every change
		// after that position moves the adapter's static mEndIndex to the cursor.
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			// When the cursor is at 0 there is no character before it, so only mTextBefore is
			// updated.
			int mEnd = etNote.getSelectionStart();

			System.out.println("CharSequence : " + s.toString());
			System.out.println("start : " + start);
			System.out.println("before : " + before);
			System.out.println("count : " + count);
			System.out.println("getSelectionStart : " + mEnd);
			// Updated on every change, including setText calls made while the watcher is attached,
			// such as those from the pick-list dialogs.
			mTextBefore = s.toString();

			if (mEnd > 0) {

				int mTrackingDeletion = mEnd - 1;

				if (s.charAt(mTrackingDeletion) == '@') {
					mStartIndex = mTrackingDeletion;
					initAttendeeAutoComplete(mStartIndex);
				} else if (s.charAt(mTrackingDeletion) == '#') {
					mStartIndex = mTrackingDeletion;
					initHashTagAutoComplete(mStartIndex);
				} else if (s.charAt(mTrackingDeletion) == ' ') {
					etNote.setAdapter(null);
				}

				// Typing "hi @fi" one character at a time: '@' sets mStartIndex to 3, then 'f' and
				// 'i' set AttendeeAdapter.mEndIndex to 5 and then 6.
				if (mTrackingDeletion > mStartIndex) {
					String mSearchText = mTextBefore.substring(mStartIndex,
							mEnd);

					// The first character of the tracked span decides which adapter's end index
					// moves.
					if (mSearchText.startsWith("@"))
						AttendeeAdapter.mEndIndex = mEnd;
					else if (mSearchText.startsWith("#"))
						HashTagAdapter.mEndIndex = mEnd;
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			System.out.println(s);

		}
	};

	/**
	 * Handles the @ and # footer buttons, the Post button in the host header and the home button.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_NSP_at:
			// The keyboard is hidden before a pick-list dialog opens.
			if (m_activity.getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(m_activity.getCurrentFocus().getWindowToken(), 0);
			}
			// Opens the dialog only when attendees are left to mention; otherwise shows a toast.
			if (mAttendeeList != null && !mAttendeeList.isEmpty()) {
				openAttendeeDialog();
			} else {
				Toast.makeText(activity, R.string.no_attendee,
						Toast.LENGTH_LONG).show();
			}
			break;

		case R.id.img_NSP_hash:
			if (m_activity.getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(m_activity.getCurrentFocus().getWindowToken(), 0);
			}
			if (mHashTagList != null && !mHashTagList.isEmpty()) {
				openHashTagDialog();
			} else {
				Toast.makeText(activity, R.string.no_hashtag,
						Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.tv_rightButton:
			if (m_activity.getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(m_activity.getCurrentFocus().getWindowToken(), 0);
			}
			// A blank comment and a missing network each produce a toast, and nothing is sent.
			if (!(UtilClass.isNullOrBlank(etNote.getText().toString()))) {
				if (UtilClass.isNetworkAvailable(m_activity)) {
					// Splits the trimmed text on single whitespace characters, so several spaces
					// in a row give empty words, which fall through to the plain-word branch.
					String[] splitToWord = etNote.getText().toString().trim()
							.split("\\s");
					mPostHashTags = new ArrayList<String>();
					mAttendeeIds = new ArrayList<String>();
					for (int currentWord = 0; currentWord < splitToWord.length; currentWord++) {
						if (UtilClass.tagMatcher.matcher(splitToWord[currentWord]).matches()) {
							mPostHashTags.add(splitToWord[currentWord]);
							System.out.println("\n HASHTAG : "
									+ splitToWord[currentWord]);
						} else if (mentionMatcher.matcher(
								splitToWord[currentWord]).matches()) {
							String id = splitToWord[currentWord];
							// Strips the leading '@' and turns underscores back into spaces, so
							// "@First_Last" is looked up as "First Last".
							String ids = getAttendyId(id.substring(1).replace(
									"_", " "));
							// Only null is skipped, so the "-1" that getAttendyId returns when the
							// lookup gives null is added like any other ID.
							if (ids != null)
								mAttendeeIds.add(ids);
							System.out.println("\n ATTENDEE : "
									+ splitToWord[currentWord]);
							System.out.println("\n MENTIONID : " + ids);
						} else {
							System.out.println("\n COMMENT : "
									+ splitToWord[currentWord]);
						}
					}
					// Joins the hashtags with commas in the order found, e.g. ["#a", "#b"] becomes
					// "#a,#b".
					hashTag = "";
					/** For Hashtag */
					if (mPostHashTags != null && !mPostHashTags.isEmpty()) {
						for (int index = 0; index < mPostHashTags.size(); ++index) {
							if (index == 0) {
								hashTag = mPostHashTags.get(index);
							} else {
								hashTag = hashTag + ","
										+ mPostHashTags.get(index);
							}
						}
					}

					/** For Client Mention:Attendee Ids */
					mentionIDs = "";
					// Mention IDs use the same comma format, e.g. "12,7".
					if (mAttendeeIds != null && !mAttendeeIds.isEmpty()) {
						mentionIDs = getHashTagAndIds(mAttendeeIds);
					}
					// A non-empty commentID updates the existing comment; otherwise a new comment
					// is posted under topicID.
					if ((commentID != null) && (commentID.length() > 0))
						editComment(etNote.getText().toString());
					else
						addNewComment(etNote.getText().toString());
				} else
					Toast.makeText(
							m_activity,
							getResources().getString(
									R.string.nonet),
							Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(m_activity, R.string.pls_enter_cmmnt,
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_home:
			((MainHome_Activity) m_activity).toggle();
			break;
		default:
			break;
		}
	}

	/**
	 * This will get Concatenated Ids to pass it to the web servie
	 */
	private String getHashTagAndIds(ArrayList<String> ids) {
		// Joins with commas and no trailing comma, so ["12", "7"] becomes "12,7"; a null or empty
		// list gives "".
		StringBuilder sb = new StringBuilder();
		if (ids != null && !ids.isEmpty()) {
			int i = 0;
			while (i < ids.size()) {
				sb.append(ids.get(i));
				if (i < ids.size() - 1) {
					sb.append(",");
				}
				i++;
			}
		}
		return sb.toString();
	}

	/**
	 * This will get the AttendeeIds to pass to the webservice
	 */
	private String getAttendyId(String attendeeName) {
		// Returns "-1" when the query returns null; otherwise the first listed match wins, so
		// attendees who share a name resolve to whichever the query returns first.
		String attendeeId = "-1";
		activity.databaseHandler.open();
		ArrayList<Attendee> list = activity.databaseHandler.getAttendeeByName(
				activity.util.currentevents.eventID, attendeeName);
		activity.databaseHandler.close();
		if (list != null) {
			attendeeId = list.get(0).attendeeID;
		}
		return attendeeId;
	}

	/**
	 * This will build a dialog to add a Selected HashTag to the Comments
	 */
	private Dialog showHashTagDialog() {
		// Plain AlertDialog list of hashtags; choosing one sets the editor to mTextBefore plus the
		// tag and a space.
		HashTagAdapter adapter = new HashTagAdapter(false, 0, m_activity, mHashTagList);
		AlertDialog.Builder builder = new AlertDialog.Builder(m_activity);
		builder.setTitle(m_activity.getResources().getString(R.string.select_hash_title));
		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				etNote.setText(mTextBefore
						+ mHashTagList.get(which).HashTag + " ");
				etNote.setSelection(etNote.length());
			}
		});

		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		return builder.create();
	}

	private Dialog showAttendeeDialog() {
		// Sorts mAttendeeList in place by upper-cased name, which changes the order every later
		// reader of the list sees.
		Collections.sort(this.mAttendeeList, new Comparator<Object>() {
			public int compare(Object o1, Object o2) {
				Attendee p1 = (Attendee) o1;
				Attendee p2 = (Attendee) o2;
				return p1.attendeeName.toUpperCase().compareTo(p2.attendeeName.toUpperCase());
			}
		});
		String str_nameDisplay=((MainHome_Activity) getActivity()).databaseHandler.getSettingValuebyName("Settings_SortingGrouping_Attendees_NameDisplayFormat", ((MainHome_Activity) getActivity()).util.currentevents.eventID);

		AttendeeAdapter adapter = new AttendeeAdapter(false, 0, m_activity, str_nameDisplay, mAttendeeList);
		AlertDialog.Builder builder = new AlertDialog.Builder(m_activity);
		builder.setTitle("Select Attendee");
		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// A pick moves the attendee from mAttendeeList into hm and appends
				// "@Name_With_Underscores " to mTextBefore.
				String attendeeName = mAttendeeList.get(which).attendeeName
						.trim().replace(" ", "_");
				hm.put("@" + attendeeName, mAttendeeList.get(which));
				mAttendeeList.remove(which);
				etNote.setText(mTextBefore + "@" + attendeeName + " ");
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		return builder.create();
	}

	/**
	 * Search results of the open attendee dialog. While empty, the list shows mAttendeeList; this
	 * decides which list a clicked position indexes.
	 */
	ArrayList<Attendee> tempList=null;
	private void openAttendeeDialog() {
		// Sorts by name ignoring case, in place, so the positions shown in the list match
		// mAttendeeList.
		Collections.sort(this.mAttendeeList, new Comparator<Object>() {
			public int compare(Object o1, Object o2) {

				Attendee p1 = (Attendee) o1;
				Attendee p2 = (Attendee) o2;
				return p1.attendeeName.toUpperCase().compareTo(p2.attendeeName.toUpperCase());
			}
		});
		String str_nameDisplay=((MainHome_Activity) getActivity()).databaseHandler.getSettingValuebyName("Settings_SortingGrouping_Attendees_NameDisplayFormat", ((MainHome_Activity) getActivity()).util.currentevents.eventID);

		AttendeeAdapter adapter = new AttendeeAdapter(false, 0, m_activity, str_nameDisplay, mAttendeeList);
		AlertDialog.Builder builder = new AlertDialog.Builder(m_activity);
		// filter_dialog supplies the list, the search box, the no-result panel, the title and the
		// Cancel button.
		View view = m_activity.getLayoutInflater().inflate(R.layout.filter_dialog, null);

		builder.setView(view);
		final ListView lv = (ListView) view.findViewById(R.id.listView);

		((Button) view.findViewById(R.id.btn_csdialog_cancel)).setTextColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
		// The title, the separators and the Cancel text take the event's branding font colour.
		view.findViewById(R.id.view_bottom).setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
		((TextView) view.findViewById(R.id.tv_title)).setTextColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
		view.findViewById(R.id.view_sep).setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
		((TextView) view.findViewById(R.id.tv_title)).setText("Select Attendee");

		final Button button = (Button) view.findViewById(R.id.btn_csdialog_cancel);
		button.setText("Cancel");
		// Reset on each opening, so a click before any search indexes mAttendeeList.
		tempList = new ArrayList<Attendee>();

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// With a search active, the position indexes tempList and the attendee is removed
				// from both lists. For example, query "fi" gives tempList [First Last], and a
				// click at 0 moves that attendee into hm.
				if (position > -1) {
					if (dialog != null && dialog.isShowing())
						dialog.dismiss();
					String attendeeName="";
					if(!tempList.isEmpty()){
						attendeeName = tempList.get(position).attendeeName.trim().replace(" ", "_");
						hm.put("@" + attendeeName, tempList.get(position));
						mAttendeeList.remove(tempList.get(position));
						tempList.remove(position);
					}else {
						attendeeName	= mAttendeeList.get(position).attendeeName.trim()
								.replace(" ", "_");
						hm.put("@" + attendeeName, mAttendeeList.get(position));
						mAttendeeList.remove(position);
					}
					// The mention is appended to the end of mTextBefore, not inserted at the
					// cursor.
					etNote.setText(mTextBefore + "@" + attendeeName + " ");
					etNote.setSelection(etNote.length());
				}

			}
		});

		final LinearLayout ll_no_result=(LinearLayout) view.findViewById(R.id.ll_noattende);
		EditText edtxt_search=(EditText) view.findViewById(R.id.edtxt_search);
		edtxt_search.setVisibility(View.VISIBLE);
		// The search key only hides the keyboard; filtering already happens as the text changes.
		edtxt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (m_activity.getCurrentFocus() != null) {
						imm.hideSoftInputFromWindow(m_activity.getCurrentFocus()
								.getWindowToken(), 0);
					}
					return true;
				}
				return false;
			}

		});
		edtxt_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Case-insensitive substring match on the name after trimming, so " Fi " matches
				// "First Last". A blank query copies the whole mAttendeeList into tempList.
				String strQuery=s.toString();
				tempList = new ArrayList<Attendee>();
				if (!UtilClass.isNullOrBlank(strQuery)) {
					strQuery = strQuery.toLowerCase().trim();
					if (mAttendeeList!=null) {
						lv.setVisibility(View.VISIBLE);
						ll_no_result.setVisibility(View.GONE);
						for (int i = 0; i < mAttendeeList.size(); i++) {
							Attendee attendee = mAttendeeList.get(i);
							if (attendee.attendeeName.toLowerCase().indexOf(strQuery) > -1)
								tempList.add(attendee);
						}
					}
				} else {
					if (mAttendeeList != null)
						tempList.addAll(mAttendeeList);
				}
				// An empty result hides the list and shows the no-result panel instead.
				if (tempList != null && !tempList.isEmpty()) {
					ll_no_result.setVisibility(View.GONE);
					lv.setVisibility(View.VISIBLE);
					String str_nameDisplay = ((MainHome_Activity) m_activity).databaseHandler.getSettingValuebyName("Settings_SortingGrouping_Attendees_NameDisplayFormat", ((MainHome_Activity) m_activity).util.currentevents.eventID);
					ListAdapter adapter = new AttendeeAdapter(false, 0, m_activity, str_nameDisplay, tempList);
					lv.setAdapter(adapter);
				} else {
					lv.setVisibility(View.GONE);
					ll_no_result.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (dialog != null && dialog.isShowing())
					dialog.dismiss();
			}
		});

		lv.setAdapter(adapter);
		dialog = builder.create();
		// The dialog is shown only when the list has at least one row.
		if (lv.getCount() >= 1) {
			dialog.show();
			// Widens the dialog to full width after show, once its window exists.
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}

	private void openHashTagDialog() {
		// Same layout without a search box; the adapter covers all of mHashTagList, so a clicked
		// position indexes it directly.
		HashTagAdapter adapter = new HashTagAdapter(false, 0, m_activity, mHashTagList);
		AlertDialog.Builder builder = new AlertDialog.Builder(m_activity);

		View view = m_activity.getLayoutInflater().inflate(R.layout.filter_dialog, null);

		builder.setView(view);
		final ListView lv = (ListView) view.findViewById(R.id.listView);

		((Button) view.findViewById(R.id.btn_csdialog_cancel)).setTextColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
		view.findViewById(R.id.view_bottom).setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
		((TextView) view.findViewById(R.id.tv_title)).setTextColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
		view.findViewById(R.id.view_sep).setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getFont());
		((TextView) view.findViewById(R.id.tv_title)).setText("Select Hash");

		final Button button = (Button) view.findViewById(R.id.btn_csdialog_cancel);
		button.setText("Cancel");

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position > -1) {
					if (dialog != null && dialog.isShowing())
						dialog.dismiss();

					// Appends the chosen tag and a space to mTextBefore and moves the cursor to
					// the end.
					etNote.setText(mTextBefore
							+ mHashTagList.get(position).HashTag + " ");
					etNote.setSelection(etNote.length());
				}

			}
		});


		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (dialog != null && dialog.isShowing())
					dialog.dismiss();
			}
		});

		lv.setAdapter(adapter);
		dialog = builder.create();
		if (lv.getCount() >= 1) {
			dialog.show();
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}

	/**
	 * <h1>editComment</h1> <p>
	 * This method checks the webservice called for editing a comment for a
	 * forum</p>
	 */
	private void editComment(final String note) {
		// The keyboard is hidden before the request starts.
		if (m_activity.getCurrentFocus() != null)
			imm.hideSoftInputFromWindow(m_activity.getCurrentFocus()
					.getWindowToken(), 0);
		// A note that is blank after trimming sends nothing.
		if (note.trim().length() > 0) {
			// Local time in "yyyy-MM-dd HH:mm:ss" form, e.g. "2000-01-31 13:05:00".
			String timeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					.format(new Date(System.currentTimeMillis()));

			// commentID is sent as ID, the trimmed text as both Comment and Description, and
			// topicID as ParentId.
			JSONObject jobj = new JSONObject();
			try {
				jobj.put("ID",
						commentID);
				jobj.put("Comment", note.toString()
						.trim());
				jobj.put("Description", note
						.toString().trim());
				jobj.put("OwnerId",
						activity.util.user.userID);
				jobj.put("DateTime",
						timeStamp);
				jobj.put("ParentId", topicID);
			} catch (JSONException e) {
				// A JSON failure is only printed, and the request still goes out with the fields
				// that were put.
				e.printStackTrace();
			}

			// The stored access token is sent only when a user with a non-blank userID is present;
			// otherwise null is passed.
			String cs_loginKey = (activity.util.user != null && !UtilClass
					.isNullOrBlank(activity.util.user.userID)) ? activity.pref
					.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name())
					: null;
			Forum_comment_EditTask forum_CommentTask = new Forum_comment_EditTask(
					activity, null, cs_loginKey, new CompleteTask() {

						@Override
						public void completeTask(Object data) {
							// The result is ignored once the fragment is no longer added to an
							// activity.
							if (isAdded()) {
								if (data instanceof ParseForum) {
									ParseForum result = (ParseForum) data;
									// Status "1" means success: the app tracks the note, refreshes
									// event data, and leaves the screen only after that refresh
									// completes.
									if (result != null && result.statusCode != null && result.statusCode.equalsIgnoreCase("1")) {

										if (!UtilClass.isNullOrBlank(note)) {
											String str = note;
											// Only the first 100 characters are tracked; a
											// 250-character note sends characters 0 to 99.
											if (note.length() >= 100)
												str = note.substring(0, 100);
											MyApplication.setGATracking(m_activity, "Social Wall", str, "Edit Comment", null);
										}
										activity.util.incrementalDataEventMicroServicesListener(activity, activity.databaseHandler, new ProcessTask() {
											@Override
											public void completeTask() {
												if(activity != null && !activity.isFinishing())
													activity.onBackPressed();
											}
										});
									} else if (!UtilClass.isNullOrBlank(result.message)) {
										// Any other status shows the server message when it is
										// non-blank and leaves the user on the screen.
										activity.util.showErrorMessage(result.message, activity);
									}
								}
							}
						}
					});
			// Sends the JSON, "0", "0", event ID, hashtags, mention IDs and "0" as task
			// parameters, in the order the edit task reads them.
			forum_CommentTask
					.execute(new String[] { jobj.toString(), "0", "0",
							activity.util.currentevents.eventID, hashTag,
							mentionIDs, "0" });
		}

	}

	/**
	 * <h1>addNewComment</h1> <p>
	 * This method checks the webservice called for adding a new comment for a
	 * forum</p>
	 */

	private void addNewComment(final String note) {
		if (m_activity.getCurrentFocus() != null)
			imm.hideSoftInputFromWindow(m_activity.getCurrentFocus()
					.getWindowToken(), 0);
		if (note.toString().trim().length() > 0) {
			String timeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					.format(new Date(System.currentTimeMillis()));

			JSONObject jobj = new JSONObject();
			try {
				// ID "0" marks a new comment; unlike an edit, no Description field is sent.
				jobj.put("ID", "0");
				jobj.put("ParentId", topicID);
				jobj.put("Comment", note.trim());
				jobj.put("OwnerId",
						activity.util.user.userID);
				jobj.put("DateTime",
						timeStamp);

			} catch (JSONException e) {
				e.printStackTrace();
			}

			String cs_loginKey = (activity.util.user != null && !UtilClass
					.isNullOrBlank(activity.util.user.userID)) ? activity.pref
					.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name())
					: null;
			Comment_AddTask commentAddTask = new Comment_AddTask(activity,
					cs_loginKey, new CompleteTask() {

						@Override
						public void completeTask(Object data) {
							if (isAdded()) {
								// Tracking and leaving the screen happen only for statusCode "1".
								// Any other status shows the server message, if there is one.
								if (data instanceof ParseForum)
								{
									ParseForum result = (ParseForum) data;
									if (result.statusCode != null && result.statusCode.equalsIgnoreCase("1")) {
										if (!UtilClass.isNullOrBlank(note)) {
											String str = note;
											if (note.length() >= 100)
												str = note.substring(0, 100);
											MyApplication.setGATracking(m_activity, "Social Wall", str, "Post Comment", null);
										}
										// Leaves the screen right after a successful add, without
										// the data refresh that editComment waits for.
										if (m_activity != null && !m_activity.isFinishing())
											m_activity.onBackPressed();
									} else if (!UtilClass.isNullOrBlank(result.message)) {
										activity.util.showErrorMessage(result.message, activity);
									}
								}

							}

						}
					});
			// Five parameters here, against seven for the edit task.
			commentAddTask
					.execute(new String[] { jobj.toString(), "0",
							activity.util.currentevents.eventID, hashTag,
							mentionIDs });
		}
	}

	/**
	 * Paints both the fragment's own header and the host's header with the event's top-bar colour.
	 */
	@Override
	public void branding(View view) {
		((RelativeLayout) view.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getTopBar());
		((RelativeLayout) m_activity.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding.getTopBar());
	}
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Clears the Fragment's private mChildFragmentManager field by reflection when the
			// fragment detaches. If the Fragment class has no field by that name, the lookup fails
			// and detach throws a RuntimeException.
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
