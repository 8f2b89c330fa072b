/*
 * Base RecyclerView adapter that keeps channel messages in a list sorted by creation time, plus a
 * list of day headers. Each add, addAll, clear and remove(message) call changes the list and then
 * calls calculateUniqueHeader, which re-sorts all messages and rebuilds the headers, before
 * notifying a full data change. Subclasses read messages through getItem and map dates to header
 * positions with findHeaderIndex. Timestamps are normalised through UtilClass by testing the
 * format with seconds first and falling back to the one without.
 */
package ws.e2m.main.twiliochat;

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

import ws.e2m.main.models.ChannelMessage;
import ws.e2m.main.util.UtilClass;

/**
 * Base Recycler View Adapter for channel messages grouped under date headers
 * @param <VH>
 */
public abstract class ChannelMessageAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Sorted ascending to the minute after each rebuild, with undated messages last; positions
     * here are adapter positions.
     */
    private ArrayList<ChannelMessage> items = new ArrayList<>();
    /**
     * Distinct days as yyyy-MM-dd, newest first; each rebuild replaces it with a new list.
     */
    ArrayList<String> sectionList = new ArrayList<>();

    public ChannelMessageAdapter() {
        super();
        // Stable ids come from getItemId: the Twilio message's index in its channel.
        setHasStableIds(true);
    }

    public void add(ChannelMessage item) {
        items.add(item);
        calculateUniqueHeader();
        notifyDataSetChanged();
    }

    public void add(int position, ChannelMessage item) {
        items.add(position, item);
        calculateUniqueHeader();
        notifyDataSetChanged();
    }

    public void addAll(int position, Collection<? extends ChannelMessage> newItems) {
        if (newItems != null) {
            items.addAll(position, newItems);
            calculateUniqueHeader();
            notifyDataSetChanged();
        }
    }

    public void addAll(Collection<? extends ChannelMessage> newItems) {
        if (newItems != null) {
            items.addAll(newItems);
            calculateUniqueHeader();
            notifyDataSetChanged();
        }
    }

    public void addAll(ChannelMessage... newItems) {
        addAll(Arrays.asList(newItems));
    }

    public void clear() {
        items.clear();
        calculateUniqueHeader();
        notifyDataSetChanged();
    }

    public void remove(ChannelMessage message) {
        items.remove(message);
        calculateUniqueHeader();
        notifyDataSetChanged();
    }

    public void remove(int pos) {

        // An out-of-range position is ignored; unlike the other changes, this one sends no change
        // notice to the view.
        if(items!=null && pos<items.size()){
            items.remove(pos);
            calculateUniqueHeader();
        }
    }

    /**
     * Returns null for any position outside the list instead of throwing.
     */
    public ChannelMessage getItem(int position) {
        if (items != null && position > -1 && position < items.size()) {
            return items.get(position);
        } else {
            return null;
        }
    }

    /**
     * To return unique items ids
     */
    @Override
    public long getItemId(int i) {
        // With stable ids on, the Twilio message index identifies each row; a row without a
        // message gets id 0.
        if (getItem(i) != null && getItem(i).message != null) {
            return getItem(i).message.getMessageIndex();
        } else {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Sorts all channel messages by date and time and rebuilds the list of date headers
     */
    void calculateUniqueHeader(){

        // A fresh list replaces the old one, so empty items leave no headers; the sort below is in
        // place, so positions seen before a change may point to other messages afterwards.
        sectionList = new ArrayList<>();

        if(items!=null && !items.isEmpty()) {

            //Sorting with Date and time
            Collections.sort(items, new Comparator<ChannelMessage>() {
                @Override
                public int compare(ChannelMessage obj, ChannelMessage obj2) {

                    // Timestamps may come with or without seconds; both are first brought to
                    // minute precision, so messages in the same minute compare equal. Messages
                    // whose date is missing or fails to parse are placed after the others.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.ENGLISH);
                    Date date1 = null;
                    Date date2 = null;
                    try {
                        if (obj.CreatedDate != null && obj.CreatedDate.trim().length() > 0) {
                            String endDate = obj.CreatedDate;
                            // Either branch rewrites the string to minute format; any exception
                            // from normalising or parsing is swallowed and leaves the date null.
                            if (UtilClass.isValidFormat("yyyy-MM-dd hh:mm:ss a", endDate)) {
                                endDate = UtilClass.getNodeDetailsTime(endDate, "yyyy-MM-dd hh:mm:ss a",
                                        "yyyy-MM-dd hh:mm a");
                            } else {
                                endDate = UtilClass.getNodeDetailsTime(endDate, "yyyy-MM-dd hh:mm a",
                                        "yyyy-MM-dd hh:mm a");
                            }
                            date1 = formatter.parse(endDate);
                        }
                    } catch (Exception exception) {

                    }
                    try {
                        if (obj2.CreatedDate != null && obj2.CreatedDate.trim().length() > 0) {
                            String endDate2 = obj2.CreatedDate;
                            if (UtilClass.isValidFormat("yyyy-MM-dd hh:mm:ss a", endDate2)) {
                                endDate2 = UtilClass.getNodeDetailsTime(endDate2, "yyyy-MM-dd hh:mm:ss a",
                                        "yyyy-MM-dd hh:mm a");
                            } else {
                                endDate2 = UtilClass.getNodeDetailsTime(endDate2, "yyyy-MM-dd hh:mm a",
                                        "yyyy-MM-dd hh:mm a");
                            }
                            date2 = formatter.parse(endDate2);
                        }
                    } catch (Exception exception) {

                    }
                    if (date1 == null || date2 == null)
                        return date1 == null ? (date2 == null ? 0 : 1) : -1;
                    return date1.compareTo(date2);
                }
            });

            // Walking from the last, newest message back to the first puts the newest day first,
            // and the LinkedHashSet only filters repeats: days A, A, B in sorted order give [B,
            // A].
            int listSize = items.size();

            Set<String> sectionSet = new LinkedHashSet<>();

            //Calculating Date headers using Utility functions
            for(int i=(listSize-1); i>=0; i--) {

                ChannelMessage itemList = items.get(i);

                if(itemList!=null) {

                    String dateStr = itemList.CreatedDate;

                    if (UtilClass.isValidFormat("yyyy-MM-dd hh:mm:ss a", itemList.CreatedDate)) {
                        dateStr = UtilClass.getNodeDetailsTime(itemList.CreatedDate, "yyyy-MM-dd hh:mm:ss a",
                                "yyyy-MM-dd hh:mm a");
                    } else {
                        dateStr = UtilClass.getNodeDetailsTime(itemList.CreatedDate, "yyyy-MM-dd hh:mm a",
                                "yyyy-MM-dd hh:mm a");
                    }

                    // The minute-precision string is cut down to its day, which is the header key.
                    dateStr = UtilClass.convertDateFormat(dateStr,"yyyy-MM-dd hh:mm a","yyyy-MM-dd");

                    if(sectionSet.add(dateStr)){
                        sectionList.add(dateStr);
                    }

                }
            }

            sectionSet.clear();
        }
    }

    /**
     * Puts one message's day first in the headers when no header matches it, ignoring case; it
     * neither re-sorts nor notifies, and the next calculateUniqueHeader rebuilds the headers from
     * items.
     */
    void addUniqueHeader(ChannelMessage ChannelMessage){

        if(ChannelMessage!=null) {

            String dateStr = ChannelMessage.CreatedDate;

            if (UtilClass.isValidFormat("yyyy-MM-dd hh:mm:ss a", ChannelMessage.CreatedDate)) {
                dateStr = UtilClass.getNodeDetailsTime(ChannelMessage.CreatedDate, "yyyy-MM-dd hh:mm:ss a",
                        "yyyy-MM-dd hh:mm a");
            } else {
                dateStr = UtilClass.getNodeDetailsTime(ChannelMessage.CreatedDate, "yyyy-MM-dd hh:mm a",
                        "yyyy-MM-dd hh:mm a");
            }

            dateStr = UtilClass.convertDateFormat(dateStr, "yyyy-MM-dd hh:mm a", "yyyy-MM-dd");

            boolean isUnique = true;

            for (String obj : sectionList) {
                if (obj.equalsIgnoreCase(dateStr)) {
                    isUnique = false;
                    break;
                }
            }

            //Add first item to current header
            if (isUnique) {
                sectionList.add(0, dateStr);
            }
        }
    }

    /**
     * Returns the index of the date header for the given date, or -1 if there is none
     * @param dateStr
     */
    public int findHeaderIndex(String dateStr){

        // The date goes through the same normalisation as in calculateUniqueHeader, so it compares
        // against the same yyyy-MM-dd keys; the first match wins, so with headers [B, A] a message
        // from day A gives 1.
        if (UtilClass.isValidFormat("yyyy-MM-dd hh:mm:ss a", dateStr)) {
            dateStr = UtilClass.getNodeDetailsTime(dateStr, "yyyy-MM-dd hh:mm:ss a",
                    "yyyy-MM-dd hh:mm a");
        } else {
            dateStr = UtilClass.getNodeDetailsTime(dateStr, "yyyy-MM-dd hh:mm a",
                    "yyyy-MM-dd hh:mm a");
        }

        dateStr = UtilClass.convertDateFormat(dateStr,"yyyy-MM-dd hh:mm a","yyyy-MM-dd");

        int size = sectionList.size();
        int index = -1;

        for(int i=0; i<size; i++) {
            if(sectionList.get(i).equalsIgnoreCase(dateStr)){
                index = i;
                break;
            }
        }

        return index;
    }
}
