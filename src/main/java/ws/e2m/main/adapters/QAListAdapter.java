/*
 * Binds QA entries into swipe-capable rows of the poll-item layout, showing title, time, entity
 * title and venue, plus a reformatted date in search mode, and tints each row background by
 * entity-type colour. Swiping is turned off for each row. Each row is still registered with the
 * swipe item manager inherited from RecyclerSwipeAdapter, which finds the swipe layout through the
 * id returned by getSwipeLayoutResourceId. Colours and the date display pattern come from the
 * MainHome_Activity's current event. Taps on a row's surface go to the ClickListener, which can be
 * replaced after construction.
 */
package ws.e2m.main.adapters;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import ws.e2m.main.R;
import ws.e2m.main.models.QA;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class QAListAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {
    /**
     * Typed as MainHome_Activity because binding reads the branding colours and the event date
     * pattern from its util.
     */
    MainHome_Activity context;
    Fragment fragment;
    ArrayList<QA> qaList;
    ClickListener clickListener;
    /**
     * Pattern that stored entityDate strings must match for getFormattedDate to parse them.
     */
    private static String DATE_FORMAT = "yyyy-MM-dd";
    /**
     * When true, rows show the entity date and render the title in black instead of the branding
     * font colour.
     */
    boolean isSearchView;

    /**
     * Swaps the tap handler; with a null listener, row taps do nothing.
     */
    public void setAdapterItemClickListener(ClickListener clickListener)
    {
        this.clickListener = clickListener;
    }

    public QAListAdapter(MainHome_Activity context, Fragment fragment, ArrayList<QA> qaList, ClickListener clickListener, boolean isSearchView)
    {
        this.context = context;
        this.fragment = fragment;
        this.qaList = qaList;
        this.clickListener = clickListener;
        this.isSearchView = isSearchView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.row_poll_item, parent, false);
        RecyclerView.ViewHolder viewHolder = new SimpleViewHolder(v);
        return viewHolder;
    }

    /**
     * Tells the swipe item manager which child of each row is the SwipeLayout.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // A null list or a null entry binds nothing, leaving the recycled row's views as they
        // were.
        if (qaList != null) {
            QA qa = qaList.get(position);
            if (qa != null)
            {
                final SimpleViewHolder holder = (SimpleViewHolder) viewHolder;
                // The view with id bottom_agenda_meeting takes the header bar colour even though
                // swiping is disabled on the next line.
                holder.swipeLayout.findViewById(R.id.bottom_agenda_meeting).setBackgroundColor(context.util.currentevents.Branding.getHeaderBar());
                holder.swipeLayout.setSwipeEnabled(false);

                // The row background must be a GradientDrawable, or this cast throws. Its colour
                // comes from the entity type; it is mutated first, so each row keeps its own colour.
                GradientDrawable drawable = (GradientDrawable) holder.view_meeting_row.getBackground();
                if (drawable != null) drawable = (GradientDrawable) drawable.mutate();

                // The QA is looked up again at click time by the position captured at bind, and is
                // delivered only if the list is non-empty and the entry is a QA.
                holder.swipeLayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null && qaList != null && qaList.size() > 0) {
                            Object obj = qaList.get(position);
                            if (obj instanceof QA) {
                                QA qa = (QA) obj;
                                clickListener.onAdapterItemClick(v, qa);
                            }
                        }
                    }
                });

                // Each optional field is hidden first and shown only when it has a value, so a
                // recycled row does not keep the previous entry's text.
                holder.tv_title.setVisibility(View.GONE);
                if (!UtilClass.isNullOrBlank(qa.qatitle)) {
                    holder.tv_title.setVisibility(View.VISIBLE);
                    holder.tv_title.setText(qa.qatitle);
                }
                holder.tv_title.setTextColor(context.util.currentevents.Branding.getFont());

                holder.tv_date.setVisibility(View.GONE);
                // Search results show the date, and this also overrides the branding title colour
                // set just above.
                if (isSearchView && !UtilClass.isNullOrBlank(qa.entityDate)) {
                    holder.tv_date.setVisibility(View.VISIBLE);
                    holder.tv_date.setText(getFormattedDate(qa.entityDate));
                    holder.tv_title.setTextColor(Color.BLACK);
                }

                holder.tv_time.setVisibility(View.GONE);
                if (!UtilClass.isNullOrBlank(qa.time)) {
                    holder.tv_time.setVisibility(View.VISIBLE);
                    holder.tv_time.setText(qa.time);
                }

                // Status text is always hidden in this list.
                holder.tv_status.setVisibility(View.GONE);

                holder.tv_entity_title.setVisibility(View.GONE);
                if (!UtilClass.isNullOrBlank(qa.entitytitle)) {
                    holder.tv_entity_title.setVisibility(View.VISIBLE);
                    holder.tv_entity_title.setText(qa.entitytitle);
                }
                holder.tv_entity_title.setTextColor(context.util.currentevents.Branding.getFont());
                holder.ll_location.setVisibility(View.GONE);

                if (!UtilClass.isNullOrBlank(qa.venue)) {
                    holder.ll_location.setVisibility(View.VISIBLE);
                    holder.tv_location.setText(qa.venue);
                }

                holder.tv_type.setTextColor(context.util.currentevents.Branding.getTopBar());

                if (!UtilClass.isNullOrBlank(qa.entitytypeName)) {
                    holder.tv_type.setText(qa.entitytypeName);
                }
                holder.tv_type.setVisibility(View.GONE);
                // entitytypecolor must be a string Color.parseColor accepts, such as "#3366CC";
                // anything else throws IllegalArgumentException, while a blank value gives gray.
                if (drawable != null) {
                    if (!UtilClass.isNullOrBlank(qa.entitytypecolor))
                        drawable.setColor(Color.parseColor(qa.entitytypecolor));
                    else
                        drawable.setColor(Color.GRAY);
                }

                // Registers the row with the swipe item manager so its open or closed state is
                // tracked by position.
                mItemManger.bindView(holder.itemView, position);
            }
        }
    }

    @Override
    public int getItemCount() {
        if (qaList != null)
            return qaList.size();
        else
            return 0;
    }

    /**
     * Parses a string in DATE_FORMAT order (year, month, day) and re-renders it in the event's
     * dateFormat pattern. Input that fails to parse logs the stack trace and yields an empty
     * string, which is what the date view then shows.
     */
    private String getFormattedDate(String date) {
        SimpleDateFormat formatter = new SimpleDateFormat(
                context.util.currentevents.dateFormat);
        SimpleDateFormat curFormater = new SimpleDateFormat(
                DATE_FORMAT);
        String finalDate = "";
        try {
            Date parsedDate = curFormater.parse(date);
            finalDate = formatter.format(parsedDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return finalDate;
    }


    /**
     * Caches the views of one row_poll_item row so rebinding avoids repeated lookups.
     */
    class SimpleViewHolder extends RecyclerView.ViewHolder {
        SwipeLayout swipeLayout;
        View view_meeting_row;
        TextView tv_type, tv_status, tv_title, tv_date, tv_time, tv_location, tv_bookmark, tv_reschedule, tv_addCalendar, tv_reminder, tv_speaker, tv_entity_title;
        ImageView iv_status, iv_location, iv_swap_bookmark, iv_swap_reschedule, iv_swap_addCalendar, iv_swap_reminder;
        LinearLayout ll_location, ll_swap_bookmark, ll_swap_reschedule, ll_swap_addCalendar, ll_swap_reminder;
        RelativeLayout rl_speaker;
        public RecyclerView grid_speaker;

        public SimpleViewHolder(View itemView) {
            super(itemView);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
            view_meeting_row = itemView.findViewById(R.id.view_meeting_row);
            tv_type = (TextView) itemView.findViewById(R.id.tv_type);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_location = (TextView) itemView.findViewById(R.id.tv_location);
            iv_status = (ImageView) itemView.findViewById(R.id.iv_status);
            iv_location = (ImageView) itemView.findViewById(R.id.iv_location);
            ll_location = (LinearLayout) itemView.findViewById(R.id.ll_location);

            tv_bookmark = (TextView) itemView.findViewById(R.id.tv_bookmark);
            tv_reschedule = (TextView) itemView.findViewById(R.id.tv_reschedule);
            tv_addCalendar = (TextView) itemView.findViewById(R.id.tv_addCalendar);
            tv_reminder = (TextView) itemView.findViewById(R.id.tv_reminder);
            iv_swap_bookmark = (ImageView) itemView.findViewById(R.id.iv_swap_bookmark);
            iv_swap_reschedule = (ImageView) itemView.findViewById(R.id.iv_swap_reschedule);
            iv_swap_addCalendar = (ImageView) itemView.findViewById(R.id.iv_swap_addCalendar);
            iv_swap_reminder = (ImageView) itemView.findViewById(R.id.iv_swap_reminder);
            ll_swap_bookmark = (LinearLayout) itemView.findViewById(R.id.ll_swap_bookmark);
            ll_swap_reschedule = (LinearLayout) itemView.findViewById(R.id.ll_swap_reschedule);
            ll_swap_addCalendar = (LinearLayout) itemView.findViewById(R.id.ll_swap_addCalendar);
            ll_swap_reminder = (LinearLayout) itemView.findViewById(R.id.ll_swap_reminder);

            rl_speaker = (RelativeLayout) itemView.findViewById(R.id.rl_speaker);
            grid_speaker = (RecyclerView) itemView.findViewById(R.id.grid_speaker);
            tv_speaker = (TextView) itemView.findViewById(R.id.tv_speaker);
            tv_entity_title = itemView.findViewById(R.id.tv_entity_title);
        }
    }


    /**
     * Receives the tapped surface view together with the QA it shows.
     */
    public interface ClickListener {
        void onAdapterItemClick(View view, QA qa);
    }

}
