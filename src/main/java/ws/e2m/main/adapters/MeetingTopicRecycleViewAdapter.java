/*
 * Binds meeting topics to a RecyclerView as rounded labels that show only the topic name. A
 * label's background and text color depend on topic.isSelected. A click passes the row position
 * and topic to the listener given at construction. resetData replaces the content by copying into
 * the current list, sending removal and insertion notices, and then a full refresh.
 */
package ws.e2m.main.adapters;

import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.models.MeetingTopic;
import ws.e2m.main.models.RecycleViewAdapterItemClickListener;
import ws.e2m.main.screens.MainHome_Activity;

public class MeetingTopicRecycleViewAdapter extends RecyclerView.Adapter {

    ArrayList<MeetingTopic> topicList;

    RecycleViewAdapterItemClickListener clickListener;
    MainHome_Activity activity;

    public MeetingTopicRecycleViewAdapter(MainHome_Activity activity,
                                          ArrayList<MeetingTopic> topicList,
                                          RecycleViewAdapterItemClickListener mListener) {
        this.topicList = topicList;
        this.clickListener = mListener;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflates with the parent but without attaching to it, so the row gets the parent's
        // layout params and RecyclerView adds it itself.
        return new TopicViewHolder(inflater.inflate(R.layout.row_meeting_topics, parent, false));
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
     * Holds the label TextView and forwards clicks on the whole row.
     */
    class TopicViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        TextView tv_topic;

        public TopicViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            tv_topic = (TextView) itemView.findViewById(R.id.tv_topic);
        }

        /**
         * getAdapterPosition() returns -1 while the adapter is updating; such a click is ignored.
         */
        @Override
        public void onClick(View v) {
            int adapterPosition = getAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return;
            }
            // The topic is read from topicList at click time, so it matches the list as it stands
            // when the click happens.
            MeetingTopic exhibitor = topicList.get(adapterPosition);
            clickListener.onItemClick(v, adapterPosition, exhibitor);

        }
    }

    /**
     * Items are copied into the existing topicList, so that list must be non-null whenever
     * sections is non-empty. If sections is the same object as topicList, the clear empties it
     * first and nothing is added back.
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

    private void configureTopicViewHolder(TopicViewHolder holder, int position) {

        // Skips any element in the list that is not a MeetingTopic.
        Object o = topicList.get(position);
        if (o instanceof MeetingTopic) {
            MeetingTopic topic = (MeetingTopic) o;
            holder.tv_topic.setText(topic.name);

            GradientDrawable gradientDrawable = new GradientDrawable();
            // Selected topics get the branded icon background color with white text. setBackground
            // exists only from API 16, so on older devices only the text color changes.
            if (topic.isSelected) {

                gradientDrawable.setCornerRadius(activity.getResources().getDimension(R.dimen.curve_size));
                gradientDrawable.setColor(activity.util.currentevents.Branding.getIconback());
                holder.tv_topic.setTextColor(ContextCompat.getColor(activity, R.color.white));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    holder.tv_topic.setBackground(gradientDrawable);
                }
            } else {

                // Unselected topics get a white fill with a gray stroke whose width comes from the
                // stroke_day dimension, plus black text.
                gradientDrawable.setCornerRadius(activity.getResources().getDimension(R.dimen.curve_size));
                gradientDrawable.setStroke((int) activity.getResources().getDimension(R.dimen.stroke_day), ContextCompat.getColor(activity, R.color.gray48));
                gradientDrawable.setColor(ContextCompat.getColor(activity, R.color.white));
                holder.tv_topic.setTextColor(ContextCompat.getColor(activity, R.color.black));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    holder.tv_topic.setBackground(gradientDrawable);
                }
            }

        }

    }
}
