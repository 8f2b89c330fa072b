package ws.e2m.main.uielements;

import java.util.Timer;

/**
 * State shared by the banner ticker: the page it last showed, whether a banner page is open
 * (the ticker pauses meanwhile), and the one timer that drives it.
 */
public class StaticUtility {
    public static int tickerIndex = 0;
    public static boolean isRuningBanner = false;
    /**
     * A daemon timer, so a pending banner tick never keeps the process alive.
     */
    public static Timer staticTimer = new Timer(true);
}
