/*
 * Replaces an event's leaderboard settings with the values from one JSON object. When the stored
 * API-call flag differs from the new one, the event's leaderboard data is cleared first. A null
 * object does nothing.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.LeaderBoardSettings;
import ws.e2m.main.util.UtilClass;

public class GenericLeaderBoardSettingsParser {


    public ArrayList<LeaderBoardSettings> leaderBoardSettings;

    public void doParseLeaderBoardSettings(DataBaseHandler dataBaseHandler, JSONObject jsonObject, String instanceID) {
        if (jsonObject != null) {
            LeaderBoardSettings settingList = new LeaderBoardSettings();

            String IsEnableAWSApicall = jsonObject.optString("IsEnableAWSApicall");
            if (!UtilClass.isNullOrBlank(IsEnableAWSApicall))
                settingList.IsEnableAWSApiCall = IsEnableAWSApicall;

            String AWSHeader = jsonObject.optString("AWSHeader");
            if (!UtilClass.isNullOrBlank(AWSHeader))
                settingList.AwsHeader = AWSHeader;

            String AWSurl = jsonObject.optString("AWSurl");
            if (!UtilClass.isNullOrBlank(AWSurl))
                settingList.AWSurl = AWSurl;

            String ClientID = jsonObject.optString("ClientID");
            if (!UtilClass.isNullOrBlank(ClientID))
                settingList.ClientID = ClientID;

            settingList.eventID = instanceID;

            // The stored row is read before the delete so its flag can be compared with the new
            // one.
            LeaderBoardSettings leaderBoardSettingsdb = dataBaseHandler.getLeaderBoardSetting(instanceID);
            if (leaderBoardSettingsdb != null) {

                // The comparison ignores case, so "True" against "true" does not trigger a reset.
                // A blank incoming flag leaves the LeaderBoardSettings default, and that default
                // is what gets compared.
                if(!leaderBoardSettingsdb.IsEnableAWSApiCall.equalsIgnoreCase(settingList.IsEnableAWSApiCall)){
                    dataBaseHandler.resetLeaderboardData(instanceID);
                }
            }
            // The old settings are removed as a whole, so fields missing from this JSON are not
            // carried over from the previous row.
            String Qry = "DELETE FROM LeaderboardSettings WHERE EventID=" + "\"" + instanceID + "\"";
            dataBaseHandler.ExecuteRequest(Qry);
            dataBaseHandler.insertorupdateLeaderBoardSettings(settingList);
        }
    }
}
