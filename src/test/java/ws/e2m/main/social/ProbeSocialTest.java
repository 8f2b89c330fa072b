package ws.e2m.main.social;

import android.widget.EditText;
import android.widget.ListView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ws.e2m.main.R;

@RunWith(RobolectricTestRunner.class)
public class ProbeSocialTest {
    @Test
    public void probe() throws Exception {
        Social s = Social.open(13);
        System.out.println("PROBE13 " + s.screen() + "\n" + s.text());
        s.click(s.view(R.id.img_create_post));
        System.out.println("PROBEadd " + s.screen() + "\n" + s.text());
        ((EditText) s.view(R.id.et_comment)).setText("Who joins the morning run? #run");
        s.click(s.view(R.id.tv_rightButton));
        System.out.println("PROBEposted " + s.screen() + "\n" + s.text());
        ListView list = s.view(R.id.lv_forumlist);
        View row = list.getChildAt(0);
        s.click(row.findViewById(R.id.ll_dolike));
        System.out.println("PROBEliked " + s.screen() + "\n" + s.text());
        s.click(s.view(R.id.lv_forumlist) != null ? ((ListView) s.view(R.id.lv_forumlist)).getChildAt(0).findViewById(R.id.ll_docomment) : null);
        System.out.println("PROBEcomment " + s.screen() + "\n" + s.text());
        ((EditText) s.view(R.id.et_addnote_detail)).setText("Count me in");
        s.click(s.view(R.id.tv_rightButton));
        System.out.println("PROBEcommented " + s.screen() + "\n" + s.text());
        s.click(((ListView) s.view(R.id.lv_forumlist)).getChildAt(0).findViewById(R.id.tv_topic));
        System.out.println("PROBEdetail " + s.screen() + "\n" + s.text());
    }
}
