/*
 * Supplies fixed sample schedule data made of four sections, each with a heading and two Composer
 * entries, which getOneSection rebuilds on every call. getAllData returns the sections as
 * heading–list pairs, and getFlattenedData concatenates their eight entries in section order.
 * getRows pages that flat list five items at a time, pairing each page with a has-more flag. It
 * blocks the calling thread for 2 seconds on every page after the first, so calling it on the UI
 * thread would stall the UI.
 */
package ws.e2m.main.adapters;

import android.os.SystemClock;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TypeData {
    public static final String TAG = "TypeData";



    public static List<Pair<String, List<Composer>>> getAllData() {
        List<Pair<String, List<Composer>>> data = new ArrayList<>();

        for (int i = 0; i < 4; i++) {
            data.add(getOneSection(i));
        }

        return data;
    }

    public static List<Composer> getFlattenedData() {
        List<Composer> items = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            Pair<String, List<Composer>> sectionData = getOneSection(i);
            items.addAll(sectionData.second);
        }
        return items;
    }

    public static Pair<Boolean, List<Composer>> getRows(int page) {
        List<Composer> list = getFlattenedData();
        // Page 1 returns the first five entries with has-more true and no delay.
        if (page == 1) {
            return new Pair<>(true, list.subList(0, 5));
        }
        SystemClock.sleep(2000);
        // Page 2 gives startIndex 5 and endIndex 10, so with 8 entries it returns subList(5, 8),
        // three items, and has-more is false because 10 < 8 fails. Page 3 would start at 10, past
        // the end, so only pages 1 and 2 are valid.
        int startIndex = (page - 1) * 5;
        final int endIndex = page * 5;
        return new Pair<>(endIndex < list.size(), list.subList(startIndex, Math.min(endIndex, list.size())));
    }

    public static Pair<String, List<Composer>> getOneSection(int position) {
        String[] sections = {
                "Wednesday, Nov 13",
                "Thursday, Nov 14",
                "Friday, Nov 13",
                "Saturday, Nov 14"
        };
        Composer[][] data = {
                {new Composer("4:00 PM","A Look at the 2014 Economy and Political Landscape | Pre Conference with..."), new Composer("8:00 AM","Four Principles for the Open World | Opening General Session With...")},
                {new Composer("9:45 AM","A Look at the 2014 Economy and Political Landscape | Pre Conference with..."), new Composer("2:00 PM","Four Principles for the Open World | Opening General Session With...")},
                {new Composer("4:00 PM","A Look at the 2014 Economy and Political Landscape | Pre Conference with..."), new Composer("8:00 AM","Four Principles for the Open World | Opening General Session With...")},
                {new Composer("9:45 AM","A Look at the 2014 Economy and Political Landscape | Pre Conference with..."), new Composer("2:00 PM","Four Principles for the Open World | Opening General Session With...")},
        };

        // position must be 0 to 3. Arrays.asList returns a fixed-size list backed by the array.
        return new Pair<String, List<Composer>>(sections[position], Arrays.asList(data[position]));
    }
}
