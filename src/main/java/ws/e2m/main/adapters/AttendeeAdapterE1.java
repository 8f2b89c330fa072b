/*
 * Shows a list of attendees as RecyclerView rows, each with name, designation, company, a round
 * picture or initials badge, and an optional "Group Admin" label. The constructor reads the
 * branding colours and the fragment in the tab container from the host MainHome_Activity, and
 * onBindViewHolder reads them on every bind. The row type comes from getItemViewType, and a null
 * list entry gets the progress row. resetData copies new items into the list the adapter holds,
 * while refreshData swaps in the caller's list. A row click passes the row's view, position and
 * Attendee to the listener given to the constructor.
 */
package ws.e2m.main.adapters;

import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import ws.e2m.main.R;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.RecycleViewAdapterItemClickListener;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.fragments.NodeDetailsForEdits;
import ws.e2m.main.uielements.CircleImageView;
import ws.e2m.main.util.UtilClass;

public class AttendeeAdapterE1 extends RecyclerView.Adapter {

    MainHome_Activity activity;
    RecycleViewAdapterItemClickListener listener;
    Fragment f;
    GradientDrawable shape;
    private ArrayList<Attendee> mAttendeelist;
    /**
     * Row-type codes returned by getItemViewType and switched on in onCreateViewHolder; VIEW_ITEM
     * inflates an attendee row and VIEW_PROG inflates a progress row.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    private String mDisplayFormat;
    ImageLoader imageLoader;
    DisplayImageOptions options;

    /**
     * Holds the GlideUrl built by the latest bind; each bind overwrites it.
     */
    GlideUrl mGlideUrl = null;

    public AttendeeAdapterE1(ArrayList<Attendee> attendeeList,
                             MainHome_Activity activity,
                             String displayFormat,RecycleViewAdapterItemClickListener listener) {
        this.mAttendeelist = attendeeList;
        this.activity = activity;
        this.listener = listener;
        this.mDisplayFormat = displayFormat;
        imageLoader = ImageLoader.getInstance();
        // Image options that show the group icon for an empty or failed URI, cache in memory and
        // on disk, decode at RGB_565 with power-of-two downsampling, honour EXIF orientation and
        // fade in over 300 ms.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.icon_group)
                .showImageOnFail(R.drawable.icon_group)
                .cacheOnDisk(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();

        // One background drawable shared by every initials badge; a 270 px corner radius makes any
        // square badge up to 540 px wide a full circle.
        shape = new GradientDrawable();
        shape.setCornerRadius(270f);
        // The badge colour is set only when an event is loaded; otherwise the shape keeps the
        // GradientDrawable default.
        if (activity.util.currentevents != null) {
            shape.setColor(activity.util.currentevents.Branding.getIconback());
        }
        // The fragment in the tab container is looked up once, here; binds use this reference to
        // decide whether to show the admin label.
        f = activity.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewholder = null;
        LayoutInflater inflater = activity.getLayoutInflater();
        // Any viewType other than the two codes leaves viewholder null.
        switch (viewType) {
            case VIEW_ITEM:
                View attendeelayout = inflater.inflate(R.layout.list_row_attendee, parent, false);
                viewholder = new AttendeeViewHolder(attendeelayout);
                break;
            case VIEW_PROG:
                View progressLayout = inflater.inflate(R.layout.progressbar_item, parent, false);
                viewholder = new ProgressViewHolder(progressLayout);
                break;
        }
        return viewholder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof AttendeeViewHolder) {
            final AttendeeViewHolder attendeeViewHolder = (AttendeeViewHolder) holder;
            final Attendee attendeelst = mAttendeelist.get(position);

            // Leading and trailing spaces are trimmed from the display name only; designation and
            // company are shown as stored.
            attendeeViewHolder.tvName.setText(attendeelst.attendeeName.trim());
            attendeeViewHolder.tvName.setTextColor(activity.util.currentevents.Branding.getFont());

            attendeeViewHolder.tvDes.setText(attendeelst.designation);
            attendeeViewHolder.tvDes.setTextColor(activity.util.currentevents.Branding.getFont());

            attendeeViewHolder.tvcompany.setText(attendeelst.company);
            attendeeViewHolder.tvcompany.setTextColor(activity.util.currentevents.Branding.getFont());

            // Every bind starts from "no picture, badge visible", because a recycled holder may
            // still show the previous attendee's state.
            attendeeViewHolder.iv_Peopleimage.setVisibility(View.GONE);
            attendeeViewHolder.txt_noimg.setVisibility(View.VISIBLE);
            attendeeViewHolder.txt_noimg.setBackground(shape);

            // Initials are set only when both name parts are present and the format is "1" (last
            // name first) or "2" (first name first); otherwise the badge is left empty.
            attendeeViewHolder.txt_noimg.setText("");
            if (!UtilClass.isNullOrBlank(attendeelst.firstName) && !UtilClass.isNullOrBlank(attendeelst.lastName)) {
                if (mDisplayFormat.equalsIgnoreCase("1")) {
                    attendeeViewHolder.txt_noimg.setText(UtilClass.manipulateStringNoImage(attendeelst.lastName, attendeelst.firstName));
                } else if (mDisplayFormat.equalsIgnoreCase("2")) {
                    attendeeViewHolder.txt_noimg.setText(UtilClass.manipulateStringNoImage(attendeelst.firstName, attendeelst.lastName));
                }
            }


            // The logo setting is read from the database on each bind for the current event, and
            // only the text "TRUE" in any case enables pictures.
            String value = activity.databaseHandler.getSettingValuebyName("Gen_Setting_Show_Attendee_Logo", activity.util.currentevents.eventID);
            if (!UtilClass.isNullOrBlank(value) && value.equalsIgnoreCase("TRUE")) {
                // With the setting on and no image value, the badge set up above stays visible.
                if (!UtilClass.isNullOrBlank(attendeelst.attendeeImage)) {

                    attendeeViewHolder.iv_Peopleimage.setVisibility(View.VISIBLE);
                    attendeeViewHolder.txt_noimg.setVisibility(View.GONE);

                    // The image value is passed through the activity's util to build the GlideUrl
                    // that Glide loads into the round view.
                    mGlideUrl = activity.util.getGlideUrl(activity, attendeelst.attendeeImage);
                    Glide.with(activity)
                            .load(mGlideUrl)
                            .into(attendeeViewHolder.iv_Peopleimage);
                }
            } else {
                // With the setting off or missing, neither the picture nor the badge is shown.
                attendeeViewHolder.iv_Peopleimage.setVisibility(View.GONE);
                attendeeViewHolder.txt_noimg.setVisibility(View.GONE);
            }

            // Hidden first so a recycled row never keeps an earlier admin label.
            attendeeViewHolder.admin.setVisibility(View.GONE);
            if (f instanceof NodeDetailsForEdits) {
                // An attendee is the group admin when the node's CreatedBy equals their
                // attendeeID, ignoring case. This is only checked while the remembered fragment is
                // a NodeDetailsForEdits whose node is set.
                if (((NodeDetailsForEdits) f).node != null && ((NodeDetailsForEdits) f).node.CreatedBy.equalsIgnoreCase(attendeelst.attendeeID)) {
                    attendeeViewHolder.admin.setVisibility(View.VISIBLE);
                    attendeeViewHolder.admin.setText("Group Admin");
                    attendeeViewHolder.admin.setTextColor(activity.util.currentevents.Branding.getIconback());
                } else {
                    attendeeViewHolder.admin.setVisibility(View.GONE);
                }
            }
        } else if (holder instanceof ProgressViewHolder) {
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives a count of 0, so the RecyclerView shows nothing.
        int count = 0;
        if (mAttendeelist != null) {
            count = mAttendeelist.size();
        }
        return count;
    }
    @Override
    public int getItemViewType(int position) {
        // Every element of the typed list is an Attendee unless it is null, so a null entry gives
        // VIEW_PROG and any other entry gives VIEW_ITEM; -1 is returned only when the list is
        // null.
        return mAttendeelist != null ? (mAttendeelist.get(position) instanceof Attendee) ? VIEW_ITEM : VIEW_PROG : -1;
    }


    /**
     * Empties the held list and fills it with data's elements in the same order. For example, 3
     * old and 5 new items give a removal of range (0, 3), then an insertion of range (0, 5), then
     * a full refresh.
     */
    public void resetData(List<Attendee> data) {
        if (mAttendeelist != null) {
            int currentSize = mAttendeelist.size();
            if (currentSize > 0) {
                mAttendeelist.clear();
                notifyItemRangeRemoved(0, currentSize);
            }
        }
        if (data != null) {
            int newSize = data.size();
            if (newSize > 0) {
                for (int i = 0; i < newSize; i++) {
                    mAttendeelist.add(i, data.get(i));
                }
                notifyItemRangeInserted(0, newSize);
            }
        }
        // Runs even when data is null or empty, so the view is redrawn after a clear.
        notifyDataSetChanged();
    }

    /**
     * Refreshes adapter data
     *
     * @param list new data
     */
    public void refreshData(ArrayList<Attendee> list) {
        // Unlike resetData, this keeps a reference to the caller's list, so later changes to that
        // list show up at the next refresh.
        this.mAttendeelist = list;
        notifyDataSetChanged();
    }

    /**
     * Holder for the progress row; onBindViewHolder binds nothing to it.
     */
    class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Holder for an attendee row; the holder itself is the click listener for its whole item view.
     */
    class AttendeeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView tvName;
        public TextView tvDes;
        public TextView tvcompany;
        public CircleImageView iv_Peopleimage;
        public TextView txt_noimg;
        public TextView admin;

        public AttendeeViewHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tvName);
            tvDes = (TextView) view.findViewById(R.id.tvDes);
            tvcompany = (TextView) view.findViewById(R.id.tvcompany);
            txt_noimg = (TextView) view.findViewById(R.id.txt_noimg);
            admin = (TextView) view.findViewById(R.id.admin);

            iv_Peopleimage = (CircleImageView) view.findViewById(R.id.iv_Peopleimage);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The adapter position can be NO_POSITION (-1) during a pending layout change; such
            // clicks are ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // The Attendee is looked up at click time from the current position, so it matches the
            // row even after inserts or removals.
            Attendee m = mAttendeelist.get(position);
            listener.onItemClick(v, position, m);
        }
    }


}
