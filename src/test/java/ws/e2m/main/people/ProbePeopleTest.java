package ws.e2m.main.people;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ws.e2m.main.R;

@RunWith(RobolectricTestRunner.class)
public class ProbePeopleTest {
    static void dump(android.view.View v, String ind) {
        String extra = "";
        if (v instanceof android.widget.TextView) extra = " '" + ((android.widget.TextView) v).getText() + "'";
        if (v instanceof android.widget.AdapterView) extra = " adapter=" + ((android.widget.AdapterView) v).getAdapter() + " n=" + (((android.widget.AdapterView) v).getAdapter() == null ? -1 : ((android.widget.AdapterView) v).getAdapter().getCount());
        if (v instanceof androidx.recyclerview.widget.RecyclerView) extra = " adapter=" + ((androidx.recyclerview.widget.RecyclerView) v).getAdapter();
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        if (v.getVisibility() == 0 && (v instanceof android.view.ViewGroup || extra.length() > 3))
            System.out.println("DUMP" + ind + v.getClass().getSimpleName() + " " + id + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight() + extra);
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + "  ");
    }

    void show(People p, String what) {
        System.out.println("SHOW " + what + " " + p.screen() + "\n" + p.text());
        dump(p.screen().getView(), "");
    }

    @Test
    public void probe() throws Exception {
        People p = People.signedIn();
        for (int id : new int[]{12, 7, 8}) {
            try {
                p.home().onOptionsItemSelectedForDynamicMenu(id, true);
                p.driver.settle();
                if (id == 12) {
                    android.widget.SearchView sv = p.view(R.id.vw_search);
                    sv.setQuery("bergen", false);
                    p.driver.settle();
                    show(p, "search bergen");
                    sv.setQuery("", false);
                    p.driver.settle();
                    androidx.recyclerview.widget.RecyclerView rv = p.view(R.id.recycler_view);
                    p.click(rv.getChildAt(1));
                    show(p, "omar");
                } else {
                    TabLayout tabs = p.view(R.id.tab_layout);
                    tabs.getTabAt(1).select();
                    p.driver.settle();
                    show(p, "tab1 of " + id);
                    androidx.recyclerview.widget.RecyclerView rv = p.view(R.id.recycler_view);
                    p.click(rv.getChildAt(0));
                    show(p, "first of tab1 of " + id);
                    p.home().onBackPressed();
                    p.driver.settle();
                    if (id == 8) {
                        tabs = p.view(R.id.tab_layout);
                        tabs.getTabAt(0).select();
                        p.driver.settle();
                        rv = p.view(R.id.recycler_view);
                        for (int i = 0; i < rv.getChildCount(); i++) {
                            if (rv.getChildAt(i).toString().length() > 0 && ((android.widget.TextView) rv.getChildAt(i).findViewById(R.id.tv_name)).getText().toString().startsWith("Fjord")) {
                                p.click(rv.getChildAt(i));
                                show(p, "fjord");
                            }
                        }
                    }
                }
                p.home().onOptionsItemSelectedForDynamicMenu(45, false);
                p.driver.settle();
            } catch (Throwable t) {
                System.out.println("MENU " + id + " FAILED");
                t.printStackTrace(System.out);
            }
        }
    }
}
