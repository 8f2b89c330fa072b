/*
 * ArrayAdapter that shows each Note as a row with a formatted date and its description; it reads
 * the list passed to the constructor for the count and the items. The host fragment's activity
 * must be a MainHome_Activity, because the constructor and getView cast to it to read the event's
 * date format and branding font colour.
 */
package ws.e2m.main.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

import ws.e2m.main.R;
import ws.e2m.main.models.Note;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class NoteAdapter extends ArrayAdapter<Note> {

    private Activity context;
    private ArrayList<Note> objects;
    /**
     * Stored note dates are parsed as 24-hour times in GMT; the constructor sets this zone before
     * any row is bound.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public NoteAdapter(Fragment _sponsorBooth, int _resource, ArrayList<Note> _objects) {
        super(_sponsorBooth.getActivity(), _resource, _objects);
        objects = _objects;
        context = _sponsorBooth.getActivity();
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        final TimeZone time = TimeZone.getDefault();// Gets you the default time zone
        SimpleDateFormat sdf1 = new SimpleDateFormat(((MainHome_Activity) _sponsorBooth.getActivity()).util.currentevents.dateFormat + " h:mm a");
        sdf1.setTimeZone(time);

    }

    @Override
    public int getCount() {
        return objects != null ? objects.size() : 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.row_notes, null, false);
            holder.tv_note_date = (TextView) convertView.findViewById(R.id.tv_note_date);
            holder.tv_note_message = (TextView) convertView.findViewById(R.id.tv_note_message);
            // The branding colour is applied only when a row is first inflated; recycled rows keep
            // it.
            holder.tv_note_date.setTextColor(((MainHome_Activity) context).util.currentevents.Branding.getFont());
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A position beyond the list leaves a recycled row showing its previous content.
        if (objects != null && objects.size() > position) {
            Note note = objects.get(position);
            String date = "";
            try {
                // The GMT time is re-formatted in the device's default zone with the event's date
                // pattern plus a 12-hour time. For example, a stored 14:05 becomes 3:05 PM in a
                // zone one hour ahead of GMT. A blank date, or one that fails to parse, leaves the
                // text empty.
                if (!UtilClass.isNullOrBlank(note.date))

                    date = new SimpleDateFormat(((MainHome_Activity) context).util.currentevents.dateFormat + " h:mm a").format(sdf.parse(note.date));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            //For getting lower case am/pm values into upper case values
            date = date.replace("am", "AM").replace("pm", "PM");

            holder.tv_note_date.setText(date);
            holder.tv_note_message.setText(note.description);
        }

        return convertView;
    }

    private class ViewHolder {
        TextView tv_note_date;
        TextView tv_note_message;
    }
}
