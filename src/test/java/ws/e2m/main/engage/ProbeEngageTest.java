package ws.e2m.main.engage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ws.e2m.main.R;

@RunWith(RobolectricTestRunner.class)
public class ProbeEngageTest extends Engage {
    void p(String tag) {
        System.out.println("PROBE " + tag + " " + (shown() == null ? null : shown().getClass().getSimpleName()) + "\n" + text());
    }

    @Test
    public void poll() throws Exception {
        open(56);
        p("polls");
        try {
            tap("Care in 2030"); p("poll q");
            tap("In local clinics"); p("picked");
            click(R.id.btn_submit); p("submitted");
        } catch (Throwable t) { t.printStackTrace(System.out); }
    }

    @Test
    public void survey() throws Exception {
        open(11);
        p("surveys");
        try {
            ((ws.e2m.main.screens.fragments.App_Survey_Fragment) shown()).onRefresh(); d.settle(); p("refreshed");
            tap("Summit feedback"); p("survey q");
            tap("Very useful"); p("picked");
            click(R.id.btn_submit); p("submitted");
        } catch (Throwable t) { t.printStackTrace(System.out); }
    }

    @Test
    public void qa() throws Exception {
        open(57);
        p("qa");
        try {
            tap("Opening keynote"); p("session qa");
            System.out.println(((androidx.fragment.app.FragmentActivity) d.current).getSupportFragmentManager().getFragments());
        } catch (Throwable t) { t.printStackTrace(System.out); }
    }

    @Test
    public void meetings() throws Exception {
        open(41);
        p("meetings");
        try {
            click(R.id.edtxt_search); p("search");
            ((android.widget.EditText) d.current.findViewById(R.id.edtxt_search)).setText("Remote"); d.settle(); p("typed");
            tap("Remote monitoring"); p("detail");
            click(R.id.rl_accept); p("accept dialog");
            System.out.println("DIALOG " + org.robolectric.shadows.ShadowDialog.getLatestDialog());
        } catch (Throwable t) { t.printStackTrace(System.out); }
    }
}
