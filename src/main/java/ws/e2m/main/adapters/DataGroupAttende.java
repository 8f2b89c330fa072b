/*
 * Groups attendees into sections by the group IDs they list, with the order and titles of the
 * sections taken from listGroupChild. Within a section, attendees are sorted by last name when
 * sortBy is "1" and by first name otherwise. The constructor fills the parallel titles and
 * arr_attendee_list, which the section, flattening and paging accessors read. Attendee objects are
 * not copied but tagged in place with the group name.
 */
package ws.e2m.main.adapters;

import android.os.SystemClock;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.GroupAttendee;
import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.util.UtilClass;

/**
 * Groups attendees into sections by their group IDs, using the given list of groups for the section titles.
 */
public class DataGroupAttende {

	String[] titles = null;

	private ArrayList<ArrayList<Attendee>> arr_attendee_list = new ArrayList<ArrayList<Attendee>>();
	/**
	 * Read by the comparator in getAttendeewithType, so it must be set before grouping starts.
	 */
	String  sortBy="";
	ArrayList<String> sectionList = null;
	public DataGroupAttende(ArrayList<Attendee> list_of_attendee, int sortby_order, ArrayList<GroupAttendee> listGroupChild, String sortBy)
	{

		HashMap<String, ArrayList<Attendee>> hashmap_list_of_attendee = new HashMap<String, ArrayList<Attendee>>();

		Vector<String> arr_titles = new Vector<String>();
		int size = list_of_attendee.size();
		this.sortBy=sortBy;
		for (int i = 0; i < size; i++) {

			Attendee atresObject = list_of_attendee.get(i);
			if (!UtilClass.isNullOrBlank(atresObject.groupId)) {
				// The regex also removes the spaces around each comma, so "a , b" gives "a" and
				// "b"; an attendee then joins every listed group.
				List<String> type_ids =  Arrays.asList(atresObject.groupId.trim().split("\\s*,\\s*"));
				String key = "";
				for (int j = 0; j < type_ids.size(); ++j) {
					key = type_ids.get(j).trim();

					if (!UtilClass.isNullOrBlank(key)) {
						ArrayList<Attendee> exhibitorlist = hashmap_list_of_attendee
								.get(key);
						if (exhibitorlist == null) {
							exhibitorlist = new ArrayList<Attendee>();
						}
						exhibitorlist.add(atresObject);

						hashmap_list_of_attendee.put(key, exhibitorlist);
					}
				}
			}
		}

		String key = "";

		int count = ((listGroupChild == null) ? 0 : listGroupChild.size());
		ArrayList<Attendee> atteedList = null;
		GroupAttendee lcObj = null;

		// Sections follow the order of listGroupChild; a group with a blank ID or with no
		// attendees gets no section and no title, which keeps both structures aligned.
		for (int i = 0; i < count; i++) {
			lcObj = listGroupChild.get(i);
			key = lcObj.groupID;
			atteedList = hashmap_list_of_attendee.get(key);

			if (!UtilClass.isNullOrBlank(lcObj.groupID) && atteedList != null) {

					arr_attendee_list.add(getAttendeewithType(atteedList, lcObj.groupName));
					arr_titles.add(lcObj.groupName);

			}
		}

		// Clearing the local map leaves the section lists intact, since arr_attendee_list holds
		// them.
		hashmap_list_of_attendee.clear();

		ArrayList<String> list_of_categories = new ArrayList<String>(
				arr_titles);
		titles = new String[list_of_categories.size()];
		list_of_categories.toArray(titles);


	}


	public List<Pair<String, List<Attendee>>> getAllData() {
		List<Pair<String, List<Attendee>>> all_data = new ArrayList<Pair<String, List<Attendee>>>();
		for (int i = 0; i < getCount(); i++) {
			all_data.add(getOneSection(i));
		}

		return all_data;
	}



	public List<Attendee> getFlattenedData() {
		List<Attendee> all_data = new ArrayList<Attendee>();
		for (int i = 0; i < getCount(); i++) {
			all_data.addAll(getOneSection(i).second);
		}

		return all_data;
	}

	/** Get a page of five rows and whether more rows follow */
	public Pair<Boolean, List<Attendee>> getRows(int part) {
		List<Attendee> all_data = getFlattenedData();
		boolean hasMore = false;

		// part counts from 1, and each page covers five rows of the flattened list.
		if (part == 1) {
			// Page 1 returns up to five attendees.
			hasMore = 5 < all_data.size();
			return new Pair<Boolean, List<Attendee>>(hasMore,all_data.subList(0, Math.min(5, all_data.size())));
		} else {
			// Later pages block the calling thread for two seconds; with 11 rows, part 3 returns
			// subList(10, 11) with hasMore = 15 < 11 = false, and a part past the last page makes
			// subList throw.
			SystemClock.sleep(2000);
			hasMore = part * 5 < all_data.size() ? true : false;

			return new Pair<Boolean, List<Attendee>>(
					hasMore,
					all_data.subList((part - 1) * 5,Math.min(part * 5, all_data.size())));
		}
	}

	/** Get the section title together with the attendees of that section */
	public Pair<String, List<Attendee>> getOneSection(int index) {
		// index must lie in 0..getCount()-1.
		return new Pair<String, List<Attendee>>(titles[index],arr_attendee_list.get(index));
	}

	/**
	 * Sets the group name on each attendee and sorts them by last or first name.
	 * @param exhibitorlist
	 * @param value
	 * @return sorted attendees of the group
	 */
	private ArrayList<Attendee> getAttendeewithType(ArrayList<Attendee> exhibitorlist, String value) {
		ArrayList<Attendee>listofexhibitor = new  ArrayList<Attendee>();

		if (exhibitorlist != null && !exhibitorlist.isEmpty()) {
			for (Attendee model : exhibitorlist) {
				// The caller's own Attendee objects are changed; an attendee in several groups is
				// one shared object, so its groupName is whatever the group handled last wrote.
				model.groupName = value;
				listofexhibitor.add(model);
			}
		}

		if (!listofexhibitor.isEmpty()) {
			Collections.sort(listofexhibitor, new Comparator<Attendee>() {
				@Override
				public int compare(final Attendee o1, final Attendee o2) {

					// Only the exact text "1", in any case, selects last name; both names must be
					// non-null. Upper-casing before a case-insensitive comparison does not change
					// the result.
					if(sortBy.equalsIgnoreCase("1")){
						return o1.lastName.toUpperCase().compareToIgnoreCase(o2.lastName.toUpperCase());
					}
					else {
						return o1.firstName.toUpperCase().compareToIgnoreCase(o2.firstName.toUpperCase());
					}

				}
			});
		}

		return listofexhibitor;
	}

	/** Get total number of sections. It is the header count in detail */
	public int getCount() {
		return arr_attendee_list.size();
	}

	/**
	 * Returns the value of the first layout entry whose key matches name case-insensitively, or
	 * null when the list is null, empty or has no match.
	 */
	private String getCategory(String name, ArrayList<LayoutChild> listchild) {
		if (listchild == null || listchild.isEmpty()) {
			return null;
		}
		for (LayoutChild child : listchild) {
			if (child != null && child.key.equalsIgnoreCase(name)) {
				return child.value;
			}
		}
		return null;
	}
}
