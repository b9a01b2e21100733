/*
 * Walks through a first launch and a later one. The intro shows until Start is tapped, and Tracker
 * logs record each screen in order. After a restart the stored amount shows on home. About and
 * Back move between intro and home, until a final Back finishes the activity.
 */
package com.braletix.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.braletix.util.StorageHandler;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class StartTest extends AppTestBase {

    @Test
    public void firstRunShowsIntroThenHomeAndAboutAndBackMoveBetweenThem() throws Exception {
        start();
        assertTrue(screen() instanceof IntroFragment);
        click(R.id.start);
        assertTrue(screen() instanceof MainActivityFragment);
        assertEquals("0.0", text(R.id.coins_textview));
        // The first Tracker entry is the intro screen and the second the home screen, in the order
        // they were shown.
        assertEquals("{screen=Introduction Screen}", ShadowLog.getLogsForTag("Tracker").get(0).msg);
        assertEquals("{screen=Home Screen}", ShadowLog.getLogsForTag("Tracker").get(1).msg);

        // A later start goes straight home, with the stored amount
        StorageHandler.saveAmount(RuntimeEnvironment.getApplication(), 12.5f);
        // Finishing runs the app's cleanup, so the next start begins like a fresh launch but keeps
        // the saved intro flag and amount.
        finish();
        start();
        assertTrue(screen() instanceof MainActivityFragment);
        assertEquals("12.5", text(R.id.coins_textview));

        click(R.id.about);
        assertTrue(screen() instanceof IntroFragment);
        // Back from About is handled by the intro screen, which returns to home.
        activity.onBackPressed();
        idle();
        assertTrue(screen() instanceof MainActivityFragment);

        // With no screen listening, Back does the activity's default and leaves the app
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
