/*
 * Shows a row of date strings in a RecyclerView, each turned from "yyyy-MM-dd" into the current
 * event's date format. The row at mCurrentPos gets a hollow circle background, and every other row
 * takes the event's header bar colour.
 */
package ws.e2m.main.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.List;

import ws.e2m.main.R;
import ws.e2m.main.screens.MainHome_Activity;

public class PollDateAdapter extends RecyclerView.Adapter<PollDateAdapter.SimpleViewHolder> {

    /**
     * The highlighted index, where -1 means none. It is only read during bind, so whoever sets it
     * must notify the adapter for the change to show.
     */
    public int mCurrentPos = -1;
    private static String DATE_FORMAT = "yyyy-MM-dd";
    private List<String> dateList;
    private Activity activity;


    public PollDateAdapter(Activity activity, List<String> dateList) {
        this.dateList = dateList;
        this.activity = activity;
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_poll_date_item, parent, false);
        return new SimpleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder holder, final int position) {
        String date = dateList.get(position);
        holder.date.setText(getFormattedDate(date));
        // Both branches set a background, so a recycled row never keeps an old highlight.
        if (mCurrentPos == position) {
            holder.date.setBackgroundResource(R.drawable.bg_circle_hollow);
        } else {
            // The activity passed in must be a MainHome_Activity, because the branding colour and
            // date format are read through this cast.
            holder.date.setBackgroundColor(((MainHome_Activity) activity).util.currentevents.Branding.getHeaderBar());
        }
    }

    /**
     * New formatters are built on each call because the target format comes from the current
     * event. If parsing or formatting fails, the error is printed and an empty string is returned.
     */
    private String getFormattedDate(String passedDate) {
        String convertedDate = "";
        SimpleDateFormat TRANS_TIME_FORMAT_REQUIRED = new SimpleDateFormat(((MainHome_Activity) activity).util.currentevents.dateFormat);
        SimpleDateFormat TIME_FORMAT = new SimpleDateFormat(DATE_FORMAT);

        try {
            convertedDate = TRANS_TIME_FORMAT_REQUIRED.format(TIME_FORMAT.parse(passedDate));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertedDate;
    }

    @Override
    public int getItemCount() {
        return dateList.size();
    }

    public class SimpleViewHolder extends RecyclerView.ViewHolder {

        public TextView date;

        public SimpleViewHolder(View itemView) {
            super(itemView);
            date = (TextView) itemView.findViewById(R.id.tv_date);

        }
    }

}
