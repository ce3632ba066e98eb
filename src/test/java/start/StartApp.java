package start;

import android.app.Activity;
import android.widget.ImageView;

import com.ishugui.R;
import com.tormedex.activity.GuideActivity;
import com.tormedex.activity.Main2Activity;

import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;

/**
 * The README's start command (`mvn test -Dtest=StartApp`): starts the replacement server and the app
 * at its launcher, follows
 * it to the main screen (picking a gender on the first-run guide), prints the texts each screen
 * shows and writes target/main-screen.png. The server is up before the app is made (the Application
 * is created lazily, at the launch), so the first start already fetches the ad policy; the app is
 * then started a second time, as a returning user, and shows the splash ad.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Rule
    public LocalServer server = new LocalServer();

    @Test
    public void start() throws Exception {
        Activity screen = follow(Screens.launch());
        // let the tab's first answers from the server arrive
        long settled = System.currentTimeMillis() + 3000;
        Screens.waitUntil(() -> System.currentTimeMillis() > settled);
        System.out.println("== " + screen.getClass().getSimpleName() + ": " + Screens.texts(screen));
        Screens.writePng(screen, "target/main-screen.png");
        System.out.println("== screen written to target/main-screen.png");

        System.out.println("== second start");
        // a minute later (a phone has been up for a while; the app's own ads are asked for at
        // most every 30 s of it)
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
        Activity splash = Screens.launch();
        Screens.waitUntil(() -> adShown(splash));
        if (!adShown(splash)) {
            throw new AssertionError("the second start showed no splash ad");
        }
        System.out.println("== " + splash.getClass().getSimpleName() + " (splash ad): " + Screens.texts(splash));
        Screens.writePng(splash, "target/splash-ad.png");
        splash.findViewById(R.id.tv_skip).performClick();
        ShadowLooper.idleMainLooper();
        follow(Screens.next(splash));
    }

    private static boolean adShown(Activity splash) {
        ImageView ad = splash.findViewById(R.id.imageview);
        return ad != null && ad.getDrawable() != null;
    }

    /** Follows the screens to the main screen, printing each, and picks a gender on the guide. */
    private static Activity follow(Activity screen) throws Exception {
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
        return screen;
    }
}
