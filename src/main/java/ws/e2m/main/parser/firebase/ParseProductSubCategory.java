package ws.e2m.main.parser.firebase;

import com.google.firebase.firestore.QueryDocumentSnapshot;

import ws.e2m.main.models.ProductSubCategory;

public class ParseProductSubCategory {

    public ProductSubCategory doParse(QueryDocumentSnapshot document) {
        ProductSubCategory productSubCategory = new ProductSubCategory();
        if (document.get("ID") != null) {
            productSubCategory.subCategoryId = document.get("ID").toString();
        }
        if (document.get("Name") != null) {
            productSubCategory.subCategoryName = document.get("Name").toString();
        }
        if (document.get("CategoryID") != null) {
            productSubCategory.categoryId = document.get("CategoryID").toString();
        }
        return productSubCategory;
    }
}
