/*
 * An ArrayAdapter that lists sessions by start time, title and location. Rows reuse their views
 * through a RecordHolder stored as the row tag. Tapping a row opens SessionInfo_Fragment, passing
 * the session's instanceId under "SESSIONID" through the host activity's util.startFragment. The
 * fragment's activity must be a MainHome_Activity for that cast to succeed.
 */
package ws.e2m.main.adapters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.models.Session;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.fragments.SessionInfo_Fragment;

public class MyScheduleDetailListAdapter extends ArrayAdapter<Session> {

    int layoutResourceId;
    /**
     * The empty initial list is replaced by the constructor argument; the same list is also handed
     * to ArrayAdapter.
     */
    ArrayList<Session> schedules = new ArrayList<Session>();
    private Fragment fg;

    public MyScheduleDetailListAdapter(Fragment fg, int layoutResourceId, ArrayList<Session> schedules) {
        super(fg.getActivity(), layoutResourceId, schedules);
        this.layoutResourceId = layoutResourceId;
        this.fg = fg;
        this.schedules = schedules;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        if (this.schedules != null) {
            return this.schedules.size();
        }
        return 0;
    }

    @Override
    public View getView(final int position, View row, ViewGroup parent) {
        RecordHolder holder = null;
        // A fresh row is inflated and its holder attached as the tag; a reused row takes its
        // holder from the tag, which skips the view lookups.
        if (row == null) {
            LayoutInflater inflater = fg.getActivity().getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new RecordHolder();
            holder.schdTime = (TextView) row.findViewById(R.id.tv_schedule_time);
            holder.schdTopicName = (TextView) row.findViewById(R.id.tv_schedule_topic);
            holder.schdLocation = (TextView) row.findViewById(R.id.tv_schedule_location);

            row.setTag(holder);
        } else {
            holder = (RecordHolder) row.getTag();
        }

        Session schedule = schedules.get(position);
        holder.schdTime.setText(schedule.startTime);
        holder.schdTopicName.setText(schedule.title);
        holder.schdLocation.setText(schedule.location);
        // The listener is set again on every bind because the captured position must match the
        // row's current position after reuse.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getItem reads from ArrayAdapter's copy of the reference, which is the same list
                // as schedules.
                Session session = getItem(position);

                Bundle b = new Bundle();
                b.putString("SESSIONID", session.instanceId);
                MainHome_Activity mainHome_activity = (MainHome_Activity) fg.getActivity();
                mainHome_activity.util.startFragment(fg, new SessionInfo_Fragment(), "SessionInfo_Fragment", b);
            }
        });

        return row;
    }

    private class RecordHolder {
        TextView schdTime;
        TextView schdTopicName;
        TextView schdLocation;


    }


}
