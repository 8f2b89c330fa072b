/*
 * Lists the signed-in user's notes for the current event and session, oldest first, and lets the
 * user open a note, add one or email them all. onCreateView reads the session ID and optional
 * title from the arguments and wires the host activity's shared header buttons. It then adds an
 * email footer to the list and calls createNoteList, which loads the notes and switches between
 * the list and an empty-state layout. Tapping a note or an add button opens AddNote_Fragment, in
 * the tablet details pane or as a replacing fragment. The header add button is shown in onResume
 * and hidden in onStop.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import java.util.TimeZone;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.adapters.NoteAdapter;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.Note;
import ws.e2m.main.models.Session;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class TakeNote_Fragment extends Fragment implements OnClickListener,
		ChangeBrand{
	Activity m_activity;
	public AppPreferences pref;
	NoteAdapter noteAdapter;
	private ListView listview;
	private ImageView homebtn;

	private ImageView btn_right;
	/**
	 * Taken from the SESSIONID argument and stays null when that is absent or empty; it is passed
	 * as-is to the note query, the session lookup and AddNote_Fragment.
	 */
	String sessionID;
	private InputMethodManager imm;
	String takeNotetitle;
	private LinearLayout ll_shareEmail;
	private TextView tv_taplink;
	/**
	 * Copied from util.user in onCreateView, and null when no user is set.
	 */
	String userID;

	DataBaseHandler dbHandler;

	/**
	 * Never null once createNoteList has run, because a null query result is replaced with an
	 * empty list.
	 */
	ArrayList<Note> dataObject;
	UtilClass util = UtilClass.getInstance();
	boolean isDetailClick;
	private TextView tv_webview;
	private ImageView addNotebtn;
	private LinearLayout ll_no_result;
	/**
	 * Reads stored note dates and session start values as yyyy-MM-dd HH:mm in the device's default
	 * zone; the email code declares a GMT copy under the same name for note dates.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.m_activity = activity;

	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources()
				.getConfiguration());

		View view = inflater.inflate(R.layout.takenote_screen, container,
				false);
		imm = (InputMethodManager) m_activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

		((RelativeLayout) view.findViewById(R.id.include_header))
				.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding
						.getTopBar());

		homebtn = (ImageView) m_activity.findViewById(R.id.btn_home);
		homebtn.setVisibility(UtilClass.isShowSlidingSideMenu ? View.VISIBLE
				: View.GONE);
		homebtn.setOnClickListener(this);

		TextView txt_topHeading = (TextView) m_activity
				.findViewById(R.id.txt_topHeading);

		ll_no_result = (LinearLayout) view.findViewById(R.id.ll_no_result);

		{
			((MainHome_Activity) m_activity).databaseHandler.open();

			// The caption from the database is only a default, and a non-empty TAKENOTETITLE
			// argument below overwrites it.
			txt_topHeading.setText(((MainHome_Activity) m_activity).databaseHandler
					.getHeaderCaptionforList(
							((MainHome_Activity) m_activity).util.currentevents.eventID,
							String.valueOf(21)));

			((MainHome_Activity) m_activity).databaseHandler.close();
		}

		// The activity's shared right header button is turned into an add button for this screen;
		// onStop hides it again.
		btn_right = (ImageView) m_activity.findViewById(R.id.btn_right);

		btn_right.setContentDescription("Add note");
		btn_right.setImageResource(R.drawable.btn_title_add);
		btn_right.setVisibility(View.VISIBLE);

		btn_right.setOnClickListener(this);

		// On tablets this fragment's own header is hidden, so only the activity's header is shown.
		if (((MainHome_Activity) m_activity).util.isTablet) {
			((RelativeLayout) view.findViewById(R.id.include_header)).setVisibility(View.GONE);
		}

		if (((MainHome_Activity) m_activity).util.user != null) {
			userID = ((MainHome_Activity) m_activity).util.user.userID;
		}

		dbHandler = DataBaseHandler.getInstance(m_activity);

        ((MainHome_Activity) m_activity).setNotificationLayout(0);

		Bundle bundle = getArguments();

		if (bundle != null) {

			// Each argument is used only when present and non-empty, so an empty string leaves the
			// field null rather than blank.
			if (bundle.containsKey("SESSIONID")
					&& bundle.getString("SESSIONID") != null
					&& bundle.getString("SESSIONID").length() > 0) {
				sessionID = bundle.getString("SESSIONID");
			}
			if (bundle.containsKey("TAKENOTETITLE")
					&& bundle.getString("TAKENOTETITLE") != null
					&& bundle.getString("TAKENOTETITLE").length() > 0) {
				takeNotetitle = bundle.getString("TAKENOTETITLE");
				txt_topHeading.setText(takeNotetitle);
			}
		}

		addNotebtn = (ImageView) view.findViewById(R.id.iv_add_note_btn);

		addNotebtn.setOnClickListener(this);

		RelativeLayout rl_main = (RelativeLayout) view.findViewById(R.id.rl_main_take_note);

		((MainHome_Activity) m_activity).setBackground(rl_main);

		// Inflated with no parent and added as a footer before createNoteList sets the adapter,
		// the order that older ListView versions require.
		View viewFooter = LayoutInflater.from(m_activity).inflate(
				R.layout.take_note_more, null);

		ll_shareEmail = (LinearLayout) viewFooter.findViewById(R.id.ll_shareEmail_Container);

		ll_shareEmail.setOnClickListener(this);

		listview = (ListView) view.findViewById(R.id.lv_taknote_notelist);
		listview.addFooterView(viewFooter);

		tv_taplink = (TextView) viewFooter.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) viewFooter.findViewById(R.id.tv_webview);

		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The footer row also reports clicks, but the wrapping list adapter returns a null
				// item for it, so the null check skips it.
				if (position > -1) {
					Note note = (Note) listview.getAdapter().getItem(position);
					if (note != null
							&& ((MainHome_Activity) m_activity).util.user != null) {
						System.out.println(
								"----------NOTE ID:-----" + note.noteID);
						isDetailClick = true;
						// Opening an existing note passes its ID, owner, session, text and the
						// screen title, whereas the add path in onClick sends only the user and
						// session.
						Bundle b = new Bundle();
						b.putString("NOTEID", note.noteID);
						b.putString("USERID", note.userID);
						b.putString("SESSIONID", note.sessionID);
						b.putString("NoteMsg", note.description);
						b.putString("TAKENOTETITLE",
								takeNotetitle);

						AddNote_Fragment addNote = new AddNote_Fragment();
						addNote.setArguments(b);

						// Tablets open the note in the details pane; phones replace this fragment
						// with it.
						if (((MainHome_Activity) m_activity).util.isTablet) {
							((MainHome_Activity) m_activity).util
									.startTabletDetailsFragment(
											((MainHome_Activity) m_activity),
											addNote, "AddNote_Fragment", true,
											true);
						} else {
							((MainHome_Activity) m_activity).util
									.startFragment(TakeNote_Fragment.this,
											addNote, "AddNote_Fragment");
						}
					}

				}

			}
		});

		// The branded views live in the footer, so viewFooter is passed rather than the fragment
		// layout.
		branding(viewFooter);

		createNoteList();

        ((RelativeLayout) m_activity.findViewById(R.id.include_header))
                .setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding
                        .getTopBar());


		((RelativeLayout) view.findViewById(R.id.rl_title_container))
				.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding
						.getFont());
		((TextView) view.findViewById(R.id.tv_title))
				.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding
						.getFont());

		return view;
	}

	private void createNoteList() {

		MyApplication
				.setScreenNameGa((MainHome_Activity) m_activity, "Note List");

		// Opened only around the query; getAllNote filters by event, user and session, and the
		// user and session may both be null here.
		dbHandler.open();
		dataObject = dbHandler.getAllNote(
				((MainHome_Activity) m_activity).util.currentevents.eventID,
				userID, sessionID);
		dbHandler.close();

		if (dataObject == null) {
			dataObject = new ArrayList<Note>();
		} else
        {
            // Oldest first. Notes with an empty, null or unparsable date come before all dated
            // notes and keep their order among themselves.
            Collections.sort(dataObject, new Comparator<Note>() {

						@Override
						public int compare(Note lhs, Note rhs) {
							Date l = parseNoteDate(lhs.date);
							Date r = parseNoteDate(rhs.date);
							// If lhs has no usable date and rhs has one, this returns -1 and lhs
							// sorts first; two parsed dates fall through to Date.compareTo.
							if (l == null || r == null) {
								return l == null ? (r == null ? 0 : -1) : 1;
							}
							return l.compareTo(r);
						}
					});
		}

		// An empty result hides the whole ListView, footer included, so the email row cannot be
		// reached and the no-result layout shows instead.
		if (!dataObject.isEmpty()) {
			listview.setVisibility(View.VISIBLE);
			ll_no_result.setVisibility(View.GONE);
			noteAdapter = new NoteAdapter(this,
					android.R.layout.simple_list_item_1, dataObject);
			listview.setAdapter(noteAdapter);
		} else {
			listview.setVisibility(View.GONE);
			ll_no_result.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Uses the shared sdf field, so the parse follows the device's default time zone.
	 */
	private Date parseNoteDate(String date) {
		if (date == null || date.trim().length() == 0) {
			return null;
		}
		try {
			return sdf.parse(date);
		} catch (Exception e) {
			// unparsable dates are treated as undated
			return null;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Orientation value 2 is Configuration.ORIENTATION_LANDSCAPE; the keyboard is hidden only
		// when a view in the activity has focus, because its window token comes from that view.
		if (getResources().getConfiguration().orientation == 2
				&& m_activity.getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(m_activity.getCurrentFocus()
					.getWindowToken(), 0);

		}

	}

	@Override
	public void onResume() {
		// Shows again the shared add button that onStop hides whenever this screen leaves the
		// foreground.
		ImageView btn_right = (ImageView) m_activity
				.findViewById(R.id.btn_right);
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setVisibility(View.VISIBLE);
		super.onResume();
		((MainHome_Activity) m_activity).setNotificationLayout(0);
	}

	@Override
	public void onPause() {
		// The notification layout is set to 28 on leaving and back to 0 in onResume and
		// onCreateView.
		super.onPause();
		{
            ((MainHome_Activity) m_activity).setNotificationLayout(28);
		}

	}

	@Override
	public void onStop() {
		super.onStop();

		ImageView btn_right = (ImageView) m_activity
				.findViewById(R.id.btn_right);
		btn_right.setVisibility(View.GONE);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The in-list add button and the header add button share this path, and the new note gets
		// only the user and session IDs.
		case R.id.iv_add_note_btn:
		case R.id.btn_right:
			Bundle b = new Bundle();
			b.putString("USERID", userID);
			b.putString("SESSIONID", sessionID);
			AddNote_Fragment addNote = new AddNote_Fragment();
			addNote.setArguments(b);

			if (((MainHome_Activity) m_activity).util.isTablet) {
				((MainHome_Activity) m_activity).util
						.startTabletDetailsFragment((MainHome_Activity) m_activity,
								addNote, "AddNote_Fragment", true,true);
			} else {
				((MainHome_Activity) m_activity).util.startFragment(
						TakeNote_Fragment.this, addNote, "AddNote_Fragment");
			}

			break;
		case R.id.btn_home:
			((MainHome_Activity) m_activity).toggle();
			break;
		case R.id.ll_shareEmail_Container:

			MyApplication.setGATracking(m_activity, "Session",
					UtilClass.sessionName, "Tap on Email",
					null);

			if (dataObject == null || dataObject.isEmpty()) {
				return;
			}

			try {
				StringBuffer sb = new StringBuffer();

				if (dataObject != null && !dataObject.isEmpty()) {
					String sessionTitle = "";
					String startDateTime = "";
					dbHandler.open();
					// The email is built only when the session is found; without a matching
					// session the tap records the analytics event and sends nothing.
					Session item = dbHandler.getSessionByID(
							((MainHome_Activity) m_activity).util.currentevents.eventID,
							sessionID);
					dbHandler.close();
					// The session start is read by the field sdf and shown in the event's own date
					// format plus HH:mm; a parse failure leaves startDateTime empty.
					SimpleDateFormat sdfDate = new SimpleDateFormat(
							((MainHome_Activity) m_activity).util.currentevents.dateFormat
                                    + " HH:mm");
					if (item != null) {

						sessionTitle = item.title;
						try {
							startDateTime = sdfDate.format(sdf
									.parse(item.startDate + " " + item.startTime));
						} catch (ParseException e1) {
							e1.printStackTrace();
						}

						int size = dataObject.size();
						// This local sdf hides the field for the rest of the block and reads note
						// dates as GMT, while dstf prints them in the device zone; on a device at
						// GMT+2, a stored 09:30 prints as 11:30.
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm");

						sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
						SimpleDateFormat dstf = new SimpleDateFormat(
								((MainHome_Activity) m_activity).util.currentevents.dateFormat
                                        + " HH:mm");
						dstf.setTimeZone(TimeZone.getDefault());
						String date = "";

						// Each note becomes one HTML paragraph: a bold session line, the note
						// text, then its converted date. The dotted rule goes only between
						// paragraphs, so three notes get two rules.
						for (int i = 0; i < size; i++) {
							Note item1 = dataObject.get(i);
							sb.append("<p style=\"font-family:Arial; size:16px;\">");
							sb.append("<strong>");
							sb.append("Session: ");
							sb.append(sessionTitle);

							// The session start is added only when the session has a non-blank
							// start date and start time.
							if (item.startDate != null
									&& item.startDate.trim().length() > 0
									&& item.startTime.trim().length() > 0) {
								sb.append(" - ");
								sb.append(startDateTime);
							}
							sb.append("</strong>");

							sb.append("<br/>");
							sb.append(item1.description);
							sb.append("<br/>");

							if (item1.date != null && item1.date.trim().length() > 0) {

								try {
									// A note date that fails to parse is printed as an empty
									// string, and a note with a blank date gets no date line at
									// all.
									date = dstf.format(sdf.parse(item1.date));
								} catch (ParseException e) {
									e.printStackTrace();
									date = "";
								}

								sb.append(date);
							}

							sb.append("</p>");
							if ((i + 1) != size) {
								sb.append(".............................................................................");
							}
						}

						System.out.println("----NOTE EMAIL----------"
								+ sb.toString());

						// Html.fromHtml turns the built markup into styled text for the mail body;
						// the subject is the event name kept in UtilClass followed by ": Session
						// Notes".
						final Intent emailIntent = new Intent(
								android.content.Intent.ACTION_SEND);
						emailIntent.setType("plain/text");
						emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
								UtilClass.CURRENT_EVENT_NAME_GA +": Session Notes");
						emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
								Html.fromHtml(sb.toString()));
						startActivity(Intent.createChooser(emailIntent,
								"Send mail..."));
					}
				}
			} catch (ActivityNotFoundException ex) {
				// Reached when no installed app can handle the chooser's send intent.
				Toast.makeText(m_activity, R.string.no_email_client,
						Toast.LENGTH_SHORT).show();
			}

			break;
		default:
			break;
		}

	}

	/**
	 * Colours the footer's email title and icon from the event branding, and gives the resources
	 * title the header bar colour with white text.
	 */
	@Override
	public void branding(View view) {
		((TextView) view.findViewById(R.id.tv_shareEmail_title))
				.setTextColor(((MainHome_Activity) m_activity).util.currentevents.Branding
						.getFont());
		((TextView) view.findViewById(R.id.tv_sessioninfo_resources_title))
				.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding
						.getHeaderBar());

		((TextView) view.findViewById(R.id.tv_sessioninfo_resources_title))
				.setTextColor(Color.WHITE);

		((ImageView) view.findViewById(R.id.iv_icon_email))
				.setColorFilter(((MainHome_Activity) m_activity).util.currentevents.Branding
						.getIconback());

	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Sets the base Fragment's private mChildFragmentManager to null after detaching; a
		// missing or inaccessible field is rethrown as a RuntimeException.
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
