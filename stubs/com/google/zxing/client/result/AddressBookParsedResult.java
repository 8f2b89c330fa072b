// Stand-in for the app's modified zxing (com.google.zxing.client.result.AddressBookParsedResult):
// a contact read from a vCard, with the user, location, session and event ids the app's QR codes
// carry. It replaces the served zxing core's class of the same name; core's own MECARD, BIZCARD
// and AU parsers, which build the core class, are therefore not used (see ResultHandlerFactory).
package com.google.zxing.client.result;

public final class AddressBookParsedResult extends ParsedResult {
    private final String[] names, phoneNumbers, emails, addresses;
    private final String title, org, userId, locId, sessionId, eventId;

    public AddressBookParsedResult(String[] names, String[] phoneNumbers, String[] emails, String[] addresses, String title, String org,
                                   String userId, String locId, String sessionId, String eventId) {
        super(ParsedResultType.ADDRESSBOOK);
        this.names = names;
        this.phoneNumbers = phoneNumbers;
        this.emails = emails;
        this.addresses = addresses;
        this.title = title;
        this.org = org;
        this.userId = userId;
        this.locId = locId;
        this.sessionId = sessionId;
        this.eventId = eventId;
    }

    public String[] getNames() {
        return names;
    }

    public String[] getPhoneNumbers() {
        return phoneNumbers;
    }

    public String[] getEmails() {
        return emails;
    }

    public String[] getAddresses() {
        return addresses;
    }

    public String getTitle() {
        return title;
    }

    public String getOrg() {
        return org;
    }

    public String getUserId() {
        return userId;
    }

    public String getLocId() {
        return locId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getEventId() {
        return eventId;
    }

    @Override
    public String getDisplayResult() {
        StringBuilder result = new StringBuilder(100);
        maybeAppend(names, result);
        maybeAppend(title, result);
        maybeAppend(org, result);
        maybeAppend(addresses, result);
        maybeAppend(phoneNumbers, result);
        maybeAppend(emails, result);
        return result.toString();
    }
}
