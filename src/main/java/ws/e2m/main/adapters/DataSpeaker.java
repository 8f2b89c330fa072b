/*
 * Groups speakers into letter sections for an alphabetical list, keyed by the first letter of the
 * last name (sortby "1" or "3") or of the first name ("2" or "4"). For "1" and "2" each letter
 * gets its own section, sorted by the keyed name with the other name breaking ties. For "3" and
 * "4" every speaker goes into one section in input order. titles holds the sorted distinct
 * initials, and getOneSection pairs titles[i] with section i.
 */
package ws.e2m.main.adapters;

import android.os.SystemClock;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import ws.e2m.main.models.Speaker;
import ws.e2m.main.util.UtilClass;

public class DataSpeaker {

	/**
	 * One list per initial for "1" and "2"; a single list for "3" and "4".
	 */
	private ArrayList<ArrayList<Speaker>> arr_exhi_list = new ArrayList<ArrayList<Speaker>>();
	String[] titles = null;
	/**
	 * Kept as a field because the comparator built in the constructor reads it to choose its keys.
	 */
	public String sortby = "";

	public DataSpeaker(ArrayList<Speaker> lds_exhi, String sortBy) {
		HashMap<String, Integer> hm = new HashMap<String, Integer>();

		int count = lds_exhi.size();
		String[] categories = new String[count];

		sortby = sortBy;
		Speaker spCat = null;
		for (int i = 0; i < count; i++) {
			spCat = lds_exhi.get(i);

			// A speaker name with no space keeps the whole name.
			int index = spCat.speakerName.trim().lastIndexOf(' ');
			String fName = index < 0 ? spCat.speakerName : spCat.speakerName.substring(0, index);

			if (sortby.equalsIgnoreCase("1")||sortby.equalsIgnoreCase("3")){
				// The keyed name must be non-blank after trimming or substring throws.
				categories[i] = spCat.speakerLastName.trim().substring(0, 1).toUpperCase();
			} else if(sortby.equalsIgnoreCase("2")||sortby.equalsIgnoreCase("4")){
				categories[i] = spCat.speakerFirstName.trim().substring(0, 1).toUpperCase();
			}

			// Only the map's keys are used, giving the distinct initials; the stored index is the
			// last speaker seen with that initial.
			hm.put(categories[i], i);
		}

		Set<String> param = hm.keySet();
		ArrayList<String> params = new ArrayList<String>(param);
		// Natural String order, so digits and symbols come before letters.
		Collections.sort(params);
		titles = new String[params.size()];
		params.toArray(titles);

		if (sortby.equalsIgnoreCase("3")||sortby.equalsIgnoreCase("4")){
			arr_exhi_list.clear();
			ArrayList<Speaker> child = new ArrayList<Speaker>();
			// The section is a new list holding the same speakers, so later adds or removals on
			// lds_exhi don't alter it.
			child.addAll(lds_exhi);
			arr_exhi_list.add(child);
		} else{
			for (String s : params) {
				ArrayList<Speaker> exhi_child = new ArrayList<Speaker>();
				for (Speaker c : lds_exhi) {
					if (sortby.equalsIgnoreCase("1")){
						if (c.speakerLastName.trim().substring(0, 1).toLowerCase().trim().equals(s.toLowerCase().trim())) {
							exhi_child.add(c);
						}
					} else if (sortby.equalsIgnoreCase("2")){
						if (c.speakerFirstName.trim().substring(0, 1).toLowerCase().trim().equals(s.toLowerCase().trim())) {
							exhi_child.add(c);
						}
					}
				}

				// An initial with no matching speaker adds no section.
				if (!exhi_child.isEmpty()){
					Collections.sort(exhi_child, new Comparator<Speaker>() {
						@Override
						public int compare(Speaker s1, Speaker s2) {
							if (sortby.equalsIgnoreCase("1")){
								if (!UtilClass.isNullOrBlank(s1.speakerLastName) && !UtilClass.isNullOrBlank(s2.speakerLastName) && 
										(s1.speakerLastName.toUpperCase()).compareToIgnoreCase(s2.speakerLastName.toUpperCase()) == 0){
									// Equal last names fall back to the first name, e.g. "Smith,
									// Anna" before "Smith, Ben".
									return (s1.speakerFirstName.toUpperCase()).compareToIgnoreCase(s2.speakerFirstName.toUpperCase());
								}
								return (s1.speakerLastName.toUpperCase()).compareToIgnoreCase(s2.speakerLastName.toUpperCase());
							} else if (sortby.equalsIgnoreCase("2")){
								// Ties on first name fall back to the last name, but only when
								// both last names are non-blank; otherwise the first-name result
								// stands.
								if (!UtilClass.isNullOrBlank(s1.speakerLastName) && !UtilClass.isNullOrBlank(s2.speakerLastName) && 
										(s1.speakerFirstName.toUpperCase()).compareToIgnoreCase(s2.speakerFirstName.toUpperCase()) == 0){
									return (s1.speakerLastName.toUpperCase()).compareToIgnoreCase(s2.speakerLastName.toUpperCase());
								}
								return (s1.speakerFirstName.toUpperCase()).compareToIgnoreCase(s2.speakerFirstName.toUpperCase());
							} else
								return 0;
						}
					});

					arr_exhi_list.add(exhi_child);
				}
			}
		}
	}

	public List<Pair<String, List<Speaker>>> getAllData() {
		List<Pair<String, List<Speaker>>> rc = new ArrayList<Pair<String, List<Speaker>>>();

		for (int i = 0; i < getCount(); i++) {
			rc.add(getOneSection(i));
		}

		return (rc);
	}

	public List<Speaker> getFlattenedData() {
		List<Speaker> rc = new ArrayList<Speaker>();
		for (int i = 0; i < getCount(); i++) {
			rc.addAll(getOneSection(i).second);
		}
		return (rc);
	}

	public Pair<Boolean, List<Speaker>> getRows(int page) {
		List<Speaker> flattenedData = getFlattenedData();

		if (page == 1) {
			return (new Pair<Boolean, List<Speaker>>(5 < flattenedData.size(), flattenedData.subList(0, Math.min(5, flattenedData.size()))));
		}

		// Pages after the first block the calling thread for two seconds; page * 5 < size tells
		// whether more rows follow.
		SystemClock.sleep(2000);

		return (new Pair<Boolean, List<Speaker>>(page * 5 < flattenedData.size(), flattenedData.subList((page - 1) * 5, Math.min(page * 5, flattenedData.size()))));
	}

	public Pair<String, List<Speaker>> getOneSection(int section) {
		return (new Pair<String, List<Speaker>>(titles[section], arr_exhi_list.get(section)));
	}

	public int getCount() {
		return (arr_exhi_list.size());
	}
}
