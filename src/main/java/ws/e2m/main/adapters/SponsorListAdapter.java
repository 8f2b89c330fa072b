/*
 * Presents sponsors as a sectioned list with pinned headers. The constructor turns the given
 * sponsors into a list of titled sections through DataSponsor. Each positional method walks that
 * list, adding up section sizes to map a flat row position to a section and an index inside it.
 * getAmazingView fetches the sponsor by that mapping, fills the title and loads the logo through
 * the shared ImageLoader, while bindSectionHeader and configurePinnedHeader take their titles from
 * getSections. When the constructor receives null, the section list stays null and the adapter
 * reports no rows.
 */
package ws.e2m.main.adapters;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import ws.e2m.main.R;
import ws.e2m.main.models.Sponsor;
import ws.e2m.main.util.UtilClass;

@SuppressLint("NewApi")
public class SponsorListAdapter extends AmazingAdapter
{
    private DataSponsor sponsorData = null;
    private Fragment fragment;
    /**
     * Sections in display order, each pairing a header title with its sponsors; it stays null
     * until a non-null list is given, and every reader checks for that.
     */
    List<Pair<String, List<Sponsor>>> all = null;
    DisplayImageOptions options;
    ImageLoader imageLoader;

    public SponsorListAdapter(Fragment fragment, ArrayList<Sponsor> sponsorsList)
    {
        this.fragment = fragment;

        // Shared display settings for every logo: the no_img drawable for blank or failed URLs,
        // caching in memory and on disk, RGB_565 bitmaps downsampled by powers of two, and a 300
        // ms fade-in.
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.no_img).showImageOnFail(R.drawable.no_img).cacheOnDisk(true).cacheInMemory(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
        imageLoader = ImageLoader.getInstance();
        // The singleton loader is initialised here, with the default configuration for the
        // fragment's activity, before any row asks it to display an image.
        imageLoader.init(ImageLoaderConfiguration.createDefault(fragment.getActivity()));

        if (sponsorsList != null)
        {
            sponsorData = new DataSponsor(sponsorsList);
            all = sponsorData.getAllData();
        }
    }

    @Override
    public int getCount()
    {
        // Total rows is the sum of all section sizes; for sections of 2 and 3 sponsors it is 5,
        // and with no data it is 0.
        int res = 0;
        if(all != null)
        {   for (int i = 0; i < all.size(); i++)
        {
            res += all.get(i).second.size();
        }
        }
        return res;
    }

    @Override
    public Sponsor getItem(int position)
    {

        if (all != null)
        {
            int c = 0;
            for (int i = 0; i < all.size(); i++)
            {
                // Walks the sections keeping c as the flat position of the current section's first
                // row. With sections of 2 and 3 sponsors, position 3 misses the first range [0,2),
                // c becomes 2, and it falls in [2,5), returning index 1 of section 1. Positions
                // outside every range return null.
                if (position >= c && position < c + all.get(i).second.size())
                {
                    return all.get(i).second.get(position - c);
                }
                c += all.get(i).second.size();
            }
        }
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    protected void onNextPageRequested(int page)
    {

    }

    @Override
    protected void bindSectionHeader(View view, int position, boolean displaySectionHeader)
    {
        // Titles the header with the section that holds this position and colours it with the
        // current event's header-bar branding; otherwise the header is removed from the layout.
        if (displaySectionHeader)
        {
            view.findViewById(R.id.header).setVisibility(View.VISIBLE);
            TextView lSectionTitle = (TextView)view.findViewById(R.id.header);
            lSectionTitle.setText(getSections()[getSectionForPosition(position)]);
            lSectionTitle.setBackgroundColor(UtilClass.getInstance(false).currentevents.Branding.getHeaderBar());
        }
        else
        {
            view.findViewById(R.id.header).setVisibility(View.GONE);
        }
    }

    @Override
    public View getAmazingView(final int position, View convertView, ViewGroup parent)
    {
        Sponsor localItem = getItem(position);
        // Reuses the recycled row when there is one, so the title and logo state are set again
        // below for each position.
        View res = convertView;
        final ImageView image;
        ProgressBar spinner;
        if (res == null)
            res = fragment.getActivity().getLayoutInflater().inflate(R.layout.row_sponsor_amazing, null, false);

        image = (ImageView)res.findViewById(R.id.logo);
        ((TextView)res.findViewById(R.id.logo_title)).setVisibility(View.VISIBLE);
        ((TextView)res.findViewById(R.id.logo_title)).setText(localItem.sponsorname);
        spinner = (ProgressBar)res.findViewById(R.id.loading);

        if(!UtilClass.isNullOrBlank(localItem.sponsorlogoURL))
        {
            // While the logo loads, the spinner replaces the image; success or failure hides the
            // spinner and shows the image view, which then holds the logo or the no_img fallback.
            imageLoader.displayImage(localItem.sponsorlogoURL, image, options, new SimpleImageLoadingListener()
            {
                @Override
                public void onLoadingStarted(String imageUri, View view)
                {
                    spinner.setVisibility(View.VISIBLE);
                    image.setVisibility(View.GONE);
                }
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason)
                {
                    spinner.setVisibility(View.GONE);
                    image.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
                {
                    spinner.setVisibility(View.GONE);
                    image.setVisibility(View.VISIBLE);
                }
            }, new ImageLoadingProgressListener()
            {
                @Override
                public void onProgressUpdate(String imageUri, View view, int current, int total)
                {
                    // Converts loaded bytes to a percentage, e.g. 50 of 200 gives 25.
                    spinner.setProgress(Math.round(100.0f * current / total));
                }
            });
        }
        else
        {
            // Without a logo URL the blank drawable is set directly, so a recycled row does not
            // keep the previous sponsor's logo.
            image.setVisibility(View.VISIBLE);
            image.setImageResource(R.drawable.blank);
        }

        return res;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha)
    {
        // Set text
        if (position > -1)
        {
            // Position -1, or a position past the last row, maps to section -1, and in that case
            // the pinned header keeps its old text.
            int section = getSectionForPosition(position);

            if (section > -1)
            {
                ((TextView)header).setText(getSections()[section]);
            }
        }

    }

    @Override
    public int getPositionForSection(int section)
    {
        // Out-of-range sections are clamped: negative values to 0 and values past the end to the
        // last section. With sections of 2 and 3 sponsors, section 5 becomes 1 and the method
        // returns 2, that section's first flat position. An empty section list clamps to -1, the
        // loop never matches, and 0 is returned.
        if (section < 0)
            section = 0;

        if (all != null)
        {
            if (section >= all.size())
            {
                section = all.size() - 1;
            }
            int c = 0;
            for (int i = 0; i < all.size(); i++)
            {
                if (section == i)
                {
                    return c;
                }
                c += all.get(i).second.size();
            }
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position)
    {
        if (all != null)
        {
            int c = 0;
            for (int i = 0; i < all.size(); i++)
            {
                if (position >= c && position < c + all.get(i).second.size())
                {
                    // Same running-offset walk as getItem, but it returns the section index;
                    // positions past the total return -1.
                    return i;
                }
                c += all.get(i).second.size();
            }
        }
        return -1;
    }

    @Override
    public String[] getSections()
    {
        // Section titles in the same order as the sections, or null when there is no data.
        String[] res = null;

        if(all != null)
        {   res = new String[all.size()];
            for (int i = 0; i < all.size(); i++)
            {
                res[i] = all.get(i).first;
            }
        }

        return res;
    }
}
