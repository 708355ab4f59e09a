package eu.elteria.worldquiz;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

/**
 * First screen of the flow. It picks the difficulty, which RegionSelection forwards to
 * GameActivity.
 */
public class QuizLevel extends Activity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_level);

        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/Algerian.ttf");

        TextView text = (TextView) findViewById(R.id.select_level);
        text.setTypeface(type);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_quiz_level, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Start the next activity according to which button the user has clicked.
     * @param view The button type view clicked by the user.
     */

    public void onClick(View view) {
        // Started by action name, which must match the intent filter of RegionSelection.
        Intent i = new Intent("eu.example.worldquiz.RegionSelection");
        // These strings must equal the cases in GameActivity's level switch. Any other view adds
        // no level.
        switch (view.getId()) {
            case R.id.normal:
                i.putExtra("level", "normal");
                break;
            case R.id.easy:

                i.putExtra("level", "easy");
                break;
            case R.id.hard:
                i.putExtra("level", "hard");
                break;
        }
        startActivity(i);
        // Finished so that Back does not return to this screen.
        finish();
    }

}
