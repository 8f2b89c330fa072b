/*
 * Settings for AR detection: two border colours as hex strings, a delay string and a list of
 * options.
 */
package ws.e2m.main.models;

import java.util.ArrayList;

public class ARConfig {
    public String normalbordercolor= "#808080";
    public String succesbordercolor= "#00ff00";
    public String delay= "2000";
    public ArrayList<ARConfigOption> lArconfigOptions;

}
