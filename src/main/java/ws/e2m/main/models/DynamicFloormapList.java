/*
 * Gathers DynamicFloorMap objects into one list that only grows, read through getFloormapList.
 */
package ws.e2m.main.models;

import java.util.ArrayList;

public class DynamicFloormapList extends Modify {

	private ArrayList<DynamicFloorMap> flrmapList = new ArrayList<DynamicFloorMap>();

	public void setFloormapList(ArrayList<DynamicFloorMap> data) {
		this.flrmapList.addAll(data);
	}

	/**
	 * Appends a single map; the eventID argument plays no part in the result.
	 */
	public void setFloormapList(DynamicFloorMap data, String eventID) {
		this.flrmapList.add(data);
	}

	public ArrayList<DynamicFloorMap> getFloormapList() {
		return this.flrmapList;
	}

}
