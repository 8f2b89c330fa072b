/*
 * Holds one export option's display and file details; all start empty.
 */
package ws.e2m.main.models;

public class AttendeeCSVOption {
    public String displayOrder,displayName, splashurl,filetype,fileurl;

    public AttendeeCSVOption() {
       displayName=displayOrder=splashurl=filetype=fileurl="";
    }
}
