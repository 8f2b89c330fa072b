/*
 * Binds voters (SessionQAReaction items) to rows showing the voter's name, designation, and an
 * attendee image or initials badge, coloured with the current event's branding from
 * MainHome_Activity. Names are ordered by displayFormat ("1" last name first, "2" first name
 * first). Images load through Universal Image Loader only when the event's show-image setting is
 * "TRUE". The Context must be a MainHome_Activity, since branding, settings and the event ID are
 * all read through casts to it.
 */
package ws.e2m.main.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.models.SessionQAReaction;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class CustomListViewVoterAdapter extends ArrayAdapter<SessionQAReaction> {
	Context context;
	ArrayList<SessionQAReaction> sessionQAReactions;
	int pos;
	DisplayImageOptions options;
	String displayFormat;
	
	public CustomListViewVoterAdapter(Context context, int resourceID,
			ArrayList<SessionQAReaction> items, String displayFormat, DisplayImageOptions options) {
		super(context, resourceID, items);
		this.context = context;	
		this.sessionQAReactions = items;
		this.displayFormat = displayFormat;
		this.options = options;
	}

	/*private view holder class*/
	private class ViewHolder {
		TextView tv_reactedby;
		TextView tv_position;
		ImageView iv_userimage;
	}

	@Override
	public int getCount() {
		if (sessionQAReactions != null) {
			return sessionQAReactions.size();
		} else {
			return 0;
		}
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call, so the convertView passed in is never reused and
		// its tag is never read back.
		convertView = inflater.inflate(R.layout.askaquestion_votes_listrow, null, false);
		holder = new ViewHolder();
		holder.tv_reactedby = (TextView) convertView.findViewById(R.id.tv_reactedby);
		holder.tv_position = (TextView) convertView.findViewById(R.id.tv_position);
		holder.iv_userimage = (ImageView) convertView.findViewById(R.id.iv_userimage);
		convertView.setTag(holder);		
		
		SessionQAReaction mSessionQAReaction = getItem(position);
		
		GradientDrawable drawable = new GradientDrawable();
		drawable.setCornerRadius(270f);
		drawable.setColor(((MainHome_Activity)context).util.currentevents.Branding.getIconback());	
		final TextView txt_noimg = (TextView)convertView.findViewById(R.id.txt_noimg);	
		// View.setBackground needs API 16 (JELLY_BEAN); on older devices the badge keeps the
		// layout's own background.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			txt_noimg.setBackground(drawable);
		}
		// The badge starts hidden; the image branches below decide whether it appears.
		txt_noimg.setVisibility(View.GONE);
		
		if (mSessionQAReaction != null) {
			String name = "";
			// A name is built only when displayFormat matches and both parts are non-null;
			// otherwise name stays empty.
			if(displayFormat.equalsIgnoreCase("1") && mSessionQAReaction.firstName != null && mSessionQAReaction.lastName != null) {
				//LAST NAME FIRST
				name = UtilClass.dataDecryption(mSessionQAReaction.lastName.trim()) + " " + UtilClass.dataDecryption(mSessionQAReaction.firstName.trim());
				txt_noimg.setText(UtilClass.manipulateStringNoImage(UtilClass.dataDecryption(mSessionQAReaction.lastName.trim()), UtilClass.dataDecryption(mSessionQAReaction.firstName.trim())));
			} else if(displayFormat.equalsIgnoreCase("2") && mSessionQAReaction.firstName != null && mSessionQAReaction.lastName != null) {
				//FIRST NAME FIRST
				name = UtilClass.dataDecryption(mSessionQAReaction.firstName.trim()) + " " + UtilClass.dataDecryption(mSessionQAReaction.lastName.trim());
				txt_noimg.setText(UtilClass.manipulateStringNoImage(UtilClass.dataDecryption(mSessionQAReaction.firstName.trim()), UtilClass.dataDecryption(mSessionQAReaction.lastName.trim())));
			} 				
			// Names that are present but blank fail this check, leaving tv_reactedby with the
			// layout's default text.
			if(mSessionQAReaction != null && !UtilClass.isNullOrBlank(mSessionQAReaction.firstName) && !UtilClass.isNullOrBlank(mSessionQAReaction.lastName)) {
				holder.tv_reactedby.setText(name);
			}
		}
		holder.tv_reactedby.setTextColor(((MainHome_Activity)context).util.currentevents.Branding.getFont());
		// This sits outside the null check, so a null item throws here.
		if (mSessionQAReaction.designation != null) {
			// The designation is trimmed and passed through UtilClass.dataDecryption before
			// display; a null designation leaves the field unset.
			holder.tv_position.setText(UtilClass.dataDecryption(mSessionQAReaction.designation.trim()));
		}
		holder.tv_position.setTextColor(((MainHome_Activity)context).util.currentevents.Branding.getFont());		
		// The image loader's in-memory cache is cleared every time a row is bound.
		ImageLoader.getInstance().clearMemoryCache();
		final ProgressBar loading_userimages = (ProgressBar) convertView.findViewById(R.id.loading_userimage);
		// Read from the database per row for the current event; only a case-insensitive "TRUE"
		// enables images.
		String showAttendeeLogo = ((MainHome_Activity)context).databaseHandler.getSettingValuebyName("Gen_Setting_Show_Attendee_Logo", ((MainHome_Activity)context).util.currentevents.eventID);
		if(!UtilClass.isNullOrBlank(showAttendeeLogo) && showAttendeeLogo.equalsIgnoreCase("TRUE")) {
			if(mSessionQAReaction != null && !UtilClass.isNullOrBlank(mSessionQAReaction.attendeeImage)) {
				// On start the spinner shows and the image hides, on failure the initials badge
				// replaces the image, and on completion the image shows.
				ImageLoader.getInstance().displayImage(mSessionQAReaction.attendeeImage, holder.iv_userimage, options, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						loading_userimages.setVisibility(View.VISIBLE);
						holder.iv_userimage.setVisibility(View.GONE);
					}
					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						loading_userimages.setVisibility(View.GONE);
						holder.iv_userimage.setVisibility(View.GONE);
						txt_noimg.setVisibility(View.VISIBLE);
					}
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						loading_userimages.setVisibility(View.GONE);
						holder.iv_userimage.setVisibility(View.VISIBLE);
					}
				}, new ImageLoadingProgressListener() {
					@Override
					public void onProgressUpdate(String imageUri,View view, int current, int total) {
						// Percentage of bytes read, e.g. 45 of 90 gives round(100 × 45 / 90) = 50.
						loading_userimages.setProgress(Math.round(100.0f * current / total));
					}
				});
			} else {
				// With images enabled but no image URL, the initials badge stands in.
				holder.iv_userimage.setVisibility(View.GONE);
				txt_noimg.setVisibility(View.VISIBLE);
			}
		} else {
			holder.iv_userimage.setVisibility(View.GONE);
			txt_noimg.setVisibility(View.GONE);
		}
		
		return convertView;
	}
}
