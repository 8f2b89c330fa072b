/*
 * Shows a list of strings in a RecyclerView, one row per string, and reports a tap on a row to the
 * supplied listener with that row's position and string. The caller's list is kept as the backing
 * store, so resetData empties and refills that same list object rather than replacing it. Clicks
 * read from this list at tap time, so they always see its current contents.
 */
package ws.e2m.main.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.models.RecycleViewAdapterItemClickListener;

public class StringRecycleViewAdapter extends RecyclerView.Adapter {

    ArrayList<String> topicList;

    RecycleViewAdapterItemClickListener clickListener;

    public StringRecycleViewAdapter(ArrayList<String> topicList, RecycleViewAdapterItemClickListener clickListener) {
        this.topicList = topicList;
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        return new StringViewHolder(mInflater.inflate(R.layout.row_string_recycleview, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof StringViewHolder) {
            configureTopicViewHolder((StringViewHolder) holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return topicList != null ? topicList.size() : 0;
    }

    /**
     * Clears the current items and announces their removal, then copies messageList in and
     * announces the insertion, then signals a full data change. When messageList has items,
     * topicList must be non-null, since items are added to it directly.
     */
    public void resetData(ArrayList<String> messageList) {
        if (this.topicList != null) {
            int old_item_count = this.topicList.size();
            if (old_item_count > 0) {
                this.topicList.clear();
                notifyItemRangeRemoved(0, old_item_count);
            }
        }

        if (messageList != null) {
            int new_item_count = messageList.size();
            if (new_item_count > 0) {
                for (int i = 0; i < new_item_count; i++) {
                    // Adding at index i after the clear keeps messageList's order: for example,
                    // [a, b] becomes rows 0 and 1.
                    this.topicList.add(i, messageList.get(i));
                }
                notifyItemRangeInserted(0, new_item_count);
            }
        }
        notifyDataSetChanged();
    }

    private void configureTopicViewHolder(StringViewHolder holder, int position) {
        Object obj = topicList.get(position);
        if (obj instanceof String) {
            String row = (String) obj;
            holder.tv_name.setText(row);
        }
    }

    /**
     * Row holder that registers itself as the click listener for the whole row view.
     */
    class StringViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tv_name;

        public StringViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            tv_name = itemView.findViewById(R.id.tv_name);
        }

        @Override
        public void onClick(View view) {
            // NO_POSITION is returned while the row is being removed or the layout is pending. The
            // tap is then ignored rather than using -1 as a list index.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            String field = topicList.get(position);
            clickListener.onItemClick(view, position, field);
        }
    }

}
