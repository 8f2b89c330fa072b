/*
 * Holds a product's text fields (name, make, price, description, image and product URLs) as
 * strings; the row methods here neither read nor write them.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class BeconProduct {
    public String ProductId, Description = "", ImgUrl = "", Make = "", Price = "", ProductName = "", ProductURL = "";

    public BeconProduct() {
    }

    public void setObject(Cursor cursor) {
    }

    public ContentValues getContentValue() {
        return null;
    }
}
