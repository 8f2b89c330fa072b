package ws.e2m.main.games;

import android.os.Bundle;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ws.e2m.main.R;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.fragments.RecognitionSubmitFragment;

@RunWith(RobolectricTestRunner.class)
public class ProbeTest extends Games {
    @Test
    public void probe() throws Exception {
        open(18);
        System.out.println("PROBE18 " + shown() + "\n" + text());
        try { tap("My achievements"); System.out.println("PROBE18b " + text()); } catch (Throwable t) { t.printStackTrace(System.out); }
        menu(60);
        System.out.println("PROBE60 " + shown() + "\n" + text());
        MainHome_Activity home = (MainHome_Activity) d.current;
        RecognitionSubmitFragment f = new RecognitionSubmitFragment();
        Bundle b = new Bundle();
        b.putString("AttendeeID", "1002");
        f.setArguments(b);
        home.util.startFragment(home, f, "RecognitionSubmitFragment");
        d.settle();
        System.out.println("PROBESUB " + shown() + "\n" + text());
        try {
            ((EditText) d.current.findViewById(R.id.etFeedback)).setText("Thanks for the session");
            click(R.id.btn_send);
            System.out.println("PROBESENT " + shown() + "\n" + text() + " dialog=" + org.robolectric.shadows.ShadowDialog.getLatestDialog() + " toast=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        } catch (Throwable t) { t.printStackTrace(System.out); }
        menu(60);
        System.out.println("PROBE60b " + shown() + "\n" + text());
        menu(42);
        System.out.println("PROBE42 " + shown() + "\n" + text());
        try { tap("Summit explorer"); System.out.println("PROBE42b " + shown() + "\n" + text()); } catch (Throwable t) { t.printStackTrace(System.out); }
    }
}
