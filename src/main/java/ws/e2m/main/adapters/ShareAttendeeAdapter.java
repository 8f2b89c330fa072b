/*
 * Feeds attendees to a list view one page at a time through the endless-adapter library. It wraps
 * a ShareAttendeePaginationAdapter that holds the first rows. When the user reaches the end, the
 * library shows a spinning placeholder row and calls cacheInBackground off the main thread to read
 * the next page from the local database. It then calls appendCachedData on the main thread to add
 * that page. The offset and the fetched page are shared between those two calls, and loading stops
 * once the wrapped adapter holds Count rows.
 */
package ws.e2m.main.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ArrayAdapter;

import com.commonsware.cwac.endless.EndlessAdapter;

import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class ShareAttendeeAdapter extends EndlessAdapter {

    private RotateAnimation rotate = null;
    private View pendingView = null;
    private int offset = 0;
    /**
     * Total number of rows expected for the event; paging goes on while the wrapped adapter holds
     * fewer than this.
     */
    private long Count = 0;
    DataBaseHandler databaseHandler;

    MainHome_Activity mActivity;
    private ArrayList<Attendee> attenData = new ArrayList<>();

    public ShareAttendeeAdapter(Context context, ArrayList<Attendee> object, long count, String displayFormat) {
        super(new ShareAttendeePaginationAdapter(context, R.layout.row_share_attendee, object, displayFormat));
        databaseHandler = DataBaseHandler.getInstance(context);
        mActivity = (MainHome_Activity) context;
        this.Count = count;
        // One animation is reused for every placeholder row: a full turn about the view's centre
        // every 600 ms, restarting forever.
        rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(600);
        rotate.setRepeatMode(Animation.RESTART);
        rotate.setRepeatCount(Animation.INFINITE);
    }


    @Override
    public int getCount() {
        // Counts the rows already shown by the wrapped adapter, plus the pending row while more
        // remain to load.
        return super.getCount();
    }


    @Override
    protected View getPendingView(ViewGroup parent) {
        // The placeholder is an ordinary attendee row with its content hidden and only the
        // throbber shown; pendingView ends up pointing at the throbber, which
        // startProgressAnimation spins.
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_share_attendee, null, false);
        pendingView = row.findViewById(R.id.rl_full_body);
        pendingView.setVisibility(View.GONE);
        pendingView = row.findViewById(R.id.throbber);
        pendingView.setVisibility(View.VISIBLE);
        startProgressAnimation();
        return (row);
    }

    @Override
    protected boolean cacheInBackground() {
        // The offset advances before each fetch, so with a page size of 20 the first fetch reads
        // from offset 20, the next from 40.
        offset = offset + UtilClass.PaginationCount;
        attenData.clear();
        attenData = databaseHandler.getAllOfflineAttendeeForPagination(mActivity.util.currentevents.eventID, offset);
        // Compares the size before this page is appended: with Count 45 and 40 rows shown it
        // returns true and the page is added; at 45 it returns false and the library stops asking.
        return (getWrappedAdapter().getCount() < Count);
    }

    @Override
    protected void appendCachedData() {
        // Checked again on the main thread so nothing is added once the wrapped adapter already
        // holds Count rows.
        if (getWrappedAdapter().getCount() < Count) {
            ArrayAdapter<Attendee> a = (ArrayAdapter<Attendee>) getWrappedAdapter();
            a.addAll(attenData);
        }
    }

    void startProgressAnimation() {
        if (pendingView != null) {
            pendingView.startAnimation(rotate);
        }
    }

}
