/*
 * Fills a grid with video thumbnails that can be selected. The base adapter supplies context,
 * layoutInflater, arrayList and the cell size. Each cell is forced to a square of that size,
 * selected items get a half-transparent overlay, and Glide loads the thumbnail from the item's
 * path with a placeholder image.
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

public class CustomVideoSelectAdapter extends CustomGenericAdapter<Image> {
    public CustomVideoSelectAdapter(Context context, ArrayList<Image> arrayList) {
        super(context, arrayList);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.grid_view_item_video_select, null, false);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image_view_image_select);
            viewHolder.view = convertView.findViewById(R.id.view_alpha);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The image and its overlay are both resized to size × size on every bind, so cells stay
        // square and line up in the grid.
        viewHolder.imageView.getLayoutParams().width = size;
        viewHolder.imageView.getLayoutParams().height = size;
        viewHolder.view.getLayoutParams().width = size;
        viewHolder.view.getLayoutParams().height = size;

        // Selected items dim the overlay to alpha 0.5; unselected ones get alpha 0 and have any
        // foreground removed, which requires the row root to be a FrameLayout.
        if (arrayList.get(position).isSelected) {
            viewHolder.view.setAlpha(0.5f);
        } else {
            viewHolder.view.setAlpha(0.0f);
            ((FrameLayout) convertView).setForeground(null);
        }

        // Glide loads from the item's path into the image view and shows the placeholder until the
        // load finishes.
        Glide
                .with(context)
                .load(arrayList.get(position).path)
                .placeholder(R.drawable.image_placeholder)
                .into(viewHolder.imageView);
        return convertView;
    }

    private static class ViewHolder {

        public ImageView imageView;
        public View view;
    }
}
