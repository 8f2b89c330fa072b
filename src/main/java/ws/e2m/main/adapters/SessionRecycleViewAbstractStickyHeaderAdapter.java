/*
 * Binds Session objects into swipeable rows that show a time range and a title, grouped under
 * sticky date headers. Row binding reads sessionList directly, while the header methods look up
 * sessions through the inherited getItem. getHeaderId maps a session's startDate to a header id
 * through findHeaderIndex. onBindHeaderViewHolder turns the same date from the sdfKey format into
 * the sdfDest format. The hosting activity provides the util helper and the database handler that
 * each bind uses to decide which icons to show. Taps on a row's surface reach clickListener
 * together with the session at that position.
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

public class SessionRecycleViewAbstractStickyHeaderAdapter extends SessionRecycleViewStickyAdapter implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
    /**
     * Typed as MainHome_Activity because each bind reads its util and databaseHandler fields.
     */
    MainHome_Activity context;
    ArrayList<Session> sessionList;


    RecycleViewAdapterItemClickListener clickListener;
    Animation animZoomout;

    /**
     * When this is 3, the right-edge swipe reveals the bottom_MyAgenda panel. Any other value
     * reveals bottom_Track_Time.
     */
    int type;

    public SessionRecycleViewAbstractStickyHeaderAdapter(MainHome_Activity context, ArrayList<Session> sessionList, RecycleViewAdapterItemClickListener listener) {
        this.context = context;
        this.sessionList = sessionList;
        clickListener = listener;
        animZoomout = AnimationUtils.loadAnimation(context, R.anim.zoomout);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        view = inflater.inflate(R.layout.recycleview_row_session, parent, false);
        return new SessionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SessionViewHolder) {
            configureSessionViewHolder((SessionViewHolder) holder, position);
        }
    }

    /**
     * If the list holds null at this position, nothing is bound, and the row keeps its previous
     * content.
     */
    private void configureSessionViewHolder(SessionViewHolder viewHolderSession, int position) {
        Session session = sessionList.get(position);
        if (session != null) {
            viewHolderSession.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            if (type == 3) {
                viewHolderSession.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, viewHolderSession.swipeLayout.findViewById(R.id.bottom_MyAgenda));
            } else {
                viewHolderSession.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, viewHolderSession.swipeLayout.findViewById(R.id.bottom_Track_Time));
            }

            // Both icons are hidden first because recycled rows keep their old visibility. Each
            // one is then shown only if the util check passes, with code "1" for the bookmark and
            // "9" for the itinerary.
            viewHolderSession.llBookmark.setVisibility(View.GONE);
            viewHolderSession.llMyItinerary.setVisibility(View.GONE);
            if (context.util.isSessionIconAvailiable(context.databaseHandler,session,"1")){
                viewHolderSession.llBookmark.setVisibility(View.VISIBLE);
            }
            if (context.util.isSessionIconAvailiable(context.databaseHandler,session,"9")){
                viewHolderSession.llMyItinerary.setVisibility(View.VISIBLE);
            }

            // The title colour comes from the current event's branding and is applied again on
            // every bind.
            viewHolderSession.tv_Details.setTextColor(context.util.currentevents.Branding.getFont());


            // Time is set before title, so if displayTime throws, both the time and the title keep
            // their values from the previous bind.
            try {
                viewHolderSession.tv_Time.setText(context.util.displayTime(session.startTime)+" - "+context.util.displayTime(session.endTime));
                viewHolderSession.tv_Details.setText(session.title);
            } catch (Exception e) {
            }

        }

    }


    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_composer_header, parent, false);
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position) {

        if (viewholder instanceof HeaderViewHolder) {
            HeaderViewHolder holder = (HeaderViewHolder) viewholder;
            if (position > -1) {
                Session object = getItem(position);
                if (object != null) {

                    // Stays empty if parsing fails. A null startDate is parsed as "", which throws
                    // ParseException, so that session's header shows blank text.
                    String dateHeader = "";
                    try {
                        Date date = sdfKey.parse((object).startDate == null ? "" : (object).startDate.trim());
                        dateHeader = sdfDest.format(date);

                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }

                    holder.heading.setText(dateHeader);
                }
            }

        }


    }

    @Override
    public long getHeaderId(int position) {

        Session object;
        String item;
        // A negative position or a null session sends "" to findHeaderIndex. A session whose
        // startDate is null sends null, not "", unlike the header binding.
        if (position > -1) {
            object = getItem(position);
            if (object != null) {
                item = (object).startDate;
            } else {
                item = "";
            }
        } else {
            item = "";
        }
        return findHeaderIndex(item);
    }


    class SessionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_Time, tv_Details;

        TextView tv_bookmark, tv_myitienary;
        ImageView iv_swap_bookmrk, iv_swap_myitienary, iv_bookmrk;
        SwipeLayout swipeLayout;
        LinearLayout llBookmark, llMyItinerary;

        public SessionViewHolder(View view) {
            super(view);
            swipeLayout = itemView.findViewById(R.id.swipe);
            // Only the surface view gets the listener, so taps on the revealed swipe panel are not
            // handled by this holder.
            swipeLayout.getSurfaceView().setOnClickListener(this);
            iv_swap_bookmrk = (ImageView) view.findViewById(R.id.iv_swap_bookmrk);
            tv_bookmark = (TextView) view.findViewById(R.id.tv_bookmark);
            iv_swap_myitienary = (ImageView) view.findViewById(R.id.iv_swap_myitienary);
            tv_myitienary = (TextView) view.findViewById(R.id.tv_myitienary);
            tv_Time = (TextView) view.findViewById(R.id.tv_Time);
            tv_Details = view.findViewById(R.id.tv_Details);
            iv_bookmrk = view.findViewById(R.id.iv_bookmrk);
            iv_bookmrk.setOnClickListener(this);
            llBookmark = view.findViewById(R.id.llBookmark);
            llBookmark.setOnClickListener(this);
            llMyItinerary = view.findViewById(R.id.llMyItinerary);
            llMyItinerary.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A click during a layout change can give NO_POSITION (-1), so such a click is
            // ignored.
            int position = getAdapterPosition();
            // A click during a layout change can report NO_POSITION, and this return stops
            // sessionList.get(-1) from throwing.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            Session session = sessionList.get(position);

            if (v.getId() == R.id.iv_bookmrk) {
                if (UtilClass.isNetworkAvailable(context)) {

                }
            } else if (v.getId() == R.id.llBookmark || v.getId() == R.id.llMyItinerary) {

            } else {
                clickListener.onItemClick(v, position, session);
            }
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView heading;
        RelativeLayout rl_header;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            // Only heading is looked up from the layout.
            heading = (TextView) itemView.findViewById(R.id.header);
        }
    }
}
