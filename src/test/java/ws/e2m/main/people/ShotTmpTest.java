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
        p.tapRow(ws.e2m.main.R.id.recycler_view, ws.e2m.main.R.id.tv_name, "Omar Haddad");
        p.driver.savePng("/tmp/people-attd.png");
        p.menu(7);
        p.tapRow(ws.e2m.main.R.id.recycler_view, ws.e2m.main.R.id.tv_name, "CareCloud");
        p.driver.savePng("/tmp/people-exhd.png");
    }
}
