/*
 * Checks the path between screens through intents resolved against the manifest: the launcher
 * opens QuizLevel, a level button opens RegionSelection with the level as extra, and a region
 * button opens GameActivity with level and region. choose asserts each step's target class, that
 * the target is exported and that the pressed screen finishes. A last test opens each of four
 * screens and checks its options menu.
 */
package eu.elteria.worldquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    @Test
    public void launcherOpensLevelsAndALevelStartsRegionSelection() throws Exception {
        Activity levels = Launcher.controller(Launcher.launcherIntent()).setup().get();
        assertTrue(levels instanceof QuizLevel);
        TextView title = levels.findViewById(R.id.select_level);
        assertEquals("Select level", title.getText().toString());
        // The title has a typeface set once setup has run.
        assertNotNull(title.getTypeface());
        assertEquals("Hard", ((Button) levels.findViewById(R.id.hard)).getText().toString());

        // Pressing Hard passes the lower-case level name "hard".
        assertEquals("hard", choose(levels, R.id.hard, RegionSelection.class).getStringExtra("level"));
    }

    @Test
    public void aRegionStartsTheGameWithLevelAndRegion() throws Exception {
        // Opened directly with only a level, as QuizLevel would send it.
        Intent intent = new Intent("eu.example.worldquiz.RegionSelection").putExtra("level", "normal");
        Activity regions = Launcher.controller(intent).setup().get();

        Intent next = choose(regions, R.id.america, GameActivity.class);
        assertEquals("normal", next.getStringExtra("level"));
        assertEquals("AMERICA", next.getStringExtra("region"));
    }

    /** Presses the button and checks that the intent it starts opens the exported next screen and this one closes. */
    private static Intent choose(Activity screen, int button, Class<? extends Activity> next) {
        Intent intent = Launcher.click(screen, button);
        ActivityInfo target = Launcher.resolve(intent);
        assertEquals(next.getName(), target.name);
        assertTrue(target.exported);
        assertTrue(screen.isFinishing());
        return intent;
    }

    @Test
    public void everyMenuHoldsSettingsAndHandlesIt() throws Exception {
        // Score is opened by its class, the other three by the intents their screens are reached
        // with.
        for (Intent screen : Arrays.asList(Launcher.launcherIntent(), new Intent("eu.example.worldquiz.RegionSelection"),
                new Intent("eu.example.worldquiz.GameActivity").putExtra("level", "easy").putExtra("region", "WORLD"),
                new Intent(RuntimeEnvironment.getApplication(), Score.class))) {
            Activity activity = Launcher.controller(screen).setup().get();
            // The PopupMenu only supplies an empty Menu for the screen to fill in
            // onCreateOptionsMenu.
            Menu menu = new PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
            assertTrue(activity.onCreateOptionsMenu(menu));
            MenuItem settings = menu.findItem(R.id.action_settings);
            assertEquals("Settings", settings.getTitle().toString());
            // Each screen reports the Settings item as handled.
            assertTrue(activity.onOptionsItemSelected(settings));
        }
    }
}
