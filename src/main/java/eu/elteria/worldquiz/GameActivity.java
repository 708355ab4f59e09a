package eu.elteria.worldquiz;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.Random;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.read.biff.BiffException;

/**
 * Runs one game of questionsPerGame timed multiple-choice questions about rows of data.xls,
 * filtered by the chosen region, then passes the total to Score.
 */
public class GameActivity extends Activity {
    final int questionsPerGame = 10;
    /**
     * In milliseconds. It is also the progress bar's maximum, so progress equals elapsed
     * milliseconds. The per-question score is the whole seconds left.
     */
    final int timeLimit = 10000;//10 seconds
    int iteration, randomSelector, randomCountrySelector, correctAnswers, scorePerQuestion, score;
    int counter = 1;
    AssetManager assetManager;
    Button btn1, btn2, btn3, btn4;
    Button scoreText;
    TextView qst, qstNr;
    double ratio;
    InputStream data, questions;
    List<String[]> resultSet = new ArrayList<>();
    Random randomNr = new Random();
    List<String> answerCollection = new ArrayList<>();
    List<Integer> questionList = new ArrayList<>();
    /**
     * Indexed by question number. The highest number in any level list is 24, so 25 slots cover
     * it.
     */
    int[] askedQuestions = new int[25];
    String question, answer,selector,region;
    private CountDownTimer countDownTimer;
    ProgressBar progressBar;
    /**
     * These fill the region slots of readRegions that a selection does not use.
     */
    String reg1 = "";
    String reg2 = "";
    String reg3 = "";
    String reg4 = "";
    String reg5 = "";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        iteration = 0;
        correctAnswers = 0;
        score = 0;
        Arrays.fill(askedQuestions, -1); // No row has been asked yet

        //Read the GUI elements from the layout
        qst = (TextView) findViewById(R.id.question);
        qstNr = (TextView) findViewById(R.id.questionNr);
        scoreText = (Button) findViewById(R.id.score);
        btn1 = (Button) findViewById(R.id.btn1);
        btn2 = (Button) findViewById(R.id.btn2);
        btn3 = (Button) findViewById(R.id.btn3);
        btn4 = (Button) findViewById(R.id.btn4);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setMax(timeLimit);

        //Retrieve the parameters from the previous activity.
        String level = getIntent().getStringExtra("level");

        //The different levels contain different questions tha makes the game easier or a little bit harder.
        switch (level) {
            case "easy":
                questionList = Arrays.asList(3, 4, 7, 8, 21, 22);
                ratio = 1.0;
                break;
            case "normal":
                questionList = Arrays.asList(3, 4, 5, 6, 7, 8, 11, 12, 14, 21, 22, 23, 24);
                ratio = 1.5;
                break;
            case "hard":
                questionList = Arrays.asList(3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24);
                ratio = 2.0;
                break;
        }

        region = getIntent().getStringExtra("region");

        /* Select the 'reg' name variables according to the selected region name coming from the previous activity.Send them to
         * 'readRegions' method which will search for them from the XLS file.
         */
        switch(region) {
            case "AFRICA":
                // readRegions ends by calling createQuestion, so the first question and its timer
                // start from onCreate.
                readRegions(getWindow().findViewById(android.R.id.content), "AFRICA", reg2, reg3, reg4, reg5);
                break;
            case "EUROPE":
                readRegions(getWindow().findViewById(android.R.id.content), "EUROPE", reg2, reg3, reg4, reg5);
                break;
            case "AMERICA":
                readRegions(getWindow().findViewById(android.R.id.content), "NORTH AMERICA", "SOUTH AMERICA", "CANTRAL AMERICA AND CARIBBEAN", reg4, reg5);
                break;
            case "ASIA":
                readRegions(getWindow().findViewById(android.R.id.content), "CENTRAL ASIA", "EAST & SOUTHEAST ASIA", "MIDDLE EAST", "SOUTH ASIA", reg5);
                break;
            case "AUSTRALIA":
                readRegions(getWindow().findViewById(android.R.id.content), "AUSTRALIA - OCEANIA", reg2, reg3, reg4, reg5);
                break;
            case "WORLD":
                // All regions belong to 'resultSet'.
                readAllRegions(getWindow().findViewById(android.R.id.content));
                break;
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_game, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        return id == R.id.action_settings || super.onOptionsItemSelected(item);
    }

    /**
     * Stop the timer and close the game if the user leaves.
     */
    @Override
    protected void onStop() {
        super.onStop();


        // Relies on countDownTimer having been set by the first createQuestion.
        countDownTimer.cancel();
        finish();

    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();


        countDownTimer.cancel();
        finish();

    }

    /**
     * If the asset cannot be opened, data keeps its previous value, which is null before the first
     * success.
     */
    public InputStream getDataFile() {
        //Open the Inputstream 'data' from a .xls file
        assetManager = getAssets();
        try {
            data = assetManager.open("data.xls");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return data;
    }

    public InputStream getQuestionFile() {
        //Open the InputStream 'questions' from a .txt file
        assetManager = getAssets();
        try {
            questions = assetManager.open("questions.txt");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return questions;
    }

    /**
     * Row 0 is skipped as a header. Column 0 is the country name and column 2 the region. A row is
     * kept whole when its region equals any of the five names.
     */
    public void readRegions(View view, String reg1, String reg2, String reg3, String reg4, String reg5) {
        //Get the inputStream 'data'
        getDataFile();
        try {
            //Parse 'data' Strean to multidimensional Array 'resultSet' using the Workbook methods
            Workbook w = Workbook.getWorkbook(new BufferedInputStream(data));
            Sheet sheet = w.getSheet(0);
            for (int j = 1; j < sheet.getRows(); j++) {
                String rowRegion = sheet.getRow(j)[2].getContents();
                if (rowRegion.equals(reg1) || rowRegion.equals(reg2) || rowRegion.equals(reg3) || rowRegion.equals(reg4) || rowRegion.equals(reg5)) {
                    String[] row = new String[sheet.getColumns()];  //Array to be added to 'resultSet'
                    for (int i = 0; i < sheet.getColumns(); i++) {
                        Cell cel = sheet.getCell(i, j);
                        row[i] = cel.getContents();
                    }
                    //Create the whole multidimensional array
                    resultSet.add(row);
                }
            }
            // Closes the workbook
            w.close();
            data.close();
        } catch (BiffException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Runs even if parsing failed. resultSet must be non-empty, because Random.nextInt(0)
        // throws IllegalArgumentException.
        createQuestion();

    }


    public void readAllRegions(View view) {
      getDataFile();
      try {
          //Parse 'data' Strean to multidimensional Array 'resultSet' using the Workbook methods
          Workbook w = Workbook.getWorkbook(new BufferedInputStream(data));
          Sheet sheet = w.getSheet(0);

          for (int j = 1; j < sheet.getRows(); j++) {
              String[] row = new String[sheet.getColumns()];  //Array to be added to 'resultSet'
              for (int i = 0; i < sheet.getColumns(); i++) {
                  Cell cel = sheet.getCell(i, j);
                  row[i] = cel.getContents();
              }
              //Create the whole multidimensional array
              resultSet.add(row);
          }
          // Closes the workbook
          w.close();
          data.close();
      } catch (BiffException e) {
          e.printStackTrace();
      } catch (IOException e) {
          e.printStackTrace();
      }
      createQuestion();

    }

    /**
     * Called once per question, from start, timeout and answer. iteration counts calls: calls with
     * iteration 0 to 9 show questions, and the eleventh call ends the game.
     */
    public void createQuestion() {
        /* This creates one question and displays all buttons
         * all other methods are called from here
         */
        scorePerQuestion = 0;
        // Only one question timer may run, or a stale onFinish would skip ahead.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        progressBar.setProgress(0);

        if (iteration == questionsPerGame) {
            //The game is finished
            Intent i = new Intent(GameActivity.this, Score.class);
            //Send the score to the next activity
            i.putExtra("score", score);
            startActivity(i);
            finish();
        } else {
            //Create new question, continue game
            randomCountrySelector = randomNr.nextInt(resultSet.size());
            String country = resultSet.get(randomCountrySelector)[0];
            // The country stays fixed and only the question number is redrawn. A draw is rejected
            // when the cell is "NA" or this row is the one stored for that question number.
            do {
                answerCollection.clear();
                // readQuestion sets randomSelector as a side effect, so it must run before the
                // cell lookup below.
                qst.setText(readQuestion() + " " + country + "?");
                selector = resultSet.get(randomCountrySelector)[randomSelector];
                /* Repeat above steps to eliminate a bug when questions with the same results
                 * are repeated
                 */
            } while (selector.equals("NA") || askedQuestions[randomSelector] == randomCountrySelector);
            // Captured here because createRandomAnswers reassigns selector and
            // randomCountrySelector.
            answer = selector;
            answerCollection.add(selector);
            qstNr.setText(counter + ". question");
            //Store the country questioned about (used to block repetition)
            askedQuestions[randomSelector] = randomCountrySelector;
            createRandomAnswers();
            counter++;

            // Ticks every 30 ms. When the time runs out, onFinish moves on without awarding
            // points.
            countDownTimer = new CountDownTimer(timeLimit, 30) {
                @Override
                public void onTick(long millisUntilFinished) {
                    progressBar.setProgress((int) (progressBar.getMax() - millisUntilFinished));
                    // Whole seconds left, truncated. For example, 7450 ms left gives 7.
                    scorePerQuestion =  (int) (millisUntilFinished / 1000);
                }
                @Override
                public void onFinish() {
                    progressBar.setProgress(progressBar.getMax());
                    createQuestion();
                }
            };
            countDownTimer.start();

        }
        iteration++; // Used to exit the game after X amount of questions
    }

    /**
     * Reopens and parses questions.txt on every call. If loading fails, the previous question text
     * is returned.
     */
    public String readQuestion() {
        getQuestionFile();
        // Shuffling and taking element 0 picks a uniformly random question number. Arrays.asList
        // lists allow this because shuffle only sets elements.
        Collections.shuffle(questionList);
        randomSelector = questionList.get(0);
        try {
            Properties prop = new Properties();
            prop.load(questions);
            questions.close();
            question = prop.getProperty(Integer.toString(randomSelector));
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return question;

    }

    /**
     * The three distractors come from the same column as the answer and are distinct from each
     * other and from it. The column needs at least four distinct non-"NA" values among the loaded
     * rows, or the loop does not end.
     */
    public void createRandomAnswers() {
        //Get three more corresponding answers into 'answerCollection'
        for (int i = 0; i < 3; i++) {
            do {
                randomCountrySelector = randomNr.nextInt(resultSet.size());
                selector = resultSet.get(randomCountrySelector)[randomSelector];
            } while (selector.equals("NA") || answerCollection.contains(selector));
            answerCollection.add(selector);
        }

        //Shuffle the list of answers to mix the positions of the correct answer
        Collections.shuffle(answerCollection);

        //Display the shuffled options
        btn1.setText(answerCollection.get(0));
        btn2.setText(answerCollection.get(1));
        btn3.setText(answerCollection.get(2));
        btn4.setText(answerCollection.get(3));

    }

    public void onClick(View v) {
        Button b = (Button) v;
        String guess = b.getText().toString();
        // Cancelling freezes scorePerQuestion and stops onFinish from skipping the next question.
        countDownTimer.cancel();
        //Check if answer is correct or not
        if (guess.equals(answer)) {
            b.setBackgroundResource(R.drawable.button_green);
            Toast.makeText(getBaseContext(),"CORRECT", Toast.LENGTH_SHORT).show();
            disableButtons();
            // An answer given with under one second left still earns 1 point.
            if (scorePerQuestion == 0) {
                scorePerQuestion = 1;
            }
            // Compound assignment casts back to int. For example, 7 * 1.5 = 10.5 adds 10.
            score += scorePerQuestion*ratio;
            scoreText.setText("Correct answers: " + (++correctAnswers) + " Score: " +score);
            // A 2-second pause showing the colours. The buttons stay disabled so one question
            // cannot be answered twice. It is kept in countDownTimer so leaving cancels it too.
            countDownTimer = new CountDownTimer(2000, 1000) {
                public void onTick(long millisUntilFinished) {
                    // not used
                }
                public void onFinish() {
                    createQuestion();
                    b.setBackgroundResource(R.drawable.default_button);
                    enableButtons();
                }
            }.start();
        } else {
            b.setBackgroundResource(R.drawable.button_red);
            Toast.makeText(getBaseContext(),"INCORRECT", Toast.LENGTH_SHORT).show();
            // Display green background on the correct answer
            if(btn1.getText().toString().equals(answer)) {
                btn1.setBackgroundResource(R.drawable.button_green);
            }
            if(btn2.getText().toString().equals(answer)) {
                btn2.setBackgroundResource(R.drawable.button_green);
            }
            if(btn3.getText().toString().equals(answer)){
                btn3.setBackgroundResource(R.drawable.button_green);
            }
            if(btn4.getText().toString().equals(answer)){
                btn4.setBackgroundResource(R.drawable.button_green);
            }
            disableButtons();
            countDownTimer = new CountDownTimer(2000, 1000) {
                public void onTick(long millisUntilFinished) {
                    // not used
                }
                public void onFinish() {
                    createQuestion();
                    // All four are reset because any of them may be red or green.
                    btn1.setBackgroundResource(R.drawable.default_button);
                    btn2.setBackgroundResource(R.drawable.default_button);
                    btn3.setBackgroundResource(R.drawable.default_button);
                    btn4.setBackgroundResource(R.drawable.default_button);
                    enableButtons();
                }
            }.start();
        }
    }

    /*
    Disabling the buttons during the 2 seconds after answering
     */
    public void disableButtons(){
        btn1.setEnabled(false);
        btn2.setEnabled(false);
        btn3.setEnabled(false);
        btn4.setEnabled(false);
    }
    /*
    Re-enabling the buttons
    */
    public void enableButtons(){
        btn1.setEnabled(true);
        btn2.setEnabled(true);
        btn3.setEnabled(true);
        btn4.setEnabled(true);
    }
}
