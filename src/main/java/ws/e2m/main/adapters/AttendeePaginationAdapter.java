/*
 * Shows a paged list of attendees in a RecyclerView, each row with a name, designation, company, a
 * photo or initials badge, and a bookmark icon. The constructor loads the bookmark and offset
 * images once, either as an SVG read from the file path or as a bitmap decoded from the stored
 * blob. For each row, bookmarkStatus asks the database whether the attendee is bookmarked and
 * picks between those two images. The list mutators and refreshData change the backing list and
 * redraw everything, while updateOnlineStatus stores a map that each bind copies into the
 * attendee. The context must be a MainHome_Activity, whose util, branding and databaseHandler are
 * read throughout.
 */
package ws.e2m.main.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import ws.e2m.main.R;
import ws.e2m.main.models.AppSettings;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class AttendeePaginationAdapter extends RecyclerView.Adapter {
	/**
	 * Row types returned by getItemViewType: attendee rows, and a progress row used for null
	 * entries.
	 */
	private final int VIEW_ITEM = 1;
	private final int VIEW_PROG = 0;
	private Context mContext;
	private String mDisplayFormat;
	private MainHome_Activity mActivity;
	private AppSettings mBookmarkAppSettings;
	private onRecyclerViewItemClickListener listener;
	private ArrayList<Attendee> mAttendees;

	SVG svgImage;
	Bitmap bmpImage;
	SVG svgOffImage;
	Bitmap bmpoffImage;
	GradientDrawable shapeOffLine, shapeOnline, shapeAway;

	public interface onRecyclerViewItemClickListener {
		void onItemClick(Attendee mAttendee);

		void onBookmarkClick(Attendee attendee, SVGImageView bookmarkIcon, int pos);
	}

	public AttendeePaginationAdapter(Activity context, ArrayList<Attendee> arrayList, String displayFormat, AppSettings bookmarkAppSettings, onRecyclerViewItemClickListener listener) {
		this.mContext = context;
		this.mAttendees = arrayList;
		this.mDisplayFormat = displayFormat;
		this.listener = listener;
		// The cast throws ClassCastException if the Activity passed in is not a MainHome_Activity.
		this.mActivity = (MainHome_Activity) mContext;
		this.mBookmarkAppSettings = bookmarkAppSettings;

		if (mBookmarkAppSettings != null) {
			if (!UtilClass.isNullOrBlank(mBookmarkAppSettings.imageUrl)) {
				if (mBookmarkAppSettings.imageUrl.endsWith(".svg")) {
					// A read or parse failure is ignored and leaves svgImage null. Since the
					// bitmap branch was not taken either, bookmarkStatus then makes the icon
					// visible without setting a new image on it.
					try {
						File file = new File(mBookmarkAppSettings.imageUrl);
						InputStream ims = new FileInputStream(file);
						svgImage = SVG.getFromInputStream(ims);
					} catch (Exception e) {
					}
				} else {
					bmpImage = UtilClass.getInstance().getPhoto(mBookmarkAppSettings.imageBlob);
				}
			}
			// Loads the same way as above, for the image shown when the attendee is already
			// bookmarked.
			if (!UtilClass.isNullOrBlank(mBookmarkAppSettings.OffsetImageURL)) {
				if (mBookmarkAppSettings.OffsetImageURL.endsWith(".svg")) {
					try {
						File file = new File(mBookmarkAppSettings.OffsetImageURL);
						InputStream ims = new FileInputStream(file);
						svgOffImage = SVG.getFromInputStream(ims);
					} catch (Exception e) {
					}
				} else {
					bmpoffImage = UtilClass.getInstance().getPhoto(mBookmarkAppSettings.offsetImageBlob);
				}
			}
		}

		// Status backgrounds in the offline, online and away colors. A corner radius of 270 px
		// fully rounds the ends of any view whose shorter side is at most 540 px.
		shapeOffLine = new GradientDrawable();
		shapeOffLine.setCornerRadius(270);
		shapeOffLine.setColor(context.getResources().getColor(R.color.status_offline));

		shapeOnline = new GradientDrawable();
		shapeOnline.setCornerRadius(270);
		shapeOnline.setColor(context.getResources().getColor(R.color.status_online));

		shapeAway = new GradientDrawable();
		shapeAway.setCornerRadius(270);
		shapeAway.setColor(context.getResources().getColor(R.color.status_away));
	}

	public void add(Attendee mc) {
		mAttendees.add(mc);
		notifyDataSetChanged();
	}

	/**
	 * The position must lie between 0 and the current size, or ArrayList throws
	 * IndexOutOfBoundsException.
	 */
	public void add(int position, Attendee mc) {
		mAttendees.add(position, mc);
		notifyDataSetChanged();
	}

	/**
	 * A null collection is ignored instead of throwing.
	 */
	public void addAll(int position, Collection<? extends Attendee> mcList) {
		if (mcList != null) {
			mAttendees.addAll(position, mcList);
			notifyDataSetChanged();
		}
	}

	public void addAll(Collection<? extends Attendee> mcList) {
		if (mcList != null) {
			mAttendees.addAll(mcList);
			notifyDataSetChanged();
		}
	}

	public void clear() {
		mAttendees.clear();
		notifyDataSetChanged();
	}

	/**
	 * Removes only the first element equal to the given attendee. An absent one leaves the list
	 * unchanged but still triggers a full redraw.
	 */
	public void remove(Attendee attendee) {
		mAttendees.remove(attendee);
		notifyDataSetChanged();
	}

	public void remove(int position) {
		// Positions at or past the end are ignored; a negative position still throws from
		// ArrayList.
		if (mAttendees != null && position < mAttendees.size()) {
			mAttendees.remove(position);
			notifyDataSetChanged();
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v;
		LayoutInflater inflater = mActivity.getLayoutInflater();
		RecyclerView.ViewHolder viewHolder = null;
		// Any other view type leaves viewHolder null. getItemViewType returns -1 only when the
		// list is null, and then getItemCount is 0, so no holder is requested.
		switch (viewType) {
			case VIEW_ITEM:
				v = inflater.inflate(R.layout.row_listview_1, parent, false);
				viewHolder = new AttendeeViewHolder(v);
				break;
			case VIEW_PROG:
				v = inflater.inflate(R.layout.progressbar_item, parent, false);
				viewHolder = new ProgressViewHolder(v);
				break;
		}
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
		if (holder instanceof AttendeeViewHolder) {
			final AttendeeViewHolder viewHolder = (AttendeeViewHolder) holder;
			final Attendee attendee = mAttendees.get(position);
			// Writes into the attendee object itself from the latest map, defaulting to 0 when the
			// map lacks its ID.
			attendee.onlineStatus = getOnlineStatus(attendee.attendeeID);

			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.ll_profile.getLayoutParams();
			// Keeps the profile block to the left of the bookmark icon so long text does not run
			// under it.
			params.addRule(RelativeLayout.LEFT_OF, viewHolder.iv_bookmark.getId());
			viewHolder.tv_name.setTextColor(((MainHome_Activity) mContext).util.currentevents.Branding.getFont());

			// The name is shown only when both first and last name are present; with only one of
			// them the name view is hidden.
			if (!UtilClass.isNullOrBlank(attendee.firstName) && !UtilClass.isNullOrBlank(attendee.lastName)) {
				viewHolder.tv_name.setVisibility(View.VISIBLE);
				String fullName = attendee.getFullName(mDisplayFormat);
				viewHolder.tv_name.setText(fullName);
			} else {
				viewHolder.tv_name.setVisibility(View.GONE);
			}

			if (!UtilClass.isNullOrBlank(attendee.designation)) {
				viewHolder.tv_designation.setVisibility(View.VISIBLE);
				viewHolder.tv_designation.setText(attendee.designation);
			} else {
				viewHolder.tv_designation.setVisibility(View.GONE);
			}

			viewHolder.tv_designation.setTextColor(mActivity.util.currentevents.Branding.getFont());

			if (!UtilClass.isNullOrBlank(attendee.company)) {
				viewHolder.tv_company.setVisibility(View.VISIBLE);
				viewHolder.tv_company.setText(attendee.company);
			} else {
				viewHolder.tv_company.setVisibility(View.GONE);
			}

			viewHolder.tv_company.setTextColor(mActivity.util.currentevents.Branding.getFont());

			if (UtilClass.isApplyActionIconTheme) {
				viewHolder.tv_designation.setTextColor(mActivity.util.currentevents.Branding.getFont());
				viewHolder.tv_company.setTextColor(mActivity.util.currentevents.Branding.getFont());
			}

			// Read from the database on every bind. Only a case-insensitive "TRUE" enables photos
			// and initials; any other value hides both.
			String lSetting_Value = mActivity.databaseHandler.getSettingValuebyName("Gen_Setting_Show_Attendee_Logo", mActivity.util.currentevents.eventID);

			if (!UtilClass.isNullOrBlank(lSetting_Value) && lSetting_Value.equalsIgnoreCase("TRUE")) {
				if (!UtilClass.isNullOrBlank(attendee.attendeeImage)) {
					GlideUrl glideUrl = mActivity.util.getGlideUrl(mActivity, attendee.attendeeImage);
					// Only http or https addresses are loaded with Glide. Any other non-blank path
					// falls back to the initials badge, the same as a missing image.
					if (!attendee.attendeeImage.startsWith("https://") && !attendee.attendeeImage.startsWith("http://")) {

						viewHolder.iv_profile.setVisibility(View.GONE);
						createNameInitials(attendee, viewHolder.tv_initial);
						viewHolder.tv_initial.setVisibility(View.VISIBLE);
					} else {
						viewHolder.iv_profile.setVisibility(View.VISIBLE);
						viewHolder.tv_initial.setVisibility(View.GONE);

						Glide.with(mActivity).load(glideUrl).centerCrop().crossFade().into(viewHolder.iv_profile);
					}
				} else {
					viewHolder.iv_profile.setVisibility(View.GONE);
					createNameInitials(attendee, viewHolder.tv_initial);
					viewHolder.tv_initial.setVisibility(View.VISIBLE);
				}
			} else {
				viewHolder.iv_profile.setVisibility(View.GONE);
				viewHolder.tv_initial.setVisibility(View.GONE);
			}

			// Listeners are reattached on every bind because holders are recycled across
			// attendees.
			viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onItemClick(attendee);
				}
			});

			if (mBookmarkAppSettings != null) {
				// A blank isActive leaves the icon's visibility as the recycled row had it, though
				// bookmarkStatus may still change it below.
				if (!UtilClass.isNullOrBlank(mBookmarkAppSettings.isActive)) {
					if (mBookmarkAppSettings.isActive.equalsIgnoreCase("true")) {
						viewHolder.iv_bookmark.setVisibility(View.VISIBLE);
					} else {
						viewHolder.iv_bookmark.setVisibility(View.GONE);
					}
				}
				bookmarkStatus(attendee, viewHolder.iv_bookmark);
				viewHolder.iv_bookmark.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// position is the value captured at bind time, not read again when the
						// click happens.
						listener.onBookmarkClick(attendee, viewHolder.iv_bookmark, position);
					}
				});
			}

		} else if (holder instanceof ProgressViewHolder) {

		}
	}

	private void createNameInitials(Attendee attendee, TextView tv_initial) {

		// A new rounded drawable in the event's icon background color is made for each badge.
		GradientDrawable shape = new GradientDrawable();
		shape.setCornerRadius(270);
		shape.setColor(((MainHome_Activity) mContext).util.currentevents.Branding.getIconback());

		tv_initial.setBackground(shape);
		// Cleared first so a recycled badge never keeps a previous attendee's initials when no
		// format branch sets new text.
		tv_initial.setText("");

		if (!UtilClass.isNullOrBlank(attendee.firstName) && !UtilClass.isNullOrBlank(attendee.lastName)) {
			// Format "1" puts the last name first and "2" the first name first; other formats
			// leave the initials text empty.
			if (mDisplayFormat.equalsIgnoreCase("1")) {
				tv_initial.setText(UtilClass.manipulateStringNoImage(attendee.lastName, attendee.firstName));
			} else if (mDisplayFormat.equalsIgnoreCase("2")) {
				tv_initial.setText(UtilClass.manipulateStringNoImage(attendee.firstName, attendee.lastName));
			}
		}
	}

	private void bookmarkStatus(Attendee attendee, @NonNull SVGImageView bookmarkIcon) {
		try {
			mActivity.databaseHandler.open();
			// Asks whether this user has bookmarked this attendee in the current event. True
			// selects the offset image and the "removed" description; false selects the plain
			// image and the "added" description. Either state hides the icon when its URL is
			// blank.
			if (mActivity.databaseHandler.getBookmarkByEntityIDInstanceID(mActivity.util.currentevents.eventID, "5", mActivity.util.user.userID, attendee.attendeeID)) {
				if (!UtilClass.isNullOrBlank(mBookmarkAppSettings.OffsetImageURL)) {
					bookmarkIcon.setVisibility(View.VISIBLE);
					if (svgOffImage != null) {
						bookmarkIcon.setSVG(svgOffImage);
					} else if (bmpoffImage != null) {
						bookmarkIcon.setImageBitmap(bmpoffImage);
					}
					// Clears any tint left from a previous bind. When action icon theming is on,
					// the tint is reapplied both as a color filter for bitmaps and as a CSS fill
					// for SVGs.
					bookmarkIcon.clearColorFilter();
					if (UtilClass.isApplyActionIconTheme) {
						bookmarkIcon.setColorFilter(mActivity.util.currentevents.Branding.getIconback());
						bookmarkIcon.setCSS(String.format("svg { fill:%s; } ", mActivity.util.currentevents.Branding.iconback));

					}
					bookmarkIcon.setContentDescription(mActivity.getResources().getString(R.string.talkback_bookmark_message_removed));
				} else {
					bookmarkIcon.setVisibility(View.GONE);
				}
			} else {
				if (!UtilClass.isNullOrBlank(mBookmarkAppSettings.imageUrl)) {
					bookmarkIcon.setVisibility(View.VISIBLE);
					if (svgImage != null) {
						bookmarkIcon.setSVG(svgImage);
					} else if (bmpImage != null) {
						bookmarkIcon.setImageBitmap(bmpImage);
					}
					bookmarkIcon.clearColorFilter();
					if (UtilClass.isApplyActionIconTheme) {
						bookmarkIcon.setColorFilter(mActivity.util.currentevents.Branding.getIconback());
						bookmarkIcon.setCSS(String.format("svg { fill:%s; } ", mActivity.util.currentevents.Branding.iconback));
					}
					bookmarkIcon.setContentDescription(mActivity.getResources().getString(R.string.talkback_bookmark_message_added));
				} else {
					bookmarkIcon.setVisibility(View.GONE);
				}
			}
			mActivity.databaseHandler.close();
		} catch (NullPointerException e) {
			bookmarkIcon.setImageResource(R.drawable.bookmark_deselect);
			bookmarkIcon.setContentDescription(mActivity.getResources().getString(R.string.talkback_bookmark_message_added));
		}
	}

	@Override
	public int getItemCount() {
		return mAttendees != null ? mAttendees.size() : 0;
	}

	@Override
	public int getItemViewType(int position) {
		// Any non-null entry is an attendee row; a null entry gets the progress row.
		return mAttendees != null ? (mAttendees.get(position) instanceof Attendee ? VIEW_ITEM : VIEW_PROG) : -1;
	}

	/**
	 * Replaces the list reference, so later add and remove calls change the list passed in here.
	 */
	public void refreshData(ArrayList<Attendee> attendeesArrayList) {
		mAttendees = attendeesArrayList;
		notifyDataSetChanged();
	}

	Map<String, Integer> onlineStatus;

	public void updateOnlineStatus(Map<String, Integer> onlineStatusMap) {
		this.onlineStatus = onlineStatusMap;
		notifyDataSetChanged();
	}

	/**
	 * Returns 0 when no map has been given yet or the ID is missing from it.
	 */
	private int getOnlineStatus(String attendeeID) {
		if (onlineStatus != null && onlineStatus.containsKey(attendeeID)) {
			return onlineStatus.get(attendeeID);
		}
		return 0;
	}

	/**
	 * Caches the row's child views once, so binding avoids repeated findViewById lookups.
	 */
	class AttendeeViewHolder extends RecyclerView.ViewHolder {

		private ImageView iv_profile;
		SVGImageView iv_bookmark;
		private TextView tv_name;
		private TextView tv_designation;
		private TextView tv_company;
		private TextView tv_initial;
		private LinearLayout ll_profile;
		private View onlineStatus;

		AttendeeViewHolder(View v) {
			super(v);
			iv_profile = v.findViewById(R.id.iv_profile);
			iv_bookmark = v.findViewById(R.id.iv_bookmark);
			tv_name = v.findViewById(R.id.tv_name);
			tv_designation = v.findViewById(R.id.tv_designation);
			tv_company = v.findViewById(R.id.tv_company);

			tv_initial = v.findViewById(R.id.tv_initial);
			ll_profile = v.findViewById(R.id.ll_profile);
			onlineStatus = v.findViewById(R.id.onlineStatus);

		}
	}

	/**
	 * Holds the row shown at null positions; onBindViewHolder leaves it unchanged.
	 */
	class ProgressViewHolder extends RecyclerView.ViewHolder {
		public ProgressBar progressBar;

		public ProgressViewHolder(View v) {
			super(v);
			progressBar = v.findViewById(R.id.progressBar1);
		}
	}
}
