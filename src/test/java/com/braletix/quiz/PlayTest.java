/*
 * Plays the quiz through its screens with Robolectric. Each test starts on the home screen with
 * questions loaded, taps Play, and answers by tapping the option button picked from the question's
 * 1-based correct index. It then moves the main looper's clock forward so the answer delay and the
 * 10-second countdown can run. Results are read back from texts, button backgrounds, the vibrator
 * shadow, the sum-up dialog and the stored amount.
 */
package com.braletix.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Vibrator;
import android.view.View;

import com.braletix.model.Question;
import com.braletix.util.StorageHandler;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class PlayTest extends AppTestBase {

    /**
     * Option buttons in screen order, so OPTIONS[i] is option i+1 and a 1-based correct index c
     * maps to OPTIONS[c - 1].
     */
    private static final int[] OPTIONS = { R.id.firstOption, R.id.secondOption, R.id.thirdOption, R.id.forthOption };

    @Before
    public void goHome() throws Exception {
        // Marking the intro as seen before start makes MainActivity open MainActivityFragment
        // instead of IntroFragment.
        StorageHandler.saveIntroShownOnce(RuntimeEnvironment.getApplication(), true);
        start();
        waitForQuestions(null);
    }

    private int background(int id) {
        // Resource ID that the button's background drawable was created from, which tells the
        // green and red states apart.
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private void sumUp(int button) {
        click(R.id.sumUp);
        // Sum-up asks through an alert dialog, and the given button, positive or negative, is
        // pressed on the latest dialog shown.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    @Test
    public void playsQuestionsUntilSumUp() throws Exception {
        click(R.id.play);
        Question question = question();
        assertEquals(question.getQuestion(), text(R.id.question));
        assertEquals(question.getOptions()[3], text(R.id.forthOptionTV));
        assertEquals("10", text(R.id.time_countdown));

        int correct = question.getCorrectOptionIndex();
        click(OPTIONS[correct - 1]);
        assertEquals(R.drawable.green_button, background(OPTIONS[correct - 1]));
        // One second of looper time must pass before the status text reads Correct.
        idleFor(1);
        assertEquals("Correct", text(R.id.status_tv));
        assertEquals("1", text(R.id.points_tv));

        click(R.id.nextQuestion);
        Question next = question();
        assertNotEquals(question.getQuestion(), next.getQuestion());
        assertEquals(next.getQuestion(), text(R.id.question));
        // Picks a wrong option: for correct index c, c % 4 is the 0-based position of option c+1,
        // wrapping round, so c = 4 gives OPTIONS[0].
        int wrong = next.getCorrectOptionIndex() % 4;
        click(OPTIONS[wrong]);
        assertEquals(R.drawable.red_button, background(OPTIONS[wrong]));
        idleFor(1);
        assertEquals("Incorrect", text(R.id.status_tv));
        assertEquals("0", text(R.id.points_tv));
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());

        click(R.id.nextQuestion);
        question();
        // Letting the 10-second countdown run out while a pass is left gives Took pass and uses up
        // the pass.
        idleFor(11);
        assertEquals("Took pass", text(R.id.status_tv));
        assertEquals("0", text(R.id.passes_left));

        click(R.id.nextQuestion);
        question();
        // With no passes left the skip button is hidden, and the next timeout counts as Timed out.
        assertEquals(View.GONE, activity.findViewById(R.id.skip).getVisibility());
        idleFor(11);
        assertEquals("Timed out", text(R.id.status_tv));

        click(R.id.nextQuestion);
        click(OPTIONS[question().getCorrectOptionIndex() - 1]);
        idleFor(1);
        assertEquals("1", text(R.id.points_tv));
        sumUp(AlertDialog.BUTTON_POSITIVE);
        assertTrue(screen() instanceof MainActivityFragment);
        // One point turns into 0.05 on the home screen, and two points into 0.1 in the next test.
        assertEquals("0.05", text(R.id.coins_textview));
    }

    @Test
    public void sumUpNoAddsNothing() throws Exception {
        click(R.id.play);
        click(OPTIONS[question().getCorrectOptionIndex() - 1]);
        idleFor(1);
        sumUp(AlertDialog.BUTTON_NEGATIVE);
        // Declining keeps the stored amount at zero and stays on the continue screen, and the
        // points go on adding up, so the next correct answer makes 2.
        assertEquals(0f, StorageHandler.getAmount(), 0f);
        assertTrue(screen() instanceof GamePlayContinueFragment);

        click(R.id.nextQuestion);
        click(OPTIONS[question().getCorrectOptionIndex() - 1]);
        idleFor(1);
        assertEquals("2", text(R.id.points_tv));
        sumUp(AlertDialog.BUTTON_POSITIVE);
        assertEquals("0.1", text(R.id.coins_textview));
    }

    @Test
    public void rotationKeepsQuestionAndSecondsLeft() throws Exception {
        click(R.id.play);
        Question question = question();
        idleFor(3);
        // Three seconds into the 10-second countdown it reads 7.
        assertEquals("7", text(R.id.time_countdown));
        activity = controller.recreate().get();
        idle();
        assertEquals(question.getQuestion(), text(R.id.question));
        // The same question comes back after recreate, and the countdown reads 6, one lower than
        // before.
        assertEquals("6", text(R.id.time_countdown));
    }
}
