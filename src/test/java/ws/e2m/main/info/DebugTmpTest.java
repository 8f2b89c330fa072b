package ws.e2m.main.info;
import android.view.View;
import android.view.ViewGroup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import ws.e2m.main.R;
@RunWith(RobolectricTestRunner.class)
public class DebugTmpTest {
    @Test
    public void dump() throws Exception {
        Info i = new Info(46);
        i.rows(R.id.rv_organizer, R.id.tv_organizerName);
        dump(i.screen().getView(), "");
        androidx.recyclerview.widget.RecyclerView rv = i.screen().getView().findViewById(R.id.rv_organizer);
        System.out.println("ADAPTER COUNT " + rv.getAdapter().getItemCount());
    }
    static void dump(View v, String ind) {
        System.out.println("DUMP" + ind + v.getClass().getSimpleName() + " " + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "") + " vis=" + v.getVisibility() + " " + v.getTop() + "/" + v.getHeight()
                + (v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : ""));
        if (v instanceof ViewGroup) for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) dump(((ViewGroup) v).getChildAt(k), ind + "  ");
    }
}
