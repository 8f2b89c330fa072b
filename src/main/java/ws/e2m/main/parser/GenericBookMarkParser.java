/*
 * Applies one sync payload of a user's bookmarks to the database through DataBaseHandler.
 * doParseBookmark records LastModifiedDate under the "BookMark" key and deletes the listed IDs for
 * the event. It then maps each object in the Data array to a BookMark with getBookMark and writes
 * them in blocks via insertorUpdateBookMarkList, passing the user and event IDs. Only an array
 * Data is read; a lone Data object is ignored.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.BookMark;
import ws.e2m.main.util.UtilClass;

public class GenericBookMarkParser {
    /**
     * Reused across blocks: it is cleared after each flush so the same list collects the next
     * block.
     */
    private ArrayList<BookMark> bookmarklist;
    String lastModifiedDate;
    private String deleted;

    public GenericBookMarkParser() {
    }

    /**
     * Deletes run before the block writes, so an ID in both Deleted and Data ends up stored.
     */
    public void doParseBookmark(DataBaseHandler dbHandler, JSONObject jsonObject, String eventID, String iUserID) {
        String strdataType = jsonObject.optString("DataType");
        if (!UtilClass.isNullOrBlank(strdataType)) {

        }
        lastModifiedDate = jsonObject.optString("LastModifiedDate");
        if (!UtilClass.isNullOrBlank(lastModifiedDate) && !lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE)) {
            dbHandler.insertLastUpdateTime("BookMark", lastModifiedDate, eventID, null);
        }
        String deletedData = jsonObject.optString("Deleted");
        if (!UtilClass.isNullOrBlank(deletedData)) {
            deleted = UtilClass.removeCommaAtEnd(deletedData);
            dbHandler.ExecuteRequest("DELETE FROM Bookmark WHERE EventID=" + "\"" + eventID + "\""
                    + " AND ID IN (" + toSqlList(deleted) + ")");
        }
        JSONArray jsonArray = jsonObject.optJSONArray("Data");
        if (jsonArray != null) {
            int totalCount = jsonArray.length();
            bookmarklist = new ArrayList<>(totalCount);
            // Rows are flushed once the list exceeds UtilClass.DATA_BLOCK_SIZE, so each block
            // holds DATA_BLOCK_SIZE + 1 items; the remainder is flushed at the last index or after the loop.
            for (int index = 0; index < totalCount; index++) {
                JSONObject jsonObject1 = jsonArray.optJSONObject(index);
                if (jsonObject1 != null) {
                    BookMark bookMark = getBookMark(jsonObject1, iUserID);
                    bookmarklist.add(bookMark);
                    if (bookmarklist != null && !bookmarklist.isEmpty()) {
                        if (bookmarklist.size() > UtilClass.DATA_BLOCK_SIZE) {
                            dbHandler.insertorUpdateBookMarkList(bookmarklist, iUserID, eventID);
                            bookmarklist.clear();
                        } else if (index == totalCount - 1) {
                            dbHandler.insertorUpdateBookMarkList(bookmarklist, iUserID, eventID);
                            bookmarklist.clear();
                        }
                    }

                }
            }
            // Catches a remainder left when the last array entry is not an object. The last-index
            // flush inside the loop only runs right after an item is added.
            if (!bookmarklist.isEmpty()) {
                dbHandler.insertorUpdateBookMarkList(bookmarklist, iUserID, eventID);
                bookmarklist.clear();
            }
        }
    }

    /**
     * Formats the delete IDs: blank items are dropped, integers stay bare, and other text is
     * quoted with quotes doubled. For example "5,,a'b" gives 5,'a''b'.
     */
    private static String toSqlList(String values) {
        StringBuilder builder = new StringBuilder();
        for (String value : values.split(",")) {
            String item = value.trim();
            if (item.isEmpty()) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append(',');
            }
            if (item.matches("-?\\d+")) {
                builder.append(item);
            } else {
                builder.append('\'').append(item.replace("'", "''")).append('\'');
            }
        }
        return builder.toString();
    }

    /**
     * Copies the non-blank EntityType, InstanceID and ID values into a new BookMark and picks its
     * owner from ParentID.
     */
    private BookMark getBookMark(JSONObject jsonObject1, String iUserID) {
        BookMark bookMark = new BookMark();
        String entityType = jsonObject1.optString("EntityType");
        if (!UtilClass.isNullOrBlank(entityType)) {
            bookMark.entityType = entityType;
        }
        String strInstanceId = jsonObject1.optString("InstanceID");
        if (!UtilClass.isNullOrBlank(strInstanceId)) {
            bookMark.instanceId = strInstanceId;
        }
        // A ParentID of "0" assigns the bookmark to the calling user iUserID. Any other non-blank
        // ParentID is taken as the owner, and a blank one leaves userId unset.
        String parentID = jsonObject1.optString("ParentID");
        if (!UtilClass.isNullOrBlank(parentID)) {
            if (parentID.equalsIgnoreCase("0")) {
                bookMark.userId = iUserID;
            } else {
                bookMark.userId = parentID;
            }
        }
        String strBookmarkId = jsonObject1.optString("ID");
        if (!UtilClass.isNullOrBlank(strBookmarkId)) {
            bookMark.bookmarkId = strBookmarkId;
        }
        return bookMark;
    }
}
