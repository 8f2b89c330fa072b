/*
 * Shows recognition badges in a RecyclerView, one row per badge with its name, image and a count
 * bubble. The constructor builds one oval drawable in the given colour, and every row with a
 * positive count uses it as its bubble background. Rows are filled from badgeList by position, and
 * images are loaded with Glide from a GlideUrl that the hosting MainHome_Activity's util builds. A
 * row click is passed to the listener with its current position and badge, and refreshData swaps
 * the whole list and rebinds every row.
 */
package ws.e2m.main.adapters;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * @Summary Recycle view adapter
 */
public class RecognitionBadgeRecycleViewAdapter extends RecyclerView.Adapter {
    /**
     * Used both as the Glide host and, when a badge has an image URL, cast to MainHome_Activity,
     * so it must be that activity.
     */
    Context context;
    /**
     * May be null, in which case getItemCount reports no rows; the adapter keeps the reference it
     * is given rather than its own list.
     */
    ArrayList<RecognitionBadge> badgeList;
    RecycleViewAdapterItemClickListener clickListener;
    /**
     * A single drawable instance that is set as the background of every visible count view.
     */
    GradientDrawable bubble;
    int colorCode;

    /**
     * The colour argument is applied only to the count bubble.
     */
    public RecognitionBadgeRecycleViewAdapter(Context context, ArrayList<RecognitionBadge> badgeList, int color, RecycleViewAdapterItemClickListener clickListener) {
        this.context = context;
        this.badgeList = badgeList;
        this.clickListener = clickListener;
        bubble = new GradientDrawable();
        bubble.setShape(GradientDrawable.OVAL);
        bubble.setCornerRadius(270);
        bubble.setColor(color); //change colour of counter bubble
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // gives the row its layout params.
        return new RecognitionBadgeViewHolder(
                inflater.inflate(R.layout.row_recognition_badge, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Only one holder type is ever created, so this check only guards the cast.
        if (holder instanceof RecognitionBadgeViewHolder) {
            configureRecognitionBadgeViewHolder((RecognitionBadgeViewHolder) holder, position);
        }
    }

    private void configureRecognitionBadgeViewHolder(RecognitionBadgeViewHolder holder, int position) {
        RecognitionBadge badge = badgeList.get(position);
        // A null entry leaves the holder as it is, so the row keeps whatever it was last bound to.
        if (badge != null) {
            holder.badgeName.setText(badge.badgeName);
            // A count of 3 shows "3" in the bubble, while 0 or less sets GONE so the bubble takes
            // no space; both branches set visibility because holders are reused.
            if (badge.badgeCount > 0) {
                holder.tvBadgeCnt.setBackground(bubble);
                holder.tvBadgeCnt.setText(String.valueOf(badge.badgeCount));//change text of counter bubble
                holder.tvBadgeCnt.setVisibility(View.VISIBLE);
            } else {
                holder.tvBadgeCnt.setVisibility(View.GONE);
            }

            // A blank URL sets the no_img placeholder explicitly so a reused row does not keep the
            // previous badge's image.
            if (!UtilClass.isNullOrBlank(badge.badgeUrl)) {
                GlideUrl glideUrl = ((MainHome_Activity) context).util.getGlideUrl((MainHome_Activity) context, badge.badgeUrl);
                Glide.with(context).load(glideUrl).into(holder.ivBadge);
            } else {
                holder.ivBadge.setImageResource(R.drawable.no_img);
            }
        }

    }

    @Override
    public int getItemCount() {
        if (badgeList != null) {
            return badgeList.size();
        }
        return 0;
    }

    /**
     * Replaces the list reference and redraws all rows, with no per-item change tracking.
     */
    public void refreshData(ArrayList<RecognitionBadge> badgeList) {
        this.badgeList = badgeList;
        notifyDataSetChanged();
    }

    class RecognitionBadgeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvBadgeCnt, badgeName;
        ImageView ivBadge;

        public RecognitionBadgeViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            tvBadgeCnt = (TextView) itemView.findViewById(R.id.tvBadgeCnt);
            badgeName = (TextView) itemView.findViewById(R.id.badgeName);
            ivBadge = (ImageView) itemView.findViewById(R.id.ivBadge);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // getAdapterPosition() can be NO_POSITION (-1) while the list is being refreshed; such
            // a click is ignored.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // The position is read at click time, so the badge comes from the list as it is now,
            // even after refreshData.
            RecognitionBadge badge = badgeList.get(position);
            if (clickListener != null) {
                clickListener.onItemClick(view, position, badge);
            }
        }
    }
}
