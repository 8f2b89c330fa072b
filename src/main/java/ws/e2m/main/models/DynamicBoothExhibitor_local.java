/*
 * Plain holder of an event id, an instance id and a title, with no persistence logic.
 */
package ws.e2m.main.models;

public class DynamicBoothExhibitor_local
{
    public String EventID = "";
    public   String Instanceid="";
    public   String Title="";

}
