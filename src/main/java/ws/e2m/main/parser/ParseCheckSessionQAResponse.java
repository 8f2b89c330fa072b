/*
 * Reads ResultSet.Message and ResultSet.StatusCode from a JSON response into MessageText and
 * StatusCode. A missing ResultSet, blank values, blank input or a parse error keeps the defaults,
 * so callers then see "0" and an empty message.
 */
package ws.e2m.main.parser;

import org.json.JSONObject;

import ws.e2m.main.util.UtilClass;

public class ParseCheckSessionQAResponse {

    /**
     * "0" remains until a non-blank StatusCode is parsed.
     */
    public String StatusCode = "0";
    public String MessageText = "";

    public void doParse(String str) {
        if (!UtilClass.isNullOrBlank(str)) {
            try {
                JSONObject mainObject = new JSONObject(str);
                JSONObject resultSet = mainObject.optJSONObject("ResultSet");
                if (resultSet != null) {

                    String statusMsg = resultSet.optString("Message");
                    if (!UtilClass.isNullOrBlank(statusMsg)) {
                        MessageText = statusMsg;
                    }

                    String status = resultSet.optString("StatusCode");
                    if (!UtilClass.isNullOrBlank(status)) {
                        StatusCode = status;
                    }
                }

            } catch (Exception ignored) {
            }
        }
    }

}
