/*
 * Receives one menu-group sync payload through Gson, matching JSON keys by the SerializedName
 * annotations, and applies it to the local database. doParseMenuGroup runs in a fixed order. First
 * it deletes the groups listed in deleted for the current event and records lastModifiedDate as
 * the MENUGROUPS update time. Then it resolves each group's icon to a local file and hands the
 * whole data list to insertorupdateMenuGroup.
 */
package ws.e2m.main.models;

import android.content.Context;
import android.database.DatabaseUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.fabric.sdk.android.services.common.CommonUtils;

import java.io.File;
import java.util.List;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.util.UtilClass;

public class MenuGroups {
    @Expose
    @SerializedName("DataType")
    private String dataType;
    @Expose
    @SerializedName("Deleted")
    private String deleted;
    @Expose
    @SerializedName("LastModifiedDate")
    private String lastModifiedDate;
    @Expose
    @SerializedName("RevisionNo")
    private int revisionNo;
    @Expose
    @SerializedName("Data")
    private List<MenuGroup> data = null;

    Context context;

    public List<MenuGroup> getData() {
        return data;
    }

    public void setData(List<MenuGroup> data) {
        this.data = data;
    }

    public int getRevisionNo() {
        return revisionNo;
    }

    public void setRevisionNo(int revisionNo) {
        this.revisionNo = revisionNo;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getDeleted() {
        return deleted;
    }

    public void setDeleted(String deleted) {
        this.deleted = deleted;
    }

    public String getLastModifiedDate() {
        return lastModifiedDate;
    }

    public void setLastModifiedDate(String lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
    }

    /**
     * curEvent may be null; the delete then matches EventID against an empty string literal.
     */
    public void doParseMenuGroup(DataBaseHandler db, String curEvent, Context c) {
        this.context = c;
        // Deletes only when deleted is neither empty nor blank. removeCommaAtEnd runs first, then
        // every item is quoted by toSqlLiteralList.
        if (!CommonUtils.isNullOrEmpty(deleted)
                && !UtilClass.isNullOrBlank(deleted)) {
            deleted = UtilClass.removeCommaAtEnd(deleted);
            String idList = toSqlLiteralList(deleted);
            // An input made only of commas, such as ",,", gives an empty list, so no DELETE with
            // an empty IN clause is run.
            if (idList.length() > 0) {
                String sqlQuery = "DELETE FROM MenuGroup WHERE EventID="
                        + DatabaseUtils.sqlEscapeString(curEvent == null ? "" : curEvent)
                        + " AND ID IN (" + idList + ")";
                db.ExecuteRequest(sqlQuery);
            }
        }

        // The update time is recorded only for a real date; a blank value or UtilClass.BLANK_DATE
        // records nothing in this call.
        if (!UtilClass.isNullOrBlank(lastModifiedDate) && !lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE))
            db.insertLastUpdateTime("MENUGROUPS", lastModifiedDate, curEvent, null);


        if (data != null) {
            for (int i = 0; i < data.size(); i++) {

                // Null entries and entries with no image URL skip this block but are still passed
                // to insertorupdateMenuGroup, and their display order is left as it is.
                if (data.get(i) != null && !UtilClass.isNullOrBlank(data.get(i).getImageUrl())) {
                    // The filename is the text after the last slash, so icons/group/a.png gives
                    // a.png; a URL with no slash is used whole, since lastIndexOf returns -1.
                    String filename = data.get(i).getImageUrl().substring(data.get(i).getImageUrl().lastIndexOf("/") + 1);
                    String menuGroupIconsDir = UtilClass.getInstance().setMenuGroupIconsDirPath(c);
                    File dir = new File(menuGroupIconsDir, filename);
                    // Download the icon only when no local copy exists yet
                    if (!dir.exists()) {
                        HttpManager manager = new HttpManager();
                        data.get(i).setMenuGroupIconLocalPath(manager.downloadFromUrl("https://cms.example/" + data.get(i).getImageUrl(), menuGroupIconsDir, filename.trim()));
                    } else {
                        data.get(i).setMenuGroupIconLocalPath(dir.getAbsolutePath());
                    }
                    // A zero display order becomes 999999, but only for entries that reached this
                    // image-URL branch.
                    if (data.get(i).getHomeMenuDisplayOrder() == 0) {
                        data.get(i).setHomeMenuDisplayOrder(999999);
                    }

                }

            }
            db.insertorupdateMenuGroup(data);
        }
    }

    /**
     * Turns a comma list into quoted SQL literals. Each item is trimmed, empty items are dropped
     * and the rest are escaped with sqlEscapeString, so "12, 7,,3" yields '12','7','3'.
     */
    private static String toSqlLiteralList(String ids) {
        StringBuilder builder = new StringBuilder();
        for (String id : ids.split(",")) {
            String value = id.trim();
            if (value.length() == 0) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(DatabaseUtils.sqlEscapeString(value));
        }
        return builder.toString();
    }
}
