/*
 * Lists sessions under sticky day headers; each row is a swipe layout with a time range, a title
 * and optional bookmark and itinerary buttons. Rows are bound from the sessionList given to the
 * constructor, while the item count, header ids and header text come from the base class's own
 * sorted items. Headers therefore line up with rows only when both lists hold the same sessions in
 * the same order. getHeaderId maps a row to the index of its day in sectionList, and rows with
 * equal ids share one header. Only taps on the row surface reach the click listener.
 */
package ws.e2m.main.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

import ws.e2m.main.R;
import ws.e2m.main.models.RecycleViewAdapterItemClickListener;
import ws.e2m.main.models.Session;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class SessionRecycleViewStickyHeaderAdapter extends SessionRecycleViewStickyAdapter implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    MainHome_Activity context;
    ArrayList<Session> sessionList;
    RecycleViewAdapterItemClickListener clickListener;
    Animation animZoomout;
    /**
     * When this is 3, the right drag edge reveals bottom_MyAgenda; any other value, including the
     * default 0, reveals bottom_Track_Time.
     */
    int type;

    public SessionRecycleViewStickyHeaderAdapter(MainHome_Activity context,
                                                 ArrayList<Session> sessionList,
                                                 RecycleViewAdapterItemClickListener clickListener) {
        // The no-argument base constructor is used, so section titles keep the default pattern and
        // not the event's dateFormat.
        super();

        this.context = context;
        this.sessionList = sessionList;
        this.clickListener = clickListener;
        animZoomout = AnimationUtils.loadAnimation(context, R.anim.zoomout);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder;
        View v1 = inflater.inflate(R.layout.recycleview_row_session, parent, false);
        viewHolder = new SessionViewHolder(v1);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SessionViewHolder) {

            configureSessionViewHolder((SessionViewHolder) holder, position);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_composer_header, parent, false);
        return new HeaderViewHolder(itemView);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position) {

        // The header text comes from the same two formatters as sectionList, so it equals the
        // title of the section that getHeaderId picks for this row.
        if (viewholder instanceof HeaderViewHolder) {
            HeaderViewHolder vh = (HeaderViewHolder) viewholder;
            if (position > -1) {
                Session bean = getItem(position);
                if (bean != null) {
                    String strTime = "";
                    try {
                        // A null startDate is parsed as "", which gives an empty header.
                        Date date = sdfKey.parse(bean.startDate == null ? "" : bean.startDate.trim());
                        strTime = sdfDest.format(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    vh.heading.setText(strTime);
                }
            }
        }
    }

    @Override
    public long getHeaderId(int position) {
        // An invalid position or a missing item leaves the key as "". findHeaderIndex can match
        // that only to the empty section made by unparsable dates, and otherwise returns -1.
        String strKey = "";
        Session bean;
        if (position > -1) {
            bean = getItem(position);

            if (bean != null) {
                strKey = bean.startDate;
            }
        }
        return findHeaderIndex(strKey);
    }

    private void configureSessionViewHolder(SessionViewHolder viewHolder, int position) {

        Session list_Item = sessionList.get(position);

        if (list_Item != null) {
            // Every bind sets the show mode and points the right drag edge at the panel chosen by
            // type.
            viewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);

            if (type == 3) {
                viewHolder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, viewHolder.swipeLayout.findViewById(R.id.bottom_MyAgenda));
            } else {
                viewHolder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, viewHolder.swipeLayout.findViewById(R.id.bottom_Track_Time));
            }

            // Both buttons are hidden first and shown again only when the session has the matching
            // icon, "1" for bookmark and "9" for itinerary, so a recycled row never keeps the
            // previous session's buttons.
            viewHolder.llBookmark.setVisibility(View.GONE);
            viewHolder.llMyItinerary.setVisibility(View.GONE);

            if (context.util.isSessionIconAvailiable(context.databaseHandler, list_Item, "1")) {
                viewHolder.llBookmark.setVisibility(View.VISIBLE);
            }

            if (context.util.isSessionIconAvailiable(context.databaseHandler, list_Item, "9")) {
                viewHolder.llMyItinerary.setVisibility(View.VISIBLE);
            }

            viewHolder.tv_Details.setTextColor(context.util.currentevents.Branding.getFont());

            // The time reads "<start> - <end>" as formatted by displayTime. If formatting throws,
            // neither the time nor the title is set, and the row keeps the text of the session it
            // last showed.
            try {
                viewHolder.tv_Time.setText(context.util.displayTime(list_Item.startTime) + " - "
                        + context.util.displayTime(list_Item.endTime));
                viewHolder.tv_Details.setText(list_Item.title);
            } catch (Exception ee) {
            }


        }
    }


    class HeaderViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_header;
        TextView heading;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            heading = (TextView) itemView.findViewById(R.id.header);
        }
    }

    /**
     * The swipe surface, both action buttons and the bookmark icon all send taps to onClick, which
     * tells them apart by view id.
     */
    class SessionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_Time, tv_Details;
        ImageView iv_bookmrk;
        ImageView iv_swap_bookmrk;
        TextView tv_bookmark;
        ImageView iv_swap_myitienary;
        TextView tv_myitienary;
        LinearLayout llBookmark, llMyItinerary;

        SwipeLayout swipeLayout;

        public SessionViewHolder(View itemView) {
            super(itemView);

            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
            swipeLayout.getSurfaceView().setOnClickListener(this);


            iv_swap_bookmrk = (ImageView) itemView.findViewById(R.id.iv_swap_bookmrk);
            tv_bookmark = (TextView) itemView.findViewById(R.id.tv_bookmark);
            iv_swap_myitienary = (ImageView) itemView.findViewById(R.id.iv_swap_myitienary);
            tv_myitienary = (TextView) itemView.findViewById(R.id.tv_myitienary);

            tv_Time = (TextView) itemView.findViewById(R.id.tv_Time);
            tv_Details = (TextView) itemView.findViewById(R.id.tv_Details);

            llBookmark = (LinearLayout) itemView.findViewById(R.id.llBookmark);
            llBookmark.setOnClickListener(this);
            llMyItinerary = (LinearLayout) itemView.findViewById(R.id.llMyItinerary);
            llMyItinerary.setOnClickListener(this);

            iv_bookmrk = (ImageView) itemView.findViewById(R.id.iv_bookmrk);
            iv_bookmrk.setOnClickListener(this);
        }

        @Override
        public void onClick(final View v) {

            // If the row is being removed this position can be NO_POSITION (-1), and the tap is
            // then ignored.
            final int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            final Session session = sessionList.get(position);
            if (v.getId() == R.id.iv_bookmrk) {

                UtilClass.isNetworkAvailable(context);
            } else if (v.getId() == R.id.llBookmark || v.getId() == R.id.llMyItinerary) {
                // Swipe action buttons do nothing here.
            } else {
                // Only a tap on the swipe surface gets here, and it passes the row's position and
                // its session from sessionList.
                clickListener.onItemClick(v, position, session);
            }
        }
    }
}
