/*
 * Shows a list of date strings as schedule rows, each giving the date in "MMM d, yyyy" form and
 * the weekday name beside it. getView reuses recycled rows through a ViewHolder kept in the row's
 * tag, parses each entry with the "yyyy-MM-dd" pattern and formats the resulting Date twice. The
 * fragment's activity must be a MainHome_Activity, because the date colour comes from that
 * activity's branding when a row is first inflated.
 */
package ws.e2m.main.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import ws.e2m.main.R;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class AgendaListAdapter extends ArrayAdapter<String> {
    private ArrayList<String> objects;
    private Activity context;
    SimpleDateFormat sdfDate = new SimpleDateFormat("MMM d, yyyy");
    SimpleDateFormat sdfDay = new SimpleDateFormat("EEEE");
    /**
     * Input pattern for each list entry; text that does not match makes parse throw
     * ParseException, which getView catches, so neither text view is set for that row.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    public AgendaListAdapter(Fragment context, int resource, ArrayList<String> objects) {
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
            rowView = inflater.inflate(R.layout.row_myschedule,
                    null, false);
            holder.tv_date = (TextView) rowView.findViewById(R.id.tv_schedule_date);
            holder.tv_title = (TextView) rowView.findViewById(R.id.tv_schedule_day);
            holder.iv_arrow = (ImageView)rowView.findViewById(R.id.iv_arrow);
            // The colour is applied only when a row is inflated, and recycled rows keep it; the
            // cast fails unless the fragment's activity is a MainHome_Activity.
            holder.tv_date.setTextColor(((MainHome_Activity) context).util.currentevents.Branding.getFont());

            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        // Bounds check: for a position at or beyond the list size, the row is returned without
        // touching its views.
        if (objects != null && objects.size() > position) {
            // The arrow is hidden on every row that is bound to an entry.
            holder.iv_arrow.setVisibility(View.GONE);
            String inputString = objects.get(position);
            Date date = null;
            try {
                // Blank entries skip parsing, so no ParseException is raised for them and the
                // texts are not set.
                if (!UtilClass.isNullOrBlank(inputString)) {
                    date = sdf.parse(inputString);

                    holder.tv_date.setText(sdfDate.format(date));
                    holder.tv_title.setText(sdfDay.format(date));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return rowView;
    }

    private class ViewHolder {
        TextView tv_date;
        TextView tv_title;
        ImageView iv_arrow;
    }
}
