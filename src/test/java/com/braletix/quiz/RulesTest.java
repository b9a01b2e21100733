/*
 * Each test checks one rule against the app's own classes: coin totals per answer status, the
 * level picked from the coin total, the fallback to level 1, how saved question files are refilled
 * and written back, and what the handler serves while a category is loading in the background.
 * Tests that use the handler start MainActivity first and wait until three categories are loaded.
 * They reach the handler's private map through AppTestBase.
 */
package com.braletix.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;

import com.braletix.model.GameContentHandler;
import com.braletix.model.GameContentObject;
import com.braletix.model.Question;
import com.braletix.model.Questionnaire;
import com.braletix.model.QuestionnaireHandler;
import com.braletix.util.Storage;
import com.braletix.util.StorageHandler;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * The rules that playing rests on: coins, levels and the questions kept in private storage.
 */
public class RulesTest extends AppTestBase {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void coinTotalsPerStatus() {
        QuestionnaireHandler.initQuestionnaire();
        Questionnaire questionnaire = QuestionnaireHandler.getQuestionnaire();
        // A fresh questionnaire starts at 0 coins, where a correct answer totals 1 and a pass
        // totals 0.
        assertEquals(1, questionnaire.computeCoins(Questionnaire.CORRECT));
        assertEquals(0, questionnaire.computeCoins(Questionnaire.TOOK_PASS));
        questionnaire.setCoins(40);
        // From 40 coins a correct answer doubles it to 80, incorrect and timed out each leave a
        // quarter, 10, and a pass keeps half, 20.
        assertEquals(80, questionnaire.computeCoins(Questionnaire.CORRECT));
        assertEquals(10, questionnaire.computeCoins(Questionnaire.IN_CORRECT));
        assertEquals(10, questionnaire.computeCoins(Questionnaire.TIMED_OUT));
        assertEquals(20, questionnaire.computeCoins(Questionnaire.TOOK_PASS));
    }

    @Test
    public void levelTwoFromFourHundredCoinsAndKeptOnPass() throws Exception {
        start();
        waitForQuestions(null);
        QuestionnaireHandler.initQuestionnaire();
        Questionnaire questionnaire = QuestionnaireHandler.getQuestionnaire();
        // Level 2 begins at exactly 400 coins, so 399 still gives level 1.
        questionnaire.setCoins(399);
        assertEquals(1, nextQuestion(questionnaire, false).getLevel());
        questionnaire.setCoins(400);
        assertEquals(2, nextQuestion(questionnaire, false).getLevel());
        questionnaire.setCoins(0);
        // Back at 0 coins a pass still serves level 2, the level of the question before.
        assertEquals(2, nextQuestion(questionnaire, true).getLevel());
    }

    private Question nextQuestion(Questionnaire questionnaire, boolean pass) throws Exception {
        // The category comes from the questionnaire first, and the question is then drawn from it;
        // the wait lets the background swap for that category finish.
        Question question = questionnaire.getNextQuestion(context, pass, questionnaire.getNextQuestionCategory(context));
        waitForQuestions(question.getCategory());
        return question;
    }

    @Test
    public void emptyLevelTwoFallsBackToLevelOne() {
        GameContentObject content = new GameContentObject();
        Vector<Question> levelOne = new Vector<Question>();
        content.setLevel_1(levelOne);
        content.setLevel_2(new Vector<Question>());
        assertTrue(content.isLevelContentEmpty(2));
        // With level 2 empty, getContent(2) returns the level 1 list itself, the very same
        // instance.
        assertSame(levelOne, content.getContent(2));
    }

    @Test
    public void emptySavedFilesRereadAssetsAndServedQuestionsAreNotSavedAgain() throws Exception {
        List<String> categories = new ArrayList<String>();
        for (String asset : context.getAssets().list("")) {
            if (asset.endsWith("_1.txt")) {
                String category = asset.substring(0, asset.length() - 6);
                categories.add(category);
                // Both levels of every category found in assets get an empty saved file; the
                // category is the asset name minus _1.txt, so foo_1.txt gives foo.
                Storage.writeContentToFile(context, category + "_1", new byte[0], false);
                Storage.writeContentToFile(context, category + "_2", new byte[0], false);
            }
        }
        // Eleven categories are expected in assets.
        assertEquals(11, categories.size());
        StorageHandler.saveIntroShownOnce(context, true);
        start();
        waitForQuestions(null);
        click(R.id.play);
        Question question = question();
        String saved = new String(Storage.loadContentFromFile(context, question.getCategory() + "_1"));
        assertFalse(saved.contains(question.getQuestion()));
        // The saved level 1 file of the served category no longer holds the served question and
        // has three lines.
        assertEquals(3, saved.split("\n").length);

        // Finishing writes back the three categories still loaded
        finish();
        int written = 0;
        for (String category : categories) {
            if (Storage.loadContentFromFile(context, category + "_2").length > 0) {
                written++;
            }
        }
        // Four level 2 files hold content, one more than the three categories still loaded at
        // finish.
        assertEquals(4, written);
    }

    @Test
    public void categoryStillLoadingIsNotServed() throws Exception {
        start();
        waitForQuestions(null);
        // The shared handler that MainActivity already created.
        GameContentHandler handler = GameContentHandler.getGameContentHandler(context);
        // A copy of the categories loaded now, because the live map changes as categories swap.
        Set<Object> loaded = new HashSet<Object>(contentMap().keySet());

        // Storage that is slow to read, so the category swapped in stays loading for a while
        final CountDownLatch loading = new CountDownLatch(1);
        Context slowStorage = new ContextWrapper(context) {
            @Override
            public FileInputStream openFileInput(String name) throws FileNotFoundException {
                // The first file open releases the latch, which tells the test the swapped-in
                // category has started loading; the sleep keeps it loading for a while.
                loading.countDown();
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                }
                return super.openFileInput(name);
            }
        };
        // Serving a category starts the swap, and the category swapped in is read through
        // slowStorage.
        handler.getGameObject(slowStorage, 1, handler.getNextQuestionCategory());
        loading.await();
        String category;
        do {
            category = handler.getNextQuestionCategory();
        } while (loaded.contains(category));
        // Asking for that category while its read is slowed must still return an object of that
        // category.
        assertEquals(category, handler.getGameObject(context, 1, category).getCategory());
    }

    @Test
    public void questionNamingAnotherCategoryDoesNotCrashTheSwap() throws Exception {
        for (String asset : context.getAssets().list("")) {
            if (asset.endsWith("_1.txt")) {
                String storageName = asset.substring(0, asset.length() - 4);
                // Every saved level 1 file holds one ##-separated question (text, category, level,
                // four options, 1-based answer) whose category is quiz; storageName drops only
                // .txt.
                Storage.writeContentToFile(context, storageName, "Q##quiz##1##a##b##c##d##1\n".getBytes(), false);
            }
        }
        final List<Throwable> crashes = Collections.synchronizedList(new ArrayList<Throwable>());
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions thrown on other threads are collected instead of ending the run, so the
        // swap's background thread can be checked.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                crashes.add(throwable);
            }
        });
        try {
            start();
            waitForQuestions(null);
            GameContentHandler handler = GameContentHandler.getGameContentHandler(context);
            // The served object carries the category named in the question line, quiz.
            assertEquals("quiz", handler.getGameObject(context, 1, handler.getNextQuestionCategory()).getCategory());
            // Half a second gives the background swap time to run before crashes are checked.
            Thread.sleep(500);
            assertEquals(Collections.emptyList(), crashes);
        } finally {
            // The earlier handler is put back for later tests.
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }
}
