/*
 * Applies one server data set of social links to the local database for an event. IDs under
 * Deleted are removed from SocialLinks. Data, given as an array or a single object, is mapped
 * through getSocialLinks into SocialLink objects that insertorupdateTableSocialLinks writes in one
 * batch. The last parsed list stays public on the instance.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.SocialLink;
import ws.e2m.main.util.UtilClass;

public class GenericSocialLinksParser {
    private String lastModifiedDate;
    private String deleted;
    public ArrayList<SocialLink> socialLinksList;


    public void doParseSocialLinks(DataBaseHandler dataBaseHandler, JSONObject dataSet, String eventId) {

        String dataType = dataSet.optString("DataType");
        if (!UtilClass.isNullOrBlank(dataType)) {
        }

        // LastModifiedDate is only kept on the instance; unlike the comment and speaker parsers,
        // this one does not record it with insertLastUpdateTime.
        lastModifiedDate = dataSet.optString("LastModifiedDate");

        String deletedIds = dataSet.optString("Deleted");
        if (!UtilClass.isNullOrBlank(deletedIds)) {
            deleted = UtilClass.removeCommaAtEnd(deletedIds);

            // The IN list is built in the same way as the other parsers: "a,b " is trimmed and
            // becomes ('a','b'), and any embedded single quotes are doubled.
            dataBaseHandler.ExecuteRequest("DELETE FROM SocialLinks WHERE EventID=\"" + eventId + "\" AND ID IN ('" + deleted.trim().replace("'", "''").replaceAll("\\s*,\\s*", "','") + "')");
        }

        // optJSONArray returns null when Data is an object, so a single link is handled by the
        // else branch.
        JSONArray dataArray = dataSet.optJSONArray("Data");
        if (dataArray != null) {
            int dataArrayLength = dataArray.length();
            socialLinksList = new ArrayList<>(dataArrayLength);
            for (int i = 0; i < dataArrayLength; i++) {
                JSONObject jsonSubObject = dataArray.optJSONObject(i);
                if (jsonSubObject != null) {
                    SocialLink socialLinks = getSocialLinks(jsonSubObject);
                    socialLinksList.add(socialLinks);
                }
            }
        } else {
            JSONObject jsonSubObject = dataSet.optJSONObject("Data");
            if (jsonSubObject != null) {
                socialLinksList = new ArrayList<>(1);
                SocialLink socialLinks = getSocialLinks(jsonSubObject);
                socialLinksList.add(socialLinks);
            }
        }

        if (socialLinksList != null && !socialLinksList.isEmpty()) {
            dataBaseHandler.insertorupdateTableSocialLinks(socialLinksList);
        }

    }

    /**
     * Maps server keys to model fields with other names: ID to instanceId, Name to title,
     * ImagePath to imageurl and URL to website. Keys that are missing or blank leave the field
     * unset.
     */
    private SocialLink getSocialLinks(JSONObject dataSubSet) {

        SocialLink sociallink = new SocialLink();
        String isNullOrBlank = dataSubSet.optString("ID");
        if (!UtilClass.isNullOrBlank(isNullOrBlank)) {
            sociallink.instanceId = isNullOrBlank;
        }
        isNullOrBlank = dataSubSet.optString("Name");
        if (!UtilClass.isNullOrBlank(isNullOrBlank)) {
            sociallink.title = isNullOrBlank;
        }
        isNullOrBlank = dataSubSet.optString("EventID");
        if (!UtilClass.isNullOrBlank(isNullOrBlank)) {
            sociallink.eventID = isNullOrBlank;
        }
        isNullOrBlank = dataSubSet.optString("ImagePath");
        if (!UtilClass.isNullOrBlank(isNullOrBlank)) {
            sociallink.imageurl = isNullOrBlank;
        }
        isNullOrBlank = dataSubSet.optString("URL");
        if (!UtilClass.isNullOrBlank(isNullOrBlank)) {
            sociallink.website = isNullOrBlank;
        }
        isNullOrBlank = dataSubSet.optString("DisplayOrder");
        if (!UtilClass.isNullOrBlank(isNullOrBlank)) {
            sociallink.displayOrder = isNullOrBlank;
        }
        return sociallink;
    }
}
