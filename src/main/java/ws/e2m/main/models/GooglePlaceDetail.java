package ws.e2m.main.models;

/**
 * A place result from the Places API.
 */
public class GooglePlaceDetail {
    /**
     * Both fields default to "" so a missing value reads as empty, not null.
     */
    public String international_phone_number = "";
    public String website = "";
}
