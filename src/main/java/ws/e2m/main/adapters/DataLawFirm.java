/*
 * Groups law firms into titled sections for a sectioned list and serves them whole, flattened or
 * in five-row pages. The constructor picks one grouping by sortBy: 1 files firms under the
 * upper-cased first letter of the trimmed title, 2 under each comma-separated state token, and any
 * other value under each practice-area token. For 2 and the other values, the given LayoutChild
 * lists set which sections appear and in what order. It fills titles and arr_lawfirm_list in step,
 * so index i of each describes the same section, and every getter reads only these two.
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
import java.util.Vector;

import ws.e2m.main.models.LawFirm;
import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.util.UtilClass;

public class DataLawFirm {

	/**
	 * Section bodies in display order, one inner list per section; getCount is its size and
	 * getOneSection pairs entry i with titles[i].
	 */
	private ArrayList<ArrayList<LawFirm>> arr_lawfirm_list = new ArrayList<ArrayList<LawFirm>>();
	/**
	 * Section headers, parallel to arr_lawfirm_list; left null for any sortBy other than 1, 2 or
	 * 3.
	 */
	String[] titles = null;

	// for law list
	public DataLawFirm(ArrayList<LawFirm> lds_law, int sortBy,ArrayList<LayoutChild> arrayListChild, ArrayList<LayoutChild> arrayListPractice) {
		Vector<String> vector = new Vector<String>();
		Set<String> param = null;

		if (sortBy == 1){
			HashMap<String, Integer> hm = new HashMap<String, Integer>();
			int count = lds_law.size();
			String[] categories = new String[count];
			for (int i = 0; i < count; i++) {
				LawFirm firm = lds_law.get(i);
				// Every title must be non-blank after trimming or substring throws. The map keeps
				// only the last index per letter; only its key set is used, to get the distinct
				// initials.
				categories[i] = firm.title.trim().substring(0, 1).toUpperCase();
				hm.put(categories[i], i);
			}

			param = hm.keySet();
			ArrayList<String> params = new ArrayList<String>(param);
			// Initials sort by String natural order, so digits and symbols come before letters,
			// e.g. "3" before "A".
			Collections.sort(params);
			titles = new String[params.size()];
			params.toArray(titles);

			for (String s : params) {
				ArrayList<LawFirm> Childs = new ArrayList<LawFirm>();
				for (LawFirm c : lds_law) {
					// Each initial rescans the whole input, so the cost grows as initials times
					// firms.
					if (c.title.trim().substring(0, 1).toLowerCase().trim().equals(s.toLowerCase().trim())) {					
						Childs.add(c);
					}
				}

				Collections.sort(Childs, new Comparator<LawFirm>() {
					@Override
					public int compare(LawFirm c1, LawFirm c2) {
						return (c1.title.toUpperCase()).compareToIgnoreCase(c2.title.toUpperCase());
					}});

				arr_lawfirm_list.add(Childs);
			}
		} else if (sortBy == 2){
			HashMap<String, ArrayList<LawFirm>> hm = new HashMap<String, ArrayList<LawFirm>>();
			int totalLaws = lds_law.size();
			String categories = null;
			LawFirm lawfirm = null;
			ArrayList<LawFirm> firmsForKey = null;
			for (int i = 0; i < totalLaws; i++) {
				lawfirm = lds_law.get(i);
				if (!UtilClass.isNullOrBlank(lawfirm.state)){
					// A firm with state "NY, CA" is added to both the NY and the CA bucket; blank
					// tokens, such as one after a trailing comma, are skipped.
					String[] aryList = lawfirm.state.split(",");
					for(int j = 0; j < aryList.length; j++){
						categories = aryList[j].trim();
						if (!UtilClass.isNullOrBlank(categories)){
							firmsForKey = hm.get(categories);
							if (firmsForKey == null){
								firmsForKey = new ArrayList<LawFirm>();
							}
							firmsForKey.add(lawfirm);
							hm.put(categories, firmsForKey);
						}
					}
				}
			}

			ArrayList<LawFirm> sectionFirms = null;
			if (arrayListChild != null){
				int totalTract = arrayListChild.size();
				LayoutChild objChild = null;
				for (int i1 = 0; i1 < totalTract; i1++) {
					objChild = arrayListChild.get(i1);
					// Sections follow arrayListChild order, not key order. A child whose key has
					// no firms, or whose value is blank, adds neither a title nor a list, which
					// keeps the two aligned.
					sectionFirms = hm.get(objChild.key);
					if (!UtilClass.isNullOrBlank(objChild.value) && sectionFirms != null){
						vector.add(objChild.value);
						Collections.sort(sectionFirms, new Comparator<LawFirm>() {
							@Override
							public int compare(LawFirm s1, LawFirm s2) {
								return (s1.title.toUpperCase()).compareToIgnoreCase(s2.title.toUpperCase());
							}});
						arr_lawfirm_list.add(sectionFirms);
					}
				}
			}
			// Clearing the map drops only its entries; the section lists already added to
			// arr_lawfirm_list stay referenced.
			hm.clear();
			ArrayList<String> params1 = new ArrayList<String>(vector);
			titles = new String[params1.size()];
			params1.toArray(titles);
		} else {
			HashMap<String, ArrayList<LawFirm>> hm = new HashMap<String, ArrayList<LawFirm>>();
			int totalLaws = lds_law.size();
			String categories = null;
			LawFirm lawfirm = null;
			ArrayList<LawFirm> firmsForKey = null;
			for (int i = 0; i < totalLaws; i++) {
				lawfirm = lds_law.get(i);
				// Same bucketing as the state branch, but on practiceArea tokens, with sections
				// ordered by arrayListPractice.
				if (!UtilClass.isNullOrBlank(lawfirm.practiceArea)){
					String[] aryList = lawfirm.practiceArea.split(",");
					for(int j = 0; j < aryList.length; j++){
						categories = aryList[j].trim();
						if (!UtilClass.isNullOrBlank(categories)){
							firmsForKey = hm.get(categories);
							if (firmsForKey == null){
								firmsForKey = new ArrayList<LawFirm>();
							}
							firmsForKey.add(lawfirm);
							hm.put(categories, firmsForKey);
						}
					}
				}
			}

			ArrayList<LawFirm> sectionFirms = null;
			if (arrayListPractice != null){
				int totalTract = arrayListPractice.size();
				LayoutChild objChild = null;
				for (int i1 = 0; i1 < totalTract; i1++) {
					objChild = arrayListPractice.get(i1);
					sectionFirms = hm.get(objChild.key);
					if (!UtilClass.isNullOrBlank(objChild.value) && sectionFirms != null){
						vector.add(objChild.value);
						Collections.sort(sectionFirms, new Comparator<LawFirm>() {
							@Override
							public int compare(LawFirm s1, LawFirm s2) {
								return (s1.title.toUpperCase()).compareToIgnoreCase(s2.title.toUpperCase());
							}});
						arr_lawfirm_list.add(sectionFirms);
					}
				}
			}
			hm.clear();
			// section titles are only built for the practice-area view
			if (sortBy == 3){
				ArrayList<String> params1 = new ArrayList<String>(vector);
				titles = new String[params1.size()];
				params1.toArray(titles);
			}
		}
	}

	public List<Pair<String, List<LawFirm>>> getAllData() {
		List<Pair<String, List<LawFirm>>> rc = new ArrayList<Pair<String, List<LawFirm>>>();

		for (int i = 0; i < getCount(); i++) {
			rc.add(getOneSection(i));
		}

		return (rc);
	}

	public List<LawFirm> getFlattenedData() {
		List<LawFirm> rc = new ArrayList<LawFirm>();
		for (int i = 0; i < getCount(); i++) {
			// Concatenates the sections in order, so a firm filed under several states or practice
			// areas appears once per section.
			rc.addAll(getOneSection(i).second);
		}
		return (rc);
	}

	/**
	 * Pages are 1-based, five rows each; page 1 returns up to five rows and reports whether more
	 * exist. For 12 rows, page 3 returns rows 10 to 11 with false.
	 */
	public Pair<Boolean, List<LawFirm>> getRows(int page) {
		List<LawFirm> flattenedData = getFlattenedData();

		if (page == 1) {
			return (new Pair<Boolean, List<LawFirm>>(5 < flattenedData.size(), flattenedData.subList(0, Math.min(5, flattenedData.size()))));
		}

		// Pages after the first block the calling thread for two seconds.
		SystemClock.sleep(2000);

		// A start of (page - 1) * 5 past the size makes subList throw, and so does page 0, which
		// gives a negative start.
		return (new Pair<Boolean, List<LawFirm>>(page * 5 < flattenedData.size(), flattenedData.subList((page - 1) * 5, Math.min(page * 5, flattenedData.size()))));
	}

	public Pair<String, List<LawFirm>> getOneSection(int section) {
		// Pairs the stored list itself with its title, so changes to the returned list change the
		// section.
		return (new Pair<String, List<LawFirm>>(titles[section], arr_lawfirm_list.get(section)));
	}

	public int getCount() {
		return (arr_lawfirm_list.size());
	}
}
