/*
 * Pairs one survey question with its answers; the list starts empty.
 */
package ws.e2m.main.models;

import java.util.ArrayList;

public class AppSurveyQuestion {
    public SurveyQuestion mSurveyQuestion;
    public ArrayList<SurveyAnswer> lSurveyAnswers = new ArrayList<>();
}
