package store;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.server.ReplacementServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * For the store tests: the replacement server in-process, waiting for the app's background work,
 * and finding what is on screen.
 */
final class StoreKit {

    private StoreKit() {
    }

    /** Starts the server on a free port and points the app at it ("server.base.url"). */
    static ReplacementServer startServer() throws Exception {
        ReplacementServer server = new ReplacementServer(0).start();
        System.setProperty("server.base.url", "http://localhost:" + server.getPort());
        return server;
    }

    static void stopServer(ReplacementServer server) {
        server.stop();
        System.clearProperty("server.base.url");
    }

    /** Runs the main looper (and lets background threads work) until the condition holds. */
    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /** The shown views of the given type on the activity's window, in drawing order. */
    static <T extends View> List<T> find(Activity activity, Class<T> type) {
        return find(activity.getWindow().getDecorView(), type);
    }

    /** The shown views of the given type under root, in drawing order. */
    static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(root, type, found);
        return found;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    /** The first shown text view whose text is the given one; null if none. */
    static TextView text(Activity activity, String text) {
        return text(activity.getWindow().getDecorView(), text);
    }

    /** The first shown text view under root whose text is the given one; null if none. */
    static TextView text(View root, String text) {
        for (TextView view : find(root, TextView.class)) {
            if (text.contentEquals(view.getText())) {
                return view;
            }
        }
        return null;
    }

    /**
     * The screen the activity asked to open last (not started: the book detail belongs to the
     * reader's screens); fails when it opened none.
     */
    static Intent opened(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            fail("no screen opened from " + from);
        }
        return intent;
    }

    /** Taps the view, or the nearest of its parents that reacts to taps, as a finger would. */
    static void tap(View view) {
        View target = view;
        while (target != null && !target.hasOnClickListeners()) {
            target = target.getParent() instanceof View ? (View) target.getParent() : null;
        }
        if (target == null) {
            fail("nothing to tap at " + view);
        }
        target.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the first shown text view with the given text. */
    static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    /** Taps the first shown text view under root with the given text. */
    static void tap(View root, String text) {
        TextView view = text(root, text);
        if (view == null) {
            fail("no \"" + text + "\" on screen");
        }
        tap(view);
    }
}
