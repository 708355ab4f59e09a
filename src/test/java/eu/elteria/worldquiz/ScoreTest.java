/*
 * Opens Score with a score extra and reads the top-five table it shows, one "name score" line per
 * entry in descending order. Names entered through the High Score dialog persist from one Score
 * instance to the next within a test, and a tie is placed after the entry already holding that
 * score, as Cy 30 lands after Ann 30.
 */
package eu.elteria.worldquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ScoreTest {

    private Score open(int score) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Score.class).putExtra("score", score);
        return Robolectric.buildActivity(Score.class, intent).setup().get();
    }

    private String table(Score screen) {
        return ((TextView) screen.findViewById(R.id.show_score)).getText().toString();
    }

    /** Answers the high-score dialog that the last Score opened, with OK and the name or with Cancel. */
    private void answer(String name) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("High Score", shadowOf(dialog).getTitle().toString());
        ((EditText) shadowOf(dialog).getView()).setText(name);
        // A null name presses Cancel; any other text is typed into the dialog's field and
        // confirmed with OK.
        dialog.getButton(name == null ? AlertDialog.BUTTON_NEGATIVE : AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs whatever the click posted to the main looper before the next screen is opened.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void highScoresTakeTheirPlaceAndAreKept() {
        // An empty table shows five placeholder entries, and a score of 0 opens no dialog.
        assertEquals("No name 0\nNo name 0\nNo name 0\nNo name 0\nNo name 0", table(open(0)));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        open(30);
        answer("Ann");
        open(45);
        answer("Bob");
        Score screen = open(30);
        answer("Cy");
        assertEquals("Bob 45\nAnn 30\nCy 30\nNo name 0\nNo name 0", table(screen));

        AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Bob 45\nAnn 30\nCy 30\nNo name 0\nNo name 0", table(open(0)));
        // The same dialog object means that opening with 0 showed no new dialog.
        assertSame(last, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void cancelLeavesTheTableAndTheButtonCloses() {
        open(20);
        answer("Ann");
        open(50);
        // Cancelling a score of 50 keeps it out of the table.
        answer(null);
        Score screen = open(0);
        assertEquals("Ann 20\nNo name 0\nNo name 0\nNo name 0\nNo name 0", table(screen));

        ((ViewGroup) screen.findViewById(R.id.show_score).getParent()).getChildAt(2).performClick();
        assertTrue(screen.isFinishing());
    }
}
