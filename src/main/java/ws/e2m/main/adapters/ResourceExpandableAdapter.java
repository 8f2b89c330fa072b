/*
 * Shows resource categories as one flat RecyclerView list in which tapping a category header
 * inserts its resources as child rows directly below it. A tapped child row is stored as the
 * selected resource and drawn dimmed. Header and child rows share one list, resourceList, and each
 * entry's type field picks both its layout and how it is bound. Header clicks change that list in
 * place and then send range insert or remove notifications. expandParentItemId records the open
 * category, so opening another category first closes the recorded one. The host reads the
 * selection through getSelectedResource.
 */
package ws.e2m.main.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;

import ws.e2m.main.R;
import ws.e2m.main.models.Resource;
import ws.e2m.main.models.ResourceCategory;
import ws.e2m.main.screens.MainHome_Activity;

public class ResourceExpandableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These values must equal the type stored on each ResourceCategory, because getItemViewType
     * returns that field unchanged and onCreateViewHolder switches on it.
     */
    public static final int HEADER = 0;
    public static final int CHILD= 1;


    MainHome_Activity activity;
    /**
     * Header entries and generated child wrappers live side by side here, so an index in this list
     * is also the adapter position. It is the caller's list object, so expanding and collapsing
     * change it for the caller too.
     */
    private ArrayList<ResourceCategory> resourceList=null;

    private RecyclerView mRecyclerView;
    private LayoutInflater mInflater;
    /**
     * Holds the categoryId of the category treated as open, or null when none is. It is always
     * compared ignoring case.
     */
    private String expandParentItemId =null;
    /**
     * Stays null until a child row is tapped; bound rows whose resourceId matches it are dimmed.
     */
    private Resource selectedResource=null;

    /**
     * The first category is recorded as expanded even though no child rows are inserted here. A
     * null or empty list leaves nothing expanded.
     */
    public ResourceExpandableAdapter(MainHome_Activity activity, RecyclerView mRecyclerView, ArrayList<ResourceCategory> resourcelist) {
        this.activity = activity;
        this.resourceList = resourcelist;
        this.mRecyclerView = mRecyclerView;
        if(this.resourceList!=null && !this.resourceList.isEmpty())
            this.expandParentItemId = this.resourceList.get(0).categoryId;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=null;
        // A viewType other than HEADER or CHILD gets no holder; null is returned.
        switch (viewType) {
            case HEADER:
                LayoutInflater inflater1 = (LayoutInflater) parent.getContext().getSystemService(parent.getContext().LAYOUT_INFLATER_SERVICE);
                view = inflater1.inflate(R.layout.list_main_row_category, parent, false);
                return new MyViewHolderMain(view);
            case CHILD:
                LayoutInflater inflater2 = (LayoutInflater) parent.getContext().getSystemService(parent.getContext().LAYOUT_INFLATER_SERVICE);
                view = inflater2.inflate(R.layout.list_sub_row_resource, parent, false);
                return new MyViewHolderSub(view);
            default:
                return null;
        }
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The entry's own type decides the cast, which matches the holder created for the same
        // position through getItemViewType.
        ResourceCategory category =resourceList.get(position);
        switch (category.type) {
            case HEADER:
                MyViewHolderMain holder1 = (MyViewHolderMain) holder;
                holder1.tv_caption.setText(category.categoryName);
                break;
            case CHILD:
                MyViewHolderSub holder2 = (MyViewHolderSub) holder;
                if(category.subChildItem!=null){
                    holder2.tv_caption.setText(category.subChildItem.resourceName);
                    // The extension runs from the last '.' to the end of the URL, so
                    // "docs/guide.PDF" yields ".PDF" and gets the PDF icon because the match
                    // ignores case.
                    String extn = category.subChildItem.resourceURL.substring(category.subChildItem.resourceURL.lastIndexOf('.'));
                    if (extn.equalsIgnoreCase(".pdf")) {
                        holder2.id_image1.setImageResource(R.drawable.resources_pdf);
                    } else if (extn.equalsIgnoreCase(".mp4")) {
                        holder2.id_image1.setImageResource(R.drawable.resources_play);
                    } else {
                        holder2.id_image1.setImageResource(R.drawable.resources_link);
                    }
                    // Holders are recycled, so full opacity is restored before the selection
                    // check. Without this, a row that was dimmed earlier would stay dim when
                    // reused for another resource.
                    holder2.itemView.setAlpha((float)1);
                    holder2.tv_caption.setAlpha((float)1);
                    holder2.id_image1.setAlpha((float)1);
                    if(selectedResource!=null && category.subChildItem.resourceId.equalsIgnoreCase(selectedResource.resourceId)){
                        holder2.itemView.setAlpha((float)0.2);
                        holder2.tv_caption.setAlpha((float)0.2);
                        holder2.id_image1.setAlpha((float)0.2);
                    }
                }
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return resourceList.get(position).type;
    }

    @Override
    public int getItemCount() {
        return resourceList.size();
    }


    class MyViewHolderSub extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView tv_caption;
        ImageView id_image1;

        public MyViewHolderSub(View view) {

            super(view);
            tv_caption = (TextView) view.findViewById(R.id.tv_caption);
            id_image1 = (ImageView) view.findViewById(R.id.id_image1);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // Dims the tapped row at once. The full rebind below then redraws every row, so the
            // row dimmed for the previous selection returns to full opacity.
            v.setAlpha((float)0.2);
            // save current click

            final ResourceCategory category = resourceList.get(position);
            selectedResource = category.subChildItem;
            // redraw full list
            notifyDataSetChanged();

        }
    }

    class MyViewHolderMain extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView tv_caption;


        public MyViewHolderMain(View view) {

            super(view);

            tv_caption = (TextView) view.findViewById(R.id.tv_caption);


            view.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // Either the previously open category is collapsed and the clicked one expanded, or
            // the clicked category alone is toggled.
            int position = getAdapterPosition();
            final ResourceCategory category = resourceList.get(position);
            // This branch runs only when a category is recorded as open, the clicked header has an
            // id, and that id differs from the open one.
            if(expandParentItemId!=null && category.categoryId!=null && !category.categoryId.equalsIgnoreCase(expandParentItemId)) {

                // collapse previously expanded category
                int previousParentIndex=-1;
                int size = resourceList.size();
                // Earlier inserts and removals shift positions, so the open header is found again
                // by id rather than by a stored index.
                for_outer:
                for (int k = 0; k < size; k++) {
                    ResourceCategory categoryL = resourceList.get(k);
                    if (categoryL.categoryId != null && categoryL.categoryId.equalsIgnoreCase(expandParentItemId)) {
                        previousParentIndex = k;
                        break for_outer;
                    }

                }
                if(previousParentIndex>-1){
                    ResourceCategory pCategory = resourceList.get(previousParentIndex);
                    if (pCategory != null) {

                        // Removes listChildren.size() entries right after the header, taking them
                        // as its child rows. For a header at 3 with 2 children, index 4 is removed
                        // twice.
                        for (int k = 1; k <= pCategory.listChildren.size(); k++) {
                            resourceList.remove(previousParentIndex+1);
                        }
                        pCategory.isExpanded = false;
                        notifyItemRangeRemoved(previousParentIndex+1, pCategory.listChildren.size());
                        expandParentItemId = null;
                    }
                }
                // expand / populate data of clicked category
                int newParentIndex=-1;
                // The size is read again because the collapse shrank the list, which can move the
                // clicked header up. If the header at 0 had 3 children, a header clicked at 5 is
                // now at 2.
                size = resourceList.size();
                for_outer:
                for (int k = 0; k < size; k++) {
                    ResourceCategory categoryL = resourceList.get(k);
                    if (categoryL.categoryId != null && categoryL.categoryId.equalsIgnoreCase(category.categoryId)) {
                        newParentIndex = k;
                        break for_outer;
                    }

                }
                if(newParentIndex>-1) {

                    ResourceCategory nCategory = resourceList.get(newParentIndex);
                    // Children are added in listChildren order at consecutive indexes after the
                    // header, and the insert notification covers exactly that range.
                    int startIndex = (newParentIndex+1);
                    int tempStart = startIndex;
                    for (Resource tempItem : nCategory.listChildren) {
                        ResourceCategory categoryL = new ResourceCategory();
                        categoryL.type = CHILD;
                        categoryL.subChildItem = tempItem;
                        resourceList.add(tempStart, categoryL);
                        tempStart++;
                    }
                    nCategory.isExpanded = true;
                    expandParentItemId = nCategory.categoryId;
                    notifyItemRangeInserted(startIndex, nCategory.listChildren.size());
                    // scroll position
                    setScrollposition(newParentIndex);
                }
            }else{
                // with no expanded category the clicked one is always expanded
                if (expandParentItemId == null || !category.isExpanded) {
                    // A category with no children list is left unchanged and is not recorded as
                    // open.
                    if (category.listChildren != null) {
                        // Nothing was removed in this branch, so the clicked adapter position is
                        // still the header's index.
                        int startIndex = (position+1);
                        int tempStart = startIndex;
                        for (Resource tempItem : category.listChildren) {
                            ResourceCategory categoryL = new ResourceCategory();
                            categoryL.type = CHILD;
                            categoryL.subChildItem = tempItem;
                            resourceList.add(tempStart, categoryL);
                            tempStart++;
                        }
                        notifyItemRangeInserted(startIndex, category.listChildren.size());
                        // scroll position
                        setScrollposition(position);
                        category.isExpanded = true;
                        expandParentItemId = category.categoryId;
                    }
                } else {

                    // The clicked category is the open one, so its child rows are removed and
                    // nothing is left open.
                    for (int k = 1; k <= category.listChildren.size(); k++) {
                        resourceList.remove(position+1);
                    }


                    category.isExpanded = false;

                    // scroll position
                    setScrollposition(position);
                    notifyItemRangeRemoved(position+1, category.listChildren.size());
                    expandParentItemId = null;
                }
            }
        }
    }

    private void setScrollposition(int position) {
        // scroll up or down to the given position
        LinearLayoutManager llm = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        // The layout manager is cast, so the RecyclerView must use a LinearLayoutManager. The
        // offset passed is the current list size, used as the pixel offset of the row from the
        // top.
        llm.scrollToPositionWithOffset(position,resourceList.size());
    }

    /**
     * Returns the resource from the most recent child tap, or null if no child row has been
     * tapped.
     */
    public Resource getSelectedResource(){
        return selectedResource;
    }
}
