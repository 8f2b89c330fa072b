/*
 * Builds titled sponsor sections in one of two ways chosen by sortBy. With 1, sponsors are
 * bucketed by each comma-separated sponsortype token. The category list, sorted in place by
 * numeric Displayorder, decides which sections appear, their titles and their order, and each
 * section is sorted by DisplayOrderInCategory and stamped with a typeName. With 2, sponsors are
 * grouped by the upper-cased first letter of their name, with the letters sorted and the names
 * ordered within each letter. Any other sortBy builds no sections.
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

import ws.e2m.main.models.LayoutChildSponsor;
import ws.e2m.main.models.Sponsor;
import ws.e2m.main.util.UtilClass;

public class DataSponsor_new {

	private ArrayList<ArrayList<Sponsor>> arr_sponser_list = new ArrayList<ArrayList<Sponsor>>();
	String[] titles = null;
	/**
	 * Sorted section initials, set only when sortBy is 2.
	 */
	ArrayList<String> sectionList;
	
	public DataSponsor_new(ArrayList<Sponsor> lds_sponsor, int sortBy,ArrayList<LayoutChildSponsor> arrayListChild) {
		if (sortBy == 1){
			HashMap<String, ArrayList<Sponsor>> hm = new HashMap<String, ArrayList<Sponsor>>();
			Vector<String> vector = new Vector<String>();
			
			int totalSponser = lds_sponsor.size();
			String categories = null;
			Sponsor spCat = null;
			ArrayList<Sponsor> sponsorsForType = null;
			for (int i = 0; i < totalSponser; i++) {
				spCat = lds_sponsor.get(i);
				// A sponsortype of "1, 4" puts the sponsor in both buckets; blank tokens are
				// skipped.
				if (!UtilClass.isNullOrBlank(spCat.sponsortype)){
					String[] aryList = spCat.sponsortype.split(",");
					for(int j = 0; j < aryList.length; j++){
						categories = aryList[j].trim();
						if (!UtilClass.isNullOrBlank(categories)){
							sponsorsForType = hm.get(categories);
							if (sponsorsForType == null){
								sponsorsForType = new ArrayList<Sponsor>();
							}
							sponsorsForType.add(spCat);
							hm.put(categories, sponsorsForType);
						}
					}
				}
			}
			
			ArrayList<Sponsor> sponserTrack = null;
			if (arrayListChild != null && !arrayListChild.isEmpty()){
				// Sorts the caller's list itself, so the caller sees the new order. Every
				// Displayorder must parse as an int or the sort throws.
				Collections.sort(arrayListChild, new Comparator<LayoutChildSponsor>() {
					@Override
					public int compare(LayoutChildSponsor s1, LayoutChildSponsor s2)
					{
						int s1Index = Integer.parseInt(s1.Displayorder);
		                int s2Index = Integer.parseInt(s2.Displayorder);
		                
		                if (s1Index < s2Index)
		            	    return (-1);
		            	
		                if (s1Index == s2Index)
		            	    return (0);
		            	
		                return (1);
					}
				});
			}
			
			if (arrayListChild != null){
				int totalTract = arrayListChild.size();
				LayoutChildSponsor objChild = null;
				for (int i1 = 0; i1 < totalTract; i1++) {
					objChild = arrayListChild.get(i1);
					// A category whose key has no sponsors, or whose value is blank, adds neither
					// a title nor a section, which keeps titles and arr_sponser_list aligned.
					sponserTrack = hm.get(objChild.key);
					if (!UtilClass.isNullOrBlank(objChild.value) && sponserTrack != null){
						vector.add(objChild.value);
						Collections.sort(sponserTrack, new Comparator<Sponsor>() {
							@Override
							public int compare(Sponsor s1, Sponsor s2)
							{
								// Every DisplayOrderInCategory in the bucket must parse as an int
								// or the sort throws.
								int s1Index = Integer.parseInt(s1.DisplayOrderInCategory);
				                int s2Index = Integer.parseInt(s2.DisplayOrderInCategory);
				                
				                if (s1Index < s2Index)
				            	    return (-1);
				            	
				                if (s1Index == s2Index)
				            	    return (0);
				            	
				                return (1);
							}
						});
						
						// When isPrivate is "false" in any case, the category's display name is
						// stamped as typeName; any other value stamps an empty string.
						if (objChild.isPrivate.equalsIgnoreCase("false")){
							arr_sponser_list.add(getSponserWithType(sponserTrack, objChild.value));
						} else
							arr_sponser_list.add(getSponserWithType(sponserTrack, ""));
					}
				}
			}
			
			hm.clear();

			ArrayList<String> params1 = new ArrayList<String>(vector);
			titles = new String[params1.size()];
			params1.toArray(titles);
		} else if (sortBy == 2){
			Set<String> param = new HashSet<String>();

			HashMap<String, Integer> hm = new HashMap<String, Integer>();

			int count = lds_sponsor.size();
			String[] categories = new String[count];
			for (int i = 0; i < count; i++) {
				Sponsor spCat = lds_sponsor.get(i);
				// Names must be non-blank after trimming or substring throws; only the map's keys
				// are used, giving the distinct initials.
				categories[i] = spCat.sponsorname.trim().substring(0, 1).toUpperCase();
				hm.put(categories[i], i);
			}

			param = hm.keySet();
			sectionList = new ArrayList<String>(param);
			Collections.sort(sectionList);
			titles = new String[sectionList.size()];
			sectionList.toArray(titles);
			// A fresh list replaces the field's initial one; both start empty.
			arr_sponser_list = new ArrayList<ArrayList<Sponsor>>();
			
			for (String s : sectionList) {
				ArrayList<Sponsor> sponser_child = new ArrayList<Sponsor>();
				for (Sponsor c : lds_sponsor) {
					if (c.sponsorname.trim().substring(0, 1).toLowerCase().trim().equals(s.toLowerCase().trim())) {
						sponser_child.add(c);
					}
				}
				Collections.sort(sponser_child, new Comparator<Sponsor>() {
					@Override
					public int compare(Sponsor s1, Sponsor s2) {
						return (s1.sponsorname.toUpperCase()).compareToIgnoreCase(s2.sponsorname.toUpperCase());
					}});
				arr_sponser_list.add(sponser_child);
			}
		}
	}
	
	/**
	 * Sets typeName on each sponsor object in place and returns a new list of the same objects. A
	 * sponsor filed under several categories keeps the typeName of the last one processed. Null or
	 * empty input gives an empty list.
	 */
	private ArrayList<Sponsor> getSponserWithType(ArrayList<Sponsor> lds_sponsor, String sponserTypeName){
		ArrayList<Sponsor> arrayListSponserWithTypeName = new ArrayList<Sponsor>();
		if (lds_sponsor != null && !lds_sponsor.isEmpty()){
			for(Sponsor lj : lds_sponsor){
				lj.typeName = sponserTypeName;

				arrayListSponserWithTypeName.add(lj);
			}
		}
		return arrayListSponserWithTypeName;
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

		SystemClock.sleep(2000);
		// Pages after the first block the calling thread for two seconds. With 12 sponsors, page 2
		// returns rows 5 to 9 and reports true, since 10 < 12.
		return (new Pair<Boolean, List<Sponsor>>(page * 5 < flattenedData.size(), flattenedData.subList((page - 1) * 5, Math.min(page * 5, flattenedData.size()))));
	}

	public Pair<String, List<Sponsor>> getOneSection(int section) {
		return (new Pair<String, List<Sponsor>>(titles[section], arr_sponser_list.get(section)));
	}

	public int getCount() {
		return (arr_sponser_list.size());
	}
}
