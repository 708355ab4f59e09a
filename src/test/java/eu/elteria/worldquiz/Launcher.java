package eu.elteria.worldquiz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts screens as Android does here: each intent is resolved through the manifest.
 */
class Launcher {

    static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    static ActivityInfo resolve(Intent intent) {
        return RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo;
    }

    static ActivityController<? extends Activity> controller(Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity(Class.forName(resolve(intent).name).asSubclass(Activity.class), intent);
    }

    /** Clicks the view with the given id and returns the intent the screen started. */
    static Intent click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }
}
