/*
 * Shows sessions as rows with a title, an optional time and location, and a bookmark icon that a
 * tap toggles both in the local database and on the server. The adapter keeps the list reference
 * it was given and reads and writes it directly, so resetData also changes the caller's list.
 * Binding a row looks up its bookmark entity and current bookmark state through the activity's
 * database handler, which is opened before the lookups and closed after them. A tap on the icon
 * updates the database and the icon at once, then starts BookmarkNew_Task, whose callback only
 * logs analytics or shows a server message. Any other tap goes to the click listener.
 */
package ws.e2m.main.adapters;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.BookmarkNew_Task;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.models.EntityOptions;
import ws.e2m.main.models.RecycleViewAdapterItemClickListener;
import ws.e2m.main.models.Session;
import ws.e2m.main.parser.ParseBookmarkNew;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class SessionRecycleViewAdapter extends RecyclerView.Adapter {

    MainHome_Activity context;
    ArrayList<Session> sessionList;
    Fragment fragment;
    RecycleViewAdapterItemClickListener clickListener;
    /**
     * When false, binding never touches the bookmark icon, so it keeps the visibility and image
     * from the row layout.
     */
    boolean isBookmarkEnable;
    /**
     * Loaded once here and shared by every row; a tap on a bookmark icon plays it on that icon.
     */
    Animation animZoomout;

    public SessionRecycleViewAdapter(MainHome_Activity context, Fragment fragment,
                                     ArrayList<Session> sessionList, boolean isBookmark,
                                     RecycleViewAdapterItemClickListener clickListener) {
        super();
        this.context = context;
        this.fragment = fragment;
        this.sessionList = sessionList;
        this.clickListener = clickListener;
        this.isBookmarkEnable = isBookmark;

        animZoomout = AnimationUtils.loadAnimation(context, R.anim.zoomout);


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder;
        View v1 = inflater.inflate(R.layout.row_organizer_session, parent, false);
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
    public int getItemCount() {
        if (sessionList != null) {
            return sessionList.size();
        }
        return 0;
    }

    /**
     * Empties the held list and copies dataset into it in order, then does a full
     * notifyDataSetChanged. For example, 3 old rows and 2 new ones send notifyItemRangeRemoved(0,
     * 3) and then notifyItemRangeInserted(0, 2). Because sessionList is the caller's list, passing
     * that same list as dataset empties it before the copy loop runs, which leaves zero rows.
     */
    public void resetData(ArrayList<Session> dataset) {
        if (sessionList != null) {
            int oldItemCount = sessionList.size();

            if (oldItemCount > 0) {
                sessionList.clear();
                notifyItemRangeRemoved(0, oldItemCount);
            }
        }

        if (dataset != null) {
            int addCount = dataset.size();
            if (addCount > 0) {
                for (int i = 0; i < addCount; i++) {
                    sessionList.add(i, dataset.get(i));
                }
                notifyItemRangeInserted(0, addCount);
            }

        }
        notifyDataSetChanged();

    }

    /**
     * Fills one row from the session at position. A null element fails the instanceof check, and
     * the recycled row then keeps whatever it last showed.
     */
    private void configureSessionViewHolder(SessionViewHolder viewHolder, int position) {

        Object inpObject = sessionList.get(position);

        if (inpObject instanceof Session) {
            Session list_Item = (Session) inpObject;
            viewHolder.tv_Name.setText(list_Item.title);
            viewHolder.tv_Name.setTextColor(context.util.currentevents.Branding.getFont());
            // The time line appears only when isSession is "true", in any letter case. It shows an
            // empty text when the start date or start time is blank or when formatting throws;
            // otherwise it reads "<date> <start> - <end>".
            if (list_Item.isSession.equalsIgnoreCase("true")) {
                viewHolder.tv_Time.setVisibility(View.VISIBLE);
                String strTime = "";
                try {
                    if (list_Item.startDate != null && list_Item.startDate.trim().length() > 0 &&
                            list_Item.startTime != null && list_Item.startTime.trim().length() > 0) {
                        strTime = context.util.displayDate(list_Item.startDate) + " " + context.util.displayTime(list_Item.startTime) + " - "
                                + context.util.displayTime(list_Item.endTime);
                    }
                } catch (Exception ee) {
                    ee.printStackTrace();
                }

                viewHolder.tv_Time.setText(strTime);
            } else {
                viewHolder.tv_Time.setVisibility(View.GONE);
            }


            // A null or blank location hides the line, so a recycled row never shows the previous
            // session's location.
            if (list_Item.location != null && list_Item.location.trim().length() > 0) {
                viewHolder.tv_Location.setVisibility(View.VISIBLE);
                viewHolder.tv_Location.setText(list_Item.location);
            } else {
                viewHolder.tv_Location.setVisibility(View.GONE);
            }

            if (isBookmarkEnable) {

                // Each bind of a bookmark-enabled row opens the handler once for the entity and
                // bookmark lookups and closes it at the end of this block.
                context.databaseHandler.open();
                // A null entity means the bookmark option does not apply, and the icon is hidden.
                EntityOptions sessionEntity = context.util.getSessionEntity(context.databaseHandler, list_Item, "1");
                if (sessionEntity != null) {
                    viewHolder.iv_bookmrk.setVisibility(View.VISIBLE);

                    // The icon follows the local database: EntityIconBlob2 when a bookmark exists
                    // for this event, user and instance, and EntityIconBlob when none does. If the
                    // bitmap decodes to null, the previous image stays, while the tint and the
                    // spoken description are still updated.
                    if (context.databaseHandler.getBookmarkByEntityIDInstanceID(context.util.currentevents.eventID, "2",
                            context.util.user.userID, list_Item.instanceId)) {
                        // Already bookmark..
                        Bitmap  bitmap = UtilClass.getInstance().getPhoto(sessionEntity.EntityIconBlob2);
                        if (bitmap != null) {
                            viewHolder.iv_bookmrk.setImageBitmap(bitmap);
                        }
                        viewHolder.iv_bookmrk.setColorFilter(context.util.currentevents.Branding.getIconback());
                        viewHolder.iv_bookmrk.setContentDescription(context.getResources().getString(R.string.talkback_bookmark_message_removed));
                    } else {

                        // Not bookmark..
                         Bitmap bitmap = UtilClass.getInstance().getPhoto(sessionEntity.EntityIconBlob);
                        if (bitmap != null) {
                            viewHolder.iv_bookmrk.setImageBitmap(bitmap);
                        }
                        viewHolder.iv_bookmrk.setColorFilter(context.util.currentevents.Branding.getIconback());
                        viewHolder.iv_bookmrk.setContentDescription(context.getResources().getString(R.string.talkback_bookmark_message_added));
                    }
                } else {
                    viewHolder.iv_bookmrk.setVisibility(View.GONE);
                }

                context.databaseHandler.close();

            }

        }

    }

    /**
     * The whole row and the bookmark icon both send taps to onClick, which tells them apart by
     * view id.
     */
    class SessionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_Time, tv_Name, tv_Location;
        ImageView iv_bookmrk;

        public SessionViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            tv_Time = (TextView) itemView.findViewById(R.id.tv_Time);
            tv_Name = (TextView) itemView.findViewById(R.id.tv_Name);
            tv_Location = (TextView) itemView.findViewById(R.id.tv_Location);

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
            final Session bean = sessionList.get(position);
            if (v.getId() == R.id.iv_bookmrk) {

                // Without a network nothing is toggled: a toast is shown, and neither the database
                // nor the server is touched.
                if (!UtilClass.isNetworkAvailable(context)) {
                    Toast.makeText(context, R.string.nonet, Toast.LENGTH_SHORT).show();
                } else {
                    //add/remove from database
                    //send add/remove to server

                    context.databaseHandler.open();
                    EntityOptions sessionEntity = context.util.getSessionEntity(context.databaseHandler, bean, "1");
                    // When the row has no bookmark entity, nothing is toggled locally, but the
                    // server request below is still sent.
                    if (sessionEntity != null) {

                        // The local state flips first. An existing bookmark is deleted and the
                        // icon switches to the not-bookmarked image; otherwise a bookmark is
                        // inserted and the icon switches to the bookmarked image, which matches
                        // the images chosen in configureSessionViewHolder.
                        if (context.databaseHandler.getBookmarkByEntityIDInstanceID(context.util.currentevents.eventID,
                                "2", context.util.user.userID, bean.instanceId)) {
                            // Already bookmark..
                            context.databaseHandler.deleteBookmark(context.util.currentevents.eventID,
                                    "2", context.util.user.userID, bean.instanceId);
                            Bitmap  bitmap = UtilClass.getInstance().getPhoto(sessionEntity.EntityIconBlob);

                            if (bitmap != null) {
                                iv_bookmrk.setImageBitmap(bitmap);
                            }
                            iv_bookmrk.setColorFilter(context.util.currentevents.Branding.getIconback());
                            iv_bookmrk.startAnimation(animZoomout);
                            context.getResources().getString(R.string.bookmark_message_removed);
                        } else {

                            // Not bookmark..
                            context.databaseHandler.insertBookmark(context.util.currentevents.eventID,
                                    "2", bean.instanceId, context.util.user.userID);

                            Bitmap  bitmap = UtilClass.getInstance().getPhoto(sessionEntity.EntityIconBlob2);
                            if (bitmap != null) {
                                iv_bookmrk.setImageBitmap(bitmap);
                            }
                            iv_bookmrk.setColorFilter(context.util.currentevents.Branding.getIconback());
                            iv_bookmrk.startAnimation(animZoomout);
                            context.getResources().getString(R.string.bookmark_message_added);
                        }
                        // Rebinding the row makes configureSessionViewHolder redraw the icon from
                        // the state just written to the database.
                        notifyItemChanged(position);
                    }

                    context.databaseHandler.close();

                    // The stored access token is sent only when a user with a non-blank id is
                    // present; otherwise the task gets a null token.
                    String token = null;
                    if (context.util.user != null && context.util.user.userID.trim().length() > 0) {
                        token = context.pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
                    }

                    // The callback does nothing once the fragment is detached. A positive status
                    // code is logged as a bookmark when it is 1 and as a removal when it is 2;
                    // other positive codes log nothing. A zero, negative or blank code shows the
                    // server's message if it has text. The local change made above is kept in
                    // every case.
                    new BookmarkNew_Task(context, token, new CompleteTask() {
                        @Override
                        public void completeTask(Object results) {

                            if (fragment.isAdded() && results instanceof ParseBookmarkNew) {
                                ParseBookmarkNew bmark = (ParseBookmarkNew) results;
                                if (!UtilClass.isNullOrBlank(bmark.statusCode)) {
                                    int statusCode = Integer.parseInt(bmark.statusCode);
                                    if (statusCode > 0) {
                                        if (statusCode == 1) {
                                            MyApplication.setGATracking(context, UtilClass.CURRENT_EVENT_NAME_GA + "-Session",
                                                    "Bookmark", context.util.currentevents.eventName + "-" + bean.title, null);
                                        } else if (statusCode == 2) {
                                            MyApplication.setGATracking(context, UtilClass.CURRENT_EVENT_NAME_GA + "-Session",
                                                    "Remove Bookmark", context.util.currentevents.eventName + "-" + bean.title, null);
                                        }
                                    } else {
                                        if (bmark.message != null && bmark.message.trim().length() > 0) {
                                            Toast.makeText(context, bmark.message, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                } else {
                                    if (bmark.message != null && bmark.message.trim().length() > 0) {
                                        Toast.makeText(context, bmark.message, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }

                        }
                    }).execute(context.util.currentevents.eventID, context.util.user.userID,
                            bean.instanceId, "2");
                }
            } else {

                // Every tap except one on the bookmark icon, including a tap on the row itself,
                // goes to the listener with the row's position and session.
                clickListener.onItemClick(v, position, bean);
            }
        }
    }


}
