/*
 * Stand-in for the backend's event information services: sessions (with who checked in) and
 * exhibitors from data/event-ID.json, resources, products, law firms and transport links from
 * data/info.json, mark-safe settings with the event's counts, and the weather at a place
 * (data/weather.json, the place nearest the "lat,lng" asked for), as JSON or as XML, and the
 * assistant's answers: the sessions, speakers, exhibitors or attendees whose words match the
 * question.
 */
package e2m.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import static e2m.backend.Services.obj;

final class InfoServices {

    private InfoServices() {
    }

    static String answer(Services s, String path, Services.Req r) throws Exception {
        switch (path) {
            case "/E2MService.svc/Sessions":
                return sessions(s, r);
            case "/E2MService.svc/ExhibitorDataByEventID":
                return exhibitors(s, r);
            case "/E2MService.svc/Resources":
                return resources(s, r);
            case "/E2MService.svc/Products":
                r.uid();
                return info(s, r.get("EventID")).optJSONObject("Products") != null
                        ? info(s, r.get("EventID")).getJSONObject("Products").put("RevisionNo", "1").toString() : obj("RevisionNo", "1").toString();
            case "/E2MService.svc/Transports":
                r.uid();
                return obj("Transports", info(s, r.get("EventID")).optJSONArray("Transports") != null
                        ? info(s, r.get("EventID")).getJSONArray("Transports") : new JSONArray()).toString();
            case "/E2MService.svc/LawFirms":
                r.uid();
                JSONObject firms = info(s, r.get("EventID")).optJSONObject("LawFirms");
                return obj("ResponseID", Services.randomKey(), "LawFirms", (firms != null ? firms : obj("LawFirmPracticeAreas", new JSONArray(), "LawFirmStates", new JSONArray(),
                        "LawFirms", new JSONArray())).put("Deleted", "").put("LastModifiedDate", Services.now())).toString();
            case "/E2MService.svc/MarkAsSafeSettings":
                return markSafeSettings(s, r);
            case "/E2MService.svc/Weather":
                return weather(s, r);
            case "/E2MService.svc/WeatherXML":
                return weatherXml(s, r);
            case "/E2MService.svc/ChatBotQuery":
                return chatBot(s, r);
            case "/E2MService.svc/ChatBotSendQuery":
                return chatBotSend(s, r);
            case "/E2MService.svc/ChatBotSendQueryMeta":
                s.add("bot-alerts", obj("ID", s.newID(), "UserID", r.uid(), "RecipientID", r.get("RecipientID"), "Title", r.get("alert_title"),
                        "Description", r.get("alert_desc"), "Date", r.get("alert_date"), "Time", r.get("alert_time"), "EventID", eventOfBot(s, r.uid())));
                return obj("status", "1", "message", "Your reminder has been set.").toString();
            default:
                return null;
        }
    }

    /** The event's part of data/info.json. */
    private static JSONObject info(Services s, String eventID) throws JSONException {
        JSONObject all = new JSONObject(s.read("info.json"));
        return all.optJSONObject(eventID) != null ? all.getJSONObject(eventID) : new JSONObject();
    }

    /** The event's sessions; Attendee lists who is checked in. */
    private static String sessions(Services s, Services.Req r) throws JSONException {
        r.uid();
        String eventID = r.get("EventID");
        JSONArray rows = s.rows(eventID, "Sessions"), set = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject x = rows.getJSONObject(i);
            set.put(obj("InstanceId", x.optString("ID"), "ParentID", x.optString("ParentID"), "Title", x.optString("Name"),
                    "StartDate", x.optString("StartDate"), "EndDate", x.optString("EndDate"), "StartTime", x.optString("StartTime"),
                    "EndTime", x.optString("EndTime"), "Length", x.optString("Length"), "Location", x.optString("Location"),
                    "Speakers", x.optString("Speakers"), "Type", x.optString("Type"), "TypeName", x.optString("TypeName"),
                    "ConferenceDetails", x.optString("ConferenceDetail"), "HasChild", x.optString("HasChild"), "IsPrivate", x.optString("IsPrivate"),
                    "QAEnabled", x.optString("HasQA"), "RatingEnabled", x.optString("RatingEnabled"), "VotingEnabled", x.optString("VotingEnabled"),
                    "TitleDisplayOrder", String.valueOf(i + 1), "UploadedImages", "", "CannotViewOrSchedule", x.optString("CannotViewOrSchedule"),
                    "PrivateViewPrivateSchedule", x.optString("PrivateViewPrivateSchedule"),
                    "Attendee", Services.ids(s.find("checkins", "EventID", eventID, "SessionID", x.optString("ID")), "UserID")));
        }
        Services.Reply a = new Services.Reply();
        return a.with("SessionSet", a.seal(obj("Deleted", "", "LastModifiedDate", Services.now(), "TaxonomySet", new JSONArray(), "InstanceSet", set),
                "HasChild", "IsPrivate", "QAEnabled", "RatingEnabled", "VotingEnabled", "TitleDisplayOrder", "UploadedImages"));
    }

    /** The event's exhibitors with their categories (TaxonomySet) and the category each is in. */
    private static String exhibitors(Services s, Services.Req r) throws JSONException {
        r.uid();
        JSONObject ex = s.event(r.get("EventID")).optJSONObject("Exhibitors");
        ex = ex != null ? ex : new JSONObject();
        JSONArray taxonomy = ex.optJSONArray("Taxonomy") != null ? ex.getJSONArray("Taxonomy") : new JSONArray();
        JSONArray maps = ex.optJSONArray("ExhibitorTaxonomyMap") != null ? ex.getJSONArray("ExhibitorTaxonomyMap") : new JSONArray();
        JSONArray rows = ex.optJSONArray("Data") != null ? ex.getJSONArray("Data") : new JSONArray();
        JSONArray tax = new JSONArray(), set = new JSONArray();
        for (int i = 0; i < taxonomy.length(); i++) {
            JSONObject t = taxonomy.getJSONObject(i);
            tax.put(obj("Key", t.optString("ID"), "Value", t.optString("Name"), "IsPrivate", t.optString("IsPrivate")));
        }
        for (int i = 0; i < rows.length(); i++) {
            JSONObject e = rows.getJSONObject(i);
            StringBuilder types = new StringBuilder(), orders = new StringBuilder();
            for (int j = 0; j < maps.length(); j++) {
                if (maps.getJSONObject(j).optString("ExhibitorID").equals(e.optString("ID"))) {
                    types.append(types.length() > 0 ? "," : "").append(maps.getJSONObject(j).optString("TaxonomyID"));
                    orders.append(orders.length() > 0 ? "," : "").append(maps.getJSONObject(j).optString("DisplayOrder"));
                }
            }
            JSONObject links = e.optJSONObject("SocialLinks");
            set.put(obj("InstanceId", e.optString("ID"), "ExhibitorName", e.optString("Name"), "ExhibitorType", types.length() > 0 ? types.toString() : e.optString("Type"),
                    "BoothNo", e.optString("BoothNo"), "Details", e.optString("Details"), "Address", e.optString("Address"), "City", e.optString("City"),
                    "State", e.optString("State"), "Zip", e.optString("Zip"), "CountryName", e.optString("CountryName"), "Website", e.optString("Website"),
                    "ContactFirstName", e.optString("ContactFirstName"), "ContactLastName", e.optString("ContactLastName"), "ContactNo", e.optString("ContactNo"),
                    "EmailID", e.optString("EmailID"), "Logo", e.optString("Logo"), "IsInBooth", e.optString("IsInBooth"), "UploadedImages", "",
                    "DisplayOrders", orders.toString(), "SocialLinks", links != null ? links : obj("Facebook", "", "LinkedIn", "", "Twitter", "")));
        }
        Services.Reply a = new Services.Reply();
        return a.with("ExhibitorSet", a.seal(obj("Deleted", "", "LastModifiedDate", Services.now(), "TaxonomySet", tax, "ProductSet", new JSONArray(),
                "InstanceSet", set), "IsPrivate", "IsInBooth", "UploadedImages", "DisplayOrders"));
    }

    private static String resources(Services s, Services.Req r) throws JSONException {
        r.uid();
        JSONObject res = info(s, r.get("EventID")).optJSONObject("Resources");
        res = res != null ? res : obj("TaxonomySet", new JSONArray(), "InstanceSet", new JSONArray());
        Services.Reply a = new Services.Reply();
        return a.with("ResourceSet", a.seal(res.put("Deleted", "").put("LastModifiedDate", Services.now()),
                "IsPrivate", "IsFile", "IsPresentation", "IsSecured", "FunName"));
    }

    /** The event's mark-safe settings with how many attendees have marked themselves safe. */
    private static String markSafeSettings(Services s, Services.Req r) throws JSONException {
        r.uid();
        String eventID = r.get("EventID");
        int safe = s.find("marked-safe", "EventID", eventID).size(), all = PeopleServices.attendeeRows(s, eventID).size();
        JSONObject settings = info(s, eventID).optJSONObject("MarkSafe");
        settings = settings != null ? new JSONObject(settings.toString()) : obj("isEventMarkSafeEnabled", "false");
        return settings.put("CountSafe", String.valueOf(safe)).put("CountUnSafe", String.valueOf(Math.max(0, all - safe))).toString();
    }

    /** The place in data/weather.json nearest "lat,lng" (or named in it). */
    private static JSONObject place(Services s, String location) throws JSONException {
        JSONArray places = new JSONArray(s.read("weather.json"));
        JSONObject best = null;
        double bestDistance = Double.MAX_VALUE;
        String[] ll = location.split(",");
        for (int i = 0; i < places.length(); i++) {
            JSONObject p = places.getJSONObject(i);
            double d;
            try {
                d = Math.hypot(Double.parseDouble(ll[0].trim()) - p.getDouble("lat"), Double.parseDouble(ll[1].trim()) - p.getDouble("lon"));
            } catch (Exception e) {
                d = location.toLowerCase().contains(p.optString("name").toLowerCase()) ? 0 : Double.MAX_VALUE;
            }
            if (d < bestDistance) {
                bestDistance = d;
                best = p;
            }
        }
        return best;
    }

    private static String localTime(JSONObject p, String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone(p.optString("timezone_id")));
        return f.format(new Date());
    }

    /** current{temperature (°C, or °F for Units "f"), ...} and location{...}, plain. */
    private static String weather(Services s, Services.Req r) throws JSONException {
        JSONObject p = place(s, r.get("Location"));
        if (p == null) {
            return obj("success", "false", "error", obj("info", "No weather for this place.")).toString();
        }
        JSONObject c = p.getJSONObject("current");
        boolean f = "f".equalsIgnoreCase(r.get("Units"));
        int t = c.getInt("temperature");
        JSONObject current = new JSONObject(c.toString()).put("temperature", String.valueOf(f ? Math.round(t * 9 / 5.0 + 32) : t));
        return obj("current", current, "location", obj("name", p.optString("name"), "timezone_id", p.optString("timezone_id"),
                "localtime", localTime(p, "yyyy-MM-dd HH:mm"))).toString();
    }

    /** The same place as a current_observation document (GoogleWeatherHandler reads it). */
    private static String weatherXml(Services s, Services.Req r) throws JSONException {
        JSONObject p = place(s, r.get("Location"));
        if (p == null) {
            return "<response><error>No weather for this place.</error></response>";
        }
        JSONObject c = p.getJSONObject("current");
        int t = c.getInt("temperature");
        long tf = Math.round(t * 9 / 5.0 + 32), mph = Math.round(c.getInt("wind_speed") / 1.609);
        String weather = c.getJSONArray("weather_descriptions").optString(0);
        return "<current_observation><weather>" + weather + "</weather><temp_f>" + tf + "</temp_f><temp_c>" + t + "</temp_c>"
                + "<temperature_string>" + tf + " F (" + t + " C)</temperature_string><relative_humidity>" + c.optString("humidity") + "%</relative_humidity>"
                + "<wind_string>From the " + c.optString("wind_dir") + " at " + mph + " MPH</wind_string><wind_dir>" + c.optString("wind_dir") + "</wind_dir>"
                + "<wind_mph>" + mph + "</wind_mph><icon>" + weather.toLowerCase().replace(' ', '_') + "</icon><icon_url>" + c.getJSONArray("weather_icons").optString(0)
                + "</icon_url><local_tz_short>" + localTime(p, "z") + "</local_tz_short></current_observation>";
    }

    /** The card type (1 sessions, 3 speakers, 5 exhibitors, 2 attendees) and ids of the rows matching most words of the question. */
    private static Object[] search(Services s, String eventID, String question) throws JSONException {
        String[][] kinds = {{"Sessions", "1", "Name", "ConferenceDetail", "Location"}, {"Speakers", "3", "Name", "Company", "Designation"},
                {"Exhibitors", "5", "Name", "Details", "BoothNo"}, {"Attendees", "2", "Name", "Company", "Designation"}};
        Object[] best = {"", new JSONArray(), ""};
        for (String[] kind : kinds) {
            JSONArray rows = s.rows(eventID, kind[0]), found = new JSONArray();
            StringBuilder names = new StringBuilder();
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                String text = (row.optString(kind[2]) + " " + row.optString(kind[3]) + " " + row.optString(kind[4])).toLowerCase();
                for (String word : question.toLowerCase().split("[^\\p{L}\\p{N}]+")) {
                    if (word.length() > 2 && text.contains(word)) {
                        found.put(obj("ID", row.optString("ID")));
                        names.append(names.length() > 0 ? ", " : "").append(row.optString("Name"));
                        break;
                    }
                }
            }
            if (found.length() > ((JSONArray) best[1]).length()) best = new Object[]{kind[1], found, kind[0].toLowerCase() + ": " + names};
        }
        return best;
    }

    private static String chatBot(Services s, Services.Req r) throws JSONException {
        String uid = r.uid();
        Object[] hit = search(s, r.get("EventID"), r.get("Message"));
        JSONArray responses = new JSONArray();
        if (((JSONArray) hit[1]).length() == 0) {
            responses.put(obj("ResponseOrder", "1", "Text", "Sorry, I found nothing about that. Try a session, speaker or exhibitor name."));
        } else {
            responses.put(obj("ResponseOrder", "1", "Text", "I found " + hit[2] + "."))
                    .put(obj("ResponseOrder", "2", "CardDetails", obj("CardType", hit[0], "data", hit[1])));
        }
        return obj("ChatID", s.newID(), "TimeStamp", r.get("TimeStamp"), "UserID", uid, "EventID", r.get("EventID"), "BotResponse", responses).toString();
    }

    /** The event in which the user last asked the assistant about alerts. */
    private static String eventOfBot(Services s, String uid) {
        List<JSONObject> asked = s.find("bot-sessions", "UserID", uid);
        return asked.isEmpty() ? "" : asked.get(asked.size() - 1).optString("EventID");
    }

    /** The organisers' alerts of the event reach everyone as announcements, at the time they were set for (now when sent now). */
    static void userData(Services s, String eventID, JSONObject part) throws JSONException {
        List<JSONObject> news = new ArrayList<>();
        for (JSONObject a : s.find("bot-alerts", "EventID", eventID)) {
            String time = a.optString("Time");
            try {
                time = new SimpleDateFormat("hh:mm a", Locale.US).format(new SimpleDateFormat("HH:mm", Locale.US).parse(time));
            } catch (Exception now) {
                time = new SimpleDateFormat("hh:mm a", Locale.US).format(new Date());
            }
            news.add(obj("ID", a.optString("ID"), "Name", a.optString("Title"), "Description", a.optString("Description"),
                    "Date", a.optString("Date").isEmpty() ? new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()) : a.optString("Date"), "Time", time));
        }
        Services.merge(part, "News", Services.section("News", "", news));
    }

    /** For an organiser: the alert just set (after the alert screens), else the choice to send an alert now or schedule it. */
    private static JSONObject alertCard(Services s, Services.Req r, String uid) throws JSONException {
        List<JSONObject> set = s.find("bot-alerts", "UserID", uid);
        if (r.get("Message").startsWith("alt_") && !set.isEmpty()) {
            JSONObject a = set.get(set.size() - 1);
            return obj("template_type", "text", "text", "Alert \"" + a.optString("Title") + "\" " + (a.optString("Date").isEmpty()
                    ? "sent to the attendees." : "scheduled for " + a.optString("Date") + " " + a.optString("Time") + "."));
        }
        s.add("bot-sessions", obj("UserID", uid, "EventID", r.get("EventID")));
        return obj("template_type", "button", "text", "Send an alert to the attendees:", "buttons", new JSONArray(),
                "items", new JSONArray().put(obj("type", "postback", "value", "alt_sendnow::0", "label", "Send now"))
                        .put(obj("type", "postback", "value", "alt_schedule::0", "label", "Schedule")));
    }

    private static String chatBotSend(Services s, Services.Req r) throws JSONException {
        String uid = r.uid();
        String question = r.get("Message").toLowerCase();
        if ("Organizer".equals(r.user().optString("Profile")) && (question.contains("alert") || question.startsWith("alt_"))) {
            return obj("outputMsg", new JSONArray().put(obj("recipient", obj("id", uid), "message", new JSONArray().put(alertCard(s, r, uid))))).toString();
        }
        Object[] hit = search(s, r.get("EventID"), r.get("Message"));
        String text = ((JSONArray) hit[1]).length() == 0 ? "Sorry, I found nothing about that." : "I found " + hit[2] + ".";
        return obj("outputMsg", new JSONArray().put(obj("recipient", obj("id", uid),
                "message", new JSONArray().put(obj("template_type", "text", "text", text))))).toString();
    }
}
