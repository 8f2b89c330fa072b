package ws.e2m.main.parser.firebase;

import com.google.firebase.firestore.QueryDocumentSnapshot;

import ws.e2m.main.models.Product;

public class ParseProduct {
    /**
     * Builds a Product from a Firestore document, with the keys of the product feed. The caller
     * stamps the event id.
     */
    public Product doParse(QueryDocumentSnapshot document) {
        Product product = new Product();
        if (document.get("ID") != null) {
            product.Id = document.get("ID").toString();
        }
        if (document.get("Name") != null) {
            product.productName = document.get("Name").toString();
        }
        if (document.get("CategoryID") != null) {
            product.categoryId = document.get("CategoryID").toString();
        }
        if (document.get("SubCategoryID") != null) {
            product.subCategoryId = document.get("SubCategoryID").toString();
        }
        return product;
    }
}
