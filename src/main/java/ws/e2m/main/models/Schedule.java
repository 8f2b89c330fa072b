/*
 * Groups the sessions of one schedule slot in scheduleColl, which starts as an empty list rather
 * than null.
 */
package ws.e2m.main.models;

import java.util.ArrayList;
import java.util.Date;

public class Schedule
{
    public String schdDate="";
    public String schdDay="";
    public String schdTime="";
    public String schdTopicName="";
    public String schdlocation="";
    public Date schdt;
    public ArrayList<Session> scheduleColl=new ArrayList<>();
}
