/*
 * A tap on the countdown marks the splash timer done and asks the activity to open the web screen
 * if it is otherwise ready.
 */
package app.splash;

import android.view.View;

import com.zenvorio.demo.SplashActivity;

/** A click on the countdown skips it. */
public final class CountdownSkipListener implements View.OnClickListener {
    private final SplashActivity activity;

    public CountdownSkipListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.timerDone = true;
        activity.startWebIfReady();
    }
}
