/*
 * Binds a list of Transports into RecyclerView rows, each showing a name in the event's branding
 * font color and an icon fetched through the shared Universal Image Loader singleton. The
 * constructor builds the display options once and initializes that singleton with its default
 * configuration. Each bind then does one of two things: it starts an asynchronous icon load whose
 * listeners toggle the row's spinner, loading layout and image, or, when there is no icon, it
 * cancels any pending load and hides all three. Row taps go to the supplied click listener with
 * the position and item, and refreshData swaps in a new list and redraws every row.
 */
package ws.e2m.main.adapters;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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

import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.models.RecycleViewAdapterItemClickListener;
import ws.e2m.main.models.Transports;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class TranportsRecycleViewAdapter extends RecyclerView.Adapter {
    /**
     * Replaced as a whole by refreshData; a null list gives zero rows rather than an error.
     */
    ArrayList<Transports> transportList;
    /**
     * Typed as MainHome_Activity because binding reads its util field to get the branding font
     * color.
     */
    MainHome_Activity context;
    RecycleViewAdapterItemClickListener clickListener;
    DisplayImageOptions options;
    ImageLoader imageLoader;


    public TranportsRecycleViewAdapter(MainHome_Activity context, ArrayList<Transports> list, RecycleViewAdapterItemClickListener clickListener) {
        this.context = context;
        this.transportList = list;
        this.clickListener = clickListener;

        // One options object serves every row. An empty URI or a failed load sets the no_img
        // drawable, and images are cached in memory and on disk. Decoding uses power-of-two
        // subsampling in RGB_565, which takes 2 bytes per pixel instead of 4, honours EXIF
        // orientation and fades in over 300 ms.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.no_img)
                .showImageOnFail(R.drawable.no_img).cacheOnDisk(true)
                .cacheInMemory(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();

        imageLoader = ImageLoader.getInstance();

        // Create global configuration and initialize ImageLoader with this
        // configuration
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself; every row uses this
        // one layout whatever the viewType.
        return new TransportsViewHolder(inflater.inflate(R.layout.row_transport_recycleview, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // getItemViewType is not overridden, so RecyclerView's default of 0 sends every holder
        // through case 0.
        switch (holder.getItemViewType()) {
            case 0:
                TransportsViewHolder transportsViewHolder = (TransportsViewHolder) holder;
                configureTransportsViewHolder(transportsViewHolder, position);
                break;
        }
    }

    private void configureTransportsViewHolder(final TransportsViewHolder viewholder, int position) {
        Transports transports = transportList.get(position);
        // A null entry binds nothing.
        if (transports != null) {
            viewholder.tv_name.setTextColor(context.util.currentevents.Branding.getFont());
            viewholder.tv_name.setText(transports.name);
            if (!UtilClass.isNullOrBlank(transports.icon)) {
                // The listeners capture this holder, so each callback toggles the spinner, loading
                // layout and image of the row being bound.
                imageLoader.displayImage(transports.icon,
                        (viewholder.iv_transportimage), options, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                // While loading, the spinner and loading layout replace the image.
                                viewholder.spinner.setVisibility(View.VISIBLE);
                                viewholder.ll_loading.setVisibility(View.VISIBLE);
                                viewholder.iv_transportimage.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view,
                                                        FailReason failReason) {
                                // On failure all three views are hidden, leaving only the name
                                // visible in the row.
                                viewholder.spinner.setVisibility(View.GONE);
                                viewholder.ll_loading.setVisibility(View.GONE);
                                viewholder.iv_transportimage.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view,
                                                          Bitmap loadedImage) {
                                viewholder.spinner.setVisibility(View.GONE);
                                viewholder.ll_loading.setVisibility(View.GONE);
                                viewholder.iv_transportimage.setVisibility(View.VISIBLE);
                            }
                        }, new ImageLoadingProgressListener() {
                            @Override
                            public void onProgressUpdate(String imageUri, View view,
                                                         int current, int total) {
                                // Float arithmetic keeps the percentage from truncating to 0 under
                                // integer division: 512 of 2048 bytes gives 100.0 * 512 / 2048 =
                                // 25.0, which rounds to 25.
                                viewholder.spinner.setProgress(Math.round(100.0f
                                        * current / total));
                            }
                        });
            } else {
                // With no icon any pending load is cancelled and the image, spinner and loading
                // layout are hidden.
                imageLoader.cancelDisplayTask(viewholder.iv_transportimage);
                viewholder.spinner.setVisibility(View.GONE);
                viewholder.ll_loading.setVisibility(View.GONE);
                viewholder.iv_transportimage.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Guards against a null list from the constructor or from refreshData.
        if (transportList != null) {
            return transportList.size();
        }
        return 0;

    }

    /**
     * Finds its child views once at creation and acts as the click listener for the whole row.
     */
    class TransportsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView tv_name;
        public ImageView iv_transportimage;
        public RelativeLayout rl_transportimage;
        public LinearLayout ll_loading;
        public ProgressBar spinner;

        public TransportsViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            iv_transportimage = (ImageView) itemView.findViewById(R.id.iv_transportimage);
            rl_transportimage = (RelativeLayout) itemView.findViewById(R.id.rl_transportimage);
            ll_loading = (LinearLayout) itemView.findViewById(R.id.ll_loading);
            // The progress bar is looked up by the id loading.
            spinner = (ProgressBar) itemView.findViewById(R.id.loading);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition returns NO_POSITION (-1) while the row is being removed or data
            // is pending a layout, and such taps are ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // Reads the current list, so after refreshData the tapped item comes from the new
            // data.
            Transports item = transportList.get(position);
            clickListener.onItemClick(view, position, item);
        }
    }

    /**
     * The list is stored by reference, not copied; notifyDataSetChanged rebinds every visible row
     * without item animations.
     */
    public void refreshData(ArrayList<Transports> list) {
        this.transportList = list;
        notifyDataSetChanged();
    }

}
