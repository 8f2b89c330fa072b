/*
 * Shows a list of recognition badges as rows, each with a checkbox, the badge name and the badge
 * image. Each bind sets the checkbox from the badge's isChecked flag. A tap on the row or on the
 * checkbox is passed to the click listener along with the position and the badge, and the adapter
 * never changes isChecked on a tap. setAllUnchecked resets every flag without redrawing, while
 * refreshData swaps in a new list and redraws.
 */
package ws.e2m.main.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;

import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.models.RecognitionBadge;
import ws.e2m.main.models.RecycleViewAdapterItemClickListener;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class RecognitionBadgeFilterAdapter extends RecyclerView.Adapter {

    ArrayList<RecognitionBadge> badgeList;
    /**
     * Although this is stored as a Context, onBindViewHolder casts it to MainHome_Activity, so the
     * activity passed to the constructor must be one.
     */
    private Context mContext;
    RecycleViewAdapterItemClickListener clickListener;

    public RecognitionBadgeFilterAdapter(Activity context, ArrayList<RecognitionBadge> badgeList, RecycleViewAdapterItemClickListener clickListener){
        this.mContext=context;
        this.badgeList=badgeList;
        this.clickListener=clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater viewInflater = LayoutInflater.from(viewGroup.getContext());
        return new BadgeViewHolder(viewInflater.inflate(R.layout.recognition_badge_filter, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof BadgeViewHolder){
            BadgeViewHolder vh=(BadgeViewHolder)holder;
            RecognitionBadge badge=badgeList.get(position);
            // The checkbox is set in both directions on every bind, because a recycled view keeps
            // whatever check state its previous row left.
            if(badge.isChecked){
                vh.chkSelected.setChecked(true);
            }else {
                vh.chkSelected.setChecked(false);
            }
            vh.badgeName.setText(badge.badgeName);
            // A blank URL shows the no_img drawable in place of a loaded image.
            if(!UtilClass.isNullOrBlank(badge.badgeUrl)){
                GlideUrl glideUrl = ((MainHome_Activity)mContext).util.getGlideUrl((MainHome_Activity)mContext, badge.badgeUrl);
                Glide.with(mContext).load(glideUrl).into(vh.ivBadge);

            }else {
                vh.ivBadge.setImageResource(R.drawable.no_img);
            }
        }
    }

    @Override
    public int getItemCount() {
        if(badgeList!=null){
            return badgeList.size();
        }else{
            return 0;
        }
    }


   class BadgeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView badgeName;
        ImageView ivBadge;
        CheckBox chkSelected;

        public BadgeViewHolder(View vi) {
            super(vi);

            badgeName= (TextView) vi.findViewById(R.id.badgeName);
            ivBadge= (ImageView) vi.findViewById(R.id.ivBadge);
            chkSelected= (CheckBox) vi.findViewById(R.id.chkSelected);
            // The row and the checkbox both use this holder as their listener. The checkbox is
            // clickable, so it handles its own taps, and the row listener covers taps on the rest
            // of the row.
            vi.setOnClickListener(this);
            chkSelected.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition may be -1 while the list is changing, so the click is ignored
            // then.
            int position=getAdapterPosition();
            if(position==RecyclerView.NO_POSITION){
                return;
            }
            // The listener is called without a null check, so it must be non-null. Tapping the
            // checkbox changes only what is drawn; the next bind resets the box from
            // badge.isChecked unless the listener updates that flag.
            RecognitionBadge badge=badgeList.get(position);
            clickListener.onItemClick(view,position,badge);
        }
    }

    /**
     * Returns null when the list is null or the position is at or past the end.
     */
    public RecognitionBadge getBadgeByPosition(int position){
        RecognitionBadge badge =null;
        if(badgeList!=null && position < getItemCount()){
            badge = badgeList.get(position);
        }
        return badge;
    }

    /**
     * This only changes the flags and does not call notifyDataSetChanged. Rows already on screen
     * keep their checkmarks until they are rebound or refreshData is called.
     */
    public void setAllUnchecked(){
        if(badgeList!=null){
            for(RecognitionBadge badge:badgeList){
                badge.isChecked=false;
            }
        }

    }

    /**
     * Only the reference is replaced, so later setAllUnchecked calls act on newData.
     */
    public void refreshData(ArrayList<RecognitionBadge> newData) {
        this.badgeList=newData;
        notifyDataSetChanged();
    }
}
