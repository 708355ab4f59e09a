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
 * Second screen. It adds the region to the level received from QuizLevel and starts GameActivity.
 */
public class RegionSelection extends Activity {
    String level;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_region_selection);
        // Kept only to pass on unchanged.
        level = getIntent().getStringExtra("level");
        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/Algerian.ttf");
        TextView text = (TextView) findViewById(R.id.select_region);
        text.setTypeface(type);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_region_selection, menu);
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
        // Started by action name, which must match GameActivity's intent filter.
        Intent i = new Intent("eu.example.worldquiz.GameActivity");
        i.putExtra("level", level);
        // These strings must equal the cases in GameActivity's region switch. Any other view adds
        // no region.
        switch (view.getId()) {
            case R.id.africa:
                i.putExtra("region", "AFRICA");
                break;
            case R.id.asia:
                i.putExtra("region", "ASIA");
                break;
            case R.id.australia:
                i.putExtra("region", "AUSTRALIA");
                break;
            case R.id.europe:
                i.putExtra("region", "EUROPE");
                break;
            case R.id.america:
                i.putExtra("region", "AMERICA");
                break;
            case R.id.world:
                i.putExtra("region", "WORLD");
                break;
        }
        startActivity(i);
        // Finished so that Back from the game does not land here.
        finish();
    }
}
