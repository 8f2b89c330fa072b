/*
 * Builds sectioned exhibitor lists in one of two ways, chosen by sortby_order. In mode 1 an
 * exhibitor goes into one section per comma-separated type ID, and the layout entries decide which
 * types appear, their titles and their order. Each section holds copies of the exhibitors, tagged
 * with the section title, and sorted by display order. In mode 2 the sections are the sorted first
 * letters of the exhibitor names. The accessors read the parallel titles and arr_exhibitor_list,
 * and they page through the flattened rows five at a time.
 */
package ws.e2m.main.adapters;

import android.os.SystemClock;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import ws.e2m.main.models.Exhibitor;
import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.util.UtilClass;

public class DataExhibitor {

	/**
	 * Section headers; index i matches arr_exhibitor_list index i. For any sortby_order other than
	 * 1 or 2 it stays null while the list stays empty.
	 */
	String[] titles = null;


	private ArrayList<ArrayList<Exhibitor>> arr_exhibitor_list = new ArrayList<ArrayList<Exhibitor>>();

	/**
	 * Set only in mode 2, where it holds the sorted initial letters.
	 */
	ArrayList<String> sectionList = null;

	public DataExhibitor(ArrayList<Exhibitor> list_of_exhibitor,
			int sortby_order, ArrayList<LayoutChild> appLayoutData) {
		if (sortby_order == 1) {
			HashMap<String, ArrayList<Exhibitor>> hashmap_list_of_exhibitor = new HashMap<String, ArrayList<Exhibitor>>();

			Vector<String> arr_titles = new Vector<String>();
			int size = list_of_exhibitor.size();

			for (int i = 0; i < size; i++) {

				Exhibitor eresObject = list_of_exhibitor.get(i);
				if (!UtilClass.isNullOrBlank(eresObject.exhibitorType)) {
					// An exhibitor listing several type IDs is added to the list of each, so it
					// can show up in several sections.
					String[] type_ids = eresObject.exhibitorType.split(",");
					String key = "";
					for (int j = 0; j < type_ids.length; ++j) {
						key = type_ids[j].trim();
						if (!UtilClass.isNullOrBlank(key)) {
							ArrayList<Exhibitor> exhibitorlist = hashmap_list_of_exhibitor
									.get(key);
							if (exhibitorlist == null) {
								exhibitorlist = new ArrayList<Exhibitor>();
							}
							exhibitorlist.add(eresObject);

							hashmap_list_of_exhibitor.put(key, exhibitorlist);
						}
					}
				}
			}

			String key = "";

			// Layout entries map a type ID (key) to a section title (value); a null layout list
			// gives no sections.
			int count = ((appLayoutData == null) ? 0 : appLayoutData.size());
			ArrayList<Exhibitor> exhibitorlist = null;
			LayoutChild lcObj = null;
			for (int i = 0; i < count; i++) {
				lcObj = appLayoutData.get(i);
				key = lcObj.key;
				exhibitorlist = hashmap_list_of_exhibitor.get(key);

				// A type with no exhibitors or a layout entry with a blank title produces no
				// section.
				if (!UtilClass.isNullOrBlank(lcObj.value) && exhibitorlist != null) {
					// Only the exact text "false", in any case, counts as public; any other value
					// takes the private branch.
					if (lcObj.isPrivate.equalsIgnoreCase("false")) {
						arr_exhibitor_list.add(getExhibitorwithType(exhibitorlist, lcObj.value));
						arr_titles.add(lcObj.value);
					} else {
						// Private sections are inserted at the front of both structures at once,
						// keeping them aligned; with entries A public, B private, C private in
						// that order, the result is C, B, A. Their copies get an empty typeName.
						arr_titles.insertElementAt(lcObj.value, 0);
						arr_exhibitor_list.add(0, getExhibitorwithType(
								exhibitorlist, ""));
					}
				}
			}

			hashmap_list_of_exhibitor.clear();

			ArrayList<String> list_of_categories = new ArrayList<String>(
					arr_titles);
			titles = new String[list_of_categories.size()];
			list_of_categories.toArray(titles);


		} else 	if (sortby_order == 2) {
			
			// Mode 2 makes one section per distinct uppercased first letter of the trimmed
			// exhibitor name.
			HashSet<String> setsections = new HashSet<String>();
			HashMap<String, Integer> hashmap_data = new HashMap<String, Integer>();

			int size = list_of_exhibitor.size();
			String[] data_names = new String[size];
			Exhibitor eresObject = null;
			for (int i = 0; i < size; i++) {
				eresObject = list_of_exhibitor.get(i);
				// An exhibitor name that is empty after trimming makes substring throw
				// StringIndexOutOfBoundsException.
				data_names[i] = eresObject.exhibitorName.trim().substring(0, 1)
						.toUpperCase();
				// Only the key set of this map is used, as a way to drop duplicate letters.
				hashmap_data.put(data_names[i], i);
			}
			Set<String> tempsection = hashmap_data.keySet();
			sectionList = new ArrayList<String>(tempsection);

			// Natural String order, so digits and symbols that come before 'A' in character code
			// order sort ahead of letters.
			Collections.sort(sectionList);

			titles = new String[sectionList.size()];
			sectionList.toArray(titles);

			arr_exhibitor_list = new ArrayList<ArrayList<Exhibitor>>();
			String val = "";
			ArrayList<Exhibitor> datalist = null;
			for (String value : sectionList) {
				datalist = new ArrayList<Exhibitor>();
				// Each section scans the whole input again, so exhibitors within a letter keep
				// their input order; this is O(sections × exhibitors).
				for (Exhibitor exObj : list_of_exhibitor) {
					val = exObj.exhibitorName.trim().substring(0, 1)
							.toLowerCase().trim();
					if (val.equals(value.toLowerCase().trim())) {
						datalist.add(exObj);
					}
				}
				arr_exhibitor_list.add(datalist);
			}
		}
	}

	public List<Pair<String, List<Exhibitor>>> getAllData() {
		List<Pair<String, List<Exhibitor>>> all_data = new ArrayList<Pair<String, List<Exhibitor>>>();
		for (int i = 0; i < getCount(); i++) {
			all_data.add(getOneSection(i));
		}

		return all_data;
	}

	public List<Exhibitor> getFlattenedData() {
		List<Exhibitor> all_data = new ArrayList<Exhibitor>();
		for (int i = 0; i < getCount(); i++) {
			all_data.addAll(getOneSection(i).second);
		}

		return all_data;
	}

	public Pair<Boolean, List<Exhibitor>> getRows(int part) {
		List<Exhibitor> all_data = getFlattenedData();
		Boolean hasMore = false;

		// Page 1 returns at most five exhibitors.
		if (part == 1) {
			return new Pair<Boolean, List<Exhibitor>>(5 < all_data.size(),
					all_data.subList(0, Math.min(5, all_data.size())));
		} else {
			// Pages after the first block the calling thread for two seconds; with 7 rows, part 2
			// returns subList(5, 7) and hasMore = 10 < 7 = false.
			SystemClock.sleep(2000);

			hasMore = part * 5 < all_data.size() ? true : false;

			return new Pair<Boolean, List<Exhibitor>>(
					hasMore,
					all_data.subList((part - 1) * 5,
							Math.min(part * 5, all_data.size())));
		}
	}

	/** Get the section title together with the exhibitors of that section */
	public Pair<String, List<Exhibitor>> getOneSection(int index) {
		return new Pair<String, List<Exhibitor>>(titles[index],
				arr_exhibitor_list.get(index));

	}
	
	/**
	 * Copies each exhibitor field by field so that the same exhibitor can carry a different
	 * typeName in every section it belongs to, without changing the caller's objects. Fields not
	 * listed here are not copied.
	 */
	private ArrayList<Exhibitor> getExhibitorwithType(
			ArrayList<Exhibitor> exhibitorlist, String value) {
		ArrayList<Exhibitor>listofexhibitor = new  ArrayList<Exhibitor>();
		
		if (exhibitorlist != null && !exhibitorlist.isEmpty()) {
			for (Exhibitor model : exhibitorlist) {
				Exhibitor objres = new Exhibitor();
				objres.address = model.address;
				objres.boothNo = model.boothNo;
				objres.city = model.city;
				objres.contactNo = model.contactNo;
				objres.details = model.details;
				objres.displayOrder = model.displayOrder;
				objres.emailID = model.emailID;
				objres.eventID = model.eventID;
				objres.exhibitorName = model.exhibitorName;
				objres.exhibitorType = model.exhibitorType;
				objres.facebook = model.facebook;
				objres.firstName = model.firstName;
				objres.instanceId = model.instanceId;
				objres.isInBooth = model.isInBooth;
				objres.lastName = model.lastName;
				objres.linkedIn = model.linkedIn;
				objres.logo = model.logo;
				objres.product = model.product;
				objres.state = model.state;
				objres.twitter = model.twitter;
				objres.typeName = value;
				objres.UploadedImages = model.UploadedImages;
				objres.website = model.website;
				objres.zip = model.zip;
				listofexhibitor.add(objres);
				
				
			}
			
		}
		
		if (!listofexhibitor.isEmpty()) {
			Collections.sort(listofexhibitor, new Comparator<Exhibitor>() {
				@Override
				public int compare(final Exhibitor o1, final Exhibitor o2) {
					// displayOrder must hold an integer or parseInt throws NumberFormatException;
					// Collections.sort is stable, so equal orders keep their grouping order.
					int index1= Integer.parseInt(o1.displayOrder);
					int	index2 = Integer.parseInt(o2.displayOrder);
					
					if(index1<index2)
					{
						return -1;
					}
					else if (index1==index2)
					{
						return 0;
					}
					return 1;
				}
			});
		}
		
		return listofexhibitor;
	}
	
	/**
	 * Get total number of sections.
	 */
	public int getCount() {
		return arr_exhibitor_list.size();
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
