package ws.e2m.main.backend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import e2m.backend.Services;
import ws.e2m.main.AppDriver;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.BookmarkNew_Task;
import ws.e2m.main.asynctask.GenericDataDownloadTask;
import ws.e2m.main.asynctask.GetBookmarkTask;
import ws.e2m.main.asynctask.MeetingFetchTask;
import ws.e2m.main.asynctask.MeetingSubmitTask;
import ws.e2m.main.asynctask.MeetingUpdateTask;
import ws.e2m.main.asynctask.NoteAddEditDeleteTask;
import ws.e2m.main.asynctask.NoteTask;
import ws.e2m.main.asynctask.PollSurveyResultTask;
import ws.e2m.main.asynctask.PollSurveySubmitTask;
import ws.e2m.main.asynctask.QuestionPostTask;
import ws.e2m.main.asynctask.VerifyPollSurveyTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.parser.ParseAddMeeting;
import ws.e2m.main.parser.ParseBookmarkNew;
import ws.e2m.main.parser.ParseGetNote;
import ws.e2m.main.parser.ParseMeeting;
import ws.e2m.main.parser.ParsePollSurvetSubmitResponse;
import ws.e2m.main.parser.ParseQuestionPost;
import ws.e2m.main.parser.ParseUpdateMeeting;
import ws.e2m.main.parser.ParseVerifyPollSurveyResponse;
import ws.e2m.main.screens.EventListActivity;
import ws.e2m.main.util.UtilClass;

/** The backend's answers the app's tasks rest on: what is posted is stored and read back, and only for a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class EndpointsTest {
    private AppDriver driver;
    private Activity screen;
    private DataBaseHandler db;
    /**
     * A one-slot array, because the lambdas cannot assign a local variable. Each callback
     * overwrites the slot, so result() returns the latest response.
     */
    private final Object[] got = new Object[1];

    @Before
    public void signIn() throws Exception {
        driver = AppDriver.launch();
        // The reset comes after launch because launch is what starts the shared server. It clears
        // what earlier tests stored before anything is posted here.
        Services.reset(AppDriver.server);
        ((EditText) driver.current.findViewById(R.id.et_email)).setText("anna.berg@example.com");
        driver.current.findViewById(R.id.rl_proceed).performClick();
        driver.settle();
        ((EditText) driver.current.findViewById(R.id.et_password)).setText("Summit#2026");
        driver.current.findViewById(R.id.rl_proceed).performClick();
        driver.settle();
        // Whatever activity the sign-in settles on becomes the context for every task. The meeting
        // test casts it to EventListActivity.
        screen = driver.current;
        db = DataBaseHandler.getInstance(screen);
    }

    @SuppressWarnings("unchecked")
    private <T> T result() throws Exception {
        // Settling first lets the task's background work and its callback on the main looper run.
        // Reading got[0] before that would give a stale or null value.
        driver.settle();
        return (T) got[0];
    }

    @Test
    public void bookmarksToggleAndAreReadBackOnlyForTheSignedInUser() throws Exception {
        // The first call uses a token the backend rejects and expects status 0. The same request
        // then expects 1, and the third call expects 2, as the bookmark toggles.
        new BookmarkNew_Task(screen, "not-a-token", r -> got[0] = r).execute("501", "1001", "5202", "2");
        assertEquals("0", this.<ParseBookmarkNew>result().statusCode);
        new BookmarkNew_Task(screen, "", r -> got[0] = r).execute("501", "1001", "5202", "2");
        assertEquals("1", this.<ParseBookmarkNew>result().statusCode);
        // The local row is deleted first, so the following assertion shows that GetBookmarkTask
        // wrote it back from the server's copy.
        db.deleteBookmark("501", "2", "1001", "5202");
        new GetBookmarkTask(screen, "", db, () -> { }).execute("1001", "501", "1");
        driver.settle();
        assertTrue(db.getBookmarkByEntityIDInstanceID("501", "2", "1001", "5202"));
        new BookmarkNew_Task(screen, "", r -> got[0] = r).execute("501", "1001", "5202", "2");
        assertEquals("2", this.<ParseBookmarkNew>result().statusCode);
        assertFalse(db.getBookmarkByEntityIDInstanceID("501", "2", "1001", "5202"));
    }

    @Test
    public void notesAreListedUntilDeletedAndQuestionsReachTheQAList() throws Exception {
        new NoteAddEditDeleteTask(screen, "", db, false, r -> got[0] = r).execute("501", "1001", "5101", "", "Ask about home monitoring");
        // The note ID from the add response is the only argument the two later delete calls pass.
        String noteID = this.<ParseGetNote>result().noteID;
        new NoteTask(screen, "", db, () -> { }, false).execute("1", "501", "1001");
        driver.settle();
        assertEquals("Ask about home monitoring", db.getAllNote("501", "1001", "5101").get(0).description);
        new NoteAddEditDeleteTask(screen, "", db, true, r -> got[0] = r).execute(noteID);
        // The first delete answers 3; deleting the same ID again answers 0, not 3.
        assertEquals("3", this.<ParseGetNote>result().statusCode);
        new NoteAddEditDeleteTask(screen, "", db, true, r -> got[0] = r).execute(noteID);
        assertEquals("0", this.<ParseGetNote>result().statusCode);

        new QuestionPostTask(screen, "", r -> got[0] = r).execute("5101", "What about rural clinics?", "Anna Berg", "1001");
        assertEquals("1", this.<ParseQuestionPost>result().statusCode);
        new GenericDataDownloadTask(screen, false, "", db, "501", "1001", () -> { }).execute();
        driver.settle();
        Thread.sleep(500);
        assertEquals("What about rural clinics?", db.getAllSessionQuestions("501", "5101", "").get(0).name);
    }

    @Test
    public void aPollAnswerIsCountedOnce() throws Exception {
        // Verifying before any answer gives code 100. The same answer submitted twice gives 100
        // and then 101, and the fetched results show a count of 1 for the first option and 0 for
        // the second.
        new VerifyPollSurveyTask(screen, r -> got[0] = r).execute("501", "8101", "1001", "1", "1", "0", "0");
        assertEquals("100", this.<ParseVerifyPollSurveyResponse>result().MessageCode);
        JSONObject answer = new JSONObject().put("EventID", "501").put("SurveyID", "8101").put("UserID", "1001").put("IsPoll", "1")
                .put("AnswerSet", "[{\"QuestionID\":\"8111\",\"Options\":[{\"Value\":\"81111\",\"ValueText\":\"At home\"}]}]");
        new PollSurveySubmitTask(screen, answer, r -> got[0] = r).execute();
        assertEquals("100", this.<ParsePollSurvetSubmitResponse>result().MessageCode);
        new PollSurveySubmitTask(screen, answer, r -> got[0] = r).execute();
        assertEquals("101", this.<ParsePollSurvetSubmitResponse>result().MessageCode);
        new PollSurveyResultTask(screen, db, () -> { }, false).execute("8101", "8111", "1", "0");
        driver.settle();
        db.open();
        assertEquals("1", db.getPollResults("8111").get(0).AnswerCount);
        assertEquals("0", db.getPollResults("8111").get(1).AnswerCount);
    }

    @Test
    public void aMeetingRequestIsListedAndOnlyItsInviteeMayAcceptIt() throws Exception {
        ((EventListActivity) screen).onAutoCallMainActivity(db.getAllEvent("501", "1001").get(0));
        new MeetingSubmitTask(screen, r -> got[0] = r).execute("501", "Home monitoring", "03/11/2026", "11:00 AM", "11:30 AM", "61",
                "A short talk", "1001", "1002", "0", "", "0", "Europe/Oslo", "Hall A", "0", "0", "", "Hall A");
        // The first meeting in the response carries the new ID that the fetch and both updates
        // use.
        ParseAddMeeting added = result();
        assertEquals("true", added.IsSuccess);
        String meetingID = added.meetingList.get(0).MeetingID;
        new MeetingFetchTask(screen, r -> got[0] = r).execute("501", "0", "0", "1001");
        ParseMeeting listed = result();
        assertTrue(listed.meetingList.stream().anyMatch(m -> m.MeetingID.equals(meetingID) && m.MeetingTitle.equals("Home monitoring")));
        // As user 1001, the update to status 1 is refused, while the update to status 3 with a
        // reason text is accepted.
        new MeetingUpdateTask(screen, r -> got[0] = r).execute(meetingID, "1", "", "1001");
        assertEquals("false", this.<ParseUpdateMeeting>result().IsSuccess);
        new MeetingUpdateTask(screen, r -> got[0] = r).execute(meetingID, "3", "Clash", "1001");
        assertEquals("true", this.<ParseUpdateMeeting>result().IsSuccess);
    }

    @Test
    public void anUploadedFileIsServedBackByItsURL() throws Exception {
        File file = new File(screen.getCacheDir(), "badge.png");
        // These bytes are written to the cache folder, uploaded, then read back from the returned
        // URL and compared exactly.
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 0, 1, 2, (byte) 0xff};
        Files.write(file.toPath(), bytes);
        String url = UtilClass.getInstance().uploadFiletoAmazonServer(screen, "badge", file, ".png");
        try (InputStream in = new URL(url).openStream()) {
            byte[] back = new byte[64];
            int n = in.read(back);
            // copyOf to n compares only the bytes actually read, not the rest of the 64-byte
            // buffer.
            assertArrayEquals(bytes, java.util.Arrays.copyOf(back, n));
        }
    }
}
