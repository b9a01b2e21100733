package com.braletix.quiz;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.braletix.common.Constants;
import com.braletix.model.GameContentHandler;
import com.braletix.model.Question;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

/**
 * Starts MainActivity as the host does and taps through it. Static state of the app lives on
 * between tests, so each test ends by finishing its activity, as the app ends.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    protected void start() {
        // setup() takes the activity through create, start and resume, as a launch would.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    @After
    public void finish() throws Exception {
        // Skips tests that never started or already destroyed the activity, so a test may also
        // call finish() itself.
        if (activity != null && !activity.isDestroyed()) {
            // Lets the background load settle before onDestroy runs cleanUp on finishing.
            waitForQuestions(null);
            activity.finish();
            // isFinishing() is now true, so onDestroy clears the shared handlers before the next
            // test.
            controller.pause().stop().destroy();
        }
    }

    /**
     * Runs main-thread tasks that are due now; the clock does not advance.
     */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Advances the looper's clock, so countdowns and delayed posts run without real waiting.
     */
    protected static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    protected void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.sample_content_fragment);
    }

    /**
     * The question on screen, once the background load has swapped its category for another.
     */
    protected Question question() throws Exception {
        Question question = screen().getArguments().getParcelable(Constants.ARG_KEY_QUESTION);
        // Serving a question swaps its category out in the background; waiting keeps the next
        // click from meeting a half-loaded map.
        waitForQuestions(question.getCategory());
        return question;
    }

    /**
     * Waits until three categories are loaded in the background, none of them swappedOut.
     */
    protected static void waitForQuestions(String swappedOut) throws Exception {
        // Up to 1000 polls 10 ms apart, about 10 seconds, before failing.
        for (int tries = 0; tries < 1000; tries++) {
            Map<?, ?> map = contentMap();
            // No handler counts as settled; a null value is a category still loading.
            if (map == null || (map.size() == 3 && !map.containsValue(null) && !map.containsKey(swappedOut))) {
                return;
            }
            Thread.sleep(10);
        }
        fail("questions did not load");
    }

    /**
     * The shared handler's map of loaded categories, or null while there is no handler.
     */
    protected static Map<?, ?> contentMap() throws Exception {
        // Read by reflection, so renaming either field breaks these tests.
        Field handlerField = GameContentHandler.class.getDeclaredField("gameHandler");
        Field mapField = GameContentHandler.class.getDeclaredField("contentMap");
        handlerField.setAccessible(true);
        mapField.setAccessible(true);
        Object handler = handlerField.get(null);
        return handler == null ? null : (Map<?, ?>) mapField.get(handler);
    }
}
