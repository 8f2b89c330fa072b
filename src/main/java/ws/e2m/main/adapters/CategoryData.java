/*
 * Supplies fixed sample schedule data: four day sections of two Composer entries each, offered
 * grouped, flattened, or paged five at a time.
 */
package ws.e2m.main.adapters;

import android.os.SystemClock;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CategoryData {

	public static final String TAG = "CategoryData";

	/**
	 * Builds new lists on each call, and getOneSection rebuilds its arrays every time as well.
	 */
	public static List<Pair<String, List<Composer>>> getAllData() {
		List<Pair<String, List<Composer>>> l = new ArrayList<Pair<String, List<Composer>>>();
		for (int i = 0; i < 4; i++) {
			l.add(getOneSection(i));
		}
		return l;
	}

	public static List<Composer> getFlattenedData() {
		List<Composer> l = new ArrayList<Composer>();
		for (int i = 0; i < 4; i++) {
			l.addAll(getOneSection(i).second);
		}
		return l;
	}

	/**
	 * Page 1 returns the first five items at once, flagged true. Later pages wait two seconds,
	 * then return items from (page-1)*5 up to page*5 with a flag saying whether more remain. With
	 * 8 items, page 2 gives items 5 to 7 and false.
	 */
	public static Pair<Boolean, List<Composer>> getRows(int page) {
		final List<Composer> composers = getFlattenedData();

		if (page == 1) {
			return new Pair<Boolean, List<Composer>>(true, composers.subList(0,
					5));
		} else {
			SystemClock.sleep(2000);
			return new Pair<Boolean, List<Composer>>(page * 5 < composers
					.size(), composers.subList((page - 1) * 5,
							Math.min(page * 5, composers.size())));
		}
	}

	public static Pair<String, List<Composer>> getOneSection(int section) {
		// The section must be 0 to 3. The returned list is fixed-size and backed by the array.
		String sectionName[] = { "Tuesday, Nov 12", "Wednesday, Nov 13", "Thursday, Nov 14", "Friday, Nov 13" };
		Composer[][] allComposersFullName = {

				{
					new Composer("4:00 PM",
							"A Look at the 2014 Economy and Political Landscape | Pre Conference with..."),
							new Composer("8:00 AM",
									"Four Principles for the Open World | Opening General Session With...") },

									{
										new Composer("9:45 AM", "A Look at the 2014 Economy and Political Landscape | Pre Conference with..."),
										new Composer("2:00 PM", "Four Principles for the Open World | Opening General Session With...")

				}, 

				{
					new Composer("4:00 PM", "A Look at the 2014 Economy and Political Landscape | Pre Conference with..."),
					new Composer("8:00 AM",	"Four Principles for the Open World | Opening General Session With...") },

					{ 
						new Composer("9:45 AM", "A Look at the 2014 Economy and Political Landscape | Pre Conference with..."),
						new Composer("2:00 PM", "Four Principles for the Open World | Opening General Session With...")

				} 
		};	
		return new Pair<String, List<Composer>>(sectionName[section],
				Arrays.asList(allComposersFullName[section]));
	}



}
