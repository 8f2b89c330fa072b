/*
 * Binds session question-and-answer comments to list rows. Rows are reused through a ViewHolder
 * kept in the view tag. Text colours come from the current event's branding on the host
 * MainHome_Activity, and the poster's name is ordered by displayFormat. Each row shows a relative
 * last-modified time and either an attendee image, loaded with Universal Image Loader when the
 * event setting allows it, or an initials badge; type "2" comments show as Anonymous. Tapping the
 * image area looks up the poster and opens either the user's own profile or an attendee detail
 * fragment, so the Context must be a MainHome_Activity.
 */
package ws.e2m.main.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import ws.e2m.main.R;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.EventBranding;
import ws.e2m.main.models.SessionQAComment;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.fragments.AttendesDetail_Fragment;
import ws.e2m.main.screens.fragments.MyProfileFragment;
import ws.e2m.main.util.UtilClass;

public class CustomListViewAdapter_AskQ_details extends ArrayAdapter<SessionQAComment> {
	Context context;
	List<SessionQAComment> sessionQACommentList;
	int pos;
	/**
	 * Output pattern: abbreviated month, day, year and 12-hour time with AM/PM marker.
	 */
	SimpleDateFormat sdfDest = new SimpleDateFormat(
			"MMM d, yyyy, h:mm a", Locale.ENGLISH);
	/**
	 * Input pattern expected for lastModifiedDate: ISO-style date and 24-hour time with no
	 * seconds.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm", Locale.ENGLISH);
	DisplayImageOptions options;
	/**
	 * "1" puts the last name first and "2" the first name first; any other value leaves the built
	 * name empty.
	 */
	String displayFormat;
	
	public CustomListViewAdapter_AskQ_details(Context context, int resourceID,
			List<SessionQAComment> items, String displayFormat, DisplayImageOptions options) {
		super(context, resourceID, items);
		this.context = context;	
		this.sessionQACommentList = items;
		this.displayFormat = displayFormat;
		this.options = options;
	}

	/*private view holder class*/
	private class ViewHolder {
		ImageView iv_userimage;
		TextView tv_postedby;
		TextView tv_lastupdate;
		TextView tv_comment;
	}

	@Override
	public int getCount() {
		// Returns 0 for a null list so the ListView renders empty instead of throwing.
		if (sessionQACommentList != null) {
			return sessionQACommentList.size();
		} else {
			return 0;
		}
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);		
		// A row is inflated and its views looked up only when there is no recycled view; otherwise
		// the holder stored in the tag is reused.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.askquestion_details_listrow, null, false);
			holder = new ViewHolder();			
			holder.iv_userimage = (ImageView) convertView.findViewById(R.id.iv_userimage);
			holder.tv_postedby = (TextView) convertView.findViewById(R.id.tv_postedby);
			holder.tv_lastupdate = (TextView) convertView.findViewById(R.id.tv_lastupdate);
			holder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final SessionQAComment mSessionQAComment = getItem(position);		
		// Branding is read from the host activity's current event, so any non-MainHome_Activity
		// context fails this cast with ClassCastException.
		EventBranding branding = ((MainHome_Activity)context).util.currentevents.Branding;
		holder.tv_comment.setTextColor(branding.getFont());
		holder.tv_postedby.setTextColor(((MainHome_Activity)context).util.currentevents.Branding.getFont());
		if (mSessionQAComment != null) {
			// When lastModifiedDate is null, tv_lastupdate is not set and keeps whatever text the
			// recycled row last held.
			if(mSessionQAComment.lastModifiedDate != null) {
				String lastm = "";
				try {
					if(!UtilClass.isNullOrBlank(mSessionQAComment.lastModifiedDate)) {
						lastm = sdfDest.format(sdf.parse(mSessionQAComment.lastModifiedDate));
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// The displayed text is a time difference computed from the value converted to
				// local time, using the date format of the current event from the shared UtilClass
				// instance.
				String dateDiff = UtilClass.timeDifferent(UtilClass.convertToLocal(mSessionQAComment.lastModifiedDate), UtilClass.getInstance(false).currentevents.dateFormat);		
				holder.tv_lastupdate.setText(dateDiff);
			}

			GradientDrawable drawable = new GradientDrawable();
			// A radius far larger than the badge gives fully rounded ends, so a square badge draws
			// as a circle.
			drawable.setCornerRadius(270f);
			drawable.setColor(branding.getIconback());	
			final TextView txt_noimg = (TextView)convertView.findViewById(R.id.txt_noimg);	
			txt_noimg.setBackground(drawable);			
			// The badge starts hidden on every bind because rows are recycled; each branch below
			// decides whether to show it again.
			txt_noimg.setVisibility(View.GONE);			
			// Type "1" is a named poster whose name, image and badge are built from the comment's
			// attendee fields.
			if(mSessionQAComment.type.equalsIgnoreCase("1")) {
				String name = "";
				if(mSessionQAComment!= null) {
					if(mSessionQAComment.firstName == null || mSessionQAComment.lastName == null) {
						// Without both name parts there is nothing to build.
					} else if(displayFormat.equalsIgnoreCase("1")) {
						//LAST NAME FIRST
						name = UtilClass.dataDecryption(mSessionQAComment.lastName.trim()) + " " + UtilClass.dataDecryption(mSessionQAComment.firstName.trim());
						// The badge text comes from manipulateStringNoImage, given the two name
						// parts in the same order as the displayed name.
						txt_noimg.setText(UtilClass.manipulateStringNoImage(UtilClass.dataDecryption(mSessionQAComment.lastName.trim()), UtilClass.dataDecryption(mSessionQAComment.firstName.trim())));
					} else if(displayFormat.equalsIgnoreCase("2")) {
						//FIRST NAME FIRST
						name = UtilClass.dataDecryption(mSessionQAComment.firstName.trim()) + " " + UtilClass.dataDecryption(mSessionQAComment.lastName.trim());
						txt_noimg.setText(UtilClass.manipulateStringNoImage(UtilClass.dataDecryption(mSessionQAComment.firstName.trim()), UtilClass.dataDecryption(mSessionQAComment.lastName.trim())));
					} 				
					// Blank names fail this check, so tv_postedby is set only when both parts have
					// text; otherwise it keeps the recycled row's text.
					if(mSessionQAComment != null && !UtilClass.isNullOrBlank(mSessionQAComment.firstName) && !UtilClass.isNullOrBlank(mSessionQAComment.lastName)) {
						holder.tv_postedby.setText(name);
					}
				}
				// The image loader's in-memory cache is cleared on every row bind, before the
				// image request.
				ImageLoader.getInstance().clearMemoryCache();
				final ProgressBar loading_userimages = (ProgressBar) convertView.findViewById(R.id.loading_userimage);
				// The show-image setting is read from the database per row, keyed by name and the
				// current event ID; only a case-insensitive "TRUE" enables images.
				String showAttendeeLogo = ((MainHome_Activity)context).databaseHandler.getSettingValuebyName("Gen_Setting_Show_Attendee_Logo", ((MainHome_Activity)context).util.currentevents.eventID);
				if(!UtilClass.isNullOrBlank(showAttendeeLogo) && showAttendeeLogo.equalsIgnoreCase("TRUE")) {
					if(mSessionQAComment != null && !UtilClass.isNullOrBlank(mSessionQAComment.attendeeImage)) {
						// The holder is copied into a final local so the anonymous listeners can
						// reach its image view.
						final ViewHolder h = holder;
						// The listener swaps views by load state: on start the spinner shows and
						// the image hides, on failure the initials badge takes its place, and on
						// completion the image is shown.
						ImageLoader.getInstance().displayImage(mSessionQAComment.attendeeImage, holder.iv_userimage, options, new SimpleImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri, View view) {
								loading_userimages.setVisibility(View.VISIBLE);
								h.iv_userimage.setVisibility(View.GONE);
							}
							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
								loading_userimages.setVisibility(View.GONE);
								h.iv_userimage.setVisibility(View.GONE);
								txt_noimg.setVisibility(View.VISIBLE);
							}
							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								loading_userimages.setVisibility(View.GONE);
								h.iv_userimage.setVisibility(View.VISIBLE);
							}
						}, new ImageLoadingProgressListener() {
							@Override
							public void onProgressUpdate(String imageUri,View view, int current, int total) {
								// Converts bytes read to a percentage, e.g. 30 of 120 gives
								// round(100 × 30 / 120) = 25.
								loading_userimages.setProgress(Math.round(100.0f * current / total));
							}
						});
					} else {
						//IMAGE NOT FOUND
						holder.iv_userimage.setVisibility(View.GONE);
						txt_noimg.setVisibility(View.VISIBLE);						
					}
				} else {
					// With the setting off, neither the image nor the initials badge is shown.
					holder.iv_userimage.setVisibility(View.GONE);
					txt_noimg.setVisibility(View.GONE);
				}
			} else if(mSessionQAComment.type.equalsIgnoreCase("2")) {
				//Anonymous
				txt_noimg.setText("A");
				holder.tv_postedby.setText("Anonymous ");
				holder.iv_userimage.setVisibility(View.GONE);
				txt_noimg.setVisibility(View.VISIBLE);
			}
			if(!UtilClass.isNullOrBlank(mSessionQAComment.name)) {
				// Newlines are turned into <br> because Html.fromHtml treats raw newlines as plain
				// whitespace; a blank comment leaves the previous text in place.
				holder.tv_comment.setText(Html.fromHtml(mSessionQAComment.name.replaceAll("\n", "<br>")));	
			}
			
			LinearLayout ll_userimage = (LinearLayout) convertView.findViewById(R.id.ll_userimage);
			// The listener is set again on every bind so it captures this position's comment
			// rather than one from an earlier use of the row.
			ll_userimage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Anonymous comments open nothing when tapped.
					if(!mSessionQAComment.type.equalsIgnoreCase("2")) {
						Attendee a = ((MainHome_Activity)context).databaseHandler.getAttendeeByID(((MainHome_Activity)context).util.currentevents.eventID, mSessionQAComment.postedBy);
						if(a != null) {
							((MainHome_Activity)context).currentAttendee = a;
							// Writes the found attendee to standard output.
							System.out.println("----------ATTENDEE ID:-----" + a.toString());
							// If the poster is the signed-in user, this opens MyProfileFragment.
							// Anyone else opens AttendesDetail_Fragment, which reads
							// currentAttendee set above.
							if(((MainHome_Activity)context).util.user != null && ((MainHome_Activity)context).util.user.userID.trim().length() > 0 && ((MainHome_Activity)context).util.user.userID.equalsIgnoreCase(a.attendeeID)) {
								// Tablets add the fragment through the list-fragment helper;
								// phones replace the screen through startFragment.
								if(((MainHome_Activity)context).util.isTablet) {
									((MainHome_Activity)context).util.startTabletListFragmentAdd((MainHome_Activity)context, new MyProfileFragment(), "MyProfile_Fragment", false, null, null);
								} else {
									((MainHome_Activity)context).util.startFragment((MainHome_Activity)context, new MyProfileFragment(), "MyProfile_Fragment");
								}
							} else {
								AttendesDetail_Fragment f = new AttendesDetail_Fragment();
								if(((MainHome_Activity)context).util.isTablet) {
									((MainHome_Activity)context).util.startTabletListFragmentAdd((MainHome_Activity)context, f, "AttendesDetail_Fragment", false, null, null);
								} else {
									((MainHome_Activity)context).util.startFragment((MainHome_Activity)context, f, "AttendesDetail_Fragment");
								}
							}
						}
					}
				}
			});	
		}
		
		return convertView;
	}
}
