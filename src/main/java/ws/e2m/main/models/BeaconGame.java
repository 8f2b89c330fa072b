/*
 * Plain holder for a beacon's game settings, where IsGamebeacon defaults to the string "true".
 */
package ws.e2m.main.models;

public class BeaconGame {
	public String eventID;
	public String ID = "";
	public String TreasurePoints = "";
	public String TreasureTitle = "";
	public String GameEndTime = "";
	public String GameStartTime = "";
	public String IbeaconLife =  "";
	public String IsGamebeacon = "true";
}
