/*
 * Binds meeting topics to cards in a RecyclerView. Each card shows the topic name, a fixed "Buyer"
 * label, a "Meeting Session | start - end" line, and the linked attendee's photo or initials. The
 * attendee is found by looking up the topic's attendeeID in the current event's database on every
 * bind. The name display format is read from the event settings once in the constructor and sets
 * the order of names in the initials. A click on a card passes its position and topic to the
 * listener given at construction, and resetData and refreshData replace the content, the first by
 * copying into the current list and the second by swapping the list itself.
 */
package ws.e2m.main.adapters;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.MeetingTopic;
import ws.e2m.main.models.RecycleViewAdapterItemClickListener;
import ws.e2m.main.screens.MainHome_Activity;

import static ws.e2m.main.util.UtilClass.isNullOrBlank;
import static ws.e2m.main.util.UtilClass.manipulateStringNoImage;

public class MeetingTopicIEEMARecycleViewAdapter extends RecyclerView.Adapter {

    ArrayList<MeetingTopic> topicList;
    /**
     * Name-order code: "1" passes the last name first to manipulateStringNoImage, "2" the first
     * name first. The constructor replaces this default with the stored setting.
     */
    String mDisplayFormat = "1";

    RecycleViewAdapterItemClickListener clickListener;
    MainHome_Activity activity;

    public MeetingTopicIEEMARecycleViewAdapter(MainHome_Activity activity,
                                               ArrayList<MeetingTopic> topicList,
                                               RecycleViewAdapterItemClickListener mListener) {
        this.topicList = topicList;
        this.clickListener = mListener;
        this.activity = activity;
        // The setting is read only once, so a later change to it shows only in adapters created
        // afterwards.
        mDisplayFormat = activity.databaseHandler.getSettingValuebyName("Settings_SortingGrouping_Attendees_NameDisplayFormat", activity.util.currentevents.eventID);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // There is only one view type, so every holder made here is a TopicViewHolder and the
        // instanceof check in onBindViewHolder always passes for them.
        return new TopicViewHolder(inflater.inflate(R.layout.row_meeting_topics_ieema, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        if (viewHolder instanceof TopicViewHolder) {
            configureTopicViewHolder((TopicViewHolder) viewHolder, position);
        }
    }

    @Override
    public int getItemCount() {

        if (topicList != null) {
            return topicList.size();
        } else {
            return 0;
        }
    }


    /**
     * Looks up the card's views once per holder and acts as the click listener for the whole card.
     */
    class TopicViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        TextView tv_topic;
        private ImageView iv_profile;
        TextView tv_time,tv_dates,tv_initial;
        ProgressBar spinner;
        LinearLayout ll_loading;

        public TopicViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            iv_profile = (ImageView) itemView.findViewById(R.id.iv_attendeimage);

            tv_topic = (TextView) itemView.findViewById(R.id.tv_topic);
            tv_dates = (TextView) itemView.findViewById(R.id.tv_dates);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);

            tv_initial = (TextView) itemView.findViewById(R.id.txt_noimg);
            spinner = (ProgressBar) itemView.findViewById(R.id.loading);
            ll_loading = (LinearLayout) itemView.findViewById(R.id.ll_loading);

        }

        /**
         * getAdapterPosition() can be NO_POSITION (-1) during a layout change; such a click is
         * ignored.
         */
        @Override
        public void onClick(View v) {
            int adapterPosition = getAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return;
            }
            // The topic is read from topicList at click time, so after refreshData a click reports
            // the item from the new list.
            MeetingTopic exhibitor = topicList.get(adapterPosition);
            clickListener.onItemClick(v, adapterPosition, exhibitor);

        }
    }

    /**
     * Clears topicList and sends a removal notice for its old size, copies the sections into the
     * same list and sends an insertion notice, then calls notifyDataSetChanged. Because items are
     * copied, topicList must be non-null whenever sections is non-empty. If sections is the very
     * list held as topicList, the clear empties it first and nothing is added back.
     */
    public void resetData(ArrayList<MeetingTopic> sections) {
        if (topicList != null) {
            int size = topicList.size();
            if (size > 0) {
                topicList.clear();
                notifyItemRangeRemoved(0, size);
            }
        }

        if (sections != null) {
            int len = sections.size();
            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    topicList.add(i, sections.get(i));
                }
                notifyItemRangeInserted(0, len);
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * Swaps in the caller's list without copying it, so later changes the caller makes to that
     * list appear on the next refresh. A null list shows zero items.
     */
    public void refreshData(ArrayList<MeetingTopic> sections) {
        this.topicList = sections;
        this.notifyDataSetChanged();
    }

    /**
     * Draws the round branded backdrop, but sets the initials only when both first and last names
     * are non-blank. Otherwise the TextView keeps its earlier text.
     */
    private void createNameInitials(Attendee attendee, TextView txt_noimg) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(270);
        gradientDrawable.setColor(activity.util.currentevents.Branding.getIconback());
        txt_noimg.setBackground(gradientDrawable);
        if (!isNullOrBlank(attendee.firstName) && !isNullOrBlank(attendee.lastName)) {
            if (mDisplayFormat.equalsIgnoreCase("1")) {
                txt_noimg.setText(manipulateStringNoImage(attendee.lastName, attendee.firstName));
            } else if (mDisplayFormat.equalsIgnoreCase("2")) {
                txt_noimg.setText(manipulateStringNoImage(attendee.firstName, attendee.lastName));
            }
        }
    }

    private void configureTopicViewHolder(TopicViewHolder holder, int position) {

        // Skips any element in the list that is not a MeetingTopic.
        Object o = topicList.get(position);
        if (o instanceof MeetingTopic) {
            MeetingTopic topic = (MeetingTopic) o;
            holder.tv_topic.setText(topic.name);

            GradientDrawable gradientDrawable = new GradientDrawable();
            // Selected topics get the branded icon background color and white text; all others get
            // a white fill with a gray stroke and black text.
            if (topic.isSelected) {

                gradientDrawable.setCornerRadius(activity.getResources().getDimension(R.dimen.curve_size));
                gradientDrawable.setColor(activity.util.currentevents.Branding.getIconback());
                holder.tv_topic.setTextColor(ContextCompat.getColor(activity, R.color.white));
            } else {

                gradientDrawable.setCornerRadius(activity.getResources().getDimension(R.dimen.curve_size));
                gradientDrawable.setStroke((int) activity.getResources().getDimension(R.dimen.stroke_day), ContextCompat.getColor(activity, R.color.gray48));
                gradientDrawable.setColor(ContextCompat.getColor(activity, R.color.white));
                holder.tv_topic.setTextColor(ContextCompat.getColor(activity, R.color.black));
            }

            holder.tv_time.setText("Buyer");

            holder.tv_dates.setText("Meeting Session | " + topic.startTime + " - " + topic.endTime);

            // One database lookup per bind. When no attendee matches, the picture and initials
            // views keep whatever state the holder last had.
            Attendee thisAttendee = activity.databaseHandler.getAttendeeByID(activity.util.currentevents.eventID, topic.attendeeID);
            if (thisAttendee != null) {

                GradientDrawable initialsDrawable = new GradientDrawable();
                initialsDrawable.setCornerRadius(270);
                initialsDrawable.setColor(activity.util.currentevents.Branding.getIconback());
                holder.tv_initial.setBackground(initialsDrawable);
                holder.tv_initial.setVisibility(View.GONE);


                thisAttendee.getFullName(mDisplayFormat);

                // The initials are set before the photo check, so the hidden badge already carries
                // them.
                if (mDisplayFormat.equalsIgnoreCase("1")) {
                    holder.tv_initial.setText(manipulateStringNoImage(thisAttendee.lastName, thisAttendee.firstName));
                } else if (mDisplayFormat.equalsIgnoreCase("2")) {
                    holder.tv_initial.setText(manipulateStringNoImage(thisAttendee.firstName, thisAttendee.lastName));
                }


                // A blank image path also falls back to the initials.
                if (!isNullOrBlank(thisAttendee.attendeeImage)) {
                    // Only remote images are loaded; anything else falls back to initials
                    if (thisAttendee.attendeeImage.startsWith("https://") || thisAttendee.attendeeImage.startsWith("http://")) {
                        holder.iv_profile.setVisibility(View.VISIBLE);
                        holder.tv_initial.setVisibility(View.GONE);
                        // Glide center-crops the photo into iv_profile and cross-fades it in.
                        Glide.with(activity).load(thisAttendee.attendeeImage).centerCrop().crossFade().into(holder.iv_profile);
                    } else {
                        holder.iv_profile.setVisibility(View.GONE);
                        createNameInitials(thisAttendee, holder.tv_initial);
                        holder.tv_initial.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.iv_profile.setVisibility(View.GONE);
                    createNameInitials(thisAttendee, holder.tv_initial);
                    holder.tv_initial.setVisibility(View.VISIBLE);

                }
            }
        }

    }
}
