/*
 * Draws one row per attendee group with a bold, branded name, the number of attendees in that
 * group and a checkbox that marks the group as selected. Rows are recycled through a ViewHolder
 * stored as the row's tag. On each bind the checkbox is set from the item's selected flag, and the
 * click listener writes the new state back onto the item. Selection therefore lives in the
 * GroupAttendee objects rather than in the views, so it survives row recycling.
 */
package ws.e2m.main.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ws.e2m.main.R;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.GroupAttendee;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class ShareAttendeeGroupPaginationAdapter extends ArrayAdapter<GroupAttendee> {

    UtilClass util = UtilClass.getInstance();
    MainHome_Activity mActivity;
    DataBaseHandler databaseHandler;
    private List<GroupAttendee> objects;

    private ScrollView scrollView;
    private TextView hint_search;

    public ShareAttendeeGroupPaginationAdapter(Context context, int layoutResourceId, List<GroupAttendee> objects) {
        super(context, layoutResourceId, objects);
        mActivity = (MainHome_Activity) context;
        databaseHandler = DataBaseHandler.getInstance(mActivity);
        // A private copy of the list made at construction; getCount and getItem both read the
        // list given to the superclass.
        this.objects = new ArrayList<GroupAttendee>();
        this.objects.addAll(objects);
    }

    @Override
    public int getCount() {
        // The size of the list held by the superclass, so rows added or cleared later are counted.
        return super.getCount();
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        View v = null;
        ViewHolder holder = null;

        // A new row is inflated and styled once, with the event branding font colour and bold
        // text, and its holder saved as the tag; recycled rows keep that styling.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = mActivity.getLayoutInflater();
            v = inflater.inflate(R.layout.row_share_group_attendee, null, false);
            holder.tv_text = (TextView) v.findViewById(R.id.tv_text);
            holder.tv_text.setTextColor(mActivity.util.currentevents.Branding.getFont());
            holder.tv_text.setTypeface(null, Typeface.BOLD);
            holder.tv_attende_count = (TextView) v.findViewById(R.id.tv_attende_count);
            holder.chck_box_group = (CheckBox) v.findViewById(R.id.chck_box_group);

            v.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            holder.chck_box_group = holder.getCheckBox();
            v = convertView;
        }

        GroupAttendee forumList = getItem(position);
        // Tagging the checkbox with the current item lets the listener find whichever group the
        // recycled row now shows.
        holder.chck_box_group.setTag(forumList);

        // check the value in checkbox
        holder.chck_box_group.setChecked(forumList.isSelected());

        holder.tv_text.setText(forumList.groupName);

        // One database query per bind counts the group's members for the current event; a result
        // of 12 is shown as "12 Attendees".
        int attendeeCountPerGroup = databaseHandler.getAttendeeCountPerGroup(mActivity.util.currentevents.eventID, forumList.groupID);
        holder.tv_attende_count.setText(String.valueOf(attendeeCountPerGroup)+ " Attendees");

        // The listener reads the checkbox state after the tap has toggled it, and stores it on the
        // tagged group.
        holder.chck_box_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                GroupAttendee contact = (GroupAttendee) cb.getTag();
                contact.setSelected(cb.isChecked());
            }
        });

        return v;
    }

    /**
     * Holds the row's views so a recycled row needs no further lookups.
     */
    public class ViewHolder {
        TextView tv_text, tv_attende_count;
        private CheckBox chck_box_group;

        public CheckBox getCheckBox() {
            return chck_box_group;
        }

        public void setCheckBox(CheckBox chck_box_group) {
            this.chck_box_group = chck_box_group;
        }
    }

}
