package ws.e2m.main.people;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShotTmpTest {
    @Test
    public void shots() throws Exception {
        People p = People.open(6);
        p.tapRow(ws.e2m.main.R.id.amazlv_speakerlist, ws.e2m.main.R.id.tv_speaker_name, "Ms. Sofia Lindqvist");
        p.driver.savePng("/tmp/people-spkd.png");
        p.menu(7);
        p.tapRow(ws.e2m.main.R.id.recycler_view, ws.e2m.main.R.id.tv_name, "CareCloud");
        p.driver.savePng("/tmp/people-exhd.png");
        p.menu(12);
        p.tapRow(ws.e2m.main.R.id.recycler_view, ws.e2m.main.R.id.tv_name, "Omar Haddad");
        p.driver.savePng("/tmp/people-attd.png");
    }
}
