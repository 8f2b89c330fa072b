/*
 * Shows CountryList entries as tiles with a country name and a calling code, and forwards a tile
 * tap to a RecycleViewAdapterItemClickListener along with its position and entry. What each tile
 * shows depends on the entry's CallingCode: a blank code gives an empty tile. The code "4" shows
 * the name alone, and any other code shows both the name and the code. The constructor also
 * prepares the shared ImageLoader singleton and its display options.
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
import ws.e2m.main.models.CountryList;
import ws.e2m.main.models.RecycleViewAdapterItemClickListener;
import ws.e2m.main.util.UtilClass;

public class CountryListAdapter extends
        RecyclerView.Adapter<CountryListAdapter.ViewHolder> {

    /**
     * The entries this adapter shows. A null list is treated as empty by getItemCount.
     */
    private List<CountryList> mCountryModelList;
    private LayoutInflater mInflater;


    private Context mContext;
    private RecycleViewAdapterItemClickListener mlistener;
    private ImageLoader mImageLoader;
    private DisplayImageOptions imageOptions;

    public CountryListAdapter(Context context, List<CountryList> data,
                              RecycleViewAdapterItemClickListener listener) {
        this.mContext = context;
        this.mCountryModelList = data;

        this.mInflater = LayoutInflater.from(context);
        this.mlistener = listener;

        // Initializes the process-wide ImageLoader from this context with a default configuration.
        // The options use no_img as the fallback image, memory-only caching, RGB_565 decoding and
        // a 300 ms fade-in.
        mImageLoader = ImageLoader.getInstance();
        mImageLoader.init(ImageLoaderConfiguration.createDefault(mContext));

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
    public CountryListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                            int viewType) {
        // The tile is inflated against the parent but not attached to it, because RecyclerView
        // attaches the views itself.
        View view = mInflater.inflate(R.layout.layout_country_tile, parent,
                false);
        CountryListAdapter.ViewHolder holder = new CountryListAdapter.ViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(final CountryListAdapter.ViewHolder holder, int position) {

        // A recycled tile whose CallingCode is blank has its text cleared below.
        final CountryList data = mCountryModelList.get(position);

        //Setting country name and calling code

        if (!UtilClass.isNullOrBlank(data.CallingCode)) {
            // Both views are made visible again, because a recycled tile may still have tv_code
            // hidden from the "4" case.
            holder.tv_countryName.setVisibility(View.VISIBLE);
            holder.tv_code.setVisibility(View.VISIBLE);
            holder.tv_countryName.setText(data.CountryName);
            holder.tv_code.setText(data.CallingCode);
            // A calling code of "4" hides only the code view, and the name still shows. For
            // example, an entry with CallingCode "4" shows just its name, while one with "91"
            // shows both the name and "91".
            if (data.CallingCode.equalsIgnoreCase("4"))
                holder.tv_code.setVisibility(View.GONE);
        } else {
            // Only the text is emptied here. Visibility stays as the recycled tile had it.
            holder.tv_countryName.setText("");
            holder.tv_code.setText("");
        }
    }


    @Override
    public int getItemCount() {
        // Returns 0 for a null list, so no tiles are bound.
        return (mCountryModelList != null) ? mCountryModelList.size() : 0;
    }


    /**
     * Caches the two text views and makes the whole tile clickable through this holder.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {
        TextView tv_countryName, tv_code;

        public ViewHolder(View v) {
            super(v);

            tv_countryName = (TextView) v.findViewById(R.id.tv_countryName);
            tv_code = (TextView) v.findViewById(R.id.tv_code);

            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mlistener != null) {
                // The position can be NO_POSITION (-1) during a pending layout; the click is
                // ignored in that case.
                final int pos = getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) return;
                // The listener receives the clicked view, the checked adapter position and the
                // entry at that position.
                mlistener.onItemClick(v, pos, mCountryModelList.get(pos));
            }
        }

    }

}
