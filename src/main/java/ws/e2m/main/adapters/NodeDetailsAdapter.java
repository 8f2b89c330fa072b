/*
 * Base RecyclerView adapter that keeps a list of NodeDetails sorted oldest to newest by
 * CreatedDate and derives a list of distinct day headers from it. Each add, addAll, clear and
 * remove call changes the list, then calculateUniqueHeader re-sorts it and rebuilds sectionList.
 * All of them except remove(int) then call notifyDataSetChanged. Subclasses supply the view
 * holders. addUniqueHeader and findHeaderIndex reduce a date string to its day by the same
 * UtilClass steps that calculateUniqueHeader uses.
 */
package ws.e2m.main.adapters;

import androidx.recyclerview.widget.RecyclerView;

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

import ws.e2m.main.models.NodeDetails;
import ws.e2m.main.util.UtilClass;

public abstract class NodeDetailsAdapter<VH extends RecyclerView.ViewHolder>  extends
        RecyclerView.Adapter<VH> {


    /**
     * Re-sorted in place after each change, so the index given to add(int, ...) or addAll(int,
     * ...) only decides where an item goes before the sort moves it.
     */
    private ArrayList<NodeDetails> items;
    /**
     * Day headers in newest-first order with no repeats. calculateUniqueHeader replaces this list
     * object, so a reference taken earlier does not see later rebuilds.
     */
    ArrayList<String> sectionList;

    public NodeDetailsAdapter() {
        items = new ArrayList<NodeDetails>();
        sectionList=new ArrayList<>();
        // Ids come from getItemId, which uses the item's hashCode, so two items with equal
        // hashCodes share an id.
        setHasStableIds(true);
    }

    public void add(NodeDetails object) {
        items.add(object);
        calculateUniqueHeader();
        notifyDataSetChanged();
    }

    public void add(int index, NodeDetails object) {
        items.add(index, object);
        calculateUniqueHeader();
        notifyDataSetChanged();
    }

    public void addAll(int index, Collection<? extends NodeDetails> collection) {
        if (collection != null) {
            items.addAll(index, collection);
            calculateUniqueHeader();
            notifyDataSetChanged();
        }
    }

    public void addAll(Collection<? extends NodeDetails> collection) {
        if (collection != null) {
            items.addAll(collection);
            calculateUniqueHeader();
            notifyDataSetChanged();
        }
    }

    public void addAll(NodeDetails... items) {
        addAll(Arrays.asList(items));
    }

    public void clear() {
        items.clear();
        calculateUniqueHeader();
        notifyDataSetChanged();
    }

    public void remove(NodeDetails object) {
        items.remove(object);
        calculateUniqueHeader();
        notifyDataSetChanged();
    }

    /**
     * An index at or beyond the end is silently ignored, and a negative index throws from
     * ArrayList. Headers are rebuilt, but no notify call is made, so the caller must notify the
     * RecyclerView.
     */
    public void remove(int index) {
        if (items != null && index < items.size()) {
            items.remove(index);
            calculateUniqueHeader();
        }
    }

    public NodeDetails getItem(int position) {
        // Returns null for a position outside 0..size-1 instead of throwing.
        return items != null && position > -1 && position < items.size() ? items.get(position) : null;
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
     * Sorts items in place, then walks them from last to first so the newest day comes first. The
     * LinkedHashSet rejects days already seen. For sorted items on days A, B, B, with B later, the
     * walk sees B, B, A and sectionList becomes [B, A]. With no items, sectionList stays empty.
     */
    void calculateUniqueHeader() {
        sectionList = new ArrayList<>();
        if (items != null && !items.isEmpty()) {
            Collections.sort(items, new Comparator<NodeDetails>() {
                public int compare(NodeDetails o1, NodeDetails o2) {
                    // Items whose date is missing or blank, or fails to parse, sort before all
                    // dated items and compare equal to each other.
                    Date d1 = parseCreatedDate(o1);
                    Date d2 = parseCreatedDate(o2);
                    if (d1 == null || d2 == null) {
                        return d1 == null ? (d2 == null ? 0 : -1) : 1;
                    }
                    return d1.compareTo(d2);
                }

                // The string is passed through getNodeDetailsTime from the seconds pattern when
                // isValidFormat accepts it, otherwise from the minute pattern. The result is then
                // parsed with the minute pattern and English AM/PM markers.
                private Date parseCreatedDate(NodeDetails o) {
                    if (o.CreatedDate != null && o.CreatedDate.trim().length() > 0) {
                        try {
                            final String OLD_FORMAT = "yyyy-MM-dd hh:mm a";
                            SimpleDateFormat sdf = new SimpleDateFormat(OLD_FORMAT, Locale.ENGLISH);
                            String OLD_FORMAT_RESPONSE = "yyyy-MM-dd hh:mm:ss a";
                            String oDate = o.CreatedDate;
                            oDate = UtilClass.isValidFormat(OLD_FORMAT_RESPONSE, oDate) ? UtilClass.getNodeDetailsTime(oDate, OLD_FORMAT_RESPONSE, OLD_FORMAT) : UtilClass.getNodeDetailsTime(oDate, OLD_FORMAT, OLD_FORMAT);
                            return sdf.parse(oDate);
                        } catch (Exception e) {
                            return null;
                        }
                    }
                    return null;
                }
            });

            int size = items.size();
            Set<String> headerSet = new LinkedHashSet<>();
            for (int i = size - 1; i >= 0; i--) {
                NodeDetails dataItems = items.get(i);
                if (dataItems == null)
                    continue;

                String date = dataItems.CreatedDate;
                String OLD_FORMAT_RESPONSE = "yyyy-MM-dd hh:mm:ss a";
                // Same normalisation as in the comparator; convertDateFormat then keeps only the
                // yyyy-MM-dd part as the header title.
                String dateTime = UtilClass.isValidFormat(OLD_FORMAT_RESPONSE, date) ? UtilClass.getNodeDetailsTime(date, OLD_FORMAT_RESPONSE, "yyyy-MM-dd hh:mm a") : UtilClass.getNodeDetailsTime(date, "yyyy-MM-dd hh:mm a", "yyyy-MM-dd hh:mm a");
                String headerTitle = UtilClass.convertDateFormat(dateTime, "yyyy-MM-dd hh:mm a", "yyyy-MM-dd");
                if (headerSet.add(headerTitle)) {
                    sectionList.add(headerTitle);
                }

            }
            headerSet.clear();
        }
    }

    /**
     * Puts this item's day at the front of sectionList when no header matches it ignoring case,
     * which keeps the newest-first order. It neither touches items nor notifies. A null item is
     * ignored.
     */
    void addUniqueHeader(NodeDetails dataItems) {
        if (dataItems == null)
            return;

        String date = dataItems.CreatedDate;
        String OLD_FORMAT_RESPONSE = "yyyy-MM-dd hh:mm:ss a";
        String dateTime = UtilClass.isValidFormat(OLD_FORMAT_RESPONSE, date) ? UtilClass.getNodeDetailsTime(date, OLD_FORMAT_RESPONSE, "yyyy-MM-dd hh:mm a") : UtilClass.getNodeDetailsTime(date, "yyyy-MM-dd hh:mm a", "yyyy-MM-dd hh:mm a");
        String headerTitle = UtilClass.convertDateFormat(dateTime, "yyyy-MM-dd hh:mm a", "yyyy-MM-dd");
        boolean checkInsertSection = true;
        for (String section : sectionList) {
            if (section.equalsIgnoreCase(headerTitle)) {
                checkInsertSection = false;
                break;
            }
        }
        if (checkInsertSection) {
            sectionList.add(0, headerTitle);
        }
    }

    /**
     * Returns the index in sectionList of the header for the date's day. It returns -1 when
     * nothing matches or the list is empty, and stops at the first case-insensitive match.
     */
    public int findHeaderIndex(String date) {
        String OLD_FORMAT_RESPONSE = "yyyy-MM-dd hh:mm:ss a";
        String dateTime = UtilClass.isValidFormat(OLD_FORMAT_RESPONSE, date) ? UtilClass.getNodeDetailsTime(date, OLD_FORMAT_RESPONSE, "yyyy-MM-dd hh:mm a") : UtilClass.getNodeDetailsTime(date, "yyyy-MM-dd hh:mm a", "yyyy-MM-dd hh:mm a");
        String headerTitle = UtilClass.convertDateFormat(dateTime, "yyyy-MM-dd hh:mm a", "yyyy-MM-dd");
        int value = -1;
        for (int i = 0, size = sectionList.size(); i < size; i++) {
            if (sectionList.get(i).equalsIgnoreCase(headerTitle)) {
                value = i;
                break;
            } else {
                value = -1;
            }
        }
        return value;
    }
}
