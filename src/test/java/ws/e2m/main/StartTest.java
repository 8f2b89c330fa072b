/*
 * A fresh launch, driven by AppDriver until the app is quiet, must end on EmailLoginActivity with
 * its e-mail field present.
 */
package ws.e2m.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ws.e2m.main.screens.EmailLoginActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void freshInstallReachesEmailLogin() throws Exception {
        AppDriver driver = AppDriver.launch();
        assertEquals(EmailLoginActivity.class, driver.current.getClass());
        assertNotNull(driver.current.findViewById(R.id.et_email));
    }
}
