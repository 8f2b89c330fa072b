/*
 * Binds Contributor entries into RecyclerView rows that show an optional round avatar, a name and
 * a designation, and passes row taps to a RecycleViewAdapterItemClickListener. The constructor
 * fixes the name-order key. It also sets up the shared ImageLoader with one DisplayImageOptions
 * object, which every row reuses. On each bind the adapter reads branding colors and a show-image
 * setting through the hosting MainHome_Activity, so the context must be that activity. The loading
 * callbacks then switch the same holder between a spinner, the loaded avatar and a text
 * placeholder built from the names.
 */
package ws.e2m.main.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import ws.e2m.main.R;
import ws.e2m.main.models.Contributor;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.models.RecycleViewAdapterItemClickListener;
import ws.e2m.main.util.UtilClass;

public class ContributorsAdapter extends RecyclerView.Adapter<ContributorsAdapter.ViewHolder> {
    /**
     * Name-order key. In the name view, "1" puts the last name first and "2" puts the first name
     * first. The placeholder text uses last-first only for "1" and first-last for every other
     * value.
     */
    String mDisplayFormat = "";
    private List<Contributor> mForumContributors;
    private LayoutInflater mInflater;
    private Context mContext;

    private RecycleViewAdapterItemClickListener mlistener;
    private ImageLoader mImageLoader;
    private DisplayImageOptions imageOptions;

    public ContributorsAdapter(Context context, List<Contributor> data, String displayFormatKey,
                               RecycleViewAdapterItemClickListener listener) {
        this.mContext = context;
        this.mForumContributors = data;
        this.mInflater = LayoutInflater.from(context);
        this.mlistener = listener;
        mDisplayFormat = displayFormatKey;

        // ImageLoader is a process-wide singleton. Here it gets a default configuration built from
        // this context before any displayImage call is made.
        mImageLoader = ImageLoader.getInstance();
        mImageLoader.init(ImageLoaderConfiguration.createDefault(mContext));

        // Every load shows R.drawable.no_img while loading, for an empty URI and on failure.
        // Bitmaps are cached in memory only, subsampled by powers of two, decoded as RGB_565 and
        // faded in over 300 ms. resetViewBeforeLoading clears the old image from a recycled view
        // before the new load starts.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.no_img)
                .showImageForEmptyUri(R.drawable.no_img)
                .showImageOnFail(R.drawable.no_img)
                .resetViewBeforeLoading(true)
                .cacheOnDisk(false)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();

    }

    @Override
    public ContributorsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                             int viewType) {
        View view = mInflater.inflate(R.layout.contributor_listing_adapter, parent,
                false);
        ContributorsAdapter.ViewHolder holder = new ContributorsAdapter.ViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(final ContributorsAdapter.ViewHolder holder,
                                 int position) {

        // The shape is rebuilt on every bind. It is filled with the branding icon-background color
        // and has a 270 px corner radius, which is large compared with a small placeholder view.
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(270);
        shape.setColor(((MainHome_Activity) mContext).util.currentevents.Branding.getIconback());

        final Contributor data = mForumContributors.get(position);

        holder.TXT_noimg.setBackground(shape);

        if (mDisplayFormat.equalsIgnoreCase("1"))
            holder.TXT_noimg.setText(UtilClass.manipulateStringNoImage(data.lastName, data.firstName));
        else
            holder.TXT_noimg.setText(UtilClass.manipulateStringNoImage(data.firstName, data.lastName));

        // The placeholder starts hidden on every bind, so a recycled row does not keep a
        // placeholder left over from an earlier bind. Only the image branches below make it
        // visible again.
        holder.TXT_noimg.setVisibility(View.GONE);

        //Getting the settings value for Show image
        String SettingValue = ((MainHome_Activity) mContext).databaseHandler
                .getSettingValuebyName("Gen_Setting_Show_Attendee_Logo", ((MainHome_Activity)
                        mContext).util.currentevents.eventID);

        //Setting the image
        if (!UtilClass.isNullOrBlank(SettingValue) && SettingValue.equalsIgnoreCase("TRUE")) {
            // With the setting on, a non-blank image path is loaded and a blank one shows the
            // placeholder. With the setting blank or not "TRUE", the avatar area stays empty.
            if (!UtilClass.isNullOrBlank(data.userImage)) {
                String userImage = data.userImage;
                // A value that does not start with "http" is treated as a relative path and gets a
                // fixed base URL put in front of it. For example, "img/a.png" becomes that base
                // followed by "img/a.png".
                if (!data.userImage.startsWith("http") && !data.userImage.startsWith("https")) {
                    userImage = "https://cms.example/" + data.userImage;
                }

                // The anonymous listeners capture this holder. While loading, the spinner and its
                // container are shown and the avatar view stays hidden until a bitmap arrives.
                mImageLoader.displayImage(userImage, holder.CIV_contributor_image,
                        imageOptions, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        holder.spinner.setVisibility(View.VISIBLE);
                        holder.ll_loading.setVisibility(View.VISIBLE);
                        holder.CIV_contributor_image.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                        holder.spinner.setVisibility(View.GONE);
                        holder.ll_loading.setVisibility(View.GONE);
                        holder.CIV_contributor_image.setVisibility(View.GONE);
                        // On failure the text placeholder takes the place of the avatar, and the
                        // spinner is hidden.
                        holder.TXT_noimg.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        holder.spinner.setVisibility(View.GONE);
                        holder.ll_loading.setVisibility(View.GONE);
                        holder.CIV_contributor_image.setVisibility(View.VISIBLE);
                    }
                }, new ImageLoadingProgressListener() {
                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current,
                                                 int total) {
                        // Turns the loaded amount into a percentage. For example, current 512 of
                        // total 2048 gives Math.round(25.0f), which is 25.
                        holder.spinner.setProgress(Math.round(100.0f * current / total));
                    }
                });
            } else {
                // With no image path, any pending load on this recycled image view is cancelled,
                // so a late callback from an earlier row cannot change it. The placeholder is then
                // shown.
                mImageLoader.cancelDisplayTask(holder.CIV_contributor_image);
                holder.spinner.setVisibility(View.GONE);
                holder.ll_loading.setVisibility(View.GONE);
                holder.CIV_contributor_image.setVisibility(View.GONE);
                holder.TXT_noimg.setVisibility(View.VISIBLE);
            }
        } else {
            // With image display turned off, any load is cancelled and the avatar, spinner and
            // placeholder are all hidden.
            mImageLoader.cancelDisplayTask(holder.CIV_contributor_image);
            holder.spinner.setVisibility(View.GONE);
            holder.ll_loading.setVisibility(View.GONE);
            holder.CIV_contributor_image.setVisibility(View.GONE);
            holder.TXT_noimg.setVisibility(View.GONE);
        }

        //Setting name
        if (!UtilClass.isNullOrBlank(data.firstName) && !UtilClass.isNullOrBlank(data.lastName)) {
            // Both names must be non-blank, or else the name view is hidden. Only the keys "1" and
            // "2" set the text and the branding font color. Any other key sets neither.
            holder.TV_contributor.setVisibility(View.VISIBLE);
            if (mDisplayFormat.equalsIgnoreCase("1")) {
                holder.TV_contributor.setText(data.lastName + " " + data.firstName);
                holder.TV_contributor.setTextColor(((MainHome_Activity) mContext).util.currentevents.Branding.getFont());
            } else if (mDisplayFormat.equalsIgnoreCase("2")) {
                holder.TV_contributor.setText(data.firstName + " " + data.lastName);
                holder.TV_contributor.setTextColor(((MainHome_Activity) mContext).util.currentevents.Branding.getFont());
            }
        } else {
            holder.TV_contributor.setVisibility(View.GONE);
        }

        //Setting designation
        if (!UtilClass.isNullOrBlank(data.designation)) {
            // The designation view is shown only for a non-blank value and hidden otherwise.
            holder.TV_contribtr_desig.setVisibility(View.VISIBLE);
            holder.TV_contribtr_desig.setText(data.designation);
        } else {
            holder.TV_contribtr_desig.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView asks for no rows.
        return (mForumContributors != null) ? mForumContributors.size() : 0;
    }


    /**
     * Looks up each row's views once, in the constructor. It handles taps on the whole row view by
     * passing the view, the adapter position and the matching Contributor to the listener.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {
        TextView TXT_noimg, TV_contribtr_company, TV_contributor, TV_contribtr_desig;
        CircleImageView CIV_contributor_image;
        LinearLayout ll_loading;
        ProgressBar spinner;

        public ViewHolder(View v) {
            super(v);

            spinner = (ProgressBar) v.findViewById(R.id.loading);
            ll_loading = (LinearLayout) v.findViewById(R.id.ll_loading);

            TXT_noimg = (TextView) v.findViewById(R.id.txt_noimg);
            CIV_contributor_image = (CircleImageView) v.findViewById(R.id.CIV_contributor_image);
            TV_contributor = (TextView) v.findViewById(R.id.TV_contributor);
            TV_contribtr_desig = (TextView) v.findViewById(R.id.TV_contribtr_desig);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mlistener != null) {
                // getAdapterPosition returns NO_POSITION (-1) while layout is pending, so such
                // taps are ignored.
                final int pos = getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                mlistener.onItemClick(v, pos, mForumContributors.get(pos));
            }
        }

    }

}
