/*
 * Shows announcements as rows with an HTML-rendered title and a "date, time" line. getView reuses
 * recycled rows through a ViewHolder kept in the row's tag and colours both texts from the
 * MainHome_Activity branding on first inflation. It parses each announcement's "yyyy-MM-dd" date
 * and reformats it with the current event's own dateFormat pattern. The fragment's activity must
 * be a MainHome_Activity for the casts to succeed.
 */
package ws.e2m.main.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import ws.e2m.main.R;
import ws.e2m.main.models.Announcement;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class AnnouncementListAdapter extends ArrayAdapter<Announcement> {
    private ArrayList<Announcement> objects;
    private Activity context;
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    public AnnouncementListAdapter(Fragment context, int resource, ArrayList<Announcement> objects) {
        super(context.getActivity(), resource, objects);
        this.objects = objects;
        this.context = context.getActivity();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown.
        if (objects != null) {
            return objects.size();
        } else {
            return 0;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        ViewHolder holder;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (rowView == null) {
            holder = new ViewHolder();
            rowView = inflater.inflate(R.layout.row_announcement,
                    null, false);
            holder.tv_title = (TextView) rowView.findViewById(R.id.tv_announcement_title);
            // Both text colours are applied only when a row is inflated, and recycled rows keep
            // them.
            holder.tv_title.setTextColor(((MainHome_Activity) context).util.currentevents.Branding.getFont());
            holder.tv_time = (TextView) rowView.findViewById(R.id.tv_announcement_time);
            holder.tv_time.setTextColor(((MainHome_Activity) context).util.currentevents.Branding.getFont());

            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        // Bounds check: for a position at or beyond the list size, the row is returned unchanged.
        if (objects != null && objects.size() > position) {
            Announcement announcement = objects.get(position);

            // The title is parsed as HTML, so markup in it renders as styling instead of appearing
            // as text.
            if (!UtilClass.isNullOrBlank(announcement.title)) {
                holder.tv_title.setText(Html.fromHtml(announcement.title));
            }

            try {
                // Time is shown only when both date and time are present; otherwise the time text
                // is left empty.
                holder.tv_time.setText("");
                if (!UtilClass.isNullOrBlank(announcement.date) && !UtilClass.isNullOrBlank(announcement.time)) {
                    Date date = null;
                    date = sdf.parse(announcement.date);
                    // The display pattern comes from the current event, so a new SimpleDateFormat
                    // is built for each row; the time string is appended unchanged after a comma.
                    String announcetime = new SimpleDateFormat(((MainHome_Activity) context).util.currentevents.dateFormat).format(date) + ", " + announcement.time;
                    // Only lowercase "am" and "pm" are upper-cased, and replace changes every
                    // occurrence in the whole string, including the formatted date part; "5:30 pm"
                    // becomes "5:30 PM".
                    announcetime = announcetime.replace("am", "AM");
                    announcetime = announcetime.replace("pm", "PM");

                    holder.tv_time.setText(announcetime);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return rowView;
    }

    private class ViewHolder {
        TextView tv_title;
        TextView tv_time;
    }
}
