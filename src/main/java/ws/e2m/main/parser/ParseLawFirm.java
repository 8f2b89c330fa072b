/*
 * Reads a LawFirms response into three lists: practice areas and states as LayoutChild key/value
 * entries, and firms as LawFirm objects built by getLawFirm. Values are copied as they arrive,
 * with no decryption, though parsing still only runs when aesKey is non-blank. doParse must set
 * the eventID field before calling getLawFirm, because getLawFirm reads that field rather than a
 * parameter. Each of the three sections may arrive as an array or as a single object, and both
 * shapes produce a list.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.models.LawFirm;
import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.util.UtilClass;

public class ParseLawFirm {
    /**
     * Each list is assigned only when its section is present; otherwise it stays null or keeps the
     * value from an earlier call on the same instance.
     */
    public ArrayList<LayoutChild> layoutPracticeList;
    public ArrayList<LayoutChild> layoutStateList;
    public ArrayList<LawFirm> lawfirmList;

    /**
     * entityID and parentID are stored from the arguments but not applied to any built object.
     */
    public String entityID;
    public String eventID;
    public String parentID;
    public String deleted;
    public String lastModifiedDate;

    /**
     * Requires non-blank json, a LawFirms object and a non-blank aesKey; otherwise nothing is
     * assigned. Any exception, such as malformed JSON, is swallowed, and fields set before it keep
     * their values.
     */
    public void doParse(String json, String entityID, String parentID, String eventID, String aesKey) {
        if(!UtilClass.isNullOrBlank(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                JSONObject lawFirmsObj = jsonObject.optJSONObject("LawFirms");
                if(lawFirmsObj != null) {
                    if (!UtilClass.isNullOrBlank(aesKey)) {
                        // These assignments come first because getLawFirm, called further down,
                        // copies this.eventID onto each firm.
                        this.eventID = eventID;
                        this.parentID = parentID;
                        this.entityID = entityID;

                        // Deleted and LastModifiedDate are taken verbatim; a missing key gives an
                        // empty string from optString, and the field is then left as it was.
                        String tempDeleted = lawFirmsObj.optString("Deleted");
                        if (!UtilClass.isNullOrBlank(tempDeleted)) {
                            deleted = tempDeleted;
                        }

                        String tempLastModifiedDate = lawFirmsObj.optString("LastModifiedDate");
                        if (!UtilClass.isNullOrBlank(tempLastModifiedDate)) {
                            lastModifiedDate = tempLastModifiedDate;
                        }
                        // optJSONArray returns null when the value is absent or not an array, so
                        // an object here falls through to the single-entry branch.
                        JSONArray lawfirmPracticeArr = lawFirmsObj.optJSONArray("LawFirmPracticeAreas");
                        if (lawfirmPracticeArr != null) {
                            int length = lawfirmPracticeArr.length();
                            // Capacity matches the array length, but non-object elements are
                            // skipped, so an array of three holding one string yields two entries;
                            // an empty array yields an empty list.
                            layoutPracticeList = new ArrayList<>(length);
                            for (int i = 0; i < length; i++) {
                                JSONObject presSectionObj = lawfirmPracticeArr.optJSONObject(i);
                                if (presSectionObj != null) {
                                    LayoutChild layoutChild = new LayoutChild();

                                    layoutChild.eventID = eventID;
                                    // Practice-area children always carry layoutFor "44" and state
                                    // children "45"; both branches of each section set the same
                                    // tag, so keep them in step if one changes.
                                    layoutChild.layoutFor = "44";

                                    // PracticeAreasID becomes the key and PracticeAreasName the
                                    // value; IsPrivate is copied as a string without
                                    // interpretation.
                                    String tempKey = presSectionObj.optString("PracticeAreasID");
                                    if (!UtilClass.isNullOrBlank(tempKey)) {
                                        layoutChild.key = tempKey;
                                    }

                                    String tempValue = presSectionObj.optString("PracticeAreasName");
                                    if (!UtilClass.isNullOrBlank(tempValue)) {
                                        layoutChild.value = tempValue;
                                    }

                                    String tempisPrivate = presSectionObj.optString("IsPrivate");
                                    if (!UtilClass.isNullOrBlank(tempisPrivate)) {
                                        layoutChild.isPrivate = tempisPrivate;
                                    }
                                    layoutPracticeList.add(layoutChild);
                                }
                            }
                        } else {
                            // Same mapping as the loop above, for a section delivered as one
                            // object; the result is a one-element list.
                            JSONObject presSectionObj = lawFirmsObj.optJSONObject("LawFirmPracticeAreas");
                            if (presSectionObj != null) {
                                layoutPracticeList = new ArrayList<>(1);
                                LayoutChild layoutChild = new LayoutChild();

                                layoutChild.eventID = eventID;
                                layoutChild.layoutFor = "44";

                                String tempKey = presSectionObj.optString("PracticeAreasID");
                                if (!UtilClass.isNullOrBlank(tempKey)) {
                                    layoutChild.key = tempKey;
                                }

                                String tempValue = presSectionObj.optString("PracticeAreasName");
                                if (!UtilClass.isNullOrBlank(tempValue)) {
                                    layoutChild.value = tempValue;
                                }

                                String tempisPrivate = presSectionObj.optString("IsPrivate");
                                if (!UtilClass.isNullOrBlank(tempisPrivate)) {
                                    layoutChild.isPrivate = tempisPrivate;
                                }
                                layoutPracticeList.add(layoutChild);
                            }
                        }

                        // States follow the same array-or-object pattern, with StateID as key and
                        // StateName as value.
                        JSONArray lawfirmStateArr = lawFirmsObj.optJSONArray("LawFirmStates");
                        if (lawfirmStateArr != null) {
                            int length = lawfirmStateArr.length();
                            layoutStateList = new ArrayList<>(length);
                            for (int i = 0; i < length; i++) {
                                JSONObject presSectionObj = lawfirmStateArr.optJSONObject(i);
                                if (presSectionObj != null) {
                                    LayoutChild layoutChild = new LayoutChild();

                                    layoutChild.eventID = eventID;
                                    layoutChild.layoutFor = "45";

                                    String tempKey = presSectionObj.optString("StateID");
                                    if (!UtilClass.isNullOrBlank(tempKey)) {
                                        layoutChild.key = tempKey;
                                    }

                                    String tempValue = presSectionObj.optString("StateName");
                                    if (!UtilClass.isNullOrBlank(tempValue)) {
                                        layoutChild.value = tempValue;
                                    }

                                    String tempisPrivate = presSectionObj.optString("IsPrivate");
                                    if (!UtilClass.isNullOrBlank(tempisPrivate)) {
                                        layoutChild.isPrivate = tempisPrivate;
                                    }
                                    layoutStateList.add(layoutChild);
                                }
                            }
                        } else {
                            JSONObject presSectionObj = lawFirmsObj.optJSONObject("LawFirmStates");
                            if (presSectionObj != null) {
                                layoutStateList = new ArrayList<>(1);
                                LayoutChild layoutChild = new LayoutChild();

                                layoutChild.eventID = eventID;
                                layoutChild.layoutFor = "45";

                                String tempKey = presSectionObj.optString("StateID");
                                if (!UtilClass.isNullOrBlank(tempKey)) {
                                    layoutChild.key = tempKey;
                                }

                                String tempValue = presSectionObj.optString("StateName");
                                if (!UtilClass.isNullOrBlank(tempValue)) {
                                    layoutChild.value = tempValue;
                                }

                                String tempisPrivate = presSectionObj.optString("IsPrivate");
                                if (!UtilClass.isNullOrBlank(tempisPrivate)) {
                                    layoutChild.isPrivate = tempisPrivate;
                                }
                                layoutStateList.add(layoutChild);
                            }
                        }

                        // The firm entries sit under a nested LawFirms key inside the outer
                        // LawFirms object.
                        JSONArray lawfirmArr = lawFirmsObj.optJSONArray("LawFirms");
                        if (lawfirmArr != null) {
                            int length = lawfirmArr.length();
                            lawfirmList = new ArrayList<>(length);
                            for (int i = 0; i < length; i++) {
                                JSONObject presSectionObj = lawfirmArr.optJSONObject(i);
                                if (presSectionObj != null) {
                                    LawFirm lawFirm = getLawFirm(presSectionObj);
                                    // Overwrites the eventID getLawFirm already copied from the
                                    // field; both hold the same value because the field was set
                                    // from this argument above.
                                    lawFirm.eventID = eventID;
                                    lawfirmList.add(lawFirm);
                                }
                            }
                        } else {
                            JSONObject presSectionObj = lawFirmsObj.optJSONObject("LawFirms");
                            if (presSectionObj != null) {
                                lawfirmList = new ArrayList<>(1);
                                LawFirm lawFirm = getLawFirm(presSectionObj);
                                lawFirm.eventID = eventID;
                                lawfirmList.add(lawFirm);
                            }
                        }

                    }
                }
            } catch (Exception e) {
                // a malformed response leaves the fields unset
            }
        }
    }

    /**
     * Maps AssociatedPracticeIDS to practiceArea and AssociatedStateIDS to state, each kept as the
     * raw string without splitting, CompanyName to title, LawFirmID to instanceId, URL to website
     * and Logo to imageurl.
     */
    private LawFirm getLawFirm(JSONObject instanceObj) {
        LawFirm lawFirm = new LawFirm();

        String tempAssociatedPracticeIDS = instanceObj.optString("AssociatedPracticeIDS");
        if (!UtilClass.isNullOrBlank(tempAssociatedPracticeIDS)) {
            lawFirm.practiceArea = tempAssociatedPracticeIDS;
        }

        String tempAssociatedStateIDS = instanceObj.optString("AssociatedStateIDS");
        if (!UtilClass.isNullOrBlank(tempAssociatedStateIDS)) {
            lawFirm.state = tempAssociatedStateIDS;
        }

        String tempCompanyName = instanceObj.optString("CompanyName");
        if (!UtilClass.isNullOrBlank(tempCompanyName)) {
            lawFirm.title = tempCompanyName;
        }

        String tempLawFirmID = instanceObj.optString("LawFirmID");
        if (!UtilClass.isNullOrBlank(tempLawFirmID)) {
            lawFirm.instanceId = tempLawFirmID;
        }
        String tempURL = instanceObj.optString("URL");
        if (!UtilClass.isNullOrBlank(tempURL)) {
            lawFirm.website = tempURL;
        }
        String tempLogo = instanceObj.optString("Logo");
        if (!UtilClass.isNullOrBlank(tempLogo)) {
            lawFirm.imageurl = tempLogo;
        }
        // This is the parser's field, not a parameter; it holds the eventID assigned at the start
        // of doParse.
        lawFirm.eventID = eventID;

        return lawFirm;
    }
}
