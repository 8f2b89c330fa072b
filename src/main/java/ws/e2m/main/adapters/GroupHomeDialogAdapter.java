/*
 * Binds menu entries into a RecyclerView, styling each row from the hosting activity's event
 * branding according to a layout-type code. Each entry shows its bitmap if it has one, otherwise
 * its SVG. The icon tint, SVG fill and background shape are chosen by homeScreenLayoutType: "1" to
 * "4" have their own branches, and any other value uses the last one. A count badge appears only
 * on the entry whose id is 14. The context must be a MainHome_Activity, because binding casts it
 * to read the branding colors.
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

public class GroupHomeDialogAdapter extends RecyclerView.Adapter<GroupHomeDialogAdapter.MyViewHolder>
{
    ArrayList<MoreItemNew> data = new ArrayList<MoreItemNew>();
    String homeScreenLayoutType="1";
    int layoutResourceId;
    Context context;
    public boolean isApplyTheme= true;
    int unreadMessageCount=0;

    public GroupHomeDialogAdapter(Context context, int layoutResourceId,ArrayList<MoreItemNew>list, String homeScreenLayoutType, boolean isApplyTheme,int unreadMessageCount) {
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = list;
        this.homeScreenLayoutType = homeScreenLayoutType;
        // The theme flag is read from UtilClass.isApplyMenuTheme as it stands when the adapter is
        // built, so later changes to that static do not reach an existing adapter.
        this.isApplyTheme = UtilClass.isApplyMenuTheme;
        this.unreadMessageCount = unreadMessageCount;

    }




    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The caller's layout must contain every id that MyViewHolder looks up; tv_badge1 is
        // touched right away in the holder constructor.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layoutResourceId, parent, false);

        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // A radius of 270 is larger than half of a small badge's size, so the badge background
        // draws as a fully rounded pill or circle.
        GradientDrawable shapeDrawable = new GradientDrawable();
        shapeDrawable.setCornerRadius(270);
        shapeDrawable.setColor(((MainHome_Activity) context).util.currentevents.Branding.getIconback());
        holder.tv_badge1.setBackground(shapeDrawable);
        MoreItemNew item = data.get(position);
        // The bitmap wins over the SVG. If both are null, the recycled view keeps whatever image
        // it showed before.
        if (item.arr_img != null) {
            holder.menuImage.setImageBitmap(item.arr_img);
        } else if (item.svg_menu != null) {
            holder.menuImage.setSVG(item.svg_menu);
        }
        holder.menuName.setText(item.arr_name);
        // Themed rows use the branding font color. Unthemed rows use the icon-back color in bold.
        if(isApplyTheme){
            holder.menuName.setTextColor(((MainHome_Activity)context).util.currentevents.Branding.getFont());

        }else{
            holder.menuName.setTextColor(((MainHome_Activity)context).util.currentevents.Branding.getIconback());
            holder.menuName.setTypeface(null, Typeface.BOLD);
        }
        // Layout "1" shows a white icon on a rounded tile in the brand color. The color filter and
        // the SVG CSS fill are both set so the tint reaches either kind of image.
        if(homeScreenLayoutType.equalsIgnoreCase("1"))
        {
            holder.menuImage.setColorFilter(Color.WHITE);
            String css = String.format("svg { fill:%s; } ", "#ffffff");
            holder.menuImage.setCSS(css);
            GradientDrawable shapeDrawableImg = new GradientDrawable();
            shapeDrawableImg.setCornerRadius(25);
            shapeDrawableImg.setColor(((MainHome_Activity)context).util.currentevents.Branding.getIconback());
            holder.menuImage.setBackground(shapeDrawableImg);

        }
        else if(homeScreenLayoutType.equalsIgnoreCase("3")){

            // Layout "3" inverts layout "1": the icon takes the brand color, and the whole row
            // gets a white rounded background.
            holder.menuImage.setColorFilter(((MainHome_Activity)context).util.currentevents.Branding.getIconback());
            String css = String.format("svg { fill:%s; } ", ((MainHome_Activity)context).util.currentevents.Branding.iconback);
            holder.menuImage.setCSS(css);
            GradientDrawable shapeDrawableImg = new GradientDrawable();
            shapeDrawableImg.setCornerRadius(20);
            shapeDrawableImg.setColor(Color.WHITE);
            holder.row.setBackground(shapeDrawableImg);

        }else if(homeScreenLayoutType.equalsIgnoreCase("4")) {

            // The filter is cleared first so a recycled holder does not keep an earlier tint when
            // theming is off.
            holder.menuImage.clearColorFilter();
            if(isApplyTheme) {
                holder.menuImage.setColorFilter(((MainHome_Activity) context).util.currentevents.Branding.getIconback());
                String css = String.format("svg { fill:%s; } ", ((MainHome_Activity) context).util.currentevents.Branding.iconback);
                holder.menuImage.setCSS(css);
            }

        }else if(homeScreenLayoutType.equalsIgnoreCase("2")){
            //   Background Container

            holder.menuName.setTextColor(Color.WHITE);

            // Layout "2" draws white text and icons inside a one-pixel white outline on a
            // transparent background.
            holder.menuImage.setColorFilter(Color.WHITE);
            String css = String.format("svg { fill:%s; } ", "#ffffff");
            holder.menuImage.setCSS(css);
            // Stroke
            GradientDrawable shapeDrawableImg = new GradientDrawable();
            shapeDrawableImg.setStroke(1, Color.WHITE);
            shapeDrawableImg.setColor(Color.TRANSPARENT);
            holder.row.setBackground(shapeDrawableImg);

        }else{

            // This default branch matches layout "4", so any unknown layout code is styled like
            // "4".
            holder.menuImage.clearColorFilter();
            if(isApplyTheme) {
                holder.menuImage.setColorFilter(((MainHome_Activity) context).util.currentevents.Branding.getIconback());
                String css = String.format("svg { fill:%s; } ", ((MainHome_Activity) context).util.currentevents.Branding.iconback);
                holder.menuImage.setCSS(css);
            }

        }
        // The badge is hidden on every bind because holders are reused. It is shown only for id 14
        // with a positive count; for example, a count of 3 displays "3".
        holder.tv_badge1.setVisibility(View.GONE);
        if((item.id==14)&& (unreadMessageCount>0)){
            holder.tv_badge1.setVisibility(View.VISIBLE);
            holder.tv_badge1.setText(""+unreadMessageCount);
        }

    }




    @Override
    public int getItemCount() {
        return data.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        public LinearLayout row;
        public SVGImageView menuImage;
        public TextView menuName,tv_badge1;
        public FrameLayout frame_cont;

        /**
         * Hiding the badge here means a freshly inflated row starts without it, before any bind.
         */
        public MyViewHolder(View view) {
            super(view);
            row = (LinearLayout) view.findViewById(R.id.ll_menu_grid);
            menuImage = (SVGImageView) view.findViewById(R.id.item_image);
            menuName = (TextView) view.findViewById(R.id.menuName);
            tv_badge1=(TextView) view.findViewById(R.id.tv_badge1);
            tv_badge1.setVisibility(View.GONE);
            frame_cont = (FrameLayout) view.findViewById(R.id.frame_cont);
        }
    }


    /**
     * Returns the entry straight from the backing list, so an out-of-range position throws, as
     * ArrayList.get does.
     */
    public MoreItemNew getItem(int position) {
        return data.get(position);
    }
}
