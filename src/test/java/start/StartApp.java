package start;

import android.app.Activity;

import com.ishugui.R;
import com.tormedex.activity.GuideActivity;
import com.tormedex.activity.Main2Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (`mvn test -Dtest=StartApp`): starts the replacement server and the app
 * at its launcher, follows
 * it to the main screen (picking a gender on the first-run guide), prints the texts each screen
 * shows and writes target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Rule
    public LocalServer server = new LocalServer();

    @Test
    public void start() throws Exception {
        Activity screen = Screens.launch();
        while (screen != null && !(screen instanceof Main2Activity)) {
            System.out.println("== " + screen.getClass().getSimpleName() + ": " + Screens.texts(screen));
            if (screen instanceof GuideActivity) {
                screen.findViewById(R.id.iv_guide_select_man).performClick();
            }
            screen = Screens.next(screen);
        }
        if (screen == null) {
            throw new AssertionError("the app did not reach its main screen");
        }
        // let the tab's first answers from the server arrive
        long settled = System.currentTimeMillis() + 3000;
        Screens.waitUntil(() -> System.currentTimeMillis() > settled);
        System.out.println("== " + screen.getClass().getSimpleName() + ": " + Screens.texts(screen));
        Screens.writePng(screen, "target/main-screen.png");
        System.out.println("== screen written to target/main-screen.png");
    }
}
