/*
 * Reads one recognition row from a Cursor. There is no getContentValue, so this model is
 * load-only.
 */
package ws.e2m.main.models;

import android.database.Cursor;

public class LeaderBoardRecognition {
    public String eventID="",userID="",badgeID="",badgeName="",actionCount="",rank="";
    public int score=0;
    public int receiveActionCnt=0,receiveScore=0,givenActionCnt=0,givenScore=0;
    /**
     * String columns come through getString, while Score and the four received and given counts
     * use getInt, so those columns must hold integers. All eleven columns must be present in the
     * cursor.
     */
    public void setObject(Cursor cursor){
        this.eventID=cursor.getString(cursor.getColumnIndex("EventID"));
        this.userID=cursor.getString(cursor.getColumnIndex("UserID"));
        this.badgeID=cursor.getString(cursor.getColumnIndex("BadgeID"));
        this.badgeName=cursor.getString(cursor.getColumnIndex("BadgeName"));
        this.actionCount=cursor.getString(cursor.getColumnIndex("ActionCount"));
        this.score=cursor.getInt(cursor.getColumnIndex("Score"));
        this.rank=cursor.getString(cursor.getColumnIndex("Rank"));
        this.receiveActionCnt=cursor.getInt(cursor.getColumnIndex("ReceiveActionCnt"));
        this.receiveScore=cursor.getInt(cursor.getColumnIndex("ReceiveScore"));
        this.givenActionCnt=cursor.getInt(cursor.getColumnIndex("GivenActionCnt"));
        this.givenScore=cursor.getInt(cursor.getColumnIndex("GivenScore"));

    }
}
