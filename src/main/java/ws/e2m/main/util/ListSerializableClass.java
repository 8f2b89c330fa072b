package ws.e2m.main.util;

import java.io.Serializable;
import java.util.ArrayList;

/** Carries a list of picture URLs through a Bundle to the image pager. */
public class ListSerializableClass implements Serializable {
    /**
     * ArrayList is Serializable, so the whole list travels in the Bundle.
     */
    private ArrayList<String> listPicVal;

    public ArrayList<String> getlistPicVal() {
        return listPicVal;
    }

    public void setlistPicVal(ArrayList<String> listPicVal) {
        this.listPicVal = listPicVal;
    }
}
