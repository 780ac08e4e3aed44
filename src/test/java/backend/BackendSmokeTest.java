package backend;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BackendSmokeTest {
    @Test
    public void resourcesAndStandInAreReachable() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("zhongyou", app.getString(app.getResources().getIdentifier("app_name", "string", app.getPackageName())));
        Backend.start();
    }
}
