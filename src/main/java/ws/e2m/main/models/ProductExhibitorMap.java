/*
 * Links one product to one exhibitor within an event.
 */
package ws.e2m.main.models;

public class ProductExhibitorMap {

	
	//eventID exhibitorId productId
	public String  eventID     ="";
    public String  exhibitorId ="";
    public String  productId   ="";
}
