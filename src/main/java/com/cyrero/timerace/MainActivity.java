/*
 * Runs a tap-race puzzle: each round a CountDownTimer runs while batches of one to five of 28
 * cover buttons (b1 to b28) are enabled over a grid background image, and tapping or hinting them
 * away raises counter until all 28 are gone. startNextGame routes the single start button through
 * its tag states "Start", "Hint", "Next" and "Restart". When the round is won the pressed buttons
 * fade out in press order to reveal the picture, and when time runs out the round must be
 * restarted. Interstitial and rewarded ads sit between rounds and refill the hint count.
 */
package com.cyrero.timerace;

import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.gridlayout.widget.GridLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Random;
import java.util.regex.Pattern;

public class MainActivity extends AppCompatActivity {

    //Variables
    TextView timerTextView;    //Stores timer TextView variable
    TextView roundTextView;    //Stores round TextView variable
    TextView hintTextView;     //Stores hint TextView variable
    Button startOrNext;
    Button getHint;
    CountDownTimer timer;      //Stores Timer variable
    /**
     * Ids of cleared buttons in clearing order; displayPictureAnimation replays this order when
     * revealing the picture.
     */
    ArrayList<Integer> pressedIds = new ArrayList<>();
    /**
     * Filled by randomSquares; only the first 28 entries, b1 to b28 in order, are ever read.
     */
    ArrayList<Integer> btnIds = new ArrayList<Integer>();
    /**
     * Ids enabled in the current batch, with 0 in unused slots when the batch has fewer than 5.
     */
    int[] batchIds = new int[5];
    private InterstitialAd mInterstitialAd;
    private RewardedAd rewardedAd;
    /**
     * False while the reveal animation runs, and "Next" is ignored until it turns true.
     */
    static boolean nextflag;

    GridLayout gridLayout;
    ArrayList<Integer> images = new ArrayList<Integer>();

    ArrayList<String> namesresArray = new ArrayList<String>();
    ArrayList<Integer> resArray = new ArrayList<Integer>();

    boolean firstTime = true;
    /**
     * Buttons cleared this round; 28 ends the round.
     */
    int counter = 0;
    /**
     * Buttons of the current batch still enabled; a new batch is drawn only when it reaches 0.
     */
    int activeCounter = 0;
    int round = 0;
    /**
     * Hints left; each use lowers it, and a rewarded ad adds 2.
     */
    int hintCounter = 2;
    int level = 1;
    int settag = 0;
    /**
     * Milliseconds left on the running timer, updated every tick so a hint can restart the timer
     * from it.
     */
    long baseTimer = 0;
    /**
     * Full length of a round at the current level, reused by Restart and next.
     */
    long startTime = 0;
    int soundId;
    SoundPool soundPool;
    MediaPlayer mediaPlayer;

    public void displayPictureAnimation() {
        // Fades each pressed button over 400 ms, starting one every 200 ms, so 28 buttons take
        // about 5.4 s before nextflag becomes true.
        Thread t = new Thread() {
            @Override
            public void run() {
                nextflag = false;
                for (int id : pressedIds) {

                    final Button btn2 = findViewById(id);
                    btn2.animate().alpha(0.0f).setDuration(400);
                    try {
                        sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                nextflag = true;
            }
        };
        // Cleared before the thread starts so a quick Next tap cannot slip through before run()
        // begins.
        nextflag = false;
        t.start();
    }


    public void startMusic() {


        // Builds a fresh looping player each call; create returns null on failure, hence the
        // check.
        mediaPlayer = MediaPlayer.create(this, R.raw.tick1);

        if (mediaPlayer != null) {
            mediaPlayer.setLooping(true);
            mediaPlayer.setVolume(100, 100);
            mediaPlayer.start();
        }
    }

    public void stopMusic() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            // Nulling lets stopMusic run twice harmlessly, as onPause, onStop and onDestroy all
            // call it.
            mediaPlayer = null;
        }

    }

    public void initButtons(){
        // Covers and disables all 28 buttons and clears their tags, which makes every button free
        // for randomSquares again.
        for (int i = 1; i <= 28; i++) {
            int buttonId = getResources().getIdentifier("b" + i, "id", getPackageName());
            Button button2 = findViewById(buttonId);
            button2.setEnabled(false);
            button2.setAlpha(1.0f);
            button2.setTag(null);
        }
    }

    /**
     * Click handler for a cover button: clears it, counts it, and either draws the next batch or
     * ends the round.
     */
    public void display(View view) {

//play sound
        Button button = findViewById(view.getId());
        soundPool.play(soundId, 1, 1, 0, 0, 1);
        //Hide the number on button
        button.setAlpha(0.0f);
        button.setEnabled(false);
        // The tag is the press order, 1 to 28, and stops randomSquares from picking this button
        // again.
        button.setTag(Integer.toString(++settag));
        --activeCounter;

        pressedIds.add(button.getId());

        ++counter;
        // The counter check keeps a finished board from asking randomSquares for more buttons.
        if (activeCounter == 0 && counter != 28)
            randomSquares();
        if (counter == 28) {
            timer.cancel();
            stopMusic();
            // Restores alpha on every button so the whole picture is covered again before the
            // staggered fade reveals it.
            initButtons();
            startOrNext.setTag("Next");
            startOrNext.setBackgroundResource(R.drawable.next);
            displayPictureAnimation();
            // With no hints left, the rewarded-ad button is offered.
            if (hintCounter == 0) {
                getHint.setEnabled(true);
                getHint.setTextColor(Color.parseColor("#00ff00"));
            }
        }
    }

    /**
     * Hint that clears every still-active button of the current batch at once, then follows the
     * same end-of-batch and end-of-round steps as display.
     */
    public void buttonHint() {
        soundPool.play(soundId, 1, 1, 0, 0, 1);
        for (int i = 0; i < batchIds.length; i++) {
            Button button2 = findViewById(batchIds[i]);
            // Id 0 marks an empty slot in batchIds, left when the batch held fewer than 5 buttons.
            if (batchIds[i] != 0 && button2.getTag() == null && button2.isEnabled()) {
                button2.setAlpha(0.0f);
                button2.setEnabled(false);
                button2.setTag(Integer.toString(++settag));
                --activeCounter;
                pressedIds.add(button2.getId());
                ++counter;
            }
        }
        if (activeCounter == 0 && counter != 28)
            randomSquares();
        if (counter == 28) {
            timer.cancel();
            stopMusic();
            initButtons();
            startOrNext.setTag("Next");
            startOrNext.setBackgroundResource(R.drawable.next);
            displayPictureAnimation();
            if (hintCounter == 0) {
                getHint.setEnabled(true);
                getHint.setTextColor(Color.parseColor("#00ff00"));
            }
        }
    }

    public void disableButton() {
        for (int i = 1; i <= 28; i++) {
            int buttonId = getResources().getIdentifier("b" + i, "id", getPackageName());
            Button button2 = findViewById(buttonId);
            button2.setEnabled(false);
            button2.setAlpha(1.0f);
        }
    }

    public void displayTime() {
        // The extra 400 ms makes the first tick show the full second count: 25000 + 400 gives a
        // tick near 25400 ms, shown as "00:25" rather than "00:24".
        timer = new CountDownTimer(baseTimer + 400, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Saved so the "Hint" branch can cancel this timer and start a new one with 5000
                // ms added.
                baseTimer = millisUntilFinished;
                if (counter == 28) {
                    this.cancel();
                }
                // Integer seconds with no padding, so 9 seconds left shows as "00:9".
                timerTextView.setText("00:" + millisUntilFinished / 1000);//Shows time remaining on screen
            }

            @Override
            public void onFinish() {

                if (hintCounter == 0) {
                    getHint.setEnabled(true);
                    getHint.setTextColor(Color.parseColor("#00ff00"));
                }
                stopMusic();
                initButtons();
                timerTextView.setText("Time Over!");//Shows Time over on screen
                startOrNext.setTag("Restart");
                startOrNext.setBackgroundResource(R.drawable.restart);
            }
        }.start();


    }

    public void randomSquares() {


        // Resolves the layout ids by name; index 0 maps to b1 and index 27 to b28.
        for (int i = 1; i <= 28; i++) {
            int buttonId = getResources().getIdentifier("b" + i, "id", getPackageName());
            btnIds.add(buttonId);
        }

        for (int i = 0; i < batchIds.length; i++) {
            batchIds[i] = 0;
        }

        int random1;
        int random2;
        // Batch size from 1 to 5, redrawn until it fits the buttons left; with counter at 26 only
        // 1 or 2 is accepted.
        do {
            Random random = new Random();
            random1 = random.nextInt(5) + 1;
        }
        while (random1 > (28 - counter));
        firstTime = true;

        // Picks random buttons for each slot, retrying a slot until it lands on one that is
        // disabled and untagged; because the batch size never exceeds the buttons left, a free
        // button always exists.
        for (int i = 0; i < random1; i++) {

            Random random = new Random();
            random2 = random.nextInt(28);
            Button button = findViewById(btnIds.get(random2));
            if (!button.isEnabled() && button.getTag() == null) {
                batchIds[i] = button.getId();
                ++activeCounter;
                button.setEnabled(true);

                button.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out));
                button.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in));
            } else {
                // button already used or active: pick another one for this slot
                --i;
                continue;
            }

        }
    }

    public void getAllImages() {

        // Reads every drawable resource by reflection into two parallel lists, name and id at the
        // same index.
        Field[] fields = R.drawable.class.getFields();

        for (int count = 0; count < fields.length; count++) {
            try {
                namesresArray.add(count, fields[count].getName());
                resArray.add(count, fields[count].getInt(null));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }


    }

    private void makeImageArray() {
        // Keeps only drawables whose names start with "im", in the order reflection returned them;
        // makeImageArray must run after getAllImages.
        Pattern pattern = Pattern.compile("^im");


        for (int i = 0; i < namesresArray.size(); i++) {
            if (namesresArray.get(i).length() >= 3) {
                if (pattern.matcher(namesresArray.get(i)).find()) {
                    images.add(resArray.get(i));


                }
            }
        }


    }

    /**
     * Clears per-round progress only; round, level, hintCounter and startTime carry over.
     */
    public void reset() {
        pressedIds = new ArrayList<Integer>();
        firstTime = true;
        counter = 0;
        activeCounter = 0;
        settag = 0;
    }




    /**
     * Single click handler whose behaviour depends on the button's current tag string.
     */
    public void startNextGame(View view) {

        if (startOrNext.getTag().equals("Start")) {
            loadAd();
            getHint.setEnabled(false);
            getHint.setTextColor(Color.parseColor("#ff0000"));
            startMusic();
            startOrNext.setTag("Hint");

            startOrNext.setBackgroundResource(R.drawable.hint);

            baseTimer = 25000;
            startTime = 25000;
            // Round 0 uses the first "im" image.
            gridLayout.setBackgroundResource(images.get(round));


            displayTime();
            randomSquares();
        } else if (startOrNext.getTag().equals("Next") && nextflag) {
            loadAd();
            getHint.setEnabled(false);
            getHint.setTextColor(Color.parseColor("#ff0000"));
            // An interstitial is shown only on rounds divisible by 3 when one is ready; its close
            // listener then calls next, otherwise next runs here directly.
            if (mInterstitialAd.isLoaded() && round%3 == 0) {
                mInterstitialAd.show();
            } else {
                next();
            }
        } else if (startOrNext.getTag().equals("Restart")) {
            loadAd();
            getHint.setEnabled(false);
            getHint.setTextColor(Color.parseColor("#ff0000"));
            startMusic();
            startOrNext.setTag("Hint");
            startOrNext.setBackgroundResource(R.drawable.hint);
            // Restart replays the same round with the level's full time, not the time left.
            baseTimer = startTime;
            reset();
            initButtons();
            displayTime();
            randomSquares();

        } else if (startOrNext.getTag().equals("Hint")) {
            if (hintCounter != 0) {
                Random randomHint = new Random();
                // Even odds between 5 extra seconds and clearing the current batch.
                int randomValue = randomHint.nextInt(2);
                if (randomValue == 0) {
                    // Cancelled first so only one timer counts down after the restart.
                    timer.cancel();
                    baseTimer += 5000;
                    displayTime();
                    --hintCounter;
                } else {
                    --hintCounter;
                    buttonHint();
                }
                hintTextView.setText(Integer.toString(hintCounter));

            } else {
                startOrNext.setTag("Hint");
                startOrNext.setBackgroundResource(R.drawable.hint);
            }
        }
    }

    /**
     * Starts the following round: resets progress, rebuilds the timer and batch, then advances
     * round and the background image.
     */
    public void next() {
        if (round == 49)
            round = 0;
        reset();
        startMusic();
        startOrNext.setTag("Hint");
        startOrNext.setBackgroundResource(R.drawable.hint);

        // Every fifth round shortens the time by 2 s and raises the level: 25000 falls to 23000
        // after round 4, then down to 15000, where it stops because 15000 is not above 15000.
        if ((round + 1) % 5 == 0) {
            if (startTime > 15000)
                startTime -= 2000;
            ++level;
            roundTextView.setText(Integer.toString(level));
        }
        baseTimer = startTime;
        initButtons();
        displayTime();
        randomSquares();

        // Incremented after the level check, and wrapped to 0 at 49 above, so images must hold at
        // least 50 entries.
        ++round;
        gridLayout.setBackgroundResource(images.get(round));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        MobileAds.initialize(this,
                new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                    }
                });

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Loads the next interstitial and then continues to the next round that the ad
                // delayed.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                next();
            }
        });
        // Rewarded-ad button; it stays disabled until a round ends with no hints left.
        getHint = findViewById(R.id.hintButton);
        getHint.setEnabled(false);
        getHint.setTextColor(Color.parseColor("#ff0000"));
        getHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAd();
                getHint.setEnabled(false);
                getHint.setTextColor(Color.parseColor("#ff0000"));
            }
        });
        timerTextView = findViewById(R.id.timerTextView);//get Timer Text view
        roundTextView = findViewById(R.id.roundTextView);//get round TextView
        hintTextView = findViewById(R.id.hintTextView);//get hint TextView
        //gets the sound ready to   be played
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        soundId = soundPool.load(this, R.raw.sfx, 1);
        gridLayout = findViewById(R.id.imageGridLayout);

        //for original text view value
        roundTextView.setText(Integer.toString(level));
        hintTextView.setText(Integer.toString(hintCounter));

        //get start or next button type
        startOrNext = findViewById(R.id.startNextGameButton);//for start button
        disableButton();

        // Builds images before any round starts, since startNextGame and next read it.
        getAllImages();
        makeImageArray();

    }


    @Override
    protected void onStop() {
        super.onStop();
        stopMusic();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopMusic();
        // Released on destroy; any timer is cancelled after that.
        soundPool.release();
        soundPool = null;
        if (timer != null)
            timer.cancel();
    }


    @Override
    protected void onPause() {
        super.onPause();
        stopMusic();


    }

    /**
     * Creates a new rewarded ad and starts loading it, replacing any earlier one; called on Start,
     * Next and Restart.
     */
    private void loadAd() {
        rewardedAd = new RewardedAd(this,
                "ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY");

        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                // Ad successfully loaded.
                super.onRewardedAdLoaded();
                Log.i("success", "succes");
            }

            @Override
            public void onRewardedAdFailedToLoad(int i) {
                // Ad failed to load.
                super.onRewardedAdFailedToLoad(i);
                Log.i("failed", "faled");

            }
        };
        rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
    }

    private void showAd(){
        // Plays the rewarded ad only if it has finished loading; otherwise just logs.
        if (rewardedAd.isLoaded()) {
            RewardedAdCallback adCallback = new RewardedAdCallback() {
                @Override
                public void onRewardedAdOpened() {
                    // Ad opened.
                    super.onRewardedAdOpened();
                    Log.i("opened", "opened");
                }

                @Override
                public void onRewardedAdClosed() {
                    // Ad closed.
                    super.onRewardedAdClosed();
                    Log.i("closed", "closed");
                }

                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    // User earned reward.
                    hintCounter += 2;
                    hintTextView.setText(Integer.toString(hintCounter));
                }

                @Override
                public void onRewardedAdFailedToShow(int i) {
                    // Ad failed to display
                    super.onRewardedAdFailedToShow(i);
                    Log.i("not show", "not show");

                }
            };
            rewardedAd.show(MainActivity.this, adCallback);

        }
        else{
            Log.i("failed", "faled");

        }
    }
}
