/*
 * Fills a ListView with notes, showing each note's text under its date. The date is rewritten from
 * "yyyy-MM-dd HH:mm" to the "MMM d, yyyy h:mm a" pattern in the default locale, with uppercase
 * AM/PM.
 */
package ws.e2m.main.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.models.PdfNote;
import ws.e2m.main.util.UtilClass;

public class PdfNoteAdapter extends ArrayAdapter<PdfNote> {

    SimpleDateFormat sdfDest = new SimpleDateFormat("MMM d, yyyy h:mm a");
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private ArrayList<PdfNote> objects;
    private Context context;

    public PdfNoteAdapter(Context context, int resourceId, ArrayList<PdfNote> objects) {
        super(context, resourceId, objects);
        this.objects = objects;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Counts from the list it holds, and treats null as empty.
        return ((objects != null) ? objects.size() : 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder;
        // Views are inflated only when no recycled view is given, and their holders are cached in
        // the tag. The date colour is set only at creation because it is the same for every row.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.row_notes, null, false);
            holder.tv_note_date = (TextView) convertView.findViewById(R.id.tv_note_date);
            holder.tv_note_date.setTextColor(UtilClass.getInstance().currentevents.Branding.getFont());
            holder.tv_note_message = (TextView) convertView.findViewById(R.id.tv_note_message);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Guards against a position past the end of the list; such a row keeps its old text.
        if (objects != null && objects.size() > position) {
            PdfNote note = objects.get(position);

            // A blank or unparseable date leaves the date text empty; parse errors are only
            // printed.
            String dateconverteddoc = "";
            try {
                if (!UtilClass.isNullOrBlank(note.date)) {
                    dateconverteddoc = sdfDest.format(sdf.parse(note.date));
                }
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
            dateconverteddoc = dateconverteddoc.replace("am","AM").replace("pm", "PM");
            holder.tv_note_date.setText(dateconverteddoc);
            holder.tv_note_message.setText(note.description);
        }
        return convertView;
    }

    private class ViewHolder {
        TextView tv_note_date, tv_note_message;
    }
}
