package ws.e2m.main.models;

/** An image or video of the device gallery in the picker: its file path and whether it is picked. */
public class Image {
    public String path;
    /**
     * No defaults: path starts null, isSelected false.
     */
    public boolean isSelected;
}
