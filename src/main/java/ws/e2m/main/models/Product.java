/*
 * Plain string holder for one product, carrying its category and subcategory ids and names
 * alongside.
 */
package ws.e2m.main.models;

public class Product {

	public String  eventID          ="";
    public String  Id               ="";
    public String  productName      ="";
    public String  subCategoryId    ="";
    public String  categoryId       ="";
    public String  categoryName     ="";   
    public String  subCategoryName  ="";
	
    
    
}
