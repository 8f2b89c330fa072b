/*
 * Carries one answer, a question ID with its rate, and turns it into JSON text or a JSONObject.
 */
package ws.e2m.main.models;

import org.json.JSONException;
import org.json.JSONObject;

public class RateQuestionResponse {

    public String questionId;
    public String rate = "";

    public RateQuestionResponse(String id) {
        this.questionId = id;
    }

    /**
     * Joins the JSON by hand without escaping. questionId "7" and rate "4" give
     * {"QuestionID":"7","Rate":"4"}, and a null questionId becomes the text null inside the
     * quotes.
     */
    public String toJSONString() {
        return new StringBuffer().append("{").append("\"").append("QuestionID\"").append(":").append("\"")
                .append(questionId + "\"").append(",").append("\"").append("Rate\"").append(":").append("\"").
                        append(rate + "\"").append("}").toString();
    }

    @Override
    public String toString() {
        return toJSONString();
    }

    /**
     * Parses the output of toJSONString. If that text does not parse, for example because a value
     * holds a double quote, the exception is printed and null is returned.
     */
    public JSONObject getJsonObject() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(toJSONString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

}
