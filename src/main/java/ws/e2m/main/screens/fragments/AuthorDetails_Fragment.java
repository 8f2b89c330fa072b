/*
 * Shows the details of one author for the current event. Arguments supply the author ID, session
 * ID and origin, and the author and their papers are read through the host activity's database
 * handler. The screen fills in the name, designation, company, photo or initials badge, an HTML
 * profile in a WebView, and a sorted list of paper rows. A bookmark tap updates the local bookmark
 * table and icon first, then sends BookmarkNew_Task, whose reply can log the change or delete the
 * local row again. Paper rows open PaperDetails_Fragment and the photo opens ForumImageFragment.
 * Loading and branding only run when the host activity has a current event with a nonempty event
 * ID.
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
import androidx.fragment.app.FragmentManager;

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
import ws.e2m.main.models.Paper;
import ws.e2m.main.parser.ParseBookmarkNew;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * Listens for taps on the home button, the bookmark icon and the author photo, and applies event
 * colours through branding(View) from ChangeBrand.
 */
public class AuthorDetails_Fragment extends Fragment implements OnClickListener, ChangeBrand {

	/**
	 * Set in onAttach only when the attached context is an Activity, then cast to
	 * MainHome_Activity for font scaling and the home toggle.
	 */
	Activity m_activity;
	TextView tv_authorName, tv_Designation, tv_company,tv_bkmrk;
	TextView txt_noimg;
	WebView tv_description;
	LinearLayout author_detail_container;
	LinearLayout author_paper_container;
	ImageView iv_authorimage;
	LinearLayout ll_loading;
	DisplayImageOptions options;
	ImageLoader imageLoader;
	ProgressBar spinner;
	/**
	 * Both IDs stay null unless the arguments hold nonempty strings. With a null authorID,
	 * initialize only clears the paper list.
	 */
	String authorID = null;
	String sessionID = null;
	/**
	 * When non-null, its file paths and labels replace the default bookmark drawables and strings.
	 * OffsetImageURL and isOffsetName give the bookmarked look, imageUrl and name the unbookmarked
	 * one.
	 */
	AppSettings mAppSettings;
    LinearLayout ll_author_bkmrk;
    private Animation animZoomout;
    LinearLayout paper_list_view;
    ImageView homebtn;
	/**
	 * Same host as m_activity, fetched again in onCreateView. Its databaseHandler,
	 * util.currentevents and util.user feed every load and bookmark step.
	 */
	MainHome_Activity activity;
	ImageView iv_bookmark;
	TextView txt_topHeading;
	/**
	 * Becomes true only when the COMINGFROM argument equals "PaperDetails".
	 */
	private boolean isComingFromPaperDetails = false;

	/**
	 * Null until initialize finds the author. The bookmark and photo handlers in onClick do
	 * nothing while it is null.
	 */
	Author author;
	/**
	 * Keeps the context only when it is an Activity; any other context leaves m_activity null.
	 */
	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		if (activity instanceof Activity)
			m_activity = (Activity) activity;
	}

	/**
	 * Builds the image options once per fragment instance. Empty URIs and failures show the same
	 * placeholder, results are cached in memory and on disk, and images are downsampled by powers
	 * of two. RGB_565 uses 2 bytes per pixel instead of 4, EXIF orientation is honoured, and
	 * images fade in over 300 ms.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.no_speaker_attende)
				.showImageOnFail(R.drawable.no_speaker_attende)
				.cacheOnDisk(true)
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300))
				.build();
		imageLoader = ImageLoader.getInstance();
	}

	/**
	 * Views are looked up before initialize and branding run, because both write into these
	 * fields. The home button and top heading belong to the activity's layout, not to rootView.
	 */
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		((MainHome_Activity) m_activity).adjustFontScale(((MainHome_Activity) m_activity).getResources().getConfiguration());
		View rootView = inflater.inflate(R.layout.fragment_authordetails, container, false);
		activity = (MainHome_Activity) getActivity();
		UtilClass.setupUIAutoCloseOnSoftKeyBoardBackgroundTouch(m_activity,rootView);

		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		// The home button shows only while the sliding side menu flag is set. Its tap toggles the
		// activity's menu through onClick.
		if (UtilClass.isShowSlidingSideMenu)
			homebtn.setVisibility(View.VISIBLE);
		else
			homebtn.setVisibility(View.GONE);
		homebtn.setOnClickListener(this);
		txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		txt_topHeading.setText("Author Info");

		// Two bookmark icons exist in the layout. Only iv_bkmrk is shown and wired to onClick.
		rootView.findViewById(R.id.iv_bookmrk).setVisibility(View.GONE);
		iv_bookmark = (ImageView) rootView.findViewById(R.id.iv_bkmrk);
		iv_bookmark.setVisibility(View.VISIBLE);
		iv_bookmark.setOnClickListener(this);
		tv_bkmrk = (TextView)rootView.findViewById(R.id.tv_bkmrk);

		ll_author_bkmrk = (LinearLayout) rootView.findViewById(R.id.ll_author_bkmrk);
		ll_author_bkmrk.setOnClickListener(this);
		RelativeLayout rl_main_authordetails = (RelativeLayout) rootView.findViewById(R.id.rl_main_author_details);
		activity.setBackground(rl_main_authordetails);
		animZoomout = AnimationUtils.loadAnimation((MainHome_Activity) getActivity(), R.anim.zoomout);
		rootView.findViewById(R.id.view_row_author).setVisibility(View.GONE);
		ll_loading = (LinearLayout) rootView.findViewById(R.id.ll_loading);
		iv_authorimage = (ImageView) rootView.findViewById(R.id.iv_authorimage);
		iv_authorimage.setOnClickListener(this);
		iv_authorimage.setContentDescription("Profile image");
		spinner = (ProgressBar) rootView.findViewById(R.id.loading);
		tv_authorName = (TextView) rootView.findViewById(R.id.tv_authorName);
		tv_Designation = (TextView) rootView.findViewById(R.id.tv_Designation);
		tv_company = (TextView) rootView.findViewById(R.id.tv_company);
		txt_noimg = (TextView) rootView.findViewById(R.id.txt_noimg);
		author_detail_container = (LinearLayout) rootView.findViewById(R.id.author_detail_container);
		tv_description = (WebView) rootView.findViewById(R.id.tv_description);
		// Handles certificate errors with a dialog and sends link taps in the profile HTML out of
		// the WebView.
		tv_description.setWebViewClient(new WebViewClient() {
			// A new dialog is built on each error, coloured with the event font colour from
			// Branding.
			@Override
			public void onReceivedSslError(WebView view, final SslErrorHandler handler,
										   SslError error) {
				final Dialog alertDialog = new Dialog(getActivity());
				alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				alertDialog.setContentView(R.layout.custom_alert_dialog);
				final TextView cancelButton = (TextView) alertDialog.findViewById(R.id.tv_cancel);
				final TextView yesButton = (TextView) alertDialog.findViewById(R.id.tv_yes);
				TextView tv_app_name = (TextView) alertDialog.findViewById(R.id.tv_app_name);
				TextView tv_message = (TextView) alertDialog.findViewById(R.id.tv_message);
				cancelButton.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
				yesButton.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
				tv_app_name.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
				alertDialog.findViewById(R.id.v_sep).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
				yesButton.setEnabled(true);
				// Four primary error kinds get a specific sentence, and any other kind keeps the
				// generic one. The suffix is added in every case, so SSL_EXPIRED shows "The
				// certificate has expired. The page cannot be loaded."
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
				tv_message.setText(message);
				yesButton.setText("OK");
				cancelButton.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						handler.cancel();
						alertDialog.dismiss();
					}
				});
				// Both buttons cancel the load, so a page with a certificate error is never loaded.
				// One of the two must be called so the load does not stay pending.
				yesButton.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						handler.cancel();
						alertDialog.dismiss();
					}
				});
				if (!alertDialog.isShowing()) {
					alertDialog.show();
				}
			}

			// Returning true means the WebView does not load the URL itself. http and https links
			// open in an external viewer and tel: links open the dialer. mailto: links are parsed
			// into To, Subject, Body and Cc for util.newEmailIntent. Other schemes, and mailto:
			// when the fragment has no activity, return false, so the WebView handles them.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if(url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					startActivity(intent);
					return true;
				}
				else if (url.startsWith("mailto:")) {
					final Activity context = getActivity();
					if (context != null) {
						MailTo mt = MailTo.parse(url);
						try {
							context.startActivity(((MainHome_Activity) getActivity()).util.newEmailIntent(context, mt.getTo(), mt.getSubject(), mt.getBody(), mt.getCc()));
						} catch (ActivityNotFoundException e) {
							Log.e("AuthorDetails_Fragment", "No email app available", e);
						}
						view.reload();
						return true;
					}
				}
				else if (url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
					startActivity(intent);
					return true;
				}
				return false;
			}
		});
		// A transparent background lets the fragment background show behind the profile HTML.
		// UTF-8 is the default encoding for pages that do not declare one.
		tv_description.setBackgroundColor(0x00000000);
		tv_description.setLayerType(View.LAYER_TYPE_NONE, null);
		tv_description.getSettings().setDefaultTextEncodingName("utf-8");
		author_paper_container = (LinearLayout) rootView.findViewById(R.id.author_paper_container);
		paper_list_view = (LinearLayout) rootView.findViewById(R.id.paper_list_view);

		// Each key is taken only when present, non-null and nonempty. A blank AUTHORID therefore
		// leaves authorID null.
		Bundle intentBundle = getArguments();
		if (intentBundle != null)
		{
			if (intentBundle.containsKey("AUTHORID") && (intentBundle.getString("AUTHORID") != null) && intentBundle.getString("AUTHORID").length()>0) {
				authorID = intentBundle.getString("AUTHORID");
			}
			if (intentBundle.containsKey("SESSIONID") && (intentBundle.getString("SESSIONID") != null) && intentBundle.getString("SESSIONID").length()>0) {
				sessionID = intentBundle.getString("SESSIONID");
			}
			if (intentBundle.containsKey("COMINGFROM") && (intentBundle.getString("COMINGFROM") != null) && intentBundle.getString("COMINGFROM").length()>0) {
				if(intentBundle.getString("COMINGFROM").equals("PaperDetails"))
					isComingFromPaperDetails = true;
			}
		}
		// Without a current event or event ID, neither content nor colours are applied, and the
		// inflated layout is returned as is.
		if (activity.util.currentevents != null && activity.util.currentevents.eventID.length() > 0) {
			initialize();
			branding(rootView);
		}
		return rootView;
	}

	/**
	 * Reads the author, the author's papers and the bookmark state, then fills the views. Any
	 * exception in the database block sets the generic bookmark drawable and skips the rest of
	 * that block. The profile and paper list are still filled from whatever was read before the
	 * exception.
	 */
	void initialize() {
		paper_list_view.removeAllViews();
		if (authorID != null) {
			ArrayList<Paper> sessionList = null;
			try {
				activity.databaseHandler.open();
				author = activity.databaseHandler.getAuthorByAuthorID(
						activity.util.currentevents.eventID, authorID);
				// The author's own Papers string is used first. When it is blank, the paper-author
				// lookup supplies the paper string, and a blank result leaves the list null.
				if (author != null && author.Papers != null && author.Papers.trim().length() > 0) {
					sessionList = activity.databaseHandler
							.getSessionPaper(
									activity.util.currentevents.eventID,
									author.Papers);
				} else {
					String sessions = activity.databaseHandler
							.getPaperFromPaperAuthor(
									activity.util.currentevents.eventID,
									authorID);
					if (sessions != null && sessions.trim().length() > 0) {

						sessionList = activity.databaseHandler
								.getSessionPaper(
										activity.util.currentevents.eventID,
										sessions);
					} else
						sessionList = null;
				}
				// The bookmarked state gets the "removed" talkback text and the unbookmarked state
				// the "added" one, the same pairing onClick uses after toggling.
				if (activity.databaseHandler.getBookmarkByEntityIDInstanceID(activity.util.currentevents.eventID, "37", activity.util.user.userID, author.AuthorID)) {
					//used for Bookmark list item
					if (mAppSettings != null) {
						if (!UtilClass.isNullOrBlank(mAppSettings.OffsetImageURL)) {
							iv_bookmark.setVisibility(View.VISIBLE);
							iv_bookmark.setImageBitmap(BitmapFactory.decodeFile(mAppSettings.OffsetImageURL));
							iv_bookmark.setColorFilter(activity.util.currentevents.Branding.getIconback());
						} else
							iv_bookmark.setVisibility(View.GONE);
						if (!UtilClass.isNullOrBlank(mAppSettings.isOffsetName)) {
							tv_bkmrk.setVisibility(View.VISIBLE);
							tv_bkmrk.setText(mAppSettings.isOffsetName);
						}else
							tv_bkmrk.setVisibility(View.GONE);
					} else {
						iv_bookmark.setImageResource(R.drawable.bookmark_slct);
						iv_bookmark.setColorFilter(activity.util.currentevents.Branding.getIconback());
						tv_bkmrk.setText(getString(R.string.UnBookmarked));
					}
					iv_bookmark.setContentDescription(activity.getResources().getString(R.string.talkback_bookmark_message_removed));
				} else {
					//used for UnBookmark list item
					if (mAppSettings != null) {
						if (!UtilClass.isNullOrBlank(mAppSettings.imageUrl)) {
							iv_bookmark.setVisibility(View.VISIBLE);
							iv_bookmark.setImageBitmap(BitmapFactory.decodeFile(mAppSettings.imageUrl));
						} else
							iv_bookmark.setVisibility(View.GONE);
						iv_bookmark.setColorFilter(activity.util.currentevents.Branding.getIconback());
						if (!UtilClass.isNullOrBlank(mAppSettings.name)) {
							tv_bkmrk.setVisibility(View.VISIBLE);
							tv_bkmrk.setText(mAppSettings.name);
						} else
							tv_bkmrk.setVisibility(View.GONE);
					} else {
						iv_bookmark.setImageResource(R.drawable.bookmark_n);
						iv_bookmark.setColorFilter(activity.util.currentevents.Branding.getIconback());
						tv_bkmrk.setText(getString(R.string.Bookmarked));
					}
					iv_bookmark.setContentDescription(activity.getResources().getString(R.string.talkback_bookmark_message_added));
				}
				activity.databaseHandler.close();
			} catch (Exception e) {
				iv_bookmark.setImageResource(R.drawable.bookmark);
			}

			if (author != null) {

				GradientDrawable gd;
				gd = new GradientDrawable();
				// A 270 px corner radius makes the initials badge round for any view up to 540 px
				// across. The badge stays hidden until the photo fails to load or there is no
				// photo URL.
				gd.setCornerRadius((270));
				gd.setColor(activity.util.currentevents.Branding.getIconback());
				txt_noimg.setBackground(gd);
				txt_noimg.setVisibility(View.GONE);

				// The salutation is added only when nonempty. Salutation "Dr.", FirstName "Ana"
				// and LastName "Ruiz" give "Dr. Ana Ruiz", and without a salutation "Ana Ruiz".
				String authorname = "";

				if (author.Salutation != null && author.Salutation.length() > 0) {
					authorname += author.Salutation + " ";
				}

				authorname = authorname + author.FirstName + " "
						+ author.LastName;

				//set UC to no Img
				String txt = UtilClass.manipulateStringNoImage(author.FirstName,
						author.LastName);
				// The UtilClass text built from the first and last name is what the badge shows in
				// place of a photo.
				txt_noimg.setText(txt);

				tv_authorName.setText(authorname);
				tv_authorName.setTextColor(activity.util.currentevents.Branding.getFont());

				// Designation and company are hidden when null or blank after trimming, and shown
				// with their text otherwise.
				if (author.Designation != null
						&& author.Designation.trim().length() > 0) {
					tv_Designation.setVisibility(View.VISIBLE);
					tv_Designation.setText(author.Designation);
				} else {
					tv_Designation.setVisibility(View.GONE);
				}
				if (author.Company != null && author.Company.trim().length() > 0) {
					tv_company.setVisibility(View.VISIBLE);
					tv_company.setText(author.Company);
				} else {
					tv_company.setVisibility(View.GONE);
				}
				if (!UtilClass.isNullOrBlank(author.ImageURL)) {
					if (imageLoader != null) {
						// The listener swaps views as the load moves on. On start, the spinner and
						// loading row show and the photo hides. On failure, both hide and the
						// initials badge shows. On completion, the photo shows.
						imageLoader.displayImage(author.ImageURL, iv_authorimage,
								options, new SimpleImageLoadingListener() {
									@Override
									public void onLoadingStarted(String imageUri,
																 View view) {
										spinner.setVisibility(View.VISIBLE);
										ll_loading.setVisibility(View.VISIBLE);
										iv_authorimage.setVisibility(View.GONE);
									}

									@Override
									public void onLoadingFailed(String imageUri,
																View view, FailReason failReason) {
										spinner.setVisibility(View.GONE);
										ll_loading.setVisibility(View.GONE);
										iv_authorimage.setVisibility(View.GONE);
										txt_noimg.setVisibility(View.VISIBLE);
									}

									@Override
									public void onLoadingComplete(String imageUri,
																  View view, Bitmap loadedImage) {
										spinner.setVisibility(View.GONE);
										ll_loading.setVisibility(View.GONE);
										iv_authorimage.setVisibility(View.VISIBLE);
									}
								}, new ImageLoadingProgressListener() {
									@Override
									public void onProgressUpdate(String imageUri,
																 View view, int current, int total) {
										// Progress is a rounded percentage. For example, 512 of
										// 2048 bytes gives round(25.0) = 25.
										spinner.setProgress(Math.round(100.0f
												* current / total));
									}
								});
					}
				} else {
					iv_authorimage.setVisibility(View.GONE);
					txt_noimg.setVisibility(View.VISIBLE);
				}

				// The profile is loaded as HTML with no base URL. The container is made visible
				// only for a nonblank profile and otherwise keeps its layout visibility.
				if (author.Profile != null
						&& author.Profile.trim().length() > 0) {
					author_detail_container.setVisibility(View.VISIBLE);
					tv_description.loadDataWithBaseURL(null, author.Profile, "text/html", "utf-8", null);
				}
			}

			// Cleared again so the rows added below are the only ones in the list.
			paper_list_view.removeAllViews();
			if (sessionList != null && !sessionList.isEmpty()) {
				author_paper_container.setVisibility(View.VISIBLE);
				// Papers are ordered by numeric display order, ascending, with ties broken by
				// title.
				Collections.sort(sessionList,new Comparator<Paper>()
				{
					@Override
					public int compare(Paper paperA, Paper paperB) {
						// Blank values count as 0. A failed parse leaves the rest at 0: when A
						// fails, B is not parsed, so both are 0 and titles decide. Numeric order
						// puts "2" before "10", since 2 - 10 = -8.
						int displayOrderA = 0, displayOrderB = 0;
						try {
							// A null displayOrder is skipped here and counts as 0, like a blank
							// one.
							if(paperA.displayOrder != null && paperA.displayOrder.trim().length()>0){
								displayOrderA = Integer.parseInt(paperA.displayOrder);
							}
							if(paperB.displayOrder != null && paperB.displayOrder.trim().length()>0){
								displayOrderB = Integer.parseInt(paperB.displayOrder);
							}
						}catch (NumberFormatException e){
							e.printStackTrace();
						}
						int displayOrderXY = displayOrderA - displayOrderB;

						// A title comparison that throws, such as one with a null title, falls
						// through and returns the difference of 0.
						if(displayOrderXY == 0){
							try{
								return paperA.PaperTitle.compareTo(paperB.PaperTitle);
							}catch (Exception e){
								e.printStackTrace();
							}
						}
						return displayOrderXY;
					}
				});
				
				// Each paper gets its own inflated row, tagged with the paper so the click handler
				// can read it back.
				for(Paper paper : sessionList){
					LayoutInflater inflater = (LayoutInflater) 
							getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View convertView = inflater.inflate(R.layout.row_paper, null);

					convertView.setTag(paper);
					TextView tv_paperName = (TextView) convertView.findViewById(R.id.tv_paperName);
					TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
					convertView.findViewById(R.id.iv_bookmrk).setVisibility(View.GONE);

					// The label is the optional paper number plus the title, as in "P12 Deep
					// Nets".
					String paperName = "";
					if(paper.PaperNumber != null && paper.PaperNumber.trim().length()>0){
						paperName += paper.PaperNumber + " ";
					}
					paperName += paper.PaperTitle;
					tv_paperName.setText(paperName);
					tv_paperName.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
							.getFont());

					// Start "09:00" and end "09:30" give "09:00 - 09:30". With only one of them,
					// just that time is used. With neither, tv_time keeps its layout text.
					String time = "";
					if(paper.StartTime != null && paper.StartTime.trim().length()>0){
						time += paper.StartTime;
					}
					if(paper.EndTime != null && paper.EndTime.trim().length()>0){
						if(time.length()>0){
							time += " - ";
						}
						time += paper.EndTime;
					}
					
					if(time.length()>0){
						tv_time.setText("Presentation Time: " + time);
					}
					convertView.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// The paper ID is always passed, the session ID only when this screen
							// received one, and COMINGFROM marks this screen as the origin.
							// Tablets open the paper in the details pane, while phones push it on
							// top of this fragment.
							Paper paper = (Paper) convertView.getTag();
							Bundle bundle = new Bundle();
							bundle.putString("PAPERID", paper.PaperID);
							if(sessionID != null){
								bundle.putString("SESSIONID", sessionID);
							}
							bundle.putString("COMINGFROM", "AuthorDetails");
							PaperDetails_Fragment paperDetails = new PaperDetails_Fragment();
							paperDetails.setArguments(bundle);

							if (activity.util.isTablet)
								activity.util.startTabletDetailsFragment(activity,paperDetails, "PaperDetails_Fragment", true,true);
							else
								activity.util.startFragment(AuthorDetails_Fragment.this, paperDetails, "PaperDetails_Fragment", true);
						}
					});
					paper_list_view.addView(convertView);
				}
			}
		}
	}

	/**
	 * Sets the top bar colour on both the fragment's header and the activity's header. The
	 * description and paper list titles get the header bar colour, and the author name gets the
	 * font colour. Reads util.currentevents, so it is only called after onCreateView has checked
	 * that a current event exists.
	 */
	@Override
	public void branding(View v) {
		RelativeLayout rl_header = (RelativeLayout) v
				.findViewById(R.id.include_header);
		rl_header.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getTopBar());
		rl_header = (RelativeLayout) getActivity().findViewById(R.id.include_header);
		rl_header.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
				.getTopBar());
		tv_authorName.setTextColor(activity.util.currentevents.Branding.getFont());
		TextView tvTitle = (TextView) v
				.findViewById(R.id.tv_description_title);
		tvTitle.setBackgroundColor(activity.util.currentevents.Branding
				.getHeaderBar());
		tvTitle = (TextView) v.findViewById(R.id.tv_paper_list_title);
		tvTitle.setBackgroundColor(activity.util.currentevents.Branding
				.getHeaderBar());
	}
	/**
	 * After detaching, clears the Fragment superclass's private mChildFragmentManager field by
	 * reflection. If the field is missing or cannot be written, a RuntimeException is thrown from
	 * onDetach.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			Field childFragmentManager;
			childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
	/**
	 * Dispatches on the tapped view's ID: the home button toggles the side menu, iv_bkmrk toggles
	 * the bookmark, and the photo opens a full-screen image.
	 */
	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.btn_home) {
			((MainHome_Activity) m_activity).toggle();

		} else if (i == R.id.iv_bkmrk) {

			// Without a network connection, only a toast is shown and nothing changes locally or
			// remotely.
			if (!UtilClass.isNetworkAvailable(getActivity())) {
				Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
				return;
			}

			if (activity.util.user == null || author == null)
				return;

			// The token stays null for a blank userID, and the task is sent with
			// that null token.
			String userAccessToken = null;
			if (((MainHome_Activity) getActivity()).util.user != null) {
				if (((MainHome_Activity) getActivity()).util.user.userID.trim().length() > 0)
					userAccessToken = ((MainHome_Activity) getActivity()).pref
							.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN
									.name());
			}
			// The local table is changed before the server replies. An existing bookmark is
			// deleted and the unbookmarked look is shown, while a missing one is inserted and the
			// bookmarked look is shown. Both branches then send the same task, and its reply
			// decides what follows.
			if (activity.databaseHandler.getBookmarkByEntityIDInstanceID(activity.util.currentevents.eventID, "37", activity.util.user.userID, author.AuthorID)) {
				activity.databaseHandler.deleteBookmark(activity.util.currentevents.eventID, "37", activity.util.user.userID, author.AuthorID);
				//used for UnBookmark list item
				if (mAppSettings != null) {
					if (!UtilClass.isNullOrBlank(mAppSettings.imageUrl)) {
						iv_bookmark.setVisibility(View.VISIBLE);
						iv_bookmark.setImageBitmap(BitmapFactory.decodeFile(mAppSettings.imageUrl));
					} else
						iv_bookmark.setVisibility(View.GONE);

					iv_bookmark.setColorFilter(activity.util.currentevents.Branding.getIconback());
					if (!UtilClass.isNullOrBlank(mAppSettings.name)) {
						tv_bkmrk.setVisibility(View.VISIBLE);
						tv_bkmrk.setText(mAppSettings.name);
					} else
						tv_bkmrk.setVisibility(View.GONE);

				} else{
					iv_bookmark.setImageResource(R.drawable.bookmark_n);
					iv_bookmark.setColorFilter(activity.util.currentevents.Branding.getIconback());
					tv_bkmrk.setText(getString(R.string.Bookmarked));
				}
				// The zoom-out animation plays on each toggle, in both directions.
				iv_bookmark.startAnimation(animZoomout);
				String bmk = getActivity().getResources().getString(R.string.bookmark_message_removed);
				iv_bookmark.setContentDescription(activity.getResources().getString(R.string.talkback_bookmark_message_added));
			} else {
				activity.databaseHandler.insertBookmark(activity.util.currentevents.eventID, "37", author.AuthorID, activity.util.user.userID);
				//used for Bookmark list item
				if (mAppSettings != null) {
					if (!UtilClass.isNullOrBlank(mAppSettings.OffsetImageURL)) {
						iv_bookmark.setVisibility(View.VISIBLE);
						iv_bookmark.setImageBitmap(BitmapFactory.decodeFile(mAppSettings.OffsetImageURL));
					} else
						iv_bookmark.setVisibility(View.GONE);

					if (!UtilClass.isNullOrBlank(mAppSettings.isOffsetName)) {
						tv_bkmrk.setVisibility(View.VISIBLE);
						tv_bkmrk.setText(mAppSettings.isOffsetName);
					}else
						tv_bkmrk.setVisibility(View.GONE);

				} else{
					iv_bookmark.setImageResource(R.drawable.bookmark_slct);
					tv_bkmrk.setText(getString(R.string.UnBookmarked));
				}
				iv_bookmark.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
				iv_bookmark.startAnimation(animZoomout);
				String bmk = getActivity().getResources().getString(R.string.bookmark_message_added);
				iv_bookmark.setContentDescription(activity.getResources().getString(R.string.talkback_bookmark_message_removed));
			}

			// The task receives the event ID, user ID, author ID and the same entity code used in
			// every local bookmark call.
			new BookmarkNew_Task(getActivity(), userAccessToken, new CompleteTask() {
				// Ignored once the fragment is no longer added. A positive status opens the
				// database and closes it in finally. Status 1 logs a bookmark event. Status 2 logs
				// a removal and deletes the local row again. A zero or negative status, or a blank
				// one, shows the server message when it is nonblank.
				@Override
				public void completeTask(Object result) {
					if(!isAdded())return;
					if(result instanceof ParseBookmarkNew){
						ParseBookmarkNew response = (ParseBookmarkNew) result;
						if (!UtilClass.isNullOrBlank(response.statusCode)) {
							int status = Integer.parseInt(response.statusCode);
							if (status > 0) {
								try {
									activity.databaseHandler.open();
									if (status == 1)
									{
										MyApplication.setGATracking(getActivity(), "Paper", author.AuthorID, "Bookmark an Author", null);
									}

									else if (status == 2 ) {
										MyApplication.setGATracking(getActivity(), "Paper", author.AuthorID, "Removed Bookmark an Author", null);
										activity.databaseHandler.deleteBookmark(activity.util.currentevents.eventID, "37", activity.util.user.userID, author.AuthorID);
									}
								} catch (SQLException e) {
									e.printStackTrace();
								} finally {
									if(activity.databaseHandler != null)activity.databaseHandler.close();
								}

							} else {
								if (response.message != null && response.message.trim().length() > 0) {
									Toast.makeText(getActivity(), response.message, Toast.LENGTH_SHORT).show();
								}
							}
						}
						else
						{
							if (response.message != null && response.message.trim().length() > 0) {
								Toast.makeText(getActivity(), response.message, Toast.LENGTH_SHORT).show();
							}

						}
					}
				}
			}).execute(activity.util.currentevents.eventID, activity.util.user.userID, author.AuthorID, "37");
		}
		else if(i == R.id.iv_authorimage){
			// The full image path from util is used when nonblank, and the raw ImageURL otherwise.
			// The viewer opens only when ImageURL is nonblank. On tablets the whole back stack is
			// popped first, so the image replaces the current details pane.
			if(author != null){
				Bundle bundle = new Bundle();	
				String path = ((MainHome_Activity) getActivity()).util.getfullImagePath(author.ImageURL);
				if (!UtilClass.isNullOrBlank(path))
					bundle.putString("IMAGEPATH", path);
				else
					bundle.putString("IMAGEPATH", author.ImageURL);
				bundle.putString("SPEAKERNAME", author.AuthorName);
				if(!UtilClass.isNullOrBlank(author.ImageURL)){
					ForumImageFragment imageFragment = new ForumImageFragment();
					imageFragment.setArguments(bundle);
					if (((MainHome_Activity) getActivity()).util.isTablet){
						getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
						((MainHome_Activity) getActivity()).util
								.startTabletDetailsFragment((MainHome_Activity) getActivity(),imageFragment,"ForumImageFragment", true, true);
					}else
						((MainHome_Activity) getActivity()).util
								.startFragment(this,imageFragment,"ForumImageFragment", true);
				}
			}
		}		
	}

}
