/*
 * Shows images in a square grid for picking. When an Image is marked selected, its tile is dimmed
 * by an overlay view at half opacity. Each image is loaded from its path with Glide, with a
 * placeholder shown until it loads. The inflater, the context, the entry list and the tile size
 * all come from CustomGenericAdapter.
 */
package ws.e2m.main.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.models.Image;

public class CustomImageSelectAdapter extends CustomGenericAdapter<Image> {

    public CustomImageSelectAdapter(Context context, ArrayList<Image> images) {
        super(context, images);
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        final ViewHolder viewHolder;

        // A new tile is inflated without a parent. Its image view and overlay view are cached in a
        // ViewHolder tag, which later calls reuse.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.grid_view_item_image_select, null, false);
            viewHolder = new ViewHolder();

            viewHolder.imageView = (ImageView) view.findViewById(R.id.image_view_image_select);
            viewHolder.view = view.findViewById(R.id.view_alpha);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // The image view and the overlay view both get the inherited size as their width and
        // height, so each tile is square.
        viewHolder.imageView.getLayoutParams().width = size;
        viewHolder.imageView.getLayoutParams().height = size;
        viewHolder.view.getLayoutParams().width = size;
        viewHolder.view.getLayoutParams().height = size;

        // A selected image has the overlay at half opacity.
        if (arrayList.get(i).isSelected) {
            viewHolder.view.setAlpha(.5f);
        } else {

            // An unselected image makes the overlay fully transparent and clears the root's
            // foreground. The root must be a FrameLayout for the cast below to succeed.
            viewHolder.view.setAlpha(0.f);

            ((FrameLayout) view).setForeground(null);
        }

        Glide.with(context).load(arrayList.get(i).path).placeholder(R.drawable.image_placeholder).into(viewHolder.imageView);

        return view;
    }

    private static class ViewHolder {

        public ImageView imageView;
        public View view;
    }
}
