package ws.e2m.main.models;

/**
 * Pairs a location name with a timing text, both defaulting to empty.
 */
public class Location {

	public String locationName = "";
	public String timing = "";
}
