package ws.e2m.main.models;

import com.google.gson.annotations.SerializedName;

/** A group of menus on the home screen, as the server sends it (see MenuGroups). */
public class MenuGroup {
    @SerializedName("ID")
    public String ID;
    @SerializedName("EventID")
    public String EventID;
    @SerializedName("Name")
    public String Name;
    @SerializedName("ImageUrl")
    public String ImageUrl;
    /**
     * An int, so it is 0 when not set.
     */
    @SerializedName("HomeMenuDisplayOrder")
    public int HomeMenuDisplayOrder;
    /**
     * Has no SerializedName, so Gson matches it only by field name. The app fills it through
     * setMenuGroupIconLocalPath.
     */
    public String MenuGroupIconLocalPath;

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setMenuGroupIconLocalPath(String menuGroupIconLocalPath) {
        MenuGroupIconLocalPath = menuGroupIconLocalPath;
    }

    public int getHomeMenuDisplayOrder() {
        return HomeMenuDisplayOrder;
    }

    public void setHomeMenuDisplayOrder(int homeMenuDisplayOrder) {
        HomeMenuDisplayOrder = homeMenuDisplayOrder;
    }
}
