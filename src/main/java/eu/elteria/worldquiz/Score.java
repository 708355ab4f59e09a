/*
 * Shows the final score handed over by the game and keeps a five-place high-score table in this
 * activity's private preferences. onCreate loads the five stored name and score pairs into players
 * in stored order, compares the new score against the last place, and asks for a name only if the
 * new score beats it. addPlayer slots the new entry into place and drops the sixth, and showScores
 * both writes the table back to preferences and prints it, so the stored and shown tables always
 * match after each call.
 */
package eu.elteria.worldquiz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Score extends Activity {
    int score, score1, score2, score3, score4, score5, min;
    String name, name1, name2, name3, name4, name5;
    List<Player> players = new ArrayList<>();
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score);
        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/Algerian.ttf");
        TextView text1 = (TextView) findViewById(R.id.top_headline);
        TextView text2 = (TextView) findViewById(R.id.show_score);
        text1.setTypeface(type);
        text2.setTypeface(type);

        // A missing "score" extra reads as 0, which can never beat the last place, so no name
        // dialog appears.
        score = getIntent().getIntExtra("score",0);
            // Per-activity preferences; on first run every slot falls back to "No name" and 0.
            preferences = getPreferences(MODE_PRIVATE);
            editor = preferences.edit();
            name1 = preferences.getString("name1","No name");
            name2 = preferences.getString("name2","No name");
            name3 = preferences.getString("name3","No name");
            name4 = preferences.getString("name4","No name");
            name5 = preferences.getString("name5","No name");
            score1 = preferences.getInt("score1",0);
            score2 = preferences.getInt("score2",0);
            score3 = preferences.getInt("score3",0);
            score4 = preferences.getInt("score4",0);
            score5 = preferences.getInt("score5",0);
            players.add(new Player(name1,score1));
            players.add(new Player(name2,score2));
            players.add(new Player(name3,score3));
            players.add(new Player(name4,score4));
            players.add(new Player(name5,score5));

            // The fifth entry is the lowest, since the table is stored best-first; the strict
            // comparison below means tying it does not earn a place.
            min = players.get(4).score;

        if(score > min) {
            final EditText input = new EditText(this);
            new AlertDialog.Builder(this)
                    .setTitle("High Score")
                    .setMessage("Enter your name:")
                    .setView(input)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // An empty entry is accepted and stored as an empty name.
                            String value = input.getText().toString();
                            setName(value);
                            addPlayer(value);
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Canceled.
                        }
                    }).show();
        }
            // The dialog does not block, so this first call shows and re-saves the old table right
            // away; addPlayer redraws it once OK is pressed.
            showScores();
    }

    void setName(String n) {
        name = n;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_score, menu);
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
     * The new player is appended at index 5 and bubbled upward in one backward pass, which is
     * enough because the other five are already in descending order. With stored scores
     * 50,40,30,20,10 and a new 35, it swaps past 10, 20 and 30, stops at 40, and gives
     * 50,40,35,30,20,10. An equal score is not swapped, so the new entry lands below older ties.
     */
    void addPlayer(String n){
        players.add(new Player(n,score));

        for (int i = players.size()-1; i > 0; i--) {
            if (players.get(i).score > players.get(i-1).score) {
                Collections.swap(players,i,i-1);
            }
        }
        // The list now holds six entries, so the lowest is dropped; in the example that is 10.
        if(players.size() > 5){players.remove(players.size()-1);}

        showScores();


    }

    void showScores(){
        TextView showScore = (TextView) findViewById(R.id.show_score);
        String text1, text2, text3, text4, text5;
            text1 = players.get(0).name + " " + players.get(0).score;
            editor.putString("name1",players.get(0).name);
            editor.putInt("score1",players.get(0).score);
            text2 = players.get(1).name + " " + players.get(1).score;
            editor.putString("name2",players.get(1).name);
            editor.putInt("score2",players.get(1).score);
            text3 = players.get(2).name + " " + players.get(2).score;
            editor.putString("name3",players.get(2).name);
            editor.putInt("score3",players.get(2).score);
            text4 = players.get(3).name + " " + players.get(3).score;
            editor.putString("name4",players.get(3).name);
            editor.putInt("score4",players.get(3).score);
            text5 = players.get(4).name + " " + players.get(4).score;
            editor.putString("name5",players.get(4).name);
            editor.putInt("score5",players.get(4).score);
        // commit writes synchronously, so the new table is saved before the text is updated.
        editor.commit();

        showScore.setText(text1 + "\n" + text2 + "\n" + text3 + "\n" + text4 + "\n" + text5);
    }

    /**
     * Returns an empty intent with RESULT_OK and closes the score screen.
     */
    public void onClick(View view) {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }
}
