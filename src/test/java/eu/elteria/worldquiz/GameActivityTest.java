/*
 * Drives GameActivity under Robolectric with seeded randoms and checks what it shows against the
 * bundled data.xls and questions.txt assets. Each test opens a game through the manifest with
 * open, finds the shown question with rows and shownQuestion, then clicks buttons and advances the
 * main looper's clock with idle to step through answers, timeouts and the pause between questions.
 * Each open call replaces the controller and game fields, so later checks concern the last opened
 * game.
 */
package eu.elteria.worldquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Random;

import jxl.Sheet;
import jxl.Workbook;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    /**
     * Region names as they appear in the data's third column; the AMERICA choice covers these
     * three, spelling included.
     */
    private static final List<String> AMERICA = Arrays.asList("NORTH AMERICA", "SOUTH AMERICA", "CANTRAL AMERICA AND CARIBBEAN");
    /**
     * Data columns whose questions the normal level may ask; a column number is also the key of
     * its question text in questions.txt.
     */
    private static final List<Integer> NORMAL = Arrays.asList(3, 4, 5, 6, 7, 8, 11, 12, 14, 21, 22, 23, 24);

    private ActivityController<? extends Activity> controller;
    private GameActivity game;

    /** Opens the game as RegionSelection does, with a seeded random so that runs repeat. */
    private void open(String level, String region, Random random) throws Exception {
        // The action string is resolved through the manifest by Launcher, so the game's intent
        // filter must match it.
        Intent intent = new Intent("eu.example.worldquiz.GameActivity").putExtra("level", level).putExtra("region", region);
        controller = Launcher.controller(intent);
        game = (GameActivity) controller.get();
        // Set between building and setup so that the first question, chosen during creation,
        // already draws from the seeded random.
        game.randomNr = random;
        controller.setup();
    }

    private String text(int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    private Button[] buttons() {
        return new Button[] {game.findViewById(R.id.btn1), game.findViewById(R.id.btn2), game.findViewById(R.id.btn3), game.findViewById(R.id.btn4)};
    }

    private static void idle(long millis) {
        // Runs every task and timer due within the given time, so the countdown and the pause
        // after an answer pass without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The data rows of the given regions (all for null), read from data.xls as the game would show them. */
    private List<String[]> rows(List<String> regions) throws Exception {
        // Sheet row 0 is the header and is skipped; column 0 holds the country name and column 2
        // its region.
        Sheet sheet = Workbook.getWorkbook(game.getAssets().open("data.xls")).getSheet(0);
        List<String[]> rows = new ArrayList<>();
        for (int j = 1; j < sheet.getRows(); j++) {
            String[] row = new String[sheet.getColumns()];
            for (int i = 0; i < row.length; i++) {
                row[i] = sheet.getCell(i, j).getContents();
            }
            if (regions == null || regions.contains(row[2])) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** Checks the shown question against the data and returns {question number, row of its country}. */
    private int[] shownQuestion(List<String[]> rows, List<Integer> numbers) throws Exception {
        Properties questions = new Properties();
        questions.load(game.getAssets().open("questions.txt"));
        // Tries every allowed column against every row and returns the first match: the question
        // from questions.txt, a space, the country name and a question mark.
        for (int number : numbers) {
            for (int row = 0; row < rows.size(); row++) {
                if (text(R.id.question).equals(questions.getProperty("" + number) + " " + rows.get(row)[0] + "?")) {
                    return new int[] {number, row};
                }
            }
        }
        throw new AssertionError("not a question of the level: " + text(R.id.question));
    }

    private Button rightButton(String answer) {
        for (Button button : buttons()) {
            if (button.getText().toString().equals(answer)) {
                return button;
            }
        }
        throw new AssertionError("no button shows " + answer);
    }

    private static int background(Button button) {
        // The drawable resource the button's current background was created from, so it can be
        // compared with R.drawable ids.
        return shadowOf(button.getBackground()).getCreatedFromResId();
    }

    @Test
    public void asksAQuestionOfTheLevelWithFourAnswersFromItsColumn() throws Exception {
        open("normal", "AMERICA", new Random(3));
        List<String[]> rows = rows(AMERICA);
        // shown[0] is the column number and shown[1] the row index within the filtered rows, so
        // rows.get(shown[1])[shown[0]] is the right answer.
        int[] shown = shownQuestion(rows, NORMAL);
        assertEquals("1. question", text(R.id.questionNr));

        HashSet<String> column = new HashSet<>();
        for (String[] row : rows) {
            column.add(row[shown[0]]);
        }
        HashSet<String> answers = new HashSet<>();
        for (Button button : buttons()) {
            answers.add(button.getText().toString());
        }
        // Four distinct texts, none the NA entry, all taken from the question's column and one of
        // them the right answer.
        assertEquals(4, answers.size());
        assertFalse(answers.contains("NA"));
        assertTrue(column.containsAll(answers));
        assertTrue(answers.contains(rows.get(shown[1])[shown[0]]));
    }

    @Test
    public void rightAndWrongAnswersAreMarkedAndScored() throws Exception {
        open("normal", "AMERICA", new Random(5));
        List<String[]> rows = rows(AMERICA);
        int[] shown = shownQuestion(rows, NORMAL);
        Button right = rightButton(rows.get(shown[1])[shown[0]]);
        // Waiting 2.5 seconds before the click is what leaves the seven whole seconds the score
        // check below counts.
        idle(2500);
        right.performClick();
        assertEquals(R.drawable.button_green, background(right));
        assertEquals("CORRECT", ShadowToast.getTextOfLatestToast());
        assertFalse(buttons()[0].isEnabled());
        // 7 whole seconds left, times 1.5, truncated.
        assertEquals("Correct answers: 1 Score: 10", text(R.id.score));

        idle(2000);
        assertEquals("2. question", text(R.id.questionNr));
        shown = shownQuestion(rows, NORMAL);
        right = rightButton(rows.get(shown[1])[shown[0]]);
        // Any button other than the right one is wrong: button 1 when the right answer sits on
        // button 0, otherwise button 0.
        Button wrong = buttons()[right == buttons()[0] ? 1 : 0];
        wrong.performClick();
        assertEquals(R.drawable.button_red, background(wrong));
        assertEquals(R.drawable.button_green, background(right));
        assertEquals("INCORRECT", ShadowToast.getTextOfLatestToast());
        // A wrong answer leaves the score at the 10 from the first answer.
        assertEquals(10, game.score);

        idle(2000);
        assertEquals("3. question", text(R.id.questionNr));
        for (Button button : buttons()) {
            assertTrue(button.isEnabled());
            assertEquals(R.drawable.default_button, background(button));
        }
    }

    @Test
    public void timeOutAsksTheNextQuestionWithoutPoints() throws Exception {
        open("easy", "EUROPE", new Random(7));
        idle(10000);
        assertEquals("2. question", text(R.id.questionNr));
        assertEquals(0, game.score);
    }

    @Test
    public void tenAnswersOpenTheScoreScreen() throws Exception {
        open("easy", "WORLD", new Random(11));
        List<String[]> rows = rows(null);
        for (int i = 0; i < 10; i++) {
            // No screen starts before the tenth answer; each round answers right and waits out the
            // two-second pause.
            assertNull(shadowOf(game).getNextStartedActivity());
            int[] shown = shownQuestion(rows, Arrays.asList(3, 4, 7, 8, 21, 22));
            rightButton(rows.get(shown[1])[shown[0]]).performClick();
            idle(2000);
        }
        Intent score = shadowOf(game).getNextStartedActivity();
        assertEquals(Score.class.getName(), score.getComponent().getClassName());
        // The Score screen receives as its extra the same score the game shows.
        assertEquals("Correct answers: 10 Score: " + score.getIntExtra("score", 0), text(R.id.score));
        assertTrue(game.isFinishing());
    }

    @Test
    public void leavingCancelsTheTimerAndClosesTheGame() throws Exception {
        open("hard", "AFRICA", new Random(13));
        // In each case below, ten idle seconds after leaving must not advance the question, so the
        // countdown no longer runs.
        controller.userLeaving();
        assertTrue(game.isFinishing());
        idle(10000);
        assertEquals("1. question", text(R.id.questionNr));

        open("hard", "AUSTRALIA", new Random(13));
        controller.pause().stop();
        assertTrue(game.isFinishing());
        idle(10000);
        assertEquals("1. question", text(R.id.questionNr));

        // Leaving in the pause after an answer stops the pause too.
        open("hard", "EUROPE", new Random(13));
        // The click starts the two-second pause after an answer; leaving during it keeps the next
        // question from appearing.
        buttons()[0].performClick();
        controller.userLeaving();
        idle(2000);
        assertEquals("1. question", text(R.id.questionNr));
    }

    @Test
    public void firstRowStillGetsAQuestionThatIsThenStoredForIt() throws Exception {
        // Only the first nextInt call returns 0, which steers the first question to the first
        // filtered row; later calls follow the seed.
        Random firstRowFirst = new Random(17) {
            boolean first = true;

            @Override
            public int nextInt(int bound) {
                if (first) {
                    first = false;
                    return 0;
                }
                return super.nextInt(bound);
            }
        };
        // A freeze spins without heeding interrupts, so a watchdog stops the test thread instead.
        Thread test = Thread.currentThread();
        Thread watchdog = new Thread(() -> {
            try {
                Thread.sleep(30000);
                // Stops the test thread if the first question has not appeared within 30 seconds.
                test.stop();
            } catch (InterruptedException finished) {
                // The first question came.
            }
        });
        watchdog.start();
        open("normal", "ASIA", firstRowFirst);
        watchdog.interrupt();
        List<String[]> rows = rows(Arrays.asList("CENTRAL ASIA", "EAST & SOUTHEAST ASIA", "MIDDLE EAST", "SOUTH ASIA"));
        int[] shown = shownQuestion(rows, NORMAL);
        assertEquals(0, shown[1]);
        // askedQuestions is indexed by column number and holds the row of the question asked from
        // it, here row 0.
        assertEquals(0, game.askedQuestions[shown[0]]);

        idle(10000);
        shown = shownQuestion(rows, NORMAL);
        // After the timeout the next question's row is stored under its column the same way.
        assertEquals(shown[1], game.askedQuestions[shown[0]]);
    }
}
