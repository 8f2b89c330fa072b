/*
 * Shows attendee groups in a RecyclerView whose list can grow page by page, with a progress row
 * type for null entries. The add, addAll, remove and clear methods change the held list and then
 * redraw all rows. onCreateViewHolder picks the row type that getItemViewType reports. Group rows
 * are styled and given a click handler at bind time, and that handler passes the row's
 * GroupAttendee to the listener. The context passed to the constructor must be a
 * MainHome_Activity, since the inflater and branding colours come from it.
 */
package ws.e2m.main.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;

import ws.e2m.main.R;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.GroupAttendee;
import ws.e2m.main.screens.MainHome_Activity;

public class AttendeeGroupPaginationAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private ArrayList<GroupAttendee> mAttendeeGroups;
    private onRecyclerViewItemClickListener listener;
    /**
     * Row-type codes: VIEW_ITEM inflates the platform's one-line layout and VIEW_PROG inflates the
     * progress layout.
     */
    private final int VIEW_ITEM  = 1;
    private final int VIEW_PROG = 0;
    private MainHome_Activity mActivity;

    public AttendeeGroupPaginationAdapter(Activity mContext, ArrayList<GroupAttendee> mAttendeeGroups, onRecyclerViewItemClickListener listener) {
        this.mContext = mContext;
        this.mAttendeeGroups = mAttendeeGroups;
        this.listener = listener;
        // The cast fails at construction if the Activity is not a MainHome_Activity.
        mActivity = (MainHome_Activity) mContext;
    }


    /**
     * Appends at the end; every change method here refreshes all rows rather than reporting the
     * changed range.
     */
    public void add(GroupAttendee item) {
        mAttendeeGroups.add(item);
        notifyDataSetChanged();
    }

    public void add(int position, GroupAttendee item) {
        mAttendeeGroups.add(position, item);
        notifyDataSetChanged();
    }

    /**
     * A null collection is ignored and no refresh is done; otherwise the items are inserted in
     * order starting at position.
     */
    public void addAll(int position, Collection<? extends GroupAttendee> item) {
        if (item != null) {
            mAttendeeGroups.addAll(position, item);
            notifyDataSetChanged();
        }
    }

    public void addAll(Collection<? extends GroupAttendee> item) {
        if (item != null) {
            mAttendeeGroups.addAll(item);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        mAttendeeGroups.clear();
        notifyDataSetChanged();
    }

    /**
     * Removes the first list element equal to item, if there is one, and refreshes either way.
     */
    public void remove(Attendee item) {
        mAttendeeGroups.remove(item);
        notifyDataSetChanged();
    }

    /**
     * A position at or past the end is ignored without a refresh.
     */
    public void remove(int position) {
        if (mAttendeeGroups != null) {
            if (position < mAttendeeGroups.size()) {
                mAttendeeGroups.remove(position);
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewholder = null;
        LayoutInflater inflater = mActivity.getLayoutInflater();
        // Any viewType other than the two codes leaves viewholder null.
        switch (viewType) {
            case VIEW_ITEM:
                View v2 = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
                viewholder = new AttendeeGroupViewHolder(v2);
                break;
            case VIEW_PROG:
                View v = inflater.inflate(R.layout.progressbar_item, parent, false);
                viewholder = new ProgressViewHolder(v);
                break;
        }
        return viewholder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof AttendeeGroupViewHolder) {
            final AttendeeGroupViewHolder attendeeGroupViewHolder = (AttendeeGroupViewHolder) holder;
            final GroupAttendee attendeegroups = mAttendeeGroups.get(position);

            // Size 16 sp, bold and the branding font colour are set on every bind, because the
            // platform layout has its own default style.
            attendeeGroupViewHolder.tv_group_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            attendeeGroupViewHolder.tv_group_name.setTypeface(Typeface.DEFAULT_BOLD);
            attendeeGroupViewHolder.tv_group_name.setTextColor(mActivity.util.currentevents.Branding.getFont());
            attendeeGroupViewHolder.tv_group_name.setText(attendeegroups.groupName);
            // The click handler is replaced at each bind so it captures the group now shown in
            // this row.
            attendeeGroupViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(attendeegroups);
                }
            });
        } else if (holder instanceof ProgressViewHolder) {
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as 0 rows.
        int count = 0;
        if (mAttendeeGroups != null) {
            count = mAttendeeGroups.size();
        }
        return count;
    }
    @Override
    public int getItemViewType(int position) {
        // An entry is a GroupAttendee unless it is null, so null entries give VIEW_PROG (the
        // loading row) and others give VIEW_ITEM; -1 comes back only for a null list.
        return mAttendeeGroups != null ? (mAttendeeGroups.get(position) instanceof GroupAttendee) ? VIEW_ITEM : VIEW_PROG : -1;
    }

    /**
     * Adopts the caller's list by reference, so later add and remove calls change that same list.
     */
    public void refreshData(ArrayList<GroupAttendee> list) {
        this.mAttendeeGroups = list;
        notifyDataSetChanged();
    }

    class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }

    class AttendeeGroupViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_group_name;
        AttendeeGroupViewHolder(View v) {
            super(v);
            tv_group_name = (TextView) v.findViewById(android.R.id.text1);
        }
    }

    /**
     * Callback for a click on a group row; it gets the GroupAttendee bound to that row.
     */
    public interface onRecyclerViewItemClickListener {
        void onItemClick(GroupAttendee groupAttendee);
    }
}
