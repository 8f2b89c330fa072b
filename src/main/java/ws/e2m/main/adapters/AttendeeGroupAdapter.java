/*
 * Lists attendee groups as single-line bold rows in the platform's simple list item layout, each
 * showing the group name in the event's font colour. Each bind attaches a click handler that
 * passes that row's GroupAttendee to the RecyclerViewClickListners callback given to the
 * constructor. refreshData replaces the whole list and redraws.
 */
package ws.e2m.main.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ws.e2m.main.models.GroupAttendee;
import ws.e2m.main.screens.MainHome_Activity;

public class AttendeeGroupAdapter extends RecyclerView.Adapter<AttendeeGroupAdapter.RecyclerViewHolder> {

    private Activity mContext;
    private ArrayList<GroupAttendee> mGroupAttendees;
    private RecyclerViewClickListners mRecyclerViewClickListners;

    public AttendeeGroupAdapter(Activity mContext, ArrayList<GroupAttendee> mGroupAttendees, RecyclerViewClickListners mRecyclerViewClickListners) {
        this.mContext = mContext;
        this.mGroupAttendees = mGroupAttendees;
        this.mRecyclerViewClickListners = mRecyclerViewClickListners;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the platform's one-line layout, whose only TextView is android.R.id.text1.
        View v = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        return new RecyclerViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {

        GroupAttendee groupAttendee = mGroupAttendees.get(position);

        // Styling, text and the click handler are all set inside the holder from the group and
        // listener passed here.
        holder.bindViews(groupAttendee, mRecyclerViewClickListners);
    }

    @Override
    public int getItemCount() {
        // Reads the list size directly, so the list must not be null when the view asks for a
        // count.
        return mGroupAttendees.size();
    }

    /**
     * Adopts the caller's list by reference and redraws every row.
     */
    public void refreshData(ArrayList<GroupAttendee> list) {
        this.mGroupAttendees = list;
        notifyDataSetChanged();
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_group_name;

        public RecyclerViewHolder(View v) {
            super(v);
            tv_group_name = (TextView) v.findViewById(android.R.id.text1);
        }

        /**
         * Sets size 16 sp and bold on every bind, since the platform layout has its own default
         * style.
         */
        private void bindViews(final GroupAttendee groupAttendee, final RecyclerViewClickListners listners) {
            tv_group_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv_group_name.setTypeface(Typeface.DEFAULT_BOLD);
            // The context must be a MainHome_Activity, because the font colour is read from its
            // loaded event branding.
            tv_group_name.setTextColor(((MainHome_Activity) mContext).util.currentevents.Branding.getFont());
            tv_group_name.setText(groupAttendee.groupName);
            // A new listener replaces the old one at each bind, so a recycled row reports the
            // group it now shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listners.onItemClick(groupAttendee);
                }
            });
        }
    }

    /**
     * Callback for a click on a group row; it gets the GroupAttendee bound to that row.
     */
    public interface RecyclerViewClickListners {
        void onItemClick(GroupAttendee groupAttendee);
    }
}
