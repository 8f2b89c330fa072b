/*
 * Fills a grid of menu tiles from MoreItemNew entries, each with an icon, a label and an optional
 * count badge. The styling depends on the home-screen layout type and the theme flag. It is
 * applied only once, when a tile view is first inflated, and the view is then stored together with
 * its RecordHolder tag. Later calls reuse that view and only rebind the icon, the label and the
 * badge. Colors come from the branding of the hosting MainHome_Activity, so the context must be
 * that activity.
 */
package ws.e2m.main.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class CustomGridViewAdapter extends ArrayAdapter<MoreItemNew> {
    Context context;
    int layoutResourceId;
    ArrayList<MoreItemNew> data = new ArrayList<>();
    /**
     * The layout type key, compared without regard to case. The values "1" to "4" each pick a
     * styling branch in getView, and any other value uses the default branch.
     */
    String homeScreenLayoutType = "1";
    public boolean isApplyTheme = true;
    /**
     * The number shown in the badge of the item whose id is 14. It is fixed when the adapter is
     * constructed.
     */
    int unreadMessageCount = 0;

    public CustomGridViewAdapter(Context context, int layoutResourceId,
                                 ArrayList<MoreItemNew> data, String homeScreenLayout, boolean isApplyTheme, int unreadMessageCount) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
        this.homeScreenLayoutType = homeScreenLayout;
        this.isApplyTheme = UtilClass.isApplyMenuTheme;
        this.unreadMessageCount=unreadMessageCount;
    }

    @Override
    public int getCount() {
        // A null list gives a count of 0.
        return (data != null) ? data.size() : 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecordHolder holder = null;

        // Styling runs only for newly inflated views. The layout type and theme do not change per
        // position, so a recycled view already has the right look.
        if (convertView == null) {

            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(layoutResourceId, parent, false);

            holder = new RecordHolder();
            holder.menuImage = (ImageView) convertView
                    .findViewById(R.id.item_image);
            holder.menuName = (TextView) convertView.findViewById(R.id.menuName);
            holder.tv_badge1 = (TextView) convertView.findViewById(R.id.tv_badge1);
            // The badge starts hidden and gets a rounded background in the icon-background color.
            holder.tv_badge1.setVisibility(View.GONE);
            //App Theme colors
            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(270);
            shape.setColor(((MainHome_Activity) context).util.currentevents.Branding.getIconback());
            holder.tv_badge1.setBackground(shape);
            // When the theme applies, the label uses the branding font color. Otherwise it uses
            // the bold icon-background color.
            if (isApplyTheme)
                holder.menuName.setTextColor(((MainHome_Activity) context).util.currentevents.Branding.getFont());
            else {
                holder.menuName.setTextColor(((MainHome_Activity) context).util.currentevents.Branding.getIconback());
                holder.menuName.setTypeface(null, Typeface.BOLD);

            }
            // Type "1" tints the icon white and places it on a rounded tile in the icon-background
            // color, with a corner radius of 25.
            if (homeScreenLayoutType.equalsIgnoreCase("1")) {
                holder.menuImage.setColorFilter(Color.WHITE);
                GradientDrawable shape1 = new GradientDrawable();
                shape1.setCornerRadius(25);
                shape1.setColor(((MainHome_Activity) context).util.currentevents.Branding.getIconback());
                holder.menuImage.setBackground(shape1);
            } else if (homeScreenLayoutType.equalsIgnoreCase("3")) {
                // Type "3" tints the icon in the icon-background color and gives the whole tile a
                // white rounded card with a corner radius of 20.
                holder.menuImage.setColorFilter(((MainHome_Activity) context).util.currentevents.Branding.getIconback());


                GradientDrawable shape1 = new GradientDrawable();
                shape1.setCornerRadius(20);
                shape1.setColor(Color.WHITE);
                convertView.setBackground(shape1);
            } else if (homeScreenLayoutType.equalsIgnoreCase("4")) {
                // Type "4" matches the default branch: the old filter is cleared, and the icon is
                // tinted only when the theme applies.
                holder.menuImage.clearColorFilter();
                if (isApplyTheme) {
                    holder.menuImage.setColorFilter(((MainHome_Activity) context).util.currentevents.Branding
                            .getIconback());
                }

            } else if (homeScreenLayoutType.equalsIgnoreCase("2")) {
                // Type "2" replaces the label color chosen above with white, tints the icon white
                // and gives the tile a transparent fill with a 1 px white outline.
                holder.menuName.setTextColor(Color.WHITE);
                holder.menuImage.setColorFilter(Color.WHITE);
                GradientDrawable shape1 = new GradientDrawable();
                shape1.setStroke(1, Color.WHITE);
                shape1.setColor(Color.TRANSPARENT);
                convertView.setBackground(shape1);

            } else {

                holder.menuImage.clearColorFilter();
                if (isApplyTheme) {
                    holder.menuImage.setColorFilter(((MainHome_Activity) context).util.currentevents.Branding
                            .getIconback());
                }
            }
            // The holder is stored on the view so that a recycled view skips the lookups and
            // styling above.
            convertView.setTag(holder);
        } else {
            holder = (RecordHolder) convertView.getTag();

        }
        // The per-position binding runs for both new and recycled views.
        MoreItemNew e = data.get(position);
        holder.menuImage.setImageBitmap(e.arr_img);
        holder.menuName.setText(e.arr_name);

        // The badge is reset first, so a recycled view that showed it for item 14 does not keep it
        // for another item. For example, a count of 3 on item 14 shows "3", and a count of 0 shows
        // no badge.
        holder.tv_badge1.setVisibility(View.GONE);
        if (e.id==14){
            if(unreadMessageCount>0){
                holder.tv_badge1.setVisibility(View.VISIBLE);
                holder.tv_badge1.setText(unreadMessageCount+"");
            }
        }

        return convertView;

    }

    /**
     * Holds the views that are looked up once per inflated tile.
     */
    class RecordHolder {
        ImageView menuImage;
        TextView menuName, tv_badge1;
    }
}
