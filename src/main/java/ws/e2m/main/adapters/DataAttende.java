/*
 * Builds alphabetical sections of attendees and pages over the flattened result, in the same
 * section and paging shape as the abstract grouping. With sort_by "1", attendees are grouped by
 * the first letter of lastName, and with "2" by the first letter of firstName; each section is
 * sorted by that full name, ignoring case. With "3" or "4", all attendees go into one section in
 * input order. The constructor also splits each attendeeName into fName and lName.
 */
package ws.e2m.main.adapters;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import ws.e2m.main.models.Attendee;

public class DataAttende {

	String[] titles = null;
	private ArrayList<ArrayList<Attendee>> arr_exhi_list = new ArrayList<ArrayList<Attendee>>();

	/**
	 * Kept as a field so the section comparator can read the sort mode.
	 */
	private String sortBy = "";

	public DataAttende(ArrayList<Attendee> attendees_list, String sort_by){
		HashMap<String, Integer> title_attendees = new HashMap<String, Integer>();
		int att_size = attendees_list.size();
		String[] title_inital = new String[att_size];
		sortBy = sort_by;

		for(int i = 0;i< att_size;i++){
			Attendee at = attendees_list.get(i);
			// The trimmed name splits at its last space. A name without a space is kept whole as
			// the first name.
			String trimmedName = at.attendeeName.trim();
			int spaceIndex = trimmedName.lastIndexOf(' ');
			// For example, "Mary Ann Lee" gives fName "Mary Ann" and lName "Lee".
			at.fName = spaceIndex < 0 ? trimmedName : trimmedName.substring(0, spaceIndex);
			at.lName = spaceIndex < 0 ? "" : trimmedName.substring(spaceIndex + 1, trimmedName.length());
			if(sort_by.equalsIgnoreCase("1")){
				// For "1" and "2", the trimmed name must be non-empty, because substring(0, 1)
				// throws on an empty string.
				title_inital[i] = at.lastName.trim().substring(0, 1).toUpperCase();
			}else if(sort_by.equalsIgnoreCase("2")){
				title_inital[i] = at.firstName.trim().substring(0, 1).toUpperCase();
			}
			// Only the keys matter: they form the set of distinct initials, and a repeated initial
			// just overwrites the stored index.
			title_attendees.put(title_inital[i], i);
		}
		Set<String> keys = title_attendees.keySet();

		ArrayList<String> list = new ArrayList<String>(keys);
		// Initials sort in String order, so uppercase "B", "A" become "A", "B", and digits come
		// before letters.
		Collections.sort(list);
		titles = new String[list.size()];
		list.toArray(titles);

		if(sort_by.equalsIgnoreCase("3") || sort_by.equalsIgnoreCase("4")){
			arr_exhi_list.clear();
			ArrayList<Attendee> attendee = new ArrayList<Attendee>();
			attendee.addAll(attendees_list);
			arr_exhi_list.add(attendee);
		}else{
			for(String letter : list){
				ArrayList<Attendee> attende = new ArrayList<Attendee>();
				for(Attendee attended: attendees_list){
					if(sort_by.equalsIgnoreCase("1")){
						// Both sides are lowercased, so "smith" and "Smith" both fall under the
						// title "S".
						if(attended.lastName.trim().substring(0, 1).toLowerCase().trim().equals(letter.toLowerCase().trim())){
							attende.add(attended);
						}
					}else{
						if(attended.firstName.trim().substring(0, 1).toLowerCase().trim().equals(letter.toLowerCase().trim())){
							attende.add(attended);
						}
					}
				}
				if(!attende.isEmpty()){
					// The add follows the sort inside the try, so if sorting throws, that letter's
					// section is left out.
					try{
						// For example, first names "Ann" and "al" compare as "ANN" and "AL", so
						// "al" comes first.
						Collections.sort(attende,new Comparator<Attendee>() {
							@Override
							public int compare(Attendee attende1, Attendee attende2) {
								if(sortBy.equalsIgnoreCase("1"))
									return attende1.lastName.toUpperCase().compareToIgnoreCase(attende2.lastName.toUpperCase());
								else
									return attende1.firstName.toUpperCase().compareToIgnoreCase(attende2.firstName.toUpperCase());
							}
						});
						arr_exhi_list.add(attende);
					}catch(Exception e){ }
				}
			}
		}
	}

	public List<Pair<String, List<Attendee>>> getAllData() {
		List<Pair<String,List<Attendee>>> sections = new ArrayList<>();
		for (int index = 0; index < getCount(); index++) {
			sections.add(getOneSection(index));
		}
		return sections;
	}

	public List<Attendee> getFlattenedData() {
		List<Attendee> flattenedData = new ArrayList<>();
		for (int index = 0; index < getCount(); index++) {
			flattenedData.addAll(getOneSection(index).second);
		}
		return flattenedData;
	}

	/**
	 * Uses the same five-row paging as the abstract grouping, with page 1 or more. For example,
	 * with 7 rows, page 2 returns rows 5 and 6 with false after a two-second block.
	 */
	public Pair<Boolean, List<Attendee>> getRows(int page) {
		List<Attendee> data = getFlattenedData();
		int rpp = 5;
		int numOfComparisons = rpp;
		int start = 0;
		int end;

		if (page == 1) {
			// Page 1 is at most five rows.
			return new Pair<>((rpp < data.size()), data.subList(start, Math.min(rpp, data.size())));
		} else {
			android.os.SystemClock.sleep(2000);
			end = page * numOfComparisons;
			start = (page - 1) * numOfComparisons;
			return new Pair<>((end < data.size()), data.subList(start, Math.min(end, data.size())));
		}
	}

	public Pair<String, List<Attendee>> getOneSection(int index) {
		return new Pair<>(titles[index], arr_exhi_list.get(index));
	}

	public int getCount() {
		return arr_exhi_list.size();
	}

}
