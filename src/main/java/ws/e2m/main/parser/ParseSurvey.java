/*
 * Decrypts a SurveySet JSON array into Survey objects, each stamped with the caller's event and
 * user ids. doParse decrypts the session key with a fixed literal key and passes the result to
 * getSurvey for every array element; getSurvey fills the survey's name and URI and also writes any
 * StatusCode or Message found on the element into this parser's own fields.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.models.Survey;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseSurvey {

    public ArrayList<Survey> surveyList;
    public String statusCode;
    public String message;

    public String userID;
    public String eventID;
    public String lastModifiedDate;
    public String deleted;

    public void doParse(String surveyXml, String userKey,
                        String eventID, String sessionKey) {

        if (UtilClass.isNullOrBlank(surveyXml))
            return;

        try {
            JSONObject surveyJsonObject = new JSONObject(surveyXml);
            // SurveySet must be an array; a single object or a missing key returns here with
            // surveyList left as it was.
            JSONArray parentArray = surveyJsonObject.optJSONArray("SurveySet");
            if (parentArray == null)
                return;

            if (UtilClass.isNullOrBlank(sessionKey))
                return;

            this.eventID = eventID;
            this.userID = userKey;

            String sessionKeyDecrypted = EncryptionDecryption.decryptString(sessionKey, "default");

            int surveySetSize = parentArray.length();
            surveyList = new ArrayList<Survey>(surveySetSize);
            // Elements that are not objects are skipped, so the list can be shorter than the
            // array.
            for (int i = 0; i < surveySetSize; i++) {
                JSONObject instanceSet = parentArray.optJSONObject(i);
                if (instanceSet != null) {
                    Survey surveysObj = getSurvey(instanceSet, sessionKeyDecrypted);
                    surveysObj.eventID = eventID;
                    surveysObj.userID = this.userID;
                    surveyList.add(surveysObj);
                }
            }

        } catch (Exception e) {
            return;
        }
    }

    /**
     * Because statusCode and message belong to the parser, each element that carries them
     * overwrites the last, so with three surveys the non-blank values from the latest element that
     * has them are the ones kept.
     */
    private Survey getSurvey(JSONObject jSonObject, String sessionKeyDecrypted) {

        Survey survey = new Survey();

        String surveyStr = jSonObject.optString("Name");
        if (!UtilClass.isNullOrBlank(surveyStr)) {
            survey.Name = EncryptionDecryption.decryptString(surveyStr, sessionKeyDecrypted);
        }
        surveyStr = jSonObject.optString("URI");
        if (!UtilClass.isNullOrBlank(surveyStr)) {
            survey.URI = EncryptionDecryption.decryptString(surveyStr, sessionKeyDecrypted);
        }

        surveyStr = jSonObject.optString("StatusCode");
        if (!UtilClass.isNullOrBlank(surveyStr)) {
            statusCode = EncryptionDecryption.decryptString(surveyStr, sessionKeyDecrypted);
        }

        surveyStr = jSonObject.optString("Message");
        if (!UtilClass.isNullOrBlank(surveyStr)) {
            message = EncryptionDecryption.decryptString(surveyStr, sessionKeyDecrypted);
        }
        return survey;
    }

}
