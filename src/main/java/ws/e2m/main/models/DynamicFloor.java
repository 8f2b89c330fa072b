/*
 * Groups the floor maps, booths and mappings of one floor data set, together with its update date
 * and deletion flag.
 */
package ws.e2m.main.models;

public class DynamicFloor extends Modify {

	public DynamicFloormapList dynaFloormapList = new DynamicFloormapList();
	public DynamicBoothList dynaBoothList = new DynamicBoothList();
	public DynamicMappingList dynaMappingList = new DynamicMappingList();
	public String LastUpdatedDate = "";
	public String Deleted = "";

}
