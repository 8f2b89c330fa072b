package ws.e2m.main.models;

/** A place found by the places search near the venue: its name, reference and photo references. */
public class Place {
    public String mPlaceName = "";
    public String mReference = "";
    /**
     * Empty, not null, by default, so loops over photos need no null check.
     */
    public String[] mPhotos = {};
}
