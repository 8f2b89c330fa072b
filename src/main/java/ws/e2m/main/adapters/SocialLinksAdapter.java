/*
 * Lists social links as rows with a branded title and a round image. The image is fetched by a
 * Universal Image Loader instance using display options, both supplied by the caller. Each bind
 * resolves the image address, starts the load, and lets the load callbacks toggle between a
 * progress spinner and the image. The adapter keeps the same list it hands to ArrayAdapter, and
 * getCount and getView read that list directly.
 */
package ws.e2m.main.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.models.SocialLink;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.CircleImageView;
import ws.e2m.main.util.UtilClass;

public class SocialLinksAdapter extends ArrayAdapter<SocialLink> {
    private MainHome_Activity context;
    private ArrayList<SocialLink> objects;
    private ImageLoader mimageLoader;
    private DisplayImageOptions moptions;

    @Override
    public int getCount() {
        // A null list gives zero rows.
        if (objects != null)
            return objects.size();
        else
            return 0;
    }

    /**
     * The fragment's activity must be a MainHome_Activity, since it is cast to one and its
     * branding colours are read on every new row.
     */
    public SocialLinksAdapter(Fragment context, int resource,
                              ArrayList<SocialLink> objects, ImageLoader imageLoader, DisplayImageOptions options) {
        super(context.getActivity(), resource, objects);

        this.objects = objects;
        this.context = (MainHome_Activity) context.getActivity();
        this.mimageLoader = imageLoader;
        this.moptions = options;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        View v = null;
        ViewHolder holder;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // New rows are inflated and given the branding font colour once; the holder is attached as
        // the tag further down.
        if (convertView == null) {
            holder = new ViewHolder();
            v = inflater.inflate(R.layout.row_sociallink, null, false);
            holder.txt_title = (TextView) v.findViewById(R.id.tv1);
            holder.txt_title.setTextColor(context.util.currentevents.Branding.getFont());
            holder.iv = (CircleImageView) v.findViewById(R.id.id_image1);
        } else {
            holder = (ViewHolder) convertView.getTag();
            v = convertView;
        }

        SocialLink detail = objects.get(position);

        // The tag is set on every bind, so a freshly inflated row gets its holder and a recycled
        // row keeps it; holder.Tag records which link the row now shows.
        holder.Tag = detail;
        v.setTag(holder);
        holder.txt_title.setText(detail.title);

        final ProgressBar spinner = (ProgressBar) v.findViewById(R.id.loading);
        final ViewHolder viewholder = holder;

        String links = "";
        // An address starting with "http", which also covers "https", is kept as is; any other
        // non-blank value is treated as a path and prefixed with the fixed image host, so
        // "icons/fb.png" becomes that host followed by "icons/fb.png". A blank address stays empty
        // and is left to the display options.
        if(!UtilClass.isNullOrBlank(detail.imageurl)){
            if(detail.imageurl.startsWith("http") || detail.imageurl.startsWith("https")){
                links = detail.imageurl;
            }else{
                links = "https://images.example/"+detail.imageurl;
            }
        }

        mimageLoader.displayImage(links,holder.iv, moptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                spinner.setVisibility(View.VISIBLE);
                viewholder.iv.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // On failure both the spinner and the image are hidden, leaving only the title.
                spinner.setVisibility(View.GONE);
                viewholder.iv.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view,
                                          Bitmap loadedImage) {
                spinner.setVisibility(View.GONE);
                viewholder.iv.setVisibility(View.VISIBLE);
            }
        },new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {
                // Progress is turned into a percentage: 300 of 1200 bytes gives 25.
                spinner.setProgress(Math.round(100.0f*current/total));
            }
        });

        return v;
    }

    /**
     * Caches the row's views and the link bound to the row.
     */
    private class ViewHolder {
        TextView txt_title;
        CircleImageView iv;
        SocialLink Tag = null;
    }
}
