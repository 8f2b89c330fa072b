/*
 * Groups sponsors into sections by sponsor type name, keeping the types in the order they first
 * appear in the input. Each section's sponsors are ordered by their numeric dataOrderIndex. titles
 * lines up with arr_sponsor_list by index, and the getters serve the sections whole, flattened or
 * in five-row pages.
 */
package ws.e2m.main.adapters;

import android.os.SystemClock;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import ws.e2m.main.models.Sponsor;
import ws.e2m.main.util.UtilClass;

public class DataSponsor {

	private ArrayList<ArrayList<Sponsor>> arr_sponsor_list = new ArrayList<ArrayList<Sponsor>>();
	String[] titles = null;

	public DataSponsor(ArrayList<Sponsor> lds_sponsor) {
		Set<String> titlesSet = new HashSet<String>();
		Vector<String> vector = new Vector<String>();

		int count = lds_sponsor.size();
		for (int i = 0; i < count; i++) {
			Sponsor spCat = lds_sponsor.get(i);

			// Set.add returns false for a type already seen, so the vector keeps each type once,
			// in first-seen order, and that order becomes the section order.
			if (titlesSet.add(spCat.sponsortypeName)) {
				vector.add(spCat.sponsortypeName);
			}
		}
		titlesSet.clear();

		ArrayList<String> params = new ArrayList<String>(vector);
		titles = new String[params.size()];
		params.toArray(titles);

		for (String s : params) {
			ArrayList<Sponsor> sponsor_child = new ArrayList<Sponsor>();
			for (Sponsor c : lds_sponsor) {
				// Matching ignores case and surrounding spaces.
				if (c.sponsortypeName.toLowerCase().trim().equals(s.toLowerCase().trim())) {
					sponsor_child.add(c);
				}
			}

			Collections.sort(sponsor_child, new Comparator<Sponsor>() {
				@Override
				public int compare(Sponsor s1, Sponsor s2) {
					int sponsorOrder1 = 0;
					// A blank dataOrderIndex counts as 0; a non-numeric one makes parseInt throw
					// NumberFormatException and the sort fails.
					if (!UtilClass.isNullOrBlank(s1.dataOrderIndex)){
						sponsorOrder1 = Integer.parseInt(s1.dataOrderIndex);
					}
					int sponsorOrder2 = 0;
					if (!UtilClass.isNullOrBlank(s2.dataOrderIndex)){
						sponsorOrder2 = Integer.parseInt(s2.dataOrderIndex);
					}

					// The difference gives ascending order: 3 - 7 is negative, so the sponsor with
					// index 3 comes before the one with 7.
					return (sponsorOrder1 - sponsorOrder2);
				}});
			arr_sponsor_list.add(sponsor_child);
		}
	}

	public List<Pair<String, List<Sponsor>>> getAllData() {
		List<Pair<String, List<Sponsor>>> rc = new ArrayList<Pair<String, List<Sponsor>>>();

		for (int i = 0; i < getCount(); i++) {
			rc.add(getOneSection(i));
		}

		return (rc);
	}

	public List<Sponsor> getFlattenedData() {
		List<Sponsor> rc = new ArrayList<Sponsor>();
		for (int i = 0; i < getCount(); i++) {
			rc.addAll(getOneSection(i).second);
		}
		return (rc);
	}

	public Pair<Boolean, List<Sponsor>> getRows(int page) {
		List<Sponsor> flattenedData = getFlattenedData();

		if (page == 1) {
			return (new Pair<Boolean, List<Sponsor>>(5 < flattenedData.size(), flattenedData.subList(0, Math.min(5, flattenedData.size()))));
		}

		// Pages after the first block the calling thread for two seconds.
		SystemClock.sleep(2000);
		return (new Pair<Boolean, List<Sponsor>>(page * 5 < flattenedData.size(), flattenedData.subList((page - 1) * 5, Math.min(page * 5, flattenedData.size()))));
	}

	public Pair<String, List<Sponsor>> getOneSection(int section) {
		return (new Pair<String, List<Sponsor>>(titles[section], arr_sponsor_list.get(section)));
	}

	public int getCount() {
		return (arr_sponsor_list.size());
	}
}
