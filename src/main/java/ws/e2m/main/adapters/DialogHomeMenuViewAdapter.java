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

public class DialogHomeMenuViewAdapter extends RecyclerView.Adapter<DialogHomeMenuViewAdapter.MyViewHolder> {


    ArrayList<MoreItemNew> data = new ArrayList<>();

    Context context;
    int layoutResourceId;
    String homeScreenLayoutType = "1";
    public boolean isApplyTheme = true;
    int unreadMessageCount = 0;

    public DialogHomeMenuViewAdapter(Context context, int layoutResourceId, ArrayList<MoreItemNew> data, String homeScreenLayoutType, boolean isApplyTheme, int unreadMessageCount) {
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
        this.homeScreenLayoutType = homeScreenLayoutType;
        // The isApplyTheme argument is not used; the field takes the static UtilClass value
        // instead.
        this.isApplyTheme = UtilClass.isApplyMenuTheme;
        this.unreadMessageCount = unreadMessageCount;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(layoutResourceId, parent, false);

        return new MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Every bind casts the context to MainHome_Activity, so this adapter works only inside
        // that activity.
        GradientDrawable back = new GradientDrawable();
        // A radius of 270 rounds a small badge into a pill or circle.
        back.setCornerRadius(270);
        back.setColor(((MainHome_Activity) context).util.currentevents.Branding.getIconback());
        holder.tv_badge1.setBackground(back);

        MoreItemNew item = data.get(position);
        // A bitmap takes priority over an SVG; with neither set, the recycled view keeps its
        // previous image.
        if (item.arr_img != null) {
            holder.menuImage.setImageBitmap(item.arr_img);
        } else if (item.svg_menu != null) {
            holder.menuImage.setSVG(item.svg_menu);
        }
        holder.menuName.setText(item.arr_name);

        // Layout types 1 to 4 each style the icon their own way; any other value falls through to
        // the themed default below.
        if (homeScreenLayoutType.equalsIgnoreCase("1")) {
            holder.menuImage.setColorFilter(Color.WHITE);
            String test = String.format("svg { fill:%s; } ", "#ffffff");
            holder.menuImage.setCSS(test);
            GradientDrawable back1 = new GradientDrawable();
            back1.setCornerRadius(25);
            back1.setColor(((MainHome_Activity) context).util.currentevents.Branding.getIconback());
            holder.menuImage.setBackground(back1);
        } else if (homeScreenLayoutType.equalsIgnoreCase("3")) {
            holder.menuImage.setColorFilter(((MainHome_Activity) context).util.currentevents.Branding.getIconback());
            // The CSS fill uses the raw iconback field while the color filter uses getIconback(),
            // so both must describe the same color.
            String test = String.format("svg { fill:%s; } ", ((MainHome_Activity) context).util.currentevents.Branding.iconback);
            holder.menuImage.setCSS(test);
            GradientDrawable back2 = new GradientDrawable();
            back2.setCornerRadius(20);
            back2.setColor(Color.WHITE);
            // Only types 2 and 3 set a row background, so a recycled row keeps whatever background
            // it had before.
            holder.row.setBackground(back2);

        } else if (homeScreenLayoutType.equalsIgnoreCase("4")) {
            holder.menuImage.clearColorFilter();
            if (isApplyTheme) {
                holder.menuImage.setColorFilter(((MainHome_Activity) context).util.currentevents.Branding.getIconback());
                String test = String.format("svg { fill:%s; } ", ((MainHome_Activity) context).util.currentevents.Branding.iconback);
                holder.menuImage.setCSS(test);
            }
        } else if (homeScreenLayoutType.equalsIgnoreCase("2")) {
            // This white text is overwritten by the isApplyTheme block below, which always sets
            // the text color.
            holder.menuName.setTextColor(Color.WHITE);
            holder.menuImage.setColorFilter(Color.WHITE);
            String test = String.format("svg { fill:%s; } ", "#ffffff");
            holder.menuImage.setCSS(test);
            GradientDrawable back3 = new GradientDrawable();
            back3.setStroke(1, Color.WHITE);
            back3.setColor(Color.TRANSPARENT);
            holder.row.setBackground(back3);
        } else {
            holder.menuImage.clearColorFilter();
            if (isApplyTheme) {
                holder.menuImage.setColorFilter(((MainHome_Activity) context).util.currentevents.Branding.getIconback());
                String test = String.format("svg { fill:%s; } ", ((MainHome_Activity) context).util.currentevents.Branding.iconback);
                holder.menuImage.setCSS(test);
            }
        }

        if (isApplyTheme) {
            holder.menuName.setTextColor(((MainHome_Activity) context).util.currentevents.Branding.getFont());
            holder.menuName.setTypeface(null, Typeface.BOLD);
        } else {
            holder.menuName.setTextColor(((MainHome_Activity) context).util.currentevents.Branding.getIconback());
            holder.menuName.setTypeface(null, Typeface.BOLD);

        }
        // Hiding the badge first on every bind keeps a recycled holder from showing a stale count.
        holder.tv_badge1.setVisibility(View.GONE);
        // Unread badge is shown only on the menu item with id 14
        if (item.id == 14 && unreadMessageCount > 0) {
            holder.tv_badge1.setVisibility(View.VISIBLE);
            holder.tv_badge1.setText(unreadMessageCount + "");
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout row;
        public SVGImageView menuImage;
        public TextView menuName, tv_badge1;

        public FrameLayout frame_cont;

        public MyViewHolder(View itemView) {
            super(itemView);
            row = (LinearLayout) itemView.findViewById(R.id.ll_menu_grid);
            menuImage = (SVGImageView) itemView.findViewById(R.id.item_image);
            menuName = (TextView) itemView.findViewById(R.id.menuName);
            tv_badge1 = (TextView) itemView.findViewById(R.id.tv_badge1);
            tv_badge1.setVisibility(View.GONE);
            frame_cont = (FrameLayout) itemView.findViewById(R.id.frame_cont);

        }
    }

    public MoreItemNew getItem(int position) {
        return data.get(position);
    }
}
