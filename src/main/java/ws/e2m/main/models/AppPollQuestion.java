/*
 * Pairs one poll question with its answers; the list starts empty.
 */
package ws.e2m.main.models;

import java.util.ArrayList;

public class AppPollQuestion {
    public PollQuestion mPollQuestion;
    public ArrayList<PollAnswer> lPollAnswers = new ArrayList<>();
}
