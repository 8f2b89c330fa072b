/*
 * Reads the ResultSet object of a logout response into the public message and StatusCode fields,
 * copying each value as plain text only when it is not blank; any parse error is swallowed,
 * leaving the fields as they were, which is null on a fresh instance.
 */
package ws.e2m.main.parser;

import org.json.JSONObject;

import ws.e2m.main.util.UtilClass;

public class ParseLogOut {
    public String StatusCode;
    public String message;

    public void doParseLogout(final String jsonString) {
        if (!UtilClass.isNullOrBlank(jsonString)) {
            try {
                final JSONObject response = new JSONObject(jsonString);
                final JSONObject resultSet = response.optJSONObject("ResultSet");
                if (resultSet != null) {

                    String value = resultSet.optString("Message");
                    if (!UtilClass.isNullOrBlank(value)) {
                        this.message = value;
                    }
                    value = resultSet.optString("StatusCode");
                    if (!UtilClass.isNullOrBlank(value)) {
                        this.StatusCode = value;
                    }
                }
            } catch (Exception e) {
            }
        }
    }

}
