package eu.elteria.worldquiz;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command, not a test: opens the app under Robolectric from the launcher
 * activity that the manifest names, presses the level and region given as -Dlevel and -Dregion,
 * and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void play() throws Exception {
        Activity screen = Launcher.controller(Launcher.launcherIntent()).setup().get();
        for (String choice : new String[] {System.getProperty("level", "easy"), System.getProperty("region", "world")}) {
            show(screen);
            Intent next = Launcher.click(screen, screen.getResources().getIdentifier(choice, "id", screen.getPackageName()));
            System.out.println("-> " + next.getAction() + " " + next.getExtras() + " opens " + Launcher.resolve(next).name);
            screen = Launcher.controller(next).setup().get();
        }
        show(screen);
    }

    private static void show(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        print(screen.findViewById(android.R.id.content));
    }

    private static void print(View view) {
        if (view instanceof TextView) {
            System.out.println("   " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
