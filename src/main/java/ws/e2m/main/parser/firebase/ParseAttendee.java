/*
 * Converts a Firestore attendee document into an Attendee, and can copy that Attendee under
 * another group. doParse reads each known field only when it is present. Personal text such as
 * names, email, phone, company and links is passed through UtilClass.dataEncryption when
 * non-blank, flags become the strings "true" or "false", and identifiers are kept as read. For the
 * attendee whose ID matches the logged-in one, it also switches push-topic subscriptions by the
 * marked-safe state. cloneAttendee copies an already parsed Attendee field by field with a new
 * groupId.
 */
package ws.e2m.main.parser.firebase;

import com.google.firebase.firestore.QueryDocumentSnapshot;

import java.util.Map;

import ws.e2m.main.models.Attendee;
import ws.e2m.main.util.UtilClass;

public class ParseAttendee {
    /**
     * Fields are read in a fixed order inside one try block, so an exception on any field stops
     * parsing there. A typical case is getBoolean meeting a non-boolean value. Later fields stay
     * unset, the topic step is skipped, and the partly filled attendee is still returned rather
     * than null.
     */
    public Attendee doParse(QueryDocumentSnapshot document, String currentLoggedAttendeeID) {
        Attendee attendee = new Attendee();
        try {
            if (document.get("AgendaViewType") != null) {
                // AgendaViewType, Attending, EventID, ID and UserGroupID are stored as plain
                // toString text without encryption.
                attendee.agendaViewType = document.get("AgendaViewType").toString();
            }
            if (document.get("Attended") != null) {
                // getBoolean returns a Boolean whose toString gives "true" or "false"; the
                // marked-safe check further down compares against that exact text, ignoring case.
                attendee.Attended = document.getBoolean("Attended").toString();
            }
            if (document.get("Attending") != null) {
                attendee.attending = document.get("Attending").toString();
            }
            if (document.get("CallingCode") != null) {
                String callingCode = document.get("CallingCode").toString();
                // A value that is present but blank is skipped, so the field keeps its default
                // instead of holding an encrypted empty string.
                if (!UtilClass.isNullOrBlank(callingCode)) {
                    attendee.CallingCode = UtilClass.dataEncryption(callingCode);
                }
            }
            if (document.get("CannotViewOrSchedule") != null) {
                attendee.cannotView = document.getBoolean("CannotViewOrSchedule").toString();
            }
            if (document.get("Company") != null) {
                String company = document.get("Company").toString();
                if (!UtilClass.isNullOrBlank(company)) {
                    attendee.company = UtilClass.dataEncryption(company);
                }
            }
            if (document.get("CountryName") != null) {
                String countryName = document.get("CountryName").toString();
                if (!UtilClass.isNullOrBlank(countryName)) {
                    attendee.CountryName = UtilClass.dataEncryption(countryName);
                }
            }
            if (document.get("Designation") != null) {
                String designation = document.get("Designation").toString();
                if (!UtilClass.isNullOrBlank(designation)) {
                    attendee.designation = UtilClass.dataEncryption(designation);
                }
            }
            if (document.get("Email") != null) {
                String email = document.get("Email").toString();
                if (!UtilClass.isNullOrBlank(email)) {
                    attendee.email = UtilClass.dataEncryption(email);
                }

            }
            if (document.get("EventID") != null) {
                attendee.eventID = document.get("EventID").toString();
            }

            if (document.get("FirstName") != null) {
                String firstName = document.get("FirstName").toString();
                if (!UtilClass.isNullOrBlank(firstName)) {
                    // First name, last name, name, phone, priority, salutation and social links
                    // are trimmed before encryption. Calling code, company, country, designation,
                    // email, profile, image, QR path and user type keep any surrounding spaces.
                    attendee.firstName = UtilClass.dataEncryption(firstName.trim());
                }
            }
            if (document.get("ID") != null) {
                attendee.attendeeID = document.get("ID").toString();
            }
            if (document.get("IsEmailDisabled") != null) {
                attendee.isEmailDisabled = document.getBoolean("IsEmailDisabled").toString();
            }
            if (document.get("IsExhibitor") != null) {
                attendee.isExhibitor = document.getBoolean("IsExhibitor").toString();
            }
            if (document.get("IsMarkedSafe") != null) {
                attendee.isMarkSafe = document.getBoolean("IsMarkedSafe").toString();
            }
            if (document.get("IsMessageDisabled") != null) {
                attendee.isMessageDisabled = document.getBoolean("IsMessageDisabled").toString();
            }
            if (document.get("IsPhoneNoDisabled") != null) {
                attendee.isPhoneNoDisabled = document.getBoolean("IsPhoneNoDisabled").toString();
            }
            if (document.get("IsShowCheckinDisabled") != null) {
                attendee.isShowCheckedInDisabled = document.getBoolean("IsShowCheckinDisabled").toString();
            }
            if (document.get("IsShowInAttendeeDisabled") != null) {
                attendee.isShowAttendeeListDisabled = document.getBoolean("IsShowInAttendeeDisabled").toString();
            }
            if (document.get("IsShowNetworkingDisabled") != null) {
                attendee.isShowNetworkingDisabled = document.getBoolean("IsShowNetworkingDisabled").toString();
            }
            if (document.get("IsVisible") != null) {
                attendee.IsVisible = document.getBoolean("IsVisible").toString();
            }
            if (document.get("LastName") != null) {
                String lastName = document.get("LastName").toString();
                if (!UtilClass.isNullOrBlank(lastName)) {
                    attendee.lastName = UtilClass.dataEncryption(lastName.trim());
                }
            }
            if (document.get("Name") != null) {
                String name = document.get("Name").toString();
                if (!UtilClass.isNullOrBlank(name)) {
                    attendee.attendeeName = UtilClass.dataEncryption(name.trim());
                }
            }
            if (document.get("Phone") != null) {
                String phone = document.get("Phone").toString();
                if (!UtilClass.isNullOrBlank(phone)) {
                    attendee.phone = UtilClass.dataEncryption(phone.trim());
                }
            }
            if (document.get("PriorityOrder") != null) {
                String priorityOrder = document.get("PriorityOrder").toString();
                // A priority of "0" counts as no priority and is not stored. The "0" test runs
                // before trimming, so " 0 " passes it and is stored as the encrypted text "0".
                if (!UtilClass.isNullOrBlank(priorityOrder) && !priorityOrder.equalsIgnoreCase("0")) {
                    attendee.PriorityOrder = UtilClass.dataEncryption(priorityOrder.trim());
                }
            }
            if (document.get("PrivateViewPrivateSchedule") != null) {
                attendee.privateView = document.getBoolean("PrivateViewPrivateSchedule").toString();
            }
            if (document.get("Profile") != null) {
                String profile = document.get("Profile").toString();
                if (!UtilClass.isNullOrBlank(profile)) {
                    attendee.profile = UtilClass.dataEncryption(profile);
                    // The HTML is stripped from the raw profile text, and the result is then
                    // stored through dataEncryption.
                    attendee.simplifiedprofile = UtilClass.dataEncryption(UtilClass.removeHTML(profile));
                }
            }
            if (document.get("Salutation") != null) {
                String salutation = document.get("Salutation").toString();
                if (!UtilClass.isNullOrBlank(salutation)) {
                    attendee.Salutation = UtilClass.dataEncryption(salutation.trim());
                }
            }
            if (document.get("SocialLinks") != null) {
                Object socialLinksObj = document.get("SocialLinks");
                // SocialLinks is used only when it is a Map. The cast assumes String values, so a
                // non-String value under Facebook, Twitter or LinkedIn throws when it is assigned.
                // That exception ends parsing through the outer catch.
                if (socialLinksObj instanceof Map) {
                    Map<String, String> socialLinks = (Map<String, String>) socialLinksObj;
                    if (socialLinks.containsKey("Facebook")) {
                        String facebook = socialLinks.get("Facebook");
                        if (!UtilClass.isNullOrBlank(facebook)) {
                            attendee.facebook = UtilClass.dataEncryption(facebook.trim());
                        }
                    }
                    if (socialLinks.containsKey("Twitter")) {
                        String twitter = socialLinks.get("Twitter");
                        if (!UtilClass.isNullOrBlank(twitter)) {
                            attendee.twitter = UtilClass.dataEncryption(twitter.trim());
                        }
                    }
                    if (socialLinks.containsKey("LinkedIn")) {
                        String linkedIn = socialLinks.get("LinkedIn");
                        if (!UtilClass.isNullOrBlank(linkedIn)) {
                            attendee.linkedIn = UtilClass.dataEncryption(linkedIn.trim());
                        }
                    }
                }

            }
            if (document.get("UserGroupID") != null) {
                attendee.groupId = document.get("UserGroupID").toString();
            }
            if (document.get("UserImage") != null) {
                String attendeeImage = document.get("UserImage").toString();
                if (!UtilClass.isNullOrBlank(attendeeImage)) {
                    // A relative image path gets the CMS base address prepended before encryption,
                    // so "img/u1.png" becomes the base followed by "img/u1.png". The test
                    // lower-cases first, so a value starting with upper-case HTTP is kept as
                    // given.
                    if (!(attendeeImage.toLowerCase().startsWith("http") || attendeeImage.toLowerCase().startsWith("https"))) {
                        attendeeImage = "https://cms.event-app.example/" + attendeeImage;
                        attendee.attendeeImage = UtilClass.dataEncryption(attendeeImage);
                    } else {
                        attendee.attendeeImage = UtilClass.dataEncryption(attendeeImage);
                    }
                }
            }
            if (document.get("UserProfileCustomQRPath") != null) {
                String userProfileCustomQRPath = document.get("UserProfileCustomQRPath").toString();
                if (!UtilClass.isNullOrBlank(userProfileCustomQRPath)) {
                    attendee.UserProfileCustomQRPath = UtilClass.dataEncryption(userProfileCustomQRPath);
                }
            }
            if (document.get("UserType") != null) {
                String userType = document.get("UserType").toString();
                if (!UtilClass.isNullOrBlank(userType)) {
                    attendee.UserType = UtilClass.dataEncryption(userType);
                }
            }

            // For the logged-in attendee, subscribe to the topic matching its marked-safe state and drop the other
            try {
                // The ID is matched ignoring case. When ID or IsMarkedSafe was absent from the
                // document, the value here is whatever a new Attendee holds. This inner catch
                // keeps any exception from the comparison or the topic calls from discarding the
                // attendee parsed above.
                if (attendee.attendeeID.equalsIgnoreCase(currentLoggedAttendeeID)) {
                    if (attendee.isMarkSafe.equalsIgnoreCase("true")) {
                        // Topic names are the event ID plus a suffix: for event "42" marked safe,
                        // this subscribes to "42_GMAS" and leaves "42_GYTA", and the else branch
                        // does the reverse.
                        UtilClass.getInstance().firebaseTopicSubscribe(attendee.eventID + "_GMAS");
                        UtilClass.getInstance().firebaseTopicUnsubscribe(attendee.eventID + "_GYTA");
                    } else {
                        UtilClass.getInstance().firebaseTopicSubscribe(attendee.eventID + "_GYTA");
                        UtilClass.getInstance().firebaseTopicUnsubscribe(attendee.eventID + "_GMAS");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return attendee;
    }

    /**
     * Returns a new Attendee with the same values as the given one, except groupId, which takes
     * the argument. Only the fields assigned here are carried over; any other Attendee field stays
     * as a new Attendee() has it. A field added to Attendee must therefore also be added here to
     * survive cloning. String values are shared by reference, not copied.
     */
    public Attendee cloneAttendee(Attendee attendee, String groupId) {
        Attendee clonedAttendee = new Attendee();
        clonedAttendee.eventID = attendee.eventID;
        clonedAttendee.agendaViewType = attendee.agendaViewType;
        clonedAttendee.Attended = attendee.Attended;
        clonedAttendee.attending = attendee.attending;
        clonedAttendee.CallingCode = attendee.CallingCode;
        clonedAttendee.cannotView = attendee.cannotView;
        clonedAttendee.company = attendee.company;
        clonedAttendee.CountryName = attendee.CountryName;
        clonedAttendee.designation = attendee.designation;
        clonedAttendee.email = attendee.email;
        clonedAttendee.firstName = attendee.firstName;
        clonedAttendee.attendeeID = attendee.attendeeID;
        clonedAttendee.isEmailDisabled = attendee.isEmailDisabled;
        clonedAttendee.isExhibitor = attendee.isExhibitor;
        clonedAttendee.isMarkSafe = attendee.isMarkSafe;
        clonedAttendee.isMessageDisabled = attendee.isMessageDisabled;
        clonedAttendee.isPhoneNoDisabled = attendee.isPhoneNoDisabled;
        clonedAttendee.isShowCheckedInDisabled = attendee.isShowCheckedInDisabled;
        clonedAttendee.isShowAttendeeListDisabled = attendee.isShowAttendeeListDisabled;
        clonedAttendee.isShowNetworkingDisabled = attendee.isShowNetworkingDisabled;
        clonedAttendee.IsVisible = attendee.IsVisible;
        clonedAttendee.lastName = attendee.lastName;
        clonedAttendee.attendeeName = attendee.attendeeName;
        clonedAttendee.phone = attendee.phone;
        clonedAttendee.PriorityOrder = attendee.PriorityOrder;
        clonedAttendee.privateView = attendee.privateView;
        clonedAttendee.profile = attendee.profile;
        clonedAttendee.simplifiedprofile = attendee.simplifiedprofile;
        clonedAttendee.Salutation = attendee.Salutation;
        clonedAttendee.facebook = attendee.facebook;
        clonedAttendee.twitter = attendee.twitter;
        clonedAttendee.linkedIn = attendee.linkedIn;
        clonedAttendee.groupId = groupId;
        clonedAttendee.attendeeImage = attendee.attendeeImage;
        clonedAttendee.UserProfileCustomQRPath = attendee.UserProfileCustomQRPath;
        clonedAttendee.UserType = attendee.UserType;
        // lastUpdatedDate, fName and lName are copied even though doParse never sets them, so
        // values filled in by other code carry over to the copy.
        clonedAttendee.lastUpdatedDate = attendee.lastUpdatedDate;
        clonedAttendee.fName = attendee.fName;
        clonedAttendee.lName = attendee.lName;
        return clonedAttendee;
    }

}
