package ws.e2m.main.adapters;

import android.os.SystemClock;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DateData {

    public static final String TAG = "DateData";

    public static List<Pair<String, List<Composer>>> getAllData() {
        List<Pair<String, List<Composer>>> res = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            res.add(getOneSection(i));
        }
        return res;
    }

    public static List<Composer> getFlattenedData() {
        List<Composer> res = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            res.addAll(getOneSection(i).second);
        }
        return res;
    }

    /**
     * Pages are 1-based with five rows each over the eight flattened rows, so page 2 covers
     * indices 5 to 8 and reports no more rows, since 10 is not below 8.
     */
    public static Pair<Boolean, List<Composer>> getRows(int page) {
        boolean hasMore;
        int countPerPage = 5;
        List<Composer> allData = getFlattenedData();
        if (page == 1) {
            hasMore = true;
            // The first page always claims more rows, and needs at least five rows or subList
            // throws.
            return new Pair<>(hasMore, allData.subList(0, countPerPage));
        } else {
            // Simulates a slow load for every page after the first
            SystemClock.sleep(2000);

            hasMore = page * countPerPage < allData.size();

            // For page 3 the start index is 10, past the eight rows, so subList throws rather than
            // returning an empty page.
            int startIndex = (page - 1) * countPerPage;
            int toIndex = Math.min(page * countPerPage, allData.size());
            return new Pair<>(hasMore, allData.subList(startIndex, toIndex));
        }
    }

    /**
     * Valid section indexes are 0 to 3; any other value throws, as the arrays are indexed
     * directly.
     */
    public static Pair<String, List<Composer>> getOneSection(int i) {

        String[] dates = new String[]{"Monday, Nov 11", "Tuesday, Nov 12", "Wednesday, Nov 13", "Thursday, Nov 14"};
        Composer[][] data = {{
                new Composer("4:00 PM", "A Look at the 2014 Economy and Political Landscape | Pre Conference with..."),
                new Composer("8:00 AM", "Four Principles for the Open World | Opening General Session With...")}
                , {new Composer("9:45 AM", "A Look at the 2014 Economy and Political Landscape | Pre Conference with..."),
                new Composer("2:00 PM", "Four Principles for the Open World | Opening General Session With...")}
                , {new Composer("4:00 PM", "A Look at the 2014 Economy and Political Landscape | Pre Conference with..."),
                new Composer("8:00 AM", "Four Principles for the Open World | Opening General Session With...")}
                , {new Composer("9:45 AM", "A Look at the 2014 Economy and Political Landscape | Pre Conference with..."),
                new Composer("2:00 PM", "Four Principles for the Open World | Opening General Session With...")}};

        // Arrays.asList gives a fixed-size list, so callers must not add to or remove from a
        // section.
        return new Pair<>(dates[i], Arrays.asList(data[i]));
    }


}
