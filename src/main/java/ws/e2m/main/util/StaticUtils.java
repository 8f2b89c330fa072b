/*
 * Holds two public static integers, each starting at 1.
 */
package ws.e2m.main.util;

public class StaticUtils {

            public static int  display_length=1;
            public static int  mposition=1;
}
