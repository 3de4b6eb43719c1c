/*
 * Shows a full-screen ad with a three-second countdown and then opens MainActivity. A background
 * thread updates the skip label each second and navigates when it finishes. Tapping the label
 * opens MainActivity at once, and tapping the image opens RegisterActivity; either tap interrupts
 * the thread to stop the countdown.
 */
package com.eltevan.aft.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.eltevan.aft.BaseActivity;
import com.eltevan.aft.R;
import com.eltevan.aft.ui.activity.mine.register.RegisterActivity;
import com.eltevan.aft.ui.components.MyImageView;

public class AdActivity extends BaseActivity {

    private TextView skip;
    private MyImageView myImageView;
    Thread skipThread;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initData() {
        super.initData();

    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_ad);
        skip = (TextView) findViewById(R.id.skip);
        skipThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // There are three one-second sleeps, with time at 0, 1 and 2 after each, so
                    // the label reads 2s, 1s and then 0s; navigation follows the third.
                    for(int i=0;i<3;i++){
                        Thread.sleep(1000);
                        final int time=i;
                        // Label updates are posted to the UI thread because the view cannot be
                        // changed from the countdown thread.
                        AdActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                skip.setText("跳过" + (2-time) + "s");
                            }
                        });
                    }



                    Intent intent =new Intent(AdActivity.this,MainActivity.class);
                    startActivity(intent);
                    AdActivity.this.finish();
                } catch (InterruptedException e) {
                    // Reached when a tap or onDestroy interrupts a sleep; the thread then ends
                    // without opening MainActivity itself.
                    e.printStackTrace();
                    Log.d("//SkipThread","interrupt");
                }
            }
        });
        skipThread.start();
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipThread.interrupt();
                Intent intent =new Intent(AdActivity.this,MainActivity.class);
                startActivity(intent);
                // Disabling the label keeps a second tap from opening another MainActivity before
                // finish takes effect.
                skip.setClickable(false);
                AdActivity.this.finish();
            }
        });
        myImageView = (MyImageView) findViewById(R.id.adimg);
        myImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipThread.interrupt();
                // The ad image leads to registration instead of the main screen.
                Intent intent =new Intent(AdActivity.this,RegisterActivity.class);
                startActivity(intent);
                myImageView.setClickable(false);
                AdActivity.this.finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen left by back, or recreated, stops its countdown, so it opens no main screen.
        skipThread.interrupt();
    }
}
