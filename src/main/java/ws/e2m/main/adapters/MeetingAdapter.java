/*
 * Turns a list of Meeting objects into list rows for one of two tabs, chosen once by the type
 * passed to the constructor. Type 2 rows show the RequestedBy attendee with three separate accept,
 * deny and reschedule indicators, and type 3 rows show the RequestedTo attendee with a single
 * status line. Each getView call fills a recycled or new row, looks up the attendee through the
 * host MainHome_Activity's database handler and colours icons and text from that activity's
 * current event branding. The adapter fields viewholder, txt_noimg and stImg are rewritten for
 * every row and read again by the shared image step at the end of getView, so that step must run
 * after the tab branch.
 */
package ws.e2m.main.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.Meeting;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class MeetingAdapter extends BaseAdapter {

	/**
	 * Holds only 2 or 3 in practice; it picks both the source list in the constructor and the row
	 * layout in getView.
	 */
	int tabType;
	TextView txt_noimg;
	Activity context;

	/**
	 * The Activity must be a MainHome_Activity, and contextFrag must be attached to one, because
	 * both are cast to that class without a check. The tz string is shown verbatim in brackets
	 * after each time range.
	 */
	public MeetingAdapter(Fragment contextFrag, Activity context,
			ArrayList<Meeting> accmetinglist,
			ArrayList<Meeting> myMetinglist, int Type, String tz,
			String displayFormat) {
		tabType = Type;
		this.displayFormat = displayFormat;
		this.context = context;
		// Builds options with a fallback drawable for empty or failed URIs, memory and disk
		// caching, RGB_565 bitmaps and a 300 ms fade-in; rows load their photos through Glide, not
		// through these options.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.no_speaker_attende)
				.showImageOnFail(R.drawable.no_speaker_attende).cacheOnDisk(true)
				.cacheInMemory(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)

				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		// ImageLoader is a process-wide singleton, so this init call configures the shared
		// instance through the fragment's activity, which must not be null here.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault((MainHome_Activity) contextFrag
				.getActivity()));
		this.timeZone = tz;
		// Field initializers run before the constructor body, so at this point meetingList is the
		// fresh empty list created at its declaration.
		if (meetingList != null || meetingList.size() > 0)
			meetingList.clear();
		// The caller's list itself is kept, not copied, so later changes to it show up after
		// notifyDataSetChanged. For any type other than 2 or 3 the list stays empty and getCount
		// returns 0.
		if (Type == 2) {
			meetingList = accmetinglist;
		} else if (Type == 3) {

			meetingList = myMetinglist;
		}
	}

	ArrayList<Meeting> meetingList = new ArrayList<Meeting>();

	@Override
	public int getCount() {
		return meetingList.size();
	}

	@Override
	public Object getItem(int position) {
		return meetingList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Separate from the activity's util field; only the attendee lookups read
	 * currentevents.eventID through this instance.
	 */
	UtilClass util = UtilClass.getInstance();
	/**
	 * Scratch holder for the row currently being bound; it is overwritten on every getView call,
	 * so it must not be kept past the call.
	 */
	ViewHolder viewholder;
	/**
	 * Photo path of the current row's attendee, or "" when there is none; the image step at the
	 * end of getView reads it.
	 */
	String stImg = "";
	String timeZone = "";
	Attendee attendee = null;
	/**
	 * Expected to be "1" or "2"; it is passed to getFullName and decides the order of names in the
	 * initials badge.
	 */
	String displayFormat = "";

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The tab branches bind different layouts and view ids, but both leave viewholder,
		// txt_noimg and stImg set for the shared image step below.
		if (tabType == 2) {
			if (convertView == null) {
				// The holder is stored in the adapter field. The image callbacks further down use
				// a copy captured for this row.
				viewholder = new ViewHolder();
				LayoutInflater inflater = context.getLayoutInflater();
				convertView = inflater.inflate(R.layout.row_receivedlist,
						null, false);
				viewholder.tv_Time = (TextView) convertView.findViewById(R.id.tv_TimeR);
				viewholder.tv_year = (TextView) convertView.findViewById(R.id.tv_dateR);
				viewholder.tv_title = (TextView) convertView.findViewById(R.id.tv_titleR);
				viewholder.tv_name = (TextView) convertView.findViewById(R.id.tv_nameR);
				viewholder.tv_title.setTextColor(((MainHome_Activity) context).util.currentevents.Branding
						.getHeaderBar());
				viewholder.tv_name.setTextColor(((MainHome_Activity) context).util.currentevents.Branding
						.getHeaderBar());
				viewholder.tv_desig = (TextView) convertView.findViewById(R.id.tv_desigR);
				viewholder.tv_company = (TextView) convertView.findViewById(R.id.tv_companyR);
				viewholder.tv_result = (TextView) convertView.findViewById(R.id.tv_accept);
				viewholder.tv_deny = (TextView) convertView.findViewById(R.id.tv_deny);
				viewholder.tv_reschedule = (TextView) convertView.findViewById(R.id.tv_reschedule);
				viewholder.iv_time = (ImageView) convertView.findViewById(R.id.iv_TimeR);
				viewholder.iv_time.setColorFilter(((MainHome_Activity) context).util.currentevents.Branding
						.getIconback());
				viewholder.iv_year = (ImageView) convertView.findViewById(R.id.iv_dateR);
				viewholder.iv_year.setColorFilter(((MainHome_Activity) context).util.currentevents.Branding
						.getIconback());
				viewholder.iv_attendee = (ImageView) convertView.findViewById(R.id.image_attendeeR);
				viewholder.iv_result = (ImageView) convertView.findViewById(R.id.iv_accept);
				viewholder.iv_deny = (ImageView) convertView.findViewById(R.id.iv_deny);
				viewholder.iv_reschedule = (ImageView) convertView.findViewById(R.id.iv_reschedule);
				viewholder.spinner = (ProgressBar) convertView.findViewById(R.id.loading_attendeeR);
				// A corner radius of 270 is larger than half the badge's side for typical sizes,
				// so the branded background draws as a circle or pill.
				GradientDrawable shape = new GradientDrawable();
				shape.setCornerRadius(270);
				shape.setColor(((MainHome_Activity) context).util.currentevents.Branding.getIconback());
				txt_noimg = (TextView) convertView.findViewById(R.id.txt_noimg);
				txt_noimg.setBackground(shape);
				txt_noimg.setVisibility(View.GONE);

				viewholder.ll_accept = (LinearLayout) convertView.findViewById(R.id.ll_accept);
				viewholder.ll_deny = (LinearLayout) convertView.findViewById(R.id.ll_deny);
				viewholder.ll_reschedule = (LinearLayout) convertView.findViewById(R.id.ll_reschedule);
				// The three action groups are made visible once when the row is created and are
				// not changed when the row is recycled.
				viewholder.ll_accept.setVisibility(View.VISIBLE);
				viewholder.ll_deny.setVisibility(View.VISIBLE);
				viewholder.ll_reschedule.setVisibility(View.VISIBLE);
				convertView.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) convertView.getTag();
				// txt_noimg is not kept in the holder, so it is looked up again on each recycled
				// row.
				txt_noimg = (TextView) convertView.findViewById(R.id.txt_noimg);
			}

			Meeting composer = meetingList.get(position);

			System.out.println("composer.MeetingStartTime == "+composer.MeetingStartTime);
			System.out.println("composer.MeetingStartDateTime == "+composer.MeetingStartDateTime);
			// For start "10:00 AM", end "10:30 AM" and tz "UTC" the text reads "10:00 AM - 10:30
			// AM (UTC)".
			viewholder.tv_Time.setText(composer.MeetingStartTime + " - "
					+ composer.MeetingEndTime + " (" + timeZone + ")");

			// MeetingDate is parsed as MM/dd/yyyy and reformatted to the event's own dateFormat,
			// so for example "03/14/2024" follows the event's pattern.
			String converteddate = UtilClass.convertDateformat(composer.MeetingDate,"MM/dd/yyyy",((MainHome_Activity) context).util.currentevents.dateFormat);
			viewholder.tv_year.setText(converteddate);
			// The attendee is looked up only when RequestedBy is set. Otherwise the row shows
			// no attendee.
			attendee = UtilClass.isNullOrBlank(composer.RequestedBy) ? null
					: ((MainHome_Activity) context).databaseHandler.getAttendeeByID(
						util.currentevents.eventID, composer.RequestedBy);

			viewholder.tv_title.setText(composer.MeetingTitle);
			// When there is an attendee, the name, designation, company and photo path all come
			// from the same database record.
			if (attendee != null) {
			String name = attendee.getFullName(displayFormat);
			// "1" passes lastName first and "2" passes firstName first to build the badge text.
			// For any other value the badge keeps whatever text the row already had.
			if (displayFormat.equalsIgnoreCase("1")) {
				txt_noimg.setText(UtilClass.manipulateStringNoImage(
						attendee.lastName, attendee.firstName));
			} else if (displayFormat.equalsIgnoreCase("2")) {
				txt_noimg.setText(UtilClass.manipulateStringNoImage(
						attendee.firstName, attendee.lastName));
			}
			viewholder.tv_name.setText(name);
			viewholder.tv_desig.setText(attendee.designation);
			viewholder.tv_company.setText(attendee.company);
			stImg = attendee.attendeeImage;
			} else {
				// Blanking every field stops a recycled row from showing the previous meeting's
				// attendee.
				viewholder.tv_name.setText("");
				viewholder.tv_desig.setText("");
				viewholder.tv_company.setText("");
				txt_noimg.setText("");
				stImg = "";
			}

			// The image and the colour filter are set again on every bind because recycled rows
			// keep the previous meeting's filter.
			viewholder.iv_result.setImageResource(R.drawable.icon_accept);
			// Boolean.parseBoolean gives true only for "true" in any case, so "TRUE" is true while
			// "1", "yes" or null are false.
			if (Boolean.parseBoolean(composer.IsAccepted)) {
				viewholder.iv_result.setColorFilter(((MainHome_Activity) context).util.currentevents.Branding
						.getIconback());
				viewholder.tv_result.setTextColor(((MainHome_Activity) context).util.currentevents.Branding
						.getIconback());
			} else {
				viewholder.iv_result.setColorFilter(((MainHome_Activity) context).util.currentevents.Branding
						.getIconGrayback());
				viewholder.tv_result.setTextColor(((MainHome_Activity) context).util.currentevents.Branding
						.getIconGrayback());
			}
			viewholder.iv_deny.setImageResource(R.drawable.icon_deny);
			// A cancelled meeting highlights the same deny indicator as a declined one.
			if (Boolean.parseBoolean(composer.IsDeclined) || Boolean.parseBoolean(composer.IsCanceled)) {
				viewholder.iv_deny.setColorFilter(((MainHome_Activity) context).util.currentevents.Branding
						.getIconback());
				viewholder.tv_deny.setTextColor(((MainHome_Activity) context).util.currentevents.Branding
						.getIconback());
			} else {
				viewholder.iv_deny.setColorFilter(((MainHome_Activity) context).util.currentevents.Branding
						.getIconGrayback());
				viewholder.tv_deny.setTextColor(((MainHome_Activity) context).util.currentevents.Branding
						.getIconGrayback());
			}
			viewholder.iv_reschedule.setImageResource(R.drawable.icon_reschedule);
			// Each of the three indicators is coloured on its own, so an accepted and rescheduled
			// meeting highlights both indicators.
			if (Boolean.parseBoolean(composer.IsReschedule)) {
				viewholder.iv_reschedule.setColorFilter(((MainHome_Activity) context).util.currentevents.Branding
						.getIconback());
				viewholder.tv_reschedule.setTextColor(((MainHome_Activity) context).util.currentevents.Branding
						.getIconback());
			} else {
				viewholder.iv_reschedule.setColorFilter(((MainHome_Activity) context).util.currentevents.Branding
						.getIconGrayback());
				viewholder.tv_reschedule.setTextColor(((MainHome_Activity) context).util.currentevents.Branding
						.getIconGrayback());
			}
		} else if (tabType == 3) {
			if (convertView == null) {
				viewholder = new ViewHolder();
				LayoutInflater inflater = context.getLayoutInflater();
				// Only the tab 2 branch fills tv_deny, iv_deny, the reschedule views and the ll_
				// fields, so tab 3 holders leave them null.
				convertView = inflater.inflate(R.layout.row_sentlist,null);
				viewholder.tv_Time = (TextView) convertView.findViewById(R.id.tv_Time);
				viewholder.tv_year = (TextView) convertView.findViewById(R.id.tv_year);
				viewholder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				viewholder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				GradientDrawable shape = new GradientDrawable();
				shape.setCornerRadius(270);
				shape.setColor(((MainHome_Activity) context).util.currentevents.Branding.getIconback());
				txt_noimg = (TextView) convertView.findViewById(R.id.txt_noimg);
				txt_noimg.setBackground(shape);
				txt_noimg.setVisibility(View.GONE);
				viewholder.tv_title.setTextColor(((MainHome_Activity) context).util.currentevents.Branding
						.getHeaderBar());
				viewholder.tv_name.setTextColor(((MainHome_Activity) context).util.currentevents.Branding
						.getHeaderBar());

				viewholder.tv_desig = (TextView) convertView.findViewById(R.id.tv_desig);
				viewholder.tv_company = (TextView) convertView.findViewById(R.id.tv_company);
				viewholder.tv_result = (TextView) convertView.findViewById(R.id.tv_result);
				viewholder.iv_time = (ImageView) convertView.findViewById(R.id.iv_time);
				viewholder.iv_time.setColorFilter(((MainHome_Activity) context).util.currentevents.Branding
						.getIconback());
				viewholder.iv_year = (ImageView) convertView.findViewById(R.id.iv_year);
				viewholder.iv_year.setColorFilter(((MainHome_Activity) context).util.currentevents.Branding
						.getIconback());
				viewholder.iv_attendee = (ImageView) convertView.findViewById(R.id.image_attendee);
				viewholder.iv_result = (ImageView) convertView.findViewById(R.id.iv_result);
				viewholder.spinner = (ProgressBar) convertView.findViewById(R.id.loading_attendee);
				convertView.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) convertView.getTag();
				txt_noimg = (TextView) convertView.findViewById(R.id.txt_noimg);
			}

			Meeting composer = (Meeting) getItem(position);

			System.out.println("composer.MeetingStartTime ==== "+composer.MeetingStartTime);
			System.out.println("composer.MeetingEndTime ==== "+composer.MeetingEndTime);
			System.out.println("composer.MeetingDate ==== "+composer.MeetingDate);
			viewholder.tv_Time.setText(composer.MeetingStartTime + " - "
					+ composer.MeetingEndTime + " (" + timeZone + ")");

			String converteddate = UtilClass.convertDateformat(composer.MeetingDate,"MM/dd/yyyy",((MainHome_Activity) context).util.currentevents.dateFormat);
			viewholder.tv_year.setText(converteddate);
			viewholder.tv_title.setText(composer.MeetingTitle);
			// Tab 3 looks up the RequestedTo attendee, whereas tab 2 uses RequestedBy.
			attendee = UtilClass.isNullOrBlank(composer.RequestedTo) ? null
					: ((MainHome_Activity) context).databaseHandler.getAttendeeByID(
						util.currentevents.eventID, composer.RequestedTo);

			if (attendee != null) {
			String name = attendee.getFullName(displayFormat);
			if (displayFormat.equalsIgnoreCase("1")) {
				txt_noimg.setText(UtilClass.manipulateStringNoImage(
						attendee.lastName, attendee.firstName));
			} else if (displayFormat.equalsIgnoreCase("2")) {
				txt_noimg.setText(UtilClass.manipulateStringNoImage(
						attendee.firstName, attendee.lastName));
			}
			viewholder.tv_name.setText(name);
			viewholder.tv_desig.setText(attendee.designation);
			viewholder.tv_company.setText(attendee.company);
			stImg = attendee.attendeeImage;
			} else {
				viewholder.tv_name.setText("");
				viewholder.tv_desig.setText("");
				viewholder.tv_company.setText("");
				txt_noimg.setText("");
				stImg = "";
			}

			// These checks run in order, and each matching one overwrites the icon and text. If a
			// meeting is both accepted and declined, the deny state wins; a rescheduled meeting
			// shows the reschedule state until it is accepted, declined or cancelled.
			if (Boolean.parseBoolean(composer.IsReschedule)) {
				// Each branch sets the icon, text and colour together, so the last branch that
				// matches decides all three.
				viewholder.iv_result.setImageResource(R.drawable.icon_reschedule);
				viewholder.tv_result.setText(context.getResources().getString(
						R.string.meeting_reschedule));
				viewholder.iv_result.setColorFilter(((MainHome_Activity) context).util.currentevents.Branding
						.getIconback());
				viewholder.tv_result.setTextColor(((MainHome_Activity) context).util.currentevents.Branding
						.getIconback());
			}

			if (Boolean.parseBoolean(composer.IsAccepted)) {
				viewholder.iv_result.setImageResource(R.drawable.icon_accept);
				viewholder.tv_result.setText(context.getResources().getString(
						R.string.accepted_meeting));
				viewholder.iv_result.setColorFilter(((MainHome_Activity) context).util.currentevents.Branding
						.getIconback());
				viewholder.tv_result.setTextColor(((MainHome_Activity) context).util.currentevents.Branding
						.getIconback());
			}

			if (Boolean.parseBoolean(composer.IsDeclined) || Boolean.parseBoolean(composer.IsCanceled)){
				viewholder.iv_result.setImageResource(R.drawable.icon_deny);
				viewholder.tv_result.setText(context.getResources().getString(
						R.string.cancel_meeting));
				viewholder.iv_result.setColorFilter(((MainHome_Activity) context).util.currentevents.Branding
						.getIconback());
				viewholder.tv_result.setTextColor(((MainHome_Activity) context).util.currentevents.Branding
						.getIconback());
			}

			// Pending applies only when all four flags are false.
			if ((!Boolean.parseBoolean(composer.IsAccepted))
					&& (!Boolean.parseBoolean(composer.IsDeclined))
					&& (!Boolean.parseBoolean(composer.IsReschedule))
					&& (!Boolean.parseBoolean(composer.IsCanceled))) {
				viewholder.iv_result.setImageResource(R.drawable.icon_pending);
				viewholder.tv_result.setText(context.getResources().getString(
						R.string.pending_meeting));
				viewholder.iv_result.setColorFilter(((MainHome_Activity) context).util.currentevents.Branding
						.getIconback());
				viewholder.tv_result.setTextColor(((MainHome_Activity) context).util.currentevents.Branding
						.getIconback());
			}
		}
		// The setting is read from the database on every getView call, for each row in both tabs.
		String value = ((MainHome_Activity) context).databaseHandler.
				getSettingValuebyName("Gen_Setting_Show_Attendee_Logo",
						((MainHome_Activity) context).util.currentevents.eventID);
		// Only the value "TRUE", in any case, turns photos on. A null, blank or other value hides
		// both the photo and the initials badge.
		if (!UtilClass.isNullOrBlank(value) && value.equalsIgnoreCase("TRUE")) {

			// With a non-blank path Glide fetches the photo. Without one, the initials badge takes
			// the photo's place.
			if (stImg != null && stImg.trim().length() > 0) {
				// The host activity builds the GlideUrl from the stored path.
				GlideUrl url = ((MainHome_Activity) context)
						.util.getGlideUrl((MainHome_Activity) context, stImg);

				// Final locals pin this row's views for the callbacks, which may run after later
				// getView calls have replaced the viewholder and txt_noimg fields.
				final ViewHolder holder = viewholder;
				final TextView noImg = txt_noimg;
				Glide.with((MainHome_Activity) context)
						.load(url)
						.listener(new RequestListener<GlideUrl, GlideDrawable>() {

							// On a failed load the spinner and photo are hidden and the initials
							// badge is shown in their place.
							@Override
							public boolean onException(Exception e,
									GlideUrl model,
									Target<GlideDrawable> target,
									boolean isFirstResource) {

								holder.spinner
										.setVisibility(View.GONE);
								holder.iv_attendee
										.setVisibility(View.GONE);
								noImg.setVisibility(View.VISIBLE);

								// Returning false lets Glide go on with its own handling of the
								// failure for the target.
								return false;
							}

							@Override
							public boolean onResourceReady(
									GlideDrawable resource,
									GlideUrl model,
									Target<GlideDrawable> target,
									boolean isFromMemoryCache,
									boolean isFirstResource) {
								// On success the spinner is hidden and the photo shown. Returning
								// false below lets Glide set the drawable into iv_attendee itself.
								holder.spinner
										.setVisibility(View.GONE);
								holder.iv_attendee
										.setVisibility(View.VISIBLE);
								return false;
							}

						}).into(viewholder.iv_attendee);

			} else {
				// A missing path shows the badge, whose text the tab branch already set, or left
				// blank when there was no attendee.
				viewholder.iv_attendee.setVisibility(View.GONE);
				txt_noimg.setVisibility(View.VISIBLE);
			}
		} else {
			// With the setting off, both the photo and the badge are hidden, so the row shows no
			// picture at all.
			viewholder.iv_attendee.setVisibility(View.GONE);
			txt_noimg.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Shared by both layouts: tab 2 fills every field, and tab 3 fills only the fields its layout
	 * has.
	 */
	private class ViewHolder {
		ImageView iv_attendee, iv_time, iv_year, iv_result, iv_deny, iv_reschedule;
		TextView tv_name, tv_Time, tv_year, tv_title, tv_desig, tv_company,
				tv_result, tv_deny, tv_reschedule;
		LinearLayout ll_accept, ll_deny, ll_reschedule;
		ProgressBar spinner;
	}

	/**
	 * Set in the constructor. getView draws photos through Glide and does not read these fields.
	 */
	DisplayImageOptions options;
	ImageLoader imageLoader;

	@SuppressWarnings("unused")
	String receiverName;
}
