/*
 * Binds a list of FilteredAttendee into RecyclerView rows. Null entries in the list become loading
 * rows. Each attendee row shows a name ordered by displayFormat, a designation, a company, a match
 * badge, and either a profile image loaded with Glide or an initials circle. The list is the
 * caller's own reference, so the add and remove methods change it in place and then rebind the
 * whole list. updateOnlineStatus installs a map keyed by attendee ID, which each bind reads to set
 * the item's onlineStatus. The context is cast to MainHome_Activity throughout to reach branding,
 * the logged-in user and settings, so it must be that activity.
 */
package ws.e2m.main.adapters;

import android.app.Activity;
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
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import ws.e2m.main.R;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.FilteredAttendee;
import ws.e2m.main.models.RecycleViewAdapterItemClickListener;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class FilterAttendeeRecycleviewAdapter extends RecyclerView.Adapter {
	/**
	 * The constructor, the view holders and the binding all cast this to MainHome_Activity, so
	 * passing any other Activity throws ClassCastException at the first cast.
	 */
	private Activity context;
	/**
	 * The caller's list is held by reference and is not copied, so every mutation here is visible
	 * to the caller. A null element is rendered as a loading row.
	 */
	private ArrayList<FilteredAttendee> objects;
	RecycleViewAdapterItemClickListener clickListener;
	/**
	 * "1" gives last-name-first order and "2" gives first-name-first order. Any other value leaves
	 * the name blank and the initials text unset.
	 */
	String displayFormat = "";
	DisplayImageOptions options;
	GradientDrawable shapeOnline;
	GradientDrawable shapeOffLine;
	GradientDrawable shapeAway;

	/**
	 * getItemViewType returns these constants. onCreateViewHolder switches on them to choose the
	 * layout.
	 */
	private final int VIEW_PROG = 0;
	private final int VIEW_ITEM = 1;

	ImageLoader imageLoader;
	/**
	 * Maps an attendee ID to a status integer. It stays null until updateOnlineStatus is called,
	 * and getOnlineStatus then yields 0.
	 */
	Map<String, Integer> onlineStatus;


	class AttendeeViewHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener {
		private TextView tv_initial;
		private TextView tv_name;
		private TextView tv_designation;
		private TextView tv_company;
		private ImageView iv_profile;
		private View onlineStatus;
		private TextView tv_matchPercentage, tv_match;
		ProgressBar spinner;
		LinearLayout ll_loading;
		RelativeLayout rl_speakerdetail_cont;
		RelativeLayout rl_attendeedetail_cont;
		RelativeLayout rl_macth;


		/**
		 * The row layout also holds a speaker block, so it is hidden here and the attendee block
		 * is shown. The match badge and name colours come from event branding, which does not vary
		 * per item, so they are set once per holder and not on every bind.
		 */
		AttendeeViewHolder(View parent) {
			super(parent);
			parent.setOnClickListener(this);
			rl_speakerdetail_cont = (RelativeLayout) parent.findViewById(R.id.rl_speakerdetail_cont);
			rl_speakerdetail_cont.setVisibility(View.GONE);
			rl_attendeedetail_cont = (RelativeLayout) parent.findViewById(R.id.rl_attendeedetail_cont);
			rl_attendeedetail_cont.setVisibility(View.VISIBLE);
			rl_macth = (RelativeLayout) parent.findViewById(R.id.rl_macth);
			rl_macth.setBackgroundColor(((MainHome_Activity) context).util.currentevents.Branding.getTopBar());
			tv_matchPercentage = (TextView) parent.findViewById(R.id.tv_matchPercentage);
			tv_matchPercentage.setTextColor(((MainHome_Activity) context).util.currentevents.Branding.getTopBar());
			tv_match = (TextView) parent.findViewById(R.id.tv_match);
			iv_profile = (ImageView) parent
					.findViewById(R.id.iv_speakerimage);
			tv_name = (TextView) parent
					.findViewById(R.id.tv_attendee_name);
			tv_name.setTextColor(((MainHome_Activity) context).util.currentevents.Branding.getFont());
			tv_designation = (TextView) parent
					.findViewById(R.id.tv_attendee_desig);
			tv_company = (TextView) parent
					.findViewById(R.id.tv_attendee_company);
			tv_initial = (TextView) parent
					.findViewById(R.id.txt_noimg);
			spinner = (ProgressBar) parent.findViewById(R.id.loading);
			ll_loading = (LinearLayout) parent.findViewById(R.id.ll_loading);
			onlineStatus = parent.findViewById(R.id.onlineStatus);
		}

		@Override
		public void onClick(View v) {
			// getAdapterPosition returns -1 while a row is being removed or before a pending data
			// change is laid out. The range check drops such clicks instead of indexing outside
			// the list.
			int pos = getAdapterPosition();
			if (objects != null && (pos > -1 && pos < objects.size())) {
				FilteredAttendee item = objects.get(pos);
				clickListener.onItemClick(v, pos,
						item);
			}
		}
	}

	class ProgressViewHolder extends RecyclerView.ViewHolder {
		public ProgressBar progressBar;

		public ProgressViewHolder(View v) {
			super(v);
			progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
		}
	}

	public FilterAttendeeRecycleviewAdapter(Activity context,
											ArrayList<FilteredAttendee> objects, String displayFormat,
											RecycleViewAdapterItemClickListener clickListener) {
		this.context = context;

		this.objects = objects;
		this.displayFormat = displayFormat;
		this.clickListener = clickListener;
		// These are Universal Image Loader options with the same placeholder for the loading,
		// empty-URI and failed cases. RGB_565 uses 2 bytes per pixel instead of 4, and
		// IN_SAMPLE_POWER_OF_2 decodes images downscaled by powers of two.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.no_speaker_attende)
				.showImageForEmptyUri(R.drawable.no_speaker_attende)
				.showImageOnFail(R.drawable.no_speaker_attende)
				.cacheOnDisk(true).cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault((MainHome_Activity) context));
		{
			// GradientDrawable clamps the corner radius to half the shorter side. A radius of 270
			// therefore draws a full circle for any view up to 540 px square.
			shapeOffLine = new GradientDrawable();
			shapeOffLine.setCornerRadius(270);
			shapeOffLine.setColor(
					context.getResources().getColor(R.color.status_offline));
		}

		{
			shapeOnline = new GradientDrawable();
			shapeOnline.setCornerRadius(270);
			shapeOnline.setColor(
					context.getResources().getColor(R.color.status_online));
		}

		{
			shapeAway = new GradientDrawable();
			shapeAway.setCornerRadius(270);
			shapeAway.setColor(
					context.getResources().getColor(R.color.status_away));
		}

	}

	/**
	 * Every mutator calls notifyDataSetChanged, so each change rebinds all visible rows rather
	 * than animating a single insert or removal.
	 */
	public void add(FilteredAttendee object) {
		objects.add(object);
		notifyDataSetChanged();
	}

	public void add(int index, FilteredAttendee object) {
		objects.add(index, object);
		notifyDataSetChanged();
	}

	public void addAll(int index,
					   Collection<? extends FilteredAttendee> collection) {
		if (collection != null) {
			objects.addAll(index, collection);
			notifyDataSetChanged();
		}
	}

	public void addAll(
			Collection<? extends FilteredAttendee> collection) {
		if (collection != null) {
			objects.addAll(collection);
			notifyDataSetChanged();
		}
	}

	public void clear() {
		objects.clear();
		notifyDataSetChanged();
	}

	/**
	 * List.remove(Object) removes the first element equal to the argument. If nothing matches, the
	 * list is unchanged but the rows are still rebound.
	 */
	public void remove(Attendee speakers) {
		objects.remove(speakers);
		notifyDataSetChanged();
	}

	/**
	 * Indexes at or beyond the size are ignored, with no removal and no rebind.
	 */
	public void remove(int index) {
		if (objects != null && index < objects.size()) {
			objects.remove(index);
			notifyDataSetChanged();
		}
	}


	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

		// A viewType other than the two constants falls through the switch and returns null.
		LayoutInflater inflater = context.getLayoutInflater();
		switch (viewType) {
			case VIEW_ITEM:
				View layout = inflater.inflate(
						R.layout.row_attendes_group, parent, false);
				return new AttendeeViewHolder(layout);
			case VIEW_PROG:
				layout = inflater.inflate(
						R.layout.progressbar_item, parent, false);
				return new ProgressViewHolder(layout);
		}
		return null;
	}


	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof AttendeeViewHolder) {
			final AttendeeViewHolder attendeeviewholder = (AttendeeViewHolder) holder;
			final FilteredAttendee mItem = objects.get(position);
			if (mItem != null) {
				// The current presence from the map is copied onto the item during each bind. This
				// is how updateOnlineStatus reaches the items: its rebind runs this line again.
				mItem.onlineStatus = getOnlineStatus(mItem.attendeeID);

				// The badge is hidden first so a recycled row never shows the previous attendee's
				// match.
				attendeeviewholder.rl_macth.setVisibility(View.GONE);
				/**matching code**/
				String per = mItem.percentage;
				// The badge appears only when a user is logged in, the row is not that user, and
				// the percentage is non-blank and not exactly "0". For example, "85.00" ends with
				// ".00", so splitting on the dot gives "85", while "85.50" is shown unchanged.
				if (((MainHome_Activity) context).util.user != null
						&& !mItem.attendeeID.equalsIgnoreCase(((MainHome_Activity) context).util.user.userID)
						&& !UtilClass.isNullOrBlank(per) && !per.equalsIgnoreCase("0")) {

					if (!UtilClass.isNullOrBlank(per)) {
						if (per.endsWith(".00")) {
							per = per.split("\\.")[0];
						}
						attendeeviewholder.tv_match.setText(per);
						attendeeviewholder.rl_macth.setVisibility(View.VISIBLE);
					}
				}


				// A fresh circular drawable in the branding icon-background colour is built on
				// every bind to sit behind the initials.
				GradientDrawable shape = new GradientDrawable();
				shape.setCornerRadius(270);
				shape.setColor(
						((MainHome_Activity) context).util.currentevents.Branding.getIconback());
				attendeeviewholder.tv_initial.setBackground(shape);
				// The initials start hidden, and the image branches below decide whether they
				// show.
				attendeeviewholder.tv_initial.setVisibility(View.GONE);
				String teb_txt = "";
				// For example, with format "2", firstName "Ana" and lastName "Ruiz", the name
				// reads "Ana Ruiz". Format "1" gives "Ruiz Ana".
				if (displayFormat.equalsIgnoreCase("1")) {
					teb_txt = mItem.lastName + " " + mItem.firstName;
					attendeeviewholder.tv_initial.setText(UtilClass.manipulateStringNoImage(mItem.lastName, mItem.firstName));
				} else if (displayFormat.equalsIgnoreCase("2")) {
					teb_txt = mItem.firstName + " " + mItem.lastName;
					attendeeviewholder.tv_initial.setText(UtilClass.manipulateStringNoImage(mItem.firstName, mItem.lastName));
				}

				attendeeviewholder.tv_name.setText(teb_txt);
				// Null designation or company clears the text, so a recycled row never keeps the
				// previous attendee's text.
				if (mItem.designation != null)
					attendeeviewholder.tv_designation
							.setText(mItem.designation);
				else
					attendeeviewholder.tv_designation.setText("");
				if (mItem.company != null)
					attendeeviewholder.tv_company.setText(mItem.company);
				else
					attendeeviewholder.tv_company.setText("");

				// The logged-in user's own row takes its image from util.user.imagePath, and other
				// rows take theirs from attendeeImage. Both branches show images only when the
				// event setting Gen_Setting_Show_Attendee_Logo equals "TRUE", ignoring case.
				if (((MainHome_Activity) context).util.user != null
						&& ((MainHome_Activity) context).util.user.userID
						.trim().length() > 0
						&& ((MainHome_Activity) context).util.user.userID.equalsIgnoreCase(mItem.attendeeID)) {
					String isImageVisible = ((MainHome_Activity) context).databaseHandler.getSettingValuebyName(
							"Gen_Setting_Show_Attendee_Logo",
							((MainHome_Activity) context).util.currentevents.eventID);

					if (!UtilClass.isNullOrBlank(isImageVisible) && isImageVisible.equalsIgnoreCase("TRUE")) {
						if (((MainHome_Activity) context).util.user.imagePath != null && ((MainHome_Activity) context).util.user.imagePath.trim().length() > 0) {
							GlideUrl url = ((MainHome_Activity) context).util.getGlideUrl
									(((MainHome_Activity) context),
											((MainHome_Activity) context).util.user.imagePath);

							if (((MainHome_Activity) context).util.user.imagePath.startsWith("https://")
									|| ((MainHome_Activity) context).util.user.imagePath.startsWith("http://")) {

								// The listener swaps between image and initials when the load
								// finishes. Returning false from both callbacks leaves Glide's
								// default handling in place, so Glide still sets the loaded
								// drawable on the ImageView. Calling into() on the same ImageView
								// replaces any earlier request for the recycled view.
								Glide.with(context).load(url)
										.listener(new RequestListener<GlideUrl, GlideDrawable>() {
											@Override
											public boolean onException(Exception e, GlideUrl model,
																	   Target<GlideDrawable> target,
																	   boolean isFirstResource) {

												attendeeviewholder.iv_profile.setVisibility(View.GONE);
												attendeeviewholder.tv_initial.setVisibility(View.VISIBLE);
												return false;
											}

											@Override
											public boolean onResourceReady(GlideDrawable resource, GlideUrl model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
												attendeeviewholder.iv_profile.setVisibility(View.VISIBLE);
												attendeeviewholder.tv_initial.setVisibility(View.GONE);
												return false;
											}

										})
										.centerCrop()
										.crossFade()
										.into(attendeeviewholder.iv_profile);

							} else {

								attendeeviewholder.iv_profile.setVisibility(View.GONE);
								attendeeviewholder.tv_initial.setVisibility(View.VISIBLE);
							}

						} else {
							// Clearing cancels any pending request on this recycled ImageView, so
							// an earlier attendee's image cannot arrive after the initials are
							// shown.
							Glide.clear(attendeeviewholder.iv_profile);
							attendeeviewholder.iv_profile.setVisibility(View.GONE);
							attendeeviewholder.tv_initial.setVisibility(View.VISIBLE);
						}
					} else {
						// With the setting off or missing, both the image and the initials are
						// hidden, leaving no avatar at all.
						attendeeviewholder.iv_profile.setVisibility(View.GONE);
						attendeeviewholder.tv_initial.setVisibility(View.GONE);
					}
				} else {
					// This branch mirrors the own-user branch above, reading the same setting but
					// using the row item's attendeeImage as the source.
					String isImageVisible = ((MainHome_Activity) context).databaseHandler.getSettingValuebyName(
							"Gen_Setting_Show_Attendee_Logo",
							((MainHome_Activity) context).util.currentevents.eventID);

					if (!UtilClass.isNullOrBlank(isImageVisible) && isImageVisible.equalsIgnoreCase("TRUE")) {
						if (!UtilClass.isNullOrBlank(mItem.attendeeImage)) {
							GlideUrl url = ((MainHome_Activity) context).util.getGlideUrl
									(((MainHome_Activity) context),
											mItem.attendeeImage);

							// As in the own-user branch, only http or https URLs are handed to
							// Glide.
							if (mItem.attendeeImage.startsWith("https://") || mItem.attendeeImage.startsWith("http://")) {

								Glide.with(context).load(url)
										.listener(new RequestListener<GlideUrl, GlideDrawable>() {
											@Override
											public boolean onException(Exception e, GlideUrl model,
																	   Target<GlideDrawable> target,
																	   boolean isFirstResource) {

												attendeeviewholder.iv_profile.setVisibility(View.GONE);
												attendeeviewholder.tv_initial.setVisibility(View.VISIBLE);
												return false;
											}

											@Override
											public boolean onResourceReady(GlideDrawable resource,
																		   GlideUrl model,
																		   Target<GlideDrawable> target,
																		   boolean isFromMemoryCache,
																		   boolean isFirstResource) {
												attendeeviewholder.iv_profile.setVisibility(View.VISIBLE);
												attendeeviewholder.tv_initial.setVisibility(View.GONE);
												return false;
											}

										})
										.centerCrop()
										.crossFade()
										.into(attendeeviewholder.iv_profile);

							} else {


								attendeeviewholder.iv_profile.setVisibility(View.GONE);
								attendeeviewholder.tv_initial.setVisibility(View.VISIBLE);

							}

						} else {
							// The image is blank or null, so any request still pending on the
							// recycled view is cancelled before falling back to the initials.
							Glide.clear(attendeeviewholder.iv_profile);
							attendeeviewholder.iv_profile.setVisibility(View.GONE);
							attendeeviewholder.tv_initial.setVisibility(View.VISIBLE);

						}
					} else {
						attendeeviewholder.iv_profile.setVisibility(View.GONE);
						attendeeviewholder.tv_initial.setVisibility(View.GONE);
					}
				}
			}

		} else if (holder instanceof ProgressViewHolder) {
			// nothing to bind for the loading row
		}

	}


	@Override
	public int getItemCount() {
		// A null list yields zero rows, so neither getItemViewType nor binding is called for it.
		return objects != null ? objects.size() : 0;
	}

	@Override
	public int getItemViewType(int position) {
		// Every non-null element passes instanceof, and a null element fails it. So VIEW_PROG
		// marks exactly the null placeholders used as loading rows.
		if (objects != null)
			return objects.get(position) instanceof FilteredAttendee ? VIEW_ITEM : VIEW_PROG;
		return -1;
	}


	/**
	 * The stored reference is replaced, and later add and remove calls act on this new list.
	 */
	public void refreshData(ArrayList<FilteredAttendee> objects) {
		this.objects = objects;
		notifyDataSetChanged();

	}

	/**
	 * The map is replaced by reference, and the full rebind pushes the new statuses into each
	 * visible item through getOnlineStatus.
	 */
	public void updateOnlineStatus(Map<String, Integer> status) {
		this.onlineStatus = status;
		notifyDataSetChanged();
	}

	private int getOnlineStatus(String userId) {

		// An ID absent from the map, or a map that has not been set yet, yields 0.
		return onlineStatus != null && onlineStatus.containsKey(userId) ? onlineStatus.get(userId) : 0;
	}
}
