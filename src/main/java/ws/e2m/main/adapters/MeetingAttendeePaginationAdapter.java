/*
 * Wraps MeetingAttendeeAdapter in a CWAC EndlessAdapter so the attendee list grows page by page
 * from the database as the user reaches its end. The library shows the view from getPendingView at
 * the bottom of the list and calls cacheInBackground off the UI thread to fetch the next page. It
 * then calls appendCachedData on the UI thread to add that page to the wrapped ArrayAdapter.
 * Loading continues while the wrapped adapter holds fewer rows than the total count given to the
 * constructor.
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

public class MeetingAttendeePaginationAdapter extends EndlessAdapter {
    MainHome_Activity mActivity;
    private RotateAnimation rotate = null;
    private View pendingView = null;
    private int offset = 0;
    /**
     * Total number of attendees expected; no more pages are appended once the wrapped adapter
     * reaches this count.
     */
    private long Count = 0;
    private ArrayList<Attendee> attenData = new ArrayList<Attendee>();

    DataBaseHandler databaseHandler;

    public MeetingAttendeePaginationAdapter(Context mainActivity, ArrayList<Attendee> attendeeData, long count, String displayFormat) {
        super(new MeetingAttendeeAdapter(mainActivity, android.R.layout.simple_list_item_1, attendeeData, displayFormat));
        databaseHandler = DataBaseHandler.getInstance(mainActivity);

        this.attenData = attendeeData;
        this.mActivity = (MainHome_Activity) mainActivity;
        this.Count = count;

        // Spins the throbber one full turn about its own center every 600 ms and restarts it
        // indefinitely.
        rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        rotate.setDuration(600);
        rotate.setRepeatMode(Animation.RESTART);
        rotate.setRepeatCount(Animation.INFINITE);
    }

    @Override
    public int getCount() {
        if (attenData != null) {
            return attenData.size();
        } else {
            return 0;
        }
    }

    @Override
    protected View getPendingView(ViewGroup paramViewGroup) {
        LayoutInflater inflater = LayoutInflater.from(paramViewGroup.getContext());
        // Reuses the normal row layout by hiding its main content and showing its throbber. The
        // throbber is left in pendingView so that startProgressAnimation spins it.
        View view = inflater.inflate(R.layout.row_meeting_attendee, null, false);

        pendingView = view.findViewById(R.id.ll_row_main);
        pendingView.setVisibility(View.GONE);

        pendingView = view.findViewById(R.id.throbber);
        pendingView.setVisibility(View.VISIBLE);
        startProgressAnimation();

        return (view);
    }

    @Override
    protected boolean cacheInBackground() {
        // Load the next page of attendees from the database
        offset += UtilClass.PaginationCount;
        attenData.clear();
        attenData = databaseHandler.getAllMeetingAttendees(mActivity.util.currentevents.eventID,mActivity.util.user.userID,offset);
        return (((ArrayAdapter) getWrappedAdapter()).getCount() < Count);
    }

    @Override
    protected void appendCachedData() {
        // Skips the append once the wrapped adapter already holds Count rows.
        if (((ArrayAdapter) getWrappedAdapter()).getCount() < Count) {
            ((ArrayAdapter) getWrappedAdapter()).addAll(attenData);
        }
    }

    void startProgressAnimation() {
        if (pendingView != null)
            pendingView.startAnimation(rotate);
    }
}
