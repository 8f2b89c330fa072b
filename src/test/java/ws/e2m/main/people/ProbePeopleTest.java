package ws.e2m.main.people;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProbePeopleTest {
    static void dump(android.view.View v, String ind) {
        String extra = "";
        if (v instanceof android.widget.TextView) extra = " '" + ((android.widget.TextView) v).getText() + "'";
        if (v instanceof android.widget.AdapterView) extra = " adapter=" + ((android.widget.AdapterView) v).getAdapter() + " n=" + (((android.widget.AdapterView) v).getAdapter() == null ? -1 : ((android.widget.AdapterView) v).getAdapter().getCount());
        if (v instanceof androidx.recyclerview.widget.RecyclerView) extra = " adapter=" + ((androidx.recyclerview.widget.RecyclerView) v).getAdapter();
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        System.out.println("DUMP" + ind + v.getClass().getSimpleName() + " " + id + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight() + extra);
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + "  ");
    }

    @Test
    public void probe() throws Exception {
        People p = People.signedIn();
        for (int id : new int[]{6, 12, 7, 8}) {
            try {
                p.home().onOptionsItemSelectedForDynamicMenu(id, true);
                p.driver.settle();
                System.out.println("MENU " + id + " " + p.screen() + "\n" + p.text());
                dump(p.screen().getView(), "");
                p.home().onBackPressed();
                p.driver.settle();
            } catch (Throwable t) {
                System.out.println("MENU " + id + " FAILED");
                t.printStackTrace(System.out);
            }
        }
    }
}
