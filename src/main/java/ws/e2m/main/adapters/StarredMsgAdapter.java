/*
 * Lists NodeDetails entries as attendee-style rows, showing the last poster's name, the message
 * text, and either a photo or initials on a branded round badge. The adapter works in place on the
 * list passed to its constructor: resetData empties and refills that same list object and getItems
 * returns it, so callers holding the original list see the changes. The host activity must be a
 * MainHome_Activity, whose branding colours the badge.
 */
package ws.e2m.main.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import ws.e2m.main.R;
import ws.e2m.main.models.NodeDetails;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.CircleImageView;
import ws.e2m.main.util.UtilClass;

public class StarredMsgAdapter extends RecyclerView.Adapter<StarredMsgAdapter.StarredMsgAdapterViewHolder>
{

    private ArrayList<NodeDetails> mNodeDetailslist;
    Activity activity;
    Fragment fragment;

    DisplayImageOptions options;
    ImageLoader imageLoader;
    GradientDrawable shape;

    public StarredMsgAdapter(ArrayList<NodeDetails> NodeDetailslist, Activity activity, Fragment fragment)
    {
        this.mNodeDetailslist = NodeDetailslist;
        this.activity = activity;
        this.fragment = fragment;

        imageLoader = ImageLoader.getInstance();
        // Photos fall back to the no_speaker_attende drawable for blank or failed URLs. This
        // adapter never calls init, so the ImageLoader must already be initialised before the
        // first row binds.
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.no_speaker_attende).showImageOnFail(R.drawable.no_speaker_attende).cacheOnDisk(true).cacheInMemory(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();

        // One round background shared by every initials badge: the large corner radius rounds it,
        // and the fill is the event's icon-background colour, fixed when the adapter is built.
        shape = new GradientDrawable();
        shape.setCornerRadius(270);
        shape.setColor(((MainHome_Activity) activity).util.currentevents.Branding.getIconback());
    }


    @Override
    public StarredMsgAdapterViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_row_attendee, viewGroup, false);
        return new StarredMsgAdapterViewHolder(view);
    }
    public ArrayList<NodeDetails> getItems() {
        return mNodeDetailslist;
    }

    @Override
    public void onBindViewHolder(StarredMsgAdapterViewHolder holder, int position)
    {
        NodeDetails details = mNodeDetailslist.get(position);
        // The trimmed poster name and the message are set on every bind, so a recycled row does
        // not keep old text in these two views.
        holder.tvName.setText(details.LastPostedUserName.trim());
        holder.tvDes.setText(details.MessageText);
        // With a photo URL the badge is hidden and the image is loaded; without one, the image is
        // hidden and the badge is shown instead.
        if(!UtilClass.isNullOrBlank(details.UserImg))
        {
            holder.iv_Peopleimage.setVisibility(View.VISIBLE);
            holder.txt_noimg.setVisibility(View.GONE);
            imageLoader.displayImage(details.UserImg,holder.iv_Peopleimage,options);
        }else {
            holder.iv_Peopleimage.setVisibility(View.GONE);
            holder.txt_noimg.setVisibility(View.VISIBLE);
            // Initials are the first characters of the trimmed names, e.g. " anna " and "Lee" give
            // "aL".
            holder.txt_noimg.setBackground(shape);
            // Initials are set only when both names are non-empty; otherwise a recycled row keeps
            // its earlier text. Names that are all whitespace count as empty.
            if (details.fName.trim().length()>0 && details.lName.trim().length()>0)
            holder.txt_noimg.setText(""+details.fName.trim().charAt(0)+details.lName.trim().charAt(0));
        }


    }

    @Override
    public int getItemCount()
    {
        return mNodeDetailslist.size();
    }

    /**
     * Clears the held list and refills it from the argument, sending a removal notification, then
     * an insertion notification, then a full refresh. Because the held list is cleared first,
     * passing that same list object leaves the adapter empty. Null or empty input just leaves it
     * cleared.
     */
    public void resetData(List<NodeDetails> NodeDetailslist)
    {
        if (mNodeDetailslist != null) {
            final int oldDataSize = mNodeDetailslist.size();
            if (oldDataSize > 0) {
                mNodeDetailslist.clear();
                notifyItemRangeRemoved(0, oldDataSize);
            }
        }

        // Insert the new data into our list and notify adapter
        if (NodeDetailslist != null) {
            final int newDataSize = NodeDetailslist.size();
            if (newDataSize > 0) {
                for (int i = 0; i < newDataSize; i++)
                    mNodeDetailslist.add(i, NodeDetailslist.get(i));
                notifyItemRangeInserted(0, newDataSize);
            }
        }
        // notify change
        notifyDataSetChanged();
    }


    class StarredMsgAdapterViewHolder extends RecyclerView.ViewHolder
    {
        public TextView tvName, tvDes,txt_noimg;
        public CircleImageView iv_Peopleimage;
        int index = 0;

        public StarredMsgAdapterViewHolder(View view)
        {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tvName);
            tvDes = (TextView) view.findViewById(R.id.tvDes);
            txt_noimg = (TextView) view.findViewById(R.id.txt_noimg);
            iv_Peopleimage =(CircleImageView)view.findViewById(R.id.iv_Peopleimage);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

        }
    }

}
