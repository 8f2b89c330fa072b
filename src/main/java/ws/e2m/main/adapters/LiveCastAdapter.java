/*
 * Feeds a RecyclerView with live video entries, showing each entry's name and reporting row taps
 * to a listener along with the position and item. Rows are inflated from one layout. Binding shows
 * the name in the activity's branding font colour, or hides the text view when the name is blank.
 * The list is held by reference, so callers must notify the adapter after changing it.
 */
package ws.e2m.main.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

import ws.e2m.main.R;
import ws.e2m.main.models.LiveVideo;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.models.RecycleViewAdapterItemClickListener;
import ws.e2m.main.util.UtilClass;

public class LiveCastAdapter extends RecyclerView.Adapter<LiveCastAdapter.ViewHolder> {

	private Context mContext;
    private List<LiveVideo> mLiveVideoList;
    private LayoutInflater mInflater;
    private RecycleViewAdapterItemClickListener mlistener;
    private ImageLoader mImageLoader;
    private DisplayImageOptions imageOptions;
    
    public LiveCastAdapter(Context context, List<LiveVideo> mLiveVideoList, RecycleViewAdapterItemClickListener mlistener) {
        this.mContext = context;
        this.mLiveVideoList = mLiveVideoList;
        this.mInflater = LayoutInflater.from(mContext);
        this.mlistener = mlistener;
        
        //image load init
        mImageLoader = ImageLoader.getInstance();
		mImageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.no_img).showImageForEmptyUri(R.drawable.no_img).showImageOnFail(R.drawable.no_img).resetViewBeforeLoading(true).cacheOnDisk(false).cacheInMemory(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false applies the row layout's params
        // while leaving RecyclerView to add the view itself.
        View view = mInflater.inflate(R.layout.livecast_listing_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LiveVideo video = mLiveVideoList.get(position);
        
        if (!UtilClass.isNullOrBlank(video.name)) {
			holder.TV_company.setVisibility(View.VISIBLE);
			holder.TV_company.setText(video.name);
			
			// Requires the context to be MainHome_Activity; any other context fails this cast at
			// bind time.
			holder.TV_company.setTextColor(((MainHome_Activity) mContext).util.currentevents.Branding.getFont());
		} else {
			// A blank name collapses the text view instead of showing empty text; a later bind
			// with a name makes it visible again.
			holder.TV_company.setVisibility(View.GONE);
		}
        
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows.
        if (mLiveVideoList != null) {
            return mLiveVideoList.size();
        } 
        return 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView TV_company;
        
        public ViewHolder(View itemView) {
            super(itemView);
            TV_company = (TextView) itemView.findViewById(R.id.TV_company);

            // The holder is its own click listener, attached once per created view rather than on
            // every bind.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mlistener != null) {
                // The position is read when the click happens, not at bind time, so it follows
                // later inserts and removals. It can be NO_POSITION (-1) during a layout change,
                // and such a click is ignored.
                final int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                mlistener.onItemClick(v, position, mLiveVideoList.get(position));
            }
        }
    }
}
