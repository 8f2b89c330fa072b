package ws.e2m.main.models;

/** A question put to an attendee: its title and text. */
public class Ask_Attendee {
    /**
     * Both start empty, not null, until set.
     */
    private String title = "";
    private String question = "";

    public void setTitle(String title) {
        this.title = title;
    }

    public void setQuestion(String question) {
        this.question = question;
    }
}
