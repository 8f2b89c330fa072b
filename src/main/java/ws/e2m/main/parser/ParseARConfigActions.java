/*
 * Builds an ARConfig from a JSON response. Each object in the "data" array becomes an
 * ARConfigOption holding event, label, menu, confidence, deeplink, entity, URL and link-type
 * strings, and three root-level display settings are copied across when they are non-blank.
 * doParse leaves its result in the public mARConfig field. A blank response or JSON that fails to
 * parse leaves mARConfig as it was before the call, because it is assigned only after the root
 * object has been read.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.models.ARConfig;
import ws.e2m.main.models.ARConfigOption;
import ws.e2m.main.util.UtilClass;

public class ParseARConfigActions {

    public ARConfig mARConfig;
    ArrayList<ARConfigOption> lArconfigOptions;

    public void doParse(String response) {

        if (!UtilClass.isNullOrBlank(response)) {
            try {

                if (!UtilClass.isNullOrBlank(response)) {
                    try {
                        JSONObject jResultSet = new JSONObject(response);

                        // optJSONArray returns null when "data" is absent or is not an array; the
                        // option list is still created, so mARConfig then carries an empty list.
                        JSONArray jLayoutChildArray = jResultSet.optJSONArray("data");

                        lArconfigOptions = new ArrayList<ARConfigOption>();
                        if (jLayoutChildArray != null) {
                            int length = jLayoutChildArray.length();

                            for (int childCount = 0; childCount < length; childCount++) {

                                // Elements that are not objects are skipped, so an option's
                                // position in the list can differ from its index in the array.
                                JSONObject jLayoutObject = jLayoutChildArray.optJSONObject(childCount);

                                if (jLayoutObject != null) {
                                    ARConfigOption aARConfigOption = new ARConfigOption();
                                    // optString yields an empty string for a missing key, so every
                                    // option field is non-null even when the entry lacks it.
                                    aARConfigOption.EventID = jLayoutObject.optString("eventId");
                                    aARConfigOption.mapped_object_name = jLayoutObject.optString("label");
                                    aARConfigOption.MappedMenu = jLayoutObject.optString("mappedMenu");
                                    aARConfigOption.confidence = jLayoutObject.optString("confidence");
                                    aARConfigOption.DeeplinkInstanceId = jLayoutObject.optString("deeplinkInstanceId");
                                    aARConfigOption.entityId = jLayoutObject.optString("entityId");
                                    aARConfigOption.URL = jLayoutObject.optString("url");
                                    aARConfigOption.LinkType = jLayoutObject.optString("linkType");
                                    lArconfigOptions.add(aARConfigOption);
                                }

                            }
                        }
                        // A new ARConfig is built on each successful parse, replacing the previous
                        // one rather than merging into it.
                        mARConfig = new ARConfig();

                        // Each setting overwrites the ARConfig default only when it is non-blank;
                        // a missing "delay", for example, leaves mARConfig.delay untouched.
                        String normalBorderColor = jResultSet.optString("normalbordercolor");
                        if (!UtilClass.isNullOrBlank(normalBorderColor)) {
                            mARConfig.normalbordercolor = normalBorderColor;
                        }

                        String succesbordercolor = jResultSet.optString("succesbordercolor");
                        if (!UtilClass.isNullOrBlank(succesbordercolor)) {
                            mARConfig.succesbordercolor = succesbordercolor;
                        }

                        String delay = jResultSet.optString("delay");
                        if (!UtilClass.isNullOrBlank(delay)) {
                            mARConfig.delay = delay;
                        }

                        mARConfig.lArconfigOptions = lArconfigOptions;
                    } catch (JSONException e) {
                    }
                }
            } catch (Exception e) {
            }
        }

    }
}
