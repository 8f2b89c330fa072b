/*
 * Turns a JSON payload holding an AuthorSet object into decrypted Author records and LayoutChild
 * taxonomy entries, which stay in the public fields for the caller to read after doParse returns.
 * doParse first decrypts the authorSet argument into a per-call key. It then uses that key to
 * decrypt the set's Deleted and LastModifiedDate values, each TaxonomySet entry's Key and Value,
 * and, through getAuthor, each InstanceSet entry's fields. TaxonomySet and InstanceSet may each
 * arrive as an array or as a single object, and both shapes end up as a list.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.models.Author;
import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseAuthor {

    /**
     * Null until an InstanceSet is found. A call that has one replaces it with a fresh list; a
     * call without one leaves it as the previous call made it.
     */
    public ArrayList<Author> authorList;

    /**
     * Follows the same rule for TaxonomySet: replaced only when the payload carries one, otherwise
     * kept from an earlier call.
     */
    public  ArrayList<LayoutChild> authorTypeList;

    /**
     * Assigned from the doParse arguments only once both an AuthorSet object and a non-blank
     * authorSet are present; lastModifiedDate holds the decrypted value, not the raw one.
     */
    public String lastModifiedDate,parentID,entityID, eventID;
    public String deleted;

    /**
     * json is the payload, while authorSet is itself ciphertext, decrypted with the fixed key
     * "default" to give the key for the other fields. Any exception, from JSON parsing or
     * decryption, is swallowed, so fields can be left partly filled: if the third of five authors
     * throws, authorList keeps the first two.
     */
    public void doParse(String json, String entityID, String parentID, String eventID,String authorSet) {

        String key;

        if (!UtilClass.isNullOrBlank(json)) {
            try {

                JSONObject  jsonObjectTag = new JSONObject(json);
                JSONObject jsonAuthorSet = jsonObjectTag.optJSONObject("AuthorSet");

                if (jsonAuthorSet != null) {

                    // Checked only after AuthorSet is found. With a blank authorSet no key can be
                    // derived, so nothing is assigned, not even the ID fields above.
                    if (UtilClass.isNullOrBlank(authorSet)) {
                        return;
                    }

                    this.eventID = eventID;
                    this.parentID = parentID;
                    this.entityID = entityID;
                     // The derived key must exist before any decryption below; every later
                     // decryptString call in this method and in getAuthor uses it.
                     key = EncryptionDecryption.decryptString(authorSet,"default");

                    // optString gives an empty string for a missing key, so the blank check skips
                    // decryption and the field keeps its earlier value.
                    String _deleted = jsonAuthorSet.optString("Deleted");
                    if (!UtilClass.isNullOrBlank(_deleted)) {
                        deleted = EncryptionDecryption.decryptString(_deleted, key);
                    }

                    String _lastModifiedDate = jsonAuthorSet.optString("LastModifiedDate");
                    if (!UtilClass.isNullOrBlank(_lastModifiedDate)) {
                        lastModifiedDate = EncryptionDecryption.decryptString(_lastModifiedDate, key);

                    }

                    // Each TaxonomySet array element that is an object becomes one LayoutChild;
                    // for example three elements, one of them a plain string, give a list of two.
                    JSONArray jsonArray = jsonAuthorSet.optJSONArray("TaxonomySet");

                    if (jsonArray != null) {

                        int len = jsonArray.length();

                        authorTypeList = new ArrayList<>(len);

                        for (int i = 0; i < len; i++) {

                            JSONObject jsonObject = jsonArray.optJSONObject(i);

                            if (jsonObject != null) {

                                LayoutChild _authorType = new LayoutChild();
                                _authorType.eventID = eventID;
                                // The same layoutFor value is set in the single-object branch, so
                                // every taxonomy entry from this parser carries it.
                                _authorType.layoutFor = "57";

                                String _key = jsonObject.optString("Key");
                                if (!UtilClass.isNullOrBlank(_key)) {
                                    _authorType.key = EncryptionDecryption.decryptString(_key, key);

                                }

                                String _value = jsonObject.optString("Value");
                                if (!UtilClass.isNullOrBlank(_value)) {
                                    _authorType.value = EncryptionDecryption.decryptString(_value, key);
                                }

                                // IsPrivate is copied as sent, without decryption, unlike Key and
                                // Value.
                                String _isPrivate = jsonObject.optString("IsPrivate");
                                if (!UtilClass.isNullOrBlank(_isPrivate)) {
                                    _authorType.isPrivate = _isPrivate;
                                }


                                authorTypeList.add(_authorType);
                            }
                        }
                    } else {
                        // optJSONArray returned null, so TaxonomySet is either absent or a single
                        // object. A single object becomes a one-element list with the same field
                        // handling as an array entry.
                        JSONObject jsonObject = jsonAuthorSet.optJSONObject("TaxonomySet");
                        if (jsonObject != null) {

                            authorTypeList = new ArrayList<>(1);

                            LayoutChild _authorType = new LayoutChild();
                            _authorType.eventID = eventID;
                            _authorType.layoutFor = "57";

                            String _key = jsonObject.optString("Key");
                            if (!UtilClass.isNullOrBlank(_key)) {
                                _authorType.key = EncryptionDecryption.decryptString(_key, key);
                            }

                            String _value = jsonObject.optString("Value");
                            if (!UtilClass.isNullOrBlank(_value)) {
                                _authorType.value = EncryptionDecryption.decryptString(_value, key);
                            }

                            String _isPrivate = jsonObject.optString("IsPrivate");
                            if (!UtilClass.isNullOrBlank(_isPrivate)) {
                                _authorType.isPrivate = _isPrivate;
                            }

                            authorTypeList.add(_authorType);
                        }
                    }

                    // InstanceSet follows the same array-or-object rule. getAuthor is not given
                    // the event ID, so it is stamped on each author here after building.
                    jsonArray = jsonAuthorSet.optJSONArray("InstanceSet");

                    if (jsonArray != null) {

                        int len = jsonArray.length();

                        authorList = new ArrayList<>(len);

                        for (int i = 0; i < len; i++) {

                            JSONObject jsonObject = jsonArray.optJSONObject(i);

                            if (jsonObject != null) {

                                Author _author = getAuthor(jsonObject, key);
                                _author.eventID = eventID;

                                authorList.add(_author);
                            }
                        }

                    } else {
                        JSONObject jsonObject = jsonAuthorSet.optJSONObject("InstanceSet");


                        if (jsonObject != null) {

                            authorList = new ArrayList<>(1);


                            Author _author = getAuthor(jsonObject, key);
                            _author.eventID = eventID;
                            authorList.add(_author);

                        }
                    }

                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Builds one Author by decrypting each non-blank string field with the key from doParse.
     * Fields that are absent or blank in the JSON keep whatever value a new Author starts with.
     */
    private Author getAuthor(JSONObject jsonObject, String key) {

        Author _author = new Author();

        String _authorId = jsonObject.optString("AuthorId");
        if (!UtilClass.isNullOrBlank(_authorId)) {
            _author.AuthorID = EncryptionDecryption.decryptString(_authorId, key);

        }

        String _authorName = jsonObject.optString("AuthorName");
        if (!UtilClass.isNullOrBlank(_authorName)) {
            _author.AuthorName = EncryptionDecryption.decryptString(_authorName, key);

        }

        String _authorType = jsonObject.optString("Type");
        if (!UtilClass.isNullOrBlank(_authorType)) {
            _author.AuthorType = EncryptionDecryption.decryptString(_authorType, key);

        }

        String _company = jsonObject.optString("Company");
        if (!UtilClass.isNullOrBlank(_company)) {
            _author.Company = EncryptionDecryption.decryptString(_company, key);

        }

        String _parentID = jsonObject.optString("ParentID");
        if (!UtilClass.isNullOrBlank(_parentID)) {
            _author.ParentID = EncryptionDecryption.decryptString(_parentID, key);

        }

        String _papers = jsonObject.optString("Papers");
        if (!UtilClass.isNullOrBlank(_papers)) {
            _author.Papers = EncryptionDecryption.decryptString(_papers, key);

        }

        String _city = jsonObject.optString("City");
        if (!UtilClass.isNullOrBlank(_city)) {
            _author.City = EncryptionDecryption.decryptString(_city, key);

        }

        String _state = jsonObject.optString("State");
        if (!UtilClass.isNullOrBlank(_state)) {
            _author.State = EncryptionDecryption.decryptString(_state, key);

        }

        String _country = jsonObject.optString("Country");
        if (!UtilClass.isNullOrBlank(_country)) {
            _author.Country = EncryptionDecryption.decryptString(_country, key);

        }

        String _department = jsonObject.optString("Department");
        if (!UtilClass.isNullOrBlank(_department)) {
            _author.Department = EncryptionDecryption.decryptString(_department, key);

        }

        String _designation = jsonObject.optString("Designation");
        if (!UtilClass.isNullOrBlank(_designation)) {
            _author.Designation = EncryptionDecryption.decryptString(_designation, key);

        }

        String _firstName = jsonObject.optString("FirstName");
        if (!UtilClass.isNullOrBlank(_firstName)) {
            _author.FirstName = EncryptionDecryption.decryptString(_firstName, key);

        }

        String _lastName = jsonObject.optString("LastName");
        if (!UtilClass.isNullOrBlank(_lastName)) {
            _author.LastName = EncryptionDecryption.decryptString(_lastName, key);

        }

        String _salutation = jsonObject.optString("Salutation");
        if (!UtilClass.isNullOrBlank(_salutation)) {
            _author.Salutation = EncryptionDecryption.decryptString(_salutation, key);
        }

        String _imageURL = jsonObject.optString("ImageURL");
        if (!UtilClass.isNullOrBlank(_imageURL)) {
            _author.ImageURL = EncryptionDecryption.decryptString(_imageURL, key);
        }

        String _email = jsonObject.optString("Email");
        if (!UtilClass.isNullOrBlank(_email)) {
            _author.Email = EncryptionDecryption.decryptString(_email, key);
        }

        String _profile = jsonObject.optString("Profile");
        if (!UtilClass.isNullOrBlank(_profile)) {
            _author.Profile = EncryptionDecryption.decryptString(_profile, key);
        }

        String _facebook = jsonObject.optString("Facebook");
        if (!UtilClass.isNullOrBlank(_facebook)) {
            _author.Facebook = EncryptionDecryption.decryptString(_facebook, key);
        }

        String _linkedin = jsonObject.optString("LinkedIn");
        if (!UtilClass.isNullOrBlank(_linkedin)) {
            _author.LinkedIn = EncryptionDecryption.decryptString(_linkedin, key);
        }

        String _twitter = jsonObject.optString("Twitter");
        if (!UtilClass.isNullOrBlank(_twitter)) {
            _author.Twitter = EncryptionDecryption.decryptString(_twitter, key);
        }

        // SortOrder is decrypted like the other fields, but a decrypted "0" and a missing
        // SortOrder both become UtilClass.SORT_MAX_VALUE, so those two cases get the same
        // displayOrder. Any other value, such as "3", is kept as the string "3".
        String _sorderOrder = jsonObject.optString("SortOrder");
        if (!UtilClass.isNullOrBlank(_sorderOrder)) {
            _author.displayOrder = EncryptionDecryption.decryptString(_sorderOrder, key);

            if (_author.displayOrder.equalsIgnoreCase("0")) {

                _author.displayOrder = UtilClass.SORT_MAX_VALUE;
            }

        } else {
            _author.displayOrder = UtilClass.SORT_MAX_VALUE;
        }

        return _author;
    }

}
