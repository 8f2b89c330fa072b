/*
 * Plain string fields for one AR configuration option, each starting as an empty string.
 */
package ws.e2m.main.models;

public class ARConfigOption {
    public String mapped_object_name ="";
    public String EventID ="";
    public String DeeplinkInstanceId ="";
    public String LinkType ="";
    public String MappedMenu ="";
    public String URL ="";
    public String confidence ="";
    public String entityId ="";
}
