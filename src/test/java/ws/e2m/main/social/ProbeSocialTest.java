package ws.e2m.main.social;

import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ws.e2m.main.R;

@RunWith(RobolectricTestRunner.class)
public class ProbeSocialTest {
    @Test
    public void probePhoto() throws Exception {
        Social s = Social.open(16);
        System.out.println("PROBE16 " + s.screen() + "\n" + s.text());
        GridView grid = s.view(R.id.grid);
        System.out.println("PROBEgrid " + grid.getAdapter() + " n=" + (grid.getAdapter() == null ? -1 : grid.getAdapter().getCount()) + " children=" + grid.getChildCount());
        s.click(grid.getChildAt(3).findViewById(R.id.image));
        System.out.println("PROBEpager " + s.screen() + "\n" + s.text());
        s.click(s.view(R.id.btn_like));
        System.out.println("PROBEliked " + s.screen() + "\n" + s.text());
        s.click(s.view(R.id.btn_comment));
        System.out.println("PROBEcomment " + s.screen() + "\n" + s.text());
        ((EditText) s.view(R.id.ed_add_comments)).setText("What a view!");
        s.click(s.view(R.id.btn_send));
        System.out.println("PROBEcommented " + s.screen() + "\n" + s.text());
    }

    @Test
    public void probeMessage() throws Exception {
        Social s = Social.open(14);
        System.out.println("PROBE14 " + s.screen() + "\n" + s.text());
        RecyclerView list = s.view(R.id.rv_attendes_list);
        System.out.println("PROBErv " + list.getAdapter() + " n=" + (list.getAdapter() == null ? -1 : list.getAdapter().getItemCount()) + " children=" + list.getChildCount() + " vis=" + list.getVisibility() + " h=" + list.getHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            android.widget.TextView name = list.getChildAt(i).findViewById(R.id.tv_attende_name);
            if (name != null && name.getText().toString().contains("Omar")) {
                s.click(list.getChildAt(i));
                break;
            }
        }
        System.out.println("PROBEthread " + s.screen() + "\n" + s.text());
        ((EditText) s.view(R.id.text)).setText("Coffee at the break?");
        s.click(s.view(R.id.btn_send));
        System.out.println("PROBEsent " + s.screen() + "\n" + s.text());
        s.menu(39);
        System.out.println("PROBElogout " + s.driver.current + "\n" + s.driver.screenText());
        Social o = Social.signedIn("omar.haddad@example.com", R.id.et_pin, "4821");
        System.out.println("PROBEomar " + o.driver.current + "\n" + o.text());
        o.menu(14);
        list = o.view(R.id.rv_attendes_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            android.widget.TextView name = list.getChildAt(i).findViewById(R.id.tv_attende_name);
            if (name != null && name.getText().toString().contains("Anna")) {
                o.click(list.getChildAt(i));
                break;
            }
        }
        System.out.println("PROBEomarthread " + o.screen() + "\n" + o.text());
    }
}
