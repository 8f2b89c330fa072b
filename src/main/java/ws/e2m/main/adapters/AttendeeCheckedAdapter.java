/*
 * Shows attendees as selectable rows for SelectPersonGroupFragment, with name, designation, a
 * checkbox state and a round picture or initials badge. The constructor finds that fragment by
 * tag, and row clicks and checkbox changes call back into it. The checkbox state is kept on each
 * Attendee's isChecked field and restored at each bind. getItems returns the live list so the
 * caller can read those flags, and resetData refills that same list.
 */
package ws.e2m.main.adapters;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;

import java.util.ArrayList;
import java.util.List;

import ws.e2m.main.R;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.fragments.SelectPersonGroupFragment;
import ws.e2m.main.uielements.CircleImageView;
import ws.e2m.main.util.UtilClass;

public class AttendeeCheckedAdapter extends RecyclerView.Adapter<AttendeeCheckedAdapter.AttendeeViewHolder> {

    MainHome_Activity activity;
    SelectPersonGroupFragment selectPersonGroupFragment;
    GradientDrawable shape;
    private ArrayList<Attendee> mAttendeelist;

    /**
     * The fragment must already be registered under the tag "SelectPersonGroupFragment" when the
     * adapter is built; it is looked up only here.
     */
    public AttendeeCheckedAdapter(ArrayList<Attendee> attendeeList, MainHome_Activity activity) {
        this.mAttendeelist = attendeeList;
        this.activity = activity;
        selectPersonGroupFragment = (SelectPersonGroupFragment) activity.getSupportFragmentManager().findFragmentByTag("SelectPersonGroupFragment");
        shape = new GradientDrawable();
        shape.setCornerRadius(270f);
        // The shared badge background takes the event's icon colour; the current event must be
        // loaded at construction time.
        shape.setColor(activity.util.currentevents.Branding.getIconback());
    }


    @Override
    public AttendeeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_attendee_checked, parent, false);

        return new AttendeeViewHolder(view);
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made through it affect the rows
     * shown.
     */
    public ArrayList<Attendee> getItems() {
        return mAttendeelist;
    }

    @Override
    public void onBindViewHolder(final AttendeeViewHolder attendeeViewHolder, int position) {
        final Attendee attendeelst = mAttendeelist.get(position);


        // The salutation is put in front of the name, with a space between, only when the static
        // UtilClass flag is on and the attendee has one; for example "Dr" and "Ann Lee" give "Dr
        // Ann Lee".
        if (UtilClass.isSalutationON && !UtilClass.isNullOrBlank(attendeelst.Salutation)) {
            attendeeViewHolder.tvName.setText(attendeelst.Salutation + " " + attendeelst.attendeeName);
        } else {
            attendeeViewHolder.tvName.setText(attendeelst.attendeeName);
        }

        attendeeViewHolder.tvDes.setText(attendeelst.designation);
        // Restores the checked state stored on the model, because holders are reused for other
        // attendees.
        attendeeViewHolder.chkSelected.setChecked(attendeelst.isChecked);

        // Pictures are allowed only when the event's logo setting is "TRUE" in any case; otherwise
        // both the picture and the badge are hidden.
        String value = activity.databaseHandler.getSettingValuebyName("Gen_Setting_Show_Attendee_Logo", activity.util.currentevents.eventID);
        if (!UtilClass.isNullOrBlank(value) && value.equalsIgnoreCase("TRUE")) {
            if (!UtilClass.isNullOrBlank(attendeelst.attendeeImage)) {
                if (attendeelst.attendeeImage.startsWith("https://") || attendeelst.attendeeImage.startsWith("http://")) {
                    attendeeViewHolder.iv_Peopleimage.setVisibility(View.VISIBLE);
                    attendeeViewHolder.txt_noimg.setVisibility(View.GONE);
                    GlideUrl mGlideUrl = activity.util.getGlideUrl(activity, attendeelst.attendeeImage);

                    Glide.with(activity)
                            .load(mGlideUrl)
                            .centerCrop()
                            .crossFade()
                            .into(attendeeViewHolder.iv_Peopleimage);
                } else {
                    // The badge path resets the picture view to GONE so a recycled row never shows
                    // the previous attendee's image.
                    attendeeViewHolder.iv_Peopleimage.setVisibility(View.GONE);
                    attendeeViewHolder.txt_noimg.setBackground(shape);
                    // Initials take the first character of each trimmed name, e.g. "Ann" and "Lee"
                    // give "AL"; a blank or null name part is skipped.
                    attendeeViewHolder.txt_noimg.setText(UtilClass.manipulateStringNoImage(attendeelst.firstName, attendeelst.lastName));
                    attendeeViewHolder.txt_noimg.setVisibility(View.VISIBLE);
                }
            } else {
                // A blank image value shows the same initials badge as a non-web value.
                attendeeViewHolder.iv_Peopleimage.setVisibility(View.GONE);
                attendeeViewHolder.txt_noimg.setBackground(shape);
                attendeeViewHolder.txt_noimg.setText(UtilClass.manipulateStringNoImage(attendeelst.firstName, attendeelst.lastName));
                attendeeViewHolder.txt_noimg.setVisibility(View.VISIBLE);
            }
        } else {
            attendeeViewHolder.txt_noimg.setVisibility(View.GONE);
            attendeeViewHolder.iv_Peopleimage.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        // Reads the list size directly, so the list must be set before the RecyclerView asks for
        // the count.
        return mAttendeelist.size();
    }


    /**
     * Refills the adapter's own list in place, keeping the reference getItems returns. Old items
     * are reported as removed from 0 and new ones as inserted from 0, and then a full refresh
     * follows.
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
        notifyDataSetChanged();
    }

    /**
     * Each holder sets its text colours and listeners once, when created, not at bind time.
     */
    class AttendeeViewHolder extends RecyclerView.ViewHolder {

        public TextView tvName;
        public TextView tvDes;
        public TextView txt_noimg;
        public CircleImageView iv_Peopleimage;
        public CheckBox chkSelected;

        public AttendeeViewHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tvName);
            // Branding font colour is applied when the holder is created, so it holds for every
            // attendee later bound to this holder.
            tvName.setTextColor(activity.util.currentevents.Branding.getFont());
            tvDes = (TextView) view.findViewById(R.id.tvDes);
            tvDes.setTextColor(activity.util.currentevents.Branding.getFont());
            txt_noimg = (TextView) view.findViewById(R.id.txt_noimg);
            chkSelected = (CheckBox) view.findViewById(R.id.chkSelected);

            // The checkbox is hidden from the start, so its change listener runs only when the
            // checked state is set in code, as at bind.
            chkSelected.setVisibility(View.GONE);
            iv_Peopleimage = (CircleImageView) view.findViewById(R.id.iv_Peopleimage);

            // A row click hands the Attendee at the holder's current position to the fragment as a
            // single-user choice.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    Attendee attendeeItem = mAttendeelist.get(position);
                    if (attendeeItem != null) {
                        selectPersonGroupFragment.onSingleUserClick(attendeeItem);
                    }
                }
            });
            chkSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    int position = getAdapterPosition();
                    // The new state is written back to the model so the next bind of this attendee
                    // shows it again.
                    mAttendeelist.get(position).isChecked = isChecked;
                    // notify the fragment only on the first check of this holder
                    if (isChecked && i == 0) {
                        i++;
                        // With isChecked true here, the fragment always receives (false, true).
                        selectPersonGroupFragment.onTrigger(!isChecked, isChecked);
                    }
                }
            });
        }

        /**
         * Counts fragment notifications for this holder. Holders are reused, so after the first
         * check no later attendee bound here triggers onTrigger.
         */
        int i = 0;
    }


}
