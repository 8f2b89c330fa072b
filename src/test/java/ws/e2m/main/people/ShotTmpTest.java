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
        People p = People.open(12);
        p.driver.savePng("/tmp/people-att.png");
        p.menu(6);
        p.driver.savePng("/tmp/people-spk.png");
        p.tapRow(ws.e2m.main.R.id.amazlv_speakerlist, ws.e2m.main.R.id.tv_speaker_name, "Ms. Sofia Lindqvist");
        p.driver.savePng("/tmp/people-spkd.png");
        p.menu(7);
        p.driver.savePng("/tmp/people-exh.png");
    }
}
