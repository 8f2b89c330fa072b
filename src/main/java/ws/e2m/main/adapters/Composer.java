/*
 * Holds a time label and details text for one sample schedule entry.
 */
package ws.e2m.main.adapters;

public class Composer {

	public static final String TAG = "Composer";

	public String time;
	public String details;
	
	public Composer(String time, String details) {
		super();
		this.time = time;
		this.details = details;
	}

}
