/*
 * Draws one selectable attendee row: the full name in the chosen display order, the designation
 * with HTML removed, the company, and a checkbox bound to the attendee's selected flag. It also
 * shows either a photo or an initials badge. Whether any picture area shows depends on an event
 * setting read from the database on each bind. Photos are fetched with Glide, while the
 * constructor also builds Universal Image Loader options and initialises that library's shared
 * loader. Rows are recycled through a ViewHolder kept as the row's tag, and the checkbox listener
 * writes the selection back onto the tagged Attendee.
 */
package ws.e2m.main.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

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
import java.util.List;

import ws.e2m.main.R;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class ShareAttendeePaginationAdapter extends ArrayAdapter<Attendee> {

	UtilClass util = UtilClass.getInstance();
	MainHome_Activity mActivity;
	DataBaseHandler databaseHandler;
	private List<Attendee> objects;
	/**
	 * Name order code passed to getFullName; the value "1" also puts the last name first in the
	 * initials badge.
	 */
	String displayFormat = "";
    DisplayImageOptions options;
	ImageLoader imageLoader;
	
	public ShareAttendeePaginationAdapter(Context context, int layoutResourceId,
			List<Attendee> objects, String displayFormat) {
		super(context, layoutResourceId, objects);
		mActivity = (MainHome_Activity) context;
		databaseHandler = DataBaseHandler.getInstance(mActivity);
		this.objects = new ArrayList<Attendee>();
        // Empty or failed URIs show the placeholder drawable; images are cached in memory and on
        // disk, downsampled by powers of two, decoded as RGB_565 to use less memory than
        // ARGB_8888, rotated per EXIF and faded in over 300 ms.
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.no_speaker_attende).showImageOnFail(R.drawable.no_speaker_attende).cacheOnDisk(true).cacheInMemory(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
        imageLoader = ImageLoader.getInstance();

        // Initialises the shared loader with the library's default configuration built from the
        // activity.
        imageLoader.init(ImageLoaderConfiguration.createDefault(mActivity));
		this.objects.addAll(objects);
		this.displayFormat = displayFormat;
	}
	
	@Override
	public int getCount() {
		// The size of the superclass list that getItem reads and addAll grows.
		if (objects != null)
			return super.getCount();
		else
			return 0;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {

		View v = null;
		ViewHolder holder = null;

		// A new row has its views found once and the name coloured with the event branding font
		// colour before the holder is stored as the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = mActivity.getLayoutInflater();
			v = inflater.inflate(R.layout.row_share_attendee, null, false);
			holder.checkBox = (CheckBox) v.findViewById(R.id.chck_box);
			holder.Name = (TextView) v.findViewById(R.id.tv_attendee_name);
            holder.Name.setTextColor(mActivity.util.currentevents.Branding.getFont());
            holder.desg = (TextView) v.findViewById(R.id.tv_attendee_desig);
			holder.comp = (TextView) v.findViewById(R.id.tv_attendee_company);
            holder.txt_noimg = (TextView) v.findViewById(R.id.txt_noimg);
            holder.id_image1 = (ImageView) v.findViewById(R.id.iv_speakerimage);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			holder.checkBox = holder.getCheckBox();
			v = convertView;
		}

		Attendee forumList = getItem(position);
		// The checkbox carries the attendee now bound, so its listener updates the right object
		// after the row is recycled.
		holder.checkBox.setTag(forumList);

        String speaker = "";

        if (!UtilClass.isNullOrBlank(forumList.attendeeName)) {
            speaker = forumList.attendeeName;
        }

        String name = forumList.firstName + " " + forumList.lastName;

        String fullName = forumList.getFullName(displayFormat);

        holder.Name.setText(fullName);
        holder.desg.setText(UtilClass.removeHTML(forumList.designation));
        holder.comp.setText(forumList.company);

        // check the value in checkbox
		holder.checkBox.setChecked(forumList.isSelected());

        // The initials badge gets a shape with a corner radius of 270, filled with the event's
        // icon background colour.
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(270);
        shape.setColor(mActivity.util.currentevents.Branding.getIconback());
        holder.txt_noimg.setBackground(shape);

        // With format "1" the initials take the last name first; any other format puts the first
        // name first.
        if (displayFormat.equalsIgnoreCase("1")) {
            holder.txt_noimg.setText(UtilClass.manipulateStringNoImage(forumList.lastName, forumList.firstName));
        } else {

            holder.txt_noimg.setText(UtilClass.manipulateStringNoImage(forumList.firstName, forumList.lastName));
        }
        // The badge starts hidden and is shown only when the photo setting is on and the attendee
        // has no image or the image fails to load.
        holder.txt_noimg.setVisibility(View.GONE);

        // These views are looked up on each bind and held in finals so the Glide callbacks can
        // hide them.
        final ProgressBar spinner = (ProgressBar) v.findViewById(R.id.loading);
        final LinearLayout ll_loading = (LinearLayout) v.findViewById(R.id.ll_loading);
        imageLoader.clearMemoryCache();

        final ViewHolder viewholder = holder;

        // The setting must read "TRUE", ignoring case; null, blank or any other value hides both
        // photo and badge.
        String speakerImagesSetting = mActivity.databaseHandler.getSettingValuebyName("Gen_Setting_Show_Attendee_Logo", mActivity.util.currentevents.eventID);

        if (!UtilClass.isNullOrBlank(speakerImagesSetting) && speakerImagesSetting.equalsIgnoreCase("TRUE")) {

            if (!UtilClass.isNullOrBlank(forumList.attendeeImage)) {

                GlideUrl urlimage = mActivity.util.getGlideUrl(mActivity, forumList.attendeeImage);

                // Both callbacks return false, so Glide still delivers the image or error drawable
                // to the ImageView after the visibility changes.
                Glide.with(mActivity).load(urlimage).listener(new RequestListener<GlideUrl, GlideDrawable>() {

                    @Override
                    public boolean onException(Exception e, GlideUrl model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // On a failed load, the loading area and photo are hidden and the initials
                        // badge takes their place.
                        spinner.setVisibility(View.GONE);
                        ll_loading.setVisibility(View.GONE);
                        viewholder.id_image1.setVisibility(View.GONE);
                        viewholder.txt_noimg.setVisibility(View.VISIBLE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, GlideUrl model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        spinner.setVisibility(View.GONE);
                        ll_loading.setVisibility(View.GONE);
                        viewholder.id_image1.setVisibility(View.VISIBLE);
                        return false;
                    }

                }).into(holder.id_image1);

            } else {
                // An attendee without an image URL gets the initials badge straight away, with no
                // load started.
                holder.id_image1.setVisibility(View.GONE);
                holder.txt_noimg.setVisibility(View.VISIBLE);
            }

        } else {
            holder.id_image1.setVisibility(View.GONE);
            holder.txt_noimg.setVisibility(View.GONE);
        }


        // Writes the checkbox state, read after the tap toggles it, back onto the tagged attendee.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckBox cb = (CheckBox) v;
				Attendee contact = (Attendee) cb.getTag();
				contact.setSelected(cb.isChecked());
			}
		});


		return v;
	}

	/**
	 * Caches the row's views; it is stored as the row tag and read back when the row is recycled.
	 */
	public class ViewHolder {
		private TextView Name, desg, comp, txt_noimg;
        private ImageView id_image1;
		private CheckBox checkBox;

		public CheckBox getCheckBox() {
			return checkBox;
		}

		public void setCheckBox(CheckBox checkBox) {
			this.checkBox = checkBox;
		}
	}
	
}
