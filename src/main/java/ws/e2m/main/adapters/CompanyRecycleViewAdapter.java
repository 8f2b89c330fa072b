/*
 * Lists company names in a RecyclerView and reports each tap, with its position and Company, to
 * the supplied listener. resetData replaces the whole contents in place. Rows take their text
 * colour from the brand font of the hosting MainHome_Activity.
 */
package ws.e2m.main.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.models.Company;
import ws.e2m.main.models.RecycleViewAdapterItemClickListener;
import ws.e2m.main.screens.MainHome_Activity;

public class CompanyRecycleViewAdapter extends RecyclerView.Adapter {

    ArrayList<Company> companyList;
    RecycleViewAdapterItemClickListener clickListener;
    Context context;

    public CompanyRecycleViewAdapter(ArrayList<Company> companyList,RecycleViewAdapterItemClickListener cl) {
        this.companyList = companyList;
        this.clickListener=cl;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder = null;
        // Must be set before the holder is built, because the StringViewHolder constructor casts
        // it to MainHome_Activity to read the font colour.
        context =parent.getContext();
        viewHolder = new StringViewHolder(inflater.inflate(R.layout.row_string_recycleview, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof StringViewHolder) {
            configureTopicViewHolder((StringViewHolder) holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (companyList != null)
            return companyList.size();
        else
            return 0;
    }

    public void resetData(ArrayList<Company> data) {
        // The same list is copied first, because clearing companyList would otherwise empty data
        // before it could be added back.
        if (data != null && data == companyList) {
            data = new ArrayList<>(data);
        }
        // Removal and insertion are notified as ranges; for example, 3 old and 4 new rows give
        // remove(0,3) then insert(0,4). A full data-set change follows.
        if (companyList != null) {
            int size = companyList.size();
            if (size > 0) {
                companyList.clear();
                notifyItemRangeRemoved(0, size);
            }
        }
        if (data != null) {
            int size = data.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    companyList.add(i, data.get(i));
                }
                notifyItemRangeInserted(0, size);
            }
        }
        notifyDataSetChanged();
    }

    private void configureTopicViewHolder(StringViewHolder holder, int position) {
        // The position comes from RecyclerView and must be within companyList.
        Company modelCompany = companyList.get(position);
        holder.tv_name.setText(modelCompany.companyName);
    }

    class StringViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_name;

        public StringViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            tv_name = (TextView)itemView.findViewById(R.id.tv_name);
            tv_name.setTextColor(((MainHome_Activity) context).util.currentevents.Branding.getFont());
        }

        @Override
        public void onClick(View view) {
            // NO_POSITION means the row is no longer bound to an item, for example during removal,
            // so the tap is dropped.
            int position=this.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            Company topic = companyList.get(position);
            clickListener.onItemClick(view,position, topic);
        }
    }
}
