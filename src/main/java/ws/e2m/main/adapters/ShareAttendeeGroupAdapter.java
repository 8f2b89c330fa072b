/*
 * Pages a list of attendee groups through the endless-adapter library in the same way as the
 * attendee list. It wraps a ShareAttendeeGroupPaginationAdapter and shows a spinning throbber row
 * while loading. It fetches in cacheInBackground and adds the fetched rows in appendCachedData.
 * Unlike the attendee version, each fetch asks the database for all groups of the current event
 * and does not pass the offset.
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
import ws.e2m.main.models.GroupAttendee;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class ShareAttendeeGroupAdapter extends EndlessAdapter {

    private RotateAnimation rotate = null;
    private View pendingView = null;
    private int offset = 0;
    /**
     * Total number of groups expected; loading continues while the wrapped adapter holds fewer.
     */
    private long Count = 0;
    DataBaseHandler databaseHandler;

    MainHome_Activity mActivity;
    private ArrayList<GroupAttendee> attenData = new ArrayList<GroupAttendee>();

    public ShareAttendeeGroupAdapter(Context context, ArrayList<GroupAttendee> object, long count) {
        super(new ShareAttendeeGroupPaginationAdapter(context, R.layout.row_share_group_attendee, object));
        databaseHandler = DataBaseHandler.getInstance(context);
        mActivity = (MainHome_Activity) context;
        this.Count = count;
        // Shared spinner animation: one full turn about the centre every 600 ms, repeating without
        // end.
        rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(600);
        rotate.setRepeatMode(Animation.RESTART);
        rotate.setRepeatCount(Animation.INFINITE);
    }

    @Override
    protected View getPendingView(ViewGroup parent) {
        // The placeholder reuses the group row layout, hiding its body and showing the throbber
        // that pendingView is left pointing at.
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_share_group_attendee, null, false);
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
        attenData.clear();
        attenData = databaseHandler.getAllGroupAttendeData(mActivity.util.currentevents.eventID);
        // Uses the size before appending: with Count 10 and 10 rows shown it returns false, which
        // ends paging.
        return (getWrappedAdapter().getCount() < Count);
    }

    @Override
    protected void appendCachedData() {
        // Repeats the limit check so no rows are added once Count is reached.
        if (getWrappedAdapter().getCount() < Count) {
            ArrayAdapter<GroupAttendee> a = (ArrayAdapter<GroupAttendee>) getWrappedAdapter();
            a.addAll(attenData);
        }
    }

    void startProgressAnimation() {
        if (pendingView != null) {
            pendingView.startAnimation(rotate);
        }
    }

}
