/*
 * Shows sponsors in a RecyclerView, one row_listview_2 row each, with name, booth label, optional
 * group line, logo and a bookmark toggle icon. The constructor decodes the bookmark icons for both
 * states once from the bookmark settings, either as an SVG read from a file path or as a bitmap
 * from stored bytes. It keeps them in fields that the view holder reuses for every row. Binding
 * reads branding, settings and the database from the hosting MainHome_Activity, so the activity
 * passed in must be that class. Row and bookmark taps go back through
 * onRecyclerViewItemClickListener, and refreshData swaps the whole list and redraws.
 */
package ws.e2m.main.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.models.AppSettings;
import ws.e2m.main.models.Sponsor;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class SponsorsAdapter extends RecyclerView.Adapter<SponsorsAdapter.RecyclerViewHolder> {

    private Context mContext;
    /**
     * Backing list, replaced by refreshData; getItemCount and binding read it directly, so it must
     * not be null.
     */
    private ArrayList<Sponsor> mSponsors;
    private onRecyclerViewItemClickListener listener;
    /**
     * Tab code handed to every bind; only the value "28" shows the group line.
     */
    private String mTabPosition;
    private MainHome_Activity mActivity;
    private AppSettings mBookmarkAppSettings;
    private String mDisplayFormat;
    DisplayImageOptions options;
    ImageLoader imageLoader;

    /**
     * Decoded bookmark icons: svgImage and bmpImage for a sponsor not yet bookmarked, and the off
     * pair for one already bookmarked. For each state, at most one of the SVG and the bitmap is
     * set.
     */
    SVG svgImage;
    Bitmap bmpImage;
    SVG svgOffImage;
    Bitmap bmpoffImage;

    public SponsorsAdapter(Activity activity, ArrayList<Sponsor> sponsors, String TabPosition, AppSettings mBookmarkAppSettings, onRecyclerViewItemClickListener listener) {
        this.mContext = activity;
        this.mSponsors = sponsors;
        this.listener = listener;
        this.mTabPosition = TabPosition;
        // Casting here makes the constructor throw at once when the activity is not a
        // MainHome_Activity.
        mActivity = ((MainHome_Activity) mContext);
        this.mBookmarkAppSettings = mBookmarkAppSettings;

        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.no_img).showImageOnFail(R.drawable.no_img).cacheOnDisk(true).cacheInMemory(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(mActivity));

        if(mBookmarkAppSettings!=null)
        {
            if(!UtilClass.isNullOrBlank(mBookmarkAppSettings.imageUrl))
            {
                // A .svg value is treated as a local file path and parsed, and any exception
                // leaves svgImage null. Because bmpImage is not set on this path, no icon image is
                // then applied. Other values ignore the URL and decode the stored imageBlob
                // instead.
                if(mBookmarkAppSettings.imageUrl.endsWith(".svg"))
                {
                    try
                    {
                        File file = new File(mBookmarkAppSettings.imageUrl);
                        FileInputStream fs = new FileInputStream(file);
                        svgImage = SVG.getFromInputStream(fs);

                    }catch(Exception ex) {}
                }
                else
                {
                    bmpImage = UtilClass.getInstance().getPhoto(mBookmarkAppSettings.imageBlob);
                }
            }
            // Same choice for the icon shown on already bookmarked sponsors, using the offset URL
            // and offsetImageBlob.
            if(!UtilClass.isNullOrBlank(mBookmarkAppSettings.OffsetImageURL))
            {
                if(mBookmarkAppSettings.OffsetImageURL.endsWith(".svg"))
                {
                    try
                    {
                        File file = new File(mBookmarkAppSettings.OffsetImageURL);
                        FileInputStream fs = new FileInputStream(file);
                        svgOffImage = SVG.getFromInputStream(fs);
                    }catch(Exception ex) {}
                }
                else
                {
                    bmpoffImage = UtilClass.getInstance().getPhoto(mBookmarkAppSettings.offsetImageBlob);
                }
            }
        }
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout; viewType is not consulted.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_listview_2, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        holder.bindViews(mSponsors.get(position), this.listener, mTabPosition, position);
    }

    @Override
    public int getItemCount() {
        return mSponsors.size();
    }

    /**
     * Stores the given list reference rather than copying it, then redraws all rows.
     */
    public void refreshData(ArrayList<Sponsor> list) {
        this.mSponsors = list;
        notifyDataSetChanged();
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_profile;
        SVGImageView iv_bookmark;
        private TextView tv_name;
        private TextView tv_booth;
        private TextView tv_group;

        public RecyclerViewHolder(View view) {
            super(view);
            iv_profile = (ImageView) view.findViewById(R.id.iv_profile);
            iv_bookmark = (SVGImageView) view.findViewById(R.id.iv_bookmark);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_booth = (TextView) view.findViewById(R.id.tv_booth);
            tv_group = (TextView) view.findViewById(R.id.tv_group);
        }

        public void bindViews(final Sponsor item, final onRecyclerViewItemClickListener listener, String tabPosition, final int position) {
            // The name colour always follows branding; the booth and group colours follow it only
            // when the action-icon theme flag is set.
            tv_name.setTextColor(((MainHome_Activity)mContext).util.currentevents.Branding.getFont());

            if(UtilClass.isApplyActionIconTheme) {
                tv_booth.setTextColor(((MainHome_Activity)mContext).util.currentevents.Branding.getFont());
                tv_group.setTextColor(((MainHome_Activity)mContext).util.currentevents.Branding.getFont());
            }

            if (!UtilClass.isNullOrBlank(item.sponsorname)) {
                tv_name.setVisibility(View.VISIBLE);
                tv_name.setText(item.sponsorname);
            } else {
                tv_name.setVisibility(View.GONE);
            }

            // Looks up the booth label setting on each bind and uses its name as a prefix to the
            // booth number. For example, a setting named "Stand" with BoothNo 12 shows "Stand 12";
            // without the setting the text is "Booth # 12". A blank BoothNo hides the line.
            AppSettings appset = ((MainHome_Activity) mContext).databaseHandler.getSettingsByType(((MainHome_Activity) mContext).util.currentevents.eventID, "10", "0", "76", "1");
            if (!UtilClass.isNullOrBlank(item.BoothNo))
            {
                tv_booth.setVisibility(View.VISIBLE);
                if (appset != null)
                    tv_booth.setText(appset.name + " " + item.BoothNo);
                else
                    tv_booth.setText("Booth # " + item.BoothNo);
            }
            else
            {
                tv_booth.setVisibility(View.GONE);
            }

            // The group line appears only on tab "28" (compared ignoring case) with a non-blank
            // typeName; every other case hides it.
            if(tabPosition.equalsIgnoreCase("28"))
            {
                if (!UtilClass.isNullOrBlank(item.typeName))
                {
                    tv_group.setVisibility(View.VISIBLE);
                    tv_group.setText(item.typeName);
                }
                else
                {
                    tv_group.setVisibility(View.GONE);
                }
            }
            else
            {
                tv_group.setVisibility(View.GONE);
            }

            if(!UtilClass.isNullOrBlank(item.sponsorlogoURL)) {

                // The logo view is hidden while loading and shown again on success or failure,
                // where failure shows the no_img fallback. Progress updates are ignored.
                imageLoader.displayImage(item.sponsorlogoURL, iv_profile, options, new SimpleImageLoadingListener()
                {
                    @Override
                    public void onLoadingStarted(String imageUri, View view)
                    {
                        iv_profile.setVisibility(View.GONE);
                    }
                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason)
                    {
                        iv_profile.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
                    {
                        iv_profile.setVisibility(View.VISIBLE);
                    }
                }, new ImageLoadingProgressListener()
                {
                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current, int total)
                    {
                    }
                });
            }
            else {
                // INVISIBLE rather than GONE keeps the logo's space in the row when there is no
                // URL.
                iv_profile.setVisibility(View.INVISIBLE);
            }
            // Listeners are set again on each bind, so they close over the item and position
            // currently bound to this recycled row.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
             // Without bookmark settings this adapter never configures the icon or makes it
             // clickable.
             if (mBookmarkAppSettings != null)
             {
                // When isActive is blank, the icon's visibility is not changed here, and
                // bookmarkStatus below decides it.
                if (!UtilClass.isNullOrBlank(mBookmarkAppSettings.isActive)) {
                    if (mBookmarkAppSettings.isActive.equalsIgnoreCase("true"))
                    { iv_bookmark.setVisibility(View.VISIBLE); }
                    else { iv_bookmark.setVisibility(View.GONE); }
                }

                 // Runs after the isActive check and is skipped when the setting is inactive,
                 // so the icon stays hidden in that case.
                 if (UtilClass.isNullOrBlank(mBookmarkAppSettings.isActive) || mBookmarkAppSettings.isActive.equalsIgnoreCase("true"))
                     bookmarkStatus(item, iv_bookmark);
                iv_bookmark.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v) {
                        // Hands the listener the icon view and the bound position along with the
                        // item.
                        listener.onBookmarkClick(item, iv_bookmark, position);
                    }
                });
            }
        }
        /**
         * Sets the bookmark icon from the database state. A bookmarked sponsor gets the off-state
         * image and the removed-message description; any other sponsor gets the normal image and
         * the added-message description. If the matching URL is blank, the icon is hidden. The
         * database is opened before the query and closed at the end, and a NullPointerException
         * anywhere inside is swallowed, stopping the update where it happened.
         */
        private void bookmarkStatus(Sponsor item, SVGImageView iv_bookmark)
        {
            try {
                mActivity.databaseHandler.open();

                if (mActivity.databaseHandler.getBookmarkByEntityIDInstanceID(mActivity.util.currentevents.eventID, "10", mActivity.util.user.userID, item.instanceId))
                {
                    if (!UtilClass.isNullOrBlank(mBookmarkAppSettings.OffsetImageURL))
                    {
                        iv_bookmark.setVisibility(View.VISIBLE);

                        // Prefers the SVG, then the bitmap; when neither was decoded, the view
                        // keeps its previous image.
                        if(svgOffImage!=null)
                            iv_bookmark.setSVG(svgOffImage);
                        else if(bmpoffImage!=null)
                            iv_bookmark.setImageBitmap(bmpoffImage);

                        // The filter is cleared first, so a tint from an earlier bind does not
                        // survive when theming is off. With theming on, the icon is tinted and the
                        // SVG fill is set through CSS to the branding icon colour.
                        iv_bookmark.clearColorFilter();
                        if(UtilClass.isApplyActionIconTheme)
                        {
                            iv_bookmark.setColorFilter(mActivity.util.currentevents.Branding.getIconback());
                            iv_bookmark.setCSS(String.format("svg { fill:%s; } ", mActivity.util.currentevents.Branding.iconback));
                        }

                        iv_bookmark.setContentDescription(mActivity.getResources().getString(R.string.talkback_bookmark_message_removed));
                    }
                    else
                    {
                        iv_bookmark.setVisibility(View.GONE);
                    }
                }
                else
                {
                    if (!UtilClass.isNullOrBlank(mBookmarkAppSettings.imageUrl))
                    {
                        iv_bookmark.setVisibility(View.VISIBLE);

                        if(svgImage!=null)
                            iv_bookmark.setSVG(svgImage);
                        else if(bmpImage!=null)
                            iv_bookmark.setImageBitmap(bmpImage);

                        iv_bookmark.clearColorFilter();
                        if(UtilClass.isApplyActionIconTheme) {
                            iv_bookmark.setColorFilter(mActivity.util.currentevents.Branding.getIconback());
                            iv_bookmark.setCSS(String.format("svg { fill:%s; } ", mActivity.util.currentevents.Branding.iconback));
                        }
                        iv_bookmark.setContentDescription(mActivity.getResources().getString(R.string.talkback_bookmark_message_added));
                    }
                    else
                    {
                        iv_bookmark.setVisibility(View.GONE);
                    }
                }
                mActivity.databaseHandler.close();
            }
            catch (NullPointerException ignored)
            {}
        }
    }

    /**
     * Callbacks supplied by the host: a row tap, and a bookmark-icon tap that also carries the
     * icon view and position.
     */
    public interface onRecyclerViewItemClickListener {
        void onItemClick(Sponsor item);
        void onBookmarkClick(Sponsor item, SVGImageView imageView, int position);
    }
}
