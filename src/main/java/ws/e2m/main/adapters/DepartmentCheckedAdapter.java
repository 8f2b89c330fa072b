package ws.e2m.main.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ws.e2m.main.R;
import ws.e2m.main.models.Department;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.fragments.SelectPersonGroupFragment;
import ws.e2m.main.uielements.CircleImageView;
import ws.e2m.main.util.UtilClass;

public class DepartmentCheckedAdapter extends RecyclerView.Adapter<DepartmentCheckedAdapter.DepartmentViewHolder> {

    private ArrayList<Department> mDepartmentlist;
    MainHome_Activity activity;
    SelectPersonGroupFragment selectPersonGroupFragment;
    Fragment fragment;

    public DepartmentCheckedAdapter(ArrayList<Department> mDepartmentlist, MainHome_Activity activity, Fragment fragment) {
        this.mDepartmentlist = mDepartmentlist;
        this.activity = activity;
        this.fragment = fragment;
        // Looked up once by tag at construction; if that fragment is not yet added, the field
        // stays null and the first check throws.
        selectPersonGroupFragment = (SelectPersonGroupFragment) activity.getSupportFragmentManager().findFragmentByTag("SelectPersonGroupFragment");
    }

    @Override
    public DepartmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_row_group__checked, parent, false);

        return new DepartmentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final DepartmentViewHolder holder, int position) {
        Department deptuser_item = mDepartmentlist.get(position);
        // Setting the checked state here also fires the checked-change listener set up in the
        // holder, so a rebound checked row counts toward that holder's one-time trigger.
        holder.chkSelected.setChecked(deptuser_item.isChecked);
        holder.tvName.setText(deptuser_item.DepartmentName);

        if (!UtilClass.isNullOrBlank(deptuser_item.UserIDs)) {
            holder.tvDes.setVisibility(View.VISIBLE);
            // The person count is the number of comma-separated parts after trimming, so "a,b"
            // counts 2; a trailing comma adds no part, but an inner empty entry still counts.
            List<String> alist = new ArrayList<String>(Arrays.asList(deptuser_item.UserIDs.trim().split(",")));
            if (alist.size() > 1) {
                holder.tvDes.setText(alist.size() + " Persons");
            } else {
                holder.tvDes.setText(alist.size() + " Person");
            }
        } else {
            holder.tvDes.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return mDepartmentlist.size();
    }

    public ArrayList<Department> getItems() {
        return mDepartmentlist;
    }

    /**
     * The backing list is reused in place and refilled, so callers holding getItems() see the new
     * contents; if it started null, a non-empty mlist throws.
     */
    public void resetData(List<Department> mlist) {

        if (mDepartmentlist != null) {
            int size = this.mDepartmentlist.size();
            if (size > 0) {
                mDepartmentlist.clear();
                notifyItemRangeRemoved(0, size);
            }
        }

        if (mlist != null) {
            int size = mlist.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    mDepartmentlist.add(i, mlist.get(i));
                }
                notifyItemRangeInserted(0, size);
            }
        }
        // A full refresh follows the range notifications, so the range events are superseded.
        notifyDataSetChanged();
    }

    class DepartmentViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        /**
         * Counts per holder, not per row, so after one check the holder never notifies again, even
         * when recycled for another row.
         */
        int triggerCount = 0;
        public TextView tvName;
        public TextView tvDes;
        public CircleImageView iv_Peopleimage;
        public CheckBox chkSelected;


        public DepartmentViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvName.setTextColor(activity.util.currentevents.Branding.getFont());
            tvDes = (TextView) itemView.findViewById(R.id.tvDes);
            iv_Peopleimage = (CircleImageView) itemView.findViewById(R.id.iv_Peopleimage);
            chkSelected = (CheckBox) itemView.findViewById(R.id.chkSelected);
            itemView.setOnClickListener(this);
            chkSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // The position can be NO_POSITION while the holder is detached, in which case
                    // the list get throws.
                    int position = getAdapterPosition();
                    mDepartmentlist.get(position).isChecked = b;
                    // Notify the fragment only on the first check of this holder
                    if (b) {
                        if (triggerCount == 0) {
                            triggerCount++;
                            // This always passes true and then false.
                            selectPersonGroupFragment.onTrigger(b, !b);
                        }
                    }
                }
            });

        }

        @Override
        public void onClick(View view) {
            // Routing the row click through the checkbox keeps one path for toggling and
            // notifying.
            chkSelected.performClick();
        }
    }

}
