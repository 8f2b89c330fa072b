/*
 * Pages through a list of profile images in a ViewPager, one zoomable full-screen image per page.
 * addAll replaces the list and notifies the pager; because getItemPosition always answers
 * POSITION_NONE, every existing page is then destroyed and rebuilt. instantiateItem inflates a
 * page and loads its image URL through the shared ImageLoader on first view. The decoded bitmap is
 * cached on the ProfileImage, so later visits set it directly. destroyItem removes the page view
 * that instantiateItem returned.
 */
package ws.e2m.main.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import ws.e2m.main.R;
import ws.e2m.main.models.ProfileImage;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.PH_PhotoGalleryTouchImageView;
import ws.e2m.main.util.UtilClass;

public class ZoomImagePagerAdapter extends PagerAdapter {
    LayoutInflater mLayoutInflater;
    /**
     * Holds only the image view of the most recently instantiated page; each instantiateItem call
     * overwrites it.
     */
    private PH_PhotoGalleryTouchImageView iv_zoom_image;
    private UtilClass util;
    private GestureDetector gestureDetector;
    ImageLoader imageLoader;
    private DisplayImageOptions options;
    private List<ProfileImage> myProfileImages = new ArrayList<ProfileImage>();
    private Context context;

    public ZoomImagePagerAdapter(Activity context) {
        this.context = context;
        this.util = ((MainHome_Activity) context).util;
        imageLoader = ImageLoader.getInstance();
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // resetViewBeforeLoading clears the image before each load; the noimage drawable covers
        // empty or failed URLs.
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.noimage)
                .showImageOnFail(R.drawable.noimage).resetViewBeforeLoading(true).cacheOnDisk(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();
    }

    public void addAll(List<ProfileImage> myList) {
        myProfileImages.clear();
        myProfileImages.addAll(myList);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return myProfileImages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The object is the page root returned by instantiateItem, so that root must be a
        // RelativeLayout for the cast to succeed.
        return view == (RelativeLayout) object;

    }

    /**
     * Returns a child by its index in the container, which follows the order pages were added, not
     * necessarily the adapter position.
     */
    public View getItem(ViewGroup container, int position) {
        return container.getChildAt(position);
    }

    @Override
    public View instantiateItem(final ViewGroup container, int position) {
        View v = mLayoutInflater.inflate(R.layout.zoom_image_preview, null);
        iv_zoom_image = (PH_PhotoGalleryTouchImageView) v.findViewById(R.id.iv_zoom_image);
        iv_zoom_image.setIsFullScreen(true);

        final ProfileImage profileImage = myProfileImages.get(position);
        // A URL with no cached bitmap triggers a load, and a cached bitmap is shown directly; with
        // neither, the page gets no image.
        if (UtilClass.isNullOrBlank(profileImage.ImageUrl)==false && profileImage.bitmap==null) {
            try {
                imageLoader.displayImage(profileImage.ImageUrl, iv_zoom_image, options, new SimpleImageLoadingListener() {

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        profileImage.bitmap = loadedImage;
                    }
                });
            } catch (OutOfMemoryError e) {
                // On running out of memory, both loader caches are emptied and this page is left
                // without its image.
                e.printStackTrace();
                imageLoader.clearDiskCache();
                imageLoader.clearMemoryCache();
            }
        }
       else if (profileImage.bitmap != null) {
            iv_zoom_image.setImageBitmap(profileImage.bitmap);
        }
        container.addView(v);

        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
