package ws.e2m.main;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (not a test): runs the launcher in Robolectric, prints the screen it reaches and saves
 * target/start.png. Run with `mvn -q test-compile exec:exec@start`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void start() throws Exception {
        AppDriver driver = AppDriver.launch();
        System.out.println("Screen reached: " + driver.current.getClass().getName());
        System.out.print(driver.screenText());
        // The path is relative to the working directory.
        driver.savePng("target/start.png");
        System.out.println("Saved target/start.png");
    }

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Launch.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        // The exit status is 0 only when the run succeeded, so a build step can tell a failure.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
