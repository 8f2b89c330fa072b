/*
 * Builds the section data for a session list, either one section per track or one section per
 * start date, chosen by sortby_order. The constructor does all the work: it groups sessions in a
 * hash map, orders the groups, and fills two parallel structures, titles and arr_session_list,
 * where index i of one belongs to index i of the other. Every accessor only reads these two, so
 * the object must be fully built before getOneSection, getAllData, getFlattenedData or getRows is
 * called. Sessions inside each section are ordered by BY_START_THEN_END.
 */
package ws.e2m.main.adapters;

import android.os.SystemClock;
import android.util.Pair;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.models.Session;
import ws.e2m.main.util.UtilClass;

/**
 * Prepares session list data according to the sorting type (by session date or by track).
 */
public class DataCatalog {

    /**
     * Section headers, filled at the end of the constructor from arr_titles; its length always
     * equals arr_session_list.size().
     */
    String[] titles = null;

    /**
     * One list of sessions per section, in the same order as titles.
     */
    private ArrayList<ArrayList<Session>> arr_session_list = new ArrayList<ArrayList<Session>>();

    /**
     * appLayoutData is not read here; for any sortby_order other than 1, 2 or 3 both titles and
     * arr_session_list stay empty, so getCount returns 0.
     */
    public DataCatalog(ArrayList<Session> list_of_session, int sortby_order, ArrayList<LayoutChild> appLayoutData, ArrayList<Session> arrayListtracks) {

        SimpleDateFormat sdf_from = new SimpleDateFormat("yyyy-MM-dd", new Locale("en"));
        SimpleDateFormat sdf_to = new SimpleDateFormat("MMM d, yyyy", new Locale("en"));

        Vector<String> arr_titles = new Vector<String>();

        HashMap<String, String> hashmap_parent_id_for_no_tracks_sessions = null;
        HashMap<String, ArrayList<Session>> hashmap_list_of_session = null;

        int i, size;

        // Mode 2 groups by track: each session's parentID names the track it belongs to, and
        // arrayListtracks decides which tracks appear and in what order.
        if (sortby_order == 2) {

            hashmap_parent_id_for_no_tracks_sessions = new HashMap<String, String>();
            hashmap_list_of_session = new HashMap<String, ArrayList<Session>>();

            size = list_of_session.size();

            // First pass collects the instance IDs of entries titled "no-Track" (any case), so
            // sessions whose parent is such an entry can be left out in the second pass.
            for (i = 0; i < size; i++) {
                Session seObj = list_of_session.get(i);
                if (seObj.title.equalsIgnoreCase("no-Track")) {
                    hashmap_parent_id_for_no_tracks_sessions.put(seObj.instanceId.trim(), seObj.instanceId.trim());
                }
            }

            String key = "";

            ArrayList<Session> sessionlist = null;

            // Second pass puts every other session into the list for its trimmed parentID;
            // sessions with a blank parentID are dropped.
            for (i = 0; i < size; i++) {
                Session seObj = list_of_session.get(i);

                if (!seObj.title.equalsIgnoreCase("no-Track")) {
                    if (!hashmap_parent_id_for_no_tracks_sessions.containsKey(seObj.parentID)) {
                        key = seObj.parentID.trim();

                        if (!UtilClass.isNullOrBlank(key)) {
                            sessionlist = hashmap_list_of_session.get(key);
                            if (sessionlist == null) {
                                sessionlist = new ArrayList<Session>();
                            }
                            sessionlist.add(seObj);
                            hashmap_list_of_session.put(key, sessionlist);
                        }
                    }
                }
            }


            // With a null track list no section is made, so titles ends up empty.
            if(arrayListtracks !=null){

                /**
                 * Sort the tracks by display order, then by title
                 */

                Collections.sort(arrayListtracks, new Comparator<Session>() {
                    @Override
                    public int compare(Session o1, Session o2) {

                        // titleDisplayOrder must hold an integer, or parseInt throws
                        // NumberFormatException and the sort fails; equal orders fall back to a
                        // case-insensitive title comparison.
                        int title_order_1 = Integer.parseInt(o1.titleDisplayOrder);
                        int title_order_2 = Integer.parseInt(o2.titleDisplayOrder);
                        if (title_order_1 == title_order_2) {
                            return o1.title.compareToIgnoreCase(o2.title);
                        }
                        return (title_order_1 - title_order_2);
                    }
                });
                size = arrayListtracks.size();

                for (i = 0; i < size; i++) {
                    Session sessionheadobj = arrayListtracks.get(i);
                    // A track with no sessions gets no section, so its title is skipped too and
                    // titles stays aligned with arr_session_list.
                    sessionlist = hashmap_list_of_session.get(sessionheadobj.instanceId.trim());
                    if (sessionlist != null) {
                        arr_titles.add(sessionheadobj.title);

                        // Order sessions by start time, then by end time
                        Collections.sort(sessionlist, BY_START_THEN_END);
                        arr_session_list.add(sessionlist);
                    }
                }

            }

            // The map is local and only used for grouping; the section lists themselves stay
            // referenced from arr_session_list.
            hashmap_list_of_session.clear();


        } else if (sortby_order == 1 || sortby_order == 3) {

            hashmap_list_of_session = new HashMap<String, ArrayList<Session>>();

            /**
             * Group the sessions by their start date
             */

            size = list_of_session.size();
            for (i = 0; i < size; i++) {
                Session session = list_of_session.get(i);

                // Sessions with a blank startDate are dropped and appear in no section.
                String key = session.startDate.trim();
                if (!UtilClass.isNullOrBlank(key)) {
                    ArrayList<Session> sessionlist = hashmap_list_of_session.get(key);
                    if (sessionlist == null) {
                        sessionlist = new ArrayList<Session>();
                    }
                    sessionlist.add(session);

                    hashmap_list_of_session.put(key, sessionlist);
                }
            }

            ArrayList<String> arrayListkey = new ArrayList<String>(hashmap_list_of_session.keySet());
            // Keys are sorted as real dates instead of as text; a key that does not parse compares
            // as equal to the other one, so its place in the order is not defined.
            Collections.sort(arrayListkey, new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    SimpleDateFormat sdisort = new SimpleDateFormat("yyyy-MM-dd", new Locale("en"));
                    try {
                        return sdisort.parse(o1).compareTo(sdisort.parse(o2));
                    } catch (Exception ie) {
                        return 0;
                    }
                }
            });


            size = arrayListkey.size();
            for (i = 0; i < size; i++) {

                String key = arrayListkey.get(i);
                ArrayList<Session> sessionlist = hashmap_list_of_session.get(key);

                if (sessionlist != null) {

                    try {
                        // parse runs before add, so a key that fails to parse adds neither a title
                        // nor a list, which keeps the two structures aligned; the title is the key
                        // rewritten from the year-month-day form into the short month, day and
                        // year form.
                        arr_titles.add(sdf_to.format(sdf_from.parse(key)));
                        Collections.sort(sessionlist, BY_START_THEN_END);
                        arr_session_list.add(sessionlist);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }


            arrayListkey.clear();
            hashmap_list_of_session.clear();
        }

        // Converts the collected titles into the array the accessors index into.
        ArrayList<String> list_of_categories = new ArrayList<String>(arr_titles);

        titles = new String[list_of_categories.size()];
        list_of_categories.toArray(titles);


    }


    /**
     * One pair per section, in section order, built through getOneSection.
     */
    public List<Pair<String, List<Session>>> getAllData() {
        List<Pair<String, List<Session>>> all_data = new ArrayList<Pair<String, List<Session>>>();
        for (int i = 0; i < getCount(); i++) {
            all_data.add(getOneSection(i));
        }

        return all_data;
    }

    /**
     * All sessions of all sections in section order; a session in two sections would appear twice.
     */
    public List<Session> getFlattenedData() {
        List<Session> all_data = new ArrayList<Session>();
        for (int i = 0; i < getCount(); i++) {
            all_data.addAll(getOneSection(i).second);
        }
        return all_data;
    }

    /** Get a page of five rows and whether more rows follow. */
    public Pair<Boolean, List<Session>> getRows(int part) {
        // The flattened list is rebuilt on every call, so pages reflect the current sections.
        List<Session> all_data = getFlattenedData();
        Boolean hasMore = false;

        // part counts from 1; page n covers flattened rows (n-1)*5 to n*5-1.
        if (part == 1) {
            // Page 1 takes rows 0..4, capped at the size, and reports whether more rows follow.
            return new Pair<Boolean, List<Session>>(5 < all_data.size(), all_data.subList(0, Math.min(5, all_data.size())));
        } else {
            // Pages after the first block the calling thread for two seconds before returning.
            SystemClock.sleep(2000);
            // With 12 rows, part 3 gives subList(10, 12) and hasMore = 15 < 12 = false; part must
            // not point past the last page, since subList throws when its start index exceeds the
            // size.
            hasMore = part * 5 < all_data.size() ? true : false;
            return new Pair<Boolean, List<Session>>(hasMore, all_data.subList((part - 1) * 5, Math.min(part * 5, all_data.size())));
        }

    }

    /** Get the section title together with the sessions of that section. */
    public Pair<String, List<Session>> getOneSection(int index) {
        // index must be in 0..getCount()-1; the returned list is the stored one, not a copy.
        return new Pair<String, List<Session>>(titles[index], arr_session_list.get(index));
    }

    /** Get total number of sections. It is the header count in detail */
    public int getCount() {
        return arr_session_list.size();
    }

    /**
     * Orders sessions by start, then by end (parsed with each session's own start date). A blank or
     * unparsable time is placed after those that have one.
     */
    private static final Comparator<Session> BY_START_THEN_END = new Comparator<Session>() {
        @Override
        public int compare(Session o1, Session o2) {
            // SimpleDateFormat keeps mutable parse state, so a new formatter is made per
            // comparison and the static comparator shares none between calls.
            SimpleDateFormat sdx = new SimpleDateFormat("yyyy-MM-dd HH:mm", new Locale("en"));
            int count = compareNullLast(parseOrNull(sdx, o1.startDate, o1.startTime),
                    parseOrNull(sdx, o2.startDate, o2.startTime));
            if (count == 0) {
                // Runs only when start times tie; the end time is read against the session's start
                // date, since sessions carry no separate end date.
                count = compareNullLast(parseOrNull(sdx, o1.startDate, o1.endTime),
                        parseOrNull(sdx, o2.startDate, o2.endTime));
            }
            return count;
        }
    };

    /**
     * Returns null when the date or time is blank or the combined "date time" text does not match
     * the pattern, so compareNullLast can push such sessions to the end.
     */
    private static Date parseOrNull(SimpleDateFormat sdx, String date, String time) {
        if (UtilClass.isNullOrBlank(date) || UtilClass.isNullOrBlank(time)) {
            return null;
        }
        try {
            return sdx.parse(date + " " + time);
        } catch (ParseException e) {
            return null;
        }
    }

    private static int compareNullLast(Date a, Date b) {
        if (a == null || b == null) {
            // Example: a is null and b is not, so the result is 1 and a sorts after b; two nulls
            // compare as equal.
            return a == b ? 0 : (a == null ? 1 : -1);
        }
        return a.compareTo(b);
    }

}
