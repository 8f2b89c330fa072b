package ws.e2m.main.agenda;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ws.e2m.main.AppDriver;
import ws.e2m.main.R;
import ws.e2m.main.screens.MainHome_Activity;

@RunWith(RobolectricTestRunner.class)
public class ProbeAgendaTest {
    @Test
    public void probe() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        AppDriver d = AppDriver.launch();
        ((EditText) d.current.findViewById(R.id.et_email)).setText("anna.berg@example.com");
        d.current.findViewById(R.id.rl_proceed).performClick();
        d.settle();
        ((EditText) d.current.findViewById(R.id.et_password)).setText("Summit#2026");
        d.current.findViewById(R.id.rl_proceed).performClick();
        d.settle();
        RecyclerView rv = d.current.findViewById(R.id.rv_event_list);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(R.id.label1);
            System.out.println("ROW " + i + " " + (t == null ? null : t.getText()));
            if (t != null && t.getText().toString().startsWith("Nordic")) { rv.getChildAt(i).findViewById(R.id.ll_event_box).performClick(); break; }
        }
        d.settle();
        if (d.current.findViewById(R.id.txt_proceed) != null) { d.current.findViewById(R.id.txt_proceed).performClick(); d.settle(); }
        System.out.println("PROBE4 " + d.current.getClass() + "\n" + d.screenText());
        ((MainHome_Activity) d.current).onOptionsItemSelectedForDynamicMenu(5, false);
        d.settle();
        System.out.println("PROBE5 " + d.current.getClass() + "\n" + d.screenText());
    }
}
