/*
 * Shows one conference paper: its number, title, time, parent session, track, session type, HTML
 * abstract and sorted author list, and lets the user bookmark it. onCreateView reads the paper and
 * session ids from the fragment arguments. When an event is loaded, downloaddata checks that the
 * paper exists and initialize pulls everything from the activity's database handler and fills the
 * views. The bookmark toggle in onClick changes the local bookmark table first, then sends the
 * change to the server through BookmarkNew_Task, whose reply can delete the local bookmark again.
 * The paper field filled by initialize is what onClick relies on, so bookmark taps before a
 * successful load do nothing.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.MailTo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.BookmarkNew_Task;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.models.AppSettings;
import ws.e2m.main.models.Author;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.MasterType;
import ws.e2m.main.models.Paper;
import ws.e2m.main.models.PaperAuthor;
import ws.e2m.main.models.Session;
import ws.e2m.main.parser.ParseBookmarkNew;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class PaperDetails_Fragment extends Fragment implements OnClickListener, ChangeBrand {
	ImageView homebtn;
	TextView txt_topHeading;
	ImageView iv_bookmark;
	TextView tv_bkmrk;
	LinearLayout ll_paper_bkmrk;
	MainHome_Activity activity;
	WebView tv_description;
	LinearLayout author_list_view;
	/**
	 * Stays null when the PAPERID argument is absent or empty, and downloaddata and initialize
	 * then load nothing for the paper.
	 */
	String paperID = null;
	/**
	 * Null means no session was passed; initialize then falls back to the first session the paper
	 * belongs to and stores that id here.
	 */
	String sessionID = null;
	TextView tv_paperName;
	TextView tv_trackName;
	TextView tv_subtrackName;
	TextView tv_session_schedule;
	TextView tv_session_location;
	TextView tv_sessionType;
	/**
	 * Set only by initialize; onClick ignores bookmark taps while it is null.
	 */
	Paper paper;
	TextView tv_session_time;
	/**
	 * Saved in onAttach so onCreateView can reach the host before it calls getActivity.
	 */
	Activity m_activity;
	private Animation animZoomout;
	/**
	 * When null, the bookmark code falls back to the bundled drawables and strings; when set, its
	 * image paths and labels replace them.
	 */
	AppSettings mAppSettings;
	ImageLoader imageLoader;
	LinearLayout paper_detail_container;
	LinearLayout paper_author_container;
	/**
	 * Built once in onCreate and reused for every author photo row.
	 */
	DisplayImageOptions options;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		m_activity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Author photos fall back to the no_speaker_attende drawable for empty or failed URIs, are
		// cached in memory and on disk, downsampled by powers of two, decoded as RGB_565 and faded
		// in over 300 ms.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.no_speaker_attende).showImageOnFail(R.drawable.no_speaker_attende).cacheOnDisk(true).cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
		imageLoader = ImageLoader.getInstance();
	}

	/**
	 * Becomes true only when the COMINGFROM argument is exactly "AuthorDetails".
	 */
	private boolean isComingFromAuthorDetails = false;

	/**
	 * Inflates the layout, wires the activity's header button and title, sets up link and
	 * certificate handling for the abstract WebView and reads the arguments. Data loading and
	 * branding run only when the activity has a current event with a non-empty id.
	 */
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());
		View v = inflater.inflate(R.layout.fragment_paperdetails, container, false);
		activity = (MainHome_Activity) getActivity();
		// The home button lives in the activity's layout, not this fragment's, so its visibility
		// follows the global side-menu flag and its clicks come back to this fragment's onClick.
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		if (UtilClass.isShowSlidingSideMenu) {
			homebtn.setVisibility(View.VISIBLE);
		}
		else {
			homebtn.setVisibility(View.GONE);
		}
		homebtn.setOnClickListener(this);

		txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		txt_topHeading.setText("Paper Info");

		iv_bookmark = (ImageView) v.findViewById(R.id.iv_bkmrk);
		iv_bookmark.setVisibility(View.VISIBLE);
		iv_bookmark.setOnClickListener(this);
		tv_bkmrk = (TextView) v.findViewById(R.id.tv_bkmrk);
		ll_paper_bkmrk = (LinearLayout) v.findViewById(R.id.ll_paper_bkmrk);
		ll_paper_bkmrk.setOnClickListener(this);
		RelativeLayout rlmaindetails = (RelativeLayout) v.findViewById(R.id.rl_main_paper_details);
		activity.setBackground(rlmaindetails);

		animZoomout = AnimationUtils.loadAnimation((MainHome_Activity) getActivity(), R.anim.zoomout);

		tv_session_time = (TextView) v.findViewById(R.id.tv_session_time);
		tv_paperName = (TextView) v.findViewById(R.id.tv_paperName);
		tv_trackName = (TextView) v.findViewById(R.id.tv_session_track);
		tv_session_schedule = (TextView) v.findViewById(R.id.tv_session_schedule);
		tv_session_location = (TextView) v.findViewById(R.id.tv_session_location);
		tv_sessionType = (TextView) v.findViewById(R.id.tv_sessioninfo_type);

		paper_detail_container = (LinearLayout) v.findViewById(R.id.paper_detail_container);
		tv_description = (WebView) v.findViewById(R.id.tv_description);
		// Web links leave the app, mailto and tel links become intents, and certificate errors
		// always cancel the load.
		tv_description.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
				final Dialog d = new Dialog(getActivity());
				d.requestWindowFeature(Window.FEATURE_NO_TITLE);
				d.setContentView(R.layout.custom_alert_dialog);

				TextView text_cancel = (TextView) d.findViewById(R.id.tv_cancel);
				TextView text_yes = (TextView) d.findViewById(R.id.tv_yes);
				TextView text_appName = (TextView) d.findViewById(R.id.tv_app_name);
				TextView text_msg = (TextView) d.findViewById(R.id.tv_message);

				// The dialog's texts and separator take the event's branding font colour.
				text_cancel.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
				text_yes.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
				text_appName.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
				View view1 = d.findViewById(R.id.v_sep);
				view1.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
				text_yes.setEnabled(true);
				String message = "SSL Certificate error.";
				switch (error.getPrimaryError()) {
					case SslError.SSL_UNTRUSTED:
						message = "The certificate authority is not trusted.";
						break;
					case SslError.SSL_EXPIRED:
						message = "The certificate has expired.";
						break;
					case SslError.SSL_IDMISMATCH:
						message = "The certificate Hostname mismatch.";
						break;
					case SslError.SSL_NOTYETVALID:
						message = "The certificate is not yet valid.";
						break;
				}
				message += " The page cannot be loaded.";

				text_msg.setText(message);
				text_yes.setText("OK");
				text_cancel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						handler.cancel();
						d.dismiss();
					}
				});

				text_yes.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						handler.cancel();
						d.dismiss();
					}
				});
				if (!d.isShowing())
					d.show();

			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					return true;
				}
				else if (url.startsWith("mailto:")) {
					android.app.Activity activity = getActivity();
					if (activity != null) {
						MailTo mt = MailTo.parse(url);
						// MailTo splits the link into recipient, subject, body and cc, which
						// util.newEmailIntent turns into an email intent; a missing mail app is
						// only logged.
						Intent i = ((MainHome_Activity) getActivity()).util.newEmailIntent(activity, mt.getTo(), mt.getSubject(), mt.getBody(), mt.getCc());
						try {
							activity.startActivity(i);
						} catch (ActivityNotFoundException e) {
							Log.e("PaperDetails_Fragment", "No email app available", e);
						}
						// The abstract is reloaded after the mail link is handed off.
						view.reload();
						return true;
					}
				}
				else if (url.startsWith("tel:")) {
					// ACTION_DIAL only fills in the dialer; it does not place the call.
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
					startActivity(intent);
					return true;
				}
				return false;
			}

		});
		// A transparent background lets the fragment's branded background show behind the
		// abstract.
		tv_description.setBackgroundColor(Color.TRANSPARENT);
		tv_description.setLayerType(View.LAYER_TYPE_NONE, null);
		WebSettings settings = tv_description.getSettings();
		// The abstract is later loaded with loadDataWithBaseURL as utf-8, which matches this
		// default.
		settings.setDefaultTextEncodingName("utf-8");

		paper_author_container = (LinearLayout) v.findViewById(R.id.paper_author_container);
		author_list_view = (LinearLayout) v.findViewById(R.id.author_list_view);

		// Empty strings are treated like missing keys, so paperID and sessionID stay null rather
		// than holding "".
		Bundle bundle = getArguments();
		if (bundle != null) {
			if (bundle.containsKey("PAPERID")) {
				if (bundle.getString("PAPERID") != null && bundle.getString("PAPERID").length() > 0) {
					paperID = bundle.getString("PAPERID");
				}
			}
			if (bundle.containsKey("SESSIONID")) {
				if (bundle.getString("SESSIONID") != null && bundle.getString("SESSIONID").length() > 0) {
					sessionID = bundle.getString("SESSIONID");
				}
			}
			if (bundle.containsKey("COMINGFROM")) {
				if (bundle.getString("COMINGFROM") != null && bundle.getString("COMINGFROM").length() > 0 && bundle.getString("COMINGFROM").equals("AuthorDetails")) {
					isComingFromAuthorDetails = true;
				}
			}
		}

		// Without a current event there is no event id for the queries, so the views stay empty
		// and unbranded.
		if (activity.util.currentevents != null && activity.util.currentevents.eventID.length() > 0) {
			downloaddata();
			branding(v);
		}
		return v;
	}

	/**
	 * Confirms that the paper exists for the current event before initialize runs; otherwise only
	 * a toast is shown. Both abstract branches run initialize, which itself shows the abstract
	 * section only when the text is non-blank.
	 */
	void downloaddata() {
		if (paperID != null) {
			// The handler is opened and closed around this single lookup; initialize opens it
			// again for its own queries.
			activity.databaseHandler.open();
			Paper paper = activity.databaseHandler.getPaperByPaperID(activity.util.currentevents.eventID, paperID);
			activity.databaseHandler.close();
			if (paper != null) {
				if (paper.Abstract.trim().length() > 0) {
					initialize();
				}
				else {

					initialize();

				}
			}
			else {
				Toast.makeText(getActivity(), "Paper description does not exists", Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Gathers session, parent track, session type, paper, authors and bookmark state inside one
	 * open database block, then fills the views after it. If any query throws, the catch drops the
	 * exception and the rendering below still runs with whatever was loaded.
	 */
	void initialize() {
		author_list_view.removeAllViews();// Clear old values
		Session session = null;
		Session subTrack = null;
		ArrayList<Author> authorlist = null;
		if (paperID != null) {
			try {
				activity.databaseHandler.open();

				if (sessionID == null) {
					ArrayList<Session> sessions = activity.databaseHandler.getSessionAssociatedWithPaper(activity.util.currentevents.eventID, paperID);
					if (sessions != null && !sessions.isEmpty()) {
						// no session was passed in, use the first one the paper belongs to
						sessionID = sessions.get(0).instanceId;
					}
				}

				if (sessionID != null) {
					session = activity.databaseHandler.getSessionByID(activity.util.currentevents.eventID, sessionID);

					if (session != null) {
						// The session's parentID names another session row, which is used as the
						// track; a missing parent leaves subTrack null and the track line
						// untouched.
						subTrack = activity.databaseHandler.getSessionByID(activity.util.currentevents.eventID, session.parentID);

						// Make dynamic session type
						ArrayList<MasterType> masterTypes = activity.databaseHandler.getMasterTypeByEntityID(activity.util.currentevents.eventID, "2");
						if (masterTypes != null && !masterTypes.isEmpty()) {
							for (MasterType masterType : masterTypes) {
								if (masterType.ID.equalsIgnoreCase(session.type)) {
									session.typeName = masterType.Name;
									break;
								}
							}
						}
					}
				}

				// Assigns the field rather than a local, so onClick can bookmark this paper later.
				paper = activity.databaseHandler.getPaperByPaperID(activity.util.currentevents.eventID, paperID);
				if (paper != null) {
					// Authors are looked up only when the paper lists author ids; the rows
					// themselves come from the paper-author join table.
					if (paper.AuthorIDs != null && paper.AuthorIDs.trim().length() > 0) {
						ArrayList<PaperAuthor> paperAuthors = activity.databaseHandler.getPaperAuthorByPaperID(activity.util.currentevents.eventID, paper.PaperID);
						ArrayList<MasterType> masterTypes = activity.databaseHandler.getMasterTypeByEntityID(activity.util.currentevents.eventID, "37");
						if (paperAuthors != null && !paperAuthors.isEmpty()) {
							authorlist = new ArrayList<Author>();
							for (PaperAuthor paperAuthor : paperAuthors) {
								// Author ids that do not resolve to an author are skipped. Each
								// found author takes its displayOrder from the join row and its
								// AuthorType name from the entity "37" master type whose ID
								// matches AuthorTypeID; without a match AuthorType keeps its
								// loaded value.
								Author author = activity.databaseHandler.getAuthorByAuthorID(paperAuthor.eventID, paperAuthor.AuthorID);
								if (author != null) {
									author.displayOrder = paperAuthor.displayOrder;
									if (masterTypes != null && !masterTypes.isEmpty()) {
										for (MasterType masterType : masterTypes) {
											if (masterType.ID.equalsIgnoreCase(paperAuthor.AuthorTypeID)) {
												author.AuthorType = masterType.Name;
												author.AuthorTypeID = paperAuthor.AuthorTypeID;
												break;
											}
										}
									}
									authorlist.add(author);
								}
							}
						}

					}
				}

				// The stored bookmark state picks the icon and label. A bookmarked paper shows the
				// offset image and name from mAppSettings, or else bookmarkbig with the
				// UnBookmarked string. An unbookmarked one shows the plain image and name, or else
				// bookmarkbig_deselect with the Bookmarked string.
				boolean getBookmark = activity.databaseHandler.getBookmarkByEntityIDInstanceID(activity.util.currentevents.eventID, "38", activity.util.user.userID, paper.PaperID);
				if (getBookmark) {
					if (mAppSettings != null) {
						if (!(UtilClass.isNullOrBlank(mAppSettings.OffsetImageURL))) {
							iv_bookmark.setVisibility(View.VISIBLE);
							// The settings values are file paths, decoded here with
							// BitmapFactory.decodeFile.
							iv_bookmark.setImageBitmap(BitmapFactory.decodeFile(mAppSettings.OffsetImageURL));
							iv_bookmark.setColorFilter(activity.util.currentevents.Branding.getIconback());
						}
						else {
							iv_bookmark.setVisibility(View.GONE);
						}
						if (!(UtilClass.isNullOrBlank(mAppSettings.isOffsetName))) {
							tv_bkmrk.setVisibility(View.VISIBLE);
							tv_bkmrk.setText(mAppSettings.isOffsetName);
						}
						else {
							tv_bkmrk.setVisibility(View.GONE);
						}
					}
					else {
						iv_bookmark.setImageResource(R.drawable.bookmarkbig);
						iv_bookmark.setColorFilter(activity.util.currentevents.Branding.getIconback());
						tv_bkmrk.setText(getString(R.string.UnBookmarked));
					}
					iv_bookmark.setContentDescription(activity.getResources().getString(R.string.talkback_bookmark_message_removed));
				}
				else {
					if (mAppSettings != null) {
						if (!(UtilClass.isNullOrBlank(mAppSettings.imageUrl))) {
							iv_bookmark.setVisibility(View.VISIBLE);
							iv_bookmark.setImageBitmap(BitmapFactory.decodeFile(mAppSettings.imageUrl));
						}
						else {
							iv_bookmark.setVisibility(View.GONE);
						}
						iv_bookmark.setColorFilter(activity.util.currentevents.Branding.getIconback());
						if (!(UtilClass.isNullOrBlank(mAppSettings.name))) {
							tv_bkmrk.setVisibility(View.VISIBLE);
							tv_bkmrk.setText(mAppSettings.name);
						}
						else {
							tv_bkmrk.setVisibility(View.GONE);
						}
					}
					else {
						iv_bookmark.setImageResource(R.drawable.bookmarkbig_deselect);
						iv_bookmark.setColorFilter(activity.util.currentevents.Branding.getIconback());
						tv_bkmrk.setText(getString(R.string.Bookmarked));
					}
					iv_bookmark.setContentDescription(activity.getResources().getString(R.string.talkback_bookmark_message_added));
				}
				activity.databaseHandler.close();
			}
			catch (Exception e) {
			}
		}

		// Each session line is shown only when its value is present; lines without a value keep
		// the visibility set in the layout.
		if (session != null) {
			if (session.location != null && session.location.trim().length() > 0) {
				tv_session_location.setVisibility(View.VISIBLE);
				tv_session_location.setText(session.location);
			}
			if (subTrack != null) {
				// A blank track title, or "no-Track" in any letter case, hides the track line.
				if (!UtilClass.isNullOrBlank(subTrack.title) && !subTrack.title.equalsIgnoreCase("no-Track")) {
					tv_trackName.setVisibility(View.VISIBLE);
					tv_trackName.setText("Track: " + subTrack.title);
				}
				else {
					tv_trackName.setVisibility(View.GONE);
				}
			}

			tv_session_schedule.setVisibility(View.VISIBLE);
			tv_session_schedule.setText("Schedule: " + session.title);

			if (session.typeName != null && session.typeName.trim().length() > 0) {
				tv_sessionType.setVisibility(View.VISIBLE);
				tv_sessionType.setText(session.typeName);
			}
		}
		if (paper != null) {

			// For example, a session start rendered by util.displayDate as D, with StartTime
			// "09:00" and EndTime "09:30", gives "D 09:00 - 09:30". With only EndTime it gives "D
			// 09:30", and with no session the date part is empty.
			String dateTime = "";
			if (session != null) {
				dateTime = ((MainHome_Activity) getActivity()).util.displayDate(session.startDate) + " ";
			}
			// Session startdate + paper starttime (followed by endtime)
			String time = "";
			if (paper.StartTime != null && paper.StartTime.trim().length() > 0) {
				time = time + paper.StartTime;
			}
			if (paper.EndTime != null && paper.EndTime.trim().length() > 0) {
				if (time.length() > 0) {
					time = time + " - ";
				}
				time = time + paper.EndTime;
			}

			tv_session_time.setVisibility(View.VISIBLE);
			tv_session_time.setText(dateTime + time);

			// PaperNumber "P12" with title "Deep nets" produces "P12 Deep nets"; PaperName is used
			// only when PaperTitle is blank.
			String id = "";
			if (paper.PaperNumber != null && paper.PaperNumber.trim().length() > 0) {
				id = paper.PaperNumber + " ";
			}
			if (paper.PaperTitle != null && paper.PaperTitle.trim().length() > 0) {
				tv_paperName.setText(id + paper.PaperTitle);// Paper Title if present
			}
			else {
				tv_paperName.setText(id + paper.PaperName);// else Paper Name
			}
			if (paper.Abstract != null && paper.Abstract.trim().length() > 0) {
				paper_detail_container.setVisibility(View.VISIBLE);
				// A null base URL loads the abstract as standalone HTML, and its links still go
				// through the WebViewClient set up in onCreateView.
				tv_description.loadDataWithBaseURL(null, paper.Abstract, "text/html", "utf-8", null);
			}
		}
		// Authors Validation
		author_list_view.removeAllViews();// Clear old values
		if (authorlist != null && !authorlist.isEmpty()) {
			// Sorts by numeric displayOrder ascending, then by LastName.
			Collections.sort(authorlist, new Comparator<Author>() {

				@Override
				public int compare(Author lhs, Author rhs) {
					// Blank orders count as 0. For example, orders "2" and "5" give 2 - 5 = -3, so
					// the first author sorts earlier, while "3" and "3" fall back to comparing
					// LastName. A non-numeric order leaves that side, and any side not yet parsed,
					// at 0. A failing LastName comparison returns the zero result, meaning equal.
					int d = 0, e = 0;
					try {
						if (lhs.displayOrder.trim().length() > 0) {
							d = Integer.parseInt(lhs.displayOrder);
						}
						if (rhs.displayOrder.trim().length() > 0) {
							e = Integer.parseInt(rhs.displayOrder);
						}

					}
					catch (NumberFormatException e1) {
						e1.printStackTrace();
					}

					int result = d - e;// ascending display order
					if (result == 0) {
						try {
							// logic for last name
							// ascending order
							return lhs.LastName.compareTo(rhs.LastName);
						}
						catch (Exception e1) {
							e1.printStackTrace();
						}
					}

					return result;
				}
			});
			// The author section becomes visible only when at least one author resolved.
			paper_author_container.setVisibility(View.VISIBLE);
			for (final Author author : authorlist) {
				LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View convertView = vi.inflate(R.layout.row_author, null);
				// The tag carries the Author so the row's click handler can read its AuthorID.
				convertView.setTag(author);
				TextView tv_authName = (TextView) convertView.findViewById(R.id.tv_authorName);
				TextView tv_company = (TextView) convertView.findViewById(R.id.tv_company);
				TextView tv_designation = (TextView) convertView.findViewById(R.id.tv_Designation);
				ImageView iv_bookmrk = (ImageView) convertView.findViewById(R.id.iv_bookmrk);
				final TextView txt_noimg = (TextView) convertView.findViewById(R.id.txt_noimg);
				final ImageView iv_authorimage = (ImageView) convertView.findViewById(R.id.iv_authorimage);
				final ProgressBar spinner = (ProgressBar) convertView.findViewById(R.id.loading);
				final LinearLayout ll_loading = (LinearLayout) convertView.findViewById(R.id.ll_loading);
				GradientDrawable shape = new GradientDrawable();
				// A large corner radius rounds the initials placeholder, and its fill is the
				// event's icon background colour.
				shape.setCornerRadius(270);
				shape.setColor(activity.util.currentevents.Branding.getIconback());
				txt_noimg.setBackground(shape);
				// The initials placeholder and the row's bookmark icon both start hidden; the
				// placeholder appears only when there is no image URL or loading fails.
				txt_noimg.setVisibility(View.GONE);
				iv_bookmrk.setVisibility(View.GONE);

				String name = "";
				if (author.Salutation != null && author.Salutation.length() > 0) {
					name = author.Salutation + " ";
				}
				// Salutation "Dr", FirstName "A" and LastName "B" give "Dr A B"; without a
				// salutation the result is "A B".
				name = name + author.FirstName + " " + author.LastName;
				txt_noimg.setText(UtilClass.manipulateStringNoImage(author.FirstName, author.LastName));
				tv_authName.setText(name);
				tv_authName.setTextColor(activity.util.currentevents.Branding.getFont());
				if (author.Designation != null && author.Designation.trim().length() > 0) {
					tv_designation.setVisibility(View.VISIBLE);
					tv_designation.setText(author.AuthorType);
				}
				else {
					tv_designation.setVisibility(View.GONE);
				}

				if (author.Company != null && author.Company.trim().length() > 0) {
					tv_company.setVisibility(View.VISIBLE);
					tv_company.setText(author.Company);
				}
				else {
					tv_company.setVisibility(View.GONE);
				}

				if (!UtilClass.isNullOrBlank(author.ImageURL)) {
					if (imageLoader != null) {

						// The spinner row replaces the photo while it downloads; on success the
						// photo is shown, and on failure the initials placeholder is shown
						// instead.
						imageLoader.displayImage(author.ImageURL, iv_authorimage, options, new SimpleImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri, View view) {
								spinner.setVisibility(View.VISIBLE);
								ll_loading.setVisibility(View.VISIBLE);
								iv_authorimage.setVisibility(View.GONE);
							}

							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
								spinner.setVisibility(View.GONE);
								ll_loading.setVisibility(View.GONE);
								iv_authorimage.setVisibility(View.GONE);
								txt_noimg.setVisibility(View.VISIBLE);
							}

							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								spinner.setVisibility(View.GONE);
								ll_loading.setVisibility(View.GONE);
								iv_authorimage.setVisibility(View.VISIBLE);

							}
						}, new ImageLoadingProgressListener() {
							@Override
							public void onProgressUpdate(String imageUri, View view, int current, int total) {
								// For example, 512 of 2048 gives round(25.0) = 25 percent.
								spinner.setProgress(Math.round(100.0f * current / total));
							}
						});
					}
				}
				else {
					// With no image URL nothing is requested and the initials show at once.
					iv_authorimage.setVisibility(View.GONE);
					ll_loading.setVisibility(View.GONE);
					txt_noimg.setVisibility(View.VISIBLE);
				}

				convertView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Opens the author's details with COMINGFROM "PaperDetails". Tablets go
						// through startTabletDetailsFragment, and other devices through
						// startFragment with this fragment as the caller.
						Bundle bundle = new Bundle();
						bundle.putString("AUTHORID", ((Author) convertView.getTag()).AuthorID);
						bundle.putString("COMINGFROM", "PaperDetails");
						AuthorDetails_Fragment mAuthorDetails_Fragment = new AuthorDetails_Fragment();
						mAuthorDetails_Fragment.setArguments(bundle);
						if (activity.util.isTablet) {
							activity.util.startTabletDetailsFragment((MainHome_Activity) getActivity(), mAuthorDetails_Fragment, "AuthorDetails_Fragment", true, true);
						}
						else {
							activity.util.startFragment(PaperDetails_Fragment.this, mAuthorDetails_Fragment, "AuthorDetails_Fragment", true);
						}

					}
				});
				author_list_view.addView(convertView);
			}
		}

	}

	@Override
	public void branding(View currentview) {
		// The same id is looked up in two trees: this fragment's view and the activity's window.
		RelativeLayout all_below_title = (RelativeLayout) currentview.findViewById(R.id.include_header);
		all_below_title.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		RelativeLayout headerlayout = (RelativeLayout) getActivity().findViewById(R.id.include_header);
		headerlayout.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());

		tv_paperName.setTextColor(activity.util.currentevents.Branding.getFont());
		TextView tv_description_title = (TextView) currentview.findViewById(R.id.tv_description_title);
		tv_description_title.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());
		TextView tv_author_list_title = (TextView) currentview.findViewById(R.id.tv_author_list_title);
		tv_author_list_title.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());

	}

	@Override
	public void onDetach() {
		super.onDetach();

		try {
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		}
		catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		}
		catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {

			// Asks the host activity to toggle its side menu.
			case R.id.btn_home:
				((MainHome_Activity) m_activity).toggle();
				break;

			case R.id.iv_bkmrk:

				// Nothing happens until initialize has loaded the paper, and without a network
				// only a toast is shown.
				if (paper != null) {
					if (UtilClass.isNetworkAvailable(getActivity())) {
						String token = null;
						// The access token is read only for a user with a non-blank id; otherwise
						// null is passed to the task.
						if (((MainHome_Activity) getActivity()).util.user != null && ((MainHome_Activity) getActivity()).util.user.userID.trim().length() > 0) {
							token = ((MainHome_Activity) getActivity()).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
						}
						// Without a user the tap is ignored before any local change is made.
						if (activity.util.user == null) {
							break;
						}

						// The local toggle runs first so the icon updates at once. An existing
						// bookmark is deleted and the unbookmarked look is shown; otherwise one is
						// inserted and the bookmarked look is shown, each with the zoom-out
						// animation.
						if (activity.databaseHandler.getBookmarkByEntityIDInstanceID(activity.util.currentevents.eventID, "38", activity.util.user.userID, paper.PaperID)) {
							activity.databaseHandler.deleteBookmark(activity.util.currentevents.eventID, "38", activity.util.user.userID, paper.PaperID);

							if (mAppSettings != null) {

								if (!(UtilClass.isNullOrBlank(mAppSettings.imageUrl))) {
									iv_bookmark.setVisibility(View.VISIBLE);
									iv_bookmark.setImageBitmap(BitmapFactory.decodeFile(mAppSettings.imageUrl));
								}
								else {
									iv_bookmark.setVisibility(View.GONE);
								}

								iv_bookmark.setColorFilter(activity.util.currentevents.Branding.getIconback());

								if (!(UtilClass.isNullOrBlank(mAppSettings.name))) {
									tv_bkmrk.setVisibility(View.VISIBLE);
									tv_bkmrk.setText(mAppSettings.name);
								}
								else {
									tv_bkmrk.setVisibility(View.GONE);
								}
							}
							else {
								iv_bookmark.setImageResource(R.drawable.bookmarkbig_deselect);
								iv_bookmark.setColorFilter(activity.util.currentevents.Branding.getIconback());
								tv_bkmrk.setText(getString(R.string.Bookmarked));
							}
							iv_bookmark.startAnimation(animZoomout);

							getActivity().getResources().getString(R.string.bookmark_message_removed);
							iv_bookmark.setContentDescription(activity.getResources().getString(R.string.talkback_bookmark_message_added));
						}
						else {
							activity.databaseHandler.insertBookmark(activity.util.currentevents.eventID, "38", paper.PaperID, activity.util.user.userID);

							if (mAppSettings != null) {

								if (!(UtilClass.isNullOrBlank(mAppSettings.OffsetImageURL))) {
									iv_bookmark.setVisibility(View.VISIBLE);
									iv_bookmark.setImageBitmap(BitmapFactory.decodeFile(mAppSettings.OffsetImageURL));
								}
								else {
									iv_bookmark.setVisibility(View.GONE);
								}

								if (!(UtilClass.isNullOrBlank(mAppSettings.isOffsetName))) {
									tv_bkmrk.setVisibility(View.VISIBLE);
									tv_bkmrk.setText(mAppSettings.isOffsetName);
								}
								else {
									tv_bkmrk.setVisibility(View.GONE);
								}
							}
							else {
								iv_bookmark.setImageResource(R.drawable.bookmarkbig);
								tv_bkmrk.setText(getString(R.string.UnBookmarked));
							}
							iv_bookmark.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
							iv_bookmark.startAnimation(animZoomout);

							getActivity().getResources().getString(R.string.bookmark_message_added);

							iv_bookmark.setContentDescription(activity.getResources().getString(R.string.talkback_bookmark_message_removed));

						}
						// Sends event id, user id, paper id and entity "38", and handles the reply
						// only while the fragment is still added. Status 1 is tracked as a new
						// bookmark, while status 2 is tracked as a removal and deletes the local
						// bookmark again. A zero, negative or blank status shows the server
						// message, if any, and leaves the local change in place.
						new BookmarkNew_Task(getActivity(), token, new CompleteTask() {

							@Override
							public void completeTask(Object em) {
								if (isAdded()) {
									if (em instanceof ParseBookmarkNew) {
										ParseBookmarkNew parseBookmark = (ParseBookmarkNew) em;

										if (!(UtilClass.isNullOrBlank(parseBookmark.statusCode))) {
											int status = Integer.parseInt(parseBookmark.statusCode);
											if (status > 0) {
												try {
													activity.databaseHandler.open();
													if (status == 1) {
														MyApplication.setGATracking(getActivity(), "Paper", paper.PaperName, "Bookmark a Paper", null);
													}
													else if (status == 2) {
														MyApplication.setGATracking(getActivity(), "Paper", paper.PaperName, "Removed Bookmark a Paper", null);
														activity.databaseHandler.deleteBookmark(activity.util.currentevents.eventID, "38", activity.util.user.userID, paper.PaperID);
													}
												}
												catch (SQLException e) {
													e.printStackTrace();
												}
												finally {
													// Closes the handler whether or not the delete
													// threw.
													if (activity.databaseHandler != null) {
														activity.databaseHandler.close();
													}
												}
											}
											else {
												if (parseBookmark.message != null && parseBookmark.message.trim().length() > 0) {
													Toast.makeText(getActivity(), parseBookmark.message, Toast.LENGTH_SHORT).show();
												}
											}
										}
										else {
											if (parseBookmark.message != null && parseBookmark.message.trim().length() > 0) {
												Toast.makeText(getActivity(), parseBookmark.message, Toast.LENGTH_SHORT).show();
											}
										}

									}
								}
							}
						}).execute(activity.util.currentevents.eventID, activity.util.user.userID, paper.PaperID, "38");
					}
					else {
						// error msg
						Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
					}

				}

				break;
		}
	}

}
