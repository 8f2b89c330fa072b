/*
 * Holds a video category's name, ID and caption, with all fields starting null.
 */
package ws.e2m.main.models;

public class VideoLibrary {

    public String categoryName;

    public String categoryId;

    public String categoryCaption;

    public VideoLibrary() {

    }
}
