/*
 * Binds polls to swipe-capable rows in a RecyclerView, with swiping turned off on every bound row.
 * Each bind fills the title, date, time, entity title, venue and type from one Poll, hiding each
 * optional view unless its value is present. It also colours the row's marker shape from the
 * poll's type colour, or gray. Taps on the row surface go to a ClickListener, which can be passed
 * to the constructor or replaced later through setAdapterItemClickListener. Branding colours and
 * the output date pattern come from the current event held by the hosting MainHome_Activity.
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

import ws.e2m.main.R;
import ws.e2m.main.models.Poll;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class PollListAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {

    /**
     * Pattern that incoming entityDate strings must follow before getFormattedDate re-emits them
     * in the event's own pattern.
     */
    private static String DATE_FORMAT = "yyyy-MM-dd";
    MainHome_Activity context;
    Fragment fragment;
    ArrayList<Poll> pollList;
    private ClickListener clickListener;
    /**
     * When true, rows also show the poll date and switch the title to black.
     */
    boolean isSearchView;

    public PollListAdapter(MainHome_Activity context, Fragment fragment, ArrayList<Poll> pollList, ClickListener clickListener, boolean isSearchView) {
        this.context = context;
        this.fragment = fragment;
        this.pollList = pollList;
        this.clickListener = clickListener;


        this.isSearchView = isSearchView;

    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_poll_item, parent, false);
        return new SimpleViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SimpleViewHolder holder2;


        // A null list, or a null poll at this position, leaves the row as it was last bound.
        if (pollList != null) {

            final Poll poll = pollList.get(position);
            if (poll != null) {
                holder2 = (SimpleViewHolder) holder;

                // The panel behind the swipe surface is tinted with the header bar colour, and the
                // next line keeps swiping from revealing it.
                holder2.swipeLayout.findViewById(R.id.bottom_agenda_meeting).setBackgroundColor(context.util.currentevents.Branding.getHeaderBar());
                holder2.swipeLayout.setSwipeEnabled(false);
                // The row background is assumed to be a GradientDrawable. It is mutated before its
                // colour is changed, so each row keeps its own colour.
                GradientDrawable shape = (GradientDrawable) holder2.view_meeting_row.getBackground();
                if (shape != null) shape = (GradientDrawable) shape.mutate();

                // The listener sits on the swipe surface, not the item view, and looks the poll up
                // again by the bound position at tap time. It reports only when a listener is set
                // and the list is non-empty.
                holder2.swipeLayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (clickListener != null && pollList != null && pollList.size() > 0) {
                            Object mObject = pollList.get(position);
                            if (mObject instanceof Poll) {
                                Poll mPoll = (Poll) mObject;

                                clickListener.onAdapterItemClick(v, mPoll);
                            }
                        }
                    }
                });


                holder2.tv_title.setText(poll.polltitle);
                // Title colour follows branding unless the search branch below overrides it with
                // black.
                holder2.tv_title.setTextColor(context.util.currentevents.Branding.getFont());

                // Each optional view is hidden first and shown only when its value is present,
                // because holders are recycled and would otherwise keep the previous poll's
                // content.
                holder2.tv_date.setVisibility(View.GONE);
                if (isSearchView && !UtilClass.isNullOrBlank(poll.entityDate)) {
                    holder2.tv_date.setVisibility(View.VISIBLE);
                    holder2.tv_date.setText(getFormattedDate(poll.entityDate));

                    holder2.tv_title.setTextColor(Color.BLACK);
                }


                holder2.tv_time.setVisibility(View.GONE);
                if (!UtilClass.isNullOrBlank(poll.time)) {
                    holder2.tv_time.setVisibility(View.VISIBLE);
                    // Time text is shown as stored, without any reformatting.
                    holder2.tv_time.setText(poll.time);
                }

                // The status line is hidden for every poll; nothing in this bind shows it.
                holder2.tv_status.setVisibility(View.GONE);

                holder2.tv_entity_title.setVisibility(View.GONE);
                // Entity titles are shown for every type except "Event", compared
                // case-insensitively. The literal comes first, so a null type name is treated as
                // not Event.
                if (!"Event".equalsIgnoreCase(poll.entitytypeName) && !UtilClass.isNullOrBlank(poll.entitytitle)) {
                    holder2.tv_entity_title.setVisibility(View.VISIBLE);
                    holder2.tv_entity_title.setText(poll.entitytitle);
                }

                holder2.ll_location.setVisibility(View.GONE);
                if (!UtilClass.isNullOrBlank(poll.venue)) {
                    holder2.ll_location.setVisibility(View.VISIBLE);
                    holder2.tv_location.setText(poll.venue);
                }

                holder2.tv_type.setTextColor(context.util.currentevents.Branding.getTopBar());
                // A blank type name leaves the type text as it was.
                if (!UtilClass.isNullOrBlank(poll.entitytypeName)) {
                    holder2.tv_type.setText(poll.entitytypeName);
                }

                if (shape != null) {
                    // Color.parseColor accepts forms such as #RRGGBB and #AARRGGBB and throws
                    // IllegalArgumentException for others; a blank colour falls back to gray.
                    if (!UtilClass.isNullOrBlank(poll.entitytypecolor)) {
                        shape.setColor(Color.parseColor(poll.entitytypecolor));
                    } else {
                        shape.setColor(Color.GRAY);
                    }
                }


                // Registers the row with the item manager inherited from RecyclerSwipeAdapter, so
                // its open or closed swipe state is tracked by position.
                mItemManger.bindView(holder.itemView, position);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        if (pollList != null) {
            return pollList.size();
        } else
            return 0;
    }


    /**
     * Holds views found once per inflated row_poll_item row, so each bind avoids repeated
     * findViewById lookups.
     */
    class SimpleViewHolder extends RecyclerView.ViewHolder {

        SwipeLayout swipeLayout;
        View view_meeting_row;
        TextView tv_type, tv_status, tv_title, tv_date, tv_time, tv_location;
        TextView tv_entity_title;
        LinearLayout ll_location;
        ImageView iv_status, iv_location;
        TextView tv_bookmark, tv_reschedule, tv_addCalendar, tv_reminder;
        ImageView iv_swap_bookmark, iv_swap_reschedule, iv_swap_addCalendar, iv_swap_reminder;
        LinearLayout ll_swap_bookmark, ll_swap_reschedule, ll_swap_addCalendar, ll_swap_reminder;
        RelativeLayout rl_speaker;
        TextView tv_speaker;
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

            tv_entity_title = (TextView) itemView.findViewById(R.id.tv_entity_title);
        }
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every position uses the SwipeLayout with id swipe in the row layout.
        return R.id.swipe;
    }

    /**
     * Parses the input with DATE_FORMAT and formats the result with the event's dateFormat
     * pattern. A parse failure prints the stack trace and yields an empty string, so the date view
     * shows blank. The event's pattern is compiled before the try block. Both formatters use the
     * default locale, so names such as months follow the device language.
     */
    private String getFormattedDate(String strOldDateFormat) {

        String formattedDate = "";
        SimpleDateFormat formatter = new SimpleDateFormat(context.util.currentevents.dateFormat);
        SimpleDateFormat inputFormat = new SimpleDateFormat(DATE_FORMAT);

        try {

            formattedDate = formatter.format(inputFormat.parse(strOldDateFormat));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formattedDate;
    }

    /**
     * Receives the Poll behind a tapped row together with the view that was tapped.
     */
    public interface ClickListener {
        void onAdapterItemClick(View view, Poll mItem);
    }

    public void setAdapterItemClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

}
