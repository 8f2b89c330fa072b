/*
 * Copies the top-level isSuccess and message strings of a JSON response into the public fields.
 * Each field is left untouched when its key is missing or blank, or when the input is blank or
 * fails to parse; both fields start as null.
 */
package ws.e2m.main.parser;

import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.util.UtilClass;

public class ParseCheckUserAsVerifiedExhibitor {

    public String isSuccess, message;

    public void doParse(String str, DataBaseHandler dataBaseHandler, String eventCode, String fileName) {
        if (!UtilClass.isNullOrBlank(str)) {
            try {
                JSONObject mainObject = new JSONObject(str);

                String requestSuccess = mainObject.optString("isSuccess");
                if (!UtilClass.isNullOrBlank(requestSuccess)) {
                    isSuccess = requestSuccess;

                }

                String msg = mainObject.optString("message");
                if (!UtilClass.isNullOrBlank(msg)) {
                    message = msg;
                }

            } catch (Exception exp) {
            }
        }
    }
}
