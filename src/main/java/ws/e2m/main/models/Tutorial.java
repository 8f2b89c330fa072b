/*
 * Plain string holder for one tutorial item, with every field empty by default.
 */
package ws.e2m.main.models;

public class Tutorial {

    public String EventId = "", Id = "", DisplayOrder = "", FileName = "",
            FilePath = "", ScreenX = "", ScreenY = "", UrlPath = "";

    public Tutorial() {
    }

}
