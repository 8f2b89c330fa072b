package ws.e2m.main.parser.firebase;

import com.google.firebase.firestore.QueryDocumentSnapshot;

import ws.e2m.main.models.ProductCategory;

public class ParseProductCategory {

    public ProductCategory doParse(QueryDocumentSnapshot document) {
        ProductCategory productCategory = new ProductCategory();
        if (document.get("ID") != null) {
            productCategory.categoryId = document.get("ID").toString();
        }
        if (document.get("Name") != null) {
            productCategory.categoryName = document.get("Name").toString();
        }
        return productCategory;
    }
}
