/*
 * Binds a list of Session objects into swipeable agenda rows, each showing a time range and title,
 * with bookmark and my-agenda actions revealed by dragging the row. The constructor borrows the
 * database handler and util object from the hosting MainHome_Activity, so every query here goes
 * through that activity's shared handler. onBindViewHolder decides which actions show, draws their
 * icons and labels from EntityOptions read from the database, and wires the click handlers. A
 * bookmark click toggles the local bookmark row, then runs BookmarkNew_Task, whose callback reads
 * a status code to log analytics or show a message. A my-agenda click removes the row from the
 * list the caller passed in, which the adapter holds by reference, and hands the removal to
 * util.removeFromMyAgenda.
 */
package ws.e2m.main.adapters;

import android.content.Context;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import java.util.ArrayList;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.BookmarkNew_Task;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.EntityOptions;
import ws.e2m.main.models.Session;
import ws.e2m.main.parser.ParseBookmarkNew;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

/**
 * The base class supplies mItemManger, which tracks which rows are swiped open;
 * getSwipeLayoutResourceId tells it where each row's SwipeLayout is.
 */
public class MyAgendaAdapter extends RecyclerSwipeAdapter<MyAgendaAdapter.SimpleViewHolder> {
    private Context mContext;
    /**
     * This is the caller's list itself, not a copy made here, so removals done by the my-agenda
     * click also shrink the caller's list, and getItemCount reads its current size.
     */
    private ArrayList<Session> msessionlist;
    private DataBaseHandler dbHandler;

    private MainHome_Activity activity;
    private UtilClass util;
    private Animation animZoomout;

    /**
     * Receives taps on a row's front surface together with the Session at that row's bound
     * position.
     */
    public static interface ClickListener {
        public void onAdapterItemClick(View view, Session sObj);
    }

    private ClickListener clickListener;

    public void setAdapterItemClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * The context must be a MainHome_Activity, or the cast throws ClassCastException; dbHandler
     * and util are read once from that activity's fields.
     */
    public MyAgendaAdapter(Context context, ArrayList<Session> objects) {
        this.mContext = context;
        this.msessionlist = objects;
        activity = (MainHome_Activity) mContext;
        dbHandler = activity.databaseHandler;
        util = activity.util;
        // Loaded once and reused by every bookmark toggle on every row.
        animZoomout = AnimationUtils.loadAnimation(activity, R.anim.zoomout);
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.myagenda_item, parent, false);
        return new SimpleViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final SimpleViewHolder viewholder, final int position) {
        // The right drag edge reveals ll_agenda_row, the panel holding the bookmark and my-agenda
        // actions, pulled out beside the surface.
        viewholder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        viewholder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, viewholder.swipeLayout.findViewById(R.id.ll_agenda_row));
        viewholder.swipeLayout.addSwipeListener(new SimpleSwipeListener() {
            @Override
            public void onOpen(SwipeLayout layout) {

            }
        });
        viewholder.swipeLayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the value captured at bind time; the guard only stops calls on a
                // null or empty list.
                if (clickListener != null && msessionlist != null && msessionlist.size() > 0) {
                    clickListener.onAdapterItemClick(view, msessionlist.get(position));
                }
            }
        });
        viewholder.swipeLayout.setOnDoubleClickListener(new SwipeLayout.DoubleClickListener() {
            @Override
            public void onDoubleClick(SwipeLayout layout, boolean surface) {
            }
        });

        View ll_container = viewholder.swipeLayout.findViewById(R.id.ll_agenda_row);
        // The action panel takes the event's branding header-bar colour.
        ll_container.setBackgroundColor(activity.util.currentevents.Branding.getHeaderBar());


        viewholder.ll_swap_myitienary.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no network nothing is removed, but the icon reset and closeAllItems below
                // still run, so the row closes either way.
                if (!(UtilClass.isNetworkAvailable(activity))) {
                    Toast.makeText(activity, R.string.nonet, Toast.LENGTH_SHORT).show();
                } else {

                    // The size check means a position that no longer exists in the list yields a
                    // null session, and with it isSessionExist false, so nothing is removed.
                    Session session = null;
                    if (msessionlist != null && msessionlist.size() > 0)
                        if (msessionlist.size() > position)
                            session = msessionlist.get(position);
                    // Only sessions the database reports as removable itinerary entries for this
                    // event and user can be taken off the agenda here.
                    boolean isSessionExist = session == null ? false : activity.databaseHandler.isRemovableSessionExistsInItinerary(activity.util.currentevents.eventID, activity.util.user.userID,
                            session.instanceId);
                    if (isSessionExist) {
                        // The open layout is dropped from the item manager before the data
                        // changes. The range notify then rebinds the rows that moved up, so their
                        // click handlers capture their new positions. Example: removing index 2
                        // from 5 items leaves 4 and rebinds from index 2 onward.
                        mItemManger.removeShownLayouts(viewholder.swipeLayout);

                        msessionlist.remove(position);
                        notifyItemRemoved(position);
                        notifyItemRangeChanged(position, msessionlist.size());

                        // The actual removal, local and remote, is left to util; isSessionExist is
                        // always true at this point.
                        util.removeFromMyAgenda(dbHandler, session, util.currentevents.eventID, session.instanceId,
                                util.user.userID, isSessionExist, activity);

                    }
                }
                viewholder.iv_swap_myitienary.setColorFilter(Color.WHITE);
                viewholder.tv_myitienary.setTextColor(Color.WHITE);
                mItemManger.closeAllItems();
            }
        });

        viewholder.tv_details.setTextColor(util.currentevents.Branding.getFont());

        // Unlike the click handlers, this read has no bounds check, so position must be inside the
        // list.
        Session mSession = msessionlist.get(position);
        // Both actions start hidden and reappear only if util reports an icon for code "1"
        // (bookmark) or "9" (my agenda).
        viewholder.ll_swap_bookmrk.setVisibility(View.GONE);
        viewholder.ll_swap_myitienary.setVisibility(View.GONE);

        if (util.isSessionIconAvailiable(dbHandler, mSession, "1"))
            viewholder.ll_swap_bookmrk.setVisibility(View.VISIBLE);
        if (util.isSessionIconAvailiable(dbHandler, mSession, "9"))
            viewholder.ll_swap_myitienary.setVisibility(View.VISIBLE);


        try {
            EntityOptions optionEntity = null;
            if (mSession != null) {
                if (mSession.instanceId != null) {
                    // The handler is opened before the entity and bookmark queries and closed
                    // after the my-agenda block.
                    dbHandler.open();
                      /* Bookmark */
                    optionEntity = util.getSessionEntity(dbHandler, mSession, "1");
                    if (optionEntity != null) {
                        // Bookmarks are stored with entity type "2". A bookmarked session shows
                        // EntityIconBlob2 and the NameOff label; an unbookmarked one shows
                        // EntityIconBlob and Name.
                        if (dbHandler.getBookmarkByEntityIDInstanceID(util.currentevents.eventID, "2", util.user.userID,
                                mSession.instanceId)) {
                            Bitmap bm = UtilClass.getInstance().getPhoto(optionEntity.EntityIconBlob2);
                            if (bm != null) {
                                viewholder.iv_bookmrk.setImageBitmap(bm);
                            }
                            viewholder.iv_bookmrk.setColorFilter(util.currentevents.Branding.getIconback());
                            viewholder.tv_bookmark.setText(optionEntity.NameOff);

                        } else {
                            Bitmap bm = UtilClass.getInstance().getPhoto(optionEntity.EntityIconBlob);
                            if (bm != null) {
                                viewholder.iv_bookmrk.setImageBitmap(bm);
                            }
                            viewholder.iv_bookmrk.setColorFilter(R.color.bkmrk_dselect);
                            viewholder.tv_bookmark.setText(optionEntity.Name);
                        }
                        /*Branding Colors*/
                        viewholder.iv_bookmrk.setColorFilter(util.currentevents.Branding.getIconback());
                        viewholder.tv_bookmark.setTextColor(Color.BLACK);
                        viewholder.iv_bookmrk.setColorFilter(Color.WHITE);
                        viewholder.tv_bookmark.setTextColor(Color.WHITE);

                    }

                      /* My Agenda */


                    optionEntity = util.getSessionEntity(dbHandler, mSession, "9");
                    // The itinerary check sets only the opacity: fully opaque when a removable
                    // entry exists, 0.45 otherwise.
                    boolean isSessionExist = activity.databaseHandler.isRemovableSessionExistsInItinerary(activity.util.currentevents.eventID, activity.util.user.userID,
                            mSession.instanceId);
                    if (optionEntity != null) {

                        // The my-agenda action always uses the second icon blob and the NameOff
                        // label, and its final tint and text colour are white.
                        Bitmap bm = UtilClass.getInstance().getPhoto(optionEntity.EntityIconBlob2);
                        if (bm != null) {
                            viewholder.iv_swap_myitienary.setImageBitmap(bm);
                        }

                        if (isSessionExist) {
                            viewholder.iv_swap_myitienary.setAlpha(1.0f);
                            viewholder.tv_myitienary.setAlpha(1.0f);
                        } else {
                            viewholder.iv_swap_myitienary.setAlpha(0.45f);
                            viewholder.tv_myitienary.setAlpha(0.45f);
                        }

                        viewholder.tv_myitienary.setText(optionEntity.NameOff);
                        viewholder.tv_myitienary.setTextColor(Color.BLACK);
                        viewholder.iv_swap_myitienary.setColorFilter(util.currentevents.Branding.getIconback());
                        viewholder.ll_swap_myitienary.setVisibility(View.VISIBLE);
                        viewholder.iv_swap_myitienary.setColorFilter(Color.WHITE);
                        viewholder.tv_myitienary.setTextColor(Color.WHITE);
                    }


                    dbHandler.close();
                }
            }
        } catch (NullPointerException e) {
            // A NullPointerException anywhere in the block above falls back to the plain bookmark
            // drawable.
            viewholder.iv_bookmrk.setImageResource(R.drawable.bookmark_deselect);

        }

        viewholder.ll_swap_bookmrk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each click re-reads the entity and the current bookmark state, so the toggle
                // follows the database rather than what the row currently shows.
                EntityOptions optionEntity = null;
                optionEntity = util.getSessionEntity(dbHandler, mSession, "1");
                if (optionEntity != null) {
                    if (dbHandler.getBookmarkByEntityIDInstanceID(util.currentevents.eventID, "2", util.user.userID,
                            mSession.instanceId)) {
                        // Existing bookmark: the local row is deleted and the icon switches to the
                        // unselected blob and the Name label.
                        dbHandler.deleteBookmark(util.currentevents.eventID, "2", util.user.userID, mSession.instanceId);


                        Bitmap bm = UtilClass.getInstance().getPhoto(optionEntity.EntityIconBlob);
                        if (bm != null) {
                            viewholder.iv_bookmrk.setImageBitmap(bm);

                        }
                        viewholder.iv_bookmrk.setColorFilter(R.color.bkmrk_dselect);
                        viewholder.iv_bookmrk.startAnimation(animZoomout);
                        viewholder.tv_bookmark.setText(optionEntity.Name);
                        String message = activity.getResources().getString(
                                R.string.bookmark_message_removed);

                    } else {
                        // No bookmark: a local row is inserted and the icon switches to the
                        // selected blob and the NameOff label.
                        dbHandler.insertBookmark(util.currentevents.eventID, "2", mSession.instanceId,
                                util.user.userID);

                        Bitmap bm = UtilClass.getInstance().getPhoto(optionEntity.EntityIconBlob2);
                        if (bm != null) {
                            viewholder.iv_bookmrk.setImageBitmap(bm);
                        }
                        viewholder.iv_bookmrk.setColorFilter(util.currentevents.Branding.getIconback());
                        viewholder.iv_bookmrk.startAnimation(animZoomout);
                        viewholder.tv_bookmark.setText(optionEntity.NameOff);
                        String message = activity.getResources().getString(R.string.bookmark_message_added);

                    }

                }
                // Whatever the branch did, the icon and label end white, all swiped rows close,
                // and the server task is started.
                viewholder.iv_bookmrk.setColorFilter(Color.WHITE);
                viewholder.tv_bookmark.setTextColor(Color.WHITE);
                mItemManger.closeAllItems();

                // The task gets the same event, user, instance and type "2" as the local toggle;
                // its callback only reports and tracks, and never changes the local row.
                new BookmarkNew_Task(activity, "",
                        new CompleteTask() {

                            @Override
                            public void completeTask(Object output) {
                                if (output instanceof ParseBookmarkNew) {
                                    ParseBookmarkNew pbn = (ParseBookmarkNew) output;
                                    String strMsg = "";
                                    // A blank status code counts as an error, and the server
                                    // message is shown only when it has non-whitespace text.
                                    if (UtilClass.isNullOrBlank(pbn.statusCode)) {
                                        // error
                                        if (pbn.message != null
                                                && pbn.message.trim().length() > 0) {
                                            Toast.makeText(activity, pbn.message, Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        // A non-numeric status code makes parseInt throw
                                        // NumberFormatException. Code 1 logs a "Bookmark" event
                                        // and code 2 a "Remove Bookmark" event, each labelled
                                        // event name, "-", session title. Zero or negative codes
                                        // show the server message instead.
                                        int int_Code = Integer
                                                .parseInt(pbn.statusCode);
                                        if (int_Code > 0) {
                                            try {
                                                dbHandler.open();
                                                if (int_Code == 1) {

                                                    MyApplication.setGATracking(activity, UtilClass.CURRENT_EVENT_NAME_GA + "-" + "Session",
                                                            "Bookmark", util.currentevents.eventName + "-" + mSession.title, null);

                                                } else if (int_Code == 2) {

                                                    MyApplication.setGATracking(activity, UtilClass.CURRENT_EVENT_NAME_GA + "-" + "Session",
                                                            "Remove Bookmark", util.currentevents.eventName + "-" + mSession.title, null);
                                                }

                                            } catch (SQLException e) {
                                                e.printStackTrace();
                                            } finally {
                                                // Closes the handler opened for the tracking branch,
                                                // including when an SQLException was caught.
                                                if (dbHandler != null)
                                                    dbHandler.close();
                                                if (!UtilClass.isNullOrBlank(strMsg))
                                                    Toast.makeText(activity, strMsg, Toast.LENGTH_SHORT).show();
                                            }
                                        } else if (pbn.message != null
                                                && pbn.message.trim().length() > 0) {
                                            strMsg = pbn.message;
                                            Toast.makeText(activity, strMsg, Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                }
                            }
                        }).execute(
                        util.currentevents.eventID,
                        util.user.userID,
                        mSession.instanceId,
                        "2");
            }
        });


        try {
            // Time and title are read again from the list; if anything here throws, the views keep
            // the text from their previous binding.
            String startTime = msessionlist.get(position).startTime;
            String endTime = msessionlist.get(position).endTime;

            String title = msessionlist.get(position).title;

            // Each time goes through util.displayTime, and the row shows them as "start - end".
            startTime = util.displayTime(startTime);
            endTime = util.displayTime(endTime);

            viewholder.tv_time.setText(startTime + " - " + endTime);

            viewholder.tv_details.setText(title);

        } catch (Exception e) {
        }

        // Lets the swipe manager restore this position's open or closed state on the recycled
        // view.
        mItemManger.bindView(viewholder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return msessionlist.size();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same SwipeLayout id, whatever its position.
        return R.id.swipe;
    }

    /**
     * Looks up each child view once per inflated row. The iv_bookmrk field points at the view with
     * id iv_swap_bookmrk, and the view with id iv_bookmrk is hidden.
     */
    public class SimpleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        SwipeLayout swipeLayout;
        TextView tv_time, tv_details, tv_remove;

        ImageView iv_bookmrk;
        LinearLayout ll_swap_bookmrk, ll_swap_myitienary;

        TextView tv_myitienary, tv_bookmark;
        ImageView iv_swap_myitienary;

        public SimpleViewHolder(final View itemView) {
            super(itemView);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
            tv_time = (TextView) itemView.findViewById(R.id.tv_Time);
            tv_details = (TextView) itemView.findViewById(R.id.tv_Details);
            iv_bookmrk = (ImageView) itemView.findViewById(R.id.iv_swap_bookmrk);
            ImageView iv_bookmrkRightView = (ImageView) itemView.findViewById(R.id.iv_bookmrk);
            iv_bookmrkRightView.setVisibility(View.GONE);
            ll_swap_myitienary = (LinearLayout) itemView.findViewById(R.id.ll_swap_myitienary);
            ll_swap_bookmrk = (LinearLayout) itemView.findViewById(R.id.ll_swap_bookmrk);

            tv_myitienary = (TextView) itemView.findViewById(R.id.tv_myitienary);
            iv_swap_myitienary = (ImageView) itemView.findViewById(R.id.iv_swap_myitienary);
            tv_bookmark = (TextView) itemView.findViewById(R.id.tv_bookmark);


        }

        @Override
        public void onClick(View view) {

        }
    }

}
