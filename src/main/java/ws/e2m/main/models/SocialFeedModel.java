/*
 * A plain holder for one feed entry. The three-argument constructor fills title, details and type,
 * leaving url and thumbUrl null until set.
 */
package ws.e2m.main.models;

public class SocialFeedModel {
    public String title;
    public String details;
    public String type;
    public String url;
    public String thumbUrl;

    public SocialFeedModel() {
    }

    public SocialFeedModel(String title, String details, String type) {
        this.title = title;
        this.details = details;
        this.type = type;
    }

}
