/*
 * Shows the attendees who liked an item, inside a MainHome_Activity, and sets that activity's
 * header and home button while it is on screen. onCreateView reads the event ID and the
 * pipe-separated liked-user IDs from the arguments, then populateCommentListView looks each ID up
 * in the database, sorts the attendees by last name and inflates one row per attendee. Each row
 * shows the attendee's photo through the shared image loader, or an initials badge when there is
 * no photo or loading fails. Tapping a row opens the user's own profile, or another attendee's
 * detail screen when the privilege check passes. Every method casts m_activity to
 * MainHome_Activity, so the fragment works only in that activity.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import ws.e2m.main.R;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

@SuppressLint("ValidFragment")
public class LikeDialog_Fragment extends Fragment implements OnClickListener,
		ChangeBrand {
	/**
	 * Set in onAttach, which runs before onCreate and onCreateView, so both can use it.
	 */
	Activity m_activity;
	ImageView homebtn;
	TextView tv_count_like;
	TextView txt_topHeading;

	LinearLayout ll_no_result;

	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	SimpleDateFormat sdfDest = new SimpleDateFormat("MMM d, yyyy, h:mm a");
	CommentDialog_Fragment frag;
	private LinearLayout ll_like, ll_like_Container;
	private DataBaseHandler dbHandler;

	/**
	 * Attendee IDs joined by "|", or a single ID; it stays empty when the argument is absent.
	 */
	public String likeusers = "";
	public String EventID = "";
	public String isForum = "0";
	View view;


	ProcessTask processTask;
	MainHome_Activity thisActivity;
	DisplayImageOptions options;
	ImageLoader imageLoader;

	RelativeLayout rl_like_dialog;
	TextView tv_taplink, tv_webview;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.m_activity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Empty or failed URIs fall back to the placeholder drawable; RGB_565 stores two bytes per
		// pixel instead of four; loaded images fade in over 300 ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.no_speaker_attende)
				.showImageOnFail(R.drawable.no_speaker_attende).cacheOnDisk(true)
				.cacheInMemory(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		imageLoader = ImageLoader.getInstance();

		// Sets up the app-wide loader singleton with a default configuration from the hosting
		// activity.
		imageLoader.init(ImageLoaderConfiguration.createDefault((MainHome_Activity) m_activity));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		((MainHome_Activity) m_activity)
				.adjustFontScale(((MainHome_Activity) m_activity).getResources()
						.getConfiguration());
		// Inflated with attachToRoot false because the fragment manager adds the returned view
		// itself.
		view = inflater.inflate(R.layout.like_dialog, container, false);

		thisActivity = (MainHome_Activity) m_activity;
		dbHandler = DataBaseHandler.getInstance(thisActivity);

		ll_like_Container = (LinearLayout) view
				.findViewById(R.id.ll_like_Container);
		ll_like = (LinearLayout) view.findViewById(R.id.ll_like);
		rl_like_dialog = (RelativeLayout) view.findViewById(R.id.rl_like_dialog);
		thisActivity.setBackground(rl_like_dialog);
		tv_count_like = (TextView) view.findViewById(R.id.tv_count_like);
		// The home button belongs to the activity layout, not to this view, so this fragment's
		// listener replaces whatever listener another screen set on it.
		homebtn = (ImageView) m_activity.findViewById(R.id.btn_home);
		if (UtilClass.isShowSlidingSideMenu)
			homebtn.setVisibility(View.VISIBLE);
		else
			homebtn.setVisibility(View.GONE);
		homebtn.setOnClickListener(this);

		txt_topHeading = (TextView) m_activity.findViewById(R.id.txt_topHeading);
		txt_topHeading.setText("Like(s)");
		ll_no_result = (LinearLayout) view.findViewById(R.id.ll_no_result);
		ll_no_result.setVisibility(View.GONE);

		// Each value is copied only when its key is present and non-null; otherwise the field
		// keeps its default ("" or "0").
		Bundle b = this.getArguments();
		if (b != null) {

			if (b.containsKey("EventID") && b.getString("EventID") != null)
				EventID = b.getString("EventID").toString().trim();
			if (b.containsKey("likedUsers")
					&& b.getString("likedUsers") != null)
				likeusers = b.getString("likedUsers").toString().trim();
			if (b.containsKey("isForum") && b.getString("isForum") != null)
				isForum = b.getString("isForum").toString().trim();
		}
		// Runs after the arguments are read because it uses EventID and likeusers.
		populateCommentListView();
		branding(view);

		// On tablets the activity's list pane is shown only when comingform is
		// "SocialWall_Fragment", and hidden otherwise.
		if(thisActivity.util.isTablet) {
			if (thisActivity.comingform.equalsIgnoreCase("SocialWall_Fragment")) {
				thisActivity.setListVisibility(true);
			} else{
				thisActivity.setListVisibility(false);
			}
		}
		return view;
	}

	/**
	 * Rebuilds every row from likeusers, so it first clears any rows built earlier.
	 */
	void populateCommentListView() {
		ll_like.removeAllViews();

		String[] LikedAtt = null;
		List<Attendee> attList = new ArrayList<Attendee>();
		{
			{
				// The database is opened before the lookups and closed after the last one.
				thisActivity.databaseHandler.open();

				Attendee att;
				// "a|b|c" is split into three lookups. A string without "|" is looked up whole as
				// one ID, including the empty string when no likes were passed. split drops
				// trailing empty pieces, so "a|" gives one lookup.
				if (likeusers.contains("|"))
					LikedAtt = likeusers.split("\\|");

				if (LikedAtt != null) {
					for (int j = 0; j < LikedAtt.length; j++) {
						att = thisActivity.databaseHandler.getAttendeeByID(
								EventID, LikedAtt[j]);
						// IDs with no matching attendee are skipped. A repeated ID is looked up
						// again, so it adds a second row.
						if (att != null) {
							attList.add(att);
						}
					}
				} else {
					att = thisActivity.databaseHandler.getAttendeeByID(EventID,
							likeusers);
					if (att != null) {
						attList.add(att);
					}
				}

				thisActivity.databaseHandler.close();
			}
		}
		// Orders attendees by last name, ignoring case, so "smith" comes after "Adams".
		Collections.sort(attList, new Comparator<Attendee>() {
			@Override
			public int compare(Attendee lhs, Attendee rhs) {
				return lhs.lastName
						.toUpperCase()
						.compareToIgnoreCase(rhs.lastName.toUpperCase());
			}
		});
		if (!attList.isEmpty()) {
			ll_no_result.setVisibility(View.GONE);
			ll_like_Container.setVisibility(View.VISIBLE);
			// For example, three matched attendees give "3 Like(s)".
			tv_count_like.setText(attList.size() + " Like(s)");
			LayoutInflater inflater = (LayoutInflater) m_activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			for (int i = 0; i < attList.size(); i++) {

				final Attendee attendee = attList.get(i);

				View rowView;
				// row_speaker is shared with speaker lists, so the speaker block and the bookmark
				// icon are hidden and the attendee block is shown.
				rowView = inflater.inflate(R.layout.row_speaker, null);

				((RelativeLayout) rowView.findViewById(R.id.rl_speakerdetail_cont))
						.setVisibility(View.GONE);
				((RelativeLayout) rowView.findViewById(R.id.rl_attendeedetail_cont))
						.setVisibility(View.VISIBLE);

				((ImageView) rowView.findViewById(R.id.iv_bookmrk))
						.setVisibility(View.GONE);

				TextView tv_attendee_name = (TextView) rowView
						.findViewById(R.id.tv_attendee_name);
				tv_attendee_name.setTextColor(thisActivity.util.currentevents.Branding
						.getFont());

				// The large corner radius fully rounds the initials badge, and it is filled with
				// the event's icon background color.
				GradientDrawable gradientDrawable = new GradientDrawable();
				gradientDrawable.setCornerRadius((float) 270);
				gradientDrawable
						.setColor(((MainHome_Activity) m_activity).util.currentevents.Branding
								.getIconback());
				final TextView txt_noimg = (TextView) rowView
						.findViewById(R.id.txt_noimg);
				txt_noimg.setBackground(gradientDrawable);
				txt_noimg.setVisibility(View.GONE);
				// The event's name-format setting picks the order. With "1" the badge initials
				// take the last name first, and with "2" the first name first. With any other
				// value the name stays empty and the badge keeps its layout text.
				String order = "";
				order = ((MainHome_Activity) m_activity).databaseHandler
						.getSettingValuebyName(
								"Settings_SortingGrouping_Attendees_NameDisplayFormat",
								((MainHome_Activity) m_activity).util.currentevents.eventID);
				String attendeeName = "";
				if (order.equalsIgnoreCase("1")) {
					attendeeName = attendee.getFullName(order);
					txt_noimg.setText(UtilClass.manipulateStringNoImage(
							attendee.lastName, attendee.firstName));
				} else if (order.equalsIgnoreCase("2")) {
					attendeeName = attendee.getFullName(order);
					txt_noimg.setText(UtilClass.manipulateStringNoImage(
							attendee.firstName, attendee.lastName));
				}
				tv_attendee_name.setText(attendeeName);
				TextView tv_attendee_desig = (TextView) rowView
						.findViewById(R.id.tv_attendee_desig);
				tv_attendee_desig.setText(attendee.designation);
				TextView tv_attendee_company = (TextView) rowView
						.findViewById(R.id.tv_attendee_company);
				tv_attendee_company.setText(attendee.company);

				final ImageView speakerImage = (ImageView) rowView
						.findViewById(R.id.iv_speakerimage);

				final ProgressBar spinner = (ProgressBar) rowView
						.findViewById(R.id.loading);

				final LinearLayout ll_loading = (LinearLayout) rowView
						.findViewById(R.id.ll_loading);

				// Empties the loader's memory cache before every row's request, so no row is
				// served from memory.
				imageLoader.clearMemoryCache();

				if (!UtilClass.isNullOrBlank(attendee.attendeeImage)) {

					// The loading callbacks drive the row's views. Start shows the spinner and
					// hides the photo, failure hides both and shows the initials badge, and
					// completion hides the spinner and shows the photo.
					imageLoader.displayImage(attendee.attendeeImage, speakerImage,
							options, new SimpleImageLoadingListener() {

								@Override
								public void onLoadingStarted(String imageUri,
										View view) {
									spinner.setVisibility(View.VISIBLE);
									ll_loading.setVisibility(View.VISIBLE);
									speakerImage.setVisibility(View.GONE);
								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {
									spinner.setVisibility(View.GONE);
									ll_loading.setVisibility(View.GONE);
									speakerImage.setVisibility(View.GONE);
									txt_noimg.setVisibility(View.VISIBLE);
								}

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									spinner.setVisibility(View.GONE);
									ll_loading.setVisibility(View.GONE);
									speakerImage.setVisibility(View.VISIBLE);
								}

							}, new ImageLoadingProgressListener() {
								@Override
								public void onProgressUpdate(String imageUri,
										View view, int current, int total) {
									// Progress is a percentage: 512 of 2048 bytes sets 25.
									spinner.setProgress(Math
											.round(100.0f * current / total));
								}
							});

					System.out.println("URL:" + attendee.attendeeImage);
				} else {
					// With no photo URL the initials badge is shown right away, and the loader is
					// not called.
					speakerImage.setVisibility(View.GONE);
					txt_noimg.setVisibility(View.VISIBLE);
				}

				// The tapped attendee is stored on the activity as currentAttendee before any
				// screen is opened.
				rowView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						((MainHome_Activity) m_activity).currentAttendee = attendee;
						System.out
								.println("----------ATTENDEE ID:-----"
										+ attendee.toString());

						// Opens the user's own profile when a user is logged in with a non-blank
						// ID that matches the attendee's ID, ignoring case.
						if (((MainHome_Activity) m_activity).util.user != null
								&& ((MainHome_Activity) m_activity).util.user.userID
										.trim().length() > 0
								&& ((MainHome_Activity) m_activity).util.user.userID
										.equalsIgnoreCase(attendee.attendeeID)) {

							// On tablets, coming from the social wall opens the profile in the
							// details pane; any other source adds it to the list pane. Phones open
							// it through startFragment from this fragment.
							if (((MainHome_Activity) m_activity).util.isTablet) {
								if(thisActivity.comingform.equalsIgnoreCase("SocialWall_Fragment"))
									((MainHome_Activity)m_activity).util.startTabletDetailsFragment(((MainHome_Activity)m_activity),new MyProfileFragment(),"MyProfile_Fragment", true,true);
								else
									((MainHome_Activity)m_activity).util.startTabletListFragmentAdd(((MainHome_Activity)m_activity),new MyProfileFragment(),"MyProfile_Fragment", false,null,null);
							} else {
								((MainHome_Activity)m_activity).util.startFragment(LikeDialog_Fragment.this, new MyProfileFragment(),"MyProfileFragment");
							}

						} else {

							// Other attendees open only when the privilege check passes; otherwise
							// the tap does nothing. With no logged-in user the tap is also ignored.
							if(((MainHome_Activity)m_activity).util.user != null && ((MainHome_Activity)m_activity).databaseHandler.hasAttendeeProfileViewPrivilege("201805253", ((MainHome_Activity)m_activity).util.currentevents.eventID, ((MainHome_Activity)m_activity).util.user.userID)) {
								// The attendee detail screen uses the same tablet and phone
								// routing as the own-profile case.
								AttendesDetail_Fragment frag = new AttendesDetail_Fragment();
								if(((MainHome_Activity)m_activity).util.isTablet){
									if(thisActivity.comingform.equalsIgnoreCase("SocialWall_Fragment"))
										((MainHome_Activity)m_activity).util.startTabletDetailsFragment(((MainHome_Activity)m_activity),frag,"AttendesDetail_Fragment",true,true);
									else
										((MainHome_Activity)m_activity).util.startTabletListFragmentAdd(((MainHome_Activity)m_activity),frag,"AttendesDetail_Fragment", false,null,null);
								}else{
									((MainHome_Activity)m_activity).util.startFragment(LikeDialog_Fragment.this,frag,"AttendesDetail_Fragment");
								}
							}
						}
					}
				});
				ll_like.addView(rowView);
			}

		} else {
			// When no ID matched an attendee, the list container is swapped for the no-result
			// layout.
			ll_like_Container.setVisibility(View.GONE);
			ll_no_result.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Paints both the header in this fragment's layout and the activity's header with the current
	 * event's top-bar color.
	 */
	@Override
	public void branding(View view) {
		((RelativeLayout) view.findViewById(R.id.include_header))
				.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding
						.getTopBar());

		((RelativeLayout) m_activity.findViewById(R.id.include_header))
				.setBackgroundColor(((MainHome_Activity) m_activity).util.currentevents.Branding
						.getTopBar());

	}

	@Override
	public void onClick(View v) {
		// The home button opens or closes the activity's sliding menu.
		if (v.getId() == R.id.btn_home) {
			((MainHome_Activity) m_activity).sm.toggle();
		}
	}
	
	@Override
	public void onDetach() {
		super.onDetach();

		// Reset the fragment's child fragment manager through reflection
		try {
			// The field is looked up on the androidx Fragment class itself. If it cannot be found
			// or set, the checked exception is rethrown unchecked, so detaching fails.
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
