/*
 * Holds one product subcategory with its parent category id; isPrivate is text defaulting to
 * false.
 */
package ws.e2m.main.models;

public class ProductSubCategory {

	
	//eventID subCategoryId subCategoryName isPrivate categoryId
	
	public String  eventID         ="";
    public String  subCategoryId   ="";
    public String  subCategoryName ="";
    public String  isPrivate       ="false";
    public String  categoryId      ="";
}
