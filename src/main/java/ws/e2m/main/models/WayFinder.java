package ws.e2m.main.models;

import java.util.ArrayList;

/**
 * A route on a floor map from a source booth to a destination booth. Coordinates holds its points
 * as "x,y|name" entries joined by "#@#"; listWayPoints holds the same points read back.
 */
public class WayFinder {
    public String WayID = "";
    public String RouteName = "";
    public String EventID = "";
    public String FloorMapID = "";
    public String lastModifyDate = "";
    public String SourceRoomID = "";
    public String DestinationRoomID = "";
    /**
     * For example, "10,20|A#@#30,40|B" holds two points.
     */
    public String Coordinates = "";
    /**
     * Not initialised, unlike the strings: null until filled.
     */
    public ArrayList<WayPoints> listWayPoints;
}
