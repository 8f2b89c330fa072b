/*
 * Turns an exhibitor-listing JSON response into model objects. doParse unwraps the "ExhibitorSet"
 * object, derives a decryption key from the access token, and decrypts the header values plus
 * three collections into public fields that the caller reads after the call returns. Category
 * entries from "TaxonomySet" and product entries from "ProductSet" both become LayoutChild items,
 * told apart only by their layoutFor tag. Each "InstanceSet" entry is built into an Exhibitor by
 * getExhibitor with the same key. Every collection accepts either a JSON array or a lone JSON
 * object, and nothing is returned, so results exist only as field state on the instance.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.models.Exhibitor;
import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

/**
 * Holds the results of one parse. A reused instance keeps values from an earlier call for any
 * field the next response does not overwrite, so a fresh instance per response avoids stale lists
 * or dates.
 */
public class ParseExhibitor {

    /**
     * Decrypted "Deleted" value of the set; it stays null when the response omits it or the access
     * token is blank.
     */
    public String deleted;
    /**
     * This field, parentID and entityID are copied verbatim from the doParse arguments, but only
     * once an "ExhibitorSet" object and a non-blank access token are present; otherwise they keep
     * their prior values.
     */
    public String eventID;
    public String parentID;
    public String entityID;
    /**
     * Decrypted "LastModifiedDate" of the set, assigned under the same conditions as deleted.
     */
    public String lastModifiedDate;

    /**
     * Category rows from "TaxonomySet", each tagged with layoutFor "7"; null if the response had
     * neither an array nor an object under that key.
     */
    public ArrayList<LayoutChild> layoutChildList;
    /**
     * One Exhibitor per object in "InstanceSet", each stamped with the eventId argument rather
     * than a value from the JSON.
     */
    public ArrayList<Exhibitor> exhibitorList;
    /**
     * Product rows from "ProductSet", stored as LayoutChild with layoutFor "19" so they share the
     * category model but stay distinguishable.
     */
    public ArrayList<LayoutChild> productList;

    /**
     * Parses in a fixed order: header values, then categories, products and exhibitors. Nothing
     * happens for a blank response, a response without an "ExhibitorSet" object, or a blank access
     * token. Any exception, including malformed JSON or a failure inside decryption, is swallowed
     * and aborts the remaining steps, so fields filled earlier stay set while later lists stay
     * null or keep data from a previous call.
     */
    public void doParse(String response, String entityId, String parentId, String eventId, String accessToken) {
        if (!UtilClass.isNullOrBlank(response)) {
            JSONObject mobj;
            JSONArray jArray;
            try {
                mobj = new JSONObject(response);
                JSONObject outerMostObj = mobj.optJSONObject("ExhibitorSet");
                if (outerMostObj != null) {
                    if (!UtilClass.isNullOrBlank(accessToken)) {
                        eventID = eventId;
                        parentID = parentId;
                        entityID = entityId;
                        // The access token is itself decrypted with the fixed "default" key to
                        // produce the key used for every other encrypted value in this response,
                        // so this must run before any field is read.
                        String decryptionKey = EncryptionDecryption.decryptString(accessToken, "default");

                        // optString yields an empty string for a missing key, so the blank check
                        // below skips decryption and leaves the field unchanged.
                        String deletedVal = outerMostObj.optString("Deleted");
                        if (!UtilClass.isNullOrBlank(deletedVal)) {
                            deleted = EncryptionDecryption.decryptString(deletedVal, decryptionKey);
                        }

                        String lastModifiedDateVal = outerMostObj.optString("LastModifiedDate");
                        if (!UtilClass.isNullOrBlank(lastModifiedDateVal)) {
                            lastModifiedDate = EncryptionDecryption.decryptString(lastModifiedDateVal, decryptionKey);
                        }

                        // optJSONArray returns null when "TaxonomySet" is missing or is not an
                        // array, which sends control to the single-object branch below.
                        JSONArray jCategoryArray = outerMostObj.optJSONArray("TaxonomySet");
                        if (jCategoryArray != null) {
                            int categoryLength = jCategoryArray.length();
                            // Capacity matches the array length, but elements that are not JSON
                            // objects are skipped, so the list can end up shorter; an array of 3
                            // with one string element yields 2 entries.
                            layoutChildList = new ArrayList<>(categoryLength);
                            for (int i = 0; i < categoryLength; i++) {
                                JSONObject categoryObj = jCategoryArray.optJSONObject(i);
                                if (categoryObj != null) {
                                    LayoutChild lc = new LayoutChild();
                                    lc.eventID = eventId;
                                    lc.layoutFor = "7";
                                    String keyVal = categoryObj.optString("Key");
                                    if (!UtilClass.isNullOrBlank(keyVal)) {
                                        lc.key = EncryptionDecryption.decryptString(keyVal, decryptionKey);
                                    }
                                    String valueVal = categoryObj.optString("Value");
                                    if (!UtilClass.isNullOrBlank(valueVal)) {
                                        lc.value = EncryptionDecryption.decryptString(valueVal, decryptionKey);
                                    }

                                    // The private flag is copied as sent, not decrypted, unlike
                                    // key and value.
                                    String isPrivate = categoryObj.optString("IsPrivate");
                                    if (!UtilClass.isNullOrBlank(isPrivate)) {
                                        lc.isPrivate = isPrivate;
                                    }
                                    layoutChildList.add(lc);
                                }
                            }
                        } else {
                            // Handles a taxonomy sent as one object instead of a one-element
                            // array, building a single-entry list with the same field rules as the
                            // loop.
                            JSONObject singleEventCategoryObj = outerMostObj.optJSONObject("TaxonomySet");
                            if (singleEventCategoryObj != null) {
                                layoutChildList = new ArrayList<>(1);
                                LayoutChild lc = new LayoutChild();
                                lc.eventID = eventId;
                                lc.layoutFor = "7";
                                String keyVal = singleEventCategoryObj.optString("Key");
                                if (!UtilClass.isNullOrBlank(keyVal)) {
                                    lc.key = EncryptionDecryption.decryptString(keyVal, decryptionKey);
                                }
                                String valueVal = singleEventCategoryObj.optString("Value");
                                if (!UtilClass.isNullOrBlank(valueVal)) {
                                    lc.value = EncryptionDecryption.decryptString(valueVal, decryptionKey);
                                }
                                String isPrivate = singleEventCategoryObj.optString("IsPrivate");
                                if (!UtilClass.isNullOrBlank(isPrivate)) {
                                    lc.isPrivate = isPrivate;
                                }
                                layoutChildList.add(lc);
                            }
                        }

                        // Products follow the same array-or-single-object pattern as categories;
                        // only the source key and the layoutFor tag differ.
                        JSONArray jProductArray = outerMostObj.optJSONArray("ProductSet");
                        if (jProductArray != null) {
                            int productLength = jProductArray.length();
                            productList = new ArrayList<>(productLength);
                            for (int i = 0; i < productLength; i++) {
                                JSONObject productObj = jProductArray.optJSONObject(i);
                                if (productObj != null) {
                                    LayoutChild lc = new LayoutChild();
                                    lc.eventID = eventId;
                                    lc.layoutFor = "19";
                                    String keyVal = productObj.optString("Key");
                                    if (!UtilClass.isNullOrBlank(keyVal)) {
                                        lc.key = EncryptionDecryption.decryptString(keyVal, decryptionKey);
                                    }
                                    String valueVal = productObj.optString("Value");
                                    if (!UtilClass.isNullOrBlank(valueVal)) {
                                        lc.value = EncryptionDecryption.decryptString(valueVal, decryptionKey);
                                    }

                                    String isPrivate = productObj.optString("IsPrivate");
                                    if (!UtilClass.isNullOrBlank(isPrivate)) {
                                        lc.isPrivate = isPrivate;
                                    }
                                    productList.add(lc);
                                }
                            }
                        } else {
                            JSONObject productObj = outerMostObj.optJSONObject("ProductSet");
                            if (productObj != null) {
                                productList = new ArrayList<>(1);
                                LayoutChild lc = new LayoutChild();
                                lc.eventID = eventId;
                                lc.layoutFor = "19";
                                String keyVal = productObj.optString("Key");
                                if (!UtilClass.isNullOrBlank(keyVal)) {
                                    lc.key = EncryptionDecryption.decryptString(keyVal, decryptionKey);
                                }
                                String valueVal = productObj.optString("Value");
                                if (!UtilClass.isNullOrBlank(valueVal)) {
                                    lc.value = EncryptionDecryption.decryptString(valueVal, decryptionKey);
                                }

                                String isPrivate = productObj.optString("IsPrivate");
                                if (!UtilClass.isNullOrBlank(isPrivate)) {
                                    lc.isPrivate = isPrivate;
                                }
                                productList.add(lc);
                            }
                        }

                        // jArray is reused here for the exhibitor instances; a missing or
                        // non-array "InstanceSet" falls through to the single-object case.
                        jArray = outerMostObj.optJSONArray("InstanceSet");
                        if (jArray != null) {
                            int length = jArray.length();
                            exhibitorList = new ArrayList<>(length);
                            for (int i = 0; i < length; i++) {
                                JSONObject obj = jArray.optJSONObject(i);
                                if (obj != null) {
                                    Exhibitor mExhibitor = getExhibitor(obj, decryptionKey);
                                    // getExhibitor does not set the event, so it is assigned here
                                    // after construction.
                                    mExhibitor.eventID = eventId;
                                    exhibitorList.add(mExhibitor);
                                }
                            }
                        } else {
                            // A lone instance object still produces a list, of size one, so
                            // callers can iterate the same way in both cases.
                            JSONObject obj = outerMostObj.optJSONObject("InstanceSet");
                            if (obj != null) {
                                exhibitorList = new ArrayList<>(1);
                                Exhibitor mExhibitor = getExhibitor(obj, decryptionKey);
                                mExhibitor.eventID = eventId;
                                exhibitorList.add(mExhibitor);
                            }
                        }
                    }
                }
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * Builds one Exhibitor from a JSON object. Each text field is decrypted with the supplied key
     * only when non-blank, so absent keys leave the model's defaults in place. Social links are
     * read from a nested "SocialLinks" object only if it exists. An exception thrown by a
     * decryption call propagates to doParse, which stops the whole parse.
     */
    private Exhibitor getExhibitor(JSONObject obj, String decryptionKey) {
        Exhibitor mExhibitor = new Exhibitor();

        String addressVal = obj.optString("Address");
        if (!UtilClass.isNullOrBlank(addressVal)) {
            mExhibitor.address = EncryptionDecryption.decryptString(addressVal, decryptionKey);
        }
        String boothNoVal = obj.optString("BoothNo");
        if (!UtilClass.isNullOrBlank(boothNoVal)) {
            mExhibitor.boothNo = EncryptionDecryption.decryptString(boothNoVal, decryptionKey);
        }

        String cityVal = obj.optString("City");
        if (!UtilClass.isNullOrBlank(cityVal)) {
            mExhibitor.city = EncryptionDecryption.decryptString(cityVal, decryptionKey);
        }

        String firstNameVal = obj.optString("ContactFirstName");
        if (!UtilClass.isNullOrBlank(firstNameVal)) {
            mExhibitor.firstName = EncryptionDecryption.decryptString(firstNameVal, decryptionKey);
        }

        String lastNameVal = obj.optString("ContactLastName");
        if (!UtilClass.isNullOrBlank(lastNameVal)) {
            mExhibitor.lastName = EncryptionDecryption.decryptString(lastNameVal, decryptionKey);
        }

        String contactNoVal = obj.optString("ContactNo");
        if (!UtilClass.isNullOrBlank(contactNoVal)) {
            mExhibitor.contactNo = EncryptionDecryption.decryptString(contactNoVal, decryptionKey);
        }

        String detailsVal = obj.optString("Details");
        if (!UtilClass.isNullOrBlank(detailsVal)) {
            mExhibitor.details = EncryptionDecryption.decryptString(detailsVal, decryptionKey);
        }

        String emailIDVal = obj.optString("EmailID");
        if (!UtilClass.isNullOrBlank(emailIDVal)) {
            mExhibitor.emailID = EncryptionDecryption.decryptString(emailIDVal, decryptionKey);
        }

        String exhibitorNameVal = obj.optString("ExhibitorName");
        if (!UtilClass.isNullOrBlank(exhibitorNameVal)) {
            mExhibitor.exhibitorName = EncryptionDecryption.decryptString(exhibitorNameVal, decryptionKey);
        }

        String exhibitorTypeVal = obj.optString("ExhibitorType");
        if (!UtilClass.isNullOrBlank(exhibitorTypeVal)) {
            mExhibitor.exhibitorType = EncryptionDecryption.decryptString(exhibitorTypeVal, decryptionKey);
        }

        String instanceIdVal = obj.optString("InstanceId");
        if (!UtilClass.isNullOrBlank(instanceIdVal)) {
            mExhibitor.instanceId = EncryptionDecryption.decryptString(instanceIdVal, decryptionKey);
        }

        String logoVal = obj.optString("Logo");
        if (!UtilClass.isNullOrBlank(logoVal)) {
            mExhibitor.logo = EncryptionDecryption.decryptString(logoVal, decryptionKey);
        }

        String countryNameVal = obj.optString("CountryName");
        if (!UtilClass.isNullOrBlank(countryNameVal)) {
            mExhibitor.product = EncryptionDecryption.decryptString(countryNameVal, decryptionKey);
        }

        String stateVal = obj.optString("State");
        if (!UtilClass.isNullOrBlank(stateVal)) {
            mExhibitor.state = EncryptionDecryption.decryptString(stateVal, decryptionKey);
        }

        String websiteVal = obj.optString("Website");
        if (!UtilClass.isNullOrBlank(websiteVal)) {
            mExhibitor.website = EncryptionDecryption.decryptString(websiteVal, decryptionKey);
        }

        String zipVal = obj.optString("Zip");
        if (!UtilClass.isNullOrBlank(zipVal)) {
            mExhibitor.zip = EncryptionDecryption.decryptString(zipVal, decryptionKey);
        }

        // IsInBooth, UploadedImages and DisplayOrders arrive in plain text and are stored
        // unchanged, without decryption.
        String isInBoothVal = obj.optString("IsInBooth");
        if (!UtilClass.isNullOrBlank(isInBoothVal)) {
            mExhibitor.isInBooth = isInBoothVal;
        }

        String uploadImagesVal = obj.optString("UploadedImages");
        if (!UtilClass.isNullOrBlank(uploadImagesVal)) {
            mExhibitor.UploadedImages = uploadImagesVal;
        }

        String displayValues = obj.optString("DisplayOrders");
        if (!UtilClass.isNullOrBlank(displayValues)) {
            mExhibitor.displayOrder = displayValues;
        }

        // A missing or non-object "SocialLinks" leaves facebook, linkedIn and twitter untouched;
        // inside it, each link is decrypted independently.
        JSONObject mSocialObj = obj.optJSONObject("SocialLinks");
        if (mSocialObj != null) {
            String facebookVal = mSocialObj.optString("Facebook");
            if (!UtilClass.isNullOrBlank(facebookVal)) {
                mExhibitor.facebook = EncryptionDecryption.decryptString(facebookVal, decryptionKey);
            }
            String linkedInVal = mSocialObj.optString("LinkedIn");
            if (!UtilClass.isNullOrBlank(linkedInVal)) {
                mExhibitor.linkedIn = EncryptionDecryption.decryptString(linkedInVal, decryptionKey);
            }
            String twitterVal = mSocialObj.optString("Twitter");
            if (!UtilClass.isNullOrBlank(twitterVal)) {
                mExhibitor.twitter = EncryptionDecryption.decryptString(twitterVal, decryptionKey);
            }
        }
        return mExhibitor;
    }

}
