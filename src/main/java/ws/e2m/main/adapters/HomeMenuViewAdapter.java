/*
 * Shows a fixed set of home-screen menu tiles in a RecyclerView, one per MoreItemNew, and styles
 * each tile from the branding colours held by the hosting MainHome_Activity. The layout type
 * string chosen at construction picks one of five styling branches in onBindViewHolder, and the
 * theme flag decides whether text and icons take the font or icon-background colour. Holders are
 * reused, so every bind resets the badge and, in some branches, the colour filter before applying
 * state for the new item. Only the tile whose item id is 14 can show the unread-message badge,
 * using the count passed in at construction.
 */
package ws.e2m.main.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caverock.androidsvg.SVGImageView;

import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class HomeMenuViewAdapter extends RecyclerView.Adapter<HomeMenuViewAdapter.MyViewHolder> {

    ArrayList<MoreItemNew> data = new ArrayList<MoreItemNew>();
    Context context;
    int layoutResourceId;
    /**
     * Compared case-insensitively against "1" to "4" in onBindViewHolder; any other value falls to
     * the last branch.
     */
    String homeScreenLayoutType = "1";
    public boolean isApplyTheme = true;
    /**
     * Count shown in the badge; it is set once here, so a new count needs a new adapter.
     */
    int
            unreadMessageCount = 0;

    /**
     * The context must be a MainHome_Activity, because every bind casts it to reach the branding
     * colours. The theme flag is taken from UtilClass.isApplyMenuTheme; the isApplyTheme argument
     * is not stored.
     */
    public HomeMenuViewAdapter(Context context, int layoutResourceId, ArrayList<MoreItemNew> data, String homeScreenLayoutType, boolean isApplyTheme, int unreadMessageCount) {
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
        this.homeScreenLayoutType = homeScreenLayoutType;
        this.isApplyTheme = UtilClass.isApplyMenuTheme;
        this.unreadMessageCount = unreadMessageCount;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed only for layout parameters and attachToRoot is false, because
        // RecyclerView attaches the item view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(layoutResourceId, parent, false);
        MyViewHolder holder = new MyViewHolder(v);
        return holder;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout row;
        public SVGImageView menuImage;
        public TextView menuName;
        public TextView tv_badge1;

        public FrameLayout frame_cont;

        public MyViewHolder(View itemView) {
            super(itemView);
            row = (LinearLayout) itemView.findViewById(R.id.ll_menu_grid);
            menuImage = (SVGImageView) itemView.findViewById(R.id.item_image);
            menuName = (TextView) itemView.findViewById(R.id.menuName);
            tv_badge1 = (TextView) itemView.findViewById(R.id.tv_badge1);
            // Starts hidden; onBindViewHolder shows it only for the matching item.
            tv_badge1.setVisibility(View.GONE);
            frame_cont = (FrameLayout) itemView.findViewById(R.id.frame_cont);
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // A corner radius this large turns the badge background into a pill or circle in the brand
        // icon-background colour.
        GradientDrawable shape3 = new GradientDrawable();
        shape3.setCornerRadius(270);
        shape3.setColor(((MainHome_Activity) context).util.currentevents.Branding.getIconback());

        holder.tv_badge1.setBackground(shape3);

        MoreItemNew item = data.get(position);
        // A bitmap wins over an SVG when an item has both.
        if (item.arr_img != null) {
            holder.menuImage.setImageBitmap(item.arr_img);
        } else if (item.svg_menu != null) {
            holder.menuImage.setSVG(item.svg_menu);
        }
        holder.menuName.setText(item.arr_name);
        // With the theme off, the label uses the icon-background colour in bold instead of the
        // font colour.
        if (isApplyTheme) {
            holder.menuName.setTextColor(((MainHome_Activity) context).util.currentevents.Branding.getFont());
        } else {
            holder.menuName.setTextColor(((MainHome_Activity) context).util.currentevents.Branding.getIconback());
            holder.menuName.setTypeface(null, Typeface.BOLD);
        }


        // Icons are tinted both by colour filter and by an SVG fill rule, so bitmap and SVG icons
        // end up the same colour.
        if (homeScreenLayoutType.equalsIgnoreCase("1")) {
            holder.menuImage.setColorFilter(Color.WHITE);
            String css = String.format("svg { fill:%s; } ", "#ffffff");
            holder.menuImage.setCSS(css);

            GradientDrawable shape1 = new GradientDrawable();
            shape1.setCornerRadius(25);
            shape1.setColor(((MainHome_Activity) context).util.currentevents.Branding.getIconback());
            // Here the rounded coloured shape goes behind the icon itself, not the whole row.
            holder.menuImage.setBackground(shape1);


        } else if (homeScreenLayoutType.equalsIgnoreCase("3")) {
            holder.menuImage.setColorFilter(((MainHome_Activity) context).util.currentevents.Branding.getIconback());

            String css = String.format("svg { fill:%s; } ", ((MainHome_Activity) context).util.currentevents.Branding.iconback);
            holder.menuImage.setCSS(css);

            GradientDrawable shape1 = new GradientDrawable();
            shape1.setCornerRadius(20);
            shape1.setColor(Color.WHITE);
            holder.row.setBackground(shape1);

        } else if (homeScreenLayoutType.equalsIgnoreCase("4")) {
            // The filter is cleared first so a recycled holder does not keep an earlier tint when
            // the theme is off.
            holder.menuImage.clearColorFilter();
            if (isApplyTheme == true) {
                holder.menuImage.setColorFilter(((MainHome_Activity) context).util.currentevents.Branding.getIconback());
                String css = String.format("svg { fill:%s; } ", ((MainHome_Activity) context).util.currentevents.Branding.iconback);
                holder.menuImage.setCSS(css);
            }


        } else if (homeScreenLayoutType.equalsIgnoreCase("2")) {

            // Overrides the label colour set above, whatever the theme flag says.
            holder.menuName.setTextColor(Color.WHITE);
            holder.menuImage.setColorFilter(Color.WHITE);
            String css = String.format("svg { fill:%s; } ", "#ffffff");

            holder.menuImage.setCSS(css);

            GradientDrawable shape1 = new GradientDrawable();
            // A 1-pixel white outline on a transparent fill, set as the row background.
            shape1.setStroke(1, Color.WHITE);

            shape1.setColor(Color.TRANSPARENT);
            holder.row.setBackground(shape1);

        } else {

            holder.menuImage.clearColorFilter();

            if (isApplyTheme == true) {
                holder.menuImage.setColorFilter(((MainHome_Activity) context).util.currentevents.Branding.getIconback());
                String css = String.format("svg { fill:%s; } ", ((MainHome_Activity) context).util.currentevents.Branding.iconback);
                holder.menuImage.setCSS(css);
            }

        }


        // Hidden on every bind so a recycled holder that showed the badge does not keep it for
        // another item.
        holder.tv_badge1.setVisibility(View.GONE);

        // Example: with a count of 3 the id-14 tile shows "3"; with 0 the badge stays hidden.
        if (item.id == 14) {
            if (unreadMessageCount > 0) {
                holder.tv_badge1.setVisibility(View.VISIBLE);
                holder.tv_badge1.setText(unreadMessageCount + "");
            }
        }


    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public MoreItemNew getItem(int position) {
        return data.get(position);
    }
}
