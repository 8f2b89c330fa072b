/*
 * Lists schedule days by date and weekday. Tapping a row opens MyScheduleDetailList_Fragment,
 * passing the date under "schDate". On tablets, the whole back stack is cleared and the detail is
 * shown through startTabletDetailsFragment. On phones, it is pushed from this fragment through
 * startFragment. Rows reuse their views through a RecordHolder stored as the row tag.
 */
package ws.e2m.main.adapters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.models.Schedule;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.fragments.MyScheduleDetailList_Fragment;
import ws.e2m.main.util.UtilClass;

public class MyScheduleListAdapter extends ArrayAdapter<Schedule> {

    int layoutResourceId;
    ArrayList<Schedule> schedules = new ArrayList<Schedule>();
    /**
     * The shared singleton util supplies the tablet flag and the tablet navigation call; the phone
     * path uses the activity's util instead.
     */
    UtilClass util = UtilClass.getInstance();
    private Fragment fg;

    public MyScheduleListAdapter(Fragment fg, int layoutResourceId, ArrayList<Schedule> schedules) {
        super(fg.getActivity(), layoutResourceId, schedules);
        this.fg = fg;
        this.layoutResourceId = layoutResourceId;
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
        // A new row gets its holder attached as the tag; a reused row takes its holder back from
        // the tag.
        if (row == null) {
            LayoutInflater inflater = fg.getActivity().getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new RecordHolder();
            holder.schdDate = (TextView) row.findViewById(R.id.tv_schedule_date);
            holder.schdDay = (TextView) row.findViewById(R.id.tv_schedule_day);

            row.setTag(holder);
        } else {
            holder = (RecordHolder) row.getTag();
        }

        Schedule schedule = schedules.get(position);
        holder.schdDate.setText(schedule.schdDate);
        holder.schdDay.setText(schedule.schdDay);

        // The listener is reattached on each bind so the captured position always matches the
        // reused row.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Schedule s = getItem(position);

                Bundle b = new Bundle();
                b.putString("schDate", s.schdDate);

                if (util.isTablet) {
                    // A null name with POP_BACK_STACK_INCLUSIVE pops every back-stack entry, so
                    // detail screens do not pile up on tablets.
                    fg.getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    MyScheduleDetailList_Fragment f1 = new MyScheduleDetailList_Fragment();
                    // On tablets the date bundle is set on the fragment directly; on phones it is
                    // handed to startFragment along with the new fragment.
                    f1.setArguments(b);
                    util.startTabletDetailsFragment((MainHome_Activity) fg.getActivity(), f1, "MyScheduleDetailList_Fragment", true, true);

                } else {

                    MainHome_Activity mainHome_activity = (MainHome_Activity) fg.getActivity();
                    mainHome_activity.util.startFragment(fg, new MyScheduleDetailList_Fragment(), "MyScheduleDetailList_Fragment", b);
                }

            }
        });

        return row;
    }

    private class RecordHolder {
        TextView schdDate;
        TextView schdDay;


    }


}
