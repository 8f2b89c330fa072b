/*
 * Gathers DynamicBooth objects into one growing list that callers read through getBoothList.
 */
package ws.e2m.main.models;

import java.util.ArrayList;

public class DynamicBoothList extends Modify {

	private ArrayList<DynamicBooth> boothList = new ArrayList<DynamicBooth>();

	/**
	 * Appends all of data and keeps earlier entries; duplicates are not removed.
	 */
	public void setBoothList(ArrayList<DynamicBooth> data) {
		this.boothList.addAll(data);
	}

	public void setBoothList(DynamicBooth data, String eventID) {
		this.boothList.add(data);
	}

	public ArrayList<DynamicBooth> getBoothList() {
		return this.boothList;
	}

}
