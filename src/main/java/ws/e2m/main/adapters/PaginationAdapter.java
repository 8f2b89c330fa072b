/*
 * Endless attendee list. EndlessAdapter wraps a PaginationAttendeAdapter and shows a spinning
 * throbber row while the next page loads. cacheInBackground fetches the next page from the local
 * database into attenData, and appendCachedData adds it to the wrapped ArrayAdapter. This repeats
 * until the wrapped count reaches the total given as size. The context must be a
 * MainHome_Activity, because the event id is read from it.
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

public class PaginationAdapter extends EndlessAdapter {
    MainHome_Activity mActivity;
    private RotateAnimation rotate = null;
    private View pendingView = null;
    /**
     * Advanced before each query, so fetches start at PaginationCount, then twice that, and so on.
     * If PaginationCount were 20, the first two loads would read from offsets 20 and 40.
     */
    private int offset = 0;
    /**
     * Expected total number of attendees; loading stops once the wrapped adapter holds this many.
     */
    private long Count = 0;
    DataBaseHandler databaseHandler;
    // 1 lists all attendees, 3 lists attendee groups
    private int tab = 1;
    private ArrayList<Attendee> attenData;

    public PaginationAdapter(Context _context, ArrayList<Attendee> list, long size, int type, String filter) {
        super(new PaginationAttendeAdapter(_context, R.layout.row_speaker_amazing, list, filter));
        attenData = new ArrayList<>();
        databaseHandler = DataBaseHandler.getInstance(_context);
        mActivity = (MainHome_Activity) _context;

        Count = size;
        tab = type;
        // One full turn around the view's centre every 600 ms, repeating without end; it is
        // applied to the throbber.
        rotate = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(600);
        rotate.setRepeatMode(Animation.RESTART);
        rotate.setRepeatCount(Animation.INFINITE);
    }


    @Override
    public int getCount() {
        return super.getCount();
    }
    @Override
    protected View getPendingView(ViewGroup parent) {
        // Reuses the attendee row layout, hiding its body and showing the throbber. pendingView
        // ends up holding the throbber, so startProgressAnimation spins it.
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_speaker_amazing, null, false);
        pendingView = row.findViewById(R.id.rl_full_body);
        pendingView.setVisibility(View.GONE);
        pendingView = row.findViewById(R.id.throbber);
        pendingView.setVisibility(View.VISIBLE);
        startProgressAnimation();
        return (row);
    }

    @Override
    protected boolean cacheInBackground() {
        offset = offset + UtilClass.PaginationCount;
        // cacheInBackground runs on a background thread and replaces attenData, which
        // appendCachedData reads afterwards.
        attenData.clear();
        if (tab != 3)
            attenData = databaseHandler.getAllOfflineAttendeeForPagination(mActivity.util.currentevents.eventID, offset);
        else
            attenData = databaseHandler.getAllOfflineGroupAttendeeForPagination(mActivity.util.currentevents.eventID, offset, "");

        // Compares the count from before this batch is appended, so one more load is allowed
        // whenever the list was still short of Count.
        return (getWrappedAdapter().getCount() < Count);
    }

    @Override
    protected void appendCachedData() {
        if (getWrappedAdapter().getCount() < Count) {
            ((ArrayAdapter) getWrappedAdapter()).addAll(attenData);
        }

    }

    void startProgressAnimation() {
        if (pendingView != null)
            pendingView.startAnimation(rotate);
    }

}
