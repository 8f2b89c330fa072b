/*
 * Base adapter that keeps its own session list, sorts it by start and groups it into day sections
 * for sticky headers. Each add, addAll, clear and remove(String) re-sorts the list, rebuilds
 * sectionList from the sessions' start dates and calls notifyDataSetChanged; remove(int) re-sorts
 * and rebuilds but sends no notice. Subclasses call findHeaderIndex to turn a session's date into
 * a section index, which matches only because both sides format through the same sdfKey and
 * sdfDest.
 */
package ws.e2m.main.adapters;

import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

import ws.e2m.main.models.Session;
import ws.e2m.main.util.UtilClass;

public abstract class SessionRecycleViewStickyAdapter<VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {

    private ArrayList<Session> items = new ArrayList<Session>();
    ArrayList<String> sectionList = new ArrayList<>();
    /**
     * sdfKey reads the stored yyyy-MM-dd start date and sdfDest turns it into the section title
     * text. Both building the sections and looking them up use these formatters, so a change to
     * either one affects both.
     */
    SimpleDateFormat sdfKey = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    SimpleDateFormat sdfDest = new SimpleDateFormat("EEEE, MMM d, yyyy", Locale.ENGLISH);

    public SessionRecycleViewStickyAdapter() {
        super();
        // With stable ids on, each row's id comes from getItemId, which uses the session's
        // hashCode.
        setHasStableIds(true);
    }

    public SessionRecycleViewStickyAdapter(UtilClass uc) {
        this();

        // When the event's dateFormat is non-blank, it replaces the default section title pattern.
        if (uc != null && uc.currentevents.dateFormat != null && uc.currentevents.dateFormat.trim().length() > 0) {
            sdfDest = new SimpleDateFormat(uc.currentevents.dateFormat, Locale.ENGLISH);
        }

    }

    public void add(Session object) {
        items.add(object);
        calculateUniqueHeader();
        notifyDataSetChanged();
    }

    public void add(int index, Session object) {
        items.add(index, object);
        calculateUniqueHeader();
        notifyDataSetChanged();
    }

    public void addAll(int index, Collection<? extends Session> collection) {
        if (collection != null) {
            items.addAll(index, collection);
            calculateUniqueHeader();
            notifyDataSetChanged();

        }
    }

    public void addAll(Collection<? extends Session> items) {
        if (items != null) {
            this.items.addAll(items);
            calculateUniqueHeader();
            notifyDataSetChanged();
        }
    }

    public void addAll(Session... items) {
        addAll(Arrays.asList(items));
    }

    public void clear() {
        items.clear();
        calculateUniqueHeader();
        notifyDataSetChanged();
    }

    public void remove(String object) {
        items.remove(object);
        calculateUniqueHeader();
        notifyDataSetChanged();
    }

    public void remove(int index) {
        if (items != null && index < items.size()) {
            items.remove(index);
            calculateUniqueHeader();
        }
    }

    public Session getItem(int position) {
        if (items != null && position > -1 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).hashCode();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Sorts items in place, then rebuilds sectionList as the distinct formatted start dates.
     */
    void calculateUniqueHeader() {

        sectionList = new ArrayList<>();

        if (items != null && !items.isEmpty()) {

            Collections.sort(items, new Comparator<Session>() {
                @Override
                public int compare(Session lhs, Session rhs) {
                    try {

                        // Sessions whose start date and time cannot be parsed sort after all
                        // others.
                        Date lhsStart = UtilClass.sessionStart(lhs);
                        Date rhsStart = UtilClass.sessionStart(rhs);
                        if (lhsStart == null || rhsStart == null) {
                            // For example, a parsable lhs against an unparsable rhs returns -1, so
                            // lhs comes first, and two unparsable sessions compare as equal.
                            return lhsStart == null ? (rhsStart == null ? 0 : 1) : -1;
                        }
                        int results = lhsStart.compareTo(rhsStart);
                        if (results == 0) {
                            return lhs.title.compareToIgnoreCase(rhs.title);
                        }
                        return results;

                    } catch (Exception e) {
                    }
                    // Any exception, such as a null title in a tie, makes the comparison return
                    // -1.
                    return -1;
                }
            });
            int dataItemCount = items.size();
            Set<String> allValues = new LinkedHashSet<>();
            // Collect the distinct section titles, walking from the last item to the first.
            for (int i = dataItemCount - 1; i >= 0; i--) {

                Session bean = items.get(i);
                if (bean != null) {

                    String strKey = bean.startDate;

                    String strTime = "";
                    try {
                        Date date = sdfKey.parse(strKey == null ? "" : strKey);
                        strTime = sdfDest.format(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // The walk runs from the end of an ascending sort, so sectionList lists the
                    // latest day first: sessions on day A and then day B give [B, A]. A null or
                    // unparsable start date gives an empty title, and that empty title becomes a
                    // section of its own.
                    if (allValues.add(strTime)) {
                        sectionList.add(strTime);
                    }

                }
            }

            allValues.clear();

        }

    }

    /**
     * Maps a "yyyy-MM-dd" date to its index in sectionList, matching case-insensitively. Returns
     * -1 when there is no match; an unparsable input is compared as given, and null as "".
     */
    public int findHeaderIndex(String strTime) {

        strTime = strTime == null ? "" : strTime;
        try {
            Date date = sdfKey.parse(strTime.trim());
            strTime = sdfDest.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        int len = sectionList.size();

        for (int i = 0; i < len; i++) {

            if (sectionList.get(i).equalsIgnoreCase(strTime)) {
                return i;
            }
        }


        return -1;
    }
}
