/*
 * Groups abstracts into titled sections for a sectioned list and pages over the flattened result.
 * The constructor does the grouping once. Only layout mode 1 builds sections; any other value
 * leaves titles and the section list empty, so getCount returns 0. titles and arr_exhi_list run in
 * parallel: entry i of each is added in the same step, and getOneSection pairs them by index.
 */
package ws.e2m.main.adapters;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import ws.e2m.main.models.AbstractBean;
import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.util.UtilClass;

public class DataAbstractor {
	String[] titles = null;

	private ArrayList<ArrayList<AbstractBean>> arr_exhi_list = new ArrayList<>();

	public DataAbstractor(ArrayList<AbstractBean> abstract_list, int appAbstractLayout, final ArrayList<LayoutChild> filterCategories, ArrayList<LayoutChild> filterChilds){
		Vector<String> vec_title = new Vector<>();
		Vector<String> vec_exhi_list = new Vector<String>();
		Set<String> title_inital = new HashSet<String>();
		if(appAbstractLayout == 1) {
			HashMap<String, ArrayList<AbstractBean>> mapCatToAbstracts = new HashMap<String, ArrayList<AbstractBean>>();
			int listSize = abstract_list.size();
			for(int i=0;i<listSize;i++) {
				AbstractBean abs = abstract_list.get(i);
				if(!UtilClass.isNullOrBlank(abs.CategoryName)){
					// CategoryName holds comma-separated names. For example, "A, B" files the same
					// abstract under both "A" and "B", so it appears in two sections.
					String[] cats = abs.CategoryName.split(",");
					for(int k=0;k<cats.length;k++){
						String catName = cats[k].trim();
						if(!UtilClass.isNullOrBlank(catName)) {
							ArrayList<AbstractBean> categorizedAbstracts = mapCatToAbstracts.get(catName);
							if (categorizedAbstracts == null) {
								categorizedAbstracts = new ArrayList<>();
							}
							categorizedAbstracts.add(abs);
							mapCatToAbstracts.put(catName, categorizedAbstracts);
						}
					}
				}
			}
			// Section order and titles come from filterCategories. key must equal a trimmed
			// category name, and value becomes the title. An entry with a blank value or no
			// matching abstracts produces no section, and a null filter list produces no sections
			// at all.
			if(filterCategories!=null) {
				int filterSize = filterCategories.size();
				for(int i=0;i<filterSize;i++) {
					LayoutChild categoryParent = filterCategories.get(i);
					ArrayList<AbstractBean> categorizedAbstracts = mapCatToAbstracts.get(categoryParent.key);
					if(!UtilClass.isNullOrBlank(categoryParent.value) && categorizedAbstracts != null) {
						vec_title.add(categoryParent.value);
						// Compares whole CategoryName strings ignoring case. Because the sort is
						// stable, abstracts with equal strings keep their input order.
						Collections.sort(categorizedAbstracts,new Comparator<AbstractBean>() {
							@Override
							public int compare(AbstractBean abstBean1, AbstractBean abstBean2) {
								return abstBean1.CategoryName.toUpperCase().compareToIgnoreCase(abstBean2.CategoryName.toUpperCase());
							}
						});
						arr_exhi_list.add(categorizedAbstracts);
					}
				}
			}
			mapCatToAbstracts.clear();
		}
		title_inital.clear();
		ArrayList<String> list = new ArrayList<String>(vec_title);
		titles = new String[list.size()];
		list.toArray(titles);
		vec_exhi_list.removeAllElements();
	}

	public List<Pair<String, List<AbstractBean>>> getAllData() {
		List<Pair<String,List<AbstractBean>>> sections = new ArrayList<>();
		for (int index = 0; index < getCount(); index++) {
			sections.add(getOneSection(index));
		}
		return sections;
	}

	public List<AbstractBean> getFlattenedData() {
		List<AbstractBean> flattenedData = new ArrayList<>();
		for (int index = 0; index < getCount(); index++) {
			flattenedData.addAll(getOneSection(index).second);
		}
		return flattenedData;
	}

	/**
	 * page must be 1 or more. With 12 rows, page 2 returns rows 5 to 9 with true, since 10 is less
	 * than 12, and page 3 returns rows 10 and 11 with false. Every page after the first blocks the
	 * calling thread for two seconds.
	 */
	public Pair<Boolean, List<AbstractBean>> getRows(int page) {
		List<AbstractBean> data = getFlattenedData();
		int rpp = 5;
		int numOfComparisons = rpp;
		int start = 0;
		int end;

		if (page == 1) {
			// Page 1 takes up to five rows. With fewer than five rows of data, it takes all of
			// them.
			return new Pair<>((rpp < data.size()), data.subList(start, Math.min(rpp, data.size())));
		} else {
			android.os.SystemClock.sleep(2000);
			end = page * numOfComparisons;
			start = (page - 1) * numOfComparisons;
			return new Pair<>((end < data.size()), data.subList(start, Math.min(end, data.size())));
		}
	}

	/**
	 * index must be below getCount.
	 */
	public Pair<String, List<AbstractBean>> getOneSection(int index) {
		return new Pair<>(titles[index], arr_exhi_list.get(index));
	}


	public int getCount() {
		return arr_exhi_list.size();
	}
}
