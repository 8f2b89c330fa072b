/*
 * Lists a gallery's photos as rows with a thumbnail, caption, relative creation time, and like and
 * comment counts. Each count has a singular or plural label and is hidden when it is "0".
 * Thumbnails load through Glide. Tapping a row builds a bundle with the photo's category, ID and
 * caption and opens PH_ImagePagerFragment. On tablets it is added through the tablet list helper;
 * on phones it goes through startFragment.
 */
package ws.e2m.main.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.models.PhotoG;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.fragments.PH_ImagePagerFragment;
import ws.e2m.main.screens.fragments.VideoWallGrid_Fragment;
import ws.e2m.main.util.UtilClass;

public class Photo_List_Adapter extends BaseAdapter {

    /**
     * Shared singleton; supplies the current event's date format for the relative time.
     */
    public UtilClass util = UtilClass.getInstance();
    /**
     * Only read by getPhotoCategoryName; while it is null or empty, CATEGORYNAME is put as null.
     */
    ArrayList<LayoutChild> photoCatList = null;
    ArrayList<PhotoG> photoGList;
    private Context mContext;
    File file;
    DisplayImageOptions options;
    ImageLoader imageLoader;
    private Fragment fg;

    public Photo_List_Adapter(ArrayList<PhotoG> photoGList, Context c, DisplayImageOptions options, ImageLoader imageLoader, Fragment fg) {
        this.photoGList = photoGList;
        mContext = c;
        this.options = options;
        this.imageLoader = imageLoader;
        this.fg = fg;
    }

    @Override
    public int getCount() {
        // Size and items come straight from photoGList, with no null guard.
        return photoGList.size();
    }

    @Override
    public Object getItem(int position) {
        return photoGList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row ID, so IDs are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View view = convertView;

        // Recycled views are reused, but their children are looked up again on every bind, apart
        // from the image, which goes through VideoWallGrid_Fragment.ViewHolder.get.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.row_video_listing, viewGroup, false);
        }

        final ImageView imageView = (ImageView) VideoWallGrid_Fragment.ViewHolder.get(view, R.id.iv_videoimage);
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.loading);
        TextView text = (TextView) view.findViewById(R.id.tv_videoname);
        LinearLayout ll_loading = (LinearLayout) view.findViewById(R.id.ll_loading);
        TextView textDate = (TextView) view.findViewById(R.id.tv_videodate);
        TextView tv_view = (TextView) view.findViewById(R.id.tv_view);
        TextView tv_like = (TextView) view.findViewById(R.id.tv_like);
        TextView tv_commnt = (TextView) view.findViewById(R.id.tv_cmnt);
        TextView tv_view2 = (TextView) view.findViewById(R.id.tv_view2);
        LinearLayout ll_lyk = (LinearLayout) view.findViewById(R.id.ll_lyk);
        LinearLayout ll_cmnt = (LinearLayout) view.findViewById(R.id.ll_cmnt);

        final PhotoG photoG = photoGList.get(position);

        // createdDate is converted to local time and then shown relative to now, using the event's
        // date format.
        textDate.setText(UtilClass.timeDifferent(UtilClass.convertToLocal(photoG.createdDate), util.currentevents.dateFormat));
        text.setText(photoG.caption);
        tv_view.setText(photoG.totalLike);
        tv_view2.setText(photoG.totalComment);
        // The counts are compared as text: a null, blank or non-numeric value takes the plural
        // label before the visibility checks below are reached.
        if ("1".equals(photoG.totalLike)) {
            tv_like.setText("Like");
        } else {
            tv_like.setText("Likes");
        }
        if ("1".equals(photoG.totalComment)) {
            tv_commnt.setText("Comment");
        } else {
            tv_commnt.setText("Comments");
        }
        // Visibility is only touched when at least one count is present. If both are blank, the
        // recycled view keeps its previous visibility.
        if (UtilClass.isNullOrBlank(photoG.totalComment) && UtilClass.isNullOrBlank(photoG.totalLike)) {
            //Nothing to display
        } else {
            // A "0" hides the label, the number and their container together, so no half-empty
            // group is shown.
            if (photoG.totalComment.equalsIgnoreCase("0")) {
                ll_cmnt.setVisibility(View.GONE);
                tv_commnt.setVisibility(View.GONE);
                tv_view2.setVisibility(View.GONE);
            } else {
                ll_cmnt.setVisibility(View.VISIBLE);
                tv_commnt.setVisibility(View.VISIBLE);
                tv_view2.setVisibility(View.VISIBLE);
            }
            if (photoG.totalLike.equalsIgnoreCase("0")) {
                ll_lyk.setVisibility(View.GONE);
                tv_view.setVisibility(View.GONE);
                tv_like.setVisibility(View.GONE);
            } else {
                ll_lyk.setVisibility(View.VISIBLE);
                tv_view.setVisibility(View.VISIBLE);
                tv_like.setVisibility(View.VISIBLE);
            }
        }
        // The try covers both the image load and the click wiring. If either throws, the error is
        // printed and the row is returned without a new listener.
        try {
            String filepath = photoG.filepath;
            Glide.with(mContext)
                    .load(filepath)
                    .centerCrop()
                    .placeholder(R.drawable.image_placeholder)
                    .crossFade()
                    .into(imageView);
            // The listener is set again on every bind, so it always captures this position's photo
            // even when the view is recycled.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("CATEGORY", photoG.category);
                    bundle.putString("INSTANCEID", photoG.ID);
                    bundle.putString("TITLE", photoG.caption);
                    bundle.putString("CATEGORYNAME", getPhotoCategoryName(photoG.category));
                    System.out.println("photoInstncID: " + photoG.ID);
                    PH_ImagePagerFragment fragment = new PH_ImagePagerFragment();
                    fragment.setArguments(bundle);
                    // Tablet and phone paths differ: the tablet path passes the fragment that
                    // already has the bundle, while the phone path passes a new instance and the
                    // bundle on their own.
                    if (((MainHome_Activity) fg.getActivity()).util.isTablet) {
                        ((MainHome_Activity) fg.getActivity()).util.startTabletListFragmentAdd(
                                ((MainHome_Activity) fg.getActivity()), fragment, "mPH_ImagePagerFragment", false, null, null);
                    } else {
                        ((MainHome_Activity) fg.getActivity()).util.startFragment(
                                fg, new PH_ImagePagerFragment(), "mPH_ImagePagerFragment", bundle);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Compares keys ignoring case and returns the first match. It returns null when nothing
     * matches or the list is null or empty.
     */
    private String getPhotoCategoryName(String ID) {
        if (photoCatList != null && !photoCatList.isEmpty()) {
            for (int i = 0; i < photoCatList.size(); i++) {
                LayoutChild child = photoCatList.get(i);
                if (ID.equalsIgnoreCase(child.key)) {
                    return child.value;
                }
            }
        }
        return null;
    }

}
