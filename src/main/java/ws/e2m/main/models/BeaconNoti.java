/*
 * Plain string holder for a beacon's notification text, image and frequency.
 */
package ws.e2m.main.models;

public class BeaconNoti{
	public String eventID;
	public String ID = "";
	public String AlertText = "";
	public String Message = "";
	public String ImageUrl = "";
	public String Messagefrequency= "";
}
