/*
 * Gathers DynamicMapping objects into one list that only grows, read through getMappingList.
 */
package ws.e2m.main.models;

import java.util.ArrayList;

public class DynamicMappingList extends Modify {

	private ArrayList<DynamicMapping> mappingList = new ArrayList<DynamicMapping>();

	public void setMappingList(ArrayList<DynamicMapping> data) {
		this.mappingList.addAll(data);
	}

	/**
	 * Appends a single mapping; the eventID argument plays no part in the result.
	 */
	public void setMappingList(DynamicMapping data, String eventID) {
		this.mappingList.add(data);
	}

	public ArrayList<DynamicMapping> getMappingList() {
		return this.mappingList;
	}

}
