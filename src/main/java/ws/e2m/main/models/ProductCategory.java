/*
 * Plain holder for one product category per event; isPrivate is text defaulting to false.
 */
package ws.e2m.main.models;

public class ProductCategory {

	
	//eventID categoryId categoryName isPrivate
	public String  eventID      ="";
    public String  categoryId   ="";
    public String  categoryName ="";
    public String  isPrivate    ="false";
    
}
