/*
 * Holds two custom permission name strings as constants inside a nested permission class.
 */
package ws.e2m.main;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "ws.e2m.modernteacher.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "ws.e2m.modernteacher.permission.MAPS_RECEIVE";
    }
}
