package ws.e2m.main.home;

import android.view.ViewGroup;
import android.widget.TextView;

import ws.e2m.main.AppDriver;
import ws.e2m.main.R;
import ws.e2m.main.Steps;

/** Entering an event as these jobs start: its disclaimer and splash are theirs to pass. */
class HomeSteps {

    /** Signs in as anna.berg@example.com (events 501 and 502) and picks the event whose name contains eventName. */
    static AppDriver enter(String eventName) throws Exception {
        // Only picks the event. Its disclaimer or splash is left for the caller to pass.
        AppDriver d = Steps.anna();
        Steps.tap(d, eventName);
        return d;
    }

    /** Signs in as Anna, joins the open event whose name contains eventName (event list's add button) and enters it. */
    static AppDriver join(String eventName) throws Exception {
        AppDriver d = Steps.anna();
        Steps.press(d, d.current.findViewById(R.id.ll_btn_add_event));
        Steps.layout(d);
        ViewGroup open = d.current.findViewById(R.id.lv_open_event_list);
        // Every open event whose name contains eventName is ticked. A name fragment that matches
        // several events joins them all.
        for (int i = 0; i < open.getChildCount(); i++) {
            if (((TextView) open.getChildAt(i).findViewById(R.id.tv_event_name)).getText().toString().contains(eventName)) {
                Steps.press(d, open.getChildAt(i).findViewById(R.id.cb_select));
            }
        }
        // Confirms the selection. The joined event is then entered from the list.
        Steps.press(d, d.current.findViewById(R.id.tv_select_event));
        Steps.tap(d, eventName);
        return d;
    }
}
