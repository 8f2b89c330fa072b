/*
 * Syncs one event's product data from a JSON payload into the database through the given handler.
 * doParseProduct first records the revision stamp and deletes the products listed under Deleted.
 * It then upserts products from Data in blocks, and after that replaces the event's
 * product-exhibitor mappings, subcategories and categories. Each section accepts a JSON array, and
 * Data, ProductExhibitorMap and ProductCategory also accept a single object. getProduct and
 * quoteIdList are helpers. The public list fields keep the rows of the latest call that carried
 * them, while productList is cleared after every write.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Product;
import ws.e2m.main.models.ProductCategory;
import ws.e2m.main.models.ProductExhibitorMap;
import ws.e2m.main.models.ProductSubCategory;
import ws.e2m.main.util.UtilClass;

public class  GenericProductParser {
	/**
	 * Revision stamp read from RevisionNo; it is stored under the EXHIBITOR key, not a product
	 * key.
	 */
	private String lastModifiedDate;
	private String deleted;
	
	private ArrayList<Product> productList;
	
	public ArrayList<ProductExhibitorMap> productExhibitorMapList;
	public ArrayList<ProductSubCategory> productSubCategoryList;
	public ArrayList<ProductCategory> productCategoryList;

	/**
	 * Holds the most recent delete statement, which is also echoed to standard output before it
	 * runs.
	 */
	String sql = "";

	/**
	 * elSerID scopes every delete and is stamped on each parsed row. JSON fields that are blank
	 * leave the matching model field at its default instead of an empty string.
	 */
	public void doParseProduct(DataBaseHandler handler,JSONObject joObject, String elSerID) {
		JSONObject jdObject;
		JSONArray jArray;
		lastModifiedDate = joObject.optString("RevisionNo");
		// A blank value or UtilClass.BLANK_DATE means there is no usable stamp, so the stored
		// last-update record is left as it was.
		if(!UtilClass.isNullOrBlank(lastModifiedDate)&&(!lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE))){
			handler.insertLastUpdateTime("EXHIBITOR", lastModifiedDate, elSerID, null);
		}

		String ids = joObject.optString("Deleted");
		if(!UtilClass.isNullOrBlank(ids)){
			// removeCommaAtEnd drops a trailing comma, so "p1,p2," becomes "p1,p2", which
			// quoteIdList turns into 'p1','p2' for the IN clause.
			deleted = UtilClass.removeCommaAtEnd(ids);
			if(!UtilClass.isNullOrBlank(deleted)){
				handler.ExecuteRequest("DELETE FROM Product WHERE EventID=\"" + elSerID + "\" AND ProductID IN (" + quoteIdList(deleted) + ")");				
			}
		}

		Product product;

		// optJSONArray returns null when Data holds a single object, so the else branch handles
		// that form.
		jArray = joObject.optJSONArray("Data");
		if (jArray != null) {
			int jaSize = jArray.length();
			productList = new ArrayList<Product>(jaSize);

			for (int i = 0; i < jaSize; i++) {
				jdObject = jArray.optJSONObject(i);
				if (jdObject != null) {
					product = getProduct(jdObject);
					product.eventID = elSerID;
					productList.add(product);
					
					// write in blocks; the last item flushes the remainder
					if(productList.size()>UtilClass.DATA_BLOCK_SIZE){
						handler.insertOrUpdateProduct(productList);
						productList.clear();
					}else if(i==jaSize-1){
						handler.insertOrUpdateProduct(productList);
						productList.clear();
					}
				}
			}
			// Writes rows left over when the final array entry is not an object, because the i ==
			// jaSize - 1 flush is skipped in that case.
			if(!productList.isEmpty()){
				handler.insertOrUpdateProduct(productList);
				productList.clear();
			}
		} else {
			jdObject = joObject.optJSONObject("Data");
			if (jdObject != null) {
				productList = new ArrayList<Product>(1);
				
				product = getProduct(jdObject);
				product.eventID = elSerID;
				productList.add(product);
				
				handler.insertOrUpdateProduct(productList);
				productList.clear();
			}
		}
		
		// mapping
		ProductExhibitorMap productExhibitorMap;
		// The array form clears all of the event's mappings and inserts the received set, so an
		// empty array removes every mapping.
		jArray = joObject.optJSONArray("ProductExhibitorMaps");
		if (jArray != null) {
			int jaSize = jArray.length();
			productExhibitorMapList = new ArrayList<ProductExhibitorMap>(jaSize);

			for (int i = 0; i < jaSize; i++) {
				jdObject = jArray.optJSONObject(i);
				if (jdObject != null) {
					 productExhibitorMap = new ProductExhibitorMap();
					// A blank ProductID or ExhibitorID leaves that field unset, but the mapping
					// row is still kept.
					String data = jdObject.optString("ProductID");
					if(!UtilClass.isNullOrBlank(data))
						productExhibitorMap.productId = data;
					data = jdObject.optString("ExhibitorID");
					if(!UtilClass.isNullOrBlank(data))
						productExhibitorMap.exhibitorId = data;
					productExhibitorMap.eventID=elSerID;
				
					productExhibitorMapList.add(productExhibitorMap);		
				}

			} 
			sql="DELETE FROM ProductExhibitorMap WHERE EventID='"+elSerID+"'";
			System.out.println("------DELETED-"+sql);
			handler.ExecuteRequest(sql);
			
			
			if(productExhibitorMapList != null && !productExhibitorMapList.isEmpty()) {
				handler.insertOrUpdateProductExhibitorMapping(productExhibitorMapList);
			}
		} else {
			// The single-object form is read from the singular key ProductExhibitorMap, not the
			// plural array key.
			jdObject = joObject.optJSONObject("ProductExhibitorMap");
			if (jdObject != null) {
				productExhibitorMapList = new ArrayList<ProductExhibitorMap>(1);
				
				productExhibitorMap = new ProductExhibitorMap();
				String data = jdObject.optString("ProductID");
				if(!UtilClass.isNullOrBlank(data))
					productExhibitorMap.productId = data;
				data = jdObject.optString("ExhibitorID");
				if(!UtilClass.isNullOrBlank(data))
					productExhibitorMap.exhibitorId = data;
				productExhibitorMap.eventID=elSerID;

				productExhibitorMapList.add(productExhibitorMap);
				
				sql="DELETE FROM ProductExhibitorMap WHERE EventID='"+elSerID+"'";
				System.out.println("------DELETED-"+sql);
				handler.ExecuteRequest(sql);
				
				if(productExhibitorMapList != null && !productExhibitorMapList.isEmpty()) {
					handler.insertOrUpdateProductExhibitorMapping(productExhibitorMapList);
				}
			}

		}

		 // PRoduct Sub Category list
		ProductSubCategory productSubCategory;
		// Subcategories have only an array form. The event's rows are deleted and the parsed list
		// is then upserted.
		jArray = joObject.optJSONArray("ProductSubCategory");
		if (jArray != null) {
			int jaSize = jArray.length();
			productSubCategoryList = new ArrayList<ProductSubCategory>(jaSize);
			
			for (int i = 0; i < jaSize; i++) {
				jdObject = jArray.optJSONObject(i);
				if (jdObject != null) {
					productSubCategory = new ProductSubCategory();
					productSubCategory.eventID = elSerID;
					String data = jdObject.optString("ID");
					if(!UtilClass.isNullOrBlank(data))
						productSubCategory.subCategoryId = data;
					data = jdObject.optString("Name");
					if(!UtilClass.isNullOrBlank(data))
						productSubCategory.subCategoryName = data;
					data = jdObject.optString("CategoryID");
					if(!UtilClass.isNullOrBlank(data))
						productSubCategory.categoryId = data;
					
					productSubCategoryList.add(productSubCategory);
				}
			}
			sql="DELETE FROM ProductSubCategory WHERE EventID='"+elSerID+"'";
			System.out.println("------DELETED-"+sql);
			handler.ExecuteRequest(sql);
			handler.insertOrUpdateProductSubCategory(productSubCategoryList);
		} 
		
		
		// ProductCategory
		ProductCategory productCategory;
		
		
		// Categories in array form replace the event's whole set, just as the mappings do.
		jArray = joObject.optJSONArray("ProductCategory");
		if (jArray != null) {
			int jaSize = jArray.length();
			productCategoryList = new ArrayList<ProductCategory>(jaSize);

			for (int i = 0; i < jaSize; i++) {
				jdObject = jArray.optJSONObject(i);
				if (jdObject != null) {
					productCategory = new ProductCategory();
					productCategory.eventID = elSerID;
					String data = jdObject.optString("ID");
					if(!UtilClass.isNullOrBlank(data))
						productCategory.categoryId = data;
					data = jdObject.optString("Name");
					if(!UtilClass.isNullOrBlank(data))
						productCategory.categoryName = data;
					
					productCategoryList.add(productCategory);
				}
			} 
			
			sql="DELETE FROM ProductCategory WHERE EventID='"+elSerID+"'";
			System.out.println("------DELETED-"+sql);
			handler.ExecuteRequest(sql);

			if(productCategoryList != null && !productCategoryList.isEmpty()) {
				handler.insertOrUpdateProductCategory(productCategoryList);
			}
			
			
			
		} else {
			// This single-object form upserts the one category without the event-wide delete, so
			// the event's other categories remain.
			jdObject = joObject.optJSONObject("ProductCategory");
			if (jdObject != null) {
				productCategoryList = new ArrayList<ProductCategory>(1);
				
				productCategory = new ProductCategory();
				productCategory.eventID = elSerID;
				String data = jdObject.optString("ID");
				if(!UtilClass.isNullOrBlank(data))
					productCategory.categoryId = data;
				data = jdObject.optString("Name");
				if(!UtilClass.isNullOrBlank(data))
					productCategory.categoryName = data;

				productCategoryList.add(productCategory);
				if(productCategoryList != null && !productCategoryList.isEmpty()) {
					handler.insertOrUpdateProductCategory(productCategoryList);
				}
			}
		}

	}
	
	/**
	 * Splits on commas, trims each piece, skips empty ones and wraps each id in single quotes with
	 * embedded quotes doubled, so "a, b,,c'd" gives 'a','b','c''d'. Returns an empty string when
	 * no id remains.
	 */
	private static String quoteIdList(String ids) {
		StringBuilder sb = new StringBuilder();
		for (String id : ids.split(",")) {
			String value = id.trim();
			if (value.length() == 0) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append('\'').append(value.replace("'", "''")).append('\'');
		}
		return sb.toString();
	}

	/**
	 * Maps ID, Name, CategoryID and SubCategoryID onto a new Product. eventID is left for the
	 * caller to set.
	 */
	private Product getProduct(JSONObject joObject) {
		Product product = new Product();
		String data = joObject.optString("ID");
		if(!UtilClass.isNullOrBlank(data))
			product.Id = data;
		data = joObject.optString("Name");
		if(!UtilClass.isNullOrBlank(data))
			product.productName = data;
		data = joObject.optString("CategoryID");
		if(!UtilClass.isNullOrBlank(data))
			product.categoryId = data;
		data = joObject.optString("SubCategoryID");
		if(!UtilClass.isNullOrBlank(data))
			product.subCategoryId = data;
		return product;
	}	
}
