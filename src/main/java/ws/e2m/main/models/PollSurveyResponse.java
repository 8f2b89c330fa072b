/*
 * Assembles one poll or survey submission as a JSONObject. Identity, user profile and poll flags
 * are copied as strings, the poll and survey action settings are collapsed into single keys, and
 * each question response is serialised into an answer set. The public fields and
 * listPollSurveyQuestionResponse must be filled before toJSONObject is called, which reads them
 * without changing them.
 */
package ws.e2m.main.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.util.UtilClass;

public class PollSurveyResponse {

    public String  EventID              = "";
    public String  SessionID            = "";
    public String  SurveyID             = "";
    public String  UserID               = "";
    public String  IsPoll               = "";
    public String  RevisionNo           = "";
    /**
     * These defaults differ from the other fields: IsAnonymous starts as 0 and PollType as 1, so
     * these keys are not empty unless overwritten.
     */
    public String  IsAnonymous          = "0";
    public String PollType              = "1";
    public String UserName              ="";
    public String UserFirstName         ="";
    public String UserLastName          ="";
    public String UserImagePath         ="";
    public String UserEmail             ="";
    public String UserVisibility        ="";
    public String ClientID              = "";

    public  String ActionCodePoll 					= "";
    public  String ActionCodeSurvey 				= "";
    public  String ActionMaxScorePoll 				= "";
    public  String ActionMaxScoreSurvey 			= "";
    public  String ActionNamePoll 					= "";
    public  String ActionNameSurvey 				= "";
    public  String ActionScorePoll                  = "";
    public  String ActionScoreSurvey 				= "";



    /**
     * Question responses in submission order; null entries are skipped when serialising.
     */
    public ArrayList<PollSurveyQuestionResponse>  listPollSurveyQuestionResponse = new ArrayList<PollSurveyQuestionResponse>();

    public PollSurveyResponse()
    {

    }


    public JSONObject toJSONObject(){

        JSONObject  pollSurResponses  = new JSONObject();

        try {

            pollSurResponses.put("EventID",   EventID);
            pollSurResponses.put("SessionID", SessionID);
            pollSurResponses.put("SurveyID",  SurveyID);
            pollSurResponses.put("UserID",    UserID);
            pollSurResponses.put("IsPoll",    IsPoll);
            pollSurResponses.put("RevisionNo",    RevisionNo);
            // requestID is always the fixed text default.
            pollSurResponses.put("requestID", "default");
            pollSurResponses.put("IsAnonymous",IsAnonymous);
            pollSurResponses.put("PollType",PollType);
            pollSurResponses.put("ClientID",ClientID);
            pollSurResponses.put("UserName", UserName);
            pollSurResponses.put("UserFirstName",UserFirstName);
            pollSurResponses.put("UserLastName",UserLastName);
            pollSurResponses.put("UserEmail",UserEmail);
            pollSurResponses.put("UserImagePath",UserImagePath);
            pollSurResponses.put("UserVisibility", UserVisibility);

            // Action fields: the poll value wins, the survey value is the fallback (score is the other way round)
            if(!UtilClass.isNullOrBlank(ActionCodePoll))
            {
                pollSurResponses.put("ActionTypeCode", ActionCodePoll);
            }else if(!UtilClass.isNullOrBlank(ActionCodeSurvey)){
                pollSurResponses.put("ActionTypeCode", ActionCodeSurvey);
            }
            // ActionMaxScorePoll is the key even when the survey value is used. If both values are
            // blank the key is left out entirely, as with the other action keys.
            if(!UtilClass.isNullOrBlank(ActionMaxScorePoll))
            {
                pollSurResponses.put("ActionMaxScorePoll", ActionMaxScorePoll);
            }else if(!UtilClass.isNullOrBlank(ActionMaxScoreSurvey)){
                pollSurResponses.put("ActionMaxScorePoll", ActionMaxScoreSurvey);
            }
            if(!UtilClass.isNullOrBlank(ActionNamePoll))
            {
                pollSurResponses.put("ActionName", ActionNamePoll);
            }else if(!UtilClass.isNullOrBlank(ActionNameSurvey)){
                pollSurResponses.put("ActionName", ActionNameSurvey);
            }

            // Example: ActionScorePoll 5 and ActionScoreSurvey 10 send ActionScore 10, and with
            // only the poll score set, 5 is sent.
            if(!UtilClass.isNullOrBlank(ActionScoreSurvey))
            {
                pollSurResponses.put("ActionScore", ActionScoreSurvey);
            }else if(!UtilClass.isNullOrBlank(ActionScorePoll)){
                pollSurResponses.put("ActionScore", ActionScorePoll);
            }

            PollSurveyQuestionResponse pollSurveyQuestionResponse = null;

            JSONArray   pollSurveyQuestionResponseArray   =  new  JSONArray();

            if(!this.listPollSurveyQuestionResponse.isEmpty())
            {

                for(PollSurveyQuestionResponse psqr  :listPollSurveyQuestionResponse ) {

                    pollSurveyQuestionResponse   = psqr;

                    if(pollSurveyQuestionResponse!=null)
                    {
                        //be sure the question response is valid
                        pollSurveyQuestionResponseArray.put(pollSurveyQuestionResponse.getJsonObject());
                    }

                }

            }

            // The answer set is built as bracketed text by joining each question's JSON string,
            // rather than being nested as a JSONArray value.
            StringBuffer  answerSetBuffer  =  new StringBuffer();

            answerSetBuffer.append("[");

            for(int i=0;i<pollSurveyQuestionResponseArray.length();i++){
                // Blank entries are skipped. A comma goes before every appended entry except the
                // first, which is detected by the buffer still holding only the opening bracket.
                // Example: two questions give [q1,q2], and none give [].
                if(!UtilClass.isNullOrBlank(pollSurveyQuestionResponseArray.optString(i))){
                    if(answerSetBuffer.length()!=1){
                        answerSetBuffer.append(",");
                    }
                    answerSetBuffer.append(pollSurveyQuestionResponseArray.optString(i));
                }
            }

            answerSetBuffer.append("]");

            // AnswerSet is put as the buffer object that holds this text.
            pollSurResponses.put("AnswerSet",answerSetBuffer);

            System.out.println("pollSurResponses:" + pollSurResponses.toString());


        } catch (JSONException e) {
            // A JSONException here stops the building early, and the partly filled object is still
            // returned.
            e.printStackTrace();
        }

        System.out.println(pollSurResponses.toString());

        return  pollSurResponses;
    }




}
