package ws.e2m.main.home;

import ws.e2m.main.AppDriver;
import ws.e2m.main.Steps;

/** Entering an event as these jobs start: its disclaimer and splash are theirs to pass. */
class HomeSteps {

    /** Signs in as anna.berg@example.com (events 501 and 502) and picks the event whose name contains eventName. */
    static AppDriver enter(String eventName) throws Exception {
        AppDriver d = Steps.anna();
        Steps.tap(d, eventName);
        return d;
    }
}
