/*
 * Shows question-and-answer rows whose answer section can be expanded. A row is expanded only when
 * its position equals selectedItem. The owner changes that index through setSelectedItem and must
 * trigger a rebind for the change to appear. On each bind, the matching row is expanded without
 * animation and its arrow icon is swapped. Taps on a row's expand button pass the position and its
 * MyQA to the click listener; the adapter never changes selectedItem itself. refreshData swaps in
 * a new list and rebinds everything.
 */
package ws.e2m.main.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.cachapa.expandablelayout.ExpandableLayout;

import ws.e2m.main.R;
import ws.e2m.main.models.MyQA;
import ws.e2m.main.models.RecycleViewAdapterItemClickListener;

public class MyQARecycleViewAdapter extends RecyclerView.Adapter {

    ArrayList<MyQA> objectList;
    RecycleViewAdapterItemClickListener clickListener;
    RecycleViewAdapterExpandItemListener expandItemListener;
    /**
     * -1 means no row is expanded, since no adapter position equals -1.
     */
    int selectedItem = -1;

    public MyQARecycleViewAdapter(ArrayList<MyQA> objectList, RecycleViewAdapterItemClickListener clickListener,
                                  RecycleViewAdapterExpandItemListener expandItemListener) {
        this.objectList = objectList;
        this.clickListener = clickListener;
        this.expandItemListener = expandItemListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new MyQAViewHolder(inflater.inflate(R.layout.row_item_myqa, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyQAViewHolder) {
            MyQAViewHolder myHolder = (MyQAViewHolder) holder;
            // The item is type-checked before use; an entry that is not a MyQA leaves the row's
            // views as they were.
            Object item = this.objectList.get(position);
            if (item instanceof MyQA) {
                MyQA data = (MyQA) item;
                myHolder.tv_question.setText(data.question);
                myHolder.tv_answer.setText(data.answers);
                boolean isSelected = position == selectedItem;
                // Animation is off, so rebinding does not replay the expand motion; the row simply
                // appears in its target state.
                myHolder.expandableLayout.setExpanded(isSelected, false);
                if (isSelected) {
                    myHolder.iv_dn_arrow.setImageResource(R.drawable.menu_arrow_up);
                } else {
                    myHolder.iv_dn_arrow.setImageResource(R.drawable.menu_arrow_down);
                }
            }
            // Holders are kept out of the recycling pool, so a row scrolled off screen is
            // discarded and a fresh holder is created for the next one.
            holder.setIsRecyclable(false);
        }
    }

    @Override
    public int getItemCount() {
        return objectList != null ? this.objectList.size() : 0;
    }

    public int getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
    }

    /**
     * Replaces the reference rather than copying, so later edits to the old list no longer affect
     * the view.
     */
    public void refreshData(ArrayList<MyQA> newList) {
        this.objectList = newList;
        this.notifyDataSetChanged();
    }

    public class MyQAViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            ExpandableLayout.OnExpansionUpdateListener {

        TextView tv_question, tv_answer;
        public ImageView iv_dn_arrow;
        public ExpandableLayout expandableLayout;
        RelativeLayout expand_button;

        public MyQAViewHolder(@NonNull View itemView) {
            super(itemView);
            this.expandableLayout = (ExpandableLayout) itemView.findViewById(R.id.expandable_layout);
            expandableLayout.setInterpolator(new OvershootInterpolator());
            expandableLayout.setOnExpansionUpdateListener(this);
            expand_button = (RelativeLayout) itemView.findViewById(R.id.expand_button);
            // The expand button is the only click target in the row.
            expand_button.setOnClickListener(this);
            tv_question = (TextView) itemView.findViewById(R.id.tv_question);
            tv_answer = (TextView) itemView.findViewById(R.id.tv_answer);
            iv_dn_arrow = (ImageView) itemView.findViewById(R.id.iv_dn_arrow);
        }

        @Override
        public void onClick(View view) {
            // The position can be NO_POSITION (-1) while a change is being laid out; such clicks
            // are ignored.
            int pos = getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            MyQA myQA = objectList.get(pos);
            clickListener.onItemClick(view, pos, myQA);
        }

        @Override
        public void onExpansionUpdate(float expansionFraction, int state) {
        }
    }

    /**
     * Callback type that reports a row position.
     */
    public interface RecycleViewAdapterExpandItemListener {
        void onExpansionUpdate(int pos);
    }
}
