/*
 * Converts a Firestore exhibitor document into an Exhibitor. Unlike the attendee parser, values
 * are stored as read, with no encryption and no trimming. Only banner images and the logo are
 * rewritten: relative paths get the CMS base address, and the banner images are joined into one
 * string. Everything runs in one try block, so a failing field stops parsing and the partly filled
 * exhibitor is returned.
 */
package ws.e2m.main.parser.firebase;

import com.google.firebase.firestore.QueryDocumentSnapshot;

import java.util.List;
import java.util.Map;

import ws.e2m.main.models.Exhibitor;
import ws.e2m.main.util.UtilClass;

public class ParseExhibitor {
    public Exhibitor doParse(QueryDocumentSnapshot document) {

        Exhibitor exhibitor = new Exhibitor();
        try {
            if (document.get("Address") != null) {
                exhibitor.address = document.get("Address").toString();
            }
            if (document.get("BannerImages") != null) {
                // The cast assumes a list of strings; a value of another type makes the read
                // throw, which ends parsing through the outer catch. Blank entries are skipped and
                // the rest are joined with "||". For example, ["a.png", "", "b.png"] gives the
                // base plus "a.png", then "||", then the base plus "b.png".
                List<String> bannerimages = (List<String>) document.get("BannerImages");
                String uploadedImages = "";
                for (int i = 0, len = bannerimages.size(); i < len; i++) {
                    String uploadedImage = bannerimages.get(i);
                    if (UtilClass.isNullOrBlank(uploadedImage)) {
                        continue;
                    }
                    // Each kept entry is printed to standard output before the prefix is added.
                    System.out.println(uploadedImage);
                    if (!uploadedImage.startsWith("http") && !uploadedImage.startsWith("https")) {
                        uploadedImage = "https://cms.event-app.example/" + uploadedImage;
                    }
                    // The separator is added only after a first image exists, so the result never
                    // starts with "||". A list holding only blank entries leaves UploadedImages as
                    // the empty string.
                    if (UtilClass.isNullOrBlank(uploadedImages)) {
                        uploadedImages = uploadedImage;
                    } else {
                        uploadedImages = uploadedImages + "||" + uploadedImage;
                    }
                }
                exhibitor.UploadedImages = uploadedImages;
            }
            if (document.get("BoothNo") != null) {
                exhibitor.boothNo = document.get("BoothNo").toString();
            }
            if (document.get("City") != null) {
                exhibitor.city = document.get("City").toString();
            }
            if (document.get("ContactFirstName") != null) {
                exhibitor.firstName = document.get("ContactFirstName").toString();
            }
            if (document.get("ContactLastName") != null) {
                exhibitor.lastName = document.get("ContactLastName").toString();
            }
            if (document.get("ContactNo") != null) {
                exhibitor.contactNo = document.get("ContactNo").toString();
            }
            if (document.get("CountryName") != null) {
                // The document's CountryName value is stored in the product field; no country
                // field is set by this method.
                exhibitor.product = document.get("CountryName").toString();
            }
            if (document.get("State") != null) {
                exhibitor.state = document.get("State").toString();
            }
            if (document.get("Details") != null) {
                exhibitor.details = document.get("Details").toString();
            }
            if (document.get("DisplayOrder") != null) {
                exhibitor.displayOrder = document.get("DisplayOrder").toString();
            }
            if (document.get("EmailID") != null) {
                exhibitor.emailID = document.get("EmailID").toString();
            }
            if (document.get("EventID") != null) {
                exhibitor.eventID = document.get("EventID").toString();
            }
            if (document.get("ID") != null) {
                exhibitor.instanceId = document.get("ID").toString();
            }
            if (document.get("IsInBooth") != null) {
                // Stored as the text "true" or "false" taken from the Boolean.
                exhibitor.isInBooth = document.getBoolean("IsInBooth").toString();
            }
            if (document.get("Logo") != null) {
                String logo = document.get("Logo").toString();
                // Unlike the banner loop and the attendee image, this test is case-sensitive and
                // has no blank check. An empty Logo becomes the base address alone, and a value
                // starting with upper-case HTTP gets the base prepended.
                if (!(logo.startsWith("http") || logo.startsWith("https"))) {
                    logo = "https://cms.event-app.example/" + logo;
                    exhibitor.logo = logo;
                } else {
                    exhibitor.logo = logo;
                }
            }
            if (document.get("MeetingAttendeeList") != null) {
                exhibitor.meetingAttendeeList = document.get("MeetingAttendeeList").toString();
            }
            if (document.get("Name") != null) {
                exhibitor.exhibitorName = document.get("Name").toString();
            }
            if (document.get("Type") != null) {
                exhibitor.exhibitorType = document.get("Type").toString();
            }
            if (document.get("Website") != null) {
                exhibitor.website = document.get("Website").toString();
            }
            if (document.get("Zip") != null) {
                exhibitor.zip = document.get("Zip").toString();
            }
            if (document.get("ExhibitorTagID") != null) {
                exhibitor.exhibitorTag = document.get("ExhibitorTagID").toString();
            }
            if (document.get("FeaturedInfo") != null) {
                exhibitor.FeaturedInfo = document.get("FeaturedInfo").toString();
            }
            if (document.get("SocialLinks") != null) {
                Object socialLinksObj = document.get("SocialLinks");
                if (socialLinksObj instanceof Map) {
                    Map<String, String> socialLinks = (Map<String, String>) socialLinksObj;
                    // A key that is present with a null value sets the field to null, and values
                    // are neither trimmed nor checked for blanks. A non-String value under one of
                    // these keys throws on assignment and ends parsing through the outer catch.
                    if (socialLinks.containsKey("Facebook")) {
                        exhibitor.facebook = socialLinks.get("Facebook");
                    }
                    if (socialLinks.containsKey("Twitter")) {
                        exhibitor.twitter = socialLinks.get("Twitter");
                    }
                    if (socialLinks.containsKey("LinkedIn")) {
                        exhibitor.linkedIn = socialLinks.get("LinkedIn");
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return exhibitor;
    }

}
