/*
 * Plain string holder for tutorial settings, with every field empty by default.
 */
package ws.e2m.main.models;

public class TutorialSettings {

    public String EventId = "", Id = "", IsEverytimeEnabled = "", IsHiddenFromMenuEnabled = "",
            IsSkipEnabled = "", FileType = "";

    public TutorialSettings() {
    }


}
