/*
 * Holds one meeting time slot with its selection flags, an availability flag, a type and an id,
 * and can be copied through clone.
 */
package ws.e2m.main.models;

public class MeetingTime implements Cloneable {
    public int id;
    public String time = "";
    public boolean isSelected = false;
    public boolean isStartSelected = false;
    public boolean isEndeSelected = false;
    public boolean isAvailable = true;
    public int type = 0;

    public MeetingTime() {

    }

    /**
     * Copies every field except isAvailable, which the copy resets to true whatever the source
     * held.
     */
    public MeetingTime(MeetingTime i) {
        time = i.time;
        isSelected = i.isSelected;
        isStartSelected = i.isStartSelected;
        isEndeSelected = i.isEndeSelected;
        type = i.type;
        id = i.id;

    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return new MeetingTime(this);
    }


}
