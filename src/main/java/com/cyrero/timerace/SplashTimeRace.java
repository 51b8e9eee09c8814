package com.cyrero.timerace;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Splash screen that fills a progress bar and opens the game after 4 seconds.
 */
public class SplashTimeRace extends AppCompatActivity {


    ProgressBar pb;
    Handler handler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_time_race);

        // PB Link with progressbar in layout
        pb=findViewById(R.id.splashrPogressBar);


        //Thread 1 Used to set the progress of Progressbar Bouding from 0 to 100

        Thread t1 = new Thread(new Runnable() {
            public void run() {
                // Four steps of 25 about one second apart reach exactly 100; a step size that
                // skips 100 would never end this loop.
                while(pb.getProgress()!=100)
                {
                    try {
                        Thread.sleep(990);  //Time between progress steps

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // The bar is updated from this worker thread, not the UI thread.
                    pb.setProgress(pb.getProgress()+25);  // increse PB by +25
                }

            }
        });
        //starts Thread1

        t1.start();

        //Calls the second intent to enter next screen
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent mainActivity= new Intent(SplashTimeRace.this, MainActivity.class);
                startActivity(mainActivity);
                // finish() takes the splash off the back stack, so Back from the game does not
                // return here.
                finish();
            }
        },4000);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }
}
