/*
 * Splits a social wall JSON payload into its Topics, Comments, HashTags and HashTagMaps sections,
 * handing each present section, together with the database handler and event key, to its own
 * parser, and then keeps the paging values. Nothing here is decrypted: the paging fields are
 * copied as raw strings. Sections are handed over in the fixed order topics, comments, hashtags,
 * maps, and a missing section is simply skipped.
 */
package ws.e2m.main.parser;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.util.UtilClass;

public class ParseSocialWallDataByEventID {

    public String recordCount;
    public String totalPage;
    public String currentPage;
    public String nextPage;
    public String revisionNo;

    /**
     * Only JSONException is caught; any other exception from the section parsers reaches the
     * caller. Because the paging fields are read after the sections, a JSONException raised while
     * handling a section leaves recordCount through revisionNo unchanged.
     */
    public void doParse(DataBaseHandler dabaseHandler, String socialWallXml, String eventKey) {

        if (UtilClass.isNullOrBlank(socialWallXml))
            return;

        try {

            JSONObject jsonWallObject = new JSONObject(socialWallXml);

            JSONObject topicsJson = jsonWallObject.optJSONObject("Topics");
            if (topicsJson != null) {

                GenericTopicsParser genTopicsParserObj = new GenericTopicsParser();
                genTopicsParserObj.doParseTopic(dabaseHandler, topicsJson, eventKey);
            }

            JSONObject commentsJson = jsonWallObject.optJSONObject("Comments");
            if (commentsJson != null) {

                GenericSocialWallCommentsParser genCommentsParserObj = new GenericSocialWallCommentsParser();
                genCommentsParserObj.doParseComent(dabaseHandler, commentsJson, eventKey);
            }
            JSONObject hashTagsJson = jsonWallObject.optJSONObject("HashTags");
            if (hashTagsJson != null) {

                GenericHashTagParser genHashTagParserObj = new GenericHashTagParser();
                genHashTagParserObj.doParseHashTage(dabaseHandler, hashTagsJson, eventKey);
            }


            JSONObject hashTagMapsJson = jsonWallObject.optJSONObject("HashTagMaps");
            if (hashTagMapsJson != null) {
                GenericHashTagMapperParser genHashTagMappParserObj = new GenericHashTagMapperParser();
                genHashTagMappParserObj.doParseHashTagMapper(dabaseHandler, hashTagMapsJson, eventKey);
            }


            // optString turns a number such as 42 into the text "42", so these fields hold strings
            // whatever JSON type the payload uses.
            String socialWallData = jsonWallObject.optString("RecordCount");
            if (!UtilClass.isNullOrBlank(socialWallData)) {
                recordCount = socialWallData;
            }

            socialWallData = jsonWallObject.optString("TotalPage");
            if (!UtilClass.isNullOrBlank(socialWallData)) {
                totalPage = socialWallData;
            }

            socialWallData = jsonWallObject.optString("CurrentPage");
            if (!UtilClass.isNullOrBlank(socialWallData)) {
                currentPage = socialWallData;
            }

            socialWallData = jsonWallObject.optString("NextPage");
            if (!UtilClass.isNullOrBlank(socialWallData)) {
                nextPage = socialWallData;
            }


            socialWallData = jsonWallObject.optString("RevisionNo");
            if (!UtilClass.isNullOrBlank(socialWallData)) {
                revisionNo = socialWallData;
            }


        } catch (JSONException e) {

            e.printStackTrace();
        }

    }

}
