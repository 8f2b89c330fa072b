package ws.e2m.main.models;

/**
 * Links a session to a parent and an event by their ID strings.
 */
public class MapsTaxonomySession {

	public String Id = "";
	public String parentId = "";
	public String sessionId = "";
	public String eventId = "";
}
