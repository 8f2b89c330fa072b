/*
 * Binds a list of papers into RecyclerView rows and lets the user toggle a bookmark on each one.
 * Each row shows the title with an optional number prefix and the presentation time range. The
 * bookmark icon's state is read from the host activity's local database for the current event and
 * user. Tapping the icon changes the local bookmark first, updates the icon and the list at once,
 * then sends the change to the server through BookmarkNew_Task, which reports back through
 * analytics tracking or a toast. Tapping anywhere else in the row goes to the supplied click
 * listener.
 */
package ws.e2m.main.adapters;

import android.graphics.BitmapFactory;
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
import ws.e2m.main.models.AppSettings;
import ws.e2m.main.models.Paper;
import ws.e2m.main.models.RecycleViewAdapterItemClickListener;
import ws.e2m.main.parser.ParseBookmarkNew;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.fragments.Me_Interest_Paper_Fragment;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class PaperRecycleViewAdapter extends RecyclerView.Adapter {

    /**
     * Host activity that supplies the database handler, preferences, current event, user and
     * branding colours used by every bind and click, so it must be a MainHome_Activity.
     */
    MainHome_Activity context;
    /**
     * Read twice: its type decides whether un-bookmarking removes the row, and isAdded() decides
     * whether the server callback does anything.
     */
    Fragment fragment;
    /**
     * Held by reference, so resetData and bookmark removal change the caller's list object as
     * well.
     */
    ArrayList<Paper> paperList;
    RecycleViewAdapterItemClickListener clickListener;
    /**
     * Loaded once and shared by all rows to animate the icon after a tap.
     */
    Animation animZoomout;
    /**
     * When null the built-in bookmark drawables are used; when set, icons are decoded from its
     * file paths, and a blank path hides the icon.
     */
    AppSettings mAppSettings;

    public PaperRecycleViewAdapter(MainHome_Activity context, Fragment fragment, ArrayList<Paper> paperList, RecycleViewAdapterItemClickListener clickListener, AppSettings mAppSettings) {
        this.context = context;
        this.fragment = fragment;
        this.paperList = paperList;
        this.clickListener = clickListener;
        animZoomout = AnimationUtils.loadAnimation(context, R.anim.zoomout);
        this.mAppSettings = mAppSettings;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        v = inflater.inflate(R.layout.row_paper, parent, false);
        return new PaperViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only PaperViewHolder is ever created, but the adapter is untyped, so the cast is checked
        // first.
        if (holder instanceof PaperViewHolder) {
            PaperViewHolder paperViewHolder = (PaperViewHolder) holder;
            configurePaperViewHolder(paperViewHolder, position);
        }
    }

    private void configurePaperViewHolder(PaperViewHolder paperViewHolder, int position) {
        // A null entry skips all binding, so the row keeps whatever a previous bind set.
        Paper paperObject = paperList.get(position);
        if (paperObject != null) {
            paperViewHolder.tv_paperName.setTextColor(context.util.currentevents.Branding.getFont());
            // Example: number "P12" and title "Intro" give "P12 Intro"; a blank number gives
            // "Intro"; a blank title falls back to PaperName.
            String paperNumber = "";
            if (paperObject.PaperNumber != null && paperObject.PaperNumber.trim().length() > 0) {
                paperNumber = paperObject.PaperNumber + " ";
            }
            if (paperObject.PaperTitle != null && paperObject.PaperTitle.trim().length() > 0) {
                paperViewHolder.tv_paperName.setText(paperNumber + paperObject.PaperTitle);
            } else {
                paperViewHolder.tv_paperName.setText(paperNumber + paperObject.PaperName);
            }
            // Example: start "10:00" and end "10:30" give "10:00 - 10:30"; with only an end time
            // the separator is skipped and the text is "10:30".
            String time = "";
            if (paperObject.StartTime != null && paperObject.StartTime.trim().length() > 0) {
                time += paperObject.StartTime;
            }
            if (paperObject.EndTime != null && paperObject.EndTime.trim().length() > 0) {
                if (time.length() > 0) {
                    time += " - ";
                }
                time += paperObject.EndTime;
            }
            // With no times the text is cleared, so a recycled row does not keep the previous
            // paper's time.
            if (time.length() > 0) {
                paperViewHolder.tv_time.setText("Presentation Time: " + time);
            } else {
                paperViewHolder.tv_time.setText("");
            }
            // The database is opened and closed around each lookup. The key is event ID, "38",
            // user ID and paper ID, the same values onClick uses to delete or insert.
            context.databaseHandler.open();
            if (context.databaseHandler.getBookmarkByEntityIDInstanceID(context.util.currentevents.eventID, "38", context.util.user.userID, paperObject.PaperID)) {
                // Bookmarked rows use OffsetImageURL and others use imageUrl. Both are decoded
                // from a file path on every bind, and both tinted with the event's icon colour.
                if (mAppSettings != null) {
                    if (!UtilClass.isNullOrBlank(mAppSettings.OffsetImageURL)) {
                        paperViewHolder.iv_bookmrk.setVisibility(View.VISIBLE);
                        paperViewHolder.iv_bookmrk.setImageBitmap(BitmapFactory.decodeFile(mAppSettings.OffsetImageURL));
                        paperViewHolder.iv_bookmrk.setColorFilter(context.util.currentevents.Branding.getIconback());
                    } else {
                        paperViewHolder.iv_bookmrk.setVisibility(View.GONE);
                    }
                } else {
                    paperViewHolder.iv_bookmrk.setImageResource(R.drawable.bookmark_slct);
                    paperViewHolder.iv_bookmrk.setColorFilter(context.util.currentevents.Branding.getIconback());
                }
                paperViewHolder.iv_bookmrk.setContentDescription(context.getResources().getString(R.string.talkback_bookmark_message_removed));
            } else {
                if (mAppSettings != null) {
                    if (!UtilClass.isNullOrBlank(mAppSettings.imageUrl)) {
                        paperViewHolder.iv_bookmrk.setVisibility(View.VISIBLE);
                        paperViewHolder.iv_bookmrk.setImageBitmap(BitmapFactory.decodeFile(mAppSettings.imageUrl));
                    } else {
                        paperViewHolder.iv_bookmrk.setVisibility(View.GONE);
                    }
                    paperViewHolder.iv_bookmrk.setColorFilter(context.util.currentevents.Branding.getIconback());
                } else {
                    paperViewHolder.iv_bookmrk.setImageResource(R.drawable.bookmark_n);
                    paperViewHolder.iv_bookmrk.setColorFilter(context.util.currentevents.Branding.getIconback());
                }
                paperViewHolder.iv_bookmrk.setContentDescription(context.getResources().getString(R.string.talkback_bookmark_message_added));
            }
            context.databaseHandler.close();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return paperList != null ? paperList.size() : 0;
    }

    /**
     * Copies the new entries into the existing list object rather than replacing the field, so the
     * list onClick indexes stays the same one. Example: 3 old and 5 new papers send a removal of
     * range 0..3, an insertion of range 0..5, then a full refresh.
     */
    public void resetData(ArrayList<Paper> paperList) {

        if (this.paperList != null) {
            int previousSize = this.paperList.size();
            if (previousSize > 0) {
                this.paperList.clear();
                notifyItemRangeRemoved(0, previousSize);
            }
        }

        if (paperList != null) {
            int previousSize = paperList.size();
            if (previousSize > 0) {
                for (int i = 0; i < previousSize; i++) {
                    this.paperList.add(i, paperList.get(i));
                }
                notifyItemRangeInserted(0, previousSize);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * The whole row and the bookmark icon share one listener, and onClick tells them apart by view
     * ID.
     */
    class PaperViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView tv_time, tv_paperName;
        ImageView iv_bookmrk;

        public PaperViewHolder(View v) {
            super(v);
            v.setOnClickListener(this);
            tv_time = (TextView) v.findViewById(R.id.tv_time);
            tv_paperName = (TextView) v.findViewById(R.id.tv_paperName);
            iv_bookmrk = (ImageView) v.findViewById(R.id.iv_bookmrk);
            iv_bookmrk.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is read at click time, not saved at bind, because removals shift the
            // indices of later rows.
            int currentPosition = getAdapterPosition();
            // The holder may already be detached from the data, e.g. while its removal animates
            if (currentPosition == RecyclerView.NO_POSITION) {
                return;
            }
            final Paper currentPaperObject = paperList.get(currentPosition);
            if (view.getId() == R.id.iv_bookmrk) {
                // With no network, neither the local database nor the server is changed, and only
                // a toast is shown.
                if (UtilClass.isNetworkAvailable(context)) {
                    context.databaseHandler.open();
                    // An existing bookmark is deleted, otherwise one is inserted. The icon is set
                    // by hand first; notifyItemChanged then rebinds it from the database.
                    if (context.databaseHandler.getBookmarkByEntityIDInstanceID(context.util.currentevents.eventID, "38", context.util.user.userID, currentPaperObject.PaperID)) {
                        context.databaseHandler.deleteBookmark(context.util.currentevents.eventID, "38", context.util.user.userID, currentPaperObject.PaperID);
                        String bookmarkMessage = context.getResources().getString(R.string.bookmark_message_removed);
                        if (mAppSettings != null) {
                            if (!UtilClass.isNullOrBlank(mAppSettings.imageUrl)) {
                                iv_bookmrk.setVisibility(View.VISIBLE);
                                iv_bookmrk.setImageBitmap(BitmapFactory.decodeFile(mAppSettings.imageUrl));
                            } else {
                                iv_bookmrk.setVisibility(View.GONE);
                            }
                        } else {
                            iv_bookmrk.setImageResource(R.drawable.bookmark_n);
                        }
                        iv_bookmrk.setColorFilter(context.util.currentevents.Branding.getIconback());
                        iv_bookmrk.startAnimation(animZoomout);
                        // In that fragment the paper's row is removed at once.
                        // notifyItemRangeChanged rebinds the rows after it so that their positions
                        // read in onClick stay current.
                        if (fragment instanceof Me_Interest_Paper_Fragment) {
                            paperList.remove(currentPosition);
                            notifyItemRemoved(currentPosition);
                            notifyItemRangeChanged(currentPosition, paperList.size());
                        } else {
                            notifyItemChanged(currentPosition);
                        }
                    } else {
                        // Argument order differs from the lookup and delete calls: paper ID comes
                        // before user ID here.
                        context.databaseHandler.insertBookmark(context.util.currentevents.eventID, "38", currentPaperObject.PaperID, context.util.user.userID);
                        String bookmarkMessage = context.getResources().getString(R.string.bookmark_message_added);
                        if (mAppSettings != null) {
                            if (!UtilClass.isNullOrBlank(mAppSettings.OffsetImageURL)) {
                                iv_bookmrk.setVisibility(View.VISIBLE);
                                iv_bookmrk.setImageBitmap(BitmapFactory.decodeFile(mAppSettings.OffsetImageURL));
                            } else {
                                iv_bookmrk.setVisibility(View.GONE);
                            }
                        } else {
                            iv_bookmrk.setImageResource(R.drawable.bookmark_slct);
                        }
                        iv_bookmrk.setColorFilter(context.util.currentevents.Branding.getIconback());
                        iv_bookmrk.startAnimation(animZoomout);
                        notifyItemChanged(currentPosition);
                    }
                    context.databaseHandler.close();
                    //post call
                    String accessToken = null;
                    // The token is loaded only when a non-blank user ID exists; otherwise the task
                    // receives null.
                    if (context.util.user != null && context.util.user.userID.trim().length() > 0) {
                        accessToken = context.pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
                    }
                    // The local change is already committed when this runs, and the callback never
                    // reverts it; a server failure only produces a toast.
                    new BookmarkNew_Task(context, accessToken, new CompleteTask() {
                        @Override
                        public void completeTask(Object result) {
                            // Results that arrive after the fragment has been detached are
                            // dropped.
                            if (fragment.isAdded()) {
                                if (result instanceof ParseBookmarkNew) {
                                    ParseBookmarkNew pbn = (ParseBookmarkNew) result;
                                    if (!UtilClass.isNullOrBlank(pbn.statusCode)) {
                                        // The status must be numeric, because Integer.parseInt
                                        // throws otherwise. 1 is tracked as a bookmark, 2 as a
                                        // removal, other positive values do nothing, and zero or
                                        // below shows the server's message.
                                        int statusCode = Integer.parseInt(pbn.statusCode);
                                        if (statusCode > 0) {
                                            if (statusCode == 1) {
                                                MyApplication.setGATracking(context, "Paper", currentPaperObject.PaperID, "Bookmark", null);
                                            } else if (statusCode == 2) {
                                                MyApplication.setGATracking(context, "Paper", currentPaperObject.PaperID, "Remove Bookmark", null);
                                            }
                                        } else {
                                            //failure
                                            if (pbn.message != null && pbn.message.trim().length() > 0) {
                                                Toast.makeText(context, pbn.message, Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    } else {
                                        // With a blank status, the server message is shown if
                                        // there is one.
                                        if (pbn.message != null && pbn.message.trim().length() > 0) {
                                            Toast.makeText(context, pbn.message, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            }
                        }
                    }).execute(context.util.currentevents.eventID, context.util.user.userID, currentPaperObject.PaperID, "38");
                } else {
                    Toast.makeText(context, R.string.nonet, Toast.LENGTH_SHORT).show();
                }
            } else {
                // Row taps pass the current position and paper to the listener.
                clickListener.onItemClick(view, currentPosition, currentPaperObject);
            }
        }

    }

}
