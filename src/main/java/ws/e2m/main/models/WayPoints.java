package ws.e2m.main.models;

import android.graphics.PointF;

/** One point of a way-finder route (image pixels on the floor map) and the name of its step. */
public class WayPoints {
    public String routeName = "";
    public PointF coordinatePointF;
}
