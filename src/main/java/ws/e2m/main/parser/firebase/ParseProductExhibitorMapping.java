package ws.e2m.main.parser.firebase;

import com.google.firebase.firestore.QueryDocumentSnapshot;

import ws.e2m.main.models.ProductExhibitorMap;

public class ParseProductExhibitorMapping {

    public ProductExhibitorMap doParse(QueryDocumentSnapshot document) {
        ProductExhibitorMap productExhibitorMap = new ProductExhibitorMap();
        if (document.get("ProductID") != null) {
            productExhibitorMap.productId = document.get("ProductID").toString();
        }
        if (document.get("ExhibitorID") != null) {
            productExhibitorMap.exhibitorId = document.get("ExhibitorID").toString();
        }
        return productExhibitorMap;
    }
}
