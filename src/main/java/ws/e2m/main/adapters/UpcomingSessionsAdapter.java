/*
 * Shows upcoming sessions as rows with a date and time range above a title tinted in the branding
 * font color. The activity passed in must be a MainHome_Activity, because binding casts it to
 * reach the util helpers that format dates and times and hold the branding.
 */
package ws.e2m.main.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.models.Session;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class UpcomingSessionsAdapter extends RecyclerView.Adapter<UpcomingSessionsAdapter.MyViewHolder> {
    private Activity activity;
    /**
     * Held by reference; getItemCount reads its size directly, so it must not be null.
     */
    private ArrayList<Session> sessionList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView time, name;

        public MyViewHolder(View view) {
            super(view);
            time = (TextView) view.findViewById(R.id.tv_time);
            name = (TextView) view.findViewById(R.id.tv_name);

        }
    }


    public UpcomingSessionsAdapter(Activity activity, ArrayList<Session> sessionList) {
        this.activity = activity;
        this.sessionList = sessionList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.upcoming_session_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Session session = sessionList.get(position);
        String displayDate = ((MainHome_Activity) activity).util.displayDate(session.startDate);
        String displayTime = ((MainHome_Activity) activity).util.displayTime(session.startTime);
        String displayrealTime = "";
        // When IsContinueNextDay is "true" in any letter case, the range ends with the
        // ClosingTimeText as given instead of the formatted endTime. A blank or other value falls
        // back to start time, a dash, then end time.
        if (!UtilClass.isNullOrBlank(session.IsContinueNextDay) && session.IsContinueNextDay.equalsIgnoreCase("true")) {
            displayrealTime = ((MainHome_Activity) activity).util.displayTime(session.startTime) + " - " + session.ClosingTimeText;

        } else {
            displayrealTime = ((MainHome_Activity) activity).util.displayTime(session.startTime) + " - " + ((MainHome_Activity) activity).util.displayTime(session.endTime);
        }
        // The date and the range are joined by one space in the time field.
        holder.time.setText(displayDate + " " + displayrealTime);
        holder.name.setText(session.title);
        holder.name.setTextColor(((MainHome_Activity) activity).util.currentevents.Branding.getFont());
    }

    @Override
    public int getItemCount() {
        return sessionList.size();
    }
}
