/*
 * Sectioned note list built on AmazingAdapter. DataNote groups the notes with the sessions into
 * titled sections held in all. Every lookup maps a flat position onto those sections by adding up
 * section sizes in order. Rows show the note's weekday, month and day and its description. Section
 * titles appear inline when bindSectionHeader is told to show them, and also in the pinned header.
 */
package ws.e2m.main.adapters;

import android.app.Activity;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import ws.e2m.main.R;
import ws.e2m.main.models.Note;
import ws.e2m.main.models.Session;

public class NoteAmazingAdapter extends AmazingAdapter {
    Activity context;
    List<Pair<String, List<Note>>> all;
    SimpleDateFormat sdfDest = new SimpleDateFormat("EEEE, MMM dd");
    /**
     * Note dates are read as 24-hour yyyy-MM-dd HH:mm in the default zone, then shown through
     * sdfDest as full weekday, short month and day.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");


    public NoteAmazingAdapter(Activity context, ArrayList<Note> objects, ArrayList<Session> sessionList) {
        super();
        this.context = context;
        DataNote dataNote = new DataNote(objects, sessionList);
        all = dataNote.getAllData();
    }


    @Override
    protected void onNextPageRequested(int page) {
    }

    @Override
    protected void bindSectionHeader(View view, int position, boolean displaySectionHeader) {
        if (displaySectionHeader) {
            view.findViewById(R.id.header).setVisibility(View.VISIBLE);
            TextView lSectionTitle = (TextView) view.findViewById(R.id.header);
            lSectionTitle.setText(getSections()[getSectionForPosition(position)]);
        } else {
            view.findViewById(R.id.header).setVisibility(View.GONE);
        }
    }

    @Override
    public View getAmazingView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (
                null == convertView) {
            holder = new ViewHolder();
            convertView = context.getLayoutInflater().inflate(R.layout.row_note_amazing, null, false);
            holder.tv_note_date = (TextView) convertView.findViewById(R.id.tv_note_date);
            holder.tv_note_message = (TextView) convertView.findViewById(R.id.tv_note_message);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Note note = getItem(position);
        String date = "";
        try {
            // A null date, or one that fails to parse, leaves the date text empty.
            if (note.date != null) {
                date = sdfDest.format(sdf.parse(note.date));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        holder.tv_note_date.setText(date);
        holder.tv_note_message.setText(note.description);
        return convertView;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {

        if (position > -1) {
            int section = getSectionForPosition(position);
            if (section > -1) {
                // The pinned header view itself must be a TextView.
                TextView headerText = (TextView) header;
                headerText.setText(getSections()[section]);
            }
        }
    }

    @Override
    public Note getItem(int position) {
        // Walks the sections while counting the rows before the current one. With section sizes
        // [2, 3], position 3 passes the first section (total 2) and returns the second section's
        // note at index 1. Positions at or past the overall total return null.
        int total = 0;
        for (int i = 0; i < all.size(); i++) {
            if (position >= total && position < total + all.get(i).second.size()) {
                Note data = all.get(i).second.get(position - total);
                return data;
            }
            total += all.get(i).second.size();
        }
        return null;
    }

    @Override
    public int getCount() {
        int total = 0;
        for (int i = 0; i < all.size(); i++) {
            total += all.get(i).second.size();
        }
        return total;
    }

    @Override
    public int getPositionForSection(int section) {
        // An out-of-range section is clamped to the first or last one. With no sections the clamp
        // gives -1, the loop adds nothing, and 0 is returned.
        if (section < 0) section = 0;
        if (section >= all.size()) section = all.size() - 1;
        int total = 0;
        for (int i = 0; i < all.size(); i++) {
            if (section == i) {
                break;
            }
            total += all.get(i).second.size();
        }
        return total;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Same cumulative walk as getItem. The -1 result means the position lies outside every
        // section, and configurePinnedHeader checks for it.
        int total = 0;
        for (int i = 0; i < all.size(); i++) {
            if (position >= total && position < total + all.get(i).second.size()) {
                return i;
            }
            total += all.get(i).second.size();
        }
        return -1;
    }

    @Override
    public String[] getSections() {
        String[] s = new String[all.size()];
        for (int i = 0; i < all.size(); i++) {
            s[i] = all.get(i).first;
        }
        return s;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not follow items across data changes.
        return position;
    }


    private class ViewHolder {
        TextView tv_note_date;
        TextView tv_note_message;

    }
}
